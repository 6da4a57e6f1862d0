/*
 * Exposes FavoritesScreenViewModel_HiltModules.KeyModule.provide() as a Factory of Boolean. Both
 * get() and the static provide() return true, and create() returns a single shared instance.
 */
package com.welnezo.telugutemplatesraja.ui.home;

import dagger.internal.Factory;

public final class FavoritesScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FavoritesScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoritesScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is loaded lazily, so the instance is built on the first create() call.
   */
  private static final class InstanceHolder {
    private static final FavoritesScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoritesScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
