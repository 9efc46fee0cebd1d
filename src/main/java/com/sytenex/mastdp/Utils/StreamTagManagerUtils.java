/*
 * Builds a map of string tags describing what is about to play, either an on-demand item or a live
 * stream, and stores it in one of two public static maps for other code to read. Each call clears
 * both maps first, so afterwards only the map matching that call is non-null. Values come from the
 * arguments, the app's name and package, fixed strings, and a station code looked up from the
 * channel name. Dates are reformatted through getFormattedDate. Any absent or unknown value ends
 * up as the NULL placeholder, and an exception while filling is swallowed, leaving the map filled
 * only as far as it got.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.Constants;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StreamTagManagerUtils {

    //CONSTANTES
    final static String NS_AP_AN = "ns_ap_an";
    final static String NS_AP_BI = "ns_ap_bi";
    final static String C2 = "c2";
    final static String C3 = "c3";
    final static String C4 = "c4";
    final static String C6 = "c6";
    final static String NS_ST_CI = "ns_st_ci";
    final static String NS_ST_CL = "ns_st_cl";
    final static String NS_ST_ST = "ns_st_st";
    final static String NS_ST_PR = "ns_st_pr";
    final static String NS_ST_PU = "ns_st_pu";
    final static String NS_ST_EP = "ns_st_ep";
    final static String NS_ST_EN = "ns_st_en";
    final static String NS_ST_GE = "ns_st_ge";
    final static String NS_ST_TI = "ns_st_ti";
    final static String NS_ST_IA = "ns_st_ia";
    final static String NS_ST_CE = "ns_st_ce";
    final static String CS_UCFR = "cs_ucfr";
    final static String NS_ST_DDT = "ns_st_ddt";
    final static String NS_ST_TDT = "ns_st_tdt";
    final static String NS_ST_TM = "ns_st_tm";
    final static String NS_ST_TY = "ns_st_ty";
    final static String NS_ST_STC = "ns_st_stc";
    final static String NS_ST_SN = "ns_st_sn";
    final static String FP_OFFSET = "fp_offset";

    /**
     * Placeholder written for every absent, empty, unknown or unparseable value, both directly and
     * by the closing null sweep of each builder.
     */
    final static String NULL = "*null";
    /**
     * C2 takes one of these two values, chosen only by the isVideo flag.
     */
    final static String VIDEO = "20296420";
    final static String AUDIO = "9355537";

    /**
     * Codes written under NS_ST_STC after the station name has been matched; any unmatched name
     * gets NULL instead.
     */
    final static String STATION_LA_1 = "1";
    final static String STATION_LA_2 = "2";
    final static String STATION_TDP = "5144";
    final static String STATION_24H = "5001";
    final static String STATION_CLAN = "5065";

    /*************************************************************************************************************************/
    /*****************************************   V O D                                       *****************************************/
    /*************************************************************************************************************************/
    public static HashMap<String, String> VOD_METADATA;
    public static HashMap<String, String> LIVE_METADATA;

    /**
     * ns_st_cl is not written as a tag: it is compared with the Constants filters to choose the
     * NS_ST_CE and NS_ST_TY values, while duration fills NS_ST_CL. fdt and emision are expected in
     * "dd-MM-yyyy HH:mm:ss".
     */
    public static void playVideoOnDemand(Context context, String programName, String episodeName, String seasonNumber, long duration, int ns_st_cl, boolean isVideo, boolean isPlayz, String timeStamps, String ns_stc_st, int episodeNumber, String genre, String fdt, String emision) {
        // Clearing both maps up front means a caller sees no leftover live map after an on-demand
        // call.
        VOD_METADATA = null;
        LIVE_METADATA = null;

        try {
            VOD_METADATA = new HashMap<String, String>();
            VOD_METADATA.put(NS_AP_AN, context.getString(R.string.app_name));
            VOD_METADATA.put(NS_AP_BI, context.getPackageName());
            VOD_METADATA.put(C2, isVideo ? VIDEO : AUDIO);
            VOD_METADATA.put(C3, "RTVE");
            VOD_METADATA.put(C4, isPlayz ? "playz" : NULL);
            VOD_METADATA.put(C6, NULL);
            VOD_METADATA.put(NS_ST_CI, NULL);
            // The long is narrowed to int before printing, so 5000 gives "5000", while a value
            // beyond the int range wraps around.
            VOD_METADATA.put(NS_ST_CL, String.valueOf((int) duration));
            VOD_METADATA.put(NS_ST_ST, ns_stc_st);
            VOD_METADATA.put(NS_ST_PU, "RTVE");
            VOD_METADATA.put(NS_ST_PR, programName);
            VOD_METADATA.put(NS_ST_EP, episodeName);
            // An empty season becomes NULL, but a season of only spaces is kept, because unlike
            // genre it is not trimmed.
            VOD_METADATA.put(NS_ST_SN, seasonNumber != null && !seasonNumber.isEmpty() ? seasonNumber : NULL);
            // Zero-padded to four characters: 7 gives "0007" and 123 gives "0123"; a negative
            // number keeps its sign inside the width, so -7 gives "-007".
            VOD_METADATA.put(NS_ST_EN, String.format("%04d", episodeNumber));
            VOD_METADATA.put(NS_ST_GE, genre != null && !genre.trim().isEmpty() ? genre : NULL);
            VOD_METADATA.put(NS_ST_TI, NULL);
            VOD_METADATA.put(NS_ST_IA, "0");
            // "1" only for the complete-episode filter; fragments and every other filter give "0".
            VOD_METADATA.put(NS_ST_CE, ns_st_cl == Constants.FILTRO_COMPLETOS ? "1" : "0");
            VOD_METADATA.put(CS_UCFR, "1");

            // Only the day part of fdt is kept; a null value or one not matching the input pattern
            // comes back as NULL.
            String ddt = getFormattedDate(fdt, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
            VOD_METADATA.put(NS_ST_DDT, ddt);

            String tdt = getFormattedDate(emision, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd");
            VOD_METADATA.put(NS_ST_TDT, tdt);

            // Hour and minute of the broadcast time: an emision ending in "21:30:00" gives
            // "21:30".
            String tm = getFormattedDate(emision, "dd-MM-yyyy HH:mm:ss", "HH:mm");
            VOD_METADATA.put(NS_ST_TM, tm);

            // FILTRO_COMPLETOS gives "0001", FILTRO_FRAGMENTOS gives "0002", and any other value
            // gives "0003".
            String ty = ns_st_cl != Constants.FILTRO_COMPLETOS ? ns_st_cl != Constants.FILTRO_FRAGMENTOS ? "0003" : "0002" : "0001";
            VOD_METADATA.put(NS_ST_TY, ty);

            // A null name stays the empty string, which matches no station below and so yields
            // NULL.
            String station = "";
            if (ns_stc_st != null) station = ns_stc_st.replace(" ", "");
            // Station names map to numeric codes case-insensitively, compared without their
            // spaces; unrecognised names get the placeholder.
            ns_stc_st = !station.equalsIgnoreCase("La1") ? (station.equalsIgnoreCase("La2") ? STATION_LA_2 : (station.equalsIgnoreCase("clan") ? STATION_CLAN : (station.equalsIgnoreCase("TDP") || station.equalsIgnoreCase("Teledeporte") ? STATION_TDP : (station.equalsIgnoreCase("24H") || station.equalsIgnoreCase("24Horas") ? STATION_24H : NULL)))) : STATION_LA_1;
            // NS_ST_ST was stored before ns_stc_st was reassigned, so it keeps the original
            // station name while this key gets the code; " La 2" becomes "La2" and then
            // STATION_LA_2.
            VOD_METADATA.put(NS_ST_STC, ns_stc_st);

            VOD_METADATA.put(FP_OFFSET, NULL);

            // Sweeps up nulls passed in for the name, episode or station; put on a key already
            // present only replaces its value, so the iteration goes on without a structural
            // change.
            for (Map.Entry<String, String> entry : VOD_METADATA.entrySet()) {
                if (entry.getValue() == null) VOD_METADATA.put(entry.getKey(), NULL);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Live counterpart of playVideoOnDemand: there is no duration, date, episode or type data, so
     * those tags get "0" or NULL.
     */
    public static void playLiveVideo(Context context, String programName, boolean isVideo, String ns_stc_st) {
        VOD_METADATA = null;
        LIVE_METADATA = null;

        try {
            LIVE_METADATA = new HashMap<String, String>();
            LIVE_METADATA.put(NS_AP_AN, context.getString(R.string.app_name));
            LIVE_METADATA.put(NS_AP_BI, context.getPackageName());
            LIVE_METADATA.put(C2, isVideo ? VIDEO : AUDIO);
            LIVE_METADATA.put(C3, "RTVE");
            LIVE_METADATA.put(C4, NULL);
            LIVE_METADATA.put(C6, NULL);
            LIVE_METADATA.put(NS_ST_CI, NULL);
            // Live streams have no length, so the tag is the fixed "0".
            LIVE_METADATA.put(NS_ST_CL, "0");
            LIVE_METADATA.put(NS_ST_ST, ns_stc_st);
            LIVE_METADATA.put(NS_ST_PU, "RTVE");
            // The station name goes under NS_ST_PR and the program name under NS_ST_EP, unlike the
            // on-demand map, which puts the program under NS_ST_PR.
            LIVE_METADATA.put(NS_ST_PR, ns_stc_st);
            LIVE_METADATA.put(NS_ST_EP, programName);
            LIVE_METADATA.put(NS_ST_EN, NULL);
            LIVE_METADATA.put(NS_ST_TI, NULL);
            LIVE_METADATA.put(NS_ST_IA, "0");
            LIVE_METADATA.put(NS_ST_DDT, NULL);
            LIVE_METADATA.put(NS_ST_TDT, NULL);
            LIVE_METADATA.put(NS_ST_TM, NULL);
            LIVE_METADATA.put(NS_ST_CE, NULL);
            LIVE_METADATA.put(NS_ST_TY, NULL);
            LIVE_METADATA.put(CS_UCFR, "1");

            String station = "";
            if (ns_stc_st != null) {
                station = ns_stc_st.replace(" ", "");
                // Same name-to-code table as the on-demand builder, with spaces removed and case
                // ignored: "24 Horas" and "24H" both give STATION_24H.
                ns_stc_st = station.equalsIgnoreCase("la1") ? STATION_LA_1
                            : (station.equalsIgnoreCase("la2") ? STATION_LA_2 : (station.equalsIgnoreCase("tdp") || station.equalsIgnoreCase("teledeporte") ? STATION_TDP : (station.equalsIgnoreCase("24Horas") || station.equalsIgnoreCase("24H") ? STATION_24H
                                                                                                                                                                                                                                                                          : (station.equalsIgnoreCase("Clan") ? STATION_CLAN
                                                                                                                                                                                                                                                                                                              : NULL))));
            } else {
                // A null station maps straight to the placeholder; NS_ST_ST above may still hold
                // null until the sweep below replaces it.
                ns_stc_st = NULL;
            }
            LIVE_METADATA.put(NS_ST_STC, ns_stc_st);

            LIVE_METADATA.put(FP_OFFSET, NULL);

            for (Map.Entry<String, String> entry : LIVE_METADATA.entrySet()) {
                if (entry.getValue() == null) LIVE_METADATA.put(entry.getKey(), NULL);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reparses date with fromPattern and prints it with toPattern; a null argument or a parse
     * failure returns NULL instead of throwing.
     */
    private static String getFormattedDate(String date, String fromPattern, String toPattern) {
        try {
            if (date != null && fromPattern != null && toPattern != null) {
                DateTimeFormatter fmt = DateTimeFormat.forPattern(fromPattern);
                DateTime dateTime = DateTime.parse(date, fmt);
                return dateTime.toString(toPattern);
            }
            return NULL;
        } catch (Exception e) {
            return NULL;
        }
    }
}
