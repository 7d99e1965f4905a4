/*
 * Pairs the tests and compound tests held by the superclass with the mobile device they run on,
 * and reads the host id from that device.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

public class AFTMobileTests extends AFTTests {

	AFTMobileDevice mobileDevice = null;

	public AFTMobileTests(AFTMobileDevice mobileDevice)
	{
		this.mobileDevice = mobileDevice;
	}
	
	/**
	 * The lists given here replace the empty ones made by the superclass constructor; they are
	 * stored as given, not copied.
	 */
	public AFTMobileTests (AFTMobileDevice mobileDevice, ArrayList<IFile> tests,
			ArrayList<IFile> compTests)
	{
		this.mobileDevice = mobileDevice;
		this.tests = tests;
		this.compTests = compTests;
	}
	public AFTMobileDevice getMobileDevice() {
		return mobileDevice;
	}
	public void setMobileDevice(AFTMobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}
	
	public String getMobileDeviceHostId()
	{
		// The device must be set first, through a constructor or setMobileDevice, or this call
		// fails with a NullPointerException.
		return this.mobileDevice.getHostId();
	}
	
	
	
}
