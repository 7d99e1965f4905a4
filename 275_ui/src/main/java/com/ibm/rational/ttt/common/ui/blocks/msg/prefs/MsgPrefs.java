package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.models.core.prefs.CorePrefsUtil;
import com.ibm.rational.ttt.common.models.core.prefs.ICPrefs;
import com.ibm.rational.ttt.common.ui.prefs.PrefsUtil;
import com.ibm.rational.ttt.common.ui.utils.ProblemLevel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * HTTP message preferences store.
 * This is an abstraction used to manipulate the preference store of the
 * Message Module. It is implemented as a singleton. 
 * It implements a listener mechanism aims to capture the property change 
 * events which occur on the Preference Store.
 */

public class MsgPrefs implements ICPrefs {

	
	/**
	 * Key and default for the RCP application: DEF.CONFIRM_EXIT is the default for the
	 * CONFIRM_EXIT key.
	 */
	public static interface RCP
	{
		public static interface DEF
		{
			public boolean	CONFIRM_EXIT				= true;
		}		
		String CONFIRM_EXIT							= "exitWithConfirm@USTC#RCP";
	};
	
	
	/**
	 * Keys for editor, attachment, transport, cookie, XSD and import settings. Only some keys have
	 * a default in DEF; the proxy, cookie and keystore keys, for example, have none.
	 */
	public static interface EDITOR
	{		
		/**
		 * Interface fields are implicitly public static final, so each default here is computed
		 * once, when this interface is first initialized.
		 */
		public static interface DEF
		{
			public boolean	LONG_NAME_FOR_IMPORT		= false;
			public boolean  AUTO_WSDL_SYNCH_VALUE		= false;
			/**
			 * Color defaults are plain ints, the same packed form that setRGB writes and getRGB
			 * turns back into an RGB through PrefsUtil.
			 */
			public int 		SOURCE_ERROR_COLOR  		= 0xFFC8C8;
			public int 		SOURCE_SYNCHRO_DELAY   		= 1000;
			/**
			 * Chosen once from Platform.getOS() at initialization: 10000 when running on win32 and
			 * 500 on any other OS. Changing OS detection later has no effect on an already loaded
			 * value.
			 */
			public int 		WORD_WRAP_LIMIT				= Platform.OS_WIN32.equals(Platform.getOS()) ? 10000 : 500;
			public String 	ATTCH_DEFAULT_ENCODING		= "base64";
			public String 	ATTCH_DEFAULT_FORMAT		= "URI";
			public String 	ATTCH_DEFAULT_MIME_TYPE		= "text/plain";
			public boolean  USE_COLOR_FOR_SOURCE_VIEW  	= true;
      public int 		CARET_LINE_BACKGROUNG_COLOR = 0xF0F0FF;
			public int 		TRANSPORT_DEFAULT_TIME_ID 	= 10000;
			public int		NAMESPACES_ATTRIBUTES_TEXTNODES_FILTER_MASK
																	 	= 15;
			public boolean	XSD_DEFAULT_RETROACTIVE_ID		= true;
			public boolean	XSD_DEFAULT_REGULAR_EXPRESSION_ID = false;
			public boolean	XSD_DEFAULT_XSD_CONSTRAINTS_ID	= true;
		};
		
