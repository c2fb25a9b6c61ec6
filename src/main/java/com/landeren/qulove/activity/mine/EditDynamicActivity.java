/*
 * Edits an existing circle post and sends the changed version to the server. The intent supplies
 * the article, its id, the circle list and a post type; the screen is set up for images (type 1),
 * video (type 2) or voice (type 3), and type 4 is shown as images. onCreate builds the views,
 * fills them from the article and requests an upload token; doInBackground and onSuccess handle
 * both that token request and the final update call. Newly picked pictures upload as soon as the
 * picker returns, while a new video or voice file uploads only when the right-hand button is
 * pressed, and its upload callback then sends the update. The fields param, selectedPicture,
 * mToken and the media paths are shared between the click handlers, result callbacks and upload
 * callbacks.
 */
package com.landeren.qulove.activity.mine;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landeren.emoji.ChatEmoji;
import com.landeren.emoji.EmojiPager;
import com.landeren.emoji.FaceUtil;
import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.GridImgDelBaseAdapter;
import com.landeren.qulove.activity.adapter.TagAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.ArticleParam;
import com.landeren.qulove.model.PictureModel;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.model.response.QinNiuTokenResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.PhotoUtils;
import com.landeren.qulove.utils.UploadEngine;
import com.landeren.qulove.utils.audiorecord.AndroidAudioRecorder;
import com.landeren.qulove.utils.audiorecord.Util;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.utils.ifly.VoiceToWord;
import com.landeren.qulove.utils.voicemanager.VoiceError;
import com.landeren.qulove.utils.voicemanager.VoiceListener;
import com.landeren.qulove.utils.voicemanager.VoiceManager;
import com.landeren.qulove.utils.voicemanager.VoiceTask;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollGridView;
import com.landeren.qulove.widget.VoiceframeLayout;
import com.landeren.qulove.widget.cloudtag.TagCloudLayout;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.sd.core.common.broadcast.BroadcastManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.utils.NLog;
import com.sd.core.utils.NToast;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.camera.demo.ui.record.VideoPlayerActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 编辑圈子动态
 */
public class EditDynamicActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, TagCloudLayout.TagItemClickListener {
    /**
     * The audio recorder's request code, checked in onActivityResult.
     */
    private static final int RECORD_AUDIO = 0;
    /**
     * File the audio recorder is told to write to, at the root of external storage. The path
     * actually used for the post is the one the recorder returns in onActivityResult.
     */
    private static final String AUDIO_FILE_PATH =
            Environment.getExternalStorageDirectory() + "/recorded_audio.wav";
    /**
     * Request codes for the background calls. Each code passed to request comes back through
     * doInBackground, then through onSuccess or onFailure.
     */
    private final int REQ_EDIT_ARTICLE = 9004;
    private final int GET_QINIU_TOKEN = 9005;
    private EditText edit_title, edit_content;
    /**
     * circlelist is the JSON list of circles for the tag cloud. cid is the selected circle,
     * changed by itemClick and required on submit. title is the circle title used when no list is
     * given.
     */
    private String circlelist, cid, title;

    private GridImgDelBaseAdapter imgAdapter;
    private NoScrollGridView gridView;

    private String voicePath = "";
    private VoiceframeLayout layout_voice;

    private LinearLayout layout_operation;
    private FrameLayout layout_emojikeyboard, item_video;
    private EmojiPager emojiPager;
    private ImageView ify_img, btn_img, btn_video, btn_voice, btn_emoji, del_voice, del_video;

    private TagAdapter adapter;
    private TagCloudLayout layout_tag;
    /**
     * Media type after mapping 4 to 1. It chooses which controls are shown, the token kind and the
     * submit branch.
     */
    private int type;
    /**
     * Built up field by field by submit and the upload callbacks, then sent by the
     * REQ_EDIT_ARTICLE request.
     */
    private ArticleParam param;
    /**
     * Upload token, set only when the GET_QINIU_TOKEN request succeeds. Every upload call passes
     * this field as it stands at that moment.
     */
    private String mToken;
    /**
     * One entry per picture on the grid. Existing images have only a net URL; newly picked ones
     * have a local path and get a net URL after upload. It is also the image adapter's data set.
     */
    private ArrayList<PictureModel> selectedPicture = new ArrayList<>();
    private Article mArticle;
    private String mId;
    /**
     * Server URLs of the article's video and cover, kept so an unchanged video can be resent
     * without uploading. A new upload replaces mVideoUrl, and del_video clears it.
     */
    private String mVideoUrl;
    private String mCoverPathUrl;
    private String mVoiceUrl;

