/*
 * Displays one row per key of a LinkedHashMap of sections, in the map's iteration order. Each row
 * shows the key's title and a horizontal nested list, built by
 * SectionItemSectionScraperAdapterRecycler from that key's value list. The keys are copied into an
 * array once, at construction, so a position indexes that array and the row's list is then looked
 * up in the map. One click listener is shared by the rows and passed on to every nested item. Each
 * shown row carries its key's section as its tag, so the listener can tell rows apart.
 */
package com.sytenex.mastdp.Adapter.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.ListObjectUtils.SectionListObject;

import java.util.LinkedHashMap;
import java.util.List;

public class SectionItemAdapterScraperTablet extends RecyclerView.Adapter<SectionItemAdapterScraperTablet.SectionItemScraperViewHolder> {

    private LinkedHashMap<SectionListObject, List<SectionListObject>> mItems;
    private OnClickListener mOnClickListener;
    /**
     * Snapshot of the map's keys, taken in the constructor; keys added to the map later are
     * neither counted nor bound.
     */
    private SectionListObject[] mKeys;
    private Context mContext;

    public SectionItemAdapterScraperTablet(Context context, LinkedHashMap<SectionListObject, List<SectionListObject>> items, OnClickListener onClickListener) {
        this.mContext = context;
        this.mItems = items;
        this.mOnClickListener = onClickListener;

        // items must not be null here. For a map built as A, B, C the array is [A, B, C], so
        // position 1 binds B.
        mKeys = mItems.keySet().toArray(new SectionListObject[this.mItems.size()]);
    }

    @Override
    public SectionItemScraperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_item_section_adapter_scraper_tablet, parent, false);

        SectionItemScraperViewHolder sectionItemScraperViewHolder = new SectionItemScraperViewHolder(view);

        return sectionItemScraperViewHolder;
    }

    @Override
    public void onBindViewHolder(SectionItemScraperViewHolder holder, int position) {
        SectionListObject sectionListObject = mKeys[position];
        // A key with no list in the map gives null here, and setData treats that as a row to hide.
        holder.setData(sectionListObject, mItems.get(sectionListObject));
    }

    @Override
    public int getItemCount() {
        return mKeys != null ? mKeys.length : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SectionItemScraperViewHolder extends RecyclerView.ViewHolder{

        TextView tvName;
        RecyclerView recyclerView;

        public SectionItemScraperViewHolder(View itemView) {
            super(itemView);

            this.tvName = (TextView) itemView.findViewById(R.id.section_name);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);
        }

        /**
         * A row is shown only when key, list, title and section are all non-null. Otherwise it is
         * set GONE and its nested adapter is removed, so a recycled row does not keep items from
         * an earlier bind. The layout manager and nested adapter are rebuilt on every bind.
         */
        public void setData(SectionListObject key, List<SectionListObject> value) {
            if(key != null && value != null && key.getSectionTitle() != null && key.getSection() != null) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(mOnClickListener);

                tvName.setText(key.getSectionTitle() != null ? key.getSectionTitle() : "");

                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new SectionItemSectionScraperAdapterRecycler(mContext, value, mOnClickListener, key.getSection()));

                if(key.getSection() != null)
                    itemView.setTag(key.getSection());
            }else{
                itemView.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
            }
        }
    }
}