		/**
		 * Each key is the name under which a value is saved in the store. Renaming a key string
		 * leaves values already saved under the old name unreachable.
		 */
		String SOURCE_ERROR_COLOR_ID 	 					= "SourceErrorColor";
		String SOURCE_SYNCHRO_DELAY_ID 						= "SourceSynchroDelay";
		String WORD_WRAP_LIMIT_ID 							= "WordWrapLimit";
		String ATTCH_DEFAULT_ENCODING_ID 					= "AttachmentDefaultEncoding";
		String ATTCH_DEFAULT_DIMEFORMAT_ID 					= "AttachmentDefaultDimeEncoding";
		String ATTCH_DEFAULT_MIME_TYPE_ID 					= "AttachmentDefaultMimeType";
		String USE_COLOR_FOR_SOURCE_VIEW 					= "UseColorInTheSourceView";
    String CARET_LINE_BACKGROUNG_COLOR 					= "CaretLineBackgroundColor";
		String NAMESPACES_ATTRIBUTES_TEXTNODES_FILTER_MASK_ID 
															= "NamespacesAttributesTextnodesFilterMask";
		String TRANSPORT_DEFAULT_TIME_ID 					= "TransportDefaultTimeOut";
		String TRANSPORT_DEFAULT_PROXY_HOST 				= "TransportDefaultProxyHost";
		String TRANSPORT_DEFAULT_PROXY_TYPE 				= "TransportDefaultProxyType";
		String TRANSPORT_DEFAULT_PROXY_PORT					= "TransportDefaultProxyPort";
		String COOKIES_DEFAULT_CHECK_STATUS 				= "CookiesDefaultEnablementFeatureState";
		String COOKIES_DEFAULT_LOAD_STARTUP_STATUS 			= "CookiesDefaultEnablementStartupLoadFeature";
		String COOKIES_DEFAULT_SPECIFICATION_ID 			= "CookiesDefaultSpeficicationID";
		String COOKIES_MAINTAIN_COOKIE_INTO_CALL_AT_STARTUP = "CookiesMaintainCallAtStartup";
		String XSD_DEFAULT_RETROACTIVE_ID					= "XSDDefaultRetroactive";
		String XSD_DEFAULT_REGULAR_EXPRESSION_ID			= "XSDDefaultUseRegularExpression";
		String XSD_DEFAULT_XSD_CONSTRAINTS_ID				= "XsdDefaultUseConstraints";
		String TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PATH 		= "WsdlImportDefaultKeyStorePath";
		String TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PASS 		= "WsdlImportDefaultKeyStorePass";
		String LONG_NAME_FOR_IMPORT							= "WadlWsdlImportLongNamesUse";
		String AUTO_WSDL_SYNCH							    = "AutoWsdlSynch";
	};
	
	// Remote schemas are disabled when the rpt.no_remote_schema system property is set
	public static interface SCHEMA_CAT
	{
		public static interface DEF {
			/**
			 * Evaluated once when DEF is initialized. The property only has to be present, with
			 * any value, for the default to be true, and setting the property after that point
			 * does not change it.
			 */
			public boolean	NO_REMOTE_SCHEMA	= System.getProperty( "rpt.no_remote_schema" ) != null;
		}
		
		String NO_REMOTE_SCHEMA_ID 				= "NoRemoteSchema";
	}
	
	/**
	 * Keys and defaults for XML display styling. There is a coloring mode per XML item kind and a
	 * packed text style per item kind, plus five namespace slots, each with its own name, value
	 * and CDATA style.
	 */
	public static interface PDV
	{
		public static interface DEF
		{
			public boolean	COLORIZE_XML_SOURCE         = true;
			public boolean  XML_DISPLAY_ATTRIBUTES_AND_NAMESPACE      = true;
			/**
			 * These coloring-mode defaults refer to the CM_* constants declared in the enclosing
			 * PDV interface. For example, the start-tag default is CM_USE_NS_NAME, which is 2, and
			 * the end-tag default is CM_USE_NS_VALUE, which is 3.
			 */
			public int 		XML_END_TAG_NAME_COLORING_MODE  		   = CM_USE_NS_VALUE;
			public int                    XML_START_TAG_NAME_COLORING_MODE   = CM_USE_NS_NAME;
			public int 		XML_ATTRIBUTE_NAME_COLORING_MODE    	   = CM_USE_NS_NAME;
			public int 		XML_ATTRIBUTE_VALUE_COLORING_MODE           = CM_USE_NS_VALUE;
			public int 		XML_CDATA_COLORING_MODE  		           = CM_USE_NS_CDATA;
			
