/*
 * Fetches FAQ content once, when the view model is created, and exposes it as a read-only
 * StateFlow that starts at null. A successful fetch stores the repository result, and any
 * exception stores an item with empty content. Either way, the state leaves null after the first
 * attempt.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnezo.telugutemplatesraja.data.model.FaqContent
import com.welnezo.telugutemplatesraja.data.repository.MemeTemplatesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FaqViewModel @Inject constructor(
    private val repository: MemeTemplatesRepository
) : ViewModel() {

    /**
     * Null is the not-yet-loaded state that FaqScreen renders as a spinner.
     */
    private val _faqContent = MutableStateFlow<FaqContent?>(null)
    val faqContent: StateFlow<FaqContent?> = _faqContent

    init {
        fetchFaqContent()
    }

    private fun fetchFaqContent() {
        // The coroutine is tied to viewModelScope, so the fetch is cancelled if the view model is
        // cleared first.
        viewModelScope.launch {
            // On failure the content becomes empty, so the screen shows its no-content message
            // instead of a spinner that never ends.
            try {
                val content = repository.getFaqContent()
                _faqContent.value = content
            } catch (e: Exception) {
                _faqContent.value = FaqContent(content = "")
            }
        }
    }
}
