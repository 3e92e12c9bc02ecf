/*
 * Checks where PreferenceUtil's static calls store values, looking through the Robolectric app's
 * own preferences API and its data directory. Values go to the "user_info" preferences and are
 * written out to that file on disk, and a string set that is read back can be changed by the
 * caller without changing what is stored.
 */
package com.welvirix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void valuesGoToTheUserInfoFileOnDiskThatScreensAlsoOpenByName() throws Exception {
        PreferenceUtil.putBoolean("autologin", true);
        PreferenceUtil.putString("user", "ann@example.org");

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("autologin", false));
        // written through at once, so a new start of the app reads it back
        File file = new File(app.getDataDir(), "shared_prefs/user_info.xml");
        // Reading the raw XML proves the string reached the file itself, not just the in-memory
        // preferences that the assertion above reads through.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("ann@example.org"));
    }

    @Test
    public void aStringSetIsChangedAndStoredBackWithoutTouchingTheStoredOne() {
        // The last assertion needs this key to be empty at the start, so that the stored set ends
        // as exactly the one id "7".
        Set<String> ids = PreferenceUtil.getStringSet("has_accept_pkinvite_id");
        ids.add("7");
        PreferenceUtil.putStringSet("has_accept_pkinvite_id", ids);
        // This "8" goes into a set read afresh that is never put back; if the getter handed out
        // the stored set itself, the assertion below would see {"7", "8"} instead.
        PreferenceUtil.getStringSet("has_accept_pkinvite_id").add("8");

        assertEquals(Collections.singleton("7"), PreferenceUtil.getStringSet("has_accept_pkinvite_id"));
    }
}
