/*
 * Holds the translated text for the preference pages as public static String fields. When the
 * class is first loaded, the static block has Eclipse NLS read the message bundle whose base name
 * is this class's fully qualified name. NLS then sets each field to the entry whose key is the
 * field's name. Callers only read the fields, and the first read triggers the loading, so no other
 * setup call is needed.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS is what lets initializeMessages fill these fields by reflection. Each one must
 * stay public, static and non-final, or NLS cannot assign it.
 */
public class PRFMSG extends NLS {

    /*
       Tools and Tests Preference pages
    */
    public static String TTPP_AUTO_LOCAL_WSDL_SYNCHRONIZATION;
    /**
     * Field names double as bundle keys. Renaming a field here means renaming its key in the
     * properties bundle too, or the field no longer gets its text.
     */
    public static String TTPP_AUTO_LOCAL_WSDL_SYNCHRONIZATION_TITLE;
    
    /*
       Presentation Preference Pages
    */
    public static String PDPP_STYLE_GROUP_TITLE;
    /**
     * The PDPP group covers the labels of the presentation page. The style-group, sample-group,
     * colour and font-style titles come first, followed by one label per font-style toggle.
     */
    public static String PDPP_SAMPLE_GROUP_TITLE;
    public static String PDPP_FOREGROUND_COLOR;
    public static String PDPP_BACKGROUND_COLOR;
    public static String PDPP_FONT_STYLE_GROUP_TITLE;
    public static String PDPP_STYLE_UNDERLINE;
    public static String PDPP_STYLE_BOLD;
    /**
     * The spelling of this name is the bundle key as it stands. Correcting it here alone would
     * break the lookup of its text.
     */
    public static String PDPP_STYLE_STRIKETHROUGHT;
    public static String PDPP_STYLE_ITALIC;
    
    /**
     * These style names pair with the XML token kinds listed below: default text, prolog, comment,
     * CDATA, element name, attribute name and attribute value.
     */
    public static String PDPP_STYLE_DEFAULT;
    public static String PDPP_STYLE_PROLOG;
    public static String PDPP_STYLE_COMMENT;
    public static String PDPP_STYLE_CDATA;
    public static String PDPP_STYLE_ELEMENT_NAME;
    public static String PDPP_STYLE_ATTRIBUTE_NAME;
    public static String PDPP_STYLE_ATTRIBUTE_VALUE;
    
    /**
     * Namespace styles come in numbered sets of three: a NAME, a VALUE and a CDATA key for each
     * index 1 to 5. Adding a sixth namespace means adding three fields in the same pattern and
     * three matching keys in the bundle.
     */
    public static String PDPP_STYLE_NAMESPACE_1_NAME;
    public static String PDPP_STYLE_NAMESPACE_1_VALUE;
    public static String PDPP_STYLE_NAMESPACE_1_CDATA;
    
    public static String PDPP_STYLE_NAMESPACE_2_NAME;
    public static String PDPP_STYLE_NAMESPACE_2_VALUE;
    public static String PDPP_STYLE_NAMESPACE_2_CDATA;

    public static String PDPP_STYLE_NAMESPACE_3_NAME;
    public static String PDPP_STYLE_NAMESPACE_3_VALUE;
    public static String PDPP_STYLE_NAMESPACE_3_CDATA;

    public static String PDPP_STYLE_NAMESPACE_4_NAME;
    public static String PDPP_STYLE_NAMESPACE_4_VALUE;
    public static String PDPP_STYLE_NAMESPACE_4_CDATA;

    public static String PDPP_STYLE_NAMESPACE_5_NAME;
    public static String PDPP_STYLE_NAMESPACE_5_VALUE;
    public static String PDPP_STYLE_NAMESPACE_5_CDATA;
    
    /**
     * This is the coloring-mode group: its title, then labels for start tag, end tag, attribute
     * name, attribute value and CDATA.
     */
    public static String PDPP_COLORING_MODE_GROUP_TITLE;
    public static String PDPP_START_TAG_NAME_LABEL;
    public static String PDPP_END_TAG_NAME_LABEL;
    public static String PDPP_ATTRIBUTE_NAME_LABEL;
    public static String PDPP_ATTRIBUTE_VALUE_LABEL;
    public static String PDPP_CDATA_LABEL;
     
