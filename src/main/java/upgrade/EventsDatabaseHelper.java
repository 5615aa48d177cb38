/*
 * A SQLiteOpenHelper for a two-table store in which transport_contexts rows own events rows
 * through context_id. onCreate builds both tables on a fresh file. Any upgrade drops and rebuilds
 * them, which discards the stored events.
 */
package upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the transport events database and keeps its schema: events waiting for upload, with the
 * transport contexts they belong to.
 */
public final class EventsDatabaseHelper extends SQLiteOpenHelper {
    public static final int VERSION = 1;

    /**
     * A version higher than the one stored in the file makes SQLite call onUpgrade when the
     * database is first opened.
     */
    public EventsDatabaseHelper(Integer version, Context context, String databaseName) {
        super(context, databaseName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)");
        // ON DELETE CASCADE removes a context's events along with it, but only when foreign keys
        // are enabled on the connection.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL,"
                + " payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL,"
                + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // events is dropped first because it references transport_contexts.
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS transport_contexts");
        onCreate(db);
    }
}
