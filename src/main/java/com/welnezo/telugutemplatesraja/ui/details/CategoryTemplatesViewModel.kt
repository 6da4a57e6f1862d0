/*
 * Loads and pages through the templates of one category and keeps each template's favorite flag in
 * step with the favorites stored through the DAO. fetchTemplatesForCategory sets the category and
 * calls refreshTemplates, which clears paging state and starts fetchTemplates. Each fetched page
 * goes through updateTemplates, which marks favorites, merges the page into the list and advances
 * paging. toggleFavorite writes to the DAO and updates the shared favorite-id set that isFavorite
 * observes.
 */
package com.welnezo.telugutemplatesraja.ui.details

import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao
import com.welnezo.telugutemplatesraja.data.model.Category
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@HiltViewModel
class CategoryTemplatesViewModel @Inject constructor(
    private val repository: MemeTemplatesRepository,
    private val favoriteTemplateDao: FavoriteTemplateDao,
) : BaseTemplateListViewModel(), FavoriteToggleViewModel {

    init {
        loadFavoriteIds(favoriteTemplateDao)
    }

    /**
     * Stays -1 until fetchTemplatesForCategory sets it, so fetching before that asks the
     * repository for category -1.
     */
    private var categoryId: Int = -1

    override fun fetchTemplates() {

        viewModelScope.launch {
            // This check runs inside the coroutine, so a second call while one fetch is running,
            // or after the last page, launches a coroutine that exits at once.
            if (isLastPage || isFetchingData) return@launch

            isFetchingData = true
            // This job is recorded so the finally block can tell whether a later fetch has
            // replaced this one.
            fetchJob = coroutineContext[Job]

            try {

                // After the first page, the server's next URL is used; the category and page
                // number are only used while no next URL is stored.
                val pagedResult = if (nextPageUrl != null) repository.getTemplateImagesFromUrl(nextPageUrl!!) else repository.getTemplateImagesByCategory(categoryId, currentPage)

                updateTemplates(pagedResult.results, pagedResult.next)

            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a replaced fetch does not show the Error state.
                throw e
            } catch (_: Exception) {
                _templateUiState.value = TemplateListUiState.Error
            } finally {
                // A cancelled request leaves the flag to the fetch that replaced it.
                if (fetchJob == coroutineContext[Job]) isFetchingData = false
            }
        }
    }

    override fun updateTemplates(newTemplates: List<TemplateImage>, nextPageUrl: String?) {

        // Each template's flag comes from the favorite ids held at the moment the page arrives.
        val updatedTemplates = newTemplates.map { template ->
            template.copy(isFavorite = _favoriteIds.value.contains(template.id))
        }

        // distinctBy keeps the first occurrence, so a repeated id keeps its earlier copy and flag.
        _allTemplates.update { existingList ->
            (existingList + updatedTemplates).distinctBy { it.id } // Ensure uniqueness
        }

        this.nextPageUrl = nextPageUrl
        // For example, a page whose next link is non-null moves currentPage from 1 to 2, while a
        // null link marks the last page and blocks later fetches.
        isLastPage = nextPageUrl == null
        currentPage += 1
        _templateUiState.value = TemplateListUiState.Success(_allTemplates.value)
    }

    override fun refreshTemplates() {
        currentPage = 1
        isLastPage = false
        nextPageUrl = null
        _allTemplates.value = emptyList()
        _templateUiState.value = TemplateListUiState.Loading
        cancelFetch()
        fetchTemplates()
    }

    fun fetchTemplatesForCategory(categoryId: Int) {
        this.categoryId = categoryId
        refreshTemplates()
    }

    override fun toggleFavorite(template: TemplateImage) {

        viewModelScope.launch {
            val favoriteTemplate = FavoriteTemplate(
                template.id,
                template.name,
                template.imageUrl,
                template.description,
                template.tags,
                template.author,
                Json.encodeToString(ListSerializer(Category.serializer()), template.categories),
                template.dateCreated,
                template.dateModified,
            )

            // Insert or delete is chosen from the in-memory id set, not by reading the database.
            if (!_favoriteIds.value.contains(template.id)) {
                favoriteTemplateDao.insert(favoriteTemplate)
                _favoriteIds.update { it + template.id }
            } else {
                favoriteTemplateDao.delete(favoriteTemplate)
                _favoriteIds.update { it - template.id }
            }

            // Runs after the id set changes, so the list entry reflects the new state.
            updateTemplateIsFavorite(template.id)
        }
    }

    /**
     * Emits again each time the favorite-id set changes.
     */
    override fun isFavorite(templateId: Int): Flow<Boolean> {
        return _favoriteIds.map { ids ->
            ids.contains(templateId)
        }
    }
}
