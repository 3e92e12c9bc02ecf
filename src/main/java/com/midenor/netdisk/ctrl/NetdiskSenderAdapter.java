/*
 * Declares the requests a netdisk sender carries out: files, messages, comments, public files,
 * user information and quotas. Most methods take a NetDiskController listener for the reply, and
 * some listener types are shared between calls, so one listener class can serve several requests.
 */
package com.midenor.netdisk.ctrl;

import com.midenor.netdisk.model.AdvQuery;
import com.midenor.netdisk.model.UserInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The netdisk commands that NetDiskController sends through CloudController.
 */
public interface NetdiskSenderAdapter {

	void findFileAllList(int pageNum, NetDiskController.OnFindFileAllListListener pListener);

	void removeFile(ArrayList<Integer> pIds, NetDiskController.OnRemoveFileListener pListener);

	void sendUserMessage(String subject, String content, int[] receiverIdList, NetDiskController.OnSendUserMessageListener pListener);

	/**
	 * Takes no listener, as do deleteSentMessage, getReceivedMessageCountByTime and
	 * sendSystemMessage, so nothing passed here receives their result.
	 */
	void fetchSentMessageList(long pageNum, long pageSize);

	void fetchReceivedMessageList(long id, int state, int messagetype, long createTime, NetDiskController.OnFetchReceivedMessageListListener pListener);

	/**
	 * Same parameters and listener type as fetchReceivedMessageList.
	 */
	void advanceFetchReceivedMessageList(long id, int state, int pMessagetype, long createTime, NetDiskController.OnFetchReceivedMessageListListener pListener);

	/**
	 * Ids come as an int array here but as a List in deleteReceivedMessage.
	 */
	void markMessageAsRead(int[] ids, NetDiskController.OnMarkMessageAsReadListener pListener);

	void deleteSentMessage(int[] messageIdList);

	void deleteReceivedMessage(List<Integer> ids, NetDiskController.OnDeleteReceivedMessageListener pListener);

	void getReceivedMessageCountByTime(long time);

	void getNewReceivedMessageCount(int type, NetDiskController.OnGetNewReceivedMessageCountListener pListener);

	void queryUserInfo(NetDiskController.OnQueryUserInfoListener pListener);

	void saveUserAvatar(String pSessionID, NetDiskController.OnSaveUserPhotoMessageListener pListener);

	void submitComment(String objectId, String ObjectType, String title, String content, int rating, int quotedCommentId, NetDiskController.OnSubmitCommentListener pListener);

	void getCommentCount(String objectId, String objectType, NetDiskController.OnGetCommentCountListener pListener);

	void fetchCommentList(AdvQuery query, NetDiskController.OnFetchCommentListListener pListener);

	void searchPublicFileList(int categoryId, int type, String order, String searchKey, NetDiskController.OnFetchPublicFileListListener pListener);

	/**
	 * searchPublicFileList is this call with a searchKey added; both report to the same listener
	 * type.
	 */
	void fetchPublicFileList(int categoryId, int type, String order, NetDiskController.OnFetchPublicFileListListener pListener);

	void getNetdiskSpaceListener(NetDiskController.OnGetNetDiskSpaceListener listener);

	void PublicFilelist(ArrayList<Integer> pFileid, NetDiskController.OnPublicFilelistListener pListener);

	void cancelPublicFileList(ArrayList<Integer> pFileid, NetDiskController.OnPrivateFilelistListener pListener);

	/**
	 * categoryId comes before title here but after it in ModifyMoreFilesInfo, which changes a list
	 * of files instead of one id.
	 */
	void ModifyFileInfo(int id, int categoryId, String title, int isPublic, String description, NetDiskController.OnModifyFileInfoListener pListener);

	void ModifyMoreFilesInfo(ArrayList<Integer> pFileId, String title, int categoryId, int isPublic, String description, NetDiskController.OnModifyMoreFilesInfoListener pListener);

	void addFileViewCount(int fileId, NetDiskController.OnAddFileViewCountListener pListener);

	void getUserFlowQuoteListener(NetDiskController.OnGetUserFlowQuotaListener listener);

	void getThirdPartyLoginView(String clientType, NetDiskController.OnThirdPartyResListener pListener);

	/**
	 * Reports through the same listener type as queryUserInfo.
	 */
	void saveUserInfoMessageListener(UserInformation userInfo, NetDiskController.OnQueryUserInfoListener pListener);

	void sendSystemMessage(String subject, String content, String[] receiverList);
}
