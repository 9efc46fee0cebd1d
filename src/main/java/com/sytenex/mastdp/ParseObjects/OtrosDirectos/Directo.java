/*
 * Gson model of a live channel: its id, title, image and three date-time strings, kept exactly as
 * received from the JSON keys in the annotations.
 */
package com.sytenex.mastdp.ParseObjects.OtrosDirectos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A live channel with its ISO-8601 start, end and activation times (activation may be absent).
 */
public class Directo implements Serializable {

    private static final long serialVersionUID = 525809757635276636L;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("imagen")
    @Expose
    private String imagen;
    /**
     * The times are stored as strings and are not checked here; each one is null when its key is
     * absent from the JSON.
     */
    @SerializedName("fechaHoraInicio")
    @Expose
    private String fechaHoraInicio;
    @SerializedName("fechaHoraFin")
    @Expose
    private String fechaHoraFin;
    @SerializedName("fechaHoraActivacion")
    @Expose
    private String fechaHoraActivacion;

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getImagen() {
        return imagen;
    }

    public String getFechaHoraInicio() {
        return fechaHoraInicio;
    }

    public String getFechaHoraFin() {
        return fechaHoraFin;
    }

    public String getFechaHoraActivacion() {
        return fechaHoraActivacion;
    }
}
