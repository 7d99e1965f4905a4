/*
 * Holds one execution channel: the tests assigned to it with their scores, a running total of
 * those scores, and where the channel runs. The place is given by a browser name or a mobile
 * device host id, a location index, an optional project and run test, and an Appium host and port.
 * getTotalScore and getScore return the same total, which setScore replaces and addScore
 * increases.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.ArrayList;

public class ChannelWithScore {
	ArrayList<TestWithScore> testsWithScore;
	private long totalScore;
	boolean isCompoundTestChannel;
	String browName, mobileDeviceHostId, name;
	int locationIndex;
	String projectName, runTest;
	public ArrayList<TestWithScore> getTestsWithScore() {
		return testsWithScore;
	}

	public long getTotalScore() {
		return totalScore;
	}

	
	public long getScore() {
		return totalScore;
	}

	public void setScore(long score) {
		this.totalScore = score;
	}
	
	/**
	 * The long total has no overflow check and wraps past Long.MAX_VALUE.
	 */
	public void addScore(long score)
	{
		this.totalScore += score;
	}

	public ChannelWithScore()
	{
		testsWithScore = new ArrayList<>();
		totalScore = 0L;
	}

	public boolean isCompoundTestChannel() {
		return isCompoundTestChannel;
	}

	public void setCompoundTestChannel(boolean isCompoundTestChannel) {
		this.isCompoundTestChannel = isCompoundTestChannel;
	}

	public String getBrowName() {
		return browName;
	}

	public void setBrowName(String browName) {
		this.browName = browName;
	}

	public String getMobileDeviceHostId() {
		return mobileDeviceHostId;
	}

	public void setMobileDeviceHostId(String mobileDeviceHostId) {
		this.mobileDeviceHostId = mobileDeviceHostId;
	}

	public int getLocationIndex() {
		return locationIndex;
	}

	public void setLocationIndex(int locationIndex) {
		this.locationIndex = locationIndex;
	}
	
	public String getName() {

		// The browser name wins over the device host id, and any :: becomes _, so chrome::1 gives
		// chrome_1; the result is null when both are null.
		String cName = (browName != null) ? browName : mobileDeviceHostId;

		if (cName != null)
			cName = cName.replaceAll("::", "_");

		return cName;
	}

	boolean includesFunctionalTest = false;
	String appiumServerHost;
	String appiumServerPort;
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getRunTest() {
		return runTest;
	}

	public void setRunTest(String runTest) {
		this.runTest = runTest;
	}
	
	public boolean isIncludesFunctionalTest() {
		// For a compound-test channel the flag turns true once any of its tests includes
		// functional tests, and it is not reset here; other channels return whatever
		// setIncludesFunctionalTest stored.
		if (isCompoundTestChannel && !testsWithScore.isEmpty()) {
			for (TestWithScore tws : testsWithScore) {
				if(tws.isIncludeFunctionalTests()) {
					includesFunctionalTest = true;
					break;
				}
			}
		}
		return this.includesFunctionalTest;
	}

	public void setIncludesFunctionalTest(boolean includesFunctionalTest) {
		this.includesFunctionalTest = includesFunctionalTest;
	}
	
	public String getAppiumServerHost() {
		return appiumServerHost;
	}

	public void setAppiumServerHost(String appiumServerHost) {
		this.appiumServerHost = appiumServerHost;
	}

	public String getAppiumServerPort() {
		return appiumServerPort;
	}

	public void setAppiumServerPort(String appiumServerPort) {
		this.appiumServerPort = appiumServerPort;
	}

	
}
