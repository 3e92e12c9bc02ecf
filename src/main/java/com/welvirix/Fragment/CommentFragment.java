/*
 * Lists one type of cloud message (the msgtype argument) in a MsgListBar and routes each clicked
 * message to the screen or action that matches its type. A click first marks that message as read
 * through mNetdisk. clickMsg then switches on the message type to look up a post, open a user
 * page, a PK screen or a notification list, or finish the host activity. PK invitations the user
 * has accepted are kept as a string set in preferences under has_accept_pkinvite_id, and clickMsg
 * checks that set to skip the accept prompt. When the fragment is destroyed, every listed message
 * is removed from the bar and marked read in one batch.
 */
package com.welvirix.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drift.lib.R;
import com.welvirix.activity.CamUpgradeListActivity;
import com.welvirix.activity.PKActivity;
import com.welvirix.activity.SystemNotificationActivity;
import com.welvirix.adapter.MessageAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.MsgListBar;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.netdisk.model.Post;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommentFragment extends BaseFragment {
    private LinearLayout ll_content_container;
    /**
     * Message category handed to MsgListBar; read from the msgtype argument, defaulting to 1 when
     * the key is absent.
     */
    private int msgType;
    /**
     * Last message passed to clickMsg, set before any routing happens.
     */
    private NetdiskMsg mLastReadMsg = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, null);
        ll_content_container = (LinearLayout) view.findViewById(R.id.ll_content_container);
        Bundle bundle = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        msgType = bundle.getInt("msgtype", 1);
        return view;
    }

    /**
     * Created in onViewCreated; cleanAllMsg reads it, so it must exist by the time onDestroy runs.
     */
    private MsgListBar mListMsgBar = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListMsgBar = new MsgListBar(getActivity());
        mListMsgBar.setMsgType(msgType);
        mListMsgBar.setPostFuncListner(postFuncClick);
        ll_content_container.addView(mListMsgBar.getContentView());
        // The first data load is deferred by 100 ms through the container's message queue, after
        // the bar's view has been added.
        ll_content_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListMsgBar.refreshAllData();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanAllMsg();
    }

    /**
     * Click handler given to the bar: it sends a read mark for the one message and routes it right
     * away, without waiting for the mark's result, whose error code is ignored.
     */
    MessageAdapter.OnFuncClickListener postFuncClick = new MessageAdapter.OnFuncClickListener() {

        @Override
        public void onClickMsg(View v, NetdiskMsg msg) {
            mNetdisk.markMessageAsRead(new int[]{msg.getId()}, new NetDiskController.OnMarkMessageAsReadListener() {

                @Override
                public void onMarkMessageAsRead(int errCode) {

                }
            });
            clickMsg(msg);
        }
    };

    @Override
    void refreshListData() {

    }

    /**
     * Removes every message from the bar and marks them all read with a single request; for
     * messages with ids 7, 8 and 9 the request carries {7, 8, 9}, and an empty list sends an empty
     * array.
     */
    protected void cleanAllMsg() {
        List<NetdiskMsg> msgList = mListMsgBar.getAllData();
        int[] ids = new int[msgList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = msgList.get(i).getId();
            mListMsgBar.removeData(msgList.get(i));
        }

        mNetdisk.markMessageAsRead(ids, new NetDiskController.OnMarkMessageAsReadListener() {

            @Override
            public void onMarkMessageAsRead(int errCode) {

            }
        });
    }

    /**
     * Dispatches on msg.getType(); each branch reads a different field of msg.getContent(), and
     * types with no matching case do nothing.
     */
    protected void clickMsg(final NetdiskMsg msg) {
        mLastReadMsg = msg;
        switch (msg.getType()) {
            case NetdiskMsg.MESSAGE_TYPE_SOCIAL_POST_IS_COMMENTED:
            case NetdiskMsg.MESSAGE_TYPE_SOCIAL_COMMENT_IS_REPLIED:
            case NetdiskMsg.MESSAGE_TYPE_SOCIAL_POST_IS_ADDED_TO_FAVOURITE:
            case NetdiskMsg.MEESAGE_TYPE_SOCIAL_NEW_POST_OF_SPECIAL_FRIEND:
            case NetdiskMsg.MEESAGE_TYPE_PRIVATE_SHARE: {

                // A post id of -1 marks a message with no related post; otherwise the post is
                // fetched by id while a loading dialog is shown.
                if (msg.getContent().getPostId() != -1L) {

                    showLoadingDialog(R.string.loading);
                    mNetdisk.fetchPublishedPostList(msg.getContent().getPostId(), new NetDiskController.OnFetchPostListListener() {
                        @Override
                        public void onFetchPostList(int errCode, List<Post> publicfileList, int rowCount) {
                            hideLoadingDialog();

                            // Error code 1 means success; a successful fetch that returns no posts
                            // is reported with the post_not_exist hint, and any other code goes to
                            // the generic cloud error dialog.
                            if (errCode == 1) {

                                if (publicfileList.size() <= 0) {

                                    AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_fail, R.string.post_not_exist);

                                }

                            } else {
                                AlertDialogHelper.showCloudError(getActivity(), errCode);

                            }
                        }
                    });

                } else {
                    // old message without a related post
                    AlertDialogHelper.showWelvirixHintDialog(getActivity(), "Old msg, no post is related");

                }

                break;
            }
            // A friend-added message opens the posts page of the user named in the message.
            case NetdiskMsg.MEESAGE_TYPE_SOCIAL_BE_ADDED_AS_FRIEND:
            {
                ActivityUtil.startUserPostsActivity(getActivity(), msg.getContent().getUsername(), msg.getContent().getUserId());
                break;
            }
            case NetdiskMsg.MEESAGE_TYPE_SOCIAL_PK_INVITATION:
            {

                // Event ids are stored as decimal strings, so event 42 is looked up as "42"; an
                // invitation already accepted opens PKActivity directly instead of prompting
                // again.
                if (isExist(msg.getContent().getPkEventId() + "")) {
                    long eventId = msg.getContent().getPkEventId();
                    Intent intent = new Intent(getActivity(), PKActivity.class);
                    intent.putExtra("EXTRA_PKENVENT_ID", eventId);
                    startActivity(intent);


                } else {

                    // Not yet accepted: ask the user to accept or reject, naming the initiator in
                    // the message text.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.title_hint);

                    builder.setMessage(String.format(getActivity().getResources().getString(R.string.dialog_accept_confirm), msg.getContent().getInitiatorUsername()));

                    builder.setPositiveButton(R.string.dialog_accept, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNetdisk.acceptPK(msg.getContent().getPkEventId(), new NetDiskController.OnAcceptPkListener() {

                                @Override
                                public void onCommonRes(int errCode) {

                                    if (errCode == 1) {

                                        // The id is recorded only after the server confirms
                                        // acceptance, so later clicks on this invitation skip the
                                        // prompt; a rejection is not recorded, so the prompt
                                        // appears again on the next click.
                                        addAcceptedPKid(msg.getContent().getPkEventId() + "");

                                        AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success, R.string.success);

                                    } else {
                                        AlertDialogHelper.showCloudError(getActivity(), errCode);
                                    }
                                }
                            });

                        }
                    });

                    builder.setNegativeButton(R.string.dialog_reject, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNetdisk.rejectPK(msg.getContent().getPkEventId(), new NetDiskController.OnRejectPkListener() {

                                @Override
                                public void onCommonRes(int errCode) {

                                    if (errCode == 1) {

                                        AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success, R.string.success);
                                    } else {

                                        AlertDialogHelper.showCloudError(getActivity(), errCode);
                                    }
                                }
                            });

                        }
                    });

                    builder.create().show();
                }

                break;
            }
            case NetdiskMsg.MEESAGE_TYPE_SOCIAL_ACCEPT_PK_INVITATION:
            {
                // An accepted-invitation message opens the PK screen for its event id with no
                // preference check.
                long eventId = msg.getContent().getPkEventId();
                Intent intent = new Intent(getActivity(), PKActivity.class);
                intent.putExtra("EXTRA_PKENVENT_ID", eventId);
                startActivity(intent);
                break;

            }
            // Type -1 opens the system notification list.
            case -1://system
            {
                startActivity(new Intent(getActivity(), SystemNotificationActivity.class));

                break;
            }
            // Types 302 and 304 are matched by literal value; 302 opens the camera upgrade list,
            // and 304 opens the posts page of the user given by the registered username and uid
            // fields.
            case 302: {
                startActivity(new Intent(getActivity(), CamUpgradeListActivity.class));
                break;
            }
            case 304: {
                ActivityUtil.startUserPostsActivity(getActivity(), msg.getContent().getRegistered_username(), msg.getContent().getRegistered_uid());
                break;
            }
            case NetdiskMsg.MEESAGE_TYPE_VIDEO_EDIT_COMPLETED:
            // Both completion types flag the net-disk file list for refresh app-wide, then return
            // RESULT_OK to the host activity and close it.
            case NetdiskMsg.MEESAGE_TYPE_TIME_SHIFT_DOWNLOAD_COMPLETED: {
                WelvirixApp.getInstance().setNetDiskFileNeedRefresh(true);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            }
            default:
                break;

        }
    }

    /**
     * Adds an accepted PK event id to the preference set; an id already present is ignored because
     * isExist is checked first.
     */
    public static void addAcceptedPKid(String id) {
        if (isExist(id)) {
            return;
        }

        // The set is read, extended and written back as a whole under the same key that
        // getAcceptedPkidPref reads.
        Set<String> idSet = PreferenceUtil.getStringSet("has_accept_pkinvite_id");

        idSet.add(id.toString());

        PreferenceUtil.putStringSet("has_accept_pkinvite_id", idSet);
    }

    /**
     * Linear search over a list copy of the stored set, comparing by string equality, so "42" and
     * "042" do not match.
     */
    public static boolean isExist(String id) {

        List<String> idList = getAcceptedPkidPref();
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i).equals(id)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Copies the stored string set into a list; an element whose retrieval throws is skipped
     * rather than ending the copy.
     */
    private static List<String> getAcceptedPkidPref() {
        Set<String> idSet = PreferenceUtil.getStringSet("has_accept_pkinvite_id");

        List<String> ids = new ArrayList<String>();
        Iterator<String> it = idSet.iterator();
        while (it.hasNext()) {

            try {
                ids.add(it.next());
            } catch (Exception e) {


            }
        }

        return ids;
    }

    /**
     * Returns null, so this fragment supplies no notification container.
     */
    @Override
    ViewGroup getNotificationContainer() {
        return null;
    }

}
