/*
 * Keeps one process-wide handle on a reduced-requirements streaming analytics tracker and forwards
 * playback events to it. getInstance builds the single manager on first use and creates the
 * tracker right away. The tracker sits in a static field that every caller shares. A caller stores
 * a metadata map with prepareMetaData, reports playback with playVideoContentPart, and finishes
 * with endOfPlayback. The two static getters only return fixed integers.
 */
package com.sytenex.stats;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;

import java.util.HashMap;

public class StreamTagManager {
//COMSCORE TAGS

    private static StreamTagManager _INSTANCE = null;

    /**
     * Holds the map last given to prepareMetaData and stays null until that call, and
     * playVideoContentPart passes whatever is here, so the metadata must be prepared before
     * reporting playback.
     */
    private HashMap<String, String> mMetadata;
    private static ReducedRequirementsStreamingAnalytics streamingAnalytics;


    //Singleton; al crearse tambien crea el objeto de streaming analytics
    public static StreamTagManager getInstance() {
        // The null check creates the manager and its tracker only on the first call, and later
        // calls reuse both.
        if (_INSTANCE == null) {
            _INSTANCE = new StreamTagManager();
            _INSTANCE.createNewReducedRequirementsStreamingAnalyticsObj();
        }
        return _INSTANCE;
    }

    /******************************************************************************************************************/
    /************************************************ COMSCORE TAGS  **************************************************/
    /******************************************************************************************************************/

    public void createNewReducedRequirementsStreamingAnalyticsObj(){
        // Calling this again replaces the static tracker for every user of the manager, so later
        // events and stop calls go to the new object.
        StreamTagManager.streamingAnalytics = new ReducedRequirementsStreamingAnalytics();
    }

    /******************************************************************************************************************/
    /***************************************************** AUXILIAR  **************************************************/
    /******************************************************************************************************************/

    //Metadata
    public void prepareMetaData(HashMap<String, String> metadata) {
        mMetadata=metadata;
    }

    //Contenido de video
    public void playVideoContentPart(int position) {
        StreamTagManager.streamingAnalytics.playVideoContentPart(mMetadata, position);
    }

    //Parar tags de streaming
    public void endOfPlayback() {
        StreamTagManager.streamingAnalytics.stop();
    }

    /******************************************************************************************************************/
    /******************************************************** GETS  ***************************************************/
    /******************************************************************************************************************/

    public static int getComScoreLongFormOnDemandValue() {
        return 112;
    }

    public static int getComScoreLiveValue(){return 113;}

}
