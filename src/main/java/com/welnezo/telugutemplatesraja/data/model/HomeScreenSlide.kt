/*
 * Gson-mapped home screen slide record; the JSON key image_url fills imageUrl, and the other
 * fields match by name.
 */
package com.welnezo.telugutemplatesraja.data.model

import com.google.gson.annotations.SerializedName

data class HomeScreenSlide(
    val id: Int,
    val name: String,
    val description: String,
    @SerializedName("image_url")
    val imageUrl: String,
    val link: String,
    val type: Int
)
