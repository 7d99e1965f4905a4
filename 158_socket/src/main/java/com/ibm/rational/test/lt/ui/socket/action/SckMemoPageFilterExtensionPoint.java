package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * This class provides static access to socketEditPreferencePageFilter extension points.
 */
public class SckMemoPageFilterExtensionPoint {

	/**
	 * Holds the single instance; the registry is read once, when instance() first creates it.
	 */
	private static SckMemoPageFilterExtensionPoint _instance=null;	// Singleton
	
	/**
	 * Number of cached pages, set at the end of loading; the index getters accept only 0 to
	 * size-1.
	 */
	private static int size = 0;
	
	private SckMemoPageFilterExtensionPoint() {
		initializeRegisteredTranslator();
	}
	
	/*
	 * instance of singleton
	 */
	public static SckMemoPageFilterExtensionPoint instance() {
		// Created lazily, so the extension registry is first read on the first call here.
		if (_instance==null)
			_instance= new SckMemoPageFilterExtensionPoint();
		return _instance;
	}
	
	/*
	 * Returns the number of pages to filter
	 */
	public int getPagesCount() {
		return allMemoRegisteredPages.size();
	}
	
	/*
	 * Returns the name of the configuration element from the extension point
	 */
	public java.lang.String getName(int idx) {
		// An index out of range gives null rather than throwing.
		if (idx>=0 && idx<size)
			return allMemoRegisteredPages.get(idx).name;
		else
			return null;
	}
	
	/*
	 * Returns the feature of the configuration element from the extension point
	 */
	public java.lang.String getFeature(int idx) {
		if (idx>=0 && idx<size)
			return allMemoRegisteredPages.get(idx).feature;
		else
			return null;
	}
	
	/*
	 * Returns the id page of the configuration element from the extension point
	 */
	public java.lang.String getPageId(int idx) {
		if (idx>=0 && idx<size)
			return allMemoRegisteredPages.get(idx).pageId;
		else
			return null;
	}
	
	/*
	 * Returns the priority of the configuration element from the extension point
	 */
	public int getPriority(int idx) {
		// Out of range gives 0, the same value as a page registered without a priority.
		if (idx>=0 && idx<size)
			return allMemoRegisteredPages.get(idx).priority;
		else
			return 0;
	}
	
	
	private class MemoRegisteredPage  {
		
		String name = null;
		String feature = null;
		String pageId = null;
		int priority = 0;
		
		public MemoRegisteredPage(String n, String f, String p, int pr) {
			name = n;
			feature = f;
			pageId = p;
			priority = pr;
		}
	}
	

	/**
	 * Filled in the order the registry returns the configuration elements.
	 */
	private static List<MemoRegisteredPage> allMemoRegisteredPages = new ArrayList<MemoRegisteredPage>();

	
	//-----------------------------------------------------------------
	public void initializeRegisteredTranslator() {
	
		 IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.ui.socket.socketEditPreferencePageFilter");            //$NON-NLS-1$
		 
		// Without the extension point the list stays empty and size stays 0.
		if (extPoint != null) {
			IConfigurationElement[] members = extPoint.getConfigurationElements(); 
			
			for (int i = 0; i < members.length; i++) {
				IConfigurationElement element = members[i];
				// Only filteredPage elements are kept; any other element is ignored.
				if ("filteredPage".equals(element.getName())) {							//$NON-NLS-1$
					 
					String name = element.getAttribute("name");							//$NON-NLS-1$
					String f = element.getAttribute("feature");							//$NON-NLS-1$
					String p = element.getAttribute("pageId");							//$NON-NLS-1$
					int pr = 0;
					String priority = element.getAttribute("priority");					//$NON-NLS-1$
					
					// A missing or unparsable priority leaves 0, for example "5" gives 5 and
					// "high" gives 0 after a logged warning.
					if (priority!=null) {
						try {
							pr = Integer.parseInt(priority);
						}
						catch (NumberFormatException e) {
							Log.log(Activator.getDefault(), LogConstants.RPKH0161W_BAD_PRIORITY_VALUE, e);
						}
					}
					// The page is kept even when its priority could not be parsed.
					allMemoRegisteredPages.add(new MemoRegisteredPage(name, f, p, pr));
				}
			}
		}
		
		size = allMemoRegisteredPages.size();
    }
}