			/**
			 * Each style is a long built by TextStyle.Encode from three arguments. That long is
			 * what setLong writes and getLong reads under the S_*_ID keys below.
			 */
			public long 	S_DEFAULT 							= TextStyle.Encode( 0x000000, -1, 0 );
			public long 	S_PROLOG							= TextStyle.Encode( 0x8080FF, -1, 0 );
			public long 	S_COMMENT 							= TextStyle.Encode( 0x006400, -1, 0 );
			public long 	S_CDATA								= TextStyle.Encode( 0x009600, -1, 1 );
			public long 	S_ELEMENT_NAME 						= TextStyle.Encode( 0x0000FF, -1, 0 );
			public long 	S_ATTR_NAME   	 					= TextStyle.Encode( 0xC80000, -1, 1 );
			public long 	S_ATTR_VALUE  						= TextStyle.Encode( 0xC80000, -1, 0 );
					
			public long 	S_NS1_NAME							= TextStyle.Encode( 0x0000C8, -1, 1 );
			public long 	S_NS1_VALUE 						= TextStyle.Encode( 0x0000C8, -1, 0 );
			public long		S_NS1_CDATA							= TextStyle.Encode( 0x0000AA, -1, 1 );

			public long 	S_NS2_NAME 							= TextStyle.Encode( 0x808000, -1, 1 );
			public long 	S_NS2_VALUE 						= TextStyle.Encode( 0x808000, -1, 0 );
			public long		S_NS2_CDATA							= TextStyle.Encode( 0x646400, -1, 1 );

			public long 	S_NS3_NAME 							= TextStyle.Encode( 0xFF8000, -1, 1 );
			public long 	S_NS3_VALUE 						= TextStyle.Encode( 0xFF8000, -1, 0 );
			public long		S_NS3_CDATA							= TextStyle.Encode( 0xB95C00, -1, 1 );

			public long 	S_NS4_NAME 							= TextStyle.Encode( 0x9600C8, -1, 1 );
			public long 	S_NS4_VALUE 						= TextStyle.Encode( 0x9600C8, -1, 0 );
			public long		S_NS4_CDATA							= TextStyle.Encode( 0x7B00A4, -1, 1 );

			public long 	S_NS5_NAME 							= TextStyle.Encode( 0xAA00AA, -1, 1 );
			public long 	S_NS5_VALUE 						= TextStyle.Encode( 0xAA00AA, -1, 0 );
			public long		S_NS5_CDATA							= TextStyle.Encode( 0x710071, -1, 1 );
		}
		
		/**
		 * Coloring-mode values run from 0 to 4 and are stored as ints under the *_COLORING_MODE_ID
		 * keys.
		 */
		public static final int CM_USE_DEFAULT     = 0;
		public static final int CM_USE_ITEM        = 1;
		public static final int CM_USE_NS_NAME     = 2;
		public static final int CM_USE_NS_VALUE    = 3;
		public static final int CM_USE_NS_CDATA    = 4;
		
		public static final String XML_END_TAG_NAME_COLORING_MODE_ID      = "EndTagNameCMPDV";
		public static final String XML_START_TAG_NAME_COLORING_MODE_ID    = "StartTagNameCMPDV";
		public static final String XML_ATTRIBUTE_NAME_COLORING_MODE_ID    = "AttrNameCMPDV";
		public static final String XML_ATTRIBUTE_VALUE_COLORING_MODE_ID   = "AttrValueCMPDV";
		public static final String XML_CDATA_COLORING_MODE_ID             = "CDataCMPDV";
		
		/**
		 * Style keys for the XML view. IsPDVColorStyle recognises each of them, together with the
		 * coloring-mode keys above.
		 */
		public static final String S_DEFAULT_ID       = "DefaultStylePDV";
		public static final String S_PROLOG_ID        = "PrologPDV";
		public static final String S_COMMENT_ID       = "CommentStylePDV";
		public static final String S_CDATA_ID         = "CDataStylePDV";
		public static final String S_ELEMENT_NAME_ID  = "ElementNameStylePDV";
		public static final String S_ATTR_NAME_ID     = "AttrNameStylePDV";
		public static final String S_ATTR_VALUE_ID    = "AttrValueStylePDV";
		
		public static final String S_NS1_NAME_ID      = "NS1NameStylePDV";
		public static final String S_NS1_VALUE_ID     = "NS1ValueStylePDV";
		public static final String S_NS1_CDATA_ID     = "NS1CDataStylePDV";
		
