/*
 * Checks that opening the settings screen downloads a promotions list from the address in the
 * remote_settings string and shows each entry in the "promotions" category. It also stores a
 * next-download time, so a second opening within that time makes no request. A local HttpServer
 * bound to that address's host, port and path answers with fixed JSON and counts requests in
 * downloads. AsyncTasks run on the calling thread and idle(0) drains the main looper, so the
 * download and the list update finish inside open().
 */
package com.zendarel.common.promotion;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.sun.net.httpserver.HttpServer;
import com.zendarel.common.Strings;
import com.zendarel.common.utils.PreferenceStore;
import com.zendarel.gesturelockscreen.SettingsActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Promotions come from remote_settings, which points at this machine; the test serves them. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

  /**
   * The handler runs on the server's own thread rather than the test thread, hence an atomic
   * counter.
   */
  final AtomicInteger downloads = new AtomicInteger();
  HttpServer server;

  @Before
  public void runTasksAtOnce() {
    // With Runnable::run as executor, an AsyncTask's background work runs synchronously as soon as
    // the task is executed.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  @After
  public void stopServer() {
    // serverDownShowsNone never starts a server, so the field is still null there.
    if (server != null) {
      server.stop(0);
    }
  }

  void serve(String json) throws Exception {
    // The server must listen where the app will connect, so host, port and path all come from the
    // app's own string resource.
    Uri url = Uri.parse(app().getString(Strings.remote_settings));
    server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
    // Every request under this path is answered with 200 and the whole body, whatever its method
    // or query.
    server.createContext(url.getPath(), exchange -> {
      downloads.incrementAndGet();
      byte[] body = json.getBytes(StandardCharsets.UTF_8);
      // The length given is the byte count of the UTF-8 body; for this ASCII JSON it equals the
      // string length.
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  PreferenceCategory open() {
    // setup runs create, start and resume; idle(0) then runs what they posted to the main looper,
    // including applying the download result.
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    idle(0);
    return (PreferenceCategory) settings.findPreference("promotions");
  }

  @Test
  public void dueDownloadShowsPromotionsThenWaitsADay() throws Exception {
    // Two promotions, each expected to become one preference in list order.
    serve("{\"promotions\":[{\"name\":\"Clock\",\"message\":\"A fine clock\",\"url\":\"http://localhost/clock\"},"
        + "{\"name\":\"Notes\",\"message\":\"Take notes\",\"url\":\"http://localhost/notes\"}]}");
    PreferenceCategory promotions = open();
    assertEquals(1, downloads.get());
    assertEquals(2, promotions.getPreferenceCount());
    Preference first = promotions.getPreference(0);
    assertEquals("Clock", first.getTitle());
    assertEquals("A fine clock", first.getSummary());
    // A promotion opens its url through an ACTION_VIEW intent.
    assertEquals(Intent.ACTION_VIEW, first.getIntent().getAction());
    assertEquals("http://localhost/clock", first.getIntent().getDataString());
    long next = PreferenceStore.readLong(app(), "server_download_time", 0);
    // A next time at least 23 hours ahead leaves room for the time spent between storing it and
    // reading the clock here.
    assertTrue(next > System.currentTimeMillis() + 23 * 3600 * 1000L);

    // The second opening still lists both entries without a second request, so the list is kept
    // from the first download.
    promotions = open();
    assertEquals(1, downloads.get());
    assertEquals("Notes", promotions.getPreference(1).getTitle());
  }

  @Test
  public void serverDownShowsNone() {
    // With nothing listening, no promotions category is found and no next-download time is stored,
    // so readLong falls back to 0.
    assertNull(open());
    assertEquals(0, PreferenceStore.readLong(app(), "server_download_time", 0));
  }
}
