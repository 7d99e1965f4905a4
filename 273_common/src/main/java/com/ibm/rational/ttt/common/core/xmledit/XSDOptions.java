package com.ibm.rational.ttt.common.core.xmledit;

public interface XSDOptions {

	// modes
	/**
	 * A key to define an integer for the XSDSupportMode
	 */
	public static final String XSD_SUPPORT_MODE = "xsd.mode"; //$NON-NLS-1$
	/**
	 * These are the values for XSD_SUPPORT_MODE. Each is defined from the one before, giving 0, 1
	 * and 2 in this order.
	 */
	public static final short XSD_SUPPORT_NONE = 0;
	public static final short XSD_SUPPORT_VALIDATION = (short) (XSD_SUPPORT_NONE + 1);
	public static final short XSD_SUPPORT_ASSIST = (short) (XSD_SUPPORT_VALIDATION + 1);

	/**
	 * A key to define a boolean for accepting some Apache deviations
	 */
	public static final String ACCEPTS_APACHE_DEVIATIONS = "xsd.apache.deviations"; //$NON-NLS-1$

	/**
	 * A key to define a boolean indicating that we will enable deep search
	 */
	public static final String DEEP_SEARCH = "xsd.search.deep"; //$NON-NLS-1$

	/**
	 * A key to define a boolean enabling derived types in the XSD advisor
	 */
	public static final String ENABLE_DERIVED_TYPES = "xsd.advisor.derived_types"; //$NON-NLS-1$
	
	/**
	 * This is a key only; no reader of it appears here.
	 */
	public static final String HEADER_EXTENSIONS = "ws.header.ext"; //$NON-NLS-1$
	
	public static final String HEADER_ANY_ELEMENT = "ws.header.any"; //$NON-NLS-1$
}
