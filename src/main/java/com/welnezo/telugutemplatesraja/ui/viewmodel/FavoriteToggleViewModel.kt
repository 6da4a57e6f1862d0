/*
 * Declares the favorite check and toggle pair, with the same signatures BaseTemplateListViewModel
 * declares as abstract members.
 */
package com.welnezo.telugutemplatesraja.ui.viewmodel

import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import kotlinx.coroutines.flow.Flow

/**
 * Interface for handling favorite-related actions
 */
interface FavoriteToggleViewModel {
    fun isFavorite(templateId: Int): Flow<Boolean>
    fun toggleFavorite(template: TemplateImage)
}
