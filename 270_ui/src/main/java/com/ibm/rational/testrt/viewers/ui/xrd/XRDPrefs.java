/*
 * Holds the single style registry used by the XRD viewer, created on first use through init and
 * AbstractPrefs.initRegistry. createStyles registers 28 styles, each under the MSG name that
 * trStyleName gives for a fixed English key. fillDefaultStyles then copies font, colors and
 * numbering format from the reporterstyle.aml file in the product's lib directory onto the
 * registered styles whose names match. InitializeDefaultPreferences runs init, sets the base
 * defaults and then loads the styles, in that order.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.viewers.core.aml.DAmlReader;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDDiagnostic;

/**
 *
 * The class that deals with the preferences of the XRD viewer.
 *
 */
public class XRDPrefs extends AbstractPrefs {

    /**
     * Reads straight from the plugin preference store and does not need the singleton.
     */
    public static String GetString (String key) {
        return TestRTViewerActivator.getDefault().getPreferenceStore().getString(key);
    }
    public static float GetFloat (String key) {
        return TestRTViewerActivator.getDefault().getPreferenceStore().getFloat(key);
    }

    /* default style registry id */
    public static final String STYLE_REGISTRY = "styleRegistry@XRDPrefs";
    /**
     * Singleton created by the first call to init and never reset.
     */
    private static XRDPrefs prefs;
    @Override
    public String getStyleRegistryId() {
        return STYLE_REGISTRY;
    }

    /**
     * Only init creates an instance, which keeps the registry single.
     */
    private XRDPrefs () {/* don't instanciate */}
    /**
     * Calls init first, so the registry exists before it is returned.
     */
    public static DStyleRegistry getStyleRegistry () {
        init();
        return prefs.styles;
    }

