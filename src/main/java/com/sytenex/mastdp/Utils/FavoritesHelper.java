/*
 * Holds the favorites in memory, loaded once from Storo under a fixed key and written back only
 * when putFavorites is called.
 */
package com.sytenex.mastdp.Utils;

import com.sytenex.mastdp.ParseObjects.App.Favoritos;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;

import st.lowlevel.storo.Storo;

public class FavoritesHelper {

    private static Favoritos mFavorites;

    public static Favoritos getFavorites() {
        if (mFavorites == null && Storo.contains("com.sytenex.mastdp.favoritos")) {
            mFavorites = Storo.get("com.sytenex.mastdp.favoritos", Favoritos.class).execute();
        }
        // When nothing is stored, a new empty Favoritos is returned without being kept in the
        // field; the add, remove and contains methods keep it.
        return mFavorites != null ? mFavorites : new Favoritos();
    }

    public static void putFavorites() {
        // Does nothing until something has been loaded or added.
        if (mFavorites != null) {
            Storo.put("com.sytenex.mastdp.favoritos", mFavorites).execute();
        }
    }

    /** These start from the stored favorites too, kept from then on, so that none is lost. */
    public static void addItem(Item item) {
        mFavorites = getFavorites();
        mFavorites.addItem(item);
    }

    public static void removeItem(Item item) {
        mFavorites = getFavorites();
        mFavorites.removeItem(item);
    }

    public static boolean containsItem(Item item) {
        mFavorites = getFavorites();
        return mFavorites.containsItem(item);
    }
}
