package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event of EventStat: its date and key.
 */
public class C {

    @SerializedName("f")
    @Expose
    private String f;
    @SerializedName("k")
    @Expose
    private String k;

    /**
     * There are no getters. The values are only written to JSON under the keys f and k.
     */
    public C(String fecha, String key) {
        this.f = fecha;
        this.k = key;
    }
}
