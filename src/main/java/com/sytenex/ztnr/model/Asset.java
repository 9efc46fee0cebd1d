package com.sytenex.ztnr.model;

/**
 * A content to resolve: its id, its kind, who asks for it and the resolver's endpoint.
 */
public class Asset {

    /** The language of the contents. */
    private static final String LANGUAGE = "es";

    private final String id;
    private final ContentType contentType;
    private final Consumer consumer;
    private final String endpoint;

    /**
     * Nothing is checked here; null values are kept as given.
     */
    public Asset(String id, ContentType contentType, Consumer consumer, String endpoint) {
        this.id = id;
        this.contentType = contentType;
        this.consumer = consumer;
        this.endpoint = endpoint;
    }

    public String getId() {
        return id;
    }

    /**
     * Every asset gives the same language, whatever its id or kind.
     */
    public String getLanguage() {
        return LANGUAGE;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
