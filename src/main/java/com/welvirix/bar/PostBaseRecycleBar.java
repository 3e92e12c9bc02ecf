/*
 * Shows a list of posts through a PostRecycleViewAdapter and can add a header with a piazza banner
 * area and a new-message strip. The constructor picks a group id from the device language and asks
 * the netdisk controller for portal items; on success it drops the first five and keeps the rest
 * as banner data. initBannerView inflates the header, and only when the piazza is enabled does
 * initPiazzaView add an auto-scrolling pager to the banner container. refreshHeadData later
 * refetches portal items, moves up to five into the pager and binds the rest into the holder's
 * image and text slots by index. Most public setters forward straight to the adapter.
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
import com.welvirix.adapter.PostRecycleViewAdapter;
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

public abstract class PostBaseRecycleBar extends ListRecycleViewBar<Post> {
	private final static String TAG = "PostBaseListBar";
	/**
	 * Same strings as the layout-type keys that genUiList writes as literals.
	 */
	private final String TITLE = "t1";
	private final String L1 = "L1";
	private final String L1RU1B1 = "L1RU1B1";
	private final String L111 = "L111";
	private PostRecycleViewAdapter mPostAdapter;
	private ImageView iv_portrait;
	private ViewGroup ll_msg_bg ;
	private View mHeadContentView;  
	/**
	 * When false, onNewMessageCntChange hides the message background even if the count is
	 * positive.
	 */
	private boolean isShow  = true;
	/**
	 * Read while the header is built, so set it before calling initBannerView.
	 */
	private boolean isEnablePiazza = false;
	private int mLastMsgCnt;
	private List<NetdiskMsg> mLastMsgs;
	private PageIndicator mIndicator ;
	private LinearLayoutManager mLinearLayoutManager ;
	/**
	 * Read only when a loading-more view is first inflated; a view that is reused keeps the mode
	 * it was built with.
	 */
	public  boolean isClickToLoadMore = false;
	protected Context mContext;
	/**
	 * Pixel width of the default display, measured once in the constructor.
	 */
	int screenWidth ;
	List<Friend> mUserData;
	ViewHolder mViewHolder;
	ArrayList<ImageView> mViewList;
	ArrayList<PortalItem> mlist = new ArrayList<>();
	boolean runOnce = false;
	@Override
	public void refreshAllData() {
		NewMessageCntReceiver.getInstance().detectNewMessage();
		if(mViewHolder!=null){
			refreshHeadData(mViewHolder);
		}
		super.refreshAllData(false);

	}

	public PostBaseRecycleBar(Context ct) {
		super(ct);
		// super has already received the original argument; only mContext and the adapter get the
		// application fallback.
		if (ct == null) {
			ct = WelvirixApp.getInstance();
		}
		mContext = ct;
		mPostAdapter = new PostRecycleViewAdapter(ct);
		screenWidth = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Must exist before tempRemove5Portal(list, vh) adds pager items to it.
		mFlipperData = new ArrayList();
		setListAdapter(mPostAdapter);
		mMap = new HashMap<String, String>();	
		// mGroupId: 1 -> Chinese locale; 2 -> any other locale
		if(Locale.CHINESE.getLanguage().equals(mContext.getResources().getConfiguration().locale.getLanguage())){
			mGroupId = 1;
		}else{
			mGroupId = 2;
		}
		// The callback runs when the fetch completes. Error code 1 is treated as success: with 8
		// items the first 5 are removed and the remaining 3 become mBannerData.
		WelvirixApp.getInstance().getNetdiskController().findPortalItemList(true, mGroupId, new NetDiskController.OnFindPortalItemListListener() {
			
			@Override
			public void onListRes(int errCode, ArrayList<PortalItem> list) {
				if(errCode==1){
					tempRemove5Portal(list);
					mBannerData = list;
				}
			}
		});
	}

	public void setPostFuncListner(
			PostRecycleViewAdapter.OnFuncClickListener ls) {
		mPostAdapter.setOnFuncClickListener(ls);
	}
	public void clearLastData() {
		mPostAdapter.clearLastData();
	}

	public View getLastClickShotView() {
		return mPostAdapter.getLastClickShotView();
	}

	public Post getLastClickPost() {
		return mPostAdapter.getLastClickPost();
	}

	public void setIsClickLoadMore(boolean flag) {
		isClickToLoadMore = flag;
	}

	public void setFollowingEnable(boolean value) {
		mPostAdapter.setFollowingEnable(value);
	}

	/**
	 * A null name is ignored, so the adapter keeps its previous title.
	 */
	public void setTitleNamedata(String name) {
		if (name != null) {
			mPostAdapter.setData(name);
		}
	}

	public PostBaseRecycleBar(Context ct, boolean isClickToLoadMore) {
		this(ct);
		// Set only after this(ct) has finished building the adapter.
		this.isClickToLoadMore = isClickToLoadMore;
	}

	/**
	 * Header widgets: viewList and textViewList are paired by index, and tagNewList is read by
	 * setTagView. The lists stay null when the piazza is disabled.
	 */
	protected class ViewHolder {
		ViewGroup ll_piazza;
		ViewGroup ll_banner;
		AutoScrollViewPager mAutoScrollViewPager;
		ArrayList<ImageView> viewList;
		ArrayList<TextView> textViewList;
		ArrayList<ImageView> tagNewList;
	}

	/**
	 * Show piazza such as user list and advertisement view
	 */
	public void shouldShowHeaderView(boolean value){
		isShow = value;
	}
	

	public void isEnablePiazza(boolean value){
		isEnablePiazza = value;
	}
	
	/**
	 * The holder is stored as the header's tag, not in mViewHolder. When the piazza is disabled,
	 * initPiazzaView returns at once, the holder's lists stay null, and refreshHeadData then skips
	 * that holder.
	 */
	public void initBannerView() {
		ViewHolder holder = new ViewHolder();
		mHeadContentView = LayoutInflater.from(mContext).inflate(R.layout.bar_new_message_cnt, null);  
		ViewGroup piazzaView = holder.ll_piazza = (ViewGroup)  mHeadContentView.findViewById(R.id.ll_piazza);
		if (isEnablePiazza) {
			piazzaView.setVisibility(View.VISIBLE);
		} else {
			piazzaView.setVisibility(View.GONE);
		}

		initPiazzaView(mHeadContentView, holder);
		mHeadContentView.setTag(holder);
	}

	private void initPiazzaView(View view, final ViewHolder viewHolder) {
		if (!isEnablePiazza) {
			return;
		}
		viewHolder.ll_banner = (ViewGroup) view.findViewById(R.id.ll_banner);
		
		mIndicator = (CirclePageIndicatorB)view.findViewById(R.id.indicator);	
		
		
		// Reused across calls, so a second header keeps the same manager.
		if(mLinearLayoutManager==null){
			mLinearLayoutManager = new LinearLayoutManager(mContext);
		}
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		
		viewHolder.viewList = new ArrayList<ImageView>();
		viewHolder.textViewList = new ArrayList<TextView>();
		
		((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		
		// Fixed banner height of 150 dp, converted to pixels for the current density.
		viewHolder.ll_banner.getLayoutParams().height = DensityUtil.dip2px(mContext, 150);
		
		// Built in code and added to the banner container so that it fills it.
		viewHolder.mAutoScrollViewPager = new AutoScrollViewPager(mContext);
		viewHolder.mAutoScrollViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		viewHolder.ll_banner.addView(viewHolder.mAutoScrollViewPager);
		
	}

	/**
	 * Returns convertView unchanged when given one. In click-to-load mode the spinner starts
	 * hidden and the click_load text shows; a click shows the spinner and calls requestMoreData.
	 */
	private View initLoadingMoreUi(View convertView) {
		if (convertView != null) {
			return convertView;
		}

		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View tvImgNone = mInflater.inflate(R.layout.item_loading_more, null);
		TextView no_more = (TextView) tvImgNone
				.findViewById(R.id.tv_loading_more);
		String loadingText = mContext.getString(R.string.loading);
		// pb_loading holds the spinner from the latest inflation, and the click handler shows that
		// one.
		pb_loading = (ProgressBar) tvImgNone.findViewById(R.id.pb_loading);
		if (isClickToLoadMore) {
			loadingText = mContext.getString(R.string.click_load);
			pb_loading.setVisibility(View.GONE);
			no_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pb_loading.setVisibility(View.VISIBLE);
					requestMoreData();
				}
			});
		}
		no_more.setText(loadingText);
		return tvImgNone;
	}

	public ProgressBar pb_loading;

	/**
	 * Stores the messages and count even when the message background view is absent. A positive
	 * count requires a non-empty list, because the latest message is read at index 0.
	 */
	public void onNewMessageCntChange(List<NetdiskMsg> msg, int msg_cnt) {
		mLastMsgs = msg;
		mLastMsgCnt = msg_cnt;
		if(ll_msg_bg != null ){
			if(msg_cnt <= 0){
				ll_msg_bg.setVisibility(View.GONE);
			}else{
				NetdiskMsg latestMsg = msg.get(0);
				ll_msg_bg.setVisibility(View.VISIBLE);
				if(!isShow){
					ll_msg_bg.setVisibility(View.GONE);
				}else{
					ll_msg_bg.setVisibility(View.VISIBLE);
				}
				// A first user id of -1 falls back to the default head drawable instead of loading
				// a portrait.
				if(latestMsg.getMainlyUserId(0) != -1){
					String url = HeadPortraitUtil.getPublicURL(latestMsg.getMainlyUserId(0)+"", "");
					WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, url, R.drawable.p_post_head, -1, -1, -1, null, false, true);
				}else{
					iv_portrait.setImageResource(R.drawable.p_post_head);
				}
				String title = String.format(Locale.getDefault(), mContext.getString(R.string.new_message), msg_cnt);
			}
		}

	}

	ArrayList<PortalItem> mFlipperData;
	private int mGroupId;
	private HashMap<String, String> mMap;
	/**
	 * Null or empty input becomes an empty list. Each entry is the screen width divided by the
	 * integer resource; for example, 1080 px and 4 per line gives 270 px. At most that many users
	 * are inflated.
	 */
	public void setUserList(List<Friend> list) {
		mUserData = list;
		if (list == null || list.size() == 0) {
			mUserData = new ArrayList<Friend>();
		}
		int userInLine = mContext.getResources().getInteger(
				R.integer.num_simple_userinfo);
		int width = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();;
		int lineWidth = width / userInLine;
		for (int i = 0; i < mUserData.size() && i < userInLine; i++) {
			Friend friend = mUserData.get(i);
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.item_simple_userinfo, null);
			ImageView portrait = (ImageView) v.findViewById(R.id.iv_portrait);
			TextView owner = (TextView) v.findViewById(R.id.tv_owner);

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(lineWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(lp);

			ViewGroup.LayoutParams layoutParams = portrait.getLayoutParams();
			lp.width = lineWidth - 6;
			portrait.setLayoutParams(layoutParams);

			String url = HeadPortraitUtil.getPublicURL(friend.getId() + "",
					friend.getAvatarPicHash());
			WelvirixApp.getInstance().getImageLoader()
					.bind(null, portrait, url, R.drawable.p_post_head, -1, -1, -1, null, false, true);
			owner.setText(friend.getUserName());
		}
	}
	private void initBanner(ArrayList<PortalItem> list, ViewGroup vg) {
		genUiList(list);
		PortalItem mUiData = new PortalItem();
	}
	// Groups the portal items into layout rows, keyed by layout type in insertion order
	public List<GroupViewItem> genUiList(List<PortalItem> list) {
		// A LinkedHashMap keeps insertion order, and that order fixes which items each layout
		// receives.
		Map<String,Integer> mUiLayoutMap= new LinkedHashMap<String, Integer>();
		mUiLayoutMap.put("L1",1);//buttons
		mUiLayoutMap.put("t1",1); //title header
		mUiLayoutMap.put("L1RU1B1",3);//left first
		mUiLayoutMap.put("L111",3);
		List<GroupViewItem> mFuncViewList = new ArrayList<GroupViewItem>();
		int nextIndex = 0;
		int index = 0;
		for (Map.Entry<String, Integer> entry : mUiLayoutMap.entrySet()) {
			int fetchCount = 0;
			// nextIndex marks where the next layout starts reading, so after the group loop ends, index
			// is reset to just past the last item that was consumed.
			nextIndex = index;
			while(index<list.size()){
				PortalItem item =list.get(index);
				// A title row is added only while at least one item remains, and it consumes none.
				if(entry.getKey().equals("t1")){
					GroupViewItem vitem = new GroupViewItem();
					vitem.type=1;
					vitem.view_type=entry.getKey();
					mFuncViewList.add(vitem);
					break;
				}
				if(entry.getKey().equals("L1")){
					GroupViewItem vitem = new GroupViewItem(item,entry.getKey());
					mFuncViewList.add(vitem);
					nextIndex = index+1;
					index++;
					break;
				}else if(entry.getKey().equals("L1RU1B1")){
					GroupViewItem vitem = new GroupViewItem(item,entry.getKey());
					mFuncViewList.add(vitem);
					nextIndex = index+1;
					// On the third item (fetchCount 2) the loop breaks without advancing index,
					// but nextIndex already points past that item, so the next group does not reuse it.
					if(fetchCount == 2){
						
						break;
					}else{
						fetchCount++;
						index++;
					}
				}else if(entry.getKey().equals("L111")){
					GroupViewItem vitem = new GroupViewItem(item,entry.getKey());
					mFuncViewList.add(vitem);
					nextIndex = index+1;
					if(fetchCount == 2){
						break;
					}else{
						fetchCount++;
						
						index++;
					}
				}else{
					index++;
				}
			}
			// For t1, nextIndex still equals index, so the title leaves the position unchanged.
			index = nextIndex;
		}
		
		return mFuncViewList;
		
	}
	ArrayList<PortalItem> mBannerData;
	/**
	 * The PortalItem comes from the view tag set while binding. Marking its object id true in
	 * preferences is what makes setTagView hide that item's new tag. The cast requires mContext to
	 * be an Activity.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View view) {
			PortalItem p = (PortalItem) view.getTag();
			PreferenceUtil.putBoolean(p.getObjectId()+"", true);
			((Activity) mContext).overridePendingTransition(R.anim.trans_in_right,R.anim.stay);
			if(p.getObjectType()==0 || p.getObjectType() ==1 || p.getObjectType()==2){
			}else if(p.getObjectType()==3){
				
			}
		}
	};
	
	/**
	 * Takes up to five items off the front of the list. Each is added to mFlipperData with a new
	 * ImageView until it holds five; once full, further removed items are dropped. With 7 items on
	 * the first call, five go to the pager and two remain in the list.
	 */
	private void tempRemove5Portal(ArrayList<PortalItem> list, ViewHolder vh) {
		if(mViewList == null){
			mViewList = new ArrayList<ImageView>(); 
		}
		for (int i = 0; i < 5; i++) {
			// Returning here skips the pager setup below, so the adapter is set only when the list
			// held at least five items.
			if(list.size()==0)
				return ;
			PortalItem portal = list.remove(0);
			if(mFlipperData.size()!=5){
				mFlipperData.add(portal);
			}else
				continue ;
			
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = WelvirixApp.getInstance().getHostInfo().getNETDISK_BASE() + portal.thumbnailUrl;
			// The cache key adds the modify timestamp to the URL, so a changed banner gets
			// reloaded under a new key.
			String key = url + portal.modifyTimeInTimeStamp+"Banner";
			WelvirixApp.getInstance().getImageLoader().bind(imageView, url, R.drawable.p_default_thumb, key, key, false, null);
			
			mViewList.add(imageView) ;
		}
		// The pager cycles every 2000 ms. mIndicator must already have been found by
		// initPiazzaView.
		if(mViewList!=null && mViewList.size()>0){	
			AdvertImagePagerAdapter autoScrollAdapter = new AdvertImagePagerAdapter(mContext, mFlipperData,mViewList);
			vh.mAutoScrollViewPager.setAdapter(autoScrollAdapter);
			vh.mAutoScrollViewPager.setInterval(2000);
			vh.mAutoScrollViewPager.setCycle(true);
			vh.mAutoScrollViewPager.startAutoScroll();
			mIndicator.setViewPager(vh.mAutoScrollViewPager);
		}
			
	}
	/**
	 * Removes up to 5 items from the front of the list: 6 items leave the last 1, and 5 items
	 * leave none.
	 */
	private void tempRemove5Portal(ArrayList<PortalItem> list) {
		for (int i = 0; i < 5; i++) {
			// Unlike the overload, the removed items are discarded rather than added to the pager.
			if(list.size()>0){
			list.remove(0);
			
			}
						
		}
	}
	/**
	 * Checks only indexes below both sizes. A tag is hidden once its item's object id has been
	 * marked true by the click listener.
	 */
	private void setTagView(ViewHolder vh,ArrayList<PortalItem> list) {
		int size = list.size();
		int length = vh.tagNewList.size();
		for (int i = 0; i < size; i++) {
			if(i<length){
				if(PreferenceUtil.getBoolean(list.get(i).getObjectId()+"", false)){
					vh.tagNewList.get(i).setVisibility(View.GONE);
				}else{
					vh.tagNewList.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	
	}
	/**
	 * Runs only when viewList exists, meaning the piazza was initialised. On success, up to five
	 * items are moved to the pager first; the remaining items then fill viewList slots by index,
	 * and any beyond the slot count are skipped.
	 */
	private void refreshHeadData(final ViewHolder vh) {
		if (vh.viewList != null) {
			WelvirixApp
			.getInstance()
			.getNetdiskController().findPortalItemList(true,mGroupId, new NetDiskController.OnFindPortalItemListListener() {

				public void onListRes(int errCode,
						ArrayList<PortalItem> list) {
					if(errCode == 1){
						if (list == null) {
							return;
						}
						tempRemove5Portal(list,vh);
						mBannerData = list;
							if(list.size()>0){
								for (int i = 0; i < list.size(); i++) {
									if (i < vh.viewList.size()) {
										String url = WelvirixApp.getInstance()
												.getHostInfo().getNETDISK_API()
												+ list.get(i).thumbnailUrl;
										// mMap maps the index as a string to its URL, and each
										// refresh overwrites it.
										mMap.put(i+"", url);
										 
										String  key = url + list.get(i).modifyTimeInTimeStamp+"Banner";
										WelvirixApp
												.getInstance()
												.getImageLoader()

												.bind(vh.viewList
														.get(i),
														url,
														R.drawable.p_default_thumb,
														key,
														key,
														false, null);

										vh.viewList
												.get(i).setTag(list.get(i));

										// textViewList must have at least as many entries as
										// viewList.
										vh.textViewList.get(i).setText(
												list.get(i).name + "");

										vh.viewList.get(i).setOnClickListener(
												click);
									}
								}
							}
					}
			   }

			});
			}

	}

	/**
	 * Performs the same per-index binding as refreshHeadData, but without fetching or removing
	 * pager items. A null list returns at once.
	 */
	private void setUIData(final ViewHolder vh, final ArrayList<PortalItem> list, final List<Friend> flist) {
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (i < vh.viewList.size()) {
					String url = WelvirixApp.getInstance().getHostInfo()
							.getNETDISK_API() + list.get(i).thumbnailUrl;
					mMap.put(i+"", url);
					String  key = url + list.get(i).modifyTimeInTimeStamp+"Banner";
					WelvirixApp
							.getInstance()
							.getImageLoader()

							.bind(vh.viewList
									.get(i),
									url,
									R.drawable.p_default_thumb,
									key, key,
									false, null);

					vh.viewList.get(i).setTag(list.get(i));

					vh.textViewList.get(i).setText(
							list.get(i).name + "");

					vh.viewList.get(i).setOnClickListener(click);

				}
			}
		}
	}
}
