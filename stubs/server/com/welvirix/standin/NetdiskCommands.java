/*
 * Stand-in for the legacy cloud server's netdisk and community commands, the "cmd"/"cmdparas"
 * calls that com.midenor.netdisk.ctrl.NetDiskController sends through CloudController's
 * netdisk/sendcmd (signed) and public/sendcmd (anonymous). Part of CloudServer: files, posts,
 * comments, friends and follows, messages, challenges, points, what users did (from which their
 * figures and ranks are counted) and what the operator published are kept here in memory. List commands
 * take the app's query form (currentPage, limit, advSearch [field, value, op], sortList, searchKey)
 * and answer {"totalRecords":n,"list":[...]}.
 */
package com.welvirix.standin;

import static com.welvirix.standin.CloudServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvirix.standin.CloudServer.Account;
import com.welvirix.standin.CloudServer.Fail;

class NetdiskCommands {

	static final int TYPE_VIDEO = 2, TYPE_PHOTO = 6, TYPE_AUDIO = 3, TYPE_CHANNEL = 100, CATEGORY_LIVE = 701;
	private static final int MSG_POST_COMMENTED = 201, MSG_COMMENT_REPLIED = 202, MSG_ADDED_TO_FAVOURITE = 203,
			MSG_ADDED_AS_FRIEND = 204, MSG_SPECIAL_FRIEND_POSTED = 205,
			MSG_PK_INVITATION = 208, MSG_PK_ACCEPTED = 209, MSG_PK_REJECTED = 210;
	static final int MSG_SYSTEM = -1;
	private static final long QUOTA = 10L << 30;

	private final CloudServer server;
	private final List<JSONObject> files = new ArrayList<>(), posts = new ArrayList<>(),
			comments = new ArrayList<>(), messages = new ArrayList<>(), pkEvents = new ArrayList<>();
	private final Map<String, JSONObject> pendingUploads = new HashMap<>();
	/** follower id -> followed id -> isSpecial */
	private final Map<Integer, Map<Integer, Integer>> follows = new HashMap<>();
	private final Map<Integer, Set<Long>> favourites = new HashMap<>();
	/** The auto-edit catalogue: themes, and the tracks offered with each theme id. */
	final JSONArray themes = new JSONArray();
	final Map<Integer, JSONArray> tracks = new HashMap<>();
	/** What the operator published: portal items, system notices, each special column's post ids. */
	final List<JSONObject> portal = new ArrayList<>(), notices = new ArrayList<>();
	final Map<Integer, List<Long>> columns = new HashMap<>();
	/** The point transactions of all users ({userId, type, pointValue, createTimeInTimeStamp}). */
	final List<JSONObject> points = new ArrayList<>();
	/** Each post of a user and what the user's posts and profile got: one {kind, userId, time} each, kinds as in KINDS. */
	private final List<JSONObject> events = new ArrayList<>();
	private static final List<String> KINDS = List.of("post", "view", "comment", "follow", "favourite", "vote");

	NetdiskCommands(CloudServer server) {
		this.server = server;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}

	private static Account login(Account me) throws Fail {
		if (me == null)
			throw new Fail(CloudServer.NOT_LOGGED_IN, "not logged in");
		return me;
	}

	/** The bytes of /file/{file id} or of /cover/{post id}, the file the post shows; null if none. */
	synchronized byte[] fileBytes(String path) {
		String id = path.substring(path.lastIndexOf('/') + 1);
		if (path.contains("/cover/"))
			for (JSONObject p : posts)
				if (p.optString("id").equals(id))
					id = p.optString("attachedObjectReferenceId");
		for (JSONObject f : files)
			if (f.optString("id").equals(id))
				return server.uploads.get(f.optString("uploadSessionID"));
		return null;
	}

	private String fileUrl(Object id) {
		return "http://" + server.address() + "/netdisk/file/" + id;
	}

	private Map<Integer, Integer> followed(int id) {
		return follows.computeIfAbsent(id, k -> new HashMap<>());
	}

	private int followersOf(int id) {
		int n = 0;
		for (Map<Integer, Integer> f : follows.values())
			if (f.containsKey(id))
				n++;
		return n;
	}

