/*
 * Supplies MemeTemplatesApi. get takes a Retrofit instance from its provider and passes it to
 * AppModule.INSTANCE.provideMemeTemplatesApi, whose result is null-checked before it is returned.
 */
package com.welnezo.telugutemplatesraja.di;

import com.welnezo.telugutemplatesraja.data.network.MemeTemplatesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideMemeTemplatesApiFactory implements Factory<MemeTemplatesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMemeTemplatesApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemeTemplatesApi get() {
    // The Retrofit instance is fetched on each get, so the api is rebuilt per call unless the
    // provider or component caches it.
    return provideMemeTemplatesApi(retrofitProvider.get());
  }

  public static AppModule_ProvideMemeTemplatesApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMemeTemplatesApiFactory(retrofitProvider);
  }

  public static MemeTemplatesApi provideMemeTemplatesApi(Retrofit retrofit) {
    // A null result from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMemeTemplatesApi(retrofit));
  }
}
