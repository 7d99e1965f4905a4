/*
 * A preset selector: a read-only combo lists the filters of a PacketFilterList, and Save and
 * Remove buttons sit beside it. Outside edits arrive through updateSelectedConfiguration. Edits to
 * a named preset are held as an unsaved workingCopy, while edits to the anonymous entry go
 * straight into the list. Changing the selection while edits are pending prompts the user to save
 * or revert. Each add, remove or relabel changes the list and the combo at the same index, which
 * keeps the combo index equal to the list's last selection.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FilterPresetSelector extends AbstractSelector {

	/**
	 * Combo items are index-aligned with this list's filters, and its last selection is the
	 * current combo index.
	 */
	private final PacketFilterList filterList;
	/**
	 * Non-null only while a named preset has unsaved edits; its label replaces that preset's combo
	 * item.
	 */
	private PacketTesterConfiguration workingCopy;
	private Combo combo;
	private Button removeButton;
	private Button saveButton;

	public FilterPresetSelector(ISelectorContext context, PacketFilterList filterList) {
		super(context);
		this.filterList = filterList;
	}

	protected void fillClientArea(Composite parent) {

		parent.setLayout(new GridLayout(2, false));

		combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		for(PacketTesterConfiguration ptc: filterList.getFilters())
			combo.add(filterList.getComboLabel(ptc));
		combo.select(filterList.getLastSelection());
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(workingCopy != null) {
					// The prompt runs before the last selection changes, so saving or reverting
					// acts on the previously selected preset. Picking the same entry again offers
					// to revert, and picking another offers to save.
					if(combo.getSelectionIndex() == filterList.getLastSelection())
						promptRevert();
					else
						promptSave();
				}
				if(combo.getSelectionIndex() == filterList.getLastSelection())
					return; // No change
				filterList.setLastSelection(combo.getSelectionIndex());
				updateButtonsEnablement();
				context.contentChanged(FilterPresetSelector.this);
			}
		});

		Control c = createButtonsArea(parent);
		c.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
	}

	private Control createButtonsArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, true);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		saveButton = new Button(ret, SWT.PUSH);
		saveButton.setText(Messages.PRST_SEL_SAVE);
		saveButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		saveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(workingCopy != null)
					save();
				else
					saveAs();
			}
		});

		removeButton = new Button(ret, SWT.PUSH);
		removeButton.setText(Messages.PRST_SEL_REMOVE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The filter and the combo item at the same index are removed, any unsaved edits
				// are dropped, and that same index is selected again.
				filterList.getFilters().remove(filterList.getLastSelection());
				workingCopy = null;
				combo.remove(filterList.getLastSelection());
				combo.select(filterList.getLastSelection());
				updateButtonsEnablement();
				context.contentChanged(FilterPresetSelector.this);
			}
		});
		updateButtonsEnablement();
		return ret;
	}

	private void promptRevert() {
		if(MessageDialog.openQuestion(
				combo.getShell(),
				Messages.PRST_SEL_UNSAVED_TITLE,
				Messages.PRST_SEL_REVERT_QUESTION
				)) {
			revert();
		}
	}

	private void revert() {
		workingCopy = null;
		// Restores the combo label from the stored, unedited filter.
		combo.setItem(filterList.getLastSelection(), filterList.getComboLabel(filterList.getSelectedFilter()));
		updateButtonsEnablement();
		context.contentChanged(this);
	}

	private void promptSave() {
		if(MessageDialog.openQuestion(
				combo.getShell(),
				Messages.PRST_SEL_UNSAVED_TITLE,
				Messages.PRST_SEL_SAVE_QUESTION
				)) {
			save();
		} else {
			// Declining to save throws the edits away.
			revert();
		}
	}

	private void save() {
		// Overwrites the preset in place and relabels it from the saved configuration.
		filterList.getFilters().set(filterList.getLastSelection(), workingCopy);
		combo.setItem(filterList.getLastSelection(), filterList.getComboLabel(workingCopy));
		workingCopy = null;
		updateButtonsEnablement();
	}

	private void saveAs() {
		IInputValidator validator = new IInputValidator() {
			public String isValid(String s) {
				// Only an empty name is rejected, so a duplicate name is accepted.
				if(!s.isEmpty())
					return null;
				return Messages.PRST_SEL_EMPTY_NAME;
			}
		};
		InputDialog dialog = new InputDialog(
				combo.getShell(),
				Messages.PRST_SEL_SAVE_TITLE,
				Messages.PRST_SEL_FILTER_NAME,
				"", //$NON-NLS-1$
				validator
				);
		if(Dialog.OK == dialog.open()) {
			// Clones whatever is shown, the working copy if there is one, without prompting.
			PacketTesterConfiguration clone = getSelectedConfiguration(false).clone();
			clone.setString("name", dialog.getValue()); //$NON-NLS-1$
			// Inserts before the last entry. With 4 filters the index becomes 3, the clone goes in
			// at 3 and the former last entry moves to 4. The combo inserts at the same index to
			// stay aligned.
			filterList.setLastSelection(filterList.getFilters().size() - 1);
			filterList.getFilters().add(filterList.getLastSelection(), clone);
			combo.add(dialog.getValue(), filterList.getLastSelection());
			combo.select(filterList.getLastSelection());
			filterList.resetAnonymousFilter();
			updateButtonsEnablement();
			context.contentChanged(this);
		}
	}

	@Override
	public boolean validate(boolean updateMessage) {
		return true;
	}

	public PacketTesterConfiguration getSelectedConfiguration(boolean promptIfUnsaved) {
		// With prompting, both answers clear workingCopy, so the stored filter is then returned.
		if(workingCopy != null && promptIfUnsaved)
			promptSave();
		if(workingCopy != null)
			return workingCopy;
		else
			return filterList.getSelectedFilter();
	}

	public void updateSelectedConfiguration(PacketTesterConfiguration configuration) {
		// The incoming configuration takes the current preset's name, so its combo label keeps
		// that name.
		String oldName = filterList.getSelectedFilter().getString("name"); //$NON-NLS-1$
		configuration.setString("name", oldName); //$NON-NLS-1$
		if(!filterList.isAnonymousSelected()) {
			workingCopy = configuration;
			combo.setItem(filterList.getLastSelection(), filterList.getComboLabel(configuration));
		} else {
			filterList.setAnonymousFilter(configuration);
		}
		// Any edit enables Save. With the anonymous entry selected it leads to saveAs, because
		// workingCopy stays null.
		saveButton.setEnabled(true);
	}

	protected void updateButtonsEnablement() {
		// Remove works only on presets, and Save starts enabled only for the anonymous entry,
		// until an edit enables it.
		removeButton.setEnabled(filterList.isPresetSelected());
		saveButton.setEnabled(filterList.isAnonymousSelected());
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {}

}
