/*
 * Adapter for NewsListBean rows with an optional header view at position 0. View type 0 is the
 * header and 2 is a news row; when a header exists, every news row sits one position after its
 * list index. Binding fills title, content and the optional date, and loads the image with Glide
 * from the download domain plus the item's image path. A tap opens WebViewDetailsActivity with the
 * item's url and title. setNewsList replaces the list and appendNewsList grows it, each followed
 * by a full refresh.
 */
package com.welletia.test_notebook.total_fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletia.test_notebook.R;
import com.welletia.test_notebook.WebViewDetailsActivity;
import com.welletia.test_notebook.bean.NewsListBean;
import com.welletia.test_notebook.config.AppConfig;
import com.bumptech.glide.Glide;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter{

    private ArrayList<NewsListBean> newsList;
    private View headerView;
    private Context context;
    public boolean showDate = false;


    /**
     * The header view is not injected, so its holder fields stay null; bindViewHolder leaves type
     * 0 rows untouched, so those fields are never read.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @Inject(id = R.id.news_image)
        public ImageView imageView;
        @Inject(id = R.id.news_title)
        public TextView titleView;
        @Inject(id = R.id.content)
        public TextView contentView;
        @Inject(id = R.id.timeText)
        public TextView dateView;

        public NewsViewHolder(View view) {
            super(view);
            if (view==headerView){
                return;
            }
            this.itemView = view;
            ViewHelper.inject((ViewGroup) view,this);
        }
    }


    public NewsListAdapter(Context context,boolean showDate){
        this.context = context;
        this.showDate = showDate;

    }


    /**
     * The header holder is returned only when a header is set and the type is 0. Every other call
     * inflates a new news row, using parent for layout params without attaching it.
     */
    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType){
        if (headerView!=null&&viewType==0) {
            return new NewsViewHolder(headerView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.us_news_item
                ,parent,
                false);
        return new NewsViewHolder(view);
    }

    /**
     * A null list yields a fresh empty list that the adapter does not keep, so adding to it
     * changes nothing shown.
     */
    public ArrayList<NewsListBean> getNewsList() {
        return newsList==null?new ArrayList<NewsListBean>():newsList;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView==null){
            return 2;
        }else{
            if (position==0){
                return 0;
            }else{
                return 2;
            }
        }
    }

    public void setHeaderView(View view){
        headerView = view;
        // Notifies a single insert at position 0, so the existing rows shift down by one.
        notifyItemInserted(0);
    }

    public void bindViewHolder(NewsViewHolder holder,final int position){
        if (getItemViewType(position)==0){

        }else if (getItemViewType(position)==2){
            // The header occupies the first row, so shift back to the list index
            int pos = position;
            if (headerView != null) {
                pos-=1;
            }

            // Date visibility and content line count are set on every bind because recycled
            // holders keep the previous row's state. With the date shown the content gets 2 lines,
            // otherwise 3.
            if (showDate){
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(newsList.get(pos).getDate());
                holder.contentView.setLines(2);
            }else{
                holder.dateView.setVisibility(View.GONE);
                holder.contentView.setLines(3);
            }

            holder.titleView.setText(newsList.get(pos).getTitle());
            holder.contentView.setText(newsList.get(pos).getContent());
            Glide.with(context)
                    .load(AppConfig.getInstance().getDownloadDomain()+newsList.get(pos).getImage())
                    .into(holder.imageView);

            // The list index is captured for the click, and the item is read from newsList when
            // the tap happens.
            final int itemPosition = pos;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context,WebViewDetailsActivity.class);
                        intent.putExtra(WebViewDetailsActivity.URL_EXTRA_KEY,newsList.get(itemPosition).getUrl());
                        intent.putExtra(WebViewDetailsActivity.TITLE_EXTRA_KEY,newsList.get(itemPosition).getTitle());
                        context.startActivity(intent);
                }
            });

        }
    }


    /**
     * A null list is stored but triggers no refresh.
     */
    public void setNewsList(ArrayList<NewsListBean> list){
        this.newsList = list;

        if (this
                .newsList!=null){
            notifyDataSetChanged();;
        }
    }
    /**
     * Appends in place to the existing list. With no list yet, the passed list itself is adopted,
     * so later appends add to the caller's object.
     */
    public void appendNewsList(ArrayList<NewsListBean> appendList){
        if (newsList!=null){
            newsList.addAll(appendList);
        }else{
            newsList = appendList;
        }

        if (this
                .newsList!=null){
            notifyDataSetChanged();;
        }

    }

    @Override
    public int getItemCount() {
        // A header and 5 items give 6 rows, a header and no list give 1, and no header with no
        // list gives 0.
        if (headerView==null){
            return newsList==null?0:newsList.size();
        }else{
            if (newsList==null){
                return 1;
            }
            return newsList.size()+1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NewsViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent,viewType);
    }

}