	void message(int to, int type, JSONObject content) throws JSONException {
		long now = System.currentTimeMillis();
		messages.add(obj("id", server.newId(), "receiverId", to, "state", 0, "type", type, "content",
				content.toString(), "dateTime", time(now), "createTime", now, "senderAvatarUrl", "",
				"receiverIdList", new JSONArray().put(to), "receiverNameList",
				new JSONArray().put(server.accounts.get(to).username), "message", obj("type", type)));
	}

	// ---- the app's query form

	private static Object value(JSONObject row, String path) {
		Object v = row.opt(path);
		if (v == null && path.contains(".")) {
			JSONObject o = row.optJSONObject(path.substring(0, path.indexOf('.')));
			v = o != null ? value(o, path.substring(path.indexOf('.') + 1)) : row.opt(path.substring(path.lastIndexOf('.') + 1));
		}
		return v;
	}

	private static int compare(Object a, Object b) {
		try {
			return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(String.valueOf(b)));
		} catch (NumberFormatException e) {
			return String.valueOf(a).compareTo(String.valueOf(b));
		}
	}

	private static boolean matches(JSONObject row, JSONArray term) throws JSONException {
		if (term.length() == 1 && term.get(0) instanceof JSONArray)
			return all(row, term.getJSONArray(0));
		String op = term.optString(2, "=");
		if (term.get(1) instanceof JSONArray && !op.equals("in")) {
			JSONArray group = term.getJSONArray(1);
			for (int i = 0; i < group.length(); i++)
				if (matches(row, group.getJSONArray(i)) == op.equals("or"))
					return op.equals("or");
			return !op.equals("or");
		}
		Object v = value(row, term.getString(0)), want = term.get(1);
		if (op.equals("in")) {
			for (int i = 0; i < ((JSONArray) want).length(); i++)
				if (v != null && compare(v, ((JSONArray) want).get(i)) == 0)
					return true;
			return false;
		}
		if (v == null)
			return op.equals("!=");
		int c = compare(v, want);
		switch (op) {
		case "!=": return c != 0;
		case ">": return c > 0;
		case ">=": return c >= 0;
		case "<": return c < 0;
		case "<=": return c <= 0;
		case "like": return String.valueOf(v).contains(String.valueOf(want));
		default: return c == 0;
		}
	}

	private static boolean all(JSONObject row, JSONArray terms) throws JSONException {
		for (int i = 0; terms != null && i < terms.length(); i++)
			if (!matches(row, terms.getJSONArray(i)))
				return false;
		return true;
	}

	/** Filters, sorts and pages the rows as the query asks. */
	private static JSONObject page(List<JSONObject> rows, JSONObject q) throws JSONException {
		List<JSONObject> hit = new ArrayList<>();
		String key = q.optString("searchKey", "").toLowerCase(Locale.US);
		for (JSONObject row : rows) {
			boolean found = key.isEmpty();
			for (String f : new String[] { "title", "content", "userName", "nickname", "fullName" })
				found |= row.optString(f).toLowerCase(Locale.US).contains(key) && row.has(f);
			if (found && all(row, q.optJSONArray("advSearch")))
				hit.add(row);
		}
		JSONArray sorts = q.optJSONArray("sortList");
		for (int i = sorts == null ? -1 : sorts.length() - 1; i >= 0; i--) {
			String field = sorts.getJSONObject(i).getString("sort");
			boolean desc = "desc".equals(sorts.getJSONObject(i).optString("order"));
			hit.sort((a, b) -> (desc ? -1 : 1) * compare(value(a, field), value(b, field)));
		}
		int limit = q.optInt("limit", 1000), from = Math.max(0, (q.optInt("currentPage", 1) - 1) * limit);
		JSONArray list = new JSONArray();
		for (int i = from; i < hit.size() && i < from + limit; i++)
			list.put(hit.get(i));
		return obj("totalRecords", hit.size(), "list", list);
	}

	private static List<JSONObject> mine(List<JSONObject> rows, String field, int id) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject row : rows)
			if (row.optInt(field) == id)
				r.add(row);
		return r;
	}

	// ---- what the lists show

	private JSONObject friend(Account a, Account viewer) throws JSONException {
		int postCount = 0;
		String last = "";
		for (JSONObject p : posts)
			if (p.optInt("writerId") == a.id) {
				postCount++;
				last = p.optString("content");
			}
		Integer special = viewer == null ? null : followed(viewer.id).get(a.id);
		Calendar month = Calendar.getInstance();
		month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
		month.set(Calendar.MILLISECOND, 0);
		Map<Integer, int[]> all = figures(0);
		int[] mine = figures(month.getTimeInMillis()).getOrDefault(a.id, new int[KINDS.size()]);
		int rating = rating(all.get(a.id)), position = 1;
		for (Account b : server.accounts.values())
			if (rating(all.get(b.id)) > rating || rating(all.get(b.id)) == rating && b.id < a.id)
				position++;
		return obj("id", a.id, "userName", a.username, "username", a.username, "nickname", a.nickname,
				"avatarPicHash", a.avatarUrl, "followersCount", followersOf(a.id), "friendsCount",
				followed(a.id).size(), "postCount", postCount, "lastPostContent", last, "isSpecial",
				special == null ? 0 : special, "isMyFriend", special != null, "totalRating", rating,
				"monthlyRating", rating(mine), "position", position, "monthlyPostCount", mine[0],
				"monthlyPostGotViewedCount", mine[1], "monthlyPostGotCommentedCount", mine[2],
				"monthlyGotFollowedCount", mine[3], "monthlyPostGotFavouredCount", mine[4],
				"monthlyPostGotPositiveVotedCount", mine[5], "createTimeInTimeStamp", a.createTime, "createTime",
				a.createTime);
	}

	private void event(String kind, int userId) throws JSONException {
		events.add(obj("kind", kind, "userId", userId, "time", System.currentTimeMillis()));
	}

	/** Each user's counts of KINDS since this time. */
	private Map<Integer, int[]> figures(long since) {
		Map<Integer, int[]> r = new HashMap<>();
		for (JSONObject e : events)
			if (e.optLong("time") >= since)
				r.computeIfAbsent(e.optInt("userId"), k -> new int[KINDS.size()])[KINDS.indexOf(e.optString("kind"))]++;
		return r;
	}

	/** A user's rating: all that the user's posts and profile got, one point each. */
	private static int rating(int[] figures) {
		int sum = 0;
		for (int i = 0; figures != null && i < figures.length; i++)
			sum += figures[i];
		return sum;
	}

	private int pointSum(int userId) {
		int sum = 0;
		for (JSONObject t : mine(points, "userId", userId))
			sum += t.optInt("pointValue");
		return sum;
	}

	private JSONObject post(JSONObject p, Account viewer) throws JSONException {
		Account w = server.accounts.get(p.getInt("writerId"));
		JSONObject r = new JSONObject(p.toString());
		int count = 0;
		for (JSONObject c : comments)
			if (c.optLong("postId") == p.getLong("id"))
				count++;
		int favs = 0;
		for (Set<Long> f : favourites.values())
			if (f.contains(p.getLong("id")))
				favs++;
		r.put("commentCount", count);
		r.put("favouriteCount", favs);
		r.put("writerUsername", w.username);
		r.put("writerAvatarPicHash", w.avatarUrl);
		r.put("writerAvatarPicUrl", w.avatarUrl);
		r.put("writerFollowersCount", followersOf(w.id));
		r.put("isWriterMyFriend", viewer != null && followed(viewer.id).containsKey(w.id));
		r.put("writer", obj("id", w.id, "username", w.username));
		return r;
	}

	private JSONObject postById(long id) throws Fail {
		for (JSONObject p : posts)
			if (p.optLong("id") == id)
				return p;
		throw new Fail(CloudServer.MISSING, "no such post");
	}

	private JSONObject posts(List<JSONObject> rows, JSONObject q, Account viewer) throws JSONException {
		JSONObject r = page(rows, q);
		JSONArray list = r.getJSONArray("list"), shown = new JSONArray();
		for (int i = 0; i < list.length(); i++)
			shown.put(post(list.getJSONObject(i), viewer));
		r.put("list", shown);
		return r;
	}

	private JSONObject users(List<Account> who, JSONObject q, Account viewer) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (Account a : who)
			rows.add(friend(a, viewer));
		return page(rows, q);
	}

	private JSONObject pk(JSONObject e) throws JSONException {
		JSONObject r = new JSONObject(e.toString());
		Account i = server.accounts.get(e.getInt("initiatorUserId")), t = server.accounts.get(e.getInt("targetUserId"));
		r.put("initiator", friend(i, null));
		r.put("target", friend(t, null));
		r.put("initiatorUserCurrentPoint", pointSum(i.id));
		r.put("targetUserCurrentPoint", pointSum(t.id));
		return r;
	}

	private JSONObject pkById(long id, Account me) throws Fail {
		for (JSONObject e : pkEvents)
			if (e.optLong("id") == id && (me == null || e.optInt("targetUserId") == me.id || e.optInt("initiatorUserId") == me.id))
				return e;
		throw new Fail(CloudServer.MISSING, "no such challenge");
	}

	/** A user's files of one type. */
	synchronized JSONArray files(Account me, int type) {
		JSONArray list = new JSONArray();
		for (JSONObject f : mine(files, "ownerId", me.id))
			if (f.optInt("type") == type)
				list.put(f);
		return list;
	}

	/** A new file of the user in the folder pId: what the upload session holds, under this name. */
	synchronized JSONObject addFile(Account me, String name, String session, String pId) throws JSONException {
		long now = System.currentTimeMillis();
		String lower = name.toLowerCase(Locale.US);
		int type = lower.matches(".*\\.(jpg|jpeg|png|gif)") ? TYPE_PHOTO
				: lower.matches(".*\\.(mp3|aac|wav|m4a)") ? TYPE_AUDIO : TYPE_VIDEO;
		int id = server.newId(), dot = name.lastIndexOf('.');
		JSONObject f = obj("id", id, "ownerId", me.id, "pId", pId, "fullName", name, "name",
				dot > 0 ? name.substring(0, dot) : name, "ext", dot > 0 ? name.substring(dot + 1) : "", "type",
				type, "fullSize", server.uploads.get(session).length, "status", 1, "createTime", now,
				"createTimeStr", time(now), "modifyTimeStr", time(now), "uploadSessionID", session,
				"downloadUrl", fileUrl(id), "thumbnailUrl", fileUrl(id));
		files.add(f);
		return f;
	}

	/** A new post of the user; fileId attaches one of the user's files. */
	synchronized JSONObject addPost(Account me, JSONObject q) throws JSONException {
		long now = System.currentTimeMillis();
		JSONArray cats = q.optJSONArray("categories");
		if (cats == null)
			cats = new JSONArray().put(q.optInt("categoryId", 0));
		JSONArray tags = new JSONArray();
		for (int i = 0; i < cats.length(); i++)
			tags.put(obj("id", cats.getInt(i)));
		JSONObject p = obj("id", server.newId(), "writerId", me.id, "title", q.optString("title"), "content",
				q.optString("content"), "categoryId", cats.optInt(0), "categories", tags, "isPublish",
				q.optInt("isPublish", 1), "status", 1, "attachedObjectType", q.optInt("attachedObjectType", 0),
				"createTime", now, "strCreateTime", time(now), "positiveVotes", 0, "viewCount", 0);
		if (q.has("fileId")) {
			for (JSONObject f : mine(files, "ownerId", me.id))
				if (f.getInt("id") == q.getInt("fileId")) {
					p.put("attachedObjectType", f.getInt("type"));
					p.put("coverImageUrl", f.getString("downloadUrl"));
				}
			p.put("attachedObjectReferenceId", q.getInt("fileId"));
		}
		posts.add(p);
		event("post", me.id);
		for (Map.Entry<Integer, Map<Integer, Integer>> f : follows.entrySet())
			if (Integer.valueOf(1).equals(f.getValue().get(me.id)))
				message(f.getKey(), MSG_SPECIAL_FRIEND_POSTED, obj("postWriterId", me.id, "postWriterName", me.username,
						"postId", p.getLong("id")));
		return p;
	}

	/**
	 * The post of a channel: while a camera connected to the channel runs this stream, the live post
	 * (category 701, channel {stream_id, RTMP}); with no stream (null), in the channel's category and
	 * with no stream_id.
	 */
	synchronized void follow(long postId, int channelCategory, String stream) throws JSONException {
		int category = stream == null ? channelCategory : CATEGORY_LIVE;
		for (JSONObject p : posts)
			if (p.getLong("id") == postId)
				p.put("categoryId", category).put("categories", new JSONArray().put(obj("id", category))).put("channel",
						stream == null ? new JSONObject() : obj("stream_id", stream, "RTMP", "rtmp://127.0.0.1/live/" + stream));
	}

	// ---- the commands

	synchronized Object run(Account me, String cmd, String paras) throws Fail, JSONException {
		JSONObject q = paras == null || !paras.trim().startsWith("{") ? new JSONObject() : new JSONObject(paras);
		Account viewer = me != null ? me : server.accounts.get(q.optInt("userIdToCheckKnownAsFriend", -1));
		long now = System.currentTimeMillis();
		switch (cmd) {
		// files
		case "uploadPutFile":
		case "buildNativeUploadParameters": {
			login(me);
			String session = server.randomHex(12);
			server.uploads.put(session, new byte[0]);
			pendingUploads.put(session, obj("ownerId", me.id, "size", q.optLong("size", q.optLong("totalLength"))));
			String url = "http://" + server.address() + "/upload/" + session;
			if (cmd.equals("uploadPutFile"))
				return obj("url", url, "uploadSessionID", session);
			return obj("uploadParameters", obj("uploadUrl", url, "uploadSessionId", session, "objectKey", "", "uploadToken", ""));
		}
		case "resumeUpload": {
			login(me);
			String session = q.getString("uploadSessionID");
			JSONObject u = pendingUploads.get(session);
			if (u == null || u.getInt("ownerId") != me.id)
				throw new Fail(CloudServer.MISSING, "no such upload");
			return obj("url", "http://" + server.address() + "/upload/" + session, "length",
					server.uploads.get(session).length, "totalLength", u.getLong("size"));
		}
		case "saveFile": {
			login(me);
			String session = q.getString("uploadSessionID");
			JSONObject u = pendingUploads.remove(session);
			if (u == null || u.getInt("ownerId") != me.id)
				throw new Fail(CloudServer.MISSING, "no such upload");
			JSONObject f = addFile(me, q.getString("fileName"), session, q.optString("pId", "0"));
			return obj("id", f.getInt("id"), "fileType", f.getInt("type"));
		}
		case "findVideoSnapshotInfo":
			for (JSONObject f : mine(files, "ownerId", login(me).id))
				if (f.getString("id").equals(q.optString("fileId")))
					return obj("downloadUrl", "/file/" + f.getInt("id"));
			throw new Fail(CloudServer.MISSING, "no such file");
		case "fetchFileViewList":
			return page(mine(files, "ownerId", login(me).id), q);
		case "removeFile": {
			login(me);
			JSONArray ids = q.getJSONArray("id");
			for (int i = 0; i < ids.length(); i++)
				for (JSONObject f : mine(files, "ownerId", me.id))
					if (f.getInt("id") == ids.getInt(i))
						files.remove(f);
			return null;
		}
		case "findUserQuota":
		case "findDiskInfo": {
			long used = 0;
			for (JSONObject f : mine(files, "ownerId", login(me).id))
				used += f.getLong("fullSize");
			return obj("totalUploadSpace", QUOTA, "usedUploadSpace", used);
		}

		// messages
		case "sendUserMessage": {
			login(me);
			JSONArray to = q.getJSONArray("receiverIdList");
			for (int i = 0; i < to.length(); i++)
				message(server.user(to.getString(i)).id, 101, obj("userId", me.id, "username", me.username, "subject",
						q.optString("subject"), "content", q.optString("content")));
			return null;
		}
		case "fetchReceivedMessageList":
			return page(mine(messages, "receiverId", login(me).id), q);
		case "fetchNotificationListByUser": // the operator's notices, to every user
			login(me);
			return page(notices, q);
		case "markMessageAsRead":
		case "deleteReceivedMessage": {
			JSONArray ids = q.getJSONArray("messageIdList");
			for (int i = 0; i < ids.length(); i++)
				for (JSONObject m : mine(messages, "receiverId", login(me).id))
					if (m.getInt("id") == ids.getInt(i)) {
						if (cmd.equals("markMessageAsRead"))
							m.put("state", 1);
						else
							messages.remove(m);
					}
			return null;
		}
		case "getNewReceivedMessageCount": {
			int n = 0;
			for (JSONObject m : mine(messages, "receiverId", login(me).id))
				n += m.getInt("state") == 0 ? 1 : 0;
			return obj("newMessageCount", n);
		}

		// profile
		case "queryUserInfo":
		case "queryPublicUserInfo": {
			Account a = cmd.equals("queryUserInfo") ? login(me) : server.user(q.optString("userId"));
			JSONObject r = new JSONObject(a.profile.toString());
			r.put("userId", a.id);
			r.put("username", a.username);
			r.put("email", a.email);
			r.put("mobileNumber", a.mobile);
			if (!r.has("nickname"))
				r.put("nickname", a.nickname);
			r.put("avatarUrl", a.avatarUrl);
			return r;
		}
		case "modifyUser":
			login(me);
			for (java.util.Iterator<String> k = q.keys(); k.hasNext();) {
				String key = k.next();
				me.profile.put(key, q.get(key));
			}
			me.nickname = q.optString("nickname", me.nickname);
			return null;
		case "setUsername":
			login(me);
			if (server.find(q.getString("username")) != null)
				throw new Fail(CloudServer.EXISTS, "username is taken");
			me.username = q.getString("username");
			return null;

		// posts
		case "createPost":
		case "createFilePost":
			return obj("id", addPost(login(me), q).getInt("id"), "addedBonusSpace", 0);
		case "removePost": {
			JSONArray ids = q.getJSONArray("postIdList");
			for (int i = 0; i < ids.length(); i++)
				for (JSONObject p : mine(posts, "writerId", login(me).id))
					if (p.getLong("id") == ids.getLong(i))
						posts.remove(p);
			return null;
		}
		case "fetchPublishedPostList":
		case "fetchTrendsPostList": {
			List<JSONObject> shown = new ArrayList<>();
			for (JSONObject p : posts)
				if (p.optInt("isPublish", 1) == 1)
					shown.add(p);
			return posts(shown, q, viewer);
		}
		case "fetchSpecialColumnPost": {
			List<JSONObject> shown = new ArrayList<>();
			for (long id : columns.getOrDefault(q.optInt("specialColumnId"), new ArrayList<>()))
				for (JSONObject p : posts)
					if (p.getLong("id") == id)
						shown.add(p);
			return posts(shown, q, viewer);
		}
		case "findPortalItemList": {
			JSONArray list = new JSONArray();
			for (JSONObject item : portal)
				if ((!q.has("groupId") || q.getInt("groupId") == item.optInt("groupId"))
						&& (!q.optBoolean("onlyShowWithThumbnail") || !item.optString("thumbnailUrl").isEmpty()))
					list.put(item);
			return obj("list", list);
		}
		case "fetchMyPostList":
			return posts(mine(posts, "writerId", login(me).id), q, me);
		case "fetchFriendPostList": {
			List<JSONObject> shown = new ArrayList<>();
			for (JSONObject p : posts)
				if (followed(login(me).id).containsKey(p.getInt("writerId")))
					shown.add(p);
			return posts(shown, q, me);
		}
		case "fetchFavouritePostList": {
			List<JSONObject> shown = new ArrayList<>();
			for (JSONObject p : posts)
				if (favourites.computeIfAbsent(login(me).id, k -> new HashSet<>()).contains(p.getLong("id")))
					shown.add(p);
			return posts(shown, q, me);
		}
		case "addPostToFavourite": {
			JSONObject p = postById(q.getLong("postId"));
			if (favourites.computeIfAbsent(login(me).id, k -> new HashSet<>()).add(p.getLong("id"))) {
				event("favourite", p.getInt("writerId"));
				if (p.getInt("writerId") != me.id)
					message(p.getInt("writerId"), MSG_ADDED_TO_FAVOURITE, obj("favouriteMarkerId", me.id,
							"favouriteMarkerName", me.username, "postId", p.getLong("id")));
			}
			return null;
		}
		case "removeFavouritePost":
			favourites.computeIfAbsent(login(me).id, k -> new HashSet<>()).remove(q.getJSONArray("postIdList").getLong(0));
			return null;
		case "addPostVote": {
			JSONObject p = postById(q.getLong("postId"));
			login(me);
			if (q.optInt("isPositive", 1) == 1) {
				p.put("positiveVotes", p.getInt("positiveVotes") + 1);
				event("vote", p.getInt("writerId"));
			}
			return obj("postVoteCount", p.getInt("positiveVotes"));
		}
		case "addPostViewCount": {
			JSONObject p = postById(q.getLong("postId"));
			p.put("viewCount", p.getInt("viewCount") + 1);
			event("view", p.getInt("writerId"));
			return obj("postViewCount", p.getInt("viewCount"));
		}

		// comments
		case "createPostComment":
		case "replyPostComment": {
			login(me);
			JSONObject replied = null;
			if (cmd.equals("replyPostComment"))
				for (JSONObject c : comments)
					if (c.getLong("id") == q.getLong("postCommentId"))
						replied = c;
			if (cmd.equals("replyPostComment") && replied == null)
				throw new Fail(CloudServer.MISSING, "no such comment");
			JSONObject p = postById(replied != null ? replied.getLong("postId") : q.getLong("postId"));
			int id = server.newId();
			comments.add(obj("id", id, "postId", p.getLong("id"), "writerId", me.id, "writerName", me.username,
					"writerAvatarPicUrl", me.avatarUrl, "title", q.optString("title"), "content",
					q.optString("content"), "playedTime", q.optLong("playedTime"), "createTime", now,
					"strCreateTime", time(now), "usernameToReplyTo",
					replied == null ? JSONObject.NULL : replied.getString("writerName")));
			event("comment", p.getInt("writerId"));
			if (replied != null && replied.getInt("writerId") != me.id)
				message(replied.getInt("writerId"), MSG_COMMENT_REPLIED, obj("replierId", me.id, "replierName",
						me.username, "postId", p.getLong("id"), "commentId", id));
			else if (p.getInt("writerId") != me.id)
				message(p.getInt("writerId"), MSG_POST_COMMENTED, obj("commenterId", me.id, "commenterName",
						me.username, "postId", p.getLong("id"), "commentId", id));
			return obj("id", id);
		}
		case "fetchPostCommentList": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : comments)
				if (c.getString("postId").equals(q.optString("postId")))
					rows.add(c);
			if (!q.has("sortList"))
				q.put("sortList", new JSONArray().put(obj("sort", "createTime", "order", "desc")));
			return page(rows, q);
		}
		case "removePostComment": {
			login(me);
			JSONArray ids = q.optJSONArray("postCommentId");
			if (ids == null)
				ids = new JSONArray().put(q.getLong("postCommentId"));
			for (int i = 0; i < ids.length(); i++)
				for (JSONObject c : new ArrayList<>(comments))
					if (c.getLong("id") == ids.getLong(i)
							&& (c.getInt("writerId") == me.id || postById(c.getLong("postId")).getInt("writerId") == me.id))
						comments.remove(c);
			return null;
		}

		// friends and follows
		case "addFriend":
		case "addFriendList": {
			login(me);
			JSONArray ids = q.has("friendIdList") ? q.getJSONArray("friendIdList") : new JSONArray().put(q.get("friendId"));
			for (int i = 0; i < ids.length(); i++) {
				Account a = server.user(ids.getString(i));
				if (a.id != me.id && followed(me.id).putIfAbsent(a.id, 0) == null) {
					event("follow", a.id);
					message(a.id, MSG_ADDED_AS_FRIEND, obj("userId", me.id, "username", me.username));
				}
			}
			return null;
		}
		case "removeFriend": {
			JSONArray ids = q.getJSONArray("friendIdList");
			for (int i = 0; i < ids.length(); i++)
				followed(login(me).id).remove(ids.getInt(i));
			return null;
		}
		case "modifyFriendIsSpecial":
			if (!followed(login(me).id).containsKey(q.getInt("friendId")))
				throw new Fail(CloudServer.MISSING, "not a friend");
			followed(me.id).put(q.getInt("friendId"), q.getInt("isSpecial"));
			return null;
		case "fetchMyFriendList":
		case "fetchFriendList":
		case "findFriendListOfFollower": {
			Account of = cmd.equals("fetchMyFriendList") ? login(me)
					: q.has("userId") ? server.user(q.getString("userId")) : null;
			List<Account> who = new ArrayList<>();
			for (Account a : server.accounts.values())
				if (of == null || followed(of.id).containsKey(a.id))
					who.add(a);
			return users(who, q, viewer);
		}
		case "fetchFollowerList": {
			Account of = server.user(q.getString("userId"));
			List<Account> who = new ArrayList<>();
			for (Account a : server.accounts.values())
				if (followed(a.id).containsKey(of.id))
					who.add(a);
			return users(who, q, viewer);
		}
		case "fetchUserList":
			return users(new ArrayList<>(server.accounts.values()), q, viewer);
		case "findTopUserList": // the ranking: every user by rating
			q.put("sortList", new JSONArray().put(obj("sort", "position", "order", "asc")));
			return users(new ArrayList<>(server.accounts.values()), q, viewer);
		case "findRecommandedUserList": {
			List<Account> who = new ArrayList<>();
			for (Account a : server.accounts.values())
				if (viewer == null || (a.id != viewer.id && !followed(viewer.id).containsKey(a.id)))
					who.add(a);
			q.put("sortList", new JSONArray().put(obj("sort", "followersCount", "order", "desc")));
			return users(who, q, viewer);
		}

		// challenges
		case "invitePK": {
			Account target = server.user(q.getString("targetUserId"));
			if (target.id == login(me).id)
				throw new Fail(CloudServer.MISSING, "no challenge to oneself");
			int id = server.newId();
			pkEvents.add(obj("id", id, "initiatorUserId", me.id, "targetUserId", target.id, "status", 0, "createTime", now,
					"strEndTime", time(now + 7 * 86400000L)));
			message(target.id, MSG_PK_INVITATION, obj("pkEventId", id, "initiatorUserId", me.id, "initiatorUsername",
					me.username, "targetUserId", target.id, "targetUsername", target.username));
			return obj("pkEventId", id);
		}
		case "acceptPK":
		case "rejectPK": {
			JSONObject e = pkById(q.getLong("pkEventId"), login(me));
			if (e.getInt("targetUserId") != me.id || e.getInt("status") != 0)
				throw new Fail(CloudServer.MISSING, "not an open challenge to you");
			boolean accept = cmd.equals("acceptPK");
			e.put("status", accept ? 1 : 2);
			message(e.getInt("initiatorUserId"), accept ? MSG_PK_ACCEPTED : MSG_PK_REJECTED, obj("pkEventId",
					e.getLong("id"), "initiatorUserId", e.getInt("initiatorUserId"), "targetUserId", me.id,
					"targetUsername", me.username));
			return null;
		}
		case "findPKEvent":
			return obj("pkEvent", pk(pkById(q.getLong("pkEventId"), login(me))));
		case "fetchPKEventList": {
			login(me);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject e : pkEvents)
				rows.add(pk(e));
			return page(rows, q);
		}

		// points, auto-editing, logs
		case "fetchPointTransactionList":
			return page(mine(points, "userId", login(me).id), q);
		case "findPointValueSum":
			return obj("pointValueSum", pointSum(login(me).id));
		case "findAutoEditThemeList":
			login(me);
			return obj("themes", themes);
		case "findAutoEditAudioList":
			login(me);
			return obj("tracks", tracks.getOrDefault(q.getInt("themeId"), new JSONArray()));
		case "queryAutoEditeCredit":
			return obj("credit", login(me).credit);
		case "autoEditVideoByUser":
			if (login(me).credit < 1)
				throw new Fail(CloudServer.NO_CREDIT, "credit is insufficient");
			me.credit--;
			return null;
		case "addUploadTask":
			login(me);
			return obj("taskId", server.newId());
		case "batchAddCommonClientLog":
		case "addPostVideoViewDurationLog":
			return null;

		// mobile numbers
		case "sendMobVerifyCodeSMS":
			server.issueCode(q.getString("mobileNumber"));
			return new JSONObject();
		case "verifyMobileNumberByMob": {
			String mobile = q.getString("mobileNumber");
			boolean ok = server.codeMatches(mobile, q.optString("verifyCode"));
			for (Account a : server.accounts.values())
				if (ok && mobile.equals(a.pendingMobile)) {
					a.mobile = mobile;
					a.pendingMobile = null;
				}
			return obj("isVerified", ok);
		}
		case "quickMobilePhoneRegisterByMob":
		case "resetPasswordByMobSMS": {
			String mobile = q.getString("mobileNumber");
			if (!server.codeMatches(mobile, q.optString("verifyCode")))
				throw new Fail(CloudServer.WRONG_CODE, "wrong verification code");
			Account a;
			if (cmd.equals("quickMobilePhoneRegisterByMob")) {
				a = server.register(null, null, mobile, q.getString("password"));
				a.username = a.nickname = mobile;
			} else {
				a = server.find(mobile);
				if (a == null)
					throw new Fail(CloudServer.NO_SUCH_USER, "no such user");
				a.password = q.getString("newPassword");
			}
			server.codes.remove(mobile);
			return obj("userId", a.id, "username", a.username);
		}

		// third-party sign-in is a service that is not rebuilt
		case "bindToUserByOAuth":
		case "loginByOAuth":
			throw new Fail(CloudServer.UNKNOWN, "third-party sign-in is not available");
		default:
			throw new Fail(CloudServer.UNKNOWN, "unknown command " + cmd);
		}
	}
}
