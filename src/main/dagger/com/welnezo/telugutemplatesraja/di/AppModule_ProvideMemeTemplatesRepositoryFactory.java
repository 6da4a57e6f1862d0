/*
 * Supplies MemeTemplatesRepository through AppModule. get takes a MemeTemplatesApi from its
 * provider, and provideMemeTemplatesRepository passes it to AppModule.INSTANCE and null-checks the
 * result.
 */
package com.welnezo.telugutemplatesraja.di;

import com.welnezo.telugutemplatesraja.data.network.MemeTemplatesApi;
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMemeTemplatesRepositoryFactory implements Factory<MemeTemplatesRepository> {
  private final Provider<MemeTemplatesApi> apiProvider;

  public AppModule_ProvideMemeTemplatesRepositoryFactory(Provider<MemeTemplatesApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MemeTemplatesRepository get() {
    // MemeTemplatesRepository_Factory calls the repository constructor directly, while this path
    // goes through the module method, so which one is used decides whether module logic runs.
    return provideMemeTemplatesRepository(apiProvider.get());
  }

  public static AppModule_ProvideMemeTemplatesRepositoryFactory create(
      Provider<MemeTemplatesApi> apiProvider) {
    return new AppModule_ProvideMemeTemplatesRepositoryFactory(apiProvider);
  }

  public static MemeTemplatesRepository provideMemeTemplatesRepository(MemeTemplatesApi api) {
    // A null repository from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMemeTemplatesRepository(api));
  }
}
