/*
 * A Serializable type with no mapped fields, so Gson parses any publication-state object into it
 * by skipping every key.
 */
package com.sytenex.mastdp.ParseObjects.Scraper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Publication state of a scraped item.
 */
public class PubState implements Serializable {

    private static final long serialVersionUID = 4372586816967472083L;
}
