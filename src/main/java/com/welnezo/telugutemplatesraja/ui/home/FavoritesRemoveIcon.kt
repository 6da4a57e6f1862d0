/*
 * Draws a red delete icon labelled for screen readers as removing from favorites.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Has no receiver, so it fits any composable content slot, such as an icon button's content.
 */
val FavoritesRemoveIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = "Remove from favorites",
        tint = Color.Red
    )
}
