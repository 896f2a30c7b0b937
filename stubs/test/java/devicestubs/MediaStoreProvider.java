package devicestubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's media provider (authority "media"), which Robolectric lacks: keeps the
 * tracks put into it through insert (title, _display_name, _data, mime_type, album_id, album) and
 * answers the album and track queries from SQLite with the caller's projection, selection and order.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String ALBUMS = "(SELECT album_id AS _id, album FROM audio GROUP BY album_id)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT, _data TEXT,"
                + " mime_type TEXT, album_id INTEGER, album TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().contains("albums") ? ALBUMS : "audio";
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return DatabaseUtils.stringForQuery(db, "SELECT mime_type FROM audio WHERE _id=?",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting throws here; the phone's media provider deletes rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
