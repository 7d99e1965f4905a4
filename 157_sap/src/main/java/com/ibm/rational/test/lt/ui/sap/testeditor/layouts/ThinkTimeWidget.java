/*
 * Lets the user edit a SapEvent's delay as a number plus a unit chosen from milliseconds, seconds,
 * minutes or hours. refresh loads the stored millisecond delay, expresses it in the largest unit
 * that divides it exactly, and fills the text field and combo. Edits to either control call
 * setThinkTimeToElement, which converts back to milliseconds, writes the element only when the
 * value differs, and notifies the layout.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.util.TextLong;

import org.eclipse.hyades.test.ui.editor.form.util.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ThinkTimeWidget extends Composite {

    private AbstractSapLayout layout_;
    private SapEvent          element_;

    private TextLong          txt_value_;
    private CCombo            ccb_units_;

    /**
     * Shared across all instances; each new widget bumps it so its control names get a distinct
     * suffix.
     */
    private static int instcount = 0;

    private static String TR(String s) {
        return SapUiPlugin.getResourceString(s);
    }

    public ThinkTimeWidget(SapEvent element, AbstractSapLayout layout, Composite parent) {
        super(parent, 0);
        instcount += 1;
        layout_ = layout;
        element_ = element;

        WidgetFactory factory = layout_.getFactory();
        setBackground(factory.getBackgroundColor());
        setForeground(factory.getForegroundColor());

        GridLayout gl = new GridLayout(3, false);
        gl.marginWidth = 2;
        gl.marginHeight = 2;
        setLayout(gl);

        factory.createLabel(this,TR("TTW_THINK_TIME_LABEL"));

        // The eight-digit initial text is measured below to fix the field's width hint.
        Text txt = factory.createText(this,"88888888",0);
        layout_.setControlName(txt,"sapThinkTimeValue"+instcount);
        Point pt = txt.computeSize(-1,-1);
        GridData gdata = new GridData();
        gdata.widthHint = pt.x;
        txt.setLayoutData(gdata);
        txt_value_ = new TextLong(txt,false) {
            protected void valueChanged(int value) {setThinkTimeToElement();}
        };

        ccb_units_ = factory.createCCombo(this,SWT.READ_ONLY);
        layout_.setControlName(ccb_units_,"sapThinkTimeUnit"+instcount);
        ccb_units_.add(TR("TTW_MILLISECONDS"));
        ccb_units_.add(TR("TTW_SECONDS"));
        ccb_units_.add(TR("TTW_MINUTES"));
        ccb_units_.add(TR("TTW_HOURS"));
        ccb_units_.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {setThinkTimeToElement();}
        });

        factory.paintBordersFor(this);
    }

    protected void setThinkTimeToElement() {
        if (element_==null) return;
        // The index follows the order units were added: 0 milliseconds to 3 hours; with no
        // selection (-1) the value stays in milliseconds. Example: 2 at index 2 gives 2*1000*60 =
        // 120000.
        int multiplier = ccb_units_.getSelectionIndex();
        long tottime = txt_value_.getValue();
        switch (multiplier) {
        case 3: tottime=tottime*1000*60*60; break;
        case 2: tottime=tottime*1000*60;    break;
        case 1: tottime=tottime*1000;       break;
         default:
        }
        // Skipping equal values avoids flagging the editor as changed when nothing moved.
        if(element_.getSapDelay()!=tottime) {
        	element_.setSapDelay(tottime);
        	layout_.objectChanged(null);
        }
    }

    public void refresh(SapEvent element) {
        // With the element cleared, any change callbacks fired while filling the controls return
        // early instead of writing back.
        element_=null;
        long tottime = element.getSapDelay();
        int multiplier = 0;
        // Example: 7200000 gives 7200 seconds, 120 minutes, then 2 hours; 90000 stops at 90
        // seconds. Zero or negative stays in milliseconds.
        if (tottime>0) {
        	long time;
        	time = tottime/1000;
        	if (time*1000==tottime) {
        		multiplier = 1;
        		tottime = time;
        		time = time/60;
        		if (time*60==tottime) {
            		multiplier = 2;
            		tottime = time;
            		time = time/60;
            		if (time*60==tottime) {
                		multiplier = 3;
                		tottime = time;
            		}
        		}
        	}
        }
        txt_value_.setValue(tottime);
        ccb_units_.select(multiplier);
        element_=element;
    }

}
