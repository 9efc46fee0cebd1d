/*
 * Gson model of a section, with its title, type, feed and list of sub-sections, read from the
 * annotated JSON keys and kept Serializable.
 */
package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A front-page section (a tab of the home screen).
 */
public class Seccion implements Serializable {

    private static final long serialVersionUID = 8505221486582864993L;

    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("tipo")
    @Expose
    private String tipo;
    @SerializedName("feed")
    @Expose
    private String feed;
    /**
     * Null when the JSON has no apartados key; getApartados returns the parsed list itself, not a
     * copy.
     */
    @SerializedName("apartados")
    @Expose
    private List<Apartados> apartados;

    public String getTitulo() {
        return titulo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFeed() {
        return feed;
    }

    public List<Apartados> getApartados() {
        return apartados;
    }
}