    /**
     * The raw type from the intent, with 4 not mapped to 1, which is the type sent to the server.
     */
    private int mType;
    /**
     * True while a voice clip is playing. Each tap on layout_voice flips it, and the play listener
     * resets it when playback completes or fails.
     */
    private boolean playStatus;

    /**
     * Local video file and thumbnail from the recording broadcast. A non-empty videoPath takes
     * precedence over mVideoUrl for playback and submit.
     */
    private String videoPath;
    private String videoCapture;
    private JCVideoPlayerStandard videoplayer;
    /**
     * Number of picture uploads still pending from the latest picker batch.
     */
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_publishing_layout);
        setTitle("编辑动态");
        setBtnRight("提交");
        btn_right.setOnClickListener(this);
        circlelist = getIntent().getStringExtra("circlelist");
        cid = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");
        // Defaults to 1 when the intent has no "type" extra.
        type = getIntent().getIntExtra("type", 1);
        mId = getIntent().getStringExtra("id");
        mArticle = (Article) getIntent().getSerializableExtra("data");
        // mType keeps the raw value for the server; type is then mapped so that 4 uses the image
        // layout.
        mType = type;

        if (type == 4) {
            type = 1;
        }
        // initView must run first: initData writes into the views and adapters it creates.
        // initView may also replace type from the circle list, and the token request reads type in
        // doInBackground, so the request comes last.
        initView();
        initData();
        request(GET_QINIU_TOKEN);
    }

    /**
     * Finds and wires the views, shows the controls for the current type, fills the tag cloud, and
     * registers the emoji pager, the video-recording receiver and the title focus listener.
     */
    private void initView() {
        // A fresh parameter object for each screen; submit and the upload callbacks set its
        // fields.
        param = new ArticleParam();
        layout_operation = (LinearLayout) getViewById(R.id.layout_operation);
        edit_title = (EditText) getViewById(R.id.edit_title);
        edit_content = (EditText) getViewById(R.id.edit_content);
        videoplayer = (JCVideoPlayerStandard) getViewById(R.id.videoplayer);

        imgAdapter = new GridImgDelBaseAdapter(mContext, this);
        gridView = (NoScrollGridView) getViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(imgAdapter);
        //图像
        btn_img = (ImageView) getViewById(R.id.btn_img);
        btn_img.setOnClickListener(this);
        //视频
        btn_video = (ImageView) getViewById(R.id.btn_video);
        btn_video.setOnClickListener(this);
        //语音
        btn_voice = (ImageView) getViewById(R.id.btn_voice);
        btn_voice.setOnClickListener(this);
        //表情
        btn_emoji = (ImageView) getViewById(R.id.btn_emoji);
        btn_emoji.setOnClickListener(this);
        //语音layout
        layout_voice = (VoiceframeLayout) getViewById(R.id.layout_voice);
        layout_voice.setOnVoicelistener(this);
        del_voice = (ImageView) getViewById(R.id.del_voice);
        del_voice.setOnClickListener(this);
        //标签
        adapter = new TagAdapter(mContext);
        layout_tag = (TagCloudLayout) getViewById(R.id.layout_tag);
        layout_tag.setItemClickListener(this);
        layout_tag.setAdapter(adapter);
        //视频
        item_video = (FrameLayout) getViewById(R.id.item_video);
        del_video = (ImageView) getViewById(R.id.del_video);
        del_video.setOnClickListener(this);
        //语音转文字
        ify_img = (ImageView) getViewById(R.id.ify_img);
        ify_img.setOnClickListener(this);
        // Type 1 shows the image grid and picker button and hides the video frame. Type 2 shows
        // the video frame, its delete button and the player. Type 3 asks for permissions and shows
        // the voice button and its delete button.
        if (type == 1) {
            gridView.setVisibility(View.VISIBLE);
            btn_img.setVisibility(View.VISIBLE);
            item_video.setVisibility(View.GONE);
        }
        if (type == 2) {
            item_video.setVisibility(View.VISIBLE);
            btn_video.setVisibility(View.VISIBLE);
            del_video.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.VISIBLE);
        }
        if (type == 3) {
            // Requested here because the recorder writes AUDIO_FILE_PATH to external storage and
            // needs the microphone.
            Util.requestPermission(this, Manifest.permission.RECORD_AUDIO);
            Util.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            btn_voice.setVisibility(View.VISIBLE);
            item_video.setVisibility(View.GONE);
            del_voice.setVisibility(View.VISIBLE);
        }
        //初始化标签
        if (!TextUtils.isEmpty(circlelist)) {
            // The JSON becomes CircleType entries. The entry whose id equals cid is selected; if
            // none matches, no position is selected.
            List<CircleType> list = JsonMananger.jsonToList(circlelist, CircleType.class);
            if (list != null && list.size() > 0) {
                // type is replaced by the first circle's type here (4 again read as 1), after the
                // visibility branches above have already run on the intent value. initData, the
                // token request and submit all use this replaced value.
                type = list.get(0).getType();
                if (type == 4) {
                    type = 1;
                }
                adapter.setDataSet(list);
                for (int i = 0; i < list.size(); i++) {
                    if (cid.equals(list.get(i).getId())) {
                        adapter.setSelPosition(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Without a circle list, a one-entry list built from cid and title still shows the
            // current circle as selected. If either value is empty, the tag cloud stays empty.
            List<CircleType> list = new CopyOnWriteArrayList<>();
            if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(title)) {
                CircleType bean = new CircleType();
                bean.setId(cid);
                // Uses type after the 4-to-1 mapping, not the raw intent value.
                bean.setType(type);
                bean.setTitle(title);
                list.add(bean);
                adapter.setDataSet(list);
                adapter.setSelPosition(0);
                adapter.notifyDataSetChanged();
            }
        }
        //表情键盘
        layout_emojikeyboard = (FrameLayout) getViewById(R.id.layout_emojikeyboard);
        layout_emojikeyboard.setVisibility(View.GONE);
        // The pager is built on the hidden keyboard frame. btn_emoji shows the frame, and
        // dispatchTouchEvent hides it again.
        emojiPager = new EmojiPager(layout_emojikeyboard);
        emojiPager.setOnEmojiClickListener(new EmojiPager.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(ChatEmoji emoji) {

                // The cursor position is read once, before any deletion. For the delete key, a
                // closing bracket before the cursor removes the whole code: with "hi[smile]" and
                // the cursor at 9, lastIndexOf finds "[" at 2 and delete(2, 9) leaves "hi". Any
                // other character before the cursor is removed on its own.
                int selection = edit_content.getSelectionStart();
                if (emoji.getId() == (R.drawable.em_ic_delete)) {
                    String text = edit_content.getText().toString();
                    if (selection > 0) {
                        String text2 = text.substring(selection - 1, selection);
                        if ("]".equals(text2)) {
                            // remove the whole "[...]" emoji code before the cursor
                            int start = text.lastIndexOf("[", selection - 1);
                            int end = selection;
                            if (start >= 0) {
                                edit_content.getText().delete(start, end);
                                return;
                            }
                        }
                        edit_content.getText().delete(selection - 1, selection);
                    }
                }
                // Any emoji with a non-empty character is inserted at the saved cursor position,
                // as the SpannableString FaceUtil builds from its id and character.
                if (!TextUtils.isEmpty(emoji.getCharacter())) {
                    SpannableString spannableString =
                            FaceUtil.getInstace(mContext).addFace(mContext, emoji.getId(), emoji.getCharacter());
                    edit_content.getText().insert(selection, spannableString);
                }
            }
        });

        // The recorder started by btn_video reports back through this named broadcast, with "path"
        // and "capture" extras, not through onActivityResult. onDestroy unregisters the receiver
        // by the same action name.
        BroadcastManager.getInstance(mContext).addAction("record.finish.action", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    videoPath = intent.getStringExtra("path");
                    videoCapture = intent.getStringExtra("capture");
                    // The thumbnail is stored in getLocalUrl form for Glide. uploadVideo passes it
                    // through getUploadUrl before uploading it as the cover.
                    videoCapture = CommonUtils.getLocalUrl(mContext, videoCapture);
                    videoplayer.setUp(videoPath, 0, "");
                    GlideUtils.loadbg(mContext, videoCapture, videoplayer.thumbImageView);
                    del_video.setVisibility(View.VISIBLE);
                    NLog.e("onActivityResult", videoPath + "  " + videoCapture);
                    item_video.setVisibility(View.VISIBLE);
                    videoplayer.setVisibility(View.VISIBLE);
                }
            }
        });

        // Hides the media toolbar while the title has focus and shows it again when focus leaves.
        edit_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layout_operation.setVisibility(View.GONE);
                } else {
                    layout_operation.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the form from the article in the intent's "data" extra. mArticle is read with no null
     * check, so callers must supply it.
     */
    private void initData() {
        layout_operation.setVisibility(View.VISIBLE);
        // Title and content go through FaceUtil.getExpressionString, the same helper the emoji
        // pager uses to build spans.
        edit_title.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, mArticle.getTitle()));
        edit_content.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, mArticle.getContent()));

        // Each existing image becomes a PictureModel with an empty local path. This lets submit
        // send it as is and keeps it from matching any upload callback.
        if (type == 1) {
            if (mArticle.getImageList() != null && mArticle.getImageList().size() > 0) {
                for (int i = 0; i < mArticle.getImageList().size(); i++) {
                    PictureModel model = new PictureModel();
                    model.setLocalImg("");
                    // Existing images have an empty local path and a net URL. Submit sends
                    // getNetImg for every entry, so it waits until each newly picked image's
                    // upload has filled it in.
                    model.setNetImg(mArticle.getImageList().get(i));
                    selectedPicture.add(model);
                }
                imgAdapter.setDataSet(selectedPicture);
                imgAdapter.notifyDataSetChanged();
            }
        } else if (type == 2) {
            // The server URLs are reused by submit if no new recording replaces them, and the
            // cover is loaded into the player's thumbnail.
            mVideoUrl = mArticle.getVideo();
            mCoverPathUrl = mArticle.getCoverPath();
            videoplayer.setUp(mVideoUrl, 0, "");
            GlideUtils.loadbg(mContext, mCoverPathUrl, videoplayer.thumbImageView);
        } else if (type == 3) {
            layout_voice.setVisibility(View.VISIBLE);
            // voicePath now holds the server URL. Submit checks for the "http" prefix to decide
            // whether an upload is needed.
            voicePath = mArticle.getVoice();
        }
        // The title is filled but then made non-focusable, so taps cannot give it focus. The focus
        // listener therefore does not hide the toolbar because of the title.
        edit_title.setFocusable(false);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_EDIT_ARTICLE:
                return action.updateArticle(param);
            case GET_QINIU_TOKEN:
                if (type == 1) {
                    return action.getUploadToken("2");
                } else if (type == 2) {
                    return action.getUploadToken("4");
                } else if (type == 3) {
                    return action.getUploadToken("5");
                }
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_EDIT_ARTICLE:
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        NToast.shortToast(mContext, "编辑成功！");
                        LoadDialog.dismiss(mContext);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                } else {
                    LoadDialog.dismiss(mContext);
                }
                break;
            case GET_QINIU_TOKEN:
                if (result != null) {
                    QinNiuTokenResponse res = (QinNiuTokenResponse) result;
                    if (res.isSuccess()) {
                        mToken = res.getData().getToken();
                    } else {
                        LoadDialog.dismiss(mContext);
                        NToast.longToast(mContext, res.getResultMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case REQ_EDIT_ARTICLE:
                NToast.shortToast(mContext, "编辑失败！");
                LoadDialog.dismiss(mContext);
                break;
            case GET_QINIU_TOKEN:
                NToast.shortToast(mContext, "上传失败！");
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    @Override
    public void itemClick(int position) {
        cid = adapter.getDataSet().get(position).getId();
        adapter.setSelPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!inRangeOfView(event)) {
                layout_emojikeyboard.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Inclusive bounds test against the frame's on-screen rectangle. For a frame at (0, 1200)
     * sized 1080x600, a touch at y=1500 is inside and one at y=1100 is outside.
     */
    public boolean inRangeOfView(MotionEvent ev) {
        int[] location = new int[2];
        layout_emojikeyboard.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        //noinspection RedundantIfStatement
        if (ev.getX() < x || ev.getX() > (x + layout_emojikeyboard.getWidth()) || ev.getY() < y
                || ev.getY() > (y + layout_emojikeyboard.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_img:
                // A new local recording plays in preference to the server video. Nothing opens if
                // both are empty.
                if (!TextUtils.isEmpty(videoPath)) {
                    Intent video = new Intent(this, VideoPlayerActivity.class);
                    video.putExtra("path", videoPath);
                    video.putExtra("capture", videoCapture);
                    video.putExtra("from", "video");
                    startActivity(video);
                } else if (!TextUtils.isEmpty(mVideoUrl)) {
                    Intent video = new Intent(this, VideoPlayerActivity.class);
                    video.putExtra("path", mVideoUrl);
                    video.putExtra("capture", mCoverPathUrl);
                    video.putExtra("from", "video");
                    startActivity(video);
                }
                break;
            case R.id.layout_voice:
                // Toggles playback. A temporary Article with a fixed id string carries voicePath
                // to layout_voice.play, and both listener callbacks return the view to the stopped
                // state.
                if (playStatus) {
                    playStatus = false;
                    layout_voice.setStop(layout_voice);
                    layout_voice.stop();
                } else {
                    playStatus = true;
                    layout_voice.setPlaying(layout_voice);
                    Article article = new Article();
                    article.setId("9001");
                    article.setVoice(voicePath);
                    layout_voice.play(article, new VoiceListener() {
                        @Override
                        public void onCompleted(VoiceTask task) {
                            playStatus = false;
                            layout_voice.setStop(layout_voice);
                        }

                        @Override
                        public void onError(VoiceTask task, VoiceError error) {
                            super.onError(task, error);
                            playStatus = false;
                            layout_voice.setStop(layout_voice);
                        }
                    });
                }

                break;
            case R.id.btn_right:
                // Checks run in order: login, then title, content and circle, then the type's
                // media. The first failure shows a toast and stops the submit before the dialog
                // opens.
                if (!CommonUtils.isLogin()) {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivity(login);
                    return;
                }
                String title = edit_title.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    NToast.shortToast(mContext, "标题不能为空");
                    return;
                }
                String content = edit_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    NToast.shortToast(mContext, "内容不能为空");
                    return;
                }
                if (TextUtils.isEmpty(cid)) {
                    NToast.shortToast(mContext, "圈子不能为空");
                    return;
                }
                if (type == 1) {
                    // The image list is reset before the emptiness check, so a refused attempt
                    // keeps no list from an earlier one.
                    param.setImageList(new CopyOnWriteArrayList<String>());
                    if (selectedPicture == null || selectedPicture.size() == 0) {
                        NToast.shortToast(mContext, "图片不能为空");
                        return;
                    }
                    List<String> imglist = new ArrayList<>();
                    for (int i = 0; i < selectedPicture.size(); i++) {
                        // Net URLs only. Local paths are never sent, and a picture not uploaded
                        // yet stops the submit.
                        if (TextUtils.isEmpty(selectedPicture.get(i).getNetImg())) {
                            NToast.shortToast(mContext, "图片还未上传完成");
                            return;
                        }
                        imglist.add(selectedPicture.get(i).getNetImg());
                    }
                    param.setImageList(imglist);
                }
                if (type == 2) {
                    // 判断视频是否为空
                    if (TextUtils.isEmpty(mVideoUrl) && TextUtils.isEmpty(videoPath)) {
                        NToast.shortToast(mContext, "视频不能为空");
                        return;
                    }
                }
                if (type == 3) {
                    // 判断语音是否为空
                    if (TextUtils.isEmpty(voicePath)) {
                        NToast.shortToast(mContext, "语音不能为空");
                        return;
                    }
                }
                // These fields are common to every type. mType is sent, not type, so a type 4 post
                // stays type 4.
                param.setId(mId);
                param.setCid(cid);
                param.setType(mType);
                param.setTitle(title);
                param.setContent(content);
                param.setUid(CommonUtils.getUserInfo().getId());
                // Dismissed by onSuccess, onFailure or any failed upload callback.
                LoadDialog.show(this);

                // Type 1 pictures are already uploaded, so the update goes out directly.
                if (type == 1) {
                    request(REQ_EDIT_ARTICLE);
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        // Cleared first, so only this attempt's two uploads fill them and the
                        // edit goes out once.
                        param.setVideo("");
                        param.setCoverPath("");
                        uploadVideo(videoPath, videoCapture, mToken);
                    } else if (!TextUtils.isEmpty(mVideoUrl)) {
                        param.setVideo(mVideoUrl);
                        param.setCoverPath(mCoverPathUrl);
                        request(REQ_EDIT_ARTICLE);
                    }

                } else if (type == 3) {
                    // A value starting with "http" is the unchanged server clip. Anything else is
                    // a local recording that uploadVoice uploads before sending the update.
                    if (voicePath.startsWith("http")) {
                        param.setVoice(voicePath);
                        request(REQ_EDIT_ARTICLE);
                    } else {
                        uploadVoice(voicePath, mToken);
                    }
                }
                break;
            case R.id.ify_img:
                // Speech recognition result text is inserted at the content cursor.
                VoiceToWord voice = new VoiceToWord(this);
                voice.GetWordFromVoice();
                voice.setOnVoiceResultListener(new VoiceToWord.OnVoiceResultListener() {
                    @Override
                    public void onTimeResult(String result) {
                        int index = edit_content.getSelectionStart(); //获取光标所在位置
                        Editable editable = edit_content.getText();
                        editable.insert(index, result);
                    }
                });
                break;
            case R.id.del_voice:
                // Clearing voicePath makes submit refuse a type 3 post until a new clip is
                // recorded.
                voicePath = "";
                del_voice.setVisibility(View.GONE);
                layout_voice.setVisibility(View.GONE);
                break;
            case R.id.del_video:
                // All three video fields are cleared, so both submit branches see no video and
                // refuse with the empty-video toast.
                mVideoUrl = "";
                videoPath = "";
                videoCapture = "";
                item_video.setVisibility(View.GONE);
                del_video.setVisibility(View.GONE);
                break;
            case R.id.btn_img:
                // At most 9 pictures in total: with 4 already on the grid, the picker allows 5
                // more.
                int count = 9;
                if (selectedPicture != null && selectedPicture.size() > 0) {
                    count -= selectedPicture.size();
                }
                PhotoUtils.photoPick(this, count);
                break;
            case R.id.btn_video:
                // Started with startActivity; the result comes back through the
                // record.finish.action broadcast handled in initView.
                Intent record = new Intent(mContext, MediaRecorderActivity.class);
                if (CommonUtils.isLogin()) {
                    record.putExtra("author", CommonUtils.getUserInfo().getNickName());
                } else {
                    record.putExtra("author", "");
                }
                startActivity(record);
                break;
            case R.id.btn_voice:
                recordAudio();
                break;
            case R.id.btn_emoji:
                // The soft keyboard is hidden first, then the emoji frame is shown in its place.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
                layout_emojikeyboard.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RECORD_AUDIO comes from recordAudio. Every other result is treated as the photo
        // picker's result.
        if (requestCode == RECORD_AUDIO) {
            if (resultCode == RESULT_OK) {
                voicePath = data.getStringExtra("filePath");
                Toast.makeText(this, "录制成功", Toast.LENGTH_SHORT).show();
                layout_voice.setVisibility(View.VISIBLE);
                del_voice.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "取消录制", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (data != null) {
                CameraSdkParameterInfo camerainfo =
                        (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                // The picked images come in the camera SDK's parameter object under
                // "extra_camerasdk_parameter".
                List<String> list = camerainfo.getImage_list();
                if (list != null && list.size() > 0) {
                    for (String img : list) {
                        PictureModel model = new PictureModel();
                        // The local path is stored in getLocalUrl form. The upload callback
                        // compares in that same form to find the entry.
                        model.setLocalImg(CommonUtils.getLocalUrl(mContext, img));
                        model.setNetImg("");
                        selectedPicture.add(model);
                    }
                    imgAdapter.setDataSet(selectedPicture);
                    imgAdapter.notifyDataSetChanged();
                    if (type == 1) {
                        // Only the new batch is uploaded, not the whole selectedPicture list.
                        uploadPicture(list, mToken);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceManager.getInstance().clearAndRelease();
        BroadcastManager.getInstance(mContext).destroy("record.finish.action");
    }

    /**
     * 上传图片
     *
     * @param list
     * @param token
     */
    private void uploadPicture(List<String> list, String token) {
        if (list != null && list.size() > 0) {
            // mCount counts the uploads still outstanding from this batch. The dialog is dismissed
            // when it reaches 0. A failed upload also decrements it, and that picture's net image
            // stays empty, so submit refuses until it is deleted.
            mCount = list.size();
            for (String url : list) {
                // Each path is converted with getUploadUrl for the upload. finalUrl keeps that
                // value so the callback can map it back with getLocalUrl.
                url = CommonUtils.getUploadUrl(mContext, url);
                final String finalUrl = url;
                UploadEngine.getInstance().upload(url, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject res) {
                        if (responseInfo.isOK()) {
                            mCount--;

                            // Every entry whose local path matches gets the net URL, so picking
                            // the same image twice fills both entries.
                            for (int i = 0; i < selectedPicture.size(); i++) {
                                if (CommonUtils.getLocalUrl(mContext, finalUrl)
                                        .equals(selectedPicture.get(i).getLocalImg())) {
                                    selectedPicture.get(i).setNetImg(CommonUtils.getQiNiuDomain(2, key));
                                }
                            }
                            if (mCount == 0) {
                                LoadDialog.dismiss(mContext);
                            }
                        } else {
                            mCount--;
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, "上传失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传语音
     *
     * @param path
     * @param token
     */
    private void uploadVoice(String path, String token) {
        // On success the clip's URL is stored in param and the update request is sent. A failure
        // dismisses the dialog and leaves the post unsent.
        UploadEngine.getInstance().upload(path, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject res) {
                if (responseInfo.isOK()) {
                    param.setVoice(CommonUtils.getQiNiuDomain(5, key));
                    request(REQ_EDIT_ARTICLE);
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, "上传失败");
                }
            }
        });
    }

    /**
     * 上传视频
     *
     * @param path
     * @param coverPath
     * @param token
     */
    private void uploadVideo(String path, String coverPath, String token) {
        // The video and cover upload in parallel, and whichever finishes second sends the update.
        // If the cover finishes first, the video field is still empty, so it waits; when the video
        // then finishes, both fields are set and request runs. Submit clears both fields
        // beforehand.
        UploadEngine.getInstance().upload(path, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject res) {
                if (responseInfo.isOK()) {
                    // mVideoUrl is also updated, so a later submit without a new recording reuses
                    // this URL.
                    mVideoUrl = CommonUtils.getQiNiuDomain(4, key);

                    param.setVideo(mVideoUrl);
                    if (!TextUtils.isEmpty(param.getVideo()) && !TextUtils.isEmpty(param.getCoverPath())) {
                        request(REQ_EDIT_ARTICLE);
                    }
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, "上传失败");
                }
            }
        });
        // The cover path is converted only after the video upload has been started.
        coverPath = CommonUtils.getUploadUrl(mContext, coverPath);
        UploadEngine.getInstance().upload(coverPath, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject res) {
                if (responseInfo.isOK()) {
                    param.setCoverPath(CommonUtils.getQiNiuDomain(4, key));
                    if (!TextUtils.isEmpty(param.getVideo()) && !TextUtils.isEmpty(param.getCoverPath())) {
                        request(REQ_EDIT_ARTICLE);
                    }
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, "上传失败");
                }
            }
        });
    }

    /**
     * 启动录音
     */
    public void recordAudio() {
        // Opens the recorder on AUDIO_FILE_PATH; the result returns to onActivityResult under
        // RECORD_AUDIO.
        AndroidAudioRecorder.with(this)
                .setFilePath(AUDIO_FILE_PATH)
                .setColor(getResources().getColor(R.color.recorder_bg))
                .setRequestCode(RECORD_AUDIO)
                .record();
    }

    /**
     * 删除图片
     *
     * @param position
     */
    public void delPic(int position) {
        // position indexes selectedPicture directly, the same list the grid shows, so it must come
        // from the current grid order.
        selectedPicture.remove(position);
        imgAdapter.setDataSet(selectedPicture);
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first. The activity closes only when
        // JCVideoPlayer.backPress reports the press was not handled.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released whenever the screen pauses, so video playback stops while it is
        // not in front.
        JCVideoPlayer.releaseAllVideos();
    }
}
