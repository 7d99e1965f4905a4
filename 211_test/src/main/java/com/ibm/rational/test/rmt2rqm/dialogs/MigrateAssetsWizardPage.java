/*
 * Collects the asset file paths to migrate in a list and mirrors them into the shared
 * MigrationContext. Files arrive from a multi-select file dialog or a directory dialog. addFile
 * and addDirectory call each other to walk directories to any depth, keeping only .rmt, .execution
 * and .rmtplog files not already listed and refusing paths inside an RMT project. Each add or
 * remove ends in update, which stores the items (or null when empty) in the context, clears the
 * error message and sets the flag that canFlipToNextPage returns. Two radio buttons store in the
 * context whether reuse statements become keywords.
 */
package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.rmt2rqm.MigrationContext;
import com.ibm.rational.test.rmt2rqm.MigrationUtil;

import java.io.File;
import java.util.HashMap;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;

/**
 * Implements the wizard page that allows the user to select the assets that 
 * will be migrated into RQM.
 */
public class MigrateAssetsWizardPage extends WizardPage {
    
    // The UI Elements    
    private List m_lstAssets = null;
    private Button m_btnConvertReuseToKeywords = null;    
    private Button m_btnMakeReuseLocal = null;
    
    /**
     * True only when the list held at least one item at the last update; this, not page
     * completeness, enables Next.
     */
    private boolean m_flipToNext = false;
    
    HashMap projectAreaMap = null;
    
