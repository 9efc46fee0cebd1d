/*
 * Holds one channel record as decoded from JSON by Gson. Each field's @SerializedName gives the
 * exact JSON key, so the Java name can change freely but the annotation string must match the
 * payload. @Expose keeps the field in play when Gson is built to skip unannotated fields. Every
 * field is a String, and the getters and setters only read and write their field with no checks,
 * copies or defaults. A key missing from the JSON, or set to JSON null, leaves its field null, and
 * implementing Serializable lets a whole instance be written out with Java object serialization.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channel implements Serializable {

	/**
	 * Pinned so that bytes written by Java serialization still read back after compatible edits to
	 * the class; changing this value makes earlier serialized Channel data fail to load with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4226804820138244450L;
	
	/**
	 * The Java field name plays no part in decoding: Gson reads the key given here, so renaming
	 * the field is harmless but editing the string breaks the mapping.
	 */
	@SerializedName("uri")
	@Expose
	private String uri;

	@SerializedName("htmlUrl")
	@Expose
	private String htmlUrl;

	/**
	 * Returns null when the JSON had no uri key, so callers must check before use.
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * Stores the reference as given, null included; nothing is validated.
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * htmlUrl and htmlShortUrl are independent keys; neither getter falls back to the other when
	 * one is missing.
	 */
	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	/**
	 * Declaring fields after the accessors has no effect on Gson, which matches by key and not by
	 * position; a new field must keep both annotations, or a Gson instance that excludes unexposed
	 * fields will skip it silently.
	 */
	@SerializedName("htmlShortUrl")
    @Expose
    private String htmlShortUrl;

    /**
     * Typed as String: Gson's string adapter also accepts a JSON number or boolean here and keeps
     * it as text, while an object or array under this key makes decoding fail.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("medioRef")
    @Expose
    private String medioRef;

    /**
     * id and uid are separate keys and separate fields; nothing in this class derives one from the
     * other or checks that they agree.
     */
    @SerializedName("uid")
    @Expose
    private String uid;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("permalink")
    @Expose
    private String permalink;

    /**
     * This and the other fields ending in Ref are opaque strings to this class: it neither fetches
     * nor parses what they point at, leaving that to whoever reads them.
     */
    @SerializedName("programsRef")
    @Expose
    private String programsRef;

    @SerializedName("videosRef")
    @Expose
    private String videosRef;

    @SerializedName("audiosRef")
    @Expose
    private String audiosRef;

    @SerializedName("multimediasRef")
    @Expose
    private String multimediasRef;

    @SerializedName("directosAhoraRef")
    @Expose
    private String directosAhoraRef;

    @SerializedName("directosEnvivoAhoraRef")
    @Expose
    private String directosEnvivoAhoraRef;

    @SerializedName("directosTodosAhoraRef")
    @Expose
    private String directosTodosAhoraRef;

    @SerializedName("directosProximosRef")
    @Expose
    private String directosProximosRef;

    @SerializedName("directosEnvivoProximosRef")
    @Expose
    private String directosEnvivoProximosRef;

    @SerializedName("directosTodosProximosRef")
    @Expose
    private String directosTodosProximosRef;

    @SerializedName("agrupadoresRef")
    @Expose
    private String agrupadoresRef;

    /**
     * The Vistos and Populares groups repeat the videos, audios and multimedias split used by
     * videosRef, audiosRef and multimediasRef above, one key per media kind.
     */
    @SerializedName("videosVistosRef")
    @Expose
    private String videosVistosRef;

    @SerializedName("audiosVistosRef")
    @Expose
    private String audiosVistosRef;

    @SerializedName("multimediasVistosRef")
    @Expose
    private String multimediasVistosRef;

    @SerializedName("videosPopularesRef")
    @Expose
    private String videosPopularesRef;

    @SerializedName("audiosPopularesRef")
    @Expose
    private String audiosPopularesRef;

    @SerializedName("multimediasPopularesRef")
    @Expose
    private String multimediasPopularesRef;

    /**
     * @return The htmlShortUrl
     */
    public String getHtmlShortUrl() {
        return htmlShortUrl;
    }

    /**
     * @param htmlShortUrl The htmlShortUrl
     */
    public void setHtmlShortUrl(String htmlShortUrl) {
        this.htmlShortUrl = htmlShortUrl;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The medioRef
     */
    public String getMedioRef() {
        return medioRef;
    }

    /**
     * @param medioRef The medioRef
     */
    public void setMedioRef(String medioRef) {
        this.medioRef = medioRef;
    }

    /**
     * @return The uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid The uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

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
     * @return The permalink
     */
    public String getPermalink() {
        // Returned exactly as decoded; no prefix or base address is added, so whether it is a full
        // link depends on the payload.
        return permalink;
    }

    /**
     * @param permalink The permalink
     */
    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    /**
     * @return The programsRef
     */
    public String getProgramsRef() {
        return programsRef;
    }

    /**
     * @param programsRef The programsRef
     */
    public void setProgramsRef(String programsRef) {
        this.programsRef = programsRef;
    }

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

    /**
     * @return The directosAhoraRef
     */
    public String getDirectosAhoraRef() {
        return directosAhoraRef;
    }

    /**
     * @param directosAhoraRef The directosAhoraRef
     */
    public void setDirectosAhoraRef(String directosAhoraRef) {
        this.directosAhoraRef = directosAhoraRef;
    }

    /**
     * @return The directosEnvivoAhoraRef
     */
    public String getDirectosEnvivoAhoraRef() {
        return directosEnvivoAhoraRef;
    }

    /**
     * @param directosEnvivoAhoraRef The directosEnvivoAhoraRef
     */
    public void setDirectosEnvivoAhoraRef(String directosEnvivoAhoraRef) {
        this.directosEnvivoAhoraRef = directosEnvivoAhoraRef;
    }

    /**
     * @return The directosTodosAhoraRef
     */
    public String getDirectosTodosAhoraRef() {
        return directosTodosAhoraRef;
    }

    /**
     * @param directosTodosAhoraRef The directosTodosAhoraRef
     */
    public void setDirectosTodosAhoraRef(String directosTodosAhoraRef) {
        this.directosTodosAhoraRef = directosTodosAhoraRef;
    }

    /**
     * @return The directosProximosRef
     */
    public String getDirectosProximosRef() {
        return directosProximosRef;
    }

    /**
     * @param directosProximosRef The directosProximosRef
     */
    public void setDirectosProximosRef(String directosProximosRef) {
        this.directosProximosRef = directosProximosRef;
    }

    /**
     * @return The directosEnvivoProximosRef
     */
    public String getDirectosEnvivoProximosRef() {
        return directosEnvivoProximosRef;
    }

    /**
     * @param directosEnvivoProximosRef The directosEnvivoProximosRef
     */
    public void setDirectosEnvivoProximosRef(String directosEnvivoProximosRef) {
        this.directosEnvivoProximosRef = directosEnvivoProximosRef;
    }

    /**
     * @return The directosTodosProximosRef
     */
    public String getDirectosTodosProximosRef() {
        return directosTodosProximosRef;
    }

    /**
     * @param directosTodosProximosRef The directosTodosProximosRef
     */
    public void setDirectosTodosProximosRef(String directosTodosProximosRef) {
        this.directosTodosProximosRef = directosTodosProximosRef;
    }

    /**
     * @return The agrupadoresRef
     */
    public String getAgrupadoresRef() {
        return agrupadoresRef;
    }

    /**
     * @param agrupadoresRef The agrupadoresRef
     */
    public void setAgrupadoresRef(String agrupadoresRef) {
        this.agrupadoresRef = agrupadoresRef;
    }

    /**
     * @return The videosVistosRef
     */
    public String getVideosVistosRef() {
        return videosVistosRef;
    }

    /**
     * @param videosVistosRef The videosVistosRef
     */
    public void setVideosVistosRef(String videosVistosRef) {
        this.videosVistosRef = videosVistosRef;
    }

    /**
     * @return The audiosVistosRef
     */
    public String getAudiosVistosRef() {
        return audiosVistosRef;
    }

    /**
     * @param audiosVistosRef The audiosVistosRef
     */
    public void setAudiosVistosRef(String audiosVistosRef) {
        this.audiosVistosRef = audiosVistosRef;
    }

    /**
     * @return The multimediasVistosRef
     */
    public String getMultimediasVistosRef() {
        return multimediasVistosRef;
    }

    /**
     * @param multimediasVistosRef The multimediasVistosRef
     */
    public void setMultimediasVistosRef(String multimediasVistosRef) {
        this.multimediasVistosRef = multimediasVistosRef;
    }

    /**
     * @return The videosPopularesRef
     */
    public String getVideosPopularesRef() {
        return videosPopularesRef;
    }

    /**
     * @param videosPopularesRef The videosPopularesRef
     */
    public void setVideosPopularesRef(String videosPopularesRef) {
        this.videosPopularesRef = videosPopularesRef;
    }

    /**
     * @return The audiosPopularesRef
     */
    public String getAudiosPopularesRef() {
        return audiosPopularesRef;
    }

    /**
     * @param audiosPopularesRef The audiosPopularesRef
     */
    public void setAudiosPopularesRef(String audiosPopularesRef) {
        this.audiosPopularesRef = audiosPopularesRef;
    }

    /**
     * @return The multimediasPopularesRef
     */
    public String getMultimediasPopularesRef() {
        return multimediasPopularesRef;
    }

    /**
     * @param multimediasPopularesRef The multimediasPopularesRef
     */
    public void setMultimediasPopularesRef(String multimediasPopularesRef) {
        // As with every setter here, a null argument is accepted; when Gson serializes the object,
        // null fields are left out of the JSON unless the Gson instance was built with
        // serializeNulls.
        this.multimediasPopularesRef = multimediasPopularesRef;
    }

}
