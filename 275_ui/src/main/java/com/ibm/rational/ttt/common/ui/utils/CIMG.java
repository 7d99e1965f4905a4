/*
 * Holds the icon file names used across this UI and turns them into SWT images or JFace image
 * descriptors. Each loader builds a resource path of "/icons/", then an optional pool location,
 * then the file name, and hands that path with the plug-in activator to ImageUtils, which does the
 * loading. GetWithOverlay adds a second path under "/icons/ovr16/" for a small image drawn over
 * the base one at a chosen corner. Shared workbench images are fetched by key from the workbench's
 * ISharedImages instead of from /icons/. GetCheckBox and getAlgorithmImage pick a file name from a
 * boolean or from the runtime type of a model object and load it from the OBJ16 pool.
 */
package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.ttt.common.ui.CUIActivator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

/**
 * Class that references the images name defined in the UI configurer (in common.ui/icons)
 */
public class CIMG
{    
    /**
     * Each constant is a bare file name, not a path. Callers pass it to Get, GetWithOverlay or
     * GetImageDescriptor together with a pool, so the same name can resolve to different files
     * depending on the pool's location.
     */
    public static final String I_HTML_BROWSER     = "html_browser.gif";
    
    public static final String I_GOTO_LOCATION    = "gotolocation.gif";
    public static final String I_EXPORT_SOURCE    = "export_source.gif";
    public static final String I_IMPORT_SOURCE    = "import_source.gif";
    public static final String I_FORMAT_SOURCE    = "format_source.gif";
    public static final String I_ALIGN_SOURCE     = "align_source.gif";
    public static final String I_FIND              = "find.gif";
    public static final String I_OPEN              = "open_obj.gif";
    public static final String I_CLOSE             = "close_obj.gif";
    public static final String I_HELP              = "help_obj.gif";
    public static final String I_RENAME            = "rename.gif";   
    
    public static final String E_SELECT_ALL       = "selectall_mode.gif";
    
    public static final String I_NEW_HTTP         = "newconfhttp.gif";
    public static final String I_NEW_JMS_DEFAULT  = "newconfjmsdefault.gif";
    public static final String I_NEW_JMS_JBOSS    = "newconfjmsjboss.gif";
    public static final String I_NEW_JMS_WS       = "newconfjmswebsphere.gif";
    public static final String I_NEW_MQ           = "newconfmq.gif";
    public static final String I_NEW_MQN          = "newconfmqn.gif";
    public static final String I_NEW_DOTNET       = "newconfdotnet.gif";
    public static final String I_NEW_KEYSTORE     = "newkeystore.gif"; 
    public static final String I_NEW_SSL          = "newssl.gif";
    
    /**
     * Most security entries come in pairs: the plain name and a _32 name for a larger variant.
     * getAlgorithmImage maps algorithm model types onto the plain names of this group, always
     * loaded from OBJ16; the SAML entries and the _32 names are not used there.
     */
    public static final String I_TIME_STAMP             = "sa_timestamp_obj.gif";
    public static final String I_TIME_STAMP_BIG         = "sa_timestamps_32_obj.gif";
    public static final String I_USER_NAME_TOKEN        = "sa_usernametoken_obj.gif";
    public static final String I_WSADDRESSING           = "sa_wsaddressing_obj.gif";
    public static final String I_WSADDRESSING_BIG       = "sa_wsaddressing_32_obj.gif";
    public static final String I_USER_NAME_TOKEN_BIG    = "sa_usernametoken_32_obj.gif";
    public static final String I_XML_ENCRYPTION         = "sa_xml_encryption_obj.gif";
    public static final String I_XML_ENCRYPTION_BIG     = "sa_xml_encryption_32_obj.gif";
    public static final String I_XML_SIGNATURE          = "sa_xml_signature_obj.gif";
    public static final String I_XML_SIGNATURE_BIG      = "sa_xml_signature_32_obj.gif";    
    public static final String I_SAML_SIGNATURE         = "sa_saml_signature_obj.gif";
    public static final String I_SAML_SIGNATURE_BIG     = "sa_saml_signature_32_obj.gif";
    public static final String I_SAML_ASSERT            = "sa_saml_assertion_obj.gif";
    public static final String I_SAML_ASSERT_BIG        = "sa_saml_assertion_32_obj.gif";    
    public static final String I_CUSTOM_SECURITY        = "sa_custom_security_obj.gif";
    public static final String I_CUSTOM_SECURITY_BIG    = "sa_custom_security_32_obj.gif";  
    public static final String I_ENCRYPTED_KEY          = "sa_encrypted_key_obj.gif";
    public static final String I_ENCRYPTED_KEY_BIG      = "sa_encrypted_key_32_obj.gif";
    public static final String I_POLICYALGO             = "sa_policy_algo_obj.gif";
    public static final String I_POLICYALGO_BIG         = "sa_policy_algo_32_obj.gif";    
    
