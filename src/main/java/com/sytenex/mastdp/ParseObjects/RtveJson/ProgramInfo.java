/*
 * Holds five strings Gson decodes from a program's JSON: title, htmlUrl, channelPermalink,
 * ageRangeUid and ageRange. Each field is annotated with its JSON key and @Expose, the accessors
 * only read and write the fields, and missing keys leave nulls; the class can also go through Java
 * serialization.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgramInfo implements Serializable {

    private static final long serialVersionUID = -3983530205888531193L;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("htmlUrl")
    @Expose
    private String htmlUrl;

    /**
     * Only a permalink string is kept here, not a Channel object; nothing in this class looks the
     * channel up.
     */
    @SerializedName("channelPermalink")
    @Expose
    private String channelPermalink;

    /**
     * ageRangeUid and ageRange are separate keys; the class does not check that they describe the
     * same range or derive one from the other.
     */
    @SerializedName("ageRangeUid")
    @Expose
    private String ageRangeUid;

    @SerializedName("ageRange")
    @Expose
    private String ageRange;

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The htmlUrl
     */
    public String getHtmlUrl() {
        return htmlUrl;
    }

    /**
     * @param htmlUrl The htmlUrl
     */
    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    /**
     * @return The channelPermalink
     */
    public String getChannelPermalink() {
        return channelPermalink;
    }

    /**
     * @param channelPermalink The channelPermalink
     */
    public void setChannelPermalink(String channelPermalink) {
        this.channelPermalink = channelPermalink;
    }

    /**
     * @return The ageRangeUid
     */
    public String getAgeRangeUid() {
        return ageRangeUid;
    }

    /**
     * @param ageRangeUid The ageRangeUid
     */
    public void setAgeRangeUid(String ageRangeUid) {
        this.ageRangeUid = ageRangeUid;
    }

    /**
     * @return The ageRange
     */
    public String getAgeRange() {
        return ageRange;
    }

    /**
     * @param ageRange The ageRange
     */
    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

}
