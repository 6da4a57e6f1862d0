/*
 * Holds the favorites screen's state: the list of favorites and a map from each favorite's id to
 * its full template details. When the ViewModel is created it starts collecting the DAO's
 * favorites flow. Each emission replaces the list and starts a new detail load, cancelling any
 * earlier load. Search and refresh each overwrite the list once and leave the detail map as it is.
 * Deletion only writes through the DAO, so the list changes only if the collected flow emits
 * again.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao
import com.welnezo.telugutemplatesraja.data.model.Category
import com.welnezo.telugutemplatesraja.data.model.FavoriteTemplate
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
class FavoritesScreenViewModel @Inject constructor(
    private val favoriteTemplateDao: FavoriteTemplateDao,
    private val repository: MemeTemplatesRepository
) : ViewModel() {
    private val _favoriteTemplates = MutableStateFlow<List<FavoriteTemplate>>(emptyList())
    val favoriteTemplates: StateFlow<List<FavoriteTemplate>> = _favoriteTemplates.asStateFlow()

    private val _fullTemplateDetails = MutableStateFlow<Map<Int, TemplateImage>>(emptyMap())// favoriteTemplateId to full TemplateImage details
    val fullTemplateDetails: StateFlow<Map<Int, TemplateImage>> =
        _fullTemplateDetails.asStateFlow()

    /** The running detail load, cancelled when newer favorites start another. */
    private var detailsJob: Job? = null

    init {
        viewModelScope.launch {
            // This collection runs as long as viewModelScope does, so any later emission
            // overwrites a search result in the list.
            favoriteTemplateDao.getAllFavoriteTemplates().collect { favorites ->
                _favoriteTemplates.value = favorites
                // The detail map trails the list until this load finishes.
                loadFullTemplateDetails(favorites)
            }
        }
    }

    fun deleteFavorite(favoriteTemplate: FavoriteTemplate) {
        viewModelScope.launch {
            favoriteTemplateDao.delete(favoriteTemplate)
        }
    }

    fun searchFavorites(query: String) {
        viewModelScope.launch {
            // The result is not passed to loadFullTemplateDetails, so the detail map still matches
            // the last emitted list.
            val results = favoriteTemplateDao.searchFavoriteTemplates(query)
            _favoriteTemplates.value = results
        }
    }

    fun refreshFavorites() {
        viewModelScope.launch {
            // first() takes one snapshot instead of subscribing and starts no detail load.
            val favorites = favoriteTemplateDao.getAllFavoriteTemplates().first()
            _favoriteTemplates.value = favorites
        }
    }

    private fun loadFullTemplateDetails(favorites: List<FavoriteTemplate>) {
        // Cancelling stops a slower, older load from publishing after a newer one. If a three-item
        // list is followed by a two-item list, only the two-entry map is published.
        detailsJob?.cancel()
        detailsJob = viewModelScope.launch {
            val details = mutableMapOf<Int, TemplateImage>()
            favorites.forEach { favorite ->
                val fullTemplate = getFullTemplateDetails(favorite.id)
                details[favorite.id] = fullTemplate
            }
            // The map is published whole, so observers never see it half filled. An empty
            // favorites list publishes an empty map.
            _fullTemplateDetails.value = details
        }
    }

    // Builds the details from the stored favorite, or asks the repository if it isn't stored.
    suspend fun getFullTemplateDetails(templateId: Int): TemplateImage {
        // On this path, a null description or date becomes an empty string, and categories are
        // stored as JSON text that is decoded into a list.
        return favoriteTemplateDao.getFavoriteTemplateById(templateId)?.let { favorite ->
            TemplateImage(
                id = favorite.id,
                name = favorite.name,
                imageUrl = favorite.imageUrl,
                description = favorite.description ?: "",
                categories = Json.decodeFromString<List<Category>>(favorite.categories),
                tags = favorite.tags,
                author = favorite.author,
                dateCreated = favorite.dateCreated ?: "",
                dateModified = favorite.dateModified ?: ""
            )
        } ?: repository.getTemplateImageDetails(templateId)
    }
}
