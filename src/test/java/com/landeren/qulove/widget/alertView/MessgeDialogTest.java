/*
 * Drives MessgeDialog inside a Robolectric activity and runs one pass per button label. Each pass
 * shows a new dialog, finds the button by its text in the window's decor view and clicks it. It
 * then lets the main looper run for 300 ms and checks that the dialog has closed. The shared heard
 * list records every callback, so the final assertion also checks their order.
 */
package com.landeren.qulove.widget.alertView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessgeDialogTest {

    /** Confirm is choice 0, cancel is -1; either closes the dialog and then the dismiss listener hears it. */
    @Test
    public void choicesReportTheirPositionAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // Confirm comes first, so the expected list reads click 0 before click -1; reordering this
        // array would need the expected string reordered too.
        for (String label : new String[]{"确定", "取消"}) {
            MessgeDialog dialog = new MessgeDialog(activity, "删除吗?", new OnAlertItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    heard.add("click " + position);
                }
            });
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    heard.add("dismiss");
                }
            });
            dialog.show();
            // The search and the isShowing check need the Android Dialog that show created.
            Dialog shown = ShadowDialog.getLatestDialog();
            find((ViewGroup) shown.getWindow().getDecorView(), label).performClick();
            // This idle lets any work the click posted or delayed on the paused main looper run
            // before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(shown.isShowing());
        }
        assertEquals("[click 0, dismiss, click -1, dismiss]", heard.toString());
    }

    /**
     * Searches depth first for the first TextView, Button included as its subclass, whose text
     * equals the label. Returns null when nothing matches, and then performClick above throws
     * NullPointerException.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
