package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.util.IMarkerRegistry;

import org.eclipse.cdt.core.model.ICProject;

/**
 * Indicates the capabilities of an <code>IMarkerRegistry</code>
 * 
 *
 */
public interface IMarkerRegistryProvider {	

	/**
	 * Gets a custom marker registry
	 * 
	 * @return
	 */
	public IMarkerRegistry getMarkerRegistry();

	/**
	 * Gets the CDT project
	 * 
	 * @return
	 */
	public ICProject getProject();
}
