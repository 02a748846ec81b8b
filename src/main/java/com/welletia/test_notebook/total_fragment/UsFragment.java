/*
 * Loads NewsListBean items from the server into a PullLoadMoreRecyclerView through
 * NewsListAdapter. The view is built once in createView, and setupViews wires the list and fires
 * the first load. The refresh and load-more callbacks both go through loadNews, which replaces or
 * appends depending on whether a cursor id was given. Every request, on success or error, ends the
 * pull or load-more indicator. The context from onAttach is used to inflate and set up the list,
 * so onAttach has to run before onCreateView.
 */
package com.welletia.test_notebook.total_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welletia.test_notebook.R;
import com.welletia.test_notebook.base_class.BaseFragment;
import com.welletia.test_notebook.bean.NewsListBean;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.total_fragment.adapter.NewsListAdapter;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Us tab: a list with pull to refresh and load more, paged by the us_id of the last loaded item.
 */
public class UsFragment extends BaseFragment{
    @Inject(id = R.id.toolbar_title)
    private TextView titleText;

    @Inject(id = R.id.rootViewContent)
    private FrameLayout rootContent;

    @Inject(id = R.id.recycleListView)
    private PullLoadMoreRecyclerView listView;

    private NewsListAdapter adapter;

    private View rootView;
    private Context context;

    /**
     * Only the first call inflates, injects and sets up; later calls return the cached rootView
     * without reloading the list.
     */
    private View createView(LayoutInflater inflater){
        if
                (rootView==null){
            rootView= inflater.inflate(R.layout.us_fragment_view,
                    null);
            ViewHelper.inject((ViewGroup) rootView,this);
            titleText.setText("我们");
            setupViews();
        }
        return rootView;
    }

    // A null id reloads the list from the start, otherwise the next page after that id is appended
    private void loadNews(String usId){
        // Strings.nullToEmpty sends a null id as an empty us_id parameter.
        OkHttpUtils.post().url(AppConfig.getInstance().getInitDomain()+ApiUrls.getUsListUrl())
                .addParams("us_id", Strings.nullToEmpty(usId))
                .build()
                .execute(new Callback<BaseModel<List<NewsListBean>>>() {
                    @Override
                    public BaseModel<List<NewsListBean>> parseNetworkResponse(okhttp3.Response response) throws Exception {
                        return parseResponse(response);
                    }

                    public BaseModel<List<NewsListBean>> parseResponse(okhttp3.Response response){
                        return null;
                    }

                    public void handleResponse(BaseModel<List<NewsListBean>> model){
                        // The indicator is stopped before the data is applied, so it ends for both
                        // refresh and load-more.
                        listView.setPullLoadMoreCompleted();
                        // The choice rests on the captured usId, not on the payload:
                        // loadNews("42") appends the returned page, loadNews(null) replaces the
                        // whole list.
                        if (usId!=null){
                            adapter.appendNewsList((ArrayList<NewsListBean>) model.getP());
                        }else{
                            adapter.setNewsList((ArrayList<NewsListBean>) model.getP());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Without this the refresh or load-more indicator would stay on after a
                        // failed request.
                        listView.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onResponse(BaseModel<List<NewsListBean>> model) {
                     handleResponse(model);
                    }
                });
    }

    private void setupViews(){
        View view = LayoutInflater.from(context).inflate(R.layout.list_content_view,null);
        rootContent.addView(view);
        ViewHelper.inject(rootContent,this);
        // The inner RecyclerView needs a layout manager before it can lay out rows. The adapter is
        // created with showDate false, so rows hide the date.
        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewsListAdapter(context,false);
        listView.setAdapter(adapter);
        // Shows the refresh indicator for the initial loadNews(null) at the end of this method.
        listView.setRefreshing(true);
        listView.setIsLoadMore(true);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadNews(null);

            }

            @Override
            public void onLoadMore() {
                // The cursor is the us_id of the last row. For example, with 10 rows whose last
                // us_id is "42", the next request sends us_id=42 and the reply is appended.
                ArrayList<NewsListBean> list = adapter.getNewsList();
                String us_id = null;
                if (list.size()>0){
                    us_id = list.get(list.size()-1).getUs_id();
                }

                // An empty list, or a last row without a us_id, issues no request and only stops
                // the load-more indicator.
                if (us_id!=null){
                    loadNews(us_id);
                }else{
                    listView.setPullLoadMoreCompleted();
                }


            }
        });

        loadNews(null);
    }

    @Override
    public void onAttach(Context context) {
        // Prefers getContext() and uses the passed context only when that is null.
        super.onAttach(context);

        if (getContext()!=null){
            this.context = getContext();
        }else{
            this.context = context;
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
