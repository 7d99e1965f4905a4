/*
 * Shows a label and a read-only combo that lists every EncryptionLevel, and keeps the chosen level
 * in a field that dialog settings, the combo and callers all read and write. The combo items are
 * added in EncryptionLevel.values() order, so a selection index maps straight back to a level and
 * a level maps to an index by its position. The level may be set before the combo exists, and
 * fillClientArea pushes it into the combo once the combo is built.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class EncryptionLevelSelector extends AbstractSelector {
	/**
	 * dialog settings key for encryption level preference 
	 */
	public static final String DS_ENCRYPTION_LEVEL = "encryptionLevel"; //$NON-NLS-1$
	
	private final String label; 
	private EncryptionLevel encryptionLevel;
	private Combo encryptionLevelCombo;

	public EncryptionLevelSelector(ISelectorContext context) {
		super(context);
		this.label = Messages.ENCMETH_SELECTOR_LABEL;
	}
	public EncryptionLevelSelector(ISelectorContext context, String label) {
		super(context);
		this.label = label;
	}
	public void setEncryptionMethod(EncryptionLevel method) {
		this.encryptionLevel = method;
		// The widget is touched only after fillClientArea has created it; before that only the
		// field changes, and the field is applied when the combo is built.
		if (encryptionLevelCombo != null) {
			updateEncryptionMethod();
		}
	}

	@Override
	protected void fillClientArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = layout.marginWidth = 0;
		composite.setLayout(layout);
		
		Label labelWidget = new Label(composite, SWT.NONE);
		labelWidget.setText(label);
		labelWidget.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,false,false));
		
		encryptionLevelCombo = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
		for(EncryptionLevel level : EncryptionLevel.values()) {
			encryptionLevelCombo.add(RecordingSessionUtils.userEncryptionLevel(level));
		}
		encryptionLevelCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		encryptionLevelCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The index works as an array position only because the items were added in
				// values() order above.
				encryptionLevel = EncryptionLevel.values()[encryptionLevelCombo.getSelectionIndex()];
				notifyChange();
			}
		});
		updateEncryptionMethod();
	}

	private void updateEncryptionMethod() {
		// If encryptionLevel is null, indexOf gives -1, which SWT's select ignores as out of
		// range, so the combo shows no selection.
		encryptionLevelCombo.select(Arrays.asList(EncryptionLevel.values()).indexOf(encryptionLevel));
	}

	public void loadDialogSettings(IDialogSettings ds) {
		String level = ds.get(DS_ENCRYPTION_LEVEL);
		// A missing key falls back to NONE. A stored name that matches no constant makes valueOf
		// throw IllegalArgumentException.
		if (level == null) {
			this.encryptionLevel = EncryptionLevel.NONE;
		} else {
			this.encryptionLevel = EncryptionLevel.valueOf(level);
		}
	}
	
	public void saveDialogSettings(IDialogSettings ds) {
		// Stores the constant name so that loadDialogSettings can read it back with valueOf.
		ds.put(DS_ENCRYPTION_LEVEL, this.encryptionLevel.toString());
	}

	@Override
	public boolean validate(boolean updateMessage) {
		return true;
	}
	
	public EncryptionLevel getEncryptionLevel() {
		return encryptionLevel;
	}
}
