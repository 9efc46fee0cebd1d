/*
 * Stand-in for comScore's ReducedRequirementsStreamingAnalytics (com.comscore.streaming), analytics
 * whose matching version no registry here serves: it sends nothing.
 */
package com.comscore.streaming;

import java.util.Map;

public class ReducedRequirementsStreamingAnalytics {

    public void playVideoContentPart(Map<String, String> metadata, int contentType) {
    }

    public void stop() {
    }
}
