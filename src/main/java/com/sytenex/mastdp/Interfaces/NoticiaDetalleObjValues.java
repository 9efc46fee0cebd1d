package com.sytenex.mastdp.Interfaces;

import androidx.annotation.StringDef;

/**
 * Annotation utilizado para los distintos valores que pueden tener la clase NoticiaDetalleObj
 */
@StringDef({
        // Restricts String parameters to these four values at lint time.
        NoticiaDetalleObjValues.IMAGE,
        NoticiaDetalleObjValues.ALIGN_LEFT,
        NoticiaDetalleObjValues.ALIGN_RIGHT,
        NoticiaDetalleObjValues.FIRMA
})
public @interface NoticiaDetalleObjValues {
    String IMAGE = "IMAGEN";
    // Single-letter codes for left and right alignment as sent in the data.
    String ALIGN_LEFT = "L";
    String ALIGN_RIGHT = "R";
    String FIRMA = "FIRMA";
}
