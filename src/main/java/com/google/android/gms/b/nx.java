/*
 * Reads typed settings (integer, long, string) from the Google services settings content provider
 * and returns a per-setting default when a value is missing or cannot be parsed. The static
 * a(Context) installs one shared reader under a lock. The static factories build settings that
 * hold a key and a default and pass both to that reader, and a() reads the current value.
 * a(Context) must run before any a() call, because reader starts out null.
 */
package com.google.android.gms.b;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

/**
 * Each instance reads one named setting through the static reader, falling back to the default
 * b; subclasses only supply how a key is read.
 */
public abstract class nx<T> {
    /**
     * Guards the one-time creation of reader in a(Context).
     */
    private static final Object lock;
    /**
     * Shared by every instance. It is null until a(Context) runs, and once set it is never
     * replaced, so contexts passed in later calls are ignored.
     */
    private static Reader reader;
    private static int e;
    private T g;
    protected final T b;
    private static String readPermission;
    protected final String a;

    private interface Reader {
        Integer getInteger(String key, Integer defaultValue);

        Long getLong(String key, Long defaultValue);

        String getString(String key, String defaultValue);
    }

    protected abstract T a(String str);

    /**
     * Sets the reader once, under the lock, to one that reads the Google services settings
     * through the context's ContentResolver. Without a provider, a value, or a value that parses,
     * it returns the default; a SecurityException (no read permission) reaches the caller.
     */
    public static void a(Context context) {
        synchronized (lock) {
            if (reader == null) {
                final ContentResolver resolver = context.getContentResolver();
                reader = new Reader() {
                    private String query(String key) {
                        // The key is sent as the only selection argument with a null selection
                        // string; the value comes from column 1 of the first row, or is null when
                        // the cursor has no rows.
                        Cursor cursor = resolver.query(Uri.parse("content://com.google.android.gsf.gservices"), null, null, new String[]{key}, null);
                        if (cursor == null) {
                            return null;
                        }
                        try {
                            return cursor.moveToFirst() ? cursor.getString(1) : null;
                        } finally {
                            // The finally closes the cursor on both the found and the not-found
                            // paths.
                            cursor.close();
                        }
                    }

                    @Override
                    public Integer getInteger(String key, Integer defaultValue) {
                        try {
                            // A missing value gives null, and Integer.valueOf(null) throws
                            // NumberFormatException, so absent and unparsable values both return
                            // defaultValue: "12" gives 12, while "abc" or no row gives the
                            // default.
                            return Integer.valueOf(query(key));
                        } catch (NumberFormatException e) {
                            return defaultValue;
                        }
                    }

                    @Override
                    public Long getLong(String key, Long defaultValue) {
                        try {
                            return Long.valueOf(query(key));
                        } catch (NumberFormatException e) {
                            return defaultValue;
                        }
                    }

                    @Override
                    public String getString(String key, String defaultValue) {
                        String value = query(key);
                        return value == null ? defaultValue : value;
                    }
                };
            }
        }
    }

    static {
        readPermission = "com.google.android.providers.gsf.permission.READ_GSERVICES";
        lock = new Object();
        e = 0;
        reader = null;
    }

    /**
     * Only stores the key and the default; nothing is read until a() is called.
     */
    protected nx(String key, T defaultValue) {
        this.g = null;
        this.a = key;
        this.b = defaultValue;
    }

    /**
     * The returned setting ignores the argument passed to a(String) and always reads with its own
     * key a and default b; the Long and String factories below follow the same pattern.
     */
    public static nx<Integer> a(String name, Integer defaultVal) {
        return new nx<Integer>(name, defaultVal) {
            @Override
            protected Integer a(String key) {
                return b(key);
            }

            protected Integer b(String key) {
                return reader.getInteger(this.a, this.b);
            }
        };
    }

    public static nx<Long> a(String name, Long defaultVal) {
        return new nx<Long>(name, defaultVal) {
            @Override
            protected Long a(String key) {
                return b(key);
            }

            protected Long b(String key) {
                return reader.getLong(this.a, this.b);
            }
        };
    }

    public static nx<String> a(String name, String defaultVal) {
        return new nx<String>(name, defaultVal) {
            @Override
            protected String a(String key) {
                return b(key);
            }

            protected String b(String key) {
                return reader.getString(this.a, this.b);
            }
        };
    }

    /**
     * The first attempt runs under the caller's identity. Only a SecurityException leads to a
     * second attempt with the Binder calling identity cleared. The finally restores that identity
     * even if the retry throws, so the thread is never left with a cleared identity.
     */
    public final T a() {
        try {
            return a(this.a);
        } catch (SecurityException e) {
            // retry with the calling identity cleared
            long callingIdentity = Binder.clearCallingIdentity();
            try {
                return a(this.a);
            } finally {
                Binder.restoreCallingIdentity(callingIdentity);
            }
        }
    }
}
