package com.ibm.rational.test.rtw.webgui.execution.playback;

public interface IWebConstants {
	
	public static final String URL_START = "starting_url"; //$NON-NLS-1$

	public static final String BROWSER_START = "browser"; //$NON-NLS-1$

	/**
	 * Kept as written; the value is used only as a literal key.
	 */
	public static final String BROWSER_URL = "url/IWC/GrmPm@Web"; //$NON-NLS-1$

	public static final String BROWSER_TITLE = "browsertitle"; //$NON-NLS-1$

	public static final String BROWSER_WINDOW_HANDLE = "browserwindowhandle"; //$NON-NLS-1$

	public static final String BROWSER_CLOSE = "close"; //$NON-NLS-1$
	
	public static final String STEP_RESULT = "stepresult"; //$NON-NLS-1$
		
	public static final String LOAD_URL_DELAY = "loadurldelay"; //$NON-NLS-1$
	

	/************************************************************************************
	 * GUI PROPERTIES
	 *************************************************************************************/

	public static final String PROP_RETRY = "retry"; //$NON-NLS-1$

	/*
	 * tag of element
	 */
	public static final String PROP_TAG = "tag"; //$NON-NLS-1$

	/*
	 * xPath value, used as fallback
	 */
	public static final String PROP_XPATH = "xpath"; //$NON-NLS-1$

	/*
	 * value of 'name' attribute or userName
	 */
	public static final String PROP_NAME = "name"; //$NON-NLS-1$

	/*
	 * value of 'default' id attribute
	 */
	public static final String PROP_ID = "id"; //$NON-NLS-1$
	
	
	public static final String TEST_VARIABLE_NAME_KEY = "varkey"; //$NON-NLS-1$
	
	public static final String TEST_VARIABLE_VALUE_KEY = "varvalue"; //$NON-NLS-1$

	/**
	 * The key is "classid", not the HTML attribute name "class".
	 */
	public static final String PROP_CLASS = "classid"; //$NON-NLS-1$

	/*
	 * content text of an element
	 */
	public static final String PROP_CONTENT = "content"; //$NON-NLS-1$

	/*
	 * value attribute of element
	 */
	public static final String PROP_VALUE = "value"; //$NON-NLS-1$

	/*
	 * hint text aka placeholder aka watermark stuff
	 */
	public static final String PROP_HINT = "placeholder"; //$NON-NLS-1$

	/*
	 * text to enter into fields
	 */
	public static final String PROP_TEXT = "text"; //$NON-NLS-1$
	/*
	 * label to identify textboxes
	 */
	public static final String PROP_LABEL = "label"; //$NON-NLS-1$

	/*
	 * 'type' attribute of element, important for inputs
	 */
	public static final String PROP_TYPE = "type"; //$NON-NLS-1$

	/*
	 * 'href' attribute of elements, important for links
	 */
	public static final String PROP_HREF = "href"; //$NON-NLS-1$

	public static final String PROP_NEW_TEXT = "newtext"; //$NON-NLS-1$

	/*
	 * text to be entered in text box using type operation
	 */
	public static final String PROP_KEYSTOSCREEN="keystoscreenbutton"; //$NON-NLS-1$

	/*
	 * 'type' attribute of control to determine whether it is input[type='text'] or input [type='number'] etc.
	 */
	public static final String PROP_INPUT_TYPE="type"; //$NON-NLS-1$

	public static final String PROP_ENABLEASYNCACTION="enableasyncaction"; //$NON-NLS-1$

	public static final String PROP_JS_BUTTON="jsbutton"; //$NON-NLS-1$

	public static final String PROP_ALERTTEXT="alerttext"; //$NON-NLS-1$

	public static final String PROP_VERIFYTEXT="verifytext"; //$NON-NLS-1$

	public static final String PROP_JS_CONTENT="javascript"; //$NON-NLS-1$

	public static final String PROP_JS_METHOD="javascriptmethod"; //$NON-NLS-1$

	public static final String PROP_JS_METHODARGS_LENGTH="javascriptmethodargslength"; //$NON-NLS-1$

	public static final String PROP_JS_METHODARG="javascriptmethodarg"; //$NON-NLS-1$

	public static final String PROP_JS_METHODDESCRIPTION="javascriptmethoddescription"; //$NON-NLS-1$

	/**
	 * The full attribute name, including the "data-" prefix, exactly as it appears on the element.
	 */
	public static final String PROPS_DOJO_ATTACH_EVENT_ATTRIBUTE_ID = "data-dojo-attach-event";

	/**
	 * The trailing dot is part of the prefix: "html." + "input" gives "html.input".
	 */
	public static final String HTML_PREFIX = "html."; //$NON-NLS-1$

	public static final String TAG_HTML_INPUT = "input"; //$NON-NLS-1$
	public static final String TAG_HTML_TEXTAREA = "textarea"; //$NON-NLS-1$
	/**
	 * Same text as PROP_TEXT. Here it is compared with an input's type attribute value, not used
	 * as a property name.
	 */
	public static final String INPUT_TYPE_TEXT = "text"; //$NON-NLS-1$
	/**
	 * The HTML anchor tag name.
	 */
	public static final String TAG_LINK = "a"; //$NON-NLS-1$

	/**
	 * Same text as TAG_HTML_INPUT.
	 */
	public static final String HTML_INPUT_PREFIX = "input"; //$NON-NLS-1$
	public static final String LOCATOR = "locator"; //$NON-NLS-1$

}
