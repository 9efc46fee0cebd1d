/*
 * Holds the title, catalogue address and items that Gson reads from a section object; all three
 * have setters, so code can also build or change a section after parsing.
 */
package com.sytenex.mastdp.ParseObjects.Scraper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A section of a scraper feed; htmlUrlCatalogo is the feed with its whole content.
 */
public class Section implements Serializable {

    private static final long serialVersionUID = 2999353791038266029L;

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("htmlUrlCatalogo")
    @Expose
    private String htmlUrlCatalogo;
    /**
     * Item here resolves to this package's Item, not the RtveJson one, since neither is imported.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlUrlCatalogo() {
        return htmlUrlCatalogo;
    }

    public void setHtmlUrlCatalogo(String htmlUrlCatalogo) {
        this.htmlUrlCatalogo = htmlUrlCatalogo;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
