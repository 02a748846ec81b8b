/*
 * Shows the handbook's titles in a list with a letter index bar and sticky section headers. The
 * view is built once, then loadData asks BookUpdater to check the saved file version, download
 * when needed and load the cache. When the cache is ready, the loaded search beans go to the
 * adapter, index bar and decoration together. A failure sets loadFailed and shows a retry dialog
 * on the UI thread. The search button opens SearchActivity only once beans exist; before that it
 * shows a wait toast.
 */
package com.welletia.test_notebook.total_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletia.test_notebook.R;
import com.welletia.test_notebook.SearchActivity;
import com.welletia.test_notebook.widget.DividerItemDecoration;
import com.welletia.test_notebook.book.BookUpdater;
import com.welletia.test_notebook.base_class.BaseFragment;
import com.welletia.test_notebook.bean.ConfigBean;
import com.welletia.test_notebook.bean.SearchBean;
import com.welletia.test_notebook.utils.HintDialog;
import com.welletia.test_notebook.my_app.MyApp;
import com.welletia.test_notebook.total_fragment.adapter.TitleListAdapter;
import com.jalnonix.utils.view_util.EDLog;
import com.jalnonix.utils.view_util.ToastUtil;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class NotebookFragment extends BaseFragment implements View.OnClickListener {


    @Inject(id = R.id.toolbar_title)
    private TextView titleView;
    /**
     * Cached so the view is built, and loadData started, only on the first onCreateView.
     */
    private View rootView;

    @Inject(id = R.id.searchButton)
    private LinearLayout searchButton;

    @Inject(id = R.id.recycleView)
    private RecyclerView recyclerView;
    private Context context;
    private TitleListAdapter notebookAdapter;

    @Inject(id = R.id.indexBar)
    private IndexBar indexBar;
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration suspensionDecoration;
    /**
     * Starts as an empty list so the decoration and index bar have a list to read before any data
     * arrives.
     */
    private List<SearchBean> searchList = new ArrayList<SearchBean>();
    /**
     * Null until loadData runs; onClick reads it, which works because loadData runs in the same
     * createView call that installs the click listener.
     */
    BookUpdater dataManager;
    /**
     * Set whenever a status arrives with a desc and cleared by a successful unpack status.
     */
    private boolean loadFailed = false;

    private View createView(LayoutInflater inflater) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.notebook_fragment_layout, null);
            ViewHelper.inject((ViewGroup) rootView, NotebookFragment.this);
            titleView.setText("手册");
            searchButton.setOnClickListener(this);

            // The host activity is the context for the adapter, the layout manager and both
            // decorations.
            notebookAdapter = new TitleListAdapter(getHostActivity());
            recyclerView.setAdapter(notebookAdapter);
            layoutManager = new LinearLayoutManager(getHostActivity());
            recyclerView.setLayoutManager(layoutManager);
            //添加分割线
            recyclerView.addItemDecoration(new DividerItemDecoration(getHostActivity(), LinearLayoutManager.VERTICAL));
            // The decoration and the index bar hold the list instance given to them. When
            // onCacheResult replaces searchList, each must be handed the new list again.
            suspensionDecoration = new SuspensionDecoration(getHostActivity(), searchList);
            recyclerView.addItemDecoration(suspensionDecoration);
            //右侧字母导航条
            indexBar.setNeedRealIndex(true)
                    .setmLayoutManager(layoutManager);

            // The index bar gets the layout manager above so it can scroll the list when a letter
            // is picked.
            indexBar.setmSourceDatas(searchList).invalidate();

            loadData();
        }

        return rootView;
    }

    /**
     * Flow: checkUpdate reports the config, and any flag other than 1 starts a download.
     * A status of "解压成功" with no desc loads the cache. onCacheResult with a null error means the
     * beans are ready and pushes them to the adapter, index bar and decoration. Any non-null desc
     * marks a failure and offers a retry.
     */
    private void loadData() {

        // Each call, including a retry, fetches the updater again and starts a new checkUpdate
        // with a fresh listener.
        dataManager = BookUpdater.getInstance(getHostActivity());

        dataManager.checkUpdate(MyApp.getInstance().fileVerModel, new BookUpdater.UpdateListener() {
            @Override
            public void onConfigResult(ConfigBean config, int flag) {

                if (flag != 1) {
                    dataManager.downloadBook(config);
                }
            }

            @Override
            public void onCacheResult(String error) {
                if (error == null) {
                    // The cast in setItems requires getSearchBeans to return an ArrayList. The
                    // three consumers are updated only once the view exists, that is, when
                    // notebookAdapter is non-null.
                    searchList = dataManager.getSearchBeans();

                    if (notebookAdapter != null) {
                        notebookAdapter.setItems((ArrayList<SearchBean>) searchList);
                        indexBar.setmSourceDatas(searchList).invalidate();
                        suspensionDecoration.setmDatas(searchList);
                    }

                }
            }

            @Override
            public void onStatus(String state, String desc) {
                // The two checks are independent: a non-null desc always leads to the retry
                // dialog, and any other state with a null desc is ignored. A null state would
                // throw here.
                if (state.equals("解压成功") && desc == null) {
                    loadFailed = false;
                    dataManager.loadCache(MyApp.getInstance().fileVerModel);
                }

                if (desc != null) {
                    EDLog.isInMainThread(NotebookFragment.class,"");
                    loadFailed = true;
                    showRetryDialog();
                }
            }
        });
    }

    /**
     * Casts context to Activity to post the dialog on its UI thread. Confirm runs loadData again;
     * cancel leaves loadFailed true.
     */
    private void showRetryDialog() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HintDialog.showHint(NotebookFragment.this.context, 
                        "数据获取失败，请重试。", 
                        "重试", 
                        "取消", 
                        new HintDialog.HintListener() {
                    @Override
                    public void onConfirm() {
                        loadData();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes getContext() rather than the argument; showRetryDialog relies on this being an
        // Activity.
        this.context = getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any click that fails the check, including before loadData has produced beans, falls
        // through to the toast, which needs a non-null context.
        if (v.getId() == R.id.searchButton
                && dataManager.getSearchBeans() != null
                && dataManager.getSearchBeans().size() > 0) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            getHostActivity().startActivity(intent);
        } else {
            if (context != null) {
                ToastUtil.show(context, "数据加载中，请稍后");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser == true && loadFailed == true) {

        }
    }
}
