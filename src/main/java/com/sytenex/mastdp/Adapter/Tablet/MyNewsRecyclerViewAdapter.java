/*
 * Shows one row per key of an ordered section map, each row with a header and a nested four-column
 * grid of that key's child items. Row order comes from a copy of the map's keys made in the
 * constructor, and each bind looks the children up in the map. Both setters should be called
 * before rows are created: the header-click flag is read when a holder is built, the parent title
 * when it is bound. One click listener serves both the headers, tagged with their section, and the
 * nested items.
 */
package com.sytenex.mastdp.Adapter.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils.SectionListObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyNewsRecyclerViewAdapter extends RecyclerView.Adapter<MyNewsRecyclerViewAdapter.MyNewsItemViewHolder>{

    private Context mContext;
    private LinkedHashMap<SectionListObject, List<SectionListObject>> mSectionsHash;
    private List<ListObjectUtils.SectionListObject> mSectionsList;
    private String mParentSectionTitle = null;
    private OnClickListener mOnClickListener;
    private boolean mIsHeaderClickEnabled = true;

    public MyNewsRecyclerViewAdapter(Context context, LinkedHashMap<SectionListObject, List<SectionListObject>> sectionsHash, OnClickListener onClickListener){
        mContext = context;
        mSectionsHash = sectionsHash;
        mOnClickListener = onClickListener;
        // A copy of the keys in the map's insertion order; clearing it leaves the map itself
        // untouched.
        mSectionsList = new ArrayList<>(mSectionsHash.keySet());
    }

    /**
     * A row whose title equals this one is drawn without a header, for example the row for the
     * parent section itself.
     */
    public void setParentSectionTitle(String parentSectionTitle) {
        mParentSectionTitle = parentSectionTitle;
    }

    /**
     * Read in the holder constructor, so changing it after holders exist does not add or remove
     * their header listener; it also decides on each bind whether the arrow may show.
     */
    public void setIsHeaderClickEnabled(boolean isHeaderClickEnabled) {
        mIsHeaderClickEnabled = isHeaderClickEnabled;
    }

    @NonNull
    @Override
    public MyNewsRecyclerViewAdapter.MyNewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_news_recycler_view_layout, parent, false);
        return new MyNewsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyNewsRecyclerViewAdapter.MyNewsItemViewHolder holder, int position) {
        final SectionListObject sectionListObject = mSectionsList.get(position);
        final SectionListObject item = mSectionsList.get(position);
        // A key with no entry hands the nested adapter a null list, which that adapter counts as
        // zero items.
        holder.setData(item, mSectionsHash.get(item));
    }

    @Override
    public int getItemCount() {
        return mSectionsList== null ? 0 : mSectionsList.size();
    }

    public void clearItems(){
        mSectionsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An inner class, so each holder reads the adapter's current flag, parent title and listener.
     */
    public class MyNewsItemViewHolder extends RecyclerView.ViewHolder {
        SectionFragmentRecyclerViewAdapter adapter;
        private View rootView;
        public TextView tvTitle;
        public RecyclerView recyclerViewNews;
        private ImageView imgArrow;
        private View divider;

        public MyNewsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            tvTitle = itemView.findViewById(R.id.section_name);
            recyclerViewNews = rootView.findViewById(R.id.rv_my_news);
            imgArrow = rootView.findViewById(R.id.section_arrow);
            divider = rootView.findViewById(R.id.section_line);

            // La cabecera solo es clicable si esta habilitado
            if (mIsHeaderClickEnabled) {
                rootView.setOnClickListener(mOnClickListener);
            }
        }

        public void setData(SectionListObject item, List<SectionListObject> items){
            rootView.setTag(item.getSection());
            String sectionTitle = item.getSectionTitle();

            tvTitle.setText(sectionTitle);

            // Runs before the arrow check, which can only hide an arrow this call left visible, so
            // a hidden header keeps its arrow hidden too.
            initSectionHeader(sectionTitle);

            String urlCatalogo = item.getSection().getHtmlUrlCatalogo();
            // Any non-empty catalog URL enables the arrow here, whatever its form.
            boolean isGoToCatalogsEnable = (urlCatalogo != null && !urlCatalogo.isEmpty());
            if (imgArrow.getVisibility() == View.VISIBLE) {
                imgArrow.setVisibility(isGoToCatalogsEnable && mIsHeaderClickEnabled ? View.VISIBLE : View.GONE);
            }

            recyclerViewNews.setLayoutManager(new GridLayoutManager(mContext, 4));
            // A new nested adapter is created on every bind; getAdapter returns the one from the
            // latest bind.
            adapter = new SectionFragmentRecyclerViewAdapter(mContext, items, mOnClickListener, sectionTitle, item.getSection());
            recyclerViewNews.setAdapter(adapter);
        }

        public SectionFragmentRecyclerViewAdapter getAdapter() {
            return adapter;
        }

        private void initSectionHeader(String sectionTitle) {
            boolean showHeader = true;
            // The match is exact and case-sensitive; a null parent title keeps every header
            // visible.
            if (mParentSectionTitle != null && mParentSectionTitle.equals(sectionTitle)) {
                showHeader = false;
            }
            int visibility = showHeader ? View.VISIBLE : View.GONE;
            tvTitle.setVisibility(visibility);
            imgArrow.setVisibility(visibility);
            divider.setVisibility(visibility);
        }
    }
}
