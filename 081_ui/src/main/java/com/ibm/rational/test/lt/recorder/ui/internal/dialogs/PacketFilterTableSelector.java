/*
 * Shows one packet tester configuration as an editable tree and lets the user add, remove and edit
 * testers in it. setConfiguration turns the configuration into a tree of PacketTesterItem nodes
 * under root, and getConfiguration rebuilds a configuration from that tree. The viewer's input is
 * the selector itself, so ContentProvider reads root through it, and each edit, add or remove
 * refreshes the viewer and reports contentChanged to the outer context. The dialog settings given
 * to loadDialogSettings are kept and handed to new items. They are also used when the last item of
 * a type is removed. The ISelectorContext methods pass events from nested selectors up to the
 * outer context.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

/**
 * Table editor for packet filters. 
 */
public class PacketFilterTableSelector extends AbstractSelector implements ISelectorContext {

	/**
	 * Top of the item tree built from the current configuration; null means no filter, in which
	 * case the tree is empty, validate passes and getConfiguration returns null.
	 */
	private PacketTesterItem root;
	
	private TreeViewer viewer;
	
	private Button removeButton;
	
	private Button addButton;
	
	/**
	 * Settings kept from loadDialogSettings; they are passed to every new item in addTester and
	 * written back in removeTester.
	 */
	private IDialogSettings dialogSettings;
	
	/**
	 * Constructs the packet filter table selector.
	 * 
	 * @param context
	 *            The context the table selector is into.
	 */
	public PacketFilterTableSelector(ISelectorContext context) {
		super(context);
	}

	/**
	 * Sets the packet tester configuration displayed by this selector.
	 * 
	 * @param configuration
	 *            A packet tester configuration.
	 */
	public void setConfiguration(PacketTesterConfiguration configuration) {
		// A null configuration clears the tree instead of building items.
		if (configuration != null) {
			root = PacketTesterItem.create(configuration, null, this);
		} else {
			root = null;
		}
		// The viewer exists only after fillClientArea, so a configuration set before that is shown
		// when the client area is built, from root.
		if (viewer != null) {
			viewer.setInput(this);
			viewer.expandAll();
			viewer.setSelection(root != null ? new StructuredSelection(root) : StructuredSelection.EMPTY);
		}
	}
	
	/**
	 * @return the packet tester configuration represented by this selector.
	 */
	public PacketTesterConfiguration getConfiguration() {
		return root != null ? root.getConfiguration() : null;
	}

	/**
	 * The table must be created before setInput, because createTable assigns viewer; the
	 * setSelection call fires the selection listener, which sets the add and remove buttons'
	 * initial enabled state.
	 */
	protected void fillClientArea(Composite parent) {
		Control c = createFirstLine(parent);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		c = createPanel(parent);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		viewer.setInput(this);
		viewer.expandAll();
		viewer.setSelection(root != null ? new StructuredSelection(root) : StructuredSelection.EMPTY);
	}

	private Control createFirstLine(Composite parent) {
		Label ret = new Label(parent, SWT.NONE);
		ret.setText(Messages.FILTER_TBL_LABEL);
		return ret;
	}

	private Control createPanel(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		Control table = createTable(ret);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Asks for about 150 pixels of table height; the table still fills and grows with the
		// panel because both fill flags are true.
		gd.heightHint = 150;
		table.setLayoutData(gd);
		
		Control buttons = createTableButtons(ret);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		
		return ret;
	}

