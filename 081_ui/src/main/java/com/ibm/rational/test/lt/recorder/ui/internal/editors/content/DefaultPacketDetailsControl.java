/*
 * Fallback packet details view: a wrapping, scrolling text box that shows the packet's toString
 * form, or empty text for a null packet. createControl must run before setInput, since setInput
 * writes to the text field that createControl creates.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DefaultPacketDetailsControl implements IRecorderPacketDetailsControl {
	
	private Text text;

	public DefaultPacketDetailsControl() {
	}

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		// Zero margins keep the text flush with the enclosing section.
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ret.setLayout(gl);
		
		this.text = toolkit.createText(ret, "", SWT.WRAP|SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Setting both minimum and hint to 150 keeps the box at least that tall while it still
		// fills extra space.
		gd.minimumHeight = 150;
		gd.heightHint = 150;
		this.text.setLayoutData(gd);
		
		return ret;
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		if (packet != null) {
			text.setText(packet.toString());
		} else {
			text.setText("");
		}
	}

}
