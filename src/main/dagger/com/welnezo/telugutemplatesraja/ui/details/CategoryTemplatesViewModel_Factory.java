/*
 * Creates CategoryTemplatesViewModel from two dependencies. get pulls a MemeTemplatesRepository
 * and a FavoriteTemplateDao from the stored providers and passes both to newInstance. create wraps
 * providers in a factory, and newInstance lets callers build the view model from instances they
 * already hold.
 */
package com.welnezo.telugutemplatesraja.ui.details;

import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao;
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryTemplatesViewModel_Factory implements Factory<CategoryTemplatesViewModel> {
  /**
   * Fetched again on every get, never cached by this class.
   */
  private final Provider<MemeTemplatesRepository> repositoryProvider;

  /**
   * Like the repository provider, queried once per view model built.
   */
  private final Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider;

  public CategoryTemplatesViewModel_Factory(Provider<MemeTemplatesRepository> repositoryProvider,
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.favoriteTemplateDaoProvider = favoriteTemplateDaoProvider;
  }

  @Override
  public CategoryTemplatesViewModel get() {
    // Arguments are evaluated left to right, so the repository is obtained before the DAO; any
    // failure in either provider propagates and no view model is created.
    return newInstance(repositoryProvider.get(), favoriteTemplateDaoProvider.get());
  }

  public static CategoryTemplatesViewModel_Factory create(
      Provider<MemeTemplatesRepository> repositoryProvider,
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider) {
    return new CategoryTemplatesViewModel_Factory(repositoryProvider, favoriteTemplateDaoProvider);
  }

  /**
   * No null check is made here, so whatever the caller passes reaches the constructor unchanged.
   */
  public static CategoryTemplatesViewModel newInstance(MemeTemplatesRepository repository,
      FavoriteTemplateDao favoriteTemplateDao) {
    return new CategoryTemplatesViewModel(repository, favoriteTemplateDao);
  }
}
