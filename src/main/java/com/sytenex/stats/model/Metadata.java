/*
 * Carries the descriptive fields of one piece of video content as a plain mutable record that has
 * no behaviour beyond getters and setters. The short constructor fills only the asset id, clip
 * length and complete-episode flag and leaves the other fields null or false. The long constructor
 * takes every field except the three content-type flags. Both constructors set the publisher brand
 * to the same constant, and no setter changes it. The live, extra and promotional flags change
 * only through their setters.
 */
package com.sytenex.stats.model;

import java.util.Date;

public class Metadata {
    /**
     * Both constructors assign this to publisherBrandName, and since that field has no setter,
     * every instance reports this value.
     */
    public static final String PUBLISHER_BRAND_NAME = "RTVE";

    private String assetId;
    private Integer clipLength;
    private String stationTitle;
    private String publisherBrandName;
    private String programTitle;
    private String episodeTitle;
    private String episodeSeasonNumber;
    private String episodeNumber;
    private String contentGenre;
    private String tmsId;
    private boolean identicalAdAssignmentFlag;
    private boolean completeEpisodeFlag;
    /**
     * Date is mutable and the getters and setters pass the same object through, so editing a Date
     * after handing it in or reading it out also changes this record.
     */
    private Date digitalAirDate;
    private Date tvAirDate;
    private String dictionaryClassification;
    private String unusedDictionaryClassification;
    private String unusedDictionaryClassification2;
    /**
     * Neither constructor touches this flag or the two after it, so all three start false and
     * change only through their setters.
     */
    private boolean liveStreamFlag;
    private boolean extraContentFlag;
    private boolean promotionalContentFlag;

    /**
     * Minimal form where any field not passed in stays null, or false for the ad-assignment flag,
     * until a setter fills it.
     */
    public Metadata(String assetId, Integer clipLength, boolean completeEpisodeFlag) {

        //obligatorios
        this.assetId = assetId;
        // Stored as an Integer without checks, so a null length passes through here and reaches
        // anything that unboxes getClipLength.
        this.clipLength = clipLength;

        //omitir
        this.stationTitle = null;
        // The brand is set to the constant even here, where the other descriptive fields are
        // cleared, so it is never null.
        this.publisherBrandName = PUBLISHER_BRAND_NAME;
        this.programTitle = null;
        this.episodeTitle = null;
        this.episodeSeasonNumber = null;
        this.episodeNumber = null;
        this.contentGenre = null;
        this.tmsId = null;
        this.identicalAdAssignmentFlag = false;
        this.completeEpisodeFlag = completeEpisodeFlag;
        this.digitalAirDate = null;
        this.tvAirDate = null;
        this.dictionaryClassification = null;
        this.unusedDictionaryClassification = null;
        this.unusedDictionaryClassification2 = null;
    }

    /**
     * Full form that takes every field except the live, extra and promotional flags and stores
     * each argument as given, nulls included.
     */
    public Metadata(String assetId, Integer clipLength, String stationTitle, String programTitle,
                    String episodeTitle, String episodeSeasonNumber, String episodeNumber,
                    String contentGenre, String tmsId, boolean identicalAdAssignmentFlag,
                    boolean completeEpisodeFlag, Date digitalAirDate, Date tvAirDate,
                    String dictionaryClassification, String unusedDictionaryClassification,
                    String unusedDictionaryClassification2) {

        //obligatorios
        this.assetId = assetId;
        this.clipLength = clipLength;

        this.stationTitle = stationTitle;
        // The brand is not a parameter, so it is forced to the constant just as in the short
        // constructor.
        this.publisherBrandName = PUBLISHER_BRAND_NAME;
        this.programTitle = programTitle;
        this.episodeTitle = episodeTitle;
        this.episodeSeasonNumber = episodeSeasonNumber;
        this.episodeNumber = episodeNumber;
        this.contentGenre = contentGenre;
        this.tmsId = tmsId;
        this.identicalAdAssignmentFlag = identicalAdAssignmentFlag;
        this.completeEpisodeFlag = completeEpisodeFlag;
        this.digitalAirDate = digitalAirDate;
        this.tvAirDate = tvAirDate;
        this.dictionaryClassification = dictionaryClassification;
        this.unusedDictionaryClassification = unusedDictionaryClassification;
        this.unusedDictionaryClassification2 = unusedDictionaryClassification2;
    }

