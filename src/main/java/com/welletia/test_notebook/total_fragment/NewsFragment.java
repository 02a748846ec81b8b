/*
 * Shows a news list in a pull-to-refresh, load-more list with an auto-scrolling banner pager as
 * its header. The view is built once and reused. initViews wires the adapter and header, then
 * starts the banner load and the first page load. Refresh reloads both. Load-more asks for the
 * items after the last shown item's information_id and appends them, while a load with a null id
 * replaces the list. Banner items whose type is 1 open a web detail screen when tapped.
 */
package com.welletia.test_notebook.total_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletia.test_notebook.R;
import com.welletia.test_notebook.WebViewDetailsActivity;
import com.welletia.test_notebook.base_class.BaseFragment;
import com.welletia.test_notebook.bean.BannerItem;
import com.welletia.test_notebook.bean.NewsListBean;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.total_fragment.adapter.NewsListAdapter;
import com.google.common.base.Strings;
import com.bumptech.glide.Glide;
import com.github.demono.AutoScrollViewPager;
import com.github.demono.adapter.InfinitePagerAdapter;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewsFragment extends BaseFragment {
    /**
     * These fields are filled by ViewHelper.inject from view ids; listView is later repointed by
     * initViews to the list inside the content it adds.
     */
    @Inject(id = R.id.toolbar_title)
    private TextView titleView;

    @Inject(id = R.id.rootViewContent)
    private FrameLayout rootView;

    @Inject(id = R.id.recycleListView)
    private PullLoadMoreRecyclerView listView;
    /**
     * Cached so a repeated onCreateView returns the same view and skips injection and the initial
     * network loads.
     */
    private View contentView;
    private NewsListAdapter newsAdapter;
    private AutoScrollViewPager bannerPager;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }

    private View createView(LayoutInflater inflater) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.us_fragment_view, null);
            ViewHelper.inject((ViewGroup) contentView, NewsFragment.this);
            titleView.setText("资讯");

            initViews();

        }

        return contentView;
    }

    /**
     * A null informationId means the first page: the server gets an empty string and the result
     * replaces the adapter's list. A non-null id asks for the page after that item and appends it.
     * The list's refresh or load-more spinner is stopped whether the request succeeds or fails.
     */
    private void loadNews(final String informationId) {
        OkHttpUtils
                .post()
                .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getInformationListUrl())
                .addParams("information_id", Strings.nullToEmpty(informationId))
                .build()
                .execute(new Callback<BaseModel<List<NewsListBean>>>() {
                    @Override
                    public BaseModel<List<NewsListBean>> parseNetworkResponse(Response response) {
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onResponse(BaseModel<List<NewsListBean>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseModel<List<NewsListBean>> baseModel) {
                        listView.setPullLoadMoreCompleted();
                        if (informationId != null) {
                            // The cast requires the parsed payload to be an ArrayList.
                            newsAdapter.appendNewsList((ArrayList<NewsListBean>) baseModel.getP());
                        } else {
                            newsAdapter.setNewsList((ArrayList<NewsListBean>) baseModel.getP());
                        }
                    }
                });
    }

    /**
     * Uses the context captured in onAttach, so it must run only after the fragment is attached,
     * which createView guarantees.
     */
    private void initViews() {

        // The list layout is added into the injected rootViewContent container; the list view is
        // then looked up inside this added layout.
        View view = LayoutInflater.from(context).inflate(R.layout.list_content_view, null);
        rootView.addView(view);

        listView = view.findViewById(R.id.recycleListView);
        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));

        // Inflated without a parent, because it becomes the adapter's header view rather than part
        // of the container.
        View bannerRootView = LayoutInflater.from(context).inflate(R.layout.banner_root_view, null);
        bannerPager = bannerRootView.findViewById(R.id.banner);

        newsAdapter = new NewsListAdapter(context, true);
        listView.setAdapter(newsAdapter);
        newsAdapter.setHeaderView(bannerRootView);
        // Shows the spinner for the first load; loadNews clears it, but loadBanners does not touch
        // it.
        listView.setRefreshing(true);
        listView.setIsLoadMore(true);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ArrayList<NewsListBean> newsList = newsAdapter.getNewsList();
                String id = null;
                int count = newsList.size();
                if (count > 0) {
                    id = newsList.get(count - 1).getInformation_id();
                }

                if (id != null) {
                    loadNews(id);
                } else {
                    listView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the first page from scratch and also refetches the
                // banners.
                loadNews(null);
                loadBanners();
            }
        });

        loadBanners();
        loadNews(null);
    }

    /**
     * Only a non-empty banner list replaces the pager's adapter, makes the pager visible and
     * starts auto-scroll; an empty list or an error leaves the pager as it was.
     */
    private void loadBanners() {
        // 初始化广告栏
        OkHttpUtils
                .post()
                .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getBannerListUrl())
                .build()
                .execute(new Callback<BaseModel<List<BannerItem>>>() {
                    @Override
                    public BaseModel<List<BannerItem>> parseNetworkResponse(Response response) {
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(BaseModel<List<BannerItem>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseModel<List<BannerItem>> baseModel) {
                        if (baseModel.getP() != null && baseModel.getP().size() > 0) {
                            MyAdapter adapter = new MyAdapter(baseModel.getP());
                            bannerPager.setVisibility(View.VISIBLE);
                            bannerPager.setAdapter(adapter);
                            bannerPager.startAutoScroll();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getContext() != null) {
            this.context = getContext();
        } else {
            this.context = context;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Infinite pager adapter over the banner list; getItemCount reports 0 for a null list.
     */
    public class MyAdapter extends InfinitePagerAdapter {

        private List<BannerItem> items;
        /**
         * Only banners whose type equals this value open the web detail screen on click; other
         * types ignore taps.
         */
        private int expectedType = 1;

        public MyAdapter(List<BannerItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup container) {

            BannerViewHolder holder;
            View rootView;

            // A recycled convertView brings its holder through the view tag, so the image view is
            // looked up only once per inflated page.
            if (convertView == null) {
                holder = new BannerViewHolder();
                rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item, null);
                holder.imageView = rootView.findViewById(R.id.image);
                rootView.setTag(holder);
            } else {
                holder = (BannerViewHolder) convertView.getTag();
                rootView = convertView;
            }

            // The image address is the download domain followed directly by the item's image path,
            // joined with no separator.
            Glide
                    .with(context)
                    .load(AppConfig.getInstance().getDownloadDomain() + items.get(position).getImage())
                    .into(holder.imageView);

            // The listener is set again on every bind so a recycled page uses the current
            // position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).getType() == expectedType) {
                        Intent intent = new Intent(getContext(), WebViewDetailsActivity.class);
                        // Joining with "" turns the title into a String; a null title becomes the
                        // text "null".
                        intent.putExtra(WebViewDetailsActivity.TITLE_EXTRA_KEY, "" + items.get(position).getTitle());
                        intent.putExtra(WebViewDetailsActivity.URL_EXTRA_KEY, items.get(position).getUrl());
                        if (context != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            });

            return rootView;
        }
    }

    static class BannerViewHolder {
        public ImageView imageView;
    }
}