		public static final String S_NS2_NAME_ID      = "NS2NameStylePDV";
		public static final String S_NS2_VALUE_ID     = "NS2ValueStylePDV";
		public static final String S_NS2_CDATA_ID     = "NS2CDataStylePDV";
		
		public static final String S_NS3_NAME_ID      = "NS3NameStylePDV";
		public static final String S_NS3_VALUE_ID     = "NS3ValueStylePDV";
		public static final String S_NS3_CDATA_ID     = "NS3CDataStylePDV";
		public static final String S_NS4_NAME_ID      = "NS4NameStylePDV";
		public static final String S_NS4_VALUE_ID     = "NS4ValueStylePDV";
		public static final String S_NS4_CDATA_ID     = "NS4CDataStylePDV";
		public static final String S_NS5_NAME_ID      = "NS5NameStylePDV";
		public static final String S_NS5_VALUE_ID     = "NS5ValueStylePDV";
		public static final String S_NS5_CDATA_ID     = "NS5CDataStylePDV";
	};

	/**
	 * JSON styles. The key constants here share their names with the long defaults in DEF, so
	 * JSON.S_DEFAULT is the String key while JSON.DEF.S_DEFAULT is its default style. Inside DEF,
	 * a simple name refers to DEF's own field.
	 */
	public static interface JSON
	{
		public static interface DEF
		{
			public long 	S_DEFAULT 							= TextStyle.Encode( 0xC0C0C0, -1, 0 );
			public long 	S_OBJECT_NAME 						= TextStyle.Encode( 0x7F0055, -1, 1 );
			public long 	S_PUNCTUATION						= TextStyle.Encode( 0x000000, -1, 1 );
			public long 	S_STRING  							= TextStyle.Encode( 0x0000C0, -1, 0 );
			public long 	S_KEYWORD   	 					= TextStyle.Encode( 0x008080, -1, 1 );
			public long 	S_NUMBER  							= TextStyle.Encode( 0x008000, -1, 0 );
			public long		S_ERROR								= TextStyle.Encode( 0xC00000, -1, 4 );
		}

		public static final String S_DEFAULT       = "DefaultClr4JSON";
		public static final String S_OBJECT_NAME   = "ObjectNameClr4JSON";
		public static final String S_PUNCTUATION 	= "PunctuationClr4JSON";
		public static final String S_STRING       	= "StringClr4JSON";
		public static final String S_KEYWORD       = "KeywordClr4JSON";
		public static final String S_NUMBER 				= "NumberClr4JSON";
		public static final String S_ERROR        	= "ErrorClr4JSON";
	};
	
	/**
	 * HTML styles plus four problem-handling settings. As in JSON, the S_* names are reused: they
	 * are String keys here and long defaults in DEF.
	 */
	public static interface HTML
	{
		public static interface DEF
		{
			public long 	S_CDATA_OUTSIDE_BODY	 			= TextStyle.Encode( 0xA0A0A0, -1, 0 );
			public long 	S_CDATA_INSIDE_BODY 				= TextStyle.Encode( 0x000000, -1, 1 );
			public long 	S_COMMENT  							= TextStyle.Encode( 0x008000, -1, 0 );
			public long 	S_ELEMENT   	 					= TextStyle.Encode( 0x000080, -1, 0 );
			public long 	S_ATTRIBUTE_NAME					= TextStyle.Encode( 0x0000C0, -1, 1 );
			public long 	S_ATTRIBUTE_VALUE					= TextStyle.Encode( 0x008080, -1, 0 );
			public long 	S_CHARACTER_ENTITIES				= TextStyle.Encode( 0x804040, -1, 0 );
			public long 	S_SCRIPT_CONTENT					= TextStyle.Encode( 0x8000FF, -1, 0 );
			public long 	S_STYLE_CONTENT						= TextStyle.Encode( 0x808040, -1, 0 );
			public long 	S_DOCTYPE							= TextStyle.Encode( 0x80C0FF, -1, 0 );
			public long 	S_DEPRECATED_ELEMENT				= TextStyle.Encode( 0x808080, -1, 8 );
			public long		S_ERROR								= TextStyle.Encode( 0xC00000, -1, 4 );
			public long		S_WARNING							= TextStyle.Encode( 0xDF9C00, -1, 4 );
			
