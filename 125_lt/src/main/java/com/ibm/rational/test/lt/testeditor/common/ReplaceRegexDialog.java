/*
 * Dialog that rewrites the regular expression stored on each of a list of correlation harvesters,
 * replacing a search text with a replacement text. The constructor adds the initial search text to
 * the editor's recent searches, and createDialogArea fills two combos from that list. The combos'
 * modify listeners copy their text into fields, and OK is enabled only when both fields are
 * non-empty. On OK, performReplace runs over the references given at construction, marks changed
 * harvesters modified and reports counts before the dialog closes.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.TextSearcher;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ReplaceRegexDialog extends TrayDialog {

	private String m_textToReplace;
	/**
	 * Starts null, so OK stays disabled until the user edits the replace combo, even when a search
	 * text was passed in.
	 */
	private String m_replacementText = null;
	private List<CorrelationHarvester> m_references;
	private LoadTestEditor m_editor;
	private Combo m_cmbSearchText;
	private Combo m_cmbReplaceText;
	private boolean m_runVerifyOnReplace;
	private boolean m_regex;
	private boolean m_caseSensitive;


	public ReplaceRegexDialog(Shell shell, LoadTestEditor editor, List<CorrelationHarvester> references, String textToReplace, 
			boolean caseSensitive, boolean regex, boolean runVerifyOnReplace) { 
		super(shell);

		m_textToReplace = textToReplace;		
		m_references = references;
		m_editor = editor;
		// Runs before createDialogArea reads getRecentSearches, so the initial text is in the list
		// the combos offer.
		m_editor.addRecentSearchText(textToReplace);
		m_runVerifyOnReplace = runVerifyOnReplace;
		m_regex = regex;
		m_caseSensitive = caseSensitive;
		this.setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {		
		Composite composite = (Composite) super.createDialogArea(parent);

		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(GridDataUtil.createHorizontalFill());

		Label label = new Label(composite, SWT.NONE);
		label.setText(TestEditorPlugin.getString("ReplaceAction.Replace"));  //$NON-NLS-1$

		List<String> recentSearches = m_editor.getRecentSearches();

		m_cmbSearchText = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
		m_cmbSearchText.setLayoutData(GridDataUtil.createHorizontalFill());
		for(String recent : recentSearches){
			m_cmbSearchText.add(recent);
		}
		m_cmbSearchText.setVisibleItemCount(12);
		// The modify listener is attached only after this selection, so selecting does not change
		// m_textToReplace; it keeps the constructor value until the user edits the combo.
		m_cmbSearchText.select(0);

		m_cmbSearchText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				onSearchTextChanged(m_cmbSearchText.getText());
			}
		});

		label = new Label(composite, SWT.NONE);
		label.setText(TestEditorPlugin.getString("ReplaceAction.With.Lbl"));  //$NON-NLS-1$

		m_cmbReplaceText = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
		m_cmbReplaceText.setLayoutData(GridDataUtil.createHorizontalFill());
		// Offers the same recent-search list as the search combo, with nothing preselected.
		for(String recent : recentSearches){
			m_cmbReplaceText.add(recent);
		}
		m_cmbReplaceText.setVisibleItemCount(12);
		m_cmbReplaceText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				onReplaceTextChanged(m_cmbReplaceText.getText());
			}
		});

		getShell().setText(m_editor.getDialogCaption(LoadTestEditorPlugin.getResourceString("Replace.Selected.Regex.Tooltip"))); //$NON-NLS-1$
		LT_HelpListener.addHelpListener(parent, this.getClass().getName(), true);
		return composite;
	}

	protected void onReplaceTextChanged(String text){
		m_replacementText = text;
		updateButtons();
	}

	private void updateButtons() {
		// Both texts must be non-empty, so an empty replacement can never be applied.
		getButton(IDialogConstants.OK_ID).setEnabled(
				m_textToReplace != null && m_textToReplace.length() > 0
				&& m_replacementText != null && m_replacementText.length() > 0);
	}

	protected void onSearchTextChanged(String text){
		m_textToReplace = text;
		updateButtons();
	}

	@Override
	protected void okPressed() {
		// performReplace opens a modal summary box first; the dialog closes only after that box is
		// dismissed.
		performReplace(getReferences(), m_textToReplace, m_replacementText, m_caseSensitive, m_regex, m_runVerifyOnReplace);
		super.okPressed();
	}

	public void performReplace(List<CorrelationHarvester> selectedReferences, String textToReplace, 
			String replacementText, boolean caseSensitive, boolean regex, boolean runVerifyOnReplace) {

		int nReplaced = 0;
		int nNotFound = 0;

		// A single searcher is reused for every harvester. Its search text is the harvester's
		// regex, the text being searched, while textToReplace is the pattern looked for.
		TextSearcher searcher = new TextSearcher(""); //$NON-NLS-1$

		for (CorrelationHarvester selectedReference : selectedReferences) {

			String originalRegex = selectedReference.getRegEx();
			// A harvester without a regex is counted as not found and left unchanged.
			if(originalRegex == null){
				nNotFound++;
				continue;
			}

			searcher.setSearchText(originalRegex);

			boolean wrapSearch = true;
			// Searches the whole regex from offset 0 with wrapping; the regex flag decides whether
			// textToReplace is matched as a pattern or literally.
			int matches = searcher.findAll(0, textToReplace, wrapSearch, caseSensitive, false, regex).length;

			if(matches > 0){

				if(searcher.replaceAll(replacementText)){ 

					// The rewritten text read back from the searcher becomes the harvester's new
					// regex.
					selectedReference.setRegEx(searcher.getSearchText());
					ModelStateManager.setStatusModified(selectedReference, null, m_editor);

					// Record the original regex if not already recorded
					if(selectedReference.getTempAttribute("ORIGINAL_REGEX_KEY") == null){ //$NON-NLS-1$
						selectedReference.setTempAttribute("ORIGINAL_REGEX_KEY", originalRegex); //$NON-NLS-1$
					}
				}

				// Counts matches rather than harvesters: two harvesters with 3 and 1 matches add
				// 4.
				nReplaced += matches;
			} else {
				nNotFound++;
			}

			// Clears this harvester's matches so they do not carry over into the next harvester's
			// search.
			searcher.clearMatches();
		}

		// The summary gives the total match count and the number of harvesters with no regex or no
		// match.
		MessageDialog.openInformation(getShell(), m_editor.getEditorName(), 
				TestEditorPlugin.getPluginHelper().getString("ReplaceDialog.labelDone", //$NON-NLS-1$
						new String[] { Integer.toString(nReplaced), Integer.toString(nNotFound) }));
	}

	public String getTextToReplace() {
		return m_textToReplace;
	}

	public void setTextToReplace(String textToReplace) {
		m_textToReplace = textToReplace;
	}

	public List<CorrelationHarvester> getReferences() {
		return m_references;
	}

	public void setReferences(List<CorrelationHarvester> selectedReferences) {
		m_references = selectedReferences;
	}

	public void setEditor(LoadTestEditor editor) {
		m_editor = editor;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);

		// Disable the OK button until we have valid search & replace texts
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected int getDialogBoundsStrategy() {
		// Both the size and the location of the dialog are saved and restored between openings.
		return DIALOG_PERSISTLOCATION | DIALOG_PERSISTSIZE;
	}
	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// The settings section is keyed by the class name, so every instance of this dialog shares
		// the same saved bounds.
		return LoadTestEditorPlugin.getInstance().getDialogSettingsSection(this.getClass().getName(), null);		
	}

}
