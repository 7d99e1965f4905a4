package com.ibm.rational.test.lt.testeditor.dc;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * An interface for any class supporting extension point "dataCorrelationHandler"
 * 
 */
interface IUIHandlerDescriptor extends IExecutableExtension {

	/**
	 * Id of the extension point read by HandlerSelectionProvider; the constants below are
	 * attribute names and values of its elements.
	 */
	public static final String EPOINT = "dataCorrelationHandler"; //$NON-NLS-1$
	public final static String TYPE = "type";  //$NON-NLS-1$
	public final static String LABEL = "label";  //$NON-NLS-1$
	public final static String TYPE_ID = "typeID";  //$NON-NLS-1$
	public final static String DESC = "description";  //$NON-NLS-1$
	public final static String CLASS = "class";  //$NON-NLS-1$
	/**
	 * Compared with the type attribute to select harvester or substituter entries.
	 */
	public final static String HARVESTERS = "harvester";  //$NON-NLS-1$
	public final static String SUBSTITUTERS = "substituter";  //$NON-NLS-1$

/**
 * @return the 16x16 Image of the handler
 */
Image getIcon();

/**
 * @return the text label of the handler
 */
String getText();

/**
 * @return the description of the handler
 */
String getDescription();		

/**
 * @return "harvester" or "substituter"
 */
String getType();

/**
 * @return the harvester type id string of this handler, to be used for advanced 
 * versions of searches.
 */
String getTypeId();
}
