/*
 * Models one server message for ORMLite storage: the JSON constructor copies scalar fields and the
 * raw content text, then parses that text into a MessageContent whose status becomes the read
 * status. Only @DatabaseField fields are stored, so the parsed content is rebuilt from contentStr
 * by setContentStr and getContent rather than loaded. Static codes group message types by kind.
 * isRelatedPost tests the post-related subset, and getMainlyUserId picks which user id in the
 * parsed content belongs to a given type.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "tb_msg")
public class NetdiskMsg extends JSONObjectHelper {
	public static int flag_unRead = 0;
	public static int flag_read = 1;

	public static int TYPE_NOTIFY = 1;
	public static int TYPE_COMMENT = 0;

	/**
	 * 社交类消息
	 */
	public static final int MESSAGE_TYPE_SOCIAL_POST_IS_COMMENTED = 201;
	public static final int MESSAGE_TYPE_SOCIAL_COMMENT_IS_REPLIED = 202;
	public static final int MESSAGE_TYPE_SOCIAL_POST_IS_ADDED_TO_FAVOURITE = 203;
	public static final int MEESAGE_TYPE_SOCIAL_BE_ADDED_AS_FRIEND = 204;
	public static final int MEESAGE_TYPE_SOCIAL_NEW_POST_OF_SPECIAL_FRIEND = 205;
	public static final int MEESAGE_TYPE_PRIVATE_SHARE = 206;

	public static final int MEESAGE_TYPE_SOCIAL_PK_INVITATION = 208;
	public static final int MEESAGE_TYPE_SOCIAL_ACCEPT_PK_INVITATION = 209;
	public static final int MEESAGE_TYPE_TARGET_REJECT_PK_INVITATION = 210;
	public static final int MEESAGE_TYPE_PK_EXPIRED = 211;
	public static final int MEESAGE_TYPE_PK_FINISHED = 212;

	/**
	 * 相机类消息
	 */
	public static final int MEESAGE_TYPE_CAMERA_REGISTER = 301;
	public static final int MEESAGE_TYPE_CAMERA_REGISTER_BY_OTHER = 302;
	public static final int MESSAGE_TYPE_CAMERA_REGISTERED_BY_OTHER = 304;

	/**
	 * 编辑类的消息
	 */
	public static final int MEESAGE_TYPE_VIDEO_EDIT_COMPLETED = 501;

	/**
	 * 上传类消息
	 */
	public static final int MEESAGE_UPLOAD_TASK_FAILED = 401;

	/**
	 * 时光影集类消息
	 */
	public static final int MEESAGE_TYPE_TIME_SHIFT_DOWNLOAD_COMPLETED = 601; // 下载完成
	public static final int MEESAGE_TYPE_TIME_SHIFT_DOWNLOAD_FAILED = 602; // 下载失败
	@DatabaseField
	private String senderAvatarUrl;
	@DatabaseField
	private int status = flag_unRead;
	@DatabaseField
	private int type;
	@DatabaseField
	private int state;
	@DatabaseField(generatedId = true)
	private int localid;
	@DatabaseField
	private int messageId;
	/**
	 * Holds the server-side message id, separate from the generated localid; the unique constraint
	 * makes the database reject a second row with the same id.
	 */
	@DatabaseField(canBeNull = false, unique = true)
	private int id;
	@DatabaseField
	private String contentStr;
	/**
	 * Not a column, so rows loaded by ORMLite have this null until getContent or getMainlyUserId
	 * parses contentStr.
	 */
	private MessageContent content;
	@DatabaseField
	private String dateTime;
	@DatabaseField
	private String acount;

	public String getAcount() {
		return acount;
	}

	public void setAcount(String acount) {
		this.acount = acount;
	}

	public NetdiskMsg() {
		super();
	}

	/**
	 * The org.json getString and getJSONArray calls throw JSONException on a missing key, and the
	 * catch only prints it, so fields set before that key keep their values. For example, JSON
	 * with id 7 and type 201 but no content key yields id 7 and type 201, with null contentStr,
	 * dateTime and content, and status left as flag_unRead.
	 */
	public NetdiskMsg(JSONObject msgJson) {
		try {
			id = getInt(msgJson, "id", 0);
			state = getInt(msgJson, "state", 0);
			type = getInt(msgJson, "type", 0);
			contentStr = msgJson.getString("content");
			dateTime = msgJson.getString("dateTime");

			content = new MessageContent(contentStr);
			status = content.getStatus();

			senderAvatarUrl = getString(msgJson, "senderAvatarUrl");

			JSONArray array = msgJson.getJSONArray("receiverIdList");
			int[] array_int = new int[array.length()];
			for (int i = 0; i < array.length(); i++) {
				array_int[i] = array.getInt(i);
			}

			array = msgJson.getJSONArray("receiverNameList");
			String[] array_String = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				array_String[i] = array.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setContentStr(String content) {
		this.contentStr = content;
		this.content = new MessageContent(contentStr);
	}

	public String getContentStr() {
		return this.contentStr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Whenever contentStr is non-null this re-parses it on every call, replacing any object passed
	 * to setContent.
	 */
	public MessageContent getContent() {
		// 处理ORMLite没有初始化content数据
		if (contentStr != null)
			content = new MessageContent(contentStr);
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public static int[] getRelatedPost() {
		int[] relatedPostTypes = new int[4];
		relatedPostTypes[0] = MEESAGE_TYPE_SOCIAL_NEW_POST_OF_SPECIAL_FRIEND;
		relatedPostTypes[1] = MESSAGE_TYPE_SOCIAL_POST_IS_ADDED_TO_FAVOURITE;
		relatedPostTypes[2] = MESSAGE_TYPE_SOCIAL_POST_IS_COMMENTED;
		relatedPostTypes[3] = MESSAGE_TYPE_SOCIAL_COMMENT_IS_REPLIED;
		return relatedPostTypes;
	}

	/**
	 * Each int code is widened to long before the == comparison, and getRelatedPost builds a new
	 * array on each access. For example, 202 returns true and 204 returns false.
	 */
	public static boolean isRelatedPost(long type) {
		for (int i = 0; i < getRelatedPost().length; i++) {
			if (type == getRelatedPost()[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the id of the other party shown for a social or PK message, or -1 for types not
	 * listed. If content has not been parsed yet, as for rows loaded by ORMLite, it is parsed from
	 * contentStr first. For expired or finished PK messages, the initiator is
	 * chosen when userId equals the initiator, and the target otherwise.
	 */
	public int getMainlyUserId(int userId) {
		if (content == null) getContent();
		switch (getType()) {
		case MESSAGE_TYPE_SOCIAL_POST_IS_COMMENTED:
			return (content.getCommenterId());
		case MESSAGE_TYPE_SOCIAL_COMMENT_IS_REPLIED:
			return (content.getReplierId());
		case MESSAGE_TYPE_SOCIAL_POST_IS_ADDED_TO_FAVOURITE:
			return (content.getFavouriteMarkerId());
		case MEESAGE_TYPE_SOCIAL_BE_ADDED_AS_FRIEND:
			return (content.getUserId());
		case MEESAGE_TYPE_SOCIAL_NEW_POST_OF_SPECIAL_FRIEND:
			return (content.getPostWriterId());

		case MEESAGE_TYPE_SOCIAL_ACCEPT_PK_INVITATION:
		case MEESAGE_TYPE_TARGET_REJECT_PK_INVITATION:
			return (int) content.getTargetUserId();
		case MEESAGE_TYPE_SOCIAL_PK_INVITATION:
			return (int) content.getInitiatorUserId();
		// With initiator 10 and target 20, userId 10 yields 10, while any other userId, 20
		// included, yields 20.
		case MEESAGE_TYPE_PK_EXPIRED:
		case MEESAGE_TYPE_PK_FINISHED:
			// if the userId is the initiator set initiator as main userId else
			// set target as main userId
			if (userId == content.getInitiatorUserId()) {
				return (int) content.getInitiatorUserId();
			} else {
				return (int) content.getTargetUserId();
			}

		// Types without a case return -1, such as private share 206 and the camera, upload, edit
		// and album codes.
		default:
			return -1;
		}
	}
}
