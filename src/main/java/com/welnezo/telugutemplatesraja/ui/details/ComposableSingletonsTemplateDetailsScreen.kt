/*
 * Keeps fixed composable lambdas for the details screen in a singleton object, so each is one
 * shared instance: a back-arrow icon, plus two RowScope blocks. Each block lays out an icon, a 4dp
 * gap and a text label side by side, for slots that supply a RowScope.
 */
package com.welnezo.telugutemplatesraja.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Stateless composable pieces used by the template details screen
object ComposableSingletonsTemplateDetailsScreenKt {
  /**
   * Matches the back icon in the category screen's singleton but is a separate value, so editing
   * one leaves the other unchanged.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  /**
   * The RowScope receiver places the icon, spacer and text left to right; only the Spacer sets the
   * 4dp gap, which shareLabel repeats to keep both actions aligned.
   */
  internal val saveToDeviceLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.KeyboardArrowDown, "Save to Device")
    Spacer(Modifier.width(4.dp))
    Text("Save to Device")
  }

  /**
   * Same icon, gap and label layout as saveToDeviceLabel, for the share action.
   */
  internal val shareLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Share, "Share")
    Spacer(Modifier.width(4.dp))
    Text("Share")
  }
}
