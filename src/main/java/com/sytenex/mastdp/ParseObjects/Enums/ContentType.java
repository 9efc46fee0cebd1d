/*
 * Groups string constants for content kinds and maps a media type constant to its API content
 * type. ApiTypes is kept at runtime; Types has no retention annotation, so it gets the default
 * class retention.
 */
package com.sytenex.mastdp.ParseObjects.Enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContentType {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiTypes {
        String VIDEOS = "videos";
        String AUDIOS = "audios";
        String LINKS = "links";
        String MULTIMEDIAS = "multimedias";
    }
    public @interface Types {
        String NOTICIA = "noticia";
        String VIDEO = "video";
        String IMAGE = "imagen";
        String AUDIO = "audio";
        String PROGRAM = "programa";
        String LINK = "link";
        String NONE = "";
    }

    /**
     * TELEVISION maps to "videos" and RADIO to "audios". Any other int falls through the switch
     * and returns an empty string.
     */
    public static String getRtveApiContentTypeFrom(@MediaType int mediaType){
        String rtveApiContentType = "";
        switch (mediaType){
            case MediaType.TELEVISION:
                rtveApiContentType = ApiTypes.VIDEOS;
                break;
            case MediaType.RADIO:
                rtveApiContentType = ApiTypes.AUDIOS;
                break;
        }
        return rtveApiContentType;
    }

}
