/*
 * Holds the app structure and a growing list of program items in static fields for the life of the
 * process, falling back to the Storo store for the structure.
 */
package com.sytenex.mastdp.Storage;

import com.sytenex.mastdp.ParseObjects.App.Estructura;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.storo.Storo;

public class MemoryStorage {

    private static List<Item> mItemsProgramas = new ArrayList<>();

    private static Estructura ESTRUCTURA;

    public static Estructura getEstructura() {
        // A stored copy is returned without being kept in ESTRUCTURA, so each call reads Storo
        // again until setEstructura is called.
        if(ESTRUCTURA == null && Storo.contains(Constants.SERIALIZED_ESTRUCTURA_KEY)) {
            return Storo.get(Constants.SERIALIZED_ESTRUCTURA_KEY, Estructura.class).execute();
        }
        return ESTRUCTURA;
    }

    public static void setEstructura(Estructura estructura) {
        ESTRUCTURA = estructura;
    }

    public static List<Item> getItemsProgramas() {
        return mItemsProgramas;
    }

    /**
     * Items are appended, never replaced. A failing call, such as one with a null list, is
     * swallowed and leaves the list as it was.
     */
    public static void addItemsProgramas(List<Item> programasItem) {
        try {
            if(mItemsProgramas != null) {
                mItemsProgramas.addAll(programasItem);
            }
        } catch (Exception e) {
        }

    }

}
