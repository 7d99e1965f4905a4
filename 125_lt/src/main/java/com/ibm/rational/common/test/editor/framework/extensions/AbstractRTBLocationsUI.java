package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.FilteredResourcesSelectionDialog;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBLocation;

/**
 * The response time breakdown locations of the editor's test: a table of the location files of
 * the workspace that the test collects from (a check box a location enables it, when the table is
 * checkable), Add takes existing location files, Remove drops the selected ones.
 */
public abstract class AbstractRTBLocationsUI {

	/** The extension of location files. */
	public static final String LOCATION_EXTENSION = "location"; //$NON-NLS-1$

	private final TestEditor m_editor;

	private final boolean m_showInCollapsableSection;

	private final boolean m_checkable;

	private TableViewer m_viewer;

	public AbstractRTBLocationsUI(TestEditor editor, boolean showInCollapsableSection, boolean checkable) {
		m_editor = editor;
		m_showInCollapsableSection = showInCollapsableSection;
		m_checkable = checkable;
	}

	public TestEditor getTestEditor() {
		return m_editor;
	}

	public TableViewer getTableViewer() {
		return m_viewer;
	}

	/** Lays out the table and its buttons in the parent, in a section that collapses if asked. */
	public Control createContents(Composite parent, FormToolkit toolkit) {
		Composite client = parent;
		Section section = null;
		if (m_showInCollapsableSection) {
			section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
			section.setText(MSG.RTB_LOCATIONS);
			section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			client = toolkit.createComposite(section);
			section.setClient(client);
		} else {
			client = toolkit.createComposite(parent);
			client.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		client.setLayout(new GridLayout(2, false));
		Table table = toolkit.createTable(client, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | (m_checkable ? SWT.CHECK : 0));
		m_viewer = m_checkable ? new CheckboxTableViewer(table) : new TableViewer(table);
		m_viewer.setContentProvider(ArrayContentProvider.getInstance());
		m_viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((CBLocation) element).getLocationURI();
			}
		});
		table.setLayoutData(getTableGridData());
		if (m_checkable)
			((CheckboxTableViewer) m_viewer).addCheckStateListener(e -> {
				((CBLocation) e.getElement()).setEnabled(e.getChecked());
				m_editor.markDirty();
			});
		Composite buttons = toolkit.createComposite(client);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		Button add = toolkit.createButton(buttons, MSG.RTB_ADD_EXISTING, SWT.PUSH);
		add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		add.addListener(SWT.Selection, e -> onAddExistingClicked());
		Button remove = toolkit.createButton(buttons, MSG.RTB_REMOVE, SWT.PUSH);
		remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		remove.addListener(SWT.Selection, e -> onRemoveClicked());
		refresh();
		return section != null ? section : client;
	}

	/** @return the layout data of the table */
	protected GridData getTableGridData() {
		return new GridData(GridData.FILL_BOTH);
	}

	/** Shows the test's locations again. */
	public void refresh() {
		if (m_viewer == null || m_viewer.getControl().isDisposed())
			return;
		m_viewer.setInput(m_editor.getTest().getRTBLocations().toArray());
		if (m_checkable)
			for (CBLocation loc : m_editor.getTest().getRTBLocations())
				((CheckboxTableViewer) m_viewer).setChecked(loc, loc.isEnabled());
	}

	/** Asks for location files of the workspace and adds those that the test has not yet. */
	public void onAddExistingClicked() {
		FilteredResourcesSelectionDialog dlg = new FilteredResourcesSelectionDialog(m_viewer.getControl().getShell(), true,
				ResourcesPlugin.getWorkspace().getRoot(), IResource.FILE);
		dlg.setTitle(MSG.RTB_LOCATIONS);
		dlg.setInitialPattern("*." + LOCATION_EXTENSION); //$NON-NLS-1$
		if (dlg.open() != Window.OK)
			return;
		boolean added = false;
		for (Object o : dlg.getResult()) {
			String path = ((IFile) o).getFullPath().toString();
			if (findLocation(path) != null)
				continue;
			CBLocation loc = BehaviorFactory.eINSTANCE.createCBLocation();
			loc.setName(((IFile) o).getFullPath().removeFileExtension().lastSegment());
			loc.setLocationURI(path);
			loc.setEnabled(true);
			m_editor.getTest().getRTBLocations().add(loc);
			added = true;
		}
		if (added) {
			m_editor.markDirty();
			refresh();
		}
	}

	/** Removes the selected locations from the test. */
	public void onRemoveClicked() {
		IStructuredSelection sel = (IStructuredSelection) m_viewer.getSelection();
		if (sel.isEmpty())
			return;
		m_editor.getTest().getRTBLocations().removeAll(sel.toList());
		m_editor.markDirty();
		refresh();
	}

	/** @return the test's location of the workspace path, or null */
	protected CBLocation findLocation(String path) {
		for (CBLocation loc : m_editor.getTest().getRTBLocations())
			if (path.equals(loc.getLocationURI()))
				return loc;
		return null;
	}
}
