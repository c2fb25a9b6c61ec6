/*
 * Shows the logged-in user's stored profile fields and up to four album thumbnails, all read from
 * CommonUtils.getUserInfo() with no network request. updateUserInfo fills the text fields and
 * copies the image list into filePathList, then showPicCount loads the images in reverse order
 * into the avatar views and sets which frames are visible. Tapping a thumbnail opens
 * MultiImageViewerActivity on the whole list at the index shown in that view, and tapping the
 * love-word row opens ResetActivity to edit that label.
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
import com.landeren.qulove.activity.more.MultiImageViewerActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:恋爱教官认证
 */

public class UserAuthActivity extends BaseActivity implements View.OnClickListener{


    private TextView loveword_label_txt;
    private TextView personal_label_txt;
    private TextView site_txt;
    private TextView sex_txt;
    private TextView emotional_states_txt;
    private ImageView picture_avatar1;
    private ImageView picture_avatar2;
    private ImageView picture_avatar3;
    private ImageView picture_avatar4;
    private String mVideoUrl;
    private String mCoverPath;
    /**
     * Image paths in the user's order; the avatar views show them reversed. Declared as an
     * ArrayList instance so onClick can cast it for putStringArrayListExtra.
     */
    private List<String> filePathList = new ArrayList<>();
    private LinearLayout loveword_label_layout;
    /**
     * Containers whose visibility showPicCount sets: pic_rayK is shown exactly when
     * picture_avatarK gets an image.
     */
    private RelativeLayout pic_ray1;
    private RelativeLayout pic_ray2;
    private RelativeLayout pic_ray3;
    private RelativeLayout pic_ray4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_auth_layout);
        initView();
        // Runs once, after initView, so the views exist before they are filled.
        updateUserInfo();
    }

    private void initView() {
        tv_title.setText(getString(R.string.love_teacher));

        loveword_label_layout = (LinearLayout) getViewById(R.id.loveword_label_layout);
        loveword_label_layout.setOnClickListener(this);
        loveword_label_txt = (TextView) getViewById(R.id.loveword_label_txt);

        personal_label_txt = (TextView) getViewById(R.id.personal_label_txt);


        site_txt = (TextView) getViewById(R.id.site_txt);

        sex_txt = (TextView) getViewById(R.id.sex_txt);

        emotional_states_txt = (TextView) getViewById(R.id.emotional_states_txt);

        picture_avatar1 = (ImageView) getViewById(R.id.picture_avatar1);
        picture_avatar1.setOnClickListener(this);
        picture_avatar2 = (ImageView) getViewById(R.id.picture_avatar2);
        picture_avatar2.setOnClickListener(this);

        picture_avatar3 = (ImageView) getViewById(R.id.picture_avatar3);
        picture_avatar3.setOnClickListener(this);

        picture_avatar4 = (ImageView) getViewById(R.id.picture_avatar4);
        picture_avatar4.setOnClickListener(this);

        pic_ray1 = (RelativeLayout) getViewById(R.id.pic_ray1);
        pic_ray2 = (RelativeLayout) getViewById(R.id.pic_ray2);
        pic_ray3 = (RelativeLayout) getViewById(R.id.pic_ray3);
        pic_ray4 = (RelativeLayout) getViewById(R.id.pic_ray4);

    }

    private void updateUserInfo() {
        // When not logged in, all fields keep their layout defaults and no images load.
        if(CommonUtils.isLogin()){
            User userInfo= CommonUtils.getUserInfo();
            // Values are set as returned; a null from a getter leaves that TextView empty.
            loveword_label_txt.setText(userInfo.getLoveword());

            personal_label_txt.setText(userInfo.getTags());

            site_txt.setText(userInfo.getHotbody());

            emotional_states_txt.setText(userInfo.getFeeling());

            sex_txt.setText(userInfo.getSexual());

            List<String> mPicList =userInfo.getImageList();
            // A null or empty list skips showPicCount, so its case 0 is not reached from here and
            // the frames keep their layout visibility.
            if (mPicList!=null && mPicList.size()>0){
                // addAll appends; this runs once per onCreate, so the list starts empty.
                filePathList.addAll(mPicList);
                showPicCount(filePathList.size());
            }

        }

    }

    /**
     * Loads index i into picture_avatar(n - i) and shows frames 1 to n, hiding the rest. Example,
     * n = 3: index 0 goes to avatar3, index 1 to avatar2, index 2 to avatar1, and frame 4 is
     * hidden.
     */
    private void showPicCount(int size) {

        switch (size) {
            case 0:
                pic_ray1.setVisibility(View.INVISIBLE);
                pic_ray2.setVisibility(View.INVISIBLE);
                pic_ray3.setVisibility(View.INVISIBLE);
                pic_ray4.setVisibility(View.INVISIBLE);
                break;
            case 1:
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar1);
                pic_ray1.setVisibility(View.VISIBLE);
                pic_ray2.setVisibility(View.INVISIBLE);
                pic_ray3.setVisibility(View.INVISIBLE);
                pic_ray4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar2);
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(1)), picture_avatar1);
                pic_ray1.setVisibility(View.VISIBLE);
                pic_ray2.setVisibility(View.VISIBLE);
                pic_ray3.setVisibility(View.INVISIBLE);
                pic_ray4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar3);
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(1)), picture_avatar2);
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(2)), picture_avatar1);
                pic_ray1.setVisibility(View.VISIBLE);
                pic_ray2.setVisibility(View.VISIBLE);
                pic_ray3.setVisibility(View.VISIBLE);
                pic_ray4.setVisibility(View.INVISIBLE);
                break;
            case 4:
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(0)), picture_avatar4);
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(1)), picture_avatar3);
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(2)), picture_avatar2);
                GlideUtils.load(mContext, CommonUtils.getPicUrl(mContext, filePathList.get(3)), picture_avatar1);
                pic_ray1.setVisibility(View.VISIBLE);
                pic_ray2.setVisibility(View.VISIBLE);
                pic_ray3.setVisibility(View.VISIBLE);
                pic_ray4.setVisibility(View.VISIBLE);
                break;
            // More than four images matches no case: nothing is loaded and no frame visibility
            // changes.
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loveword_label_layout:
                //爱语标签
                Intent reset_intent=new Intent(this,ResetActivity.class);
                // Passes type 3 and the current label text as name; started without a result, so
                // this screen does not update the label on return.
                reset_intent.putExtra("type",3);
                reset_intent.putExtra("name",loveword_label_txt.getText().toString());
                startActivity(reset_intent);
                break;
            // Each avatar opens the index showPicCount put there: with n images, avatar k shows
            // index n - k.
            case R.id.picture_avatar4:
                //个人相册 Activity
                Intent intent4 = new Intent(mContext, MultiImageViewerActivity.class);
                // Example with four images: avatar4 opens index 0, the first image. The whole list
                // is passed so the viewer can page through all of them.
                intent4.putExtra("position",filePathList.size() - 4);
                intent4.putStringArrayListExtra("imageUrls", (ArrayList<String>) filePathList);
                mContext.startActivity(intent4);
                break;
            case R.id.picture_avatar3:
                //个人相册 Activity
                Intent intent3 = new Intent(mContext, MultiImageViewerActivity.class);
                intent3.putExtra("position",filePathList.size() - 3);
                intent3.putStringArrayListExtra("imageUrls", (ArrayList<String>) filePathList);
                mContext.startActivity(intent3);
                break;
            case R.id.picture_avatar2:
                //个人相册 Activity
                Intent intent2 = new Intent(mContext, MultiImageViewerActivity.class);
                intent2.putExtra("position",filePathList.size() - 2);
                intent2.putStringArrayListExtra("imageUrls", (ArrayList<String>) filePathList);
                mContext.startActivity(intent2);
                break;
            case R.id.picture_avatar1:
                //个人相册 Activity
                Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                // For one to four images avatar1 holds the last image, so it opens index size - 1.
                intent.putExtra("position",filePathList.size() - 1);
                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) filePathList);
                mContext.startActivity(intent);
                break;



            default:
                break;
        }
    }

}
