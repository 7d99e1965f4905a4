package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

/**
 * SearchCst is a container for all the keys used as parameters in the SearchComparators
 * and the SearchHandlers
 */
public class SearchCst {	
	// Préfixe
	public static final String FIELD_PREFIX					= "_F"; //$NON-NLS-1$
	/**
	 * Every key starts with "_F_CITRIX", e.g. WINDOW_TITLE is "_F_CITRIX_W_TITLE". Keys name
	 * settings in SearchParameters, so two constants with equal values would share one setting.
	 */
	public static final String CITRIX_PREFIX				= FIELD_PREFIX + "_CITRIX"; //$NON-NLS-1$

	// Catégorie "Fenêtres"
	public static final String WINDOW_TITLE					= CITRIX_PREFIX + "_W_TITLE"; //$NON-NLS-1$
	public static final String WINDOW_ID					= CITRIX_PREFIX + "_W_ID"; //$NON-NLS-1$
	public static final String WINDOW_VP_TITLE				= CITRIX_PREFIX + "_W_VP_TITLE"; //$NON-NLS-1$
	
	// Catégorie "Evènements de Fenêtre"
	public static final String WINDOW_EVENT_CREATE			= CITRIX_PREFIX + "_WE_CREATE"; //$NON-NLS-1$
	/**
	 * These event-kind keys gate event kind codes in CitrixWindowEventSearchComparator: CREATE for
	 * 0, ACTIVATE for 1, DESTROY for 3.
	 */
	public static final String WINDOW_EVENT_ACTIVATE		= CITRIX_PREFIX + "_WE_ACTIVATE"; //$NON-NLS-1$
	public static final String WINDOW_EVENT_DEACTIVATE		= CITRIX_PREFIX + "_WE_DEACTIVATE"; //$NON-NLS-1$
	public static final String WINDOW_EVENT_DESTROY			= CITRIX_PREFIX + "_WE_DESTROY"; //$NON-NLS-1$
	public static final String WINDOW_EVENT_MOVE			= CITRIX_PREFIX + "_WE_MOVE"; //$NON-NLS-1$
	public static final String WINDOW_EVENT_RESIZE			= CITRIX_PREFIX + "_WE_RESIZE"; //$NON-NLS-1$
	public static final String WINDOW_EVENT_TITLE			= CITRIX_PREFIX + "_WE_TITLE"; //$NON-NLS-1$
	public static final String WINDOW_EVENT_ID				= CITRIX_PREFIX + "_WE_ID"; //$NON-NLS-1$
	/**
	 * When true, the name of the timer started or stopped by the event is also searched.
	 */
	public static final String WINDOW_EVENT_CHRONOMETER		= CITRIX_PREFIX + "_WE_CHRONOMETER"; //$NON-NLS-1$

	// Catégorie "Saisies Clavier"
	public static final String KEYBOARD_KEYSTROKE			= CITRIX_PREFIX + "_K_KEYSTROKE"; //$NON-NLS-1$
	public static final String KEYBOARD_KEYUP				= CITRIX_PREFIX + "_K_KEYUP"; //$NON-NLS-1$
	public static final String KEYBOARD_KEYDOWN				= CITRIX_PREFIX + "_K_KEYDOWN"; //$NON-NLS-1$
	public static final String KEYBOARD_CODE				= CITRIX_PREFIX + "_K_CODE"; //$NON-NLS-1$
	public static final String KEYBOARD_NAME				= CITRIX_PREFIX + "_K_NAME"; //$NON-NLS-1$
	public static final String KEYBOARD_CHRONOMETER			= CITRIX_PREFIX + "_K_CHRONOMETER"; //$NON-NLS-1$
	
	// Catégorie "Commentaires Utilisateur"
	public static final String USER_COMMENT					= CITRIX_PREFIX + "_UC";

	// Catégorie "Saisies valeur Citrix"
	public static final String TEXT_VALUE					= CITRIX_PREFIX + "_TEXT_VALUE";

	// Catégorie "Options"
	public static final String KEYBOARD						= CITRIX_PREFIX + "_KEYBOARD"; //$NON-NLS-1$
	public static final String MOUSE						= CITRIX_PREFIX + "_MOUSE"; //$NON-NLS-1$
	public static final String TEXT							= CITRIX_PREFIX + "_TEXT"; //$NON-NLS-1$
	public static final String LOGOFF						= CITRIX_PREFIX + "_LOGOFF"; //$NON-NLS-1$
	public static final String OPERATOR						= CITRIX_PREFIX + "_OPERATOR"; //$NON-NLS-1$
	public static final String DISABLED						= CITRIX_PREFIX + "_DISABLED";
	
	// Catégorie "SynchScr"
	public static final String SYNCHSCR_CRC_MODE			= CITRIX_PREFIX + "_SYNCHSCR_CRC_MODE";	
	public static final String SYNCHSCR_OCR_MODE			= CITRIX_PREFIX + "_SYNCHSCR_OCR_MODE";	
	public static final String SYNCHSCR_CRC					= CITRIX_PREFIX + "_SYNCHSCR_CRC"; //$NON-NLS-1$
	public static final String SYNCHSCR_OCR					= CITRIX_PREFIX + "_SYNCHSCR_OCR"; //$NON-NLS-1$
	public static final String SYNCHSCR_CHRONOMETER			= CITRIX_PREFIX + "_SYNCHSCR_CHRONOMETER"; //$NON-NLS-1$
}
