/*
 * Turns client requests for files, messages, posts, comments, friends, accounts and uploads into
 * JSON bodies and hands each one to the shared CloudController through netdiskSendCmd or
 * publicSendCmd, tagged with an int command code and a server method name. Replies come back
 * asynchronously through two dispatch listeners that the constructor registers on that controller.
 * Each listener switches on the command code, decodes the body only when httpRes is 1, and casts
 * the opaque listener object to the callback interface the matching sender accepted. Most list
 * queries are built with AdvQuery, where -1, 0 or null arguments leave a filter or paging field
 * out, and several write calls clear a related cached list through mCloud.removeCache.
 */
package com.midenor.netdisk.ctrl;

import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CommentItem;
import com.midenor.log.Log;
import com.midenor.netdisk.model.AdvQuery;
import com.midenor.netdisk.model.AdvSearchResult;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.HostestKeyword;
import com.midenor.netdisk.model.IntegralRule;
import com.midenor.netdisk.model.NetDiskSpaceInfo;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.netdisk.model.OauthBindInfo;
import com.midenor.netdisk.model.PkEventInfo;
import com.midenor.netdisk.model.PortalItem;
import com.midenor.netdisk.model.Post;
import com.midenor.netdisk.model.PostComment;
import com.midenor.netdisk.model.PublicFile;
import com.midenor.netdisk.model.QiniuUploadInfo;
import com.midenor.netdisk.model.RecommandedUser;
import com.midenor.netdisk.model.SnapshotInfo;
import com.midenor.netdisk.model.StytemNotificationMsg;
import com.midenor.netdisk.model.Tag;
import com.midenor.netdisk.model.TempUrl;
import com.midenor.netdisk.model.ThemeInfo;
import com.midenor.netdisk.model.TrackInfo;
import com.midenor.netdisk.model.UserInformation;
import com.midenor.netdisk.model.VideoMeta;
import com.midenor.sqlite.FeedbackDBManager;
import com.midenor.util.StringUtil;
import com.mncloud.android.common.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用于实现访问网盘接口的控制类,向上根据前端
 * 发出的命令向相对应的接口发送指令
 * 
 */

public class NetDiskController implements NetdiskSenderAdapter {

	/**
	 * The one controller that every request, cache removal and login lookup in this class goes
	 * through. It is set once in the constructor and never replaced, so a null CloudController
	 * makes the listener registration below throw NullPointerException.
	 */
	private CloudController mCloud = null;
	
	/**
	 * Registers both dispatch listeners on the given controller so that replies for this class's
	 * command codes reach the switch statements further down. The listener fields are declared
	 * near the end of the class, but Java runs instance field initializers before the constructor
	 * body, so both objects already exist when they are passed here.
	 */
	public NetDiskController(CloudController pCloud) {		
		mCloud = pCloud;
		mCloud.setmOnNetdiskSendCmdListener(mCmdListner);
		mCloud.setmOnPublicSendCmdListener(mPublicCmdListener);
	}

	/**
	 * 删缓存
	 * 
	 * @param pCmd
	 */
	public void removeCache(int pCmd) {
		// Passes the command code straight through to mCloud. Callers use the same CMD_ constants
		// the senders use; for example CMD_FIND_FILE_ALL_LIST drops the cached file-list reply.
		mCloud.removeCache(pCmd);
	};

	/**
	 * 获取所有图片&视频的文件列表
	 * 
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @param pListener
	 *            回调
	 */
	public void findFileAllList(int pageNum, int pageSize,
			OnFindFileAllListListener pListener) {
		// Fixes the sort field to createTime and delegates to the four-argument overload, so
		// results come newest first.
		String searchKey = "createTime";
		findFileAllList(searchKey, pageNum, pageSize, pListener);
	}

	/**
	 * Uses the default limit of a freshly built AdvQuery as the page size, so the page length
	 * follows whatever AdvQuery starts with rather than a number chosen here.
	 */
	@Override
	public void findFileAllList(int pageNum, OnFindFileAllListListener pListener) {
		String searchKey = "createTime";
		findFileAllList(searchKey, pageNum, new AdvQuery().getLimit(), pListener);
	}

