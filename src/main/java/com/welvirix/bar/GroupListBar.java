/*
 * Holds loaded items of type T in one flat list and rebuilds a grouped row list from it through
 * the subclass's genUiList each time the data changes. Rows of type 1 are date headers, and rows
 * of type 2 carry parallel files and selections lists. Subclasses load pages in absLoadRealData
 * and hand each page back through onFetchRealData. That method merges the page into the flat list
 * by offset, regenerates the rows, keeps selection flags while editing, builds a section indexer
 * from the headers and passes the rows to onFetchData. In edit mode, clicks toggle per-file flags
 * while running totals of count, media duration and size are kept in step; getSelectionNum reads
 * these totals.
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

public abstract class GroupListBar<T> extends ListBar<GroupViewItem> implements ListEditController {

    /**
     * Used both as the page size asked of absLoadRealData and to turn a page number into an offset
     * in mData: page n starts at (n - 1) * 60.
     */
    static final int PAGE_SIZE = 60;

    protected GroupListBaseAdapter mFilesAdapter;

    /**
     * Loaded items in page order; mUiData is always regenerated from this list rather than edited
     * by hand, except by replaceItemInGroupList and by selection flags.
     */
    private List<T> mData;

    private List<GroupViewItem> mUiData;

    private GroupListBaseAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Total item count reported by the last fetch and reduced by removeDatas; onFetchData gets it
     * converted into a row count.
     */
    private int mTotalCount;

    protected FastScrollSectionIndexer mIndexer;
    /**
     * Set by refreshAllData or forceRefreshData; the next successful page-1 result wipes both
     * lists and the selection totals before merging.
     */
    private boolean bRefreshAllData = false;
    /**
     * Field initializers run after super(ct) and before this body, so mOnSelectMode and
     * onFileItemLongClick are already set when they are handed to the adapter below.
     */
    public GroupListBar(Context ct, GroupListBaseAdapter adpater) {
        super(ct);

        mFilesAdapter = adpater;
        mData = new ArrayList<T>();
        mUiData = new ArrayList<GroupViewItem>();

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
     * Copied from the adapter at the end of every onFetchRealData; it is kept apart from
     * mSelectedNum, which this class updates itself.
     */
    private int selectedCount = 0;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * 获得列表数据源
     *
     * @return
     */
    public List<T> getListData() {
        return mData;
    }
    /**
     * 删除部分数据，用于删除操作
     * @param datas
     */
    public void removeDatas(Collection<T> datas){
        // The total drops by how many entries removeAll really took out (matched by equals, all
        // duplicates included). For example, with a total of 200 and 120 loaded, removing 3
        // present items leaves 117 loaded and a total of 197.
        int old_count = mData.size();
        mData.removeAll(datas);
        mTotalCount -= old_count - mData.size();

        reloadDatas();
    }

    /**
     * 根据原始数据生成带格式的UI列表数据，用于刷新UI
     */
    public abstract List<GroupViewItem> genUiList(final List<T> data);

    protected abstract void absLoadRealData(int pageNo, int pageSize);

    private boolean isSingleSelect = false;

    public void setSingleSelect(boolean mIsSingleSelect) {
        isSingleSelect = mIsSingleSelect;
    }

    /**
     * Only notifies the edition bar, if one is set.
     */
    public void setSelectedNum(int num) {
        if (mEditionBar != null) {
            mEditionBar.onSelectionChange();
        }
    }

    /**
     * Offset 0 requests page 1. Any other offset requests the page after the files already loaded,
     * counted across type-2 rows only: with 120 files loaded, 120/60+1 = 3. An offset past the row
     * count shows a toast and loads nothing.
     */
    @Override
    protected final void absLoadData(final int offset) {
        if(offset > mUiData.size()){
            Toast.makeText(mContext, "absLoadData out of index:" + offset + "," + mUiData.size(), Toast.LENGTH_SHORT).show();
            return;
        }
        absLoadRealData(offset == 0 ? 1 : getRealItemCount(mUiData)/PAGE_SIZE+1, PAGE_SIZE);
    }

    /**
     * 刷新当前列表，不是下拉刷新，而是用于删除或其它操作之后刷新UI用的。
     */
    public void reloadDatas(){
        // The indexer is not rebuilt here, so the one from the last fetch is reused.
        mUiData = genUiList(mData);

        clearData();
        // The count passed on is unloaded items plus current rows. With a total of 200 and 120
        // loaded items that form 30 rows, it is 200 - 120 + 30 = 110.
        onFetchData(1, mUiData, 0,mTotalCount - mData.size() + mUiData.size(),mIndexer);
        notifyDataSetChanged();
    }

    /**
     * Matches by reference (==), not equals. It replaces the first hit inside each type-2 row and
     * the first hit in mData, without regenerating rows or the indexer.
     */
    public void replaceItemInGroupList(T oldItem,T newItem){
        for (GroupViewItem uiData : mUiData) {
            if (uiData.type == 2) {
                for (int i=0;i<uiData.files.size();i++) {
                    if (oldItem == uiData.files.get(i)) {
                        uiData.files.set(i,newItem);
                        break;
                    }
                }
            }
        }
        for (int i=0;i<mData.size();i++){
            if (oldItem==mData.get(i)){
                mData.set(i,newItem);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only status 1 merges data. Any other status skips the merge but still rebuilds the indexer
     * from the current rows and forwards the status to onFetchData.
     */
    protected void onFetchRealData(int status, List<T> data, int pageNo,
                                   int totalCount) {

        if (status == 1) {
            // The reset waits for page 1, so a refresh flag does not clear the lists while later
            // pages are still arriving.
            if(bRefreshAllData&&pageNo==1){
                bRefreshAllData = false;
                mData = new ArrayList<T>();
                mUiData = new ArrayList<GroupViewItem>();
                mSelectedNum = 0;
                mSelectDuration = 0;
                mSelectSize = 0;
                if (mEditionBar != null) {
                    mEditionBar.onSelectionChange();
                }
            }

            // Each item overwrites its slot if loaded, or is appended when its index equals the
            // list size. Page 2 with 60 loaded gives offset 60, which appends. Page 3 with only 60
            // loaded hits index 120 > 60 at i = 0, so the method returns before changing anything.
            int offset = (pageNo - 1) * PAGE_SIZE;
            for (int i = 0; i < data.size(); i++) {
                T newItem = data.get(i);
                if(i + offset < mData.size()){
                    mData.set(i+offset, newItem);
                }else if (i + offset > mData.size()) {
                    Toast.makeText(mContext, "onFetchRealData out of index:" + (i + offset) + "," + mData.size(), Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    mData.add(newItem);
                }

            }

            // Selection lives in the row objects, so new rows start unselected unless flags are
            // carried over from the old rows while editing.
            List<GroupViewItem> newUiData = genUiList(mData);
            if(isEditing()){
                copyOldListSelectionState(newUiData, mUiData);
            }

            mUiData = newUiData;

        }

        try {
            if(mUiData != null){
                // Headers are counted first so the two arrays can be sized exactly.
                int section_count = 0;
                for (GroupViewItem uiData : mUiData) {
                    if (uiData.type == 1) {
                        section_count++;
                    }
                }

                String[] sections = new String[section_count];
                int[] counts = new int[section_count];

                section_count = 0;
                for (GroupViewItem uiData : mUiData) {
                    if (uiData.type == 1) {
                        sections[section_count] = uiData.date;
                        section_count++;
                    }
                }

                // A header and the type-2 rows after it are all counted into that header's
                // section, and any other row type moves to the next index without counting. Rows
                // [H, F, F, H, F] give sections of 2 and counts [3, 2].
                int group_pos = 0;
                for (GroupViewItem uiData : mUiData) {
                    if (uiData.type == 1) {
                        group_pos++;
                        counts[group_pos-1]++;
                    }else if (uiData.type == 2) {
                        counts[group_pos-1]++;
                    }else {
                        group_pos++;
                    }
                }

                // If any step above throws, the catch below leaves mIndexer at its earlier value.
                mIndexer = new FastScrollSectionIndexer(sections, counts);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("FastScrollSectionIndexer Error");
        }
        selectedCount = mFilesAdapter.getSelectedCount();//设置已经选中几个文件到EditControl

        // The total is stored before onFetchData so the row count below uses the newest value,
        // with the same formula as reloadDatas.
        mTotalCount = totalCount;
        clearData();
        onFetchData(status, mUiData, 0, mTotalCount - mData.size() + mUiData.size(),mIndexer);
    }

    @Override
    public void refreshAllData(){
        // The flag is set after super returns, so it is in place when the page-1 result arrives
        // through onFetchRealData.
        super.refreshAllData();
        bRefreshAllData = true;
    }

    /**
     * Only marks the next page-1 result to replace everything; it starts no load itself.
     */
    public void forceRefreshData(){
        bRefreshAllData = true;
    }

    /**
     * 用于新旧列表数据合并
     *
     * @param newUiList
     * @param oldUiList
     */
    private void copyOldListSelectionState(List<GroupViewItem> newUiList,
                                           List<GroupViewItem> oldUiList) {
        // Rows are paired by position. Copying stops at the first type mismatch or at a file index
        // the new row has no selection slot for; rows before that point keep their copied flags.
        // It reads old selections at every index of the old files list.
        for (int i = 0; i < oldUiList.size() && i < newUiList.size(); i++) {
            GroupViewItem uiData = newUiList.get(i);
            GroupViewItem oldUiData = oldUiList.get(i);
            if (uiData.type != oldUiData.type) {
                Log.e(TAG, "list group has been update");
                return;
            }

            if(uiData.type == 2){
                for (int j = 0; j < oldUiData.files.size(); j++) {
                    if(uiData.selections.size() > j){
                        uiData.selections.set(j, oldUiData.selections.get(j));
                    }else{
                        Log.e(TAG, "list group has been update");
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置子UI为滚动到底部时显示的UI
     *
     * @param convertView
     * @return
     */
    private View initLoadingMoreUi(View convertView) {
        // Returns a recycled view unchanged and inflates a new footer only when none is given.
        if (convertView != null) {
            return convertView;
        }

        // Inflated with no parent, so the list view attaches it when it is shown.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more,
                null);
        TextView tv = (TextView) view.findViewById(R.id.tv_loading_more);
        tv.setText(mContext.getString(R.string.loading));

        return view;
    }

    private static final String TAG = "GroupListBar";

    public void setOnItemClickListener(GroupListBaseAdapter.OnItemClickListener ls) {
        mOnItemClickListener = ls;
    }

    /**
     * In single-select mode every click is forwarded. Otherwise clicks toggle selection while
     * editing and are forwarded only when not editing.
     */
    private GroupListBaseAdapter.OnItemClickListener mOnSelectMode = new GroupListBaseAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(GroupViewItem item, int pos) {
            if (isSingleSelect) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item, pos);
                }
            } else {
                if (isEditing()) {
                    switchSelectFile(item, pos);
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, pos);
                    }
                }
            }
        }

        // pos is an index inside the row's files and selections lists, not a list position.
        public void switchSelectFile(GroupViewItem item,
                                     final int pos) {
            // The count changes before the lookup below. If that lookup or a getter throws, the
            // exception is swallowed and the count stays changed while duration and size stay as
            // they were.
            boolean isChecked = item.selections.get(pos);
            if(isChecked){
                mSelectedNum--;
            }else{
                mSelectedNum++;
            }

            try {
                Object object = item.files.get(pos);
                if(object instanceof NetdiskFile){
                    NetdiskFile netdiskFile = (NetdiskFile)object;
                // Files of type 2 add to both duration and size; other NetdiskFile types add only
                // size. Items of other classes change only the count.
                if(netdiskFile.getType() == 2){
                    if(isChecked){
                        mSelectDuration -= netdiskFile.getMediaDuration();
                        mSelectSize -= netdiskFile.getFullSize();
                    }else {
                        mSelectDuration += netdiskFile.getMediaDuration();
                        mSelectSize += netdiskFile.getFullSize();
                    }
                }else {
                    if(isChecked){
                        mSelectSize -= netdiskFile.getFullSize();
                    }else {
                        mSelectSize += netdiskFile.getFullSize();
                    }

                }
                }
            } catch (Exception e) {
            }


            // The flag is flipped only after the totals, because the branches above use the old
            // value to decide between adding and subtracting.
            item.selections.set(pos, !isChecked);

            mAdapter.notifyDataSetChanged();

            if (mEditionBar != null) {
                mEditionBar.onSelectionChange();
            }

            if(mSetDaySelectionListener != null) {
                mSetDaySelectionListener.makeTheDaySelected(item,mUiData,pos);
            };


        }
    };

    /**
     * Running totals for the selection, rebuilt by setAllItemsSelection and changed one file at a
     * time by the click, long-click and day handlers.
     */
    private int mSelectedNum = 0;
    private int mSelectDuration = 0;
    private int mSelectSize = 0;

    /**
     * Filled by getSelectionNum, which returns the same array instance each time.
     */
    private int[] mSelectedNumAndType = new int[4];

    public boolean isEditing() {
        return mAdapter.isIsEditing();
    }
    @Override
    public void setIsEditing(boolean value){
        mAdapter.setIsEditing(value);
        setAllItemsSelection(false);
    }
    @Override
    public void setAllItemsSelection(boolean selection) {
        mSelectedNum = 0;
        mSelectDuration = 0;
        mSelectSize = 0;

        for (GroupViewItem group : mUiData) {
            if(group.type == 2){
                for (int i=0;i<group.selections.size();i++) {
                    group.selections.set(i, selection);
                    if(selection){
                        mSelectedNum ++;
                        try {
                            Object object = group.files.get(i);
                            if(object instanceof NetdiskFile){
                                NetdiskFile netDisk = (NetdiskFile)object;
                                if(netDisk.getType() == 2){
                                    mSelectDuration += netDisk.getMediaDuration();
                                    mSelectSize += netDisk.getFullSize();
                                }else {
                                    mSelectSize += netDisk.getFullSize();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }


    private SelectionChangeListener mEditionBar;

    /**
     * Does nothing here; being protected, a subclass can override it.
     */
    protected void setItemSelection(GroupViewItem item,
                                    boolean isSelected) {

    }

    /**
     * Each row whose date equals item.date starts a scan of the type-2 rows after it, which ends
     * at the first row of another type. Totals change only for flags whose value changes: 5 files
     * with 2 selected, selected as a day, add 3 to the count.
     */
    protected void setTheDaySelection(GroupViewItem item, boolean isSelected) {
        List<GroupViewItem> theDayFileList = new ArrayList<GroupViewItem>();
        for (int getTheSelectDAyFile = 0; getTheSelectDAyFile < mUiData.size(); getTheSelectDAyFile++) {
            if(item.date.equals(mUiData.get(getTheSelectDAyFile).date)){
                for (int getTheAfterDaysData = getTheSelectDAyFile+1;getTheAfterDaysData < mUiData.size();getTheAfterDaysData++) {
                    if(2 == mUiData.get(getTheAfterDaysData).type){
                        theDayFileList.add(mUiData.get(getTheAfterDaysData));
                    }else {
                        break;
                    }

                }
            }

        }
        if(theDayFileList.size()== 0){
            return;
        }
        for (GroupViewItem currentDayListFile : theDayFileList) {
            for (int i=0;i<currentDayListFile.selections.size();i++) {
                boolean isSelectedBefore = currentDayListFile.selections.get(i);
                if(isSelected){
                    if(!isSelectedBefore){
                        mSelectedNum ++;
                        try {
                            Object object = currentDayListFile.files.get(i);
                            if(object instanceof NetdiskFile){
                                NetdiskFile netDisk = (NetdiskFile)object;
                                if(netDisk.getType() == 2){
                                    mSelectDuration += netDisk.getMediaDuration();
                                    mSelectSize += netDisk.getFullSize();
                                }else {
                                    mSelectSize += netDisk.getFullSize();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                }else {
                    if(isSelectedBefore){
                        mSelectedNum --;
                        try {
                            Object object = currentDayListFile.files.get(i);
                            if(object instanceof NetdiskFile){
                                NetdiskFile netDisk = (NetdiskFile)object;
                                if(netDisk.getType()==2){
                                    mSelectDuration -= netDisk.getMediaDuration();
                                    mSelectSize -= netDisk.getFullSize();
                                }else {
                                    mSelectSize -= netDisk.getFullSize();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                currentDayListFile.selections.set(i, isSelected);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mEditionBar != null) {
            mEditionBar.onSelectionChange();
        }
    }

    /**
     * Like the two-argument form, but files whose getFile_uploaded() is 1 are skipped, so they are
     * neither changed nor counted. The cast sits outside any try, so every file in the day's rows
     * must be an OnLineCamFile.
     */
    protected void setTheDaySelection(GroupViewItem item, boolean isSelected,Object testObj) {
        List<GroupViewItem> theDayFileList = new ArrayList<GroupViewItem>();
        for (int getTheSelectDAyFile = 0; getTheSelectDAyFile < mUiData.size(); getTheSelectDAyFile++) {
            if(item.date.equals(mUiData.get(getTheSelectDAyFile).date)){
                for (int getTheAfterDaysData = getTheSelectDAyFile+1;getTheAfterDaysData < mUiData.size();getTheAfterDaysData++) {
                    if(2 == mUiData.get(getTheAfterDaysData).type){
                        theDayFileList.add(mUiData.get(getTheAfterDaysData));
                    }else {
                        break;
                    }

                }
            }

        }
        if(theDayFileList.size()== 0){
            return;
        }
        for (GroupViewItem currentDayListFile : theDayFileList) {
            for (int i=0;i<currentDayListFile.selections.size();i++) {
                boolean isSelectedBefore = currentDayListFile.selections.get(i);
                if(((com.midenor.cloud.model.OnLineCamFile)currentDayListFile.files.get(i)).getFile_uploaded() == 1){
                    continue;
                }
                Object currentFileObj = currentDayListFile.files.get(i);
                if(isSelected){
                    if(!isSelectedBefore){
                        mSelectedNum ++;
                        try {
                            Object object = currentFileObj;
                            if(object instanceof NetdiskFile){
                                NetdiskFile netDisk = (NetdiskFile)object;
                                if(netDisk.getType() == 2){
                                    mSelectDuration += netDisk.getMediaDuration();
                                    mSelectSize += netDisk.getFullSize();
                                }else {
                                    mSelectSize += netDisk.getFullSize();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                }else {
                    if(isSelectedBefore){
                        mSelectedNum --;
                        try {
                            Object object = currentFileObj;
                            if(object instanceof NetdiskFile){
                                NetdiskFile netDisk = (NetdiskFile)object;
                                if(netDisk.getType()==2){
                                    mSelectDuration -= netDisk.getMediaDuration();
                                    mSelectSize -= netDisk.getFullSize();
                                }else {
                                    mSelectSize -= netDisk.getFullSize();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                currentDayListFile.selections.set(i, isSelected);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mEditionBar != null) {
            mEditionBar.onSelectionChange();
        }
    }

    /**
     * Recomputes only the header's isTheDateSelected flag and changes no file flags or totals. The
     * date key comes from the first file's text read as JSON: createTime has its T replaced by a
     * space, is parsed, and is formatted by StringUtil2.getDateStr. If parsing fails, objDate
     * keeps the raw text, or "" if toString itself throws.
     */
    protected void setTheDaySelection(GroupViewItem item) {
        List<GroupViewItem> theDayFileList = new ArrayList<GroupViewItem>();
        String objDate = "";
        try{
            objDate = item.files.get(0).toString();
            JSONObject mJSON = new JSONObject(objDate);
            String createTime = mJSON.getString("createTime");
            Date createTime_Date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(createTime.replace("T", " "));
            objDate = StringUtil2.getDateStr(mContext, createTime_Date);
        }catch (Exception e){

        }
        int selectDayNumber = 0;
        // When several rows match, the last one becomes selectDayNumber, while file rows from
        // every match are gathered.
        for (int getTheSelectDAyFile = 0; getTheSelectDAyFile < mUiData.size(); getTheSelectDAyFile++) {
            if(objDate.equals(mUiData.get(getTheSelectDAyFile).date)){
                selectDayNumber = getTheSelectDAyFile;
                for (int getTheAfterDaysData = getTheSelectDAyFile+1;getTheAfterDaysData < mUiData.size();getTheAfterDaysData++) {
                    if(2 == mUiData.get(getTheAfterDaysData).type){
                        theDayFileList.add(mUiData.get(getTheAfterDaysData));
                    }else {
                        break;
                    }

                }
            }

        }
        if(theDayFileList.size()== 0){
            return;
        }
        List<Integer> listSelections = new ArrayList<Integer>();
        for (GroupViewItem currentDayListFile : theDayFileList) {
            for (int i=0;i<currentDayListFile.selections.size();i++) {
                if(currentDayListFile.selections.get(i)){
                    listSelections.add(1);
                }else {
                    listSelections.add(0);
                }

            }
        }
        int intSelections = 0;
        for (int m = 0;m <listSelections.size();m++) {
            intSelections+=listSelections.get(m);
        }
        if(listSelections.size() == 0){
            return;
        }
        // The header is marked only when every flag in the day is set: 4 of 4 gives true, 3 of 4
        // gives false. No adapter refresh follows.
        if(intSelections == listSelections.size()){
            mUiData.get(selectDayNumber).isTheDateSelected = true;
        }else {
            mUiData.get(selectDayNumber).isTheDateSelected = false;
        }
    }

    /**
     * Same header check as the GroupViewItem form, with the date key built from the file's
     * last-modified time.
     */
    protected void setTheDaySelection(File item) {
        List<GroupViewItem> theDayFileList = new ArrayList<GroupViewItem>();
        String objDate = "";
        try{
            Date createDate = new Date(item.lastModified());
            Calendar cal = Calendar.getInstance();
            cal.setTime(createDate);
            objDate = StringUtil2.getDateStr(mContext, createDate);
        }catch (Exception e){

        }
        int selectDayNumber = 0;
        for (int getTheSelectDAyFile = 0; getTheSelectDAyFile < mUiData.size(); getTheSelectDAyFile++) {
            if(objDate.equals(mUiData.get(getTheSelectDAyFile).date)){
                selectDayNumber = getTheSelectDAyFile;
                for (int getTheAfterDaysData = getTheSelectDAyFile+1;getTheAfterDaysData < mUiData.size();getTheAfterDaysData++) {
                    if(2 == mUiData.get(getTheAfterDaysData).type){
                        theDayFileList.add(mUiData.get(getTheAfterDaysData));
                    }else {
                        break;
                    }

                }
            }

        }
        if(theDayFileList.size()== 0){
            return;
        }
        List<Integer> listSelections = new ArrayList<Integer>();
        for (GroupViewItem currentDayListFile : theDayFileList) {
            for (int i=0;i<currentDayListFile.selections.size();i++) {
                if(currentDayListFile.selections.get(i)){
                    listSelections.add(1);
                }else {
                    listSelections.add(0);
                }

            }
        }
        int intSelections = 0;
        for (int m = 0;m <listSelections.size();m++) {
            intSelections+=listSelections.get(m);
        }
        if(listSelections.size() == 0){
            return;
        }
        if(intSelections == listSelections.size()){
            mUiData.get(selectDayNumber).isTheDateSelected = true;
        }else {
            mUiData.get(selectDayNumber).isTheDateSelected = false;
        }
    }


    /**
     * Counts files inside type-2 rows only, so headers and other rows do not affect page
     * arithmetic.
     */
    private int getRealItemCount(List<GroupViewItem> data) {
        int count = 0;
        for (GroupViewItem groupViewItem : data) {
            if(groupViewItem.type == 2){
                count += groupViewItem.files.size();
            }
        }

        return count;
    }

    /**
     * Called when a long click starts edit mode; the listener it returns becomes mEditionBar.
     */
    public interface PopupEditionBarFactory {
        SelectionChangeListener makeEditionBarAndShow(GroupViewItem item, int index);
    }

    public interface SelectionChangeListener {
        void onSelectionChange();
    }
    /**
     * Called after each toggle and on long click with the row, the whole row list and the index
     * inside the row; its return value is ignored.
     */
    public interface setDaySelectionListener {
        List<GroupViewItem> makeTheDaySelected(GroupViewItem item, List<GroupViewItem> mUiData, int index);
    }

    /**
     * Works only when not already editing. setIsEditing(true) first clears all flags and totals,
     * and then the pressed file alone is selected and counted.
     */
    private GroupListBaseAdapter.OnItemLongClickListener onFileItemLongClick = new GroupListBaseAdapter.OnItemLongClickListener() {

        @Override
        public void onItemLongClick(GroupViewItem item, int pos) {
            if(!isEditing()){
                setIsEditing(true);
                item.selections.set(pos, true);

                mSelectedNum ++;
                try {
                    Object object = item.files.get(pos);
                    if(object instanceof NetdiskFile){
                        NetdiskFile netDisk = (NetdiskFile)object;
                        if(netDisk.getType() == 2){
                            mSelectDuration += netDisk.getMediaDuration();
                            mSelectSize += netDisk.getFullSize();
                        }else {
                            mSelectSize += netDisk.getFullSize();
                        }
                    }
                } catch (Exception e) {
                }

                notifyDataSetChanged();

                if(mPopupEditBarFunc != null){
                    // The factory's result replaces any listener set through
                    // setOnSelectionChangelistener; onSelectionChange is not called here.
                    mEditionBar = mPopupEditBarFunc.makeEditionBarAndShow(item, pos);
                }

                if(mSetDaySelectionListener != null) {
                    mSetDaySelectionListener.makeTheDaySelected(item,mUiData,pos);
                };

            }

        }

    };
    PopupEditionBarFactory mPopupEditBarFunc;
    setDaySelectionListener mSetDaySelectionListener;

    public void setDaySelection(setDaySelectionListener setSelection) {
        mSetDaySelectionListener = setSelection;
    }

    /**
     * 获得已选中文件总数和素材类型：1：视频，0：图片，-1：空
     * @return
     */
    @Override
    public int[] getSelectionNum(){
        // Returns [count, kind, duration, size]. Kind is 1 when the first selected file is a
        // NetdiskFile of type 2 and 0 for other NetdiskFiles. It is -1 when nothing is selected
        // (get(0) throws) or the first file is another class (the cast throws).
        mSelectedNumAndType[0] = mSelectedNum;
        int type = 0;
        try {
            // getAllSelectedFiles walks every row on each call.
            NetdiskFile netdiskFile = (NetdiskFile)getAllSelectedFiles().get(0);
            if(netdiskFile.getType()==2){
                type = 1;
            }
        } catch (Exception e) {
            type = -1;
        }

        mSelectedNumAndType[1] = type;
        mSelectedNumAndType[2] = mSelectDuration;
        mSelectedNumAndType[3] = mSelectSize;

        return mSelectedNumAndType;
    }

    public void setPopEditBarFactory(PopupEditionBarFactory fun){
        mPopupEditBarFunc = fun;
    }

    public PopupEditionBarFactory getPopEditBarFactory() {
        return mPopupEditBarFunc;
    }

    public void setOnSelectionChangelistener(SelectionChangeListener ls){
        mEditionBar = ls;
    }

    public SelectionChangeListener getEditionBar(){
        return mEditionBar;
    }

    /**
     * Files come out in row order and then index order. The cast to T is unchecked because of
     * erasure, so a wrong element type fails only where the caller uses it.
     */
    public List<T> getAllSelectedFiles(){
        List<T> select_files = new ArrayList<T>();
        for (GroupViewItem group : mUiData) {
            if(group.type == 2){
                for (int i=0;i<group.selections.size();i++) {
                    if(group.selections.get(i)){
                        select_files.add((T)group.files.get(i));
                    }
                }
            }
        }

        return select_files;
    }


    /**
     * The listener goes directly to the adapter and is not routed through onFileItemLongClick,
     * which the constructor installed.
     */
    public void setOnItemLongClickListener(GroupListBaseAdapter.OnItemLongClickListener listener) {
        mFilesAdapter.setOnItemLongClickListener(listener);
    }

    public GroupListBaseAdapter getAdapter(){
        if(mFilesAdapter!=null){
            return mFilesAdapter;
        }else {
            return null;
        }
    }
    /**
     * Guards against a null adapter before asking it to drop its long-click listener.
     */
    public void removeOnItemLongClickListener(){
        if(mFilesAdapter!=null){
            mFilesAdapter.removeOnItemLongClickListener();
        }
    }

}
