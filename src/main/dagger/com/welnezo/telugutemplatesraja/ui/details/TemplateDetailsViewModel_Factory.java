/*
 * Creates TemplateDetailsViewModel from a MemeTemplatesRepository and a FavoriteTemplateDao. get
 * reads both stored providers and hands the instances to newInstance, which calls the constructor;
 * create builds a factory from providers.
 */
package com.welnezo.telugutemplatesraja.ui.details;

import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao;
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemplateDetailsViewModel_Factory implements Factory<TemplateDetailsViewModel> {
  /**
   * Queried on every get, never cached by this class.
   */
  private final Provider<MemeTemplatesRepository> repositoryProvider;

  /**
   * Like the repository provider, read once per view model built.
   */
  private final Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider;

  public TemplateDetailsViewModel_Factory(Provider<MemeTemplatesRepository> repositoryProvider,
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.favoriteTemplateDaoProvider = favoriteTemplateDaoProvider;
  }

  @Override
  public TemplateDetailsViewModel get() {
    // The repository is obtained before the DAO because arguments are evaluated left to right; if
    // either provider throws, no view model is built.
    return newInstance(repositoryProvider.get(), favoriteTemplateDaoProvider.get());
  }

  public static TemplateDetailsViewModel_Factory create(
      Provider<MemeTemplatesRepository> repositoryProvider,
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider) {
    return new TemplateDetailsViewModel_Factory(repositoryProvider, favoriteTemplateDaoProvider);
  }

  /**
   * No null check is made here, so callers must pass usable instances.
   */
  public static TemplateDetailsViewModel newInstance(MemeTemplatesRepository repository,
      FavoriteTemplateDao favoriteTemplateDao) {
    return new TemplateDetailsViewModel(repository, favoriteTemplateDao);
  }
}
