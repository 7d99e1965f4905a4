/*
 * Shows a filterable, name-sorted list of the editor's non-array variables and keeps the one the
 * user confirms. The constructor collects the existing variables from the editor, drops array
 * variables, and installs label providers and a selection history. fillContentProvider then feeds
 * that same list to the framework, createFilter matches on name, and getItemsComparator orders by
 * locale-aware collation. After OK, getSelectedVariable returns the first selected item. It
 * returns null if nothing was chosen or the dialog was cancelled.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.Collator;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.VariableActionHandler;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;

public class VariableSelectionDialog extends FilteredItemsSelectionDialog {

	private CBVar selectedVariable;
	/**
	 * Filled once in the constructor and shared by the content fill and the history. The label
	 * providers and comparator cast its entries to CBVar.
	 */
	private List<CBVarCommon> variables=null;
	private LoadTestEditor m_testEditor;
	private CBVar m_existing;
	
	public VariableSelectionDialog(Shell shell, String dialogTitle, LoadTestEditor editor, CBVar existingVar) {
		super(shell);
		setTitle(dialogTitle);
		setMessage(LoadTestEditorPlugin.getResourceString("Select.Variable.Label")); //$NON-NLS-1$
		m_testEditor=editor;
		variables=VariableActionHandler.findAllExistigVars(m_testEditor);
		// Iterator.remove drops array variables while walking the list without a
		// ConcurrentModificationException.
		for (Iterator<CBVarCommon> iter=variables.iterator(); iter.hasNext();){
			if (iter.next() instanceof CBVarArray){
				iter.remove();
			}
		}
		m_existing=existingVar;
		setListLabelProvider(new LabelProvider() { 	
			public String getText(Object element) {
				if (element!=null){
					CBVar var=(CBVar)element;	
					return var.getName();
				}
				// A null element gets an empty label instead of reaching the cast.
				return ""; //$NON-NLS-1$
			}
			public Image getImage(Object element) {
				return m_testEditor.getImageFor(element);
			}
		});
		// Preselects the variable currently in use, so it is highlighted when the dialog opens.
		if (m_existing!=null){
			setInitialSelections(new Object[]{m_existing});
		}
		setListSelectionLabelDecorator(PlatformUI.getWorkbench().getDecoratorManager());
		setDetailsLabelProvider(new LabelProvider(){
			public String getText(Object element) {
				if (element != null){
					CBVar var=(CBVar)element;
					return m_testEditor.getLabelFor(var);
				}
				return super.getText(element);
			}
			public Image getImage(Object element) {
				return m_testEditor.getImageFor(element);
			}
		});
		// Nothing is persisted: restoring yields null and storing writes nothing. getHistoryItems
		// instead returns every variable, so the full list shows in the history section. The array
		// is built on the first call and reused afterwards.
		setSelectionHistory(new SelectionHistory(){
			Object[] allVars=null;
			protected Object restoreItemFromMemento(IMemento memento) {
				return null;
			}
			protected void storeItemToMemento(Object item, IMemento memento) {
			}
			@Override
			public synchronized Object[] getHistoryItems() {
				if (allVars==null){
					allVars = variables.toArray();
				}
				return (allVars);
			}

		});
	}
	
	@Override
	protected Control createExtendedContentArea(Composite parent) {
		// Returning null leaves the dialog without an extended content area.
		return null;
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		parent=(Composite) super.createDialogArea(parent);
		// Attaches context help under the id SelectVariableDialog to the dialog area.
		LT_HelpListener.addHelpListener(parent, "SelectVariableDialog", true);
		return parent;
	}

	protected ItemsFilter createFilter() {
		return new ItemsFilter() {
			// Only the variable name is tested against the filter's pattern.
			public boolean matchItem(Object item) {
				return matches(((CBVarCommon)item).getName());	
			}

			public boolean isConsistentItem(Object item) {
				return true;
			}
		};
	}

	/**
	 * Adds each variable with one progress unit apiece, so the monitor total equals
	 * variables.size(). The filter passed in decides which additions are shown.
	 */
	protected void fillContentProvider(AbstractContentProvider contentProvider, ItemsFilter itemsFilter, IProgressMonitor progressMonitor) throws CoreException {
		progressMonitor.beginTask(LoadTestEditorPlugin.getResourceString("findmore.Label"), variables.size()); //$NON-NLS-1$
		for (CBVarCommon var:variables){
			contentProvider.add(var, itemsFilter);
			progressMonitor.worked(1);
		}
		progressMonitor.done();
	}

	protected IDialogSettings getDialogSettings() {
		// Settings are kept in the var.select.dlg section of the shared test editor plugin.
		IDialogSettings settings = TestEditorPlugin.getInstance().getDialogSettingsSection("var.select.dlg", null); //$NON-NLS-1$
		return(settings);
	}

	public String getElementName(Object obj) {
		return((CBVarCommon)obj).getName();
	}

	protected Comparator<?> getItemsComparator() {
		return new Comparator<Object>() {

			// ICU Collator compares names by locale rules rather than by raw char codes.
			Collator mCollator = Collator.getInstance();
			public int compare(Object first, Object second) {
				CBVar var0=(CBVar)first;
				CBVar var1=(CBVar)second;
				return mCollator.compare(var0.getName(), var1.getName());
			}	
		};
	}

	protected IStatus validateItem(Object item) {
		// Every item is accepted, so no selection blocks OK.
		return(Status.OK_STATUS);
	}
	
	@Override
	protected void okPressed() {
		// The selection is read before super.okPressed closes the dialog. Only the first element
		// is kept, even when several are selected.
		StructuredSelection sel=getSelectedItems();
		if (sel!=null && sel.getFirstElement()!=null){
			selectedVariable=(CBVar)sel.getFirstElement();
		}
		super.okPressed();
	}
	
	public CBVar getSelectedVariable(){
		return selectedVariable;
	}
}
