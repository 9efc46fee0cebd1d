/*
 * Stand-in for the Adobe Media SDK's MediaHeartbeat (com.adobe.primetime.va.simple), analytics that no
 * registry here serves: it sends nothing.
 */
package com.adobe.primetime.va.simple;

import java.util.Map;

public class MediaHeartbeat {

    public enum MediaType {
        Video, Audio
    }

    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    /**
     * This stub ignores the delegate and config, so getCurrentPlaybackTime and getQoSObject are
     * never called, unlike Adobe's MediaHeartbeat, which reads them during a tracked session.
     */
    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
    }

    public static MediaObject createMediaObject(String name, String mediaId, Double length, String streamType, MediaType mediaType) {
        MediaObject media = new MediaObject();
        media.put("name", name);
        media.put("mediaId", mediaId);
        media.put("length", length);
        media.put("streamType", streamType);
        media.put("mediaType", mediaType);
        return media;
    }

    public static MediaObject createQoSObject(Long bitrate, Double startupTime, Double fps, Long droppedFrames) {
        MediaObject qos = new MediaObject();
        qos.put("bitrate", bitrate);
        qos.put("startupTime", startupTime);
        qos.put("fps", fps);
        qos.put("droppedFrames", droppedFrames);
        return qos;
    }

    public void trackSessionStart(MediaObject mediaObject, Map<String, String> contextData) {
    }

    public void trackSessionEnd() {
    }

    public void trackPlay() {
    }

    public void trackPause() {
    }

    public void trackComplete() {
    }

    public void trackError(String errorId) {
    }
}
