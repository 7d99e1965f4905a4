/*
 * Shows and edits a synchronized Citrix event's local timeout. A check box turns the override on
 * or off, and a value field with a unit combo from TimeWidget sets the timeout. When the override
 * is off, refresh() resets the event's timeout to a value recommended from the test's first
 * CitrixOptions. Handlers write to the model only while curr_element_ is set, and refresh() clears
 * it while it fills the controls.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchronizedEvent;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;
import com.ibm.rational.test.lt.ui.citrix.util.TimeWidget;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CitrixTimeOutDelay {
	private Button btn_timeout_delay_enabled;
	private Label lbl_value_;
	
	private AbstractCitrixLayout layout_;
	private CitrixSynchronizedEvent curr_element_;
	private Group grp;
	private TimeWidget timeWidget;
	private CCombo ccb_units_;
	private TextInt txt_value_;
	private TestEditor editor_;

	
	
	public CitrixTimeOutDelay(CitrixSynchronizedEvent element,AbstractCitrixLayout layout,Composite parent){
		final LoadTestWidgetFactory factory = layout.getFactory();

		layout_ = layout;
		curr_element_ = element;
		editor_ = layout.getTestEditor();
		factory.createHeadingLabel(parent, TRUtils.TR("LAY_TOD_HEADING"));
		
		grp = new Group(parent, SWT.NULL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		grp.setLayoutData(data);
		grp.setLayout(new GridLayout(3, false));
		grp.setForeground(factory.getForegroundColor());
		grp.setBackground(factory.getBackgroundColor());
		factory.paintBordersFor(grp);

		btn_timeout_delay_enabled = factory.createButton(grp, TRUtils.TR("LAY_TOD_ENABLE_BUTTON_LABEL"), SWT.CHECK);
		// Its own GridData, so the check box spans all three columns.
		GridData btnData = new GridData(GridData.FILL_HORIZONTAL);
		btnData.horizontalSpan = 3;
		btn_timeout_delay_enabled.setLayoutData(btnData);
		btn_timeout_delay_enabled.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (curr_element_ == null) return;
				boolean en = btn_timeout_delay_enabled.getSelection();
				// The override flag is stored first, so the refresh below sees it and enables or
				// disables the value controls.
				curr_element_.setOverrideIndicator(en);
				refresh(curr_element_, layout_);
				layout_.objectChanged(null);
			}
		});
		
		lbl_value_ = factory.createLabel(grp, TRUtils.TR("LAY_TOD_HEADING"));
		timeWidget = new TimeWidget(grp, SWT.READ_ONLY, factory);
		ccb_units_ = timeWidget.getCombo();

		Text text = timeWidget.getText();
		layout_.setControlName(text, "citrixThinkTimeValue");

		txt_value_ = new TextInt(text, false) {
			@Override
			protected void valueChanged(int newvalue) {
				setTimeOutDelay();
			}
		};
		ccb_units_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setTimeOutDelay();
				layout_.objectChanged(null);
			}
		});
		
	}
	
	private void setTimeOutDelay() {
		if (curr_element_ == null) return;
		// TimeWidget combines the typed number and the unit index into a single timeout value.
		int value = timeWidget.getValue(txt_value_.getValue(), ccb_units_.getSelectionIndex());
		// The model is written and reported only when the value really changes.
		if (curr_element_.getLocalTimeout() != value) {
			curr_element_.setLocalTimeout(value);
			layout_.objectChanged(null);
		}
	}
	
	public void refresh(CitrixSynchronizedEvent element, Object layout) {
		// Clearing curr_element_ makes setTimeOutDelay and the check box listener return early
		// while the controls are set below.
		curr_element_ = null;
		int newTimeOut=getTestTimeOutValue(element,layout);
		// Without an override, the stored timeout follows the test-level recommendation.
		if(!(element.isLocalTimeoutOverriden()) && newTimeOut!=element.getLocalTimeout()){element.setLocalTimeout(newTimeOut);}
		int value = element.getLocalTimeout();
		// The stored timeout is passed with unit index 0, and TimeWidget returns the number and
		// the unit index to display.
		int iunit = 0;
		txt_value_.setValue((int) timeWidget.getNewTimeValue(value, iunit));
		ccb_units_.select(timeWidget.getNewUnitValue(value, iunit));
		boolean en = element.isLocalTimeoutOverriden();
		btn_timeout_delay_enabled.setSelection(en);
		lbl_value_.setEnabled(en);
		txt_value_.setEnabled(en);
		ccb_units_.setEnabled(en);
		grp.redraw();
		curr_element_ = element;
	}
	
	private int getTestTimeOutValue(CitrixSynchronizedEvent element,Object layout)
	{
		// Returns 0 when the test has no options or no CitrixOptions; otherwise the element
		// derives the value from the first CitrixOptions' timeout delay.
		EList optionsList=((LTTest)editor_.getTest()).getOptions();
		if (optionsList.size()==0) return 0;
		CitrixOptions options=null;
		
		for (Iterator I = optionsList.iterator(); I.hasNext();)
		{
			Object o=I.next();
			if(o instanceof CitrixOptions)
			{
				options=(CitrixOptions)o;
				break;
			}
		}
		
		if (options==null) return 0;
		return element.getRecommandedLocalTimeoutValue(options.getOptionTimeoutDelay());
    }

	public void setEnabled(boolean en)
	{
		// curr_element_ must be non-null here, as refresh() dereferences it. Disabling also clears
		// the override, so refresh() restores the recommended timeout.
		btn_timeout_delay_enabled.setEnabled(en);
		if (!en) 
		{
			curr_element_.setOverrideIndicator(en);
		}
		refresh(curr_element_,layout_);
	}

}
