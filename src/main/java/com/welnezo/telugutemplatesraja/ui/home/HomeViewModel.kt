/*
 * Holds the home slider's slides, loading them once when the view model is created and again on
 * each refreshSlides call.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.model.HomeScreenSlide
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: MemeTemplatesRepository
) : ViewModel() {

    /**
     * The slides above the home grid; empty until loaded, and kept when a reload fails.
     */
    private val _homeScreenSlides = MutableStateFlow<List<HomeScreenSlide>>(emptyList())
    val homeScreenSlides: StateFlow<List<HomeScreenSlide>> = _homeScreenSlides.asStateFlow()

    init {
        // Until this load succeeds the list is empty, and BannerSlider then draws nothing.
        refreshSlides()
    }

    fun refreshSlides() {
        viewModelScope.launch {
            try {
                // Each success replaces the whole list; if calls overlap, the one that finishes
                // last wins.
                _homeScreenSlides.value = repository.getSlides()
            } catch (e: Exception) {
                // The slider stays as it was
            }
        }
    }
}
