package com.ibm.rational.test.common.schedule.editor.options.feature;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The page of a feature's options in the schedule's feature options dialog: it draws its
 * controls from the feature's options (text values by key) and saves them back.
 */
public abstract class AbstractFeatureOptionsContributor {

	private final Map<String, String> featureOptions = new HashMap<String, String>();

	/** Lays the options out in the parent, with their values. */
	public abstract void drawOptions(Composite parent);

	/** Writes the controls' values into the options. */
	public abstract void saveOptions();

	/** @return whether the controls' values may be saved */
	public abstract boolean canSave();

	/** @return the feature's options, by key */
	public Map<String, String> getFeatureOptions() {
		return featureOptions;
	}

	protected void setValue(String key, String value) {
		featureOptions.put(key, value);
	}

	/** After an edit: the dialog's OK button (its shell's default button) is enabled when the values may be saved. */
	protected void enableOkButton() {
		Shell shell = Display.getCurrent() == null ? null : Display.getCurrent().getActiveShell();
		Button ok = shell == null ? null : shell.getDefaultButton();
		if (ok != null)
			ok.setEnabled(canSave());
	}
}
