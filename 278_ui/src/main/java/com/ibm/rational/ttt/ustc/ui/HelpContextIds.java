/*
 * Help context identifiers, each formed by appending a short code to the plug-in id and grouped by
 * the wizard, editor or preference page they belong to.
 */
package com.ibm.rational.ttt.ustc.ui;

public interface HelpContextIds {

	//	GENERATE WSDL WIZARD
	public static final String WELCOME  = Activator.PLUGIN_ID + ".gcwp0010";
	/**
	 * Pages within one wizard share a code prefix and differ by steps of ten in the number, e.g.
	 * 0010, 0020, 0030.
	 */
	public static final String WSDL_PAGE  = Activator.PLUGIN_ID + ".gcln0010";
	public static final String BINDING_PAGE  = Activator.PLUGIN_ID + ".gcln0020";
	public static final String OPERATION_PAGE  = Activator.PLUGIN_ID + ".gcln0030";

	//	GENERATE WADL WIZARD
	public static final String WADL_PAGE  = Activator.PLUGIN_ID + ".gcln0050";
	public static final String WADL_RESOURCES_PAGE  = Activator.PLUGIN_ID + ".gcln0060";
	public static final String WADL_RESOURCE_PAGE  = Activator.PLUGIN_ID + ".gcln0070";
	public static final String WADL_METHOD_PAGE  = Activator.PLUGIN_ID + ".gcln0080";


	//	MESSAGE EDITOR
	public static final String REQUEST_PAGE  = Activator.PLUGIN_ID + ".gcce0010";
	public static final String RESPONSE_PAGE  = Activator.PLUGIN_ID + ".gcce0020";
	/**
	 * Binary and text variants reuse the request or response code with 1 or 2 in the last digit,
	 * e.g. request 0010 gives binary 0011 and text 0012, and response 0020 gives 0021 and 0022.
	 */
	public static final String BINARY_REQ_PAGE  = Activator.PLUGIN_ID + ".gcce0011";
	public static final String BINARY_RESP_PAGE  = Activator.PLUGIN_ID + ".gcce0021";
	public static final String TEXT_REQ_PAGE  = Activator.PLUGIN_ID + ".gcce0012";
	public static final String TEXT_RESP_PAGE  = Activator.PLUGIN_ID + ".gcce0022";

	//	PREFERENCES
	public static final String WELCTRANS  = Activator.PLUGIN_ID + ".gcwp0020";
	public static final String WELCSEC  = Activator.PLUGIN_ID + ".gcwp0030";

	/**
	 * Each preference area uses its own code prefix, numbered in steps of ten.
	 */
	public static final String WELCHTTP  = Activator.PLUGIN_ID + ".gcpt0010";
	public static final String WELCJMS  = Activator.PLUGIN_ID + ".gcpt0020";
	public static final String WELCMQ  = Activator.PLUGIN_ID + ".gcpt0030";
	public static final String WELCDOT  = Activator.PLUGIN_ID + ".gcpt0040";

	public static final String WELCSSL  = Activator.PLUGIN_ID + ".gcps0010";
	public static final String WELCKS  = Activator.PLUGIN_ID + ".gcps0020";
}
