/*
 * Keeps a per-user list of saved Wi-Fi networks, keyed by SSID, in preferences together with a
 * last-modified time in seconds, and reconciles it with either the cloud service or a camera.
 * getListFromPref loads the list into memory and must run before the add, remove and lookup
 * methods, which edit mFavs and its SSID set mIds. saveListToPref writes the list back and stamps
 * the local time. Both sync methods compare the remote time with the stored one: a newer,
 * plausible remote copy replaces the local list through syncList; otherwise the local list is
 * pushed out, and the outcome reaches the caller through OnSyncDataListener.
 */
package com.welvirix.util;

import com.welvirix.app.WelvirixApp;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.RouterList;
import com.midenor.boss.model.SavedWifi;
import com.midenor.boss.model.SelfRegInfo;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SavedWiFiData {
    /**
     * In-memory list, newest first; null until getListFromPref runs.
     */
    private List<SavedWifi> mFavs;
    /**
     * SSIDs of the entries in mFavs, used for duplicate checks; it must be rebuilt whenever mFavs
     * is replaced.
     */
    private Set<String> mIds;
    /**
     * Seconds subtracted from the local clock when stamping a local edit, read once from the
     * "localDelaySec" preference (0 if unset).
     */
    private final long LocalDelaySec;
    private int mUserId;

    public long getModifyTime() {
        // Returns 0 when this user has never stored a time, so any positive remote time counts as
        // newer.
        return PreferenceUtil.getLong(PreferenceUtil.LastModifyTime(mUserId),0);
    }
    private void updateModifyTime()
    {
        // Example: with the clock at 1,000,000 s and LocalDelaySec 30, the stored stamp is
        // 999,970.
        long t = System.currentTimeMillis()/1000;
        PreferenceUtil.putLong(PreferenceUtil.LastModifyTime(mUserId), t-LocalDelaySec);
    }
    public void syncList(long time,List<SavedWifi> mSavedwifi)
    {
        // Only a strictly newer time is accepted; the list and that time are then written to
        // preferences together.
        if(time>getModifyTime())
        {
            mFavs=mSavedwifi;
            PreferenceUtil.putString(PreferenceUtil.SavedWifiList(mUserId), RouterList.parseList(mFavs));
            PreferenceUtil.putLong(PreferenceUtil.LastModifyTime(mUserId), time);
        }
    }
    public SavedWiFiData(int UserId)
    {
        mUserId=UserId;
        LocalDelaySec=PreferenceUtil.getLong("localDelaySec", 0);
    }
    public List<SavedWifi> getListFromPref()
    {
        // Both collections are replaced, so any unsaved in-memory edits are dropped; with nothing
        // stored the empty list is returned.
        mFavs=new ArrayList<SavedWifi>();
        mIds=new HashSet<String>();

        String listString=PreferenceUtil.getString(PreferenceUtil.SavedWifiList(mUserId));
        if(listString==null)
            return mFavs;
        else {
            RouterList routerList=new RouterList();
            // The stored string is parsed back by RouterList, the counterpart of
            // RouterList.parseList used when saving.
            routerList.setSsidlist(listString);
            mFavs=routerList.getWifiList();
            for (SavedWifi savedwifi:mFavs) {
                mIds.add(savedwifi.ssid);
            }
            return  mFavs;
        }
    }
    public void saveListToPref()
    {
        PreferenceUtil.putString(PreferenceUtil.SavedWifiList(mUserId), RouterList.parseList(mFavs));
        // Saving counts as a local edit, so the stored modify time moves to now minus
        // LocalDelaySec.
        updateModifyTime();
    }

    public void addList(List<SavedWifi> savedwifis){
        // Each new SSID is inserted at the front, so the incoming entries end up in reverse order;
        // SSIDs already present are skipped, and no size cap is applied here.
        for (SavedWifi savedwifi:savedwifis) {
            if(!mIds.contains(savedwifi.ssid))
            {
                mFavs.add(0,savedwifi);
                mIds.add(savedwifi.ssid);
            }
        }

    }
    public void addFav(SavedWifi fav)
    {
        // A new SSID goes to the front; once the list passes five entries only the first five are
        // kept and mIds is rebuilt from them, so the oldest entry is dropped.
        if(!mIds.contains(fav.ssid))
        {
            mFavs.add(0,fav);
            mIds.add(fav.ssid);

            if(mFavs.size()>5)
            {
                mFavs=mFavs.subList(0, 5);
                mIds.clear();
                for(SavedWifi mSavedwifi:mFavs) {
                    mIds.add(mSavedwifi.ssid);
                }
            }
        }
        else {
            //更新密码
            for(SavedWifi mSavedwifi:mFavs) {
                // A known SSID keeps its position and only its password is replaced.
                if(mSavedwifi.ssid.equals(fav.ssid))
                    mSavedwifi.password=fav.password;
            }
        }
    }
    public void removeFav(SavedWifi fav)
    {
        if(mIds.contains(fav.ssid))
        {
            // The loop breaks right after the removal, so the iterator is not advanced over the
            // changed list.
            for(SavedWifi mSavedwifi:mFavs) {
                if(mSavedwifi.ssid.equals(fav.ssid))
                {
                    mFavs.remove(mSavedwifi);
                    break;
                }
            }

            mIds.remove(fav.ssid);
        }
    }

    public SavedWifi getSavedWifi(String ssid)
    {
        // Reloads from preferences first, so the answer reflects the saved state, not unsaved
        // edits; null when no entry matches.
        getListFromPref();
        for(SavedWifi savedWifi:mFavs)
        {
            if(savedWifi.ssid.equals(ssid))
                return savedWifi;
        }
        return null;
    }
    public boolean isSavedWifi(SavedWifi fav) {
        return mIds.contains(fav.ssid);
    }
    public void syncDataFromServer(final OnSyncDataListener ls)
    {
        if(ls!=null)
            ls.beginSyncData();
        WelvirixApp.getInstance().getCloudController().userGetUserWifiList(
                new CloudController.OnUserGetWifiListListener() {
                    @Override
                    public void onUserGetWifiList(int errCode, String lastModifyTime, ArrayList<SavedWifi> mSavedwifiList) {
                        // errCode 1 is treated as success; any other code is passed straight to
                        // the listener.
                        if(errCode==1) {
                            long curModifyTime = getModifyTime();
                            // Remote times more than one week past the current clock are treated
                            // as invalid.
                            long weekAheadSec=System.currentTimeMillis()/1000+7*24*3600;
                            // An empty server time counts as 0, which is older than any stored
                            // positive time and makes the local list be uploaded.
                            long serverModifyTime=StringUtil.isNon(lastModifyTime)?0:Long.parseLong(lastModifyTime);
                            // Example: local 5000 and server 4000 uploads the local list with time
                            // 5000; server 6000 within the week limit is stored via syncList;
                            // equal times change nothing.
                            if(serverModifyTime<curModifyTime||serverModifyTime>weekAheadSec)
                            {
                                WelvirixApp.getInstance().getCloudController().userSetUserWifiList(curModifyTime+"",
                                        getListFromPref(), new CloudController.OnCommonResListener() {
                                    @Override
                                    public void onCommonRes(int errCode) {
                                        if(ls!=null)
                                            ls.syncResult(errCode);;
                                    }
                                });
                            }else {
                                if(serverModifyTime==curModifyTime)
                                {
                                    if(ls!=null)
                                        ls.syncResult(errCode);
                                }else {
                                    // Reached only when the server time is strictly newer, so the
                                    // check inside syncList passes.
                                    syncList(serverModifyTime, mSavedwifiList);
                                    if(ls!=null)
                                        ls.syncResult(errCode);
                                }
                            }
                        }else
                        {
                            if(ls!=null)
                                ls.syncResult(errCode);
                        }
                    }
                });
    }
    public void syncDataFromCam(final OnSyncDataListener ls) {
        if(ls!=null)
            ls.beginSyncData();
        new BossController().getCameraSelfRegisterInfo(new BossListener.OnGetCameraSelfRegisterInfoListener() {
            @Override
            public void onGetCameraSelfRegisterInfo(boolean bSuccess, SelfRegInfo info) {
                if(bSuccess)
                {
                    // A camera registered to another user is rejected with -1 before any time
                    // comparison.
                    if(mUserId!=info.getUid()){
                        if(ls!=null)
                            ls.syncResult(-1);
                        return;
                    }
                    long curModifyTime=getModifyTime();

                    long weekAheadSec=System.currentTimeMillis()/1000+7*24*3600;
                    // Mirrors syncDataFromServer: a camera time from the local time up to one week
                    // ahead is accepted, anything else causes the local list and time to be
                    // written to the camera; results here are reported as 1 or -1.
                    if(curModifyTime<=info.getMtime()&&info.getMtime()<=weekAheadSec)
                    {

                        if(curModifyTime==info.getMtime())
                        {
                            if(ls!=null)
                                ls.syncResult(1);
                        }
                        else {
                            syncList(info.getMtime(),info.getWifiList());
                            if(ls!=null)
                                ls.syncResult(1);
                        }
                    }else {
                        new BossController().setWifiRouterList(getListFromPref(),curModifyTime, new BossListener.OnCommonResListener() {
                            @Override
                            public void onCommonRes(boolean bSuccess) {
                                if(bSuccess)
                                {
                                    if(ls!=null)
                                        ls.syncResult(1);
                                }else {
                                    if(ls!=null)
                                        ls.syncResult(-1);
                                }
                            }
                        });
                    }
                }else {
                    if(ls!=null)
                        ls.syncResult(-1);
                }
            }
        });
    }
    /**
     * beginSyncData fires synchronously when a sync starts, syncResult when it ends with the
     * outcome code.
     */
    public interface OnSyncDataListener
    {
        public void beginSyncData();
        public void syncResult(int errCode);
    }
}