		    // 4 conditions: UnknownTag, CloseTag, ForbiddenEndTag, ForbiddenEmptyTag
			public String 	T_UKNOWN_ELEMENT_HANDLING			= ProblemLevel.ERROR.getId();
			/**
			 * Problem-handling defaults are ProblemLevel ids. This is the same string form that
			 * setProblemLevel writes and getProblemLevel parses back.
			 */
			public String 	T_MISSING_CLOSE_ELEMENT_HANDLING	= ProblemLevel.WARNING.getId();
			public String 	T_FORBIDDEN_END_TAG					= ProblemLevel.ERROR.getId();
			public String 	T_FORBIDDEN_EMPTY_TAG				= ProblemLevel.ERROR.getId();
		}

		public static final String S_CDATA_OUTSIDE_BODY  	= "CDataOutsideBody4HTML";
		public static final String S_CDATA_INSDE_BODY 	 	= "CDataInsideBody4HTML";
		public static final String S_COMMENT       			= "Comment4HTML";
		public static final String S_ELEMENT        			= "Element4HTML";
		public static final String S_ATTRIBUTE_NAME     		= "AttributeName4HTML";
		public static final String S_ATTRIBUTE_VALUE  		= "AttributeValue4HTML";
		public static final String S_CHARACTER_ENTITIES 		= "CharacterEntities4HTML";
		public static final String S_SCRIPT_CONTENT   		= "Script4HTML";
		public static final String S_STYLE_CONTENT     		= "Style4HTML";
		public static final String S_DOCTYPE           		= "Doctype4HTML";
		public static final String S_DEPRECATED_ELEMENT 		= "DeprecatedElement4HTML";
		public static final String S_ERROR             		= "ErrorClr4HTML";
		public static final String S_WARNING          		= "WarningClr4HTML";
		
		/**
		 * The T_* keys hold ProblemLevel ids rather than styles, yet IsHTMLColorStyle still counts
		 * them among the HTML keys.
		 */
		public static final String T_UKNOWN_ELEMENT_HANDLING			= "UnknownElementHandling4HTML";
		public static final String T_MISSING_CLOSE_ELEMENT_HANDLING	= "MissingCloseElementHandling4HTML";
		public static final String T_FORBIDDEN_END_TAG				= "ForbiddenEndTagHandling4HTML";
		public static final String T_FORBIDDEN_EMPTY_TAG				= "ForbiddenEmptyTagHandling4HTML";
	};
	
	// Singleton
	private static MsgPrefs default_;

	/**
	 * The wrapped store, assigned only by the private constructor. Every getter, setter and
	 * listener method of the instance goes through it.
	 */
	private ScopedPreferenceStore store;
	
    // the listeners for preferences property change
    private static ArrayList<IPropertyChangeListener> listeners_;
    
	/**
	 * Creates the single instance around pref_store. It must be called exactly once, before
	 * getDefault: a second call throws an Error instead of replacing the store.
	 */
	public static void SetStore( ScopedPreferenceStore pref_store )
	{
		if( default_ != null    )	throw new Error("MsgPrefs store already defined");
        
		default_ = new MsgPrefs( pref_store );
	}
	
	public ScopedPreferenceStore getPreferences()
	{
		return store;
	}
	
	public static MsgPrefs getDefault()
	{
		if( default_ == null    )	throw new Error("MsgPrefs.SetStore(Preferences) has not been called, it must be.");
        
		return default_;
	}
	
	/**
	 * Static shortcuts: each one forwards to the instance method of the same name on getDefault().
	 */
	public static String GetString(String key)
	{
		return getDefault().getString(key);
	}
	
	public static int GetInt(String key)
	{
		return getDefault().getInt(key);
	}
	
	public static long GetLong(String key)
	{
		return getDefault().getLong(key);
	}
	
	public static boolean GetBoolean(String key)
	{
		return getDefault().getBoolean(key);
	}
	
	public static float GetFloat(String key)
	{
		return getDefault().getFloat(key);
	}

	/**
	 * These return the default registered in the store for the key, not its current value.
	 */
	public static String GetDefaultString(String key)
	{
		return getDefault().getDefaultString(key);
	}
	
