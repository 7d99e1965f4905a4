/*
 * Lazily created singleton for reading and writing the SAP protocol data view's zoom mode in the
 * plug-in's preference store. The constructor registers the normal image size as the default.
 */
package com.ibm.rational.test.lt.ui.sap.infrastructure;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

public class Preferences {

	/**
	 * The two values stored under ZOOM_MODE.
	 */
	public static final int SHRINKED_IMAGE_SIZE = 0;
	public static final int NORMAL_IMAGE_SIZE = 1;
	private static final String ZOOM_MODE = "Sap.Protocol.Data.View.Zoom.Mode";
	private IPreferenceStore prefStore = null;
	private static Preferences instance = null;
	
	public Preferences()
	{
		prefStore = SapUiPlugin.getDefault().getPreferenceStore();
		setDefaults();
	}
	
	public static Preferences instance()
	{
		if (instance == null)
			instance = new Preferences();
		
		return instance;
	}
	
	/**
	 * Only a default is registered, so a value already stored by the user still takes precedence.
	 */
	private void setDefaults()
	{
		prefStore.setDefault(ZOOM_MODE, NORMAL_IMAGE_SIZE);
	}
	
	public int getZoomMode()
	{
		// Yields NORMAL_IMAGE_SIZE when nothing has been stored, because of the registered
		// default.
		return prefStore.getInt(ZOOM_MODE);
	}
	
	public void setZoomMode(int zoomMode)
	{
		prefStore.setValue(ZOOM_MODE, zoomMode);
	}
}
