/*
 * Builds a horizontal title bar from the bar_hor_title layout, inserts it into a host view group,
 * and offers setters for its title, left icon, right button, backgrounds and a progress strip.
 * attachTitleBar must run first, because it inflates the layout, caches every child view in fields
 * and wires the click listeners; any other method called earlier meets null fields. Taps on the
 * left icon, the title text or the right area go through onTitleClick to the TitleFunctionRunner
 * with a TITLE_* code. Taps on the two option tabs go through onClickOptionTitle, which keeps one
 * tab selected and reports 0 or 1 to the OptionTitleFunctionRunner. The title text and the tab
 * pair share the centre: setOptionTitle shows the tabs, and the setTitle overloads hide them.
 */
package com.welvirix.bar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class TitleBarHor {

	/**
	 * Codes passed to TitleFunctionRunner.clickFunc to tell which area was tapped.
	 */
	public final static int TITLE_LEFT = 0;
	public final static int TITLE_TEXT = 1;
	public final static int TITLE_RIGHT = 2;

	public interface TitleFunctionRunner {
		void clickFunc(View v, int type);
	}

	public interface OptionTitleFunctionRunner {
		void clickOption(View v, int type);
	}

	private ViewGroup contentView;
	private ViewGroup rl_background;
	private ViewGroup rl_mainbackground;
	private ViewGroup rl_option_title_bg;
	private ViewGroup rl_pretty_videos_hor;

	private ImageView iv_title_left;
	private TextView tv_title_text;
	private RelativeLayout rl_title_right;
	private TextView tv_title_right;

	private SmoothProgressBar spb_gradient;

	/**
	 * Both runners may stay null; every click handler checks first, so taps then only change
	 * selection state.
	 */
	TitleFunctionRunner mTitleFunctionRunner = null;
	OptionTitleFunctionRunner mOptionTitleFunctionRunner = null;

	private TextView tv_option_title_1;
	private TextView tv_option_title_2;

	/**
	 * Updates both tabs' selection before notifying, so getCurOption already returns the new
	 * choice inside clickOption; the index sent, 0 or 1, matches getCurOption.
	 */
	private View.OnClickListener onClickOptionTitle = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_option_title_2) {
				tv_option_title_1.setSelected(false);
				tv_option_title_2.setSelected(true);
				if (mOptionTitleFunctionRunner != null) {
					mOptionTitleFunctionRunner.clickOption(v, 1);
				}
			} else if (id == R.id.tv_option_title_1) {
				tv_option_title_1.setSelected(true);
				tv_option_title_2.setSelected(false);
				if (mOptionTitleFunctionRunner != null) {
					mOptionTitleFunctionRunner.clickOption(v, 0);
				}
			}
		}
	};

	private View.OnClickListener onTitleClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_title_left_hor) {
				if (mTitleFunctionRunner != null) {
					mTitleFunctionRunner.clickFunc(v, TITLE_LEFT);
				}
			} else if (id == R.id.tv_title_text) {
				if (mTitleFunctionRunner != null) {
					mTitleFunctionRunner.clickFunc(v, TITLE_TEXT);
				}
			} else if (id == R.id.rl_title_right) {
				if (mTitleFunctionRunner != null) {
					mTitleFunctionRunner.clickFunc(v, TITLE_RIGHT);
				}
			}
		}
	};

	/**
	 * Any value other than 0 selects the second tab, e.g. 1, 2 and -1 all do.
	 */
	public void setCurOption(int curOption){
		if(curOption==0){
			tv_option_title_1.setSelected(true);
			tv_option_title_2.setSelected(false);
		}else{
			tv_option_title_1.setSelected(false);
			tv_option_title_2.setSelected(true);
		}
	}

	/**
	 * 返回值 0表示第一个选项，返回值 1表示第二个选项
	 */
	public int getCurOption(){
		// Only the first tab is checked, so a state with neither tab selected also reports 1.
		return tv_option_title_1.isSelected()?0:1;
	}

	public void setOptionTitleFunctionRunner(OptionTitleFunctionRunner optionTitleFunctionRunner) {
		this.mOptionTitleFunctionRunner = optionTitleFunctionRunner;
	}


	public void setTitleBarRunner(TitleFunctionRunner titleFunctionRunner) {
		this.mTitleFunctionRunner = titleFunctionRunner;
	}

	public void showProgressBar() {
		spb_gradient.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		spb_gradient.setVisibility(View.GONE);
	}

	public void attachTitleBar(ViewGroup attach_view) {
		// Inflated with a null root, so the layout root's own layout_* attributes are not applied;
		// addView below gives it default params.
		contentView = (ViewGroup) LayoutInflater.from(attach_view.getContext()).inflate(R.layout.bar_hor_title, null);

		rl_mainbackground = (ViewGroup) contentView.findViewById(R.id.rl_mainbackground);
		rl_background = (ViewGroup) contentView.findViewById(R.id.rl_background);
		tv_title_text = (TextView) contentView.findViewById(R.id.tv_title_text);
		iv_title_left = (ImageView) contentView.findViewById(R.id.iv_title_left_hor);

		rl_title_right = (RelativeLayout) contentView.findViewById(R.id.rl_title_right);
		tv_title_right = (TextView) contentView.findViewById(R.id.tv_title_right);
		spb_gradient = (SmoothProgressBar) contentView.findViewById(R.id.spb_gradient);
		rl_pretty_videos_hor = (ViewGroup) contentView.findViewById(R.id.rl_pretty_videos_hor);

		rl_option_title_bg = (ViewGroup)contentView.findViewById(R.id.rl_option_title_bg);
		tv_option_title_1 = (TextView)contentView.findViewById(R.id.tv_option_title_1);
		tv_option_title_2 = (TextView)contentView.findViewById(R.id.tv_option_title_2);
		tv_option_title_2.setOnClickListener(onClickOptionTitle);
		tv_option_title_1.setOnClickListener(onClickOptionTitle);
		// The first tab starts selected, so getCurOption returns 0 before any tap.
		tv_option_title_1.setSelected(true);


		spb_gradient.setVisibility(View.GONE);

		tv_title_text.setOnClickListener(onTitleClick);
		rl_title_right.setOnClickListener(onTitleClick);
		iv_title_left.setOnClickListener(onTitleClick);
		FontManager.changeFonts(contentView);
		// Index 0 puts the bar before any children the host already has.
		attach_view.addView(contentView, 0);
	}

	public void setBackgroundColor(int color) {
		contentView.setBackgroundColor(color);
	}

	public void setRLBackgroundAlpha(float alpha) {
		rl_background.setAlpha(alpha);
	}

	public void setRLBackgroundRes(int res_id) {
		rl_background.setBackgroundResource(res_id);
	}

	public void setRLBackgroundColor(int color) {
		rl_background.setBackgroundColor(color);
	}


	public void setMainBackgroundHeight(int height) {
		// Replaces the whole params with a LinearLayout type, so the parent is expected to be a
		// LinearLayout, and margins or weight from the layout are dropped.
		rl_mainbackground.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void setRLBackgroundHeight(int height) {
		// Replacing the params drops any RelativeLayout alignment rules the layout gave this view.
		rl_background.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void setRLVisibility(int visibility) {
		rl_background.setVisibility(visibility);
	}

	public void setLeftIconRes(int res_id) {
		iv_title_left.setImageResource(res_id);
	}

	public void setPrettyVideosHor(TextView textView) {
		rl_pretty_videos_hor.removeAllViews();
	}

	public void setRightIconRes(int backgroundId) {
		// Text is cleared so only the background drawable shows, as an icon.
		tv_title_right.setText("");
		tv_title_right.setBackgroundResource(backgroundId);
	}

	public void setRightEnable(boolean enable) {
		tv_title_right.setEnabled(enable);
	}

	public void setRightText(int textId) {
		tv_title_right.setText(textId);
		tv_title_right.setBackgroundResource(R.color.trans0);
	}

	public void setRightText(int textId, int backgroundId) {
		tv_title_right.setText(textId);
		tv_title_right.setBackgroundResource(backgroundId);
	}

	/**
	 * Changes only the inner text view; rl_title_right, which holds the click listener, keeps its
	 * own visibility.
	 */
	public void setRightIconVisibility(int visibility) {
		tv_title_right.setVisibility(visibility);
	}

	public void setOptionTitle(int opt1ResId,int opt2ResId){
		this.tv_option_title_1.setText(opt1ResId);
		this.tv_option_title_2.setText(opt2ResId);
		// INVISIBLE keeps the title's space in the layout while the tabs are shown.
		tv_title_text.setVisibility(View.INVISIBLE);
		rl_option_title_bg.setVisibility(View.VISIBLE);
	}

	public void setTitle(int res_id) {
		tv_title_text.setText(res_id);
		// Hides the tabs but does not make tv_title_text visible again, so after setOptionTitle
		// the text stays invisible.
		rl_option_title_bg.setVisibility(View.INVISIBLE);
	}

	public void setTitle(String title) {
		tv_title_text.setText(title);
		rl_option_title_bg.setVisibility(View.INVISIBLE);
	}

	public void setTitleColor(int color) {
		tv_title_text.setTextColor(color);
	}

	public void setTitle(int res_id, boolean pulldownmenu) {
		setTitle(WelvirixApp.getInstance().getString(res_id), pulldownmenu);
		rl_option_title_bg.setVisibility(View.INVISIBLE);
	}

	public void setTitle(String title, boolean pulldownmenu) {
		setTitle(title);
		// With false all compound drawables are removed; with true the current ones are left as
		// they are.
		if (!pulldownmenu) {
			tv_title_text.setCompoundDrawables(null, null, null, null);
		}
	}
}
