package com.welnezo.telugutemplatesraja.ui.details

import com.welnezo.telugutemplatesraja.data.model.TemplateImage

/**
 * Sealed, so a when over these three states can be exhaustive without an else branch.
 */
sealed class TemplateDetailsUiState {
    // Case for when data is loading
    object Loading : TemplateDetailsUiState()

    // Case for when data is loaded successfully
    data class Success(val template: TemplateImage) : TemplateDetailsUiState()

    // Case for when an error occurs
    data class Error(val message: String) : TemplateDetailsUiState()
}
