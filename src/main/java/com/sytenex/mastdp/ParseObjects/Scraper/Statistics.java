/*
 * A Serializable type with no mapped fields; Gson reads a statistics object into it by skipping
 * all its keys.
 */
package com.sytenex.mastdp.ParseObjects.Scraper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Statistics of a scraped item.
 */
public class Statistics implements Serializable {

    private static final long serialVersionUID = 2069627904686001515L;
}
