/*
 * Walks a logged-in user's service list through add, edit and delete, checking both the screens
 * and the records the server returns through QuLoveAction. The config rows are loaded first
 * because the type dialog offers the service types stored there. Robolectric does not hand an
 * activity result back by itself. After each form finishes, the test passes the form's result
 * intent to the list with receiveResult, and that makes the list reload. A second login as a
 * seeded teacher checks that a record this test did not create opens in the editor in the same
 * units.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.ServiceModel;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemActivityTest {

    /**
     * Reads a TextView's text as a String; EditText is a TextView, so form fields are read the
     * same way.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void fill(Activity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /** Adds a service (type from config 21, price in yuan sent as coins, minutes sent as ms), edits it, deletes it. */
    @Test
    public void addsEditsAndDeletesAServiceItem() throws Exception {
        TestApp.server();
        User user = TestApp.login("13913000005");
        WalletTestSupport.loadConfig();
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        ServiceItemActivity items = Robolectric.buildActivity(ServiceItemActivity.class).setup().get();
        final ListView list = (ListView) items.findViewById(R.id.noscroll_listview);

        items.findViewById(R.id.btn_right).performClick();
        Intent add = shadowOf(items).getNextStartedActivity();
        final AddServiceActivity form = Robolectric.buildActivity(AddServiceActivity.class, add).setup().get();
        // Saving the empty form stops at the type check, shown by its toast.
        form.findViewById(R.id.save_txt).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.type_layout).performClick();
        // The type dialog is posted to the main looper, and idling it makes that dialog the latest
        // one before tap searches it.
        shadowOf(Looper.getMainLooper()).idle();
        WalletTestSupport.tap("恋爱指导");
        assertEquals("恋爱指导", text(form, R.id.type_txt));
        fill(form, R.id.service_project_edt, "情感咨询");
        fill(form, R.id.service_timing_edt, "30");
        fill(form, R.id.service_price_edt, "25");
        form.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(form::isFinishing);
        shadowOf(items).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // With one service saved the adapter counts 2 and the service sits at position 1, so the
        // list holds one row beyond the services; after the delete it counts 1.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        ServiceModel saved = action.getUserServiceList(user.getId()).getData().get(0);
        // The 25 yuan typed is stored as a price of 2500 (25 × 100) while lovebi keeps "25", and
        // 30 minutes become 30 × 60 × 1000 = 1800000 ms.
        assertEquals(2500, saved.getPrice());
        assertEquals("25", saved.getLovebi());
        assertEquals(1800000, saved.getTime());
        assertEquals(3, saved.getType());

        list.performItemClick(null, 1, 0);
        Intent edit = shadowOf(items).getNextStartedActivity();
        final ServiceEditActivity editor = Robolectric.buildActivity(ServiceEditActivity.class, edit).setup().get();
        assertEquals("恋爱指导", text(editor, R.id.type_txt));
        // The editor converts back: 1800000 ms shows as "30" minutes and 2500 as "25".
        assertEquals("30", text(editor, R.id.service_timing_edt));
        assertEquals("25", text(editor, R.id.service_price_edt));
        fill(editor, R.id.service_timing_edt, "45");
        editor.findViewById(R.id.save_txt).performClick();
        TestApp.waitFor(editor::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        shadowOf(items).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The description is rebuilt from the edited record, so it shows 45 minutes with the price
        // unchanged.
        TestApp.waitFor(() -> "情感咨询45分钟（￥25元 )".equals(((ServiceModel) list.getAdapter().getItem(1)).getDescription()));

        // Delete sits on long click and asks for confirmation, answered here by tapping the
        // confirm button in the latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        WalletTestSupport.tap(items.getString(R.string.common_confirm));
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, action.getUserServiceList(user.getId()).getData().size());

        // The seeded teacher's service opens in the editor in the same units.
        TestApp.login("13800000002");
        items = Robolectric.buildActivity(ServiceItemActivity.class).setup().get();
        final ListView seeded = (ListView) items.findViewById(R.id.noscroll_listview);
        TestApp.waitFor(() -> seeded.getAdapter().getCount() == 2);
        seeded.performItemClick(null, 1, 0);
        Activity seededEditor = Robolectric.buildActivity(ServiceEditActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        assertEquals("语音聊天", text(seededEditor, R.id.type_txt));
        assertEquals("20", text(seededEditor, R.id.service_timing_edt));
        assertEquals("30", text(seededEditor, R.id.service_price_edt));
    }
}
