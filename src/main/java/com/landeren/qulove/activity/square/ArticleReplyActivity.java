/*
 * Shows one article comment with its replies and lets the signed-in user reply to the comment or
 * to any of its replies. The comment arrives as JSON in an intent extra keyed by the CommentItem
 * class name. Its article id, comment id and author become the first reply target. Each network
 * call goes through request with a code; doInBackground maps that code to an action call, and
 * onSuccess or onFailure branch on the same code. pageNo is shared by the pull-down, pull-up and
 * list-result handlers, and the UI sets toUid, toNickName and reply before REQ_ADDREPLY reads
 * them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.emoji.EmojiLayout;
import com.landeren.emoji.FaceUtil;
import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.ArticleReplyAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.CommentItem;
import com.landeren.qulove.model.response.GetReplyListResponse;
import com.landeren.qulove.model.response.ReplyItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.utils.ifly.VoiceToWord;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.utils.NToast;

/**
 * 评论详情
 * ★功能：显示  该条评论， 以及该条评论的所有回复
 */
public class ArticleReplyActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Comment, aid, cid, toUid and toNickName come from the CommentItem extra; toUid and toNickName then
     * follow whichever reply or comment the user last tapped.
     */
    private View rootView;
    private ImageView img_cover;
    private TextView tv_item_name, tv_item_time, tv_item_content;
    private String aid, uid, cid, toUid, reply, toNickName;
    private CommentItem commentItem;
    private NoScrollerListView listview;
    private ArticleReplyAdapter adapter;
    private PullToRefreshScrollView refreshlistview;
    private LinearLayout layout_item_reply;

    private EmojiLayout emojiLayout;
    private EditText edit_emoji_text;
    private ImageView ify_img; /*语音转文字*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_reply_layout);
        setBtnRight("举报");
        btn_right.setOnClickListener(this);
        setTitle("评论详情");
        String json = getIntent().getStringExtra(CommentItem.class.getName());
        if (!TextUtils.isEmpty(json)) {
            commentItem = JsonMananger.jsonToBean(json, CommentItem.class);
            aid = commentItem.getAid();
            cid = commentItem.getId();
            toUid = commentItem.getUid();
            toNickName = commentItem.getNickname();
        }
        initView();
    }

    private void initView() {
        // Giving the title focus first keeps the initial focus off the reply input.
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();

        refreshlistview = getViewById(R.id.refreshlistview);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);

        rootView = getViewById(R.id.rootView);
        img_cover = getViewById(R.id.img_cover);
        tv_item_name = getViewById(R.id.tv_item_name);
        tv_item_time = getViewById(R.id.tv_item_time);
        tv_item_content = getViewById(R.id.tv_item_content);
        layout_item_reply = getViewById(R.id.layout_item_reply);

        adapter = new ArticleReplyAdapter(mContext, commentItem);
        listview = getViewById(R.id.listview);
        listview.setAdapter(adapter);

        // emojiLayout is assigned further down, but this listener reads it only when a reply is
        // tapped, by which time it is set.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a reply retargets the next send to that reply's author, and the hint
                // shows who will receive it.
                ReplyItem item = adapter.getItem(position);
                toUid = item.getUid();
                toNickName = item.getNickname();
                emojiLayout.setHint("回复" + item.getNickname());
            }
        });

        tv_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment text switches the target back to the comment's author,
                // undoing any earlier reply selection.
                toUid = commentItem.getUid();
                toNickName = commentItem.getNickname();
                emojiLayout.setHint("评论" + commentItem.getNickname());
            }
        });

        emojiLayout = getViewById(R.id.emojiLayout);
        edit_emoji_text = getViewById(R.id.edit_emoji_text);
        emojiLayout.setOnResultListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action in the panel is gated on login: a signed-out user is sent to
                // LoginActivity and the panel is not dismissed.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    emojiLayout.dimiss();
                    switch (v.getId()) {
                        case R.id.btn_send:  // 发送回复
                            // The send button carries the typed text in its tag. It is kept in a
                            // field because doInBackground sends it and onSuccess reuses it for
                            // the local reply row.
                            reply = v.getTag().toString();
                            LoadDialog.show(mContext);
                            request(REQ_ADDREPLY);
                            break;

                        case R.id.reply_ify_img:
                            VoiceToWord voice = new VoiceToWord(ArticleReplyActivity.this);
                            voice.GetWordFromVoice();
                            voice.setOnVoiceResultListener(new VoiceToWord.OnVoiceResultListener() {
                                @Override
                                public void onTimeResult(String result) {
                                    // Recognized speech is inserted at the cursor position rather
                                    // than appended, so the text around it is kept.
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


        // This block must stay after emojiLayout is assigned, since it sets the hint.
        if (commentItem != null) {
            tv_item_name.setText(commentItem.getNickname());
            tv_item_time.setText(commentItem.getTimeAgo());
            emojiLayout.setHint("评论" + commentItem.getNickname());
            tv_item_content.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, commentItem.getContent()));
            GlideUtils.loadCircle(mContext, commentItem.getHeadimg(), img_cover);
        }
        // The first page of replies loads as soon as the view is built, with pageNo still 0.
        LoadDialog.show(mContext);
        request(REQ_GETREPLYLIST);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a single tap outside the emoji panel closes both the
        // panel and the soft keyboard. The event still goes to super, so the tapped view handles
        // it normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!emojiLayout.inRangeOfView(event)) {
                emojiLayout.dimiss();
                CommonUtils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * These are distinct codes that tie each request to its branch in doInBackground, onSuccess
     * and onFailure.
     */
    private final int REQ_ADDREPLY = 6221 /*增加回复*/, REQ_GETREPLYLIST = 9045; // 文章 - 评论详细 - 回复列表
    private int pageNo = 0;

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case REQ_ADDREPLY:
                // The sender id is read from the stored user at send time, so it reflects whoever
                // is signed in at that moment.
                uid = CommonUtils.getUserInfo().getId();
                return action.addReply(aid, uid, toUid, cid, reply);
            case REQ_GETREPLYLIST:
                // pageNo is whatever the pull handlers last set: 0 after a pull-down, one higher
                // after a pull-up.
                return action.getReplyList(cid, pageNo);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQ_ADDREPLY:
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        NToast.shortToast(mContext, "回复成功！");

                        // Rather than reloading the list, the new reply is built locally from the
                        // current user and the sent text and appended to the adapter. Its
                        // createTime is the device clock in milliseconds, stored as a string.
                        User user = CommonUtils.getUserInfo();
                        ReplyItem item = new ReplyItem();

                        item.setHeadimg(user.getHeadimg());
                        item.setNickname(user.getNickName());
                        item.setCreateTime(String.valueOf(System.currentTimeMillis()));
                        item.setContent(reply);
                        item.setToNickname(toNickName);
                        adapter.addData(item);
                        adapter.notifyDataSetChanged();

                        // After an append the data set is not empty, so this normally shows the
                        // reply section.
                        if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                            layout_item_reply.setVisibility(View.GONE);
                        } else {
                            layout_item_reply.setVisibility(View.VISIBLE);
                        }
                    } else {
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                }
                LoadDialog.dismiss(mContext);
                break;

            case REQ_GETREPLYLIST:
                if (result != null) {
                    GetReplyListResponse res = (GetReplyListResponse) result;
                    if (res.isSuccess()) {
                        // The page number the server reports replaces the local one before the
                        // adapter is given it, so later pull-ups count from the server's value.
                        pageNo = res.getPageNo();
                        adapter.checkeData(pageNo);
                        adapter.addData(res.getData().getReplyList());
                        adapter.notifyDataSetChanged();
                        res.doPageInfo(refreshlistview);

                        // 判断是否展示
                        if (adapter.getDataSet() != null && adapter.getDataSet().size() != 0) {
                            layout_item_reply.setVisibility(View.VISIBLE);
                        } else {
                            layout_item_reply.setVisibility(View.GONE);
                        }

                    } else {
                        // A rejected page rolls pageNo back by one. Page 2 after a pull-up becomes
                        // 1 again, while 0 stays 0 because of Math.max.
                        pageNo = Math.max(0, pageNo - 1);
                        NToast.shortToast(mContext, res.getResultMsg());
                    }
                }
                // The refresh spinner and the loading dialog are cleared whether or not a result
                // arrived.
                refreshlistview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case REQ_ADDREPLY:
                // A failed send only closes the dialog; the reply and toUid fields are left
                // unchanged.
                LoadDialog.dismiss(mContext);
                break;
            case REQ_GETREPLYLIST:
                // A pull-up that fails goes back to the page last shown, so the next one asks again.
                pageNo = Math.max(0, pageNo - 1);
                refreshlistview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:  // 举报
                // The report screen receives the article id as resid and type "1", which are the
                // extras ComplaindActivity reads.
                Intent intent = new Intent(mContext, ComplaindActivity.class);
                intent.putExtra("resid", aid);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down restarts at page 0, while pull-up asks for the next page; a failed list
        // request undoes the increment.
        pageNo = 0;
        request(REQ_GETREPLYLIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageNo++;
        request(REQ_GETREPLYLIST);
    }
}
