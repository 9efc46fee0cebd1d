package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A sub-section of a section: the theme id and the kind of its list.
 */
public class Apartados implements Serializable {

    /**
     * This UID is fixed. Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 3270181013592323726L;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("tipo")
    @Expose
    private String tipo;

    /**
     * All fields stay null when the JSON lacks them.
     */
    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTipo() {
        return tipo;
    }
}
