/*
 * A resizable, blocking dialog that shows a tree of workspace resources under the workspace root
 * and lets the user pick files. Subclasses supply the tree style flags, wire up selection tracking
 * and say which objects the optional validator checks. The result of each validation enables or
 * disables the OK button and sets the message line. An optional filter field matches files by name
 * and sits next to a collapse-all button. When dialog settings are configured, the tree's expanded
 * elements and selection are stored as an XML memento on OK and restored the next time the dialog
 * area is built. Resource types, filters and the show-filter flag are read only while the dialog
 * area is created, so they must be set before open.
 */
package com.ibm.rational.test.lt.navigator.dialog;

import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.dialogs.Messages;
import com.ibm.rational.test.lt.navigator.internal.views.TestNavigatorState;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.dialogs.PatternFilter;

public abstract class AbstractTestResourceSelectionDialog extends TitleAreaDialog {

	/**
	 * Name of the section created under the plugin's dialog settings when setContextId is used.
	 * DS_STATE is the settings key, which gets dsPrefix in front of it when that prefix is not
	 * empty.
	 */
	private final String DS_SECTION ="SelDialog";
	private final String DS_STATE = "state";
	
	private final String title;
	private final String description;
	/**
	 * Kept as null instead of an empty set, and passed as is to TestNavigatorUI.createViewer.
	 */
	private Set<String> resourceTypes;
	/**
	 * Null whenever no filter is registered. It is read only when the viewer is created.
	 */
	private List<ViewerFilter> filters;
	private ISelectionStatusValidator validator;
	private IDialogSettings dialogSettings;
	/**
	 * Assigned only while dialogSettings is non-null. It forms the key prefix for the saved state.
	 */
	private String dsPrefix;

    private boolean showFilter = true;

	private Composite overallContainer;

	private TreeViewer fileSelectionViewer;
	
	protected AbstractTestResourceSelectionDialog(Shell parentShell, String title, String description) {
		super(parentShell);
		// Blocking makes open() return only after the dialog closes, so the caller gets the OK or
		// cancel code straight away.
		setBlockOnOpen(true);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.title=title;
		this.description = description;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	/**
	 * Defines the resources types to display.
	 */
	public void setResourceTypes(Set<String> resourceTypes) {
		// An empty set is stored as null. A null argument fails on isEmpty, so callers must pass a
		// set.
		this.resourceTypes = resourceTypes.isEmpty()? null : resourceTypes;
	}
	
	/**
	 * Returns the standard validator.
	 */
	public ISelectionStatusValidator getValidator() {
		return validator;
	}

	/**
	 * Defines the standard validation. The method {@link #validationSelection(boolean)},
	 * {@link #getObjectToValidate()} must be overriden in order to have something validated.
	 */
	public void setValidator(ISelectionStatusValidator validator) {
		this.validator = validator;
	}
	
	/**
	 * Adds the specified filter for displayed resources.
	 */
	public void addFilter(ViewerFilter filter) {
		if (filters == null)
			filters = new ArrayList<>();
		filters.add(filter);
	}
	
	/**
	 * Removes the specified filter for displayed resources.
	 */
	public void removeFilter(ViewerFilter filter) {
		if (filters == null)
			return;
		filters.remove(filter);
		// The list goes back to null once emptied, so createViewer skips the filter loop.
		if (filters.isEmpty())
			filters = null;
	}
	
	/**
	 * Defines the dialog settings store and the identifier for this resource selection
	 * dialog.
	 */
	public void setDialogSettings(IDialogSettings settings, String prefix) {
		dialogSettings = settings;
		// Clearing the settings leaves the old prefix in place. That prefix is never read, because
		// saveState and loadState only run with non-null settings.
		if (dialogSettings != null)
			dsPrefix = prefix;
	}
	
	/**
	 * Defines the identifier for this resource selection dialog. Internally it retrieves the
	 * plugin dialog settings store and use the id as section for this dialog.
	 * 
	 * @param id The dialog identifier.
	 * 
	 */
	public void setContextId(String id) {
		// A null id turns persistence off and an empty id is rejected. Any other id becomes the
		// prefix inside the plugin's "SelDialog" section, so the id "run" stores state under the
		// key "run.state".
		if (id == null) {
			setDialogSettings(null, null);
		} else {
			if (id.isEmpty())
				throw new IllegalArgumentException("id");
			setDialogSettings(getDefaultDialogSettings(), id);
		}
	}
    
    /**
     * Show or hide the filtering text field (default : shown)
     * @param show
     */
    public void setShowFilter(boolean show) {
        this.showFilter = show;
    }
    
    public boolean isShowFilter() {
        return this.showFilter;
    }

	private IDialogSettings getDefaultDialogSettings() {
		final IDialogSettings ds = LtNavigatorPlugin.getDefault().getDialogSettings();
		// The section is looked up first and created only on first use, so every dialog shares one
		// section.
		IDialogSettings section = ds.getSection(DS_SECTION);
		if (section == null)
			section = ds.addNewSection(DS_SECTION);
		return section;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		overallContainer = (Composite)super.createDialogArea(parent);
		Composite composite = new Composite(overallContainer, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		fileSelectionViewer = createTreeViewer(composite);

		fileSelectionViewer.getTree().addTreeListener(new TreeAdapter() {

			/**
			 * When an expanded item only contains one child, that child
			 * is directly expanded too (to avoid having to expand the whole tree at each
			 * file selection)
			 */
			public void treeExpanded(TreeEvent e) {
				TreeItem treeItem = (TreeItem)e.item;
				// Walks down through single-child items and expands each one. Expanding A whose
				// only child is folder B also expands B. If B in turn holds exactly one item, that
				// item is expanded as well. The walk stops at the first item with zero or several
				// children.
				while (treeItem.getItemCount() == 1) {
					treeItem = treeItem.getItem(0);
					fileSelectionViewer.setExpandedState(treeItem.getData(), true);
				}
			}

		});

		// The state can only be restored once the viewer exists. setupSelection runs afterwards,
		// so a subclass's initial selection is applied after the saved expansion.
		restoreState();
		setupSelection(fileSelectionViewer);
		setTitle(title);
		String helpId = getHelpId();
		if (helpId != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, helpId);
		// The help button is shown only when a subclass returns a help id.
		setHelpAvailable(helpId != null);
		return overallContainer;
	}

    
    	protected TreeViewer createTreeViewer(Composite composite) {

		TreeViewer viewer;
		if (showFilter) {
			FilteredTree treeContainer = new FilteredTreeWithCollapseButton(composite, SWT.BORDER, createPatternFilter(), true) { // filter field included
				@Override
				protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
					return createViewer(parent);
				}

				@Override
				protected void textChanged() {
					// the initial hint text does not trigger filtering
					if (!filterText.getText().equals(initialText)) {
						super.textChanged();
					}
				}
			};
			viewer = treeContainer.getViewer();
		} else {
			viewer = createViewer(composite);
		}
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// These are size hints only. Because of the fill alignment and grab flags, the tree still
		// grows with the resizable shell.
		gd.heightHint = 250;
		gd.widthHint = 150;

		viewer.getControl().setLayoutData(gd);
		viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());

		viewer.addDoubleClickListener(new IDoubleClickListener() {

			/**
			 * The dialog is closed as soon as the selection is validated
			 */
			public void doubleClick(DoubleClickEvent event) {
				Button okButton = getButton(IDialogConstants.OK_ID);
				// A double-click acts as OK only when the last validation enabled the button.
				// Otherwise it just selects or expands as usual.
				if (okButton.isEnabled()) {
					okPressed();
				}
			}

		}); 
		return viewer;
	}
	
