package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.CvpLayoutProvider2;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog allowing selection of a verification point "method".
 */
public class SelectVerificationMethodDialog extends TrayDialog {

	private TestEditor m_editor;
	
	private Control[] m_buttons;
	private Control[] m_passFailButtons;
	private int m_condition = 0;
	private boolean m_expected = true;
	
	/**
	 * Dialog constructor.
	 * @param shell Parent shell.
	 * @param editor The host test editor.
	 */
	protected SelectVerificationMethodDialog(Shell shell, TestEditor editor) {
		super(shell);
		m_editor = editor;
		// Drops the close trim and makes the shell resizable. The subtraction and addition only
		// work while the inherited style has CLOSE set and RESIZE clear; otherwise other flag bits
		// change.
		setShellStyle(getShellStyle()-SWT.CLOSE+SWT.RESIZE);
	}
		
	@Override
	/**
	 * {@inheritDoc}	
	 */
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
    	getShell().setText(m_editor.getDialogCaption(LoadTestEditorPlugin.getResourceString("Label.VP.New")));
    	LT_HelpListener.addHelpListener(parent, "VPContent.Method", true);
    	return control;
	}
	
    @Override
	/**
	 * {@inheritDoc}	
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		
		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		group.setText(LoadTestEditorPlugin.getResourceString("Label.VP.Method"));
		group.setLayoutData(GridDataUtil.createFill());
		// Two columns: the leading label and the combo share the first row, and the label and
		// radio buttons below span both columns.
		group.setLayout(new GridLayout(2, false));
		
		String[] values = CvpLayoutProvider2.getExpectedValuesLables();
		m_passFailButtons = EditorUiUtil.createOptions(group, 
				LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part1"), values, 0, false,
				new SelectionListener(){
					public void widgetDefaultSelected(SelectionEvent e) {
						onExpectedChanged();
					}
					public void widgetSelected(SelectionEvent e) {
						onExpectedChanged();
					}
				});
		// Element 1 of the returned controls is the combo; onExpectedChanged casts that same
		// index.
		m_passFailButtons[1].setLayoutData(GridDataUtil.createHorizontalFill());
		
		Label label = new Label(group, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part2"));
		label.setLayoutData(GridDataUtil.createHorizontalFill(2));
		
		values = CvpLayoutProvider2.getConditionsLabels();
		m_buttons = EditorUiUtil.createOptionsAsRadioButtons(group, null, values, 1, new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				onConditionChanged();
			}

			public void widgetSelected(SelectionEvent e) {
				onConditionChanged();
			}
		});
		// Each radio button spans both columns and is indented 20 pixels under the label, so there
		// is one button per row.
		for(int i = 0; i < m_buttons.length; i++){
			Control ctrl = m_buttons[i];
			GridData data = new GridData();
			data.horizontalIndent = 20;
			data.horizontalSpan = 2;
			ctrl.setLayoutData(data);
		}
		
		return group;
	}

    protected void onConditionChanged(){
    	// Takes the index of the first selected button. If none is selected, the previous
    	// condition is kept.
    	for(int i = 0; i < m_buttons.length; i++){
    		if(((Button)m_buttons[i]).getSelection()){
    			m_condition = i;
    			break;
    		}
    	}
    }
    
    protected void onExpectedChanged(){
    	Combo combo = (Combo)m_passFailButtons[1];
    	int i = combo.getSelectionIndex();
    	// Combo index 0 means true is expected. Any other index, including -1 for no selection,
    	// gives false.
    	m_expected = i == 0;
    }

	/**
	 * Get the condition specifying that the data collected
	 * meets the requirements of the verification or not. 
	 * Call this after the dialog is opened and closed.
	 * @return The index of the selected condition.
	 */
	public int getCondition() {
		// Only selection events update this, so an untouched dialog returns the initial 0.
		return m_condition;
	}
	
	/**
	 * Get if a <code>true</code> or a <code>false</code> result
	 * from the test should be reported as success or failure. 
	 * @return <code>true</code> if <code>true</code> says OK and
	 * <code>false</code> says NOK.
	 */
	public boolean isExpected() {
		return m_expected;
	}
}
