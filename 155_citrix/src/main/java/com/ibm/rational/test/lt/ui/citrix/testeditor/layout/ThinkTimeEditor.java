/*
 * Builds the think-time panel for one Citrix time-stamped event: a heading, and a bordered
 * three-column group holding an enable check box, a label, and the number field and unit combo
 * from TimeWidget. Edits flow one way into the event. The check box writes the enabled flag, and
 * the number or unit writes the recorded time, each followed by layout_.objectChanged(null).
 * refresh goes the other way, loading an event's values into the widgets. It clears element_
 * during the load so that listeners skip writing back.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;
import com.ibm.rational.test.lt.ui.citrix.util.TimeWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

public class ThinkTimeEditor {
    private AbstractCitrixLayout layout_;
    private CitrixTimeStampedEvent element_;

    private Composite composite_;
    private Button btn_enabled_;
    private Label lbl_value_;
    private TextInt txt_value_;
    private CCombo ccb_units_;
    
    private TimeWidget timeWidget;

    /**
     * <code>ThinkTimeEditor</code> Constructor
     */
    public ThinkTimeEditor(CitrixTimeStampedEvent element, AbstractCitrixLayout layout, Composite parent) {
    	this.layout_  = layout;
    	this.element_ = element;
        LoadTestWidgetFactory factory = layout_.getFactory();
        Label lbl = factory.createHeadingLabel(parent, TRUtils.TR("TTW_THINK_TIME_HEADING"));
        composite_ = AbstractCitrixLayout.CreateGroup(factory, parent, "");
        factory.paintBordersFor(composite_);
        final GridLayout gl = new GridLayout(3, false);
        gl.marginWidth = 2;
        gl.marginHeight = 2;
        composite_.setLayout(gl);
        final Layout lay = parent.getLayout();
        // Layout data is set only when the parent uses a GridLayout, so that the heading and the
        // group each span every parent column. Any other parent layout leaves both without layout
        // data.
        if (lay instanceof GridLayout) {
        	GridLayout glay = (GridLayout) lay;
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            gd.horizontalSpan = glay.numColumns;
            lbl.setLayoutData(gd);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            gd.horizontalSpan = glay.numColumns;
            composite_.setLayoutData(gd);
        }
        btn_enabled_ = factory.createButton(composite_, TRUtils.TR("TTW_ENABLE_THINK_TIME"), SWT.CHECK);
        btn_enabled_.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // element_ is null while refresh is loading widgets, so a selection fired then
                // changes nothing on the event.
                if (element_ == null) {
                    return;
                }
                // The label, field and combo follow the check box's state, so a disabled think
                // time cannot be edited.
                boolean en = btn_enabled_.getSelection();
                element_.setRecordedTimeEnabled(en);
                lbl_value_.setEnabled(en);
                txt_value_.setEnabled(en);
                ccb_units_.setEnabled(en);
                composite_.redraw();
                layout_.objectChanged(null);
            }
        });
        GridData gd = new GridData();
        gd.horizontalSpan = 3;
        btn_enabled_.setLayoutData(gd);
        lbl_value_ = factory.createLabel(composite_, TRUtils.TR("TTW_THINK_TIME_LABEL"));
        
        // The text field and unit combo both belong to this TimeWidget, and getValue later uses it
        // to combine them into one time value.
        timeWidget = new TimeWidget(composite_, 8, factory);
        ccb_units_ = timeWidget.getCombo();
        Text text = timeWidget.getText();
        layout_.setControlName(text, "citrixThinkTimeValue"); //$NON-NLS-1$
        // TextInt reports parsed integer edits through valueChanged, and each one is pushed into
        // the event through setThinkTimeToElement.
        txt_value_ = new TextInt(text, false) {
            protected void valueChanged(int newvalue) {
            	setThinkTimeToElement();
            }
        };
        ccb_units_.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	setThinkTimeToElement();
            }
        });
    }

    /**
     * @return the composite used for the main panel of this editor.
     */
    public Composite getComposite() {
        return composite_;
    }
    
    private void setThinkTimeToElement()
    {
        if (element_ == null) {
            return;
        }
        // The integer in the field and the selected unit index are converted together into the
        // single long that the event stores.
        long value = timeWidget.getValue(txt_value_.getValue(),  ccb_units_.getSelectionIndex());
        //if only the selection has changed, no need to change testobject
        if(element_.getRecordedTime()!=value){
        	element_.setRecordedTime(value);
        	layout_.objectChanged(null);
        }
    }

    /**
     * Refresh the display.
     */
    public void refresh(CitrixTimeStampedEvent element) {
        // element_ is cleared first and restored last, so every guarded listener returns early
        // while the widgets are filled.
        element_ = null;
		long value = element.getRecordedTime();
		int unit = 0;
        // TimeWidget picks the displayed number and unit index from the stored time, starting from
        // unit index 0. The number is narrowed to int for the text field.
        txt_value_.setValue((int) timeWidget.getNewTimeValue(value, unit));
        ccb_units_.select(timeWidget.getNewUnitValue(value, unit));
        boolean en = element.isRecordedTimeEnabled();
        btn_enabled_.setSelection(en);
        lbl_value_.setEnabled(en);
        txt_value_.setEnabled(en);
        ccb_units_.setEnabled(en);
        composite_.redraw();
        this.element_ = element;
    }
}
