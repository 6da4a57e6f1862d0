/*
 * Builds FavoritesScreenViewModel objects from two providers, one for FavoriteTemplateDao and one
 * for MemeTemplatesRepository. The constructor stores both providers, get() pulls one value from
 * each, and newInstance passes them to the view model constructor.
 */
package com.welnezo.telugutemplatesraja.ui.home;

import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao;
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesScreenViewModel_Factory implements Factory<FavoritesScreenViewModel> {
  private final Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider;

  private final Provider<MemeTemplatesRepository> repositoryProvider;

  public FavoritesScreenViewModel_Factory(
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider,
      Provider<MemeTemplatesRepository> repositoryProvider) {
    this.favoriteTemplateDaoProvider = favoriteTemplateDaoProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FavoritesScreenViewModel get() {
    // The DAO is fetched before the repository, matching newInstance's parameter order. Because
    // both providers are queried on every call, each get() builds a new view model.
    return newInstance(favoriteTemplateDaoProvider.get(), repositoryProvider.get());
  }

  public static FavoritesScreenViewModel_Factory create(
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider,
      Provider<MemeTemplatesRepository> repositoryProvider) {
    // Each call makes a new factory, with the arguments in the same order as the constructor.
    return new FavoritesScreenViewModel_Factory(favoriteTemplateDaoProvider, repositoryProvider);
  }

  public static FavoritesScreenViewModel newInstance(FavoriteTemplateDao favoriteTemplateDao,
      MemeTemplatesRepository repository) {
    return new FavoritesScreenViewModel(favoriteTemplateDao, repository);
  }
}
