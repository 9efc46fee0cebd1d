/*
 * Gson model of one menu entry: its title, section title, type, feed, icon, order, sub-sections
 * and highlighted sections, read from the JSON keys in the annotations. Title, section title and
 * type also have setters, so code can change an entry after it is parsed.
 */
package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * An item of the drawer menu; tipo says what it opens (Constants.ELEMENT_TYPE_*).
 */
public class Elementos implements Serializable {

    private static final long serialVersionUID = 7200290795711001986L;

    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("tituloSeccion")
    @Expose
    private String tituloSeccion;
    @SerializedName("tipo")
    @Expose
    private String tipo;
    @SerializedName("feed")
    @Expose
    private String feed;
    @SerializedName("icono")
    @Expose
    private String icono;
    /**
     * A missing orden key leaves this at 0.
     */
    @SerializedName("orden")
    @Expose
    private int orden;
    /**
     * Both lists are null when their keys are absent, and the getters return the parsed lists
     * themselves, not copies.
     */
    @SerializedName("apartados")
    @Expose
    private List<Apartados> apartados;
    @SerializedName("seccionesDestacadas")
    @Expose
    private List<SeccionDestacada> seccionesDestacadas;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setTituloSeccion(String tituloSeccion) {
        this.tituloSeccion = tituloSeccion;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getFeed() {
        return feed;
    }

    public String getIcono() {
        return icono;
    }

    public int getOrden() {
        return orden;
    }

    public List<Apartados> getApartados() {
        return apartados;
    }

    public List<SeccionDestacada> getSeccionesDestacadas() {
        return seccionesDestacadas;
    }
}
