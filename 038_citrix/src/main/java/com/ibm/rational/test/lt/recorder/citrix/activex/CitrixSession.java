/*
 * Wraps an ICA session object and serves as the entry point to its sub-objects: mouse, keyboard,
 * top-level windows, foreground window and screenshots. Each getter resolves a dispatch id by
 * name, reads the property or invokes the method, and wraps the result only when it comes back as
 * a dispatch interface. It returns null otherwise, or when the session was disposed. Mouse and
 * keyboard wrappers are built once and cached, and dispose frees them along with the session;
 * windows and screenshots are new on each call and belong to the caller. Session event listeners
 * are registered through the shared control site for four event ids.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixSession;
import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractSessionListener;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;

/**
 * utility class for the Citrix ICASession support
 * 
 */
public class CitrixSession implements ICitrixSession {
    /**
     * Set to null by dispose, after which every getter returns null and setReplayMode does
     * nothing.
     */
    private OleAutomation automation;
    private OleControlSite controlSite;
    /**
     * Built lazily by getMouse and reused; disposed and cleared by dispose.
     */
    private CitrixMouse icaMouse;
    private CitrixKeyboard icaKeyboard;
    
    
    /**
     * @param site
     * @param auto
     * CitrixSession(OleControlSite site, OleAutomation auto) 
     */
    protected CitrixSession(OleControlSite site, OleAutomation auto) {
        automation = auto;
        controlSite  = site;
    }

    /**
     * 
     * Support the following events 
     *  ICASession::OnWindowCreate = 0x1
     *  ICASession::OnWindowDestroy = 0x2
     *  ICASession::OnPingAck = 0x4
     *  ICASession::OnWindowForeground = 0x5
     */
    public static final short OnWindowCreate = 0x1;
    public static final short OnWindowDestroy = 0x2;
    public static final short OnPingAck = 0x4;
    public static final short OnWindowForeground = 0x5;
    
    
    /**
     * CitrixMouse getMouse()
     * @return CitrixMouse
     * return CitrixMouse object
     */
    public CitrixMouse getMouse() {
        // Only the first successful call builds the wrapper; a failed lookup leaves icaMouse null,
        // so the next call tries again.
        if (icaMouse == null) {
            if (automation == null) {
                return null;
            }
            int[] rgdispid = automation.getIDsOfNames(new String[]{"Mouse"});
            int dispIdMember = rgdispid[0];
            Variant mouse = automation.getProperty(dispIdMember);
            if (mouse == null) {
                return null;
            }
            //VT_DISPATCH = 9
            if (mouse.getType() == OLE.VT_DISPATCH) {
                // getAutomation gives the wrapper its own automation reference, so the Variant can
                // be disposed right after without invalidating the mouse.
                icaMouse = new CitrixMouse(controlSite, mouse.getAutomation());
                mouse.dispose();
                return icaMouse;
            }
            else {
                // A non-dispatch result, such as an empty Variant, yields null and caches nothing.
                return null;
            }
        }
        else {
            return icaMouse;
        }
    }
    
    /**
     * CitrixKeyboard getKeyboard()
     * @return CitrixKeyboard
     * return CitrixKeyboard object
     */
    public CitrixKeyboard getKeyboard() {
        // Same lazy caching as getMouse, based on the Keyboard property.
        if (icaKeyboard == null) {
            if (automation == null) {
                return null;
            }
            int[] rgdispid = automation.getIDsOfNames(new String[]{"Keyboard"});
            int dispIdMember = rgdispid[0];
            Variant keyboard = automation.getProperty(dispIdMember);
            if (keyboard == null) {
                return null;
            }
            //VT_DISPATCH = 9
            if (keyboard.getType() == OLE.VT_DISPATCH) {
                icaKeyboard = new CitrixKeyboard(controlSite, keyboard.getAutomation());
                keyboard.dispose();
                return icaKeyboard;
            }
            else {
                return null;
            }
        }
        else {
            return icaKeyboard;
        }
        
    }
    
