/*
 * Builds a form section showing a selected recorder packet's details: a bold, enlarged heading
 * with the packet type, a recorder field and an optional size field. createControl must run before
 * setInput, because setInput writes into the widgets createControl stores in the fields.
 * Subclasses shape the section by overriding getNumColumns, isDisplaySizeField and
 * getPacketDisplayedType.
 */
package com.ibm.rational.test.lt.recorder.ui.details.controls;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RecorderPacketDetailsControl implements IRecorderPacketDetailsControl {
	
	protected Label lbl_type;
	protected Font bold;
	protected ColorizedTextField size;
	protected FieldRecorder recorder;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = toolkit.createComposite(parent);
	    GridLayout gl = new GridLayout(getNumColumns(), false);
	    gl.marginWidth = 0;
	    gl.marginHeight = 0;
	    c.setLayout(gl);
	    
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
	    // Both the minimum and the hint are 150 pixels, so the section keeps that height even when
	    // its content is smaller.
	    gd.minimumHeight = 150;
	    gd.heightHint = 150;
	    c.setLayoutData(gd);
	    
		lbl_type = toolkit.createLabel(c, "", SWT.BOLD);
		// The heading spans gl.numColumns, so it fills a whole row whatever column count a
		// subclass returns.
		lbl_type.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, gl.numColumns, 1));
	    bold = UI.createFont(lbl_type, SWT.BOLD, 1.5f);
		lbl_type.setFont(bold);
		// This control creates the font, so it must dispose it; the listener frees it once the
		// label is disposed.
		lbl_type.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				bold.dispose();
			}
		});
		
		recorder = new FieldRecorder(c, toolkit);
		
		// When this returns false, size stays null, and setInput checks for that.
		if(isDisplaySizeField()) {
			size = new ColorizedTextField(Messages.RecorderPacketDetails_size_lbl, c, toolkit);
		}

		return c;
	}
	
	protected int getNumColumns() {
		return 2;
	}
	
	protected boolean isDisplaySizeField() {
		return false;
	}

	/**
	 * The default is the runtime class's simple name, with no package prefix.
	 */
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return packet.getClass().getSimpleName();
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		lbl_type.setText(getPacketDisplayedType(packet));
		
		// The session goes with the id so the recorder field can look the id up in that session.
		recorder.setRecoderId(packet.getRecorderId(), session);
		
		if(size != null) {
			size.setText(Long.toString(packet.getSize()));
		}
	}

}
