/*
 * Shows the first selected element of a test editor in a form section, through the layout provider
 * of that element's type. Each provider gets its own page in a stack layout. The page is made and
 * laid out the first time the provider is needed and is only refreshed afterwards, and the stack's
 * top page is the active provider's. Modify and selection events sent to the section mark the
 * editor dirty.
 */
package com.ibm.rational.common.test.editor.framework.kernel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;

/**
 * The details (right) section of a test editor's form: it shows the selected element through
 * the layout provider of the element's type, each provider in its own page of the section.
 */
public class DetailsEditorSection implements ExtLayoutProvider.Section {

	private final TestEditor m_editor;
	private Section m_section;
	private Composite m_pages;
	private final StackLayout m_stack = new StackLayout();
	private ExtLayoutProvider m_active;
	private IStructuredSelection m_selection = StructuredSelection.EMPTY;
	/**
	 * One page per provider, so showing a type again reuses its controls instead of building them
	 * anew.
	 */
	private final java.util.Map<ExtLayoutProvider, Composite> m_providerPages = new java.util.HashMap<ExtLayoutProvider, Composite>();

	public DetailsEditorSection(TestEditor editor) {
		m_editor = editor;
	}

	public void createControl(Composite parent, FormToolkit toolkit, String title, String description) {
		m_section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION);
		m_section.setText(title == null ? "" : title); //$NON-NLS-1$
		m_section.setDescription(description == null ? "" : description); //$NON-NLS-1$
		m_section.setLayoutData(new GridData(GridData.FILL_BOTH));
		m_pages = toolkit.createComposite(m_section);
		m_pages.setLayout(m_stack);
		m_section.setClient(m_pages);
	}

	public Section getSection() {
		return m_section;
	}

	public void setHeaderText(String text) {
		m_section.setText(text);
	}

	public ExtLayoutProvider getActiveLayoutProvider() {
		return m_active;
	}

	/** Shows the first selected element through its type's layout provider. */
	public void show(IStructuredSelection selection) {
		// Stored even when the pages are not made yet or are disposed, so a later refresh shows
		// this selection.
		m_selection = selection;
		if (m_pages == null || m_pages.isDisposed())
			return;
		Object element = selection.getFirstElement();
		ITestEditorExtensionContext ctx = element == null ? null : m_editor.getProviders(element);
		ExtLayoutProvider lp = ctx == null ? null : ctx.getLayoutProvider();
		ExtLayoutProvider previous = m_active;
		// The flag is true when the provider is being replaced, and false when it will show the
		// new selection itself.
		if (previous != null)
			previous.beforeHide(previous != lp);
		// With an empty selection, or no provider for the element's type, the stack shows no page.
		if (lp == null) {
			m_stack.topControl = null;
			m_active = null;
			m_pages.layout();
			if (previous != null)
				previous.hidden();
			return;
		}
		Composite page = m_providerPages.get(lp);
		StructuredSelection sel = new StructuredSelection(selection.toArray());
		// Example: selecting an element of type A makes the page of A's provider and lays it out.
		// Selecting another A only refreshes that page, with beforeHide(false) and no call to
		// hidden. Selecting a B then calls beforeHide(true) on A's provider, puts B's page on top,
		// and calls hidden on A's provider last.
		if (page == null || page.isDisposed()) {
			page = m_editor.getForm().getToolkit().createComposite(m_pages);
			// the details lay out their fields in a grid (one column) unless the provider lays them out otherwise
			page.setLayout(new GridLayout());
			m_providerPages.put(lp, page);
			lp.setDetails(page, this);
			lp.layoutControls(sel);
		} else {
			lp.refreshControls(sel);
		}
		m_active = lp;
		m_stack.topControl = page;
		m_pages.layout(true, true);
		// hidden is called only after the new page is on top and laid out.
		if (previous != null && previous != lp)
			previous.hidden();
	}

	/** Shows the current selection again. */
	public void refresh() {
		show(m_selection);
	}

	public Control getControl() {
		return m_section;
	}

	public void refreshTree() {
		m_editor.refreshTree();
	}

	public com.ibm.rational.common.test.editor.framework.TestEditorForm getForm() {
		return m_editor.getForm();
	}

	public void setDirty(boolean dirty) {
		// A false value is not passed on; only true marks the editor dirty.
		if (dirty)
			m_editor.markDirty();
	}

	public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
		m_editor.markDirty();
	}

	public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
		m_editor.markDirty();
	}

	public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
	}

	public void dispose() {
		// Only forgets the pages; they remain children of the section's composite.
		m_providerPages.clear();
	}
}
