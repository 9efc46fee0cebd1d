package com.sytenex.mastdp.ParseObjects.Scraper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Extra data of a scraped item.
 */
public class Data implements Serializable {

    /**
     * No fields are declared, so Gson drops every key of this object.
     */
    private static final long serialVersionUID = 2112054922264981552L;
}
