package com.ibm.rational.common.test.editor.framework;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import org.eclipse.ui.forms.widgets.ScrolledForm;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.DetailsEditorSection;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;

/**
 * The form of a test editor: a titled form split into the test tree (left) and the details of
 * the selected element (right).
 */
public class TestEditorForm {

	private final TestEditor m_editor;
	private FormToolkit m_toolkit;

	private LoadTestWidgetFactory m_factory;
	private ScrolledForm m_form;
	private TestTreeSection m_treeSection;
	private DetailsEditorSection m_details;

	public TestEditorForm(TestEditor editor) {
		m_editor = editor;
	}

	public TestEditor getHostTestEditor() {
		return m_editor;
	}

	public FormToolkit getToolkit() {
		return m_toolkit;
	}

	/** @return the widget factory that the option blocks of the form make their controls with */
	public LoadTestWidgetFactory getFactory() {
		if (m_factory == null)
			m_factory = new LoadTestWidgetFactory();
		return m_factory;
	}

	/** Creates the form's controls in the parent. */
	public void createContents(Composite parent, FormToolkit toolkit) {
		m_toolkit = toolkit;
		m_form = toolkit.createScrolledForm(parent);
		m_form.setText(m_editor.computeFormTitle());
		Composite body = m_form.getBody();
		body.setLayout(new FillLayout());
		SashForm sash = new SashForm(body, SWT.HORIZONTAL);
		toolkit.adapt(sash);
		m_treeSection = createTreeSection(sash);
		m_details = new DetailsEditorSection(m_editor);
		m_details.createControl(sash, toolkit, m_editor.computeRightTreeTitle(), m_editor.computeRightTreeDescription());
		sash.setWeights(new int[] { 40, 60 });
	}

	protected TestTreeSection createTreeSection(Composite body) {
		return new TestTreeSection(this, body);
	}

	public TestTreeSection getTreeSection() {
		return m_treeSection;
	}

	public TestTreeSection getMainSection() {
		return m_treeSection;
	}

	/** @param index 0 for the details of the selection, the only details section here */
	public DetailsEditorSection getDetailsSection(int index) {
		return m_details;
	}

	public ExtLayoutProvider getActiveLayoutProvider() {
		return m_details == null ? null : m_details.getActiveLayoutProvider();
	}

	public Control getControl() {
		return m_form;
	}

	public void setLayoutData(Object data) {
		m_form.setLayoutData(data);
	}

	public void setTitle(String title) {
		if (m_form != null && !m_form.isDisposed())
			m_form.setText(title);
	}

	/** @param create whether a new content provider is made (else the editor's own) */
	public IContentProvider getContentProvider(boolean create) {
		return create ? m_editor.createContentProvider() : m_editor.getContentProvider();
	}

	public IContentProvider getContentProvider() {
		return getContentProvider(false);
	}

	public LT_LabelProvider getLabelProvider() {
		return m_editor.getLabelProvider();
	}

	/** @param create whether a new label provider is made (else the editor's own) */
	public LT_LabelProvider getLabelProvider(boolean create) {
		return create ? (LT_LabelProvider) m_editor.createLabelProvider() : m_editor.getLabelProvider();
	}

	void setInput(Object test) {
		if (m_treeSection != null) {
			m_treeSection.getTreeView().setInput(new Object[] { test });
			m_treeSection.getTreeView().expandToLevel(2);
		}
	}

	void showDetails(IStructuredSelection selection) {
		if (m_details != null)
			m_details.show(selection);
	}

	/** Shows the secondary target inside the active details. */
	void displayTarget(ITargetDescriptor target) {
		ExtLayoutProvider lp = getActiveLayoutProvider();
		if (lp != null && target.getSecondaryTarget() != null)
			lp.navigateTo(target);
	}

	/** Selects the elements in the test's tree and shows them, with their details. */
	public void selectReveal(IStructuredSelection selection) {
		if (m_treeSection != null)
			m_treeSection.setSelection(selection, true);
	}

	public void markDirty() {
		m_editor.markDirty();
	}

	public void refresh() {
		if (m_treeSection != null)
			m_treeSection.update();
		if (m_details != null)
			m_details.refresh();
	}

	public void dispose() {
		if (m_details != null)
			m_details.dispose();
	}
}
