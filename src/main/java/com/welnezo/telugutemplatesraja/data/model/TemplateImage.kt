/*
 * Gson-mapped template image with its categories; the snake_case keys image_url, date_created and
 * date_modified fill their camelCase fields, and only description may be null.
 */
package com.welnezo.telugutemplatesraja.data.model

import com.google.gson.annotations.SerializedName

data class TemplateImage(
    val id: Int,
    val name: String,
    @SerializedName("image_url")
    val imageUrl: String,
    val author: String,
    val categories: List<Category>,
    val tags: String,
    val description: String?,
    @SerializedName("date_created")
    val dateCreated: String,
    @SerializedName("date_modified")
    val dateModified: String,
    var isFavorite: Boolean = false
)
