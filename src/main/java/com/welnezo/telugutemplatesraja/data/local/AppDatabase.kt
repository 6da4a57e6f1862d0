/*
 * Builds the Room database that holds one table of favorite templates at schema version 2 and
 * hands out its data-access interface. The single migration lets version-1 databases open by
 * adding four columns, so existing favorites are kept rather than failing the upgrade.
 */
package com.welnezo.telugutemplatesraja.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.welnezo.telugutemplatesraja.data.model.FavoriteTemplate

@Database(
    entities = [FavoriteTemplate::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun favoriteTemplateDao(): FavoriteTemplateDao

    companion object {
        private const val DATABASE_NAME = "meme_templates_database"

        /**
         * Each added NOT NULL column carries a DEFAULT so that existing rows get a value. The
         * categories column defaults to an empty JSON array, matching the JSON string the entity
         * stores.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE favorite_templates ADD COLUMN author TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE favorite_templates ADD COLUMN categories TEXT NOT NULL DEFAULT '[]'")
                db.execSQL("ALTER TABLE favorite_templates ADD COLUMN date_created TEXT")
                db.execSQL("ALTER TABLE favorite_templates ADD COLUMN date_modified TEXT")
            }
        }

        /**
         * Each call returns a new database instance over the same named file.
         */
        fun build(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                DATABASE_NAME
            )
                .addMigrations(MIGRATION_1_2)
                .build()
        }
    }
}
