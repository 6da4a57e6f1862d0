/*
 * Passes each call straight through to the injected MemeTemplatesApi, with no caching, retries or
 * error handling, so network and HTTP exceptions reach the caller unchanged. Only getSlides
 * reshapes its result, unwrapping the response into a bare list.
 */
package com.welnezo.telugutemplatesraja.data.repository

import com.welnezo.telugutemplatesraja.data.model.ApiResponse
import com.welnezo.telugutemplatesraja.data.model.Category
import com.welnezo.telugutemplatesraja.data.model.FaqContent
import com.welnezo.telugutemplatesraja.data.model.HomeScreenSlide
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import com.welnezo.telugutemplatesraja.data.network.MemeTemplatesApi
import javax.inject.Inject

/**
 * The injector supplies the API instance, and the repository holds no other state.
 */
class MemeTemplatesRepository @Inject constructor(
    private val api: MemeTemplatesApi
) {
    suspend fun getTemplateImages(page: Int): ApiResponse<List<TemplateImage>> {
        return api.getTemplateImages(page)
    }

    suspend fun getTemplateImageDetails(id: Int): TemplateImage {
        return api.getTemplateImageDetails(id)
    }

    suspend fun getCategories(): List<Category> {
        return api.getCategories()
    }

    suspend fun getTemplateImagesByCategory(categoryId: Int, page: Int): ApiResponse<List<TemplateImage>> {
        return api.getTemplateImagesByCategory(categoryId, page)
    }

    /**
     * The URL is forwarded unchanged; Retrofit requests it directly when it is absolute and
     * otherwise resolves it against the base URL.
     */
    suspend fun getTemplateImagesFromUrl(url: String): ApiResponse<List<TemplateImage>> {
        return api.getTemplateImagesFromUrl(url)
    }

    suspend fun searchTemplates(query: String, page: Int): ApiResponse<List<TemplateImage>> {
        return api.searchTemplates(query, page)
    }

    suspend fun searchCategories(query: String): List<Category> {
        return api.searchCategories(query)
    }

    /**
     * Keeps only results and drops the rest of the wrapper, so callers get a plain list with no
     * other fields from the response.
     */
    suspend fun getSlides(): List<HomeScreenSlide> {
        return api.getSlides().results
    }

    suspend fun getFaqContent(): FaqContent {
        return api.getFaqContent()
    }
}
