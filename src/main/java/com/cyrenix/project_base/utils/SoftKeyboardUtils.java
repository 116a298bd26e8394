/*
 * Shows or hides the soft keyboard through the view's InputMethodManager.
 */
package com.cyrenix.project_base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    public static void showKeyboard(View view) {
        // Focus comes first because showSoftInput acts on the focused view.
        view.requestFocus();
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideShowKeyboard(View view) {
        // Only the window token is used, so any attached view of the window can hide the keyboard.
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
