/*
 * Composes and publishes a post with a title, text, one circle tag and one kind of attachment:
 * images (type 1), a video (type 2) or a voice clip (type 3). Attachments are gathered from the
 * photo picker, the video recorder's broadcast and the audio recorder's activity result into
 * imglist, videoPath/videoCapture and voicePath. The confirm button validates the form, fills the
 * shared ArticleParam and calls request(GET_QINIU_TOKEN). Its success handler starts the upload
 * for the current type. The upload callbacks write the resulting URLs into param and call
 * request(REQ_ADDARTICLE) once every upload of that attempt has succeeded, and a successful
 * publish closes the screen with RESULT_OK.
 */
package com.landeren.qulove.activity.square;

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
import com.landeren.qulove.activity.adapter.GridImgDelAdapter;
import com.landeren.qulove.activity.adapter.TagAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.ArticleParam;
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
import com.sd.core.utils.NToast;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.camera.demo.ui.record.VideoPlayerActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The activity is the click listener for every button, the voice layout and the confirm button,
 * and the click listener for the circle tags. The grid's item-click callback is implemented but
 * empty.
 */
public class PublishingActivity extends BaseActivity implements View.OnClickListener, TagCloudLayout.TagItemClickListener,AdapterView.OnItemClickListener{

    /**
     * Request codes passed to request(). doInBackground, onSuccess and onFailure branch on the
     * same values, so the two codes must stay distinct.
     */
    private final int REQ_ADDARTICLE = 9004;
    private final int GET_QINIU_TOKEN = 9005;

    private String circlelist;
    /**
     * 1 means images, 2 video and 3 voice; 4 is folded into 1. It decides which buttons show,
     * which validation runs, which token kind is asked for and which upload runs.
     */
    private int type;
    /**
     * Created once and reused by every publish attempt, so the per-type lists and URLs are reset
     * in onClick before each attempt.
     */
    private ArticleParam param;
    private EditText edit_title;
    private EditText edit_content;
    /**
     * Local image paths, already passed through CommonUtils.getLocalUrl. The picker is limited so
     * the list reaches at most 9 entries, and its size is the count the image uploads must reach
     * before publishing.
     */
    private List<String> imglist;
    private GridImgDelAdapter imgAdapter;
    private NoScrollGridView gridView;
    private JCVideoPlayerStandard videoplayer;
    private VoiceframeLayout layout_voice;
    private ImageView del_voice;
    private ImageView btn_img;
    private ImageView btn_video;
    private ImageView btn_voice;
    private ImageView btn_emoji;
    private TagCloudLayout layout_tag;
    private FrameLayout item_video;
    private ImageView del_video;
    private ImageView ify_img;

    private EmojiPager emojiPager;
    private LinearLayout layout_operation;
    private FrameLayout layout_emojikeyboard;

    private TagAdapter adapter;
    /**
     * Selected circle id. It comes from the intent and is replaced by itemClick; publishing is
     * refused while it is empty.
     */
    private String cid;
    private String title;

    /**
     * Request code for the audio recorder. onActivityResult treats any other request code as a
     * photo-picker result.
     */
    private static final int RECORD_AUDIO = 0;
    /**
     * The same fixed path on external storage is handed to the recorder for every recording.
     */
    private static final String AUDIO_FILE_PATH =
            Environment.getExternalStorageDirectory() + "/recorded_audio.wav";

    /**
     * An empty string means no recording. It is set from the recorder result and cleared by the
     * delete button.
     */
    private String voicePath="";
    /**
     * True while the clip in layout_voice is playing; a tap on the layout flips it, and the
     * player's completion or error resets it.
     */
    private boolean playStatus;

