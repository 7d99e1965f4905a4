/*
 * Hosts recorder wizard pages supplied by the page provider registered under the recorder id. On
 * finish it lets the provider collect its settings and then launches the provider's recorder. The
 * pages are fetched once, in the constructor, and shared by addPages, saveSettings and the data
 * lookups. The lookups query the pages in array order and return the first non-null answer.
 */
package com.ibm.rational.test.lt.recorder.ws.ustc;

import com.ibm.rational.test.lt.recorder.ws.Activator;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.internal.execution.recorder.ui.RecorderClientUI;
import org.eclipse.hyades.test.internal.testgen.ui.TestgenUIWrapper;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class WSRecorderFromUstcWizard extends Wizard implements IGenericRecorderWizard {

    private WSRecorderFromUstcWizardPageProvider provider;
    private IGenericRecorderPage[] recPages;

    public WSRecorderFromUstcWizard() {
        // The cast assumes the factory returns this package's provider for the id. The page array
        // the provider hands back is the one later added and queried here.
        provider = (WSRecorderFromUstcWizardPageProvider) RecorderFactory.getInstance().getWizardPageProvider(
                "com.ibm.rational.test.lt.recorder.ws.ustc",
                false);
        recPages = provider.getWizardPages(this);
        setWindowTitle(Activator.getResourceString("WSRecorderFromUstcWizardPage.TITLE"));
        ImageDescriptor wizban = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.recorder.ws",
                "icons/wizban/recordHTTP_wiz.gif");
        setDefaultPageImageDescriptor(wizban);
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // nothing
    }

    public void addPages() {
        // Both a null array and null entries are skipped, so only constructed pages are added.
        for (int i = 0; recPages != null && i < recPages.length; i++) {
            if (recPages[i] != null)
                addPage(recPages[i]);
        }
    }

    public boolean performFinish() {
        // doFinish fills the provider's data map before the launch. The recorder is launched
        // whatever doFinish returns, and the wizard always reports success.
        provider.doFinish();
        RecorderClientUI.launchRecorder(provider.getRecorder(), this);
        return true;
    }

    public void runTestGen(Recorder rec) {
        String testgenID = rec.getScriptgenID();
        String recPath = rec.getRecordingPath();
        String testPath = rec.getTestPath();
        // Generation is skipped silently when the recorder lacks a generator id, a recording path
        // or a test path.
        if (testgenID == null || recPath == null || testPath == null)
            return;
        TestgenUIWrapper wrapper = new TestgenUIWrapper(testgenID, recPath, testPath);
        wrapper.launchGenerator();
    }

    public void saveSettings() {
        for (int i = 0; recPages != null && i < recPages.length; i++) {
            if (recPages[i] != null)
                recPages[i].saveSettings();
        }
    }

    /**
     * The id argument is unused; the same page array comes back for any id.
     */
    public IGenericRecorderPage[] getProvidedPages(String id) {
        return recPages;
    }

    public String getRecorderData(String key) {
        // With the provider's layout, the location page answers before the privacy page for any
        // key both of them know.
        for (int i = 0; i < recPages.length; i++) {
            if (recPages[i] != null && recPages[i].getRecorderData(key) != null)
                return recPages[i].getRecorderData(key);
        }
        return null;
    }

    public String getRecorderID() {
        return "com.ibm.rational.test.lt.recorder.ws.ustc";
    }

    public Object getRecorderObjectData(String key) {
        for (int i = 0; i < recPages.length; i++) {
            if (recPages[i] != null) {
                Object res = recPages[i].getRecorderObjectData(key);
                if (res != null)
                    return res;
            }
        }
        return null;
    }

    public void registerListeners() {
    }
    
    public void notifyRecorderChanged() {
    }
}
