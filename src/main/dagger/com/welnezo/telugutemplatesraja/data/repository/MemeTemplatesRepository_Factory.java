/*
 * Builds a MemeTemplatesRepository by taking a MemeTemplatesApi from the stored provider in get
 * and passing it to newInstance, which calls the repository constructor directly.
 */
package com.welnezo.telugutemplatesraja.data.repository;

import com.welnezo.telugutemplatesraja.data.network.MemeTemplatesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemeTemplatesRepository_Factory implements Factory<MemeTemplatesRepository> {
  private final Provider<MemeTemplatesApi> apiProvider;

  public MemeTemplatesRepository_Factory(Provider<MemeTemplatesApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MemeTemplatesRepository get() {
    // Each call asks apiProvider again and returns a new repository, so any sharing depends on how
    // the api provider is scoped.
    return newInstance(apiProvider.get());
  }

  public static MemeTemplatesRepository_Factory create(Provider<MemeTemplatesApi> apiProvider) {
    return new MemeTemplatesRepository_Factory(apiProvider);
  }

  public static MemeTemplatesRepository newInstance(MemeTemplatesApi api) {
    return new MemeTemplatesRepository(api);
  }
}