    /**
     * Both stay empty until the recorder broadcast arrives and are emptied again by del_video;
     * type 2 validation needs both.
     */
    private String videoPath ="";
    private String videoCapture ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_publishing_layout);
        setTitle("发布动态");
        setBtnRight("确定");
        btn_right.setOnClickListener(this);

        // circlelist is a JSON array of CircleType; cid and title describe a single preset circle;
        // type defaults to 1 when absent.
        circlelist = getIntent().getStringExtra("circlelist");
        cid = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 1);
        // Type 4 is shown and handled exactly like images.
        if (type == 4) {
            type = 1;
        }

        initView();
    }

    private void initView() {

        param = new ArticleParam();
        layout_operation = getViewById(R.id.layout_operation);
        edit_title = getViewById(R.id.edit_title);
        edit_content = getViewById(R.id.edit_content);
        videoplayer = getViewById(R.id.videoplayer);
        imglist = new CopyOnWriteArrayList<String>();
        // The adapter receives the activity, which exposes delPic(position) for removing an image.
        imgAdapter = new GridImgDelAdapter(mContext, this);
        imgAdapter.setDataSet(imglist);

        gridView = getViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(imgAdapter);

        btn_img = getViewById(R.id.btn_img);
        btn_img.setOnClickListener(this);
        btn_video = getViewById(R.id.btn_video);
        btn_video.setOnClickListener(this);
        btn_voice = getViewById(R.id.btn_voice);
        btn_voice.setOnClickListener(this);
        btn_emoji = getViewById(R.id.btn_emoji);
        btn_emoji.setOnClickListener(this);

        //音频
        layout_voice = getViewById(R.id.layout_voice);
        // The activity is the listener here; onClick's R.id.layout_voice case starts or stops
        // playback.
        layout_voice.setOnVoicelistener(this);
        del_voice = getViewById(R.id.del_voice);
        del_voice.setOnClickListener(this);

        adapter = new TagAdapter(mContext);
        layout_tag = getViewById(R.id.layout_tag);
        // A tag tap arrives in itemClick, which sets cid.
        layout_tag.setItemClickListener(this);
        layout_tag.setAdapter(adapter);

        //视频
        item_video = getViewById(R.id.item_video);
        del_video = getViewById(R.id.del_video);
        del_video.setOnClickListener(this);

        ify_img = getViewById(R.id.ify_img);
        ify_img.setOnClickListener(this);

        // Only the controls for the intent's type are made visible here; nothing hides the others.
        if (type==1) {
            gridView.setVisibility(View.VISIBLE);
            btn_img.setVisibility(View.VISIBLE);
        }
        if (type==2) {
            btn_video.setVisibility(View.VISIBLE);

        }
        if (type==3) {
            // Voice posts ask for recording and storage permission up front, before the recorder
            // is ever opened.
            Util.requestPermission(this, Manifest.permission.RECORD_AUDIO);
            Util.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            btn_voice.setVisibility(View.VISIBLE);
        }

	    // The buttons shown above follow the type from the intent. From here on, the first
	    // circle's type replaces it (4 again read as 1) and decides validation, the token kind and
	    // which upload runs.
	    if(!TextUtils.isEmpty(circlelist)){
	    	// A null or empty parse result leaves the tag list empty and type unchanged.
	    	List<CircleType> list = JsonMananger.jsonToList(circlelist, CircleType.class);
	    	if(list!=null && list.size()>0){
                type = list.get(0).getType();
                if (type == 4) {
                    type = 1;
                }
                // No tag is preselected in this branch, so unless cid came from the intent the
                // user must tap a tag before confirm passes the circle check.
                adapter.setDataSet(list);
		        adapter.notifyDataSetChanged();
		    }
	    }else{
            List<CircleType> list = new CopyOnWriteArrayList<>();
            // A single tag is built only when both cid and title are present, and it is
            // preselected so cid is already valid.
            if (!TextUtils.isEmpty(cid) &&  !TextUtils.isEmpty(title)) {
                CircleType bean = new CircleType();
                bean.setId(cid);
                bean.setType(type);
                bean.setTitle(title);
                list.add(bean);
                adapter.setDataSet(list);
                adapter.setSelPosition(0);
                adapter.notifyDataSetChanged();
            }
	    }

        layout_emojikeyboard = getViewById(R.id.layout_emojikeyboard);
        layout_emojikeyboard.setVisibility(View.GONE);
        // The emoji panel starts hidden; btn_emoji shows it and a touch outside it hides it.
        emojiPager = new EmojiPager(layout_emojikeyboard);
        emojiPager.setOnEmojiClickListener(new EmojiPager.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(ChatEmoji emoji) {
                // The cursor position is read once and used both for deleting and for inserting
                // the face span.
                int selection = edit_content.getSelectionStart();
                if (emoji.getId() == R.drawable.em_ic_delete) {
                    String text = edit_content.getText().toString();
                    // When the character before the cursor is "]", everything back to the nearest
                    // "[" is deleted as one face token. For example, "hi[smile]" with the cursor
                    // at 9 removes 2..9 and leaves "hi". A "]" with no "[" before it goes alone.
                    if (selection > 0) {
                        String lastChar = text.substring(selection - 1, selection);
                        if ("]".equals(lastChar)) {
                            int start = text.lastIndexOf("[", selection - 1);
                            int end = selection;
                            edit_content.getText().delete(start < 0 ? selection - 1 : start, end);
                            return;
                        }
                        edit_content.getText().delete(selection - 1, selection);
                    }
                }
                // Inserts the emoji as a face span at the saved cursor position.
                if (!TextUtils.isEmpty(emoji.getCharacter())) {
                    SpannableString spannableString = FaceUtil.getInstace(mContext).addFace(mContext, emoji.getId(), emoji.getCharacter());
                    edit_content.getText().insert(selection, spannableString);
                }
            }
        });

        // The video recorder reports back through this local broadcast, not through
        // onActivityResult; it is the only place videoPath and videoCapture are set. The thumbnail
        // path is converted with getLocalUrl before display and upload. The action is removed in
        // onDestroy.
        BroadcastManager.getInstance(mContext).addAction("record.finish.action",new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent!=null){
                    videoPath = intent.getStringExtra("path");
                    videoCapture = intent.getStringExtra("capture");
                    videoCapture = CommonUtils.getLocalUrl(mContext,videoCapture);
                    videoplayer.setUp(videoPath,0,"");
                    GlideUtils.loadbg(mContext,videoCapture, videoplayer.thumbImageView);
                    item_video.setVisibility(View.VISIBLE);
                    videoplayer.setVisibility(View.VISIBLE);
                }
            }
        });

        // The attachment toolbar is hidden while the title field has focus and shown again when it
        // loses focus.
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


    @Override
    public Object doInBackground(int requestCode) throws Exception {
        Object object = null;
        switch (requestCode) {
            case REQ_ADDARTICLE:
                object = action.addArticle(param);
                break;
            case GET_QINIU_TOKEN:
                if (type == 1) {
                    object = action.getUploadToken("2");
                } else if (type == 2) {
                    object = action.getUploadToken("4");
                } else if (type == 3) {
                    object = action.getUploadToken("5");
                } else {
                    object = super.doInBackground(requestCode);
                }
                break;
            default:
                object = super.doInBackground(requestCode);
                break;
        }
        return object ;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch(requestCode) {
            case REQ_ADDARTICLE:
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        NToast.shortToast(mContext, "发布成功！");
                        LoadDialog.dismiss(mContext);
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                }else {
                    LoadDialog.dismiss(mContext);
                }
                break;
            case GET_QINIU_TOKEN:
                if (result != null) {
                    QinNiuTokenResponse res = (QinNiuTokenResponse) result;
                    if (res.isSuccess()) {
                        // One token serves every upload of this attempt, so an image post with
                        // three images uploads all three with it.
                        String token = res.getData().getToken();
                        if (type == 1) {
                            uploadPicture(imglist, token);
                        }
                        if (type == 2) {
                            uploadVideo(videoPath, videoCapture, token);
                        }
                        if (type == 3) {
                            uploadVoice(voicePath, token);
                        }
                    }else {
                        LoadDialog.dismiss(mContext);
                        NToast.longToast(mContext,res.getResultMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case REQ_ADDARTICLE:
                NToast.shortToast(mContext, "发布失败！");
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            if (!inRangeOfView(event)){
                layout_emojikeyboard.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares raw screen coordinates with the panel's on-screen rectangle, edges included. For a
     * panel at (0, 1200) sized 1080x600, a touch at y 1199 is outside and one at y 1800 is inside.
     */
    public boolean inRangeOfView(MotionEvent ev){
        int[] location = new int[2];
        layout_emojikeyboard.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if(ev.getRawX() < x || ev.getRawX() > (x + layout_emojikeyboard.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + layout_emojikeyboard.getHeight())){
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the full player for the recorded video; without a video path the tap is
            // ignored.
            case R.id.video_img:
                if (!TextUtils.isEmpty(videoPath)){
                    Intent localVideo = new Intent(this,VideoPlayerActivity.class);
                    localVideo.putExtra("path",videoPath);
                    localVideo.putExtra("capture",videoCapture);
                    localVideo.putExtra("from","video");
                    startActivity(localVideo);
                }
                break;
            case R.id.layout_voice:
                // A throwaway Article carries voicePath to the player, which is how layout_voice
                // is told what to play.
                if(playStatus){
                    playStatus = false;
                    layout_voice.setStop(layout_voice);
                    layout_voice.stop();
                }else{
                    playStatus = true;
                    layout_voice.setPlaying(layout_voice);
                    Article article = new Article();
                    article.setId("1001");
                    article.setVoice(voicePath);
                    layout_voice.play(article, new VoiceListener() {
                        @Override
                        public void onCompleted(VoiceTask voiceTask) {
                            playStatus = false;
                            layout_voice.setStop(layout_voice);
                        }
                        @Override
                        public void onError(VoiceTask voiceTask, VoiceError voiceError) {
                            super.onError(voiceTask, voiceError);
                            playStatus = false;
                            layout_voice.setStop(layout_voice);
                        }
                    });
                }
                break;
            case R.id.btn_right:
                // Checks run in order (login, title, content, circle, then the attachment for the
                // type); the first failure shows a toast and returns, so nothing is sent.
                if(!CommonUtils.isLogin()){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                String title = edit_title.getText().toString();
                if(TextUtils.isEmpty(title)){
                    NToast.shortToast(mContext,"标题不能为空");
                    return;
                }
                String content = edit_content.getText().toString();
                if(TextUtils.isEmpty(content)){
                    NToast.shortToast(mContext,"内容不能为空");
                    return;
                }
                if(TextUtils.isEmpty(cid)){
                    NToast.shortToast(mContext,"圈子不能为空");
                    return;
                }
                if (type == 1) {
                    // A fresh list each attempt matters because the image callbacks append to it
                    // and publish when its size equals imglist.size(). With 3 images, the third
                    // success makes it 3 and publishes; leftovers from an earlier attempt would
                    // break that count.
                    param.setImageList(new CopyOnWriteArrayList<String>());
                    if(imglist==null || imglist.size()==0){
                        NToast.shortToast(mContext,"图片不能为空");
                        return;
                    }
                }
                if (type == 2) {
                    // Both URLs are cleared before each attempt so that only this attempt's two
                    // uploads, the second of them, publish.
                    param.setVideo(null);
                    param.setCoverPath(null);
                    if(TextUtils.isEmpty(videoPath)){
                        NToast.shortToast(mContext,"视频不能为空");
                        return;
                    }
                    if(TextUtils.isEmpty(videoCapture)){
                        NToast.shortToast(mContext,"视频不能为空");
                        return;
                    }
                }
                if (type == 3) {
                    if(TextUtils.isEmpty(voicePath)){
                        NToast.shortToast(mContext,"语音不能为空");
                        return;
                    }
                }

                // The text fields and uid are copied only after every check passes.
                param.setCid(cid);
                param.setType(type);
                param.setTitle(title);
                param.setContent(content);
                param.setUid(CommonUtils.getUserInfo().getId());

                // The dialog stays up until the publish result arrives or an upload or request
                // fails.
                LoadDialog.show(mContext);
                request(GET_QINIU_TOKEN);
                break;

            case R.id.ify_img:
                // Each recognized phrase is inserted at the current cursor in the content field,
                // so text can be dictated in several pieces.
                VoiceToWord voice = new VoiceToWord(this);
                voice.GetWordFromVoice();
                voice.setOnVoiceResultListener(new VoiceToWord.OnVoiceResultListener() {
                    @Override
                    public void onTimeResult(String result) {
                        int index = edit_content.getSelectionStart();
                        Editable editable = edit_content.getText();
                        editable.insert(index, result);
                    }
                });
                break;
            case R.id.del_voice:
                // Clearing voicePath makes the type 3 check fail until a new clip is recorded.
                layout_voice.setVisibility(View.GONE);
                voicePath = "";
                break;
            case R.id.del_video:
                item_video.setVisibility(View.GONE);
                videoPath = "";
                videoCapture = "";
                item_video.setVisibility(View.GONE);
                break;

            case R.id.btn_img:
                // Remaining slots out of 9: with 4 images already picked, the picker may add 5.
                // With 9 picked it is asked for 0.
                int count = 9;
                if(imglist!=null && imglist.size()>0){
                    count = 9-imglist.size();
                }
                PhotoUtils.photoPick(this, count);
                break;
            case R.id.btn_video:
                // Launched with startActivity, so the finished video arrives through the
                // record.finish.action broadcast. The author is the logged-in nickname, or an
                // empty string when not logged in.
                Intent intent = new Intent(mContext, MediaRecorderActivity.class);
                if(CommonUtils.isLogin()){
                    intent.putExtra("author", CommonUtils.getUserInfo().getNickName());
                }else{
                    intent.putExtra("author", "");
                }
                startActivity(intent);
                break;
            case R.id.btn_voice:
                recordAudio();
                break;
            case R.id.btn_emoji:
                // The soft keyboard is hidden first so the emoji panel takes its place.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
                layout_emojikeyboard.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A recording result sets voicePath and shows the clip with its delete button; a cancel
        // only shows a toast.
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
            // Any other result with data is read as the camera SDK's parameter object. Its images
            // are appended after the ones already picked, each converted with getLocalUrl.
            if(data!=null){
                CameraSdkParameterInfo camerainfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                List<String> list = camerainfo.getImage_list();
                if(list!=null && list.size()>0){
                    for (String img : list) {
                        imglist.add(CommonUtils.getLocalUrl(mContext,img));
                    }
                    imgAdapter.setDataSet(imglist);
                    imgAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared voice player and drops the recorder broadcast registered in
        // initView.
        super.onDestroy();
        VoiceManager.getInstance().clearAndRelease();
        BroadcastManager.getInstance(mContext).destroy("record.finish.action");
    }

    /**
     * Starts one upload per image, all at once, each from the path given by getUploadUrl. Each
     * success appends a hosted URL; the one that brings the count to imglist.size() publishes.
     * After a failure the count can no longer reach that size, so nothing is published in that
     * attempt.
     */
    private void uploadPicture(List<String> list,String token){
        if(list!=null && list.size()>0){
            for (String url: list) {
                url =  CommonUtils.getUploadUrl(mContext,url);
                UploadEngine.getInstance().upload(url, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // URLs are appended in completion order, which need not match the
                            // order of imglist.
                            param.getImageList().add(CommonUtils.getQiNiuDomain(2, key));
                            if (param.getImageList().size() == imglist.size()) {
                                request(REQ_ADDARTICLE);
                            }
                        }else {
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, "上传失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * A single upload; its success stores the hosted URL and publishes at once.
     */
    private void uploadVoice(String path,String token){
        UploadEngine.getInstance().upload(path, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    param.setVoice(CommonUtils.getQiNiuDomain(5,key));
                    request(REQ_ADDARTICLE);
                }else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, "上传失败");
                }
            }
        });
    }

    /**
     * Uploads the video and its cover at the same time. Each handler publishes only when both URLs
     * are set, so whichever finishes second sends the post. Only the cover path goes through
     * getUploadUrl; the video path is uploaded as received.
     */
    private void uploadVideo(String path,String coverPath,String token){

        UploadEngine.getInstance().upload(path, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    param.setVideo(CommonUtils.getQiNiuDomain(4,key));
                    if (!TextUtils.isEmpty(param.getVideo()) && !TextUtils.isEmpty(param.getCoverPath())) {
                        request(REQ_ADDARTICLE);
                    }
                }else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, "上传失败");
                }
            }
        });

        coverPath =  CommonUtils.getUploadUrl(mContext,coverPath);
        UploadEngine.getInstance().upload(coverPath, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    param.setCoverPath(CommonUtils.getQiNiuDomain(4,key));
                    if (!TextUtils.isEmpty(param.getVideo()) && !TextUtils.isEmpty(param.getCoverPath())) {
                        request(REQ_ADDARTICLE);
                    }
                }else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, "上传失败");
                }
            }
        });
    }

    /**
     * The recording returns to onActivityResult under RECORD_AUDIO with the file path in the
     * "filePath" extra.
     */
    public void recordAudio() {
        AndroidAudioRecorder.with(this)
                .setFilePath(AUDIO_FILE_PATH)
                .setColor(getResources().getColor(R.color.recorder_bg))
                .setRequestCode(RECORD_AUDIO)
                .record();
    }
    /**
     * position must be a valid index into imglist. The grid is refreshed from the same list
     * afterwards.
     */
    public void delPic(int position){
        imglist.remove(position);
        imgAdapter.setDataSet(imglist);
        imgAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video playback when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
