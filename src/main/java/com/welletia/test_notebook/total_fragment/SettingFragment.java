/*
 * Settings screen with four tappable rows and an account label filled from the server.
 * onCreateView builds the view once and caches it in rootView, then requests user info on every
 * call. setupViews adds the row content, wraps each row in a SettingItem and fills icons and
 * titles by index from the two arrays built in the constructor. Logging out posts to the server
 * and then clears the session through MyApp; the host activity is finished only after a successful
 * response. Toasts use the context stored in onAttach.
 */
package com.welletia.test_notebook.total_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welletia.test_notebook.EditPasswordActivity;
import com.welletia.test_notebook.R;
import com.welletia.test_notebook.base_class.BaseFragment;
import com.welletia.test_notebook.bean.ResultBean;
import com.welletia.test_notebook.bean.UserInfo;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.my_app.MyApp;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;
import com.zhy.http.okhttp.utils.DeviceInfo;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SettingFragment extends BaseFragment{
    @Inject(id = R.id.toolbar_title)
    private TextView titleText;

    @Inject(id = R.id.rootViewContent)
    private FrameLayout contentFrame;
    @Inject(id = R.id.closeAppCache)
    private View clearCacheView;
    @Inject(id = R.id.loginOut)
    private View logoutView;
    @Inject(id = R.id.appInfo)
    private View appInfoView;
    @Inject(id = R.id.edit_password)
    private View editPasswordView;
    @Inject(id = R.id.userIdTextView)
    private TextView userIdText;

    /**
     * Icons and titles are matched to rows by index, so the order here must equal the order rows
     * are added in setupViews: edit password, app info, clear cache, log out.
     */
    int[] iconResIds;
    String[] titleStrings;

    private View rootView;
    private Context context;
    ArrayList<SettingItem> items = null;
    public SettingFragment() {
        iconResIds = new int[]{R.mipmap.edit_password_icon,
              R.mipmap.set_bb,
              R.mipmap.set_qc,
              R.mipmap.set_tc
        };
        titleStrings = new String[]{"修改密码",
                "应用信息",
                "清理缓存",
                "退出登录"
        };
    }

    /**
     * Inflation, injection and setupViews run only on the first call, so the listeners are
     * attached once. Later calls return the cached rootView, while loadUserInfo runs on every call
     * and refreshes the account text.
     */
    private View createView(LayoutInflater inflater){
        if
                (rootView==null){
            rootView= inflater.inflate(R.layout.us_fragment_view,
                    null);
            ViewHelper.inject((ViewGroup) rootView,this);
            titleText.setText("设置");
            setupViews();

        }
        loadUserInfo();
        return rootView;
    }

    private void setupViews(){
        // Some row fields may live in setting_content_view, which exists only once it is added to
        // contentFrame; injecting again afterwards lets them be found before they are wrapped in
        // SettingItem below.
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.setting_content_view,null);
        contentFrame.addView(view);
        ViewHelper.inject(contentFrame,this);
        items = new ArrayList<>();
        // Rows are added in the same order as iconResIds and titleStrings.
        items.add(new SettingItem(editPasswordView));
        items.add(new SettingItem(appInfoView));
        items.add(new SettingItem(clearCacheView));
        items.add(new SettingItem(logoutView));
        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"缓存清理完毕",Toast.LENGTH_SHORT).show();
            }
        });

        appInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"应用版本:"+DeviceInfo.getAppName(),Toast.LENGTH_SHORT).show();
            }
        });
        // fillItems reads the items list, so it has to come after the four rows are added.
        fillItems();

        editPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPasswordActivity.launch(getHostActivity());
            }
        });

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();

            }
        });


    }

    /**
     * Sets each row's icon and title from the arrays at the same index. items has four rows and
     * each array has four entries, so a fifth row without matching entries throws
     * ArrayIndexOutOfBoundsException.
     */
    private void fillItems(){
        for (int i=0;i<items.size();i++){
            items.get(i).icon.setImageResource(iconResIds[i]);
            items.get(i).title.setText(titleStrings[i]);
        }
    }

    /**
     * Wraps one settings row. The row view is cast to LinearLayout, and its icon and title are
     * injected from within that row only, so every row can reuse the same child ids.
     */
    class SettingItem{
        private LinearLayout container;

        @Inject(id = R.id.iconImageView)
        public ImageView icon;
        @Inject(id = R.id.titleTextView)
        public TextView title;

        public SettingItem(View view){
            container = (LinearLayout) view;
            ViewHelper.inject((ViewGroup) view,this);
        }
    }

    /**
     * Posts to the logout URL built from the init domain. A response clears the session via MyApp
     * and finishes the host activity; an error still clears the session but leaves the activity
     * open. handleResponse does not read the parsed model.
     */
    private void logout(){
        OkHttpUtils.post().url(AppConfig.getInstance().getInitDomain()+ ApiUrls.getLogoutUrl())
                .build()
                .execute(new Callback<BaseModel<ResultBean>>() {
                    @Override
                    public BaseModel<ResultBean> parseNetworkResponse(Response response) throws Exception {
                        return parseResponse(response);
                    }

                    public BaseModel<ResultBean> parseResponse(Response response){
                        return null;
                    }

                    public void handleResponse(BaseModel<ResultBean> model){
                        MyApp.getInstance().logout();
                        getHostActivity().finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        MyApp.getInstance().logout();
                    }

                    @Override
                    public void onResponse(BaseModel<ResultBean> model) {
                        handleResponse(model);
                    }
                });
    }

    /**
     * Posts to the user info URL and shows the phone from the response payload after the account
     * label. Errors are ignored, so userIdText keeps whatever it showed before.
     */
    private void loadUserInfo(){
        OkHttpUtils.post().url(AppConfig.getInstance().getInitDomain()+ApiUrls.getUserInfoUrl())
                .build()
                .execute(new Callback<BaseModel<UserInfo>>() {
                    @Override
                    public BaseModel<UserInfo> parseNetworkResponse(Response response) throws Exception {
                        return parseResponse(response);
                    }

                    public BaseModel<UserInfo> parseResponse(Response response){
                        return null;
                    }

                    public void handleResponse(BaseModel<UserInfo> model){
                        userIdText.setText("账号:"+model.getP().getPhone());
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(BaseModel<UserInfo> model) {
                        handleResponse(model);

                    }
                });
    }


    /**
     * Stores the passed context, falling back to getContext() when it is null; the toast listeners
     * read this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context!=null){
            this.context = context;
        }else{
            this.context = getContext();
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
