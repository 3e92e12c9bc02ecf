/*
 * Builds the emoji keyboard panel: one ViewPager whose pages are 21-emoji slices of five
 * categories laid end to end, a tab per category, a row of page dots and a backspace key that
 * repeats while held. onCreateView runs once from the constructor. It computes the page counts and
 * cumulative page boundaries that onPageSelected later uses to map a page to its category, then
 * fills the pager. Emoji taps go straight to the listener given at construction, while backspace
 * presses go to a listener set afterwards. The static input and backspace helpers apply a chosen
 * emoji or a delete key to an EditText.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.Nature;
import com.rockerhieu.emojicon.emoji.Objects;
import com.rockerhieu.emojicon.emoji.People;
import com.rockerhieu.emojicon.emoji.Places;
import com.rockerhieu.emojicon.emoji.Symbols;

import java.util.ArrayList;

public class EmojiconsBar implements ViewPager.OnPageChangeListener {
    private EmojiconGridBar.OnEmojiconClickedListener mOnEmojiconClickedListener;
    private OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;
    private View mContentView;
    /**
     * -1 means no tab has been selected yet, so the first onPageSelected call takes the full path
     * instead of the early return.
     */
    private int mEmojiTabLastSelectedIndex = -1;
    private View[] mEmojiTabs;

    private Context mContext;
    /**
     * Emojis per grid page; every category is cut into slices of this size, with a shorter final
     * slice for any remainder.
     */
    private final static int PAGE_SIZE = 21;
    /**
     * Number of pages in each category, in tab order.
     */
    private int[] pageLength;
    /**
     * Cumulative page end per category: pagePos[k] is the index just past category k's last page,
     * so category k spans pagePos[k-1] to pagePos[k]-1, and the first spans 0 to pagePos[0]-1.
     */
    private int[] pagePos = new int[5];
    private LinearLayout ll_dots;
    /**
     * Indicators for the current category's pages only; getDots replaces this array whenever the
     * dot row is rebuilt.
     */
    private ImageView[] dots;
    private ImageView dot;

    public EmojiconsBar(Context context, EmojiconGridBar.OnEmojiconClickedListener onEmojiconClickedListener) {
        mContext = context;
        mOnEmojiconClickedListener = onEmojiconClickedListener;
        mContentView = onCreateView(context);
    }

    public View getView() {
        return mContentView;
    }

    public View onCreateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.emojicons, null);
        //for dot view
        ll_dots = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.emojis_pager);

        //每个界面个数
        int[] emojiCounts = {People.DATA.length, Nature.DATA.length, Objects.DATA.length,
                Places.DATA.length, Symbols.DATA.length};
        pageLength = new int[5];
        // Ceiling division: a category of 50 emojis gives 50/21 = 2, plus 1 for the remainder 8,
        // so 3 pages, while an exact multiple such as 42 gives 2.
        for (int category = 0; category < 5; category++) {
            //计算每一页页数
            pageLength[category] = emojiCounts[category] / PAGE_SIZE + (emojiCounts[category] % PAGE_SIZE > 0 ? 1 : 0);
        }
        // Running sum of page counts; with pageLength {3, 2, ...} this yields pagePos {3, 5, ...}.
        for (int category = 0; category < pageLength.length; category++) {
            if (category == 0) {
                pagePos[category] = pageLength[category];
            } else {
                pagePos[category] = pagePos[category - 1] + pageLength[category];
            }
        }

        // Pages are appended category by category in tab order, so pager indices line up with
        // pagePos.
        ArrayList<Emojicon[]> data = new ArrayList<Emojicon[]>();
        //人:从0开始，每一页21个
        for (int page = 0; page < pageLength[0]; page++) {
            // A full slice fits when its end does not pass the array length; otherwise this is the
            // last page and takes only the remainder. For 50 emojis, page 2 starts at 50-8 = 42
            // and holds 8. An exact multiple never reaches the else branch because pageLength adds
            // no extra page. The other categories below repeat this pattern.
            if (page * PAGE_SIZE + PAGE_SIZE <= People.DATA.length) {
                data.add(People.getData(page * PAGE_SIZE, PAGE_SIZE));
            } else {
                data.add(People.getData(People.DATA.length - People.DATA.length % PAGE_SIZE, People.DATA.length % PAGE_SIZE));
            }
        }
        //动物自然:下一页开始，每一页21个
        for (int page = 0; page < pageLength[1]; page++) {
            if (page * PAGE_SIZE + PAGE_SIZE <= Nature.DATA.length) {
                data.add(Nature.getData(page * PAGE_SIZE, PAGE_SIZE));
            } else {
                data.add(Nature.getData(Nature.DATA.length - Nature.DATA.length % PAGE_SIZE, Nature.DATA.length % PAGE_SIZE));
            }
        }
        //物品
        for (int page = 0; page < pageLength[2]; page++) {
            if (page * PAGE_SIZE + PAGE_SIZE <= Objects.DATA.length) {
                data.add(Objects.getData(page * PAGE_SIZE, PAGE_SIZE));
            } else {
                data.add(Objects.getData(Objects.DATA.length - Objects.DATA.length % PAGE_SIZE, Objects.DATA.length % PAGE_SIZE));
            }
        }
        //地点
        for (int page = 0; page < pageLength[3]; page++) {
            if (page * PAGE_SIZE + PAGE_SIZE <= Places.DATA.length) {
                data.add(Places.getData(page * PAGE_SIZE, PAGE_SIZE));
            } else {
                data.add(Places.getData(Places.DATA.length - Places.DATA.length % PAGE_SIZE, Places.DATA.length % PAGE_SIZE));
            }
        }
        //符号
        for (int page = 0; page < pageLength[4]; page++) {
            if (page * PAGE_SIZE + PAGE_SIZE <= Symbols.DATA.length) {
                data.add(Symbols.getData(page * PAGE_SIZE, PAGE_SIZE));
            } else {
                data.add(Symbols.getData(Symbols.DATA.length - Symbols.DATA.length % PAGE_SIZE, Symbols.DATA.length % PAGE_SIZE));
            }
        }
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new EmojisPagerAdapter(data, mOnEmojiconClickedListener));

        mEmojiTabs = new View[5];
        mEmojiTabs[0] = rootView.findViewById(R.id.emojis_tab_0_people);
        mEmojiTabs[1] = rootView.findViewById(R.id.emojis_tab_1_nature);
        mEmojiTabs[2] = rootView.findViewById(R.id.emojis_tab_2_objects);
        mEmojiTabs[3] = rootView.findViewById(R.id.emojis_tab_3_cars);
        mEmojiTabs[4] = rootView.findViewById(R.id.emojis_tab_4_punctuation);
        for (int position = 0; position < mEmojiTabs.length; position++) {
            // each tab jumps to the first page of its category
            final int firstPage = position != 0 ? pagePos[position - 1] : position;
            mEmojiTabs[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(firstPage);
                }
            });
        }

        View backspace = rootView.findViewById(R.id.emojis_backspace);
        // A held backspace fires once on touch, again after 1000 ms, then every 50 ms until
        // release; each firing is forwarded only if a backspace listener has been set.
        backspace.setOnTouchListener(new RepeatListener(1000, 50,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnEmojiconBackspaceClickedListener != null) {
                            mOnEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                        }
                    }
                }));
        // Builds the first category's dots and highlights its tab; mEmojiTabLastSelectedIndex is
        // still -1 here, so the full path runs.
        onPageSelected(0);
        return rootView;
    }

    /**
     * Can be set after construction because the backspace click handler reads the field on every
     * press.
     */
    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        mOnEmojiconBackspaceClickedListener = listener;
    }

    /**
     * Inserts an emoji at the cursor or over the selected text; a null argument makes this do
     * nothing.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means the field has no cursor, so the emoji is appended at
        // the end instead.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            Editable editable = editText.getText();
            // min and max order the bounds because the selection end may come before its start
            // when text is selected backwards; the whole emoji string replaces that range.
            editable.replace(Math.min(start, end), Math.max(start, end),
                    emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    /**
     * Deletes as the soft keyboard's delete key would, by dispatching a synthetic KEYCODE_DEL
     * key-down event; no matching key-up is sent.
     */
    public static void backspace(EditText editText) {
        KeyEvent event = new KeyEvent(
                0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
        );
        editText.dispatchKeyEvent(event);
    }


    public void onPageScrollStateChanged(int page) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Maps a pager page to its category through pagePos, lights the matching dot, then moves the
     * tab highlight to that category.
     */
    public void onPageSelected(int position) {
        // When the incoming value equals the stored tab index, only the dot highlight is refreshed
        // and the tabs are left alone; any exception raised while updating dots is printed and
        // swallowed.
        if (mEmojiTabLastSelectedIndex == position) {
            try {
                for (int i = 0; i < dots.length; i++) {
                    dots[position].setImageResource(R.drawable.black_full);
                    if (i != position) {
                        dots[i].setImageResource(R.drawable.black_null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // First category covers pages 0 to pagePos[0]-1, where the page index is itself the dot
        // index.
        if ((position >= 0 && position <= pagePos[0] - 1)) {
            // Swiping into a category lands on its first or last page, and a tab click lands on
            // the first, so the dot row is rebuilt for this category's page count only at those
            // edges.
            if (position == 0 || (position == pagePos[0] - 1)) {
                //需要重置dots
                getDots(pageLength[0]);
            }
            for (int i = 0; i < pageLength[0]; i++) {
                dots[position].setImageResource(R.drawable.black_full);
                if (i != position) {
                    dots[i].setImageResource(R.drawable.black_null);
                }
            }
            // From here on, position holds the category index, not the page.
            position = 0;
        } else if ((position >= pagePos[0] && position <= pagePos[1] - 1)) {
            // The dot index is the page's offset inside its category; with pagePos {3, 5, ...},
            // page 4 is dot 1 of the second category, and the later branches follow the same
            // pattern.
            int select = position - pagePos[0];
            if (position == pagePos[0] || (position == pagePos[1] - 1)) {
                getDots(pageLength[1]);
            }
            for (int i = 0; i < pageLength[1]; i++) {
                dots[select].setImageResource(R.drawable.black_full);
                if (i != select) {
                    dots[i].setImageResource(R.drawable.black_null);
                }
            }
            position = 1;
        } else if ((position >= pagePos[1] && position <= pagePos[2] - 1)) {
            int select = position - pagePos[1];
            if (position == pagePos[1] || (position == pagePos[2] - 1)) {
                getDots(pageLength[2]);
            }
            for (int i = 0; i < pageLength[2]; i++) {
                dots[select].setImageResource(R.drawable.black_full);
                if (i != select) {
                    dots[i].setImageResource(R.drawable.black_null);
                }
            }
            position = 2;
        } else if ((position >= pagePos[2] && position <= pagePos[3] - 1)) {
            int select = position - pagePos[2];
            if (position == pagePos[2] || (position == pagePos[3] - 1)) {
                getDots(pageLength[3]);
            }
            for (int i = 0; i < pageLength[3]; i++) {
                dots[select].setImageResource(R.drawable.black_full);
                if (i != select) {
                    dots[i].setImageResource(R.drawable.black_null);
                }
            }
            position = 3;
        } else if ((position >= pagePos[3] && position <= pagePos[4] - 1)) {
            int select = position - pagePos[3];
            if (position == pagePos[3] || (position == pagePos[4] - 1)) {
                getDots(pageLength[4]);
            }
            for (int i = 0; i < pageLength[4]; i++) {
                dots[select].setImageResource(R.drawable.black_full);
                if (i != select) {
                    dots[i].setImageResource(R.drawable.black_null);
                }
            }
            position = 4;
        }
        // True only when one of the branches above matched; a page outside every range leaves the
        // tabs untouched.
        if (position == 0 || position == 1 || position == 2 || position == 3
                || position == 4) {
            // Skips clearing on the first call, when no tab has been selected yet.
            if (mEmojiTabLastSelectedIndex >= 0 && mEmojiTabLastSelectedIndex < mEmojiTabs.length) {
                mEmojiTabs[mEmojiTabLastSelectedIndex].setSelected(false);
            }
            mEmojiTabs[position].setSelected(true);
            mEmojiTabLastSelectedIndex = position;
        }

    }

    /**
     * 动态添加dot
     *
     * @param length
     */
    private void getDots(int length) {
        // Old dots are removed first, so the row holds exactly length indicators, all initially
        // unselected.
        ll_dots.removeAllViews();
        dots = new ImageView[length];
        // 循环取得小点图片
        for (int j = 0; j < length; j++) {
            dot = new ImageView(mContext);
            // Sizes are raw pixels: a 20 by 20 dot with 5 px of left padding as spacing.
            dot.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
            dot.setPadding(5, 0, 0, 0);
            dots[j] = dot;
            dots[j].setImageResource(R.drawable.black_null);
            ll_dots.addView(dots[j]);
        }
    }

    /**
     * Creates one EmojiconGridBar page per slice on demand and removes it when the pager drops it.
     */
    private static class EmojisPagerAdapter extends PagerAdapter {

        private ArrayList<Emojicon[]> mData;
        private EmojiconGridBar.OnEmojiconClickedListener mLs;

        public EmojisPagerAdapter(ArrayList<Emojicon[]> data, EmojiconGridBar.OnEmojiconClickedListener ls) {
            mData = data;
            mLs = ls;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Emojicon[] data = mData.get(position);
            EmojiconGridBar view = new EmojiconGridBar(data, mLs);
            View convertView = view.createView(null, container.getContext());
            container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity and destroyItem casts the object back to a View.
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild all pages whenever the adapter reports a data
            // change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    public static interface OnEmojiconBackspaceClickedListener {
        public void onEmojiconBackspaceClicked(View v);
    }

    /**
     * A class, that can be used as a TouchListener on any view (e.g. a Button).
     * It cyclically runs a clickListener, emulating keyboard-like behaviour. First
     * click is fired immediately, next one after the initialInterval, and subsequent
     * ones after the normalInterval.
     */
    public static class RepeatListener implements View.OnTouchListener {
        /**
         * Posts to the looper of the thread that builds this listener, here the thread creating
         * the panel's views.
         */
        private Handler handler = new Handler();

        private int initialInterval;
        private final int normalInterval;
        private final View.OnClickListener clickListener;
        /**
         * The view currently held down, also used as the token on posted callbacks so they can be
         * cancelled together; null when no press is active.
         */
        private View downView;

        private Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                // A callback still queued after release finds no view and stops.
                if (downView == null) {
                    return;
                }
                // Clears any pending repeat for this view first, so a single repeat stays queued.
                handler.removeCallbacksAndMessages(downView);
                // Reschedules itself normalInterval ahead before firing, so the click keeps
                // repeating until it is cancelled.
                handler.postAtTime(this, downView, SystemClock.uptimeMillis() + normalInterval);
                clickListener.onClick(downView);
            }
        };

        /**
         * @param initialInterval The interval after first click event
         * @param normalInterval  The interval after second and subsequent click
         *                        events
         * @param clickListener   The OnClickListener, that will be called
         *                        periodically
         */
        public RepeatListener(int initialInterval, int normalInterval,
                              View.OnClickListener clickListener) {
            if (clickListener == null) {
                throw new IllegalArgumentException("null runnable");
            }
            if (initialInterval < 0 || normalInterval < 0) {
                throw new IllegalArgumentException("negative interval");
            }

            this.initialInterval = initialInterval;
            this.normalInterval = normalInterval;
            this.clickListener = clickListener;
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downView = view;
                    // Cancels a repeat left over from an earlier press, schedules the first repeat
                    // initialInterval ahead and fires one click at once; returning true keeps the
                    // following touch events coming to this listener.
                    handler.removeCallbacks(handlerRunnable);
                    handler.postAtTime(handlerRunnable, downView, SystemClock.uptimeMillis() + initialInterval);
                    clickListener.onClick(view);
                    return true;
                case MotionEvent.ACTION_UP:
                case android.view.MotionEvent.ACTION_CANCEL:
                case android.view.MotionEvent.ACTION_OUTSIDE:
                    // Release, cancel or a touch outside all stop the repeating by removing every
                    // callback posted with this view as token.
                    handler.removeCallbacksAndMessages(downView);
                    downView = null;
                    return true;
            }
            // Other actions, such as moves, are not consumed.
            return false;
        }
    }
}
