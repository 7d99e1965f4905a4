/*
 * Pairs a DFTBrowser with the inherited tests and compTests file lists to run on it;
 * getBrowserName returns the browser's detailed label, so the browser must be set before that
 * call.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

public class DFTBrowserTests extends AFTTests {
	
	DFTBrowser browser = null;
		
	public DFTBrowserTests(DFTBrowser browser) {
		this.browser = browser;

	}
		
	public DFTBrowserTests(DFTBrowser browserName,  ArrayList<IFile> tests, ArrayList<IFile> compTests) {
		
		this.browser = browserName;
		this.tests = tests;
		this.compTests = compTests;
	}

	public DFTBrowser getBrowser() {
		return browser;
	}
	
	
	public String getBrowserName() {
		return browser.getBrowserNameWithDetails();
	}
	
	public void setBrowser(DFTBrowser browser) {
		this.browser = browser;
	}
}
