/*
 * Maps the JSON key directos to a list of Directo objects; getDirectos returns that list as Gson
 * built it, or null when the key is missing.
 */
package com.sytenex.mastdp.ParseObjects.OtrosDirectos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Gson root of the other live channels feed.
 */
public class OtrosDirectos implements Serializable {

    private static final long serialVersionUID = 3272448561730999720L;

    @SerializedName("directos")
    @Expose
    private List<Directo> directos;

    public List<Directo> getDirectos() {
        return directos;
    }
}
