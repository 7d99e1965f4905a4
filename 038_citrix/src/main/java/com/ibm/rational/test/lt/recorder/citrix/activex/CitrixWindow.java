/*
 * Wraps one remote window exposed through OLE automation. Each getter and action looks up a
 * member's dispatch id by name on every call, then reads a property or invokes a method on the
 * held automation object. Integer getters return -1, and getCaption returns null, when the
 * automation is gone or the property read comes back null. Event registration goes through the
 * control site and binds one listener to ten event ids at once. A reference count set to 1 at
 * creation decides when release finally disposes the automation, after which the getters fall back
 * to their sentinel values.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractWindowListener;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;

public class CitrixWindow implements ICitrixWindow {

	
    /**
     * Event dispatch ids registered with the control site; add and remove use the same ten ids, so
     * a listener is fully detached.
     */
    public static final short 	OnMove							= 1;
    public static final short 	OnSize							= 2;
    public static final short 	OnActivate						= 3;
    public static final short 	OnDeactivate					= 4;
    public static final short 	OnMinimize						= 5;
    public static final short 	OnCaptionChange					= 6;
    public static final short 	OnStyleChange					= 7;
    public static final short 	OnSmallIconChange				= 8;
    public static final short 	OnLargeIconChange				= 9;
    public static final short 	OnDestroy						= 10;
    

    /**
     * Bit masks that parseStyle tests against the unsigned style word. STYLE_CAPTION covers both
     * the STYLE_BORDER and STYLE_DLGFRAME bits, so a style with either of them set also reports
     * STYLE_CAPTION.
     */
    public static final int 	STYLE_OVERLAPPED                = 0x00000000;
    public static final int 	STYLE_POPUP                     = 0x80000000;
    public static final int 	STYLE_CHILD                     = 0x40000000;
    public static final int 	STYLE_MINIMIZE                  = 0x20000000;
    public static final int 	STYLE_VISIBLE                   = 0x10000000;
    public static final int 	STYLE_DISABLED                  = 0x08000000;
    public static final int 	STYLE_CLIPSIBLING               = 0x04000000;
    public static final int 	STYLE_CLIPCHILDREN              = 0x02000000;
    public static final int 	STYLE_MAXIMIZE                  = 0x01000000;
    public static final int 	STYLE_CAPTION                   = 0x00C00000;
    public static final int 	STYLE_BORDER                    = 0x00800000;
    public static final int 	STYLE_DLGFRAME                  = 0x00400000;
    public static final int 	STYLE_VSCROLL                   = 0x00200000;
    public static final int 	STYLE_HSCROLL                   = 0x00100000;
    public static final int 	STYLE_SYSMENU                   = 0x00080000;
    public static final int 	STYLE_THICKFRAME                = 0x00040000;
    public static final int 	STYLE_GROUP                     = 0x00020000;
    public static final int 	STYLE_TABSTOP                   = 0x00010000;
	
	
	/**
	 * Null once dispose has run; every getter and action checks it first.
	 */
	private OleAutomation 		automation;
	/**
	 * Only used to attach and detach event listeners, never for property reads.
	 */
	private OleControlSite 		controlSite;
	/**
	 * Starts at 1 for the creator; acquire raises it, and each dispose call lowers it before the
	 * automation is freed.
	 */
	private int 				referenceCount = 1;
	
	public CitrixWindow(OleControlSite site, OleAutomation auto){
		super();
		automation = auto;
		controlSite = site;
	}

	/**
	 * Looks up the Caption dispatch id on each call rather than caching it, then returns the
	 * property as a string. Returns null if the window was disposed or the property read returned
	 * null.
	 */
	public String getCaption(){	
		if(automation == null) return null;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Caption"});
		
		int dispIdMember = dispIds[0];
		Variant caption = automation.getProperty(dispIdMember);
		if(caption == null) return null;
		return caption.getString();		
	}
	
	/**
	 * Passes x then y as two positional arguments to the Move method; does nothing once disposed.
	 */
	public void moveTo(int x, int y){
		if(automation == null) return;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Move"});
		
		int dispIdMember = dispIds[0];
		Variant[] args = new Variant[2];
		args[0] = new Variant(x);
		args[1] = new Variant(y);
		automation.invoke(dispIdMember, args);
	}

	public void bringToTop(){
		if(automation == null) return;
		int[] dispIds = automation.getIDsOfNames(new String[]{"BringToTop"});
		
		int dispIdMember = dispIds[0];
		automation.invoke(dispIdMember);
	}	
	
	public void resize(int w, int h){
		if(automation == null) return;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Resize"});
		
		int dispIdMember = dispIds[0];
		Variant[] args = new Variant[2];
		args[0] = new Variant(w);
		args[1] = new Variant(h);
		automation.invoke(dispIdMember, args);
	}	
	
	/**
	 * Returns -1 as a sentinel both when disposed and when the WindowID read yields null. The int
	 * getters below follow the same pattern with their own property names.
	 */
	public int getID(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"WindowID"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}

	public int getParentID(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"ParentID"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}

	public int getPosX(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"PositionX"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}	

	public int getPosY(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"PositionY"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}	

	public int getWidth(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Width"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}	

	public int getHeight(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Height"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}	
	
	public int getStyle(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"Style"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}	
	
	public int getExtendedStyle(){
		if(automation == null) return -1;
		int[] dispIds = automation.getIDsOfNames(new String[]{"ExtendedStyle"});
		
		int dispIdMember = dispIds[0];
		Variant id = automation.getProperty(dispIdMember);
		if(id == null) return -1;
		return id.getInt();		
	}
	
	/**
	 * Registers the same listener for all ten window events; to undo this, removeEventListener
	 * must be given that same listener instance. With no control site, nothing is registered.
	 */
	public void addEventListener(AbstractWindowListener listener) {
		if(controlSite == null) return;
		controlSite.addEventListener(automation, OnMove, listener);
		controlSite.addEventListener(automation, OnSize, listener);
		controlSite.addEventListener(automation, OnDeactivate, listener);
		controlSite.addEventListener(automation, OnActivate, listener);
		controlSite.addEventListener(automation, OnMinimize, listener);

		controlSite.addEventListener(automation, OnCaptionChange, listener);
		controlSite.addEventListener(automation, OnStyleChange, listener);
		controlSite.addEventListener(automation, OnSmallIconChange, listener);
		controlSite.addEventListener(automation, OnLargeIconChange, listener);
		controlSite.addEventListener(automation, OnDestroy, listener);
	}
	

	public void removeEventListener(AbstractWindowListener listener){
		if(controlSite == null) return;
		controlSite.removeEventListener(automation, OnMove, listener);
		controlSite.removeEventListener(automation, OnSize, listener);
		controlSite.removeEventListener(automation, OnDeactivate, listener);
		controlSite.removeEventListener(automation, OnActivate, listener);
		controlSite.removeEventListener(automation, OnMinimize, listener);

		controlSite.removeEventListener(automation, OnCaptionChange, listener);
		controlSite.removeEventListener(automation, OnStyleChange, listener);
		controlSite.removeEventListener(automation, OnSmallIconChange, listener);
		controlSite.removeEventListener(automation, OnLargeIconChange, listener);
		controlSite.removeEventListener(automation, OnDestroy, listener);
	}
	
	/**
	 * Builds a space-prefixed list of flag names in the order tested. For example, a style of
	 * 0x10C00000 gives " STYLE_VISIBLE STYLE_CAPTION STYLE_BORDER STYLE_DLGFRAME". If getStyle
	 * returns -1, the mask yields 0xFFFFFFFF and every nonzero flag is appended.
	 */
	public String parseStyle(){
		String result = "";
		// read the style as an unsigned 32-bit value so the high bit is testable
		long style = getStyle() & 0xFFFFFFFFL;
		
	    if( (style & STYLE_OVERLAPPED) > 0 )			result = result.concat(" STYLE_OVERLAPPED");
	    // The > 0 test works for STYLE_POPUP because the long style keeps bit 31 as a positive
	    // value; ANDing the sign-extended mask with it leaves 0x80000000.
	    if( (style & STYLE_POPUP) > 0 )					result = result.concat(" STYLE_POPUP");
	    if( (style & STYLE_CHILD) > 0 )					result = result.concat(" STYLE_CHILD");
	    if( (style & STYLE_MINIMIZE) > 0 )				result = result.concat(" STYLE_MINIMIZE");
	    if( (style & STYLE_VISIBLE) > 0 )				result = result.concat(" STYLE_VISIBLE");
	    if( (style & STYLE_DISABLED) > 0 )				result = result.concat(" STYLE_DISABLED");
	    if( (style & STYLE_CLIPSIBLING) > 0 )			result = result.concat(" STYLE_CLIPSIBLING");
	    if( (style & STYLE_CLIPCHILDREN) > 0 )			result = result.concat(" STYLE_CLIPCHILDREN");
	    if( (style & STYLE_MAXIMIZE) > 0 )				result = result.concat(" STYLE_MAXIMIZE");
	    if( (style & STYLE_CAPTION) > 0 )				result = result.concat(" STYLE_CAPTION");
	    if( (style & STYLE_BORDER) > 0 )				result = result.concat(" STYLE_BORDER");
	    if( (style & STYLE_DLGFRAME) > 0 )				result = result.concat(" STYLE_DLGFRAME");
	    if( (style & STYLE_VSCROLL) > 0 )				result = result.concat(" STYLE_VSCROLL");
	    if( (style & STYLE_HSCROLL) > 0 )				result = result.concat(" STYLE_HSCROLL");
	    if( (style & STYLE_SYSMENU) > 0 )				result = result.concat(" STYLE_SYSMENU");
	    if( (style & STYLE_THICKFRAME) > 0 )			result = result.concat(" STYLE_THICKFRAME");
	    if( (style & STYLE_GROUP) > 0 )					result = result.concat(" STYLE_GROUP");
	    if( (style & STYLE_TABSTOP) > 0 )				result = result.concat(" STYLE_TABSTOP");		
	    
		return result;
	}
	
	/**
	 * Decrements before testing. With the starting count of 1 and no acquire, the first call only
	 * drops the count to 0 and the second frees the automation. Later calls find it null and only
	 * keep lowering the count.
	 */
	public void dispose(){
		if(referenceCount-- > 0) return;
		if(automation != null) automation.dispose();
		automation = null;
	}
	
	public void incrementReferenceCount(){
		referenceCount++;
	}

	

	/**
	 * Maps the interface's acquire/release pair onto incrementReferenceCount and dispose, so each
	 * acquire needs one matching release before the final dispose takes effect.
	 */
	public void acquire() {
		incrementReferenceCount();
	}

	public void release() {
		dispose();
	}
}
