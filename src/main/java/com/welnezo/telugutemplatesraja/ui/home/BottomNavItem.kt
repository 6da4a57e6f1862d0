/*
 * Holds the label, route and icon for one bottom navigation entry.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(
    val title: String,
    val route: String,
    val icon: ImageVector,
)