    public static final String I_SECURITY          = "security_obj.gif";
    public static final String I_SECURITY_KEY      = "security_key_obj.gif";
    public static final String I_SECURITY_STACK    = "security_stack_obj.gif";
    
    public static final String I_XSD               = "xsd_obj.gif";            
        
    public static final String I_WSDL              = "wsdl_obj.gif";
    public static final String I_WADL              = "wadl_obj.gif";
    
    public static final String I_SYNCHRONIZATION   = "synchronization_obj.gif";
    /**
     * I_REFRESH and I_SYNCHRONIZATION hold the same file name, so both load the same picture;
     * changing one string gives them separate icons.
     */
    public static final String I_REFRESH           = "synchronization_obj.gif";
    
    public static final String I_BINDING           = "binding_obj.gif";
    public static final String I_OPERATION         = "operation_obj.gif";
    public static final String I_PORT              = "port_obj.gif";
    
    public static final String I_TEST_OPERATIONS   = "testoperations_obj.gif";      
    public static final String I_CALL              = "call_obj.gif";
    public static final String I_RETURN            = "return_obj.gif";
    
    public static final String I_ELEMENT           = "element_obj.gif";
    public static final String I_TEXT              = "text_obj.gif";
    public static final String I_ATTRIBUTE         = "attribute_obj.gif";
    public static final String I_NAMESPACE         = "namespace_obj.gif";
    
    public static final String I_MODIFIED          = "modified_obj.gif";
    public static final String I_ERROR             = "error_obj.gif";
    
    public static final String I_BROWSE_DOTNET     = "browse_dotnet_obj.gif";
    public static final String I_DERIVED_TYPES_GROUP_OBJ  = "derivedTypesGroup_obj.gif"; 
    
    public static final String I_UDDI_BUSINESS          = "business_obj.gif";
    public static final String I_UDDI_SERVICE            = "service_obj.gif";
    
    public static final String I_DERIVED_TYPES_GROUP  = "derivedTypesGroup.gif";
    public static final String I_TYPED_ELEMENT_OBJ      = "typedElement_obj.gif";

    public static final String I_TYPED_ELEMENT         = "typedElement.gif";
    
    
    public static final String I_CALENDAR_OBJ         = "calendar_obj.gif";
    
    public static final String W_SELECT_SOAPSEC    = "config_sec_wiz.gif";
    public static final String W_SELECT_WSDL       = "selectwsdl_wiz.gif";
    public static final String W_WSDL_SYNCHRO      = "wsdlsynchro_wiz.gif";          
    public static final String W_SELECT_BINARY     = "selectBinary_wiz.gif";
    public static final String W_SELECT_ATTACHMENT = "selattachment_wiz.gif";   
    public static final String W_SOAP_HEADER_CONF  = "soapheaderconf_wiz.gif";
    
    /**
     * A name passed as ovr_name to GetWithOverlay is looked up under "/icons/ovr16/", whatever
     * pool is given for the base image.
     */
    public static final String O_INFORMATION	   = "information_ovr.gif";
    public static final String O_WARNING		   = "warning_ovr.gif";
    public static final String O_ERROR			   = "error_ovr.gif";
    
    
    public static final String E_EDIT_MODE         = "edit_mode.gif";
    
    public static final String E_FILTER_MENU       = "filter_menu.gif";
    
    public static final String E_SEARCH_MENU       = "search_menu.gif";
    
    public static final String I_CHECKED_BOX       = "check_obj.gif";
    public static final String I_UNCHECKED_BOX     = "uncheck_obj.gif";
    
    public static final String I_QUICKFIX_ERROR     = "quickfix_error_obj.gif";
    public static final String I_QUICKFIX_WARNING   = "quickfix_warning_obj.gif";
    
    public static final String W_HTTP_CONFIG              = "confighttp_wiz.gif";
    public static final String W_JMS_DEFAULT_CONFIG	      = "configjmsdefault_wiz.gif";   
    public static final String W_JMS_JBOSS_CONFIG	      = "configjmsjboss_wiz.gif";   
    public static final String W_JMS_WEBSPHERE_CONFIG     = "configjmswebsphere_wiz.gif";
    public static final String W_MQ_CONFIG	              = "configmq_wiz.gif";
    public static final String W_MQN_CONFIG	              = "configmqn_wiz.gif";
    /**
     * Unlike its neighbours this name ends in .png. The loaders append the name exactly as given,
     * so the extension must match the file on disk.
     */
    public static final String W_DOTNET_CONFIG	          = "configdotnet_wiz.png";
    public static final String W_HTTP_SSL_CONFIG          = "confighttpssl_wiz.gif";
    public static final String W_REMOTE_SCHEMA            = "selectremoteschema_wiz.gif";
    public static final String W_STS_CONFIG               = "config_STS_wiz.gif";
    
