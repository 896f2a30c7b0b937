package devicestubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google services settings provider (com.google.android.gsf.gservices), which
 * Robolectric lacks: keeps the key and value pairs put into it through insert and answers a query
 * for the key in selectionArgs with a row of (key, value). It refuses with a SecurityException every
 * caller when refuseAll is set, and callers other than the app itself when refuseOthers is set.
 */
public class GservicesProvider extends ContentProvider {
    public boolean refuseOthers;
    public boolean refuseAll;
    private final Map<String, String> values = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues row) {
        values.put(row.getAsString("key"), row.getAsString("value"));
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (refuseAll || (refuseOthers && Binder.getCallingUid() != Process.myUid())) {
            throw new SecurityException("com.google.android.providers.gsf.permission.READ_GSERVICES");
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        if (values.containsKey(selectionArgs[0])) {
            cursor.addRow(new Object[]{selectionArgs[0], values.get(selectionArgs[0])});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
