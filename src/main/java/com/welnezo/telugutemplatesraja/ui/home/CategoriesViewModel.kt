/*
 * Publishes the home screen's category list as a CategoryListUiState. The full list is fetched
 * once on creation and again on demand, and can also be filtered through a repository search. Both
 * paths catch any exception and publish Error, dropping its message.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CategoriesViewModel @Inject constructor(
    private val repository: MemeTemplatesRepository
) : ViewModel() {

    private val _categoryUiState = MutableStateFlow<CategoryListUiState>(CategoryListUiState.Loading)
    val categoryUiState = _categoryUiState.asStateFlow()

    init {
        fetchCategories()
    }

    /**
     * Unlike searchCategories, this does not set Loading first. A refetch after Success or Error
     * keeps showing the old state until the result arrives; only the first call from init sees
     * Loading.
     */
    fun fetchCategories() {
        viewModelScope.launch {
            try {
                val result = repository.getCategories()
                _categoryUiState.update {
                    CategoryListUiState.Success(result)
                }
            } catch (e: Exception) {
                _categoryUiState.update {
                    CategoryListUiState.Error
                }
            }
        }
    }

    /**
     * Each call starts its own coroutine and earlier ones are not cancelled. Whichever search
     * finishes last sets the final state, even if it was issued first.
     */
    fun searchCategories(query: String) {
        viewModelScope.launch {
            _categoryUiState.update {
                CategoryListUiState.Loading
            }
            try {
                val result = repository.searchCategories(query)
                _categoryUiState.update {
                    CategoryListUiState.Success(result)
                }
            } catch (e: Exception) {
                _categoryUiState.update {
                    CategoryListUiState.Error
                }
            }
        }
    }
}