	public static int GetDefaultInt(String key)
	{
		return getDefault().getDefaultInt(key);
	}
	
	public static long GetDefaultLong(String key)
	{
		return getDefault().getDefaultLong(key);
	}
	
	public static boolean GetDefaultBoolean(String key)
	{
		return getDefault().getDefaultBoolean(key);
	}
	
	public static float GetDefaultFloat(String key)
	{
		return getDefault().getDefaultFloat(key);
	}

	/**
	 * Reads the int stored under key and converts it to an RGB with PrefsUtil.IntToRGB.
	 */
	public static RGB GetRGB(String key)
	{
		return getDefault().getRGB(key);
	}

	/**
	 * Reads the stored id string and maps it to a ProblemLevel with ProblemLevel.Get.
	 */
	public static ProblemLevel GetProblemLevel(String key)
	{
		return getDefault().getProblemLevel(key);
	}

	/**
	 * The setters write straight into the store through getDefault(), so they fire the store's
	 * property change events for registered listeners.
	 */
	public static void SetString(String key, String value)
	{
		getDefault().setString(key, value);
	}
	
	public static void SetInt(String key, int value)
	{
		getDefault().setInt(key, value);
	}
	
	public static void SetLong(String key, long value)
	{
		getDefault().setLong(key, value);
	}
	
	public static void SetBoolean(String key, boolean value)
	{
		getDefault().setBoolean(key, value);
	}
	
	public static void SetFloat(String key, float value)
	{
		getDefault().setFloat(key, value);
	}

	/**
	 * Stores the color as an int through PrefsUtil.RGBToInt, which is the form GetRGB reads back.
	 */
	public static void SetRGB(String key, RGB value)
	{
		getDefault().setRGB(key, value);
	}

	/**
	 * Stores value.getId(), so value must not be null.
	 */
	public static void SetProblemLevel(String key, ProblemLevel value)
	{
		getDefault().setProblemLevel(key, value);
	}
	
	/**
	 * Tells whether property_id is one of the PDV coloring-mode or style keys, and gives false for
	 * null. For example, "NS3ValueStylePDV" gives true, while a JSON key such as "DefaultClr4JSON"
	 * gives false. The list covers 5 coloring-mode keys and 22 style keys.
	 */
	public static boolean IsPDVColorStyle( String property_id )
	{
		if( property_id == null ) return false;
		
		return property_id.equals(PDV.XML_END_TAG_NAME_COLORING_MODE_ID)
			|| property_id.equals(PDV.XML_START_TAG_NAME_COLORING_MODE_ID)
			|| property_id.equals(PDV.XML_ATTRIBUTE_NAME_COLORING_MODE_ID)
			|| property_id.equals(PDV.XML_ATTRIBUTE_VALUE_COLORING_MODE_ID)
			|| property_id.equals(PDV.XML_CDATA_COLORING_MODE_ID)
			|| property_id.equals(PDV.S_DEFAULT_ID)
		 	|| property_id.equals(PDV.S_PROLOG_ID)
			|| property_id.equals(PDV.S_COMMENT_ID)
			|| property_id.equals(PDV.S_CDATA_ID)
			|| property_id.equals(PDV.S_ELEMENT_NAME_ID)
			|| property_id.equals(PDV.S_ATTR_NAME_ID)
			|| property_id.equals(PDV.S_ATTR_VALUE_ID)
			|| property_id.equals(PDV.S_NS1_NAME_ID)
			|| property_id.equals(PDV.S_NS1_VALUE_ID)
			|| property_id.equals(PDV.S_NS1_CDATA_ID)
			|| property_id.equals(PDV.S_NS2_NAME_ID)
			|| property_id.equals(PDV.S_NS2_VALUE_ID)
			|| property_id.equals(PDV.S_NS2_CDATA_ID)
			|| property_id.equals(PDV.S_NS3_NAME_ID)
			|| property_id.equals(PDV.S_NS3_VALUE_ID)
			|| property_id.equals(PDV.S_NS3_CDATA_ID)
			|| property_id.equals(PDV.S_NS4_NAME_ID)
			|| property_id.equals(PDV.S_NS4_VALUE_ID)
			|| property_id.equals(PDV.S_NS4_CDATA_ID)
			|| property_id.equals(PDV.S_NS5_NAME_ID)
			|| property_id.equals(PDV.S_NS5_VALUE_ID)
			|| property_id.equals(PDV.S_NS5_CDATA_ID);
	}
	
