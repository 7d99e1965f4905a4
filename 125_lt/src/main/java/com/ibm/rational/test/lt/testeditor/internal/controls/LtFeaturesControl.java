/*
 * Shows a load test's features in a sorted table with Add and Remove buttons, and turns each user
 * action into an editor change that the editor's operation service performs. createControl builds
 * the table and buttons. setInput may be called before or after createControl, because the test is
 * kept in a field and handed to the viewer once the viewer exists. Every selection change rebuilds
 * a removal change from the selected features' values, and the Remove button is enabled only when
 * that change can execute. The Add button opens a modal dialog that marks the test's current
 * features as forced and the registry's hidden features as filtered, and returns an add change on
 * OK.
 */
package com.ibm.rational.test.lt.testeditor.internal.controls;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.change.AddFeaturesChange;
import com.ibm.rational.test.lt.testeditor.internal.change.RemoveFeaturesChange;
import com.ibm.rational.test.lt.testeditor.internal.label.LtFeatureLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LtFeaturesControl {
	private final LoadTestEditor editor;
	/**
	 * Test held until the viewer exists; it stays null until setInput is called.
	 */
	private LTTest input;
	private TableViewer viewer;
	private Button removeButton;
	/**
	 * Removal change built from the latest table selection, or null when the selection is empty or
	 * not structured; the Remove button performs exactly this object.
	 */
	private IEditorChange currentRemoveChange;
	
	public LtFeaturesControl(LoadTestEditor editor) {
		this.editor = editor;
	}
	
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite container = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		container.setLayout(gl);
		
		viewer = new TableViewer(container);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Sizes the table for seven rows; with an item height of 20 pixels the hint is 140.
		gd.heightHint = viewer.getTable().getItemHeight()*7;

		viewer.getControl().setLayoutData(gd);
		viewer.setLabelProvider(new LtFeatureLabelProvider());
		viewer.setContentProvider(new LtFeatureContentProvider());
		viewer.setComparator(new ViewerComparator());	// Sort by the feature name
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// The listener uses removeButton, which createButtons assigns further down; by the
				// time the user can select a row, both exist.
				currentRemoveChange = createRemoveChange(event.getSelection());
				removeButton.setEnabled( 
						currentRemoveChange != null && currentRemoveChange.canExecute() );
			}
		});
		
		Control c = createButtons(container, toolkit);
		c.setLayoutData( new GridData(SWT.END, SWT.TOP, false, false) );
		
		// Applies a test passed to setInput before the control was built, then starts with nothing
		// selected.
		if ( input != null ) viewer.setInput(input);
		viewer.setSelection(StructuredSelection.EMPTY);
		
		return container;
	}
	
	/**
	 * Collects the value of every selected feature into one list, so selecting two features gives
	 * one change holding both values; a non-structured or empty selection gives null.
	 */
	private IEditorChange createRemoveChange(ISelection selection) {
		if ( selection instanceof IStructuredSelection == false )
			return null;
		
		IStructuredSelection ssel = (IStructuredSelection)selection;
		List<String> features = new ArrayList<String>();
		for ( Iterator<?> it = ssel.iterator(); it.hasNext(); ) {
			// The cast holds because the table's elements come only from the content provider's
			// feature list.
			LTFeature f = (LTFeature)it.next();
			features.add(f.getValue());
		}
		
		if ( features.isEmpty() ) 
			return null;
		else
			return new RemoveFeaturesChange(features, editor);
	}
	
	private Control createButtons(Composite parent, FormToolkit toolkit) {
		Composite container = toolkit.createComposite(parent);
		// Two equal-width columns, so Add and Remove get the same width.
		GridLayout gl = new GridLayout(2, true);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		container.setLayout(gl);
		
		Button addButton = toolkit.createButton(container, Messages.FEAT_CTRL_ADD, SWT.PUSH);
		addButton.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, false, false) );
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				AddFeatureDialog dialog = new AddFeatureDialog(editor);
				IEditorChange change = dialog.openAndSelect();
				// Null means the dialog was cancelled or nothing was selected, and nothing is
				// performed.
				if ( change == null ) return;
				editor.getOperationService().perform(change);
			}
		});
		
		removeButton = toolkit.createButton(container, Messages.FEAT_CTRL_REMOVE, SWT.PUSH);
		removeButton.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, false, false) );
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editor.getOperationService().perform(currentRemoveChange);
			}
		});
		
		return container;
	}
	
	/**
	 * Stores the test for a later createControl, and pushes it to the viewer at once if the viewer
	 * already exists.
	 */
	public void setInput(LTTest test) {
		input = test;
		if ( viewer != null ) {
			viewer.setInput(test);
		}
	}
	
	/**
	 * Does nothing before createControl; call it after the test's features change so the table
	 * reads them again.
	 */
	public void refresh() {
		if ( viewer != null )
			viewer.refresh();
	}
	
	private static class LtFeatureContentProvider implements IStructuredContentProvider {
		public void dispose() { }
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
		/**
		 * The input must be the LTTest given to setInput; its resources' feature list becomes the
		 * table rows.
		 */
		public Object[] getElements(Object inputElement) {
			LTTest test = (LTTest)inputElement;
			return test.getResources().getFeatures().toArray();
		}
	}
	
	private static class AddFeatureDialog extends SelectorContextDialog {
		
		private final FeatureSelector featureSelector;
		private final LoadTestEditor editor;
		
		public AddFeatureDialog(LoadTestEditor editor) {
			super( editor.getSite().getShell() );
			this.editor = editor;

			setShellStyle(getShellStyle() | SWT.RESIZE);
			// Blocking makes open() return only after the dialog closes, which openAndSelect needs
			// in order to read the selection afterwards.
			setBlockOnOpen(true);
			
			featureSelector = new FeatureSelector(this);
			
			// filtered and forced features
			featureSelector.setForcedFeatures(
					toFeatureIds(editor.getTest().getResources().getFeatures()));
			
			// Features listed by the registry as hidden in the new-test wizard are filtered out of
			// the selector.
			featureSelector.setFilteredFeatures( LoadTestEditorPlugin.getInstance()
					.getRegistry().getNewTestWizardHiddenFeatures());
			
			setTitle(Messages.FEAT_CTRL_DLG_TITLE);
			setDescription(Messages.FEAT_CTRL_DLG_DESC);
		}
		
		/**
		 * Copies each feature's value, keeping the list order.
		 */
		private static List<String> toFeatureIds(List<LTFeature> features) {
			ArrayList<String> ret = new ArrayList<String>();
			for ( LTFeature f : features )
				ret.add(f.getValue());
			return ret;
		}
		
		/**
		 * Returns the add change for the selected features on OK, and null on cancel.
		 */
		public IEditorChange openAndSelect() {
			if ( open() == OK ) {
				return getAddChange();
			} else
				return null;
		}
		
		@Override
		protected String getHelpContextId() {
			return "com.ibm.rational.test.lt.testeditor.addFeature";
		}
		
		@Override
		protected void fillContent(Composite parent) {
			GridLayout gl = new GridLayout();
			gl.marginHeight = 10;
			gl.marginWidth = 10;
			parent.setLayout(gl);
			
			Composite c = featureSelector.createControl(parent, null);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			c.setLayoutData(gd);
		}

		@Override
		protected boolean validatePage(boolean updateMessage) {
			// The page is valid only when the base validation and then the selection check both
			// pass; the base check runs first, so its message is the one shown.
			if ( false == super.validatePage(updateMessage) || false == validationSelection(updateMessage) )
				return false;
			return true;
		}
		
		private boolean validationSelection(boolean updateMessage) {
			// at least one value need to be selected
			if ( false == featureSelector.validateNotEmpty(updateMessage) )
				return false;
			
			// the feature list must be valid
			IEditorChange addChange = getAddChange();
			// An add change that cannot execute means the chosen combination is rejected; the
			// error message is set only when updateMessage is true.
			if ( false == addChange.canExecute() ) {
				if ( updateMessage )
					setMessage(Messages.FEAT_SEL_INVALID_COMBO, IMessageProvider.ERROR);
				return false;
			}
			return true;
		}
		
		/**
		 * Returns null for an empty selection, otherwise a change adding every selected feature.
		 */
		private IEditorChange getAddChange() {
			Collection<String> features = featureSelector.getSelectedFeatures();
			if ( features.isEmpty() )
				return null;
			else
				return new AddFeaturesChange(features, editor);
		}
	}
}