    /**
     * The COLOR_MODE labels repeat the token kinds, including the three namespace parts, as
     * choices rather than as style names.
     */
    public static String PDPP_COLOR_MODE_DEFAULT_LABEL;
    public static String PDPP_COLOR_MODE_ELEMENT_NAME_LABEL;
    public static String PDPP_COLOR_MODE_ATTRIBUTE_NAME_LABEL;
    public static String PDPP_COLOR_MODE_ATTRIBUTE_VALUE_LABEL;
    public static String PDPP_COLOR_MODE_CDATA_LABEL;
    public static String PDPP_COLOR_MODE_NAMESPACE_NAME_LABEL;
    public static String PDPP_COLOR_MODE_NAMESPACE_VALUE_LABEL;
    public static String PDPP_COLOR_MODE_NAMESPACE_CDATA_LABEL;
    
    /*
       Text Editor Preference Pages
    */
    public static String TEPP_USE_MESSAGES_FOR_SOAP_CONTENT;
    // SOURCE GROUP
    public static String TEPP_SOURCE_GROUP_TITLE;
    /**
     * These are the source-group labels: caret line background, source background and
     * synchronization delay.
     */
    public static String TEPP_CARET_LINE_BACKGROUND_LABEL;
    public static String TEPP_SOURCE_BACKGROUND_LABEL;
    public static String TEPP_SOURCE_SYNCHRO_DELAY_LABEL;

    // FORMATING GROUP
    public static String TEPP_LABEL_FORMATING_GROUP_TITLE;
    public static String TEPP_USE_COLOR_FOR_SOURCE_VIEW;
    /**
     * These formatting labels cover the word-wrap limit and two LF limits, one on the count of
     * parameters and one on their length.
     */
    public static String TEPP_WORD_WRAP_LIMIT_LABEL;
    public static String TEPP_LF_MAX_NUMBER_PARAMETER_LABEL;
    public static String TEPP_LF_MAX_PARAMETER_LEN_LABEL;

    // CREATE SOAP MESSAGE GROUP
    public static String TEPP_CREATE_SOAP_MESSAGE_WITH_SERIALIZATION;
    
    /*
       Cookie Preference Pages
    */
    public static String COOK_ACTIVATE_FEATURE_LABEL;
    /**
     * Cookie labels: feature activation, releasing cookies, loading at startup, the specification
     * choice and keeping cookies in a call at startup.
     */
    public static String COOK_ACTIVATE_FEATURE_CHECK_LABEL;
    public static String COOK_RELEASE_COOKIES_LABEL;
    public static String COOK_LOAD_AT_STARTUP_LABEL;
    public static String COOK_SPECIFICATION_LABEL;
    public static String COOK_MAINTAIN_COOKIE_INTO_CALL_AT_STARTUP_LABEL;

    /*
       DefaultValueChangeDialog Preference
    */
    public static String DefaultValueChangeDialog_Dialog_Title;
    /**
     * These keys use mixed case with an underscore after the dialog name, unlike the upper-case
     * keys above. Either form works as long as the bundle key matches the field exactly.
     */
    public static String DefaultValueChangeDialog_Type_Name_Label;

    /*
        TTPP_NAMING
    */
    public static String TTPP_NAMING;
    public static String TTPP_LONG_NAME_FOR_IMPORT;
    
    /* 
       TTPP_LABEL_TRANSPORT_GROUP_TITLE
    */    
    public static String TTPP_LABEL_TRANSPORT_GROUP_TITLE;
    /**
     * These are the transport group labels for three separate timeouts: transport, URL connection
     * and WSDL parser.
     */
    public static String TTPP_TRANSPORT_TIME_OUT_LABEL;
    public static String TTPP_URL_CONNECTION_TIMEOUT_LABEL;
    public static String TTPP_WSDL_PARSER_TIMEOUT_LABEL;

