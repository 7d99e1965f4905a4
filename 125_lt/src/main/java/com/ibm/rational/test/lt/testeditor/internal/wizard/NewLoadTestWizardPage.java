/*
 * Final page of the new load test wizard, showing a read-only summary of the test about to be
 * created. updateSummary finds the file location and description pages among the wizard's pages.
 * It formats the path, base name, description and selected feature descriptions into the
 * Summary.Text message, then appends each selected protocol page's own summary text. It runs when
 * the page's visibility changes and whenever NewLoadTestWizard receives a new feature selection.
 */
package com.ibm.rational.test.lt.testeditor.internal.wizard;

import com.ibm.rational.common.test.editor.framework.wizard.DescriptionWizardPage;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.wizard.WizardPageProvider;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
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

	public NewLoadTestWizardPage(ISelection selection) {
		super("wizardPage");  //$NON-NLS-1$
		setTitle(LoadTestEditorPlugin.getResourceString("WZD_CUSTOMIZE_TEST_TITLE")); //$NON-NLS-1$
		setDescription(LoadTestEditorPlugin.getResourceString("WZD_CUSTOMIZE_TEST_DESC")); //$NON-NLS-1$
		// Marked complete from the start, so completing the wizard does not depend on this page.
		setPageComplete(true);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 9;
		container.setLayout(layout);
		
		Label label = new Label(container, SWT.NULL);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.Summary")); //$NON-NLS-1$
		
		// Read-only and wrapping, filling the page both ways so a long summary stays readable.
		summaryText = new StyledText(container, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		summaryText.setLayoutData(gd);

		initialize();
		setControl(container);
	}

	/**
	 * Clears the summary text.
	 */
	private void initialize() {
		getPreviousPage();
		getContainer(); 
		getWizard();
		

		summaryText.setText(""); //$NON-NLS-1$
	}

	/**
	 * The text is set only when both a location page and a description page are found; otherwise
	 * the previous text stays. If there are several pages of one type, the last one in the list is
	 * used.
	 */
	protected void updateSummary() {

		NewLoadTestWizard wizard = (NewLoadTestWizard)getWizard();
		IWizardPage[] pages = wizard.getPages();
		FileLocationSelectionWizardPage locPage  = null; 
		DescriptionWizardPage attrPage = null;
		for (int i = 0; i < pages.length; i++) {
			IWizardPage page = pages[i];
			if(page instanceof DescriptionWizardPage)
			{
				attrPage = (DescriptionWizardPage)page;
			}
			else if(page instanceof FileLocationSelectionWizardPage)
			{
				locPage = (FileLocationSelectionWizardPage)page;
			}
			
			
		}
		if( locPage != null && attrPage != null )
		{
			SelectFeaturePage sfPage = (SelectFeaturePage)getWizard().getPage(SelectFeaturePage.ID);
			// The second argument drops the extension; for example, /p/t/Login.x gives "Login".
			String[] args = new String[]{
					locPage.getFile().getFullPath().toPortableString(),
					locPage.getFile().getFullPath().removeFileExtension().lastSegment(),
				attrPage.getItemDescription(),
				sfPage.getSelectedProtocolsDescriptions()};
			
			String alex = LoadTestEditorPlugin.getPluginHelper().getString("Summary.Text", args); //$NON-NLS-1$
			
			// Page summaries are appended in selected-page order with no separator added, and null
			// or empty ones are skipped.
			List<WizardPageProvider> list = wizard.getSelectedProtocolPages();
			for(WizardPageProvider prov : list)
			{
				String s = prov.getSummaryText();
				if(s!=null && s.length()!=0)
				{
					alex += s;
				}
			}
			
			summaryText.setText(alex );
		}
	}
	
	public void handleEvent(Event event) {
		System.err.println(1);
	}

	/**
	 * The summary is rebuilt before the superclass changes visibility, so showing the page
	 * reflects choices made on earlier pages.
	 */
	public void setVisible(boolean visible) {
		updateSummary();
		super.setVisible(visible);
	}
}
