package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Usage statistics sent to the server: device id (i), operation (o), time (t), active seconds (s) and events (c).
 */
public class EventStat {

    @SerializedName("i")
    @Expose
    private String i;
    @SerializedName("o")
    @Expose
    private String o;
    @SerializedName("t")
    @Expose
    private String t;
    /**
     * The active seconds are sent as a string, not a number.
     */
    @SerializedName("s")
    @Expose
    private String s;
    @SerializedName("c")
    @Expose
    private List<C> c;

    public void setI(String i) {
        this.i = i;
    }

    public void setO(String o) {
        this.o = o;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * This returns the live list, not a copy. It is null until setC is called.
     */
    public List<C> getC() {
        return c;
    }

    public void setC(List<C> c) {
        this.c = c;
    }
}
