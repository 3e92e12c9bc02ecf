/*
 * Builds a fragment that displays one string passed at creation. newInstance stores the string in
 * the argument bundle, and onCreateView reads it back into a large, centered TextView on a light
 * grey background, shown after a "Test" heading.
 */
package com.welvirix.Fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class AFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreateView for the displayed text.
     */
    private static final String ARG_C = "content";
    public static AFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_C,content);
        AFragment frgment =  new AFragment();
        frgment.setArguments(bundle);
        return frgment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments() is null unless the fragment was built through newInstance, so the bundle
        // call below needs that path.
        Bundle bundle = getArguments();
        String  content = bundle.getString(ARG_C);
        TextView textView = new TextView(getContext());
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        textView.setText(String.format("Test\n\n%s", content));
        textView.setBackgroundColor(0xFFECECEC);
        return textView;
    }
}
