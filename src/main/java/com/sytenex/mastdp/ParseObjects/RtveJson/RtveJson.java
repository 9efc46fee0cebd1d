package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Gson root of the API's item lists: {"page": {"items": [...], "number", "size", "totalPages"}}.
 */
public class RtveJson implements Serializable {

    private static final long serialVersionUID = 335634188088911844L;

    /**
     * Null when the answer has no "page" key. Call hasItems() before reaching into it.
     */
    @SerializedName("page")
    @Expose
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * True when the page holds at least one item, so getPage().getItems().get(0) is safe.
     */
    public boolean hasItems() {
        return page != null && page.getItems() != null && !page.getItems().isEmpty();
    }
}
