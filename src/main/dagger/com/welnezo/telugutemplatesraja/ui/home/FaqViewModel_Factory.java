/*
 * Builds FaqViewModel objects on demand: the constructor stores a provider of
 * MemeTemplatesRepository, and each get() call pulls a repository from it and hands it to
 * newInstance, which calls the FaqViewModel constructor.
 */
package com.welnezo.telugutemplatesraja.ui.home;

import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaqViewModel_Factory implements Factory<FaqViewModel> {
  private final Provider<MemeTemplatesRepository> repositoryProvider;

  public FaqViewModel_Factory(Provider<MemeTemplatesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FaqViewModel get() {
    // The provider is queried on every call, so each get() builds a new view model.
    return newInstance(repositoryProvider.get());
  }

  /**
   * Returns a new factory each time and does not cache one.
   */
  public static FaqViewModel_Factory create(
      Provider<MemeTemplatesRepository> repositoryProvider) {
    return new FaqViewModel_Factory(repositoryProvider);
  }

  public static FaqViewModel newInstance(MemeTemplatesRepository repository) {
    return new FaqViewModel(repository);
  }
}
