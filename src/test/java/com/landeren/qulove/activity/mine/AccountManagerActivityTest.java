/*
 * Walks the account management flow against the test server: the empty list, the add form's
 * validation messages in order, the bank picker, and two saves. After each save, the form's result
 * is handed back to the list screen so it reloads. Each screen a click would start is built by
 * hand from the started intent, and results return through receiveResult. The order of build,
 * click and result calls therefore follows the real screens. The saved accounts are then read back
 * through the service to check their numbers and types.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.AccountModel;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and clicks save, then returns the newest toast, which is the validation
     * message when the form refuses to save.
     */
    private static String save(AddAccountActivity form, String name, String number) {
        ((EditText) form.findViewById(R.id.account_name_txt)).setText(name);
        ((EditText) form.findViewById(R.id.account_no_txt)).setText(number);
        form.findViewById(R.id.save_txt).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds a bank card (bank from config 20) and a WeChat account; the list reloads after each. */
    @Test
    public void addsABankCardAndAWeChatAccount() throws Exception {
        TestApp.server();
        TestApp.login("13913000004");
        WalletTestSupport.loadConfig();
        AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) accounts.findViewById(R.id.refreshlistview)).getRefreshableView();
        // The empty view's presence is used as the sign that the first, empty load has come back.
        TestApp.waitFor(() -> list.getEmptyView() != null);
        assertEquals("还没有添加账户", ((TextView) list.getEmptyView()).getText().toString());

        accounts.findViewById(R.id.btn_right).performClick();
        Intent add = shadowOf(accounts).getNextStartedActivity();
        final AddAccountActivity form = Robolectric.buildActivity(AddAccountActivity.class, add).setup().get();
        // Messages come in a fixed order: type, then bank, then card number. Each check below sets
        // one more field and expects the next message.
        assertEquals("请选择类型", save(form, "张三", "6222020200112233"));
        form.findViewById(R.id.type_layout).performClick();
        WalletTestSupport.tap("银行卡");
        assertEquals(View.VISIBLE, form.findViewById(R.id.bank_name_layout).getVisibility());
        assertEquals("请选择开户银行", save(form, "张三", "6222020200112233"));

        form.findViewById(R.id.bank_name_layout).performClick();
        Intent bank = shadowOf(form).getNextStartedActivity();
        RadioSelectActivity picker = Robolectric.buildActivity(RadioSelectActivity.class, bank).setup().get();
        assertEquals("选择银行", text(picker, R.id.tv_title));
        ListView banks = ((PullToRefreshListView) picker.findViewById(R.id.refreshlistview)).getRefreshableView();
        // The four rows come from the config loaded above.
        assertEquals(4, banks.getAdapter().getCount());
        banks.performItemClick(null, 2, 0);
        // Advancing the looper 300 ms lets delayed work from the pick run before the picker's
        // result intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The form started the picker with the bank intent, so the picker's result is delivered
        // against that same intent.
        shadowOf(form).receiveResult(bank, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("中国工商银行", text(form, R.id.bank_name_txt));
        // An 8-digit number is refused as a card number; the number accepted below has 16 digits.
        assertEquals("请输入正确的银行卡号", save(form, "张三", "62220202"));
        save(form, "张三", "6222020200112233");
        TestApp.waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        shadowOf(accounts).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Counts run one above the number of accounts: 2 after the first save, 3 after the second.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);

        // A second form is built from the same add intent, as a fresh start from the list.
        final AddAccountActivity wechat = Robolectric.buildActivity(AddAccountActivity.class, add).setup().get();
        wechat.findViewById(R.id.type_layout).performClick();
        WalletTestSupport.tap("微信");
        assertEquals(View.GONE, wechat.findViewById(R.id.bank_name_layout).getVisibility());
        assertEquals("请输入微信账号", save(wechat, "张三", ""));
        save(wechat, "张三", "zhangsan_wx");
        TestApp.waitFor(wechat::isFinishing);
        shadowOf(accounts).receiveResult(add, Activity.RESULT_OK, shadowOf(wechat).getResultIntent());
        TestApp.waitFor(() -> list.getAdapter().getCount() == 3);

        // Read back in order, the bank card comes first with type 3 and the WeChat account second
        // with type 2.
        List<AccountModel> saved = new QuLoveAction(RuntimeEnvironment.getApplication()).getAccountList(null).getData();
        assertEquals("6222020200112233", saved.get(0).getCardno());
        assertEquals(3, saved.get(0).getType());
        assertEquals(2, saved.get(1).getType());

        // A failed pull-down refresh stops the spinner.
        final PullToRefreshListView pull = accounts.findViewById(R.id.refreshlistview);
        MineTestSupport.offline(1, pull::setRefreshing);
        assertFalse(pull.isRefreshing());
    }
}
