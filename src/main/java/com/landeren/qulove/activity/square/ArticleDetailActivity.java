/*
 * Shows one post in full and lets a signed-in user comment on it, reward its author, report it or
 * open a private chat with the author. Loading starts with the post detail request, and when that
 * ends, in success or failure, the reward list and a comment page are requested. Every network
 * call goes through a request code: doInBackground picks the call for a code, and onSuccess or
 * onFailure handles its result under the same code and closes the load dialog. Fields such as aid,
 * comment, rewardlovebi, targetUid and pageNo are set before a request is made and read when its
 * call runs.
 */
package com.landeren.qulove.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.emoji.EmojiLayout;
import com.landeren.emoji.FaceUtil;
import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.ArticleCommentAdapter;
import com.landeren.qulove.activity.adapter.ArticleRewardAdapter;
import com.landeren.qulove.activity.adapter.ImgProgressAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.more.MultiImageViewerActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleDetailData;
import com.landeren.qulove.model.response.ArticleDetailResponse;
import com.landeren.qulove.model.response.CommentItem;
import com.landeren.qulove.model.response.CommentListResponse;
import com.landeren.qulove.model.response.GetRewardListResponse;
import com.landeren.qulove.model.response.RewardItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.utils.ifly.VoiceToWord;
import com.landeren.qulove.utils.voicemanager.VoiceError;
import com.landeren.qulove.utils.voicemanager.VoiceListener;
import com.landeren.qulove.utils.voicemanager.VoiceManager;
import com.landeren.qulove.utils.voicemanager.VoiceTask;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollGridView;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.VoiceframeLayout;
import com.landeren.qulove.widget.dialog.RewardDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.utils.NToast;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 帖子详情
 *
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private static final String TAG = ArticleDetailActivity.class.getSimpleName();
    //帖子ID
    private String aid;
    //用户ID
    private String uid;
    //评论内容
    private String comment;
    //打赏数额
    private String rewardlovebi;
    //被打赏用户ID
    private String targetUid;

    /**
     * Header, reward and comment views; tv_rewardnum shows the count of real rewarders, and
     * tv_rewardempty or tv_commentempty take the place of an empty list.
     */
    private TextView tv_item_title, tv_item_name, tv_level, tv_item_time, tv_reward, tv_love, tv_rewardnum, tv_commentempty, tv_replayinfo, tv_rewardempty;
    private ImageView img_cover;
    private NoScrollerListView imglistview, commentlistview;
    private NoScrollGridView rewardlistview;
    private ImgProgressAdapter imageAdapter;
    private ArticleRewardAdapter rewardAdapter;
    private ArticleCommentAdapter commentAdapter;
    //帖子详情
    private ArticleDetailData mArticleDetailData;
    /**
     * Author of the post, set from the detail response; the chat button uses it and does nothing
     * while it is still null.
     */
    private User user;

    private PullToRefreshScrollView refreshlistview;
    private FrameLayout layout_player;
    private JCVideoPlayerStandard videoplayer;
    private VoiceframeLayout layout_voice;
    private EmojiLayout emojiLayout;
    private EditText edit_emoji_text;
    /**
     * Video URL kept from the last detail response of type "2".
     */
    private String video;
    private TextView tv_item_content;

    /**
     * Request codes are only keys shared by doInBackground, onSuccess and onFailure, so each must
     * differ from the others for a result to reach the right branch.
     */
    private final int REQ_GETARTICLEDETAIL = 9011;//获取帖子详情
    //打赏接口
    private final int REQ_REWARD = 9016;
    //发表评论接口
    private final int REQ_ADDCOMMENT = 9015;
    //获取打赏列表接口
    private final int REQ_GETREWARDLIST = 9017;
    //获取评论列表接口
    private final int REQ_GETCOMMENTLIST = 9045;

    /**
     * 页码
     */
    private int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_article_detail_layout);
        // Inside the app the post id comes from the "aid" extra; when that is empty it is read
        // from the query of the Intent's data URI, for a post opened by link.
        aid = getIntent().getStringExtra("aid");
        if (TextUtils.isEmpty(aid)) {
            aid = getIntent().getData().getQueryParameter("aid");
        }
        // The right title button reports the post, and its clicks are handled in onClick under
        // R.id.btn_right.
        setBtnRight("举报");
        btn_right.setOnClickListener(this);
        setTitle("帖子详情");
        initView();
    }

    private void initView() {
        // Giving the title focus at start keeps the comment field from taking it, so the keyboard
        // does not open when the page appears.
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();

        img_cover = getViewById(R.id.img_cover);
        tv_item_title = getViewById(R.id.tv_item_title);
        tv_item_name = getViewById(R.id.tv_item_name);
        tv_item_time = getViewById(R.id.tv_item_time);
        tv_level = getViewById(R.id.tv_level);

        tv_reward = getViewById(R.id.tv_reward);
        // Reward and chat taps both go to onClick, and each first checks sign-in.
        tv_reward.setOnClickListener(this);
        tv_love = getViewById(R.id.tv_love);
        tv_love.setOnClickListener(this);

        tv_rewardnum = getViewById(R.id.tv_rewardnum);
        tv_replayinfo = getViewById(R.id.tv_replayinfo);
        tv_rewardempty = getViewById(R.id.tv_rewardempty);
        rewardAdapter = new ArticleRewardAdapter(mContext);
        rewardlistview = getViewById(R.id.rewardlistview);
        rewardlistview.setAdapter(rewardAdapter);
        rewardlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This reuses and changes this activity's own Intent, so RewardActivity gets the
                // same extras; "aid" is put too, for a detail opened by URI.
                Intent intent = getIntent();
                intent.setClass(mContext, RewardActivity.class);
                intent.putExtra("aid", aid);
                startActivity(intent);
            }
        });

        tv_commentempty = getViewById(R.id.tv_commentempty);
        commentAdapter = new ArticleCommentAdapter(mContext);
        commentlistview = getViewById(R.id.commentlistview);
        commentlistview.setAdapter(commentAdapter);
        commentlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reply screen gets the post id, the comment id and the whole comment as JSON,
                // so it can show that comment without loading it again.
                CommentItem bean = commentAdapter.getItem(position);
                Intent intent = new Intent(mContext, ArticleReplyActivity.class);
                intent.putExtra("aid", bean.getAid());
                intent.putExtra("cid", bean.getId());
                intent.putExtra(CommentItem.class.getName(), JsonMananger.beanToJson(bean));
                startActivity(intent);
            }
        });

        tv_item_content = getViewById(R.id.tv_item_content);
        imageAdapter = new ImgProgressAdapter(mContext);
        imglistview = getViewById(R.id.imglistview);
        imglistview.setAdapter(imageAdapter);
        imglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer gets every image URL of the post and the tapped index; the cast needs
                // the adapter's data set to be an ArrayList.
                Intent mIntent = new Intent(mContext, MultiImageViewerActivity.class);
                mIntent.putExtra("position",position);
                mIntent.putStringArrayListExtra("imageUrls", (ArrayList<String>)imageAdapter.getDataSet());
                mContext.startActivity(mIntent);
            }
        });

        refreshlistview = getViewById(R.id.refreshlistview);
        // Pull-down reloads the whole page, and pull-up loads the next comment page in
        // onPullUpToRefresh; each comment reply also passes this view to doPageInfo.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        layout_player = getViewById(R.id.layout_player);
        videoplayer = getViewById(R.id.videoplayer);
        layout_voice = getViewById(R.id.layout_voice);
        // This activity listens to the voice layout, and onClick handles its id by starting or
        // stopping playback.
        layout_voice.setOnVoicelistener(this);

        emojiLayout = getViewById(R.id.emojiLayout);
        edit_emoji_text = getViewById(R.id.edit_emoji_text);
        emojiLayout.setHint("发表评论");
        // Both the send button and the voice input button of the emoji panel come here; without
        // sign-in they open the login screen and nothing is sent.
        emojiLayout.setOnResultListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    emojiLayout.dimiss();
                    switch (v.getId()) {
                        case R.id.btn_send:
                            // The typed text is carried as the send button's tag and kept in
                            // comment until the REQ_ADDCOMMENT call reads it.
                            comment = v.getTag().toString();
                            LoadDialog.show(mContext);
                            //发表评论
                            request(REQ_ADDCOMMENT);
                            break;

                        case R.id.reply_ify_img:
                            VoiceToWord voice = new VoiceToWord(ArticleDetailActivity.this);
                            voice.GetWordFromVoice();
                            voice.setOnVoiceResultListener(new VoiceToWord.OnVoiceResultListener() {
                                @Override
                                public void onTimeResult(String result) {
                                    // Recognized speech is inserted at the cursor, not appended,
                                    // so text already typed around it stays in place.
                                    int index = edit_emoji_text.getSelectionStart();
                                    Editable editable = edit_emoji_text.getText();
                                    editable.insert(index, result);
                                }
                            });
                            break;
                    }
                }
            }
        });

        // Only the detail request is made here; its success or failure handler then asks for the
        // reward list and the comments.
        LoadDialog.show(mContext);
        //获取帖子详情
        request(REQ_GETARTICLEDETAIL, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch that starts outside the emoji panel closes it and hides the keyboard, and the
        // event is still passed on so the touched view gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !emojiLayout.inRangeOfView(event)) {
            emojiLayout.dimiss();
            CommonUtils.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode){
            case REQ_GETARTICLEDETAIL:
                //获取帖子详情
                return action.getArticleDetail(aid);

            case REQ_ADDCOMMENT:
                //发表评论
                uid = CommonUtils.getUserInfo().getId();
                return action.addComment(uid, aid, comment);

            case REQ_REWARD:
                //打赏
                uid = CommonUtils.getUserInfo().getId();
                // targetUid is the author's id from the detail response and rewardlovebi the
                // amount from the reward dialog; both must be set before this request is made.
                return action.reward(uid, targetUid, aid, rewardlovebi);

            case REQ_GETREWARDLIST:
                //获取打赏列表
                return action.getRewardList(aid, 0);

            case REQ_GETCOMMENTLIST:
                //获取评论列表
                return action.getCommentList(aid, pageNo);
            default:
                break;
        }

        // Codes not handled here fall back to the base class.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_GETARTICLEDETAIL:
                //获取详情贴
                if (result != null) {
                    ArticleDetailResponse res = (ArticleDetailResponse) result;
                    if (res.isSuccess()) {
                        mArticleDetailData = res.getData();
                        user = mArticleDetailData.getUser();
                        // The author's id is kept as the target of a later reward request.
                        targetUid = mArticleDetailData.getUid();
                        tv_item_name.setText(user.getNickName());
                        tv_level.setText(user.getUserLevel());
                        GlideUtils.loadHead(mContext, user.getHeadimg(), img_cover);
                        tv_replayinfo.setText("撩湿了的评论（" + mArticleDetailData.getRewardNum() + "）");
                        tv_item_time.setText(mArticleDetailData.getTimeAgo());

                        tv_item_title.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, mArticleDetailData.getTitle()));
                        tv_item_content.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, mArticleDetailData.getContent()));

                        // A user that fails isValidUser loses the chat button; on one's own post
                        // both chat and reward become invisible but keep their space, and this
                        // later check wins over the earlier one.
                        if (!CommonUtils.isValidUser(user)) {
                            tv_love.setVisibility(View.GONE);
                        }

                        if (CommonUtils.isMyself(user)) {
                            tv_love.setVisibility(View.INVISIBLE);
                            tv_reward.setVisibility(View.INVISIBLE);
                        }

                        // Type "1" fills the image list, "2" shows the player only when a video
                        // URL is given, and "3" shows the voice layout; any other type leaves the
                        // views as they are.
                        String mType = mArticleDetailData.getType();
                        if (mType.equals("1")) {//图文贴
                            imageAdapter.setDataSet(mArticleDetailData.getImageList());
                            imageAdapter.notifyDataSetChanged();
                            layout_player.setVisibility(View.GONE);
                        } else if (mType.equals("2")) {//视频贴
                            video = mArticleDetailData.getVideo();
                            if (TextUtils.isEmpty(video)) {
                                layout_player.setVisibility(View.GONE);
                            } else {
                                layout_player.setVisibility(View.VISIBLE);
                                videoplayer.setUp(video, 0, "");
                                // The cover image of the post becomes the player's thumbnail.
                                GlideUtils.load(mContext, mArticleDetailData.getCoverPath(), videoplayer.thumbImageView);
                            }
                        } else if (mType.equals("3")) {//语音贴
                            layout_voice.setVisibility(View.VISIBLE);
                            layout_player.setVisibility(View.GONE);
                        }
                    }
                }
                //获取打赏列表
                request(REQ_GETREWARDLIST);
                //获取评论列表
                request(REQ_GETCOMMENTLIST);
                break;

            case REQ_ADDCOMMENT:
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        //刷新评论列表
                        pageNo = 0;
                        request(REQ_GETCOMMENTLIST);
                        NToast.shortToast(mContext, "发布评论成功！");
                    } else {
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                }
                // The load dialog is closed whatever the reply, also when the result is null.
                LoadDialog.dismiss(mContext);
                break;

            case REQ_REWARD:
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        NToast.shortToast(mContext, "打赏成功！");
                        // The reward list is reloaded so the new rewarder appears in the grid.
                        request(REQ_GETREWARDLIST);
                    } else {
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                }
                LoadDialog.dismiss(mContext);
                break;

            case REQ_GETREWARDLIST:
                if (result != null) {
                    GetRewardListResponse res = (GetRewardListResponse) result;
                    if (res.isSuccess()) {
                        List<User> userList = new CopyOnWriteArrayList<User>();
                        List<RewardItem> list = res.getData().getRewardList();
                        if (list != null && list.size() > 0) {
                            rewardlistview.setVisibility(View.VISIBLE);
                            tv_rewardempty.setVisibility(View.GONE);
                            // The count uses the server list size, so the "more" item added below
                            // is not counted: three rewards give "3人打赏" and four adapter entries.
                            tv_rewardnum.setText(list.size()+"人打赏");
                            for (RewardItem item : list) {
                                userList.add(item.getUser());
                            }
                            //末尾的"更多"图标项
                            User user = new User();
                            // The placeholder User holds a drawable resource id, as text, in place
                            // of a head image URL; any tap in the grid, this one included, opens
                            // RewardActivity.
                            user.setHeadimg(String.valueOf(R.drawable.list_icon_more_exceptional));
                            userList.add(user);
                            rewardAdapter.setDataSet(userList);
                            rewardAdapter.notifyDataSetChanged();
                        } else {
                            tv_rewardnum.setText("0人打赏");
                            rewardlistview.setVisibility(View.GONE);
                            tv_rewardempty.setVisibility(View.VISIBLE);
                        }

                    } else {
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                }
                LoadDialog.dismiss(mContext);
                break;

            case REQ_GETCOMMENTLIST:
                //获取评论列表
                if (result != null) {
                    CommentListResponse res = (CommentListResponse) result;
                    if (res.isSuccess()) {
                        // The page number comes from the server reply and goes to checkeData
                        // before the new comments are appended; doPageInfo then gets the refresh
                        // view with the reply's paging data.
                        pageNo = res.getPageNo();
                        commentAdapter.checkeData(pageNo);
                        commentAdapter.addData(res.getData().getCommentList());
                        commentAdapter.notifyDataSetChanged();
                        res.doPageInfo(refreshlistview);
                        // The empty hint follows what the adapter holds after this page, not the
                        // size of this page alone.
                        if (commentAdapter.getDataSet() != null && commentAdapter.getDataSet().size() != 0) {
                            tv_commentempty.setVisibility(View.GONE);
                        } else {
                            tv_commentempty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A refused page request steps pageNo back by one and never below 0, so
                        // the next pull-up asks for the same page again.
                        pageNo = Math.max(0, pageNo - 1);
                    }
                }
                // The refresh spinner stops on every comment reply, whatever its content.
                refreshlistview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            // A failed detail still loads rewards and comments, and their handlers close the load
            // dialog opened in initView.
            case REQ_GETARTICLEDETAIL:
                request(REQ_GETREWARDLIST);
                request(REQ_GETCOMMENTLIST);
                break;

            case REQ_ADDCOMMENT:
                LoadDialog.dismiss(mContext);
                break;

            case REQ_REWARD:
                LoadDialog.dismiss(mContext);
                break;

            case REQ_GETREWARDLIST:
                LoadDialog.dismiss(mContext);
                break;

            case REQ_GETCOMMENTLIST:
                // A pull-up that fails goes back to the page last shown, so the next one asks again.
                pageNo = Math.max(0, pageNo - 1);
                refreshlistview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_voice:
                // Play state is kept on mArticleDetailData, so a tap stops playback when the flag
                // is set and starts it otherwise.
                if(mArticleDetailData.isPlayStatus()){
                    mArticleDetailData.setPlayStatus(false);
                    layout_voice.setStop(layout_voice);
                    layout_voice.stop();

                }else{
                    mArticleDetailData.setPlayStatus(true);
                    layout_voice.setPlaying(layout_voice);
                    // The player gets an Article holding only the post id and the voice, the two
                    // fields copied here.
                    Article article = new Article();
                    article.setId(mArticleDetailData.getId());
                    article.setVoice(mArticleDetailData.getVoice());
                    layout_voice.play(article,new VoiceListener(){
                        @Override
                        public void onCompleted(VoiceTask task) {
                            // When playback ends or fails, the flag and the view go back to
                            // stopped, so the next tap plays again.
                            mArticleDetailData.setPlayStatus(false);
                            layout_voice.setStop(layout_voice);
                        }

                        @Override
                        public void onError(VoiceTask task, VoiceError error) {
                            super.onError(task, error);
                            mArticleDetailData.setPlayStatus(false);
                            layout_voice.setStop(layout_voice);
                        }
                    });
                }
                break;

            case R.id.btn_right:
                //举报
                if (!CommonUtils.isLogin()) {
                    //跳转登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The report screen gets the post id as "resid" and "2" as "type".
                    Intent intent = new Intent(mContext, ComplaindActivity.class);
                    intent.putExtra("resid", aid);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
                break;

            case R.id.tv_reward:
                if (!CommonUtils.isLogin()) {
                    //跳转登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    RewardDialog rewardDialog = new RewardDialog(mContext);
                    rewardDialog.setOnTimeResultListener(new RewardDialog.OnTimeResultListener() {
                        @Override
                        public void onTimeResult(String result) {
                            // The dialog's result string is the reward amount, stored for the
                            // REQ_REWARD call.
                            rewardlovebi = result;
                            LoadDialog.show(mContext);
                            //打赏
                            request(REQ_REWARD);

                            // The reward is logged as an analytics event once the request is sent.
                            MobclickAgent.onEvent(mContext,"打赏");
                        }
                    });
                    rewardDialog.show();
                }
                break;

            case R.id.tv_love:
                if (!CommonUtils.isLogin()) {
                    //跳转登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The chat opens only when RongIM has an instance and the author is known from
                    // the detail response.
                    if (RongIM.getInstance() != null) {
                        if (user != null) {
                            MobclickAgent.onEvent(mContext,"去爱");
                            RongIM.getInstance().startPrivateChat(this, user.getId(), user.getNickName());
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Back at page 0, the detail reload also asks again for rewards and comments through its
        // handler, and the comment request below is sent as well.
        pageNo = 0;
        request(REQ_GETARTICLEDETAIL);
        //获取评论列表
        request(REQ_GETCOMMENTLIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // From page 0 this asks for page 1; a failed or refused reply brings pageNo back to 0.
        pageNo++;
        //获取评论列表
        request(REQ_GETCOMMENTLIST);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the video player does not handle the back press itself,
        // for example when it leaves full screen.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases any playing video when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared VoiceManager instance so voice playback does not outlive the page.
        VoiceManager.getInstance().clearAndRelease();
    }

}
