/*
 * RecyclerView adapter over a caller-owned list of VideoGridViewItem, where items of type
 * TYPE_THUM show a thumbnail, speed, duration and transition icon, and any other type shows an add
 * tile. Thumbnails come from a VideoThumbCreator for local files or an ImageLoader for netdisk
 * files, chosen by setImageCreator, which must run before binding. The drag callbacks swap and
 * remove entries in the same list the constructor received. curClickPos holds at most one selected
 * index, and each click toggles it and rebinds everything. A long press shows the larger thumbnail
 * until the touch ends.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.welvirix.activity.VideoThumbCreator;
import com.welvirix.listener.SimpleItemTouchHelperCallback;
import com.welvirix.model.VideoGridViewItem;
import com.midenor.imageloader.ImageLoader;

import java.util.Collections;
import java.util.List;

public class GalleryAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		SimpleItemTouchHelperCallback.ItemTouchHelperAdapter {

	/**
	 * Source kinds stored in fileType; onBindViewHolder has branches only for local and netdisk,
	 * so with TYPE_FILE_HTML no thumbnail, speed or time is set.
	 */
	public static final int TYPE_FILE_NETDISK = 0;
	public static final int TYPE_FILE_LOCAL = 1;
	public static final int TYPE_FILE_HTML = 2;
	private int fileType;

	/**
	 * Compared with each item's own getType(); onCreateViewHolder treats any value other than
	 * TYPE_THUM as the add tile.
	 */
	public static final int TYPE_THUM = 0;
	public static final int TYPE_ADD = 2;

	private LayoutInflater mInflater;
	private Context mContext;
	private List<VideoGridViewItem> mItems;
	private Vibrator mVibrator;
	private VideoThumbCreator mVideoThumbCreator;
	private ImageLoader mImageLoader;
	/**
	 * Selected position, -1 when none; read by onBindViewHolder to set each row's selected state.
	 */
	public int curClickPos = -1;

	/**
	 * Each row pairs a string resource id, held as a double, with a playback factor; getSpeed
	 * casts the id back to int, so 2.0 yields item_speed_2.
	 */
	double[][] speed = {
			{ R.string.item_speed_0_25, 0.25 },
			{ R.string.item_speed_0_5, 0.5 },
			{ R.string.item_speed_1, 1.0 },
			{ R.string.item_speed_2, 2.0 },
			{ R.string.item_speed_4, 4.0 },
			{ R.string.item_speed_8 , 8.0} };

	float sScale;

	public GalleryAdapter(Context context, List<VideoGridViewItem> datas) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mItems = datas;
		sScale = context.getResources().getDisplayMetrics().density;

		// Gives the haptic pulse on long press.
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * The list is stored by reference, so this swap also reorders the caller's list; positions
	 * captured by click listeners stay stale until onMoved rebinds.
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		Collections.swap(mItems, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * Removes from the shared list without touching curClickPos.
	 */
	@Override
	public void onItemDismiss(int position) {
		mItems.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * A full rebind refreshes the positions captured by every click listener after a drag.
	 */
	@Override
	public void onMoved() {
		notifyDataSetChanged();
	}

	public static interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemAddClick(View view);

		void onItemTransClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	/**
	 * Each item carries its own view type, so the list decides which rows are add tiles.
	 */
	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).getType();
	}

	public class ThumViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_video_shot;
		public ImageView iv_video_shot_large;
		public ImageView iv_video_trans;
		public TextView tv_speed;
		public TextView tv_time;

		public ThumViewHolder(View view) {
			super(view);
			iv_video_shot = (ImageView) view.findViewById(R.id.iv_video_shot);
			iv_video_shot_large = (ImageView) view.findViewById(R.id.iv_video_shot_larger);
			tv_speed = (TextView) view.findViewById(R.id.tv_speed);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_video_trans = (ImageView) view.findViewById(R.id.iv_video_trans);
		}
	}

	/**
	 * Holder for the add tile.
	 */
	public class Add extends RecyclerView.ViewHolder {
		ImageView iv_add_video;

		public Add(View view) {
			super(view);
			iv_add_video = (ImageView) view.findViewById(R.id.iv_add_video);
			iv_add_video.setImageResource(R.drawable.sl_video_add);

			// fileType is read when the holder is created, so an add tile created before
			// setImageCreator is not hidden for netdisk.
			if (fileType == TYPE_FILE_NETDISK) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both overloads set fileType; this one supplies the local-file thumbnail source, the other
	 * the netdisk loader.
	 */
	public void setImageCreator(VideoThumbCreator vt, int type) {
		mVideoThumbCreator = vt;
		fileType = type;
	}

	public void setImageCreator(ImageLoader vt, int type) {
		mImageLoader = vt;
		fileType = type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_THUM) {
			return new ThumViewHolder(mInflater.inflate(
					R.layout.item_pretty_video1, parent, false));
		} else {
			return new Add(mInflater.inflate(R.layout.item_grid_video_one_item,
					parent, false));
		}

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
			final int position) {
		if (mItems.get(position).getType() == TYPE_THUM) {
			final ThumViewHolder holder = (ThumViewHolder) viewHolder;

			// Both image views get a frame at the item's second, converted to milliseconds with a
			// long cast before multiplying, e.g. 5 s becomes 5000.
			if (fileType == TYPE_FILE_LOCAL) {
				mVideoThumbCreator.setWorkingPath(mItems.get(position)
						.getFileSrcPath());
				mVideoThumbCreator.createThumb(holder.iv_video_shot,
						(long) mItems.get(position).getSec() * 1000, -1, -1,
						null);
				mVideoThumbCreator.createThumb(holder.iv_video_shot_large,
						(long) mItems.get(position).getSec() * 1000, -1, -1,
						null);
				holder.tv_speed.setText(getSpeed(mItems.get(position).getSpeed()));
				holder.tv_time.setText(mItems.get(position).getTime()
						.getDuration());
			} else if (fileType == TYPE_FILE_NETDISK) {
				// The placeholder's intrinsic size is passed as the target size, and the loader is
				// called only when the item has a drawable.
				int resId = R.drawable.p_default_thumb;
				holder.tv_speed.setText(getSpeed(mItems.get(position).getSpeed()));
				holder.tv_time.setText(mItems.get(position).getTime()
						.getDuration());
				Drawable drawable = mContext.getResources().getDrawable(resId);

				if (mItems.get(position).getDrawable() != null) {
					mImageLoader.bind(null, holder.iv_video_shot,
							mItems.get(position).getDrawable(), resId,
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(), true);

					mImageLoader.bind(null, holder.iv_video_shot_large,
							mItems.get(position).getDrawable(), resId,
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(), true);
				}

			}

			// The selected state follows curClickPos, otherwise it is
			// cleared. Together with the click toggle, a second tap deselects the item.
			if (position == curClickPos) {
				viewHolder.itemView.setSelected(true);
			} else {
				viewHolder.itemView.setSelected(false);
			}

			// The listener keeps the position from bind time; an already selected row clears the
			// selection to -1, otherwise this position becomes selected, and notifyDataSetChanged
			// redraws the old and new rows.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewHolder.itemView.isSelected()) {
						curClickPos = -1;
					} else {
						curClickPos = position;
					}

					if (mOnItemClickLitener != null) {
						mOnItemClickLitener.onItemClick(v, position);
					}
					notifyDataSetChanged();
				}
			});

			setItemViewLs(viewHolder.itemView);
			// The transition icon is hidden on the last item and for local files.
			if (position == mItems.size() - 1 || fileType == TYPE_FILE_LOCAL) {
				holder.iv_video_trans.setVisibility(View.GONE);
			} else {
				holder.iv_video_trans.setVisibility(View.VISIBLE);
			}
			holder.iv_video_trans.setImageResource(getTransResId(mItems.get(
					position).getTransition()));
			holder.iv_video_trans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickLitener != null) {
						mOnItemClickLitener.onItemTransClick(v, position);
					}
				}
			});

		} else {
			// Add tile: a tap reports only the view, with no position.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickLitener != null) {
						mOnItemClickLitener.onItemAddClick(v);
					}
				}
			});
		}
	}

	/**
	 * Types 0 to 3 pick a transition drawable; any other value falls back to the none drawable.
	 */
	public int getTransResId(int type) {
		int resId = R.drawable.p_video_trans_none_fcs;
		if (type == 0) {
			resId = R.drawable.p_video_trans_none_fcs;
		} else if (type == 1) {
			resId = R.drawable.p_video_trans_dis_fcs;
		} else if (type == 2) {
			resId = R.drawable.p_video_trans_wipe_fcs;
		} else if (type == 3) {
			resId = R.drawable.p_video_trans_rec_fcs;
		}
		return resId;
	}

	/**
	 * The long-click handler returns true, consuming the press so no click follows it; the touch
	 * handler returns false, so it observes ACTION_UP and ACTION_CANCEL without blocking click or
	 * long-click handling.
	 */
	private void setItemViewLs(final View v) {
		// Long press swaps in the enlarged thumbnail
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				mVibrator.vibrate(50);
				Matrix previousMatrix = new Matrix();
				ImageView iv_video_shot_larger = (ImageView) v.findViewById(R.id.iv_video_shot_larger);
				ImageView iv_video_shot = (ImageView) v.findViewById(R.id.iv_video_shot);
				iv_video_shot.setVisibility(View.GONE);
				iv_video_shot_larger.setVisibility(View.VISIBLE);
				return true;
			}
		});

		// Releasing or cancelling the touch restores the normal thumbnail
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					ImageView iv_video_shot_larger = (ImageView) v.findViewById(R.id.iv_video_shot_larger);
					ImageView iv_video_shot = (ImageView) v.findViewById(R.id.iv_video_shot);
					iv_video_shot.setVisibility(View.VISIBLE);
					iv_video_shot_larger.setVisibility(View.GONE);
				}

				return false;
			}
		});
	}

	public int getCurClickPos() {
		return curClickPos;
	}

	public void setCurClickPos(int curClickPos) {
		this.curClickPos = curClickPos;
	}

	/**
	 * A speed of 0 is shown as 1x; other values need an exact double match against the table, e.g.
	 * 0.5 gives item_speed_0_5, and no match returns 0.
	 */
	private int getSpeed(double time) {
		if (time == 0) {
			return R.string.item_speed_1;
		}

		for (int i = 0; i < speed.length; i++) {
			if (time == speed[i][1]) {
				return (int) speed[i][0];
			}
		}
		return 0;
	}

	/**
	 * Rejects positions outside 0..size-1; on removal the selection is cleared because later
	 * indices shift down by one, and everything is rebound.
	 */
	public boolean deleteItem(int position) {
		if (position < 0 || position > mItems.size() - 1
				|| mItems.size() == 0) {
			return false;
		}

		mItems.remove(position);
		curClickPos = -1;
		notifyDataSetChanged();
		return true;
	}
}
