/*
 * Checks the app database on real SQLite under Robolectric. One test writes a version 1 favourites
 * table by hand, then lets AppDatabase.build open that file, so the upgrade must keep the old rows
 * and fill in the newer columns. The other tests cover replacing a row with the same id, deleting
 * by id, and searching by name or tags. Each test builds its own database, and close releases it
 * after the test.
 */
package com.welnezo.telugutemplatesraja.data.local

import android.database.sqlite.SQLiteDatabase
import com.welnezo.telugutemplatesraja.data.model.FavoriteTemplate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * getDatabasePath on this context points inside the app's Robolectric sandbox, so tests start
     * from an empty directory.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var db: AppDatabase

    @After
    fun close() {
        // The check lets close run even when a test failed before it built the database.
        if (::db.isInitialized) db.close()
    }

    /**
     * Only id, name and tags vary between rows. The author, an empty JSON category list and both
     * dates are fixed, and the image URL comes from the id; for example, id 3 ends in /3.png.
     */
    private fun favorite(id: Int, name: String, tags: String) =
        FavoriteTemplate(id, name, "http://localhost/$id.png", null, tags, "Team", "[]", "2024-02-01", "2024-04-01")

    @Test
    fun version1DatabaseKeepsItsRowsThroughTheUpgrade() = runBlocking {
        // This is the file name the app opens. Its parent directory may not exist yet in a fresh
        // sandbox, so it is created before SQLite writes the file.
        val file = context.getDatabasePath("meme_templates_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE favorite_templates (id INTEGER NOT NULL PRIMARY KEY, name TEXT NOT NULL, imageUrl TEXT NOT NULL, description TEXT, tags TEXT NOT NULL)")
            v1.execSQL("INSERT INTO favorite_templates VALUES (1, 'Old one', 'http://localhost/1.png', NULL, 'old,kept')")
            v1.execSQL("INSERT INTO favorite_templates VALUES (2, 'Older one', 'http://localhost/2.png', 'kept too', 'old')")
            // Setting user version 1 makes build treat the file as an old schema to upgrade rather
            // than as an empty new one.
            v1.version = 1
        }

        db = AppDatabase.build(context)
        val dao = db.favoriteTemplateDao()
        val kept = dao.getFavoriteTemplateById(1)!!
        assertEquals("old,kept", kept.tags)
        // Version 1 rows had no author, categories or dates, so after the upgrade they read back
        // as an empty author, an empty JSON list and a null dateCreated.
        assertEquals("", kept.author)
        assertEquals("[]", kept.categories)
        assertNull(kept.dateCreated)
        dao.insert(favorite(3, "New one", "new"))
        // The expected order matches neither insertion order nor id order (3, 1, 2). It is
        // alphabetical by name, and "Old one" sorts before "Older one" because a space sorts
        // before a letter.
        assertEquals(listOf("New one", "Old one", "Older one"), dao.getAllFavoriteTemplates().first().map { it.name })
        assertEquals("2024-02-01", dao.getFavoriteTemplateById(3)!!.dateCreated)
    }

    @Test
    fun sameIdReplacesAndDeleteGoesByIdOnly() = runBlocking {
        db = AppDatabase.build(context)
        val dao = db.favoriteTemplateDao()
        assertFalse(dao.isFavorite(1).first())
        dao.insert(favorite(1, "Shocked Uncle", "shock"))
        // A second insert with the same id replaces the stored row instead of adding one or
        // failing.
        dao.insert(favorite(1, "Shocked Uncle again", "shock"))
        assertTrue(dao.isFavorite(1).first())
        assertEquals(listOf("Shocked Uncle again"), dao.getAllFavoriteTemplates().first().map { it.name })

        // The name and tags here differ from the stored row, yet the row is removed, so delete
        // matches on id alone.
        dao.delete(favorite(1, "any other name", "other"))
        assertFalse(dao.isFavorite(1).first())
        assertEquals(emptyList<Int>(), dao.getAllFavoriteTemplateIds().first())
    }

    @Test
    fun searchMatchesNameOrTags() = runBlocking {
        db = AppDatabase.build(context)
        val dao = db.favoriteTemplateDao()
        dao.insert(favorite(1, "Shocked Uncle", "funny,shock"))
        dao.insert(favorite(2, "Party Cheers", "dance"))
        dao.insert(favorite(3, "Trophy Lift", "cricket,win"))
        // The lower-case "uncle" finds "Shocked Uncle", while "cricket" appears only in the tags
        // of id 3.
        assertEquals(listOf(1), dao.searchFavoriteTemplates("uncle").map { it.id })
        assertEquals(listOf(3), dao.searchFavoriteTemplates("cricket").map { it.id })
        assertEquals(emptyList<Int>(), dao.searchFavoriteTemplates("nothing").map { it.id })
    }
}
