/*
 * Shows one column's articles: up to three shuffled recommendations on top and a paged list below.
 * Tapping an article in either list opens ArticleDetailActivity. The column id and title come from
 * intent extras or, when those are empty, from the launching Uri's query parameters. Two requests
 * share the loading dialog: the recommendation result never dismisses it, so the article-list
 * result closes it. pageNo is shared by the pull handlers and the list result, and the publish
 * button passes the column on to PublishingActivity once the user is signed in.
 */
package com.landeren.qulove.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.ConfuseAdapter;
import com.landeren.qulove.activity.adapter.TopAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleListResponse;
import com.landeren.qulove.model.response.ArticleRecommendResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 栏目文章列表
 * ★功能：推荐文章 + 分页文章列表 + 发布按钮  用于发布文章的
 */
public class ConfuseActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private String cid, title;
    private View layoutline;
    private TextView tv_empty;
    private TopAdapter topAdapter;
    private NoScrollerListView listView, toplistview;
    private ConfuseAdapter adapter;
    private PullToRefreshScrollView refreshlistview;
    private ImageView img_publish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confuse_layout);

        // 优先从 extra 获取，否则从 Uri 参数获取
        cid = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");
        // Each value falls back to the Uri on its own, so an extra for one value and a query
        // parameter for the other both work.
        if(TextUtils.isEmpty(cid)){
            cid = getIntent().getData().getQueryParameter("cid");
        }
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getData().getQueryParameter("title");
        }
        tv_title.setText(title);
        // The column title doubles as the Umeng analytics event id, so each column is counted
        // under its own name.
        MobclickAgent.onEvent(mContext, title);
        initView();
    }

    private void initView() {
        layoutline = getViewById(R.id.layoutline);
        tv_empty = getViewById(R.id.tv_empty);
        img_publish = getViewById(R.id.img_publish);
        img_publish.setOnClickListener(this);

        refreshlistview = getViewById(R.id.refreshlistview);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);

        topAdapter = new TopAdapter(mContext);
        toplistview = getViewById(R.id.toplistview);
        toplistview.setAdapter(topAdapter);
        toplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article bean = topAdapter.getItem(position);
                // Both lists launch the detail screen with only the article id, under "aid".
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("aid", bean.getId());
                startActivity(intent);
            }
        });

        adapter = new ConfuseAdapter(mContext);
        listView = getViewById(R.id.datalistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article bean = adapter.getItem(position);
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("aid", bean.getId());
                startActivity(intent);
            }
        });

        // Both requests start together, and their results may arrive in either order.
        LoadDialog.show(mContext);
        request(RECOMMENDLIST_CODE);
        request(GETARTICLELIST_CODE);

    }

    private final int GETARTICLELIST_CODE = 7182 /*文章列表*/, RECOMMENDLIST_CODE = 8002 /*推荐文章*/;
    private int pageNo = 0;

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case GETARTICLELIST_CODE: // 获取文章列表
                return action.getArticleList(cid, pageNo);
            case RECOMMENDLIST_CODE:
                // Recommendations are requested without pageNo, so paging never changes them.
                return action.getArticleRecommendList(cid, "2");
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETARTICLELIST_CODE: // 得到  获取文章列表的结果
                if (result != null) {
                    ArticleListResponse res = (ArticleListResponse) result;
                    if (res.isSuccess()) {
                        // The server's page number replaces the local one before the adapter is
                        // given it.
                        pageNo = res.getPageNo();
                        adapter.checkeData(pageNo);
                        adapter.addData(res.getData().getArticleList());
                        adapter.notifyDataSetChanged();
                        res.doPageInfo(refreshlistview);
                    } else {
                        // A rejected page rolls pageNo back without a message. After a pull-up to
                        // page 3 it returns to 2, and 0 stays 0.
                        pageNo = Math.max(0, pageNo - 1);
                    }
                    // 判断是否有数据返回
                    if (adapter.getDataSet() != null && adapter.getDataSet().size() != 0) {
                        layoutline.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        layoutline.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                }
                // The empty check above runs for any non-null result, even a rejected one, so it
                // reflects whatever the adapter already holds. The spinner and dialog are cleared
                // in every case.
                refreshlistview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;

            case RECOMMENDLIST_CODE: // 推荐文章数据
                if (result != null) {
                    ArticleRecommendResponse res = (ArticleRecommendResponse) result;
                    if (res.isSuccess()) {
                        // Each successful result replaces the whole top list with a fresh pick of
                        // at most three, so a pull-down can show a different set.
                        topAdapter.setDataSet(getRandomCommend(res.getData().getRecommnedList()));
                        topAdapter.notifyDataSetChanged();
                    }
                }
                // A failed or empty recommendation result leaves the previous top list as it was.
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GETARTICLELIST_CODE: // 得到  获取文章列表的失败结果
                // A pull-up that fails goes back to the page last shown, so the next one asks again.
                pageNo = Math.max(0, pageNo - 1);
                refreshlistview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    // 打乱后最多取 3 篇
    private List<Article> getRandomCommend(List<Article> list) {
        // The input list is shuffled in place, and null or empty input gives an empty result. For
        // a list of 5, count stays 3 and the first three after shuffling are taken; for a list of
        // 2, count drops to 2.
        List<Article> commlist = new CopyOnWriteArrayList<Article>();
        if (list != null && list.size() > 0) {
            Collections.shuffle(list);
            int count = 3;
            if(list.size()<3){
                count = list.size();
            }
            for (int i = 0; i < count; i++) {
                commlist.add(list.get(i));
            }
        }
        return commlist;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads the recommendations as well, while pull-up only fetches the next
        // article page.
        pageNo = 0;
        request(RECOMMENDLIST_CODE);
        request(GETARTICLELIST_CODE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageNo++;
        request(GETARTICLELIST_CODE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_publish:
                // Signed-out users are sent to LoginActivity instead of the publish screen.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // PublishingActivity gets the column id and title, plus type as the int 2.
                    Intent intent = new Intent(mContext, PublishingActivity.class);
                    intent.putExtra("cid",cid);
                    intent.putExtra("title",title);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, the activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing all players on pause stops any video playing on this screen once it leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
