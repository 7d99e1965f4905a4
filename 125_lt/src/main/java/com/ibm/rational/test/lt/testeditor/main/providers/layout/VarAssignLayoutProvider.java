/*
 * Builds the details-page controls for an element that sets a variable to a value, reading and
 * writing both the variable and the value through the selected CBVarSet. It reuses the inherited
 * variable layout but empties several inherited sections: the no-value button, check-value
 * controls, varset view and storage-location updates. In their place it adds a read-only storage
 * label, a hyperlinked variable name with a Change button, and an unset option. Change opens a
 * variable selection dialog, rebinds the varset, refreshes the link and reports the change.
 * Selecting the unset option stores a null value.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.VariableSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Layout provider for the variable assignment action.
 *
 */
public class VarAssignLayoutProvider extends VarLayoutProvider2 {
	/**
	 * Shows the assigned variable's name; the resize listener and refreshControls re-shorten its
	 * text, and activating it opens the variable in the editor.
	 */
	private ImageHyperlink m_link;
	/**
	 * The unset option's button, captured only in draw with index 2; widgetSelected and
	 * applyNoValueButton rely on that call having happened first.
	 */
	private Button m_btnUninit;
	
	/**
	 * Created by createScopeControls in place of the inherited scope controls.
	 */
	VarInfoLabel m_fVarStorage;

	/**
	 * Its text is derived from the current variable's storage location each time it is read, so it
	 * follows whatever variable getVar returns.
	 */
	class VarInfoLabel extends TextAttributeField {
		VarInfoLabel() {
			super(VarAssignLayoutProvider.this);
		}

		public String getTextValue() {
			return getStorageTypeLabel(getVar().getStorageLocation().getValue());
		}

		/**
		 * Edits are ignored because the text is derived from the model.
		 */
		public void setTextValue(String text) {    // read-only
		}
									
		public String getFieldName() {
			return "storage_area"; //$NON-NLS-1$
		}

		public void modelElementChanged(boolean internalChange) {
			super.modelElementChanged(internalChange);
		}

		/**
		 * A label and a read-only single-line text control are added, each spanning one grid
		 * column.
		 */
		public Control createControl(Composite parent) {			
			createLabel(parent, TestEditorPlugin.getString("Visibility.Label"), 1); //$NON-NLS-1$
			Control ctrl = super.createControl(parent, SWT.READ_ONLY | SWT.SINGLE, 1);		
			return ctrl;
		}
	}
	
	/**
	 * Left empty because the unset entry from getInitOptions takes the no-value role.
	 */
	@Override
	protected void createNoValueButton(Composite parent) {
	}
	
	/**
	 * Order matters: draw treats index 2 as the unset button, so the third entry must remain the
	 * unset label.
	 */
	protected String[] getInitOptions() {
		return new String[] {
				LoadTestEditorPlugin.getResourceString("Var.Value.SetText"), //$NON-NLS-1$
				LoadTestEditorPlugin.getResourceString("Var.Value.SetDs"), //$NON-NLS-1$
				LoadTestEditorPlugin.getResourceString("Var.Value.Unset") //$NON-NLS-1$
		};
	}

	protected void createScopeControls(Composite parent) {
		m_fVarStorage = new VarInfoLabel();
		m_fVarStorage.createControl(parent);
	}

	protected void updateFieldsFromStorageLocation(boolean layout) {
	}
	
	protected void createCheckValueControls(Composite parent) {
	}
	
	protected void createVarsetView() {
	}
		
	/**
	 * Keeps the inherited error-handling controls but disables the error field.
	 */
	protected void createErrorHandlingControls(Composite parent) {		
		super.createErrorHandlingControls(parent);
		getFldError().setEnabled(false);
	}
	
	/**
	 * The selection must be a CBVarSet or the cast throws; getValue, setValue and getVar all go
	 * through this method.
	 */
	private CBVarSet getVarSet() {
		return (CBVarSet) getSelection();
	}
	
	protected CBValue getValue() {
		return getVarSet().getCBValue();
	}

	protected void setValue(CBValue value) {
		getVarSet().setCBValue(value);
	}
	
	protected CBVar getVar() {
		return getVarSet().getCBVar();
	}

