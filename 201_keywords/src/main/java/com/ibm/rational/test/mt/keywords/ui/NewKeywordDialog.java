/*
 * Dialog that collects a new keyword's name and, depending on the keyword view mode read at
 * construction, either a description (any mode other than 0) or, in mode 0, an optional target
 * library file chosen through a save-as browser. createDialogArea builds one of two layouts, and
 * each editable field's modify listener calls updateButtons to gate the OK button. okPressed
 * copies widget text into fields so getName, getDescription and getLibraryName can be read after
 * the dialog closes. The browse path runs getLibToSaveAs, which finds the workspace project
 * through getOpenProject and opens a FileSaveAsDialog in its Libraries folder.
 */
package com.ibm.rational.test.mt.keywords.ui;

import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordLibraryView;
import com.ibm.rational.test.mt.rmtdatamodel.core.util.FileSaveAsDialog;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * New Keyword Dialog.
 * 
 * 
 */
public class NewKeywordDialog extends TrayDialog {

    private Text   nameField;
    private Text   descriptionField;
    /**
     * Initial text for nameField and, after OK, its final text; it starts empty, so OK begins
     * disabled unless setName was called before open.
     */
    private String name        = "";
    /**
     * Filled from descriptionField in okPressed only outside mode 0, so in mode 0 it stays empty.
     */
    private String description = "";
    /**
     * Snapshot of the keyword view mode taken at construction; a later mode change does not alter
     * this dialog's layout or checks.
     */
    private int    mode;

    /**
     * Passed to setTextLimit on nameField in both layouts, so no more than 32 characters can be
     * typed.
     */
    private final int MAX_KWD_LENGTH = 32;
    // RMT Libraries support
    private boolean showLibraryOption = false;

    private Text   libraryField;
    private Button btnBrowse;
    /**
     * Absolute path from the browse button, while libraryField shows only its last segment; empty
     * until a library is chosen, and reset to empty when the save-as dialog is cancelled.
     */
    private String libraryName        = "";

    /**
     * Default constructor.
     * 
     * @param parent
     *            parent shell
     */
    public NewKeywordDialog(Shell parent) {
        super(parent);
        // & binds tighter than |, so the parent's bits are kept minus SWT.RESIZE and
        // APPLICATION_MODAL is always added.
        setShellStyle(parent.getStyle() & ~SWT.RESIZE
                | SWT.APPLICATION_MODAL);

        mode = KeywordLibraryView.getKeywordViewMode();
    }

    /**
     * New constructor with option to show library when rmt mode
     * @param parent
     * @param showLibraryOption
     */
    public NewKeywordDialog(Shell parent, boolean showLibraryOption){
    	this(parent);
    	// Delegates first so style and mode are set; the flag only has an effect in mode 0.
    	this.showLibraryOption = showLibraryOption;
    }

    

    protected void initializeBounds() {
        super.initializeBounds();

        // Fixed bounds replace the computed size: the description layout gets the most room, and
        // mode 0 grows when the library row is shown.
        if (isRmtMode() == false)
            getShell().setBounds(450, 300, 400, 450);
        else
        {
        	if (showLibraryOption)
        		getShell().setBounds(450, 350, 300, 200);
        	else
        		getShell().setBounds(450, 350, 250, 150);
        }
    }

    private boolean isRmtMode() {

        // Mode 0 selects the compact name-only layout; every other value selects the
        // name-and-description layout.
        if (mode == 0)
            return true;

        return false;
    }

