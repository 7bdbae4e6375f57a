/*
 * Shows DialogUtils' two-button dialog and checks that the texts land in the util layout's views,
 * the centre button is hidden, and the two buttons act differently.
 */
package com.privevia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privevia.util.R;
import com.privevia.yunnan.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The util layout and its pinned ids meet the code that looks them up. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest extends Harness {

    @Test
    public void twoButtonDialogShowsItsTextsAndCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> clicked = new ArrayList<>();
        // The left button gets no listener and the right one records each click in the list.
        Dialog dialog = DialogUtils.showTwoButtonDialog(activity, "提示", "是否继续?", "否", "是", null, clicked::add);
        dialog.show();
        ShadowLooper.idleMainLooper();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("是否继续?", ((TextView) dialog.findViewById(R.id.tv_note)).getText().toString());
        Button left = (Button) dialog.findViewById(R.id.btn_cancle);
        Button right = (Button) dialog.findViewById(R.id.btn_ok);
        assertEquals("否", left.getText().toString());
        assertEquals("是", right.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_center).getVisibility());

        right.performClick();
        assertEquals(1, clicked.size());
        // The right button's listener ran but the dialog stays open, so closing it is left to that
        // listener.
        assertTrue(dialog.isShowing());
        left.performClick();
        // The left button, having no listener, dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }
}
