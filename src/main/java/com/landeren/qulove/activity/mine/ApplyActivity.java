/*
 * Collects a user's profile choices and up to four verification photos, uploads any local photos
 * to Qiniu storage, and submits it all as an apply request. The form starts from the stored user.
 * The grid and action-sheet pickers set both the shown text and the ID fields that the save step
 * checks, while the love word comes back from ResetActivity as text only. filePathList holds every
 * photo path, remote or local, in the order the paths were added. Saving splits those paths into
 * remote and local lists, fetches one picture upload token and uploads each local file; once every
 * upload has reported back, the remote and new URLs are joined into one comma-separated string for
 * the apply request.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.model.ImageInfo;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.model.response.QinNiuTokenResponse;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.UserDetailResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.PhotoUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.utils.UploadEngine;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.alertView.ActionSheet;
import com.landeren.qulove.widget.alertView.ActionSheetDialog;
import com.landeren.qulove.widget.alertView.OnAlertItemClickListener;
import com.landeren.qulove.widget.alertView.OnDismissListener;
import com.landeren.qulove.widget.dialog.GridDialog;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.sd.core.utils.NLog;
import com.sd.core.utils.NToast;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ApplyActivity.class.getSimpleName();
    private RelativeLayout avater_ray, pic_ray1, pic_ray2, pic_ray3, pic_ray4;
    private LinearLayout sex_layout, emotional_states_layout, loveword_label_layout, personal_label_layout, site_layout;
    private TextView sex_txt, emotional_states_txt, loveword_label_txt, personal_label_txt, site_txt, save_txt;
    private ImageView picture_avatar1, picture_avatar2, picture_avatar3, picture_avatar4, img_del1, img_del2,img_del3,img_del4;
    private ActionSheetDialog mActionSheetDialog;
    //*******上传七牛********
    private CameraSdkParameterInfo mCameraSdkParameterInfo;
    /**
     * Upload tokens returned by getUploadToken; the picture token is set in onSuccess before any
     * upload starts and is then shared by all uploads of that save.
     */
    private String mQiNiuVideoToken, mQiNiuPictureToken;
    /**
     * Display names shown in the action sheets; a chosen index into these arrays is also used as
     * an index into configData.
     */
    private String[] mEmotionalList, mSexList, mVideoPickList;
    /**
     * Config entries for whichever action sheet was opened last, since the emotional-state and
     * orientation pickers both overwrite this field; their listeners read it at click time.
     */
    private List<ConfigData> configData;
    /**
     * Request codes: each is passed to request, answered by the matching case in doInBackground,
     * and handled by the same case in onSuccess or onFailure.
     */
    private final int GET_QINIU_TOKEN = 0x1037;
    private final int GET_QINIU_PICTURE_TOKEN = 0x1038;
    private final int GET_QINIU_VIDEO_TOKEN = 0x1039;
    private final int UPDATE_LABEL = 0x1040;
    private final int UPDATE_VERIFY_PICTURE = 0x1041;
    private final int APPLY_LIANREN = 0x1b58;
    private final int REQ_GETUSERINFO = 0x0FA1;
    private final static int PICK_VIDEO = 0x0FA2;
    /**
     * Holds the most recently opened grid picker, so the delayed dismiss in a picker callback
     * closes whichever grid this field points to when the delay runs.
     */
    private GridDialog dialog;
    /**
     * The tag, body-part, feeling and orientation fields hold config IDs, not display text; save
     * refuses to proceed while any of them is empty, while mLoveWord is read from the label text
     * at save time.
     */
    private String mUid, mVideo, mTags, mFeeling, mSexual, nHotbody, mLoveWord;
    /**
     * Comma-separated image URLs sent with the apply request; it is rebuilt from scratch before
     * each apply call.
     */
    private String mImageList = "";
    /**
     * Bucket type arguments passed to getUploadToken for the picture and video token requests.
     */
    private String bucketPictureType = "1", bucketVideoType = "4";
    /**
     * Rebuilt on every save. mLoadUrl holds the local paths still to be uploaded, and mNetUrl
     * holds the ones already remote; urlList gets the URLs of this save's uploads, and
     * mUploadFailed says whether one of them failed.
     */
    private List<String> mLoadUrl, mNetUrl;
    /**
     * Video and cover URLs sent with the apply request; they start as empty strings.
     */
    private String mVideoUrl = "", mCoverPathUrl = "";
    private ArrayList<String> urlList = new ArrayList<String>();
    private boolean mUploadFailed;
    private List<String> filePathList = new ArrayList<String>();
    /**
     * Bucket type used by the GET_QINIU_TOKEN request.
     */
    private String bucketType = "1";
    private ArrayList<ImageInfo> pic_list;
    private Bitmap bitmap = null;

    /**
     * initView must run before updateUserInfo, because the latter writes into the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_apply_layout);
        setTheme(R.style.ActionSheetStyleiOS7);
        initView();
        updateUserInfo();
    }

    /**
     * Binds every form row, photo slot and delete button to this activity's onClick; the pic_ray
     * containers are only kept for showPicCount to show or hide.
     */
    private void initView() {
        tv_title.setText(getString(R.string.apply_love_teacher));
        // 性别
        sex_layout = getViewById(R.id.sex_layout);
        sex_layout.setOnClickListener(this);
        sex_txt = getViewById(R.id.sex_txt);
// 感情状态
        emotional_states_layout = getViewById(R.id.emotional_states_layout);
        emotional_states_layout.setOnClickListener(this);
        emotional_states_txt = getViewById(R.id.emotional_states_txt);
        //恋爱宣言标签
        loveword_label_layout = getViewById(R.id.loveword_label_layout);
        loveword_label_layout.setOnClickListener(this);
        loveword_label_txt = getViewById(R.id.loveword_label_txt);
        //个性标签
        personal_label_layout = getViewById(R.id.personal_label_layout);
        personal_label_layout.setOnClickListener(this);
        personal_label_txt = getViewById(R.id.personal_label_txt);
//  满意部位
        site_layout = getViewById(R.id.site_layout);
        site_layout.setOnClickListener(this);
        site_txt = getViewById(R.id.site_txt);
        // 照片
        picture_avatar1 = getViewById(R.id.picture_avatar1);
        picture_avatar1.setOnClickListener(this);
        picture_avatar2 = getViewById(R.id.picture_avatar2);
        picture_avatar2.setOnClickListener(this);
        picture_avatar3 = getViewById(R.id.picture_avatar3);
        picture_avatar3.setOnClickListener(this);
        picture_avatar4 = getViewById(R.id.picture_avatar4);
        picture_avatar4.setOnClickListener(this);
        save_txt = getViewById(R.id.save_txt);
        save_txt.setOnClickListener(this);

        img_del1 = getViewById(R.id.img_del1);
        img_del1.setOnClickListener(this);
        img_del2 = getViewById(R.id.img_del2);
        img_del2.setOnClickListener(this);
        img_del3 = getViewById(R.id.img_del3);
        img_del3.setOnClickListener(this);
        img_del4 = getViewById(R.id.img_del4);
        img_del4.setOnClickListener(this);


        pic_ray4 = getViewById(R.id.pic_ray4);
        pic_ray3 = getViewById(R.id.pic_ray3);
        pic_ray2 = getViewById(R.id.pic_ray2);
        pic_ray1 = getViewById(R.id.pic_ray1);

    }

    /**
     * Does nothing when no one is logged in, which leaves all ID fields null so that save stops at
     * its first check.
     */
    private void updateUserInfo() {
        if (CommonUtils.isLogin()) {
            User user = CommonUtils.getUserInfo();
            mUid = user.getId();
            loveword_label_txt.setText(user.getLoveword());
            personal_label_txt.setText(user.getTags());
            site_txt.setText(user.getHotbody());
            emotional_states_txt.setText(user.getFeeling());
            sex_txt.setText(user.getSexual());

            // Stored image URLs seed filePathList, so an existing user starts with their remote
            // photos shown and counted toward the limit of four.
            List<String> imageList = user.getImageList();
            if (imageList != null && imageList.size() > 0) {
                filePathList.addAll(imageList);
                showPicCount(filePathList.size());
            } else {
                // With no stored photos, showPicCount is not called, so only the slot-1 delete
                // button is hidden and the layout's default visibility applies to the other slots.
                img_del1.setVisibility(View.GONE);
            }
            // The IDs are copied separately from the display text, because the save checks and the
            // apply request use the IDs.
            mTags = user.getTagsId();
            nHotbody = user.getHotbodyId();
            mFeeling = user.getFeelingId();
            mSexual = user.getSexualId();
        }
    }

    /**
     * Handles every clickable view: the save button, the five form rows, the add-photo slot and
     * the four per-slot delete buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_txt://发表
                // Validation runs in a fixed order and stops at the first empty value with its own
                // toast, so at most one message shows per tap.
                mLoveWord = loveword_label_txt.getText().toString();
                if (StringUtils.isEmpty(mLoveWord)) {
                    NToast.shortToast(this, "请填写恋爱宣言");
                    return;
                }

                if (StringUtils.isEmpty(mTags)) {
                    NToast.shortToast(this, "请选择个性标签");
                    return;
                }

                if (StringUtils.isEmpty(nHotbody)) {
                    NToast.shortToast(this, "请选择满意部位");
                    return;
                }

                if (StringUtils.isEmpty(mFeeling)) {
                    NToast.shortToast(this, "请选择情感状态");
                    return;
                }

                if (StringUtils.isEmpty(mSexual)) {
                    NToast.shortToast(this, "请选择性取向");
                    return;
                }

                // At least one photo is required; there is no upper check here, because adding is
                // capped by the count passed to the photo picker.
                if (filePathList.size() == 0) {
                    NToast.shortToast(this, "请添加认证照片");
                    return;
                }
                // The loading dialog stays up from here until an apply result, a token failure or
                // the last upload failure dismisses it.
                LoadDialog.show(ApplyActivity.this);
                mLoadUrl = new ArrayList<String>();
                mNetUrl = new ArrayList<String>();
                urlList.clear();
                mUploadFailed = false;
                for (int i = 0; i < filePathList.size(); i++) {
                    if (!filePathList.get(i).startsWith("http://")) {
                        mLoadUrl.add(filePathList.get(i));
                    } else {
                        mNetUrl.add(filePathList.get(i));
                    }
                }
                // With nothing local, no token is needed and the apply request goes out with the
                // remote URLs alone.
                if (mLoadUrl.size() == 0) {
                    noUploadPic();
                    return;
                }
                // Uploads start only after the picture token arrives, in the
                // GET_QINIU_PICTURE_TOKEN case of onSuccess.
                request(GET_QINIU_PICTURE_TOKEN);
                break;

            // Opens ResetActivity in mode 2 with the current text; the edited text comes back
            // under UPDATE_LABEL in onActivityResult.
            case R.id.loveword_label_layout://恋爱宣言标签
                Intent reset_intent = new Intent(this, ResetActivity.class);
                reset_intent.putExtra("type", 2);
                reset_intent.putExtra("name", loveword_label_txt.getText().toString());
                startActivityForResult(reset_intent, UPDATE_LABEL);
                break;

            // Opens a grid of config category 2 that preselects the current label text; a pick
            // updates both the label and mTags.
            case R.id.personal_label_layout://个性标签
                dialog = new GridDialog(this, personal_label_txt.getText().toString());
                dialog.setOnDialogResultListener(new GridDialog.OnDialogResultListener() {
                    @Override
                    public void onDialogResult(Object result) {
                        ConfigData configData = (ConfigData) result;
                        personal_label_txt.setText(configData.getConfigName());
                        mTags = configData.getConfigCode();
                        // The grid closes 200 ms after a choice, through the dialog field rather
                        // than a local reference.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                dialog.dismiss();
                            }
                        }, 200);
                    }
                });
                dialog.show();
                dialog.setTitle("请选择个性标签");
                dialog.setData(CommonUtils.getConfigData(mContext, 2));
                break;

            case R.id.site_layout://满意部位
                dialog = new GridDialog(this, site_txt.getText().toString());
                dialog.setOnDialogResultListener(new GridDialog.OnDialogResultListener() {
                    @Override
                    public void onDialogResult(Object result) {
                        ConfigData configData = (ConfigData) result;
                        site_txt.setText(configData.getConfigName());
                        nHotbody = configData.getConfigCode();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                dialog.dismiss();
                            }
                        }, 200);
                    }
                });
                dialog.show();
                dialog.setTitle("请选择满意部位");
                dialog.setData(CommonUtils.getConfigData(mContext, 3));
                break;

            case R.id.emotional_states_layout://情感状态
                // Names and entries are both fetched for category 4, and the tapped index is used
                // for both, so the two lists are treated as parallel; for example, index 2 shows
                // mEmotionalList[2] and stores configData.get(2)'s code.
                List<String> list = CommonUtils.getConfigName(mContext, 4);
                configData = CommonUtils.getConfigData(mContext, 4);
                mEmotionalList = list.toArray(new String[list.size()]);
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(mEmotionalList)
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index != -1) {
                            emotional_states_txt.setText(mEmotionalList[index]);
                            // A cancel or outside touch closes the sheet without reaching this
                            // code, so mFeeling keeps its earlier value.
                            mFeeling = configData.get(index).getConfigCode();
                        }
                    }
                }).show();
                break;

            case R.id.sex_layout://性
                List<String> sexList = CommonUtils.getConfigName(mContext, 5);
                // Same parallel-list rule as the emotional-state sheet, using category 5; the
                // dialog is dismissed on every item callback, even when position is -1.
                configData = CommonUtils.getConfigData(mContext, 5);
                mSexList = sexList.toArray(new String[sexList.size()]);
                mActionSheetDialog = new ActionSheetDialog(ApplyActivity.this, null, null, mSexList, new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position != -1) {
                            sex_txt.setText(mSexList[position]);
                            mSexual = configData.get(position).getConfigCode();
                        }
                        mActionSheetDialog.dismiss();
                    }
                });
                mActionSheetDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                    }
                });
                mActionSheetDialog.setCancelable(true);
                mActionSheetDialog.show();
                break;

            // Offers two choices: position 0 starts the recorder with the user's nickname as the
            // author, and position 1 opens the system picker for any video type under PICK_VIDEO.
            case R.id.video_layout://视频
                mVideoPickList = getResources().getStringArray(R.array.videopick_list);
                mActionSheetDialog = new ActionSheetDialog(ApplyActivity.this, null, null, mVideoPickList, new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position != -1) {
                            if (position == 0) {//拍视频
                                Intent video_intent = new Intent(ApplyActivity.this, MediaRecorderActivity.class);
                                video_intent.putExtra("author", CommonUtils.getUserInfo().getNickName());
                                startActivity(video_intent);
                            } else if (position == 1) {//从相册选择
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("video/*");
                                startActivityForResult(intent, PICK_VIDEO);
                            }
                        }
                        mActionSheetDialog.dismiss();
                    }
                });
                mActionSheetDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                    }
                });
                mActionSheetDialog.setCancelable(true);
                mActionSheetDialog.show();

                break;

            case R.id.picture_avatar1://照片
                // Asks for only the free places: with one photo already present, up to 3 more can
                // be chosen. Picked paths are appended in onActivityResult.
                PhotoUtils.photoPick(this, 4 - filePathList.size(), false);
                break;
            case R.id.img_del1:
                // Slot 1 shows index 3 only when four photos exist, and only then is this button
                // visible, so the last index is removed.
                filePathList.remove(3);
                showPicCount(filePathList.size());
                break;
            case R.id.img_del2:
                // Slot 2 shows the newest photo for counts 1 to 3 and index 2 for a count of 4, so
                // the removed index follows the same mapping.
                if (filePathList.size() == 1){
                    filePathList.remove(0);
                    showPicCount(filePathList.size());
                }else if (filePathList.size() == 2){
                    filePathList.remove(1);
                    showPicCount(filePathList.size());
                }else if (filePathList.size() == 3){
                    filePathList.remove(2);
                    showPicCount(filePathList.size());
                }else if (filePathList.size() == 4){
                    filePathList.remove(2);
                    showPicCount(filePathList.size());
                }
                break;
            // Removes the index that slot 3 shows: 0 for 2 pictures, 1 for 3 or 4.
            case R.id.img_del3:
                filePathList.remove(filePathList.size() == 2 ? 0 : 1);
                showPicCount(filePathList.size());
                break;
            case R.id.img_del4:
                // Slot 4 shows index 0 whenever it is visible (counts 3 and 4).
                filePathList.remove(0);
                showPicCount(filePathList.size());
                break;
        }
    }

    private void noUploadPic() {
        mImageList = "";
        for (int i = 0; i < mNetUrl.size(); i++) {
            mImageList += mNetUrl.get(i) + ",";
        }
        mImageList = mImageList.substring(0, mImageList.lastIndexOf(","));
        request(APPLY_LIANREN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its current values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200://pick picture
                    if(data!=null){
                        // The picker's parameter object carries the chosen local paths; a null
                        // list leaves filePathList as it was, but the slots are still redrawn.
                        mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                        ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                        if (list != null) {
                            filePathList.addAll(list);
                        }
                        showPicCount(filePathList.size());
                    }
                    break;
                case UPDATE_LABEL://恋爱宣言标签
                    // The label shows exactly what ResetActivity returned; mLoveWord is not set
                    // until the next save reads the label.
                    String content = data.getStringExtra("name");
                    loveword_label_txt.setText(content);
                    break;
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_GETUSERINFO:
                return action.getUserInfo(CommonUtils.getUserInfo().getId(), CommonUtils.getUserInfo().getId());
            case GET_QINIU_TOKEN:
                return action.getUploadToken(bucketType);
            case GET_QINIU_PICTURE_TOKEN:
                return action.getUploadToken(bucketPictureType);
            case GET_QINIU_VIDEO_TOKEN:
                return action.getUploadToken(bucketVideoType);
            case APPLY_LIANREN://申请
                // The apply call takes the user id, the four chosen config IDs, the video URL, the
                // joined image list, the love word and the cover URL, so mImageList must be built
                // before this code is requested.
                return action.apply(mUid, mTags, nHotbody, mFeeling, mSexual, mVideoUrl, mImageList, mLoveWord,
                        mCoverPathUrl);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_GETUSERINFO:
                if (result != null) {
                    UserDetailResponse user_response = (UserDetailResponse) result;
                    if (user_response.isSuccess()) {
                        User user = user_response.getData();
                        if (user != null) {
                            CommonUtils.saveUserInfo(user);
                        }
                    }
                }
                break;
            case GET_QINIU_PICTURE_TOKEN:
                QinNiuTokenResponse res = (QinNiuTokenResponse) result;
                // A failed token response ends the save here, with its server message and no
                // uploads.
                if (res.isSuccess()) {
                    mQiNiuPictureToken = res.getData().getToken();
                    // With nothing local left to upload, the apply request goes straight out with
                    // the remote URLs alone.
                    if (mLoadUrl.size() == 0) {
                        noUploadPic();
                        return;
                    }
                    // All local files are uploaded with the same token, each started without
                    // waiting for the previous one. A copy is walked, since an upload that fails
                    // at once (its file gone) removes its path from mLoadUrl.
                    for (String path : new ArrayList<String>(mLoadUrl)) {
                        uploadPicture(path);
                    }
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.longToast(mContext, res.getResultMsg());
                }
                break;
            case GET_QINIU_VIDEO_TOKEN:
                QinNiuTokenResponse response = (QinNiuTokenResponse) result;
                if (response.isSuccess()) {
                    // The video token is only stored; a failed response shows its message and does
                    // not touch the loading dialog.
                    mQiNiuVideoToken = response.getData().getToken();
                } else {
                    NToast.longToast(mContext, response.getResultMsg());
                }
                break;
            case APPLY_LIANREN:
                // The dialog closes before the result is checked, so a null result leaves the form
                // open with no message.
                LoadDialog.dismiss(mContext);
                if (result != null) {
                    BaseResponse res1 = (BaseResponse) result;
                    // On success, the caller receives RESULT_OK with an empty intent, and this
                    // screen closes.
                    if (res1.isSuccess()) {
                        NToast.longToast(mContext, "恭喜您，已成功申请为恋爱师！");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        NToast.longToast(mContext, res1.getResultMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // For a failed apply or picture token request, the loading dialog is closed here; other
        // request codes are left to the base class.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case APPLY_LIANREN:
            case GET_QINIU_PICTURE_TOKEN:
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    /**
     * Starts one upload; every picture in a save uses the single token fetched for it. Each
     * completion, good or bad, removes its path from mLoadUrl, and the callback that empties the
     * list ends the save. If every upload succeeded, it submits the apply request; if any failed,
     * it dismisses the loading dialog and shows a toast.
     */
    private void uploadPicture(final String path) {
        // Each completion callback captures its own path, which lets it remove exactly that entry
        // from mLoadUrl whatever order the uploads finish in.
        UploadEngine.getInstance().upload(
                path,
                mQiNiuPictureToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key,
                                         ResponseInfo responseInfo, JSONObject res) {
                        if (responseInfo.isOK()) {
                            // The stored URL is built from the returned key with domain type 1,
                            // not from the local path.
                            urlList.add(CommonUtils.getQiNiuDomain(1, key));
                            mLoadUrl.remove(path);
                            NLog.i(TAG, responseInfo.path);
                            // If this was the last outstanding file but an earlier one failed, the
                            // save ends with the failure toast, and the URLs collected so far are
                            // not sent.
                            if (mLoadUrl.size() == 0 && mUploadFailed) {
                                LoadDialog.dismiss(ApplyActivity.this);
                                NToast.shortToast(ApplyActivity.this, "上传失败");
                            } else if (mLoadUrl.size() == 0) {
                                mImageList = "";
                                if(urlList != null&&urlList.size()>0){
                                    if(mNetUrl != null && mNetUrl.size()>0){
                                        // Inserting at index 0 keeps the remote URLs ahead of this
                                        // save's uploads; urlList is cleared at the start of each
                                        // save, so the remote URLs do not pile up across saves.
                                        urlList.addAll(0,mNetUrl);
                                    }
                                    for(int i = 0; i<urlList.size();i++){
                                        mImageList += urlList.get(i) + ",";
                                    }
                                    // Cuts off the comma appended after the last URL.
                                    mImageList = mImageList.substring(0, mImageList.lastIndexOf(","));
                                }
                                request(APPLY_LIANREN);
                            }
                        } else {
                            // A failed file is done like a finished one, and no apply request
                            // goes out for this save.
                            mUploadFailed = true;
                            mLoadUrl.remove(path);
                            if (mLoadUrl.size() == 0) {
                                LoadDialog.dismiss(ApplyActivity.this);
                                NToast.shortToast(ApplyActivity.this, "上传失败");
                            }
                        }
                    }
                }

        );
    }

    /**
     * Redraws the four slots for 0 to 4 photos, and any other count leaves them unchanged. Photos
     * fill the slots from 2 upward, with the oldest (index 0) in the highest visible slot, and
     * slot 1 is the add button until four photos exist.
     */
    public void showPicCount(int count){
        switch (count){
            // With no photos, only slot 1 stays visible, as the add button.
            case 0:
                GlideUtils.load(mContext,CommonUtils.getResUrl(mContext, R.drawable.list_add), picture_avatar1);
                img_del1.setVisibility(View.GONE);
                pic_ray2.setVisibility(View.INVISIBLE);
                pic_ray3.setVisibility(View.INVISIBLE);
                pic_ray4.setVisibility(View.INVISIBLE);
                break;
            // One photo goes to slot 2, and slots 3 and 4 are hidden without being removed from
            // the layout, so the row keeps its spacing.
            case 1:
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar2);
                GlideUtils.load(mContext,CommonUtils.getResUrl(mContext, R.drawable.list_add), picture_avatar1);
                img_del1.setVisibility(View.GONE);
                pic_ray2.setVisibility(View.VISIBLE);
                pic_ray3.setVisibility(View.INVISIBLE);
                pic_ray4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar3);
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(1)), picture_avatar2);
                GlideUtils.load(mContext,CommonUtils.getResUrl(mContext, R.drawable.list_add), picture_avatar1);
                img_del1.setVisibility(View.GONE);
                pic_ray2.setVisibility(View.VISIBLE);
                pic_ray3.setVisibility(View.VISIBLE);
                pic_ray4.setVisibility(View.INVISIBLE);

                break;
            // Three photos: slot 4 shows index 0, slot 3 shows index 1 and slot 2 shows index 2,
            // while slot 1 remains the add button.
            case 3:
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar4);
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(1)), picture_avatar3);
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(2)), picture_avatar2);
                GlideUtils.load(mContext,CommonUtils.getResUrl(mContext, R.drawable.list_add), picture_avatar1);
                img_del1.setVisibility(View.GONE);
                pic_ray2.setVisibility(View.VISIBLE);
                pic_ray3.setVisibility(View.VISIBLE);
                pic_ray4.setVisibility(View.VISIBLE);
                break;
            // Four photos fill every slot, with slot 1 taking index 3, and the slot-1 delete
            // button is shown only in this case.
            case 4:
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar4);
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(1)), picture_avatar3);
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(2)), picture_avatar2);
                GlideUtils.load(mContext,CommonUtils.getPicUrl(mContext, filePathList.get(3)), picture_avatar1);
                img_del1.setVisibility(View.VISIBLE);
                pic_ray2.setVisibility(View.VISIBLE);
                pic_ray3.setVisibility(View.VISIBLE);
                pic_ray4.setVisibility(View.VISIBLE);
                break;
        }
    }
}
