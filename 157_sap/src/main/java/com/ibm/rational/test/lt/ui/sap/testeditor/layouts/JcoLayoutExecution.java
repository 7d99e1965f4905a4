/*
 * Builds and refreshes the details form for a JcoExecution element in the test editor.
 * createControls checks the element type, adds the editable name and a separator, then has
 * createAttributes lay out two headed sections: a two-column grid with text fields for the
 * "sapCode" and "sapMode" attributes, and a table view for the execution's data. updateControls
 * later pushes the current element into these widgets through updateAttributes, so createControls
 * must have run first. Both methods return false and touch nothing when the target is not a
 * JcoExecution.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.recorder.sap.utils.SapAccessibleListener;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.JcoLabelExecution;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelScreen;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.JcoDataTableView;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapTextAttributeField;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class JcoLayoutExecution extends AbstractSapLayout {
	private SapTextAttributeField sapCode = null;
	private SapTextAttributeField sapMode = null;

	/**
	 * Null until createAttributes runs; updateAttributes calls setInput on it, so it relies on the
	 * controls having been created first.
	 */
	private JcoDataTableView dataView = null;
	
	public JcoLayoutExecution() {
	}
	
	protected void createAttributes(Composite parent, JcoExecution jce) {
		Composite title = getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The heading row uses a two-column grid: an empty-text heading label that carries only
		// the icon, then the section title beside it.
		getFactory().createHeadingLabel(title,new String()).setImage(JcoLabelExecution.jcoExecutionImg);
		getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_JCO_EXECUTION_label_title);

		Composite attrs = getFactory().createComposite(parent);
		attrs.setLayout(new GridLayout(2, false));
		attrs.setLayoutData(newGridDataGFH());
		paintBordersFor(attrs);

		// Each text field is tied to its model attribute by the name string passed here, and its
		// label and control go into the two-column attrs grid.
		sapCode = new SapTextAttributeField(this, "sapCode"); //$NON-NLS-1$
		sapCode.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_EXECUTION_label_code, 1);
		sapCode.createControl(attrs, 4, 1);

		sapMode = new SapTextAttributeField(this, "sapMode"); //$NON-NLS-1$
		sapMode.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_EXECUTION_label_mode, 1);
		sapMode.createControl(attrs, 4, 1);

		// The separator goes into the details composite, which is the same composite as parent
		// when called from createControls.
		sep(this.getDetails());
		
		title = getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getFactory().createHeadingLabel(title, new String()).setImage(SapLabelScreen.sapScreenDataTableImg);
		getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_JCO_EXECUTION_label_data);

		attrs = getFactory().createComposite(parent);
		attrs.setLayout(new GridLayout(2, false));
		attrs.setLayoutData(newGridDataGFH());
		// No input is given to the table here; updateAttributes supplies the JcoExecution on each
		// refresh.
		dataView = new JcoDataTableView(this,attrs);
		// The table's accessible name reuses the data section title, since the heading is a
		// separate label.
		dataView.getControl().getAccessible().addAccessibleListener(
				new SapAccessibleListener(TestEditorLayoutMessages.TestEditor_Layout_JCO_EXECUTION_label_data));

		sep(this.getDetails());
	}
	protected void updateAttributes(JcoExecution jce) {
		// dataView
		dataView.setInput(jce);

		// Code
		final boolean internal = false;
		// Both fields are refreshed with the same false flag after the table input has been set.
		sapCode.modelElementChanged(internal);
		sapMode.modelElementChanged(internal);
	}

	
	@Override
	protected boolean createControls(CBActionElement target) {
		if (target instanceof JcoExecution) {
			Composite parent = getDetails();
			createEditableName(parent, target);
			sep(parent);
			createAttributes(parent, (JcoExecution) target);
			return true;
		}
		return false;
	}

	@Override
	protected boolean updateControls(CBActionElement target) {
		if (target instanceof JcoExecution) {
			updateEditableName((JcoExecution) target);
			updateAttributes((JcoExecution) target);
			return true;
		}
		return false;
	}
	

}
