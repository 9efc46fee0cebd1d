package com.sytenex.mastdp.Interfaces;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;

import java.util.List;

/**
 * Interfaz que permite devolver al método que la llama las secciones recibidas desde un servicio web.
 */
public interface IOnSectionsReceivedListener {
    /**
     * Delivers the sections parsed from the web service response.
     */
    void onSectionsReceived(List<Item> itemList);
}
