/*
 * Shows the available data transforms as a checkbox table whose row order is their priority, plus
 * one checkbox for applying the rules the transforms imply. State lives in the two lists and the
 * flag, so setChecked and setDoImpliesRules can run before fillClientArea builds the controls,
 * which then show that state. Each user change updates the state and calls context.contentChanged.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard;

import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Selects the data transforms applied to generated tests, in their order of priority (the order
 * of the list), and whether the rules that the transforms imply are applied too.
 */
public class TransformationSelector extends AbstractSelector {

	private final boolean readOnly;
	/**
	 * A separate list from the handler's, so setChecked can reorder it; its order is the priority
	 * order.
	 */
	private final List<IDataTransform> transforms = new ArrayList<IDataTransform>(AdapterHandler.getInstance().getIDataTransformList(false));
	/**
	 * Holds the checked transforms in the order they were checked, not by priority;
	 * getCheckedElements puts them back in priority order.
	 */
	private final List<IDataTransform> checked = new ArrayList<IDataTransform>();
	private boolean doImpliedRules;
	private CheckboxTableViewer viewer;
	private Button impliedRules;

	public TransformationSelector(ISelectorContext context, boolean readOnly) {
		super(context);
		this.readOnly = readOnly;
	}

	@Override
	protected void fillClientArea(Composite parent) {
		viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.SINGLE);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IDataTransform) element).getLabel();
			}
		});
		viewer.setInput(transforms);
		// Shows checks that setChecked set before the table existed.
		viewer.setCheckedElements(checked.toArray());
		viewer.getTable().setEnabled(!readOnly);
		viewer.addCheckStateListener(event -> {
			// Removing first keeps each transform in the list at most once, even when the same
			// element is reported checked twice.
			checked.remove(event.getElement());
			if (event.getChecked()) {
				checked.add((IDataTransform) event.getElement());
			}
			context.contentChanged(this);
		});
		impliedRules = new Button(parent, SWT.CHECK);
		impliedRules.setText("Apply the data correlation rules that the transforms imply"); //$NON-NLS-1$
		impliedRules.setSelection(doImpliedRules);
		impliedRules.setEnabled(!readOnly);
		impliedRules.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doImpliedRules = impliedRules.getSelection();
				context.contentChanged(TransformationSelector.this);
			}
		});
	}

	/** @return the checked transforms, by priority */
	public Object[] getCheckedElements() {
		List<IDataTransform> ordered = new ArrayList<IDataTransform>();
		for (IDataTransform t : transforms) {
			// Walking transforms rather than checked gives priority order: with transforms [A, B,
			// C] and checked [C, A], the result is [A, C].
			if (checked.contains(t)) {
				ordered.add(t);
			}
		}
		return ordered.toArray();
	}

	/** Checks or unchecks the transform and puts it at the position of its priority. */
	public void setChecked(IDataTransform transform, boolean check, int priority) {
		transforms.remove(transform);
		// After the removal, a priority past the end appends: with three transforms, removing one
		// leaves two, so priority 5 inserts at index 2.
		transforms.add(Math.min(priority, transforms.size()), transform);
		checked.remove(transform);
		if (check) {
			checked.add(transform);
		}
		// The viewer is null until fillClientArea runs; the lists keep the state until then.
		if (viewer != null) {
			viewer.refresh();
			viewer.setCheckedElements(checked.toArray());
		}
	}

	public boolean doImpliedRules() {
		return doImpliedRules;
	}

	public void setDoImpliesRules(boolean value) {
		doImpliedRules = value;
		// The button is null until fillClientArea runs, which reads the flag.
		if (impliedRules != null) {
			impliedRules.setSelection(value);
		}
	}

	public void loadDialogSettings(IDialogSettings dialogSettings) {
	}

	public void saveDialogSettings(IDialogSettings dialogSettings) {
	}

	public boolean validate(boolean showMessage) {
		// Accepts any selection, including none.
		return true;
	}
}
