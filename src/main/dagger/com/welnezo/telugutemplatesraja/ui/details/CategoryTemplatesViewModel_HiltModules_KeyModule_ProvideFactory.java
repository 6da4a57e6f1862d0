/*
 * Supplies the Boolean marker from CategoryTemplatesViewModel_HiltModules.KeyModule. create
 * returns one shared instance, get boxes the primitive from provide, and provide forwards to
 * KeyModule.provide.
 */
package com.welnezo.telugutemplatesraja.ui.details;

import dagger.internal.Factory;

public final class CategoryTemplatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoryTemplatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no fields, so one instance is enough and is returned on every call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryTemplatesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder class defers creating the instance until create first touches InstanceHolder; JVM
     * class initialization makes that creation happen once.
     */
    private static final CategoryTemplatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryTemplatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
