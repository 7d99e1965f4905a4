/*
 * Shows an options tab in the test editor with one time-out field bound to the MoebOptions entry
 * in the test's option list. displayOptions builds a group with a label and an integer-only text
 * field, then calls refreshOptions to copy the model value into it. Each edit then runs modifyText
 * and doTimeOutChanged, which parses the text, writes the model and marks the editor dirty. The
 * tab is shown only when the test holds a MoebOptions, and the field must be built by
 * displayOptions before refreshOptions or an edit can use it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IOptionsHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TestOption extends LtOptionsHandler implements IOptionsHandler {

	/**
	 * Created in displayOptions; refreshOptions and doTimeOutChanged both dereference it, so
	 * displayOptions has to run first.
	 */
	private Text txt_time_out;
	
	@Override public Image getImage() {
		return IMG.Get("obj16/device_16.png");
	}

	@Override public String getTitle() {
		return MSG.TestOption_tab_title;
	}
	
	@Override public String getTooltipText() {
		return MSG.TestOption_tab_tooltip;
	}

	/**
	 * getMoebOptions returns null when the test's options contain no MoebOptions, which hides the
	 * tab.
	 */
	@Override public boolean isVisible() {
		return getMoebOptions() != null;
	}

	@Override public void displayOptions(Composite parent) {
		parent.setLayout(new GridLayout());
		LT_HelpListener.addHelpListener(parent, "com.ibm.rational.test.lt.ui.moeb.mwto0010", true); // $NON-NLS-1$

		Group g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		g.setLayout(new GridLayout(2, false));
		g.setText(MSG.TestOption_title);
		g.setBackground(parent.getBackground());

		Label l;
		{
			l = new Label(g,SWT.NONE);
			l.setText(MSG.TestOption_timeOut_label);
			l.setBackground(parent.getBackground());
			txt_time_out = new Text(g,SWT.BORDER|SWT.SINGLE);
			// The six-digit sample text only sizes the field: computeSize measures it for the
			// width hint, and refreshOptions then replaces it with the real value.
			txt_time_out.setText("999999"); //$NON-NLS-1$
			Point sz = txt_time_out.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			GridData gd = new GridData();
			gd.widthHint = sz.x;
			txt_time_out.setLayoutData(gd);
			// Restricts the field to integers and passes 0 and Integer.MAX_VALUE as the bounds.
			IntegerOnlyValidator2.setIntegerOnly(txt_time_out, true, 0, Integer.MAX_VALUE, 3);
			// The listener is added after the sample text is set, so that setText does not reach
			// doTimeOutChanged.
			txt_time_out.addModifyListener(this);
			txt_time_out.setBackground(parent.getBackground());
		}
		
		refreshOptions();
	}
	
	@Override public void modifyText(ModifyEvent e) {
		Object src = e.getSource(); 
		if ( src==txt_time_out ) {
			doTimeOutChanged(); return;
		}
		// Only txt_time_out registers this listener, so any other source is treated as an error.
		throw new Error("unhandled src:"+src); //$NON-NLS-1$
	}
	/**
	 * Returns the first MoebOptions found in the test's option list, or null if there is none.
	 */
	private MoebOptions getMoebOptions() {
		List<?> options = getLoadTestEditor().getLtTest().getOptions();
		for ( Object o : options ) {
			if ( o instanceof MoebOptions )
				return (MoebOptions) o;
		}
		return null;
	}
	
	@Override public void refreshOptions() {
		MoebOptions mo = getMoebOptions();
		// Detaching the listener keeps this programmatic setText from running doTimeOutChanged; it
		// is attached again right after.
		txt_time_out.removeModifyListener(this);
		txt_time_out.setText( Integer.toString(mo.getTimeOut()) );
		txt_time_out.addModifyListener(this);
	}

	private void doTimeOutChanged() {
		MoebOptions mo = getMoebOptions();
		try {
			// Text such as "" in the middle of typing throws and leaves the model as it is; "45"
			// becomes 45.
			int v = Integer.parseInt(txt_time_out.getText());
			// The model is written and the editor marked dirty only when the value really differs,
			// so retyping the same number changes nothing.
			if ( v!=mo.getTimeOut() ) {
				mo.setTimeOut(v);
				this.getLoadTestEditor().markDirty();
			}
		}catch(NumberFormatException ex) {
			// not a valid number yet: keep the current value
		}
	}

	@Override public boolean navigateTo(ITargetDescriptor target) {
		return super.navigateTo(target);
	}

}
