/*
 * Drives NetDiskController's friend, post, comment, message and file calls against the local
 * CloudServer that CloudTestBase provides. Each callback pushes what it receives into the shared
 * replies queue. next() and nextAll() then take the single result code or the packed array, and
 * the list helper checks that the code is 1 before it hands back the payload. A test that needs
 * several users registers and logs them in one after another, so each call runs as whoever logged
 * in last.
 */
package com.midenor.netdisk.ctrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.midenor.cloud.ctrl.CloudTestBase;
import com.midenor.dao.DataHelper;
import com.midenor.dao.MessageContentDao;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.netdisk.model.Post;
import com.midenor.netdisk.model.PostComment;
import com.midenor.netdisk.model.QiniuUploadInfo;
import com.midenor.netdisk.model.SnapshotInfo;
import com.welvirix.standin.CloudServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The community jobs of NetDiskController, sent through CloudController to the cloud stand-in. */
public class NetDiskControllerTest extends CloudTestBase {

	/**
	 * Rebuilt before each test on top of the base class's cloud controller, so it follows the
	 * session that controller currently holds.
	 */
	private NetDiskController netdisk;

	@Before
	public void newNetdisk() {
		netdisk = new NetDiskController(cloud);
	}

	/**
	 * reply is the array that a list callback packed as { res, list }. The unchecked cast trusts
	 * the caller's element type.
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> list(Object[] reply) {
		assertEquals(1, reply[0]);
		return (List<T>) reply[1];
	}

	@Test
	public void followAndUnfollow() throws Exception {
		String bea = unique("bea");
		// al logs in after bea, so the friend calls below run as al.
		int beaId = registerAndLogIn(bea, "pw");
		int alId = registerAndLogIn(unique("al"), "pw");
		netdisk.addFriend(beaId, res -> replies.add(res));
		assertEquals(1, next());

		netdisk.fetchMyFriendList(1, 20, (res, friends, total) -> replies.add(new Object[] { res, friends }));
		List<Friend> mine = list(nextAll());
		assertEquals(1, mine.size());
		assertEquals(beaId, mine.get(0).getId());
		// bea's follower list must show al, the user who followed her.
		netdisk.fetchFollowerList(beaId, 1, 20, (res, friends, total) -> replies.add(new Object[] { res, friends }));
		List<Friend> followers = list(nextAll());
		assertEquals(1, followers.size());
		assertEquals(alId, followers.get(0).getId());

		netdisk.removeFriend(beaId, res -> replies.add(res));
		assertEquals(1, next());
		netdisk.fetchMyFriendList(1, 20, (res, friends, total) -> replies.add(new Object[] { res, friends }));
		assertEquals(1, this.<Friend>list(nextAll()).size()); // the cached list comes first, then the server's
		assertTrue(list(nextAll()).isEmpty());
	}

	@Test
	public void aFriendListRefusedForWantOfALoginReachesItsListener() throws Exception {
		netdisk.fetchMyFriendList(1, 20, (res, friends, total) -> replies.add(new Object[] { res, friends }));
		// No one is logged in, so the server's refusal code must reach the listener in place of a
		// list.
		assertEquals(CloudServer.NOT_LOGGED_IN, nextAll()[0]);
	}

	@Test
	public void postCommentAndItsMessage() throws Exception {
		String writer = unique("wes");
		registerAndLogIn(writer, "pw");
		String title = unique("sunrise");
		// Only res and the new post id are packed; the bonus value is ignored.
		netdisk.createFilePost(title, "from the hill", 1, 1, -1, null, null, (res, id, bonus) -> replies.add(new Object[] { res, id }));
		Object[] created = nextAll();
		assertEquals(1, created[0]);
		int postId = (Integer) created[1];

		// A new controller and a new netdisk, with the username set to anonymous, list the
		// published post as a guest, not as its writer.
		newController();
		newNetdisk();
		cloud.getLoginInfo().setUsername("anonymous");
		netdisk.fetchPublishedPostList(-1, -1, title, 1, 10, (res, posts, total) -> replies.add(new Object[] { res, posts }));
		List<Post> posts = list(nextAll());
		assertEquals(1, posts.size());
		assertEquals(title, posts.get(0).getTitle());

		String reader = unique("rey");
		registerAndLogIn(reader, "pw");
		netdisk.createPostComment(postId, "", "lovely light", 0, (res, commentId) -> replies.add(res));
		assertEquals(1, next());
		netdisk.fetchPostCommentList("" + postId, 1, 30, (res, comments, total) -> replies.add(new Object[] { res, comments }));
		List<PostComment> comments = list(nextAll());
		assertEquals(1, comments.size());
		assertEquals("lovely light", comments.get(0).getContent());

		// Switching back to the writer lets the comment arrive as a message the writer received.
		logIn(writer, "pw");
		// Asks for TYPE_COMMENT messages, page 1, up to 30 per page.
		netdisk.advanceFetchReceivedMessageList(0, "<=", -1, NetdiskMsg.TYPE_COMMENT, 1, 30,
				(res, msgs, total) -> replies.add(new Object[] { res, msgs }));
		List<NetdiskMsg> msgs = list(nextAll());
		String account = "" + cloud.getLoginInfo().getUserId();
		// The messages go through the local MessageContentDao stored under the account's user id,
		// so these checks read the local copy, not the reply.
		MessageContentDao stored = new MessageContentDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DataHelper.class));
		stored.insertMsgList(msgs, account);
		msgs = stored.getNetdiskMsg(account, NetdiskMsg.TYPE_COMMENT, 0, 30);
		assertEquals(1, msgs.size());
		assertEquals(NetdiskMsg.MESSAGE_TYPE_SOCIAL_POST_IS_COMMENTED, msgs.get(0).getType());
		assertEquals(reader, msgs.get(0).getContent().getCommenterName());
		// A state of 0 means unread, which the unread query below confirms.
		assertEquals(0, msgs.get(0).getState());
		assertEquals(msgs.get(0).getId(), stored.getMaxMsgId(account));

		assertEquals(1, stored.getAllUnReadNetdiskMsg(account, true).size());
		// Marking a message read on the server does not change the local copy, so the test sets
		// flag_read and updates the stored row by hand.
		netdisk.markMessageAsRead(new int[] { msgs.get(0).getId() }, res -> replies.add(res));
		assertEquals(1, next());
		msgs.get(0).setState(NetdiskMsg.flag_read);
		stored.updateNetdiskMsg(msgs.get(0));
		assertTrue(stored.getAllUnReadNetdiskMsg(account, true).isEmpty());
		netdisk.advanceFetchReceivedMessageList(0, "<=", -1, NetdiskMsg.TYPE_COMMENT, 1, 30,
				(res, m, total) -> replies.add(new Object[] { res, m }));
		// Fetched again from the server, the message now comes back with state 1.
		assertEquals(1, this.<NetdiskMsg>list(nextAll()).get(0).getState());
	}

	@Test
	public void uploadedFileIsListedAndItsSnapshotServed() throws Exception {
		registerAndLogIn(unique("fay"), "pw");
		byte[] video = "the bytes of a ride".getBytes("UTF-8");
		// Asks for upload parameters sized to the exact byte count of the video, with null for the
		// second argument.
		netdisk.buildNativeUploadParameters(video.length, null, (res, info) -> replies.add(new Object[] { res, info }));
		Object[] params = nextAll();
		assertEquals(1, params[0]);
		QiniuUploadInfo upload = (QiniuUploadInfo) params[1];
		HttpURLConnection put = (HttpURLConnection) new URL(upload.getUploadUrl()).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		put.getOutputStream().write(video);
		// The server must answer the PUT of the raw bytes with 201 before the upload session can
		// be saved.
		assertEquals(201, put.getResponseCode());
		// Saves the uploaded session under the name "ride.mp4", and the test expects the server to
		// classify it as KIND_VIDEO.
		netdisk.saveFile("0", upload.getUploadSessionId(), "ride.mp4", (res, id, type) -> replies.add(new Object[] { res, id, type }));
		Object[] saved = nextAll();
		assertEquals(1, saved[0]);
		assertEquals(NetDiskController.KIND_VIDEO, saved[2]);

		netdisk.findFileAllList(1, 20, (res, files, total) -> replies.add(new Object[] { res, files }));
		assertEquals("ride.mp4", this.<NetdiskFile>list(nextAll()).get(0).getFullName());
		// The overload without a page size must list the same file first.
		netdisk.findFileAllList(1, (res, files, total) -> replies.add(new Object[] { res, files }));
		assertEquals("ride.mp4", this.<NetdiskFile>list(nextAll()).get(0).getFullName());
		netdisk.findVideoSnapshotInfo2("" + saved[1], 5, (res, info) -> replies.add(new Object[] { res, info }));
		Object[] snapshot = nextAll();
		assertEquals(1, snapshot[0]);
		String url = ((SnapshotInfo) snapshot[1]).getDownloadUrl();
		assertTrue(url, url.startsWith("http://" + server.address() + "/netdisk/"));
		// The snapshot URL must serve exactly the bytes that were uploaded.
		assertArrayEquals(video, new URL(url).openStream().readAllBytes());
	}
}
