/*
 * Keeps a subclass's style registry and saves it as XML text in the plug-in preference store,
 * under the key returned by getStyleRegistryId. initRegistry creates the registry once and calls
 * createStyles. When asked to load preferences, it reads the stored text and merges it in with
 * fromText. If nothing is stored, it falls back to initializeDefaultPreferences. That method takes
 * the size from the system font, lets the subclass fill in default styles, and records the result
 * with toText as the store default. The static helpers read and write single values in the same
 * activator store.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.core.IDColor;
import com.ibm.rational.jscrib.core.IDFont;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.jscrib.drivers.xml.DXmlReader;
import com.ibm.rational.jscrib.drivers.xml.DXmlWriter;
import com.ibm.rational.jscrib.drivers.xml.XSDXmlParserAdapter;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.util.XSDParser;

public abstract class AbstractPrefs {
	public abstract String getStyleRegistryId();
	/**
	 * Shared by every method here and null until initRegistry or initializeDefaultPreferences
	 * runs. fromText, createStyle and initRegistry all assume it is already set.
	 */
	protected DStyleRegistry styles; 
	
	/**
	 * Sets font, foreground and background in one call, so subclasses can fill in a style with a
	 * single line.
	 */
	protected static void SETSTYLEATTR(DStyle s, IDFont font, IDColor fore, IDColor back) {
		s.setFont(font);
		s.setForeColor(fore);
		s.setBackColor(back);
	}

	/**
	 * Create a set of default styles that will display reasonably well with the
	 * transform tool.
	 * 
	 * @param deffamily font family to be used as a default for non-code styles
	 * @param defscript the font script used for non-code styles
	 * @param defsize size of the font used for non-code styles
	 */
	protected abstract void fillDefaultStyles (String deffamily, String defscript, int defsize) ;

	/**
	 * Needs the registry to hold the created styles, so it builds them first without loading
	 * preferences; passing false keeps initRegistry from calling back here.
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store) {
		if (styles == null) initRegistry(false);
		// A one-element array lets the Runnable hand back the font, because an anonymous class can
		// only capture effectively final locals.
		final Font[] font = new Font[1];
		// The system font must be read on the display thread
		if (Thread.currentThread()!=Display.getDefault().getThread()) {
			Display.getDefault().syncExec(new Runnable() {
	            public void run() {
	            	font[0] = Display.getDefault().getSystemFont();
	            }
			});
		} else
			font[0] = Display.getDefault().getSystemFont();
		// Only the first FontData entry supplies the family and height.
		FontData[] fd = font[0].getFontData();
	    String deffamily = fd[0].getName();
	    String defscript = "";
	    int defsize = fd[0].getHeight();
	    // The size has a floor of 10: a system font of height 9 gives 10, while a height of 12
	    // stays 12.
	    if (defsize<10) defsize = 10;
	    
	    fillDefaultStyles (deffamily, defscript, defsize);
	    // The styles just filled in are turned into text, and that text becomes the store default
	    // for this registry's key.
	    String value = toText();
	    store.setDefault(getStyleRegistryId(), value);
	}
	
	/**
	 * Writes the whole registry with the XML writer into memory and decodes the bytes as UTF-8,
	 * the same encoding fromText uses to read them back.
	 */
	protected String toText () {
		DXmlWriter writer = new DXmlWriter();
    	ByteArrayOutputStream buf = new ByteArrayOutputStream();
    	try {writer.write (buf, styles);} catch (Exception x) {}
    	return buf.toString(StandardCharsets.UTF_8);
	}

	protected void fromText (String txt) {
		// A null or empty string leaves the registry as it is. A string that cannot be parsed is
		// logged, and the registry is also left as it is.
		if (txt==null || txt.length()==0) return;
		DXmlReader reader = new DXmlReader (new XSDXmlParserAdapter(new XSDParser(null)));
    	// The registry is stored as the XML writer's UTF-8 text, by toText and by the styles field.
    	ByteArrayInputStream buf = new ByteArrayInputStream(txt.getBytes(StandardCharsets.UTF_8));
    	try {
    		reader.read (buf);
    		DStyleRegistry newregistry = reader.getStyleRegistry();
    		if (newregistry != null) {
    			updateStyleRegistry (newregistry);
    		}
    	} catch (Exception x) {
    		Log.log(Log.TSVU0005E_UNABLE_TO_READ_STYLES_REGISTRY, x);
    	}
	}
	
	/**
	 * Merges by style name. When the current registry already has styles with that name, each one
	 * gets the loaded back colour, foreground colour, font, numbering format and wallpaper copied
	 * onto it in place, so code that holds those objects sees the new values. A loaded name with
	 * no match is added as a new style. Entries that are not IDStyle are skipped on both sides.
	 */
	private void updateStyleRegistry (DStyleRegistry newregistry) {
		Iterator<?> i = newregistry.iterator();
		while(i.hasNext()) {
			Object s = i.next();
			if (!(s instanceof IDStyle)) continue;
			IDStyle sty = (IDStyle)s;
			List<?> sol = styles.getStyles(sty.getName());
			if (sol!=null && sol.size()>0) {
				Iterator<?> j = sol.iterator();
				while(j.hasNext()) {
					Object so = j.next();
					if (!(so instanceof IDStyle)) continue;
					IDStyle sosty = (IDStyle)so;
					sosty.setBackColor(sty.getBackColor());
					sosty.setForeColor(sty.getForeColor());
					sosty.setFont(sty.getFont());
					sosty.setNumberingFormat(sty.getNumberingFormat());
					sosty.setWallpaper(sty.getWallpaper());
				}
			} else
				styles.putStyle (sty);
		}
	}
	
	/**
	 * Registers the new style under its name right away, so later calls to fromText can find it
	 * and update it.
	 */
	protected DStyle createStyle (String name) {
		DStyle style = new DStyle (name);
		styles.putStyle (style);
		return style;
	}
	
	protected abstract void createStyles ();
	
	/**
	 * createStyles runs on every call, even when the registry already exists. With load_prefs set,
	 * a non-empty stored value is merged over the created styles; an empty one makes the defaults
	 * get computed and stored instead.
	 */
	protected void initRegistry(boolean load_prefs) {
		if (styles==null)
			styles = new DStyleRegistry();
		createStyles();

		if (load_prefs) {
			IPreferenceStore store = TestRTViewerActivator.getDefault().getPreferenceStore();
			String value = store.getString(getStyleRegistryId());
			if (value != null && value.length()!=0)
				fromText (value);
			else
				initializeDefaultPreferences(store);
		}
	}
	/**
	 * Unlike initRegistry, this never computes defaults. An empty stored string goes to fromText,
	 * which returns without changing anything.
	 */
	protected void loadStyles() {
		IPreferenceStore store = TestRTViewerActivator.getDefault().getPreferenceStore();
		String value = store.getString(getStyleRegistryId());
		if (value != null)
			fromText (value);
	}

	// The static utility methods
	public static RGB		getRGB(String id)
	{
		return PreferenceConverter.getColor(TestRTViewerActivator.getDefault().getPreferenceStore(), id);
	}
	
	/**
	 * Builds a new Color from the stored RGB on every call.
	 */
	public static Color 	getColor(String id, Device device)
	{
		return new Color(device, getRGB(id));
	}
	
	/**
	 * GetInt, SetInt, GetStr and SetStr all go straight to the activator's preference store with
	 * the given key.
	 */
	public static int 		GetInt(String key)
	{
		return TestRTViewerActivator.getDefault().getPreferenceStore().getInt(key);
	}
	
	public static void	 	SetInt(String key, int value)
	{
		TestRTViewerActivator.getDefault().getPreferenceStore().setValue(key, value);
	}
	
	public static String 	GetStr(String key)
	{
		return TestRTViewerActivator.getDefault().getPreferenceStore().getString(key);
	}
	
	public static void		SetStr(String key, String value)
	{
		TestRTViewerActivator.getDefault().getPreferenceStore().setValue(key, value);
	}
}
