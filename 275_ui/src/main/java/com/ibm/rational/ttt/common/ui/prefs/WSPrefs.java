/*
 * Provides one shared preference object for the web-services UI. The first getDefault call chooses
 * the implementation. If the CUIActivator is running, reads and writes go to an instance-scope
 * ScopedPreferenceStore named after the bundle; otherwise a WSDefaultPrefs object is used. The
 * static Get* helpers delegate to that object. A single listener on the store forwards every
 * change event to a static listener list. Two helpers pack RGB colours into ints for storage and
 * unpack them again.
 */
package com.ibm.rational.ttt.common.ui.prefs;

import com.ibm.rational.ttt.common.ui.CUIActivator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class WSPrefs implements IWSPrefs
{
    private static IWSPrefs default_ = null;
    /**
     * Static, so it is shared by every caller. It stays null until the first
     * addPropertyChangeListener call, and until then forwarded events are dropped.
     */
    static ArrayList<IPropertyChangeListener> listeners_;
    /**
     * Assigned only in the activator branch of getDefault.
     */
    private static ScopedPreferenceStore prefStore ;
    
    private WSPrefs() { }

	public static IWSPrefs getDefault()
	{
		// The choice is made once; later calls return the same object even if the activator's
		// availability changes.
		if (default_ == null)
		{
			if (CUIActivator.getDefault() != null)
			{
			    default_ = new WSPrefs();
			    
			    IPropertyChangeListener lis = new IPropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent event)
                    {
                        if(listeners_ == null)
                            return;
                        Iterator<IPropertyChangeListener> iter = listeners_.iterator();
                        while (iter.hasNext()) 
                        {
                            IPropertyChangeListener l = iter.next();
                            l.propertyChange(event);                                                    
                        }                                                        
                    }                    
			    };
				// The preference node is named by the bundle's symbolic name, under instance
				// scope.
				prefStore = new ScopedPreferenceStore(
			        InstanceScope.INSTANCE,
			        CUIActivator.getDefault().getBundle().getSymbolicName() );
				// ScopedPreferenceStore fires this listener when a setValue changes a value, which
				// is how the set* methods reach listeners_.
				prefStore.addPropertyChangeListener(lis);
			}
			else 
			{
				default_ = new WSDefaultPrefs();
			}
		}
		return default_;
	}
	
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


    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
     	if(listeners_ == null)
    		listeners_ = new ArrayList<IPropertyChangeListener>();
        listeners_.add(listener);
    }


    public boolean removePropertyChangeListener(IPropertyChangeListener listener) 
    {
       if(listeners_ == null)
    	    return false;
        return listeners_.remove(listener);
    }
    
    public List<IPropertyChangeListener> getPropertyChangeListener()
    {
        // Returns the live list itself, or null if no listener has been added yet.
        return listeners_;
    }


	public int getInt(String key) {
		// For a key with no value and no default, the store returns its default-default: 0, false
		// or an empty string.
		return prefStore.getInt(key);
	}


	public void setInt(String key, int value) {
		prefStore.setValue(key, value);
	}


	public long getLong(String key) {
		return prefStore.getLong(key);
	}


	public void setLong(String key, long value) {
		prefStore.setValue(key, value);
	}


	public boolean getBoolean(String key) {
		return prefStore.getBoolean(key);
	}


	public void setBoolean(String key, boolean value) {
		prefStore.setValue(key, value);
	}


	public float getFloat(String key) {
		return prefStore.getFloat(key);
	}


	public void setFloat(String key, float value) {
		prefStore.setValue(key, value);
	}


	public String getString(String key) {
		return prefStore.getString(key);
	}


	public void setString(String key, String value) {
		prefStore.setValue(key, value);
	}
	
	/** Convert an RGB color in an int **/
	public static int RGBToInt(RGB rgb)
	{
		// Packs the colour as 0xRRGGBB. For example, (255, 128, 1) gives 0xFF8001, which is
		// 16744449.
		int val = rgb.red;
		val = (val << 8) | rgb.green;
		val = (val << 8) | rgb.blue;
		return val;
	}
	
	/** Convert red, green and blue components in an int **/
	public static int RGBToInt(int r,int g, int b)
	{
		int val = r;
		// Components are ORed without masking, so each must be in 0..255. A green of 256 would
		// spill into the red byte.
		val = (val << 8) | g;
		val = (val << 8) | b;
		return val;
	}
	
	/** Convert an integer into a RGB color **/
	public static RGB IntToRGB(int val)
	{
		RGB rgb = new RGB(0, 0, 0);
		// Reverses RGBToInt by taking the low byte for blue, then green, then red. For example,
		// 16744449 gives (255, 128, 1), and any bits above the low 24 are ignored.
		rgb.blue = val & 0xFF;
		val >>=8;
		rgb.green = val & 0xFF;
		val >>=8;
		rgb.red = val & 0xFF;
		return rgb;
	}
}
