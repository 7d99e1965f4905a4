/*
 * Shows a dialog listing the test resource categories whose visibility can be set; a checked
 * category is one hidden in the test navigator. The static open builds a ContentState over the
 * navigator's state model, runs the dialog and disposes the state afterwards. User toggles, the
 * select-all buttons and restore defaults only record the wanted checked value per category in the
 * modified map. The checkbox table reads that map first and falls back to the state. Nothing is
 * written until OK, which applies the map to the state, refreshes the navigator tree and saves the
 * warn-me choice.
 */
package com.ibm.rational.test.lt.navigator.internal.dialogs;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.provider.ContentState;
import com.ibm.rational.test.lt.navigator.internal.views.TestNavigator;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.navigator.IExtensionStateModel;

public class ViewFiltersDialog extends TrayDialog {
	
	/**
	 * Returns true only when the dialog closes with OK. The state is disposed on every exit,
	 * including an exception from the dialog.
	 */
	public static boolean open(TestNavigator navigator) {
		IExtensionStateModel stateModel = navigator.getNavigatorContentService().findStateModel(
				"com.ibm.rational.test.lt.navigator.content"); //$NON-NLS-1$
		ContentState state = new ContentState(stateModel);
		try {
			ViewFiltersDialog dialog = new ViewFiltersDialog(navigator.getCommonViewer(), state);
			return dialog.open() == OK;
		} 
		finally {
			state.dispose();
		}
	}
	
	/**
	 * The navigator's tree, refreshed after changes are applied. It is not the checkbox table
	 * built in createDialogArea, whose local variable shadows this name.
	 */
	private final TreeViewer viewer;
	private final ContentState state;
	
	/**
	 * Pending checked values keyed by category, where true means hide. A category with no entry
	 * shows the state's current value.
	 */
	private final Map<TestResourceCategoryDescriptor, Boolean> modified = new HashMap<TestResourceCategoryDescriptor, Boolean> ();
	/**
	 * Whether to keep inviting the user; kept as the inverse of the notification model's ignore
	 * flag.
	 */
	private boolean warnMe;
	