    /* 
       TTPP_WSDL_IMPORT_GROUP_TITLE
    */    
    public static String TTPP_LABEL_TRANSPORTIMPORT_GROUP_TITLE;
    /**
     * These are the proxy host, proxy port, SOCKS and browse labels of the transport import group.
     */
    public static String TTPP_TRANSPORT_PROXYHOST_OUT_LABEL;
    public static String TTPP_TRANSPORT_PROXYPORT_OUT_LABEL;
    public static String TTPP_SOCKS_FOR_IMPORT;
    public static String TTPP_TRANSPORT_BROWSE;

    /* 
       TTPP_SHUTDOWN_GROUP_TITLE
    */
    public static String TTPP_SHUTDOWN_GROUP_TITLE;
    /**
     * This group has only a title and one button label.
     */
    public static String TTPP_SHUTDOWN_BTN_LABEL;

    /* 
       TTPP_SSL_TLS_SUPPORT_GROUP_TITLE
    */
    public static String TTPP_SSL_TLS_SUPPORT_GROUP_TITLE;

    /* 
       TTPP_DISPLAYING_MAX_DATA
    */
    public static String TTPP_XML_RECEIVED_MAX_LABEL;
    /**
     * These are four display limits, received and displayed, each for XML and for text.
     */
    public static String TTPP_TXT_RECEIVED_MAX_LABEL;
    public static String TTPP_XML_DISPLAYED_MAX_LABEL;
    public static String TTPP_TXT_DISPLAYED_MAX_LABEL;
    
    /* 
       TTPP_WSDL_IMPORT_GROUP_TITLE 
    */
    public static String TTPP_TRANSPORT_IMPORT_WSDL_KEYSTORE;
    /**
     * These are the keystore, keystore password and authentication labels used for WSDL import.
     */
    public static String TTPP_TRANSPORT_IMPORT_WSDL_KEYSTORE_PASS;
    public static String TTPP_TRANSPORT_IMPORT_WSDL_AUTH; 

    /* 
       TTDP_DATA_COMPATIBILITY_GROUP_TITLE
    */
    public static String TTDP_DATA_CONTENT_LABEL;
    /**
     * These data-compatibility labels cover content and content size.
     */
    public static String TTDP_DATA_SIZE_CONTENT_LABEL;
    
    /*
       TEPP_LABEL_ATTACHMENT_GROUP_TITLE
    */
    public static String TEPP_LABEL_ATTACHMENT_GROUP_TITLE;
    /**
     * These attachment labels cover the default MIME type, MIME encoding and DIME format.
     */
    public static String TEPP_ATTCH_DEF_MIME_TYPE_LABEL;
    public static String TEPP_ATTCH_DEF_MIME_ENCODING_LABEL;
    public static String TEPP_ATTCH_DEF_DIME_FORMAT_LABEL;

    /*
      HSP_STYLE_PAGE
    */
    public static String HSP_COMMENT_STYLE_NAME;
    /**
     * HSP style names cover comments, elements, attribute names and values, errors, warnings,
     * CDATA inside and outside the body, character entities, script, style, doctype and deprecated
     * elements.
     */
    public static String HSP_ELEMENT_STYLE_NAME;
    public static String HSP_ATTRIBUTE_NAME_STYLE_NAME;
    public static String HSP_ATTRIBUTE_VALUE_STYLE_NAME;
    public static String HSP_ERROR_STYLE_NAME;
    public static String HSP_WARNING_STYLE_NAME;
    public static String HSP_CDATA_INSIDE_BODY_STYLE_NAME;
    public static String HSP_CDATA_OUTSIDE_BODY_STYLE_NAME;
    public static String HSP_CHARACTER_ENTITIES_STYLE_NAME;
    public static String HSP_SCRIPT_STYLE_NAME;
    public static String HSP_STYLE_STYLE_NAME;
    public static String HSP_DOCTYPE_STYLE_NAME;
    public static String HSP_DEPRECATED_ELEMENT_STYLE_NAME;

