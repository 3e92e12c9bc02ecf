/*
 * Renders each GroupViewItem of a grouped list as a row inflated from a single banner layout,
 * whose only bound view is the title text. A row's holder is created once with the inflated view
 * and read back from its tag when the row is reused.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.PortalItem;
import com.zenlaren.models.GroupViewItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TypeListAdapter extends GroupListBaseAdapter {
    /**
     * These String fields are initialized with literals, which makes them compile-time constants
     * and lets them serve as case labels when switching on view_type.
     */
    private final String TITLE = "t1";
    private final String L1 = "L1";
    private final String L1RU1B1 = "L1RU1B1";
    private final String L111 = "L111";
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public class ViewHolder {
        public CheckBox cb_choice;
        public ImageView iv_type;
        public ImageView iv_type_video;
        public ImageView iv_upload;
        public ImageView iv_shadow;
        public TextView tv_date;
        public TextView tv_duration;
        public TextView tv_title;
        public TextView tv_size;

        public ViewGroup ll_meta_data;
    }
    private ImageLoader imageloader;
    private Context mContext;

    public TypeListAdapter(Context ct) {
        super();
        mContext = ct;
        imageloader = WelvirixApp.getInstance().getImageLoader();
    }

    int type = -1;
    boolean mViewState = false;
    View mView;
    int[] mLoc = new int[2];

    /**
     * Called once per row with the item and its list position; the indexer and position are
     * accepted but not read here.
     */
    @Override
    public View getItemView(View convertView, ViewGroup parent, final GroupViewItem data,
            FastScrollSectionIndexer mIndexer, int position) {
        ViewHolder holder = null;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        PortalItem item = new PortalItem();
        View v = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so layout parameters declared on the layout's root are
            // dropped and the list supplies its own.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_banner_tm, null);
            holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
            v.setTag(holder);
            convertView = v;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the TITLE view type has a branch; every other view type skips this step with the
        // title untouched.
        switch (data.view_type) {
            case TITLE:
                holder.tv_title.setText("");
                break;
        }

        holder.tv_title.setText("111111111111");
        return convertView;
    }

    private void initFileItemView(ViewHolder viewHolder, final GroupViewItem fileView, int pos, final boolean isShow) {

    }
}
