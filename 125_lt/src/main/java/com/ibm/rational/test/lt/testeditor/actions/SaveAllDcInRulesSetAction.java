package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.generator.RuleSetGenerationUIHelper;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * This action will generate all known Test Editor data correlations into the
 * Rule Set. When rules are already accumulated, the user is prompted to
 * clear them, add to them, or review and save them first.
 * The core primary DCs are always included.
 */

public class SaveAllDcInRulesSetAction
	extends Action
{
	private static final String ID =
		"com.ibm.rational.test.lt.testeditor.ruleSaveAllInRuleSet";
	
	private LoadTestEditor m_editor;

	/** Prompt result ids */
	private static final int A_CLEAR_EXISTING= 0;  
	/**
	 * These ids are also the stored setting, so the range check in createCustomArea relies on
	 * A_CLEAR_EXISTING being the lowest and A_REVIEW_AND_SAVE the highest.
	 */
	private static final int A_ADD_TO_EXISTING_RULES = 1;
	private static final int A_REVIEW_AND_SAVE= 2;

	/** Dialog setting key to remember user's last choice */
	private static final String DS_PROMPT_CHOICE = "SaveAllDcInRulesPromptDialog";
	
	/**
	 * Continue/Cancel prompt with three radio choices; the chosen id is read with getActionChoice
	 * after open returns OK.
	 */
	class PromptDialog extends MessageDialog
	{
		private int m_actionChoice = A_CLEAR_EXISTING;	// default
		
		public PromptDialog(Shell parentShell)
		{
			// Continue is button 0, so pressing it returns Window.OK; Cancel, index 1, is the
			// default.
			super(parentShell,
				m_editor.getDialogCaption(getText()),
				null,	// no image override
				LoadTestEditorPlugin.getResourceString(
					"SaveAllDC.Existing"),
				QUESTION,
				new String[]
					{
						TestEditorPlugin.getString("Continue"),
						IDialogConstants.CANCEL_LABEL
					},
				1);	// cancel default
		}
		
		/**
		 * Save user selection for next invocation.
		 * Call after performing action only since CANCEL
		 * has no impact on remembered action choice.
		 */
		void saveSettings()
		{
			IDialogSettings ds = m_editor.getEditorState();
			if (ds != null)
				ds.put(DS_PROMPT_CHOICE, m_actionChoice);
		}
		
		protected Control createCustomArea(Composite parent)
		{
			// Initialize active selection from settings
			IDialogSettings ds = m_editor.getEditorState();
			if (ds != null)
			{
				try
				{
					// A missing key makes getInt throw NumberFormatException; that and any stored
					// value outside 0 to 2 fall back to clearing. Without editor state the default
					// stays.
					m_actionChoice = ds.getInt(DS_PROMPT_CHOICE);
					// range-check
					if (   m_actionChoice < A_CLEAR_EXISTING
						|| m_actionChoice > A_REVIEW_AND_SAVE)
					{
						m_actionChoice = A_CLEAR_EXISTING;
					}
				}
				catch (NumberFormatException e)
				{
					m_actionChoice = A_CLEAR_EXISTING;
				}
			}
			
			// Give more feedback on why MessageDialog needs OK & CANCEL buttons.
			// Must give GridData a horizontal indent so radio buttons are
			// vertically aligned with message text. The indent must be larger
			// than the indent created by the prompt image, and so use the
			// image size as an approximation.
			// Set a selection listener on each radio button to capture the result
			Button b = new Button(parent, SWT.RADIO);
			GridData gdata = new GridData();
			// The image comes from the QUESTION kind; a 32-pixel-wide image gives an indent of 53.
			gdata.horizontalIndent = getImage().getBounds().width + 21;
			b.setLayoutData(gdata);
			b.setText(LoadTestEditorPlugin.getResourceString("SaveAllDc.1"));
			b.setSelection(m_actionChoice == A_CLEAR_EXISTING);
			b.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					Button b = (Button)e.widget;
					if (b.getSelection())
						m_actionChoice = A_CLEAR_EXISTING;
				}
			});
			
			b = new Button(parent, SWT.RADIO);
			gdata = new GridData();
			gdata.horizontalIndent = getImage().getBounds().width + 21;
			b.setLayoutData(gdata);
			b.setText(LoadTestEditorPlugin.getResourceString("SaveAllDc.2"));
			b.setSelection(m_actionChoice == A_ADD_TO_EXISTING_RULES);
			b.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					Button b = (Button)e.widget;
					if (b.getSelection())
						m_actionChoice = A_ADD_TO_EXISTING_RULES;
				}
			});
			
			b = new Button(parent, SWT.RADIO);
			gdata = new GridData();
			gdata.horizontalIndent = getImage().getBounds().width + 21;
			b.setLayoutData(gdata);
			b.setText(LoadTestEditorPlugin.getResourceString("SaveAllDc.3"));
			b.setSelection(m_actionChoice == A_REVIEW_AND_SAVE);
			b.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					Button b = (Button)e.widget;
					if (b.getSelection())
						m_actionChoice = A_REVIEW_AND_SAVE;
				}
			});
			
			new Label(parent, SWT.NONE);	// spacing
			
			return parent;
		}
		
		int getActionChoice()
		{
			return m_actionChoice;
		}
	}
	
	public SaveAllDcInRulesSetAction(LoadTestEditor editor)
	{
		super(LoadTestEditorPlugin.getResourceString("SaveAllDc"));
		setDescription(ID);
		setId(ID);
		m_editor = editor;
	}

	public void run()
	{
		if (!prompt())
			return;
		try
		{
			IWorkbenchWindow window =
				m_editor.getSite().getWorkbenchWindow();
			RuleSetGenerationUIHelper rsh =
				m_editor.getRuleSetGeneratorHelper();
			// Snapshot taken before the existing DCs are added, so a cancelled or failed display
			// restores the accumulated rules as they were.
			RuleSetGenerationUIHelper.State s = rsh.getState();	// encapsulate state
			try
			{
			rsh.addRulesFromExistingDC(true);	// always include core primary DCs
			
			final boolean[] selectAll = {};
			if (!rsh.displayAccumulatedRules(window, false, selectAll))
			{
				// Cancelled or error, recover initial state
				rsh.setState(s);
			}
			}
			catch (Exception e)
			{
				// Error, recover initial state
				rsh.setState(s);
				throw e;
			}
		}
		catch (Exception t)
		{
			String msg = LoadTestEditorPlugin.getResourceString(
				"showRulesReason");
			IStatus status =
				new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor",
					msg, t);
			ErrorDialog.openError(Display.getDefault().getActiveShell(),
				LoadTestEditorPlugin.getResourceString("showRulesErrorTitle"),
				LoadTestEditorPlugin.getResourceString("showRulesError"), status);
			// A null localized message is logged as the text "null".
			LoadTestEditorPlugin.getLogger().logError(
				"E0050_DISPLAY_RULES_FAILED",
				new String[] {msg, t.getLocalizedMessage() == null ? "null" : t.getLocalizedMessage() }, t);
		}
	}
	
	/**
	 * Prompt if appropriate. Return true to continue with action, else cancel.	
	 */
	private boolean prompt()
	{
		// With no accumulated rules there is nothing to clear or review, so the action proceeds
		// without prompting.
		if (m_editor.getRuleSetGeneratorHelper().hasRulesToGenerate())
		{
			PromptDialog dlg = new PromptDialog(Display.getCurrent().getActiveShell());
			if (dlg.open() != Window.OK)
				return false;
			
			// Saved only after OK, so cancelling keeps the remembered choice.
			dlg.saveSettings();
			// Adding to existing rules has no case: it reaches return true and keeps the
			// accumulated rules. Clearing also continues; reviewing ends the action.
			switch (dlg.getActionChoice())
			{
				case A_CLEAR_EXISTING:
				{
					ClearAccumulatedRulesAction a = 
						new ClearAccumulatedRulesAction(m_editor);
					a.run(false);
				}
				break;
				
				case A_REVIEW_AND_SAVE:
					m_editor.getShowAccumulatedRulesAction().run();
					return false;	// Don't continue after display action finishes.
			}
		}
		return true;
	}
}
