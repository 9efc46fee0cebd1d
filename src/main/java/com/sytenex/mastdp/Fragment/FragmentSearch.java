/*
 * Searches the program items held in MemoryStorage and lists the matches. newSearch clears the
 * adapter, shows the list and calls find. find tests each item's four text fields against the
 * normalized term and passes every match to addToList. Tapping a result opens a section screen for
 * that program's videos.
 */
package com.sytenex.mastdp.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sytenex.mastdp.Adapter.SearchListAdapter;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.SectionScreen_;
import com.sytenex.mastdp.Storage.MemoryStorage;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class FragmentSearch
        extends FragmentBase
        implements AdapterView.OnItemClickListener {

    public String mSectionTitle;

    public ListView mResultadosBusqueda;

    private SearchListAdapter mAdapter;

    public void afterViews() {
        // Starts with an empty list; results arrive one at a time through addToList.
        mAdapter = new SearchListAdapter(getContext(), R.layout.search_item_layout, new ArrayList<Item>());
        mResultadosBusqueda.setAdapter(mAdapter);
        mResultadosBusqueda.setOnItemClickListener(this);
    }

    public void newSearch(String term) {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        if (mResultadosBusqueda != null) mResultadosBusqueda.setVisibility(View.VISIBLE);
        find(term);
    }

    public void find(String criteria) {
        List<Item> list = MemoryStorage.getItemsProgramas();
        if (list != null) {
            for (Item item : list) {
                // A newer search interrupts this one.
                if (Thread.currentThread().isInterrupted())
                    break;
                // This is a plain substring test on normalized text, so an empty term matches
                // every item with at least one non-null field. Each item is added once, in list
                // order, even when several fields match.
                if ((item.getShortTitle() != null && normalize(item.getShortTitle()).contains(normalize(criteria)))
                        || (item.getLongTitle() != null && normalize(item.getLongTitle()).contains(normalize(criteria)))
                        || (item.getDescription() != null && normalize(item.getDescription()).contains(normalize(criteria)))
                        || (item.getText() != null && normalize(item.getText()).contains(normalize(criteria)))) {
                    addToList(item);
                }
            }
        }
    }

    public void addToList(Item item) {
        mAdapter.add(item);
        mAdapter.notifyDataSetChanged();
    }


    public String normalize(String criteria) {
        // Elimina tildes y caracteres no ASCII y pasa el texto a mayusculas.
        String temp = Normalizer.normalize(criteria, Normalizer.Form.NFD);
        // Example: NFD splits the ó in Canción into o plus a combining accent, the accent is
        // dropped as non-ASCII, and the result is CANCION.
        return temp.replaceAll("[^\\p{ASCII}]", "").toUpperCase();
    }


    // - - [ AdapterView.OnItemClickListener ] - - //

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {

            if (view.getTag() != null && view.getTag() instanceof SearchListAdapter.ViewHolder) {

                Item item = ((SearchListAdapter.ViewHolder) view.getTag()).item;

                // Only items whose channel has a videos reference open a screen; other taps do
                // nothing. The item id fills the %s slot, and the title falls back to an empty
                // string.
                if (item != null && item.getChannel() != null && item.getChannel().getVideosRef() != null) {
                    String url = String.format("http://api.broadcaster.example/api/programas/%s/videos.json", item.getId());
                    SectionScreen_.intent(this)
                            .mSectionType("json")
                            .mSectionTitle(item.getLongTitle() != null ? item.getLongTitle() : "")
                            .mSectionUrl(url).start();

                }
            }
        }
    }


}
