/*
 * Shows a list of HTML strings as a vertical list of text rows. setItems wraps the given list in a
 * new SummaryItemsAdapter and attaches it with a vertical LinearLayoutManager. Each bound row
 * renders its string as HTML and uses a MovementCheckUtils movement method.
 */
package com.sytenex.mastdp.Views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.MovementCheckUtils;

import java.util.List;

public class NewsSummaryView extends RecyclerView {

    public NewsSummaryView(Context context) {
        super(context);
    }

    public NewsSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call replaces both the adapter and the layout manager, and the list is held by
     * reference.
     */
    public void setItems(List<String> items) {

        SummaryItemsAdapter adapter = new SummaryItemsAdapter(items);
        setAdapter(adapter);

        LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public class SummaryItemsAdapter extends RecyclerView.Adapter<SummaryItemViewHolder> {

        private List<String> mItems;

        public SummaryItemsAdapter(List<String> items) {
            mItems = items;
        }

        @Override
        public SummaryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.summary_item, parent, false);
            return new SummaryItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SummaryItemViewHolder holder, int position) {
            String text = mItems.get(position);
            holder.setText(text);
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            return mItems == null ? 0 : mItems.size();
        }
    }

    public class SummaryItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public SummaryItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.summary_item_text);

        }

        public void setText(String text) {
            // A null entry is shown as an empty row.
            if (text == null) text = "";
            // Html.fromHtml turns the markup into styled text, so tags are rendered rather than
            // shown.
            textView.setText(Html.fromHtml(text));
            // Set again on every bind, using the row's own context.
            textView.setMovementMethod(new MovementCheckUtils(itemView.getContext()));
        }

    }
}
