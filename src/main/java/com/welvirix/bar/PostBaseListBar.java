/*
 * Shows a scrolling list of posts through a PostAdapter, with an optional header of portal items
 * and a "loading more" footer. The constructor picks a portal group from the UI language,
 * registers the header and footer builders, and starts a first portal fetch. The header is built
 * lazily on its first getView: when the piazza is enabled, the first five fetched items feed an
 * auto-scrolling pager and the rest are bound to image tiles. Later builds and refreshAllData
 * reuse or refetch that data. isEnablePiazza(true) must be called before the header is first
 * built, or the piazza views are never created.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drift.lib.R;
import com.welvirix.adapter.AdvertImagePagerAdapter;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.PostAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.NewMessageCntReceiver;
import com.welvirix.util.DensityUtil;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.AutoScrollViewPager;
import com.welvirix.view.component.CirclePageIndicatorB;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.netdisk.model.PortalItem;
import com.midenor.netdisk.model.Post;
import com.zenlaren.models.GroupViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import viewpagerindicator.PageIndicator;

/**
 * 列表基类.
 */
public abstract class PostBaseListBar extends ListBar<Post> {

	private final static String TAG = "PostBaseListBar";
	protected Context mContext;

	private PostAdapter mPostAdapter;

	/**
	 * Friends last passed to setUserList; an empty list replaces null.
	 */
	List<Friend> mUserData;

	private ImageView iv_portrait;

	private ViewGroup ll_msg_bg;

	private PageIndicator mIndicator;

	/**
	 * Kept by onNewMessageCntChange even when the message bar does not exist yet.
	 */
	private List<NetdiskMsg> mLastMsgs;
	private int mLastMsgCnt;
	private LinearLayoutManager mLinearLayoutManager;

	public ProgressBar pb_loading;
	TextView tv_loading_more;
	public boolean isClickToLoadMore = false;

	private View mHeadContentView;
	private boolean isShow = true;

	/**
	 * Maps a tile position, as a decimal string such as "0", to the thumbnail URL last bound
	 * there.
	 */
	private HashMap<String, String> mMap;

	/**
	 * Width in pixels of the default display, read once in the constructor.
	 */
	int screenWidth;

	/**
	 * Portal group sent with every fetch: 1 for Chinese, 2 for any other language.
	 */
	private int mGroupId;
	private boolean isEnablePiazza = false;
	/**
	 * View-type keys that genUiList gives to each GroupViewItem.
	 */
	private static final String TITLE = "t1";
	private static final String L1 = "L1";
	private static final String L1RU1B1 = "L1RU1B1";
	private static final String L111 = "L111";

