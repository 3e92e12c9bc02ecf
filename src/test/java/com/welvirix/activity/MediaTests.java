package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.QiniuUploadInfo;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.MediaStoreProvider;
import com.welvirix.util.PreferenceUtil;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the media screens' tests share: the cloud stand-in, a logged-in account, phone files, lists. */
final class MediaTests {
	static final String PASSWORD = "pw123456";

	private MediaTests() {
	}

	/** An empty media store for the phone's files. */
	static void mediaStore() {
		// A new provider on the media store's authority, so each test starts with no phone files
		// listed.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Registers the account and logs it in with the app's cloud controller. */
	static void login(String name) {
		CloudController cloud = WelvirixApp.getInstance().getCloudController();
		LinkedBlockingQueue<Integer> replies = new LinkedBlockingQueue<>();
		cloud.userRegister(name, name + "@example.com", PASSWORD, (result, info) -> replies.add(result));
		waitFor(() -> !replies.isEmpty());
		// Register must answer 1 before the login is tried.
		assertEquals(1, (int) replies.poll());
		cloud.userLogin(name, PASSWORD, (result, session) -> {
			PreferenceUtil.putString("LoginSesion", session); // as the login screen keeps it for the transfer service
			replies.add(result);
		});
		waitFor(() -> !replies.isEmpty());
		assertEquals(1, (int) replies.poll());
	}

	/** Puts these bytes into the user's cloud disk under this name, as an upload does. */
	static void cloudFile(String name, byte[] bytes) throws Exception {
		NetDiskController netdisk = WelvirixApp.getInstance().getNetdiskController();
		LinkedBlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
		// The same flow as an upload: parameters for this many bytes, a PUT of the bytes to the
		// given URL, then a save under the upload session.
		netdisk.buildNativeUploadParameters(bytes.length, null, (res, info) -> replies.add(new Object[] { res, info }));
		waitFor(() -> !replies.isEmpty());
		// Element 1 is the info; element 0 the result code.
		QiniuUploadInfo upload = (QiniuUploadInfo) replies.poll()[1];
		HttpURLConnection put = (HttpURLConnection) new URL(upload.getUploadUrl()).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		put.getOutputStream().write(bytes);
		assertEquals(201, put.getResponseCode());
		// The queue is empty again after the poll above, so the wait below sees only the save's
		// reply.
		netdisk.saveFile("0", upload.getUploadSessionId(), name, (res, id, type) -> replies.add(new Object[] { res }));
		waitFor(() -> !replies.isEmpty());
		// Folder "0" is where the file is saved; the save must answer 1.
		assertEquals(1, replies.poll()[0]);
	}

	/** A file of this size in a folder of the phone's storage, as the media scanner lists it. */
	static File phoneFile(String folder, String name, int size) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		// Only .mp4 and .mov go into the video table; every other name goes into the image table.
		boolean video = name.endsWith(".mp4") || name.endsWith(".mov");
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, f.getPath());
		row.put(MediaStore.MediaColumns.SIZE, size);
		// Seconds, as the media store keeps them: 123456 ms becomes 123.
		row.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
		RuntimeEnvironment.getApplication().getContentResolver().insert(video
				? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return f;
	}

	/** Starts the screen with this intent; the system lists it as the running task, as a phone does. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Set before setup(), which runs onResume, where BaseActivity reads the task list.
		OldCamTests.top(screen);
		// With no intent, a plain one naming the screen's class.
		return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
	}

	/** Runs the main looper until the condition holds (at most ten seconds). */
	static void waitFor(BooleanSupplier condition) {
		// Ten seconds of wall time; each round runs the main looper's queue, then sleeps 10 ms so
		// replies from other threads can be posted.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag; the loop still runs until the condition or the
				// deadline.
				Thread.currentThread().interrupt();
			}
		}
		// Checked once more after the deadline, so a condition met on the last round still passes.
		assertTrue("waited in vain", condition.getAsBoolean());
	}

	/** The first list in the view tree. */
	static ListView list(View view) {
		return OldCamTests.find(view, ListView.class);
	}

	/** Taps the first file of the grouped list. */
	static void tapFirstFile(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof GroupViewItem && ((GroupViewItem) adapter.getItem(i)).type == 2) {
				adapter.getView(i, null, list).findViewById(R.id.iv_iamge).performClick();
				return;
			}
		throw new AssertionError("no file listed");
	}

	/** The text of a TextView. */
	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text of the hint dialog in front. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null while no dialog has been shown; the dialog must have a tv_title view.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
	}

	/**
	 * The check boxes of the files that the list's rows on screen show (none while the list has no
	 * room for a row).
	 */
	static List<CheckBox> shownChoices(ListView list) {
		shadowOf(Looper.getMainLooper()).idle(); // the list lays out its rows
		List<CheckBox> boxes = new ArrayList<>();
		choices(list, boxes);
		return boxes;
	}

	private static void choices(View view, List<CheckBox> boxes) {
		// Hidden boxes are left out, and so is every box while the list shows no rows.
		if (view.getId() == R.id.iv_choice && view.isShown())
			boxes.add((CheckBox) view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			choices(((ViewGroup) view).getChildAt(i), boxes);
	}

	/** The files the grouped list shows, in order. */
	static List<Object> files(ListView list) {
		List<Object> files = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives an empty list, so waitFor can poll before the screen sets one.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof GroupViewItem)
				files.addAll(((GroupViewItem) adapter.getItem(i)).files);
		return files;
	}
}