    public MigrateAssetsWizardPage(String pageName) {
        super(pageName);
        setTitle("Migrate Assets Page");
        setDescription("Select the assets you want to migrate");
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout lytContainer = new GridLayout();
        // The list spans two columns and the button panel takes the third; the reuse options group
        // spans all three on the next row.
        lytContainer.numColumns = 3;
        lytContainer.horizontalSpacing = 10;        
        GridData containerGridData = new GridData(GridData.FILL_BOTH);
        container.setLayoutData(containerGridData);
        container.setLayout(lytContainer);               
        setControl(container);
        setPageComplete(false);

        // MULTI lets the user select several entries so one Remove click drops them all.
        m_lstAssets = new List(container, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.READ_ONLY);
        GridData lstAssetsGridData = new GridData(GridData.FILL_BOTH);
        lstAssetsGridData.horizontalSpan = 2;
        m_lstAssets.setLayoutData(lstAssetsGridData);
        
        Composite buttonPanel = new Composite(container, SWT.NULL);
        GridLayout lytButtonPanel = new GridLayout();
        lytButtonPanel.numColumns = 1;
        lytButtonPanel.horizontalSpacing = 10;
        lytButtonPanel.verticalSpacing = 20;
        buttonPanel.setLayout(lytButtonPanel);
        GridData btnPanelGridData = new GridData(GridData.FILL_VERTICAL);
        btnPanelGridData.horizontalSpan = 1;
        buttonPanel.setLayoutData(btnPanelGridData);
        
        Button btnAddFile = new Button(buttonPanel, SWT.PUSH);
        btnAddFile.setText("Add Files");
        GridData btnAddFileLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        btnAddFileLayoutData.widthHint = 90;
        btnAddFile.setLayoutData(btnAddFileLayoutData);
        btnAddFile.addSelectionListener(new SelectionAdapter() {
            /* (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent se) {
                addFiles();
            }
        });
        
        Button btnAddDirectory = new Button(buttonPanel, SWT.PUSH);

        // Only the label depends on the context's project flag; both labels lead to
        // addDirectories.
        if(!MigrationContext.GetMigrateProject()) {
        	btnAddDirectory.setText("Add Directory");
        }
        else {
        	btnAddDirectory.setText("Add Project");
        }
        GridData btnAddDirectoryLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        btnAddDirectoryLayoutData.widthHint = 90;
        btnAddDirectory.setLayoutData(btnAddDirectoryLayoutData);
        btnAddDirectory.addSelectionListener(new SelectionAdapter() {
            /* (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent se) {                
                addDirectories();
            }
        });

        // Create the Remove button
        Button btnRemove = new Button(buttonPanel, SWT.PUSH);
        btnRemove.setText("Remove");
        GridData btnRemoveLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        btnRemoveLayoutData.widthHint = 90;
        btnRemove.setLayoutData(btnRemoveLayoutData);
        btnRemove.addSelectionListener(new SelectionAdapter() {
            /* (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent se) {
                removeFiles();
            }
        });

        Group reuseOptionsGroup = new Group(container, SWT.NONE);
        reuseOptionsGroup.setText("Reuse Statement Options");
        GridData reuseOptionsGridData = new GridData(GridData.FILL_HORIZONTAL);
        GridLayout reuseOptionsGridLayout = new GridLayout();
        reuseOptionsGridLayout.numColumns = 1;
        reuseOptionsGridData.horizontalSpan = 3;
        reuseOptionsGroup.setLayoutData(reuseOptionsGridData);
        reuseOptionsGroup.setLayout(reuseOptionsGridLayout);
        
        m_btnConvertReuseToKeywords = new Button(reuseOptionsGroup, SWT.RADIO);
        m_btnConvertReuseToKeywords.setText("Convert Reuse statements to Keywords");        
        m_btnConvertReuseToKeywords.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                MigrationContext.SetConvertReuseToKeywords(true);
                // The asset list does not change here; update still clears any error message and
                // refreshes the wizard buttons.
                update();
            }
        });
        m_btnMakeReuseLocal = new Button(reuseOptionsGroup, SWT.RADIO);
        m_btnMakeReuseLocal.setText("Make Reuse statements Normal");
        m_btnMakeReuseLocal.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                MigrationContext.SetConvertReuseToKeywords(false);
                update();
            }
        });                
        // Setting the selection in code fires no selection event, so the context's reuse flag
        // keeps its current value until a radio button is clicked.
        m_btnMakeReuseLocal.setSelection(true);

        // All done, pageComplete flag should be set to false, since we have no selected assets
        setPageComplete(false);        
    }
    
    private void addFiles() {
        FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
        fileDialog.setText("Select Files to Add");
        String[] extensions = {"*.rmt", "*.execution", "*.rmtplog"};
        fileDialog.setFilterExtensions(extensions);        
        fileDialog.open();        
        String[] selectedFiles = fileDialog.getFileNames();
        // The filter path is the directory the files were picked from; directory C:\tests and name
        // a.rmt join to C:\tests\a.rmt.
        String selectedDir = fileDialog.getFilterPath();
        for(int i = 0; selectedFiles != null && i < selectedFiles.length; i++) {
            addFile(selectedDir + File.separator + selectedFiles[i]);
        }
    }    
    
    private void addDirectories() {
        DirectoryDialog dirDialog = new DirectoryDialog(getShell(), SWT.OPEN);
        dirDialog.setText("Select Directories to Add");
        // open returns null when the dialog is cancelled, and then nothing is added.
        String selectedDir = dirDialog.open();
        if (selectedDir != null) {
            addDirectory(selectedDir);
        }        
    }

    private void addFile(String filePath) {
        Assert.Validate(filePath != null);
        File f = new File(filePath);
        // Paths that do not exist are skipped without a message.
        if (f.exists()) {
            // The project check runs before the file or directory test, so nothing inside an RMT
            // project is added; the error stays until the next update clears it.
            if (!MigrationUtil.HasRmtProjectInPath(filePath)) {
                if (f.isDirectory()) {
                    // addDirectory calls back into addFile for each child, so nested directories
                    // are walked to any depth.
                    addDirectory(filePath);
                }
                else {
                    // This extension match is case-sensitive, while the duplicate check below
                    // ignores case.
                    if (filePath.endsWith(".rmt") || filePath.endsWith(".execution")
                        || filePath.endsWith(".rmtplog")) {
                        if (!fileAdded(filePath)) {
                        	m_lstAssets.add(filePath);
                        	// The context and the Next button are refreshed after each single
                        	// added file.
                        	update();
                        }
                    }
                }
            }
            else {
                setErrorMessage("The files selected is inside an RMT project. Please use the 'Migrate Project Assets' option to migrate projects");
            }
        }        
    }
    
    private void addDirectory(String dirPath) {
        Assert.Validate(dirPath != null);
        File fDir = new File(dirPath);
        if (fDir.exists()) {
            if (!MigrationUtil.HasRmtProjectInPath(dirPath)) {
                // listFiles can return null, for example on an I/O error; the loop guard then adds
                // nothing.
                File[] childFiles = fDir.listFiles();
                for (int i = 0; childFiles != null && i < childFiles.length; i++) {
                    // Absolute paths keep entries comparable with paths built from the file dialog
                    // in the duplicate check.
                    String path = childFiles[i].getAbsolutePath();
                    addFile(path);
                }
            }
            else {
                setErrorMessage("The directories selected is inside an RMT project. Please use the 'Migrate Project Assets' option to migrate projects");
            }
        }        
    }
    
    /**
     * Linear scan with a case-insensitive match, so C:\a.rmt and c:\A.rmt count as the same asset.
     */
    private boolean fileAdded(String filePath) {
        Assert.Validate(filePath != null);
        int nrItems = m_lstAssets.getItemCount();
        boolean found = false;
        for (int i = 0; i < nrItems; i++) {
            String path = m_lstAssets.getItem(i);
            if (path.equalsIgnoreCase(filePath)) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    private void removeFiles() {
        // getSelection returns the selected item texts; remove(String) deletes the first item
        // equal to each one.
        String[] selection = m_lstAssets.getSelection();
        for (int i = 0; selection != null && i < selection.length; i++) {
            m_lstAssets.remove(selection[i]);
            // Runs once per removed item; with nothing selected update is not called and the Next
            // state stays as it was.
            update();
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
     */
    public boolean canFlipToNextPage() {
        return m_flipToNext;
    }
    
    private void update() {
        if (m_lstAssets.getItemCount() > 0) {
        	// Passes the list's current items into the shared context used by the rest of the
        	// migration.
        	MigrationContext.SetMigrationItems(m_lstAssets.getItems());        	
            m_flipToNext = true;
        }
        else {
        	MigrationContext.SetMigrationItems(null);
            m_flipToNext = false;
        }
        // Any earlier RMT project message disappears after the next successful change.
        setErrorMessage(null);
        // Makes the wizard query canFlipToNextPage again so Next matches the new list state.
        getContainer().updateButtons();
    }
}
