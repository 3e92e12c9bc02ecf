/*
 * Shows a paged list of the logged-in user's received messages of one type, reading the local
 * database first and the network second. absLoadData treats its action as a row offset and reads
 * up to 30 rows from the database. When that page is short, it asks the server for messages at or
 * below the smallest locally stored id. It stores the reply in the database, then reads again from
 * there and publishes the result. The type is chosen with setMsgType before loading.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.MessageAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.cloud.model.UserInfo;
import com.midenor.dao.MessageContentDao;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskMsg;

import java.util.ArrayList;
import java.util.List;

public class MsgListBar extends ListBar<NetdiskMsg>{
	private static final int PAGE_SIZE = 30;
	protected MessageAdapter mAdapter;
	private int msgState = 0;
	private int msgType = NetdiskMsg.TYPE_COMMENT;
    private boolean isLoadEndFromLocal = false;
	private MessageContentDao messageContentDao;
	private UserInfo userInfo;
	/**
	 * Resolved once when the bar is constructed and used for both the fetch and the cache removal.
	 */
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	public MsgListBar(Context context) {
		super(context, 2);
		mAdapter = new MessageAdapter(context);
		userInfo = WelvirixApp.getInstance().getCloudController().getLoginInfo();
		setListAdapter(mAdapter);
        // Construction failures are ignored here; absLoadData tries again to create the DAO before
        // using it.
        try {
            messageContentDao = new MessageContentDao(WelvirixApp.getDataHelper());
        } catch (Exception e) {
        }

        // The adapter asks this callback for the loading-more row view.
        mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {
			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		});
	}

	public void setPostFuncListner(MessageAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}


	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	
	public void cleanListCache() {
        mNetdisk.removeCache(4);
	}
	
	@Override
	protected void absLoadData(final int action) {
		// action is a row offset: 0 gives page 1, 30 gives page 2 and 45 also gives page 2.
		final int page = action / PAGE_SIZE + 1;
        isLoadEndFromLocal = false;
        try {
			if (messageContentDao == null) {
				messageContentDao = new MessageContentDao(WelvirixApp.getDataHelper());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Reads up to PAGE_SIZE rows for this user and type, starting at offset action; the user
		// id is turned into a string by concatenation.
		List<NetdiskMsg> listDbResult = messageContentDao.getNetdiskMsg(userInfo.getUserId()+"", msgType, action, PAGE_SIZE);
		if (listDbResult.size() != 0) {
            // Start index is the page's first row and the count is one more than the rows read;
            // for 30 rows at action 30 this gives start 30 and count 30 + 1 = 31.
            onFetchData(1, listDbResult,
                    (page - 1) * PAGE_SIZE, listDbResult.size() + 1, null);
		}
		// A full local page of 30 ends the load here, with no network call; any shorter page,
		// including an empty one, falls through to the server.
		if (listDbResult.size() == 0 || listDbResult.size() < PAGE_SIZE) {
			isLoadEndFromLocal = true;
		}

        if (isLoadEndFromLocal) {
            // Asks for messages whose id is at or below ("<=") the smallest id stored locally for
            // this user and type, for the same page and page size.
            mNetdisk.advanceFetchReceivedMessageList(messageContentDao.getMinMsgId(userInfo.getUserId()+"", msgType),
                    "<=", -1, msgType, page, PAGE_SIZE, new NetDiskController.OnFetchReceivedMessageListListener() {
                        @Override
                        public void onFetchReceivedMessageList(int errCode, List<NetdiskMsg> listResult, int totalRecords) {
                            // The server reply is stored before it is checked, then the database
                            // is read again so the list comes from local storage.
                            messageContentDao.insertMsgList(listResult, userInfo.getUserId() + "");
                            if (listResult == null || listResult.size() == 0) {
                                // With nothing new from the server, an empty list with count 0 is
                                // published under the server's error code.
                                onFetchData(errCode, new ArrayList<NetdiskMsg>(), (page - 1) * PAGE_SIZE, 0, null);
                            } else {
                                // The re-read starts after the rows already shown; with action 30
                                // and 12 local rows it reads from offset 42, still reported at
                                // start (2 - 1) * 30 = 30.
                                int curPage = listDbResult.size() + action;
                                List<NetdiskMsg> list = messageContentDao.getNetdiskMsg(userInfo.getUserId() + "", msgType, curPage, PAGE_SIZE);
                                onFetchData(errCode, list, (page - 1) * PAGE_SIZE, list.size() + 1, null);
                            }
                        }
                    });
        }
	}
	
	private View initLoadingMoreUi(View convertView) {
		// Inflates only when there is no recycled view; a recycled view is returned as it is,
		// since its text was set when it was created.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_loading_more, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_loading_more);
			tv.setText(mContext.getString(R.string.loading));
		}
		return convertView;
	}
	
	/**
	 * The state is only stored and returned; nothing in this class reads it.
	 */
	public void setMsgState(int state) {
		msgState = state;
	}
	
	public int getMsgState() {
		return msgState;
	}

}
