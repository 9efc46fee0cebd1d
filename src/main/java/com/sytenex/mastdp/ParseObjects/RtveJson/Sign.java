/*
 * Gson model of a news item's signature: firma and name are read from keys of the same names, are
 * null when missing, and have no setters.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Author line of a news item.
 */
public class Sign implements Serializable {

    private static final long serialVersionUID = 3388396082585793134L;

    @SerializedName("firma")
    @Expose
    private String firma;
    @SerializedName("name")
    @Expose
    private String name;

    public String getFirma() {
        return firma;
    }

    public String getName() {
        return name;
    }
}