	public ViewFiltersDialog(TreeViewer viewer, ContentState state) {
		super(viewer.getControl().getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.viewer = viewer;
		this.state = state;
		this.warnMe = ! LtNavigatorPlugin
				.getDefault().getTestNavigatorService().getNotificationModel().isIgnoreFilteredCategoryInvite();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(Messages.VCD_TITLE);
		Composite container = (Composite) super.createDialogArea(parent);
		
		Label l = new Label(container, SWT.NONE);
		l.setText(Messages.VCD_PROMPT);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(container, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 340;
		gd.heightHint = 260;
		viewer.getControl().setLayoutData(gd);
		// The content provider drops categories that are not settable, so the rows are only the
		// settable subset of the registry's list.
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new CategoryLabelProvider()));
		viewer.setComparator(new ViewerComparator());
		viewer.setCheckStateProvider(new CheckStateProvider());
		// Rows take their checks from CheckStateProvider, and user toggles go to
		// CheckStateListener; both work on the modified map.
		viewer.addCheckStateListener(new CheckStateListener());
		viewer.setInput(LtNavigatorPlugin.getDefault().getExtensionRegistry().getTestResourceCategories());
		
		Control c= createButtonsArea(container, viewer);
		c.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button displayMessage = new Button(container, SWT.CHECK);
		displayMessage.setText(Messages.VCD_WARN_ME);
		displayMessage.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		displayMessage.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the field changes here. The notification model is updated in okPressed, so
				// cancelling discards the choice.
				warnMe = ((Button) e.widget).getSelection();
			}
		});
		displayMessage.setSelection(warnMe);
		return container;
	}
	
	private Control createButtonsArea(Composite parent, final CheckboxTableViewer viewer) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		Control selectButtons = createSelectButtonsArea(ret, viewer);
		selectButtons.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, false));
		
		Button restoreDefaults = new Button(ret, SWT.PUSH);
		restoreDefaults.setText(Messages.VCD_DEFAULTS);
		restoreDefaults.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false));
		restoreDefaults.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				resetDefaults(viewer);
			}
		});
		
		return ret;
	}
	
	private Control createSelectButtonsArea(Composite parent, CheckboxTableViewer viewer) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, true);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ret.setLayout(gl);
		
		Button selectAll = new Button(ret, SWT.PUSH);
		selectAll.setText (Messages.VCD_SELECT_ALL);
		selectAll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		selectAll.addSelectionListener(createSelectAllListener(viewer, true));
		
		Button deselectAll = new Button(ret, SWT.PUSH);
		deselectAll.setText (Messages.VCD_DESELECT_ALL);
		deselectAll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		deselectAll.addSelectionListener(createSelectAllListener(viewer, false));
		return ret;
	}
	
	protected SelectionAdapter createSelectAllListener(final CheckboxTableViewer viewer,
			final boolean selectAll) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The input is the full category list, so the settable test keeps this in step
				// with the rows; only rows whose check differs are recorded. refresh then re-reads
				// every row through CheckStateProvider, which now returns the new values.
				for(TestResourceCategoryDescriptor cat  : (List<TestResourceCategoryDescriptor>) viewer.getInput()) {
					if(cat.isShowSettable() && viewer.getChecked(cat) != selectAll) {
						modified.put(cat, selectAll);
					}
				}
				viewer.refresh();
			}
		};
	}
	
	protected void resetDefaults(CheckboxTableViewer viewer) {
		Collection<TestResourceCategoryDescriptor> categories = (Collection<TestResourceCategoryDescriptor>) viewer.getInput(); 
		// A category's default checked value is the inverse of its show default. Categories
		// already in the map are moved to that value; others get an entry only when the state
		// differs from the default.
		for(TestResourceCategoryDescriptor cat : categories) {
			Boolean checked = modified.get(cat);
			if (checked != null) {
				boolean defaultFilter = ! cat.getShowDefaultSetting();
				if (checked.booleanValue() != defaultFilter) {
					modified.put(cat, defaultFilter);
				}
			} else {
				// Example: show default true with the category currently hidden gives false !=
				// true, so an entry of false (unchecked, shown) is added.
				if(state.isShowCategory(cat) != cat.getShowDefaultSetting()) {
					modified.put(cat, ! cat.getShowDefaultSetting());
				}
			}
		}
		viewer.refresh();
	}
	
	@Override
	protected void okPressed() {
		// With no pending entries, the state and the tree are left untouched.
		if(! modified.isEmpty()) {
			try {
				for (Map.Entry<TestResourceCategoryDescriptor, Boolean> entry : modified.entrySet()) {
					// A map value of true means hidden, hence the negation. The refresh in finally
					// runs even if one entry throws, so the tree shows the entries applied so far.
					state.setShowCategory(entry.getKey(), ! entry.getValue().booleanValue());
				}
			} finally {
				viewer.refresh();
			}
		}
		
		// Saved on every OK, even when no category changed.
		LtNavigatorPlugin
		.getDefault().getTestNavigatorService().getNotificationModel().setIgnoreFilteredCategoryInvite(! warnMe);
		
		super.okPressed();
	}

	private static class ContentProvider implements IStructuredContentProvider {
		@Override
		public void dispose() {
		}
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		@Override
		public Object[] getElements(Object object) {
			ArrayList<TestResourceCategoryDescriptor> ret = new ArrayList<TestResourceCategoryDescriptor>();
			for(TestResourceCategoryDescriptor cat  : (List<TestResourceCategoryDescriptor>) object) {
				if (cat.isShowSettable()) {
					ret.add(cat);
				}
			}
			return ret.toArray();
		}
	}
	
	private static class CategoryLabelProvider extends BaseLabelProvider
	                    implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

		/**
		 * Taken once per provider and used to count workspace resources of each category's types.
		 */
		private final ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
		
		@Override
		public Image getImage(Object element) {
			return ((TestResourceCategoryDescriptor) element).getFolderImage();
		}
		
		@Override
		public StyledString getStyledText(Object element) {
			TestResourceCategoryDescriptor cat = (TestResourceCategoryDescriptor) element;
			StyledString ret = new StyledString();
			ret.append(cat.getLabel());
			// Example: a category labelled Tests with 3 matching resources reads "Tests (3)", with
			// the count drawn in the counter style.
			ret.append(" (" + root.getResourceTypesCount(cat.getResourceTypeSet(), false) + ")", StyledString.COUNTER_STYLER); //$NON-NLS-1$ //$NON-NLS-2$
			return ret;
		}
		
	}
	
	private class CheckStateProvider implements ICheckStateProvider {
		@Override
		public boolean isChecked(Object obj) {
			// A pending entry wins over the state. Without one, a category the state shows is
			// unchecked.
			TestResourceCategoryDescriptor cat = (TestResourceCategoryDescriptor) obj;
			
			Boolean checked = modified.get(cat);
			if(checked != null) {
				return checked;
			}
			return ! state.isShowCategory(cat);
		}
		@Override
		public boolean isGrayed(Object element) {
			return false;
		}
	}
		
	private class CheckStateListener implements ICheckStateListener {

		@Override
		public void checkStateChanged(CheckStateChangedEvent e) {
			TestResourceCategoryDescriptor cat = (TestResourceCategoryDescriptor) e.getElement();
			// Each toggle overwrites any earlier entry for the category, including one set by the
			// buttons.
			modified.put(cat, e.getChecked());
		}
	}

}
