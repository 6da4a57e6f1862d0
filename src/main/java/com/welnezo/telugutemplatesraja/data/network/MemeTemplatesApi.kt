/*
 * Declares the Retrofit endpoints for template images, categories, slides and FAQ content. Each is
 * a suspend call that Retrofit resolves against its base URL. Paged image lists and slides come
 * back inside an ApiResponse wrapper, while category lists arrive as bare lists and FAQ content as
 * a single object.
 */
package com.welnezo.telugutemplatesraja.data.network

import com.welnezo.telugutemplatesraja.data.model.ApiResponse
import com.welnezo.telugutemplatesraja.data.model.Category
import com.welnezo.telugutemplatesraja.data.model.FaqContent
import com.welnezo.telugutemplatesraja.data.model.HomeScreenSlide
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MemeTemplatesApi {

    /**
     * Uses the same path as searchTemplates; the only difference is that no search parameter is
     * sent.
     */
    @GET("api/images/")
    suspend fun getTemplateImages(
        @Query("page") page: Int
    ): ApiResponse<List<TemplateImage>>

    @GET("api/images/{id}/")
    suspend fun getTemplateImageDetails(
        @Path("id") id: Int
    ): TemplateImage

    @GET("api/categories/")
    suspend fun getCategories(): List<Category>

    /**
     * The category id fills the path segment, while page stays a query parameter.
     */
    @GET("api/categories/{category_id}/images/")
    suspend fun getTemplateImagesByCategory(
        @Path("category_id") categoryId: Int,
        @Query("page") page: Int
    ): ApiResponse<List<TemplateImage>>

    // Loads a page of images from a full URL
    @GET
    suspend fun getTemplateImagesFromUrl(
        @Url url: String
    ): ApiResponse<List<TemplateImage>>

    @GET("api/images/")
    suspend fun searchTemplates(
        @Query("search") query: String,
        @Query("page") page: Int
    ): ApiResponse<List<TemplateImage>>

    /**
     * Uses the same path as getCategories, narrowed by the search query parameter.
     */
    @GET("api/categories/")
    suspend fun searchCategories(
        @Query("search") query: String
    ): List<Category>

    @GET("api/slides/")
    suspend fun getSlides(): ApiResponse<List<HomeScreenSlide>>

    @GET("api/faq/")
    suspend fun getFaqContent(): FaqContent
}
