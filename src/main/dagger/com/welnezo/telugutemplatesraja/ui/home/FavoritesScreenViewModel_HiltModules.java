/*
 * Enters FavoritesScreenViewModel into two maps under the same lazy class key: BindsModule maps it
 * to the instance typed as ViewModel, and KeyModule maps it to a true marker.
 */
package com.welnezo.telugutemplatesraja.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoritesScreenViewModel_HiltModules {
  private FavoritesScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds only retypes the existing FavoritesScreenViewModel binding and does no construction of
     * its own.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FavoritesScreenViewModel.class)
    public abstract ViewModel binds(FavoritesScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FavoritesScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
