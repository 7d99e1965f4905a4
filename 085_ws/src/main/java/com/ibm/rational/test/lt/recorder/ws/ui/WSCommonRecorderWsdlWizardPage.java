/*
 * Lets the user build a list of workspace WSDL files, either picked through a resource dialog or
 * imported first and then picked. The list is kept in the plugin preferences as one ";"-joined
 * string. Validation requires every listed path to resolve to an existing, accessible file, and a
 * non-empty list when wsdlRequired is set. The page reports its result through setPageComplete and
 * an error message. Before the controls exist, completion and the path string are taken from the
 * stored preference instead. Other pages read the joined paths under "WSDL_PATHES", the secure
 * endpoints found in those files under "HTTPS_ENDPOINTS", and the required flag under
 * "WSDL_REQUIRED".
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionDialog;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.recorder.ws.testgen.TestGenUtil;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.ui.ws.util.ImportFileUtil;
import com.ibm.rational.test.lt.ui.ws.util.WSResourceSelectionProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

public class WSCommonRecorderWsdlWizardPage extends WizardPage 
                                            implements IGenericRecorderPage
{

    private static final String WSDL_FILE_TYPE = "wsdl"; //$NON-NLS-1$
    private static String EMPTY_TEXT = ""; //$NON-NLS-1$
    /**
     * Preference key formed from the prefix plus ".wsdlFiles". Its value holds the workspace paths
     * joined by ";".
     */
    private String prefKeyWsdlFiles;

    private static final String PREF_KEY_WSDL_SUFFIX = ".wsdlFiles";

    private Button add_b;
    private Button remove_b;
    protected List wsdlList;
    /**
     * Last result of TestGenUtil.findSecureWsdl, valid only for the path string held in
     * wsdlTextStringBackup.
     */
    protected java.util.List securePorts;
    private String wsdlTextStringBackup;
    /**
     * When false, an empty list passes validation.
     */
    private boolean wsdlRequired = true;

    public WSCommonRecorderWsdlWizardPage(IGenericRecorderWizard wizard, String title, String description, String prefKeyRoot, boolean required)
    {
        super(WSCommonRecorderWsdlWizardPage.class.getName());
        setWizard(wizard);
        setTitle(title);
        setDescription(description);
        this.prefKeyWsdlFiles = prefKeyRoot + PREF_KEY_WSDL_SUFFIX;
        this.wsdlRequired = required;
    }

    /**
     * Opens a workspace resource dialog filtered to the wsdl type and adds each chosen file's full
     * path unless it is already listed. Cancel or a null result leaves the list unchanged. Each
     * result entry is cast to IFile. Afterwards the remove button state and the page completion
     * are recomputed.
     */
    void resourceSelectionEventProcess(SelectionEvent e)
    {
        ResourceSelectionDialog dialog = new ResourceSelectionDialog(getControl().getShell(),
            new WSResourceSelectionProvider(WSDL_FILE_TYPE),
            Activator.getResourceString("WSRecorderWsdlWizardPage.CCW_DIALOG_TITLE"), //$NON-NLS-1$
            Activator.getResourceString("WSRecorderWsdlWizardPage.CCW_IMPORT_MESSAGE"), //$NON-NLS-1$
            null, true, true);

        // show dialog to select resource to test
        if (dialog.open() == Window.CANCEL)
        {
            return;
        }

        Object[] lastImported = dialog.getResult();
        if (lastImported == null)
        {
            return;
        }
        for (int i = 0; i < lastImported.length; i++)
        {
            IFile file = (IFile) lastImported[i];

            // check that this file is not already in list
            if (wsdlExists(file.getFullPath().toString()) < 0)
            {
                wsdlList.add(file.getFullPath().toString());
            }
        }
        
        remove_b.setEnabled(wsdlList.getSelection().length != 0);
        
        setPageComplete(isUserDataValid());
    }

    /**
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
        try
        {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setFont(parent.getFont());
            composite.setLayout(new GridLayout(2, false));
            // Set before the children are built, so isControlCreated is already true. From then on
            // isPageComplete uses the normal page-complete flag.
            setControl(composite);

            Composite part2 = new Composite(composite, SWT.NONE);
            part2.setLayout(new GridLayout(1, false));
            part2.setLayoutData(new GridData(GridData.FILL_BOTH));

            Label label = new Label(part2, SWT.WRAP);
            label.setText(Activator.getResourceString("WSRecorderWsdlWizardPage.WSDL_FILE_LABEL")); //$NON-NLS-1$
            GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
            label.setLayoutData(gridData);

            Composite c = new Composite(part2, SWT.NONE);
            GridLayout gl = new GridLayout(2, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            c.setLayout(gl);
            c.setLayoutData(new GridData(GridData.FILL_BOTH));

            // SWT.SINGLE means at most one entry can be selected at a time.
            wsdlList = new List(c, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
            GridData data = new GridData(GridData.FILL_BOTH);
            wsdlList.setLayoutData(data);
            wsdlList.addSelectionListener(new SelectionListener()
            {

                public void widgetSelected(SelectionEvent e)
                {
                    setPageComplete(isUserDataValid());
                    remove_b.setEnabled(wsdlList.getSelection().length != 0);
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {
                    setPageComplete(isUserDataValid());
                    remove_b.setEnabled(wsdlList.getSelection().length != 0);
                }
            });

            Composite cb = new Composite(c, SWT.NONE);
            gl = new GridLayout(1, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            cb.setLayout((gl));
            cb.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

            add_b = new Button(cb, SWT.PUSH);
            add_b.setText(Activator.getResourceString("WSRecorderWsdlWizardPage.ADDBUTTON")); //$NON-NLS-1$
            add_b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            add_b.addSelectionListener(new SelectionListener()
            {

                public void widgetSelected(SelectionEvent e)
                {
                    resourceSelectionEventProcess(e);
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {
                }
            });

            // This button first runs the import wizard and then opens the same selection dialog,
            // so files just imported can be picked.
            ImportFileUtil.createButton(cb, new SelectionListener()
            {

                public void widgetDefaultSelected(SelectionEvent e)
                {
                }

                public void widgetSelected(SelectionEvent e)
                {
                    ImportFileUtil.runWizard(getControl());
                    resourceSelectionEventProcess(e);
                }
            });

            remove_b = new Button(cb, SWT.PUSH);
            remove_b.setText(Activator.getResourceString("WSRecorderWsdlWizardPage.REMOVEBUTTON")); //$NON-NLS-1$
            remove_b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            remove_b.addSelectionListener(new SelectionListener()
            {

                public void widgetSelected(SelectionEvent e)
                {
                    // Records the list index of each selected entry before removing it, then
                    // selects a neighbour. For [a, b, c], removing c (index 2) selects b (index
                    // 1), while removing a (index 0) selects the new first entry. Nothing is
                    // selected once the list is empty.
                    String[] sel = wsdlList.getSelection();
                    int index = 0;
                    for (int i = 0; i < wsdlList.getSelectionCount(); i++)
                    {
                        index = wsdlExists(sel[i]);
                        wsdlList.remove(sel[i]);
                    }

                    if (wsdlList.getItemCount() > 0)
                    {
                        if (sel.length > 1)
                            wsdlList.setSelection(0);
                        else if (index == 0)
                            wsdlList.setSelection(0);
                        else
                            wsdlList.setSelection(index - 1);
                    }
                    setPageComplete(isUserDataValid());
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {
                }
            });

            // Nothing is selected yet, so the remove button starts disabled.
            remove_b.setEnabled(wsdlList.getSelection().length != 0);

            Label expl = new Label(part2, SWT.WRAP);
            expl.setText(Activator.getResourceString("WSRecorderWsdlWizardPage.WSDL_FILE_EXPL")); //$NON-NLS-1$
            GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
            gdata.horizontalIndent = 8;
            expl.setLayoutData(gdata);

            // Now that we have created the Controls, we will restore any text
            // if any was cached.
            setDefault();
            setPageComplete(isUserDataValid());
            PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                ContextIds.SELECT_WSDL);
        }
        catch (Exception e)
        {
            // Any failure while building the controls is only logged, so the page may be left
            // partly built.
            Log.log(Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e); //$NON-NLS-1$
        }

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
     */
    @Override
    public boolean isPageComplete()
    {
        // Before the controls exist, completion is taken from the stored list instead. It is true
        // only if every stored path still resolves to an existing, accessible file, and an empty
        // stored value gives false even when wsdlRequired is false.
        if (isControlCreated())
        {
            return super.isPageComplete();
        }

        // just after the previous button, we should check if saved resource still exist 
        String stored =  Activator.getDefault().getPreferenceStore().getString(prefKeyWsdlFiles);
        if (stored.length() > 0)
        {
            String[] wsdls = stored.split(";");
            for (int i = 0; i < wsdls.length; i++) {
                IFile file = WSRecorderUtil.getIFileFromWorkspaceResourcePath(wsdls[i]);
                if (file == null || !file.exists() || !file.isAccessible())
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Determines if the user's selection is valid and complete. If the
     * selection is not valid then an error message (which may be multiple lines
     * delimited by '\n' characters) is set and <code>false</code> is
     * returned.
     * 
     * Subclasses should override to perform their own validation, but
     * <code>super.isUserDataValid()</code> should also be called.
     * 
     * @return true if the user's selection is valid
     */
    protected boolean isUserDataValid()
    {

        if (wsdlRequired && (wsdlList.getItemCount() == 0))
        {
            setErrorMessage(Activator.getResourceString("WSRecorderWsdlWizardPage.EMPTY_WSDL_LIST")); //$NON-NLS-1$
            return false;
        }

        // Each entry must resolve to an existing, accessible workspace file. The first failing
        // entry is named in the error message.
        for (int i = 0; i < wsdlList.getItemCount(); i++)
        {
            IFile file = WSRecorderUtil.getIFileFromWorkspaceResourcePath(wsdlList.getItem(i));
            if (file == null || !file.exists() || !file.isAccessible())
            {
                setErrorMessage(Activator.getResourceString("WSRecorderWsdlWizardPage.MISSING_WSDL_RESOURCE", //$NON-NLS-1$
                    new Object[]
                    {
                        wsdlList.getItem(i)
                    }));
                return false;
            }
        }
        // Clearing the message here removes any error left over from an earlier check.
        setErrorMessage(null);
        return true;
    }

    /**
     * Linear scan for an exact string match (compareTo equal to 0). Returns the entry's index, or
     * -1 when there is none.
     */
    private int wsdlExists(String file)
    {
        if (wsdlList.getItemCount() == 0)
            return -1;

        for (int i = 0; i < wsdlList.getItemCount(); i++)
        {
            if (wsdlList.getItem(i).compareTo(file) == 0)
            {
                return i;
            }
        }
        return -1;

    }

    protected String getWsdlTextString()
    {
        
        // Before the controls exist, returns the stored preference string, or null when it is
        // empty.
        if (wsdlList == null)
        {
            String stored =  Activator.getDefault().getPreferenceStore().getString(prefKeyWsdlFiles);
            if (stored.length() > 0)
            {
                return stored;
            }
            else
            {
                return null;
            }
        }

        String value = null;
        if (wsdlList.getItemCount() > 0)
        {
            // Joins the trimmed entries with ";". For example, "/p/a.wsdl" and "/p/b.wsdl" give
            // "/p/a.wsdl;/p/b.wsdl". An empty list yields null.
            value = wsdlList.getItem(0).trim();
            for (int i = 1; i < wsdlList.getItemCount(); i++)
            {
                value = value + ";" + wsdlList.getItem(i).trim(); //$NON-NLS-1$
            }
            return value;
        }
        return value;
    }

    public String getRecorderData(String key)
    {
        if (key.equals("WSDL_PATHES")) //$NON-NLS-1$
        {
            return getWsdlTextString();
        }
        return null;
    }

    /**
     * Also returns null for "HTTPS_ENDPOINTS" when there are no WSDL paths, and for any key other
     * than the two handled here.
     */
    public Object getRecorderObjectData(String key)
    {
        if ("HTTPS_ENDPOINTS".equals(key)) //$NON-NLS-1$
        {
            String wsdlTextString = getWsdlTextString();
            if (wsdlTextString != null)
            {
                // reuse the previous result while the WSDL list is unchanged
                if (securePorts != null && wsdlTextString.equals(wsdlTextStringBackup))
                {
                    return securePorts;
                }
                this.wsdlTextStringBackup = wsdlTextString;
                // This local array shadows the wsdlList field and holds only the split path
                // strings.
                String[] wsdlList = wsdlTextString.split(";");
                securePorts = TestGenUtil.findSecureWsdl(wsdlList);
                return securePorts;
            }
        }
        else if ("WSDL_REQUIRED".equals(key))
        {
            return new Boolean(wsdlRequired);
        }

        return null;
    }

    /**
     * Store current values for next wizard
     */
    public void saveSettings()
    {
        String wsdls = getWsdlTextString();
        // With an empty list the stored value is reset to the empty string. Before the controls
        // exist, the stored value is kept.
        if (wsdls != null)
        {
            Activator.getDefault().getPreferenceStore().setValue(prefKeyWsdlFiles, wsdls);
        }
        else
        {
            Activator.getDefault().getPreferenceStore().setValue(prefKeyWsdlFiles, EMPTY_TEXT);
        }
    }

    /**
     * Fills the list with the WSDL files stored in the preferences.
     */
    private void setDefault()
    {
        // Adds the stored paths to the list without clearing it, checking for duplicates or
        // checking that the files exist. It is called once from createControl while the list is
        // still empty, and validation runs right after it.
        String stored =  Activator.getDefault().getPreferenceStore().getString(prefKeyWsdlFiles);
        if (stored.length() > 0)
        {
            String[] list = stored.split(";");
            for (int i = 0; i < list.length; i++) {
                wsdlList.add(list[i]);
            }
        } // end if
    }

}
