/*
 * Carries a list of ListObjectUtils.SectionListObject inside a Serializable object; serialization
 * succeeds only if each element in the list is itself serializable.
 */
package com.sytenex.mastdp.Wrapper;

import com.sytenex.mastdp.Utils.ListObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionListObjectWrapper implements Serializable {

    private static final long serialVersionUID = 6368139326540396486L;

    /**
     * Starts as null because there is no constructor, so the setter must run before the getter
     * returns a list.
     */
    private ArrayList<ListObjectUtils.SectionListObject> mSectionListObjectArray;

    public ArrayList<ListObjectUtils.SectionListObject> getSectionListObjectArray() {
        return mSectionListObjectArray;
    }

    public void setSectionListObjectArray(ArrayList<ListObjectUtils.SectionListObject> mSectionListObjectArray) {
        this.mSectionListObjectArray = mSectionListObjectArray;
    }
}