    public static String HSP_SEVERITY_LEVEL_GROUP_TITLE;
    /**
     * These severity-level labels each name one tag problem: unknown element, misplaced end tag,
     * forbidden end tag and forbidden empty tag.
     */
    public static String HSP_UNKNOWN_ELEMENT_NAME_LABEL;
    public static String HSP_MISPLACED_END_TAG_LABEL;
    public static String HSP_FORBIDDEN_END_TAG_LABEL;
    public static String HSP_FORBIDDEN_EMPTY_TAG_LABEL;

    public static String HSP_SAMPLE_COMMENT_TEXT;
    /**
     * HSP_SAMPLE keys hold the text of sample snippets, not labels.
     */
    public static String HSP_SAMPLE_HEAD_TEXT;
    public static String HSP_SAMPLE_CDATA_INSIDE_BODY_TEXT;

    public static String HSP_SAMPLE_SCRIPT_TEXT;
    public static String HSP_SAMPLE_DEPRECATED_ELEMENT_TEXT;
    
    /**
     * There is one sample text for each tag problem above, in the same order.
     */
    public static String HSP_SAMPLE_MISPLACED_END_TAG_TEXT;
    public static String HSP_SAMPLE_FORBIDDEN_END_TAG_TEXT;
    public static String HSP_SAMPLE_FORBIDDEN_EMPTY_TAG_TEXT;

    /**
     * These are the three choices offered for each problem's severity: ignore, warning and error.
     */
    public static String HSP_PROBLEM_LEVEL_IGNORE;
    public static String HSP_PROBLEM_LEVEL_WARNING;
    public static String HSP_PROBLEM_LEVEL_ERROR; 

    /*
      JPP_STYLE_PAGE
    */
    public static String JSON_DEFAULT_STYLE_NAME;
    /**
     * JSON style names cover default text, object names, strings, keywords, numbers, punctuation
     * and errors.
     */
    public static String JSON_OBJECT_NAME_STYLE_NAME;
    public static String JSON_STRING_STYLE_NAME;
    public static String JSON_KEYWORD_STYLE_NAME;
    public static String JSON_NUMBER_STYLE_NAME;
    public static String JSON_PUNCTUATION_STYLE_NAME;
    public static String JSON_ERROR_STYLE_NAME;

    /**
     * There is one JSON sample text per token kind, plus text that lies outside any object.
     */
    public static String JSON_SAMPLE_OUTSIDE_OBJECT_TEXT;
    public static String JSON_SAMPLE_NAME_TEXT;
    public static String JSON_SAMPLE_STRING_TEXT;
    public static String JSON_SAMPLE_NUMBER_TEXT;
    public static String JSON_SAMPLE_KEYWORD_TEXT;
    public static String JSON_SAMPLE_ERROR_TEXT;

    /*
       XML_CLASSICS_COLORING_MODE_LABEL 
    */
    public static String XML_CLASSICS_COLORING_MODE_LABEL;
    /**
     * This pair labels the two XML coloring modes, classic and by namespace. It is followed by XML
     * sample texts.
     */
    public static String XML_BY_NS_COLORING_MODE_LABEL;
    public static String XML_SAMPLE_COMMENT_TEXT;
    public static String XML_SAMPLE_CDATA_TEXT;
    public static String XML_SAMPLE_ATTRIBUTE_VALUE_TEXT;

    public static String XSDDefaultValuesPrefsComposite_Default_Value_Label;
    /**
     * These keys are prefixed with the name XSDDefaultValuesPrefsComposite and use the mixed-case
     * form. The exception is XSDConstraints_Description, which carries its own prefix.
     */
    public static String XSDDefaultValuesPrefsComposite_Description;
    public static String XSDDefaultValuesPrefsComposite_Edit_Button;
    public static String XSDDefaultValuesPrefsComposite_Reset_Button;
    public static String XSDDefaultValuesPrefsComposite_Retroactive_Description;
    public static String XSDDefaultValuesPrefsComposite_UseRegularExpressionConstraints_Description;
    public static String XSDConstraints_Description;
    public static String XSDDefaultValuesPrefsComposite_Type_Label;
    
    /**
     * BIN keys label two binary settings.
     */
    public static String BIN_SEUIL_LABEL;
    public static String BIN_ENCODING_LABEL;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(PRFMSG.class.getName(), PRFMSG.class);
    }

}
