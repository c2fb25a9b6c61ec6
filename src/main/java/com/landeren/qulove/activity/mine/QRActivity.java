/*
 * Shows the user's name and avatar on the QR page, using the intent extras from the profile
 * screen. A non-empty "path" (a locally picked avatar) wins over "url" and is turned into a
 * loadable URL with CommonUtils.getLocalUrl before Glide loads it.
 */
package com.landeren.qulove.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

/**
 * 二维码页面
 */

public class QRActivity extends BaseActivity implements View.OnClickListener {

    private String avaterUrl;

    private ImageView qr_avatar;
    private TextView user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_layout);
        initView();
    }

    private void initView() {
        tv_title.setText(getString(R.string.qr_code));
        String name = getIntent().getStringExtra("name");
        String filePath = getIntent().getStringExtra("path");
        // When "path" is absent or empty, the remote "url" extra is used as is, and it may be
        // null.
        if(StringUtils.isEmpty(filePath)){
            avaterUrl = getIntent().getStringExtra("url");
        }
        else{
            avaterUrl = CommonUtils.getLocalUrl(this,filePath);
        }
        user_name = getViewById(R.id.user_name);
        user_name.setText(name);
        qr_avatar = getViewById(R.id.qr_avatar);
        GlideUtils.loadHead(mContext,avaterUrl,qr_avatar);
    }

    @Override
    public void onClick(View v) {

    }
}
