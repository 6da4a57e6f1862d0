/*
 * Wraps TemplatesViewModel_HiltModules.KeyModule.provide() as a Factory of Boolean, so get()
 * returns a boxed true and create() shares a single instance.
 */
package com.welnezo.telugutemplatesraja.ui.home;

import dagger.internal.Factory;

public final class TemplatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TemplatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TemplatesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder lazily defers building the instance until create() first runs.
   */
  private static final class InstanceHolder {
    private static final TemplatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TemplatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
