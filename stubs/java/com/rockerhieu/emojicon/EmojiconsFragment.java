/*
 * Stand-in for com.rockerhieu.emojicon.EmojiconsFragment of the rockerhieu emojicon library, which
 * is built on the old Android support library and not in the build (see README, "Stand-ins"). The
 * code calls only its editing helpers, which the project's own EmojiconsBar has too: they are
 * handed on to it.
 */
package com.rockerhieu.emojicon;

import android.widget.EditText;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment {

    public static void input(EditText editText, Emojicon emojicon) {
        EmojiconsBar.input(editText, emojicon);
    }

    public static void backspace(EditText editText) {
        EmojiconsBar.backspace(editText);
    }
}
