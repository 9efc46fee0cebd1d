/*
 * Gson model of a category, filled from the JSON keys named in its annotations. It is Serializable
 * and can nest its own subcategories as further Categorias.
 */
package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A news category the user can choose for "my news"; tipo is scraper or json.
 */
public class Categorias implements Serializable {

    private static final long serialVersionUID = 2817455635984551080L;

    @SerializedName("id")
    @Expose
    private String id;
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
     * A missing orden key leaves this at 0.
     */
    @SerializedName("orden")
    @Expose
    private int orden;
    /**
     * Null when the JSON has no subcategorias key; MyNoticesFragment treats null as a category
     * with no subcategories.
     */
    @SerializedName("subcategorias")
    @Expose
    private List<Categorias> subcategorias;

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFeed() {
        return feed;
    }

    public int getOrden() {
        return orden;
    }

    public List<Categorias> getSubcategorias() {
        return subcategorias;
    }
}
