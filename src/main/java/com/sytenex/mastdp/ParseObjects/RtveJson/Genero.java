/*
 * Gson-mapped pair of strings read from the JSON keys generoInf and generoInfUid, with plain
 * accessors and Java serialization support; the @Deprecated mark makes every use of the type draw
 * a compiler warning.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class Genero implements Serializable {

    private static final long serialVersionUID = 8140968345255709063L;


    @SerializedName("generoInf")
    @Expose
    private String generoInf;
    /**
     * Decoded independently of generoInf, so either may be null while the other is set.
     */
    @SerializedName("generoInfUid")
    @Expose
    private String generoInfUid;

    /**
     * @return The generoInf
     */
    public String getGeneroInf() {
        return generoInf;
    }

    /**
     * @param generoInf The generoInf
     */
    public void setGeneroInf(String generoInf) {
        this.generoInf = generoInf;
    }

    /**
     * @return The generoInfUid
     */
    public String getGeneroInfUid() {
        return generoInfUid;
    }

    /**
     * @param generoInfUid The generoInfUid
     */
    public void setGeneroInfUid(String generoInfUid) {
        this.generoInfUid = generoInfUid;
    }

}
