/*
 * Lists the given test files in a check list; the constructor asks the SelectionProvider once per
 * test which start checked. The checked files are kept in selection, which the check listener
 * rebuilds from the viewer on each change. The page is complete when at least one test is checked,
 * and getSelection returns the checked ones in the order of the given list.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The tests to correlate, among those given: each checked or not as the selection provider says
 * at first.
 */
public class SelectTestWizardPage extends WizardPage {

	/** Tells which tests are checked at first. */
	public interface SelectionProvider {
		boolean isSelected(IFile testFile);
	}

	/**
	 * The list given to the constructor, not a copy.
	 */
	private final ArrayList<IFile> tests;
	/**
	 * Order follows the viewer's checked elements and may differ from tests.
	 */
	private final ArrayList<IFile> selection = new ArrayList<IFile>();

	public SelectTestWizardPage(ArrayList<IFile> tests, SelectionProvider selectionProvider) {
		super("SelectTestWizardPage"); //$NON-NLS-1$
		this.tests = tests;
		// Each test is asked about once, before the controls exist.
		for (IFile f : tests) {
			if (selectionProvider.isSelected(f)) {
				selection.add(f);
			}
		}
		setTitle("Tests"); //$NON-NLS-1$
		setDescription("Choose the tests whose data to correlate."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(c, SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Tests are labelled by their full workspace path.
				return ((IFile) element).getFullPath().toPortableString();
			}
		});
		viewer.setInput(tests);
		viewer.setCheckedElements(selection.toArray());
		viewer.addCheckStateListener(e -> {
			// The whole selection is rebuilt from the viewer rather than applying only the changed
			// element.
			selection.clear();
			for (Object o : viewer.getCheckedElements()) {
				selection.add((IFile) o);
			}
			setErrorMessage(isPageComplete() ? null : "Choose a test."); //$NON-NLS-1$
			getContainer().updateButtons();
		});
		setControl(c);
	}

	@Override
	public boolean isPageComplete() {
		return !selection.isEmpty();
	}

	/** @return the checked tests, in the order given */
	public ArrayList<IFile> getSelection() {
		// The result follows the given order: for tests A, B, C with C then A checked, it is A, C.
		ArrayList<IFile> ordered = new ArrayList<IFile>();
		for (IFile f : tests) {
			if (selection.contains(f)) {
				ordered.add(f);
			}
		}
		return ordered;
	}
}
