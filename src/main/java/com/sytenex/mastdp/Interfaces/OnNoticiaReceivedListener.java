package com.sytenex.mastdp.Interfaces;

import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.Views.Detalle.NoticiaDetalleObj;

/**
 * Interfaz que permite devolver al método que la llama la noticia recibida para una petición
 * realizada en el propio adaptador.
 */
public interface OnNoticiaReceivedListener {
    /**
     * Gets the raw response together with the detail object built from it.
     */
    void onNoticiaReceived(RtveJson object, NoticiaDetalleObj noticiaDetalleObj);
}
