package com.welnezo.telugutemplatesraja.ui.components

import android.content.Context
import coil.request.ImageRequest
import com.welnezo.telugutemplatesraja.R

/**
 * An image request that shows the placeholder while loading and the broken image when it fails.
 */
fun placeholderImageRequest(context: Context, data: Any?): ImageRequest =
    ImageRequest.Builder(context)
        .data(data)
        .placeholder(R.drawable.baseline_image_24)
        .error(R.drawable.baseline_broken_image_24)
        .build()
