/*
 * Holds a list of Apartados inside a Serializable object so it can travel as one serialized value;
 * the list is stored and returned by reference.
 */
package com.sytenex.mastdp.Wrapper;

import com.sytenex.mastdp.ParseObjects.App.Apartados;

import java.io.Serializable;
import java.util.ArrayList;

public class ApartadosWrapper implements Serializable {

    private static final long serialVersionUID = -7519840150263712267L;

    /**
     * Can be null if the constructor or setter receives null, because nothing here checks the
     * value.
     */
    private ArrayList<Apartados> mApartadosList;

    public ApartadosWrapper(ArrayList<Apartados> apartadosList) {
        this.mApartadosList = apartadosList;
    }

    public ArrayList<Apartados> getApartadosList() {
        return mApartadosList;
    }

    public void setApartadosList(ArrayList<Apartados> mApartadosList) {
        this.mApartadosList = mApartadosList;
    }
}