    public static final String I_PASTE_FROM_SECURITY      = "security_paste.gif";
    public static final String I_EXPANDED_BLOCK           = "expanded_block.gif";
    public static final String I_COLLAPSED_BLOCK          = "collapsed_block.gif";
    public static final String I_DOWN                     = "down.gif";
    public static final String I_UP                       = "up.gif";
    public static final String I_REMOVE                   = "remove.gif";
    public static final String I_ADD                      = "add.gif";
    public static final String I_EXPAND_ALL               = "expand_all.gif";
    public static final String I_COLLAPSE_ALL             = "collapse_all.gif";
    public static final String I_COLLAPSE                 = "collapse.gif";
    public static final String I_EXPAND                   = "expand.gif";
    
    public static final String E_FORM_VIEW                = "formview.gif";
    public static final String E_TREE_VIEW                = "treeview.gif";
    public static final String E_SOURCE_VIEW              = "sourceview.gif";
    public static final String E_ADD_ATTRIBUTE            = "add_attribute.gif";
    public static final String E_ADD_ELEMENT              = "add_element.gif";
    public static final String E_ADD_TEXT                 = "add_text.gif";
    
    public static final String I_NEW_ENCRYPTED_KEY         = "new_encrypted_key.gif";
    public static final String I_GOTO_ENCRYPTED_KEY        = "goto_encrypted_key.gif";
    public static final String I_SERVICE_CONTENT_VIEW      = "service_content_view.gif";
    public static final String I_SERIALIZATION             = "serialization.gif";
    public static final String I_COLORIZE                  = "colorize_mode.gif";
    public static final String I_GSC_STORE                 = "gsc_store.gif";
    public static final String I_COMPARE_MESSAGES          = "compare_messages.gif";
    public static final String I_INITIAL_MESSAGE           = "initial_message.gif";
    public static final String I_STACK_PANEL               = "stack_panel.gif";
    public static final String I_PASTE_CLIPBOARD           = "pasteclipboard.gif";
    public static final String I_PASTE_SCV                 = "pastecontentview.gif";
    
    public static final String W_XPATH_HELPER              = "xpath_wiz.gif";
    /**
     * W_MIME_HELPER, W_DIME_HELPER and W_SELECT_ATTACHMENT share one file name and so yield the
     * same picture.
     */
    public static final String W_MIME_HELPER               = "selattachment_wiz.gif";
    public static final String W_DIME_HELPER               = "selattachment_wiz.gif";
    
    public static final String I_HELPER_TOOL               = "light_bulb.gif";
    public static final String I_TWO_PANEL                 = "two_panel.gif";
    
    /**
     * Loads the image of the specified pool with the given name 
     * @param pool the pool or NULL
     * @param image The name of the image to load 
     * @return a valid image or null
     */
    public static Image Get ( POOL pool , String image )
    {
        // A null pool gives an empty location, so Get(null, "find.gif") asks for
        // "/icons/find.gif". The location is concatenated with no separator added, so any slash
        // between the pool folder and the name has to come from the pool's location string.
        String loc = (pool==null) ? "" : pool.getLocation();
        // Loading and any failure handling are left to ImageUtils.createImage; this method adds no
        // check of its own on the result.
        return ImageUtils.createImage(CUIActivator.getDefault(),"/icons/"+loc+image);
    }

    /**
     * Loads the image of the specified pool with the given name 
     * @param pool the pool or NULL
     * @param image The name of the image to load
     * @param ovr_name The name of the OVR to load 
     * @param ovr_where The place where to draw OVR 
     * @return a valid image or null
     */
    public static Image GetWithOverlay ( POOL pool , String image, String ovr_name, ImageUtils.OVR ovr_where )
    {
         // The pool only affects the base image path; the overlay path is built from ovr_name
         // alone.
         String loc  = (pool==null) ? "" : pool.getLocation();
         
         String imagepath = "/icons/"+loc+image;
         // For example, GetWithOverlay(null, "wsdl_obj.gif", O_ERROR, where) combines
         // "/icons/wsdl_obj.gif" with "/icons/ovr16/error_ovr.gif", and ImageUtils draws the
         // overlay at the corner given by where.
         String ovrpath  = "/icons/ovr16/"+ovr_name;
         return ImageUtils.createImageWithOverlay( CUIActivator.getDefault(),
                                                   imagepath,
                                                   ovrpath,
                                                   ovr_where);
    }
    
