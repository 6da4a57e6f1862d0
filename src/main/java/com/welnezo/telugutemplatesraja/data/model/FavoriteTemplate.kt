/*
 * A Room row for one saved template, keyed by the template's own id, so reinserting the same id
 * replaces the row.
 */
package com.welnezo.telugutemplatesraja.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The two date columns stay nullable to match the migration, which added them without NOT NULL.
 */
@Entity(tableName = "favorite_templates")
data class FavoriteTemplate(
    @PrimaryKey val id: Int,
    val name: String,
    val imageUrl: String,
    val description: String?,
    val tags: String,
    val author: String,
    val categories: String, // JSON String
    @ColumnInfo(name = "date_created") val dateCreated: String?,
    @ColumnInfo(name = "date_modified") val dateModified: String?
)
