/*
 * Wizard page where the user picks a folder with a directory dialog. The page looks in that folder
 * for exactly one file ending in .ghp and takes its base name as the project to connect, refusing
 * a name that an existing workspace project already uses, regardless of case. It also offers radio
 * buttons for a follow-up creation step, held in create_choice. The chosen folder and choice
 * persist in a dialog settings section: createControl loads them before building the widgets, and
 * the owning wizard calls saveDialogSettings on finish. checkPageComplete validates the folder
 * silently when the page is built and with error messages after each browse.
 */
package com.ibm.rational.test.rit.editor.wizards;

import com.ibm.rational.test.lt.core.license.impl.LicenseUtil;
import com.ibm.rational.test.rit.editor.utils.IMG;

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class ConnectToRITProjectWizardPage extends WizardPage implements SelectionListener {
    private Button btn_choose;
    private StyledText st_location;
    private StyledText st_project_name;
    /**
     * Folder chosen by the user or restored from settings; it is null until one of these happens.
     */
    private String location;
    /**
     * Derived from location by checkPageComplete; it is null when the folder does not hold exactly
     * one .ghp file.
     */
    private String project_name;
    private Choice create_choice;

    public enum Choice {DoNothing, CreateRateSchedule, CreateVUSchedule, CreateCompoundTest};
    
    public ConnectToRITProjectWizardPage(String pageName) {
        super(pageName);
        setTitle(MSG.CTRP_page_title);
        setDescription(MSG.CTRP_page_description);
        setImageDescriptor(IMG.GetImageDescriptor("wizban/connect_to_rit_project_wiz.gif")); //$NON-NLS-1$
        
        // Default before any saved setting: the rate schedule option when the license check
        // reports the product installed, otherwise the compound test option, because both schedule
        // options are disabled without it.
        if ( LicenseUtil.isRptInstalled() ) {
            create_choice = Choice.CreateRateSchedule;
        } else {
            create_choice = Choice.CreateCompoundTest;
        }
    }    
    
    public String getProjectLocation() {
        return location;
    }
    
    public String getProjectName() {
        return project_name;
    }
    
    public Choice getCreateChoice() {
        return create_choice;
    }
    
    private static final String DS_SECTION = "Cnc2RITPrjWPage"; //$NON-NLS-1$
    private static final String DS_LOCATION = "location"; //$NON-NLS-1$
    private static final String DS_CREATE_CHOICE = "createChoice"; //$NON-NLS-1$
    
    /**
     * Restores location and create_choice from the saved section and keeps the defaults when no
     * section exists yet; the saved choice is the enum constant name written by
     * saveDialogSettings.
     */
    private void loadDialogSettings() {
        IDialogSettings ds = this.getDialogSettings().getSection(DS_SECTION);
        if ( ds == null ) {
            return;
        }
        
        this.location = ds.get(DS_LOCATION);
        
        String choice = ds.get(DS_CREATE_CHOICE);
        
        if ( choice != null ) {
            Choice c = Choice.valueOf(choice);
            if ( c != null ) {
                this.create_choice = c;
            }
        }
    }
    
    public void saveDialogSettings() {
        IDialogSettings ds = this.getDialogSettings().getSection(DS_SECTION);
        
        if ( ds == null ) {
            ds = new DialogSettings(DS_SECTION);
            this.getDialogSettings().addSection(ds);
        }
        
        // A null or empty location is not written, so a previously saved folder survives a session
        // in which no folder was chosen.
        if ( this.location != null && this.location.length() > 0 ) {
            ds.put(DS_LOCATION, location);
        }
        ds.put(DS_CREATE_CHOICE, create_choice.name());
    }
    
    
    public void createControl(Composite parent) {
        Composite c = new Composite(parent, SWT.NULL);
        c.setLayout(new GridLayout(1, false));
        setControl(c);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.test.rit.editor.riwp0010"); //$NON-NLS-1$
        
        // Settings are loaded before the widgets are created because the location text and the
        // selected radio button are initialised from them.
        loadDialogSettings();
        
        Label lbl;
        
        lbl = new Label(c, SWT.NULL);
        lbl.setText(MSG.CTRP_main_label);
        
        Composite cc;
        GridLayout gl;
        
        cc = new Composite(c, SWT.NULL);
        cc.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
        gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.marginTop = 20;
        cc.setLayout(gl);
        
        lbl = new Label(cc, SWT.NULL);
        lbl.setText(MSG.CTRP_path_label);
        
        // Read-only, so the folder can change only through the browse button, which keeps location
        // and this text in step.
        st_location = new StyledText(cc, SWT.READ_ONLY | SWT.BORDER);
        st_location.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
        if ( this.location != null ) {
            st_location.setText(this.location);
        }
        
        this.btn_choose = new Button(cc, SWT.PUSH);
        this.btn_choose.setText(MSG.CTRP_choose_button);
        this.btn_choose.addSelectionListener(this);
        
        cc = new Composite(c, SWT.NULL);
        cc.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
        gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.marginTop = 5;
        cc.setLayout(gl);
        
        lbl = new Label(cc, SWT.NULL);
        lbl.setText(MSG.CTRP_project_label);
        
        // Read-only; checkPageComplete fills it from the .ghp file it finds.
        this.st_project_name = new StyledText(cc, SWT.READ_ONLY | SWT.BORDER);
        st_project_name.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
        
        Group g = new Group(c, SWT.NULL);
        g.setText(MSG.CTRP_createGroup_label);
        GridData gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
        gd.verticalIndent = 20;
        g.setLayoutData(gd);
        g.setLayout(new GridLayout());
        
        // we want DoNothing available anyway
        for ( final Choice choice : Choice.values() )  {
            // One radio button per Choice constant, in declaration order. Each button has its own
            // listener that updates create_choice, separate from the page listener used for the
            // browse button.
            final 
            Button rb = new Button(g, SWT.RADIO);
            switch ( choice ) {
            case DoNothing:
                rb.setText(MSG.CTRP_createNone_label);
                break;
                
            case CreateRateSchedule:
                rb.setText(MSG.CTRP_createRateSchedule_label);
                break;

            case CreateVUSchedule:
                rb.setText(MSG.CTRP_createVUSchedule_label);
                break;

            case CreateCompoundTest:
                rb.setText(MSG.CTRP_createCompoundTest_label);
                break;

            default:
                throw new Error("unhandled choice:" + choice); //$NON-NLS-1$
            }
            // The choice is also stored on the button as widget data, keyed by the enum's class
            // name.
            rb.setData(Choice.class.getName(), choice);
            rb.setSelection(this.create_choice == choice);
            rb.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // SWT also sends the selection event to the radio button being deselected, so
                    // only the newly selected button updates create_choice.
                    if ( rb.getSelection() ) {
                        create_choice = choice;
                    }
                }
            });
            // When the license check fails, both schedule options are shown but disabled, leaving
            // DoNothing and the compound test option usable.
            if ( ! LicenseUtil.isRptInstalled() ) {
                if ( choice.equals(Choice.CreateRateSchedule) || choice.equals(Choice.CreateVUSchedule) ) {
                    rb.setEnabled(false);
                }
            }
        }
        
        // Validates a restored location without error messages, so a freshly opened page is not
        // shown in an error state.
        checkPageComplete(false);
    }
    
    /**
     * Recomputes project_name from location and marks the page complete only when a name was found
     * and no workspace project has that name, ignoring case. For example, a folder holding
     * Bank.ghp leaves the page incomplete if a project named bank exists. display_error decides
     * whether the outcome is shown as an error message.
     */
    private void checkPageComplete(boolean display_error) {
        if ( display_error ) {
            setErrorMessage(null);
            setMessage(null, IMessageProvider.WARNING);
        }
        
        // The page starts incomplete, so every return path below except the success path leaves it
        // incomplete.
        setPageComplete(false);
        
        this.project_name = getProjectName(this.location);
        st_project_name.setText(this.project_name == null ? "" : this.project_name); //$NON-NLS-1$
        
        if ( project_name != null ) {
            boolean alreadyExists = false;
            for ( IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects() ) {
                final String name = project.getName();
                if ( project_name.equalsIgnoreCase(name))
                {
                    alreadyExists = true;
                    break;
                }
            }
            if ( alreadyExists ) {
                if ( display_error ) {
                    setErrorMessage(MSG.CTRP_project_exists_message);
                }
                return;
            }
            
            setPageComplete(true);
            return;
        }

        if ( display_error ) {
            setErrorMessage(MSG.CTRP_no_project_message);
        }
    }

    /**
     * Returns null for a missing path, a path that is not a directory, and a folder with no .ghp
     * file or with two or more, so an ambiguous folder counts as having no project.
     */
    private String getProjectName(String location) {
        if ( location == null ) return null;
        File path = new File(location);
        if ( ! path.exists() ) return null;
        if ( ! path.isDirectory() ) return null;
        
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The length test requires at least one character before the extension, so a file
                // named only .ghp is ignored and the substring below is never empty.
                if ( name != null && name.length() > 4 && name.endsWith(".ghp")) //$NON-NLS-1$
                { return true; }
                return false;
            }
        };
        
        final String[] projects = path.list(filter);
        if ( projects == null || projects.length != 1) return null;
        // Strips the four-character extension, for example Bank.ghp gives Bank.
        final String name = projects[0].substring(0, projects[0].length() - 4);
        return name;
    }


    private void doBrowse() {
        // The dialog opens at the current folder when there is one.
        DirectoryDialog dlg = new DirectoryDialog(getShell());
        if ( this.location != null ) {
            dlg.setFilterPath(this.location);
        }
        String dir = dlg.open();
        // A cancelled dialog returns null and leaves the previous folder and page state untouched.
        if ( dir != null ) {
            this.location = dir;
            st_location.setText(this.location);
            st_project_name.setText(""); //$NON-NLS-1$
            this.checkPageComplete(true);
        }
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Object src = e.getSource();
        
        if ( src == this.btn_choose ) {
            this.doBrowse();
            return;
        }
        
        // Only the browse button registers this page as its listener, so any other source raises
        // an Error.
        throw new Error("unhandled source:" + src); //$NON-NLS-1$
    }

}
