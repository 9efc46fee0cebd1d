/*
 * Gson model of one featured section, holding a title and a feed. hasTitle and hasFeed treat a
 * null value and a blank value alike, so for example "  " counts as missing.
 */
package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeccionDestacada implements Serializable {

    private static final long serialVersionUID = 3932141093384490877L;


    @SerializedName("tituloDestacados")
    private String tituloDestacados;
    @SerializedName("feedDestacados")
    private String feedDestacados;

    public String getTituloDestacados() {
        return tituloDestacados;
    }

    public void setTituloDestacados(String tituloDestacados) {
        this.tituloDestacados = tituloDestacados;
    }

    public String getFeedDestacados() {
        return feedDestacados;
    }

    public void setFeedDestacados(String feedDestacados) {
        this.feedDestacados = feedDestacados;
    }

    public boolean hasTitle(){
        return (tituloDestacados != null && !tituloDestacados.trim().isEmpty());
    }

    public boolean hasFeed(){
        return (feedDestacados != null && !feedDestacados.trim().isEmpty());
    }



}
