package com.sytenex.mastdp.ParseObjects.Scraper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson mapping of layout settings. The int fields default to 0 when their key is missing, so 0
 * cannot be told apart from absent.
 */
public class Design implements Serializable {

    private static final long serialVersionUID = 3111838506652206138L;

    /**
     * The field is named _class because "class" is a Java keyword. The JSON key stays "class".
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("numItems")
    @Expose
    private int numItems;
    @SerializedName("notoryWidth")
    @Expose
    private int notoryWidth;
    @SerializedName("numSlaves")
    @Expose
    private int numSlaves;
    @SerializedName("distribution")
    @Expose
    private String distribution;

    /** @return The _class */
    public String getClass_() {
        return _class;
    }

    /** @param _class The class */
    public void setClass_(String _class) {
        this._class = _class;
    }

    /** @return The numItems */
    public int getNumItems() {
        return numItems;
    }

    /** @param numItems The numItems */
    public void setNumItems(int numItems) {
        this.numItems = numItems;
    }

    /** @return The notoryWidth */
    public int getNotoryWidth() {
        return notoryWidth;
    }

    /** @param notoryWidth The notoryWidth */
    public void setNotoryWidth(int notoryWidth) {
        this.notoryWidth = notoryWidth;
    }

    /** @return The numSlaves */
    public int getNumSlaves() {
        return numSlaves;
    }

    /** @param numSlaves The numSlaves */
    public void setNumSlaves(int numSlaves) {
        this.numSlaves = numSlaves;
    }

    /** @return The distribution */
    public String getDistribution() {
        return distribution;
    }

    /** @param distribution The distribution */
    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

}
