package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.netdisk.model.MagistoEditInfo;
import com.midenor.netdisk.model.NetdiskFile;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CloudServer;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cloud auto-edit: a theme, then its music, then the movie is ordered; the service wants paid credit. */
@RunWith(RobolectricTestRunner.class)
public class MagistoTest {
	private static CloudServer server;

	/**
	 * Runs once for the class, so the seeded themes and track stay on the server for every test.
	 */
	@BeforeClass
	public static void cloud() throws Exception {
		server = CloudServer.start();
		server.addAutoEditTheme(new JSONObject().put("id", 1).put("name", "Plain").put("info_txt", "as shot"));
		server.addAutoEditTheme(new JSONObject().put("id", 7).put("name", "Rush").put("info_txt", "fast cuts"));
		// The track is attached to theme 7 only, so it is listed only after "Rush" is chosen.
		server.addAutoEditTrack(7, new JSONObject().put("id", 71).put("name", "Drive").put("artist", "Band"));
	}

	@Test
	public void themeThenMusicThenTheMovieWhichWaitsForPaidCredit() throws Exception {
		// The nanoTime suffix gives each run a new account name on the shared server, so
		// registration does not meet an existing user.
		String user = "mia" + System.nanoTime();
		MediaTests.login(user);
		MediaTests.cloudFile("ride.mp4", new byte[4096]);
		// The controller answers on a callback; the queue receives the list, and waitFor idles the
		// main looper until it arrives.
		LinkedBlockingQueue<List<NetdiskFile>> files = new LinkedBlockingQueue<>();
		WelvirixApp.getInstance().getNetdiskController().findFileAllList(1, 20, (res, list, total) -> files.add(list));
		MediaTests.waitFor(() -> !files.isEmpty());
		MagistoEditInfo edit = new MagistoEditInfo();
		edit.getFileList().addAll(files.poll());
		// This extra key carries the edit info, and each later screen's intent is checked or
		// opened with the same key.
		Intent intent = new Intent().putExtra("EXTRA_MAGISTO_EDIT_INFO", edit);

		MagistoThemeActivity themes = MediaTests.open(MagistoThemeActivity.class, intent);
		GridView grid = (GridView) themes.findViewById(R.id.gridView);
		MediaTests.waitFor(() -> grid.getCount() == 1); // the service's first theme is not offered
		// Builds row 0, the "Rush" theme, straight from the adapter and clicks its play icon,
		// which starts the preview screen.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_play).performClick();
		// The shadow records started intents; this pops the latest one so it can be opened as the
		// next screen.
		Intent next = shadowOf(themes).getNextStartedActivity();
		MagistoThemePreviewActivity preview = MediaTests.open(MagistoThemePreviewActivity.class, next);
		assertEquals("fast cuts", ((TextView) preview.findViewById(R.id.tv_theme_description)).getText().toString());
		preview.findViewById(R.id.tv_select_theme).performClick();
		next = shadowOf(preview).getNextStartedActivity();
		assertEquals(MagistoTrackActivity.class.getName(), next.getComponent().getClassName());
		// The theme is read from the serialized extra, which is what the track screen receives.
		assertEquals("Rush", ((MagistoEditInfo) next.getSerializableExtra("EXTRA_MAGISTO_EDIT_INFO")).getThemeInfo().getName());

		MagistoTrackActivity tracks = MediaTests.open(MagistoTrackActivity.class, next);
		GridView trackGrid = (GridView) tracks.findViewById(R.id.gridView);
		MediaTests.waitFor(() -> trackGrid.getCount() == 2); // "no music", then the theme's track
		// Picks position 1, the "Drive" track, so the edit screen should show that track's name.
		trackGrid.performItemClick(null, 1, 0);
		next = shadowOf(tracks).getNextStartedActivity();
		assertEquals(MagistoVideoEditActivity.class.getName(), next.getComponent().getClassName());

		MagistoVideoEditActivity screen = MediaTests.open(MagistoVideoEditActivity.class, next);
		assertEquals("Drive", ((TextView) screen.findViewById(R.id.tv_music_name)).getText().toString());
		((EditText) screen.findViewById(R.id.et_movie_title)).setText("Weekend");
		screen.findViewById(R.id.rl_create).performClick();
		// The fresh user has no credit set, so ordering is answered with the insufficient-credit
		// message.
		assertEquals(screen.getString(R.string.credit_is_insufficient), answer());
		// After giving one credit, the screen is opened again from the same intent as a new
		// instance whose title field has not been filled in.
		server.setCredit(user, 1);
		screen = MediaTests.open(MagistoVideoEditActivity.class, next);
		screen.findViewById(R.id.rl_create).performClick(); // no title: the screen asks, "no thanks" goes on
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.magisto_title_missing_2), shadowOf(ask).getMessage().toString());
		// Cleared before the negative click so that answer() waits for the dialog the order
		// raises, not this title prompt.
		ShadowAlertDialog.reset();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(screen.getString(R.string.magisto_edit_success), answer());
	}

	/** The message the screen answers the order of the movie with. */
	private static String answer() {
		// waitFor fails the test if no dialog appears within ten seconds.
		MediaTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reset after reading so a later call waits for a newer dialog instead of returning this
		// one again.
		ShadowAlertDialog.reset();
		return shadowOf(dialog).getMessage().toString();
	}
}