	public PostBaseListBar(Context ct) {
		super(ct);
		// With no context given, the application instance is used, so any later cast of mContext
		// to Activity will fail.
		if (ct == null)
			ct = WelvirixApp.getInstance();
		mContext = ct;
		
		getLv_list().getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.divider));

		mPostAdapter = new PostAdapter(ct);

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		mFlipperData = new ArrayList<PortalItem>();
		
		setListAdapter(mPostAdapter);
		
		mMap = new HashMap<String, String>();
		
		// Only the language part is compared, so every Chinese locale, whatever its country, maps
		// to group 1.
		if (Locale.CHINESE.getLanguage().equals(mContext.getResources().getConfiguration().locale.getLanguage())) {
            mGroupId = 1;
        } else {
        	mGroupId = 2;
        }

	
		WelvirixApp.getInstance().getNetdiskController().findPortalItemList(true, mGroupId, new NetDiskController.OnFindPortalItemListListener() {
			
			@Override
			public void onListRes(int errCode, ArrayList<PortalItem> list) {
				// Only errCode 1 stores data; with any other code mBannerData stays as it was.
				if(errCode == 1){
					// Drops the first five items, which the pager shows, so mBannerData holds only
					// the tile items.
					tempRemove5Portal(list);
					mBannerData = list;
				}
			}
		});
				

		// The footer is built on demand, so isClickToLoadMore is read when the footer is first
		// inflated, not here.
		mPostAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		});
				
		addTopBanner();
	}

	public void  setPostFuncListner(PostAdapter.OnFuncClickListener ls){
		mPostAdapter.setOnFuncClickListener(ls);
	}
	
	public void clearLastData(){
		mPostAdapter.clearLastData();
	}
	
	public View getLastClickShotView(){
		return mPostAdapter.getLastClickShotView();
	}
	
	public Post getLastClickPost(){
		return mPostAdapter.getLastClickPost();
	}
	
	public void setIsClickLoadMore(boolean flag) {
        isClickToLoadMore = flag;
    }
	
	@Override
	public void refreshAllData(){
		// Message detection runs on every refresh, whether or not a header exists.
		NewMessageCntReceiver.getInstance().detectNewMessage();
				
		// The header is only refetched when a holder has been stored in mViewHolder.
		if(mViewHolder != null)
		refreshHeadData(mViewHolder);
		super.refreshAllData(false);
	}
	
	public void setFollowingEnable(boolean value){
		mPostAdapter.setFollowingEnable(value);
	}
	
	
	public void setTitleNamedata(String name){
		// A null name is ignored and the adapter keeps its current title.
		if(null != name)
		mPostAdapter.setData(name);
		
	}
	
	/**
	 * Pager pages, kept in step with mFlipperData: one ImageView per flipper item.
	 */
	ArrayList<ImageView> mViewList;
	ArrayList<PortalItem> mlist = new ArrayList<PortalItem>() ;
	/**
	 * Set once the header has started its first portal fetch, so later header builds reuse
	 * mBannerData.
	 */
	boolean runOnce = false;
	ArrayList<PortalItem> mFlipperData;
	private void tempRemove5Portal(ArrayList<PortalItem> list,ViewHolder vh) {
		if(mViewList == null){
			mViewList = new ArrayList<ImageView>();
		}
		// Each pass takes the front item, so up to five items leave the list. They join the pager
		// only while mFlipperData holds fewer than five, so it never grows past five across
		// refreshes. With 8 items on the first call, 5 enter the pager and 3 remain; on a second
		// call with 8 items, 5 are still removed but none are added.
		for (int i = 0; i < 5; i++) {
			if(list.size() == 0){
				// When the list runs dry before five removals, the method returns here and the
				// pager is not attached on this call.
				return;
			}else{
				PortalItem item = list.remove(0);
				if(mFlipperData.size() != 5){
					mFlipperData.add(item);
					
					ImageView iv = new ImageView(mContext);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					iv.setLayoutParams(lp);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					// Pager images use the BASE host, while the tiles use the API host.
					String url = WelvirixApp.getInstance().getHostInfo().getNETDISK_BASE() + item.thumbnailUrl;
		    		// The tag includes the modify timestamp, so an updated item gets a new cache
		    		// entry.
		    		String tag = url + item.modifyTimeInTimeStamp + "Banner";
		    		WelvirixApp.getInstance().getImageLoader().bind(iv, url, R.drawable.p_default_thumb, tag,tag,false,null);
		    		mViewList.add(iv);
				}
			}
		}
		// A new pager adapter is made on each call from the whole flipper list. It scrolls every
		// 2000 ms and loops back to the start. mIndicator must already be set by initPiazzaView.
		if(mViewList != null && mViewList.size() > 0){
			AdvertImagePagerAdapter mTopPageAdapter = new AdvertImagePagerAdapter(mContext,mFlipperData,mViewList);
			vh.mAutoScrollViewPager.setAdapter(mTopPageAdapter);
			vh.mAutoScrollViewPager.setInterval(2000);
			vh.mAutoScrollViewPager.setCycle(true);
			vh.mAutoScrollViewPager.startAutoScroll();
			mIndicator.setViewPager(vh.mAutoScrollViewPager);
		}
		
	}
	
	/**
	 * Removes up to 5 items from the front of the list.
	 * For example, 20 items lose 5 and keep 15; an empty list is left as it is.
	 */
	private void tempRemove5Portal(ArrayList<PortalItem> list) {
		for (int i = 0; i < 5; i++) {
			if(list.size() > 0){
				list.remove(0);
			}
		}
	}

	
	ViewHolder mViewHolder;
	/**
	 * Views of one header, stored as the tag of mHeadContentView. viewList and textViewList stay
	 * null unless the piazza is enabled.
	 */
	protected class ViewHolder{
		ViewGroup ll_banner;
		ArrayList<ImageView> viewList;
		ArrayList<TextView> textViewList;
		ViewGroup ll_piazza;
		AutoScrollViewPager mAutoScrollViewPager;
		ArrayList<ImageView> tagNewList;
	}
	public void initBannerView(){
		ViewHolder vh = new ViewHolder();
		// The header content is inflated once and reused for every header request.
		mHeadContentView = (View) LayoutInflater.from(mContext).inflate(R.layout.bar_new_message_cnt, null);
    	
    	vh.ll_piazza = (ViewGroup)mHeadContentView.findViewById(R.id.ll_piazza);
    	if(isEnablePiazza){
    		vh.ll_piazza.setVisibility(View.VISIBLE);
    	}else{
    		vh.ll_piazza.setVisibility(View.GONE);
    	}
    	initPiazzaView(mHeadContentView, vh);
    	
    	// addTopBanner gets the holder back through this tag.
    	mHeadContentView.setTag(vh);
	}
	
	public PostBaseListBar(Context ct, boolean isClickToLoadMore) {
		// The full constructor runs first, then the flag is overridden.
		this(ct);
		this.isClickToLoadMore = isClickToLoadMore;
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PortalItem mItem = (PortalItem)v.getTag();
			// Stores the item's object id as seen; setTagView reads this flag to hide the item's
			// "new" tag.
			PreferenceUtil.putBoolean(mItem.getObjectId()+"", true);
			((Activity)mContext).overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
			if (mItem.getObjectType() != 0 && mItem.getObjectType() != 1 && mItem.getObjectType() != 2) {
				mItem.getObjectType();
			}

		}
	};
	
	
	public void addNextBanner(){
		// Inflated once, so every header request returns this same view.
		final View twoImageview = LayoutInflater.from(mContext).inflate(R.layout.layout_two_banner, null);
		addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {
			
			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				ImageView iv1 = (ImageView)twoImageview.findViewById(R.id.iv_banner_1);
				ImageView iv2 = (ImageView)twoImageview.findViewById(R.id.iv_banner_2);
				return twoImageview;
			}
		});
		
		
	}
	
	ArrayList<PortalItem> mBannerData;
	public void addTopBanner(){
	
		
		addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {

			@Override
			public View onGetView(int position, View convertView2, ViewGroup parent) {
				// The header is built on its first request, after setters such as isEnablePiazza
				// have run.
				if(mHeadContentView == null){
					initBannerView();
				}
				
				final ViewHolder holder = (ViewHolder)mHeadContentView.getTag();
				
				// With the piazza off, the inflated header is returned with no data bound.
				if(isEnablePiazza){
					if(!runOnce){
						
						// viewList is null when the piazza was not initialized, so no fetch is
						// made. runOnce is still set below.
						if(holder.viewList != null){
							WelvirixApp.getInstance().getNetdiskController().findPortalItemList(true, mGroupId, new NetDiskController.OnFindPortalItemListListener() {
								
								@Override
								public void onListRes(int errCode, ArrayList<PortalItem> list) {
									if(errCode == 1){
										
										if(list == null) return;
										tempRemove5Portal(list,holder);
										mBannerData = list;
										if(list.size() > 0){
											for (int i = 0; i < list.size(); i++) {
												// Items beyond the number of tiles are not shown;
												// textViewList must be at least as long as viewList.
												if(i < holder.viewList.size()){
													String url = WelvirixApp.getInstance().getHostInfo().getNETDISK_API() + list.get(i).thumbnailUrl;
													mMap.put(""+i, url);
													String tag = url + list.get(i).modifyTimeInTimeStamp + "Banner";
													WelvirixApp.getInstance().getImageLoader().bind(holder.viewList.get(i), url, R.drawable.p_default_thumb, tag,tag,false,null);
													// The click listener reads the item back from this
													// tag.
													holder.viewList.get(i).setTag(list.get(i));
													// Appending "" turns a null name into the text
													// "null" instead of failing.
													holder.textViewList.get(i).setText(list.get(i).name+"");
													holder.viewList.get(i).setOnClickListener(click);
													
												}
											}
										}
									}
								}
							});
						}
						// Set before the async reply arrives, so an early second request may call
						// setUIData with null data, which returns without binding.
						runOnce = true;
					}
					else{
						setUIData(holder,mBannerData,null);
					}
					
				}
				
				return mHeadContentView;
			}
		});
	}
	
	public void shouldShowHeaderView(boolean value){
		// Read only by onNewMessageCntChange, to keep the message bar hidden.
		isShow = value;
	}
	
	public void isEnablePiazza(boolean value){
		isEnablePiazza = value;
	}
	
	private void initPiazzaView(View view,ViewHolder vh) {
		// Leaves vh.viewList null, which the fetch paths check to skip binding.
		if (!isEnablePiazza) {
			return;
		}
		vh.ll_banner = (ViewGroup) view.findViewById(R.id.ll_banner);
		
		mIndicator = (CirclePageIndicatorB)view.findViewById(R.id.indicator);
		
	    if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(mContext);
        }
	    mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		
	      //清理数据
	    vh.viewList = new ArrayList<ImageView>();
	    vh.textViewList = new ArrayList<TextView>();
	    
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		
		ViewGroup.LayoutParams lp_ll_banner = vh.ll_banner.getLayoutParams();
		// The banner area is fixed at 150 dp, converted to pixels for this screen.
		lp_ll_banner.height = DensityUtil.dip2px(mContext, 150);
		
		vh.mAutoScrollViewPager = new AutoScrollViewPager(mContext);
		// The pager fills the banner container it is added to on the next line.
		vh.mAutoScrollViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		vh.ll_banner.addView(vh.mAutoScrollViewPager);
	}
	
	
	private View initLoadingMoreUi(View convertView) {
		// A recycled footer is returned as is, so the text and click mode set on first inflation
		// stay.
		if (convertView != null) {
			return convertView;
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more, null);
		// pb_loading and tv_loading_more always point at the most recently inflated footer.
		tv_loading_more = (TextView)view.findViewById(R.id.tv_loading_more);

		String loading = mContext.getString(R.string.loading);
		
		pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
		// In click mode the spinner is hidden until the text is tapped, and each tap shows it and
		// requests more data.
		if (isClickToLoadMore) {
			loading = mContext.getString(R.string.click_load);
			pb_loading.setVisibility(View.GONE);
			tv_loading_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pb_loading.setVisibility(View.VISIBLE);
					requestMoreData();
				}
			});
		}
		tv_loading_more.setText(loading);
		return view;
	}

	public void onNewMessageCntChange(List<NetdiskMsg> msg, int msgCount) {
		// Cached before the null check so the values exist even if the bar has not been created.
		mLastMsgs = msg;
		mLastMsgCnt = msgCount;
		if (ll_msg_bg == null) {
			return;
		}
		// A zero or negative count hides the bar.
		if (msgCount <= 0) {
			ll_msg_bg.setVisibility(View.GONE);
			return;
		}
		
		// A positive count requires a non-empty msg list, since its first message is read.
		NetdiskMsg msgLast = msg.get(0);

		ll_msg_bg.setVisibility(View.VISIBLE);
		if(!isShow){
			ll_msg_bg.setVisibility(View.GONE);
		}else{
			ll_msg_bg.setVisibility(View.VISIBLE);
		}
		// A user id of -1 means there is no user to show, so the default portrait is used.
		if (msgLast.getMainlyUserId(0) != -1) {
			String url = HeadPortraitUtil.getPublicURL(msgLast.getMainlyUserId(0) + "", "");
			WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, url, R.drawable.p_post_head, -1, -1, -1, null, false, true);
		} else {
			iv_portrait.setImageResource(R.drawable.p_post_head);
		}
		String strMessage = String.format(Locale.getDefault(), mContext.getString(R.string.new_message), msgCount);
	}

	public void setUserList(List<Friend> list) {
		mUserData = list;
		
		// Null or empty input becomes an empty list, so the loop below runs zero times.
		if(list == null || list.size() == 0){
			mUserData = new ArrayList<Friend>();
		}
		
		int countViewItem = mContext.getResources().getInteger(R.integer.num_simple_userinfo);
		// Each slot gets an equal share of the screen: for example, 1080 px and 5 items give 216
		// px each.
		int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / countViewItem;
		// Stops at whichever is smaller, the number of friends or the resource count.
		for (int i = 0; i < mUserData.size() && i < countViewItem; i++) {
			Friend f = mUserData.get(i);
			
			View simpleView = LayoutInflater.from(mContext).inflate(R.layout.item_simple_userinfo, null);
			ImageView iv_portrait = (ImageView)simpleView.findViewById(R.id.iv_portrait);
			TextView tvOwner = (TextView)simpleView.findViewById(R.id.tv_owner);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			simpleView.setLayoutParams(lp);
			ViewGroup.LayoutParams lpIv = iv_portrait.getLayoutParams();
			lp.width = width-6;
			iv_portrait.setLayoutParams(lpIv);
			
			String url = HeadPortraitUtil.getPublicURL(f.getId() + "", f.getAvatarPicHash());
			WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, url, R.drawable.p_post_head, -1, -1, -1, null, false, true);
			tvOwner.setText(f.getUserName());
		}
		
	}
	
	 private void initBanner(ArrayList<PortalItem> list, ViewGroup vg) {
	        List<GroupViewItem> uiList = genUiList(list);
	        
	        PortalItem portalItem = new PortalItem();
	    }

	// Splits the portal items into the layout groups in order: L1, title, L1RU1B1, L111
	public List<GroupViewItem> genUiList(List<PortalItem> list) {
        // A LinkedHashMap keeps the insertion order, which fixes the group order. The counts are
        // not read; the loops below stop after three items for the two grouped types.
        Map<String, Integer> config = new LinkedHashMap<>();
        config.put(L1, 1);
        config.put(TITLE, 1);
        config.put(L1RU1B1, 3);
        config.put(L111, 3);
        
        List<GroupViewItem> ret = new ArrayList<GroupViewItem>();
        // i is the next unread item; index is where i resumes for the next group type.
        int i = 0;
        int index;
        for (Map.Entry<String, Integer> e : config.entrySet()) {
            String type = e.getKey();
            index = i;
            // Trace with 8 items p0..p7: L1 takes p0; the title uses no item; L1RU1B1 takes p1 to
            // p3; L111 takes p4 to p6. p7 is unused. An empty list gives an empty result. With one
            // item only L1 is made, because the title needs an item left at i.
            for (int i2 = 0;; i2++) {
                if (i >= list.size()) {
                    break;
                }
                PortalItem data = list.get(i);
                // The title consumes no item, so i stays unchanged for the next type.
                if(type.equals(TITLE)){
                		GroupViewItem title = new GroupViewItem();
                		title.type = 1;
                		title.view_type = TITLE;
                		ret.add(title);
                		break;
                }else if (type.equals(L1)) {
                    ret.add(new GroupViewItem(data, L1));
                    i++;
                    index = i;
                    break;
                } else if (type.equals(L1RU1B1)) {
                    ret.add(new GroupViewItem(data, L1RU1B1));
                    // Records i + 1 because the break below skips the i++ at the loop end.
                    index = i + 1;
                    if (i2 == 2) {
                        break;
                    }
                } else if (type.equals(L111)) {
                    ret.add(new GroupViewItem(data, L111));
                    index = i + 1;
                    if (i2 == 2) {
                        break;
                    }
                }
                i++;
            }
            // Resumes the next group type after the last item this one used.
            i = index;
        }
        return ret;
    }
	
	
	private void setTagView(ViewHolder vh, ArrayList<PortalItem> list){
		for(int i = 0; i < list.size(); i++){
			// Positions past the number of tag views are skipped; tagNewList must be set.
			if(i < vh.tagNewList.size()){
				
				// Items clicked before, as recorded by the click listener, lose their "new" tag.
				if(PreferenceUtil.getBoolean(list.get(i).getObjectId() + "", false)){
					vh.tagNewList.get(i).setVisibility(View.GONE);
				}
				else{
					vh.tagNewList.get(i).setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	
	private void refreshHeadData(final ViewHolder vh){
		// Only fetches when the piazza views exist.
		if(vh.viewList != null){
			WelvirixApp.getInstance().getNetdiskController().findPortalItemList(true, mGroupId, new NetDiskController.OnFindPortalItemListListener() {
				
				@Override
				public void onListRes(int errCode, ArrayList<PortalItem> list) {
					if(errCode == 1){
						
						if(list == null) return;
						// The first up to five items go to the pager, and only the rest are bound
						// to tiles.
						tempRemove5Portal(list,vh);
						mBannerData = list;
						if(list.size() > 0){
							for (int i = 0; i < list.size(); i++) {
								if(i < vh.viewList.size()){
									String url = WelvirixApp.getInstance().getHostInfo().getNETDISK_API() + list.get(i).thumbnailUrl;
									mMap.put(""+i, url);
									String tag = url + list.get(i).modifyTimeInTimeStamp + "Banner";
									WelvirixApp.getInstance().getImageLoader().bind(vh.viewList.get(i), url, R.drawable.p_default_thumb, tag,tag,false,null);
									vh.viewList.get(i).setTag(list.get(i));
									vh.textViewList.get(i).setText(list.get(i).name+"");
									vh.viewList.get(i).setOnClickListener(click);
									
								}
							}
						}
					}
				}
			});
		}

	}
	
	private void setUIData(final ViewHolder vh,final ArrayList<PortalItem> list,final List<Friend> flist){
		// Null data, such as before the first fetch returns, leaves the tiles unchanged.
		if(list == null) return;
		if(list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				// Binding matches the fetch callbacks: API-host URL, a cache tag that includes the
				// timestamp, the item as the view tag, and the click listener.
				if(i < vh.viewList.size()){
					String url = WelvirixApp.getInstance().getHostInfo().getNETDISK_API() + list.get(i).thumbnailUrl;
					mMap.put(""+i, url);
					String tag = url + list.get(i).modifyTimeInTimeStamp + "Banner";
					WelvirixApp.getInstance().getImageLoader().bind(vh.viewList.get(i), url, R.drawable.p_default_thumb, tag,tag,false,null);
					vh.viewList.get(i).setTag(list.get(i));
					vh.textViewList.get(i).setText(list.get(i).name+"");
					vh.viewList.get(i).setOnClickListener(click);
				}
			}
		}
	}

}
