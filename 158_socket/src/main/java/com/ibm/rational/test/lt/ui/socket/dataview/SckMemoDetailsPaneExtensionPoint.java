package com.ibm.rational.test.lt.ui.socket.dataview;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * This class provides static access to socketDetailsPane extension points.
 * Classes which need to contribute to this extension point must implement ISocketDetailsPane.
 */
public class SckMemoDetailsPaneExtensionPoint {

	private static SckMemoDetailsPaneExtensionPoint _instance=null;	// Singleton
	
	/**
	 * Number of panes created, set at the end of loading; the index getters accept only 0 to
	 * size-1.
	 */
	private static int size = 0;
	
	private SckMemoDetailsPaneExtensionPoint() {
		initializeRegisteredTranslator();
	}
	
	/*
	 * instance of singleton
	 */
	public static SckMemoDetailsPaneExtensionPoint instance() {
		// Created lazily; the pane classes are first instantiated on the first call here.
		if (_instance==null)
			_instance= new SckMemoDetailsPaneExtensionPoint();
		return _instance;
	}
	
	/*
	 * Returns the number of registered panes
	 */
	public int getPanesCount() {
		return allMemoRegisteredPane.size();
	}
	
	/*
	 * Returns the name of the configuration element from the extension point
	 */
	public java.lang.String getName(int idx) {
		if (idx>=0 && idx<size)
			return allMemoRegisteredPane.get(idx).name;
		else
			return null;
	}
	
	/*
	 * Returns the feature of the configuration element from the extension point
	 */
	public java.lang.String getFeature(int idx) {
		if (idx>=0 && idx<size)
			return allMemoRegisteredPane.get(idx).feature;
		else
			return null;
	}
	
	/*
	 * Returns the pane title of the configuration element from the extension point
	 */
	public java.lang.String getPaneTitle(int idx) {
		if (idx>=0 && idx<size)
			return allMemoRegisteredPane.get(idx).paneTitle;
		else
			return null;
	}
	
	/*
	 * Returns the ISocketDetailsPane of the configuration element from the extension point
	 */
	public ISocketDetailsPane getPane(int idx) {
		// Returns the one object made at load time, not a new one per call; null when out of
		// range.
		if (idx>=0 && idx<size)
			return allMemoRegisteredPane.get(idx).pane;
		else
			return null;
	}
	
	
	
	private class MemoRegisteredPane  {
		
		String name = null;
		String feature = null;
		String paneTitle = null;
		ISocketDetailsPane pane = null;
		
		public MemoRegisteredPane(String n, String f, String pt, ISocketDetailsPane p) {
			name = n;
			feature = f;
			paneTitle = pt;
			pane = p;
		}
	}
	

	/**
	 * Holds only panes whose class could be instantiated, in registry order.
	 */
	private static List<MemoRegisteredPane> allMemoRegisteredPane = new ArrayList<MemoRegisteredPane>();

	
	//-----------------------------------------------------------------
	@SuppressWarnings("synthetic-access")
	public void initializeRegisteredTranslator() {
	
		 IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.ui.socket.socketDetailsPane");            //$NON-NLS-1$
		 
		// Without the extension point no pane is registered and size stays 0.
		if (extPoint != null) {
			IConfigurationElement[] members = extPoint.getConfigurationElements(); 
			
			for (int i = 0; i < members.length; i++) {
				IConfigurationElement element = members[i];
				final String PANE = "pane" ; //$NON-NLS-1$
				// Only pane elements are considered; any other element is ignored.
				if (PANE.equals(element.getName())) {
					
					String name = element.getAttribute("name");							//$NON-NLS-1$
					String f = element.getAttribute("feature");							//$NON-NLS-1$
					String p = element.getAttribute("paneTitle");							//$NON-NLS-1$
					ISocketDetailsPane pt = null;
					
					try {
						// The class named by the class attribute must implement
						// ISocketDetailsPane, or the cast throws.
						pt = (ISocketDetailsPane) element.createExecutableExtension("class");	//$NON-NLS-1$
					} catch (CoreException e) {
						// A pane that cannot be created is logged and left out, so indexes count
						// only panes that were created.
						Log.log(Activator.getDefault(), LogConstants.RPKH0170W_DETAILS_PANE_INSTANCE_CREATION, e);
					}
					
					if (pt!=null) {
						allMemoRegisteredPane.add(new MemoRegisteredPane(name, f, p, pt));
					}
				}
			}
		}
		
		// Fixes the bound used by every index getter.
		size = allMemoRegisteredPane.size();
    }
}
