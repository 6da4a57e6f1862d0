/*
 * A generic paged API envelope holding the total count, optional next and previous page
 * references, and the results.
 */
package com.welnezo.telugutemplatesraja.data.model

data class ApiResponse<T>(
    val count: Int,
    val next: String?,
    val previous: String?,
    val results: T
)
