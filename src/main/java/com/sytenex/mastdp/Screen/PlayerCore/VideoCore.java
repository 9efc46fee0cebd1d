/*
 * Holds what the player needs to play one video: its id, title, subtitle, image and subtitles
 * addresses, and a live flag, plus optional catalogue items for the video and its program. The
 * class is Serializable so a whole instance can be passed or stored as one value.
 */
package com.sytenex.mastdp.Screen.PlayerCore;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;

import java.io.Serializable;

/**
 * Datos serializables de un video para su reproducción.
 */
public class VideoCore implements Serializable {

    /**
     * A fixed id lets stored instances still deserialize after the class is rebuilt, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -8112175402976348764L;

    private String mVideoId;
    private String mTitle;
    private String mSubtitle;
    private String mImageVideoUrl;
    private String mSubtitlesUrl;
    private boolean isLive;
    /**
     * Neither constructor sets this or mProgram; they stay null until their setters are called.
     */
    private Item mVideoItem;  //Item del video
    private Item mProgram;   //Item del programa

    /**
     * Leaves mVideoItem and mProgram null.
     */
    public VideoCore(String videoId, String title, String subtitle, String imgThumbnail, String imgVideoUrl, String subtitlesUrl, boolean isLive) {
        this.mVideoId = videoId;
        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mImageVideoUrl = imgVideoUrl;
        this.mSubtitlesUrl = subtitlesUrl;
        this.isLive = isLive;
    }

    public VideoCore() {

    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    /**
     * Returns an empty string instead of null, as getSubtitle does; getVideoId and the two address
     * getters can still return null.
     */
    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSubtitle() {
        return mSubtitle == null ? "" : mSubtitle;
    }

    public void setSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public String getSubtitlesUrl() {
        return mSubtitlesUrl;
    }

    public void setSubtitlesUrl(String mSubtitlesUrl) {
        this.mSubtitlesUrl = mSubtitlesUrl;
    }

    public String getImageVideoUrl() {
        return mImageVideoUrl;
    }

    public void setImageVideoUrl(String mImageVideoUrl) {
        this.mImageVideoUrl = mImageVideoUrl;
    }

    public Item getVideoItem() {
        return mVideoItem;
    }

    public void setVideoItem(Item mVideoItem) {
        this.mVideoItem = mVideoItem;
    }

    public Item getProgram() {
        return mProgram;
    }

    public void setProgram(Item mProgram) {
        this.mProgram = mProgram;
    }

}//End of class
