package com.sytenex.mastdp.Utils;

import com.sytenex.mastdp.ParseObjects.App.Favoritos;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;

import st.lowlevel.storo.Storo;

public class FavoritesHelper {

    private static Favoritos mFavorites;

    /**
     * Loads from Storo once, on first use when a stored value exists. If nothing is stored, a new
     * empty Favoritos is returned each time without being kept, so changes to it are lost.
     */
    public static Favoritos getFavorites() {
        if (mFavorites == null && Storo.contains("com.sytenex.mastdp.favoritos")) {
            mFavorites = (Favoritos) Storo.get("com.sytenex.mastdp.favoritos", Favoritos.class).execute();
        }
        return mFavorites != null ? mFavorites : new Favoritos();
    }

    /**
     * Persists only the cached instance; nothing is written until addItem, removeItem,
     * containsItem or a load has set it.
     */
    public static void putFavorites() {
        if (mFavorites != null) {
            Storo.put("com.sytenex.mastdp.favoritos", mFavorites).execute();
        }
    }

    public static void addItem(Item item) {
        mFavorites = mFavorites != null ? mFavorites : new Favoritos();
        mFavorites.addItem(item);
    }

    public static void removeItem(Item item) {
        mFavorites = mFavorites != null ? mFavorites : new Favoritos();
        mFavorites.removeItem(item);
    }

    public static boolean containsItem(Item item) {
        mFavorites = mFavorites != null ? mFavorites : new Favoritos();
        return mFavorites.containsItem(item);
    }
}
