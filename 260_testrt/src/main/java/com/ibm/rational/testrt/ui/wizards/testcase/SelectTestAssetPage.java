/*
 * Wizard page that lets the user pick one or more C/C++ declarations from a searchable list and
 * reports what was picked. createControl builds the search widget and installs three view filters.
 * It registers this page for double-click, filter-text and selection events, then pushes any
 * project and selection stored earlier into the widget. The selection list is the shared state:
 * selectionChanged rebuilds it from the viewer and notifies the registered
 * ITestAssetSelectionListeners, and isPageComplete only checks that it is non-null. setTestAssets
 * may preload the list before or after the control exists.
 */
package com.ibm.rational.testrt.ui.wizards.testcase;

import com.ibm.rational.testrt.ui.widgets.TestAssetSearchWidget;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class SelectTestAssetPage
	extends WizardPage
	implements
	ISelectionChangedListener,
	ModifyListener,
	IDoubleClickListener {
	
	/**
	 * Created in createControl and null until then, so setProject and setTestAssets check it
	 * before forwarding to it.
	 */
	private TestAssetSearchWidget asset_widget;
	private ICProject project;
	/**
	 * Declarations currently chosen; null means nothing is chosen and the page is incomplete.
	 * selectionChanged and setTestAssets replace the whole list rather than editing it.
	 */
	private List<IDeclaration> selection;
	/**
	 * Created on the first add; a listener added twice sits in the list twice and is notified
	 * twice.
	 */
	private Collection<ITestAssetSelectionListener> listeners;

	public SelectTestAssetPage(String pageName) {
		super(pageName);
	}
	
	/**
	 * Adds an <code>ITestAssetSelectionListener</code>
	 * @param listener selection listener
	 */
	public void addTestAssetSelectionListener(ITestAssetSelectionListener listener) {
		if(listeners == null) {
			listeners = new ArrayList<ITestAssetSelectionListener>();
		}
		listeners.add(listener);
	}
	
	/**
	 * Removes an <code>ITestAssetSelectionListener</code>
	 * @param listener selection listener
	 */
	public void removeTestAssetSelectionListener(ITestAssetSelectionListener listener) {
		if(listeners == null) {
			return;
		}
		listeners.remove(listener);
	}	

	public void createControl(Composite parent) {
		asset_widget = new TestAssetSearchWidget(parent, true, 0);
		int[] filters;
		// element kinds shown by each filter
		filters = new int[] {
				73, 74, 70, 71
		};
		
		// Keeps only elements that are IFunctionDeclaration instances and hides every other kind
		// while this filter is active.
		asset_widget.addFilter(filters, WIZARDMSG.TESTCASE_ONLY_FUNC_LABEL, new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return element instanceof IFunctionDeclaration;
			}
		});

		filters = new int[] {
				77,
				76
		};
		asset_widget.addFilter(filters, WIZARDMSG.TESTCASE_ONLY_VARS_LABEL, new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return element instanceof IVariableDeclaration;
			}
		});
		
		filters = new int[] { 76, 70, 74 };
		// Admits IVariable, IFunction or IMethod elements and rejects every other kind, including
		// declarations that are none of these three.
		asset_widget.addFilter(filters, WIZARDMSG.TESTCASE_ONLY_DEFINITION, new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if(element instanceof IVariable || element instanceof IFunction || element instanceof IMethod)
					return true;
				return false;
			}
		});
		
		setControl(asset_widget);
		
		// Listeners are attached only after the widget exists, so events cannot arrive before its
		// viewer and text field are built.
		asset_widget.getViewer().addDoubleClickListener(this);
		asset_widget.getTextFilter().addModifyListener(this);
		asset_widget.getViewer().addSelectionChangedListener(this);
		// Applies a project stored by setProject before the control was built; it may still be
		// null here.
		asset_widget.setProject(project);
		// Reapplies a selection preloaded through setTestAssets before createControl ran.
		if(selection != null){
			setTestAssets(selection);
		}

		PlatformUI.getWorkbench().getHelpSystem().setHelp(asset_widget,
				"com.ibm.rational.testrt.test.ui.wuwc0010");
	}
	
	/**
	 * Next is enabled exactly when a selection exists; unlike the WizardPage default, it does not
	 * also ask whether a next page exists.
	 */
	public boolean canFlipToNextPage() {
		return isPageComplete();
	}

	@Override
	public IWizardPage getNextPage() {
		// saveSettings runs every time the next page is requested, including from doubleClick.
		saveSettings();
		return super.getNextPage();
	}

	@Override
	public boolean isPageComplete() {
		if(selection != null) return true;
		return false;
	}

	@Override
	public IDialogSettings getDialogSettings() {
        // Uses the wizard's settings instead of the page's own, so the page must already be added
        // to a wizard.
        return getWizard().getDialogSettings();
	}

	public void saveSettings() {
		//Nothing to do
	}

	public void modifyText(ModifyEvent e) {
		Object source = e.getSource();
		// Typing in the filter field leaves the selection alone and only re-reports the current
		// completion state.
		if(source == asset_widget.getTextFilter()) {
			setPageComplete(isPageComplete());
		}
	}
	
	/**
	 * Returns the test assets currently selected
	 */
	public List<IDeclaration> getTestAsset(){
		return selection;
	}

	/**
	 * Sets a test asset prior to displaying the dialog
	 */
	public void setTestAssets(List<IDeclaration> assets){
		// Keeps the caller's list instance; later changes the caller makes to it show through
		// getTestAsset.
		selection = assets;
		if(asset_widget != null){
			asset_widget.setDeclarations(selection);
		}
	}

	protected void setFocus() {
		asset_widget.getViewer().getTable().setFocus();
	}

	/**
	 * Updates the test asset
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// Reads the viewer's current selection rather than the event's, and the cast requires a
		// StructuredSelection.
		StructuredSelection sel = (StructuredSelection)asset_widget.getViewer().getSelection();
		// An empty selection has no first element and falls to the else branch, which clears the
		// list.
		if(sel != null && sel.getFirstElement() != null) {
			selection = new ArrayList<IDeclaration>();
			for (Iterator<?> I=sel.iterator();I.hasNext();){
				Object obj = I.next();
				// Items that are not IDeclaration are skipped, so the list can be shorter than the
				// viewer's selection.
				if (obj instanceof IDeclaration){
					selection.add((IDeclaration)obj);
				}
			}
			if (listeners != null){
				for(ITestAssetSelectionListener l : listeners) {
					// Each listener gets its own array built from the list, together with the
					// current project, which may be null.
					l.selectionChanged(selection.toArray(new IDeclaration[selection.size()]), project);
				}
			}
			setErrorMessage(null);
			setPageComplete(true);
		} else {
			selection = null;
			setErrorMessage(WIZARDMSG.TESTCASE_NO_ASSET_ERROR);
			setPageComplete(false);
		}
	}

	/**
	 * Sets the current project
	 */
	public void setProject(ICProject _project) {
		project = _project;
		if(asset_widget != null) {
			asset_widget.setProject(project);
		}
	}
	
	/**
	 * Switches to the next page when argument event (double click) occurs
	 */
	public void doubleClick(DoubleClickEvent event) {
		// Does nothing without a selection; otherwise it jumps ahead exactly as Next would.
		if(isPageComplete()){
			getWizard().getContainer().showPage(getNextPage());
		}
	}
	
}