    /**
     * Loads the image of the specified pool with the given name, with the
     * overlay drawn at the top left
     * @param pool the pool or NULL
     * @param image The name of the image to load
     * @param ovr_name The name of the OVR to load 
     * @return a valid image or null
     */
    public static Image GetWithOverlay ( POOL pool , String image, String ovr_name )
    {
        // Delegates to the four-argument form, so path building and the /icons/ovr16/ lookup stay
        // in one place.
        return GetWithOverlay(pool, image, ovr_name, ImageUtils.OVR.TOP_LEFT);
    }
    
    /**
     * Gets the image descriptor of the specified pool with the given name
     * @param pool the pool or NULL
     * @param name The name of the image
     * @return the image descriptor
     */
    public static ImageDescriptor GetImageDescriptor ( POOL pool , String name )
    {
    	// Builds the same path as Get, so a pool and name that load with Get give the matching
    	// descriptor here. ImageUtils creates a descriptor rather than an Image.
    	String loc = (pool==null) ? "" : pool.getLocation();
        return ImageUtils.createImageDescriptor(CUIActivator.getDefault(),
                                                "/icons/"+loc+name);
    }
  
    /**
     * Looks the key up in the workbench's shared images rather than in /icons/, so it takes
     * ISharedImages keys, not the file names declared above.
     */
    public static ImageDescriptor GetImageDescriptor(String   shared_image_key )
    {
    	ISharedImages img = CUIActivator.getDefault().getWorkbench().getSharedImages();
    	return img.getImageDescriptor(shared_image_key);
    }
 
    /**
     * Loads a predefined Shared Image
     * @param symbolic_name
     * The name of the shared image
     * Use of symbolic name is OS Depedent since mapped on top of OS Icons
     * and further more not all symbolic names are allowed for all OS
     * @return
     * The Image from the workbench shared cache or null
     */
    public static Image GetSharedImage ( String symbolic_name )
    {
    	Image result = null;
    	// When no activator is available, the method returns null instead of reaching the
    	// workbench, so callers must handle a null image.
    	if ( CUIActivator.getDefault() != null) {
          ISharedImages m = CUIActivator.getDefault().getWorkbench().getSharedImages();
          result = m.getImage(symbolic_name);
    	}
        return result;
    }
    
	/**
	 * Returns the image corresponding to a check box
	 * @param is_checked Whether the image is the checked or unchecked box
	 * @return return the image
	 */
	public static Image GetCheckBox ( boolean is_checked )
	{
		String img_name;
		Image result;
		// true selects check_obj.gif and false selects uncheck_obj.gif. Both are loaded from the
		// OBJ16 pool below.
		if ( is_checked ) img_name = CIMG.I_CHECKED_BOX;
			else img_name = CIMG.I_UNCHECKED_BOX;
		result = Get(POOL.OBJ16, img_name);
		return result;
	}
	 /**
     * Get the algorithms's icon
     */
    public static Image getAlgorithmImage(Object o){
    	Image result = null;
    	// The tests run in the order written and the first matching type wins, so if an object
    	// passed more than one test the earlier branch would decide its icon. XmlHeadersAlgorithm
    	// reuses the generic I_MODIFIED icon rather than an icon from the security group.
    	if (o instanceof TimeStamps ) result = CIMG.Get(POOL.OBJ16,I_TIME_STAMP);
    	else if (o instanceof XmlHeadersAlgorithm ) result = CIMG.Get(POOL.OBJ16,I_MODIFIED);
    	else if (o instanceof UserNameToken ) result = CIMG.Get(POOL.OBJ16,I_USER_NAME_TOKEN);
    	else if (o instanceof XMLEncryption ) result = CIMG.Get(POOL.OBJ16,I_XML_ENCRYPTION);
    	else if (o instanceof AdressingAlgorithm ) result = CIMG.Get(POOL.OBJ16,I_WSADDRESSING);
    	else if (o instanceof XmlSignature ) result = CIMG.Get(POOL.OBJ16,I_XML_SIGNATURE);
    	else if (o instanceof CustomSecurityAlgorithm ) result = CIMG.Get(POOL.OBJ16,I_CUSTOM_SECURITY);
    	else if (o instanceof EncryptedKeyAlgorithm ) result = CIMG.Get(POOL.OBJ16,I_ENCRYPTED_KEY);
    	else if (o instanceof PolicyAlgorithm ) result = CIMG.Get(POOL.OBJ16,I_POLICYALGO);
 
    	// Any other object, including null because instanceof is false for null, leaves result
    	// null, so the caller gets no image.
    	return result;
    }
    
}
