package com.welnezo.telugutemplatesraja.data.model

/**
 * The FAQ page as the API serves it: content is HTML text.
 */
data class FaqContent(
    val content: String
)
