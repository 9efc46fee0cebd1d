/*
 * Feeds the Adobe MediaHeartbeat tracker with playback data pulled on demand from a listener. The
 * heartbeat calls the two delegate methods, and each one asks the listener for a fresh DataContent
 * snapshot. When no listener is set, or the listener returns null, every reported value falls back
 * to zero. The Observer callback does nothing.
 */
package com.sytenex.stats;

import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaObject;

import java.util.Observable;
import java.util.Observer;

public class AdobeVideoAnalyticsProvider implements Observer,
		MediaHeartbeat.MediaHeartbeatDelegate {

	/**
	 * Each delegate call reads this again, so a listener set through setListener takes effect at
	 * the next heartbeat query.
	 */
	private AdobeVideoAnalyticsProviderListener mListener;

	public AdobeVideoAnalyticsProvider(
			AdobeVideoAnalyticsProviderListener listener) {
		this.mListener = listener;
	}

	public void update(Observable obs, Object data) {
	}

	/**
	 * Implementación de MediaHeartbeatDelegate que proporciona las métricas de
	 * calidad de servicio del medio en seguimiento.
	 */
	@Override
	public MediaObject getQoSObject() {
		AdobeVideoAnalyticsProviderListener.DataContent mDataContent = null;

		if (getListener() != null) {
			mDataContent = getListener().getDataContent();
		}

		// Fetches the snapshot once and reads all four values from it, so bitrate, startup time,
		// fps and dropped frames come from the same moment.
		MediaObject info = MediaHeartbeat.createQoSObject((mDataContent != null ? mDataContent
				.getBitRate() : 0), (mDataContent != null ? mDataContent
				.getStartupTime() : 0), (mDataContent != null ? mDataContent
				.getFps() : 0), (mDataContent != null ? mDataContent
				.getDroppedFrames() : 0));

		return info;
	}

	/**
	 * Implementación de MediaHeartbeatDelegate para el seguimiento del tiempo de reproducción actual.
	 */
	@Override
	public Double getCurrentPlaybackTime() {
		AdobeVideoAnalyticsProviderListener.DataContent mDataContent = null;

		if (getListener() != null) {
			mDataContent = getListener().getDataContent();
		}

		// The int literal 0 widens to 0.0 in this conditional, so the boxed Double returned is
		// never null.
		return (mDataContent != null ? mDataContent.getMyCurrentPlaybackTime()
				: 0);
	}

	public AdobeVideoAnalyticsProviderListener getListener() {
		return mListener;
	}

	public void setListener(AdobeVideoAnalyticsProviderListener mListener) {
		this.mListener = mListener;
	}

}
