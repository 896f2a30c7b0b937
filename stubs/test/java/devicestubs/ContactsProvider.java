package devicestubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: keeps the contacts put into it through insert (display_name, number, photo bytes), answers
 * the phone lookup and the photo data queries from SQLite with the caller's projection and
 * selection, and serves a stored photo at contacts/ID/photo.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT, photo BLOB)");
        db.execSQL("CREATE VIEW data AS SELECT _id AS contact_id, 'vnd.android.cursor.item/photo' AS mimetype,"
                + " photo AS data15 FROM contacts WHERE photo IS NOT NULL");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, db.insert("contacts", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            // This matches the number as exact text, unlike the phone's lookup, which also finds
            // numbers written in another format.
            return db.query("contacts", projection, "number=?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
        }
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String id = uri.getPathSegments().get(1);
        Cursor cursor = db.rawQuery("SELECT photo FROM contacts WHERE _id=? AND photo IS NOT NULL", new String[]{id});
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(getContext().getCacheDir(), "photo" + id);
            FileOutputStream out = new FileOutputStream(file);
            out.write(cursor.getBlob(0));
            out.close();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        } finally {
            cursor.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting throws here; the phone's provider deletes rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
