/*
 * Parses the text of a message into one flat set of fields covering every message kind, so a
 * caller reads only the fields its message type uses. The constructor tries once to parse the text
 * as JSON. It then reads each key through the helper with a per-field fallback, and it sets the
 * winner and loser only when their keys are present. Every field is written once in the
 * constructor and exposed through getters only.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a message. Which keys it has depends on the message type (a comment, a
 * challenge, a camera registration...); absent numbers read as 0, an absent postId as -1 and an
 * absent winner or loser as null. Text that is not JSON leaves everything absent.
 */
@SuppressWarnings("serial")
public class MessageContent extends JSONObjectHelper {
	private int status;
	private int userId;
	private String username;
	private long postId;
	private int postWriterId;
	private String postWriterName;
	private String fileName;
	private String remoteSiteName;
	private int commenterId;
	private String commenterName;
	private int replierId;
	private String replierName;
	private int favouriteMarkerId;
	private String favouriteMarkerName;
	private String cameraId;
	private String cameraName;
	private long registering_uid;
	private String registering_username;
	private int registered_uid;
	private String registered_username;
	private long pkEventId;
	private long initiatorUserId;
	private String initiatorUsername;
	private long targetUserId;
	private String targetUsername;
	/**
	 * Boxed so that null can mean the key was missing. Unboxing a null into a long throws
	 * NullPointerException, so callers must check for null before comparing.
	 */
	private Long winnerUserId;
	private Long loserUserId;

	public MessageContent(String text) {
		// Starts as null so that, if parsing fails, the reads below still run on a null object
		// instead of the constructor stopping.
		JSONObject json = null;
		try {
			json = new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			// Reached on a JSONException for malformed text, or on a NullPointerException for a
			// null text. The failure is only printed, which leaves json null.
			e.printStackTrace();
		}
		status = getInt(json, "status", 0);
		userId = getInt(json, "userId", 0);
		username = getString(json, "username");
		// The -1 fallback differs from every other numeric field here, so a check for a missing
		// post must compare against -1, not 0.
		postId = getLong(json, "postId", -1);
		postWriterId = getInt(json, "postWriterId", 0);
		postWriterName = getString(json, "postWriterName");
		fileName = getString(json, "fileName");
		remoteSiteName = getString(json, "remoteSiteName");
		commenterId = getInt(json, "commenterId", 0);
		commenterName = getString(json, "commenterName");
		replierId = getInt(json, "replierId", 0);
		replierName = getString(json, "replierName");
		favouriteMarkerId = getInt(json, "favouriteMarkerId", 0);
		favouriteMarkerName = getString(json, "favouriteMarkerName");
		cameraId = getString(json, "cameraId");
		cameraName = getString(json, "cameraName");
		registering_uid = getLong(json, "registering_uid", 0);
		registering_username = getString(json, "registering_username");
		registered_uid = getInt(json, "registered_uid", 0);
		registered_username = getString(json, "registered_username");
		pkEventId = getLong(json, "pkEventId", 0);
		initiatorUserId = getLong(json, "initiatorUserId", 0);
		initiatorUsername = getString(json, "initiatorUsername");
		targetUserId = getLong(json, "targetUserId", 0);
		targetUsername = getString(json, "targetUsername");
		// The json != null test keeps has() from being called on a null object after a failed
		// parse. Using the Long fields instead of a 0 fallback keeps a missing result apart from
		// an id of 0.
		if (json != null && json.has("winnerUserId"))
			winnerUserId = getLong(json, "winnerUserId", 0);
		if (json != null && json.has("loserUserId"))
			loserUserId = getLong(json, "loserUserId", 0);
	}

	public int getStatus() {
		return status;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public long getPostId() {
		return postId;
	}

	public int getPostWriterId() {
		return postWriterId;
	}

	public String getPostWriterName() {
		return postWriterName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getRemoteSiteName() {
		return remoteSiteName;
	}

	public int getCommenterId() {
		return commenterId;
	}

	public String getCommenterName() {
		return commenterName;
	}

	public int getReplierId() {
		return replierId;
	}

	public String getReplierName() {
		return replierName;
	}

	public int getFavouriteMarkerId() {
		return favouriteMarkerId;
	}

	public String getFavouriteMarkerName() {
		return favouriteMarkerName;
	}

	public String getCameraId() {
		return cameraId;
	}

	public String getCameraName() {
		return cameraName;
	}

	public long getRegistering_uid() {
		return registering_uid;
	}

	public String getRegistering_username() {
		return registering_username;
	}

	public int getRegistered_uid() {
		return registered_uid;
	}

	public String getRegistered_username() {
		return registered_username;
	}

	public long getPkEventId() {
		return pkEventId;
	}

	public long getInitiatorUserId() {
		return initiatorUserId;
	}

	public String getInitiatorUsername() {
		return initiatorUsername;
	}

	public long getTargetUserId() {
		return targetUserId;
	}

	public String getTargetUsername() {
		return targetUsername;
	}

	public Long getWinnerUserId() {
		return winnerUserId;
	}

	public Long getLoserUserId() {
		return loserUserId;
	}
}
