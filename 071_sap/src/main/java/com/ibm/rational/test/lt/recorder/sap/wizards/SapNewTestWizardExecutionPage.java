package com.ibm.rational.test.lt.recorder.sap.wizards;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.core.sap.models.elements.ModelsElementsMessages;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

// The wizard page used to input a text file location and automatically fill an initial JCO execution element fields.
public class SapNewTestWizardExecutionPage extends WizardPage {

    // Text box for the file location
    private Text fileText;
    
    // 'Pseudo' text box used to display (read only) the JCO code
	private Text codeText;
    
    // 'Pseudo' text box used to display (read only) the associated data image
	private Text dataText;
	
	// The resulting JCO execution object
	private JcoExecution jcoExecution = null;
    
    // Creates a new wizard page.
    public SapNewTestWizardExecutionPage() {
        super(SapNewTestWizardExecutionPage.class.getName());
    }
    
    //Adds of the various GUI in the page.
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        // Three columns: label, field, browse button; the code row fills the third cell with a
        // spacer.
        layout.numColumns = 3;
        layout.verticalSpacing = 9;
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);

        // Initial input file name GUI
        Label label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelFile);

        fileText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        fileText.setLayoutData(gd);
        fileText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateDataField();
            }
        });
        fileText.setText(new String());

        Button button = new Button(composite, SWT.PUSH);
        button.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelBrowse);
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleFileBrowse();
            }
        });

        // JCO code GUI
        label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelCode);

        codeText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        codeText.setLayoutData(gd);
        codeText.setText(new String());
        codeText.setEditable(false);

        // Spacer
        label = new Label(composite, SWT.NULL);
        // Fills the third column so the data label starts a new row.
        label.setText(new String());    
        
        // Data label
        gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        label = new Label(composite, SWT.NULL);
        label.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelData);
        label.setLayoutData(gd);

        // Associated data pseudo dialog
        gd = new GridData(GridData.FILL_BOTH);
        // FILL_BOTH lets the data box take the remaining space of the page.
        dataText = new Text(composite, SWT.MULTI | SWT.BORDER);
        dataText.setLayoutData(gd);
        dataText.setText(new String());
        dataText.setEditable(false);

        // An empty file name passes, so the page starts complete and the initial execution is
        // optional.
        dialogChanged();
        setControl(composite);
    	SapRecorderPlugin.getWorkbenchHelpSystem().setHelp(parent,"com.ibm.rational.test.lt.recorder.sap.srbw0020");
    }

    // Ensures that the initial input file name (if set) exists and can be read.
    private void dialogChanged() {
    	
    	// Check
        if (fileText != null) {
            String filename = fileText.getText();
            // An empty name is accepted; getJcoExecution then stays null and doFinish adds no
            // execution element.
            if ((filename != null) && (filename.length() != 0)) {
        	    File file = new File(filename);
        	    // The path must name an existing, regular, readable file.
        	    if ((!file.exists()) || (!file.isFile()) || (!file.canRead())) {
        	    	updateStatus(SapNewTestWizardMessages.SapNewTestWizardExecutionPageMessageFile);
        	    	return;
        	    }
            }
        }
        
        updateStatus(null);
    }
    
    private void updateStatus(String message) {
        setErrorMessage(message);
        setPageComplete(message == null);
    }
    
    // Actions when the user browse the initial input file name.
    private void handleFileBrowse() {
        // Opens file dialog
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        dialog.setText(ModelsElementsMessages.JcoExecutionLoadFileTitle);
        
        // Sets the file name
        String filename = dialog.open();
        // A null result means the dialog was cancelled; the field stays unchanged.
        if (filename != null) {
            // Setting the text fires the modify listener, which reloads the execution.
            fileText.setText(filename);
        }
    }
    
    // Reloads the JCO execution, code and data from the selected file.
    private void updateDataField() {
    	// Reset the JCO code and data text box
    	if (codeText != null) {
    		// Old contents are cleared first, so a failed or empty load does not leave the
    		// previous file's code on screen.
    		codeText.setText(new String());
    	}
    	if (dataText != null) {
    		dataText.setText(new String());
    		jcoExecution = null;
    	}
    	
    	if (fileText != null) {
            String filename = fileText.getText();
        	try {
        		// Runs on every edit of the file field, so each change reloads from the current
        		// path.
        		jcoExecution = JcoExecution.loadFile(null, filename);
        		if (jcoExecution != null) {
        			codeText.setText(jcoExecution.getSapCode());
        			dataText.setText(jcoExecution.getSapDataImage());
        		}
        	} catch (Exception e) {
    			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR);
    			messageBox.setText(ModelsElementsMessages.JcoExecutionLoadFileTitle);
    			messageBox.setMessage(e.getMessage());
    			messageBox.open();
    	    	// Returning here keeps this message and the incomplete state; dialogChanged could
    	    	// otherwise clear them for a file that exists but failed to load.
    	    	updateStatus(SapNewTestWizardMessages.SapNewTestWizardExecutionPageMessageFile);
    	    	return;
        	}
    	}

        // After a load, the file checks decide the page status.
        dialogChanged();
    }

    /**
     * Null until a file has loaded without error; it is also reset to null when the data box is
     * cleared before each load.
     */
    public JcoExecution getJcoExecution() {
    	return jcoExecution;
    }
    
}
