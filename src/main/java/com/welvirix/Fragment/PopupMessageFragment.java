/*
 * Inflates a popup view with back and continue buttons and forwards each press to the host
 * activity. The activity receives the presses only if it implements PopUpMessageBtnClickListener.
 */
package com.welvirix.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drift.lib.R;

/**
 * a popup message fragment with back and continue buttons
 */
public class PopupMessageFragment extends Fragment
{
    String TAG="PopupMessageFragment";

    /**
     * Host activities implement this to react to the two buttons. The fragment looks the host up
     * through getActivity() on each click instead of keeping a reference.
     */
    public interface PopUpMessageBtnClickListener {
        void onBackBtnClick();
        void onContinueBtnClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View curView = null;
        // attachToRoot is false, so the container only supplies layout params and the framework
        // adds the returned view itself.
        curView = inflater.inflate(R.layout.fragment_facebook_popup, container, false);
        TextView back_btn = (TextView) curView.findViewById(R.id.btn_back);
        TextView continue_btn = (TextView) curView.findViewById(R.id.btn_continue);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "xy test: back button is clicked.");
                // If the host does not implement the interface, the press is only logged. The
                // continue button uses the same check.
                if(getActivity() instanceof PopUpMessageBtnClickListener) {
                    PopUpMessageBtnClickListener activity = (PopUpMessageBtnClickListener) getActivity();
                    activity.onBackBtnClick();
                }
            }
        });
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "xy test: continue button is clicked.");
                if(getActivity() instanceof PopUpMessageBtnClickListener) {
                    PopUpMessageBtnClickListener activity = (PopUpMessageBtnClickListener) getActivity();
                    activity.onContinueBtnClick();
                }
            }
        });
        return curView;
    }
}
