/*
 * Supplies FavoriteTemplateDao. get takes an AppDatabase from its provider, then the static
 * provideFavoriteTemplateDao hands it to the AppModule.INSTANCE method and returns the checked
 * result.
 */
package com.welnezo.telugutemplatesraja.di;

import com.welnezo.telugutemplatesraja.data.local.AppDatabase;
import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFavoriteTemplateDaoFactory implements Factory<FavoriteTemplateDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideFavoriteTemplateDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FavoriteTemplateDao get() {
    // The database is requested on every call, so this factory holds no DAO of its own between
    // calls.
    return provideFavoriteTemplateDao(appDatabaseProvider.get());
  }

  public static AppModule_ProvideFavoriteTemplateDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideFavoriteTemplateDaoFactory(appDatabaseProvider);
  }

  public static FavoriteTemplateDao provideFavoriteTemplateDao(AppDatabase appDatabase) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a missing DAO fails at injection instead of later in a view model.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFavoriteTemplateDao(appDatabase));
  }
}
