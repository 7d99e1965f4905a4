/*
 * Shows the details of a socket packet that was not recorded: createControl builds the base
 * composite from the parent class and adds one labelled name field to it, and setInput fills that
 * field from the packet and then hands the packet to the parent class for the fields it shares.
 * createControl must run before setInput, because the field does not exist until then.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckNotRecordedPacket;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckNotRecordedPacketDetailsControl extends AbstractSckPacketDetailsControl {
	
    /**
     * Null until createControl runs, so calling setInput first throws a NullPointerException here.
     */
    private ColorizedTextField name;

	
    // ------------------------------------------------------------------------
    // Control initialization.
    // ------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public Control createControl(Composite parent, FormToolkit toolkit) {
    	// master control
    	final Composite c = (Composite) super.createControl(parent, toolkit);

    	// name
    	name = new ColorizedTextField(Messages.SckNotRecordedPacket_name_lbl, c, toolkit);
    	
    	// The name field is added to the composite returned by the parent class, so it is laid out
    	// after whatever that composite already holds.
    	return c;
    }

    // ------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------

    protected String getPacketDisplayedType(IRecorderPacket packet) {
		// The same title is returned whatever packet is passed in.
		return Messages. SckNotRecordedPacket_title;
	}

	// ------------------------------------------------------------------------
    // Setters
    // ------------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The unchecked cast means only SckNotRecordedPacket instances may be passed; any other
		// packet fails here with a ClassCastException, before the parent class is updated.
		SckNotRecordedPacket p = (SckNotRecordedPacket) packet;
		
		/* name */
		name.setText(UI.NL(p .getName()));
		
		/* parent specific */
		super.setInput(packet, session);
	}
}
