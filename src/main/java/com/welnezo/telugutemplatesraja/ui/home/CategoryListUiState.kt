package com.welnezo.telugutemplatesraja.ui.home

import com.welnezo.telugutemplatesraja.data.model.Category

/**
 * The category list is loading, loaded with its categories, or failed with no detail kept.
 */
sealed class CategoryListUiState {

    object Loading : CategoryListUiState()

    data class Success(val categories: List<Category>) : CategoryListUiState()

    object Error : CategoryListUiState()
}
