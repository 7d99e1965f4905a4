package com.ibm.rational.test.lt.recorder.ws;

/**
 * Bundle of all context Ids for
 * context sensitive help available in the GenRec wizards
 *
 */
public interface ContextIds {

	/**
	 * Each id is the plug-in id plus a suffix, for example
	 * "com.ibm.rational.test.lt.recorder.ws.wrtw0010". PLUGIN_ID is not final, so its value is
	 * read once, when this interface is initialized.
	 */
	public final static String SELECT_PROJECT_AND_NAME	= Activator.getPluginId() + ".wrtw0010";  //$NON-NLS-1$
	public final static String SELECT_WSDL				= Activator.getPluginId() + ".wrtw0020";  //$NON-NLS-1$
	public final static String SELECT_WSDL_AND_XSD		= Activator.getPluginId() + ".wrtw0025";  //$NON-NLS-1$
	public final static String SPECIFY_SETTINGS			= Activator.getPluginId() + ".wrtw0030";  //$NON-NLS-1$
	public final static String SPECIFY_SSL_CONFIG		= Activator.getPluginId() + ".wrtw0040";  //$NON-NLS-1$
	public final static String SPECIFY_SSL_CONFIG_DIALOG=Activator.getPluginId() + ".wssp0010";  //$NON-NLS-1$
	public final static String REVIEW_PRIVACY			= Activator.getPluginId() + ".wrtw0050";  //$NON-NLS-1$

}