    /**
     * CitrixWindows getTopLevelWindows()
     * @return CitrixWindows 
     * return CitrixWindows Object
     */
    public CitrixWindows getTopLevelWindows() {
        if (automation == null) {
            return null;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"TopLevelWindows"});
        int dispIdMember = rgdispid[0];
        Variant windows = automation.getProperty(dispIdMember);
        if (windows == null) {
            return null;
        }
        //VT_DISPATCH = 9
        if (windows.getType() == OLE.VT_DISPATCH) {
            // Not cached: each call builds a fresh CitrixWindows, and session dispose does not
            // free it.
            CitrixWindows result = new CitrixWindows(controlSite, windows.getAutomation());
            windows.dispose();
            return result;
        }
        else {
            return null;
        }
    }
    
    /**
     * CitrixScreenShot createScreenShot(int x, int y, int width, int height)
     * @param x
     * @param y
     * @param width
     * @param height
     * @return CitrixScreenShot object
     */
    public CitrixScreenShot createScreenShot(int x, int y, int width, int height){
        if (automation == null) {
            return null;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"CreateScreenShot"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[4];
        // Arguments go in the order x, y, width, height; for example, createScreenShot(0, 0, 800,
        // 600) asks for an 800 by 600 region at position (0, 0).
        rgvarg[0] = new Variant(x);
        rgvarg[1] = new Variant(y);
        rgvarg[2] = new Variant(width);
        rgvarg[3] = new Variant(height); 
        
        // CreateScreenShot is invoked as a method whose return Variant carries the new screenshot
        // object; null means the call failed.
        Variant screenShot =  automation.invoke(dispIdMember, rgvarg);
        if(screenShot == null){
        	return null;
        }
        
        if(screenShot.getType() == OLE.VT_DISPATCH){
        	// The screenshot shares this session's control site, so its OnUpdate listeners
        	// register there; the caller owns and disposes it.
        	CitrixScreenShot result = new CitrixScreenShot(controlSite, screenShot.getAutomation());
        	screenShot.dispose();
        	return result;
        }else{
        	return null;
        }
    }
    
    /**
     * CitrixScreenShot getFullScreenShot()
     * @return CitrixScreenShot object
     */
    public CitrixScreenShot getFullScreenShot(){
        if (automation == null) {
            return null;
        }
        // The member invoked is CreateFullScreenShot; createFullScreenShot below just forwards to
        // this method.
        int[] rgdispid = automation.getIDsOfNames(new String[]{"CreateFullScreenShot"});
        int dispIdMember = rgdispid[0]; 
        
        Variant screenShot =  automation.invoke(dispIdMember);
        
        if(screenShot == null){
        	return null;
        }
        
        if(screenShot.getType() == OLE.VT_DISPATCH){
        	CitrixScreenShot result = new CitrixScreenShot(controlSite, screenShot.getAutomation());
        	screenShot.dispose();
        	return result;
        }else{
        	return null;
        }
    }
    
    /**
     * CitrixWindow getForegroundWindow()
     * @return CitrixWindow object
     */
    
    public CitrixWindow getForegroundWindow(){
    	if(automation == null){
    		return null;
    	}
    	int[] rgdispid = automation.getIDsOfNames(new String[]{"ForegroundWindow"});
    	int dispIdMember = rgdispid[0];
    	Variant window = automation.getProperty(dispIdMember);    	
        if (window == null) {
            return null;
        }
        //VT_DISPATCH = 9
        if (window.getType() == OLE.VT_DISPATCH) {
            // A new CitrixWindow is built on every call, so two calls give two distinct wrappers
            // even if the foreground window has not changed.
            CitrixWindow result = new CitrixWindow(controlSite, window.getAutomation());
            window.dispose();
            return result;
        }
        else {
            return null;
        }    	    	
    }
    
    public void setReplayMode(boolean mode){
        if (automation == null) {
            return;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"ReplayMode"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        // The boolean becomes a VT_BOOL Variant written to the ReplayMode property.
        rgvarg[0] = new Variant(mode);        
        automation.setProperty(dispIdMember, rgvarg);    	
    }
    
    /**
     * public void addEventListener(AbstractSessionListener listener)
     * 
     */
    
    public void addEventListener(AbstractSessionListener listener){
    	if(controlSite == null){
    		return;
    	}
    	// One listener is registered under all four event ids, so it receives every kind of
    	// session event; removeEventListener must be given the same instance.
    	controlSite.addEventListener(automation, OnWindowCreate, listener);
    	controlSite.addEventListener(automation, OnWindowDestroy, listener);
    	controlSite.addEventListener(automation, OnPingAck, listener);
    	controlSite.addEventListener(automation, OnWindowForeground, listener);
    }
    
    
    /**
     * public void removeEventListener(AbstractSessionListener listener)
     * 
     */
    public void removeEventListener(AbstractSessionListener listener){
    	if(controlSite == null){
    		return;
    	}
    	controlSite.removeEventListener(automation, OnWindowCreate, listener);
    	controlSite.removeEventListener(automation, OnWindowDestroy, listener);
    	controlSite.removeEventListener(automation, OnPingAck, listener);
    	controlSite.removeEventListener(automation, OnWindowForeground, listener);
    }
    
    public void dispose() {
        // Cached sub-objects are disposed and cleared before the session's own automation object,
        // so getMouse or getKeyboard after dispose returns null instead of a stale wrapper.
        if (icaKeyboard != null) {
            icaKeyboard.dispose();
        }
        icaKeyboard = null;
        if (icaMouse != null) {
            icaMouse.dispose();
        }
        icaMouse = null;
        if (automation != null) {
            automation.dispose();            
        }
        automation = null;
    }

    public CitrixScreenShot createFullScreenShot() {
        // Same result as getFullScreenShot: a new screenshot on each call.
        return getFullScreenShot();
    }
}
