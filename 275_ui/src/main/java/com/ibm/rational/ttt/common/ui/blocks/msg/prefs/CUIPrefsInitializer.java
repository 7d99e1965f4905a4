/*
 * Registers the default value of each preference key the plugin reads, in the default layer of
 * CUIActivator's preference store. It covers schema and WSDL import options, source view settings,
 * attachments, cookies, the binary editor, transport, keystore paths, syntax coloring styles for
 * XML, JSON and HTML, HTML problem handling and XSD options. Many values come from constants
 * nested in MsgPrefs and CorePrefs, so changing one there changes the default here. Key strings
 * must match exactly the ones readers use, such as the attachment keys in
 * AttachmentPrefsComposite.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.models.core.prefs.CorePrefs;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingFactory;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.Configurer;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initialize default preferences.
 */
public class CUIPrefsInitializer extends AbstractPreferenceInitializer {

	/**
	 * Initialize default preferences.
	 */
	public void initializeDefaultPreferences() {
		// setDefault only fills the default layer, so a value the user has stored keeps priority
		// on reads. A key with no default set here reads as the store's built-in 0 or false when
		// nothing is stored.
		IPreferenceStore core = CUIActivator.getDefault().getPreferenceStore();
	    core.setDefault("NoRemoteSchema", MsgPrefs.SCHEMA_CAT.DEF.NO_REMOTE_SCHEMA);
	    
		core.setDefault("WadlWsdlImportLongNamesUse", false);
	    core.setDefault("AutoWsdlSynch", false);
	  
		core.setDefault("SourceErrorColor", 16763080);
		
		// Update source view 1 second after the last change.
		core.setDefault("SourceSynchroDelay", 1000);
		
		core.setDefault("NamespacesAttributesTextnodesFilterMask", 15);
		core.setDefault("UseColorInTheSourceView", true);

		core.setDefault("CaretLineBackgroundColor", 15790335);
		core.setDefault("WordWrapLimit", MsgPrefs.EDITOR.DEF.WORD_WRAP_LIMIT);

		// AttachmentPrefsComposite reads and writes these three keys. If the encoding or DIME
		// format default is not in MimeContent.Encodings or DimeAttachment.availableFormat, that
		// composite's indexOf falls back to the first list entry.
		core.setDefault("AttachmentDefaultEncoding", "base64");
	    core.setDefault("AttachmentDefaultMimeType","text/plain");
	    core.setDefault("AttachmentDefaultDimeEncoding","URI");
	    
		core.setDefault("CookiesDefaultEnablementFeatureState",  true); 
	    core.setDefault("CookiesDefaultEnablementStartupLoadFeature", true);
	    core.setDefault("CookiesDefaultSpeficicationID", "best-match");
	    core.setDefault("CookiesMaintainCallAtStartup", false);
	    
	    // This default is not a constant: each run of the initializer computes it from the IANA
	    // name of the default encoding that CharacterEncodingFactory reports.
	    core.setDefault(BinaryPrefs.BINARY_EDITOR_ENCODING,
	    		CharacterEncodingFactory.GetDefault().getDefaultEncoding().getIANAName());
	    
	    core.setDefault(BinaryPrefs.BINARY_EDITOR_PREFS, ""); //$NON-NLS-1$
	    
	    core.setDefault(BinaryPrefs.BINARY_EDITOR_THRESHOLD, 1000);
	    
	    // The timeout and proxy values are registered as strings, not ints, so code reading them
	    // gets text and must parse any number itself.
	    core.setDefault("TransportDefaultTimeOut", "30000");
   	    core.setDefault("TransportDefaultProxyPort", "");
	    core.setDefault("TransportDefaultProxyHost", "");
	    core.setDefault("TransportDefaultProxyType", "HTTP");
	    
	    // The longest message (in characters) that the service content view shows; a longer one is
	    // replaced by a notice.
	    core.setDefault("XmlFormViewDispMax", CorePrefs.EDITOR.DEF.DEFAULT_XML_RECEIVED_MAX_LENGTH);

	    core.setDefault("WsdlImportDefaultKeyStorePath", "");
	    core.setDefault("WsdlImportDefaultKeyStorePass", "");
	    
	    // Color property page
	    core.setDefault("EndTagNameCMPDV", 3);
	    core.setDefault("StartTagNameCMPDV", 2);
	    core.setDefault("AttrNameCMPDV", 2);
	    core.setDefault("AttrValueCMPDV", 3);
	    core.setDefault("CDataCMPDV", 4); 
	    // A subclass of AbstractSyntaxColoringComposite that registers one of these style keys
	    // through addStyle decodes its value with TextStyle.Decode from MsgPrefs.GetLong. Its
	    // performDefaults decodes getDefaultLong of the same key, so each S_ constant must be in
	    // the encoding TextStyle expects.
	    core.setDefault("DefaultStylePDV", MsgPrefs.PDV.DEF.S_DEFAULT);
		core.setDefault("PrologPDV", MsgPrefs.PDV.DEF.S_PROLOG);
		core.setDefault("CommentStylePDV", MsgPrefs.PDV.DEF.S_COMMENT);
		core.setDefault("CDataStylePDV", MsgPrefs.PDV.DEF.S_CDATA);
	    core.setDefault("ElementNameStylePDV", MsgPrefs.PDV.DEF.S_ELEMENT_NAME);
	    core.setDefault("AttrNameStylePDV", MsgPrefs.PDV.DEF.S_ATTR_NAME);
	    core.setDefault("AttrValueStylePDV", MsgPrefs.PDV.DEF.S_ATTR_VALUE);
	    
	    // Five namespace levels each get three keys, for name, value and CData, fifteen in all,
	    // with defaults from the matching MsgPrefs.PDV.DEF constants.
	    core.setDefault("NS1NameStylePDV", MsgPrefs.PDV.DEF.S_NS1_NAME);
	    core.setDefault("NS1ValueStylePDV", MsgPrefs.PDV.DEF.S_NS1_VALUE);
	    core.setDefault("NS1CDataStylePDV", MsgPrefs.PDV.DEF.S_NS1_CDATA);
	    core.setDefault("NS2NameStylePDV", MsgPrefs.PDV.DEF.S_NS2_NAME);
	    core.setDefault("NS2ValueStylePDV", MsgPrefs.PDV.DEF.S_NS2_VALUE);
	    core.setDefault("NS2CDataStylePDV", MsgPrefs.PDV.DEF.S_NS2_CDATA);
	    core.setDefault("NS3NameStylePDV", MsgPrefs.PDV.DEF.S_NS3_NAME);
	    core.setDefault("NS3ValueStylePDV", MsgPrefs.PDV.DEF.S_NS3_VALUE);
	    core.setDefault("NS3CDataStylePDV", MsgPrefs.PDV.DEF.S_NS3_CDATA);
	    core.setDefault("NS4NameStylePDV", MsgPrefs.PDV.DEF.S_NS4_NAME);
	    core.setDefault("NS4ValueStylePDV", MsgPrefs.PDV.DEF.S_NS4_VALUE);
	    core.setDefault("NS4CDataStylePDV", MsgPrefs.PDV.DEF.S_NS4_CDATA);
	    core.setDefault("NS5NameStylePDV", MsgPrefs.PDV.DEF.S_NS5_NAME);
	    core.setDefault("NS5ValueStylePDV", MsgPrefs.PDV.DEF.S_NS5_VALUE);
	    core.setDefault("NS5CDataStylePDV", MsgPrefs.PDV.DEF.S_NS5_CDATA);
	    
	    // Color property editor for the JSON part
	    core.setDefault("DefaultClr4JSON", MsgPrefs.JSON.DEF.S_DEFAULT);
	    core.setDefault("ErrorClr4JSON", MsgPrefs.JSON.DEF.S_ERROR);
	    core.setDefault("KeywordClr4JSON", MsgPrefs.JSON.DEF.S_KEYWORD);
	    core.setDefault("NumberClr4JSON", MsgPrefs.JSON.DEF.S_NUMBER);
	    core.setDefault("PunctuationClr4JSON", MsgPrefs.JSON.DEF.S_PUNCTUATION);
	    core.setDefault("StringClr4JSON", MsgPrefs.JSON.DEF.S_STRING);
	    core.setDefault("ObjectNameClr4JSON", MsgPrefs.JSON.DEF.S_OBJECT_NAME);
	    
	    // Color property editor for the HTML part
	    core.setDefault("AttributeName4HTML",
	    		MsgPrefs.HTML.DEF.S_ATTRIBUTE_NAME);

	    core.setDefault("AttributeValue4HTML",
	    		MsgPrefs.HTML.DEF.S_ATTRIBUTE_VALUE);
	    
	    core.setDefault("CDataInsideBody4HTML",
	    		MsgPrefs.HTML.DEF.S_CDATA_INSIDE_BODY);
	    
	    core.setDefault("CDataOutsideBody4HTML",
	    		MsgPrefs.HTML.DEF.S_CDATA_OUTSIDE_BODY);
	    
	    core.setDefault("Comment4HTML",
	    		MsgPrefs.HTML.DEF.S_COMMENT);
	    
	    core.setDefault("Element4HTML",
	    		MsgPrefs.HTML.DEF.S_ELEMENT);
	    
	    core.setDefault("CharacterEntities4HTML",
	    		MsgPrefs.HTML.DEF.S_CHARACTER_ENTITIES);
	    
	    core.setDefault("Script4HTML",
	    		MsgPrefs.HTML.DEF.S_SCRIPT_CONTENT);
	    
	    core.setDefault("Style4HTML",
	    		MsgPrefs.HTML.DEF.S_STYLE_CONTENT);
	    
	    core.setDefault("Doctype4HTML",
	    		MsgPrefs.HTML.DEF.S_DOCTYPE);
	    
	    core.setDefault("DeprecatedElement4HTML",
	    		MsgPrefs.HTML.DEF.S_DEPRECATED_ELEMENT);
	    
	    core.setDefault("ErrorClr4HTML",
	    		MsgPrefs.HTML.DEF.S_ERROR);
	    
	    core.setDefault("WarningClr4HTML",
	    		MsgPrefs.HTML.DEF.S_WARNING);
	    
	    // These four handling keys take T_ constants from MsgPrefs.HTML.DEF, unlike the S_ style
	    // constants used for the HTML keys above.
	    core.setDefault("UnknownElementHandling4HTML",
	    		MsgPrefs.HTML.DEF.T_UKNOWN_ELEMENT_HANDLING);
	    
	    core.setDefault("MissingCloseElementHandling4HTML",
	    		MsgPrefs.HTML.DEF.T_MISSING_CLOSE_ELEMENT_HANDLING);
	    
	    core.setDefault("ForbiddenEndTagHandling4HTML",
	    		MsgPrefs.HTML.DEF.T_FORBIDDEN_END_TAG);
	    
	    core.setDefault("ForbiddenEmptyTagHandling4HTML",
	    		MsgPrefs.HTML.DEF.T_FORBIDDEN_EMPTY_TAG);
	    
	    //XSD
	    core.setDefault("XSDDefaultRetroactive",true);
	    
	    core.setDefault("XSDDefaultUseRegularExpression",false);
	    
	    core.setDefault("XsdDefaultUseConstraints",true);
	    
	    // The exit confirmation default is registered only when Configurer.isRCP is true.
	    // Otherwise this initializer sets no default for the key, so a boolean read with nothing
	    // stored returns the store's built-in false.
	    if (Configurer.isRCP) {
	    	core.setDefault("exitWithConfirm@USTC#RCP",true);
	    }
	}
}