    public String getAssetId() {
        return assetId;
    }

    /**
     * This is the only field kept as a boxed number, while the season and episode numbers are held
     * as Strings.
     */
    public Integer getClipLength() {
        return clipLength;
    }

    public String getStationTitle() {
        return stationTitle;
    }

    /**
     * Always returns the brand constant, since only the constructors write this field.
     */
    public String getPublisherBrandName() {
        return publisherBrandName;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getEpisodeSeasonNumber() {
        return episodeSeasonNumber;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public String getContentGenre() {
        return contentGenre;
    }

    public String getTmsId() {
        return tmsId;
    }

    public boolean isIdenticalAdAssignmentFlag() {
        return identicalAdAssignmentFlag;
    }

    public boolean isCompleteEpisodeFlag() {
        return completeEpisodeFlag;
    }

    public Date getDigitalAirDate() {
        return digitalAirDate;
    }

    public Date getTvAirDate() {
        return tvAirDate;
    }

    public String getDictionaryClassification() {
        return dictionaryClassification;
    }

    public String getUnusedDictionaryClassification() {
        return unusedDictionaryClassification;
    }

    public String getUnusedDictionaryClassification2() {
        return unusedDictionaryClassification2;
    }

    /**
     * Setters assign without checks, so nulls and empty strings are stored as given, and there is
     * no setter for the publisher brand.
     */
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setClipLength(Integer clipLength) {
        this.clipLength = clipLength;
    }

    public void setStationTitle(String stationTitle) {
        this.stationTitle = stationTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setEpisodeSeasonNumber(String episodeSeasonNumber) {
        this.episodeSeasonNumber = episodeSeasonNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setContentGenre(String contentGenre) {
        this.contentGenre = contentGenre;
    }

    public void setTmsId(String tmsId) {
        this.tmsId = tmsId;
    }

    public void setIdenticalAdAssignmentFlag(boolean identicalAdAssignmentFlag) {
        this.identicalAdAssignmentFlag = identicalAdAssignmentFlag;
    }

    public void setCompleteEpisodeFlag(boolean completeEpisodeFlag) {
        this.completeEpisodeFlag = completeEpisodeFlag;
    }

    public void setDigitalAirDate(Date digitalAirDate) {
        this.digitalAirDate = digitalAirDate;
    }

    public void setTvAirDate(Date tvAirDate) {
        this.tvAirDate = tvAirDate;
    }

    public void setDictionaryClassification(String dictionaryClassification) {
        this.dictionaryClassification = dictionaryClassification;
    }

    public void setUnusedDictionaryClassification(String unusedDictionaryClassification) {
        this.unusedDictionaryClassification = unusedDictionaryClassification;
    }

    public void setUnusedDictionaryClassification2(String unusedDictionaryClassification2) {
        this.unusedDictionaryClassification2 = unusedDictionaryClassification2;
    }

    public void setLiveStreamFlag(boolean liveStreamFlag) {
        this.liveStreamFlag = liveStreamFlag;
    }

    public boolean isLiveStreamFlag() {
        return liveStreamFlag;
    }

    public void setExtraContentFlag(boolean extraContentFlag) {
        this.extraContentFlag = extraContentFlag;
    }

    public boolean isExtraContentFlag() {
        return extraContentFlag;
    }

    public void setPromotionalContentFlag(boolean promotionalContentFlag) {
        this.promotionalContentFlag = promotionalContentFlag;
    }

    /**
     * Returns false unless setPromotionalContentFlag has been called with true.
     */
    public boolean isPromotionalContentFlag() {
        return promotionalContentFlag;
    }
}
