/*
 * Gson model of a menu group: its entries, its order and whether it requires registration, read
 * from the annotated JSON keys.
 */
package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A group of the drawer menu.
 */
public class Menu implements Serializable {

    private static final long serialVersionUID = 8828519785263887809L;

    @SerializedName("elementos")
    @Expose
    private List<Elementos> elementos;
    @SerializedName("orden")
    @Expose
    private int orden;
    /**
     * A missing key leaves this false, just as a missing orden leaves 0.
     */
    @SerializedName("requiereRegistro")
    @Expose
    private boolean requiereRegistro;

    public List<Elementos> getElementos() {
        return elementos;
    }

    public int getOrden() {
        return orden;
    }

    public boolean isRequiereRegistro() {
        return requiereRegistro;
    }
}
