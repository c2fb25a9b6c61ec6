/*
 * Shows the logged-in user's profile (avatar, nickname, gender, birthday, constellation, phone)
 * and sends edits to the server. Current values live in the m-prefixed fields, and every edit ends
 * in request(UPDATE_USER_INFO), which doInBackground turns into one updateUserInfo call carrying
 * all of those fields together. A newly picked avatar is sent only by the save button: that first
 * fetches an upload token (GET_QINIU_TOKEN), uploads the file, stores the returned URL and then
 * runs the same update. After a successful update, REQ_GETUSERINFO reloads the user, stores it
 * through CommonUtils and broadcasts "refresh.mine.action". LoadDialog is shown before each chain
 * and dismissed when it ends or fails.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.QinNiuTokenResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.UserDetailResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.DateUtils;
import com.landeren.qulove.utils.PhotoUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.utils.UploadEngine;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.alertView.ActionSheet;
import com.landeren.qulove.widget.alertView.ActionSheetDialog;
import com.landeren.qulove.widget.dialog.GridDialog;
import com.landeren.qulove.widget.dialog.TimeDialog;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.sd.core.utils.NToast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 个人信息界面
 *
 */

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * UPDATE_NICK_NAME and UPDATE_PHONE serve as startActivityForResult codes for the editor
     * screens, while UPDATE_USER_INFO, GET_QINIU_TOKEN and REQ_GETUSERINFO are background request
     * codes; the values must stay distinct so the switches in onActivityResult, doInBackground and
     * onSuccess can tell them apart.
     */
    private final int UPDATE_NICK_NAME = 4150;
    private final int UPDATE_USER_INFO =  4151;

    private final int GET_QINIU_TOKEN = 4152;
    private final int REQ_GETUSERINFO = 4153;
    private final int UPDATE_PHONE = 4154;

    private final int REQUEST_CODE = 1001;

    private final int REQ_APPLY_CODE = 1002;

    private LinearLayout star_layout;
    private View star_line;

    private TextView save_txt,star_txt,phone_txt;
    private RelativeLayout avatar_layout;
    private QuLoveAction action;
    private ImageView avater_img;

    /**
     * Values sent by every update. mGenderId holds the numeric sex as a string, and mBithdayStr
     * holds the number produced by DateUtils.s_str_2_long. mPhoneStr is set only by save or by the
     * phone editor, and mBithdayStr only by the birthday picker, so until then they go out as
     * null.
     */
    private String mNickName,mPhoneStr,mAvaterUrl,mGenderId,mBithdayStr;
    private String mUid = "";

    /**
     * mQiNiuToken is filled by a successful GET_QINIU_TOKEN. mFilePath is the local path of a
     * picked avatar; empty means no new avatar. bucketType is the value passed to getUploadToken.
     */
    private String mQiNiuToken = "";
    private String mFilePath = "";
    private String bucketType = "1";

    private LinearLayout phone_layout;
    private RelativeLayout my_qr_layout;
    private LinearLayout nick_name_layout;
    private TextView nick_name_txt;
    private LinearLayout gender_layout;
    private LinearLayout birthday_layout;
    private TextView gender_txt;
    private TextView birthday_txt;

    private String[] mGenderList;
    /**
     * Set from CommonUtils.isHighUser(user type); chooses whether the right button opens
     * UserAuthActivity or ApplyActivity.
     */
    private boolean isHighUser;

    private GridDialog dialog;

    private ActionSheetDialog mActionSheetDialog;

    private ActionSheetDialog pictureDialog;
    private String[] pictureList;
    private String[] mPictureList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_info_layout);
        setTheme(R.style.ActionSheetStyleiOS7);
        initView();
        // Fills the views from the cached user; this runs only once, in onCreate.
        updateUserInfo();
    }

    private void initView() {
        action = new QuLoveAction(mContext);
        tv_title.setText(getString(R.string.person_info_title));
        setBtnRight(getString(R.string.apply_love_teacher));
        btn_right.setOnClickListener(this);

        gender_layout = getViewById(R.id.gender_layout);
        gender_layout.setOnClickListener(this);
        gender_txt = getViewById(R.id.gender_txt);

        avatar_layout = getViewById(R.id.avatar_layout);
        avatar_layout.setOnClickListener(this);
        avater_img = getViewById(R.id.avater_img);

        phone_layout = getViewById(R.id.phone_layout);
        phone_layout.setOnClickListener(this);

        my_qr_layout = getViewById(R.id.my_qr_layout);
        my_qr_layout.setOnClickListener(this);


        nick_name_layout = getViewById(R.id.nick_name_layout);
        nick_name_layout.setOnClickListener(this);
        nick_name_txt = getViewById(R.id.nick_name_txt);

        birthday_layout = getViewById(R.id.birthday_layout);
        birthday_layout.setOnClickListener(this);
        birthday_txt = getViewById(R.id.birthday_txt);



        star_layout = getViewById(R.id.star_layout);
        star_layout.setOnClickListener(this);

        star_txt = getViewById(R.id.star_txt);

        save_txt = getViewById(R.id.save_txt);
        save_txt.setOnClickListener(this);

        phone_txt = getViewById(R.id.phone_txt);
        star_line = getViewById(R.id.star_line);
    }

    /**
     * Reads the cached user from CommonUtils only when logged in. It fills the views and seeds
     * mAvaterUrl, mNickName, mGenderId and mUid, which later updates send back unchanged unless
     * edited.
     */
    private void updateUserInfo(){
        if(CommonUtils.isLogin()){
            User user = CommonUtils.getUserInfo();
            mAvaterUrl = user.getHeadimg();
            GlideUtils.loadHead(mContext,mAvaterUrl,avater_img);
            mNickName = user.getNickName();
            nick_name_txt.setText(mNickName);
            star_txt.setText(user.getConstellation());
            String genderStr;
            // Sex 1 shows 男 and any other value shows 女, while mGenderId keeps the raw number,
            // e.g. sex 2 gives "2".
            if(user.getSex() == 1){
                genderStr = "男";
            }
            else{
                genderStr = "女";
            }
            gender_txt.setText(genderStr);
            mGenderId = user.getSex()+"";
            phone_txt.setText(user.getPhone());
            String birthdayStr = user.getBirthday();
            // The birthday is stored as a numeric string; empty or "0" counts as unset, and in
            // that case the constellation row and its divider are hidden.
            if(!StringUtils.isEmpty(birthdayStr) && !"0".equals(birthdayStr)) {
                birthdayStr = DateUtils.s_long_2_str(Long.valueOf(birthdayStr)) + "";
                birthday_txt.setText(birthdayStr);
                star_layout.setVisibility(View.VISIBLE);
                star_line.setVisibility(View.VISIBLE);
            }
            else{
                star_layout.setVisibility(View.GONE);
                star_line.setVisibility(View.GONE);
            }

            mUid = user.getId();

            isHighUser = CommonUtils.isHighUser(user.getType());

            // High users get the teacher label on the right button. Otherwise the button is hidden
            // for type 1 and shown for any other type.
            if(isHighUser){
                setBtnRight(getString(R.string.love_teacher));
            }
            else{
                if(user.getType() == 1){
                    btn_right.setVisibility(View.GONE);
                }
                else {
                    btn_right.setVisibility(View.VISIBLE);
                }
            }
        }
        else{
            avater_img.setImageResource(R.drawable.icon_default_head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_txt:
                // Save takes the nickname and phone from what is currently displayed, not from the
                // fields.
                mNickName = nick_name_txt.getText().toString();
                mPhoneStr = phone_txt.getText().toString();
                LoadDialog.show(this);
                // Without a new avatar the update goes out at once. With one, the token → upload →
                // update chain runs, and the dialog stays up until that chain finishes.
                if(StringUtils.isEmpty(mFilePath)){
                   request(UPDATE_USER_INFO);
                }
                else {
                   request(GET_QINIU_TOKEN);
                }
                break;
            case R.id.btn_right:
                if(isHighUser){
                    Intent intent = new Intent(this,UserAuthActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(this, ApplyActivity.class);
                    startActivityForResult(intent, REQ_APPLY_CODE);
                }
                break;
            case R.id.avatar_layout:
                PhotoUtils.photoPickAvater(this, 1);
                break;
            case R.id.nick_name_layout:
                Intent reset_intent = new Intent(this,ResetActivity.class);
                reset_intent.putExtra("name",nick_name_txt.getText().toString());
                startActivityForResult(reset_intent,UPDATE_NICK_NAME);
                break;
            case R.id.gender_layout:
                mGenderList = getResources().getStringArray(R.array.gender_list);
                // Gender is sent as soon as an option is picked: index 0 becomes "1" and index 1
                // becomes "2".
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(mGenderList)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Guards against a -1 index so mGenderList is never read out of
                                // range.
                                if(index != -1){
                                    gender_txt.setText(mGenderList[index]);
                                    mGenderId = String.valueOf(index+1);
                                    LoadDialog.show(PersonInfoActivity.this);
                                    request(UPDATE_USER_INFO);
                                }
                            }
                        }).show();
                break;
            case R.id.phone_layout:
                Intent modify_intent = new Intent(this,ModifyPhoneActivity.class);
                startActivityForResult(modify_intent,UPDATE_PHONE);
                break;
            case R.id.my_qr_layout:
                Intent qr_intent = new Intent(this,QRActivity.class);
                qr_intent.putExtra("name",nick_name_txt.getText().toString());
                // A picked but possibly unsaved local avatar takes precedence; mFilePath is not
                // cleared after upload, so the QR screen keeps receiving the local path.
                if(StringUtils.isEmpty(mFilePath)){
                    qr_intent.putExtra("url",mAvaterUrl);
                }
                else{
                    qr_intent.putExtra("path",mFilePath);
                }
                startActivityForResult(qr_intent,REQUEST_CODE);
                break;
            case R.id.birthday_layout:
                // The picker opens on the currently displayed birthday text.
                final TimeDialog timeDialog = new TimeDialog(this,birthday_txt.getText().toString());
                timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                    @Override
                    public void onTimeResult(String result) {

                        // A compareDate result of 1 against today is rejected with a toast, and
                        // nothing is stored or sent.
                        if(DateUtils.compareDate(result,DateUtils.getToday()) == 1){
                            NToast.shortToast(PersonInfoActivity.this,"出生日期不能选择当天以后的日期");
                        }
                        else {
                            birthday_txt.setText(result);
                            // Stores the birthday as a number string for the request and
                            // recomputes the constellation text from the chosen date string.
                            mBithdayStr = DateUtils.s_str_2_long(result) + "";
                            star_txt.setText(CommonUtils.date2Constellation(result));
                            LoadDialog.show(PersonInfoActivity.this);
                            request(UPDATE_USER_INFO);
                        }
                    }
                });
                timeDialog.show();
                break;
        }

    }

    /**
     * Uploads the file with the cached token. On success, the returned key becomes mAvaterUrl via
     * getQiNiuDomain(1, key), and the UPDATE_USER_INFO path later dismisses the dialog. On
     * failure, this method dismisses the dialog itself.
     */
    private void uploadPicture(String path) {
        UploadEngine.getInstance().upload(path, mQiNiuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject res) {
                if (responseInfo.isOK()) {
                    mAvaterUrl =  CommonUtils.getQiNiuDomain(1,key);
                    request(UPDATE_USER_INFO);
                } else {
                    NToast.shortToast(PersonInfoActivity.this,"上传失败");
                    LoadDialog.dismiss(PersonInfoActivity.this);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera SDK result: only the first image path is used, so the list must not be
                // empty. The new avatar is only previewed here and is uploaded when save is
                // pressed.
                case 200:
                    if(data != null){
                        Bundle bundle = data.getExtras();
                        CameraSdkParameterInfo mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle
                                .getSerializable("extra_camerasdk_parameter");
                        ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                        if (list != null) {
                            mFilePath =  list.get(0);
                            GlideUtils.loadHead(mContext,CommonUtils.getLocalUrl(mContext,mFilePath),avater_img);
                        }
                    }
                    break;
                // Unlike case 200, data is read here without a null check, so these screens are
                // expected to return an intent with RESULT_OK.
                case UPDATE_NICK_NAME:
                    mNickName = data.getStringExtra("name");
                    nick_name_txt.setText(mNickName);
                    LoadDialog.show(PersonInfoActivity.this);
                    request(UPDATE_USER_INFO);
                    break;
                case UPDATE_PHONE:
                    mPhoneStr = data.getStringExtra("phone");
                    phone_txt.setText(mPhoneStr);
                    LoadDialog.show(this);
                    request(UPDATE_USER_INFO);
                    break;
                // After the apply screen succeeds, the user is reloaded from the server and
                // cached. The views here are not repopulated.
                case REQ_APPLY_CODE:
                    LoadDialog.show(this);
                    request(REQ_GETUSERINFO);
                    break;
            }
        }
    }

    /**
     * Maps each request code to one QuLoveAction call; unknown codes fall through to the base
     * class.
     */
    @Override
    public Object doInBackground(int requestCode) throws Exception {
        Object o;
        switch (requestCode){
            case UPDATE_USER_INFO:
                // All six fields are sent on every update, so one edit resends the current values
                // of the others.
                o = action.updateUserInfo(mUid,mNickName,mPhoneStr,mGenderId,mBithdayStr,mAvaterUrl);
                break;
            case GET_QINIU_TOKEN:
                o = action.getUploadToken(bucketType);
                break;
            case REQ_GETUSERINFO:
                // Loads the current user's own record, so the same id is passed as both arguments.
                o = action.getUserInfo(mUid, mUid);
                break;
            default:
                o = super.doInBackground(requestCode);
                break;
        }
        return o;
    }

    /**
     * Drives the follow-up steps of each chain. On UPDATE_USER_INFO success it starts
     * REQ_GETUSERINFO but still dismisses the dialog immediately, so the reload runs without it. A
     * failed response shows its resultMsg.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode){
            case UPDATE_USER_INFO:
                if(result != null){
                    BaseResponse res = (BaseResponse)result;
                    if(res.isSuccess()){
                        NToast.longToast(mContext,"个人信息编辑成功!");
                        request(REQ_GETUSERINFO);
                    }
                    else{
                        NToast.longToast(mContext,res.getResultMsg());
                    }
                }
                LoadDialog.dismiss(mContext);
                break;
            case GET_QINIU_TOKEN:
                // On token success the dialog stays open for the upload. Every other outcome
                // dismisses it here.
                if(result != null){
                    QinNiuTokenResponse res = (QinNiuTokenResponse)result;
                    if(res.isSuccess()){
                        mQiNiuToken = res.getData().getToken();
                        uploadPicture(mFilePath);
                    }
                    else{
                        LoadDialog.dismiss(mContext);
                        NToast.longToast(mContext,res.getResultMsg());
                    }
                }
                else{
                    LoadDialog.dismiss(mContext);
                }
                break;
            case REQ_GETUSERINFO:
                if(result != null){
                    UserDetailResponse response = (UserDetailResponse)result;
                    if(response.isSuccess()){
                        User user = response.getData();
                        if(user != null) {
                            // Only a successful response with non-null data is cached and
                            // broadcast, so other screens listening for "refresh.mine.action" can
                            // reload.
                            CommonUtils.saveUserInfo(user);
                            Intent intent = new Intent();
                            intent.setAction("refresh.mine.action");
                            sendBroadcast(intent);
                        }
                    }
                }
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    /**
     * After the base class handles the failure, the loading dialog is closed for each of the three
     * chain codes.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode){
            case UPDATE_USER_INFO:
                LoadDialog.dismiss(mContext);
                break;
            case GET_QINIU_TOKEN:
                LoadDialog.dismiss(mContext);
                break;
            case REQ_GETUSERINFO:
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
