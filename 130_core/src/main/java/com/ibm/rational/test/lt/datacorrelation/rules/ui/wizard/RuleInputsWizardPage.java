/*
 * Shows a label and a text field for each input that the chosen rules sets declare, and keeps the
 * typed text in values by input name. setRules replaces the inputs only when they differ and
 * rebuilds the fields; values survives rebuilds, so text typed earlier reappears for an input of
 * the same name. The page is complete only when every current input has a non-empty value, and
 * getUserInputs returns exactly the current inputs.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard;

import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.util.FileListRuleSetProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** The values of the inputs that the chosen rules files declare, given before they are applied. */
public class RuleInputsWizardPage extends WizardPage {

	/**
	 * Kept across rebuilds, so it can hold values of inputs no longer shown.
	 */
	private final Map<String, String> values = new HashMap<String, String>();
	private List<RuleSet.Input> inputs = new ArrayList<RuleSet.Input>();
	/**
	 * Null until createControl, so fill() before then only waits.
	 */
	private Composite area;

	public RuleInputsWizardPage() {
		super("RuleInputsWizardPage"); //$NON-NLS-1$
		setTitle("Data Correlation Rules Inputs"); //$NON-NLS-1$
		setDescription("Give the values that the rules files ask for."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		setControl(area);
		fill();
	}

	private void fill() {
		// Inputs set before the controls exist are shown when createControl calls fill().
		if (area == null) {
			return;
		}
		// The old fields are disposed before the current inputs' fields are built.
		for (Control c : area.getChildren()) {
			c.dispose();
		}
		for (RuleSet.Input input : inputs) {
			// An input with an empty label shows its name.
			new Label(area, SWT.NONE).setText(input.label.isEmpty() ? input.name : input.label);
			Text text = new Text(area, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// A field starts with the value typed earlier for that name, or empty.
			text.setText(values.getOrDefault(input.name, "")); //$NON-NLS-1$
			text.addModifyListener(e -> {
				values.put(input.name, text.getText());
				// Each keystroke rechecks every input, so the message clears only when all are
				// filled.
				setErrorMessage(isPageComplete() ? null : "Give a value to each input."); //$NON-NLS-1$
				if (getContainer() != null && getContainer().getCurrentPage() != null) {
					getContainer().updateButtons();
				}
			});
		}
		area.layout(true);
	}

	/** @param paths the tests generated; the page tells the first */
	public void setTestPath(IPath[] paths) {
		if (paths != null && paths.length > 0 && paths[0] != null) {
			setDescription("Give the values that the rules files ask for, to correlate " + paths[0].lastSegment() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void setRules(FileListRuleSetProvider provider) {
		List<RuleSet.Input> newInputs = provider.getInputs();
		// Equal inputs leave the fields alone, which keeps focus and fields that are being typed
		// in.
		if (!newInputs.equals(inputs)) {
			inputs = newInputs;
			fill();
		}
	}

	public boolean hasInputs() {
		return !inputs.isEmpty();
	}

	/** Each input needs a value. */
	@Override
	public boolean isPageComplete() {
		for (RuleSet.Input input : inputs) {
			// With inputs a and b and only a typed, this returns false; an input with no entry
			// counts as empty.
			if (values.getOrDefault(input.name, "").isEmpty()) { //$NON-NLS-1$
				return false;
			}
		}
		return true;
	}

	/** @return the values of the inputs, by name */
	public Map<String, String> getUserInputs() {
		Map<String, String> given = new HashMap<String, String>();
		for (RuleSet.Input input : inputs) {
			// An input never typed in is given as an empty string, not left out.
			given.put(input.name, values.getOrDefault(input.name, "")); //$NON-NLS-1$
		}
		return given;
	}
}
