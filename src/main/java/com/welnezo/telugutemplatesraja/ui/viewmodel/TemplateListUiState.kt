/*
 * Three list states: Loading is the initial value, Success holds every template loaded so far
 * across pages, and Error carries no detail.
 */
package com.welnezo.telugutemplatesraja.ui.viewmodel

import com.welnezo.telugutemplatesraja.data.model.TemplateImage

sealed class TemplateListUiState {
    object Loading : TemplateListUiState()
    data class Success(
        val templates: List<TemplateImage>,
    ) : TemplateListUiState()
    object Error : TemplateListUiState()
}
