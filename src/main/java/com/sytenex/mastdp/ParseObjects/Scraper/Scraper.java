/*
 * getSections returns the sections list as Gson built it: null when the key is missing and empty
 * for an empty array. Each element becomes a Section.
 */
package com.sytenex.mastdp.ParseObjects.Scraper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Gson root of a scraper feed: {"sections": [...]}.
 */
public class Scraper implements Serializable {

    private static final long serialVersionUID = 6417516783767481034L;

    @SerializedName("sections")
    @Expose
    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }
}
