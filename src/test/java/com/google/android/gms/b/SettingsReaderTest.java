/*
 * Tests settings lookups through nx against a stub provider whose rows pair a key with a string
 * value. The cases are: no provider at all, stored values, missing or unparsable values, and the
 * stub's two refusal settings.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import devicestubs.GservicesProvider;
import devicestubs.ShadowIdentityBinder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdentityBinder.class)
public class SettingsReaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setReader() {
        nx.a(context);
    }

    /**
     * Registers the stub first, then inserts one row per key and value pair, so arguments must
     * come in pairs. ("a", "1", "b", "2") stores two rows, and an odd count throws on the missing
     * value.
     */
    private GservicesProvider provider(String... keysAndValues) {
        GservicesProvider provider = Robolectric.setupContentProvider(GservicesProvider.class, "com.google.android.gsf.gservices");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put("key", keysAndValues[i]);
            row.put("value", keysAndValues[i + 1]);
            context.getContentResolver().insert(Uri.parse("content://com.google.android.gsf.gservices"), row);
        }
        return provider;
    }

    @Test
    public void withoutProviderReadsDefaults() {
        assertEquals(Integer.valueOf(5), nx.a("some_int", 5).a());
        assertEquals(Long.valueOf(6L), nx.a("some_long", 6L).a());
        assertEquals("x", nx.a("some_string", "x").a());
    }

    @Test
    public void readsStoredValuesElseDefaults() {
        provider("some_int", "7", "some_long", "8", "some_string", "y", "bad_int", "seven");
        assertEquals(Integer.valueOf(7), nx.a("some_int", 5).a());
        assertEquals(Long.valueOf(8L), nx.a("some_long", 6L).a());
        assertEquals("y", nx.a("some_string", "x").a());
        // "seven" cannot be read as an integer, so the default 5 is expected, just as for the key
        // that has no row.
        assertEquals(Integer.valueOf(5), nx.a("bad_int", 5).a());
        assertEquals("x", nx.a("missing", "x").a());
    }

    @Test
    public void refusedCallerRetriesWithIdentityCleared() {
        provider("some_int", "7").refuseOthers = true;
        // Sets the calling uid one above this process's own uid, so the stub sees another caller.
        // The last assertion expects that uid to still be in place after the read.
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        assertEquals(Integer.valueOf(7), nx.a("some_int", 5).a());
        assertEquals(Process.myUid() + 1, Binder.getCallingUid());
    }

    @Test
    public void secondRefusalReachesCaller() {
        provider("some_int", "7").refuseAll = true;
        // fail() throws an AssertionError, which this catch does not take, so the test passes only
        // if the read throws SecurityException.
        try {
            nx.a("some_int", 5).a();
            fail();
        } catch (SecurityException expected) {
        }
    }
}
