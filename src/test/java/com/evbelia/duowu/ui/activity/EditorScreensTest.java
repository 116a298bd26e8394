/*
 * Robolectric checks of four single-field editor screens. Each screen is opened with its current
 * value in the info_name extra, given text through et_remark and confirmed with tv_right. It is
 * then judged by its toast, by whether it finished, and by the result code and extra it returned.
 * Refused input must leave the screen open, and accepted text comes back trimmed.
 */
package com.evbelia.duowu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.group.ChangeGroupNameActivity;
import com.evbelia.duowu.ui.activity.selfinfo.ChangeNameActivity;
import com.evbelia.duowu.ui.activity.selfinfo.ChangeSexActivity;
import com.evbelia.duowu.ui.activity.selfinfo.ChangeYxNumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The small editors of self info and group info, and the static cooperation page. */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {

    private static <T extends Activity> T open(Class<T> cls, Object extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The extra goes in as an int or a String depending on its runtime type; a null extra
        // fails instanceof and goes in as a null String.
        if (extra instanceof Integer) intent.putExtra("info_name", (Integer) extra);
        else intent.putExtra("info_name", (String) extra);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types text into the editor and taps the title's right button. */
    private static void confirm(Activity a, String text) {
        // A null text skips typing and only taps confirm, as the sex editor test needs.
        if (text != null) ((EditText) a.findViewById(R.id.et_remark)).setText(text);
        a.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void nameEditorReturnsTrimmedNameAndRefusesBlank() {
        ChangeNameActivity a = open(ChangeNameActivity.class, "老名字");
        assertEquals("老名字", ((EditText) a.findViewById(R.id.et_remark)).getText().toString());
        // Text made only of spaces counts as blank, so it is refused and the screen stays open.
        confirm(a, "   ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        confirm(a, "  小明 ");
        // The self-info editors return 10001 here, while the group name editor below returns
        // RESULT_OK.
        assertEquals(10001, shadowOf(a).getResultCode());
        assertEquals("小明", shadowOf(a).getResultIntent().getStringExtra("name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void numberEditorNeedsSixCharacters() {
        ChangeYxNumActivity a = open(ChangeYxNumActivity.class, "");
        // Seven characters are typed, but only five remain after trimming, one short of six, so
        // the entry is refused.
        confirm(a, " abc12 ");
        assertEquals("至少六位", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        confirm(a, "abc123");
        assertEquals(10001, shadowOf(a).getResultCode());
        assertEquals("abc123", shadowOf(a).getResultIntent().getStringExtra("yx_no"));
    }

    @Test
    public void sexEditorReturnsTheCheckedButton() {
        ChangeSexActivity a = open(ChangeSexActivity.class, 2);
        // Checking radioButton1 overrides the opening value of 2; a returned sex of 1 shows that
        // the checked button is what gets returned.
        a.findViewById(R.id.radioButton1).performClick();
        confirm(a, null);
        assertEquals(10001, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("sex", 0));
    }

    @Test
    public void groupNameEditorReturnsOkWithName() {
        ChangeGroupNameActivity a = open(ChangeGroupNameActivity.class, null);
        confirm(a, " 周末群 ");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("周末群", shadowOf(a).getResultIntent().getStringExtra("name"));
    }
}