	private static class FilteredTreeWithCollapseButton extends FilteredTree {
		public FilteredTreeWithCollapseButton(Composite parent, int treeStyle,
				PatternFilter filter, boolean useNewLook) {
			super(parent, treeStyle, filter, useNewLook);
		}

		
		@Override
		protected Composite createFilterControls(Composite parent) {
			// A three-column row holds the filter controls created by the superclass and then the
			// collapse toolbar, with no margins, so the toolbar sits beside the text field.
			Composite ret = new Composite(parent, SWT.NONE);
			GridLayout gl=new GridLayout(3,false);
			gl.marginHeight=0;
			gl.marginWidth=0;
			ret.setLayout(gl);
			ret.setBackground(parent.getBackground());
			ret.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			
			super.createFilterControls(ret);
			
			ToolBar bar = new ToolBar(ret, SWT.FLAT);
			bar.setBackground(parent.getBackground());
			ToolItem collapse = new ToolItem(bar, SWT.PUSH);
			collapse.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ELCL_COLLAPSEALL));
			collapse.setToolTipText(Messages.ATRSD_COLLAPSE_ALL);
			collapse.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					getViewer().collapseAll();
				}
			});
			bar.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

			return ret;
		}
	}


	/**
	 * Creates the filter used to filter elements in the tree.
	 * Only files are selectable, and they are matched by name.
	 */
	private PatternFilter createPatternFilter() {

		return new PatternFilter() {
			@Override
			public boolean isElementSelectable(Object element) {
				// Only files can be selected and only file names are matched. A folder never
				// matches by its own name, and PatternFilter keeps a folder visible only when
				// something below it matches.
				return element instanceof IFile;
			}
			
			@Override
			protected boolean isLeafMatch(Viewer viewer, Object element) {
				if (element instanceof IFile) {
					IFile file = (IFile)element;
					return wordMatches(file.getName());
				} else {
					return false;
				}
			}
		};
	}


	protected abstract void setupSelection(TreeViewer fileSelectionViewer);
	
	private TreeViewer createViewer(Composite composite) {
		// SWT.BORDER is always added to the subclass's flags, such as SINGLE or MULTI. The filters
		// registered before creation are then attached in order.
		TreeViewer viewer = TestNavigatorUI.createViewer(composite, SWT.BORDER | getViewerStyleFlags(), resourceTypes);
		if (filters != null) {
			for (ViewerFilter f : filters)
				viewer.addFilter(f);
		}
		return viewer;
	}
	
	protected abstract int getViewerStyleFlags();

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The first check passes false so the dialog opens with the plain description and no
		// error. The OK button can still start out disabled.
		getButton(IDialogConstants.OK_ID).setEnabled(validatePage(false));
	}

	private void resetMessage() {
		setMessage(description);
	}
	
	public void contentChanged() {
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Selection events can arrive before the button bar exists. In that case nothing is
		// checked and the later createButtonsForButtonBar check applies.
		if(okButton==null) return;
		okButton.setEnabled(validatePage(true));
	}

	private boolean validatePage(boolean updateMessage) {
		// The description is restored before every check, so an old error message clears once the
		// selection becomes valid again.
		resetMessage();
		if (!validationSelection(updateMessage))
			return false;
		return true;
	}

	/**
	 * Initiates the validation if not null.
	 * Your validation must verify that {@link #getObjectToValidate()} returns something. 
	 * @see #setValidator(ISelectionStatusValidator)
	 * @see #getObjectToValidate()
	 */
	protected boolean validationSelection(boolean updateMessage) {
		if (getValidator() != null) {
			IStatus status = getValidator().validate(getObjectToValidate());
			// A null status counts as valid. With updateMessage false, an invalid selection only
			// disables OK and leaves the message alone.
			if ((status != null) && !status.isOK()) {
				if (updateMessage)
					translateStatus(status);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns an array of objects for the validation.
	 */
	protected abstract Object[] getObjectToValidate();

	private void translateStatus(IStatus status) {
		String message = status.getMessage();
		if (message == null)
			return;
		int severity;
		// IStatus severities are mapped to the dialog's message types. CANCEL, OK or any other
		// value shows the message with no icon.
		switch (status.getSeverity()) {
		case IStatus.WARNING:
			severity = IMessageProvider.WARNING;
			break;
		case IStatus.ERROR:
			severity = IMessageProvider.ERROR;
			break;
		case IStatus.INFO:
			severity = IMessageProvider.INFORMATION;
			break;
		default:
			severity = IMessageProvider.NONE;
			break;
		}
		setMessage(message, severity);
	}
	
	/**
	 * Returns the help identifier for the context sensitive help. It is called
	 * during the dialog opening to set the help context.
	 * 
	 * The default implementation return null.
	 * 
	 * @return The help identifier,
	 * @see IWorkbenchHelpSystem#setHelp(Object, String)
	 */
	protected String getHelpId() {
		return null;
	}

	@Override
	protected void okPressed() {
		// State is saved only on OK, so cancelling leaves the stored tree state unchanged.
		if (dialogSettings != null)
			saveState();
		super.okPressed();
	}

	private void saveState() {
		// Both the current selection and the expanded elements go into the memento written under
		// the "state" root.
		final TestNavigatorState state=new TestNavigatorState(fileSelectionViewer.getSelection(), fileSelectionViewer.getExpandedElements());
		XMLMemento memento = XMLMemento.createWriteRoot(DS_STATE);
		state.save(memento);
		final StringWriter writer = new StringWriter();
		try {
			memento.save(writer);
			// The key is built the same way in loadState, and the two must match. For example, the
			// prefix "run" gives "run.state", while an empty prefix gives just "state".
			final String prop = dsPrefix.isEmpty() ? DS_STATE : dsPrefix + '.' + DS_STATE;
			dialogSettings.put(prop, writer.toString());
		}
		catch (IOException e) {
			LtNavigatorPlugin.getDefault().logError(e);
		}
	}

	private TestNavigatorState loadState() {
		TestNavigatorState state = null;
		if (dialogSettings != null) {
			final String prop = dsPrefix.isEmpty() ? DS_STATE : dsPrefix + '.' + DS_STATE;
			String stateProp = dialogSettings.get(prop);
			// A missing key means nothing has been saved yet, so the dialog opens with the
			// viewer's default expansion.
			if (stateProp != null) {
				final StringReader reader = new StringReader(stateProp);
				try {
					final XMLMemento memento = XMLMemento.createReadRoot(reader);
					state = new TestNavigatorState(memento);
				}
				catch (final WorkbenchException e) {
					LtNavigatorPlugin.getDefault().logError(e);
					state = null;
				}
			}
		}
		return state;
	}

	private void restoreState() {
		final TestNavigatorState state = loadState();
		if (state != null) {
			fileSelectionViewer.setExpandedElements(state.getExpandedElements());
			if (state.getSelection() instanceof IStructuredSelection
					&& !state.getSelection().isEmpty()) {
				fileSelectionViewer.reveal(((IStructuredSelection)state.getSelection())
						.getFirstElement());
			}
		}
	}
	
	

}
