/*
 * Shows one circle's articles in a pull-to-refresh list, paging them in from the server and
 * opening an article's detail or the publish screen. The arguments give the circle id, its title
 * and a tab index. Only index 0 fetches as soon as the activity is created; others fetch when
 * initViews is called. Every fetch goes through request with GETARTICLELIST_CODE: doInBackground
 * asks QuLoveAction for page pageNo of circle cid, then onSuccess or onFailure settles pageNo,
 * ends the refresh and dismisses LoadDialog. Pull-down restarts at page 0 and pull-up steps
 * forward, so pageNo is the one shared cursor.
 */
package com.landeren.qulove.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.adapter.PrimerItemAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.square.ArticleDetailActivity;
import com.landeren.qulove.activity.square.PublishingActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleListResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

public class PrimerFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View fragmentView;
    /**
     * Request code that request, doInBackground and both callbacks switch on; doInBackground hands
     * any other code to the base class.
     */
    private final int GETARTICLELIST_CODE = 7182;
    /**
     * Tab position from the "index" argument, 0 when absent; it decides whether onActivityCreated
     * loads data itself.
     */
    private int index = 0;
    private PullToRefreshListView refreshlistview;
    private PrimerItemAdapter adapter;
    private String cid;
    private String title;
    /**
     * Page cursor sent with each fetch; a successful response replaces it with the server's page
     * number.
     */
    private int pageNo = 0;
    private ImageView img_publish;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.primer_layout, container, false);
        return fragmentView;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment needs an arguments Bundle
        // before it reaches this point.
        cid = getArguments().getString("cid");
        title = getArguments().getString("circletitle");
        index = getArguments().getInt("index", 0);
        adapter = new PrimerItemAdapter(mContext, title);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // Starts with only pull-from-start enabled, so onPullUpToRefresh fires only if the mode
        // later allows pulling from the end.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setEmptyView(CommonUtils.getEmptyView(mContext, "老司机不给力，暂时还没有" + title + "哦~~"));
        img_publish = (ImageView) getViewById(R.id.img_publish);
        img_publish.setOnClickListener(this);
        // A fragment whose index is not 0 skips this first load; initViews does the same
        // show-and-request when it is called.
        if (index == 0) {
            LoadDialog.show(mContext);
            request(GETARTICLELIST_CODE);
        }
    }

    @Override
    public void initViews() {
        LoadDialog.show(mContext);
        request(GETARTICLELIST_CODE);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        switch (requestCode) {
            case GETARTICLELIST_CODE:
                QuLoveAction action = new QuLoveAction(mContext);
                return action.getArticleList(cid, pageNo);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETARTICLELIST_CODE:
                // A null result skips the list update but still ends the refresh and dismisses the
                // dialog below.
                if (result != null) {
                    ArticleListResponse res = (ArticleListResponse) result;
                    if (res.isSuccess()) {
                        // Example: pulling up from page 1 sets pageNo to 2 before the request; the
                        // page the server reports is kept here and passed to checkeData before the
                        // new articles are appended.
                        pageNo = res.getPageNo();
                        adapter.checkeData(pageNo);
                        res.doPageInfo(refreshlistview);
                        adapter.addData(res.getData().getArticleList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Same rollback as onFailure, but for an answer that reports no success:
                        // pageNo 3 becomes 2, and 0 stays 0.
                        pageNo = Math.max(0, pageNo - 1);
                    }
                }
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
            case GETARTICLELIST_CODE:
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
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The row position is shifted down by one before the adapter lookup, so tapping row 1
        // opens adapter item 0.
        Article bean = adapter.getItem(position - 1);
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        intent.putExtra("aid", bean.getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for page 0 again without LoadDialog; onSuccess or onFailure closes the pull
        // indicator.
        pageNo = 0;
        request(GETARTICLELIST_CODE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo moves forward before the fetch, so a failed or unsuccessful answer has to step it
        // back, which both callbacks do.
        pageNo++;
        request(GETARTICLELIST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_publish:// 发布文章
                // A user who is not logged in is sent to LoginActivity, and the publish screen is
                // not opened.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent publiIntent = new Intent(mContext, PublishingActivity.class);
                publiIntent.putExtra("cid", cid);
                publiIntent.putExtra("title", title);
                publiIntent.putExtra("type", 4);
                startActivity(publiIntent);

                break;
            default:
                break;
        }
    }
}
