/*
 * Holds the file names of the plug-in's icons and wizard banner images as string constants, and
 * turns a name plus an icon pool into an Image or ImageDescriptor. Callers pass one of these
 * constants with a POOL, as the about, help and log view actions do with POOL.OBJ16. Both lookup
 * methods build the same path under /icons/ and hand it to ImageUtils together with this plug-in's
 * activator, so a file must sit in the folder the pool names.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.ttt.common.ui.utils.ImageUtils;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Non-externalized-string warnings are suppressed because every constant below is a file name, not
 * user-visible text.
 */
@SuppressWarnings("nls")
public class IMG {

	/**
	 * Product icon; OpenAboutAction takes it from POOL.OBJ16 as its toolbar image.
	 */
	public static final String I_USTC								= "ustc_obj.gif"; 
	//WADL
	public static final String I_WADL_ROOT							= "wadl_group_obj.gif"; 
	/**
	 * Tree icons for a WADL description, from the application down through its resources to a
	 * single method.
	 */
	public static final String I_WADL_APPLICATION					= "wadl_obj.gif";
	public static final String I_WADL_RESOURCES						= "wadl_resources_obj.gif";
	public static final String I_WADL_RESOURCE						= "wadl_resource_obj.gif";
	public static final String I_WADL_METHOD						= "wadl_method_obj.gif";
	public static final String I_WADL_HISTORY_CALL					= "history_wadl_obj.gif";
	
	
	/**
	 * Icons for protocol and security configuration nodes; JMS has a generic icon plus two
	 * vendor-specific variants.
	 */
	public static final String I_PROTOCOLS							= "protocols_obj.gif"; 
	public static final String I_SECURITY							= "security_obj.gif";
	public static final String I_KEYSTORE							= "keystore_obj.gif";
	public static final String I_SSL								= "ssl_obj.gif";
	public static final String I_HTTP_PROTO							= "http_proto_obj.gif";
	public static final String I_JMS_PROTO							= "jms_proto_obj.gif";
	public static final String I_JMS_JBOSS_PROTO					= "confjmsjboss_obj.gif"; 
	public static final String I_JMS_WEBSPHERE_PROTO				= "confjmswebsphere_obj.gif";
	public static final String I_MQ_PROTO							= "mq_proto_obj.gif";
	/**
	 * MQN has separate icons for a configuration and for a call made with it.
	 */
	public static final String I_MQN_CONFIGURATION_PROTO			= "mqn_proto_obj.gif";
	public static final String I_MQN_CALL_PROTO						= "mqn_call_proto_obj.gif";
	public static final String I_DOTNET_PROTO						= "dotnet_proto_obj.gif";

	public static final String I_DUPLICATE_CONF						= "duplicateconf.gif";

	/**
	 * Folder icons that group the configurations of one protocol kind in a tree.
	 */
	public static final String I_HTTP_GROUP							= "conffolderhttp_obj.gif"; 
	public static final String I_JMS_GROUP							= "conffolderjms_obj.gif";
	public static final String I_DOTNET_GROUP						= "conffolderdotnet_obj.gif";
	public static final String I_MQ_GROUP							= "conffoldermq_obj.gif";
	/**
	 * Points at the same file as I_MQ_GROUP, so MQ and MQN configuration folders show the same
	 * icon.
	 */
	public static final String I_MQN_GROUP							= "conffoldermq_obj.gif";
	public static final String I_SSL_GROUP							= "conffolderssl_obj.gif";
	public static final String I_KEYSTORE_GROUP						= "conffolderkeystore_obj.gif";

	/**
	 * Wizard banners are PNG files, unlike most object icons, which are GIF.
	 */
	public static final String I_KEYSTORE_WIZBAN					= "keystore_wiz.png";
	public static final String I_CONFIGURATION_WIZBAN				= "configuration_wiz.png";
	public static final String I_SECURITY_WIZBAN					= "security_wiz.png";

	public static final String I_PREFERENCES						= "prefs.gif";
	
	public static final String I_LOGVIEW							= "logview_obj.gif";
	public static final String I_HELP								= "help_obj.gif";
	
	public static final String I_HISTORY							= "history_obj.gif";

	/**
	 * History icons split by the kind of content a recorded call carried.
	 */
	public static final String I_HISTORY_XML						= "history_xml_obj.gif";
	public static final String I_HISTORY_TEXT						= "history_txt_obj.gif";
	public static final String I_HISTORY_WSDL						= "history_wsdl_obj.gif";
	
	
	/**
	 * Wizard page images; the W_ prefix separates them from the I_ object icons.
	 */
	public static final String W_WELCOME							= "welcome_wiz.gif";
	public static final String W_WSDL								= "wsdl_wiz.png";
	public static final String W_BINDING							= "binding_wiz.png";
	public static final String W_OPERATION							= "operation_wiz.png";
	//WADL
	public static final String W_WADL								= "wadl_wiz.png";
	public static final String W_WADL_RESOURCES						= "wadl_resources_wiz.png";
	public static final String W_WADL_RESOURCE						= "wadl_resource_wiz.png";
	public static final String W_WADL_METHOD						= "wadl_method_wiz.png";

