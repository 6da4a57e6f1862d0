/*
 * Builds TemplatesViewModel objects from a MemeTemplatesRepository provider and a
 * FavoriteTemplateDao provider. The constructor stores both, get() pulls one value from each, and
 * newInstance forwards them to the view model constructor.
 */
package com.welnezo.telugutemplatesraja.ui.home;

import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao;
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemplatesViewModel_Factory implements Factory<TemplatesViewModel> {
  private final Provider<MemeTemplatesRepository> repositoryProvider;

  private final Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider;

  public TemplatesViewModel_Factory(Provider<MemeTemplatesRepository> repositoryProvider,
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.favoriteTemplateDaoProvider = favoriteTemplateDaoProvider;
  }

  @Override
  public TemplatesViewModel get() {
    // The repository comes first and the DAO second, which is the reverse of
    // FavoritesScreenViewModel_Factory. Swapping the arguments will not compile because the two
    // types differ. Each call builds a new view model.
    return newInstance(repositoryProvider.get(), favoriteTemplateDaoProvider.get());
  }

  public static TemplatesViewModel_Factory create(
      Provider<MemeTemplatesRepository> repositoryProvider,
      Provider<FavoriteTemplateDao> favoriteTemplateDaoProvider) {
    // Returns a new factory per call, with no caching.
    return new TemplatesViewModel_Factory(repositoryProvider, favoriteTemplateDaoProvider);
  }

  public static TemplatesViewModel newInstance(MemeTemplatesRepository repository,
      FavoriteTemplateDao favoriteTemplateDao) {
    return new TemplatesViewModel(repository, favoriteTemplateDao);
  }
}
