/*
 * Adapter that shows the title of each SearchBean in a list with a single row type. Tapping a
 * row's touch view opens WebViewActivity with the whole SearchBean passed as a Parcelable extra,
 * and setItems swaps the list and refreshes every row.
 */
package com.welletia.test_notebook.total_fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletia.test_notebook.R;
import com.welletia.test_notebook.WebViewActivity;
import com.welletia.test_notebook.bean.SearchBean;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;

import java.util.ArrayList;

public class TitleListAdapter extends RecyclerView.Adapter{

    private ArrayList<SearchBean> items;
    private Context context;

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @Inject(id = R.id.title)
        public TextView titleView;
        @Inject(id = R.id.touchView)
        public LinearLayout touchView;

        public TitleViewHolder(View view) {
            super(view);
            ViewHelper.inject((ViewGroup) view,this);
        }
    }


    public TitleListAdapter(Context context){
        this.context = context;
    }


    /**
     * There is one row type, so viewType is not read; each call inflates a new row using parent
     * for layout params without attaching it.
     */
    public TitleViewHolder createTitleViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_book_title_item,
                parent,
                false);
        return new TitleViewHolder(view);
    }

    /**
     * The click handler keeps the bound position and reads items when the tap happens. The cast to
     * Parcelable requires SearchBean to implement Parcelable, or the tap throws
     * ClassCastException.
     */
    public void bindViewHolder(@NonNull TitleViewHolder holder, final int position){
        holder.titleView.setText(items.get(position).title);
        holder.touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent
                        .setClass(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_EXTRA_KEY,(Parcelable) items.get(position));
                context.startActivity(intent);
            }
        });
    }


    /**
     * A null list is stored without a refresh, and getItemCount then reports 0.
     */
    public void setItems(ArrayList<SearchBean> list){
        this.items = list;
        if (this
                .items!=null){
            notifyDataSetChanged();;
        }
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TitleViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent,viewType);
    }

}
