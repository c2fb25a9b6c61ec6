/*
 * Lets the signed-in user report an item by picking a preset reason from a string-array resource
 * or by typing one. The target id and report type come from the resid and type extras. The chosen
 * text is kept in content until the save button sends it through request(REQ_SUPERVISE). A
 * successful or rejected result then only produces a toast.
 */
package com.landeren.qulove.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.ComplaindAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.sd.core.utils.NToast;

import java.util.Arrays;

/**
 *      举报
 */
public class ComplaindActivity extends BaseActivity {

    private NoScrollerListView listview;
    private ComplaindAdapter adapter;
    /**
     * Holds the reason to send. A list tap sets it, and at save time it falls back to the text box
     * if it is still empty.
     */
    private String content;
    private String resid, type;  // 举报对象id 与 举报类型
    private EditText edit_other;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_complaind_layout);
        setTitle("举报");
        resid = getIntent().getStringExtra("resid");
        type = getIntent().getStringExtra("type");
        initView();
    }


    private void initView() {
        String[] superviseList = getResources().getStringArray(R.array.complaint_state_list);
        adapter = new ComplaindAdapter(mContext);
        // Arrays.asList gives a fixed-size view of the resource array, so the rows appear in
        // resource order.
        adapter.setDataSet(Arrays.asList(superviseList));
        listview = getViewById(R.id.listview);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                content = adapter.getItem(position);
                // setCurPosition records the tapped row, so the redraw reflects the selection;
                // only the last tap counts.
                adapter.setCurPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        edit_other = getViewById(R.id.edit_other);
        tv_save = getViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(content)) // 未选择列表项时，使用输入的内容
                    content = edit_other.getText().toString();

                // With no preset chosen and an empty text box, nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    NToast.shortToast(mContext, "举报内容不能为空哦！");
                    return ;
                }

                // The login check comes after validation, so a signed-out user with an empty
                // reason sees the toast rather than the login screen.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    LoadDialog.show(mContext);
                    request(REQ_SUPERVISE);
                }
            }
        });

    }



    private final int REQ_SUPERVISE = 9012;

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_SUPERVISE:
                // The reporter id comes from the stored user, which is available because the save
                // button checks login first.
                String uid = CommonUtils.getUserInfo().getId();
                return action.supervise(uid, resid, content, type);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode){
            case REQ_SUPERVISE:
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    // Success and server errors both end in a toast only, and the screen stays
                    // open.
                    if (res.isSuccess()) {
                        NToast.shortToast(mContext, "举报成功！感谢你的支持，我们收到反馈后会及时处理！");
                    } else {
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                }
                LoadDialog.dismiss(mContext);
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode){
            case REQ_SUPERVISE:
                // A failed request only closes the dialog, so the user can press save again.
                LoadDialog.dismiss(mContext);
                break;
        }
    }
}
