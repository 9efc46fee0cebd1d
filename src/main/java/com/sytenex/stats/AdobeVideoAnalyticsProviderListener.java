package com.sytenex.stats;

/**
 * Source of current playback metrics. When getDataContent returns null, the provider reports
 * zeros.
 */
public interface AdobeVideoAnalyticsProviderListener {

	/**
	 * Mutable snapshot of playback metrics. The constructor takes startupTime before fps, which
	 * differs from the field order, so positional arguments must follow the signature.
	 */
	public static class DataContent {

		private long mBitRate;
		private double mFps;
		private double mStartupTime;
		private long mDroppedFrames;
		private double mCurrentPlaybackTime;

		/**
		 * @param bitRate		Bitrate del recurso av.
		 * @param startupTime	Tiempo de inicio del recurso audiovisual de la secuencia.
		 * @param fps			Velocidad en fotogramas por segundo (FPS).
		 * @param droppedFrames	Número de fotogramas descartados.
		 * @param currentPlaybackTime Tiempo de reproducción actual.
		 */
		public DataContent(long bitRate, double startupTime, double fps,
				long droppedFrames, double currentPlaybackTime) {
			this.mBitRate = bitRate;
			this.mStartupTime = startupTime;
			this.mFps = fps;
			this.mDroppedFrames = droppedFrames;
			this.mCurrentPlaybackTime = currentPlaybackTime;
		}

		public double getMyCurrentPlaybackTime() {
			return mCurrentPlaybackTime;
		}

		public void setCurrentPlaybackTime(double mCurrentPlaybackTime) {
			this.mCurrentPlaybackTime = mCurrentPlaybackTime;
		}

		public long getBitRate() {
			return mBitRate;
		}

		public void setBitRate(long mBitRate) {
			this.mBitRate = mBitRate;
		}

		public double getStartupTime() {
			return mStartupTime;
		}

		public void setStartupTime(double mStartupTime) {
			this.mStartupTime = mStartupTime;
		}

		public double getFps() {
			return mFps;
		}

		public void setFps(double mFps) {
			this.mFps = mFps;
		}

		public long getDroppedFrames() {
			return mDroppedFrames;
		}

		public void setDroppedFrames(long mDroppedFrames) {
			this.mDroppedFrames = mDroppedFrames;
		}
	}

	DataContent getDataContent();

}
