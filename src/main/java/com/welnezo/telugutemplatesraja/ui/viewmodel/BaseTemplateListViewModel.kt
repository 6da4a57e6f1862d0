package com.welnezo.telugutemplatesraja.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Base ViewModel for handling common template list UI state and favorites logic.
 * This class holds the UI state, pagination info and favorite IDs
 * that are shared between multiple ViewModels.
 */
abstract class BaseTemplateListViewModel : ViewModel() {
    /**
     * Starts as Loading and becomes Success on the first updateTemplates call.
     */
    protected val _templateUiState = MutableStateFlow<TemplateListUiState>(TemplateListUiState.Loading)
    val templateUiState: StateFlow<TemplateListUiState> = _templateUiState.asStateFlow()
    
    protected var currentPage = 1
    protected var nextPageUrl: String? = null
    /**
     * This class never resets isLastPage, and sets isFetchingData only in cancelFetch.
     * isFetchingData is snapshot state, so the grids' bottom spinner follows it.
     */
    var isLastPage = false
    var isFetchingData by mutableStateOf(false)

    /** The running page request, which fetchTemplates sets. */
    protected var fetchJob: Job? = null

    /**
     * Cancels the running page request, so its page can't fill a list that starts again, and
     * clears isFetchingData so the next fetch can run.
     */
    protected fun cancelFetch() {
        fetchJob?.cancel()
        isFetchingData = false
    }
    
    /**
     * Grows by appending each page. Entries are never removed or de-duplicated here.
     */
    protected val _allTemplates = MutableStateFlow<List<TemplateImage>>(emptyList())
    val allTemplates: StateFlow<List<TemplateImage>> = _allTemplates.asStateFlow()

    /**
     * Abstract method to define how to fetch templates for each ViewModel.
     */
    abstract fun fetchTemplates()
    
    /**
     * Abstract method to refresh templates for each ViewModel.
     */
    abstract fun refreshTemplates()
    
    /**
     * Set of favorite template IDs for quick lookups
     */
    open val _favoriteIds = MutableStateFlow<Set<Int>>(emptySet())
    
    /**
     * Loads the IDs of all favorite templates for quick lookup.
     */
    protected fun loadFavoriteIds(favoriteTemplateDao: FavoriteTemplateDao) {
        // Collects until the ViewModel is cleared, and each emission replaces the whole set.
        // Calling this twice starts a second collector.
        viewModelScope.launch {
            favoriteTemplateDao.getAllFavoriteTemplateIds().collect { ids ->
                _favoriteIds.value = ids.toSet()
            }
        }
    }

    /**
     * Updates the isFavorite property of a template in the list.
     */
    open fun updateTemplateIsFavorite(templateId: Int) {
        // Reads _favoriteIds at call time, so call it after that set has changed. Only the
        // template with the matching id is copied.
        _allTemplates.update { templates ->
            templates.map { template ->
                if (template.id == templateId) {
                    // Update the isFavorite status based on the current favorites
                    template.copy(isFavorite = _favoriteIds.value.contains(templateId))
                } else {
                    template
                }
            }
        }
    }
    
    /**
     * Returns whether a template is marked as favorite.
     */
    abstract fun isFavorite(templateId: Int): Flow<Boolean>
    
    /**
     * Toggles the favorite status of a template.
     */
    abstract fun toggleFavorite(template: TemplateImage)

    /**
     * Helper method to update the UI state with new templates and update pagination info.
     * @param newTemplates The new list of templates to add to the existing list
     * @param nextPageUrl The URL for the next page (null if this is the last page)
     */
    protected open fun updateTemplates(newTemplates: List<TemplateImage>, nextPageUrl: String?) {
        // Update the master list of all loaded templates
        _allTemplates.update { currentList ->
            currentList + newTemplates
        }

        // Update UI state to show success
        _templateUiState.update {
            TemplateListUiState.Success(_allTemplates.value)
        }

        // Update pagination helpers
        this.nextPageUrl = nextPageUrl
        // A null URL marks the end: currentPage stays where it is and isLastPage is set. With a
        // URL, page 1 becomes page 2.
        if (nextPageUrl != null) {
            currentPage++
        } else {
            isLastPage = true
        }
    }
}
