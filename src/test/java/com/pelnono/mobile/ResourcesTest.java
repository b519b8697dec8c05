/*
 * Checks under Robolectric that the app's packaged resources and manifest agree with the generated
 * R class: the manifest's label, icons and theme, every R id mapping back to its own type and name
 * and loading, the theme colour attributes, the dev-server address and the notification icon.
 * Every test reads through the shared Application and its Resources, set up again for each test
 * instance, so no test depends on another's order.
 */
package com.pelnono.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * These initializers run only after the Robolectric runner has built the application for the
   * test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void appStartsFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.pelnono.mobile", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdOfRResolvesToItsTypeAndNameAndLoads() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // R fields are static, so a null target reads them as ints.
        int id = field.getInt(null);
        String what = type.getSimpleName() + "/" + field.getName();
        assertEquals(what, "com.pelnono.mobile", res.getResourcePackageName(id));
        assertEquals(what, type.getSimpleName(), res.getResourceTypeName(id));
        // Dots in resource names become underscores in R fields, so the style
        // Theme.App.SplashScreen appears as Theme_App_SplashScreen.
        assertEquals(what, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        switch (type.getSimpleName()) {
          case "string": assertNotNull(res.getString(id)); break;
          case "integer": res.getInteger(id); break;
          case "color": res.getColor(id, null); break;
          case "style": res.newTheme().applyStyle(id, true); break;
          case "raw":
            try (InputStream in = res.openRawResource(id)) {
              assertNotNull(in);
            }
            break;
          // Every other type, such as mipmap and drawable, must load as a drawable.
          default: assertNotNull(what, res.getDrawable(id, null));
        }
      }
    }
  }

  @Test
  public void themesTakeTheAppColors() {
    int[] attrs = {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark, android.R.attr.windowBackground};
    // Results follow the order of attrs, so index 0 is colorPrimary, 1 is colorPrimaryDark and 2
    // is windowBackground; getResourceId returns 0 when the theme does not reference a resource.
    TypedArray appTheme = res.newTheme().obtainStyledAttributes(R.style.AppTheme, attrs);
    assertEquals(R.color.colorPrimary, appTheme.getResourceId(0, 0));
    assertEquals(R.color.colorPrimaryDark, appTheme.getResourceId(1, 0));
    TypedArray splash = res.newTheme().obtainStyledAttributes(R.style.Theme_App_SplashScreen, attrs);
    assertEquals(R.color.colorPrimary, splash.getResourceId(0, 0));
    assertEquals(R.color.splashscreen_background, splash.getResourceId(2, 0));
  }

  @Test
  public void devServerAddressPointsAtThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void notificationsTakeTheAppIconAndColor() {
    Notification notification = new Notification.Builder(app, "default").setSmallIcon(R.drawable.notification_icon)
        .setColor(res.getColor(R.color.notification_icon_color, null)).build();
    // Loading the small icon's drawable shows that the icon id resolves to something the
    // notification can draw.
    assertNotNull(notification.getSmallIcon().loadDrawable(app));
  }
}
