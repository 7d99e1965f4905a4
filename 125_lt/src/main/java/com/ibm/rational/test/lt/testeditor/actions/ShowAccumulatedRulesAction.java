/*
 * Shows the data-correlation rules accumulated by the editor's rule-set generator helper, either
 * on demand or as part of saving. During a save, the "dcrule.onsave.action" preference decides: 0
 * asks first with a Yes/No/Cancel dialog, 2 shows the rules directly, and any other value lets the
 * save go on. A stored generation number stops the same generation from being shown again on a
 * later save. A false return from run cancels the save. The action is enabled while the helper has
 * rules to generate, and it follows the tree view's selection when built with listening on.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.lt.datacorrelation.rules.generator.ResetDataCorrelationAction;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Show the dialog displaying the rules accumulated so far
 */
public class ShowAccumulatedRulesAction extends SelectionListenerAction {

	/**
	 * Used as both the action definition id and the action id.
	 */
	public static final String DEFINITION_ID = "com.ibm.rational.test.lt.testeditor.showRules"; //$NON-NLS-1$
	
	private LoadTestEditor m_editor;

	public ShowAccumulatedRulesAction(LoadTestEditor _loadTestEditor, boolean _listen) {
		super(LoadTestEditorPlugin.getResourceString("Show.Acc.Rules.Act")); //$NON-NLS-1$
		setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager()
				.getImageDescriptor("e", "gen_dcrules.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_editor = _loadTestEditor;
		setActionDefinitionId(DEFINITION_ID);
		setId(DEFINITION_ID);
		if (_listen) {
			// Registered here and removed in dispose.
			m_editor.getForm().getMainSection().getTreeView().addSelectionChangedListener(this);
		}
		// Starts disabled until a selection change runs updateSelection.
		setEnabled(false);
	}

	public void dispose() {
		// Clearing m_editor below makes any further dispose call a no-op.
		if (m_editor == null) {
			return;			
		}
		m_editor.getForm().getMainSection().getTreeView().removeSelectionChangedListener(this);
		m_editor = null;
	}
	
	public void run() {
		run(false);
	}
	
	/**
	 * @return false if the editor save procedure needs to be cancelled
	 */
	public boolean run(boolean fromSave) {
		// With nothing to show, returns true so a save proceeds.
		if (!m_editor.getRuleSetGeneratorHelper().hasRulesToGenerate()) {
			return true;
		}
		
		int currentGeneration = m_editor.getRuleSetGeneratorHelper().getGeneration();
		// Only saves are skipped for a generation already handled, and manual runs also record the
		// generation. For example, two saves at generation 5 with no new rules prompt once; the
		// second returns true at once.
		if (fromSave && (m_lastGeneration == currentGeneration)) {
			return true;
		}
		
		m_lastGeneration = currentGeneration;
		
		// A stored value of 1, written by the don't-prompt choices, falls into the default branch
		// and lets the save proceed silently.
		if (fromSave) {
			int whatToDo = LoadTestEditorPlugin.getInstance().getPreferenceStore().getInt("dcrule.onsave.action"); //$NON-NLS-1$
			switch (whatToDo) {
				case 0: {
					// Ask the user before showing the rules
					int prompt = promptUser();
					// Yes (0) shows the rules with skipping allowed, Cancel (2) cancels the save,
					// and No or any other code lets the save proceed.
					switch (prompt) {
						case 0:
							return doShow(true, false);
						case 2:
							return false;
						default:
							return true;
					}
				}
				case 2:
					return doShow(true, true);
				default:
					return true;
			}
		}
		return doShow(false, false);
	}
	
	/**
	 * The last generation handled; it starts at 0, so a save while the helper reports generation 0
	 * is treated as already handled.
	 */
	private int m_lastGeneration;
	
	/**
	 * Display the Data correlation Rules panel if needed
	 * and allowed.  
	 *  
	 * @return false if the editor save procedure needs to be cancelled
	 */
	private boolean doShow(boolean allowSkip, boolean allowDontPromptAgain) {
		try {
			IWorkbenchWindow window = m_editor.getSite().getWorkbenchWindow();
			// A one-element array lets the helper report the don't-ask-again choice. Index 0 is
			// read only when that choice is allowed, so an empty array is passed otherwise.
			boolean[] dontPromptAgain = allowDontPromptAgain ? new boolean[1] : new boolean[0]; 
			if (! m_editor.getRuleSetGeneratorHelper().displayAccumulatedRules(window, allowSkip, dontPromptAgain)) {
				return false;
			}
			// Re-evaluates enablement, since displaying the rules may leave none to generate.
			selectionChanged(getStructuredSelection());
			if (allowDontPromptAgain && dontPromptAgain[0]) {
				// Storing 1 makes later saves skip both the prompt and the panel.
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("dcrule.onsave.action", 1); //$NON-NLS-1$
			}
		} catch (Exception t) {
			// Errors are shown in a dialog and logged, then true is returned so the save is not
			// blocked.
			String msg = LoadTestEditorPlugin.getResourceString("showRulesReason"); //$NON-NLS-1$
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor",msg, //$NON-NLS-1$
					t);
			ErrorDialog
					.openError(Display.getDefault().getActiveShell(), LoadTestEditorPlugin
									.getResourceString("showRulesErrorTitle"), LoadTestEditorPlugin //$NON-NLS-1$
									.getResourceString("showRulesError"), status); //$NON-NLS-1$
			LoadTestEditorPlugin.getLogger().logError(
					"E0050_DISPLAY_RULES_FAILED", //$NON-NLS-1$
					new String[] { msg, t.getLocalizedMessage() == null ? "null" : t.getLocalizedMessage() }, //$NON-NLS-1$
					t);
		}
		return true;
	}

