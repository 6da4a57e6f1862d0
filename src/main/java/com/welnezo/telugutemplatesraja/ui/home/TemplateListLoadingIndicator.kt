/*
 * Shows an indeterminate circular progress spinner, centered horizontally as an item in a lazy
 * grid.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Padding comes before the centering here, unlike the favorites empty text. The 16dp inset
 * therefore applies to the full-width box, and the spinner is centered within the space that
 * remains inside it.
 */
val TemplateListLoadingIndicator: @Composable LazyGridItemScope.() -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .wrapContentSize(Alignment.Center)
    )
}
