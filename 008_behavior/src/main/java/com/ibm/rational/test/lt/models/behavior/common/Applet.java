package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;

import org.eclipse.emf.common.util.EList;

/**
 * An Applet object which presents on the client the applet tag to the applet
 */
public interface Applet extends CBBlock , CBNamedElement {

	/**
	 * Get the version of the applet
	 * 
	 * @return {@link String} version
	 */
	public String getVersion();

	/**
	 * Set the version of the applet
	 * 
	 * @param version
	 *            {@link String}
	 */
	public void setVersion(String version);

	/**
	 * Get {@link EList} of {@link AppletInput} 
	 */
	public EList<AppletInput> getAppletInputs();

	/**
	 * Get {@link EList} of {@link AppletOutput}
	 */
	public EList<AppletOutput> getAppletOutputs();
}
