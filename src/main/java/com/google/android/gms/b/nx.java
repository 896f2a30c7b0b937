package com.google.android.gms.b;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

/**
 * Each instance reads one named setting through the static reader d, falling back to the default
 * b; subclasses only supply how a key is read.
 */
public abstract class nx<T> {
    private static final Object c;
    private static a d;
    private static int e;
    private T g;
    protected final T b;
    private static String f;
    protected final String a;

    private interface a {
        Integer a(String str, Integer num);

        Long a(String str, Long l);

        String a(String str, String str2);
    }

    protected abstract T a(String str);

    /**
     * Sets the reader d once, under the lock c, to one that reads the Google services settings
     * through the context's ContentResolver. Without a provider, a value, or a value that parses,
     * it returns the default; a SecurityException (no permission f) reaches the caller.
     */
    public static void a(Context context) {
        synchronized (c) {
            if (d == null) {
                final ContentResolver resolver = context.getContentResolver();
                d = new a() {
                    private String b(String key) {
                        Cursor cursor = resolver.query(Uri.parse("content://com.google.android.gsf.gservices"), null, null, new String[]{key}, null);
                        if (cursor == null) {
                            return null;
                        }
                        try {
                            return cursor.moveToFirst() ? cursor.getString(1) : null;
                        } finally {
                            cursor.close();
                        }
                    }

                    @Override
                    public Integer a(String str, Integer num) {
                        try {
                            return Integer.valueOf(b(str));
                        } catch (NumberFormatException e) {
                            return num;
                        }
                    }

                    @Override
                    public Long a(String str, Long l) {
                        try {
                            return Long.valueOf(b(str));
                        } catch (NumberFormatException e) {
                            return l;
                        }
                    }

                    @Override
                    public String a(String str, String str2) {
                        String value = b(str);
                        return value == null ? str2 : value;
                    }
                };
            }
        }
    }

    static {
        f = "com.google.android.providers.gsf.permission.READ_GSERVICES";
        c = new Object();
        e = 0;
        d = null;
    }

    protected nx(String key, T defaultValue) {
        this.g = null;
        this.a = key;
        this.b = defaultValue;
    }

    public static nx<Integer> a(String name, Integer defaultVal) {
        return new nx<Integer>(name, defaultVal) {
            @Override
            protected Integer a(String key) {
                return b(key);
            }

            protected Integer b(String key) {
                // The key argument is not used; this.a and this.b are passed, so the result always
                // concerns the key given at construction.
                return d.a(this.a, (Integer) this.b);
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
                return d.a(this.a, (Long) this.b);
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
                return d.a(this.a, (String) this.b);
            }
        };
    }

    /**
     * A SecurityException on the first read triggers one retry with the calling identity cleared;
     * a second SecurityException propagates to the caller.
     */
    public final T a() {
        try {
            return a(this.a);
        } catch (SecurityException e) {
            // retry with the calling identity cleared
            long callingIdentity = Binder.clearCallingIdentity();
            try {
                T readValue = a(this.a);
                return readValue;
            } finally {
                // Restoring in finally keeps the caller's identity in place even when the retry
                // throws.
                Binder.restoreCallingIdentity(callingIdentity);
            }
        }
    }
}