	/**
	 * Enabled exactly when the helper has rules to generate; the selection itself is not
	 * inspected.
	 */
	protected boolean updateSelection(IStructuredSelection _selection) {
		return m_editor.getRuleSetGeneratorHelper().hasRulesToGenerate(); 
	}

	/**
	 * Prompt the user
	 */
	protected int promptUser() {
		IWorkbenchWindow window = m_editor.getSite().getWorkbenchWindow();
		AdvancedMessageDialogWithToggle dlg = new AdvancedMessageDialogWithToggle(
				window.getShell(), m_editor.getDialogCaption(LoadTestEditorPlugin.getResourceString("showRulesTitle")), LoadTestEditorPlugin.getResourceString("showRulesPrompt"), 0); //$NON-NLS-1$ //$NON-NLS-2$
		int result = dlg.open();
		// Cancel returns before the checkbox choices are applied, so they are discarded.
		if (result == 2) {
			return result;
		}
		if (dlg.isDontPrompt()) {
			// The stop-collecting choice is consulted only together with don't-prompt.
			// Accumulation is switched on just while the reset action is passed in, then switched
			// off, and the preference is stored as false.
			if (dlg.isStopCollect()) {
				m_editor.getRuleSetGeneratorHelper().setAccumulationAllowed(true);
				m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ResetDataCorrelationAction());
				m_editor.getRuleSetGeneratorHelper().setAccumulationAllowed(false);
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("dcrule.allow.accumulation", false); //$NON-NLS-1$
			}
			else {
				// Storing 1 here makes later saves proceed without prompting or showing the rules.
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("dcrule.onsave.action", 1); //$NON-NLS-1$
			}
		}
		return result;
	}
	
	/**
	 * Yes/No/Cancel question dialog with a don't-prompt checkbox and a nested stop-collecting
	 * checkbox. The nested one is laid out only while don't-prompt is ticked.
	 */
	static class AdvancedMessageDialogWithToggle extends MessageDialog {

		boolean dontPrompt;
		boolean stopCollect;
		private Button dontPromptButton;
		Button stopCollectButton;
		private Control advancedDontPromptOptions;

		public AdvancedMessageDialogWithToggle(Shell parentShell, String dialogTitle, String dialogMessage, int defaultIndex) {
			super(parentShell, dialogTitle, null, dialogMessage, MessageDialog.QUESTION, 
					new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL}, defaultIndex);
		}

		protected Control createDialogArea(Composite parent) {
		    Composite dialogAreaComposite = (Composite) super.createDialogArea(parent);
		    Control c = createToggleButton(dialogAreaComposite);
	        // Spans two grid columns of the message dialog area.
	        c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
			return dialogAreaComposite;
		}

		protected Control createToggleButton(Composite parent) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout());
			
			dontPromptButton = new Button(c, SWT.CHECK);
			dontPromptButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
			dontPromptButton.setText(AMSG.SARA_DONT_PROMPT_ME);
			dontPromptButton.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					dontPrompt = ((Button)e.widget).getSelection();
					updateState();
				}
			});
		
			advancedDontPromptOptions = createAdvancedDontPromptOptions(c);
			GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
			gd.horizontalIndent = 24;
			// Excluded from layout and hidden, so it takes no space until don't-prompt is ticked.
			gd.exclude = true;
			advancedDontPromptOptions.setLayoutData(gd);
			advancedDontPromptOptions.setVisible(false);
			
			return c;			
		}

		private Control createAdvancedDontPromptOptions(Composite parent) {
			stopCollectButton = new Button(parent, SWT.CHECK);
			stopCollectButton.setText(AMSG.SARA_STOP_COLLECTING);
			stopCollectButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			stopCollectButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Ticking stop-collecting disables Yes (button 0) and leaves No and Cancel
					// available.
					stopCollect = stopCollectButton.getSelection();
					// The "Yes" button is the first one
					getButton(0).setEnabled(!stopCollect);
				}
			});

			return stopCollectButton;
		}

		/**
		 * Shows or hides the advanced options and grows the shell if they do not fit.
		 */
		protected void updateState() {
			((GridData) advancedDontPromptOptions.getLayoutData()).exclude = !dontPrompt;
			advancedDontPromptOptions.setVisible(dontPrompt);
			// Relayout is needed so the changed exclude flag takes effect before measuring.
			dontPromptButton.getParent().layout(true);
			Point necessary = getShell().computeSize(-1, -1);
			Point actual = getShell().getSize();
			// Only the height grows and the shell never shrinks. For example, a needed height of
			// 180 with an actual height of 150 resizes to 180 and keeps the current width.
			if (necessary.y > actual.y) {
				getShell().setSize(new Point(actual.x, necessary.y));
			}
		}

		public boolean isDontPrompt() {
			return dontPrompt;
		}

		public boolean isStopCollect() {
			return stopCollect;
		}
	}
}
