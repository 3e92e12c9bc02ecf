/*
 * Keeps a local copy of paged results and merges each page into it at the offset it was requested
 * for, updating the status helper and the adapter after every change. Subclasses implement
 * absLoadData to start a fetch and must report back through onFetchData. requestMoreData asks for
 * the next offset until the held size equals the total from the last successful fetch. A full
 * refresh sets a flag so that the next page arriving at offset 0 clears the old data first.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.View;

import com.welvirix.adapter.FastScrollSectionIndexer;
import com.welvirix.uihelper.DefaultListAsyncHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRecycleViewBar<T> extends ListRecycleViewBaseBar<T> {
    public interface OnRefreshAllDataListener {
        void beforeRefreshAllData();
        void afterRefreshAllData();
    }

    /**
     * This list is handed to the adapter on every update; getAllData returns a copy, so changes to
     * the returned list do not touch it.
     */
    List<T> dataProvider=null;
    FastScrollSectionIndexer mIndexer;
    private OnRefreshAllDataListener mOnRefreshAllDataListener;

    public void setOnRefreshAllDataListener(OnRefreshAllDataListener ls){
        mOnRefreshAllDataListener=ls;
    }

    public void replaceItem(T oldItem,T newItem){
        // Only the first equal element found by indexOf is replaced, and the adapter is notified
        // even when nothing matched.
        int position=dataProvider.indexOf(oldItem);
        if(position!=-1){
            dataProvider.set(position,newItem);
        }
        notifyDataSetChanged();
    }

    public List<T> getAllData(){
        List<T> tmp=new ArrayList<T>();
        tmp.addAll(dataProvider);
        return tmp;
    }

    /**
     * Total count from the last successful fetch; removeData lowers it by one for each removal.
     */
    private int mDataCnt=0;
    private boolean isInitailData=false;
    private boolean isRefreshAllData = false;

    public ListRecycleViewBar(Context ct){
        this(ct, ListRecycleViewBar.STYLE_SHOW_END_HINT|ListRecycleViewBar.STYLE_PULL_TO_REFRESH);
    }

    public ListRecycleViewBar(Context ct,int stypeFlag){
        super(ct,stypeFlag);
        dataProvider=new ArrayList<T>();
        setAsyncHelper(new DefaultListAsyncHelper(ct));
    }

    @Override
    public View getContentView(){
        return super.getContentView();
    }

    /**
     * Only the first call fetches, from offset 0 without setting the loading status, and shows the
     * refresh indicator; later calls just notify the adapter.
     */
    public void initData(){
        if(!isInitailData){
            isInitailData=true;
            loadData(0,false);
            getLv_list().setRefreshing(true);
        }else{
            notifyDataSetChanged();
        }
    }

    protected void clearData(){
        mDataCnt = 0;
        dataProvider.clear();
        asyncHelper.setAsyncStatus(4);
        receviceList(dataProvider, 0, mIndexer);
    }

    public void removeData(T t){
        // Passes 0 as the count to the adapter, unlike onFetchData, which passes the fetched
        // total.
        if(dataProvider.remove(t)){
            mDataCnt--;
            if(dataProvider.size() == 0) asyncHelper.setAsyncStatus(4);
            receviceList(dataProvider, 0, mIndexer);
        }
    }

    public void refreshAllData(boolean isNeedShowRefresh){
        isInitailData=true;
        isRefreshAllData = true;
        loadData(0,isNeedShowRefresh);
        // beforeRefreshAllData runs only after loadData returns, so if absLoadData reports back at
        // once, afterRefreshAllData from onFetchData fires first.
        if(mOnRefreshAllDataListener!=null){
            mOnRefreshAllDataListener.beforeRefreshAllData();
        }
    }

    @Override
    public void refreshAllData() {
        refreshAllData(false);
    }

    @Override
    public void requestMoreData() {
        // With 20 items held and a total of 45, the next fetch starts at offset 20; with 45 of 45,
        // the end hint is shown instead.
        if(dataProvider.size() == mDataCnt) showListEndHint();
        else{
            loadData(dataProvider.size());
        }
    }

    private void loadData(final int offset){
        loadData(offset, true);
    }

    private void loadData(final int offset,boolean isShowLoading){
        // The status helper is visible only while no data is held, and status 1 is set only when
        // isShowLoading is true.
        if(asyncHelper != null){
            if(dataProvider.size() == 0) asyncHelper.setVisiable(View.VISIBLE);
            else asyncHelper.setVisiable(View.GONE);

            if(isShowLoading)  asyncHelper.setAsyncStatus(1);
        }

        absLoadData(offset);
    }

    @Override
    protected void refreshListByManualPull() {
        asyncHelper.setAsyncStatus(5);
        refreshAllData();
    }

    protected abstract void absLoadData(final int offset);


    /**
     * Status 1 is treated as success and any other value sets status 3. Results are written at
     * offset + i, replacing held items and appending past the end. With 10 held, offset 5 and 8
     * results, positions 5 to 9 are replaced and 3 are appended, giving 13. A refresh page at
     * offset 0 clears the list first, so stale rows beyond the new page are dropped.
     */
    public void onFetchData(final int status,final List<T> result,final int offset,final int totalCount,FastScrollSectionIndexer mIndexer) {
        if(status==1){
            mDataCnt = totalCount;
            // An offset past the end would leave a gap, so it is rejected as an error.
            if(offset > dataProvider.size()) {
                if(asyncHelper != null) asyncHelper.setAsyncStatus(3);
            } else  {
                if(isRefreshAllData && offset == 0){
                    dataProvider.clear();
                    isRefreshAllData = false;
                    if(mOnRefreshAllDataListener!=null){
                        mOnRefreshAllDataListener.afterRefreshAllData();
                    }
                }
                if(asyncHelper != null) asyncHelper.setAsyncStatus(2);

                for(int i = 0; i < result.size(); i++){
                    T element = result.get(i);
                    int k = i + offset;
                    if(k < dataProvider.size()) dataProvider.set(k, element);
                    else dataProvider.add(element);
                }

                // Status 4 is set only after a successful fetch that leaves nothing held.
                if(dataProvider.size() == 0 && asyncHelper != null) {
                    asyncHelper.setAsyncStatus(4);
                }
            }
        }else{
            if(asyncHelper != null) asyncHelper.setAsyncStatus(3);
        }
        if(asyncHelper != null){
            if(dataProvider.size() == 0) asyncHelper.setVisiable(View.VISIBLE);
            else asyncHelper.setVisiable(View.GONE);
        }
        // The indexer is kept so that later clears and removals pass the same one to the adapter.
        this.mIndexer = mIndexer;
        receviceList(dataProvider, totalCount, mIndexer);
    }
}
