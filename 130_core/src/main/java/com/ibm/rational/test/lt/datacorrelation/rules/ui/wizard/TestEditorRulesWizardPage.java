/*
 * Extends DCRulesWizardPage with a data transformation group placed above the base page's
 * correlation group, because fillClientArea adds its group before calling the base version.
 * Transform ids checked in a list of the available IDataTransform adapters are held in
 * transformations. Loading and saving read and write DataTransformOptions through the same
 * OptionsProvider and then hand over to the base class for the rules options. Completeness
 * combines the base rule-file condition with needing at least one transform when transforms are
 * applied.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * The data correlation of tests of the test editor, with their data transformations: apply the
 * chosen transforms (and the rules that they imply) or remove the existing ones, before the data is
 * correlated.
 */
public class TestEditorRulesWizardPage extends DCRulesWizardPage {

	/**
	 * Mirror the three check boxes; set from options by loadDialogSettings.
	 */
	private boolean changeTr;
	private boolean cleanExistingTr;
	private boolean impliedDcRules;
	/**
	 * Ids of the chosen transforms, each held once.
	 */
	private final List<String> transformations = new ArrayList<String>();

	public TestEditorRulesWizardPage(OptionsProvider optionsProvider, int prefGenerateLogs) {
		super(optionsProvider, prefGenerateLogs);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		Group g = new Group(parent, SWT.NONE);
		g.setText("Data transformation"); //$NON-NLS-1$
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		g.setLayout(new GridLayout());
		Button clean = check(g, "Remove the existing data transformations", cleanExistingTr); //$NON-NLS-1$
		Button change = check(g, "Apply the data transformations:", changeTr); //$NON-NLS-1$
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(g, SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IDataTransform) element).getLabel();
			}
		});
		List<IDataTransform> all = AdapterHandler.getInstance().getIDataTransformList(false);
		viewer.setInput(all);
		for (IDataTransform t : all) {
			// Checks come from the held ids, so an id with no adapter in the list stays held but
			// is not shown.
			viewer.setChecked(t, transformations.contains(t.getId()));
		}
		Button implied = check(g, "Apply the rules that the transformations imply", impliedDcRules); //$NON-NLS-1$
		clean.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cleanExistingTr = clean.getSelection();
			}
		});
		change.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				changeTr = change.getSelection();
				// The list is usable only while transforms are applied, as at creation below.
				viewer.getControl().setEnabled(changeTr);
				update();
			}
		});
		viewer.getControl().setEnabled(changeTr);
		viewer.addCheckStateListener(e -> {
			String id = ((IDataTransform) e.getElement()).getId();
			// Removing first keeps each id once; a checked id is added again at the end.
			transformations.remove(id);
			if (e.getChecked()) {
				transformations.add(id);
			}
			update();
		});
		implied.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				impliedDcRules = implied.getSelection();
			}
		});
		// Called last so the correlation group appears below the transformation group.
		super.fillClientArea(parent);
	}

	@Override
	protected String getIncompleteMessage() {
		// When both transforms and rules files are missing, the transform message is shown.
		return changeTr && transformations.isEmpty() ? "Choose the data transformations to apply." : super.getIncompleteMessage(); //$NON-NLS-1$
	}

	/** Transforming needs its transforms. */
	@Override
	public boolean isPageComplete() {
		// Applying transforms with none chosen gives an incomplete page even when the rules part
		// is complete.
		return super.isPageComplete() && (!changeTr || !transformations.isEmpty());
	}

	@Override
	public void loadDialogSettings() {
		// With create false nothing is added; missing options leave the fields as they are.
		DataTransformOptions o = getOptionsProvider().getDataTransformOptions(false);
		if (o != null) {
			changeTr = o.isApplyDataTransform();
			cleanExistingTr = o.isRemoveDataTransform();
			impliedDcRules = o.isDoImpliedRules();
			transformations.clear();
			for (CBValueString id : o.getDataTransformIds()) {
				transformations.add(id.getValue());
			}
		}
		// The base class then reads the rules options and log level.
		super.loadDialogSettings();
	}

	@Override
	public void saveDialogSettings() {
		// Options are created if absent so that they can be written.
		DataTransformOptions o = getOptionsProvider().getDataTransformOptions(true);
		o.setApplyDataTransform(changeTr);
		o.setRemoveDataTransform(cleanExistingTr);
		o.setDoImpliedRules(impliedDcRules);
		// Cleared and rewritten, so unchecked ids go and the saved order is that of
		// transformations.
		o.getDataTransformIds().clear();
		for (String id : transformations) {
			CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
			v.setValue(id);
			o.getDataTransformIds().add(v);
		}
		getOptionsProvider().save(o);
		super.saveDialogSettings();
	}

	public boolean doChangeTR() {
		return changeTr;
	}

	public boolean doCleanExistingTR() {
		return cleanExistingTr;
	}

	public List<String> getTransformations() {
		// Returns the live list, so a caller's changes affect the page.
		return transformations;
	}

	public boolean doImpliedDCRules() {
		return impliedDcRules;
	}
}
