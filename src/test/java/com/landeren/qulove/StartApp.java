package com.landeren.qulove;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landeren.qulove.activity.GuideActivity;
import com.landeren.qulove.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way a user does and prints what the main screen shows: the backend stand-in on
 * loopback, the manifest's launcher activity under Robolectric, its splash (and on a first start the
 * guide, tapped once) through to the main screen. Also checks that the main screen
 * comes up. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("[start] server " + TestApp.server());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (!(screen instanceof MainActivity)) {
            System.out.println("[start] " + intent.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            if (screen instanceof GuideActivity) {
                ((ViewGroup) screen.findViewById(R.id.layout_content)).getChildAt(0).performClick();
            }
            intent = screen instanceof MainActivity ? null : next(screen);
        }
        MainActivity main = (MainActivity) screen;
        String shown = settle(main);
        System.out.println("[start] main screen:\n" + shown);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_home)).isChecked());
        assertTrue(main.getCurrentActivity() != null && main.getCurrentActivity().getParent() == main);
    }

    /** Lets the screen's clock run (the splash's fade) until it starts the next screen. */
    private static Intent next(final Activity screen) throws Exception {
        final Intent[] next = new Intent[1];
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(screen).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** What the main screen shows once its page stops changing (its requests answered), 10 s at most. */
    private static String settle(MainActivity main) throws Exception {
        String last = "";
        int same = 0;
        for (long end = System.currentTimeMillis() + 10000; same < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            String now = describe(main);
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
        return last;
    }

    private static String describe(MainActivity main) {
        StringBuilder out = new StringBuilder("tabs:");
        RadioGroup tabs = main.findViewById(R.id.radio_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            out.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        out.append("\npage ").append(main.getCurrentActivity().getClass().getSimpleName()).append(":\n");
        walk(main.getCurrentActivity().getWindow().getDecorView(), "  ", out);
        return out.toString();
    }

    /** Visible texts in tree order; each row of a list on one line. */
    private static void walk(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            out.append(indent).append("list (").append(list.getCount()).append(" rows):\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                walk(list.getChildAt(i), "", row);
                out.append(indent).append("- ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append(indent).append(text.toString().replace("\n", " ")).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), indent, out);
            }
        }
    }
}
