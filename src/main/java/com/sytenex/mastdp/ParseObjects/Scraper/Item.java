package com.sytenex.mastdp.ParseObjects.Scraper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sytenex.mastdp.ParseObjects.RtveJson.Sign;

import java.io.Serializable;

/**
 * Gson mapping of a scraped item. Missing keys give null for objects and false for the boolean
 * fields.
 */
public class Item implements Serializable {

    private static final long serialVersionUID = 3469561161543871065L;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("contentType")
    @Expose
    private String contentType;


    @SerializedName("anteTitle")
    @Expose
    private String anteTitle;
    /**
     * The JSON key is spelled "antetitleUrl", with a lowercase t, unlike "anteTitle". Match that
     * casing exactly.
     */
    @SerializedName("antetitleUrl")
    @Expose
    private String antetitleUrl;
    @SerializedName("sign")
	@Expose
	private Sign sign;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("longTitle")
    @Expose
    private String longTitle;
    @SerializedName("titleUrl")
    @Expose
    private String titleUrl;
    @SerializedName("publicationDate")
    @Expose
    private String publicationDate;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("pubState")
    @Expose
    private PubState pubState;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("imageSEO")
    @Expose
    private String imageSEO;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives, such as a map, list, string or
     * number. Callers must check the type.
     */
    @SerializedName("noFollowSEO")
    @Expose
    private Object noFollowSEO;
    @SerializedName("socialButtons")
    @Expose
    private boolean socialButtons;
    /**
     * Like noFollowSEO, this is kept as an untyped Object.
     */
    @SerializedName("relatedRef")
    @Expose
    private Object relatedRef;
    @SerializedName("htmlShortUrl")
    @Expose
    private String htmlShortUrl;
    /**
     * The getter is getIsFake, not isFake, so bean-style tools see a property named "isFake".
     */
    @SerializedName("isFake")
    @Expose
    private boolean isFake;
    @SerializedName("htmlUrl")
    @Expose
    private String htmlUrl;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("statistics")
    @Expose
    private Statistics statistics;
    @SerializedName("multimediaDestacadoId")
    @Expose
    private String multimediaDestacadoId;
    @SerializedName("multimediaDestacadoType")
    @Expose
    private String multimediaDestacadoType;
    @SerializedName("mainTopic")
    @Expose
    private String mainTopic;
    @SerializedName("text")
    @Expose
    private String text;

    public String parentTitle;


    /** @return The id */
    public String getId() {
        return id;
    }

    /** @param id The id */
    public void setId(String id) {
        this.id = id;
    }

    /** @return The anteTitle */
    public String getAnteTitle() {
        return anteTitle;
    }

    /** @param anteTitle The anteTitle */
    public void setAnteTitle(String anteTitle) {
        this.anteTitle = anteTitle;
    }

    /** @return The antetitleUrl */
    public Object getAntetitleUrl() {
        return antetitleUrl;
    }

    /** @param antetitleUrl The antetitleUrl */
    public void setAntetitleUrl(String antetitleUrl) {
        this.antetitleUrl = antetitleUrl;
    }

    /** @return The longTitle */
    public String getLongTitle() {
        return longTitle;
    }

    /** @param longTitle The longTitle */
    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    /** @return The title */
    public String getTitle() {
        return title;
    }

    /** @param title The title */
    public void setTitle(String title) {
        this.title = title;
    }

    /** @return The titleUrl */
    public String getTitleUrl() {
        return titleUrl;
    }

    /** @param titleUrl The titleUrl */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /** @return The contentType */
    public String getContentType() {
        return contentType;
    }

    /** @param contentType The contentType */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** @return The publicationDate */
    public String getPublicationDate() {
        return publicationDate;
    }

    /** @param publicationDate The publicationDate */
    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    /** @return The summary */
    public String getSummary() {
        return summary;
    }

    /** @param summary The summary */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /** @return The sign */
    public Sign getSign() {
        return sign;
    }

    /** @param sign The sign */
    public void setSign(Sign sign) {
        this.sign = sign;
    }

    /** @return The pubState */
    public PubState getPubState() {
        return pubState;
    }

    /** @param pubState The pubState */
    public void setPubState(PubState pubState) {
        this.pubState = pubState;
    }

    /** @return The language */
    public String getLanguage() {
        return language;
    }

    /** @param language The language */
    public void setLanguage(String language) {
        this.language = language;
    }

    /** @return The imageSEO */
    public String getImageSEO() {
        return imageSEO;
    }

    /** @param imageSEO The imageSEO */
    public void setImageSEO(String imageSEO) {
        this.imageSEO = imageSEO;
    }

    /** @return The noFollowSEO */
    public Object getNoFollowSEO() {
        return noFollowSEO;
    }

    /** @param noFollowSEO The noFollowSEO */
    public void setNoFollowSEO(Object noFollowSEO) {
        this.noFollowSEO = noFollowSEO;
    }

    /** @return The socialButtons */
    public boolean getSocialButtons() {
        return socialButtons;
    }

    /** @param socialButtons The socialButtons */
    public void setSocialButtons(boolean socialButtons) {
        this.socialButtons = socialButtons;
    }

    /** @return The relatedRef */
    public Object getRelatedRef() {
        return relatedRef;
    }

    /** @param relatedRef The relatedRef */
    public void setRelatedRef(Object relatedRef) {
        this.relatedRef = relatedRef;
    }

    /** @return The htmlShortUrl */
    public String getHtmlShortUrl() {
        return htmlShortUrl;
    }

    /** @param htmlShortUrl The htmlShortUrl */
    public void setHtmlShortUrl(String htmlShortUrl) {
        this.htmlShortUrl = htmlShortUrl;
    }

    /** @return The isFake */
    public boolean getIsFake() {
        return isFake;
    }

    /** @param isFake The isFake */
    public void setIsFake(boolean isFake) {
        this.isFake = isFake;
    }

    /** @return The htmlUrl */
    public String getHtmlUrl() {
        return htmlUrl;
    }

    /** @param htmlUrl The htmlUrl */
    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    /** @return The data */
    public Data getData() {
        return data;
    }

    /** @param data The data */
    public void setData(Data data) {
        this.data = data;
    }

    /** @return The statistics */
    public Statistics getStatistics() {
        return statistics;
    }

    /** @param statistics The statistics */
    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    /** @return The multimediaDestacadoId */
    public String getMultimediaDestacadoId() {
        return multimediaDestacadoId;
    }

    /** @param multimediaDestacadoId The multimediaDestacadoId */
    public void setMultimediaDestacadoId(String multimediaDestacadoId) {
        this.multimediaDestacadoId = multimediaDestacadoId;
    }

    /** @return The multimediaDestacadoType */
    public String getMultimediaDestacadoType() {
        return multimediaDestacadoType;
    }

    /** @param multimediaDestacadoType The multimediaDestacadoType */
    public void setMultimediaDestacadoType(String multimediaDestacadoType) {
        this.multimediaDestacadoType = multimediaDestacadoType;
    }

    /** @return The mainTopic */
    public String getMainTopic() {
        return mainTopic;
    }

    /** @param mainTopic The mainTopic */
    public void setMainTopic(String mainTopic) {
        this.mainTopic = mainTopic;
    }

    /** @return The text */
    public String getText() {
        return text;
    }

    /** @param text The text */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Not exposed to Gson, so it must be filled in by code. Because it is not transient, Java
     * serialization of an Item also writes this Section, which must therefore be serializable.
     */
    public Section parentSection;



}
