/*
 * Wizard page that lets the user pick default folders for a new project, showing a folder-settings
 * control backed by a ProjectDefaultFoldersSettings instance. Each edit in the control revalidates
 * the settings, shows the first status as the page message, and marks the page incomplete only on
 * errors. After the project exists, apply sets it on the settings, creates the category folders
 * and stores the settings. getFolders and save read the same shared settings object.
 */
package com.ibm.rational.test.lt.ui.wizards;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFolderCategorySettings;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFoldersControl;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFoldersSettings;
import com.ibm.rational.test.lt.ui.internal.LtUiPlugin;
import com.ibm.rational.test.lt.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

public class DefaultFolderPages extends WizardPage {

    /**
     * The class name doubles as the page name.
     */
    public static final String ID = DefaultFolderPages.class.getName();
    
    private ProjectDefaultFoldersSettings projectSettings;
    private ProjectDefaultFoldersControl control;
    
    public DefaultFolderPages() {
        super(ID);
        projectSettings = new ProjectDefaultFoldersSettings();
        // Each edit in the control re-runs validate, so page completion always follows the latest
        // settings.
        control = new ProjectDefaultFoldersControl() {
            @Override
            protected void contentChanged() {
                DefaultFolderPages.this.setPageComplete(DefaultFolderPages.this.validate());
            }
        };
        // The page starts complete, so the wizard can finish before the user touches the control.
        setPageComplete(true);
        setTitle(projectSettings.getLabel());
        setDescription(Messages.DFP_DESC);
    }

    public void createControl(Composite parent) {
        // Wraps the page in its own composite, so the layout set here does not affect the wizard's
        // parent.
        parent = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        initializeDialogUnits(parent);
        parent.setLayout(layout);

        Control c = control.createContents(parent);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = control.getHeight(8);
        // Fills both directions; the height hint comes from the control's own measurement.
        c.setLayoutData(gd);
        
        Label l = new Label(parent, SWT.WRAP);
        l.setText(Messages.DFP_HELP);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        // The small width hint keeps the wrapping help text from widening the page; SWT.FILL still
        // stretches it to the available width.
        gd.widthHint = 100;
        l.setLayoutData(gd);

        // Bound after the widgets exist, so the control can show the current settings.
        control.setProjectSettings(projectSettings);
        
        setControl(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, LTCorePlugin.getID() + ".DefaultProjectFolders");
    }
    
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if(visible)
            control.setFocus();
    }
    
    /**
     * Shows the first status as the page message, or clears the message when it is OK. It returns
     * false only when the severity is ERROR or higher; for example, a WARNING shows a warning
     * message and still returns true.
     */
    private boolean validate() {
        IStatus status = projectSettings.getFirstStatus();
        if (!status.isOK()) {
            setMessage(status.getMessage(), toDialogSeverity(status.getSeverity()));
        }
        else {
            setMessage(null);
        }
        if (status.getSeverity() < IStatus.ERROR) {
            return true;
        }
        return false;
    }

    /**
     * Maps IStatus severities to dialog message types; OK, CANCEL and anything else map to NONE.
     */
    private static int toDialogSeverity(int severity) {
        switch (severity) {
            case IStatus.ERROR:
                return ERROR;
            case IStatus.WARNING:
                return WARNING;
            case IStatus.INFO:
                return INFORMATION;
            default:
                return NONE;
        }
    }
    
    /**
     * The order matters: the project must be set before folders are created and before saving. A
     * BackingStoreException is logged, not thrown, so a storage failure does not abort project
     * creation.
     */
    public void apply(IProject project) throws CoreException {
        this.projectSettings.setProject(project);
        createFolders(project);
        
        try {
            projectSettings.save();
        }
        catch (BackingStoreException e) {
            LtUiPlugin.getDefault().logError(e);
        }
    }

    /**
     * The enabled default folders, as project-relative paths (such as "Tests"), which
     * ProjectCreator.createTestProject makes in a new project.
     */
    public Object[] getFolders() {
        List<String> folders = new ArrayList<String>();
        for (ProjectDefaultFolderCategorySettings catSettings : projectSettings.getCategorySettings()) {
            if (catSettings.isEnabled()) {
                // Normalizes each default path to a relative portable path; for example, "/Tests"
                // becomes "Tests".
                folders.add(Path.fromPortableString(catSettings.getDefaultPath()).makeRelative().toPortableString());
            }
        }
        return folders.toArray();
    }

    /**
     * Stores the settings in the project that apply gave them; before that there is no project
     * to store them in, and nothing is stored.
     */
    public void save() {
        if (projectSettings.getProject() == null) {
            return;
        }
        try {
            projectSettings.save();
        }
        catch (BackingStoreException e) {
            LtUiPlugin.getDefault().logError(e);
        }
    }

    /**
     * Asks every category setting to create its folder; apply calls it after setProject.
     */
    private void createFolders(IProject project) throws CoreException {
        for (ProjectDefaultFolderCategorySettings catSettings : projectSettings.getCategorySettings()) {
            catSettings.createFolder();
        }
    }

}
