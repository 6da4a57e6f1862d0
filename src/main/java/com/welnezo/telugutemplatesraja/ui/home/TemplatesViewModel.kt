/*
 * Loads the home list of templates page by page from the repository, either plain or for a search
 * query, and merges each page into one list keyed by id. Favorite ids come from the DAO flow and
 * are kept in _favoriteIds, which sets isFavorite on every loaded template and answers per-id
 * queries. Toggling a favorite writes to the DAO, then updates the id set and the list in place.
 * Refresh and search both reset paging state before starting a new fetch, so the first request
 * goes to page 1 instead of a stored next URL.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao
import com.welnezo.telugutemplatesraja.data.model.FavoriteTemplate
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository
import com.welnezo.telugutemplatesraja.ui.viewmodel.BaseTemplateListViewModel
import com.welnezo.telugutemplatesraja.ui.viewmodel.FavoriteToggleViewModel
import com.welnezo.telugutemplatesraja.ui.viewmodel.TemplateListUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@HiltViewModel
class TemplatesViewModel @Inject constructor(
    private val repository: MemeTemplatesRepository,
    private val favoriteTemplateDao: FavoriteTemplateDao
) : BaseTemplateListViewModel(), FavoriteToggleViewModel {

    /**
     * Holds the ids currently marked favorite; both the DAO collector and toggleFavorite write it,
     * and every template is stamped from it.
     */
    override val _favoriteIds = MutableStateFlow<Set<Int>>(emptySet())

    private var currentSearchQuery: String? = null

    init {
        fetchTemplates()
        loadFavoriteIds()
    }

    private fun loadFavoriteIds() {
        viewModelScope.launch {
            // The collection runs for the ViewModel's lifetime; each emission replaces the whole
            // set, including ids just changed by toggleFavorite.
            favoriteTemplateDao.getAllFavoriteTemplateIds().collect { ids ->
                _favoriteIds.value = ids.toSet()
            }
        }
    }

    override fun fetchTemplates() {
        viewModelScope.launch {
            // The guard sits inside the coroutine, so a call made while a fetch runs, or after the
            // last page, launches a coroutine that returns at once.
            if (isLastPage || isFetchingData) return@launch
            isFetchingData = true
            // Records this coroutine's Job so the finally block can tell whether a newer fetch has
            // taken its place.
            fetchJob = coroutineContext[Job]
            try {
                val response = when {
                    // With no next URL the request starts a new listing at currentPage: a search
                    // for the stored query, or the plain list; later pages follow the next URL
                    // from the previous response.
                    nextPageUrl == null -> {
                        if (currentSearchQuery != null) {
                            repository.searchTemplates(currentSearchQuery!!, currentPage)
                        } else {
                            repository.getTemplateImages(currentPage)
                        }
                    }

                    else -> repository.getTemplateImagesFromUrl(nextPageUrl!!)
                }
                delay(500)
                updateTemplates(response.results, response.next)

            } catch (e: CancellationException) {
                // Rethrown so that a cancelled fetch ends quietly instead of showing Error.
                throw e
            } catch (e: Exception) {
                _templateUiState.update { TemplateListUiState.Error }
            } finally {
                // The flag is cleared on success and on error, or no fetch could ever run again. A
                // cancelled request leaves it to the fetch that replaced it.
                if (fetchJob == coroutineContext[Job]) isFetchingData = false
            }
        }
    }

    override fun updateTemplates(newTemplates: List<TemplateImage>, nextPageUrl: String?) {
        val currentFavorites = _favoriteIds.value
        val updatedNewTemplates = newTemplates.map { template ->
            template.copy(isFavorite = currentFavorites.contains(template.id))
        }

        // distinctBy keeps the first copy of each id, so an already loaded template wins over a
        // repeat; loaded ids [1, 2] plus a page [2, 3] give [1, 2, 3].
        _allTemplates.update { (it + updatedNewTemplates).distinctBy { template -> template.id } }
        this.nextPageUrl = nextPageUrl
        // A null next URL ends paging; currentPage rises with each page, for example from 1 to 2
        // after the first.
        isLastPage = nextPageUrl == null
        currentPage++
        _templateUiState.update { TemplateListUiState.Success(_allTemplates.value) }
    }

    override fun toggleFavorite(template: TemplateImage) {
        viewModelScope.launch {
            val favoriteTemplate = FavoriteTemplate(
                id = template.id,
                name = template.name,
                imageUrl = template.imageUrl,
                description = template.description,
                tags = template.tags,
                author = template.author,
                categories = Json.encodeToString(template.categories),
                dateCreated = template.dateCreated,
                dateModified = template.dateModified
            )

            // Insert or delete is chosen from the in-memory set, not the database; the set is then
            // changed directly so the list shows the change without waiting for the DAO flow.
            val isFavorite = _favoriteIds.value.contains(template.id)
            if (isFavorite) {
                favoriteTemplateDao.delete(favoriteTemplate)
            } else {
                favoriteTemplateDao.insert(favoriteTemplate)
            }

            // Update _favoriteIds
            _favoriteIds.update { currentIds ->
                if (isFavorite)
                    currentIds - template.id
                else
                    currentIds + template.id
            }

            // Update isFavorite in _allTemplates immediately
            updateTemplateIsFavorite(template.id)
        }
    }

    override fun updateTemplateIsFavorite(templateId: Int) {
        _allTemplates.update { templates ->
            templates.map { t ->
                if (t.id == templateId) {
                    // Reads the current set, so it has to run after _favoriteIds was updated.
                    t.copy(isFavorite = _favoriteIds.value.contains(templateId))
                } else {
                    t
                }
            }
        }
    }


    override fun isFavorite(templateId: Int): Flow<Boolean> {
        // Emits again on every change of the set, so a subscriber follows one template's state.
        return _favoriteIds.map { ids -> ids.contains(templateId) }
    }

    override fun refreshTemplates() {
        // Paging is reset so the new fetch asks for page 1 with no next URL, and the list is
        // emptied so old pages don't mix with the fresh ones.
        currentPage = 1
        isLastPage = false
        nextPageUrl = null
        _allTemplates.value = emptyList()
        // Clear any existing search when refreshing
        currentSearchQuery = null
        _templateUiState.update { TemplateListUiState.Loading }
        cancelFetch()
        fetchTemplates()
    }

    fun searchTemplates(query: String) {
        viewModelScope.launch {
            _templateUiState.update { TemplateListUiState.Loading }
            try {
                // Store search query and reset pagination
                currentSearchQuery = query
                // Same reset as refresh, except the query is kept so the first request becomes a
                // search.
                currentPage = 1
                isLastPage = false
                nextPageUrl = null
                _allTemplates.value = emptyList()

                // Start new search, in place of any request still running
                cancelFetch()
                fetchTemplates()
            } catch (e: Exception) {
                _templateUiState.update { TemplateListUiState.Error }
            }
        }
    }
}
