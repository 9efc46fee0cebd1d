/*
 * Carries three strings decoded by Gson from the keys videosRef, audiosRef and multimediasRef, the
 * same key names Channel uses, with getters and setters that only read and write the fields.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {

	/**
	 * Fixed so Java-serialized Link data stays readable after compatible changes; altering it
	 * makes old bytes fail to load.
	 */
	private static final long serialVersionUID = 873938876418368520L;

	/**
	 * An absent key leaves its field null; no default is filled in.
	 */
	@SerializedName("videosRef")
    @Expose
    private String videosRef;
    @SerializedName("audiosRef")
    @Expose
    private String audiosRef;
    @SerializedName("multimediasRef")
    @Expose
    private String multimediasRef;

    /**
     * @return The videosRef
     */
    public String getVideosRef() {
        return videosRef;
    }

    /**
     * @param videosRef The videosRef
     */
    public void setVideosRef(String videosRef) {
        this.videosRef = videosRef;
    }

    /**
     * @return The audiosRef
     */
    public String getAudiosRef() {
        return audiosRef;
    }

    /**
     * @param audiosRef The audiosRef
     */
    public void setAudiosRef(String audiosRef) {
        this.audiosRef = audiosRef;
    }

    /**
     * @return The multimediasRef
     */
    public String getMultimediasRef() {
        return multimediasRef;
    }

    /**
     * @param multimediasRef The multimediasRef
     */
    public void setMultimediasRef(String multimediasRef) {
        this.multimediasRef = multimediasRef;
    }

}
