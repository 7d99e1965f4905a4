/*
 * Wraps the automation interface of an ICA keyboard object so that keys can be sent into the
 * session and key events observed. Each send method looks up its method's dispatch id by name and
 * invokes it with the key id as the single integer argument. Listeners are registered through the
 * hosting control site under both key event ids. After dispose clears the automation reference,
 * the send methods return without doing anything.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex;

import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractKeyboardListener;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;

/**
 * utility class for Citrix ICAKeyboard
 * 
 */

public class CitrixKeyboard {
    /**
     * May be null if the constructor got none, and dispose sets it to null; each send method
     * checks it first.
     */
    private OleAutomation automation;
    private OleControlSite controlSite;
    
    /**
     * Protected, so CitrixSession builds it from its Keyboard property.
     */
    protected CitrixKeyboard(OleControlSite site, OleAutomation auto) {
        automation = auto;
        controlSite = site;
    }

    /**
     * support the following events
     *  ICAKeyboard::OnKeyUp  = 0x1
     *  ICAKeyboard::OnKeyDown = 0x2
     */
    
    public static final short KeyUp = 0x1;
    public static final short KeyDown = 0x2;
    
    /**
     * Sends a key up event
     * @param keyId
     * public void SendKeyUp(int keyId)
     */
    public void SendKeyUp(int keyId) {
        if (automation == null) {
            return;
        }
        // The dispatch id is resolved by name on every call, not cached.
        int[] rgdispid = automation.getIDsOfNames(new String[]{"SendKeyUp"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        rgvarg[0] = new Variant(keyId);        
        automation.invoke(dispIdMember, rgvarg); 
    }
    
    /**
     * Sends a key down event
     * @param keyId
     * public void SendKeyDown(int keyId)
     */
    public void SendKeyDown(int keyId) {
        if (automation == null) {
            return;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"SendKeyDown"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        rgvarg[0] = new Variant(keyId);        
        automation.invoke(dispIdMember, rgvarg); 
    }
    
    /**
     * 
     * @param listener
     * public void addEventListener(AbstractKeyboardListener listener)
     * 
     */
    public void addEventListener(AbstractKeyboardListener listener) {
        if (controlSite == null) {
            return;
        }
        // One listener is registered under both event ids, so it receives key-up and key-down
        // events alike; removeEventListener must get the same instance to undo both.
        controlSite.addEventListener(automation, KeyUp, listener);
        controlSite.addEventListener(automation, KeyDown, listener);
    }
    
    /**
     * 
     * @param listener
     * public void removeEventListener(AbstractKeyboardListener listener)
     * 
     */
    public void removeEventListener(AbstractKeyboardListener listener) {
        if (controlSite == null) {
            return;
        }
        controlSite.removeEventListener(automation, KeyUp, listener);
        controlSite.removeEventListener(automation, KeyDown, listener);
    }
    
    /**
     * dispose the CitrixKeyboard
     */
    public void dispose() {
        if (automation != null) {
            automation.dispose();            
        }
        // Clearing the field makes later sends no-ops and a second dispose harmless.
        automation = null;
    }
}
