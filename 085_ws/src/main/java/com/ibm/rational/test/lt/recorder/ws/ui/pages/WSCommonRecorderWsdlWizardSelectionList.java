/*
 * Implements a WSDL file list for a recorder wizard page, stored in the plug-in preference store
 * as one string with entries separated by ";". saveSettings writes that string and setDefault
 * reads it back into the list widget. isListValid and isStoreValid check that each entry resolves
 * to an existing, accessible workspace file. Validation results go to the owning wizard page as
 * error or warning messages. A missing WSDL file makes the list invalid, but a WSDL file with no
 * information container only produces a warning.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.ui.ws.util.WSSelectionList;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.List;

public class WSCommonRecorderWsdlWizardSelectionList extends WSSelectionList {

    private WSCommonRecorderWsdlWizardPage wizardpage;
    
    public WSCommonRecorderWsdlWizardSelectionList(WSCommonRecorderWsdlWizardPage wizardPage,
            String TopLabelKey,
            String BottomLabelKey,
            String FileTypeKey,
            String ResourceInWspMsgKey,
            String SelectResourceMsgKey,
            String PrefKeyFiles)
    {
        super(wizardPage, TopLabelKey, BottomLabelKey, FileTypeKey, ResourceInWspMsgKey, SelectResourceMsgKey, PrefKeyFiles);
        wizardpage=wizardPage;
    }

    /**
     * When the list widget is absent, the stored preference string is returned, or null if it is
     * empty. Otherwise the trimmed items are joined with ";", so items " a.wsdl" and "b.xsd" give
     * "a.wsdl;b.xsd". An empty list gives null.
     */
    public String getTextString() {
        List list = getList();
        if (list==null) {
            String stored=Activator.getDefault().getPreferenceStore().getString(getPrefKeyFiles());
            if (stored.length() > 0) return stored;
            return null;
        }
        String value=null;
        
        if (list.getItemCount() > 0) {
            value=list.getItem(0).trim();
            for(int i=1; i<list.getItemCount(); i++) {
                value=value + ";" + list.getItem(i).trim();
            }
            return value;
        }
        return value;
    }

    /**
     * Stops at the first entry that is missing or inaccessible, sets that as the page error and
     * returns false. A ".wsdl" file with no information container only sets a warning and still
     * counts as valid, so a later warning replaces an earlier one.
     */
    public boolean isListValid()
    {
        List list = getList();
        for(int i=0; i<list.getItemCount(); i++) {
            IFile file=WSRecorderUtil.getIFileFromWorkspaceResourcePath(list.getItem(i));
            if (file==null || !file.exists() || !file.isAccessible()) {
                wizardpage.setErrorMessage(Activator.getResourceString("WSRecorderWsdlWizardPage.MISSING_WSDL_RESOURCE", new Object[] {list.getItem(i)}));
                return false;
            }
            if ("wsdl".equals(file.getFileExtension())) {
                WSDLInformationContainer wic=WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);
                if (wic==null) {
                	wizardpage.setMessage(Activator.getResourceString("WSRecorderWsdlWizardPage.INCORRECT_WSDL_RESOURCE", new Object[] {file.getFullPath().toString()}), IMessageProvider.WARNING);
                }
            }
        }
        return true;
    }

    /**
     * Checks the stored string rather than the widget, so it can be called before the list exists.
     * An empty store counts as valid.
     */
    public boolean isStoreValid()
    {
        String stored=Activator.getDefault().getPreferenceStore().getString(getPrefKeyFiles());
        if (stored.length() > 0) {
            String[] files = stored.split(";");
            for(int i=0; i<files.length; i++) {
                IFile file=WSRecorderUtil.getIFileFromWorkspaceResourcePath(files[i]);
                if (file==null || !file.exists() || !file.isAccessible()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
    
    /**
     * A null result from getTextString (empty list, or empty store with no widget) is saved as the
     * page's EMPTY_TEXT constant rather than skipped, which overwrites any earlier value.
     */
    public void saveSettings()
    {
        String toSave=getTextString();
        if (toSave != null) {
            Activator.getDefault().getPreferenceStore().setValue(getPrefKeyFiles(), toSave);
        } else {
            Activator.getDefault().getPreferenceStore().setValue(getPrefKeyFiles(), WSCommonRecorderWsdlWizardPage.EMPTY_TEXT);
        }
    }

    /**
     * Appends the stored entries to whatever the widget already holds, in stored order, then hands
     * the list back to the base class.
     */
    protected void setDefault()
    {
        String stored=Activator.getDefault().getPreferenceStore().getString(getPrefKeyFiles());
        List list = getList();
        if (stored.length() > 0) {
            String nlist[] = stored.split(";");
            for(int i=0; i<nlist.length; i++) {
                list.add(nlist[i]);
            }
        }
        setList(list);
    }

    public void setPageComplete() {
        // Completion is decided by the page as a whole, not by this list alone.
        wizardpage.setPageComplete(wizardpage.isUserDataValid());
    }

    /**
     * Both plain and default selection (double-click) enable the remove button only while at least
     * one item is selected.
     */
    public void addSelectionListener(final List list) {
        list.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                remBtn.setEnabled(list.getSelection().length != 0);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                remBtn.setEnabled(list.getSelection().length != 0);
            }
        });
    }

    public void clearMessage() {
    	// Clears the page message, including any WSDL warning set by isListValid.
    	wizardpage.setMessage(null);
    }
}
