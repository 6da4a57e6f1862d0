/*
 * Shows a fixed message saying no favorites were found, centered in a lazy grid cell in the large
 * body text style.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The lazy grid item scope as receiver lets this lambda be passed directly as a grid item's
 * content. The width is filled first and then wrapped back to the text's size, which centers the
 * text across the cell before the 16dp padding is added.
 */
val FavoritesEmptyText: @Composable LazyGridItemScope.() -> Unit = {
    Text("No favorites found!", Modifier.fillMaxWidth().wrapContentSize(Alignment.Center).padding(16.dp), style = MaterialTheme.typography.bodyLarge)
}
