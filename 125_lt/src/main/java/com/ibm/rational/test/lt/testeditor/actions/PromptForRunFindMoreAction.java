/*
 * Starts the search for substitution sites of a correlation target, optionally after telling or
 * asking the user first. The target is held as a string locator built from a Substituter or given
 * directly, and the action is enabled exactly when such a locator exists. run shows the prompt, if
 * any, and then opens the workbench search dialog limited to the substitution-site searcher. A
 * preference counter and a remembered choice decide when the plain prompt gives way to one with a
 * "do not show" toggle.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.preferences.ILtPreferenceConstants;
import com.ibm.rational.test.lt.testeditor.search.SearchSubstSites;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Display;

// Action to find sites to correlate for a Substituter

public class PromptForRunFindMoreAction extends Action implements ILtPreferenceConstants {

	/**
	 * Null means run searches without asking.
	 */
	private String m_prompt;
	private IDCStringLocator m_strLoc;
	private TestEditor m_editor;
	/**
	 * True asks a yes/no question; false only shows information, and the search still depends on
	 * the outcome.
	 */
	private boolean m_promptAsQuestion;
	
	public PromptForRunFindMoreAction(String name, String prompt, IDCStringLocator strLoc, TestEditor editor) {
		super(name);
		setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "search.gif"));
		// Only this constructor sets the action id.
		setId("Candidates.Category.ID");
		m_prompt = prompt;
		m_editor = editor;
		setTargetData(strLoc);
		m_promptAsQuestion = false;
	}
	
	public PromptForRunFindMoreAction(String name, String prompt, Substituter su, TestEditor editor) {
		super(name);
		setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "search.gif"));
		m_prompt = prompt;
		m_editor = editor;
		setTargetData(su);
		m_promptAsQuestion = false;
	}

	public void run() {
		if (!prompt())
			return;
		searchForSubstSites();
	}

	protected void searchForSubstSites() {
		// The locator is handed to the searcher through a static setter, so it has to be set
		// before the dialog opens.
		SearchSubstSites.setLookForData(m_strLoc);
		SearchPage.setExclusiveSearcher("search.type.SubstitutionSites");
		NewSearchUI.openSearchDialog(m_editor.getSite().getWorkbenchWindow(),
				"com.ibm.rational.test.common.editor.framework.SearchPage");
	}

	// ...returns whether to proceed with the search.
	protected boolean prompt() {
		
		// The counter below only advances when a prompt exists.
		if (m_prompt == null) // no prompt needed
			return true;

 		// The counter stops at 3. A stored 0 becomes 1, and since 1 < 3 the plain dialog is shown;
 		// a stored 2 becomes 3, and from then on the remembered choice or the toggle dialog is
 		// used. At a stored 3, i becomes 4 but is not saved.
 		int i = LoadTestEditorPlugin.getInstance().
 		  getPreferenceStore().getInt("find.more.pref.counter");
 		if (i++ < 3) {
 			LoadTestEditorPlugin.getInstance().
 			getPreferenceStore().setValue("find.more.pref.counter", i);	
 		}
 		
 		String title = m_editor.getDialogCaption(LoadTestEditorPlugin.
 				getResourceString("Find.More.Subst.Sites.Title")); 
		
		if (m_promptAsQuestion) {
			if (i < 3)
				return MessageDialog.openQuestion(Display.getDefault().getActiveShell(), title, m_prompt);
			String action = LoadTestEditorPlugin.getInstance().
			  getPreferenceStore().getString("find.more.pref.Action");	
			// "never" and "always" are written only after the user ticks the toggle. Any other
			// stored value, including an empty one, leads on to the toggle dialog.
			if (action.equals("never")) {
				return false;
			}
			if (action.equals("always")) {
				return true;
			}
			MessageDialogWithToggle dlg = 
				MessageDialogWithToggle.openYesNoQuestion(Display.getDefault().getActiveShell(),
						title, m_prompt,
						LoadTestEditorPlugin.getResourceString("Do.Not.Show.Msg"), false, null, null);
			boolean showNextTime = !dlg.getToggleState();
			// YES_ID has the value 2, so only the Yes button counts as consent.
			boolean yes = dlg.getReturnCode() == 2; // yes
			if (!showNextTime){
				LoadTestEditorPlugin.getInstance().getPreferenceStore()
					.setValue("find.more.pref.Action", (yes) ? "always" : "never");
			}
			return yes;
		}
		// prompt as info: either show prompt or tell user its no longer shown, depending on settings
 		if (i < 3) {
 		  MessageDialog.openInformation(Display.getDefault().getActiveShell(), title, m_prompt);
 		  return true;
 		}
 		String action = LoadTestEditorPlugin.getInstance().
 		  getPreferenceStore().getString("find.more.pref.Action");
		if (action.equals("never")) {
			return false;
		}
		if (action.equals("always")) {
			return true;
		}					
		MessageDialogWithToggle dlg = 
			MessageDialogWithToggle.openInformation(Display.getDefault().getActiveShell(),
					title, m_prompt,
					LoadTestEditorPlugin.getResourceString("Do.Not.Show.Msg"), false, null, null);
		boolean showNextTime = !dlg.getToggleState();
		// OK_ID has the value 0, so the search runs only when OK closed the dialog.
		boolean yes = dlg.getReturnCode() == 0; // ok
		if (!showNextTime){
			LoadTestEditorPlugin.getInstance().getPreferenceStore()
				.setValue("find.more.pref.Action", (yes) ? "always" : "never");
		}
		return yes;
	}

	public void setTargetData(IDCStringLocator strLoc) {
		m_strLoc = strLoc;
		// Enablement follows the target: with no locator there is nothing to search for.
		setEnabled(m_strLoc != null);
	}
	
	public void setTargetData(Substituter sub) {
		if (sub == null)
			m_strLoc = null;
		else
			m_strLoc = new DCStringLocator(sub);
		setEnabled(m_strLoc != null);
	}
	
	public void setEditor(TestEditor editor) {
		m_editor = editor;
	}

	public void setPrompt(String prompt, boolean asQuestion) {
		m_prompt = prompt;
		m_promptAsQuestion = asQuestion;
	}
	
	// optionally prompts and then does the run
	public void run(Substituter sub, String prompt, boolean promptAsQuestion) {	
		setTargetData(sub); // sets enabled
		setPrompt(prompt, promptAsQuestion);	
		if (isEnabled())
			run();
		// clean the prompt settings after use
		setPrompt(null, false);
		setTargetData((IDCStringLocator)null); // sets disabled
	}
	
	protected String getPrompt() {		
		return m_prompt;
	}
	
}
