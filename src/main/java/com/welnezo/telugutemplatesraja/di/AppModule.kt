/*
 * Tells Hilt how to build the data layer once for the whole app. The database, the Retrofit
 * client, the API interface it creates and the repository over that API are each singletons. The
 * DAO is unscoped, but every request for it is answered from that one database. Consumers ask only
 * for the type they need, and Hilt follows this chain to build it.
 */
package com.welnezo.telugutemplatesraja.di

import android.content.Context
import com.welnezo.telugutemplatesraja.R
import com.welnezo.telugutemplatesraja.data.local.AppDatabase
import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao
import com.welnezo.telugutemplatesraja.data.network.MemeTemplatesApi
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // Built from the application context, so the database lives as long as the app rather than
        // any one activity.
        return AppDatabase.build(context)
    }

    @Provides
    fun provideFavoriteTemplateDao(appDatabase: AppDatabase): FavoriteTemplateDao {
        // A new DAO object may be handed out per injection, but all of them read and write the
        // same single database.
        return appDatabase.favoriteTemplateDao()
    }

    /**
     * The base URL is the api_base_url string resource; Gson reads the models' SerializedName keys.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context): Retrofit {
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideMemeTemplatesApi(retrofit: Retrofit): MemeTemplatesApi {
        // Retrofit turns the interface's annotated methods into HTTP calls against the base URL
        // set above.
        return retrofit.create(MemeTemplatesApi::class.java)
    }

    @Provides
    @Singleton
    fun provideMemeTemplatesRepository(api: MemeTemplatesApi): MemeTemplatesRepository {
        // This repository is given only the API, not the DAO.
        return MemeTemplatesRepository(api)
    }
}
