/*
 * Enters TemplatesViewModel into two maps under the same lazy class key: BindsModule maps it to
 * the instance typed as ViewModel, and KeyModule maps it to a true marker.
 */
package com.welnezo.telugutemplatesraja.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TemplatesViewModel_HiltModules {
  private TemplatesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds does no construction here and reuses the existing TemplatesViewModel binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TemplatesViewModel.class)
    public abstract ViewModel binds(TemplatesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TemplatesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