	/**
	 * Same test for the seven JSON style keys. It uses equals, so the match is exact and case
	 * sensitive.
	 */
	public static boolean IsJSONColorStyle( String property_id )
	{
		if( property_id == null ) return false;
		
		return property_id.equals(JSON.S_DEFAULT)
			|| property_id.equals(JSON.S_ERROR)
			|| property_id.equals(JSON.S_KEYWORD)
			|| property_id.equals(JSON.S_NUMBER)
			|| property_id.equals(JSON.S_PUNCTUATION)
			|| property_id.equals(JSON.S_STRING)
			|| property_id.equals(JSON.S_OBJECT_NAME);
	}
	
	/**
	 * Same test for the HTML keys: the 13 S_* style keys and the 4 T_* problem-handling keys, 17
	 * in all. A caller reacting to a change under a T_* key gets true here as well.
	 */
	public static boolean IsHTMLColorStyle( String property_id )
	{
		if( property_id == null ) return false;
		
		return property_id.equals(HTML.S_ATTRIBUTE_NAME)
			|| property_id.equals(HTML.S_ATTRIBUTE_VALUE)
			|| property_id.equals(HTML.S_CDATA_INSDE_BODY)
			|| property_id.equals(HTML.S_CDATA_OUTSIDE_BODY)
			|| property_id.equals(HTML.S_COMMENT)
			|| property_id.equals(HTML.S_ELEMENT)
			|| property_id.equals(HTML.S_CHARACTER_ENTITIES)
			|| property_id.equals(HTML.S_SCRIPT_CONTENT)
			|| property_id.equals(HTML.S_STYLE_CONTENT)
			|| property_id.equals(HTML.S_DOCTYPE)
			|| property_id.equals(HTML.S_DEPRECATED_ELEMENT)
			|| property_id.equals(HTML.S_ERROR)
			|| property_id.equals(HTML.S_WARNING)
			
			|| property_id.equals(HTML.T_UKNOWN_ELEMENT_HANDLING)
			|| property_id.equals(HTML.T_MISSING_CLOSE_ELEMENT_HANDLING)
			|| property_id.equals(HTML.T_FORBIDDEN_END_TAG)
			|| property_id.equals(HTML.T_FORBIDDEN_EMPTY_TAG);
	}
	
	/**
	 * Adds the listener to the static list, creating the list on first use, and to the store, so
	 * it receives the store's property change events. Adding the same listener twice puts it in
	 * the list twice.
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if (listeners_ == null)
			listeners_ = new ArrayList<IPropertyChangeListener>();
		listeners_.add(listener);
		store.addPropertyChangeListener(listener);
	}

	/**
	 * When no listener was ever added, this returns false without touching the store. Otherwise it
	 * detaches the listener from the store and returns whether the list held it; ArrayList.remove
	 * drops only the first occurrence.
	 */
	public boolean removePropertyChangeListener(IPropertyChangeListener listener) {
		if (listeners_ == null)
			return false;
		store.removePropertyChangeListener(listener);
		return listeners_.remove(listener);
	}

	/**
	 * Returns the live static list, not a copy, and it is null until the first
	 * addPropertyChangeListener. Edits made through the returned list change what
	 * removePropertyChangeListener later finds.
	 */
	public List<IPropertyChangeListener> getPropertyChangeListener() {
		return listeners_;
	}
	
    /**
     * The typed accessors from here on read or write the store under p_key with no conversion,
     * except the RGB, int array and ProblemLevel ones.
     */
    public int getInt( String p_key )
    {
    	return store.getInt( p_key );
    }
  
    
    public void setInt( String p_key, int p_value )
    {
    	store.setValue( p_key, p_value );
    }

    
    public long getLong( String p_key )
    {
    	return store.getLong( p_key );
    }