	public static final String W_NEW_TEST							= "testcreation_wiz.gif";
	
	public static final String I_WSDL_INFORMATION					= "wsdl_information_32_obj.gif";
	public static final String I_WSDL_GROUP							= "wsdl_group_obj.gif";
	public static final String I_WSDL								= "wsdl_obj.gif";
	public static final String I_WSDL_SYNC                          = "wsdlsynchronized_obj.gif";
	public static final String I_BINDING							= "binding_obj.gif";
	public static final String I_OPERATION							= "operation_obj.gif";
	public static final String I_PORT								= "port_obj.gif";
	public static final String I_CALL								= "call_obj.gif";
	public static final String I_ENDPOINT							= "endpoint_obj.gif";
	
	/**
	 * One icon per way of adding a WSDL: the generic action, the workspace, a file, a URL and the
	 * UDDI and WSRR sources.
	 */
	public static final String I_NEW_WSDL							= "newwsdl.gif"; 
	public static final String I_NEW_WSDL_WKSP						= "newwsdlWksp.gif"; 
	public static final String I_NEW_WSDL_FILE						= "newwsdlFile.gif";
	public static final String I_NEW_WSDL_URL						= "newwsdlURL.gif";
	public static final String I_NEW_WSDL_UDDI						= "newwsdlUDDI.gif";
	public static final String I_NEW_WSDL_WSRR						= "newwsdlWSRR.gif";

	public static final String I_NEW_ENDPOINT						= "newendpoint.gif";

	//be Generic for New: NEW_TRANSPORT --> begin
	public static final String I_NEW_JSONPOINT						= "newjsonpoint.gif";
	/**
	 * One icon per payload kind for creating a new endpoint.
	 */
	public static final String I_NEW_TEXTPOINT						= "newtextpoint.gif";
	public static final String I_NEW_XMLPOINT						= "newxmlpoint.gif";
	public static final String I_NEW_QUERYPOINT						= "newquerypoint.gif";
	//end New: NEW_TRANSPORT

	public static final String I_HTTP_RESOURCE						= "httpresource.gif";
	/**
	 * One icon per HTTP verb, so a call can be drawn with the verb it sends.
	 */
	public static final String I_HTTP_GET							= "httpget.gif";
	public static final String I_HTTP_HEAD							= "httphead.gif";
	public static final String I_HTTP_PUT							= "httpput.gif";
    public static final String I_HTTP_PATCH                         = "httppatch.gif";
	public static final String I_HTTP_POST							= "httppost.gif";
	public static final String I_HTTP_DELETE						= "httpdelete.gif";
	public static final String I_HTTP_TRACE							= "httptrace.gif";
	public static final String I_HTTP_OPTIONS						= "httpoptions.gif";

	/**
	 * Navigation icons for stepping to the previous or next call.
	 */
	public static final String I_PREV_CALL							= "previouscall.gif";
	public static final String I_NEXT_CALL							= "nextcall.gif";
	
	public static final String I_GENERATE_TEST_SUITE				= "generatetest_obj.gif";
	
	
	/**
	 * Icons for starting and stopping recording.
	 */
	public static final String I_ENABLE_RECORD						= "enablerecord.gif";
	public static final String I_STOP_RECORDING						= "stoprecording.gif";
	
	public static final String I_FAULT_OBJ							= "fault_obj.gif";
	
	public static final String I_VIEW_MENU							= "view_menu.gif";
	
	public static final String I_WARNING							= "warning_obj32.gif";
	
	/**
	 * The same icon in a small and a _BIG variant; pick the one matching the widget size.
	 */
	public static final String I_HEADERSALGO						= "sa_xmlheaders_obj.gif";
	public static final String I_HEADERSALGO_BIG					= "sa_xmlheaders_32_obj.gif";

	/**
	 * The image path is /icons/ + pool location + name with no separator added, so for a pool
	 * whose location is L the name ustc_obj.gif resolves to /icons/Lustc_obj.gif; the location
	 * must already end with its separator to act as a folder.
	 */
	public static Image Get(POOL pool, String image) {
		// A null pool drops the location, so the file is looked up directly in /icons/.
		String loc = pool == null ? "" :pool.getLocation();
		return ImageUtils.createImage(Activator.getDefault(), "/icons/"+loc + image);
	}

	/**
	 * creates an ImageDescriptor for the given pool and image name,
	 * located under /icons/ of this plug-in
	 */
	public static ImageDescriptor GetImageDescriptor(POOL pool, String image) {
		// Path built exactly as in Get, so both methods find the same file for the same pool and
		// name; this descriptor form is what JFace actions take in setImageDescriptor.
		String loc = pool == null ? "" :pool.getLocation();
		return ImageUtils.createImageDescriptor(Activator.getDefault(), "/icons/"+loc + image);
	}

}
