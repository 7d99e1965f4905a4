/*
 * Wraps an ICA screenshot object, exposing its region (position and size), output file name, save
 * action and bitmap hash through named automation properties. Each accessor resolves the dispatch
 * id for its property name on every call, then sets or reads one value; save invokes the Save
 * method with no arguments. CitrixSession builds these objects from its screenshot methods and
 * leaves them to the caller, who frees them with dispose or release. After that, setters and save
 * do nothing, integer getters return -1 and getHashCode returns null.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractScreenShotLintener;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;

/**
 * utility class for ICAScreenShot support
 * 
 * 
 */
public class CitrixScreenShot implements ICitrixScreenShot {
    /**
     * Set to null by dispose; every accessor tests it before touching the control.
     */
    private OleAutomation automation;
    private OleControlSite controlSite;

    /**
     * support the following event
     * ICAScreenShot::OnUpdate = 0x1
     */
    public static final short OnUpdate = 0x1;
    
    /**
     * CitrixScreenShot Constructor
     * @param site
     * @param auto
     */
    public CitrixScreenShot(OleControlSite site, OleAutomation auto){
    	automation = auto;
    	controlSite = site;
    }
    
    public void save() {
        if (automation == null) {
            return;
        }
        int[] rgdispid = automation.getIDsOfNames(new String[]{"Save"});
        int dispIdMember = rgdispid[0];
        automation.invoke(dispIdMember); 
    }
    
    
    public void setFileName(String fileName) {
    	if(automation == null){
    		return;
    	}
        int[] rgdispid = automation.getIDsOfNames(new String[]{"Filename"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        rgvarg[0] = new Variant(fileName);        
        // Filename is written as a string property through setProperty, not invoked as a method.
        automation.setProperty(dispIdMember, rgvarg); 
    }
    
    public void setX(int x){
    	if(automation == null){
    		return;
    	}
        int[] rgdispid = automation.getIDsOfNames(new String[]{"PositionX"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        rgvarg[0] = new Variant(x);        
        // x is wrapped as a 32-bit integer Variant; setY, setWidth and setHeight follow the same
        // pattern with their own property names.
        automation.setProperty(dispIdMember, rgvarg); 
    }
    
    public void setY(int y){
    	if(automation == null){
    		return;
    	}
        int[] rgdispid = automation.getIDsOfNames(new String[]{"PositionY"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        rgvarg[0] = new Variant(y);        
        automation.setProperty(dispIdMember, rgvarg); 
    }
    
    public void setWidth(int width){
    	if(automation == null){
    		return;
    	}
        int[] rgdispid = automation.getIDsOfNames(new String[]{"Width"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        rgvarg[0] = new Variant(width);        
        automation.setProperty(dispIdMember, rgvarg); 
    }
    
    public int getX(){
    	if(automation == null){
    		// -1 marks a disposed object, so it cannot be told apart from a property that really
    		// reads -1.
    		return -1;
    	}
    	int [] rgdispid = automation.getIDsOfNames(new String[] {"PositionX"});
    	int dispIdMember = rgdispid[0];
    	Variant result = automation.getProperty(dispIdMember);
    	// getInt coerces the returned Variant to an int; the getters for PositionY, Height and
    	// Width work the same way.
    	return result.getInt(); 
    	
    }
    public int getY(){
    	if(automation == null){
    		return -1;
    	}
    	int [] rgdispid = automation.getIDsOfNames(new String[] {"PositionY"});
    	int dispIdMember = rgdispid[0];
    	Variant result = automation.getProperty(dispIdMember);
    	return result.getInt();
    }
    public int getHeight(){
    	if(automation == null){
    		return -1;
    	}
    	int [] rgdispid = automation.getIDsOfNames(new String[] {"Height"});
    	int dispIdMember = rgdispid[0];
    	Variant result = automation.getProperty(dispIdMember);
    	return result.getInt();
    }
    
    
    public int getWidth(){
    	if(automation == null){
    		return -1;
    	}
    	int [] rgdispid = automation.getIDsOfNames(new String[] {"Width"});
    	int dispIdMember = rgdispid[0];
    	Variant result = automation.getProperty(dispIdMember);
    	return result.getInt();
    	
    }
    
    public void setHeight(int height){
    	if(automation == null){
    		return;
    	}
        int[] rgdispid = automation.getIDsOfNames(new String[]{"Height"});
        int dispIdMember = rgdispid[0];
        Variant [] rgvarg = new Variant[1];
        rgvarg[0] = new Variant(height);        
        automation.setProperty(dispIdMember, rgvarg);
    }
    
    public String getHashCode(){
    	if(automation == null){
    		return null;
    	}
    	int[] rgdispid = automation.getIDsOfNames(new String[] {"BitmapHash"});
    	int dispIdMember = rgdispid[0];    	
    	Variant result = automation.getProperty(dispIdMember);
    	// A failed read gives null and an unset hash gives an empty Variant; both come back as
    	// null, as does a disposed object.
    	if(result != null && result.getType() !=OLE.VT_EMPTY){
    		return result.getString();
    	}else{
    		return null;
    	}
    }

    /**
     * 
     * @param listener, AbstractScreenShotLintener
     * public void addEventListener(AbstractScreenShotLintener listener)
     */
    public void addEventListener(AbstractScreenShotLintener listener){
    	if(controlSite == null){
    		return;
    	}
    	// Only the OnUpdate event id is registered; removal needs the same listener instance.
    	controlSite.addEventListener(automation, OnUpdate, listener);
    }
    
    /**
     * 
     * @param listener
     * public void removeEventListener(AbstractScreenShotLintener listener)
     */
    
    public void removeEventListener(AbstractScreenShotLintener listener){
    	if(controlSite == null){
    		return;
    	}
    	controlSite.removeEventListener(automation, OnUpdate, listener);
    }
    
    
    public void dispose() {
        if (automation != null) {
            automation.dispose();            
        }
        // Nulling the field makes repeated dispose or release calls harmless.
        automation = null;
    }
    
    

    public void release() {
        // release and dispose do exactly the same thing.
        dispose();
    }
}
