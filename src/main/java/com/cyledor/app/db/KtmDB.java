/*
 * Holds the app's single Room database, "ktm_db", and hands out its CartDao. KtmDB_Impl supplies
 * the table setup.
 */
package com.cyledor.app.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class KtmDB extends RoomDatabase {

    public abstract CartDao cartDao();
    private static KtmDB INSTANCE;

    public static KtmDB getDatabase(final Context context) {

        if (INSTANCE == null) {
            synchronized (KtmDB.class) {
                // Main-thread queries are allowed so that the synchronous DAO calls work from the
                // UI. With destructive fallback, a schema version change drops the cart table and
                // its rows instead of migrating them.
                INSTANCE = Room
                        .databaseBuilder(context.getApplicationContext(), KtmDB.class, "ktm_db")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
        }
        return INSTANCE;
    }

}
