/*
 * Defines the Room queries on favorite_templates. The Flow reads emit again whenever the table
 * changes, so observers see inserts and deletes without querying again, while the suspend calls
 * run once. Inserting an id that already exists overwrites that row, because of REPLACE.
 */
package com.welnezo.telugutemplatesraja.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welnezo.telugutemplatesraja.data.model.FavoriteTemplate
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteTemplateDao {
    
    @Query("SELECT * FROM favorite_templates ORDER BY name ASC")
    fun getAllFavoriteTemplates(): Flow<List<FavoriteTemplate>>
    
    @Query("SELECT id FROM favorite_templates")
    fun getAllFavoriteTemplateIds(): Flow<List<Int>>
    
    /**
     * EXISTS yields 0 or 1, so an id that isn't saved emits false rather than nothing.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_templates WHERE id = :templateId)")
    fun isFavorite(templateId: Int): Flow<Boolean>
    
    @Query("SELECT * FROM favorite_templates WHERE id = :templateId")
    suspend fun getFavoriteTemplateById(templateId: Int): FavoriteTemplate?
    
    @Query("SELECT * FROM favorite_templates WHERE name LIKE '%' || :query || '%' OR tags LIKE '%' || :query || '%'")
    suspend fun searchFavoriteTemplates(query: String): List<FavoriteTemplate>
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favoriteTemplate: FavoriteTemplate)
    
    /**
     * Rows are matched by primary key only, so deleting an id that isn't stored changes nothing.
     */
    @Delete
    suspend fun delete(favoriteTemplate: FavoriteTemplate)
}
