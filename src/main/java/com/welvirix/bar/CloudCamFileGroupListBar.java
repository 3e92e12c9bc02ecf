/*
 * Shows camera files grouped under date header rows, loaded page by page, with an edit mode for
 * picking files. A subclass fetches raw items in absLoadRealData and returns each page to
 * onFetchRealData. That method merges the page into mData, rebuilds the row list mUiData through
 * genUiList, builds the fast-scroll index and hands the rows to ListBar through onFetchData. A
 * long press enters edit mode. In edit mode a click toggles a per-file flag in the row's
 * selections list, and mSelectedNum keeps the running count that getSelectionNum reports alongside
 * getAllSelectedFiles.
 */
package com.welvirix.bar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.FastScrollSectionIndexer;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.util.StringUtil2;
import com.midenor.cloud.model.OnLineCamFile;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public abstract class CloudCamFileGroupListBar<T> extends ListBar<GroupViewItem> implements ListEditController {
    private static final String TAG = "GroupListBar";
    protected GroupListBaseAdapter mFilesAdapter;
    /**
     * Raw items in server order; page p occupies indices from (p-1)*PAGE_SIZE onward, so pages
     * must arrive in order to be appended.
     */
    private List<T> mData;
    /**
     * Rows built from mData by genUiList: header rows (type 1) and file rows (type 2), each file
     * row holding parallel files and selections lists.
     */
    private List<GroupViewItem> mUiData;
    /**
     * Rows from the previous successful fetch, kept so selection flags survive a rebuild while
     * editing; after such a fetch it is the same list object as mUiData.
     */
    private List<GroupViewItem> lastUiData;
    private GroupListBaseAdapter.OnItemClickListener mOnItemClickListener;
    private SelectionChangeListener mEditionBar;
    /**
     * Set by refreshAllData so that the next successful page-1 result replaces mData and mUiData
     * instead of merging into them.
     */
    private boolean bRefreshAllData = false;
    protected FastScrollSectionIndexer mIndexer;
    /**
     * Copied from the adapter on every fetch result; it is kept apart from mSelectedNum, which the
     * click and selection methods update.
     */
    private int selectedCount = 0;

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * After a successful fetch lastUiData and mUiData are one list, so clearing it here also
     * empties mUiData until the rows are rebuilt; returns false only when the field is null.
     */
    public boolean clearLastUiData() {

        if (lastUiData != null) {
            lastUiData.clear();
            mAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Raw items per page, used both for the request size and to place each returned page inside
     * mData.
     */
    static final int PAGE_SIZE = 60;
    PopupEditionBarFactory mPopupEditBarFunc;
    setDaySelectionListener mSetDaySelectionListener;



    /**
     * Called on the long press that starts edit mode; the bar it returns becomes mEditionBar and
     * is told of every later selection change.
     */
    public interface PopupEditionBarFactory {
        SelectionChangeListener makeEditionBarAndShow(GroupViewItem file, int pos);
    }

    /**
     * Called after each selection toggle; the list it returns replaces mUiData, so it must return
     * the full row list.
     */
    public interface setDaySelectionListener{

        List<GroupViewItem>  makeTheDaySelected(GroupViewItem file,  List<GroupViewItem> mUiData,  int pos );
    }

    public interface SelectionChangeListener {
        void onSelectionChange();
    }

    /**
     * Wires the adapter so that ordinary clicks pass through mOnSelectMode and long presses
     * through onFileItemLongClick; the loading-more row is built by initLoadingMoreUi.
     */
    public CloudCamFileGroupListBar(Context ct, GroupListBaseAdapter adapter) {
        super(ct);
        mFilesAdapter = adapter;
        mData = new ArrayList<T>();
        mUiData = new ArrayList<GroupViewItem>();
        lastUiData = new ArrayList<GroupViewItem>();
        setListAdapter(mFilesAdapter);
        mFilesAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return initLoadingMoreUi(convertView);
            }
        });
        mFilesAdapter.setOnItemClickListener(mOnSelectMode);
        mFilesAdapter.setOnItemLongClickListener(onFileItemLongClick);
    }

    /**
     * The rows it returns are read by position elsewhere: the file rows of a date are the
     * consecutive type 2 rows right after its header.
     */
    public abstract List<GroupViewItem> genUiList(List<T> list);

    public List<T> getListData() {
        return mData;
    }

    /**
     * The total drops by the number actually removed: with mTotalCount 100 and 60 loaded items,
     * removing 3 present items leaves mData at 57 and mTotalCount at 97; items not present count
     * for nothing.
     */
    public void removeDatas(Collection<T> list) {
        int count = mData.size();
        mData.removeAll(list);
        mTotalCount -= count - mData.size();
        reloadDatas();
    }

    /**
     * Rebuilds the rows without fetching; the total given to ListBar is the unloaded raw items
     * plus the rows now shown, as in onFetchRealData.
     */
    public void reloadDatas() {
        mUiData = genUiList(mData);
        clearData();
        onFetchData(1, mUiData, 0, mTotalCount - mData.size() + mUiData.size(), mIndexer);
        notifyDataSetChanged();
    }

    // type 1 为日期分组项，type 2 为文件项
    public void replaceItemInGroupList(T oldItem, T newItem) {
        // Items are matched by reference, not equals, and only the first hit in each file row and
        // in mData is replaced.
        for (GroupViewItem vi : mUiData) {
            if (vi.type == 2) {
                for (int i = 0; i < vi.files.size(); i++) {
                    if (oldItem == vi.files.get(i)) {
                        vi.files.set(i, newItem);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < mData.size(); i++) {
            if (oldItem == mData.get(i)) {
                mData.set(i, newItem);
                break;
            }
        }
        notifyDataSetChanged();
    }

    protected void setItemSelection(GroupViewItem data, boolean bIsSelect) {
    }

    /**
     * Total raw item count as last reported by a fetch, lowered by removeDatas.
     */
    private int mTotalCount;

    /**
     * Status 1 means success; on any other status the old rows are shown again with the new count.
     */
    protected void onFetchRealData(int status, List<T> list, int page, int count) {
        if (status == 1) {
            // Only page 1 clears after a refresh, so stale later pages are dropped before the
            // fresh first page is stored.
            if (bRefreshAllData && page == 1) {
                bRefreshAllData = false;
                mData = new ArrayList<T>();
                mUiData = new ArrayList<GroupViewItem>();
            }
            // Page 2 starts at index 60: existing items there are overwritten and an item landing
            // at exactly mData.size() is appended.
            int pageIndex = (page - 1) * PAGE_SIZE;
            for (int i = 0; i < list.size(); i++) {
                T item = list.get(i);
                int index = pageIndex + i;
                if (index < mData.size()) {
                    mData.set(index, item);
                } else if (index > mData.size()) {
                    Toast.makeText(mContext, "onFetchRealData out of index:" + index + "," + mData.size(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mData.add(item);
                }
            }
            // Rows are rebuilt from all of mData, not just this page, because a page can extend a
            // date group started by an earlier page.
            List<GroupViewItem> nowUiData = genUiList(mData);
            //系统之前状态是选择模式，就同步之前勾选状态
            if (isEditing())
                copyOldListSelectionState(nowUiData, lastUiData);
            mUiData = nowUiData;
            lastUiData = mUiData;
        }
        // Builds the fast-scroll index: one section per header row, labelled by its date, sized by
        // the header plus its file rows; if anything throws, the previous mIndexer is kept.
        try {
            if (mUiData != null) {
                int dateCount = 0;
                for (GroupViewItem vi : mUiData) {
                    if (vi.type == 1) {
                        dateCount++;
                    }
                }
                String[] sections = new String[dateCount];
                int[] counts = new int[dateCount];
                int index = 0;
                for (GroupViewItem vi : mUiData) {
                    if (vi.type == 1) {
                        sections[index] = vi.date;
                        index++;
                    }
                }
                // Each header opens its section and counts itself; each file row adds one to the
                // current section, so a header with two file rows gives a count of 3.
                index = 0;
                for (GroupViewItem vi : mUiData) {
                    if (vi.type == 1) {
                        index++;
                        counts[index - 1]++;
                    } else if (vi.type == 2) {
                        counts[index - 1]++;
                    } else {
                        index++;
                    }
                }
                mIndexer = new FastScrollSectionIndexer(sections, counts);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("FastScrollSectionIndexer Error");
        }

        selectedCount = mFilesAdapter.getSelectedCount();
        mTotalCount = count;
        clearData();
        // ListBar counts rows, not raw items, so unloaded raw items are added to the rows built:
        // with count 200, 60 items loaded and 25 rows, it is told 165.
        onFetchData(status, mUiData, 0, count - mData.size() + mUiData.size(), mIndexer);
    }

    /**
     * offset is a row position from ListBar, but the page comes from the number of files already
     * loaded: 120 files give page 3, while offset 0 always asks for page 1.
     */
    @Override
    protected final void absLoadData(final int offset) {
        // An offset past the known rows is rejected with a toast and nothing is loaded.
        if (offset > mUiData.size()) {
            Toast.makeText(mContext, "absLoadData out of index:" + offset + "," + mUiData.size(), Toast.LENGTH_SHORT).show();
            return;
        }
        int realOffset = getRealItemCount(mUiData);
        int page = 1;
        if (offset != 0)
            page += realOffset / PAGE_SIZE;
        absLoadRealData(page, PAGE_SIZE);
    }

    /**
     * The flag is set after super.refreshAllData, so a page-1 result delivered during that call
     * would not yet reset the data.
     */
    @Override
    public void refreshAllData() {
        super.refreshAllData();
        bRefreshAllData = true;
    }

    /**
     * 将已经选择的文件继续保持选取状态，前后的list一定是要结构基本上相
     * 同的
     */
    private void copyOldListSelectionState(List<GroupViewItem> currentGroupList, List<GroupViewItem> oldList) {
        // Copies by position. It stops at the first type mismatch or at a row that has fewer
        // selections than before. Earlier rows keep their copied states. It also stops at the
        // end of the shorter of the two lists.
        for (int i = 0; i < oldList.size() && i < currentGroupList.size(); i++) {
            GroupViewItem cl = currentGroupList.get(i);
            GroupViewItem ol = oldList.get(i);
            if (cl.type != ol.type) {
                Log.e(TAG, "list group has been update");
                return;
            }
            if (cl.type == 2) {
                for (int j = 0; j < ol.files.size(); j++) {
                    if (cl.selections.size() <= j) {
                        Log.e(TAG, "list group has been update");
                        return;
                    }
                    cl.selections.set(j, ol.selections.get(j));
                }
            }
        }
    }

    /**
     * Reuses a recycled view as is; otherwise inflates the loading row and sets its text.
     */
    private View initLoadingMoreUi(View convertView) {
        if (convertView != null)
            return convertView;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_loading_more);
        tv.setText(mContext.getString(R.string.loading));
        return convertView;
    }

    /**
     * This listener is called only outside edit mode; in edit mode clicks toggle selections
     * instead.
     */
    public void setOnItemClickListener(GroupListBaseAdapter.OnItemClickListener ls) {
        mOnItemClickListener = ls;
    }

    /**
     * Replaces the built-in long-click handler, so a long press no longer enters edit mode unless
     * the new listener does so.
     */
    public void setOnItemLongClickListener(GroupListBaseAdapter.OnItemLongClickListener ls) {
        mFilesAdapter.setOnItemLongClickListener(ls);
    }

    public boolean isEditing() {
        return mAdapter.isIsEditing();
    }

    /**
     * Routes clicks by mode: toggles a file while editing, otherwise forwards to the caller's
     * listener.
     */
    private GroupListBaseAdapter.OnItemClickListener mOnSelectMode = new GroupListBaseAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(GroupViewItem file, int p) {
            if (isEditing()) {
                switchSelectFile(file, p);
            } else {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(file, p);
            }
        }

        void switchSelectFile(GroupViewItem file, int pos) {
            //只有缩略图已上传且文件未上传的条目才允许勾选
            if (((OnLineCamFile) file.files.get(pos)).getFile_uploaded() != 1
                    && ((OnLineCamFile) file.files.get(pos)).getThumbnail_uploaded() == 1) {

                // mSelectedNum moves with each toggle so getSelectionNum stays in step without
                // recounting.
                boolean bRet = file.selections.get(pos);
                if (bRet)
                    --mSelectedNum;
                else
                    ++mSelectedNum;
                file.selections.set(pos, !bRet);
            }
            // The list is refreshed and listeners are told even when the file was not eligible and
            // nothing changed.
            mAdapter.notifyDataSetChanged();
            if (mEditionBar != null)
                mEditionBar.onSelectionChange();
            if (mSetDaySelectionListener !=null){
                mUiData = mSetDaySelectionListener.makeTheDaySelected(file, mUiData ,pos);
            }
        }


    };

    /**
     * Entering or leaving edit mode clears every flag and sets mSelectedNum to 0.
     */
    @Override
    public void setIsEditing(boolean edit) {
        mAdapter.setIsEditing(edit);
        setAllItemsSelection(false);
    }

    private int mSelectedNum = 0;

    /**
     * mSelectedNum is recounted from zero; selecting counts every file slot in every file row, and
     * deselecting leaves it at 0.
     */
    @Override
    public void setAllItemsSelection(boolean bIsSelect) {
        mSelectedNum = 0;
        for (GroupViewItem vi : mUiData) {
            if (vi.type == 2) {
                for (int i = 0; i < vi.selections.size(); i++) {
                    vi.selections.set(i, bIsSelect);
                    if (bIsSelect)
                        mSelectedNum++;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Sets every file of one date to the given state; a row matches when its date equals the
     * clicked row's date, and the type 2 rows directly after it are collected.
     */
    protected void setTheDaySelection(GroupViewItem file,  boolean bIsSelected){
        List<GroupViewItem> vg = new ArrayList<GroupViewItem>();

        for (int i= 0 ; i < mUiData.size() ;i++) {

            if (file.date.equals(mUiData.get(i).date)) {

                for (int j = i + 1; j < mUiData.size() && 2 == mUiData.get(j).type;  j++)
                {
                    vg.add(mUiData.get(j));
                }
            }
        }

        if (vg.size() ==0){

            return;
        }

        for (GroupViewItem vi : vg) {

            for (int i = 0; i < vi.selections.size(); i++) {

                // mSelectedNum changes only for files whose state actually flips, so files already
                // in the target state are not counted twice.
                boolean bRet = (boolean) vi.selections.get(i);
                if (bIsSelected) {
                    if (!bRet)
                        ++mSelectedNum;
                } else {
                    if (bRet)
                        --mSelectedNum;
                }
                vi.selections.set(i, bIsSelected);

            }
        }

        mAdapter.notifyDataSetChanged();
        if (mEditionBar != null)
            mEditionBar.onSelectionChange();

    }

    /**
     * Same as the two-argument form, but only files with a thumbnail uploaded and the file not yet
     * uploaded change state or affect mSelectedNum.
     */
    protected void setTheDaySelection(GroupViewItem file,  boolean bIsSelected, Object object){

        List<GroupViewItem> vg = new ArrayList<GroupViewItem>();

        for (int i= 0 ; i < mUiData.size() ;i++) {

            if (file.date.equals(mUiData.get(i).date)) {

                for (int j = i + 1; j < mUiData.size() && 2 == mUiData.get(j).type;  j++)
                {
                    vg.add(mUiData.get(j));
                }
            }
        }

        if (vg.size() ==0){

            return;
        }

        for (GroupViewItem vi : vg) {

            for (int i = 0; i < vi.selections.size(); i++) {

                boolean bRet = (boolean) vi.selections.get(i);

                //只处理缩略图已上传且文件未上传的条目
                if (!(((OnLineCamFile) vi.files.get(i)).getFile_uploaded() == 1
                        || ((OnLineCamFile) vi.files.get(i)).getThumbnail_uploaded() != 1)) {

                    if (bIsSelected) {
                        if (!bRet)
                            ++mSelectedNum;
                    } else {
                        if (bRet)
                            --mSelectedNum;
                    }
                    vi.selections.set(i, bIsSelected);
                }

            }
        }

        mAdapter.notifyDataSetChanged();
        if (mEditionBar != null)
            mEditionBar.onSelectionChange();

    }


    /**
     * Sets the header's isTheDateSelected to true only when every file under that date is
     * selected, so a date header can reflect the files picked one by one.
     */
    protected void setTheDaySelection(GroupViewItem file){

        List<GroupViewItem> vg = new ArrayList<GroupViewItem>();
        String date = "";
        // The first file's string form is read as JSON, its createTime turned into the same date
        // label the headers use; if a step throws, date keeps the value it had reached, which
        // normally matches no header.
        try{
            date =  file.files.get(0).toString();
            JSONObject o = new JSONObject(date);
            date = o.getString("createTime");
            Date time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date.replace("T", " "));
            date = StringUtil2.getDateStr(mContext, time);
        } catch (Exception e){
        }
        // If several rows match the date, index ends at the last one.
        int index = 0;
        for (int i= 0 ; i < mUiData.size() ;i++)
        {

            if (date.equals(mUiData.get(i).date))
            {
                for (int j = i + 1; j < mUiData.size() && 2 == mUiData.get(j).type;  j++)
                {
                    vg.add(mUiData.get(j));
                }

                index = i;
            }
        }

        if (vg.size() ==0){
            return;
        }

        List<Integer> list = new ArrayList<Integer>();

        for (GroupViewItem vi : vg) {
            for (int i = 0; i < vi.selections.size(); i++) {
                if (vi.selections.get(i)){

                    list.add(1);

                }else{
                    list.add(0);
                }

            }
        }

        // result counts selected files: with 3 files of which 2 are selected, result 2 differs
        // from 3 and the flag is cleared.
        int result = 0;
        for (int i=0; i < list.size(); i++){
            result += list.get(i);
        }

        if (list.size() == 0){

            return;
        }

        if (result == list.size()){

            mUiData.get(index).isTheDateSelected = true;

        }else {

            mUiData.get(index).isTheDateSelected = false;

        }

    }

    /**
     * Same check as the GroupViewItem form, but the date label comes from the file's last-modified
     * time.
     */
    protected void setTheDaySelection(File file){

        List<GroupViewItem> vg = new ArrayList<GroupViewItem>();
        String date = "";
        try{


            long modifiedTime = file.lastModified();
            Date d = new Date(modifiedTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            date =StringUtil2.getDateStr(mContext, d);



        } catch (Exception e){
        }




        int index = 0;
        for (int i= 0 ; i < mUiData.size() ;i++)
        {

            if (date.equals(mUiData.get(i).date))
            {
                for (int j = i + 1; j < mUiData.size() && 2 == mUiData.get(j).type;  j++)
                {
                    vg.add(mUiData.get(j));
                }

                index = i;
            }
        }

        if (vg.size() ==0){
            return;
        }

        List<Integer> list = new ArrayList<Integer>();

        for (GroupViewItem vi : vg) {
            for (int i = 0; i < vi.selections.size(); i++) {
                if (vi.selections.get(i)){

                    list.add(1);

                }else{
                    list.add(0);
                }

            }
        }

        int result = 0;
        for (int i=0; i < list.size(); i++){
            result += list.get(i);
        }

        if (list.size() == 0){

            return;
        }

        if (result == list.size()){

            mUiData.get(index).isTheDateSelected = true;

        }else {

            mUiData.get(index).isTheDateSelected = false;

        }

    }




    /**
     * Only acts outside edit mode; a long press while editing does nothing.
     */
    private GroupListBaseAdapter.OnItemLongClickListener onFileItemLongClick = new GroupListBaseAdapter.OnItemLongClickListener() {

        @Override
        public void onItemLongClick(GroupViewItem file, int pos) {
            if (!isEditing()) {
                // Edit mode is turned on first because setIsEditing clears all flags; selecting
                // afterwards keeps the pressed file as the only selection.
                setIsEditing(true);
                //长按进入选择模式，将当前长按的条目勾选上
                if (((OnLineCamFile) file.files.get(pos)).getFile_uploaded() != 1
                        && ((OnLineCamFile) file.files.get(pos)).getThumbnail_uploaded() == 1) {
                    file.selections.set(pos, true);
                    ++mSelectedNum;
                }
                notifyDataSetChanged();
                if (mPopupEditBarFunc != null)
                    mEditionBar = mPopupEditBarFunc.makeEditionBarAndShow(file, pos);
                if (mSetDaySelectionListener !=null){
                    mUiData = mSetDaySelectionListener.makeTheDaySelected(file, mUiData ,pos);
                }
            }
        }
    };

    /**
     * Counts loaded files, not rows, by summing the files of each type 2 row; absLoadData pages by
     * this number.
     */
    private int getRealItemCount(List<GroupViewItem> list) {
        int ret = 0;
        for (GroupViewItem vi : list) {
            if (vi.type == 2)
                ret += vi.files.size();
        }
        return ret;
    }

    /**
     * Collects selected files in row order with an unchecked cast of each file to T.
     */
    public List<T> getAllSelectedFiles() {
        List<T> ret = new ArrayList<T>();
        for (GroupViewItem vi : mUiData) {
            if (vi.type == 2) {
                for (int i = 0; i < vi.selections.size(); i++) {
                    if (vi.selections.get(i)) {
                        ret.add((T) vi.files.get(i));
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Slot 0 holds the selection count and slot 1 a type code; the other slots are never written
     * and stay 0.
     */
    private int[] mSelectedNumAndType = new int[4];

    /**
     * Type is 1 when the first selected file is a NetdiskFile of type 2 and 0 for other types;
     * when nothing is selected or the cast fails, the thrown exception makes it -1. The same array
     * is returned each call.
     */
    @Override
    public int[] getSelectionNum() {
        mSelectedNumAndType[0] = mSelectedNum;
        int type = 0;

        try{

            NetdiskFile f = (NetdiskFile) getAllSelectedFiles().get(0);
            int fileType = f.getType();
            if (fileType == 2){

                type =1;
            }

        }catch (Exception e){

            type = -1;
        }



        mSelectedNumAndType[1] = type;
        return mSelectedNumAndType;
    }

    /**
     * onFetchRealData places items by page number, so the fetched result must come back with the
     * page it was asked for.
     */
    protected abstract void absLoadRealData(int page, int psize);

    public void setPopEditBarFactory(PopupEditionBarFactory fty) {
        mPopupEditBarFunc = fty;
    }

    /**
     * The same field is also set by the factory on a long press, which then replaces this
     * listener.
     */
    public void setOnSelectionChangelistener(SelectionChangeListener ls) {
        mEditionBar = ls;
    }

    public void setDaySelection(setDaySelectionListener ls){

        mSetDaySelectionListener = ls;
    }

    public GroupListBaseAdapter getAdapter() {
        if (mFilesAdapter != null)
            return mFilesAdapter;
        else
            return null;
    }

    /**
     * Removes the long-click handler, so long presses no longer start edit mode.
     */
    public  void removeOnItemLongClickListener(){
        if (mFilesAdapter != null)
            mFilesAdapter.removeOnItemLongClickListener();
    }
}
