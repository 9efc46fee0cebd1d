/*
 * Serializable list of favourite items. containsItem and removeItem match by item id, removing
 * only the first match; handleItemClick adds or removes according to the item's own favourite
 * flag.
 */
package com.sytenex.mastdp.ParseObjects.App;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Favoritos implements Serializable {

    private static final long serialVersionUID = 5812325739266819511L;

    private List<Item> mFavoritos = new ArrayList<>();

    public List<Item> getFavoritos() {
        return mFavoritos;
    }

    public void setFavoritos(List<Item> favoritos) {
        this.mFavoritos = favoritos;
    }

    /**
     * Stops at the first id match. An item with a null id in the list throws before any match is
     * found after it.
     */
    public boolean containsItem(Item item) {
        boolean found = false;
        int i = 0;
        while(i < mFavoritos.size() && !found){
            found = ((mFavoritos.get(i)).getId().equals(item.getId()));
            i++;
        }
        return found;
    }


    public void addItem(Item item) {
        mFavoritos.add(item);
    }

    public void removeItem(Item item) {
        int indexToRemove = -1;
        for(int i = 0; i < mFavoritos.size() && indexToRemove == -1; i++){
            if(mFavoritos.get(i).getId().equals(item.getId())){
                indexToRemove = i;
            }
        }
        if(indexToRemove != -1){
            mFavoritos.remove(indexToRemove);
        }
    }

    /**
     * Unlike addItem and removeItem, this path adds without checking for duplicates and removes
     * through the list's equals check instead of by id.
     */
    public void handleItemClick(Item item) {
        if(item.isFavorite){
            mFavoritos.add(item);
        }else {
            mFavoritos.remove(item);
        }
    }



}
