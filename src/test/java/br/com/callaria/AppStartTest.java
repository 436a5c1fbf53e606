/*
 * Checks under Robolectric that the started app is a CallariaApplication and that one of its
 * databases holds a Reservation table.
 */
package br.com.callaria;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it: its Application is created and opens the database. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithItsDatabaseCreated() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CallariaApplication);

        boolean reservationTable = false;
        for (String name : app.databaseList()) {
            // SQLite keeps side files next to each database, and they are skipped because they are
            // not databases themselves.
            if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm")) continue;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{"Reservation"})) {
                // The OR keeps a table once found, so the test passes if any database holds
                // Reservation.
                reservationTable |= cursor.moveToFirst();
            } finally {
                db.close();
            }
        }
        assertTrue("the Reservation table exists once the app has started", reservationTable);
    }
}
