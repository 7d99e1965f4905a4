/*
 * Builds a two-tab preference page for test generation: a tree of applications and their ignored
 * hosts with tri-state check boxes, and a strategy selector that works on a working copy of the
 * named strategies. Add and remove actions on the tree change the prefs object directly, and
 * performOk saves both prefs and the strategy working copy. performDefaults asks for confirmation
 * before clearing a non-empty ignored-hosts list or the user-defined strategies, then resets and
 * saves both. A check box click is pushed down to every child item and recomputed up the parent
 * chain, and each change is also written to the item's data object so the model matches the tree.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.ui.socket.ImageManager;
import com.ibm.rational.test.lt.ui.socket.dialogs.SckEditStrategySettingsDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SckTestGenPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, ISelectionChangedListener, ISckStrategySelectorListener {

	private SckTestGenPrefs prefs;
	private CheckboxTreeViewer ignoredHostsViewer;
	private Button addApplicationButton, addHostButton, removeButton;
	private SckStrategiesModel strategiesModelWorkingCopy;
	private SckStrategySelector strategySelector;

	protected Control createContents(Composite parent) {

		// prefs is set here rather than at construction, so setUIFromValues and the tree handlers
		// work only after createContents has run.
		prefs = SckTestGenPrefs.getTestGenPrefs();

		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		TabFolder tabFolder = new TabFolder(parent, SWT.TOP);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setForeground(parent.getForeground());
		tabFolder.setBackground(parent.getBackground());

		TabItem ignoredHostsTabItem = new TabItem(tabFolder, SWT.NONE);
		ignoredHostsTabItem.setText(Messages.PREFS_TEST_GEN_IGNORED_HOSTS_TAB);
		ignoredHostsTabItem.setToolTipText(Messages.PREFS_TEST_GEN_IGNORED_HOSTS_TAB_TOOLTIP);
		// The ignored-hosts tab is created first, so it is index 0, which setSelection(0) below
		// opens.
		ignoredHostsTabItem.setControl(createIgnoredHostsTabContents(tabFolder));

		TabItem strategiesTabItem = new TabItem(tabFolder, SWT.NONE);
		strategiesTabItem.setText(Messages.PREFS_TEST_GEN_STRATEGIES_TAB);
		strategiesTabItem.setToolTipText(Messages.PREFS_STRATEGY_DESCRIPTION);
		strategiesTabItem.setControl(createStrategySelectorControl(tabFolder));

		Dialog.applyDialogFont(tabFolder);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.ui.socket.kugp0010");

		tabFolder.setSelection(0);

		setUIFromValues();

		return tabFolder;
	}

	private Control createIgnoredHostsTabContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout(2, false));
		// SWT.MULTI lets Remove act on several applications and hosts at once.
		ignoredHostsViewer = new CheckboxTreeViewer(composite, SWT.MULTI | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalAlignment = SWT.TOP;
		gridData.heightHint = 160;
		ignoredHostsViewer.getControl().setLayoutData(gridData);
		ignoredHostsViewer.setContentProvider(new IgnoredHostsContentProvider());
		ignoredHostsViewer.setLabelProvider(new IgnoredHostsLabelProvider());
		ignoredHostsViewer.addSelectionChangedListener(this);
		// A raw SWT Selection listener is needed because only its event.detail tells a check box
		// click apart from an ordinary row selection.
		ignoredHostsViewer.getControl().addListener(SWT.Selection, new IgnoredHostsTreeListener());

		Composite buttonSet = new Composite(composite, SWT.NULL);
		buttonSet.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, false, false));
		buttonSet.setLayout(new GridLayout(1, false));
		addApplicationButton = new Button(buttonSet, SWT.PUSH);
		addApplicationButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addApplicationButton.setText(Messages.PREFS_TEST_GEN_APPLICATION_ADD);
		addApplicationButton.addSelectionListener(this);
		addHostButton = new Button(buttonSet, SWT.PUSH);
		addHostButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addHostButton.setText(Messages.PREFS_TEST_GEN_HOST_ADD);
		addHostButton.addSelectionListener(this);
		removeButton = new Button(buttonSet, SWT.PUSH);
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.setText(Messages.PREFS_TEST_GEN_APP_OR_HOST_REMOVE);
		removeButton.addSelectionListener(this);

		CLabel label = new CLabel(composite, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);
		label.setText(Messages.PREFS_TEST_GEN_IGNORED_HOSTS_HELP);
		label.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK));
		
		return composite;
	}

	private Control createStrategySelectorControl(Composite parent) {
		// Edits made in the selector affect only this copy until performOk passes it to the
		// factory's save.
		strategiesModelWorkingCopy = SckNamedStrategiesFactory.getInstance().getWorkingCopy();
		// Passing this makes the page receive completionChanged and strategyChanged from the
		// selector.
		strategySelector = new SckStrategySelector(getShell(), strategiesModelWorkingCopy, this);
		Control ret = strategySelector.createControl(parent);
		Button settingsButton = strategySelector.addButton(Messages.PREFS_STRATEGY_SETTINGS, true);
		// The extra Settings button edits the options of whichever strategy is currently selected.
		settingsButton.addSelectionListener(new SelectionListener()  {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {editSettings();}
		});
		return ret;
	}
	

	public void init(IWorkbench workbench) {

	}

	private void setUIFromValues(){
		// setInput triggers IgnoredHostsContentProvider.inputChanged, which captures the
		// associations list from prefs.
		ignoredHostsViewer.setInput(prefs);
		for (SckIgnoredHostsAssociation a : prefs.getIgnoredHostsAssociations()) {
			// An application is shown checked if at least one host is checked, and grayed if its
			// hosts are mixed; e.g. hosts [checked, unchecked] give checked and grayed,
			// [unchecked, unchecked] give unchecked, and no hosts give unchecked.
			boolean canBeChecked = false;
			boolean containsUnchecked = false;
			for (SckIgnoredHost h : a.getHosts()) {
				if (h.isChecked()) {
					ignoredHostsViewer.setChecked(h, true);
					canBeChecked = true;
				} else {
					containsUnchecked = true;
				}
			}
			ignoredHostsViewer.setChecked(a, canBeChecked);
			ignoredHostsViewer.setGrayed(a, canBeChecked && containsUnchecked);
		}
		// Expands the tree one level so hosts under each application are visible.
		ignoredHostsViewer.expandToLevel(1);
		updateIgnoredHostsButtonStates();
		// The selected strategy is stored by name and resolved against the working copy.
		SckNamedStrategy selected = strategiesModelWorkingCopy.getStrategyByName(prefs.getSelectedStrategyName());
		strategySelector.checkOn(selected);
		strategySelector.select(selected);
	}

	@Override
	public boolean performOk() {
		prefs.save();
		SckNamedStrategiesFactory.getInstance().save(strategiesModelWorkingCopy);
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		// confirm
		if (prefs.getIgnoredHostsAssociations().isEmpty() || onRemoveAll()) {
			// Same rule for user-defined strategies, confirmed through the selector's onDeleteAll.
			if (strategiesModelWorkingCopy.getUserDefinedStrategies().isEmpty() || strategySelector.onDeleteAll()) {
				prefs.setDefault();
				setUIFromValues();
				prefs.save();
				SckNamedStrategiesFactory.getInstance().toDefault(strategiesModelWorkingCopy);
				// After the reset the first builtin strategy is shown, so the builtins list must
				// not be empty.
				strategySelector.refreshFromModel(strategiesModelWorkingCopy.getBuiltinsStrategies().get(0));
				SckNamedStrategiesFactory.getInstance().save(strategiesModelWorkingCopy);
				super.performDefaults();
			}
		}
	}	

	// SelectionListener interface

	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == addApplicationButton) {
			onAddApplication();
		} else if (e.widget == addHostButton) {
			onAddHost();
		} else if (e.widget == removeButton) {
			onRemove();
		}
	}

	// ISelectionChangedListener interface

	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSource().equals(ignoredHostsViewer)) {
			updateIgnoredHostsButtonStates();
		}
	}

	// ignored hosts pane
	
	private void updateIgnoredHostsButtonStates() {
		ISelection ignoredHostsSelection = ignoredHostsViewer.getSelection();
		// Add Application stays enabled in both branches; the branches differ only for Add Host
		// and Remove.
		if (ignoredHostsSelection instanceof IStructuredSelection && !ignoredHostsSelection.isEmpty()) {
			addApplicationButton.setEnabled(true);
			IStructuredSelection structuredSelection = (IStructuredSelection)ignoredHostsSelection;
			// Add Host needs exactly one selected element, either an application or a host,
			// because onAddHost adds to that single element's application.
			addHostButton.setEnabled(structuredSelection.size() == 1
					&& (structuredSelection.getFirstElement() instanceof SckIgnoredHostsAssociation || structuredSelection.getFirstElement() instanceof SckIgnoredHost));
			removeButton.setEnabled(true);
		} else {
			addApplicationButton.setEnabled(true);
			addHostButton.setEnabled(false);
			// This branch runs for an empty or non-structured selection, so Remove is enabled only
			// for a non-empty non-structured one.
			removeButton.setEnabled(! ignoredHostsSelection.isEmpty());
		}
	}

	private void onAddApplication() {

		// No validator is passed, so any text, even blank, is accepted.
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), 
				Messages.PREFS_TEST_GEN_APPLICATION_ADD_TITLE, 
				Messages.PREFS_TEST_GEN_APPLICATION_ADD_DIALOG, 
				new String(), 
				null);

		dialog.setBlockOnOpen(true);

		if (dialog.open() == InputDialog.OK) {
			// The trimmed name is passed to prefs, and the returned association is selected and
			// revealed after the refresh.
			SckIgnoredHostsAssociation newApp = prefs.getAssociationForApplication(dialog.getValue().trim());
			ignoredHostsViewer.refresh();
			ignoredHostsViewer.setSelection(new StructuredSelection(newApp), true);
		}
	}

	private void onAddHost() {
		// create a dialog which validates the host name
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), 
				Messages.PREFS_TEST_GEN_HOST_ADD_TITLE, 
				Messages.PREFS_TEST_GEN_HOST_ADD_DIALOG, 
				new String(), 
				new IInputValidator() {
					public String isValid(String newText) {
						// Blank text is rejected first; isValidHostName then sees the untrimmed
						// text, while the stored host uses the trimmed value.
						if (newText.trim().length() == 0) {
							return Messages.PREFS_TEST_GEN_ADD_EMPTY;
						} else if (! prefs.isValidHostName(newText)) {
							return Messages.PREFS_TEST_GEN_ADD_INVALID;
						} else {
							return null;
						}
					}
				});
		dialog.setBlockOnOpen(true);

		if (dialog.open() == InputDialog.OK) {

			// Add Host is enabled only for a single selection, so the first element is the only
			// one.
			Object selectedElement = ((IStructuredSelection)ignoredHostsViewer.getSelection()).getFirstElement();
			SckIgnoredHost newHost = null; 

			if (selectedElement instanceof SckIgnoredHostsAssociation) {
				SckIgnoredHostsAssociation app = (SckIgnoredHostsAssociation)selectedElement;
				newHost = prefs.getAssociationForApplication(app.getAppName()).getHost(dialog.getValue().trim());
			} else if (selectedElement instanceof SckIgnoredHost) {
				SckIgnoredHost host = (SckIgnoredHost)selectedElement;
				// A selected host is resolved to its parent application, so the new host becomes
				// its sibling.
				newHost = prefs.getAssociationForApplication(host.getParent().getAppName()).getHost(dialog.getValue().trim());
			}

			ignoredHostsViewer.refresh();
			ignoredHostsViewer.setSelection(new StructuredSelection(newHost), true);
		}
	}

	/**
	 * Returns the dialog's button index: 0 for confirm, 1 for cancel, which is also the default
	 * button.
	 */
	private int onRemove() {

		MessageDialog dialog = new MessageDialog(
				Display.getCurrent().getActiveShell(),
				Messages.PREFS_TEST_GEN_REMOVE_CONFIRM_TITLE,
				null,
				Messages.PREFS_TEST_GEN_REMOVE_CONFIRM_DIALOG,
				MessageDialog.QUESTION,
				new String[]{Messages.PREFS_TEST_GEN_REMOVE_CONFIRM, Messages.PREFS_TEST_GEN_REMOVE_CANCEL},
				1);

		int ret = dialog.open();

		// Removes every selected element: applications by name from prefs, hosts from their parent
		// association.
		if (ret == 0) {
			IStructuredSelection selection = (IStructuredSelection)ignoredHostsViewer.getSelection();
			Iterator<?> it = selection.iterator();
			while (it.hasNext()){
				Object o = it.next();
				if (o instanceof SckIgnoredHostsAssociation) {
					SckIgnoredHostsAssociation app = (SckIgnoredHostsAssociation)o;
					prefs.removeAssociationForApplication(app.getAppName());
				} else if (o instanceof SckIgnoredHost) {
					SckIgnoredHost host = (SckIgnoredHost)o;
					host.getParent().removeHost(host.getHostName());
				}
			}
			ignoredHostsViewer.refresh();
		}

		return ret;
	}

	private boolean onRemoveAll() {
		return MessageDialog.openConfirm(
				Display.getCurrent().getActiveShell(),
				Messages.PREFS_TEST_GEN_REMOVE_ALL_CONFIRM_TITLE,
				Messages.PREFS_TEST_GEN_REMOVE_ALL_CONFIRM_DIALOG);
	}
	
	// Handling of tree item checking

	private void checkPath(TreeItem item, boolean checked, boolean grayed) {
		// The recursion ends once it walks past a top-level item, whose parent item is null.
		if (item == null)
			return;

		// A grayed state, once set, is passed to every ancestor as checked and grayed.
		if (grayed) { // if the item is grayed it has to be checked
			checked = true;
		} else { // its grayness depends on its children
			int index = 0;
			TreeItem[] items = item.getItems();
			while (index < items.length) {
				TreeItem child = items[index];
				// Any grayed child, or one whose state differs from checked, makes this item
				// checked and grayed; e.g. children [checked, checked, unchecked] with checked
				// true stop at the third. If every child matches, the item takes that state
				// ungrayed.
				if (child.getGrayed() || checked != child.getChecked()) {
					checked = grayed = true;
					break;
				}
				index++;
			}
		}
		// The tree item and its data object are updated together so prefs reflect what the tree
		// shows.
		item.setChecked(checked);
		((SckCheckableItem)item.getData()).setChecked(checked);
		item.setGrayed(grayed);
		checkPath(item.getParentItem(), checked, grayed);
	}

	/**
	 * Sets a whole subtree to one state and clears gray; unlike checkPath, it skips items without
	 * data.
	 */
	private void checkItems(final TreeItem item, boolean checked) {
		item.setGrayed(false);
		item.setChecked(checked);
		SckCheckableItem ckItem = (SckCheckableItem)item.getData();
		if (ckItem != null) {
			ckItem.setChecked(checked);
		}
		TreeItem[] items = item.getItems();
		for (int i=0; i<items.length; i++) {
			checkItems(items[i], checked);
		}
	}
	
	// Listeners

	private final class IgnoredHostsTreeListener implements Listener {
		public void handleEvent(final Event event) {
			// Only check box toggles are handled; ordinary row clicks go through selectionChanged
			// instead.
			if (event.detail == SWT.CHECK) {
				TreeItem item = (TreeItem)event.item;
				boolean checked = item.getChecked();
				checkItems(item, checked);
				// grayed starts false so checkPath recomputes each ancestor's state from its
				// children.
				checkPath(item.getParentItem(), checked, false);
			}
		}
	}

	// Content Providers

	private final class IgnoredHostsContentProvider implements ITreeContentProvider {
		/**
		 * Set in inputChanged; getElements depends on setInput having been called first.
		 */
		private List<SckIgnoredHostsAssociation> associations;

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof SckIgnoredHostsAssociation) {
				List<SckIgnoredHost> hosts = ((SckIgnoredHostsAssociation)parentElement).getHosts();
				return hosts.toArray(new SckIgnoredHost[hosts.size()]);
			} else {
				// Hosts are leaves, so any element other than an association has no children.
				return null;
			}
		}

		public Object getParent(Object element) {
			if (element instanceof SckIgnoredHost) {
				return ((SckIgnoredHost)element).getParent();
			} else {
				return null;
			}
		}

		public boolean hasChildren(Object element) {
			if (element instanceof SckIgnoredHostsAssociation && ((SckIgnoredHostsAssociation)element).getHosts().size() > 0) {
				return true;
			} else {
				return false;
			}
		}

		public Object[] getElements(Object inputElement) {
			return associations.toArray(new SckIgnoredHostsAssociation[associations.size()]);
		}

		public void dispose() {}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			if (newInput != null) {
				// The list comes from prefs, so refresh() after a prefs change shows it without
				// setting a new input.
				associations = ((SckTestGenPrefs)newInput).getIgnoredHostsAssociations();
			} else {
				associations = new ArrayList<SckIgnoredHostsAssociation>();
			}
		}
	}

	// Label provider

	public class IgnoredHostsLabelProvider implements ILabelProvider {

		public void dispose() {}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {}

		public void removeListener(ILabelProviderListener listener) {}

		public Image getImage(Object element) {
			// Associations get the process icon; every other element, that is hosts, gets the
			// connect icon.
			return element instanceof SckIgnoredHostsAssociation ? 
					ImageManager.getImage("icons/obj16/process_obj.gif")
					: ImageManager.getImage("icons/obj16/connect_obj.gif");
		}

		public String getText(Object element) {
			return element.toString();
		}
	}

	// sampling strategies
	
	@Override
	public void completionChanged(boolean complete) {
		// With no strategy chosen, an error message is shown and the page is marked invalid, which
		// blocks OK.
		if (!complete) {
			setMessage(Messages.PREFS_STRATEGY_ERROR_NONE_SELECTED, ERROR);
		} else {
			setMessage(null);
		}
		setValid(complete);
	}

	@Override
	public void strategyChanged(SckNamedStrategy newStrategy) {
		// Stores the nice name, the same name setUIFromValues later resolves with
		// getStrategyByName.
		prefs.setSelectedStrategyName(newStrategy.getNiceName());
	}
	
	protected void editSettings() {
		SckNamedStrategy strategy = strategySelector.getCurrentSelection();
		// Snapshots the options as a string so they can be restored if the dialog is not closed
		// with OK.
		String oldValues = SckNamedStrategiesFactory.getInstance().saveOptionsToString(strategy.getOptions());
		SckEditStrategySettingsDialog dialog = new SckEditStrategySettingsDialog(strategy);
		dialog.setBlockOnOpen(true);
		// Any exit other than OK reloads the snapshot, undoing edits the dialog made to the
		// options.
		if (dialog.open() != SckEditStrategySettingsDialog.OK) {
			SckNamedStrategiesFactory.getInstance().loadOptionsFromString(oldValues, strategy.getOptions());
		}

	}	

}
