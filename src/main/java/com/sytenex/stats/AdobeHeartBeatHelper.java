package com.sytenex.stats;

import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaHeartbeatConfig;
import com.adobe.primetime.va.simple.MediaObject;

import java.util.HashMap;

/**
 * Static factories and null-guarded tracking calls over MediaHeartbeat. Each track method does
 * nothing at all when an argument it needs is null.
 */
public class AdobeHeartBeatHelper {

	public static MediaHeartbeatConfig newMediaHeartbeatConfig(
			String trackingServer, String channel, String appVersion,
			String ovp, String playerName, boolean ssl, boolean debugLogging) {
		MediaHeartbeatConfig config = new MediaHeartbeatConfig();
		config.trackingServer = trackingServer;
		config.channel = channel;
		config.appVersion = appVersion;
		config.ovp = ovp;
		config.playerName = playerName;
		config.ssl = ssl;
		config.debugLogging = debugLogging;
		return config;
	}

	public static AdobeVideoAnalyticsProvider newAdobeVideoAnalyticsProvider(AdobeVideoAnalyticsProviderListener listener) {
		return new AdobeVideoAnalyticsProvider(listener);
	}
	
	public static MediaHeartbeat newMediaHeartbeat(MediaHeartbeat.MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
		return new MediaHeartbeat(delegate, config);
	}
	
	public static MediaObject newVideoMediaInfo(String mediainfoChannelID, String assetID, double length, boolean isLive) {

		// isLive selects the stream type: true gives "live" and false gives "vod". The length is
		// boxed to Double for the call.
		MediaObject info = MediaHeartbeat.createMediaObject(mediainfoChannelID,
				assetID, Double.valueOf(length), isLive ? "live" : "vod",
				MediaHeartbeat.MediaType.Video);
		return info;
	}

	/**
	 * Inicia la recopilación de información de seguimiento de una nueva sesión de
	 * medios.
	 */
	public static void trackSessionStart(MediaHeartbeat behaviour, MediaObject mediainfo, HashMap<String, String> map) {
		// The session only starts when the heartbeat, the media info and the context map are all
		// present. A null map skips the start instead of sending empty context data.
		if (behaviour != null && mediainfo != null && map != null) {
			behaviour.trackSessionStart(mediainfo, map);
		}
	}

	/**
	 * Finaliza la recopilación de información de seguimiento de la sesión de medios.
	 */
	public static void trackSessionEnd(MediaHeartbeat behaviour) {
		if (behaviour != null) {
			behaviour.trackSessionEnd();
		}
	}

	/**
	 * Indica que la reproducción de medios se ha iniciado o reanudado.
	 */
	public static void trackPlay(MediaHeartbeat behaviour) {
		if (behaviour != null) {
			behaviour.trackPlay();
		}
	}

	/**
	 * Indica que la reproducción de medios ha sido pausada.
	 */
	public static void trackPause(MediaHeartbeat behaviour) {
		if (behaviour != null) {
			behaviour.trackPause();
		}
	}

	/**
	 * Indica que la reproducción del medio se ha completado.
	 */
	public static void trackComplete(MediaHeartbeat behaviour) {
		if (behaviour != null) {
			behaviour.trackComplete();
		}
	}

	/**
	 * Indica que ha ocurrido un error, identificado por el parámetro de nombre.
	 */
	public static void trackError(MediaHeartbeat behaviour, String errorName) {
		// A null error name drops the error report entirely.
		if (behaviour != null && errorName != null) {
			behaviour.trackError(errorName);
		}
	}
}
