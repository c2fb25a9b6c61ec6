/*
 * Shows the invite-code layout with its title set; no input handling or requests run here.
 */
package com.landeren.qulove.activity.mine;

import android.os.Bundle;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;

public class UseInviteCodeActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_use_invitecode_layout);
        initView();
    }

    private void initView() {

        tv_title.setText(getString(R.string.use_invite_code));
    }
}
