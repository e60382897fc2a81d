/*
 * Robolectric tests that check the manifest, resources and launcher activity fit together: the
 * app's label, icon and theme, the dev-server settings, every generated resource id, the raw file
 * headers, and the theme MainActivity starts with and the one it runs with.
 */
package com.sydenex.next;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Resources;
import android.util.TypedValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void manifestGivesTheAppItsIdentity() {
    var info = app.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void everyIdOfRResolvesAndFontsAreTrueType() throws Exception {
    for (var type : R.class.getDeclaredClasses()) {
      for (var field : type.getFields()) {
        int id = field.getInt(null);
        String name = "com_sydenex_next:" + type.getSimpleName() + "/" + field.getName();
        // R field names replace dots with underscores, so the real name is flattened before
        // comparing, e.g. "com.sydenex.next:style/Theme.App.SplashScreen" becomes
        // "com_sydenex_next:style/Theme_App_SplashScreen".
        assertEquals(name, res.getResourceName(id).replace('.', '_'));
        if (type == R.raw.class) {
          String head = new String(res.openRawResource(id).readNBytes(4));
          // R.raw.keep must begin with "<res"; every other raw file must start with the TrueType
          // version bytes 0x00010000.
          assertEquals(id == R.raw.keep ? "<res" : "\0\1\0\0", head);
        }
      }
    }
    // A nearby id that does not exist must throw, so the loop above cannot pass by every lookup
    // succeeding.
    assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(R.raw.keep + 20));
  }

  @Test
  public void launcherStartsMainActivityWhichRunsWithAppTheme() {
    var launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    var info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
    assertEquals(MainActivity.class.getName(), info.name);
    // The manifest starts the activity with the splash theme; setup() runs onCreate, which
    // switches to AppTheme before the checks below.
    assertEquals(R.style.Theme_App_SplashScreen, info.theme);
    var activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    // Pairs of theme attribute and expected resource, read two at a time.
    int[] themed = {android.R.attr.windowBackground, R.color.activityBackground, android.R.attr.colorPrimary,
        R.color.colorPrimary, android.R.attr.editTextBackground, R.drawable.rn_edit_text_material};
    var value = new TypedValue();
    for (int i = 0; i < themed.length; i += 2) {
      activity.getTheme().resolveAttribute(themed[i], value, true);
      assertEquals(themed[i + 1], value.resourceId);
    }
  }
}