	@Override
	protected void createVarNameControls(Composite parent) {		
		getFactory().createLabel(parent,TestEditorPlugin.getString("Name2"),SWT.NONE); //$NON-NLS-1$
		
		// enhance details page layout
		Composite p = getFactory().createComposite(parent);
		// Two columns with zero margins: the link takes the spare width and the button takes its
		// natural size.
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = gl.marginWidth = 0;
		p.setLayout(gl);
		p.setLayoutData(GridDataUtil.createHorizontalFill());
		
		m_link = getFactory().createHyperlink(p, getVar().getName(), 
				getVarImage(), false, this);
		m_link.setLayoutData(GridDataUtil.createHorizontalFill());
		
		// Re-shortening on every resize keeps the name fitted to the link's current width.
		m_link.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				String text = getVar().getName();
			 	m_link.setText(EditorUiUtil.shortenText(text, false));
			}
		});
		Button btn = getFactory().createButton(p, TestEditorPlugin.getString("Lbl.Change"), SWT.FLAT|SWT.PUSH); //$NON-NLS-1$
		btn.setLayoutData(new GridData());
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {			
				onVarChange();
			}
		});
	}

	protected String getValueHeading() {
		return TestEditorPlugin.getString("SetTo.Hdr"); //$NON-NLS-1$
	}
	
	protected void onVarChange() {
        VariableSelectionDialog dlg = new VariableSelectionDialog(Display.getCurrent().getActiveShell(),
        			getTestEditor().getEditorName(),
        			(LoadTestEditor) getTestEditor(), getVar());
        CBVar cbVar = null;
        if (dlg.open() == Dialog.OK) {
            cbVar = dlg.getSelectedVariable();
            // Only a different variable changes the model, refreshes and notifies; cancelling or
            // picking the same variable leaves everything as it was.
            if (!getVar().equals(cbVar)) {
				getVarSet().setCBVar(cbVar);
				
				// Refreshing before objectChanged makes the link show the new variable's name,
				// tooltip and image.
				refreshControls(getVarSet());
				
				objectChanged(cbVar);
            }
        }
	}
	
	/**
	 * The link text and tooltip use the two shortening modes of EditorUiUtil.shortenText, then the
	 * inherited refresh runs and its result is returned.
	 */
	public boolean refreshControls(CBActionElement selectedElement) {
	    String text = getVar().getName();
	    m_link.setText(EditorUiUtil.shortenText(text, false));
	    m_link.setToolTipText(EditorUiUtil.shortenText(text, true));
	    m_link.setImage(getVarImage());
		return super.refreshControls(selectedElement);
	}
		
	/**
	 * Only m_link navigates to the variable; other links go to the inherited handler.
	 */
	public void linkActivated(HyperlinkEvent event) {
		if (event.widget.equals(m_link))
			getTestEditor().displayObject(new ObjectTargetDescriptor(getVar()));
		else
			super.linkActivated(event);		
	}
	
	/**
	 * For index 2 the button is stored, a one-column composite is created under parent, and the
	 * inherited drawing is skipped; every other index draws normally.
	 */
	public void draw(int index, Composite parent, Button b) {
		if (index==2) {
			m_btnUninit = b;
			// remove the standard layout
			parent = getFactory().createComposite(parent);
			parent.setLayoutData(GridDataUtil.createHorizontalFill());
			GridLayout layout = new GridLayout();
			parent.setLayout(layout);
			return;
		} 
		
		super.draw(index, parent, b);
	}	
		
	public void widgetSelected(SelectionEvent e) {
		// Only a selection of the unset button is handled here: the value becomes a null CBValue,
		// the data-source link is hidden and the change is reported. Deselection and other widgets
		// fall through.
		if (e.widget.equals(m_btnUninit) && m_btnUninit.getSelection()) {	
			setValue(ValueFactory.eINSTANCE.createCBValueNull());
			showDataSourceLink(false);
			objectChanged(e);
			return;
		}
		super.widgetSelected(e);
	}

	/**
	 * Passing true clears the unset button and passing false selects it.
	 */
	@Override
	protected void applyNoValueButton(boolean what) {
		m_btnUninit.setSelection(!what);
	}
}
