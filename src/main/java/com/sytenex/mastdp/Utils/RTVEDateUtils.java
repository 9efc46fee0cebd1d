package com.sytenex.mastdp.Utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Parses the date strings used by RTVE into Joda DateTime values.
 */
public class RTVEDateUtils {

    /***********************************************************************************************************************************************************************
     * CONSTANTES
     ***********************************************************************************************************************************************************************/
    public static final String RTVE_DATETIME_FORMAT = "dd-MM-yyyy HH:mm:ss";

    /***********************************************************************************************************************************************************************
     * FUNCIÓN QUE ME PERMITE PARSEAR UN DATE DE RTVE A UN DATETIME DE JODA
     * @param datetime datetime de RTVE que viene como string
     * @param timezone no se aplica, siempre se usa Europe/Madrid
     * @return DateTime con el momento correspondiente, o null si no se puede parsear
     ***********************************************************************************************************************************************************************/
    public static DateTime parseDate(String datetime, String timezone) {

        try {

            // The zone is fixed to Europe/Madrid and the timezone argument is ignored, so
            // "05-03-2021 14:30:00" is read as Madrid wall time, including daylight saving.
            DateTimeFormatter formatter = DateTimeFormat.forPattern(RTVE_DATETIME_FORMAT).withZone(DateTimeZone.forID("Europe/Madrid"));
            return formatter.parseDateTime(datetime);

        }catch (Exception e) {

            // Any parse failure gives null, so callers must check the result before use.
            return null;
        }
    }
}