    protected Control createDialogArea(Composite parent) {
        getShell().setText(Message.fmt("newkeyworddialog.title_bar.text")); //$NON-NLS-1$
        Composite area = (Composite) super.createDialogArea(parent);

        if (isRmtMode() == true) {
            // Add the layout manager
            FormLayout layout = new FormLayout();
            layout.marginHeight = convertVerticalDLUsToPixels(7);
            layout.marginWidth = convertHorizontalDLUsToPixels(7);
            area.setLayout(layout);
            
            Label nameLabel = new Label(area, SWT.NONE);
            nameLabel.setText(Message.fmt("newkeyworddialog.namelabel.text")); //$NON-NLS-1$

            // Create form data for the label
            FormData formData = new FormData();
            formData.top = new FormAttachment(0, 5);
            formData.left = new FormAttachment(0, 5);
            nameLabel.setLayoutData(formData);

            nameField = new Text(area, SWT.BORDER);

            // Create form data for the text name field
            formData = new FormData();
            formData.top = new FormAttachment(nameLabel, 5);
            formData.left = new FormAttachment(0, 5);
            formData.right = new FormAttachment(100, -5);
            nameField.setLayoutData(formData);
            // The text is set before the modify listener is attached, so updateButtons does not
            // run here while the button bar, built after this method, does not exist yet.
            nameField.setText(getName());
            nameField.setTextLimit(MAX_KWD_LENGTH);
            
            nameField.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    updateButtons();
                }
            });
            
         // Libraries support            
            if(showLibraryOption)
            {
            	 Label lblLib = new Label (area, SWT.NONE);
            	 lblLib.setText(Message.fmt("newkeyworddialog.lib.label"));
            	 //Create form data for label
            	 formData = new FormData();
                 formData.top = new FormAttachment(nameField, 35);
                 formData.left = new FormAttachment(0, 5);
                 lblLib.setLayoutData(formData);
                 
                 libraryField = new Text(area, SWT.BORDER);
                 
                  // Create form data for the library field
                 formData = new FormData();
                 formData.top = new FormAttachment(nameField, 30);
                 formData.left = new FormAttachment(lblLib, 25);
                 formData.right = new FormAttachment(100, -65);                 
                 libraryField.setLayoutData(formData);
                 libraryField.setText("");
                 // Read-only, so the library can change only through the Browse button, which
                 // keeps libraryName and the displayed name in step.
                 libraryField.setEditable(false);
                 libraryField.addModifyListener(new ModifyListener() {
     	            public void modifyText(ModifyEvent e) {
     	                updateButtons();
     	            }
     	        });
                 
                 btnBrowse = new Button(area, SWT.PUSH);
                 btnBrowse.setText(Message.fmt("newkeyworddialog.browse.label"));
                 // Create form data for the button
                 formData = new FormData();
                 formData.top = new FormAttachment(nameField, 30);
                 formData.left = new FormAttachment(libraryField, 5);
                 formData.right = new FormAttachment(100, -5);
                 btnBrowse.setLayoutData(formData);
                 btnBrowse.addSelectionListener(new SelectionAdapter() {
                     /**
                      * Handle events for the browse button.
                      * @param event
                      */
                     public void widgetSelected(SelectionEvent event) {	                        
                        
 	                   	// A non-blank path updates the field, and that setText fires the modify
 	                   	// listener, which re-runs updateButtons.
 	                   	libraryName = getLibName();
 	                   	if (libraryName != null && libraryName.trim().length() > 0){
 		   					String libName = libraryName;
 		   					/* Strip off the path. */
 		   					int index = libName.lastIndexOf(File.separatorChar);
 		   					if (index >= 0) {
 		   						libName = libName.substring(index + 1);
 		   					}
 	                   		libraryField.setText(libName);
 	                   	}
                     }
                 });
            }
        } else {

            // Two-column grid: label and name field on one row, then a description group spanning
            // both columns and filling the remaining space.
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            area.setLayout(gridLayout);
            area.setLayoutData(new GridData(GridData.FILL_BOTH));

            Label nameLabel = new Label(area, SWT.NONE);
            nameLabel.setText(Message.fmt("newkeyworddialog.namelabel.text")); //$NON-NLS-1$

            nameField = new Text(area, SWT.BORDER);
            nameField.setText(getName());
            nameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            nameField.setTextLimit(MAX_KWD_LENGTH);
            
            nameField.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    updateButtons();
                }
            });

            Group group = new Group(area, SWT.NONE);
            GridLayout layout = new GridLayout();
            layout.numColumns = 1;
            group.setLayout(layout);
            GridData gridData = new GridData(GridData.FILL_BOTH);
            gridData.horizontalSpan = 2;
            group.setLayoutData(gridData);
            group.setText(Message
                    .fmt("newkeyworddialog.description_group_text")); //$NON-NLS-1$
            PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                    "com.bravoria.test.ft.wswplugin.newkeyword"); //$NON-NLS-1$

            // Watched by updateButtons because outside mode 0 OK also needs a non-empty
            // description.
            descriptionField = new Text(group, SWT.MULTI | SWT.BORDER);
            descriptionField.setText(getDescription());
            descriptionField
                    .setLayoutData(new GridData(GridData.FILL_BOTH));
            descriptionField.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    updateButtons();
                }
            });
        }
        return area;
    }
    
    /**
     * Get the name of the library location to which to add the new keyword(s).
     */
    private String getLibName()
	{
		// A cancelled browse yields an empty string rather than null.
		String libName = "";
		
		File libFile = getLibToSaveAs();
		if (libFile == null)
			return "";
		
    	libName = libFile.getAbsolutePath();
		return libName;
	}
	
	private File getLibToSaveAs() {
		File fileToSaveAs = null;
		String pathname = null;
		String[] extensions = {"kwl"};
		// Appends a separator only when missing, e.g. /ws/proj becomes /ws/proj/Libraries.
		String folderName = getOpenProject().getLocation().toOSString();
		if (! folderName.endsWith(File.separator))
			folderName = folderName + File.separator;
		
		folderName += "Libraries";

		FileSaveAsDialog dlg = new FileSaveAsDialog(getShell(), folderName, extensions, "");
		// A return of Window.OK is taken as confirmation.
		if (dlg.open() == Window.OK) {
			String newFileName = dlg.getFileName();
			// Case-insensitive, so util.KWL is kept as is while util becomes util.kwl.
			if ( ! newFileName.toLowerCase().endsWith(".kwl") ) {
				newFileName += ".kwl";
			}
			pathname = newFileName;
		}

		else {
			// Any result other than OK returns null to getLibName.
			return fileToSaveAs;
		}

		fileToSaveAs = new File(pathname);	
		return fileToSaveAs;
	}
	
	private IProject getOpenProject() {
		// Returns the first open project, in workspace order, whose description comment is exactly
		// RMT Project File, or null when none matches or there are no projects.
		IWorkspaceRoot ws = ResourcesPlugin.getWorkspace().getRoot();
		IProject[] projects = ws.getProjects();
		if (projects == null || projects.length <= 0) {
			return null;
		}

		for (int k = 0; k < projects.length; k++) {
			// An exception while reading one project's description is swallowed so the scan moves
			// on to the next project.
			try {
				if (projects[k].isOpen() && projects[k].getDescription() != null 
					&& projects[k].getDescription().getComment().equals("RMT Project File")) {
					return projects[k];
				}
			} catch (Exception ex2) {
			}
		}
		return null;
	}

    protected Button createButton(Composite parent, int id, String label,
            boolean defaultButton) {
        Button button = super.createButton(parent, id, label, defaultButton);
        // Sets the initial OK state once the button bar is built, after nameField exists; only the
        // name is checked here, and the remaining rules apply from the first updateButtons call.
        if (id == IDialogConstants.OK_ID) {
            button
                    .setEnabled(!(nameField.getText() == null || nameField
                            .getText().length() == 0));
        }
        return button;
    }

    protected void okPressed() {
        // Copied before super.okPressed closes the dialog, so callers can read the results after
        // open returns.
        name = nameField.getText();

        // descriptionField is created only outside mode 0, hence the guard.
        if (isRmtMode() == false) {
            description = descriptionField.getText();
        }

        super.okPressed();
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
    
    /**
     * Get the RMT library name (if rmt mode and library specified)
     * @return the selected library name
     */
    public String getLibraryName()
    {
    	return libraryName;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    protected void updateButtons() {
        // OK needs a non-empty name, plus a non-empty description outside mode 0, or a non-blank
        // libraryName in mode 0 with the library option; e.g. typing a name there before browsing
        // leaves OK disabled.
        boolean bEnableOK = (nameField.getText() != null && nameField.getText().length() > 0);
        if(isRmtMode() == false)               
            bEnableOK = bEnableOK && (descriptionField.getText() != null && descriptionField.getText().length() > 0);
        else if (showLibraryOption)
        	bEnableOK = bEnableOK && (libraryName != null && libraryName.trim().length() > 0);            		
        
        getButton(IDialogConstants.OK_ID).setEnabled(bEnableOK);
    }
}
