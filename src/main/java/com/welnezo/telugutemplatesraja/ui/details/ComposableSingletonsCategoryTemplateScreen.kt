/*
 * Holds two fixed composable lambdas in a singleton object, so callers reuse the same instances on
 * every use: a back-arrow icon and a spinner shaped to fill one lazy grid item.
 */
package com.welnezo.telugutemplatesraja.ui.details

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Stateless composable pieces used by the category template screen
object ComposableSingletonsCategoryTemplateScreenKt {
  /**
   * Has no receiver, so it fits any plain composable slot; the "Back" string is the icon's content
   * description for accessibility services.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  /**
   * Its LazyGridItemScope receiver means it can only run inside a lazy grid item; modifier order
   * matters, since fillMaxWidth spans the cell, padding insets 16dp on every side, and
   * wrapContentSize then centers the spinner at its natural size.
   */
  internal val pageLoadingIndicator: @Composable LazyGridItemScope.() -> Unit = {
    CircularProgressIndicator(
      Modifier.fillMaxWidth().padding(16.dp).wrapContentSize(Alignment.Center)
    )
  }
}
