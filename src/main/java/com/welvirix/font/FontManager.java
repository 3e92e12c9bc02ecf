/*
 * Lazily loads two custom typefaces from font files kept in the app's cache directory and applies
 * one of them to a view hierarchy. Each public changeFonts overload funnels into changeFonts(View,
 * int). That method loads the fonts on first use, picks the small or large typeface, and walks the
 * tree recursively through changeChildrenFonts. The two typefaces are static and shared by every
 * caller, so after a successful load later calls reuse them without touching the files.
 */
package com.welvirix.font;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.midenor.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FontManager {

    public static int TYPE_SMALL = 1;
    public static int TYPE_LARGE = 2;

    /**
     * Both typefaces are set together and cleared together, and getWelvirixFont only runs its
     * loading block while tf_small is null.
     */
    private static Typeface tf_small = null;
    private static Typeface tf_large = null;
    /**
     * When false, changeFonts returns before loading any font or changing any view.
     */
    private static boolean USING_CUSTOM_FONT = true;

    /**
     * Copies each font from raw resources into the cache directory if it is missing, then creates
     * both typefaces from those files. Every failure, including the rethrown RuntimeException, is
     * caught and printed here. The final null check then reports the failure to the caller as a
     * NullPointerException.
     */
    private static void getWelvirixFont() {
        if(tf_small == null){
            Context context = WelvirixApp.getInstance();
            try {
                String smallFontDirectory = FileUtil.getCacheDir(context) + "/museosans.otf";
                String largeFontDirectory = FileUtil.getCacheDir(context) + "/hagincapsmedium.otf";
                File smallFontFile = new File(smallFontDirectory);
                File largeFontFile = new File(largeFontDirectory);
                InputStream is;
                // Existing copies are reused; a copy that cannot be loaded is deleted below so the
                // next call writes it again.
                if (!smallFontFile.exists()) {
                    is = context.getResources().openRawResource(R.raw.museosans);
                    FileUtil.copyFile(smallFontFile.getPath(), is);
                }
                if (!largeFontFile.exists()) {
                    is = context.getResources().openRawResource(R.raw.hagincapsmedium);
                    FileUtil.copyFile(largeFontFile.getPath(), is);
                }
                // If either typeface cannot be created, both fields are reset and both files
                // deleted, so a possibly bad copy is not reused on the next attempt.
                try {
                    tf_small = Typeface.createFromFile(smallFontDirectory);
                    tf_large = Typeface.createFromFile(largeFontDirectory);
                } catch (RuntimeException e) {
                    tf_small = null;
                    tf_large = null;
                    smallFontFile.delete();
                    largeFontFile.delete();
                    throw e;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a swallowed exception; throwing here stops changeFonts from applying a
            // null typeface.
            if(tf_large ==null || tf_small ==null){
                throw new NullPointerException("Load customer font fail!");
            }
        }
    }

    public static void changeFonts(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        View v = activity.getWindow().getDecorView();
        changeFonts(v, type);
    }

    public static void changeFonts(Activity activity) {
        if (activity == null) {
            return;
        }
        View v = activity.getWindow().getDecorView();
        changeFonts(v, TYPE_SMALL);
    }

    public static void changeFonts(View v) {
        changeFonts(v, TYPE_SMALL);
    }

    /**
     * Any type other than TYPE_SMALL selects the large font, so a type of 2 or 0 both give
     * tf_large.
     */
    public static void changeFonts(View v, int type) {
        if (v == null) {
            return;
        }
        if (!USING_CUSTOM_FONT) {
            return;
        }
        // Loading may throw NullPointerException, which propagates out of every changeFonts
        // overload.
        if (tf_small == null || tf_large == null) {
            getWelvirixFont();
        }
        Typeface mFont;
        if (type == TYPE_SMALL) {
            mFont = tf_small;
        } else {
            mFont = tf_large;
        }

        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // setTypeface below replaces the bold typeface with the custom one, so fake bold on
            // the paint keeps the text looking bold.
            if (tv.getTypeface() != null && tv.getTypeface().isBold()) {
                tv.getPaint().setFakeBoldText(true);
            }
            tv.setTypeface(mFont);
        } else if (v instanceof Button) {
            Button btn = (Button) v;
            if (btn.getTypeface() != null && btn.getTypeface().isBold()) {
                btn.getPaint().setFakeBoldText(true);
            }
            btn.setTypeface(mFont);
        } else if (v instanceof EditText) {
            EditText et = (EditText) v;
            if (et.getTypeface() != null && et.getTypeface().isBold()) {
                et.getPaint().setFakeBoldText(true);
            }
            et.setTypeface(mFont);
        } else if (v instanceof ViewGroup) {
            changeChildrenFonts((ViewGroup) v, type);
        }
    }

    /**
     * Calls changeFonts on each child in index order, so nested groups are handled depth-first.
     */
    private static void changeChildrenFonts(ViewGroup vp, int type) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            View v = vp.getChildAt(i);
            changeFonts(v, type);
        }
    }
}
