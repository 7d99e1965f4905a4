package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * A build chain of applications under test (point com.ibm.rational.test.lt.models.behavior.moeb.
 * buildChain): it tells which files it handles and their uid, reads their properties and builds
 * the packages that tests record and play back, reporting to its listener and logger.
 */
public interface IAUTBuilder {

	ApplicationOS getOperatingSystem();

	boolean canHandle(File applicationFile);

	String computeUid(File applicationFile);

	void setConfigurationProvider(IConfigurationProvider configurationProvider);

	void setBuildProgressListener(IBuildProgressListener listener);

	void setParticipantResolver(IBuildChainParticipantResolver participantResolver);

	void setLogger(IBuildLogger logger);

	/** The plug-ins whose versions make the version of the build chain. */
	String[] getBuildchainPluginIds();

	Hashtable<String, String> parseAppFile(File applicationFile);

	Map<String, String> build(File baseBuildDir, File applicationFile, String uid, long uploadTime) throws Error;

	/** A failure that a message of Messages (its advice key) explains, bound with the arguments. */
	public static class AdvicedError extends Error {
		private static final long serialVersionUID = 1L;
		private final String adviceKey;
		private final String[] args;

		public AdvicedError(String message, String adviceKey, String[] args) {
			super(message);
			this.adviceKey = adviceKey;
			this.args = args;
		}

		public String getAdviceKey() {
			return adviceKey;
		}

		public String[] getArgs() {
			return args;
		}
	}

	/** A property of the build chain's configuration that is wrong. */
	public static class BadConfigurationError extends AdvicedError {
		private static final long serialVersionUID = 1L;
		private final String wrongProperty;

		public BadConfigurationError(String wrongProperty) {
			this(wrongProperty, null, null);
		}

		public BadConfigurationError(String wrongProperty, String adviceKey, String[] args) {
			super(wrongProperty, adviceKey, args);
			this.wrongProperty = wrongProperty;
		}

		public String getWrongProperty() {
			return wrongProperty;
		}
	}

	/** The recording-ready package can't be made (the dexer gives up): the advice tells why. */
	public static class AdvicedRecordingReadyGiveUpError extends AdvicedError {
		private static final long serialVersionUID = 1L;

		public AdvicedRecordingReadyGiveUpError(String adviceKey, String[] args) {
			super(adviceKey, adviceKey, args);
		}
	}

	/** The application was already built: it is ready for recording, or for playback only. */
	public static class NotOriginalApplicationError extends Error {
		private static final long serialVersionUID = 1L;
		private final boolean recordingReady;
		private final boolean playbackReady;

		public NotOriginalApplicationError(boolean recordingReady, boolean playbackReady) {
			this.recordingReady = recordingReady;
			this.playbackReady = playbackReady;
		}

		public boolean isRecordingReady() {
			return recordingReady;
		}

		public boolean isPlaybackready() {
			return playbackReady;
		}
	}

	/** The application is made for an API level that is no longer supported. */
	public static class OldDesignAppError extends Error {
		private static final long serialVersionUID = 1L;
		private final int apiLevel;

		public OldDesignAppError(int apiLevel) {
			super(Integer.toString(apiLevel));
			this.apiLevel = apiLevel;
		}

		public int getApiLevel() {
			return apiLevel;
		}
	}
}
