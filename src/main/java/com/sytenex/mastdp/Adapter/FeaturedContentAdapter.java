/*
 * Shows a vertical list of featured sections, each with a title and a ViewPager of items fetched
 * from the section's feed URL. Binding a holder saves the feed URL and starts an AsyncTask that
 * downloads and parses that feed. On the main thread, the result fills the pager only if the
 * holder is still bound to that feed. The pager adapter gets the host activity's support fragment
 * manager and the shared item-click listener.
 */
package com.sytenex.mastdp.Adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sytenex.mastdp.Interfaces.IOnSectionItemClick;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.SeccionDestacada;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;

import java.util.List;

public class FeaturedContentAdapter extends RecyclerView.Adapter<FeaturedContentAdapter.ViewHolder> {
    private Context mContext;
    private IOnSectionItemClick mItemClickListener;
    private List<SeccionDestacada> mSections;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context parentContext;
        private TabLayout tablayout;
        private TextView tvTitle;
        private ViewPager viewPager;
        // The feed of the section bound last; only its result fills the pager.
        private String feed;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.parentContext = context;
            this.tvTitle = (TextView) itemView.findViewById(R.id.featured_content_name);
            this.viewPager = (ViewPager) itemView.findViewById(R.id.featured_content_view_pager);
            this.tablayout = (TabLayout) itemView.findViewById(R.id.featured_content_indicators);
        }

        public void setData(SeccionDestacada item) {
            // The feed is saved before the request starts, so the stale check in onPostExecute
            // compares against this bind. A section without a feed stores null, which drops any
            // result still pending.
            this.feed = item.hasFeed() ? item.getFeedDestacados() : null;
            if (item.hasTitle()) {
                this.tvTitle.setText(item.getTituloDestacados());
            }
            if (item.hasFeed()) {
                requestItems(item.getFeedDestacados());
            }
        }

        /**
         * Each bind starts a new fetch; a late result for a row since rebound to another section
         * is dropped.
         */
        private void requestItems(final String url) {
            new AsyncTask<Void, Void, RtveJson>() {
                @Override
                protected RtveJson doInBackground(Void... params) {
                    try {
                        // Any exception from the network call becomes null, which
                        // handleRequestResult treats as having no data.
                        return Calls.getRtveJson(url);
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(RtveJson result) {
                    super.onPostExecute(result);
                    // equals is called on the request URL, so a null feed simply fails the check.
                    if (url.equals(feed)) {
                        handleRequestResult(result);
                    }
                }
            }.execute();
        }

        private void handleRequestResult(RtveJson data) {
            // With no data or no items, the pager keeps whatever adapter it already had.
            if (data != null && data.hasItems()) {
                List<Item> itemList = data.getPage().getItems();
                // The holder's context must be an AppCompatActivity; the cast throws otherwise.
                // Every pager shares that activity's fragment manager.
                FeaturedContentViewPagerAdapter viewPagerAdapter = new FeaturedContentViewPagerAdapter(((AppCompatActivity) this.parentContext).getSupportFragmentManager(), itemList, FeaturedContentAdapter.this.mItemClickListener);
                this.viewPager.setAdapter(viewPagerAdapter);
            }
        }
    }

    public FeaturedContentAdapter(Context context, List<SeccionDestacada> sections, IOnSectionItemClick listener) {
        this.mContext = context;
        this.mSections = sections;
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflate(R.layout.section_item_featured_section_layout, parent);
        return new ViewHolder(v, parent.getContext());
    }

    private View inflate(int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(this.mSections.get(position));
    }

    @Override
    public int getItemCount() {
        return this.mSections == null ? 0 : this.mSections.size();
    }
}
