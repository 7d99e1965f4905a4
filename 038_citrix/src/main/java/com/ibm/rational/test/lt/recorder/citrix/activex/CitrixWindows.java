/*
 * Wraps the OLE automation for a collection of windows, reading its Count and Item members by name
 * on each call. Each item that comes back as a dispatch object is wrapped in a new CitrixWindow
 * that shares this control site, so the returned window can attach event listeners. That window
 * starts with its own reference count of 1.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;

public class CitrixWindows{
	
    public static final short 	OnMove							= 1;
    public static final short 	OnSize							= 2;
    public static final short 	OnDeactivate					= 3;
    public static final short 	OnActivate						= 4;
    public static final short 	OnMinimize						= 5;
    public static final short 	OnCaptionChange					= 6;
    public static final short 	OnStyleChange					= 7;
    public static final short 	OnSmallIconChange				= 8;
    public static final short 	OnLargeIconChange				= 9;
    public static final short 	OnDestroy						= 10;
	
	private OleAutomation 		automation;
	private OleControlSite 		controlSite;
	
	public CitrixWindows(OleControlSite site, OleAutomation auto){
		super();
		automation = auto;		
		controlSite = site;		
	}

	public int count(){	
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Count"});
		
		int dispIdMember = dispIds[0];
		Variant count = automation.getProperty(dispIdMember);
		if(count == null) return -1;
		return count.getInt();		
	}

	/**
	 * Passes itemNo as the single argument of the indexed Item property. Any result that is not a
	 * dispatch type yields null.
	 */
	public CitrixWindow get(int itemNo){	
		if(automation == null) return null;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Item"});
		
		int dispIdMember = dispIds[0];
		Variant[] args = new Variant[1];
		args[0] = new Variant(itemNo);
		
		Variant item = automation.getProperty(dispIdMember, args);
		if(item == null) return null;
		if(item.getType()== OLE.VT_DISPATCH){
			CitrixWindow result = new CitrixWindow(controlSite, item.getAutomation());
			item.dispose();
			return result;
		}
		return null;		
	}	
}
