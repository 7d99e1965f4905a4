/*
 * Extends the variable-assignment editor layout with one extra option, whose value comes from a
 * mobile object property. getInitOptions appends the option and records its index, and draw builds
 * an indented editable block for it under its button. Selecting the option creates a fresh
 * MoebValueObjectProperty, applies it, hides the data-source link and points the Mobile Data view
 * at the step. applyValue keeps the button, the block's visibility and the extension tabs in step
 * with the current value before the superclass runs. The fields set in draw are used by
 * applyValue, updateCompositeVisibility and widgetSelected, so draw must build the block first.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.VarAssignLayoutProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.testeditor.extension.MoebTestEditorExtension;
import com.ibm.rational.test.lt.ui.moeb.testeditor.extension.TestStepAdditionalDetails;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

@SuppressWarnings("restriction")
public class VarAssignmentLayoutProvider extends VarAssignLayoutProvider {
	/**
	 * Position of the appended option. It stays 0 until getInitOptions runs.
	 */
	private int moeb_value_object_property_index;	
	private Button btn_value;
	private LayoutProviderAdapterEBlock eb_adapter;
	private FullFeaturedUIObjectEBlock eb_property;
	private Composite control;
	/**
	 * Stays null when no additional-details extensions exist; updateTabs skips it in that case.
	 */
	private List<TestStepAdditionalDetails> additionalDetailersTabs;

	
	@Override
	protected String[] getInitOptions() {
		String[] sopts = super.getInitOptions();
		// Example: three base options give an array of four, with the new option at index 3; null
		// base options give one slot at index 0.
		String mopts[] = new String[sopts==null ? 1 : sopts.length+1];
		if (sopts!=null){
			for (int i=0; i<sopts.length; i++){
				mopts[i] = sopts[i];
			}
		}
		
		moeb_value_object_property_index = mopts.length-1;
		mopts[moeb_value_object_property_index] = MSG.VAS_objectProperty_label;
		return mopts;
	}
	
	
	@Override
	public void draw(int index, Composite parent, Button b) {
		// Only the appended option gets the custom block; every other index is drawn by the
		// superclass.
		if (index==moeb_value_object_property_index){
			new Label(parent, SWT.NONE);
			btn_value=b;
			// The adapter answers ApplicationContext with the step's parent context when there is
			// one, and ExtLayoutProvider with this provider; any other request, or a missing
			// context, falls through to the superclass.
			eb_adapter = new LayoutProviderAdapterEBlock(this){
				@Override
				public Object getAdapter(Class<?> adapter) {
					if (ApplicationContext.class==adapter){
						ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(getModelObject());
						if (ac != null) {
							return ac;
						}
					}
					if (ExtLayoutProvider.class == adapter) {
						return VarAssignmentLayoutProvider.this;
					}
					return super.getAdapter(adapter);
				}
			};
			
			/* This composite is an indentation vertical space for the editable block */
			control = new Composite(parent, SWT.NONE);
			control.setBackground(parent.getBackground());
			GridLayout gl = new GridLayout();
			gl.marginHeight = 0;
			gl.marginWidth = 0;
    		control.setLayout(gl);
			
			// spans two columns
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1); 
			gd.horizontalIndent = 30;
			// The block starts out of the layout unless the option's button is already selected.
			gd.exclude = ! btn_value.getSelection();
			control.setLayoutData(gd);
			
			// The adapter's control goes inside the indent composite, and the property block then
			// fills the adapter's own editor composite.
			eb_adapter.createControl(control, false);
			eb_property = new FullFeaturedUIObjectEBlock(eb_adapter, 269);
			eb_property.createControl(eb_adapter.getEditorComposite());

			AutoScrollerDropTargetListener.createDropTargetForParentScrolledComposite(parent);
			fillStepResultsTab();   			
		}
		else{
			super.draw(index, parent, b);
		}
	}
	
	protected void updateCompositeVisibility(boolean visible){
		Control c = control;
		GridData gd = (GridData)c.getLayoutData();
		gd.exclude=!visible;
		// Clearing the height hint as well as excluding the block means a hidden block takes no
		// space. needLayoutUpdate then has the adapter lay itself out again.
		gd.heightHint=visible ? SWT.DEFAULT : 0;
		c.setLayoutData(gd);
		c.setVisible(visible);
		eb_adapter.needLayoutUpdate();		
	}
	
	/**
	 * The block is shown first, then the new value is applied; applyValue re-selects the button
	 * and binds the block to the step.
	 */
	protected void onMoebValueObjectProperty(){		
		updateCompositeVisibility(true);
		MoebValueObjectProperty v = TestFactory.eINSTANCE.createMoebValueObjectProperty();
		setValue(v);
		applyValue();
		
		// We need to hide the link.
		showDataSourceLink(false);
		
		// Synchronize the Mobile Data view with this object.
		objectChanged(null);
	}
	

	public boolean navigateTo(ITargetDescriptor targetDescriptor) {
		// Superclass targets take priority. Only a MoebTargetDescriptor is passed on to the
		// property block; any other descriptor gives false.
		if (super.navigateTo(targetDescriptor)) {
			return true;
		} else if (targetDescriptor instanceof MoebTargetDescriptor) {
			return eb_property.navigateTo(targetDescriptor);
		}else {
			return false;
		}
	}
	
	public void widgetSelected(SelectionEvent e) {
		// A deselection of this button does nothing here. Events from any other widget resync the
		// block with the button state and then go to the superclass.
		if (e.widget==btn_value){
			if (btn_value.getSelection()){
				onMoebValueObjectProperty();
			}
		}
		else{
			/* Handle our edit-block visibility. */
			Control c = eb_adapter.getControl();
			GridData gd = (GridData)c.getLayoutData();
			// The layout changes only when exclude disagrees with the selection. For example,
			// exclude true while the button is selected becomes false and triggers a relayout.
			if (gd.exclude==btn_value.getSelection()){
				gd.exclude=!btn_value.getSelection();
				c.setLayoutData(gd);
				eb_adapter.needLayoutUpdate();

			}
					
			super.widgetSelected(e);
		}
	}

	public VarAssignment getModelObject(){
		return (VarAssignment)super.getSelection();
	}
	
	@Override
	public void objectChanged(Object context) {
		super.objectChanged(context);
		
		/* Make sure we are seeing the same object on the Mobile Data view */
		if (getModelObject() instanceof VarAssignment){
			IViewReference vr = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findViewReference("com.ibm.rational.test.lt.ui.moeb.MobileData");
			if (vr!=null){
				// getView(false) does not restore the view, so nothing happens when the view is
				// closed or not yet restored.
				MobileDataView view = (MobileDataView)vr.getView(false);
				if (view!=null){
					view.selectTestStepElement(getModelObject());
				}
			}
		}
	}
	
	@Override
	protected void applyLinkValue(CBValue val) {
		// An object-property value has no data source, so the link is hidden instead of filled.
		if (val instanceof MoebValueObjectProperty){
			showDataSourceLink(false);
		}
		else{
			super.applyLinkValue(val);
		}
	}
	
	/**
	 * Make sure we have the edit block property composite properly set
	 * before running super.applyValue().
	 */
	@Override
	protected void applyValue() {
		CBValue val = getValue();
		// A null value counts as not an object property, so the block is hidden.
		boolean good = val instanceof MoebValueObjectProperty;
		btn_value.setSelection(good);
		updateCompositeVisibility(good);
		if (good) {
			eb_property.setModel(getModelObject());
		}
		updateTabs();
		super.applyValue();
	}


	private void updateTabs() {
		if (MoebTestEditorExtension.getInstance().hasAdditionalDetailsExtensions())
		{
			MoebTestEditorExtension.setTestStep(additionalDetailersTabs, getModelObject());
		}
	}
	
	private void fillStepResultsTab() {		
		// The tab is added only when extensions exist, which is also the only case in which
		// additionalDetailersTabs gets set.
		if (MoebTestEditorExtension.getInstance().hasAdditionalDetailsExtensions())
		{
			try
			{
				Composite repairDetails = null;
				CTabFolder folder = super.getTabFolder();
				final CTabItem tab = new CTabItem(folder, SWT.NONE);
				
				repairDetails = createScrolledComposite(folder, getGeneralTabHelpId());
				// The scrolled composite's parent is the SharedScrolledComposite, and that parent
				// becomes the tab's control.
				SharedScrolledComposite repairDetailsContainer = (SharedScrolledComposite) repairDetails.getParent();
	    		tab.setControl(repairDetailsContainer);
				tab.setText(MSG.GH_tab_title);
				
				additionalDetailersTabs = MoebTestEditorExtension.createAdditionalDetails(getTestEditor());
				MoebTestEditorExtension.createControl(additionalDetailersTabs,repairDetails);
				
				// After the extensions fill the content, it is laid out and deferred layout and
				// redraw are turned back on.
				repairDetails.layout(true);
				repairDetails.setLayoutDeferred(false);
				repairDetails.setRedraw(true);
			}
			catch(Exception e)
			{
				// Any failure while building the tab is only printed to standard error and is not
				// rethrown.
				System.err.println(e.getMessage());
			}
		}
	}


}