    /**
     * The first call builds the instance and its registry; later calls do nothing.
     */
    protected static void init () {
        if (prefs == null) {
            prefs = new XRDPrefs();
            prefs.initRegistry(true);
        }
    }
    @Override
    protected void fillDefaultStyles (String deffamily, String defscript, int defsize) {
        String aml_name = TestRT.getBaseDir()+File.separator+"lib"+File.separator+"reporterstyle.aml";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(aml_name);
            DAmlReader reader = new DAmlReader(null);
            
            // Local styles are allowed only while the file is parsed and are switched off again
            // right after.
            reader.setEnabledLocalStyle(true);
            reader.parse(fis);
            reader.setEnabledLocalStyle(false);
            // Any diagnostic rejects the whole file: no style is changed, and one log entry is
            // written listing each problem as line:column:message after the load-failed text.
            if (reader.getDiagnostics().size() == 0) {
            	DStyleRegistry list = reader.styles();
                Iterator<?> it = list.iterator();
                while (it.hasNext()) {
                    IDStyle sty = (IDStyle)it.next();
                    String tr_name = trStyleName(sty.getName());
                    IDStyle reg = styles.getFirstStyle(tr_name);
                    if (reg != null) {
                        reg.setFont(sty.getFont());
                        reg.setBackColor(sty.getBackColor());
                        reg.setForeColor(sty.getForeColor());
                        reg.setNumberingFormat(sty.getNumberingFormat());
                    }
                }
            } else {
            	String msg = NLS.bind(MSG.PRF_loadFailed,aml_name);
                for (XSDDiagnostic d : reader.getDiagnostics()) {
                    msg = msg + "\n" + d.getLine()+":"+d.getColumn()+":"+d.getMessage();
                }
   				Log.log(Log.TSVU0023E_CANNOT_LOAD_REPORTER_AML_FILE, msg);
            }
        } catch (FileNotFoundException x) {
			Log.log(Log.TSVU0023E_CANNOT_LOAD_REPORTER_AML_FILE, x.getMessage());
        } finally {
            // The stream is closed in every case; an error while closing is ignored, so it cannot
            // replace an earlier outcome.
            if (fis != null) {
                try { fis.close(); } catch (IOException x) { /* ignore */ }
            }
        }
    }

    /**
     * Initialize the default preferences associated with the given preference store and load the styles.
     * 
     * @param store the given preference store.
     */
    public static void InitializeDefaultPreferences (IPreferenceStore store) {
        init();
        prefs.initializeDefaultPreferences(store);
        prefs.loadStyles();
    }
    @Override
    protected void initializeDefaultPreferences (IPreferenceStore store) {
        super.initializeDefaultPreferences(store);
	}
    /**
     * Maps each fixed English style key from the AML file to its MSG display name. An unknown key
     * is logged as an unexpected error with its name, and null is returned.
     */
    private static String trStyleName (String name) {
        if      (name.equals("Normal"))                   return MSG.PRF_styName_Normal;
        else if (name.equals("Normal Failed"))            return MSG.PRF_styName_NormalFailed;
        else if (name.equals("Normal Passed"))            return MSG.PRF_styName_NormalPassed;
        else if (name.equals("Title0"))                   return MSG.PRF_styName_Title0;
        else if (name.equals("Title1"))                   return MSG.PRF_styName_Title1;
        else if (name.equals("Title1 Failed"))            return MSG.PRF_styName_Title1Failed;
        else if (name.equals("Title1 Passed"))            return MSG.PRF_styName_Title1Passed;
        else if (name.equals("Title2"))                   return MSG.PRF_styName_Title2;
        else if (name.equals("Title2 Failed"))            return MSG.PRF_styName_Title2Failed;
        else if (name.equals("Title2 Passed"))            return MSG.PRF_styName_Title2Passed;
        else if (name.equals("Title3"))                   return MSG.PRF_styName_Title3;
        else if (name.equals("Title3 Failed"))            return MSG.PRF_styName_Title3Failed;
        else if (name.equals("Title3 Passed"))            return MSG.PRF_styName_Title3Passed;
        else if (name.equals("Title4"))                   return MSG.PRF_styName_Title4;
        else if (name.equals("Title4 Failed"))            return MSG.PRF_styName_Title4Failed;
        else if (name.equals("Title4 Passed"))            return MSG.PRF_styName_Title4Passed;
        else if (name.equals("Title5"))                   return MSG.PRF_styName_Title5;
        else if (name.equals("Title5 Failed"))            return MSG.PRF_styName_Title5Failed;
        else if (name.equals("Title5 Passed"))            return MSG.PRF_styName_Title5Passed;
        else if (name.equals("Title6"))                   return MSG.PRF_styName_Title6;
        else if (name.equals("Title6 Failed"))            return MSG.PRF_styName_Title6Failed;
        else if (name.equals("Title6 Passed"))            return MSG.PRF_styName_Title6Passed;
        else if (name.equals("Array Title"))              return MSG.PRF_styName_ArrayTitle;
        else if (name.equals("Array"))                    return MSG.PRF_styName_Array;
        else if (name.equals("Array Passed"))             return MSG.PRF_styName_ArrayPassed;
        else if (name.equals("Array Failed"))             return MSG.PRF_styName_ArrayFailed;
        else if (name.equals("Warning"))                  return MSG.PRF_styName_Warning;
        else if (name.equals("Link"))                     return MSG.PRF_styName_Link;
        else {
            Error x = new Error("unknown style name:"+name);
            Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
            return null;
        }
    }
    @Override
    protected void createStyles () {
        createStyle(trStyleName("Normal"));
        createStyle(trStyleName("Normal Failed"));
        createStyle(trStyleName("Normal Passed"));
        createStyle(trStyleName("Title0"));
        createStyle(trStyleName("Title1"));
        createStyle(trStyleName("Title1 Failed"));
        createStyle(trStyleName("Title1 Passed"));
        createStyle(trStyleName("Title2"));
        createStyle(trStyleName("Title2 Failed"));
        createStyle(trStyleName("Title2 Passed"));
        createStyle(trStyleName("Title3"));
        createStyle(trStyleName("Title3 Failed"));
        createStyle(trStyleName("Title3 Passed"));
        createStyle(trStyleName("Title4"));
        createStyle(trStyleName("Title4 Failed"));
        createStyle(trStyleName("Title4 Passed"));
        createStyle(trStyleName("Title5"));
        createStyle(trStyleName("Title5 Failed"));
        createStyle(trStyleName("Title5 Passed"));
        createStyle(trStyleName("Title6"));
        createStyle(trStyleName("Title6 Failed"));
        createStyle(trStyleName("Title6 Passed"));
        createStyle(trStyleName("Array Title"));
        createStyle(trStyleName("Array"));
        createStyle(trStyleName("Array Passed"));
        createStyle(trStyleName("Array Failed"));
        createStyle(trStyleName("Warning"));
        createStyle(trStyleName("Link"));
    }
}
