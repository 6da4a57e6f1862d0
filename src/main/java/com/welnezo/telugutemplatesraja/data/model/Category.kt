/*
 * A category record read from the API, whose snake_case timestamp keys map to camelCase fields
 * through Gson annotations.
 */
package com.welnezo.telugutemplatesraja.data.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: Int,
    val name: String,
    val description: String?,
    val image: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
