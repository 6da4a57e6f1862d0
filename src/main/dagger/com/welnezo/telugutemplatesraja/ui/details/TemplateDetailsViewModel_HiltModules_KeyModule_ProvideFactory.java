/*
 * Supplies the Boolean marker from TemplateDetailsViewModel_HiltModules.KeyModule. create returns
 * a single shared instance, get boxes the value, and provide forwards to KeyModule.provide.
 */
package com.welnezo.telugutemplatesraja.ui.details;

import dagger.internal.Factory;

public final class TemplateDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TemplateDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so every call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TemplateDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, and only once, through JVM class initialization.
     */
    private static final TemplateDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TemplateDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
