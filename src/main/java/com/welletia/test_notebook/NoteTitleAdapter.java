/*
 * Shows a list of search results as title rows with optional content text, and opens a result's
 * page in WebViewActivity when its row is tapped. The caller hands over the list with setItems.
 * RecyclerView then calls onCreateViewHolder and onBindViewHolder, which cast and forward to
 * inflateViewHolder and bindViewHolder. Each holder has its views filled by ViewHelper from the
 * @Inject ids in the row layout.
 */
package com.welletia.test_notebook;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletia.test_notebook.bean.SearchResult;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;

import java.util.ArrayList;

public class NoteTitleAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes the caller makes to the list appear only after
     * another setItems call; null counts as an empty list.
     */
    private ArrayList<SearchResult> items;
    private Context context;

    public NoteTitleAdapter(Context context) {
        this.context = context;
    }

    public NoteTitleAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_book_title_item, parent, false);
        return new NoteTitleAdapter.ViewHolder(view);
    }

    public void bindViewHolder(NoteTitleAdapter.ViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).title);
        // Visibility is set in both branches because holders are recycled: a row hidden for null
        // content would otherwise stay hidden when it is reused for an item that has content.
        if(items.get(position).content == null){
            holder.contentView.setVisibility(View.GONE);
        }else{
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(items.get(position).content);
        }
        holder.touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                // The position is fixed when the row is bound, and the item is read again only
                // when the row is clicked. WebViewActivity reads this extra back with
                // getParcelableExtra under the same key.
                intent.putExtra(WebViewActivity.URL_EXTRA_KEY, items.get(position).searchBean);

                context.startActivity(intent);
            }
        });

    }

    public void setItems(ArrayList<SearchResult> items) {
        this.items = items;
        // A null list is stored without any notify call, and getItemCount then reports 0.
        if (this.items != null) {
            notifyDataSetChanged();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @Inject(id = R.id.title)
        public TextView titleView;

        @Inject(id = R.id.content)
        public TextView contentView;

        @Inject(id = R.id.touchView)
        public LinearLayout touchView;



        public ViewHolder(View itView) {
            super(itView);
            // The cast requires the root of the inflated row layout to be a ViewGroup.
            ViewHelper.inject((ViewGroup) itView, this);
        }
    }


    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
