/*
 * Creates Citrix test elements from their string type IDs for the ModelElementFactory interface.
 * createElement picks the class by comparing the ID's hashCode with precomputed constants. Before
 * every element other than a session, it raises CitrixIdFactory's global counter past the id of
 * the block it created last. That last block is kept in the instance, so results depend on the
 * order of calls made on the same factory.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;

public class CitrixFactory implements ModelElementFactory
{ 
	public static final String FEATURE = "com.ibm.rational.test.lt.feature.citrix"; //$NON-NLS-1$
	private static final String BASE = "com.ibm.rational.test.lt.testgen.citrix.lttest."; //$NON-NLS-1$

	/**
	 * Each ID is BASE followed by the simple name of the class createElement builds for it, which
	 * gives that class's fully qualified name in this package.
	 */
	public static final String ID_MouseSequence       = BASE + "CitrixMouseSequence";  //$NON-NLS-1$
	public static final String ID_Keyboard            = BASE + "CitrixKeyboard";  //$NON-NLS-1$
	public static final String ID_Mouse               = BASE + "CitrixMouse";  //$NON-NLS-1$
	public static final String ID_Screenshot          = BASE + "CitrixScreenshot";  //$NON-NLS-1$
	public static final String ID_SyncScreenshot      = BASE + "CitrixSynchScreenshot";  //$NON-NLS-1$
	public static final String ID_SyncStrings         = BASE + "CitrixSynchStrings";  //$NON-NLS-1$ 
	public static final String ID_Session             = BASE + "CitrixSession";  //$NON-NLS-1$
	public static final String ID_SessionLogin        = BASE + "CitrixSessionLogin";  //$NON-NLS-1$
	public static final String ID_SessionLogoff       = BASE + "CitrixSessionLogoff";  //$NON-NLS-1$
	public static final String ID_Text                = BASE + "CitrixText";  //$NON-NLS-1$
	public static final String ID_Window              = BASE + "CitrixWindow";  //$NON-NLS-1$
	public static final String ID_WindowEvent         = BASE + "CitrixWindowEvent";  //$NON-NLS-1$
	public static final String ID_ResponseTime        = BASE + "CitrixResponseTime";  //$NON-NLS-1$
	public static final String ID_WindowTitleVP       = BASE + "VPWindowTitle";		//$NON-NLS-1$
	public static final String ID_SynchScreenVP       = BASE + "VPSynchScreenshot";  //$NON-NLS-1$
	public static final String ID_CitrixOptions       = BASE + "CitrixOptions";  //$NON-NLS-1$
	public static final String ID_RecordedEvents      = BASE + "CitrixRecordedEvents";  //$NON-NLS-1$

	// Hash codes of the ids above, used as switch labels
	private static final int   HC_MouseSequence       = 617566087;
	/**
	 * Each constant must equal the hashCode of its matching ID_ string. Editing an ID without
	 * recomputing its constant sends that ID to the default case, which throws Error.
	 */
	private static final int   HC_Keyboard            = -1331131578;
	private static final int   HC_Mouse               = 1353546150;
	private static final int   HC_Screenshot          = 1504133381;
	private static final int   HC_SyncScreenshot      = -889031116;
	private static final int   HC_SyncStrings         = 74323060;
	private static final int   HC_Session             = 124683095;
	private static final int   HC_SessionLogin        = -1862010286;
	private static final int   HC_SessionLogoff       = -1887738398;
	private static final int   HC_Text                = -787422196;
	private static final int   HC_Window              = -709214449;
	private static final int   HC_WindowEvent         = 1299272907;
	private static final int   HC_ResponseTime        = 281158285;
	private static final int   HC_WindowTitleVP       = 876397346;
	private static final int   HC_SynchScreenVP       = -396541875;
	private static final int   HC_CitrixOptions       = 1185187679;
	private static final int   HC_RecordedEvents      = -287767032;

	/**
	 * The last CitrixBlock this factory created; it is null until the first one, and elements that
	 * are not CitrixBlocks leave it unchanged.
	 */
	private CitrixBlock prec = null;

	public CitrixFactory()
	{
        super();
	}

	/**
	 * Returns null for a null ID and throws Error for an ID that matches no case.
	 */
	public CBActionElement createElement(String element)
	{
		if (element==null)
			return null;

		Object obj = null;
		
		// Raises the global id counter above the previous block's id. For example, if prec has id
		// 7 and the counter is 3, maximizeUniqueIDWith(7) sets the counter to 8, so the next
		// getCitrixUniqueId() returns 8; a counter already at 9 stays 9. Sessions skip this step.
		if ((element.hashCode() != HC_Session) && (prec!=null))
			CitrixIdFactory.maximizeUniqueIDWith(prec.getUniqueId());

		// Only the hash is compared, never the string itself.
		switch (element.hashCode())
		{
			case HC_Keyboard:            obj = new CitrixKeyboard();            break;
			case HC_MouseSequence:       obj = new CitrixMouseSequence();       break;
			case HC_Mouse:               obj = new CitrixMouse();               break;
			case HC_Screenshot:          obj = new CitrixScreenshot();          break;
			case HC_SyncScreenshot:      obj = new CitrixSynchScreenshot();     break;
			case HC_Session:             obj = new CitrixSession();             break;
			case HC_SessionLogin:        obj = new CitrixSessionLogin();        break;
			case HC_SessionLogoff:       obj = new CitrixSessionLogoff();       break;
			case HC_Text:                obj = new CitrixText();                break;
			case HC_Window:              obj = new CitrixWindow();              break;
			case HC_WindowEvent:         obj = new CitrixWindowEvent();         break;
			case HC_ResponseTime:        obj = new CitrixResponseTime();        break;
			case HC_WindowTitleVP:       obj = new VPWindowTitle();             break;
            case HC_SynchScreenVP:       obj = new VPSynchScreenshot();         break;
            case HC_CitrixOptions:       obj = new CitrixOptions();             break;
            case HC_SyncStrings:         obj = new CitrixSynchStrings();        break;
            case HC_RecordedEvents:      obj = new CitrixRecordedEvents();      break;
			default:
				throw new Error ("Undefined element=["+element+"] in CitrixFactory"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// prec is updated after the bump above, so the next call raises the counter past this
		// element.
		if (obj instanceof CitrixBlock)
			prec = (CitrixBlock) obj;

		return (CBActionElement) obj;
	}
}