    public void setLong( String p_key, long p_value )
    {
    	store.setValue( p_key, p_value );
    }

    
    /**
     * Colors live in the store as ints. PrefsUtil converts them in both directions, so getRGB and
     * setRGB must stay a matched pair.
     */
    public RGB getRGB( String p_key )
    {
        return PrefsUtil.IntToRGB( store.getInt( p_key ) );
    }

    
    public void setRGB( String p_key, RGB p_rgb )
    {
    	store.setValue( p_key, PrefsUtil.RGBToInt( p_rgb ) );
    }

     
    public boolean getBoolean( String p_key )
    {
        return store.getBoolean( p_key );
    }

    
    public void setBoolean( String p_key, boolean p_value )
    {
    	store.setValue( p_key, p_value );
    }

    
    public float getFloat( String p_key )
    {
        return store.getFloat( p_key );
    }

    
    public void setFloat( String p_key, float p_value )
    {
    	store.setValue( p_key, p_value );
    }

     
    public String getString( String p_key )
    {
        return store.getString( p_key );
    }

    public void setString( String p_key, String p_value )
    {
    	store.setValue( p_key, p_value );
    }
    
    /**
     * Reads the stored string and converts it with CorePrefsUtil.StringToArray. It pairs with
     * setIntArray, which writes the string produced by CorePrefsUtil.ArrayToString.
     */
    public int[] getIntArray( String p_key )
    {
      return CorePrefsUtil.StringToArray( store.getString( p_key ) );
    }

    public void setIntArray( String p_key, int[] p_value )
    {
    	store.setValue( p_key, CorePrefsUtil.ArrayToString( p_value ) );
    }

    
    /**
     * The stored value is a ProblemLevel id, such as the ones the HTML DEF interface supplies.
     * ProblemLevel.Get turns that id back into a level.
     */
    public ProblemLevel getProblemLevel( String p_key )
    {
        String p_id = store.getString( p_key );
        
        return ProblemLevel.Get( p_id );
    }
    
    
    /**
     * p_level must not be null, because its getId() is what gets stored.
     */
    public void setProblemLevel( String p_key, ProblemLevel p_level )
    {
    	store.setValue(p_key, p_level.getId());
    }
    

	/**
	 * This IEclipsePreferences listener form always throws UnsupportedOperationException.
	 * Listeners must be IPropertyChangeListener instances passed to the other overload.
	 */
	public void	addPropertyChangeListener( 
		IEclipsePreferences.IPreferenceChangeListener	p_listener )
	{
		throw new UnsupportedOperationException();
	}
	
	public boolean getBoolean( String p_key, boolean p_def ) 
    {
		return store.getBoolean( p_key );
    }

	
	public float getFloat( String p_key, float p_def )
    {
        return store.getFloat( p_key );
    }

	
	public int getInt( String p_key, int p_def )
    {
        return store.getInt( p_key );
    }

	
	public long getLong( String p_key, long p_def )
    {
		return store.getLong( p_key );
    }

	
	public String getString( String p_key, String p_def )
    {
        return store.getString( p_key );
    }

	
	/**
	 * Always throws UnsupportedOperationException. Removal goes through the
	 * IPropertyChangeListener overload.
	 */
	public boolean	removePropertyChangeListener( 
							IEclipsePreferences.IPreferenceChangeListener	p_listener )
	{
		throw new UnsupportedOperationException();
	}
	
	
	/**
	 * Private so that the only instance comes from SetStore.
	 */
	private MsgPrefs( ScopedPreferenceStore pref_store )
	{
		store = pref_store;
	}

	
	/**
	 * Each default getter asks the store for the default registered under key, whatever value is
	 * currently set for it.
	 */
	public boolean getDefaultBoolean(String key) {
		return store.getDefaultBoolean(key);
	}


	public float getDefaultFloat(String key) {
		return store.getDefaultFloat(key);
	}


	public int getDefaultInt(String key) {
		return store.getDefaultInt(key);
	}


	public long getDefaultLong(String key) {
		return store.getDefaultLong(key);
	}


	public String getDefaultString(String key) {
		return store.getDefaultString(key);
	}
	
}
