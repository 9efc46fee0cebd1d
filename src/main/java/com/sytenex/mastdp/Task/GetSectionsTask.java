/*
 * Fetches a list of section items off the main thread and hands it to a listener on the main
 * thread. When program info is requested, the given URL is first fetched as a program document,
 * and the sections reference of its first item becomes the sections URL. Otherwise the URL is used
 * as the sections URL directly. Missing data and thrown exceptions both produce a null list rather
 * than an error, so the listener must cope with null.
 */
package com.sytenex.mastdp.Task;

import android.os.AsyncTask;

import com.sytenex.mastdp.Interfaces.IOnSectionsReceivedListener;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;

import java.util.List;

public class GetSectionsTask extends AsyncTask<Void, Void, List<Item>> {

    private String url;
    /**
     * True means url points at a program document whose first item holds the sections reference;
     * false means url is already the sections endpoint.
     */
    private boolean mGetProgramInfo;
    private IOnSectionsReceivedListener mListener;

    public GetSectionsTask(String url, boolean getProgramInfo, IOnSectionsReceivedListener listener) {
        this.url = url;
        this.mListener = listener;
        this.mGetProgramInfo = getProgramInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<Item> doInBackground(Void... params) {
        try {
            final String sectionUrl;
            if (mGetProgramInfo) {
                RtveJson itemRtveJson = Calls.getRtveJson(url);
                // Each link of the chain is checked, so an absent page or an empty item list ends
                // with a null result rather than an exception.
                if (itemRtveJson != null && itemRtveJson.getPage() != null && itemRtveJson.getPage().getItems() != null && itemRtveJson.getPage().getItems().size() > 0) {
                    sectionUrl = itemRtveJson.getPage().getItems().get(0).getSeccionesRef();
                } else {
                    sectionUrl = null;
                }
            } else {
                sectionUrl = url;
            }

            if (sectionUrl != null) {
                return Calls.getSections(sectionUrl);
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Item> sectionsList) {
        super.onPostExecute(sectionsList);

        // With no listener the fetched list is simply dropped.
        if (mListener != null) {
            mListener.onSectionsReceived(sectionsList);
        }
    }
}
