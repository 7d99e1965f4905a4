/*
 * Groups what one agent host runs: per-browser test sets, per-device mobile test sets and its
 * channels, plus the host's run type, deployment folder, availability and Appium server address.
 * The lookup methods search these lists using the equals of DFTBrowser or AFTMobileDevice, while
 * getBrowsers and setLocationIndexToChannels walk the lists in order. The getters return the live
 * lists, so callers add entries to them directly.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DFTRemoteAgentObject {
	
	DFTRunData.RunType type = DFTRunData.RunType.LOCAL;
	
	ArrayList<DFTBrowserTests> browserTests = null;
	ArrayList<AFTMobileTests> mobileTests = null;

	ArrayList<ChannelWithScore> channels = null;
	
	String hostNameOrIp = null;
	String deploymentFolder = null;
	boolean isAvailable = false;
	String appiumServerHost = null;
	String appiumServerPort = null;
	
	/**
	 * All three lists start empty, so the lookups and loops work before any setter is called;
	 * passing null to a list setter removes that guarantee.
	 */
	public DFTRemoteAgentObject(String hostNameOrIp) {
		this.hostNameOrIp = hostNameOrIp;
		browserTests = new ArrayList<DFTBrowserTests>();
		mobileTests = new ArrayList<AFTMobileTests>();
		channels = new ArrayList<ChannelWithScore>();
	}
	
	public DFTRunData.RunType getType() {
		return type;
	}
	public void setType(DFTRunData.RunType type) {
		this.type = type;
	}
	
	public ArrayList<DFTBrowserTests> getBrowserTests() {
		return browserTests;
	}
	public void setBrowserTests(ArrayList<DFTBrowserTests> browserTests) {
		this.browserTests = browserTests;
	}
	

	public ArrayList<AFTMobileTests> getMobileTests() {
		return mobileTests;
	}
	public void setMobileTests(ArrayList<AFTMobileTests> mobileTests) {
		this.mobileTests = mobileTests;
	}
	
	public ArrayList<ChannelWithScore> getChannels() {
		return channels;
	}
	public void setChannels(ArrayList<ChannelWithScore> channels) {
		this.channels = channels;
	}
	
	public String getHostNameOrIp() {
		return hostNameOrIp;
	}
	public void setHostNameOrIp(String hostNameOrIp) {
		this.hostNameOrIp = hostNameOrIp;
	}
	public boolean isAvailable() {
		return isAvailable;
	}
	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}
	
	public DFTBrowserTests getDFTBrowserTestsObject(DFTBrowser browser) {
		if (browser == null) {
			return null;
		}
		
		Iterator<DFTBrowserTests> iterator = browserTests.iterator();
		while (iterator.hasNext()) {
			DFTBrowserTests browTestsObj = iterator.next();
			// Because DFTBrowser.equals ignores host and flags, this returns the first entry whose
			// browser has the same four option strings; the method returns null when nothing
			// matches or the browser is null.
			if (browser.equals(browTestsObj.getBrowser())) {
				return browTestsObj;
			}
		}
		return null;
	}
	
	public AFTMobileTests getAFTMobileTestsObject(AFTMobileDevice mobileDevice) {
		if (mobileDevice == null) {
			return null;
		}
		
		Iterator<AFTMobileTests> iterator = mobileTests.iterator();
		while (iterator.hasNext()) {
			AFTMobileTests mobileTestsObj = iterator.next();
			// Returns the first entry whose device equals the given one, or null when none does.
			if (mobileDevice.equals(mobileTestsObj.getMobileDevice())) {
				return mobileTestsObj;
			}
		}
		return null;
	}

	public String getDeploymentFolder() {
		return deploymentFolder;
	}

	public void setDeploymentFolder(String deploymentFolder) {
		this.deploymentFolder = deploymentFolder;
	}
	
	public List<String> getBrowsers() {
		List<String> browsers = new ArrayList<String>();
		for (DFTBrowserTests browTestsObj: browserTests) {
			// Each entry adds its detailed label, such as "chrome::true::::false", in list order.
			browsers.add(browTestsObj.getBrowserName());
		}
		return browsers;
	}


	
	// set locationIndex to all channels in agent
	public void setLocationIndexToChannels(int locationIndex) {
		for (ChannelWithScore channel: channels) {
			channel.setLocationIndex(locationIndex);
		}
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
