package com.ibm.rational.test.rit.editor.providers;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.internal.editors.layout.AbstractScenarioElementLayoutProvider;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows the selected RIT test invocation in the scenario editor's details area through a single
 * RITTestInformationControl. createControls must run before setInput, because setInput passes the
 * current selection to that control. dispose releases the control and nulls it so a second call
 * does nothing.
 */
public class RITTestInvocationLayoutProvider extends AbstractScenarioElementLayoutProvider {
	
	private RITTestInformationControl infoControl;

	protected RITTestInformationControl createTestInformationControl() {
		return new RITTestInformationControl(getTestEditor()) {
			@Override
			protected boolean getVariablesSyntheticView() {
				// Always requests the synthetic variables view for this editor.
				return true;
			} 
			@Override
			protected void modelChanged() {
				// Forwards model edits made in the control to the layout provider, with no
				// specific changed object.
				RITTestInvocationLayoutProvider.this.objectChanged(null);
			}			
		};
	}
	
	public RITTestInvocation getModelObject() {
		return (RITTestInvocation) getSelection();
	}

	@Override
	protected void createControls(Composite parent) {
		infoControl = createTestInformationControl();
		Control c = infoControl.createControl(parent, getToolkit());
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
	
	@Override
	protected boolean setInput(CBActionElement element) {
		infoControl.setInput(getModelObject());
		// Always reports success, whatever the element.
		return true;
	}
	
	@Override
	public void dispose() {
		if (infoControl != null) {
			infoControl.dispose();
			infoControl = null;
		}
		super.dispose();
	}
}
