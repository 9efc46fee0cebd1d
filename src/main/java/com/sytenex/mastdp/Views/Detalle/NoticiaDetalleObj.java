/*
 * Holds the options of an embedded news row, parsed from an @NOTICIA[...] marker. These are the
 * news id, an alignment that the parser sets to "L" or "R" (defaulting to "L"), and flags for
 * showing an image and a signature.
 */
package com.sytenex.mastdp.Views.Detalle;

public class NoticiaDetalleObj {

    private String mId;
    private String mAlign;
    private boolean putImage;
    private boolean putFirma;

    public NoticiaDetalleObj() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAlign() {
        return mAlign;
    }

    public void setAlign(String align) {
        mAlign = align;
    }

    public boolean isPutImage() {
        return putImage;
    }

    public void setPutImage(boolean putImage) {
        this.putImage = putImage;
    }

    public boolean isPutFirma() {
        return putFirma;
    }

    public void setPutFirma(boolean putFirma) {
        this.putFirma = putFirma;
    }
}
