package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/**
 * The tests that a device is to play back: the application to start, the test ("" when the
 * workbench hands the steps) and the playback; superfluous when no execution needs the device.
 */
public class DeviceLaunchConfiguration {

	public String app_uid;
	public String test_uid;
	public String playback_uid;
	public boolean isWebUiApp;
	public boolean isSuperfluous;
	/** The resource monitoring that the device does while it plays. */
	public ResourceMonitorConfigData rmData;

	public DeviceLaunchConfiguration() {
	}

	public DeviceLaunchConfiguration(String appUid, String testUid, String playbackUid) {
		this.app_uid = appUid;
		this.test_uid = testUid;
		this.playback_uid = playbackUid;
	}
}
