/*
 * Last wizard page, showing a read-only summary of the load test about to be created.
 * updateSummary rebuilds the text each time the page's visibility changes and whenever
 * NewLoadTestWizard stores a new protocol selection. It finds the description and file location
 * pages among the wizard's pages, fills the "Summary.Text" resource with the file path, base file
 * name, description and selected protocol descriptions, and then appends the summary text of each
 * selected provider. The page counts as complete from the start.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.wizard.DescriptionWizardPage;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class NewLoadTestWizardPage extends WizardPage implements Listener {
	private StyledText summaryText;
	private ISelection selection;

	/**
	 * Constructor for NewLoadTestWizardPage.
	 *
	 * @param selection
	 */
	public NewLoadTestWizardPage(ISelection selection) {
		// "wizardPage" is the name this page is registered under in the wizard.
		super("wizardPage");
		setTitle(LoadTestEditorPlugin.getResourceString("WZD_CUSTOMIZE_TEST_TITLE")); //$NON-NLS-1$
		setDescription(LoadTestEditorPlugin.getResourceString("WZD_CUSTOMIZE_TEST_DESC")); //$NON-NLS-1$

		this.selection = selection;
		
		// no control to change on this page
		setPageComplete(true);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 9;
		container.setLayout(layout);

		Label label = new Label(container, SWT.NULL);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.Summary")); //$NON-NLS-1$

		// Read-only, wrapping, multi-line text that updateSummary fills.
		summaryText = new StyledText(container, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI); 
		// Fills and grabs space in both directions so the summary takes up the rest of the page.
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		summaryText.setLayoutData(gd);

		// Runs before setControl and after summaryText exists, because it writes to that text.
		initialize();
		setControl(container);
	}

	/**
	 * Clears the summary text.
	 */

	private void initialize() {
		IWizardPage prev = getPreviousPage();
		WizardDialog container = (WizardDialog)this.getContainer();
		NewLoadTestWizard wizard = (NewLoadTestWizard)getWizard();

		summaryText.setText(""); // initial text
	}
	
	/**
	 * Rebuilds the summary text from the location, description and
	 * selected protocol pages.
	 */
	
	protected void updateSummary() 
	{
		NewLoadTestWizard	wizard = (NewLoadTestWizard)getWizard();
		
	    // Scans every page; if several pages match one type, the last one found is used.
	    IWizardPage[] pages = wizard.getPages();
	    FileLocationSelectionWizardPage locPage = null;
	    DescriptionWizardPage attrPage = null;
	    for (int i = 0; i < pages.length; i++) {
	        IWizardPage page = pages[i];
	        if (page instanceof DescriptionWizardPage) {
	            attrPage = (DescriptionWizardPage) page;
	        } else if (page instanceof FileLocationSelectionWizardPage) {
	            locPage = (FileLocationSelectionWizardPage) page;
	        }
	    }
	    
	    // Leaves the current text unchanged when either page is missing.
	    if (locPage == null || attrPage == null) 
	    {
	        return;
	    }
	    
	    SelectFeaturePage	sfPage = (SelectFeaturePage) getWizard().getPage("com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage"); //$NON-NLS-1$
	    // Example: for a file at /P/tests/Load1.ext the first argument is "/P/tests/Load1.ext" and
	    // the second is "Load1".
	    String[] args = new String[] {locPage.getFile().getFullPath().toPortableString(), 
	            locPage.getFile().getFullPath().removeFileExtension().lastSegment(),
	            attrPage.getItemDescription(),
	            sfPage.getSelectedProtocolsDescriptions()
	    };
	    String alex = LoadTestEditorPlugin.getPluginHelper().getString("Summary.Text", args); //$NON-NLS-1$

	    // The wizard's selected page list is iterated directly, so it has to have been set by
	    // setSelectedProtocolPages by this point.
	    List	list = wizard.getSelectedProtocolPages();
	    Iterator	iter = list.iterator();
	    while( iter.hasNext() )
	    {
	    	WizardPageProvider prov = (WizardPageProvider)iter.next();
	    	String s = prov.getSummaryText();
	    	// Null or empty provider texts are skipped; the others are appended in list order with
	    	// no separator.
	    	if( s != null && s.length() != 0 ) {
	    		alex += s;
	    	}
	    }
	    
	    summaryText.setText(alex);
	}

	/**
	 * Shows the message and completes the page only when there is none.
	 */

	private void updateStatus(String message) {
		setErrorMessage(message);
		// The page is complete only when there is no error message.
		setPageComplete(message == null);
	}

	/**
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
	    System.err.println(1);
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
     */
    public void setVisible(boolean visible) {
        // Rebuilds the text before the visibility change takes effect, so the page shows current
        // values; this also runs when the page is hidden.
        updateSummary();
        super.setVisible(visible);
    }


}
