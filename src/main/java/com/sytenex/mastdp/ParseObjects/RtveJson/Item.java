/*
 * Gson model of one entry in the API's item lists, used for every content type, so for any one
 * item most fields stay null, false, 0 or -1. Each mapped field takes the JSON key named in its
 * @SerializedName. @Expose matters only when the Gson instance requires it, and then the three
 * public runtime fields near the end, which lack it, are neither read nor written. Nested Sign,
 * Asset, Channel, ProgramInfo and Type objects come from nested JSON objects. Because the class is
 * Serializable, each of them must be Serializable too, or Java serialization of an item fails at
 * runtime.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An item of the API: a news item, video, audio, programme or live channel, by contentType.
 * duration is in milliseconds, -1 when unknown.
 */
public class Item implements Serializable {

    /**
     * Java serialization checks this value; changing it makes items serialized before the change
     * fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 5094723374040482862L;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("shortTitle")
    @Expose
    private String shortTitle;
    @SerializedName("longTitle")
    @Expose
    private String longTitle;
    /**
     * Gson reads either spelling of the key and writes back antetitle; if one object has both, the
     * one parsed last wins.
     */
    @SerializedName(value = "antetitle", alternate = {"anteTitle"})
    @Expose
    private String antetitle;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("publicationDate")
    @Expose
    private String publicationDate;
    /**
     * A primitive, so an item without this key reads as 0 rather than null; there is no setter, so
     * only Gson fills it.
     */
    @SerializedName("publicationDateTimestamp")
    @Expose
    private long publicationDateTimestamp;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("sign")
    @Expose
    private Sign sign;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("htmlShortUrl")
    @Expose
    private String htmlShortUrl;
    @SerializedName("htmlUrl")
    @Expose
    private String htmlUrl;
    @SerializedName("mainTopic")
    @Expose
    private String mainTopic;
    @SerializedName("imageSEO")
    @Expose
    private String imageSEO;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("imageLiveUrl")
    @Expose
    private String imageLiveUrl;
    /**
     * Read as an int: a missing key gives 0, and a JSON value that is not a number makes Gson
     * throw a JsonSyntaxException for the whole parse.
     */
    @SerializedName("imageActive")
    @Expose
    private int imageActive;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    /**
     * The Spanish-keyed imagen, titulo and inicio are separate fields from image and title; no
     * getter here falls back from one set to the other.
     */
    @SerializedName("imagen")
    @Expose
    private String imagen;
    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("inicio")
    @Expose
    private String inicio;
    /**
     * A missing key reads as false, the same as an explicit false.
     */
    @SerializedName("live")
    @Expose
    private boolean live;
    /**
     * A nested object whose id and name come from the JSON asset object; idAsset below is a
     * separate, flat string key.
     */
    @SerializedName("asset")
    @Expose
    private Asset asset;
    @SerializedName("idAsset")
    @Expose
    private String idAsset;
    @SerializedName("channel")
    @Expose
    private Channel channel;
    @SerializedName("programInfo")
    @Expose
    private ProgramInfo programInfo;
    @SerializedName("type")
    @Expose
    private Type type;
    /**
     * The -1 default survives a missing key only because Gson builds the object through the
     * implicit no-argument constructor, which runs this initializer. Adding a constructor with
     * parameters and no no-argument one would make Gson skip initializers, and missing durations
     * would then read as 0. An explicit JSON null also leaves -1, since Gson never assigns null to
     * a primitive.
     */
    @SerializedName("duration")
    @Expose
    private long duration = -1;
    /**
     * The episode is kept as a string exactly as sent; no number parsing happens here.
     */
    @SerializedName("episode")
    @Expose
    private String episode;
    @SerializedName("uri")
    @Expose
    private String uri;
    @SerializedName("permalink")
    @Expose
    private String permalink;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("eventDescription")
    @Expose
    private String eventDescription;
    @SerializedName("dateOfEmission")
    @Expose
    private String dateOfEmission;
    @SerializedName("multimediasRef")
    @Expose
    private String multimediasRef;
    @SerializedName("seccionesRef")
    @Expose
    private String seccionesRef;
    @SerializedName("programRef")
    @Expose
    private String programRef;
    @SerializedName("videosLinkUrl")
    @Expose
    private String videosLinkUrl;
    @SerializedName("subtitleRef")
    @Expose
    private String subtitleRef;
    @SerializedName("src")
    @Expose
    private String src;
    @SerializedName("statsCategories")
    @Expose
    private String statsCategories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public String getAntetitle() {
        return antetitle;
    }

    public void setAntetitle(String antetitle) {
        this.antetitle = antetitle;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public long getPublicationDateTimestamp() {
        return publicationDateTimestamp;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Sign getSign() {
        return sign;
    }

    public void setSign(Sign sign) {
        this.sign = sign;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHtmlShortUrl() {
        return htmlShortUrl;
    }

    public void setHtmlShortUrl(String htmlShortUrl) {
        this.htmlShortUrl = htmlShortUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setMainTopic(String mainTopic) {
        this.mainTopic = mainTopic;
    }

    public String getImageSEO() {
        return imageSEO;
    }

    public void setImageSEO(String imageSEO) {
        this.imageSEO = imageSEO;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageLiveUrl() {
        return imageLiveUrl;
    }

    public int getImageActive() {
        return imageActive;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImagen() {
        return imagen;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getInicio() {
        return inicio;
    }

    public boolean isLive() {
        return live;
    }

    public Asset getAsset() {
        return asset;
    }

    public String getIdAsset() {
        return idAsset;
    }

    public Channel getChannel() {
        return channel;
    }

    public ProgramInfo getProgramInfo() {
        return programInfo;
    }

    public Type getType() {
        return type;
    }

    /**
     * Returns -1 both for a missing duration key and for an explicit null.
     */
    public long getDuration() {
        return duration;
    }

    public String getEpisode() {
        return episode;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getDateOfEmission() {
        return dateOfEmission;
    }

    public String getMultimediasRef() {
        return multimediasRef;
    }

    public String getSeccionesRef() {
        return seccionesRef;
    }

    public String getProgramRef() {
        return programRef;
    }

    public String getVideosLinkUrl() {
        return videosLinkUrl;
    }

    public String getSubtitleRef() {
        return subtitleRef;
    }

    public void setSubtitleRef(String subtitleRef) {
        this.subtitleRef = subtitleRef;
    }

    public String getSrc() {
        return src;
    }

    public String getStatsCategories() {
        return statsCategories;
    }

    /**
     * Runtime state, not JSON: set on the programmes the user keeps as favourites.
     */
    public boolean isFavorite;

    /**
     * Runtime state, not JSON: the title and scraper section of the list the item was shown in.
     */
    public String parentTitle;

    public com.sytenex.mastdp.ParseObjects.Scraper.Section parentSection;

    /**
     * A flat {id, name} pair read from the item's asset object; both strings are null when their
     * keys are missing, and neither has a setter.
     */
    public static class Asset implements Serializable {

        private static final long serialVersionUID = 2590862410391234716L;

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Classifies the item by a numeric id and a name. The id is a boxed Integer, so a missing id
     * reads as null, which callers can tell apart from 0; unboxing a null id throws
     * NullPointerException.
     */
    public static class Type implements Serializable {

        private static final long serialVersionUID = -3650113318719402652L;

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
