/*
 * Exercises PreferenceStore against PreferenceProvider through the content resolver. Written long
 * and string values read back, and deleting a key makes reads return the caller's default again. A
 * type segment the provider does not handle is refused for both update and query. Rows are
 * addressed by buildUri from "mpref", a key and a type.
 */
package com.zendarel.common.utils;

import static com.zendarel.gesturelockscreen.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values behind PreferenceProvider's content URIs, as PreferenceStore reads and writes them. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceProviderTest {

  @Test
  public void longAndStringValuesRoundTripAndDelete() {
    assertEquals(7, PreferenceStore.readLong(app(), "count", 7));
    PreferenceStore.writeLong(app(), "count", 42);
    assertEquals(42, PreferenceStore.readLong(app(), "count", 7));
    PreferenceStore.writeString(app(), "text", "hello");
    assertEquals("hello", PreferenceStore.readString(app(), "text", null));

    // The first delete removes one row and a second removes zero; in between, the read falls back
    // to the default 7.
    assertEquals(1, app().getContentResolver().delete(PreferenceProvider.buildUri(app(), "mpref", "count", "long"), null, null));
    assertEquals(7, PreferenceStore.readLong(app(), "count", 7));
    assertEquals(0, app().getContentResolver().delete(PreferenceProvider.buildUri(app(), "mpref", "count", "long"), null, null));
  }

  @Test
  public void unknownTypeIsNeitherReadNorWritten() {
    ContentValues values = new ContentValues();
    values.put("value", 1);
    // An "int" URI updates no rows, and querying it returns null even after a long was written
    // under the same key.
    assertEquals(0, app().getContentResolver().update(PreferenceProvider.buildUri(app(), "mpref", "flag", "int"), values, null, null));
    PreferenceStore.writeLong(app(), "flag", 1);
    assertNull(app().getContentResolver().query(PreferenceProvider.buildUri(app(), "mpref", "flag", "int"), null, null, null, null));
  }
}
