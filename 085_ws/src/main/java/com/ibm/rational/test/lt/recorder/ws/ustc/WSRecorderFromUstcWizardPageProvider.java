/*
 * Builds and keeps the two recorder wizard pages, a location page and a privacy warning page, and
 * turns their answers into a key-value map for the recorder run. The wizard calls getWizardPages
 * first, then doFinish or doCancel. Both of those drop the page array through onClose, so the next
 * getWizardPages call builds fresh pages. dataMap acts as a cache in front of the pages, and the
 * recorder is resolved lazily from the factory by id.
 */
package com.ibm.rational.test.lt.recorder.ws.ustc;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonPrivacyWarningPage;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;
import com.ibm.rational.test.lt.ui.ws.wizards.ResourceFinder;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.util.HashMap;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.internal.execution.recorder.ui.views.RecorderControlView;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class WSRecorderFromUstcWizardPageProvider implements IRecorderPageProvider {

    private static final String prefKeyRoot = "com.ibm.rational.test.lt.recorder.ws.UstcRecorderPrefs";

    private IGenericRecorderPage[] recPages = null;
    private IGenericRecorderWizard wizard = null;
    /**
     * Recorder values by key. getValue and getObjectValue fill it on demand, and doFinish clears
     * and refills it.
     */
    protected HashMap<String, Object> dataMap = new HashMap<String, Object>();
    protected Recorder recorder = null;

    public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard recorderWizard) {
        this.wizard = recorderWizard;
        ImageDescriptor wizban = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.recorder.ws",
                "icons/wizban/recordHTTP_wiz.gif");
        // The array is kept across calls, so a repeated call rebuilds only the slots whose page is
        // missing or whose control is gone.
        if (recPages == null)
            recPages = new IGenericRecorderPage[2];

        if (needsConstruction(recPages[0])) {
            LocationPage p = new LocationPage(wizard);
            p.setFileName(ResourceFinder.generateRightTestSuiteName("ServiceTest", ".testsuite"));
            recPages[0] = p;
            recPages[0].setImageDescriptor(wizban);
        }

        if (needsConstruction(recPages[1])) {
            recPages[1] = new WSCommonPrivacyWarningPage(wizard,
                    Activator.getResourceString("WSRecorderFromUstcWizardPage.TITLE"),
                    Activator.getResourceString("WSHttpRecorderWizardPage.DESCRIPTION6"),
                    prefKeyRoot);
            recPages[1].setImageDescriptor(wizban);
        }

        return recPages;
    }

    /**
     * True when the page was never made, has no control yet, or had its control disposed when an
     * earlier dialog closed.
     */
    private boolean needsConstruction(IGenericRecorderPage page) {
        return (page == null || page.getControl() == null || page.getControl().isDisposed());
    }

    public String getValue(String key) {
        Object obj = dataMap.get(key);
        // Only a cached String ends the lookup here. A cached value of another type is bypassed
        // and, if a page answers, replaced by that String.
        if (obj instanceof String)
            return (String) obj;
        // When recPages is null, as it is after onClose, only the map can answer.
        for (int i = 0; recPages != null && i < recPages.length; i++) {
            if (recPages[i] != null) {
                String ret = recPages[i].getRecorderData(key);
                if (ret != null) {
                    dataMap.put(key, ret);
                    return ret;
                }
            }
        }
        return null;
    }

    public Object getObjectValue(String key) {
        Object obj = dataMap.get(key);
        // Any non-null cached object is returned, whatever its type.
        if (obj != null)
            return obj;
        for (int i = 0; recPages != null && i < recPages.length; i++) {
            if (recPages[i] != null) {
                obj = recPages[i].getRecorderObjectData(key);
                if (obj != null) {
                    dataMap.put(key, obj);
                    return obj;
                }
            }
        }
        return null;
    }

    protected void onClose() {
        recPages = null;
    }

    public boolean doCancel() {
        onClose();
        return true;
    }

    public void setRecorder(String id) {
        this.recorder = RecorderFactory.getInstance().getRecorderWithID(id);
    }

    public void setRecorder(Recorder newRecorder) {
        recorder = newRecorder;
    }

    public Recorder getRecorder() {
        // When no recorder was set, one is resolved from the factory by this provider's id on
        // first use.
        if (recorder == null)
            recorder = RecorderFactory.getInstance().getRecorderWithID(getRecorderID());
        return recorder;
    }

    public String getRecorderID() {
        return "com.ibm.rational.test.lt.recorder.ws.ustc";
    }

    public IGenericRecorderWizard getWizard() {
        return wizard;
    }

    protected void putInMap(String key) {
        // The wizard's answer is stored even when it is null, leaving the key present with a null
        // value.
        dataMap.put(key, wizard.getRecorderData(key));
    }

    public boolean doFinish() {
        try {
            // Finishing is refused while the location page is showing and reports that its file
            // exists. In that case nothing is collected and the pages are kept.
            if (recPages[0].equals(wizard.getContainer().getCurrentPage()) && ((LocationPage) recPages[0]).exists())
                return false;

            // Clearing drops values cached by earlier lookups, so after finish the map holds just
            // the five keys set below.
            dataMap.clear();
            String configParams = "";
            configParams = WSRecorderUtil.addConfigParam(configParams, "keyWizardPath",
                    wizard.getRecorderData("keyWizardPath"));
            dataMap.put("keyConfigParams", configParams);
            dataMap.put("keyWizardPath", wizard.getRecorderData("keyWizardPath"));
            dataMap.put("keyTestgenPath", wizard.getRecorderData("keyTestgenPath"));
            dataMap.put("keyTestgenID", UiPlugin.getPreference("GenRec_TestgenID"));
            dataMap.put("keyAppAdapter", "-1");

            if (recorder == null)
                setRecorder(getRecorderID());
            // The map is filled before the pages are dropped, because afterwards getValue and
            // getObjectValue can answer only from the map.
            onClose();
            return true;
        } catch (Exception e) {
            // Any exception is reported in the recorder control view and in the log, and the false
            // return below refuses the finish.
            RecorderControlView.getInstance().addMessage(
                    Activator.getResourceString("WSRecorderUstc.EXCEPTION_DO_FINISH",
                            new String[] { e.getMessage() }));
            Log.log(Activator.getDefault(), "RPWF0073E_EXCEPTION_DO_FINISH", e); //$NON-NLS-1$
        }
        return false;
    }
}
