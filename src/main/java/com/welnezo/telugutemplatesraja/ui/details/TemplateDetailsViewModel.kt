/*
 * Loads one template by id for the details screen and tracks whether it is saved as a favourite,
 * exposing both as read-only state flows. toggleFavorite picks insert or delete from the flag that
 * loadTemplateDetails fills in. Before any load that flag is false, so a toggle inserts.
 * Favourites go through the DAO as flat rows.
 */
package com.welnezo.telugutemplatesraja.ui.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.local.FavoriteTemplateDao
import com.welnezo.telugutemplatesraja.data.model.Category
import com.welnezo.telugutemplatesraja.data.model.FavoriteTemplate
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@HiltViewModel
class TemplateDetailsViewModel @Inject constructor(
    private val repository: MemeTemplatesRepository,
    private val favoriteTemplateDao: FavoriteTemplateDao
) : ViewModel() {

    private val _templateDetails = MutableStateFlow<TemplateDetailsUiState>(TemplateDetailsUiState.Loading)
    val templateDetails = _templateDetails.asStateFlow()

    private val _isFavorite = MutableStateFlow(false)
    val isFavorite = _isFavorite.asStateFlow()

    fun loadTemplateDetails(templateId: Int) {
        viewModelScope.launch {
            // Each load resets to Loading first, so a reload shows progress rather than the
            // previous template.
            _templateDetails.value = TemplateDetailsUiState.Loading
            try {
                val template = repository.getTemplateImageDetails(templateId)
                _templateDetails.value = TemplateDetailsUiState.Success(template)
                
                // Only the first emission is taken, so the flag is a snapshot from load time. If
                // this lookup throws, the catch replaces the Success just set with Error.
                _isFavorite.value = favoriteTemplateDao.isFavorite(templateId).first()
            } catch (e: Exception) {
                // A null exception message still yields readable Error text.
                _templateDetails.value = TemplateDetailsUiState.Error(e.message ?: "Unknown error occurred")
            }
        }
    }

    fun toggleFavorite(template: TemplateImage) {
        viewModelScope.launch {
            val favoriteTemplate = template.toFavoriteTemplate()
            val wasFavorite = _isFavorite.value
            if (wasFavorite) {
                favoriteTemplateDao.delete(favoriteTemplate)
            } else {
                favoriteTemplateDao.insert(favoriteTemplate)
            }
            // Set only after the DAO call returns, from the flag this call read, so the flag follows
            // the write that just ran even when another tap's write overlaps it.
            _isFavorite.value = !wasFavorite
        }
    }

    /**
     * Copies the fields one to one, except categories, which FavoriteTemplate holds as a String.
     * The list is encoded as a JSON array with Category's serializer.
     */
    private fun TemplateImage.toFavoriteTemplate(): FavoriteTemplate {
        return FavoriteTemplate(
            id = id,
            name = name,
            imageUrl = imageUrl,
            description = description,
            tags = tags,
            author = author,
            categories = Json.encodeToString(ListSerializer(Category.serializer()), categories),
            dateCreated = dateCreated,
            dateModified = dateModified
        )
    }
}
