package com.ibm.rational.test.lt.recorder.citrix.recorder;

/**
 * <p>
 * This interface is a container for options specific to the Citrix recorder
 * UI.
 * </p>
 */
public interface ICitrixRecorderOptions {
	/**
	 * Get TCP address or host name of the server running the application to
	 * record.
	 */
	public abstract String getAddress();

	/**
	 * Get the name of the remote application to record. If this value is unset
	 * (null or empty), then the session records during an ICA client session
	 * with a standard Windows desktop.
	 */
	public abstract String getApplicationName();

	/**
	 * Get the full path and name of an Citrix ICA connection file. If this
	 * value is specified (not null or empty), then the address and the
	 * application name will be ignored.
	 */
	public abstract String getIcaFile();

	/***************************************************************************
	 * Get the name of the remote application to display in the recording
	 * session. This value can be an extended application description.
	 */

	public abstract String getSessionDescription();

	/***************************************************************************
	 * Get the width (in pixels) of the replay session's window.
	 */
	public abstract int getHRes();

	/***************************************************************************
	 * Get the height (in pixels) of the replay session's window.
	 */
	public abstract int getVRes();

	/***************************************************************************
	 * Get the color depth of the screen, specified as the number of bits used
	 * to display a pixel.
	 */
	public abstract int getColorDepth();

	/**
	 * get the Compression indicator
	 */

	public abstract boolean getCompression();

	/**
	 * get the Queuing indicator
	 */

	public abstract boolean getQueue();

	/**
	 * Sent as the Reliable configuration value.
	 */
	public abstract boolean getSessionRel();

	/**
	 * Sent as EncryptLevel; encryption itself is always on.
	 */
	public abstract String getEncLevel();

	/**
	 * @return the record mode
	 */
	public abstract RecordMode getRecordMode();

	/**
	 * Get the record file path.
	 * 
	 * @return the recording file path
	 */
	public abstract String getRecordingPath();

	/**
	 * Passed to the recorder as its test path.
	 */
	public abstract String getTestPath();

	/**
	 * 
	 * Get the Domain, Username & Password for a connection.
	 * 
	 **/
	public abstract String getUserName();

	/**
	 * User name and password are sent only when both are non-null, with ',', ';' and '&' escaped.
	 */
	public abstract String getPassword();

	/**
	 * Must be non-null whenever user name and password are, since it is then encoded too.
	 */
	public abstract String getDomain();
}