	/**
	 * 获取所有图片&视频的文件列表
	 * 
	 * @param searchKey
	 *            时间排序关键字
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @param pListener
	 * */
	public void findFileAllList(String searchKey, int pageNum, int pageSize,
			OnFindFileAllListListener pListener) {
		// Paging is set only when both the page number and the page size are non-zero; with either
		// at 0 the query keeps AdvQuery's own defaults.
		AdvQuery query = new AdvQuery();
		JSONArray array = new JSONArray();
		if (pageNum != 0 && pageSize != 0) {
			query.setCurrentPage(pageNum);
			query.setLimit(pageSize);
		}
		// The type filter is an "in" term over KIND_VIDEO (2) and KIND_PHOTO (6), so only those
		// two kinds of file are listed.
		array.put(KIND_VIDEO);
		array.put(KIND_PHOTO);

		query.addAdvSearchTerm("type", array, "in");
		// Always sorted descending on the given key; with createTime this lists the newest files
		// first.
		query.addSortListTerm(searchKey, "desc");
		String jsonStr = query.toString();
		// Only the first page asks for REQUEST_LATEST_CACHE_BOTH; any other page number, including
		// 0, goes out as REQUEST_LATEST_ONLY. Example: pageNum 1 uses the cache-both mode, while
		// pageNum 2 and pageNum 0 do not.
		if (pageNum == 1) {
			mCloud.netdiskSendCmd(CMD_FIND_FILE_ALL_LIST, "fetchFileViewList",
					jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
		} else {
			mCloud.netdiskSendCmd(CMD_FIND_FILE_ALL_LIST, "fetchFileViewList",
					jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
		}

	}

	/**
	 * 获取所有图片&视频的文件列表
	 * 
	 * @param type
	 *            文件状态,KIND_ALL(-1)表示不限制
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @param pListener
	 * **/
	public void findFileAllList(int type, int pageIndex, int pageSize,
			OnFindFileAllListListener pListener) {
		// Delegates with createTime as the sort key. The int type passed here is sent by the
		// five-argument overload as a status filter, not as a file kind.
		String searchKey = "createTime";
		findFileAllList(searchKey, type, pageIndex, pageSize, pListener);

	}

	/**
	 * Returns a new list holding only the messages whose type is none of 301, 302 or 304, in their
	 * original order; the input list is not changed. Example: messages with types [1, 302, 5] give
	 * a list with types [1, 5]. A null list throws NullPointerException in the loop.
	 */
	public List<NetdiskMsg> filterMsg(List<NetdiskMsg> msgs) {
		List<NetdiskMsg> filtered = new ArrayList<NetdiskMsg>();
		for (NetdiskMsg msg : msgs) {
			if (msg.getType() != 304 && msg.getType() != 302 && msg.getType() != 301) {
				filtered.add(msg);
			}
		}
		return filtered;
	}

	/**
	 * 获取所有图片&视频的文件列表
	 * 
	 * @param searchKey
	 *            时间排序关键字
	 * @param type
	 *            文件状态,KIND_ALL(-1)表示不限制
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @param pListener
	 * */
	public void findFileAllList(String searchKey, int type, int pageIndex,
			int pageSize, OnFindFileAllListListener pListener) {
		// Builds the same video-and-photo query as the four-argument version, then adds an
		// optional status term.
		AdvQuery query = new AdvQuery();
		JSONArray array = new JSONArray();
		if (pageIndex != 0 && pageSize != 0) {
			query.setCurrentPage(pageIndex);
			query.setLimit(pageSize);
		}
		array.put(KIND_VIDEO);
		array.put(KIND_PHOTO);
		query.addAdvSearchTerm("type", array, "in");
		// KIND_ALL (-1) leaves out the status term. Any other value becomes status = value, sent
		// as a string, so 3 is sent as "3".
		if(type != KIND_ALL){
		query.addAdvSearchTerm("status", ""+type, "=");
		}
		query.addSortListTerm(searchKey, "desc");
		String jsonStr = query.toString();
		// As in the other paged overload, only pageIndex 1 requests the cache-both mode.
		if (pageIndex == 1) {
			mCloud.netdiskSendCmd(CMD_FIND_FILE_ALL_LIST, "fetchFileViewList",
					jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
		} else {
			mCloud.netdiskSendCmd(CMD_FIND_FILE_ALL_LIST, "fetchFileViewList",
					jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
		}

	}

	/**
	 * 获取文件列表
	 * 
	 * @param searchKey
	 *            时间排序关键字
	 * @param type
	 *            文件类型 (KIND_ALL:-1、KIND_VIDEO:2、KIND_PHOTO:6)
	 * @param pListener
	 * */
	public void findFileAllList(String searchKey, int type,
			OnFindFileAllListListener pListener) {
		// Unlike the paged overloads, no page or limit is set. A single type = value term replaces
		// the video-and-photo "in" list, and KIND_ALL drops the type filter entirely.
		AdvQuery query = new AdvQuery();
		if (type != KIND_ALL) {
			query.addAdvSearchTerm("type", "" + type, "=");
		}
		query.addSortListTerm(searchKey, "desc");
		String jsonStr = query.toString();
		// Always uses REQUEST_LATEST_CACHE_BOTH, because there is no page number to test.
		mCloud.netdiskSendCmd(CMD_FIND_FILE_ALL_LIST, "fetchFileViewList",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}

	/**
	 * 删除文件列表 （可批量）
	 * 
	 * @param pIds
	 *            文件id
	 * @param pListener
	 * */
	@Override
	public void removeFile(ArrayList<Integer> pIds,
			OnRemoveFileListener pListener) {
		// The body is {"id": [...]} with the ids in list order. An empty list sends an empty
		// array, and a null list or a null element throws NullPointerException in the loop.
		JSONObject object = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (Integer i : pIds) {
				array.put(i.intValue());
			}
			object.put("id", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REMOVE_FILE, "removeFile", jsonStr, pListener);
		// Clears the cached file-list reply after the removal is sent, so later list requests do
		// not start from the list cached before the files were removed.
		mCloud.removeCache(CMD_FIND_FILE_ALL_LIST);
	}

	/**
	 * 发送用户消息
	 * 
	 * @param subject
	 * @param content
	 * @param receiverIdList
	 * @param pListener
	 * **/
	@Override
	public void sendUserMessage(String subject, String content,
			int[] receiverIdList, OnSendUserMessageListener pListener) {
		// Builds {receiverIdList: [...], content, subject} with the receiver ids in array order. A
		// null id array throws NullPointerException before anything is sent.
		JSONObject object = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (int id : receiverIdList) {
				array.put(id);
			}
			object.put("receiverIdList", array);
			object.put("content", content);
			object.put("subject", subject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SEND_USER_MSG, "sendUserMessage", jsonStr,
				pListener);
	}

	@Override
	public void fetchSentMessageList(long pageNum, long pageSize) {

	}

	/**
	 * 获取接收的信息
	 * 
	 * @param id
	 *            对应消息id
	 * @param state
	 *            消息状态
	 * @param messagetype
	 *            信息类型 (现分为：消息（用户），点赞，评论)
	 * @param createTime
	 * @param pListener
	 *            回调
	 */
	@Override
	public void fetchReceivedMessageList(long id, int state,
			int messagetype, long createTime,
			OnFetchReceivedMessageListListener pListener) {
		// Each argument equal to -1 is left out of the body, so passing -1 for all four sends {}
		// and sets no filter.
		JSONObject object = new JSONObject();
		try {
			if(id != -1){
			object.put("id", id);
			}
			if (state != -1) {
				object.put("state", state);
			}
			if (messagetype != -1) {
				// Stored under the literal key "message.type". org.json treats the dot as part of
				// the key name, not as nesting.
				object.put("message.type", messagetype);
			}
			if (createTime != -1) {
				object.put("createTime", createTime);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FETCH_RECEIVED_MSG, "fetchReceivedMessageList",
				jsonStr, pListener);

	}

	@Override
	public void advanceFetchReceivedMessageList(long id, int state,
			int pMessagetype, long createTime,
			OnFetchReceivedMessageListListener pListener) {

		JSONObject object = new JSONObject();
		try {
			// Sends a fixed first page of 10 with one advSearch entry, a three-element array
			// [field, value, operator]. For type 5 the body is {currentPage: 1, limit: 10,
			// advSearch: [["message.type", 5, "="]]}.
			object.put("currentPage", 1);
			object.put("limit", 10);
			JSONArray searchTerm1 = new JSONArray();
			searchTerm1.put("message.type");
			searchTerm1.put(pMessagetype);
			searchTerm1.put("=");
			JSONArray advSearch = new JSONArray();
			advSearch.put(searchTerm1);
			object.put("advSearch", advSearch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FETCH_RECEIVED_MSG, "fetchReceivedMessageList",
				jsonStr, pListener);

	}
	/**
	 * 获取运营人员发送的系统通知(不包括好友通知)
	 * 
	 * @param status
	 *            1未读 2已读状态
	 * @param pListener
	 *            回调
	 */
	public void fetchNotificationListByUser(int status, OnFetchSysNotificationListListener pListener) {
		JSONObject object = new JSONObject();
		try {
			
			// The status argument goes under the key state. The reply is decoded by the
			// CMD_FETCH_NOTIFICATION_LIST_BY_USER branch into StytemNotificationMsg objects.
			object.put("state", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Requested with REQUEST_LATEST_CACHE_BOTH; the received-message fetches in this class
		// call the overload of netdiskSendCmd that takes no request mode.
		mCloud.netdiskSendCmd(CMD_FETCH_NOTIFICATION_LIST_BY_USER, "fetchNotificationListByUser",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
		
}
	
	/**
	 * 获取信息列表
	 * 
	 * @param messageType
	 *            信息类型
	 * @param currentPage
	 *            当前页码
	 * @param pageSize
	 *            页码大小
	 * @param pListener
	 * */

	public void advanceFetchReceivedMessageList(int messageType,
			int currentPage, int pageSize,
			OnFetchReceivedMessageListListener pListener) {
		// Passing -1L as id and null as operator skips the id term. The -1 state skips the
		// comment-type grouping, and -1L createTime skips the time term in the full overload.
		advanceFetchReceivedMessageList(-1L, null, messageType, -1, -1L,
				currentPage, pageSize, pListener);
	}
	
	/**
	 * 获取id大于传值的信息列表
	 * 
	 * @param id
	 *            请求信息id大于此值
	 * @param messageType
	 *            信息类型
	 * @param currentPage
	 *            当前页码
	 * @param pageSize
	 *            页码大小
	 * @param pListener
	 * */
	public void advanceFetchReceivedMessageList(long id, int messageType,
			int currentPage, int pageSize,
			OnFetchReceivedMessageListListener pListener) {
		// Fixes the operator to ">", so only messages with ids above the given one are asked for;
		// for example id 120 sends id > 120. An id of 0 or -1 still drops the term.
		advanceFetchReceivedMessageList(id, ">", messageType, -1, -1L,
				currentPage, pageSize, pListener);

	}
	
	/**
	 * 获取传递方式的信息列表
	 * 
	 * @param id
	 *            对应消息id
	 * @param operator
	 *            id 传值方式(">" "<" "=" "!=")
	 * @param messageType
	 *            信息类型 
	 * @param currentPage
	 *            当前页码
	 * @param pageSize
	 *            页码大小
	 * @param pListener
	 * */
	public void advanceFetchReceivedMessageList(long id, String operator,
			int messageType, int currentPage, int pageSize,
			OnFetchReceivedMessageListListener pListener) {
		// Leaves state and createTime at -1, so only id, operator, type and paging shape the
		// query.
		advanceFetchReceivedMessageList(id, operator, messageType, -1, -1L,
				currentPage, pageSize, pListener);

	}
	
	/**
	 * 获取传递方式的信息列表
	 * 
	 * @param id
	 *            对应消息id
	 * @param operator
	 *            id 传值方式(">" "<" "=" "!=")
	 * @param messageType
	 *            信息类型 
	 * @param state
	 *            消息状态
	 * @param currentPage
	 *            当前页码
	 * @param pageSize
	 *            页码大小
	 * @param pListener
	 * */
	public void advanceFetchReceivedMessageList(long id, String operator,
			int messageType, int state, int currentPage, int pageSize,
			OnFetchReceivedMessageListListener pListener) {
		// Only createTime is left at -1; every other argument is passed through unchanged.
		advanceFetchReceivedMessageList(id, operator, messageType, state, -1L,
				currentPage, pageSize, pListener);

	}
	/** 获取信息列表
	 * @param id
	 * @param pOperator
	 * @param messageType
	 * @param state 消息状态 评论的话传1
	 * @param createTime
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void advanceFetchReceivedMessageList(long id,
			String pOperator, int messageType, int state, long createTime,
			int currentPage, int pageSize,
			OnFetchReceivedMessageListListener pListener) {
		AdvQuery query = new AdvQuery();
		// An id of -1 or 0 adds no id term, and the operator is then ignored. Otherwise the id is
		// compared with pOperator; for example 40 with "<" gives id < 40.
		if (id != -1 && id != 0)
			query.addAdvSearchTerm("id", "" + id, pOperator);
		// messageType is sent as a string filter on the state field; -1 leaves it out.
		if (messageType != -1) {
			query.addAdvSearchTerm("state", "" + messageType, "=");
		}
		// Any state other than -1 filters on the types from NetdiskMsg.getRelatedPost(). For
		// TYPE_COMMENT each type becomes an = term in a separate query q, which is then attached
		// as one "or" term with an empty field name. For any other state each type becomes a !=
		// term on the main query. Example with types a and b: the comment state gives one or-group
		// holding two = terms, while other states give two separate != terms.
		if(state != -1){
			int[] types = NetdiskMsg.getRelatedPost();
			AdvQuery q = new AdvQuery();
			for(int i = 0 ; i < types.length;i++){
				if(state == NetdiskMsg.TYPE_COMMENT){
					q.addAdvSearchTerm("message.type", "" + types[i], "=");
				}else{
					query.addAdvSearchTerm("message.type", "" + types[i], "!=");
				}
			}
			if(state == NetdiskMsg.TYPE_COMMENT){
				query.addAdvSearchTerm("", q.getmAdvSearch() , "or");
			}
		}
		if (createTime != -1) {
			query.addAdvSearchTerm("createTime", "" + createTime, "=");
		}
		// Paging is set only when both values are non-zero, as in the file-list queries.
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		JSONObject object = query.getJSONObject();
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FETCH_RECEIVED_MSG, "fetchReceivedMessageList",
				jsonStr, pListener);
	}

	/**
	 * @param ids
	 *            消息id
	 * @param pListener
	 *            回调
	 */
	@Override
	public void markMessageAsRead(int[] ids, OnMarkMessageAsReadListener pListener) {
		// The body is {messageIdList: [...]}. A null array throws NullPointerException before
		// anything is sent.
		JSONObject object = new JSONObject();
		try {
			JSONArray messagearray = new JSONArray();
			for (int i : ids) {
				messagearray.put(i);
			}
			object.put("messageIdList", messagearray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_MARK_MSG_AS_READ, "markMessageAsRead", jsonStr,
				pListener);
		// Clears the cached received-message reply after sending, so a later fetch does not start
		// from a list cached while these messages were still unread.
		mCloud.removeCache(CMD_FETCH_RECEIVED_MSG);

	}

	@Override
	public void deleteSentMessage(int[] messageIdList) {

	}

	/**
	 * 删除信息（可批量）
	 * 
	 * @param ids
	 *            信息id
	 * @param pListener
	 *            回调
	 * */
	@Override
	public void deleteReceivedMessage(List<Integer> ids,
			OnDeleteReceivedMessageListener pListener) {
		// Same body shape as markMessageAsRead, {messageIdList: [...]}, but built from boxed
		// Integers, so a null element throws NullPointerException on intValue().
		JSONObject object = new JSONObject();
		try {

			JSONArray array = new JSONArray();
			for (Integer i : ids) {
				array.put(i.intValue());
			}
			object.put("messageIdList", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_DEL_RECEIVED_MSG, "deleteReceivedMessage",
				jsonStr, pListener);
	}


	@Override
	public void getReceivedMessageCountByTime(long time) {

	}

	/**
	 * 获取接收信息次数
	 * 
	 * @param type
	 *            checkPoint：获取当天中午12点至现在 updateSession:获取过去七天未读数
	 * @param pListener
	 *            回调
	 * */
	@Override
	public void getNewReceivedMessageCount(int type,
			OnGetNewReceivedMessageCountListener pListener) {
		// type is sent as a bare int. The reply's newMessageCount reaches the listener, or 0 when
		// httpRes is not 1 or the field is missing.
		JSONObject object = new JSONObject();
		try {
			object.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_GET_NEW_RECEIVED_MSG_COUNT,
				"getNewReceivedMessageCount", jsonStr, pListener);
	}

	/**
	 * 查询用户信息
	 * @param pListener
	 */
	@Override
	public void queryUserInfo(OnQueryUserInfoListener pListener) {
		// Sends an empty object {}, so the account queried is whatever session mCloud holds. The
		// reply is built into a UserInformation by the CMD_GET_USER_INFO branch.
		JSONObject object = new JSONObject();
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_GET_USER_INFO, "queryUserInfo", jsonStr,
				CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}

	/**
	 * Copies only the string fields of userInfo that StringUtil.isNon does not reject into the
	 * modifyUser body, renaming some keys on the way: nick_name becomes nickname, birth_date
	 * becomes birthDate, real_name becomes realName and profession becomes occupation. gender is
	 * always sent, hobby only when the array has at least one entry, and profession only when
	 * non-zero. A null userInfo throws NullPointerException on the first field read.
	 */
	public void saveUserInfoMessageListener(UserInformation userInfo,
			OnSaveUserInfoMessageListener pListener) {
		JSONObject object = new JSONObject();
		try {
			if (!StringUtil.isNon(userInfo.description)) {
				object.put("description", userInfo.description);
			}
			if (!StringUtil.isNon(userInfo.strOccupation)) {
				object.put("strOccupation", userInfo.strOccupation);
			}
			if (!StringUtil.isNon(userInfo.mood)) {
				object.put("mood", userInfo.mood);
			}
			if (!StringUtil.isNon(userInfo.strAddress)) {
				object.put("strAddress", userInfo.strAddress);
			}
			if (!StringUtil.isNon(userInfo.nick_name)) {
				object.put("nickname", userInfo.nick_name);
			}

			if (!StringUtil.isNon(userInfo.birth_date)) {
				object.put("birthDate", userInfo.birth_date);
			}

			if (!StringUtil.isNon(userInfo.city)) {
				object.put("city", userInfo.city);
			}
			if (!StringUtil.isNon(userInfo.country)) {
				object.put("country", userInfo.country);
			}
			// gender has no empty check, so even a default value is sent as it is.
			object.put("gender", userInfo.gender);
			JSONArray hobbys = new JSONArray();
			if (userInfo.hobby != null) {
				// The loop counter doubles as a count, so a zero-length hobby array adds no hobby
				// key at all.
				int i = 0;
				for (; i < userInfo.hobby.length; i++) {
					hobbys.put(userInfo.hobby[i]);
				}
				if (i > 0)
					object.put("hobby", hobbys);
			}
			// A profession of 0 leaves the occupation key out of the body.
			if (userInfo.profession != 0) {
				object.put("occupation", userInfo.profession);
			}
			if (!StringUtil.isNon(userInfo.real_name)) {
				object.put("realName", userInfo.real_name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SAVE_USER_INFO, "modifyUser", jsonStr,
				pListener);
	}

	/**
	 * 获取用户头像
	 * */
	public void getUserPhotoMessageListener(OnGetUserPhotoMessageListener pListener) {
		JSONObject object = new JSONObject();
		// Uses the logged-in user's id from mCloud's login info, so this always asks for the
		// caller's own avatar URL. The reply's avatarUrl reaches the listener, or null on failure.
		int id = mCloud.getLoginInfo().getUserId();
		try {
			object.put("userId", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_GET_USER_PHOTO, "findUserAvatarUrl", jsonStr,
				pListener);
	}

	/**
	 * Asks for an upload target with the given byte size and a fixed name string. The reply's url
	 * and uploadSessionID come back, both null when httpRes is not 1.
	 */
	public void getPutUrlMessageListener(OnGetPutUrlMessageListener pListener, long size) {
		JSONObject object = new JSONObject();
		try {
			object.put("size", size);
			object.put("name", "aabbcc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Uses the same server method as uploadPutFile but under CMD_GET_PUT_URL, so the reply
		// goes to an OnGetPutUrlMessageListener instead of an OnUploadPutFileListener.
		mCloud.netdiskSendCmd(CMD_GET_PUT_URL, "uploadPutFile", jsonStr,
				pListener);
	}

	/***
	 * 保存用户头像
	 * @param pSessionID
	 * @param pListener
	 */
	@Override
	public void saveUserAvatar(String pSessionID,
			OnSaveUserPhotoMessageListener pListener) {
		// Defaults avatarType to 1.
		saveUserAvatar(pSessionID, 1, pListener);
	}
	/***
	 * 保存用户头像
	 * @param pSessionID
	 * @param avatarType  1.退出前台保存头像;0.马上保存头像;
	 * @param pListener
	 */
	public void saveUserAvatar(String pSessionID, int avatarType,
			OnSaveUserPhotoMessageListener pListener) {
		JSONObject object = new JSONObject();
		try {
			object.put("uploadSessionID", pSessionID);
			// type is added only when avatarType is above 0, so 0 and negative values send just
			// uploadSessionID.
			if(avatarType > 0)
				object.put("type", avatarType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SAVE_USER_PHOTO, "saveUserAvatar", jsonStr, pListener);
	}

	/***
	 * 评论
	 * @param objectId 需要评论的对象id,如资源id，组织id
	 * @param ObjectType 评论的对象类型,如Post
	 * @param title 评论标题
	 * @param content 评论内容
	 * @param rating 评论打分 不提供可传-1
	 * @param quotedCommentId 引用评论id,不提供可以传-1
	 * @param pListener
	 */
	@Override
	public void submitComment(String objectId,String ObjectType,String title, String content, int rating, int quotedCommentId,
			OnSubmitCommentListener pListener) {
		// objectId and objectType are sent as given. A null title is left out, and -1 for rating
		// or quotedCommentId leaves that key out; for example rating -1 with quotedCommentId 12
		// sends quotedCommentId but no rating.
		JSONObject object = new JSONObject();
		try {
			object.put("objectId", objectId);
			object.put("objectType", ObjectType);
			if(title != null)
				object.put("title", title);
			object.put("content", content);
			if (rating != -1) {
				object.put("rating", rating);
			}
			if (quotedCommentId != -1) {
				object.put("quotedCommentId", quotedCommentId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SUBMIT_COMMENT, "submitComment", jsonStr, pListener);

	}
	/*** 获取评论数
	 * @param objectId 需要评论的对象id,如资源id，组织id
	 * @param objectType 评论的对象类型,如Post
	 * @param pListener
	 */
	@Override
	public void getCommentCount(String objectId,String objectType, OnGetCommentCountListener pListener) {
		// The body is {objectId, objectType}. The CMD_GET_COMMENT_COUNT branch returns
		// commentCount, or 0 when httpRes is not 1.
		JSONObject object = new JSONObject();
		try {
			object.put("objectId", objectId);
			object.put("objectType", objectType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_GET_COMMENT_COUNT, "getCommentCount", jsonStr, pListener);

	}
	/**根据关联对象id获取评论列表
	 * @param query 高级搜索对象
	 * @param pListener
	 */
	@Override
	public void fetchCommentList(AdvQuery query, OnFetchCommentListListener pListener) {
		// The caller builds the whole AdvQuery, and it is sent unchanged through the public
		// channel. The public dispatch turns the reply list into CommentItem objects.
		String jsonStr = query.toString();
		mCloud.publicSendCmd(CMD_FETCH_COMMENT_LIST,"fetchCommentList", jsonStr, pListener);
		
	}


	/**
	 * 筛选各个分类下的视频列表
	 * 
	 * @param categoryId
	 *            类型id
	 * @param type
	 *            文件类型(2为视频)
	 * @param order
	 *            排序方式
	 * @param searchKey
	 * @param pListener
	 * **/
	@Override
	public void searchPublicFileList(int categoryId, int type, String order,
			String searchKey, OnFetchPublicFileListListener pListener) {
		// Passes 0 for page and limit, so no paging is set, and false for isHottest, so
		// isShowHottest and thumbnailType are both sent as 0.
		searchPublicFileList(categoryId, type, order, searchKey, 0, 0, false,
				pListener);
	}
	/**
	 * 获取各个分类下的视频列表
	 * @param categoryId
	 * @param type 文件类型(2为视频)
	 * @param order 排序方式	createTime升序，	createTime降序,	viewCount升序,	viewCount降序
	 * @param searchKey
	 * @param currentPage 当前页码
	 * @param limit 每页数目
	 * @param isHottest 是否显示最热
	 */
	public void searchPublicFileList(int categoryId, int type, String order,
			String searchKey, int currentPage, int limit, boolean isHottest,
			OnFetchPublicFileListListener pListener) {
		AdvQuery query = new AdvQuery();
		// A categoryId of -1 means any category and adds no term.
		if (categoryId != -1){
			query.addAdvSearchTerm("categoryId", "" + categoryId, "=");
			
		}
		// order names the sort field, which is always sorted descending; null skips sorting.
		if(order != null)
			query.addSortListTerm(order, "desc");
		// The type term is always added; type 2 gives type = "2".
		query.addAdvSearchTerm("type", "" + type, "=");
		if (searchKey != null) {
			query.setSearchKey(searchKey);
		}
		if (currentPage != 0 && limit != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(limit);
		}

		
		JSONObject object = query.getJSONObject();
		// With isHottest false, isShowHottest and thumbnailType are added as 0 after the query has
		// been turned into JSON. With true, neither key is sent.
		if(!isHottest) {
			try {
				object.put("isShowHottest", 0);
				object.put("thumbnailType", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String jsonStr = object.toString();
		// Public channel with REQUEST_LATEST_CACHE_BOTH. The reply is decoded into PublicFile
		// objects together with its totalRecords count.
		mCloud.publicSendCmd(CMD_FETCH_PUBLIC_FILE_LIST, "fetchPublicFileList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}
	/**
	 * 获取各个分类下的视频列表
	 * @param categoryId
	 * @param type 文件类型(2为视频)
	 * @param order 排序方式
	 * @param pListener
	 */
	@Override
	public void fetchPublicFileList(int categoryId, int type, String order,
			OnFetchPublicFileListListener pListener) {
		// Fixed to the first page of 100 entries, with no search key and isHottest false.
		searchPublicFileList(categoryId, type, order, null, 1, 100, false,
				pListener);
	}

	/**
	 * 获取网盘空间
	 * */
	@Override
	public void getNetdiskSpaceListener(OnGetNetDiskSpaceListener listener) {
		JSONObject object = new JSONObject();
		String jsonStr = object.toString();
		// Sends {} to findDiskInfo. The reply is built into a NetDiskSpaceInfo, or null on
		// failure.
		mCloud.netdiskSendCmd(CMD_GET_NETDISK_SPACE,
				"findDiskInfo", jsonStr, listener);
	}

	/**
	 * 公开文件
	 * 
	 * @param pFileid
	 * @param pListener
	 */
	@Override
	public void PublicFilelist(ArrayList<Integer> pFileid,
			OnPublicFilelistListener pListener) {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		int i = 0;
		for (; i < pFileid.size(); i++) {
			array.put(pFileid.get(i));
		}
		// The loop counter is used as a size check, so an empty id list sends {} without a fileId
		// key, while a non-empty list sends {fileId: [...]}.
		if (i > 0)
			try {
				object.put("fileId", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		String jsonStr = object.toString();
		// The CMD_PUBLIC_FILE branch maps each returned fileId to its webUrl.
		mCloud.netdiskSendCmd(CMD_PUBLIC_FILE, "publicFile", jsonStr, pListener);
	}

	/**
	 * 私密文档
	 * 
	 * @param pFileid
	 * @param pListener
	 */
	@Override
	public void cancelPublicFileList(ArrayList<Integer> pFileid,
			OnPrivateFilelistListener pListener) {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		int i = 0;
		for (; i < pFileid.size(); i++) {
			array.put(pFileid.get(i));
		}
		// Same body rule as PublicFilelist: an empty id list sends {}.
		if (i > 0)
			try {
				object.put("fileId", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		String jsonStr = object.toString();
		// The dispatch branch for this command hands the listener null as the id list, so only
		// httpRes carries the outcome.
		mCloud.netdiskSendCmd(CMD_CANCEL_PUBLIC_FILE, "cancelPublicFile", jsonStr,
				pListener);
	}

	/**
	 * 修改文件信息
	 * @param id
	 * @param categoryId
	 * @param title
	 * @param isPublic
	 * @param description
	 * @param pListener
	 */
	@Override
	public void ModifyFileInfo(int id, int categoryId, String title,
			int isPublic, String description,
			OnModifyFileInfoListener pListener) {
		// fileId is always sent. A value of -1 for categoryId or isPublic, or null for title or
		// description, leaves that key out, and title is sent under the key fileName.
		JSONObject object = new JSONObject();
		try {
			object.put("fileId", id);
			if (categoryId != -1) {
			object.put("categoryId", categoryId);
			}
			if (title != null) {
			object.put("fileName", title);
			}
			if (isPublic != -1) {
			object.put("isPublic", isPublic);
			}
			if (description != null) {
			object.put("description", description);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_MODIFY_FILE_INFO, "modifyFileInfo", jsonStr, pListener);
		// Clears the cached file-list reply after the change is sent, so the next list request
		// does not start from the list cached before the change.
		mCloud.removeCache(CMD_FIND_FILE_ALL_LIST);
	}
	
	/**
	 * 
	 * @param pFileId ids
	 * @param title 批量修改，若不改，传入null
	 * @param categoryId 批量修改，若不改，传入-1
	 * @param isPublic 批量修改，若不改，传入-1
	 * @param description 批量修改，若不改，传入""
	 * @param pListener
	 */
	@Override
	public void ModifyMoreFilesInfo(ArrayList<Integer> pFileId, String title,
			int categoryId, int isPublic, String description,
			OnModifyMoreFilesInfoListener pListener) {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		// The fileId array is always sent, even when the list is empty.
		for (int i = 0; i < pFileId.size(); i++) {
			array.put(pFileId.get(i));
		}
		try {
			object.put("fileId", array);
			// Only non-negative categoryId and isPublic values are sent, so -1 leaves those fields
			// unchanged.
			if(categoryId>=0)
			object.put( "categoryId", categoryId);
			object.put("fileName", title);
			if( isPublic >= 0) 
			object.put("isPublic", isPublic);
			// description must not be null, since trim() is called on it. An empty or all-blank
			// string such as "  " leaves the key out.
			if(description.trim().length() != 0)
			object.put("description",description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_MODIFY_MORE_FILES_INFO, "batchModifyFileInfo",
			jsonStr, pListener);
	}

	/**
	 * 增加文件被观察次数
	 * 
	 * */
	@Override
	public void addFileViewCount(int fileId,
			OnAddFileViewCountListener pListener) {
		// The reply's fileViewCount reaches the listener, or 0 on failure.
		JSONObject object = new JSONObject();
		try {
			object.put("fileId", fileId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_ADD_FILE_VIEW_COUNT, "addFileViewCount",
				jsonStr, pListener);
	}

	@Override
	public void getUserFlowQuoteListener(OnGetUserFlowQuotaListener listener) {
		// Sends {} to findUserQuota. The reply is parsed into a NetDiskSpaceInfo, the same model
		// used for disk space.
		JSONObject object = new JSONObject();
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_GET_USER_FLOW_QUOTA, "findUserQuota",
				jsonStr, listener);

	}

	public void modifyUserMail(String newEmailAddress,
			OnModifyUserEmailListener listener) {
		// The body is {newEmailAddress}; only httpRes comes back to the listener.
		JSONObject object = new JSONObject();
		try {
			object.put("newEmailAddress", newEmailAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_USR_MODIFY_EMAIL, "modifyEmailAddress",
				jsonStr, listener);

	}

	public void shareFile(ArrayList<Integer> pFileId,
			OnShareFileListener listener) {
		// Same empty-list rule as PublicFilelist: no ids sends {}.
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		int i = 0;
		for (; i < pFileId.size(); i++) {
			array.put(pFileId.get(i));
		}
		if (i > 0)
			try {
				object.put("fileId", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SHARE_FILE, "shareFile", jsonStr, listener);
	}

	public void cancelShareFile(ArrayList<Integer> pFileId,
			OnCancelShareFileListener listener) {
		// Same empty-list rule: no ids sends {}.
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		int i = 0;
		for (; i < pFileId.size(); i++) {
			array.put(pFileId.get(i));
		}
		if (i > 0)
			try {
				object.put("fileId", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_CANCEL_SHARE_FILE, "cancelShareFile",
				jsonStr, listener);
	}

	/**
	 * Starts an upload with the file name and byte size. The reply gives the upload url and an
	 * uploadSessionID, the kind of session id that resumeUpload, saveFile and saveUserAvatar take.
	 */
	public void uploadPutFile(String fileName, long size,
			OnUploadPutFileListener listener) {
		JSONObject object = new JSONObject();
		try {
			object.put("name", fileName);
			object.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_UPLOAD_PUTFILE, "uploadPutFile", jsonStr,
				listener);

	}

	public void resumeUpload(String uploadSessionID,
			OnResumeUploadListener listener) {
		// The reply carries url, length and totalLength; the lengths come back as -1 when they
		// could not be read.
		JSONObject object = new JSONObject();
		try {
			object.put("uploadSessionID", uploadSessionID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_RESUME_UPLOAD, "resumeUpload", jsonStr,
				listener);

	}

	/**
	 * Stores the uploaded session as a file named fileName under pId. The reply gives the new id
	 * and fileType, both 0 on failure.
	 */
	public void saveFile(String pId, String uploadSessionID, String fileName,
			OnSaveFileListener listener) {
		JSONObject object = new JSONObject();
		try {
			object.put("pId", pId);
			object.put("uploadSessionID", uploadSessionID);
			object.put( "fileName", fileName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SAVE_FILE, "saveFile", jsonStr,
				listener);
	}

	public void buildNativeUploadParameters(long totalLength, String hash,
			OnBuildNativeUploadParametersListener listener) {
		// totalLength is always sent; hash is left out when null. The reply's uploadParameters
		// object becomes a QiniuUploadInfo.
		JSONObject object = new JSONObject();
		try {
			object.put("totalLength", totalLength);
			if(hash != null)
			object.put("hash", hash);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_BUILD_NATIVE_UPLOAD_PARAMETERS,
				"buildNativeUploadParameters", jsonStr, listener);

	}

	/**
	 * Set by cancelUpload and read through getIsCancelUpload. No member of this class sets it back
	 * to false, so once set it stays true for this controller instance.
	 */
	private boolean isCancelUpload = false;

	public void cancelUpload() {
		this.isCancelUpload = true;
	}

	public boolean getIsCancelUpload() {
		return isCancelUpload;
	}

	/**
	 * Progress value kept for callers; only setCurProgress changes it, and nothing else in this
	 * class writes it.
	 */
	private int curProgress = 0;

	public int getCurProgress() {
		return curProgress;
	}

	public void setCurProgress(int curProgress) {
		this.curProgress = curProgress;
	}

	public void findAlerVideoSpec(Integer pFileId,
			OnFindAlerVideoSpecListener listener) {
		// Public channel with REQUEST_LATEST_ONLY. The reply list becomes VideoMeta objects, and
		// the listener gets an empty list rather than null on failure.
		JSONObject object = new JSONObject();
		try {
			object.put("fileId", pFileId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FIND_ALERVIDEO_SPEC, "findFileAlernativeVideoSpec",
				jsonStr, CloudController.REQUEST_LATEST_ONLY, listener);
	}

	public void findHottestVideoList(OnFindHottestVideoListener listener) {

		JSONObject object = new JSONObject();
		try {
			// Sends a fixed fileId value in the body. The reply list becomes PublicFile objects,
			// and its length is passed on as the count.
			object.put("fileId", 234);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FIND_HOTTEST_VIDEO_LIST, "findHottestVideoList",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, listener);

	}
	
	/**
	 * Wire values for the index query parameter: LARGE is "1" and SAMLL is "2". SnapshotType
	 * numbers its sizes differently (LARGE is "2" there), so the two enums cannot stand in for
	 * each other.
	 */
	public enum ThumbnailType {
		LARGE("1"), SAMLL("2");
		private String value;

		ThumbnailType(String value) {
			this.value = value;
		}

		/**
		 * Returns the wire value, which is why callers format the enum straight into URLs and JSON
		 * bodies.
		 */
		@Override
		public String toString() {
			return this.value;
		}

	}
	public String getHottestVideoThumb(String netdiskBase,String fileId,ThumbnailType type){
		// Builds a URL only, with no request sent. netdiskBase is joined as is, so it must already
		// end with whatever separator the path needs. Example: base B, fileId "7" and LARGE give B
		// + findHottestVideoPic?fileId=7&index=1.
		String format = netdiskBase + "findHottestVideoPic?fileId=%s&index=%s";
		return String.format(Locale.getDefault(), format, fileId,type.toString());
	}
	
	/**
	 * Wire values for snapshotType: LARGE is "2", MID is "1" and SAMLL is "0".
	 */
	public enum SnapshotType {
		LARGE("2"), MID("1"), SAMLL("0");

		private String value;

		SnapshotType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

	};
	/**
	 * note: SnapShotType.SAMLL类型是作为preview使用& 拖动时评论列表显示视频截图,
	 * SnapShotType.MID类型是作为播放器缩略图使用
	 * 
	 * @param netBase 请传 getHostInfo().getNETDISK_BASE() 的值
	 * @param sessionid 用户发回包中的session值
	 * @param fileId 请求截图源文件id
	 * @param type 请求截图类型取 SnapShotType.SAMLL 或 SnapShotType.MID,具体参照以上说明
	 * @param seekTo 秒 请求截图的视频时刻
	 * @return
	 */
	public String findVideoSnapshot(String netBase, String sessionid, String fileId, SnapshotType type, int seekTo) {
		// Example: sessionid s, fileId 7, MID and seekTo 30 give netBase +
		// /iface/findVideoSnapshot;jsessionid=s?fileId=7&snapshotType=1&seekTo=30. The session id
		// sits in the path as a path parameter, before the query string.
		String format = netBase + "/iface/findVideoSnapshot;jsessionid=%s?fileId=%s&snapshotType=%s&seekTo=%d";
		return String.format(Locale.getDefault(), format, sessionid, fileId, type.toString(), seekTo);
	}
	
	/**
	 * note: 给定一个时刻，获取指定大小的视频截图,小图(0)大图(2),如需要增加不同截图建议更改根据type和seekTo获取截图url的方法,
	 * 不建议更改本方法
	 * 
	 * @param fildId
	 *            请求截图源文件id
	 * @param type
	 *            截图类型取 SnapshotType.SAMLL(0) 或 SnapshotType.MID(1)
	 *            ,具体参照以上说明
	 * @param seekTo
	 *            秒 请求截图的视频时刻
	 * @param pListener
	 */
	public void findVideoSnapshotInfo(String fildId, SnapshotType type, int seekTo, OnFindVideoSnapshotInfoListener pListener) {
		// The body is {fileId, snapshotType, seekTo}, where snapshotType is the enum's string
		// value, so MID sends "1". A null type throws NullPointerException on toString().
		JSONObject object = new JSONObject();
		try {
			object.put("fileId", fildId);
			object.put("snapshotType",type.toString());
			object.put("seekTo", seekTo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FIND_VIDEO_SNAPSHOT_INFO, "findVideoSnapshotInfo",jsonStr, pListener);

	}
	/**
	 * 获取中等大小的视频截图
	 * @param fileId
	 * @param seekTo
	 * @param pListener
	 */
	public void findVideoSnapshotInfo2(String fileId, int seekTo, OnFindVideoSnapshotInfoListener pListener) {
		// Same request as findVideoSnapshotInfo with MID fixed, but tagged
		// CMD_FIND_VIDEO_SNAPSHOT_INFO2. Both codes share one dispatch branch, which prefixes the
		// download URL only when the base and the URL are both non-null.
		JSONObject object = new JSONObject();
		try {
			object.put("fileId", fileId);
			object.put("snapshotType",SnapshotType.MID.toString());
			object.put("seekTo", seekTo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FIND_VIDEO_SNAPSHOT_INFO2, "findVideoSnapshotInfo",jsonStr, pListener);
	}
	
	/**
	 * Requests a LARGE snapshot under CMD_FIND_VIDEO_SNAPSHOT_INFO3. Its dispatch branch prepends
	 * the netdisk base to the download URL with no null checks.
	 */
	public void findVideoSnapshotInfo3(String fielId, int seekTo, OnFindVideoSnapshotInfoListener listener) {
		JSONObject object = new JSONObject();
		try {
			object.put("fileId", fielId);
			object.put("snapshotType", SnapshotType.LARGE.toString());
			object.put("seekTo", seekTo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FIND_VIDEO_SNAPSHOT_INFO3, "findVideoSnapshotInfo", jsonStr, listener);
	}
	
	/**
	 * Requests a SAMLL snapshot under CMD_FIND_VIDEO_SNAPSHOT_INFO4, which shares the dispatch
	 * branch of INFO3.
	 */
	public void findVideoSnapshotInfo4(String fileId, int seekTo, OnFindVideoSnapshotInfoListener listener) {
		JSONObject object = new JSONObject();
		try {
			object.put("fileId", fileId);
			object.put("snapshotType", SnapshotType.SAMLL.toString());
			object.put("seekTo", seekTo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FIND_VIDEO_SNAPSHOT_INFO4, "findVideoSnapshotInfo", jsonStr, listener);
	}
	public void fetchPublishedPostList(int writerId,int attachedObjectType,String searchKey,int currentPage, int limit,OnFetchPostListListener pListener) {
		// Delegates with no group, post or category filter and passes 1 in the request-mode slot.
		fetchPublishedPostList(-1,-1L,writerId, null, attachedObjectType, null, null, null,searchKey, -1, currentPage, limit,1,
				pListener);

	}
	public void fetchPublishedPostList(int writerId,int attachedObjectType,String searchKey, int categoryId,int currentPage, int limit,OnFetchPostListListener pListener) {
		// Same as the overload above, plus a category filter.
		fetchPublishedPostList(-1,-1L,writerId, null, attachedObjectType, null, null, null,searchKey, categoryId, currentPage, limit,1,
				pListener);

	}
	/**
	 * Same filters as the category overload, but passes 3 instead of 1 as the last int. The full
	 * overload forwards that value to publicSendCmd in the request-mode position.
	 */
	public void fetchPublishedPostListLatest(int writerId,	int attachedObjectType, String searchKey, int categoryId,int currentPage, int limit,OnFetchPostListListener pListener) {//最新列表
		
		fetchPublishedPostList(-1,-1L,writerId,null,attachedObjectType,null,null,null,searchKey, categoryId, currentPage, limit, 3,
				pListener);

	}
	public void fetchPublishedPostList(int groupId, int writerId, int attachedObjectType, String searchKey,
			int categoryId, int currentPage, int limit, OnFetchPostListListener pListener) {
		// Adds a writer group filter and passes 1 in the request-mode slot.
		fetchPublishedPostList(groupId, -1L, writerId, null, attachedObjectType, null, null, null, searchKey,
				categoryId, currentPage, limit, 1, pListener);
	}
	public void fetchPublishedPostList(int groupId, int writerId, int attachedObjectType, String originWorkspaceId,
			String searchKey, int categoryId, int currentPage, int limit, OnFetchPostListListener pListener) {
		fetchPublishedPostList(groupId, -1L, writerId, null, attachedObjectType, null, null, originWorkspaceId,
				searchKey, categoryId, currentPage, limit, 1, pListener);
	}
	public void fetchPublishedPostList(int writerId, int attachedObjectType, String channelId, String searchKey,
			int categoryId, int currentPage, int limit, OnFetchPostListListener pListener) {
		fetchPublishedPostList(-1, -1L, writerId, null, attachedObjectType, null, channelId, null, searchKey,
				categoryId, currentPage, limit, 1, pListener);
	}
	public  void refreshPublishedPost(long postId,OnFetchPostListListener pListener){
		// Fetches a single post by id as the first page of 10, with 3 in the request-mode slot and
		// no writer, type or category filter.
		fetchPublishedPostList(-1,postId,-1, null, -1, null, null, null, null, -1, 1, 10,3, pListener);
	}


	public void fetchPublishedPostList(long postId, OnFetchPostListListener pListener){
		// Same single-post query as refreshPublishedPost, but with 0 in the request-mode slot.
		fetchPublishedPostList(-1, postId, -1, null, -1, null, null, null, null, -1, 1, 10,0, pListener);

	}
	
	/**
	 * 获取帖子列表
	 * @param groupId
	 * @param postId
	 * @param writerId
	 * @param includeAttachedObjectType
	 * @param attachedObjectType
	 * @param excludeAttachedObjectType
	 * @param channelId
	 * @param originWorkspaceId
	 * @param searchKey
	 * @param categoryId
	 * @param currentPage
	 * @param limit
	 * @param listType
	 * @param pListener
	 */
	public void fetchPublishedPostList(int groupId,long postId, int writerId, String includeAttachedObjectType, int attachedObjectType, String excludeAttachedObjectType, String channelId, String originWorkspaceId,String searchKey, int categoryId,int currentPage, int limit,int listType, OnFetchPostListListener pListener) {
		
		AdvQuery query = new AdvQuery();
		// The logged-in user id is read up front. A value of -1 leaves userIdToCheckKnownAsFriend
		// out of the body.
		int userId = mCloud.getLoginInfo().getUserId();
		if(groupId != -1){
			// The group filter applies to the writer's group, through the dotted field name
			// writer.groupId.
			query.addAdvSearchTerm("writer.groupId", "" + groupId, "=");
		}
			
		if(postId != -1L)
			query.addAdvSearchTerm("id", "" + postId, "=");
		
		if(writerId != -1)
		query.addAdvSearchTerm("writerId", "" + writerId, "=");
		
		if(attachedObjectType != -1)
		query.addAdvSearchTerm("attachedObjectType", ""+attachedObjectType, "=");
		
		
		// Always added: posts whose attachedObjectType is 101, the value of KIND_URL, are
		// excluded, even when attachedObjectType = 101 was asked for above.
		query.addAdvSearchTerm("attachedObjectType", "101", "!=");
		if(categoryId != -1){
			query.addAdvSearchTerm("categoryId", "" + categoryId,"=");
		}
		if (currentPage != 0 && limit != 0) {

			query.setCurrentPage(currentPage);
			query.setLimit(limit);
		}
		// Newest posts first.
		query.addSortListTerm("createTime", "desc");

		if (searchKey != null) {
			query.setSearchKey(searchKey);
		}
		JSONObject object = query.getJSONObject();
		//增加查询参数
		if(userId != -1){
			try {
				// Added after getJSONObject, so it sits as a top-level key beside the AdvQuery
				// fields.
				object.put("userIdToCheckKnownAsFriend", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String jsonStr = object.toString();
		// listType goes where other calls pass a CloudController request-mode constant; the
		// overloads here pass 0, 1 or 3.
		mCloud.publicSendCmd(CMD_FETCH_PUBLISHED_POST_LIST,"fetchPublishedPostList", jsonStr, listType,pListener);
	}

	/**
	 * 浏览帖子
	 * 
	 * @param postId
	 * @param pListener
	 * */
	public void addPostViewCount(String postId,
			OnAddPostViewCountListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// postId is sent as a string. The public branch returns postViewCount, or 0 on
			// failure.
			object.put("postId", postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_ADD_POST_VIEW_COUNT, "addPostViewCount",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}

	public void addPostVote(String postId, OnAddPostVoteListener pListener) {
		// isPositive defaults to 1.
		addPostVote(postId, 1, pListener);

	}

	public void addPostVote(String postId, int isPositive,
			OnAddPostVoteListener pListener) {
		JSONObject object = new JSONObject();
		try {
			object.put("postId", postId);
			object.put("isPositive", isPositive);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Records the post id in the local FeedbackDBManager store for the logged-in user before
		// the request is sent, opening and closing the database around the single insert.
		// Integer.valueOf needs postId to be a decimal int string; otherwise NumberFormatException
		// is thrown and nothing is sent.
		FeedbackDBManager saveDataManager = new FeedbackDBManager(
				mCloud.getContext(), mCloud.getLoginInfo().getUserId());
		saveDataManager.openDB();
		saveDataManager.addFeedbackData(Integer.valueOf(postId));
		saveDataManager.closeDB();

		// The reply's postVoteCount reaches OnAddPostVoteListener, or 0 on failure.
		mCloud.netdiskSendCmd(CMD_ADD_POST_VOTE, "addPostVote", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH,
				pListener);
	}

	/**
	 * 创建文件帖子
	 * 
	 * @param title
	 * @param content
	 * @param categoryId
	 * @param isPublish
	 * @param fileId
	 * @param eventSpecialColumnId 若不传，将发送到我的频道,若传特殊专栏id则发送到特殊专栏频道
	 * @param coverImageUploadSessionId
	 * @param pListener
	 */
	public void createFilePost(String title, String content, int categoryId,
			int isPublish, int fileId,  String eventSpecialColumnId,String coverImageUploadSessionId,
			onCommenResWithIntAndLongListener pListener) {
		// Wraps the single categoryId in a one-element array and passes GroupId -1, so no groupId
		// key is sent.
		createFilePost(-1,title, content, new int[]{categoryId}, isPublish, fileId, eventSpecialColumnId, coverImageUploadSessionId, pListener);
		
	}
	public void createFilePost(String title, String content, int[] categories,
			int isPublish, int fileId,  String eventSpecialColumnId,String coverImageUploadSessionId,
			onCommenResWithIntAndLongListener pListener) {
			// Passes GroupId -1, so no groupId key is sent.
			createFilePost(-1,title, content, categories, isPublish, fileId, eventSpecialColumnId, coverImageUploadSessionId, pListener);
		
	}
	public void createFilePost(int GroupId,String title, String content,
			int[] categories, int isPublish, int fileId,String eventSpecialColumnId,
			String coverImageUploadSessionId,
			onCommenResWithIntAndLongListener pListener) {
		// Each optional argument is left out when it is null or -1. categories is sent as an array
		// whenever it is non-null, even if empty. The reply gives the new post id and
		// addedBonusSpace through onCommenResWithIntAndLongListener.
		JSONObject object = new JSONObject();
			JSONArray categorie = new JSONArray();
			try {
				if(GroupId != -1){
					object.put("groupId", GroupId);
				}
				if(title != null)
				object.put("title", title);
				if(content != null)
				object.put("content", content);
				if (categories != null) {
					int i = 0;
					for (; i < categories.length; i++) {
						categorie.put(categories[i]);
					}
					object.put("categories", categorie);
				}
				if (isPublish != -1) {
					object.put("isPublish", isPublish);
				}
				if (fileId != -1) {
					object.put("fileId", fileId);
				}
				if (eventSpecialColumnId != null)
					object.put("eventSpecialColumnId", eventSpecialColumnId);
				if(coverImageUploadSessionId != null)
					object.put("coverImageUploadSessionId", coverImageUploadSessionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonStr = object.toString();
			mCloud.netdiskSendCmd(CMD_CREATE_FILE_POST, "createFilePost", jsonStr, pListener);
		
	}

	/**
	 * 添加帖子收藏
	 * 
	 * @param postId
	 * @param pListener
	 */
	public void addPostToFavourite(long postId, OnCommonResListener pListener) {
		JSONObject object = new JSONObject();
		try {
			object.put("postId", postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_ADD_POST_TO_FAV, "addPostToFavourite",
				jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
		// Clears the cached favourite list after sending, so the next fetchFavouritePostList does
		// not start from the list cached before the change.
		mCloud.removeCache(CMD_FETCH_FAV_POST_LIST);
	}

	public void removeFavouritePost(long postId, OnCommonResListener pListener) {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		// The server call takes a list, so the single id is wrapped as postIdList: [postId].
		array.put(postId);

		try {
			object.put("postIdList", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REMOVE_FAV_POST, "removeFavouritePost",
				jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
		// Clears the favourite list cache, as addPostToFavourite does.
		mCloud.removeCache(CMD_FETCH_FAV_POST_LIST);
	}
	
	//邀请某个用户进行pk(userId是对方用户的userId)
	public void invitePK(long userId,OnInvitePkListener pListener){
		JSONObject object = new JSONObject();
		try {
			// The other user's id is sent as targetUserId. The reply's pkEventId is the value that
			// acceptPK, rejectPK and findPKEvent take.
			object.put("targetUserId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_INVITE_USER_PK, "invitePK", jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
	}
	
	//接受pk邀请(pkEventId为用户发起pk邀请时得到)
	public void acceptPK(long pkEventId,OnAcceptPkListener pListener){
		JSONObject object = new JSONObject();
		try {
			// Only httpRes comes back through OnAcceptPkListener.
			object.put("pkEventId", pkEventId);
		} catch (JSONException e){
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_ACCEPT_USER_PK, "acceptPK", jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
	}
	
	//拒绝pk邀请(pkEventId为用户发起pk邀请时得到)
	public void rejectPK(long pkEventId,OnRejectPkListener pListener){
		JSONObject object = new JSONObject();
		try {
			// Only httpRes comes back through OnRejectPkListener.
			object.put("pkEventId", pkEventId);
		} catch (JSONException e){
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REJECT_USER_PK, "rejectPK", jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
	}
	
	//根据pkEventId查找pk事件详情(pkEventId为用户发起pk邀请时得到)
	public void findPKEvent(long pkEventId,OnPKeventInfoListener pListener){
		JSONObject object = new JSONObject();
		try {
			// The reply's nested pkEvent object becomes a PkEventInfo, or null on failure.
			object.put("pkEventId", pkEventId);
		} catch (JSONException e){
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_PKEVENT_INFO, "findPKEvent", jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
	}
	
	//查找某一pkEvent中所有的pk事件
	public void searchPKEventList(long EventId,int status,OnSearchPKeventInfoListener pListener){
		AdvQuery query = new AdvQuery();
		// Fixed to the first page of 10 events whose target.id equals EventId and whose status
		// equals status, both sent as strings.
		query.addAdvSearchTerm("target.id", "" + EventId, "=");
		query.addAdvSearchTerm("status", "" + status, "=");
		query.setCurrentPage(1);
		query.setLimit(10);
		String jsonStr = query.getJSONObject().toString();
		mCloud.netdiskSendCmd(CMD_SEARCH_PKEVENT_INFO, "fetchPKEventList", jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
	}
	/**
	 * 
	 * @param currentPage
	 * @param pageSize
	 */
	public void fetchFriendPostList(int currentPage, int pageSize,OnFetchPostListListener pListener){
		// A user id of -1L means no writer filter.
		fetchFriendPostList(-1L,currentPage, pageSize,pListener);
	}
	public  void refreshFriendPostList(long postId,OnFetchPostListListener pListener){
		// Fetches a single post by id as the first page of 10, with 3 in the request-mode slot.
		fetchFriendPostList(-1L,postId,1, 10,3, pListener);
	}
	public void fetchFriendPostList(long userId, OnFetchPostListListener pListener){
		// Fetches the first page of 10 posts for one writer.
		fetchFriendPostList(userId, 1, 10, pListener);
	}
	/**
	 * 获取好友动态
	 * 
	 * @param userId
	 *            -1都是不限制
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchFriendPostList( long userId,  int currentPage,
			int pageSize, OnFetchPostListListener pListener) {
		// Passes -1L as the post id and 1 in the request-mode slot.
		fetchFriendPostList(userId, -1L, currentPage, pageSize, 1, pListener);
	}
	/**
	 * 获取好友动态
	 * @param userId
	 * @param postId
	 * @param currentPage
	 * @param pageSize
	 * @param listType
	 * @param pListener
	 */
	public void fetchFriendPostList( long userId, long postId, int currentPage, int pageSize,int listType,OnFetchPostListListener pListener) {
		AdvQuery query = new AdvQuery();

		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		// Only ids above -1 add a writerId filter, so any negative value asks for all friends'
		// posts.
		if (userId > -1){
			query.addAdvSearchTerm("writerId", "" + userId, "=");
		}
		if(postId != -1L){
			query.addAdvSearchTerm("id", "" + postId, "=");
		}
		query.addSortListTerm("createTime", "desc");
		// Excludes attachedObjectType 101, as the published post list does.
		query.addAdvSearchTerm("attachedObjectType", "101", "!=");
		JSONObject object = query.getJSONObject();
		String jsonStr = object.toString();

		// Sent on the netdisk channel, not the public one, with listType in the request-mode slot.
		// The reply is decoded by the same branch as the my-post lists.
		mCloud.netdiskSendCmd(CMD_FETCH_FRIEND_POST_LIST,
				"fetchFriendPostList", jsonStr, listType, pListener);
	}

	/**
	 * 获取动态帖子列表
	 * 
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchTrendsPostList(int currentPage, int pageSize,
			OnFetchPostListListener pListener) {
		// A type of -1 leaves out contentManagerGroupId.
		fetchTrendsPostList(currentPage, pageSize, -1, pListener);
	}
	public void fetchTrendsPostList(int currentPage, int pageSize, int  type,
			OnFetchPostListListener pListener) {
		AdvQuery query = new AdvQuery();
		int userId = mCloud.getLoginInfo().getUserId();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		
		// Only paging goes into the AdvQuery. The friend-check user id and contentManagerGroupId
		// are added afterwards as plain keys, and each is skipped at -1.
		JSONObject object = query.getJSONObject();
		//增加查询参数
		try {
			
			if(userId != -1){
				object.put("userIdToCheckKnownAsFriend", userId);
			}
			
			if(type != -1)
			object.put("contentManagerGroupId", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Public channel with REQUEST_LATEST_CACHE_BOTH; decoded by the same branch as the
		// published post list.
		mCloud.publicSendCmd(CMD_FETCH_TRENDS_POST_LIST,
				"fetchTrendsPostList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}
	
	
	public void fetchFavouritePostList( int currentPage, int pageSize,OnFetchPostListListener pListener){
		AdvQuery query = new AdvQuery();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		// No sort term is set here; only the 101 exclusion and paging are sent.
		query.addAdvSearchTerm("attachedObjectType","101","!=");
		String jsonStr = query.getJSONObject().toString();
		// The reply goes through the CMD_FETCH_FAV_POST_LIST branch, whose cache
		// addPostToFavourite and removeFavouritePost clear.
		mCloud.netdiskSendCmd(CMD_FETCH_FAV_POST_LIST, "fetchFavouritePostList",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}
	public void fetchMyPostList(int currentPage, int pageSize,
			OnFetchPostListListener pListener) {
		// A post id of -1L and a channel type of -1 add no filter; 1 goes in the request-mode
		// slot.
		fetchMyPostList(-1L,-1,currentPage, pageSize, 1,pListener);
	}
	public void fetchMyPostList(int channelType,int currentPage, int pageSize,OnFetchPostListListener pListener){
		// Filters on attachedObjectType = channelType.
		fetchMyPostList(-1L,channelType, currentPage, pageSize, 1,pListener);
	}
	/**
	 * 获取我的发布帖子列表(包括我的任务完成上传的帖子)
	 */
	
	public void refreshMyPostList(long postId,OnFetchPostListListener pListener){
		// Fetches a single post by id as the first page of 10, with 3 in the request-mode slot.
		fetchMyPostList(postId,-1,1, 10,3, pListener);
	}
	
	/**
	 * 获取我的发布帖子列表(包括我的任务完成上传的帖子)
	 * 
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchMyPostList(long postId,int channelType, int currentPage,
			int pageSize, int listType,OnFetchPostListListener pListener) {
		AdvQuery query = new AdvQuery();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		// channelType is matched with =, so only posts of that type are listed.
		if(channelType != -1)
		query.addAdvSearchTerm("attachedObjectType", ""+ channelType, "=");
		
		if(postId != -1L)
		query.addAdvSearchTerm("id", ""+ postId, "=");
		
		query.addSortListTerm("createTime", "desc");
		String jsonStr = query.getJSONObject().toString();
		// removePost clears the cache for this command code.
		mCloud.netdiskSendCmd(CMD_FETCH_MY_POST_LIST, "fetchMyPostList",
				jsonStr, listType, pListener);
	}
	 
	/**
	 * 获取我的发布帖子列表(不包括频道) 频道写101
	 * @param postId
	 * @param channelType 不限制传-1
	 * @param currentPage
	 * @param pageSize
	 * @param listType
	 * @param pListener
	 */
	public void fetchMyPostListExceptChannel(long postId,int channelType, int currentPage,	int pageSize, int listType, OnFetchPostListListener pListener) {
		
		AdvQuery query = new AdvQuery();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		// Here channelType is excluded with != instead; for example 101 drops posts of that type,
		// and -1 adds no type term.
		if(channelType != -1)
		query.addAdvSearchTerm("attachedObjectType", ""+ channelType, "!=");
		
		if(postId != -1L)
		query.addAdvSearchTerm("id", ""+ postId, "=");
		
		query.addSortListTerm("createTime", "desc");
		String jsonStr = query.getJSONObject().toString();
		// Uses the same command code as fetchMyPostList, so both share the cached reply and the
		// dispatch branch.
		mCloud.netdiskSendCmd(CMD_FETCH_MY_POST_LIST, "fetchMyPostList",
				jsonStr, listType, pListener);
	}
	public void addPostVideoViewDurationLog(int fileId,int postId, long watchTimeDuration,OnCommonResListener pListener){
		JSONObject object = new JSONObject();
		try {
			// The body carries only postId and viewDuration; fileId does not go into it.
			object.put("postId", postId);
			object.put("viewDuration", watchTimeDuration);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		// A fileId of -1 sends through the public channel, and any other value through the netdisk
		// channel. Both dispatch listeners answer CMD_ADD_VIEW_DURATION_LOG with onCommonRes.
		if(fileId == -1)
		mCloud.publicSendCmd(CMD_ADD_VIEW_DURATION_LOG, "addPostVideoViewDurationLog",
				jsonStr,  pListener);
		else
		mCloud.netdiskSendCmd(CMD_ADD_VIEW_DURATION_LOG,"addPostVideoViewDurationLog",
					jsonStr,  pListener);
		
	}
	
	
	
	public void createPostComment(long postId, String title, String content,
			int attachedPosition, OnCommentListener pListener) {
		JSONObject object = new JSONObject();
		try {
			object.put("postId", postId);
			object.put("content", content);
			object.put("title", title);
			// attachedPosition is sent under the key playedTime.
			object.put("playedTime", attachedPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_CREATE_POST_COMMENT, "createPostComment",
				jsonStr, pListener);
		// Clears the cached comment list after sending, so the next fetch does not start from a
		// list cached before this comment.
		mCloud.removeCache(CMD_FETCH_POST_COMMENT_LIST);

	}

	public void replyPostComment(long postCommentId,  String title,String content,
			int attachedPosition,OnCommentListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// Replies to a comment by postCommentId instead of postId, with the same playedTime
			// mapping, and sends with REQUEST_LATEST_ONLY.
			object.put("postCommentId", postCommentId);

			object.put("content", content);
			object.put("title", title);
			object.put("playedTime", attachedPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REPLAY_POST_COMMENT, "replyPostComment",
				jsonStr, CloudController.REQUEST_LATEST_ONLY, pListener);
		// Clears the cached comment list, as createPostComment does.
		mCloud.removeCache(CMD_FETCH_POST_COMMENT_LIST);

	}

	public void fetchPostCommentList(String postId, int earliestTime,
			int latestTime, OnFetchPostCommentListListener pListener) {
		// earliestTime and latestTime land in the currentPage and limit positions of the full
		// overload, and 1 goes in the request-mode slot, with no playedTime filter.
		fetchPostCommentList(postId, -1,null,-1,null,null,null, earliestTime,latestTime,1,-1L, pListener);
	}
	/**
	 * 
	 * @param postId
	 * @param earliestTime
	 * @param latestTime
	 * @param playedTime
	 * @param position
	 * @param pListener
	 */
	public void fetchPostCommentList(String postId, int earliestTime,
			int latestTime,long playedTime,int position, OnFetchPostCommentListListener pListener) {
		// Same mapping, with 3 in the request-mode slot and a playedTime = playedTime filter.
		fetchPostCommentList(postId, -1,null,-1,null,null,null, earliestTime,latestTime,3,playedTime, pListener);
	}
	/**
	 * 
	 * @param postId
	 * @param earliestTime
	 * @param latestTime
	 * @param listType
	 * @param pListener
	 */
	public void fetchPostCommentList(String postId, int earliestTime,
			int latestTime, int listType, OnFetchPostCommentListListener pListener) {
		// Same mapping, with the caller's listType and no playedTime filter.
		fetchPostCommentList(postId, -1,null,-1,null,null,null, earliestTime,latestTime,listType,-1L, pListener);
	}
	public void fetchPostCommentList(String postId, int status, String pSearchKey,
			int categoryId,	String includeAttachedObjectType, String excludeAttachedObjectType, String channelId,
			int currentPage, int limit,int listType,long playTime, OnFetchPostCommentListListener pListener) {
		AdvQuery query = new AdvQuery();
		// categoryId filters on attachedObjectType; -1 leaves it out.
		if(categoryId != -1){
			query.addAdvSearchTerm("attachedObjectType", "" + categoryId,"=");
		}
		// A playTime of -1 means any played time; otherwise only comments at exactly that time are
		// asked for, so 42 gives playedTime = "42".
		if(playTime != -1){
			query.addAdvSearchTerm("playedTime", playTime+"", "=");
		}
		if (currentPage != 0 && limit != 0) {

			query.setCurrentPage(currentPage);
			query.setLimit(limit);
		}
		JSONObject object = query.getJSONObject();
		try {
			// postId is always sent, as a top-level key next to the query fields.
			object.put("postId", postId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Public channel with listType in the request-mode slot.
		mCloud.publicSendCmd(CMD_FETCH_POST_COMMENT_LIST, "fetchPostCommentList", jsonStr, listType,pListener);
	
	}
	
public void fetchDanmuPostCommentList(String postId, String  latestCommentId,String earliestCommentId,
		long playTime,int listType, OnFetchPostCommentListListener pListener) {
	AdvQuery query = new AdvQuery();
	// listType picks the query: 1 and 3 fetch up to 1000 comments, and 2 fetches up to 1000 with
	// ids above latestCommentId, so "55" gives id > 55. Any other value sets no limit and keeps
	// AdvQuery's defaults.
	switch (listType) {
	case 1:
		query.setLimit(1000);
		break;
	case 2:
		query.setLimit(1000);
		query.addAdvSearchTerm("id", ""+latestCommentId, ">");
		break;
	case 3:
		query.setLimit(1000);
		
		break;
	default:
		break;
	}
	
	
	JSONObject object = query.getJSONObject();
	try {
		object.put("postId", postId);

	} catch (JSONException e) {
		e.printStackTrace();
	}
	String jsonStr = object.toString();
	// Always sent with REQUEST_LATEST_ONLY whatever listType is, and under the same command code
	// as fetchPostCommentList, so replies decode the same way.
	mCloud.publicSendCmd(CMD_FETCH_POST_COMMENT_LIST, "fetchPostCommentList", jsonStr, CloudController.REQUEST_LATEST_ONLY,pListener);

}
	
	
	public void fetchMyFriendListByRate(int currentPage, int pageSize,OnFetchFriendListListener pListener) {
		AdvQuery query = new AdvQuery();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		// Sorted by totalRating descending. The reply goes through the CMD_FETCH_MY_FRIEND_LIST
		// branch, which flags each returned Friend as the user's friend.
		query.addSortListTerm("totalRating", "desc");
		String jsonStr = query.getJSONObject().toString();
		mCloud.netdiskSendCmd(CMD_FETCH_MY_FRIEND_LIST, "fetchMyFriendList",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);

	}

	/**
	 * 创建图文帖子
	 * 
	 * @param title
	 * @param content
	 * @param categoryId
	 * @param extraData
	 * @param isPublish
	 * @param attachedObjectName
	 * @param attachedObjectReferenceId
	 * @param attachedObjectType
	 * @param pListener
	 */

	public void createPost(String title, String content, int categoryId,
			JSONObject extraData, int isPublish, String attachedObjectName,
			int attachedObjectReferenceId, int attachedObjectType,
			onCommenResWithIntAndLongListener pListener) {
		// Passes null as the cover image session, so no coverImageUploadSessionId is sent.
		createPost(title,content,categoryId, extraData, isPublish, attachedObjectName, attachedObjectReferenceId, attachedObjectType, null, pListener);
	}
	/**
	 * 创建图文帖子
	 * @param title
	 * @param content
	 * @param categoryId
	 * @param extraData
	 * @param isPublish
	 * @param attachedObjectName
	 * @param attachedObjectReferenceId
	 * @param attachedObjectType
	 * @param coverImageUploadSessionId
	 * @param pListener
	 */
	public void createPost(String title, String content, int categoryId,
			JSONObject extraData, int isPublish, String attachedObjectName,
			int attachedObjectReferenceId, int attachedObjectType,String coverImageUploadSessionId,
			onCommenResWithIntAndLongListener pListener) {
		// Each argument is left out when it is null or -1. extraData is nested as a JSON object,
		// not sent as a string.
		JSONObject object = new JSONObject();
		try {

			if (title != null) {
				object.put("title", title);
			}
			if (content != null) {
				object.put("content", content);
			}
			if (categoryId != -1) {
				object.put("categoryId", categoryId);
			}
			if (extraData != null) {
				object.put("extraData", extraData);
			}
			if (isPublish != -1) {
				object.put("isPublish", isPublish);
			}
			if (attachedObjectName != null) {
				object.put("attachedObjectName", attachedObjectName);
			}
			if (attachedObjectReferenceId != -1) {
				object.put("attachedObjectReferenceId",
						attachedObjectReferenceId);
			}
			if (attachedObjectType != -1) {
				object.put("attachedObjectType", attachedObjectType);
			}
			if(coverImageUploadSessionId != null){
				object.put("coverImageUploadSessionId",
						coverImageUploadSessionId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

			String jsonStr = object.toString();
			// Shares its reply branch with createFilePost, which returns the new id and
			// addedBonusSpace.
			mCloud.netdiskSendCmd(CMD_CREATE_POST, "createPost", jsonStr, pListener);
			
	
	}

	public void removePost(ArrayList<Integer> postIdList,
			OnCommonResListener pListener) {

		JSONObject object = new JSONObject();

		try {

			JSONArray array = new JSONArray();
			for (Integer i : postIdList) {
				array.put(i.intValue());
			}
			// The body is {postIdList: [...]}. A null element throws NullPointerException on
			// intValue().
			object.put("postIdList", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REMOVE_POST, "removePost", jsonStr, pListener);
		// Clears only the my-post list cache after sending.
		mCloud.removeCache(CMD_FETCH_MY_POST_LIST);
	}

	public void findPostCategoryList(OnFindPostCategoryListener pListener) {
		// Sends an empty JSON array "[]" as the body, not an empty object.
		JSONArray array = new JSONArray();
		String jsonStr = array.toString();
		mCloud.publicSendCmd(CMD_POST_CATEGORY_LIST, "findPostCategoryList", jsonStr, pListener);
	
	}

	public void batchAddCommonClientLog(JSONArray logList,
			OnBatchAddCommonClientLogListener pListener) {
		JSONObject object = new JSONObject();
		// A null logList sends {} with no logList key.
		if (logList != null)
		try {
			object.put("logList", logList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_ADD_COMMON_CLIENT_LOG, "batchAddCommonClientLog",jsonStr, pListener);
	}
	/**
	 * 添加朋友
	 * @param userId
	 * @param pListener
	 */
	public void addFriend(int userId, OnCommonResListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// The target user goes under the key friendId.
			object.put("friendId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_ADD_FRIEND, "addFriend", jsonStr,CloudController.REQUEST_LATEST_ONLY,pListener);
		// Cached replies for CMD_FETCH_FRIEND_LIST are dropped after sending, so that list is
		// requested fresh after the change.
		mCloud.removeCache(CMD_FETCH_FRIEND_LIST);
	}

	public void removeFriend(int userId,OnCommonResListener pListener) {
		List<Integer> userIdList = new ArrayList<Integer>();
		// Wraps the single id so that one removal takes the same path as a batch.
		userIdList.add(userId);
		removeFriends(userIdList,pListener);
	}

	public void removeFriends(List<Integer> userIdList,
			OnCommonResListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// new JSONArray(Collection) copies the ids into friendIdList in list order.
			object.put("friendIdList", new JSONArray(userIdList));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REMOVE_FRIEND, "removeFriend", jsonStr,
			CloudController.REQUEST_LATEST_ONLY, pListener);
		mCloud.removeCache(CMD_FETCH_FRIEND_LIST);
	}

	public void fetchMyFriendList(int currentPage, int pageSize,OnFetchFriendListListener pListener) {
		AdvQuery query = new AdvQuery();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		// Newest friends first, sent on the netdisk channel with REQUEST_LATEST_CACHE_BOTH.
		query.addSortListTerm("createTime", "desc");
		String jsonStr = query.getJSONObject().toString();
		mCloud.netdiskSendCmd(CMD_FETCH_MY_FRIEND_LIST, "fetchMyFriendList",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}
	/**
	 * 获取某人的好友列表
	 * @param userId
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchFriendList(int userId, int currentPage,int pageSize,OnFetchFriendListListener pListener) {
		AdvQuery query = new AdvQuery();
		// The viewer's own id, not userId, is sent as userIdToCheckKnownAsFriend, and only when it
		// is not -1; userId names whose friend list is fetched.
		int currentUserId = mCloud.getLoginInfo().getUserId();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		query.addSortListTerm("createTime", "desc");
		JSONObject object = query.getJSONObject();
		try {
			object.put("userId", userId);
			if(currentUserId != -1)
			object.put("userIdToCheckKnownAsFriend", currentUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Public channel; decoded by the branch shared with the user and follower lists.
		mCloud.publicSendCmd(CMD_FETCH_FRIEND_LIST, "fetchFriendList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	
	}

	/**
	 * 获得某个用户的粉丝列表
	 * @param userId
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchFollowerList(int userId,int currentPage, int pageSize, OnFetchFriendListListener pListener){
		AdvQuery query = new AdvQuery();
		// Same body as fetchFriendList, sent under CMD_FETCH_FOLLOWER_LIST.
		int currentUserId = mCloud.getLoginInfo().getUserId();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		query.addSortListTerm("createTime", "desc");
		JSONObject object = query.getJSONObject();
		try {
			object.put("userId", userId);
			if(currentUserId != -1)
			object.put("userIdToCheckKnownAsFriend", currentUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FETCH_FOLLOWER_LIST, "fetchFollowerList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}
	/**
	 * 获取用户列表
	 * @param userid 用户id
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchUserList(int userid, int currentPage,int pageSize, OnFetchFriendListListener pListener) {
		// Passes null, so no search key is sent.
		fetchUserList(userid,null,currentPage, pageSize, pListener);
	}
	public void fetchUserList(String pSeachKey, int currentPage,int pageSize, OnFetchFriendListListener pListener) {
		// A user id of -1 means no id filter.
		fetchUserList(-1,pSeachKey,currentPage, pageSize, pListener);
	}
	/**
	 * 获取用户列表
	 * @param userid 用户id
	 * @param pSearchKey 搜索关键字
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchUserList(int userid, String pSearchKey, int currentPage,
			int pageSize, OnFetchFriendListListener pListener) {
		


		AdvQuery query = new AdvQuery();
		int currentUserId = mCloud.getLoginInfo().getUserId();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		
		// A null key skips the search, and a userid of -1 skips the id term; both can be combined
		// in one query.
		if(pSearchKey != null)
			query.setSearchKey(pSearchKey);
		
		if(userid != -1)
			query.addAdvSearchTerm("id", userid, "=");
		

		JSONObject object = query.getJSONObject();
		if(currentUserId != -1)
		try {
			object.put("userIdToCheckKnownAsFriend", currentUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FETCH_USER_LIST, "fetchUserList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}

	
	
	/**
	 * 获取按totalRating排序的用户列表
	 * @param includeGroupName
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchFriendListByRate(int includeGroupName, int currentPage,
			int pageSize, OnFetchFriendListListener pListener) {
		AdvQuery query = new AdvQuery();
		int currentUserId = mCloud.getLoginInfo().getUserId();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		// Sorted by totalRating descending.
		query.addSortListTerm("totalRating", "desc");
		JSONObject object = query.getJSONObject();
		if(currentUserId != -1)
		try {
			object.put("userIdToCheckKnownAsFriend", currentUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Sent to the fetchFriendList server method but tagged CMD_FETCH_USER_LIST; the public
		// listener decodes user, friend and follower codes in one branch, so the callback gets the
		// same Friend list shape.
		mCloud.publicSendCmd(CMD_FETCH_USER_LIST, "fetchFriendList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH,
				pListener);

	}

	/**
	 * 获取用户列表按热度排序 用户排序热度 通过totalRating排序
	 * @param pSearchKey 搜索关键字
	 * @param currentPage
	 * @param pageSize
	 * @param pListener
	 */
	public void fetchHotUserListByTotalRate(String pSearchKey, int currentPage,
			int pageSize, OnFetchFriendListListener pListener) {

		AdvQuery query = new AdvQuery();
		int currentUserId = mCloud.getLoginInfo().getUserId();
		if (currentPage != 0 && pageSize != 0) {
			query.setCurrentPage(currentPage);
			query.setLimit(pageSize);
		}
		
		if(pSearchKey != null)
			query.setSearchKey(pSearchKey);
		// Like fetchUserList with a search key, but sorted by totalRating descending.
		query.addSortListTerm("totalRating", "desc");
		JSONObject object = query.getJSONObject();
		if(currentUserId != -1)
		try {
			object.put("userIdToCheckKnownAsFriend", currentUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FETCH_USER_LIST, "fetchUserList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH,
				pListener);
	}
	

	/**
	 * 设置某朋友是否为特别关注
	 * 
	 * @param userId
	 * @param isSpecial
	 * @param pListener
	 */
	public void modifyFriendIsSpecial(int userId, int isSpecial,
			OnCommonResListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// isSpecial is sent as given; only httpRes comes back through onCommonRes.
			object.put("friendId", userId);
			object.put("isSpecial", isSpecial);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_MODIFY_FRIEND_SPECIAL,
				"modifyFriendIsSpecial", jsonStr, pListener);
	}

	/**
	 * 设置username
	 * @param username
	 * @param pListener
	 */
	public void setUsername(String username,
			OnCommonResListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// Only httpRes comes back through onCommonRes.
			object.put("username", username);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SET_USERNAME,
				"setUsername", jsonStr, pListener);

	}

	public void generateTempUrlInfo(int pFileId, int expire,
			OnGenTempUrlInfoListener pListener) {
		JSONObject object = new JSONObject();
		try {
			JSONArray list = new JSONArray();
			// The single file id is wrapped in an id array sent with the expire value. The
			// dispatch keeps a TempUrl only when the reply list has exactly one entry.
			list.put(pFileId);
			object.put("id", list);
			object.put("expire", expire);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_GENERATE_TEMP_URL, "generateTempUrlInfo",
				jsonStr, pListener);
	}

	/**
	 * 第三方登陆
	 * 
	 * @param clientType
	 * @param pListener
	 */
	@Override
	public void getThirdPartyLoginView(String clientType,OnThirdPartyResListener pListener) {
		// Prints a marker line and, below, the request body to standard output.
		System.out.println("------getThirdPartyLoginView------");
		JSONObject object = new JSONObject();
		try {
			if(clientType != null)
			object.put("oauthAppName", clientType);
			// clientType is always sent as "android"; the caller's clientType goes under
			// oauthAppName, and only when it is non-null.
			object.put("clientType", "android");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jsonStr = object.toString();
		System.out.println(jsonStr + "---------");
		// The public reply's authUrl is passed to OnThirdPartyRes without httpRes, so null is the
		// only sign of failure.
		mCloud.publicSendCmd(CMD_USR_THIRD_PARTY_LOGIN,
				"buildAuthorizeUrlForLogin", jsonStr, pListener);

	}
	
	/**
	 * 获取热词列表
	 * @param pListener
	 */
	public void findHottestKeywordList(OnFindHottestKeywordListListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// Requests maxResultCount 6.
			object.put("maxResultCount", 6);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FIND_HOSTEST_KEYWORD_LIST, "findHottestKeywordList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);

	}
	public void findOAuthBindInfo(OnFindOauthInfoListener pListener) {
		System.out.println("------findOAuthBindInfo------");
		JSONObject object = new JSONObject();
		String jsonStr = object.toString();
		// Sends {}. The dispatch keeps one OauthBindInfo from the returned list, or null on
		// failure.
		mCloud.netdiskSendCmd(CMD_FIND_OAUTH_BIND_INFO, "findOAuthBindInfo",
				jsonStr, pListener);
	}
	public void unbindUserByOAuth(String oauthAppName, unbindUserByOAuthListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// A null app name sends {}.
			if(oauthAppName != null)
				object.put("oauthAppName", oauthAppName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_UNBIND_USER, "unbindUserByOAuth",
				jsonStr, pListener);
		
	}
	
	public void buildAuthorizeUrlForBindTP(String oauthAppName, buildAuthorizeUrlForBindTPListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// A null app name sends {}. The reply's authUrl reaches the listener, or null on
			// failure.
			if(oauthAppName != null)
			object.put("oauthAppName", oauthAppName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_AUTHORIZE_BIND_URL, "buildAuthorizeUrlForBind",
				jsonStr, pListener);
		
	}
	
	public void bindToUserByOAuth(String code, String state, bindToUserByOauthListener pListener) {
		
		JSONObject object = new JSONObject();
		try {
			// code and state are each left out when null. The listener always gets an empty
			// message string, so only httpRes shows the outcome.
			if(code != null)
			object.put("code", code);
			
			if(state != null)
			object.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_BIND_TO_USER_BY_OAUTH, "bindToUserByOAuth",
				jsonStr, pListener);
		
	}
	
	public void addUploadTask(int fileId, String title,String remoteSiteName,String description, String tags,  addUploadTaskListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// fileId is always sent; title, remoteSiteName, description and tags only when
			// non-null. The reply's taskId comes back, or 0 on failure.
			object.put("fileId", fileId);
			if(title != null)
				object.put("title", title);
			if(remoteSiteName != null)
				object.put("remoteSiteName", remoteSiteName);
			if(description != null)
				object.put("description", description);
			if(tags != null)
				object.put("tags", tags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_ADD_UPLOAD_TASK, "addUploadTask",
				jsonStr, pListener);
	}
	
	public void findRecommandedUserList(boolean isPublic, findRecommandedUserListListener pListener) {
		JSONObject object = new JSONObject();
		String jsonStr = object.toString();
		// isPublic picks the channel. Both dispatch listeners decode CMD_RECOMMAND_USER_LIST the
		// same way, so the callback is the same either way.
		if(!isPublic ){
		mCloud.netdiskSendCmd(CMD_RECOMMAND_USER_LIST, "findRecommandedUserList",
				jsonStr, pListener);
		}else{
		mCloud.publicSendCmd(CMD_RECOMMAND_USER_LIST, "findRecommandedUserList",
					jsonStr,  pListener);
			
		}
		
	}
	/**
	 * Gets a null list when httpRes is not 1. Otherwise the list may be partial, since one entry
	 * that fails to parse stops the loop.
	 */
	public interface findRecommandedUserListListener {
		void UserList(int res, ArrayList<RecommandedUser> userList);
	}
	
	public void addFriendList(ArrayList<Integer> pIds, addFriendListListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// friendIdList copies the ids in list order.
			object.put("friendIdList", new JSONArray(pIds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_ADD_RECOMMAND_USER_LIST, "addFriendList",
				jsonStr, pListener);
		// Clears the CMD_FETCH_FRIEND_LIST cache after the batch add is sent.
		mCloud.removeCache(CMD_FETCH_FRIEND_LIST);
	}
	
	/**
	 * Receives only httpRes.
	 */
	public interface addFriendListListener {
		void addUserList(int res);
	}
	
	public void addClientLog(int userId,String pClientIp,String pClientType,String pType,String pData, OnCommonResListener pListener) {
		// All five fields are sent as given, on the public channel.
		JSONObject object = new JSONObject();
		try {
			object.put("userId", userId);
			object.put("clientIp", pClientIp);
			object.put("clientType", pClientType);
			object.put("type", pType);
			object.put("data", pData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_ADD_CLIENT_LOG, "addClientLog",
				jsonStr, pListener);
		
	}
	
	/**
	 * isVerified is false whenever the reply cannot be parsed or lacks isVerified, whatever
	 * httpRes is.
	 */
	public interface verifyMobileNumberListener {
		void isVerified(int res, boolean isVerified);
	}
	
	public void verifyMobileNumber(String mobileNumber,String verifyCode, verifyMobileNumberListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// Public channel; the reply's isVerified flag is read even when httpRes is not 1.
			object.put("mobileNumber", mobileNumber);
			object.put("verifyCode", verifyCode);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_ON_CODE_VERIFY, "verifyMobileNumber",
				jsonStr, pListener);
		
	}
	
	/**
	 * jsonStr is the reply as re-serialized by org.json, or "" when it is not a JSON object.
	 */
	public interface verifyForQuickMobilePhoneRegister{
		void isCodeRes(int res, String jsonStr);
	}
	
	public void verifyForQuickMobilePhoneRegister(String mobileNumber,String verifyCode, verifyForQuickMobilePhoneRegister pListener) {
		JSONObject object = new JSONObject();
		try {
			// Public channel; the reply text is passed on whatever httpRes is.
			object.put("mobileNumber", mobileNumber);
			object.put("verifyCode", verifyCode);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_VERIFY_MOBILE_QUICK_REGISTER, "verifyForQuickMobilePhoneRegister",
				jsonStr, pListener);
		
	}
	
	/**
	 * userId and username are "" when the reply lacks them.
	 */
	public interface quickMobilePhoneRegisterListener {
		void onRegisterRes(int res, String userId, String username);
	}
	public void quickMobilePhoneRegister(String mobileNumber,String password,String verifyCode, quickMobilePhoneRegisterListener pListener) {
		JSONObject object = new JSONObject();
		try {
			object.put("mobileNumber", mobileNumber);
			// The password goes through MD5.Encode16 before it is added to the body.
			object.put("password", MD5.Encode16(password));
			object.put("verifyCode", verifyCode);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_MOBILE_QUICK_REGISTER, "quickMobilePhoneRegister",
				jsonStr, pListener);
		
	}
	public void resetPasswordBySMS(String mobileNumber,String password,String verifyCode, quickMobilePhoneRegisterListener pListener) {
		JSONObject object = new JSONObject();
		try {
			object.put("mobileNumber", mobileNumber);
			// Shares CMD_MOBILE_QUICK_REGISTER with registration, so the reply is also read for
			// userId and username. The new password goes under newPassword after MD5.Encode16.
			object.put("newPassword", MD5.Encode16(password));
			object.put("verifyCode", verifyCode);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_MOBILE_QUICK_REGISTER, "resetPasswordBySMS",
				jsonStr, pListener);
		
	}
	
	public void findTopUserList(int pType, OnFetchFriendListListener pListener){
		JSONObject object = new JSONObject();
		String jsonStr = object.toString();
		// Sends {}. The reply list becomes Friend objects, and the listener gets 0 as
		// totalRecords.
		mCloud.netdiskSendCmd(CMD_FIND_TOP_USER_LIST,"findTopUserList", jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}
	
	/**
	 * 删除postComment
	 * @param postCommentId
	 * @param pListener
	 */
	public void removePostComment(Long postCommentId,
			OnCommonResListener pListener) {
		
		JSONObject object = new JSONObject();
		try {
			// A single id under the key postCommentId.
			object.put("postCommentId", postCommentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REMOVE_POST_COMMENT, "removePostComment",
				jsonStr, pListener);
	}
	
	public void removePostComment(List<Long> postCommentId,
			OnCommonResListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// The list overload sends the same key with an array value. Both overloads share
			// CMD_REMOVE_POST_COMMENT and report through onCommonRes.
			object.put("postCommentId",new JSONArray(postCommentId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_REMOVE_POST_COMMENT, "removePostComment",
				jsonStr, pListener);
	}
	
	public void sendMobVerifyCodeSMS(String mobileNumber,String zoneCode,OnGetVerificationCodeResListener pListener){
		JSONObject object = new JSONObject();
		try {
			object.put("mobileNumber", mobileNumber);
			object.put("zoneCode", zoneCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// The dispatch passes "" as the code, so only httpRes carries the result.
		mCloud.publicSendCmd(CMD_SEND_MOB_VERIFY_CODE, "sendMobVerifyCodeSMS",
				jsonStr, pListener);
	
	}
	
	public void verifyMobileNumberByMob(String zoneCode,String mobileNumber,String verifyCode, verifyMobileNumberListener pListener) {
		JSONObject object = new JSONObject();
		try {
			object.put("mobileNumber", mobileNumber);
			object.put("zoneCode", zoneCode);
			object.put("verifyCode", verifyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Shares the verification reply branch with verifyMobileNumber, so isVerified is read the
		// same way.
		mCloud.publicSendCmd(CMD_VERIFY_MOBILE_NUMBER_BY_MOB, "verifyMobileNumberByMob",
				jsonStr, pListener);
		
	}

	/**
	 * 
	 * @param onlyShowWithThumbnail 是否是所有 (false,所有列表)
	 * @param groupId 分组id,不限制传-1
	 * @param pListener
	 */
	public void findPortalItemList(boolean onlyShowWithThumbnail, int groupId, OnFindPortalItemListListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// onlyShowWithThumbnail is sent as a JSON boolean; a groupId of -1 leaves groupId out.
			object.put("onlyShowWithThumbnail", onlyShowWithThumbnail);
			if(groupId != -1)
				object.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FIND_PORTAL_ITEM_LIST, "findPortalItemList",
				jsonStr, CloudController.REQUEST_LATEST_CACHE_BOTH, pListener);
	}
	
	/**
	 * 
	 * @param onlyShowWithThumbnail 是否显示所有个专栏文章
	 * @param pListener
	 */
	public void findPortalItemList(boolean onlyShowWithThumbnail, OnFindPortalItemListListener pListener) {
		// A group of -1 means any group.
		findPortalItemList(onlyShowWithThumbnail, -1, pListener);
	}
	
	/**
	 * 推荐内容
	 * @param specialColumnId 专栏id
	 * @param userId
	 * @param pListener
	 */
	public void fetchSpecialColumnPost(int specialColumnId,int userId, OnFetchPostListListener pListener){
		JSONObject object = new JSONObject();
		try {
			object.put("specialColumnId", specialColumnId);
			// Only a positive userId adds userIdToCheckKnownAsFriend; 0 and negative values do
			// not.
			if(userId >0)
			object.put("userIdToCheckKnownAsFriend", userId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Decoded by the same public branch as the published post list.
		mCloud.publicSendCmd(CMD_FETCH_SPEC_COL_POST, "fetchSpecialColumnPost",
				jsonStr, pListener);
	}
	public void resetPasswordByMobSMS(String mobileNumber,String  zoneCode,String  verifyCode,String  newPassword, quickMobilePhoneRegisterListener pListener){
		JSONObject object = new JSONObject();
		try {
			object.put("mobileNumber", mobileNumber);
			object.put("zoneCode", zoneCode);
			object.put("verifyCode", verifyCode);
			// Like resetPasswordBySMS plus zoneCode, under its own command code, which shares the
			// register reply branch.
			object.put("newPassword", MD5.Encode16(newPassword));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_RESET_PWD_BY_MOB_SMS, "resetPasswordByMobSMS",
				jsonStr, pListener);
	}

	/**
	 * 查找某个用户关注的所有人
	 * @param userId 某个用户id
	 * @param pListener
	 */
	public void findFriendListOfFollower(String  userId, OnFetchFriendListListener pListener){
		JSONObject object = new JSONObject();
		try {
			// userId is sent as a string. The listener always gets a list, empty on failure, with
			// its size as the total.
			object.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_FIND_FRIENDLIST_OF_FOLLOWER, "findFriendListOfFollower",
				jsonStr, pListener);

	}
	/**
	 * 根据用户id获取用户信息（喜好类容）
	 * @param userId
	 * @param pListener
	 */
	public void queryPublicUserInfo(String userId, OnQueryUserInfoListener pListener){
		JSONObject object = new JSONObject();
		try {
			// The reply is parsed into UserInformation as in queryUserInfo, or null on failure.
			object.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_QUERY_PUBLIC_USER_INFO, "queryPublicUserInfo",
				jsonStr, pListener);
	
	}

	/**
	 * 通过验证码注册
	 * @param zoneCode
	 * @param mobileNumber
	 * @param password
	 * @param verifyCode
	 * @param pListener
	 */
	public void quickMobilePhoneRegisterByMob(String zoneCode,String mobileNumber,String password,String verifyCode, quickMobilePhoneRegisterListener pListener) {
		JSONObject object = new JSONObject();
		try {
			// Same body as quickMobilePhoneRegister plus zoneCode, under the same command code.
			object.put("zoneCode", zoneCode);
			object.put("mobileNumber", mobileNumber);
			object.put("password", MD5.Encode16(password));
			object.put("verifyCode", verifyCode);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.publicSendCmd(CMD_MOBILE_QUICK_REGISTER, "quickMobilePhoneRegisterByMob",
				jsonStr, pListener);
	
			
	}
	
	/**
	 * 第三方登陆后获取账号信息(是否已注册)
	 * @param code
	 * @param state
	 * @param pListener
	 */
	public void loginByOAuth(String code, String state, bindToUserByOauthListener pListener){
		JSONObject object = new JSONObject();
		try {
			if(code != null)
			object.put("code", code);
			
			if(state != null)
			object.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		// Public channel. On success the raw reply text is passed as the message, and ""
		// otherwise.
		mCloud.publicSendCmd(CMD_LOGIN_BY_OAUTH, "loginByOAuth",
				jsonStr, pListener);
	}
	/**
	 * 获取积分规则列表
	 * @param pListener
	 */
	public void fetchPointTransactionList(OnFetchPointTransactionListListener pListener){
		AdvQuery query = new AdvQuery();
		// The body is an empty JSON array "[]". The reply's totalRecords and a list of
		// IntegralRule come back.
		String jsonStr = new JSONArray().toString();
		mCloud.netdiskSendCmd(CMD_FETCH_POINT_TRANSACTION_LIST, "fetchPointTransactionList",
				jsonStr, pListener);
	}
	
	/**
	 * 查找用户的累计积分
	 * @param pListener
	 */
	public void findPointValueSum(OnFetchPointTransactionListListener pListener){
		// Uses the same listener type as the transaction list, but the sum arrives in the value
		// argument and the list is null.
		String jsonStr = new JSONArray().toString();
		mCloud.netdiskSendCmd(CMD_FIND_POINT_VALUE_SUM, "findPointValueSum",
				jsonStr, pListener);
	}
	public void sharePostToThird(long postId,OnCommonResListener  pListener){
		JSONObject object = new JSONObject();
		try {
			// Only httpRes comes back through onCommonRes.
			object.put("postId", postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SHARE_POST_TO_THIRD, "sharePostToThird",
				jsonStr, pListener);
	}
	
	
	public void sharePost(long postId, int[] userIdList,CloudController.OnSharePostListener  pListener){
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			// postId is sent as a string. Any exception while filling the body is ignored, so a
			// null userIdList sends just postId.
			object.put("postId", ""+postId);
			int i = 0;
			for (; i < userIdList.length; i++) {
				array.put(userIdList[i]);
			}
			object.put("userIdList", array);
		} catch (Exception e) {
		}
		
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_SHARE_USER, "sharePost",
				jsonStr, pListener);
	}
	/**
	 * 自动根据MD5映射机制关注朋友
	 */
	public void autoMatchFriendByMobileNumberList(String[] 
			MobileNumberMD5List,OnCommonResListener pListener){
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		for (String mobile : MobileNumberMD5List){
			
			// Each entry is passed through MD5.Encode16 before it goes into mobileNumberMD5List. A
			// null array throws NullPointerException.
			array.put(MD5.Encode16(mobile));
		}
		try {
			object.put("mobileNumberMD5List", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_AUTO_MATCH_FRIEND_BY_MOBILE, "autoMatchFriendByMobileNumberList",
				jsonStr, pListener);
	}
	
	
	/**
	 * 获取自动剪辑主题列表
	 */
	public void findAutoEditThemeList(OnFindAutoEditThemeListListener pListener){
		// The body is "[]". The dispatch skips the first entry of the returned themes.
		String jsonStr = new JSONArray().toString();
		mCloud.netdiskSendCmd(CMD_FIND_AUTO_EDIT_THEME_LIST, "findAutoEditThemeList",
				jsonStr, pListener);
	}
	
	/**
	 * 根据视频分类id获取推荐自动剪辑音频
	 * @param themeId
	 */
	public void findAutoEditAudioList(int themeId,OnFindAutoEditAudioListListener pListener){
		JSONObject object = new JSONObject();
		try {
			// The reply's tracks array becomes TrackInfo objects, all of them kept.
			object.put("themeId", themeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_FIND_AUTO_EDIT_TRACK_LIST, "findAutoEditAudioList",
				jsonStr, pListener);
	}
	
	/**
	 * 获取当前用户剪辑类型(0 或 1:代表免费)
	 * @param pListener
	 */
	public void queryAutoEditeCredit(OnQueryAutoEditeCreditListener pListener){
		// The body is "[]". The reply's credit comes back, or 0 on failure.
		String jsonStr = new JSONArray().toString();
		mCloud.netdiskSendCmd(CMD_QUERY_AUTO_EDITED_CREDIT, "queryAutoEditeCredit",
				jsonStr, pListener);
	}
	
	public void autoEditVideoByUser(List<NetdiskFile> fileList,String title,int themeId,int audioId,int duration,String postTitle,OnAutoEditVideoByUserListener pListener){
		JSONObject object = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (NetdiskFile mNetdiskFile : fileList) {
				// Only each file's id is sent, in list order, under fileIdList; the other
				// arguments go as given.
				array.put(mNetdiskFile.getId());
			}
			object.put("fileIdList", array);
			object.put("title", title);
			object.put("themeId", themeId);
			object.put("audioId", audioId);
			object.put("duration", duration);
			object.put("postTitle", postTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_AUTO_EDIT_VIDEO_BY_USER, "autoEditVideoByUser",
				jsonStr, pListener);
	}
	/**
	 * 第三方登陆后为该用户创建密码
	 * @param password
	 * @param pListener
	 */
	public void createPwdForThirdServiceUser(String  password, OnCreatePwdForThirdServiceUserListener pListener){
		JSONObject object = new JSONObject();
		try {
			// Only httpRes comes back through the listener.
			object.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = object.toString();
		mCloud.netdiskSendCmd(CMD_CRETE_PASSWORD_FOR_THIRD_SERVICE_USER, "createPasswordForThridServiceUser",
				jsonStr, pListener);
	}
	
	public void isPasswordEmpty(OnIsPasswordEmptyListener pListener){
		// The body is "[]". The reply's isEmpty flag comes back, or false on failure.
		String JsonStr = new JSONArray().toString();
		mCloud.netdiskSendCmd(CMD_IS_PASSWORD_EMPTY, "isPasswordEmpty",
				JsonStr, pListener);
	}

	@Override
	public void saveUserInfoMessageListener(UserInformation userInfo, OnQueryUserInfoListener pListener) {

	}

	@Override
	public void sendSystemMessage(String subject, String content, String[] receiverList) {

	}
	
	
	public static final String OBJTYPE_NETDISKFILE = "NetDiskFile";
	public static final String OBJTYPE_CAM = "Camera";
	/**
	 * Command codes tie each request to its reply branch: the same constant is passed to
	 * netdiskSendCmd or publicSendCmd and matched in a dispatch switch. Java requires distinct
	 * case labels, so two codes with the same value in one listener's switch would not compile.
	 */
	public static final int CMD_REMOVE_FILE = 1;
	public static final int CMD_FIND_FILE_ALL_LIST = 0;
	public static final int CMD_SEND_USER_MSG = 2;
	public static final int CMD_SEND_SYSTEM_MSG = 3;
	public static final int CMD_FETCH_RECEIVED_MSG = 4;
	public static final int CMD_FETCH_SENT_MSG = 5;
	public static final int CMD_MARK_MSG_AS_READ = 6;
	public static final int CMD_DEL_SENT_MSG = 7;
	public static final int CMD_DEL_RECEIVED_MSG = 8;
	public static final int CMD_GET_NEW_RECEIVED_MSG_COUNT = 9;
	public static final int CMD_GET_RECEVIED_MSG_COUNT_BY_TIME = 10;
	public static final int CMD_GET_USER_INFO = 11;
	public static final int CMD_SAVE_USER_INFO = 12;
	public static final int CMD_GET_USER_PHOTO = 13;
	public static final int CMD_GET_PUT_URL = 14;
	public static final int CMD_SAVE_USER_PHOTO = 15;
	public static final int CMD_SUBMIT_COMMENT = 16;
	public static final int CMD_GET_COMMENT_COUNT = 17;
	public static final int CMD_FETCH_COMMENT_LIST = 18;
	public static final int CMD_FETCH_PUBLIC_FILE_LIST = 19;
	public static final int CMD_GET_NETDISK_SPACE = 20;
	public static final int CMD_PUBLIC_FILE = 21;
	public static final int CMD_MODIFY_FILE_INFO = 22;
	public static final int CMD_CANCEL_PUBLIC_FILE = 23;
	public static final int CMD_ADD_FILE_VIEW_COUNT = 24;
	public static final int CMD_MODIFY_MORE_FILES_INFO = 25;
	public static final int CMD_GET_USER_FLOW_QUOTA = 26;
	public static final int CMD_USR_MODIFY_EMAIL = 27;
	public static final int CMD_SHARE_FILE = 28;
	public static final int CMD_CANCEL_SHARE_FILE = 29;
	public static final int CMD_UPLOAD_PUTFILE = 30;
	public static final int CMD_SAVE_FILE = 31;
	
	public static final int CMD_FIND_ALERVIDEO_SPEC = 32;
	public static final int CMD_FIND_HOTTEST_VIDEO_LIST = 33;
	public static final int CMD_FIND_VIDEO_SNAPSHOT_INFO = 34;
	public static final int CMD_FIND_VIDEO_SNAPSHOT_INFO2 = 35;
	
	public static final int CMD_RESUME_UPLOAD = 36;
	
	public static final int CMD_FETCH_PUBLISHED_POST_LIST = 37;			//已发布的帖子列表
	
	public static final int CMD_ADD_POST_VIEW_COUNT = 38;			//浏览帖子
	public static final int CMD_ADD_POST_VOTE = 39;		//点赞帖子
	public static final int CMD_FETCH_POST_COMMENT_LIST = 40;
	public static final int CMD_CREATE_POST_COMMENT = 41;
	public static final int CMD_REPLAY_POST_COMMENT = 42;
	
	public static final int CMD_CREATE_POST = 43;			//创建普通贴子
	public static final int CMD_CREATE_FILE_POST = 44;		//创建文件贴子
	
	public static final int CMD_ADD_POST_TO_FAV = 45;		//添加帖子收藏
	/**
	 * 47 and 46 are declared out of numeric order; only distinctness matters.
	 */
	public static final int CMD_FETCH_FAV_POST_LIST = 47;		//获取帖子收藏列表
	public static final int CMD_REMOVE_FAV_POST = 46;	
	public static final int CMD_FETCH_MY_POST_LIST = 48;
	public static final int CMD_REMOVE_POST = 49;
	public static final int CMD_FETCH_TRENDS_POST_LIST = 50;		//获取动态列表
	public static final int CMD_FETCH_FRIEND_POST_LIST = 51;
	public static final int CMD_ADD_FRIEND = 52;		//添加好友
	public static final int CMD_REMOVE_FRIEND = 53;	//删除好友
	
	public static final int CMD_FETCH_MY_FRIEND_LIST = 54;		//获取我的好友列表
	public static final int CMD_MODIFY_FRIEND_SPECIAL = 55;		//修改是否是特别关注
	
	public static final int CMD_SET_USERNAME = 56;	//创建用户名
	public static final int CMD_FETCH_USER_LIST = 57;		//获取用户列表
	public static final int CMD_FETCH_FRIEND_LIST = 58;
	public static final int CMD_FETCH_FOLLOWER_LIST = 59;		//获取粉丝列表
	public static final int CMD_GENERATE_TEMP_URL = 60;		//生成临时的Url链接地址
	
	public static final int CMD_USR_THIRD_PARTY_LOGIN = 61;
	
	public static final int CMD_FIND_HOSTEST_KEYWORD_LIST = 62;
	
	public static final int CMD_FIND_VIDEO_SNAPSHOT_INFO3 = 63;
	public static final int CMD_FIND_VIDEO_SNAPSHOT_INFO4 = 64;
	
	
	public static final int CMD_FIND_OAUTH_BIND_INFO = 70;
	public static final int CMD_AUTHORIZE_BIND_URL = 71;
	public static final int CMD_BIND_TO_USER_BY_OAUTH = 72;
	public static final int CMD_ADD_UPLOAD_TASK = 73;
	
	
	public static final int CMD_RECOMMAND_USER_LIST = 74;
	public static final int CMD_ADD_RECOMMAND_USER_LIST = 75;
	public static final int CMD_ADD_CLIENT_LOG = 76;
	public static final int CMD_ON_CODE_VERIFY = 77;
	//新手机注册接口
	public static final int CMD_VERIFY_MOBILE_QUICK_REGISTER = 79;
	public static final int CMD_MOBILE_QUICK_REGISTER = 78;
	public static final int CMD_FIND_TOP_USER_LIST = 80;		//查找排名最高的人
	
	public static final int CMD_FETCH_USERID_TO_GET_INFO = 81;
	public static final int CMD_REMOVE_POST_COMMENT = 82;
	public static final int CMD_SEND_MOB_VERIFY_CODE = 83;
	public static final int CMD_FIND_PORTAL_ITEM_LIST = 84;
	public static final int CMD_FETCH_SPEC_COL_POST = 85;
	public static final int CMD_RESET_PWD_BY_MOB_SMS = 86;
	public static final int CMD_FIND_FRIENDLIST_OF_FOLLOWER = 87;
	public static final int CMD_QUERY_PUBLIC_USER_INFO = 88;
	public static final int CMD_LOGIN_BY_OAUTH = 89;
	public static final int CMD_FETCH_POINT_TRANSACTION_LIST = 90;
	public static final int CMD_FIND_POINT_VALUE_SUM = 91;
	public static final int CMD_AUTO_MATCH_FRIEND_BY_MOBILE = 92;
	
	public static final int CMD_FIND_SPECIAL_COLUMN_IMAGE = 93;
	
	public static final int CMD_SHARE_POST_TO_THIRD = 94;
	public static final int CMD_VERIFY_MOBILE_NUMBER_BY_MOB = 95;
	public static final int CMD_SHARE_USER = 96;
	public static final int CMD_FETCH_NOTIFICATION_LIST_BY_USER = 97;
	public static final int CMD_INVITE_USER_PK = 98;
	public static final int CMD_ACCEPT_USER_PK = 99;
	public static final int CMD_REJECT_USER_PK = 100;
	public static final int CMD_PKEVENT_INFO = 101;
	public static final int CMD_SEARCH_PKEVENT_INFO = 102;
	public static final int CMD_ADD_VIEW_DURATION_LOG = 103;
	public static final int CMD_POST_CATEGORY_LIST = 104;
	public static final int CMD_ADD_COMMON_CLIENT_LOG = 105;
	public static final int CMD_UNBIND_USER = 106;
	public static final int CMD_FIND_AUTO_EDIT_THEME_LIST = 107;
	public static final int CMD_FIND_AUTO_EDIT_TRACK_LIST = 108;
	public static final int CMD_QUERY_AUTO_EDITED_CREDIT = 109;
	public static final int CMD_AUTO_EDIT_VIDEO_BY_USER = 110;
	public static final int CMD_CRETE_PASSWORD_FOR_THIRD_SERVICE_USER = 111;
	public static final int CMD_IS_PASSWORD_EMPTY = 112;
	public static final int CMD_BUILD_NATIVE_UPLOAD_PARAMETERS = 113;
	 
	/**
	 * KIND_VIDEO and KIND_PHOTO are the two values in the findFileAllList "in" filter, and
	 * KIND_ALL (-1) is the value that drops a type or status filter.
	 */
	public static final int KIND_VIDEO = 2;
	public static final int KIND_PHOTO = 6;
	public static final int KIND_ALL = -1;
	public static final int KIND_CHANNEL = 100;
	/**
	 * 101 matches the literal "101" that the post-list queries exclude from attachedObjectType.
	 */
	public static final int KIND_URL = 101;
	/**
	 * Decodes replies sent through netdiskSendCmd. httpRes 1 is the only value treated as success;
	 * otherwise each branch leaves its payload null, 0 or -1 and still calls the listener with
	 * httpRes. A JSONException from a parse outside a try block leaves the method, as declared,
	 * before the listener is called. The listener is cast by command code, so the object sent with
	 * a request must implement that code's interface, or a ClassCastException follows.
	 */
	private CloudController.OnNetdiskSendCmdListener mCmdListner = new CloudController.OnNetdiskSendCmdListener(){
		@Override
		public void onNetdiskSendCmd(int netdiskCmd, int httpRes,
				String jsonStr, Object listener) throws JSONException {
			
			Log.d("tag", 0 +"woshishui ");
			switch (netdiskCmd) {
			case CMD_FIND_FILE_ALL_LIST:
				// Locals declared in one case stay in scope for the later cases of this switch but
				// are not initialised there, which is why later branches assign totalRecords
				// before using it.
				int totalRecords = 0;
				List<NetdiskFile> files = null;
				if (httpRes == 1) {
					// The anonymous subclass supplies instanceObj, so the result builds
					// NetdiskFile entries from the reply.
					AdvSearchResult<NetdiskFile> result 
					= new AdvSearchResult<NetdiskFile>(new JSONObject(jsonStr)) {

						@Override
						public NetdiskFile instanceObj(JSONObject jobj) {
							return new NetdiskFile(jobj);
						}
						
					};
					totalRecords = result.getTotalRecords();
					files = result.getList();
		}
				
				// files is null and totalRecords 0 when httpRes is not 1.
				if(listener != null){
					((OnFindFileAllListListener)listener).onFindFileAllList(httpRes, files, totalRecords);
				}
				break;
			case CMD_REMOVE_FILE:
			    if(listener != null){
			    	((OnRemoveFileListener)listener).onRemoveFile(httpRes);
			     }
				break;
			case CMD_SEND_USER_MSG:
				if(listener != null){
					((OnSendUserMessageListener)listener).onSendUserMessage(httpRes);
				}
				break;
			case CMD_FETCH_RECEIVED_MSG:
				totalRecords = 0;
				List<NetdiskMsg> messages = null;
				// Same paged decoding as the file list, into NetdiskMsg entries.
				if (httpRes == 1) {
					AdvSearchResult<NetdiskMsg> result2 
					= new AdvSearchResult<NetdiskMsg>(new JSONObject(jsonStr)) {

						@Override
						public NetdiskMsg instanceObj(JSONObject jobj) {
							return new NetdiskMsg(jobj);
						}
						
					};
					totalRecords = result2.getTotalRecords();
					messages = result2.getList();
		}
				if(listener != null){
					((OnFetchReceivedMessageListListener)listener).onFetchReceivedMessageList(httpRes, messages, totalRecords);
				}
				break;
			case CMD_FETCH_NOTIFICATION_LIST_BY_USER:
				totalRecords = 0;
				List<StytemNotificationMsg> notifications = null;
				// Same paged decoding, into StytemNotificationMsg entries.
				if (httpRes == 1) {
					AdvSearchResult<StytemNotificationMsg> result12 
					= new AdvSearchResult<StytemNotificationMsg>(new JSONObject(jsonStr)) {

						@Override
						public StytemNotificationMsg instanceObj(JSONObject jobj) {
							return new StytemNotificationMsg(jobj);
						}
						
					};
					totalRecords = result12.getTotalRecords();
					notifications = result12.getList();
				}
				if(listener != null){
					((OnFetchSysNotificationListListener)listener).onFetchSysNotificationList(httpRes, notifications, totalRecords);
				}
				break;
			case CMD_MARK_MSG_AS_READ:
				if(listener != null){
					((OnMarkMessageAsReadListener)listener).onMarkMessageAsRead(httpRes);
				}
				break;
			case CMD_GET_NEW_RECEIVED_MSG_COUNT:
				int count = 0;
				if (httpRes == 1) {
					// The body is parsed outside the try, so a malformed reply throws out of this
					// method, while a missing newMessageCount only logs and leaves 0.
					JSONObject json = new JSONObject(jsonStr);
					try {
						count = json.getInt("newMessageCount");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if(listener != null){
					((OnGetNewReceivedMessageCountListener)listener).onGetNewReceivedMessageCount(httpRes,count);
				}
				break;
			case CMD_DEL_RECEIVED_MSG:
				if(listener != null){
					((OnDeleteReceivedMessageListener)listener).onDeleteReceivedMessage(httpRes);
				}
				break;
			case CMD_GET_USER_INFO:
				UserInformation userInfo = null;
				if (httpRes == 1) {
					// UserInformation is built from the whole reply body.
					JSONObject json = new JSONObject(jsonStr);
					userInfo = new UserInformation(json);
		}
				if(listener != null){
					((OnQueryUserInfoListener)listener).onGetUserInfoMessageListener(httpRes,userInfo);
				}
				break;
			case CMD_SAVE_USER_INFO:
				if(listener != null){
					((OnSaveUserInfoMessageListener)listener).onSaveUserInfoMessageListener(httpRes);
				}
				break;
			case CMD_GET_USER_PHOTO:
				String avatarUrl = null;
				if (httpRes == 1) {
					JSONObject json = new JSONObject(jsonStr);
					try {
						avatarUrl = json.getString("avatarUrl");
						
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
		}
				if(listener != null){
					((OnGetUserPhotoMessageListener)listener).onGetUserPhotoMessageListener(httpRes, avatarUrl);
				}
				break;
			case CMD_GET_PUT_URL:
				String url = null;
				String uploadSessionID = null;
				if (httpRes == 1) {
					JSONObject json = new JSONObject(jsonStr);
					try {
						// url is read before uploadSessionID, so if only the second is missing the
						// listener gets the url and a null session id.
						url = json.getString("url");
						uploadSessionID = json.getString("uploadSessionID");
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				}
				if(listener != null){
					((OnGetPutUrlMessageListener)listener).onGetPutUrlMessageListener(httpRes, url, uploadSessionID);
				}
				break;
			case CMD_SAVE_USER_PHOTO:
				String avatarPicHash = null;
				if (httpRes == 1) {
					JSONObject json = new JSONObject(jsonStr);
					try {
						// avatarPicHash stays null when httpRes is not 1 or the field is missing.
						avatarPicHash = json.getString("avatarPicHash");
						
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
		}
				if(listener != null){
					((OnSaveUserPhotoMessageListener)listener).onSaveUserPhotoMessageListener(httpRes,avatarPicHash);
				}
				break;
			case CMD_SUBMIT_COMMENT:
				if (httpRes == 1) {
					JSONObject json = new JSONObject(jsonStr);
					try {
						// The new comment id is read only to check that it exists; the callback
						// gets just httpRes.
						json.getInt("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		}
				if(listener != null){
					((OnSubmitCommentListener)listener).onSubmitComment(httpRes);
				}
				break;
			case CMD_GET_COMMENT_COUNT:
				int commentCount = 0;
				if (httpRes == 1) {
					JSONObject json = new JSONObject(jsonStr);
					try {
						commentCount = json.getInt("commentCount");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		}
				if(listener != null){
					((OnGetCommentCountListener)listener).onGetCommentCount(httpRes,commentCount);
				}
				break;
				
			case CMD_GET_NETDISK_SPACE:
				NetDiskSpaceInfo spaceInfo = null;
				if(httpRes == 1){
					JSONObject jo = new JSONObject(jsonStr);
					spaceInfo = new NetDiskSpaceInfo(jo);
				}
				if(listener != null){
					((OnGetNetDiskSpaceListener)listener).onGetNetDiskSpaceListener(httpRes,spaceInfo);
				}
				break;
			case CMD_PUBLIC_FILE:
				Map<String, String> map = null;
				if(httpRes == 1){
					// Maps each returned fileId to its webUrl. The try wraps the whole loop, so an
					// entry that fails stops the loop and the listener gets the entries mapped
					// before it; with three entries and a bad second one, the map holds one entry.
					// The map stays null when httpRes is not 1.
					org.json.JSONObject jo = new org.json.JSONObject(jsonStr);
					map = new HashMap<String, String>();
					try{
						JSONArray publicFileList = jo.getJSONArray("publicFile");
						for(int i = 0  ; i < publicFileList.length() ; i++){
							org.json.JSONObject tmpJo = publicFileList.getJSONObject(i);
							map.put(tmpJo.getString("fileId"), tmpJo.getString("webUrl"));
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(listener != null){
					((OnPublicFilelistListener)listener).onPublicFilelistListener(httpRes,map);
				}
				break;
			case CMD_CANCEL_PUBLIC_FILE:
				if(listener != null){
					((OnPrivateFilelistListener) listener).onPrivateFilelistListener(httpRes,null);
				}
				break;
			case CMD_MODIFY_FILE_INFO:
				if(listener != null){
					((OnModifyFileInfoListener)listener).onOnModifyFileInfoListener(httpRes);
				}
				break;
			case CMD_ADD_FILE_VIEW_COUNT:
				int fileViewCount = 0;
				if(httpRes == 1){
					JSONObject json = new JSONObject(jsonStr);
					try{
						fileViewCount = json.getInt("fileViewCount");
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				if(listener!= null){
					((OnAddFileViewCountListener)listener).onAddFileViewCount(httpRes,fileViewCount);
				}
				break;
			case CMD_MODIFY_MORE_FILES_INFO:
				if(listener != null){
					((OnModifyMoreFilesInfoListener)listener).onOnModefyMoreFilesInfoListernet(httpRes);
				}
				break;
			case CMD_GET_USER_FLOW_QUOTA:
				NetDiskSpaceInfo flowQuota = null;
				if(httpRes == 1){
					JSONObject jo = new JSONObject(jsonStr);
					// The flow quota is parsed with the same NetDiskSpaceInfo model as disk space.
					flowQuota = new NetDiskSpaceInfo(jo);
				}
				if(listener != null){
					((OnGetUserFlowQuotaListener)listener).onGetUserFlowQuota(httpRes,flowQuota);
				}
				break;
			case CMD_USR_MODIFY_EMAIL:
				if(listener != null){
					((OnModifyUserEmailListener)listener).onModifyUserEmail(httpRes);
				}
				break;
			case CMD_SHARE_FILE:
				if(listener != null){
					((OnShareFileListener)listener).onShareFile(httpRes);
				}
				break;
			case CMD_CANCEL_SHARE_FILE:
				if(listener != null){
					((OnCancelShareFileListener)listener).onCancelShareFile(httpRes);
				}
				break;
				
			case CMD_UPLOAD_PUTFILE:
				{
					// The braces give this case its own scope, so url1 can be declared again in
					// the next case.
					String url1 = null;
					String uploadSessionID1 = null;
					if(httpRes == 1){
						JSONObject json = new JSONObject(jsonStr);	
						try {
							url1 = json.getString("url");
							uploadSessionID1 = json.getString("uploadSessionID");
						} catch (JSONException e) {
							e.printStackTrace();
							
				}
					}
					if(listener != null){
						((OnUploadPutFileListener)listener).onUploadPutFile(httpRes, url1, uploadSessionID1);
					}
				}
				break;
			case CMD_RESUME_UPLOAD:
				{
					// -1 marks lengths that were not read. Reading stops at the first missing
					// field, so url may be set while length and totalLength stay -1.
					long live = -1;
					long total = -1;
					String url1 = null;
					if(httpRes == 1){
						JSONObject json = new JSONObject(jsonStr);	
						try {
							url1 = json.getString("url");
							live = json.getLong("length");
							total = json.getLong("totalLength");
						} catch (JSONException e) {
							e.printStackTrace();
							
				}
					}
					if(listener != null){
						((OnResumeUploadListener)listener).onResumeUpload(httpRes, url1, live, total);
					}
				}
				break;
			case CMD_SAVE_FILE:
				{
					int fileid = 0;
					int fileType = 0;
					if(httpRes == 1){
						JSONObject json;
					// Here the body parse itself sits inside the try, so a malformed reply logs
					// and leaves id and fileType at 0 instead of throwing.
					try {
						json = new JSONObject(jsonStr);
					
					fileid = json.getInt("id");
					fileType = json.getInt("fileType");
					} catch (JSONException e) {
						e.printStackTrace();
			}	
				}
					if(listener != null){
						((OnSaveFileListener)listener).onSaveFile(httpRes, fileid, fileType);
					}
				}
				break;
			case CMD_FIND_VIDEO_SNAPSHOT_INFO:
			case CMD_FIND_VIDEO_SNAPSHOT_INFO2:
				{
					SnapshotInfo snapshot = null;
					if(httpRes == 1){
						JSONObject json = new JSONObject(jsonStr);
						snapshot = new SnapshotInfo(json);
						// The download URL from the reply is made absolute by prefixing the
						// netdisk base, only when both are non-null; otherwise it is kept as
						// returned.
						if(mCloud.getHostInfo().getNETDISK_BASE() != null
								&& snapshot.getDownloadUrl() != null){
							snapshot.setDownloadUrl(mCloud.getHostInfo().getNETDISK_BASE()
									+ snapshot.getDownloadUrl());
						}
					}
					if(listener != null){
						((OnFindVideoSnapshotInfoListener)listener).onFindVideoSnapshotInfo(httpRes, snapshot);
					}
				}
				break;
			case CMD_FIND_VIDEO_SNAPSHOT_INFO3:
			case CMD_FIND_VIDEO_SNAPSHOT_INFO4:
				{
					SnapshotInfo snapshot = null;
					if(httpRes == 1){
						JSONObject json = new JSONObject(jsonStr);
						snapshot = new SnapshotInfo(json);
						// Here the base is always prepended, with no null checks.
						snapshot.setDownloadUrl(mCloud.getHostInfo().getNETDISK_BASE()
								+ snapshot.getDownloadUrl());
					}
					if(listener != null){
						((OnFindVideoSnapshotInfoListener)listener).onFindVideoSnapshotInfo(httpRes, snapshot);
					}
				}
				break;
			case CMD_ADD_POST_VOTE:
				int postVoteCount = 0;
				if(httpRes == 1){
					JSONObject json = new JSONObject(jsonStr);
					try{
						postVoteCount = json.getInt("postVoteCount");
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				if(listener!= null){
					((OnAddPostVoteListener)listener).onAddPostVote(httpRes,postVoteCount);
				}
				break;
			
			// These commands report only httpRes, so their senders all take an
			// OnCommonResListener.
			case CMD_ADD_POST_TO_FAV:
			case CMD_REMOVE_FAV_POST:
			case CMD_REMOVE_POST:
			case CMD_SET_USERNAME:
			case CMD_ADD_FRIEND:
			case CMD_REMOVE_FRIEND:
			case CMD_MODIFY_FRIEND_SPECIAL:
				if(listener != null){
					((OnCommonResListener)listener).onCommonRes(httpRes);
				}
				break;
			
			case CMD_CREATE_POST_COMMENT:
				{
					int commentId = 0;
					if (httpRes == 1) {
						JSONObject json = new JSONObject(jsonStr);
						try {
							commentId = json.getInt("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnCommentListener)listener).onCommentSuccess(httpRes, commentId);
					}
				}
				break;
				
			case CMD_REPLAY_POST_COMMENT:
				{
					int commentId = 0;
					if (httpRes == 1) {
						JSONObject json = new JSONObject(jsonStr);
						try {
							commentId = json.getInt("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnCommentListener)listener).onCommentSuccess(httpRes, commentId);
					}
				}
				break;	
				
			case CMD_CREATE_FILE_POST:
			case CMD_CREATE_POST:

				// Both create commands reply with the new post id and addedBonusSpace. The id is
				// read first, so a missing addedBonusSpace keeps the id and leaves 0.
				long addedBonusSpace = 0;
				int postId = 0;
				if (httpRes == 1) {
					JSONObject json = new JSONObject(jsonStr);
					try {
						postId = json.getInt("id");
						addedBonusSpace = json.getLong("addedBonusSpace");
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}

				if(listener != null){
					((onCommenResWithIntAndLongListener)listener).onCommonRes(httpRes, postId, addedBonusSpace);
				}
				break;
				
			case CMD_FETCH_FRIEND_POST_LIST:
			case CMD_FETCH_MY_POST_LIST:
				totalRecords = 0;
				ArrayList<Post> posts = null;
				if (httpRes == 1) {
							// Entries use the two-argument Post constructor with 0, while the
							// public post branch uses the one-argument one. json is reused for
							// each entry once totalRecords has been read, and the list keeps the
							// entries parsed before any failure.
							posts =  new ArrayList<Post>();
							JSONObject json = new JSONObject(jsonStr);
							try {
							totalRecords = json.getInt("totalRecords");
								JSONArray array = json.getJSONArray("list");
								for (int i = 0; i < array.length(); i++) {
									 json = array.getJSONObject(i);
									Post post = new Post(json, 0);
									posts.add(post);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener != null){
					((OnFetchPostListListener)listener).onFetchPostList(httpRes, posts, totalRecords);
				}
				break;
			case CMD_FETCH_FAV_POST_LIST:

				totalRecords = 0;
				ArrayList<Post> favouritePosts = null;
				if(httpRes == 1){
				// Same decoding as the branch above, into a separate list of favourite posts.
				favouritePosts = new ArrayList<Post>();
				JSONObject json = new JSONObject(jsonStr);
			
					try {
						totalRecords = json.getInt("totalRecords");
						JSONArray array = json.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							Post post = new Post(array.getJSONObject(i), 0);
							favouritePosts.add(post);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener != null){
					((OnFetchPostListListener)listener).onFetchPostList(httpRes, favouritePosts, totalRecords);
				}
				break;	
				
			case CMD_FETCH_MY_FRIEND_LIST:
				totalRecords = 0;
				List<Friend> myFriends = null;
				if(httpRes == 1){
					AdvSearchResult<Friend> friendPage  =	new AdvSearchResult<Friend>(new JSONObject(jsonStr)) {

						@Override
						public Friend instanceObj(JSONObject jobj) {
							return new Friend(jobj);
						}
						
					};
					totalRecords = friendPage.getTotalRecords();
					myFriends = friendPage.getList();
				}
				if(listener != null){
					// Each returned Friend is flagged as the user's friend before the callback;
					// the flags are set only when a listener is present.
					if(myFriends != null){
						for(Friend user : myFriends){
							user.setIsMyFriend(true);
						}
					}
					((OnFetchFriendListListener)listener).onFetchFriendList(httpRes, myFriends, totalRecords);
				}
				break;	
				
			case CMD_GENERATE_TEMP_URL:
				TempUrl tempUrl = null;
				if(httpRes  == 1){
					JSONObject jsonObj = new JSONObject(jsonStr);
					JSONArray list = jsonObj.getJSONArray("list");
					// A TempUrl is built only when the list has exactly one entry, so any other
					// length gives null even on success. getJSONArray is outside a try, so a reply
					// without list throws out of this method.
					if(list.length()==1){
						JSONObject jo = list.getJSONObject(0);
						tempUrl = new TempUrl(jo);
						
					}
				}
				if(listener != null){
					((OnGenTempUrlInfoListener)listener).onGenTempUrlInfo(httpRes, tempUrl);
				}
				break;	
				
			case CMD_FIND_OAUTH_BIND_INFO:
				{
					// Stays null when httpRes is not 1 or the returned list is empty.
					OauthBindInfo bindInfo = null;
					if (httpRes == 1) {
						try {
							JSONObject info = new JSONObject(jsonStr);
							JSONArray array = info.getJSONArray("oauthBindInfoList");
							// only the last entry is kept
							for (int i = 0; i < array.length(); i++) {
								bindInfo = new OauthBindInfo(array.getJSONObject(i));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnFindOauthInfoListener)listener).OnFindOauthInfoRes(httpRes, bindInfo);
					}
				}
				break;
				
			case CMD_AUTHORIZE_BIND_URL:
				String authUrl = null;
				if (httpRes == 1) {
					try {
						JSONObject info = new JSONObject(jsonStr);
						authUrl = info.getString("authUrl");
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				}
				if(listener != null){
					((buildAuthorizeUrlForBindTPListener)listener).OnAuthorizeUrlForBindRes(httpRes, authUrl);
				}
				break;	
				
			case CMD_BIND_TO_USER_BY_OAUTH:
				if(httpRes == 1){
					try {
						// The body is parsed only so that a malformed reply gets logged; the
						// callback always gets an empty message.
						new JSONObject(jsonStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener != null){
					((bindToUserByOauthListener)listener).OnBindToUserByOauthRes(httpRes,"");
				}
				break;	
			case CMD_ADD_UPLOAD_TASK:
				int taskId = 0;
				if(httpRes == 1){
					try {
						JSONObject info = new JSONObject(jsonStr);
						taskId = info.getInt("taskId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener != null){
					((addUploadTaskListener)listener).OnAddUploadTaskRes(httpRes, taskId);
				}
				break;	
				
			case CMD_RECOMMAND_USER_LIST:
				ArrayList<RecommandedUser> userList = null;	
				if(httpRes == 1){
					// The list is partial if an entry fails, because the catch sits outside the
					// loop.
					userList = new ArrayList<RecommandedUser>();
					try {
						JSONObject info = new JSONObject(jsonStr);
						JSONArray array = info.getJSONArray("list");
						for(int i = 0 ; i< array.length();i++){
							userList.add(new RecommandedUser(array.getJSONObject(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				if(listener != null){
					((findRecommandedUserListListener)listener).UserList(httpRes, userList);
				}
				break;	
			case CMD_ADD_RECOMMAND_USER_LIST:	
				if(listener != null){
					((addFriendListListener)listener).addUserList(httpRes);
				}
				break;
			case CMD_UNBIND_USER:
				if(listener != null){
					((unbindUserByOAuthListener)listener).unbindUserByOAuth(httpRes);
				}
				break;
				
			case CMD_FIND_TOP_USER_LIST:
				totalRecords = 0;
				List<Friend> topUsers  = null;
				if(httpRes  == 1){
					topUsers  = new ArrayList<Friend>();
					JSONObject json = new JSONObject(jsonStr);
					
					try {
						JSONArray array = json.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							Friend mFriend = new Friend(array.getJSONObject(i));
							topUsers.add(mFriend);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
				// The top-user reply is not read for a total, so 0 is passed as totalRecords.
				if(listener != null){
					((OnFetchFriendListListener)listener).onFetchFriendList(httpRes, topUsers, 0);
				}
				break;
			case CMD_FETCH_USERID_TO_GET_INFO:
				List<Friend> friends = null;
				// Same decoding as the top-user branch, also with 0 as the total.
				if(httpRes == 1){
					friends = new ArrayList<Friend>();
					JSONObject json = new JSONObject(jsonStr);
					
					try {
						JSONArray array = json.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							Friend mFriend = new Friend(array.getJSONObject(i));
							friends.add(mFriend);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
				if(listener != null){
					((OnFetchFriendListListener)listener).onFetchFriendList(httpRes, friends, 0);
				}
				break;
			case CMD_REMOVE_POST_COMMENT:
				if(listener != null){
					((OnCommonResListener)listener).onCommonRes(httpRes);
				}
				break;
			case CMD_FETCH_POINT_TRANSACTION_LIST:
				totalRecords = 0;
				// The IntegralRule list and totalRecords come back together.
				ArrayList<IntegralRule> list = null;
				if(httpRes == 1){
					list = new ArrayList<IntegralRule>();
					JSONObject object = new JSONObject(jsonStr);
					try {
						totalRecords = object.getInt("totalRecords");
						JSONArray array = object.getJSONArray("list");
						for(int i = 0 ; i< array.length();i++){
							list.add(new IntegralRule(array.getJSONObject(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
				if(listener != null){
					((OnFetchPointTransactionListListener)listener).onFetchPointList(httpRes, list, totalRecords);
				}
				
				break;
			case CMD_FIND_POINT_VALUE_SUM:
				// totalRecords carries pointValueSum here and is passed as the value argument,
				// with a null list.
				totalRecords = 0;
				if(httpRes == 1){
					JSONObject object = new JSONObject(jsonStr);
					try {
						totalRecords = object.getInt("pointValueSum");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener != null){
					((OnFetchPointTransactionListListener)listener).onFetchPointList(httpRes, null, totalRecords);
				}
				
				break;
			case CMD_AUTO_MATCH_FRIEND_BY_MOBILE:
			case CMD_SHARE_POST_TO_THIRD:
				if(listener != null){
					((OnCommonResListener)listener).onCommonRes(httpRes);
				}
				break;
			case CMD_SHARE_USER:
				if(listener != null){
					((CloudController.OnSharePostListener)listener).onSharePost(httpRes);
				}
				break;
			case CMD_INVITE_USER_PK:
				long pkEventId = 0L;
				if(httpRes == 1){
					JSONObject object = new JSONObject(jsonStr);
					try {
						// pkEventId is read with getInt and widened to long.
						pkEventId = object.getInt("pkEventId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener !=null){
					((OnInvitePkListener)listener).onCommonRes(httpRes,pkEventId);
				}
				break;
			case CMD_ACCEPT_USER_PK:
				if(listener !=null){
					((OnAcceptPkListener)listener).onCommonRes(httpRes);
				}
				break;
			case CMD_REJECT_USER_PK:
				if(listener !=null){
					((OnRejectPkListener)listener).onCommonRes(httpRes);
				}
				break;
			case CMD_PKEVENT_INFO:
				PkEventInfo event = null;
				if(httpRes == 1){
					try {
						JSONObject object = new JSONObject(jsonStr);
						// The event sits under the nested pkEvent key.
						JSONObject eventjsonobj = object.getJSONObject("pkEvent");
						event = new PkEventInfo(eventjsonobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if(listener !=null){
					
					((OnPKeventInfoListener)listener).onCommonRes(httpRes,event);
				}
				break;
			case CMD_SEARCH_PKEVENT_INFO:
				ArrayList<PkEventInfo> infos = null;	
				if(httpRes == 1){
					infos = new ArrayList<PkEventInfo>();
					try {
						JSONObject ob = new JSONObject(jsonStr);
						JSONArray array = ob.getJSONArray("list");
						for(int i = 0 ; i< array.length();i++){
							infos.add(new PkEventInfo(array.getJSONObject(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener !=null){
					((OnSearchPKeventInfoListener)listener).onCommonRes(httpRes, infos);
				}
				break;
			case CMD_ADD_VIEW_DURATION_LOG:
				if(listener !=null){
					((OnCommonResListener)listener).onCommonRes(httpRes);
				}
				break;
			case CMD_FIND_AUTO_EDIT_THEME_LIST:
				ArrayList<ThemeInfo> themes = null;	
				if(httpRes == 1){
					themes = new ArrayList<ThemeInfo>();
					JSONObject ob = new JSONObject(jsonStr);
					// getJSONArray is outside a try, so a reply without themes throws out of this
					// method.
					JSONArray array = ob.getJSONArray("themes");
					// the first theme is skipped
					for(int i = 1 ; i< array.length();i++){
						// Example: a themes array of four entries yields a list of three, from
						// indices 1 to 3.
						themes.add(new ThemeInfo(array.getJSONObject(i)));
					}
				}
				if(listener !=null){
					((OnFindAutoEditThemeListListener)listener).onListTheme(httpRes, themes);
				}
				break;
			case CMD_FIND_AUTO_EDIT_TRACK_LIST:
				ArrayList<TrackInfo> tracks = null;	
				if(httpRes == 1){
					tracks = new ArrayList<TrackInfo>();
					JSONObject ob = new JSONObject(jsonStr);
					// Unlike the themes branch, every track is kept; a missing tracks key throws
					// out of this method.
					JSONArray array = ob.getJSONArray("tracks");
					for(int i = 0 ; i< array.length();i++){
						tracks.add(new TrackInfo(array.getJSONObject(i)));
					}
				}
				if(listener !=null){
					((OnFindAutoEditAudioListListener)listener).onListTrack(httpRes, tracks);
				}
				break;
			case CMD_QUERY_AUTO_EDITED_CREDIT:
				int credit = 0;
				if(httpRes == 1){
					JSONObject object2 = new JSONObject(jsonStr);
					try {
						credit = object2.getInt("credit");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if(listener !=null){
					((OnQueryAutoEditeCreditListener)listener).onCredit(httpRes, credit);
				}
				break;
			case CMD_AUTO_EDIT_VIDEO_BY_USER:
				
				if(listener !=null){
					((OnAutoEditVideoByUserListener)listener).onAutoEditVideoByUser(httpRes);
				}
				break;
			case CMD_CRETE_PASSWORD_FOR_THIRD_SERVICE_USER:
				
				if(listener !=null){
					((OnCreatePwdForThirdServiceUserListener)listener).onCreatePwdForThirdServiceUser(httpRes);
				}
				break;
				
			case CMD_IS_PASSWORD_EMPTY:
				boolean passwordEmpty = false;
				if(httpRes == 1){
					JSONObject object2 = new JSONObject(jsonStr);
					try {
						passwordEmpty = object2.getBoolean("isEmpty");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener !=null){
					((OnIsPasswordEmptyListener)listener).onIsPasswordEmpty(httpRes, passwordEmpty);
				}
				break;
				
			case CMD_BUILD_NATIVE_UPLOAD_PARAMETERS:
				QiniuUploadInfo qName = null;
				if(httpRes == 1){
					try {
						JSONObject obj = new JSONObject(jsonStr);
						// The upload parameters are nested under uploadParameters; a missing key
						// leaves qName null.
						obj = obj.getJSONObject("uploadParameters");
						qName = new QiniuUploadInfo(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(listener != null){
					((OnBuildNativeUploadParametersListener)listener).onBuildNativeUploadParameters(httpRes, qName);
				}
				break;
				default:
					break;
			}
		}
	};

	/**
	 * Decodes replies sent through publicSendCmd with the same httpRes 1 success rule and the same
	 * casting by command code. CMD_RECOMMAND_USER_LIST, CMD_ADD_VIEW_DURATION_LOG and
	 * CMD_UNBIND_USER also have branches in the netdisk listener, so they decode the same way
	 * whichever channel carried them.
	 */
	private CloudController.OnPublicSendCmdListener mPublicCmdListener = new CloudController.OnPublicSendCmdListener(){
		@Override
		public void onPublicSendCmd(int publicCmd, int httpRes,
				String jsonStr, Object listener) throws JSONException {
			switch (publicCmd) {
			case CMD_FETCH_COMMENT_LIST:
				{
					ArrayList<CommentItem> comments = null;
					if (httpRes == 1) {
						comments = new ArrayList<CommentItem>();
						JSONObject json = new JSONObject(jsonStr);
						// The catch is empty, so a failure stops parsing silently and the listener
						// gets the comments read so far.
						try {
							JSONArray array = json.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								comments.add(new CommentItem(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
						}
					}
					if(listener != null){
						((OnFetchCommentListListener)listener).oFetchCommentList(httpRes, comments);
					}
				}
				break;
			case CMD_FETCH_PUBLIC_FILE_LIST:
				{
					int totalRecords = 0;
					ArrayList<PublicFile> publicFiles = null;
					if (httpRes == 1) {
						publicFiles = new ArrayList<PublicFile>();
						JSONObject json = new JSONObject(jsonStr);
						try {
							totalRecords = json.getInt("totalRecords");
							JSONArray array = json.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								publicFiles.add(new PublicFile(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnFetchPublicFileListListener)listener).oFetchPublicFileList(httpRes, publicFiles, totalRecords);
					}
				}
				break;
			case CMD_FIND_ALERVIDEO_SPEC:
				{
					// Created before the httpRes check, so the listener gets an empty list rather
					// than null on failure.
					ArrayList<VideoMeta> metas = new ArrayList<VideoMeta>();
					if (httpRes == 1) {
						try {
							JSONArray array = new JSONObject(jsonStr).getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								metas.add(new VideoMeta(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnFindAlerVideoSpecListener)listener).onFindAlerVideoSpec(httpRes, metas);
					}
				}
				break;
			case CMD_FIND_HOTTEST_VIDEO_LIST:
				{
					int count = 0;
					ArrayList<PublicFile> videos = null;
					if (httpRes == 1) {
						videos = new ArrayList<PublicFile>();
						JSONObject json = new JSONObject(jsonStr);
						try {
							JSONArray array = json.getJSONArray("list");
							// count is the raw list length, taken before any entry is parsed, so
							// it can exceed the list size when an entry fails.
							count = array.length();
							for (int i = 0; i < array.length(); i++) {
								videos.add(new PublicFile(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnFindHottestVideoListener)listener).onFIndHottestVideo(httpRes, videos, count);
					}
				}
				break;
			case CMD_FETCH_PUBLISHED_POST_LIST:
			case CMD_FETCH_TRENDS_POST_LIST:
			case CMD_FETCH_SPEC_COL_POST:
				{
					int totalRecords = 0;
					ArrayList<Post> posts = null;
					if (httpRes == 1) {
						posts = new ArrayList<Post>();
						JSONObject json = new JSONObject(jsonStr);
						try {
							totalRecords = json.getInt("totalRecords");
							JSONArray array = json.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								// Uses the one-argument Post constructor, unlike the netdisk post
								// branches.
								posts.add(new Post(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnFetchPostListListener)listener).onFetchPostList(httpRes, posts, totalRecords);
					}
				}
				break;
			case CMD_ADD_POST_VIEW_COUNT:
				{
					int postViewCount = 0;
					if(httpRes == 1){
						JSONObject json = new JSONObject(jsonStr);
						try{
							postViewCount = json.getInt("postViewCount");
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					if(listener!= null){
						((OnAddPostViewCountListener)listener).onAddPostViewCount(httpRes,postViewCount);
					}
				}
				break;
			case CMD_FETCH_POST_COMMENT_LIST:
				{
					int totalRecords = 0;
					ArrayList<PostComment> postComments = null;
					if (httpRes == 1) {
						postComments = new ArrayList<PostComment>();
						JSONObject json = new JSONObject(jsonStr);
						try {
							totalRecords = json.getInt("totalRecords");
							JSONArray array = json.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								postComments.add(new PostComment(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnFetchPostCommentListListener)listener).onFetchPostCommentList(httpRes, postComments, totalRecords);
					}
				}
				break;
			case CMD_RECOMMAND_USER_LIST:
				{
					ArrayList<RecommandedUser> userList = null;	
					if(httpRes == 1){
						userList = new ArrayList<RecommandedUser>();
						try {
							JSONObject info = new JSONObject(jsonStr);
							JSONArray array = info.getJSONArray("list");
							for(int i = 0 ; i< array.length();i++){
								userList.add(new RecommandedUser(array.getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((findRecommandedUserListListener)listener).UserList(httpRes, userList);
					}
				}
				break;
			case CMD_FIND_SPECIAL_COLUMN_IMAGE:
				{
					String def = "";
					// On success the raw reply text is passed on as is; otherwise the listener
					// gets "".
					if(httpRes == 1)
						def = new String(jsonStr);
					
					if(listener != null){
						((OnCommonResWithStrListener)listener).onCommonRes(httpRes,def);
					}
				}
				break;
			case CMD_ON_CODE_VERIFY:
			case CMD_VERIFY_MOBILE_NUMBER_BY_MOB:
				{
					boolean isVer = false;
					// Parsed whatever httpRes is; any failure leaves isVer false.
					try {
						JSONObject info = new JSONObject(jsonStr);
						isVer = info.getBoolean("isVerified");
					} catch (Exception e) {
					}
					if(listener != null){
						((verifyMobileNumberListener)listener).isVerified(httpRes, isVer);
					}
				}
				break;
			case CMD_USR_THIRD_PARTY_LOGIN:
				{
					String authUrl = null;
					// The callback gets only the URL, so null means no URL was read.
					if(httpRes == 1){
						try {
							authUrl = new JSONObject(jsonStr).getString("authUrl");
							System.out.println(authUrl + "authUrl-------------");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((OnThirdPartyResListener)listener).OnThirdPartyRes(authUrl);
					}
				}
				break;
			case CMD_FIND_HOSTEST_KEYWORD_LIST:				//获取热词列表
				{
					List<HostestKeyword> keywords  = null;	
					if(httpRes == 1){
						keywords = new ArrayList<HostestKeyword>();
						// The parse and getJSONArray are outside a try, so a malformed reply
						// throws out of this method.
						JSONArray array = new JSONObject(jsonStr).getJSONArray("list");
						for(int i = 0 ; i< array.length();i++){
							keywords.add(new HostestKeyword(array.getJSONObject(i)));
						}
					}
					if(listener != null){
						((OnFindHottestKeywordListListener)listener).onFindHottestKeywordList(httpRes, keywords);
					}
				}
				break;
			case CMD_FETCH_USER_LIST:
			case CMD_FETCH_FRIEND_LIST:
			case CMD_FETCH_FOLLOWER_LIST:
				{
					int totalRecords = 0;
					List<Friend> friends = null;
					if(httpRes == 1){
						// User, friend and follower lists share this branch, so all three are
						// decoded into Friend objects with the reply's totalRecords.
						AdvSearchResult<Friend> friendPage  =	new AdvSearchResult<Friend>(new JSONObject(jsonStr)) {

							@Override
							public Friend instanceObj(JSONObject jobj) {
								return new Friend(jobj);
							}
							
						};
						totalRecords = friendPage.getTotalRecords();
						friends = friendPage.getList();
					}
					if(listener != null){
						((OnFetchFriendListListener)listener).onFetchFriendList(httpRes, friends, totalRecords);
					}
				}
				break;
			case CMD_ADD_CLIENT_LOG:
			case CMD_ADD_VIEW_DURATION_LOG:
				if(listener != null){
					((OnCommonResListener)listener).onCommonRes(httpRes);
				}
				break;
			case CMD_VERIFY_MOBILE_QUICK_REGISTER:
				{
					String text = "";
					try {
						JSONObject info = new JSONObject(jsonStr);
						// Re-serializes the reply, so the listener gets org.json's own text form
						// of it, or "" if it is not an object.
						text = info.toString();
					} catch (Exception e) {
					}
					
					if(listener != null){
						((verifyForQuickMobilePhoneRegister)listener).isCodeRes(httpRes,text);
					}
				}
				break;
			case CMD_MOBILE_QUICK_REGISTER:
			case CMD_RESET_PWD_BY_MOB_SMS:
				{
					String userId = "";
					String username = "";
					// Read whatever httpRes is. Missing fields leave "", and username is not read
					// when userId is missing.
					try {
						JSONObject info = new JSONObject(jsonStr);
						userId = info.getString("userId");
						username = info.getString("username");
					} catch (Exception e) {
					}
					
					if(listener != null){
						((quickMobilePhoneRegisterListener)listener).onRegisterRes(httpRes,userId,username);
					}
				}
				break;
			case CMD_SEND_MOB_VERIFY_CODE:
				try {
					// The parse result is discarded; the callback always gets "" as the code.
					new JSONObject(jsonStr);
				} catch (Exception e) {
				}
				
				if(listener != null){
					((OnGetVerificationCodeResListener)listener).onCodeRes("", httpRes);
				}
				break;
			case CMD_FIND_PORTAL_ITEM_LIST:
				{
					ArrayList<PortalItem> items = null;	
					if(httpRes == 1){
						items = new ArrayList<PortalItem>();
						// Not inside a try, so a reply without list throws out of this method.
						JSONArray array = new JSONObject(jsonStr).getJSONArray("list");
						for(int i = 0 ; i< array.length();i++){
							items.add(new PortalItem(array.getJSONObject(i)));
						}
					}
					if(listener != null){
						((OnFindPortalItemListListener)listener).onListRes(httpRes, items);
					}
				}
				break;
			case CMD_FIND_FRIENDLIST_OF_FOLLOWER: //某用户关注的所有人
				{
					// Created up front, so the listener never gets null here, and the total passed
					// is the list size.
					List<Friend> users = new ArrayList<Friend>();
					if(httpRes == 1){
						JSONArray array = new JSONObject(jsonStr).getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							users.add(new Friend(array.getJSONObject(i)));
						}
					}
					if(listener != null){
						((OnFetchFriendListListener)listener).onFetchFriendList(httpRes, users, users.size());
					}
				}
				break;
			case CMD_QUERY_PUBLIC_USER_INFO:
				{
					UserInformation userInfo = null;
					if(httpRes == 1){
						JSONObject obj = new JSONObject(jsonStr);
						userInfo = new UserInformation(obj);
					}
					if(listener != null){
						((OnQueryUserInfoListener)listener).onGetUserInfoMessageListener(httpRes, userInfo);
					}
				}
				break;
			case CMD_LOGIN_BY_OAUTH:
				{
					String mesage = "";
					if(httpRes == 1){
						try {
							// On success the raw reply text becomes the message.
							mesage = jsonStr.toString();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(listener != null){
						((bindToUserByOauthListener)listener).OnBindToUserByOauthRes(httpRes,mesage);
					}
				}
				break;
			case CMD_POST_CATEGORY_LIST:
				{
					// Created up front, so the listener gets an empty list rather than null on
					// failure.
					List<Tag> tags = new ArrayList<Tag>();
					if(httpRes == 1){
						JSONArray array = new JSONObject(jsonStr).getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							tags.add(new Tag(array.getJSONObject(i)));
						}
					}
					if(listener != null){
						((OnFindPostCategoryListener)listener).onFindPostCategory(httpRes, tags);
					}
				}
				break;
			case CMD_ADD_COMMON_CLIENT_LOG:
				if(listener != null){
					((OnBatchAddCommonClientLogListener)listener).OnBatchAddCommonClientLog(httpRes);
				}
				break;
			case CMD_UNBIND_USER:
				if(listener != null){
					((unbindUserByOAuthListener)listener).unbindUserByOAuth(httpRes);
				}
				break;
			default:
				break;
			}
		}
	};

	public interface OnIsPasswordEmptyListener {
		void onIsPasswordEmpty(int res, boolean isEmpty);
	}

	public interface OnCreatePwdForThirdServiceUserListener {
		void onCreatePwdForThirdServiceUser(int res);
	}

	public interface OnAutoEditVideoByUserListener {
		void onAutoEditVideoByUser(int res);
	}

	public interface OnQueryAutoEditeCreditListener {
		void onCredit(int res, int credit);
	}

	public interface OnFindAutoEditAudioListListener {
		void onListTrack(int res, ArrayList<TrackInfo> tracks);
	}

	public interface OnFindAutoEditThemeListListener {
		void onListTheme(int res, ArrayList<ThemeInfo> themes);
	}

	public interface OnFindPortalItemListListener {
		void onListRes(int res, ArrayList<PortalItem> items);
	}

	/**
	 * code is always "" as dispatched here.
	 */
	public interface OnGetVerificationCodeResListener {
		void onCodeRes(String code, int res);
	}

	public interface addUploadTaskListener {
		void OnAddUploadTaskRes(int res, int taskId);
	}

	public interface bindToUserByOauthListener {
		void OnBindToUserByOauthRes(int res, String message);
	}

	public interface unbindUserByOAuthListener {
		void unbindUserByOAuth(int res);
	}

	public interface buildAuthorizeUrlForBindTPListener {
		void OnAuthorizeUrlForBindRes(int res, String authUrl);
	}

	public interface OnFindOauthInfoListener {
		void OnFindOauthInfoRes(int res, OauthBindInfo info);
	}

	/**
	 * Gets no status code; a null authUrl is the only failure signal.
	 */
	public interface OnThirdPartyResListener {
		void OnThirdPartyRes(String authUrl);
	}

	/**
	 * Reply of createPost and createFilePost: id is the new post id and value the addedBonusSpace,
	 * both 0 when not read.
	 */
	public interface onCommenResWithIntAndLongListener {
		void onCommonRes(int res, int id, long value);
	}

	public interface onCommenResWithIntListener {
		void onCommonRes(int res, int value);
	}

	public interface OnCommonResWithStrListener {
		void onCommonRes(int res, String value);
	}

	public interface OnSearchPKeventInfoListener {
		void onCommonRes(int res, List<PkEventInfo> events);
	}

	public interface OnPKeventInfoListener {
		void onCommonRes(int res, PkEventInfo event);
	}

	public interface OnRejectPkListener {
		void onCommonRes(int res);
	}

	public interface OnAcceptPkListener {
		void onCommonRes(int res);
	}

	/**
	 * pkEventId is 0 when the reply could not be read.
	 */
	public interface OnInvitePkListener {
		void onCommonRes(int res, long pkEventId);
	}

	/**
	 * commentId is filled from an int id, and is 0 when not read.
	 */
	public interface OnCommentListener {
		void onCommentSuccess(int res, long commentId);
	}

	/**
	 * Shared by every command that reports only httpRes.
	 */
	public interface OnCommonResListener {
		void onCommonRes(int res);
	}

	public interface OnGenTempUrlInfoListener {
		void onGenTempUrlInfo(int res, TempUrl tempUrl);
	}

	public interface OnFindAlerVideoSpecListener {
		void onFindAlerVideoSpec(int res, ArrayList<VideoMeta> metas);
	}

	public interface OnBuildNativeUploadParametersListener {
		void onBuildNativeUploadParameters(int res, QiniuUploadInfo info);
	}

	public interface OnSaveFileListener {
		void onSaveFile(int res, int fileId, int fileType);
	}

	public interface OnResumeUploadListener {
		void onResumeUpload(int res, String url, long length, long totalLength);
	}

	public interface OnUploadPutFileListener {
		void onUploadPutFile(int res, String url, String uploadSessionID);
	}

	public interface OnCancelShareFileListener {
		void onCancelShareFile(int res);
	}

	public interface OnShareFileListener {
		void onShareFile(int res);
	}

	public interface OnModifyUserEmailListener {
		void onModifyUserEmail(int res);
	}

	public interface OnGetUserFlowQuotaListener {
		void onGetUserFlowQuota(int res, NetDiskSpaceInfo info);
	}

	public interface OnAddPostVoteListener {
		void onAddPostVote(int res, int postVoteCount);
	}

	public interface OnAddPostViewCountListener {
		void onAddPostViewCount(int res, int postViewCount);
	}

	public interface OnAddFileViewCountListener {
		void onAddFileViewCount(int res, int fileViewCount);
	}

	public interface OnModifyMoreFilesInfoListener {
		void onOnModefyMoreFilesInfoListernet(int res);
	}

	public interface OnModifyFileInfoListener {
		void onOnModifyFileInfoListener(int res);
	}

	/**
	 * The dispatch for cancelPublicFileList always passes null as fileIds.
	 */
	public interface OnPrivateFilelistListener {
		void onPrivateFilelistListener(int res, ArrayList<Integer> fileIds);
	}

	/**
	 * Maps fileId to webUrl as strings; the map is null when httpRes is not 1.
	 */
	public interface OnPublicFilelistListener {
		void onPublicFilelistListener(int res, Map<String, String> webUrls);
	}

	public interface OnGetNetDiskSpaceListener {
		void onGetNetDiskSpaceListener(int res, NetDiskSpaceInfo info);
	}

	public interface OnFindVideoSnapshotInfoListener {
		void onFindVideoSnapshotInfo(int res, SnapshotInfo info);
	}

	/**
	 * count is the length of the reply list, which can differ from files.size() when parsing stops
	 * early.
	 */
	public interface OnFindHottestVideoListener {
		void onFIndHottestVideo(int res, ArrayList<PublicFile> files, int count);
	}

	public interface OnFetchPostCommentListListener {
		void onFetchPostCommentList(int res, List<PostComment> comments, int totalRecords);
	}

	public interface OnFetchPostListListener {
		void onFetchPostList(int res, List<Post> posts, int totalRecords);
	}

	public interface OnFetchPublicFileListListener {
		void oFetchPublicFileList(int res, ArrayList<PublicFile> files, int totalRecords);
	}

	public interface OnFetchCommentListListener {
		void oFetchCommentList(int res, ArrayList<CommentItem> comments);
	}

	public interface OnGetCommentCountListener {
		void onGetCommentCount(int res, int commentCount);
	}

	public interface OnSubmitCommentListener {
		void onSubmitComment(int res);
	}

	public interface OnSaveUserPhotoMessageListener {
		void onSaveUserPhotoMessageListener(int res, String avatarPicHash);
	}

	public interface OnGetPutUrlMessageListener {
		void onGetPutUrlMessageListener(int res, String url, String uploadSessionID);
	}

	public interface OnGetUserPhotoMessageListener {
		void onGetUserPhotoMessageListener(int res, String avatarUrl);
	}

	public interface OnSaveUserInfoMessageListener {
		void onSaveUserInfoMessageListener(int res);
	}

	public interface OnQueryUserInfoListener {
		void onGetUserInfoMessageListener(int res, UserInformation userinfo);
	}

	public interface OnGetReceivedMessageCountByTimeListener {
		void onGetReceivedMessageCountByTime(int res);
	}

	public interface OnGetNewReceivedMessageCountListener {
		void onGetNewReceivedMessageCount(int res, int count);
	}

	public interface OnDeleteReceivedMessageListener {
		void onDeleteReceivedMessage(int res);
	}

	public interface OnMarkMessageAsReadListener {
		void onMarkMessageAsRead(int res);
	}

	public interface OnFetchSentMessageListListener {
		void onFetchSentMessageList(int res);
	}

	public interface OnFindHottestKeywordListListener {
		void onFindHottestKeywordList(int res, List<HostestKeyword> keywords);
	}

	public interface OnFetchSysNotificationListListener {
		void onFetchSysNotificationList(int res, List<StytemNotificationMsg> msgs, int totalRecords);
	}

	/**
	 * msgs is null and totalRecords 0 unless httpRes is 1.
	 */
	public interface OnFetchReceivedMessageListListener {
		void onFetchReceivedMessageList(int res, List<NetdiskMsg> msgs, int totalRecords);
	}

	public interface OnSendSystemMessageListener {
		void onSendSystemMessage(int res);
	}

	public interface OnSendUserMessageListener {
		void onSendUserMessage(int res);
	}

	/**
	 * value is totalRecords for fetchPointTransactionList, and the point sum, with rules null, for
	 * findPointValueSum.
	 */
	public interface OnFetchPointTransactionListListener {
		void onFetchPointList(int res, ArrayList<IntegralRule> rules, int value);
	}

	public interface OnBatchAddCommonClientLogListener {
		void OnBatchAddCommonClientLog(int res);
	}

	public interface OnFindPostCategoryListener {
		void onFindPostCategory(int res, List<Tag> tags);
	}

	/**
	 * totalRecords is the server total for paged lists, 0 for top-user replies, and the list size
	 * for findFriendListOfFollower.
	 */
	public interface OnFetchFriendListListener {
		void onFetchFriendList(int res, List<Friend> friends, int totalRecords);
	}

	/**
	 * files is null and totalRecords 0 unless httpRes is 1.
	 */
	public interface OnFindFileAllListListener {
		void onFindFileAllList(int res, List<NetdiskFile> files, int totalRecords);
	}

	public interface OnRemoveFileListener {
		void onRemoveFile(int res);
	}
	 
}