	private Control createTable(Composite parent) {
		Composite tableContainer = new Composite(parent, SWT.NONE);
		TreeColumnLayout tableLayout = new TreeColumnLayout();
		tableContainer.setLayout(tableLayout);
		
		viewer = new TreeViewer(tableContainer, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		viewer.getTree().setHeaderVisible(false);
		viewer.getTree().setLinesVisible(true);
		viewer.setContentProvider(new ContentProvider());
		// Keeps the buttons in line with the first selected item: add only for a group, since
		// testers can only be added to groups, and remove only for a non-root item, since the root
		// has no parent to remove it from. An empty selection disables both.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent e) {
				if (e.getSelection() instanceof IStructuredSelection) {
					IStructuredSelection ssel = (IStructuredSelection) e.getSelection();
					PacketTesterItem item = (PacketTesterItem) ssel.getFirstElement();
					addButton.setEnabled(item instanceof PacketTesterGroup);
					removeButton.setEnabled(item != null && item.getParent() != null);
				}
			}
		});
		
		// Column weights 2, 1 and 2 share the width in that ratio; with 500 pixels, subject and
		// complement get 200 each and verb gets 100.
		createColumn(viewer, tableLayout, PacketTesterItem.Field.SUBJECT, 2);
		createColumn(viewer, tableLayout, PacketTesterItem.Field.VERB, 1);
		createColumn(viewer, tableLayout, PacketTesterItem.Field.COMPLEMENT, 2);
		viewer.setColumnProperties(new String[] {
				PacketTesterItem.Field.SUBJECT.toString(),
				PacketTesterItem.Field.VERB.toString(),
				PacketTesterItem.Field.COMPLEMENT.toString() });
		
		viewer.getTree().addKeyListener(new KeyListener() {
			
			@Override
			public void keyReleased(KeyEvent e) {
				// F2 starts editing the complement column (index 2) only when exactly one row is
				// selected, because editElement works on a single element.
				if (e.keyCode == SWT.F2 && viewer.getSelection() instanceof IStructuredSelection) {
					IStructuredSelection ssel = (IStructuredSelection) viewer.getSelection();
					if (ssel.size() == 1) {
						viewer.editElement(ssel.getFirstElement(), 2);
					}
				}
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		
		return tableContainer;
	}

	/**
	 * Labels, values, cell editors and editability all come from the row's item for the given
	 * field, so each column only knows which field it shows.
	 */
	private void createColumn(final TreeViewer v, TreeColumnLayout tableLayout, final PacketTesterItem.Field field, int weight) {
		TreeViewerColumn column = new TreeViewerColumn(v, SWT.LEFT);

		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return ((PacketTesterItem) element).getField(field);
			}
		});

		tableLayout.setColumnData(column.getColumn(), new ColumnWeightData(weight));

		column.setEditingSupport(new EditingSupport(v) {
			@Override
			protected void setValue(Object element, Object value) {
				((PacketTesterItem) element).setValue(field, value);
				// The row's labels are refreshed before the context is told, so listeners see the
				// new text and the new configuration together.
				v.update(element, null);
				context.contentChanged(PacketFilterTableSelector.this);
			}

			@Override
			protected Object getValue(Object element) {
				return ((PacketTesterItem) element).getValue(field);
			}

			@Override
			protected CellEditor getCellEditor(Object element) {
				return ((PacketTesterItem) element).getCellEditor(field, v.getTree());
			}

			@Override
			protected boolean canEdit(Object element) {
				return ((PacketTesterItem) element).canEdit(field);
			}
		});
	}

	private Control createTableButtons(Composite parent) {
		final Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		addButton = new Button(ret, SWT.PUSH);
		addButton.setImage(RecUiImages.Get(POOL.ELCL16, "add.gif"));
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		final Menu m = createAddMenu(addButton);
		// Pressing the add button only pops up the menu; the tester is added when a menu action
		// runs.
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				m.setVisible(true);
			}
		});

		removeButton = new Button(ret, SWT.PUSH);
		removeButton.setImage(RecUiImages.Get(POOL.ELCL16, "remove.gif"));
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
				// Safe only because the button is enabled just for an item that has a parent,
				// which removeTester needs.
				removeTester((PacketTesterItem) selection.getFirstElement());
			}
		});

		return ret;
	}

	/**
	 * One action per registered packet tester contributor, labelled by the registry; an empty
	 * contributor set gives an empty menu.
	 */
	private Menu createAddMenu(Control parent) {
		MenuManager menu = new MenuManager();
		final RecorderUIExtensionRegistry uiRegistry = RecorderUi.INSTANCE.getExtensionRegistry();
		Set<String> contributors = uiRegistry.getPacketTesterContributors();
		for (final String t : contributors) {
			menu.add(new AddPacketTesterAction(t, uiRegistry.getPacketTesterUiContributorLabel(t)));
		}
		return menu.createContextMenu(parent);
	}
	
	private class AddPacketTesterAction extends Action {
		private final String contributorId;
		
		public AddPacketTesterAction(String contributorId, String label) {
			this.contributorId = contributorId;
			setText(label);
		}
		
		@Override
		public void run() {
			IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
			// The cast relies on the add button being enabled only while a group is the first
			// selected element.
			addTester((PacketTesterGroup) selection.getFirstElement(), contributorId);
		}
	}
	
	private void addTester(PacketTesterGroup group, String contributorId) {
		// The new item is added to the group's child list and receives the stored dialog settings;
		// refreshing the group shows it, and selecting it updates the buttons.
		PacketTesterItem newItem = group.add(contributorId, dialogSettings);
		viewer.refresh(group, false);
		viewer.setSelection(new StructuredSelection(newItem));
		context.contentChanged(this);
	}
	
	/**
	 * Precondition: item has a parent and root is not null; the remove button's enablement keeps
	 * both true.
	 */
	void removeTester(PacketTesterItem item) {
		PacketTesterGroup parent = item.getParent();
		parent.remove(item);
		// The item is already detached, so this looks for another item of the same type left
		// anywhere in the tree; only when none is found are this item's settings saved, so the
		// last one removed decides what is stored.
		if (root.getItem(item.getConfiguration().getType()) == null) {
			// no more items with this type, update the dialog settings
			item.saveDialogSettings(dialogSettings);
		}
		viewer.refresh(parent, false);
		context.contentChanged(this);
	}
	
	/**
	 * Called by items when their configuration changes; the refresh also updates labels because
	 * the item's text may change.
	 */
	void configurationChanged(PacketTesterItem source) {
		viewer.refresh(source, true);
		context.contentChanged(this);
	}

	/**
	 * Only keeps the settings for later use by add and remove; nothing is read here.
	 */
	public void loadDialogSettings(IDialogSettings ds) {
		dialogSettings = ds;
	}

	public void saveDialogSettings(IDialogSettings ds) {
		if (root != null) {
			root.saveDialogSettings(ds);
		}
	}

	/**
	 * With no root there is nothing to check and the page is valid; otherwise the whole tree is
	 * validated from the root down.
	 */
	public boolean validate(boolean updateMessage) {
		if (root == null) {
			return true;
		}
		return root.validate(updateMessage);
	}

	/**
	 * Presents the root as the only top-level element and a group's items as its children; leaf
	 * items never have children.
	 */
	private static class ContentProvider implements ITreeContentProvider {
		
		private static final Object[] NO_CHILDREN = new Object[0];
		
		@Override
		public Object[] getElements(Object inputElement) {
			PacketTesterItem root = ((PacketFilterTableSelector) inputElement).root;
			return root != null ? new Object[] { root } : NO_CHILDREN;
		}
		
		@Override
		public void dispose() {
		}
		
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
		@Override
		public Object[] getChildren(Object element) {
			if (element instanceof PacketTesterGroup) {
				return ((PacketTesterGroup) element).getItems().toArray();
			} else {
				return NO_CHILDREN;
			}
		}
		
		@Override
		public Object getParent(Object child) {
			return ((PacketTesterItem) child).getParent();
		}
		
		@Override
		public boolean hasChildren(Object element) {
			if (element instanceof PacketTesterGroup) {
				return !((PacketTesterGroup) element).getItems().isEmpty();
			} else {
				return false;
			}
		}
	}
	
	/*
	 * Propagates the events to the parent context.
	 */

	@Override
	public void contentChanged(ISelector selector) {
		// Each forward passes this selector, not the nested one, so the outer context sees a
		// single selector.
		context.contentChanged(this);
	}

	@Override
	public Composite getOverallContainer() {
		return context.getOverallContainer();
	}

	@Override
	public void mainContentDoubleClicked(ISelector selector) {
		context.mainContentDoubleClicked(this);
	}

	@Override
	public void setMessage(String message, int severity) {
		context.setMessage(message, severity);
	}
}
