/*
 * Builds and supplies the five pages of the Axis client recording wizard, and collects the values
 * they hold into one key-to-value map for the recorder. getWizardPages keeps a single page array
 * between calls and rebuilds only the pages whose controls are missing or disposed. getValue and
 * getObjectValue answer from the map first and otherwise ask each page in array order, caching the
 * first answer they get. doFinish refills the map from the wizard, adds the derived config string,
 * the test generator ID and a fixed adapter value, then resolves the recorder and drops the page
 * array. doCancel only drops the pages.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonRecorderWsdlWizardPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSTestSuiteLocationWizardPage;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;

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

public class WSAxisRecorderWizardPageProvider implements IRecorderPageProvider
{

    /**
     * Passed to each page built with a preference prefix, and each page appends its own suffix to
     * form its keys: the privacy page adds ".HidePrivacy" and the WSDL page adds ".wsdlFiles".
     */
    private static final String prefKeyRoot = "com.ibm.rational.test.lt.recorder.ws.WSWsdlAxisRecorderPrefs"; //$NON-NLS-1$

    /**
     * Kept between calls so pages and what the user typed into them survive. onClose sets it back
     * to null after a finish or a cancel.
     */
    private IGenericRecorderPage[] recPages = null;
    private IGenericRecorderWizard wizard = null;

    /**
     * Raw map from string keys to either strings or other objects. getValue and getObjectValue
     * fill it lazily, and doFinish clears and rebuilds it.
     */
    private HashMap dataMap = new HashMap();
    private Recorder recorder = null;

    /**
     * Returns the same array across calls and replaces only the slots whose page needs
     * construction. Every page gets the same wizard and the same banner image.
     */
    public IGenericRecorderPage[] getWizardPages(final IGenericRecorderWizard recWizard)
    {
        this.wizard = recWizard;

        ImageDescriptor wizban = AbstractUIPlugin
            .imageDescriptorFromPlugin("com.ibm.rational.test.lt.recorder.ws", "icons/wizban/recordAXIS_wiz.gif"); //$NON-NLS-1$ //$NON-NLS-2$

        if (recPages == null)
        {
            // Five fixed slots in page order: test suite location, WSDL list, settings, client
            // application, privacy warning.
            recPages = new IGenericRecorderPage[5];
        }

        if (needsConstruction(recPages[0]))
        {
            recPages[0] = new WSTestSuiteLocationWizardPage(wizard);
            recPages[0].setImageDescriptor(wizban);
        }

        if (needsConstruction(recPages[1]))
        {
            recPages[1] = new WSCommonRecorderWsdlWizardPage(wizard,
                Activator.getResourceString("WSAxisRecorderWizardPage.TITLE"), //$NON-NLS-1$
                Activator.getResourceString("WSAxisRecorderWizardPage.DESCRIPTION2"), //$NON-NLS-1$
                prefKeyRoot);
            recPages[1].setImageDescriptor(wizban);
        }

        if (needsConstruction(recPages[2]))
        {
            recPages[2] = new WSAxisRecorderSettingsPage(wizard, Activator
                .getResourceString("WSAxisRecorderWizardPage.TITLE"), //$NON-NLS-1$
                Activator.getResourceString("WSAxisRecorderWizardPage.DESCRIPTION3"), //$NON-NLS-1$
                prefKeyRoot);
            recPages[2].setImageDescriptor(wizban);
        }

        if (needsConstruction(recPages[3]))
        {
            recPages[3] = new WSAxisClientApplicationPage(wizard,
                Activator.getResourceString("WSAxisRecorderWizardPage.TITLE"), //$NON-NLS-1$
                Activator.getResourceString("WSAxisRecorderWizardPage.DESCRIPTION4"), //$NON-NLS-1$
                prefKeyRoot);
            recPages[3].setImageDescriptor(wizban);
        }

        if (needsConstruction(recPages[4]))
        {
            recPages[4] = new WSCommonPrivacyWarningPage(wizard, Activator
                .getResourceString("WSAxisRecorderWizardPage.TITLE"), //$NON-NLS-1$
                Activator.getResourceString("WSAxisRecorderWizardPage.DESCRIPTION6"), //$NON-NLS-1$
                prefKeyRoot);
            recPages[4].setImageDescriptor(wizban);
        }

        return recPages;
    }

    /**
     * True when there is no page, its control has not been created yet, or that control has been
     * disposed, for example after an earlier wizard closed. Such a page is rebuilt, while a page
     * with a live control is kept along with its state.
     */
    private boolean needsConstruction(IGenericRecorderPage page)
    {
        if ((page == null) || //
            (page.getControl() == null) || //
            page.getControl().isDisposed())
        {
            return true;
        }
        return false;
    }

    /**
     * Only a String found in the map counts as a hit. A key cached as null or as another object
     * falls through to the pages, and the first non-null page answer replaces the cached entry.
     * For example, "WSDL_PATHES" is answered by the WSDL page in slot 1. Once onClose has run,
     * only the map is consulted.
     */
    public String getValue(String key)
    {
        Object obj;

        obj = dataMap.get(key);
        if (obj instanceof String)
        {
            return (String) obj;
        }

        // data was not found in the map, go looking for pages containing data for this key
        for (int i = 0; (recPages != null) && (i < recPages.length); i++)
        {
            if (recPages[i] != null)
            {
                String ret = recPages[i].getRecorderData(key);
                if (ret != null)
                {
                    dataMap.put(key, ret);
                    return ret;
                }
            }
        }

        return null;
    }

    /**
     * Same search as getValue, but any non-null cached object counts as a hit and pages are asked
     * through getRecorderObjectData.
     */
    public Object getObjectValue(String key)
    {
        Object obj;

        obj = dataMap.get(key);
        if (obj != null)
        {
            return obj;
        }

        // data was not found in the map, go looking for pages containing data for this key
        for (int i = 0; (recPages != null) && (i < recPages.length); i++)
        {
            if (recPages[i] != null)
            {
                obj = recPages[i].getRecorderObjectData(key);
                if (obj != null)
                {
                    dataMap.put(key, obj);
                    return obj;
                }
            }
        }

        return null;
    }

    /**
     * Stores whatever the wizard returns, including null. A null entry later makes getValue fall
     * back to searching the pages.
     */
    private void putInMap(String key)
    {
        dataMap.put(key, wizard.getRecorderData(key));
    }

    private void putObjectInMap(String key)
    {
        dataMap.put(key, wizard.getRecorderObjectData(key));
    }

    private void onClose()
    {
        recPages = null;
    }

    public boolean doFinish()
    {
        try
        {
            // Clearing first ensures no value cached during an earlier finish or lookup outlives
            // this run.
            dataMap.clear();

            // puts all interesting entries in the data map
            putInMap("keyWizardPath"); //$NON-NLS-1$
            putInMap("keyTestgenPath"); //$NON-NLS-1$
            putInMap("WSDL_PATHES"); //$NON-NLS-1$
            putInMap("WS_AXIS_CLIENT_PORT"); //$NON-NLS-1$
            putInMap("WS_AXIS_ACK_TIMEOUT"); //$NON-NLS-1$
            putInMap("WS_AXIS_TERMINATE_ON_EXIT"); //$NON-NLS-1$
            putObjectInMap("WS_AXIS_LOCAL_ADDRESS"); //$NON-NLS-1$
            putInMap("WS_AXIS_MANUAL_LAUNCH"); //$NON-NLS-1$
            putObjectInMap("WS_AXIS_LAUNCH_CONFIG"); //$NON-NLS-1$

            // Each addConfigParam call adds one named value to the string built so far, starting
            // from the empty string. The port and terminate-on-exit values therefore end up in one
            // string.
            String configParams = WSRecorderUtil.addConfigParam(
                    "", //$NON-NLS-1$
                    "WS_AXIS_CLIENT_PORT", //$NON-NLS-1$
                    getValue("WS_AXIS_CLIENT_PORT")); //$NON-NLS-1$
            configParams = WSRecorderUtil.addConfigParam(
                    configParams,
                    "WS_AXIS_TERMINATE_ON_EXIT", //$NON-NLS-1$
                    getValue("WS_AXIS_TERMINATE_ON_EXIT")); //$NON-NLS-1$
            
            dataMap.put("keyConfigParams", configParams); //$NON-NLS-1$
            dataMap.put("keyAppAdapter", "-1"); //$NON-NLS-1$ //$NON-NLS-2$

            // The test generator ID comes from a UI plugin preference, not from any page.
            String id = UiPlugin.getPreference("default_test_generator"); //$NON-NLS-1$
            dataMap.put("keyTestgenID", id); //$NON-NLS-1$

            // A recorder set earlier through setRecorder is kept; otherwise it is looked up by
            // this provider's recorder ID.
            if (recorder == null)
                setRecorder(getRecorderID());
            // Must stay after the getValue calls above, which may still need the pages. After this
            // point getValue only sees the map.
            onClose();

            return true;
        }
        catch (Exception e)
        {
            // Any failure is shown in the recorder control view and logged, and false is returned.
            // onClose is skipped in that case, so the pages stay.
            RecorderControlView.getInstance().addMessage(
                Activator.getResourceString("WSAxisClientRecorder.EXCEPTION_DO_FINISH", //$NON-NLS-1$
                    new String[]
                    {
                        e.getMessage()
                    }));
            Log.log(Activator.getDefault(), "RPWF0074E_EXCEPTION_DO_FINISH", e); //$NON-NLS-1$
        }
        return false;
    }

    public boolean doCancel()
    {
        // The next getWizardPages call then builds a fresh array and new pages.
        onClose();

        return true;
    }

    public void setRecorder(String id)
    {
        recorder = RecorderFactory.getInstance().getRecorderWithID(id);
    }

    public void setRecorder(Recorder newRecorder)
    {
        recorder = newRecorder;
    }

    public Recorder getRecorder()
    {
        // Looked up lazily by getRecorderID the first time none has been set.
        if (recorder == null)
        {
            recorder = RecorderFactory.getInstance().getRecorderWithID(this.getRecorderID());
        }
        return recorder;
    }

    public String getRecorderID()
    {
        return "com.ibm.rational.test.lt.recorder.ws.axis.WSAxisClientRecorder"; //$NON-NLS-1$
    }

    /**
     * @return Returns the wizard.
     */
    public IGenericRecorderWizard getWizard()
    {
        return wizard;
    }
}
