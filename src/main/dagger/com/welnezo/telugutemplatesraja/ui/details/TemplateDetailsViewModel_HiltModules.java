/*
 * Registers TemplateDetailsViewModel with Hilt's view model maps. BindsModule adds the view model
 * under its class key in a map of ViewModel, and KeyModule adds true under the same LazyClassKey
 * in a Boolean map.
 */
package com.welnezo.telugutemplatesraja.ui.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TemplateDetailsViewModel_HiltModules {
  private TemplateDetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body: the view model itself is added to the map as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TemplateDetailsViewModel.class)
    public abstract ViewModel binds(TemplateDetailsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks the class as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TemplateDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
