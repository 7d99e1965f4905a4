package com.ibm.rational.test.lt.recorder.citrix.activex;

import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractMouseListner;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;

/**
 * utility class for the Citrix Mouse support
 * 
 */
public class CitrixMouse {
    /**
     * Null after dispose; the Send methods then return without calling the control.
     */
    private OleAutomation automation;
    private OleControlSite controlSite;
    
    /**
     * Built by CitrixSession.getMouse, which hands over the automation of the session's Mouse
     * property. dispose releases it.
     */
    protected CitrixMouse(OleControlSite site, OleAutomation auto) {
        automation = auto;
        controlSite = site;
    }

    /**
     * ICAMouse EventID
     *  ICAMouse::OnMouseMove = 0X1
     *  ICAMouse::OnMouseUp = 0X2
     *  ICAMouse::OnMouseDown = 0X3
     *  ICAMouse::OnMouseDoubleClick = 0X4
     * 
     */
    public static final short OnMouseMove = 0X1;
    public static final short OnMouseUp = 0X2;
    public static final short OnMouseDown = 0X3;
    /**
     * Event IDs given to OleControlSite; they must equal the IDs the control fires. The same four
     * are used in both add and remove.
     */
    public static final short OnMouseDoubleClick = 0X4;
    
    
    /**
     * Sends a mouse UP event
     * @param ButtonID
     * @param modifierState
     * @param xPos, 
     * @param yPos
     * public void SendMouseUp(long ButtonID, long modifierState, long xPos, long yPos)
     */
    public void SendMouseUp(long ButtonID, long modifierState, long xPos, long yPos){
        if (automation == null) {
            return;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"SendMouseUp"});
        int dispIdMember = rgdispid[0];
        // Arguments go in the method's parameter order: button, modifier state, x, y. Reordering
        // them would send, for example, a coordinate as the button ID.
        Variant [] rgvarg = new Variant[4];
        rgvarg[0] = new Variant(ButtonID);
        rgvarg[1] = new Variant(modifierState);
        rgvarg[2] = new Variant(xPos);
        rgvarg[3] = new Variant(yPos);
        
        automation.invoke(dispIdMember, rgvarg);
        
    }
    
    /**
     * Sends a mouse DOWN event
     * @param ButtonID
     * @param modifierState
     * @param xPos, 
     * @param yPos
     *  public void SendMouseDown(long ButtonID, long modifierState, long xPos, long yPos);
     */
    public void SendMouseDown(long ButtonID, long modifierState, long xPos, long yPos){
        if (automation == null) {
            return;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"SendMouseDown"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[4];
        rgvarg[0] = new Variant(ButtonID);
        rgvarg[1] = new Variant(modifierState);
        rgvarg[2] = new Variant(xPos);
        rgvarg[3] = new Variant(yPos);
        
        automation.invoke(dispIdMember, rgvarg);
        
    }
    
    /**
     * Sends a mouse MOVE event
     * @param ButtonID
     * @param modifierState
     * @param xPos, 
     * @param yPos
     * public void SendMouseMove(long ButtonID, long modifierState, long xPos, long yPos)
     */
    public void SendMouseMove(long ButtonID, long modifierState, long xPos, long yPos){
        if (automation == null) {
            return;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"SendMouseMove"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[4];
        rgvarg[0] = new Variant(ButtonID);
        rgvarg[1] = new Variant(modifierState);
        rgvarg[2] = new Variant(xPos);
        rgvarg[3] = new Variant(yPos);
        
        automation.invoke(dispIdMember, rgvarg);
        
    }
    
    /**
     * 
     * @param listener
     * public void addEventListener(AbstractMouseListner listener)
     */
    
    public void addEventListener(AbstractMouseListner listener) {
        if (controlSite == null) {
            return;
        }
        // The same listener is registered for all four mouse events, so it sees moves, ups, downs
        // and double clicks.
        controlSite.addEventListener(automation, OnMouseMove, listener);
        controlSite.addEventListener(automation, OnMouseUp, listener);
        controlSite.addEventListener(automation, OnMouseDown, listener);
        controlSite.addEventListener(automation, OnMouseDoubleClick, listener);
    }
    
    /**
     * 
     * @param listener
     * public void removeEventListener(AbstractMouseListner listener)
     */
    public void removeEventListener(AbstractMouseListner listener) {
        if (controlSite == null) {
            return;
        }
        // Must name the same four IDs as addEventListener, or the listener keeps receiving the
        // event left out.
        controlSite.removeEventListener(automation, OnMouseMove, listener);
        controlSite.removeEventListener(automation, OnMouseUp, listener);
        controlSite.removeEventListener(automation, OnMouseDown, listener);
        controlSite.removeEventListener(automation, OnMouseDoubleClick, listener);
    }
    
    /**
     * Releases the automation and nulls it. Calling dispose a second time does nothing because of
     * the null check.
     */
    public void dispose() {
        if (automation != null) {
            automation.dispose();
        }
        automation = null;
    }
}
