/*
 * Holds a page's items together with its number, size and total page count; hasMorePages compares
 * number with totalPages to tell whether another page follows.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One page of an item list; number counts from 1.
 */
public class Page implements Serializable {

    private static final long serialVersionUID = 7574323948722267128L;

    @SerializedName("items")
    @Expose
    private List<Item> items;
    @SerializedName("number")
    @Expose
    private int number;
    @SerializedName("size")
    @Expose
    private int size;
    @SerializedName("totalPages")
    @Expose
    private int totalPages;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public Page() {
    }

    public Page(int number) {
        this.number = number;
    }

    /**
     * Example: page 2 of 3 gives true; page 3 of 3 gives false, as does a page whose totalPages
     * key was missing and read as 0.
     */
    public boolean hasMorePages() {
        return number < totalPages;
    }
}
