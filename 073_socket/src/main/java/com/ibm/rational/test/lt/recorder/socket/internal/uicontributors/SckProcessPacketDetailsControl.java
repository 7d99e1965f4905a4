/*
 * Shows the details of a recorded process packet. createControl extends the parent composite with
 * three labelled fields: process id, working directory and command line. setInput copies the
 * matching packet values into them and then lets the parent class fill its own part. The fields
 * are created only by createControl, so setInput must not be called before it, and setInput
 * accepts only SckProcessPacket inputs.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckProcessPacketDetailsControl extends AbstractSckPacketDetailsControl {
	
    /**
     * Set straight from getPid, without the UI.NL step used for the two text fields below.
     */
    private ColorizedTextField pid;
    /**
     * Created last in createControl, so it comes after the working directory in the composite's
     * child order, even though it is declared before it.
     */
    private ColorizedTextField command_line;
    /**
     * Built with the same extra constructor arguments as the command line field, unlike the
     * single-line pid field.
     */
    private ColorizedTextField working_dir;

    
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

    	// process id
    	pid = new ColorizedTextField(Messages.SckProcessPacket_PID_lbl, c, toolkit);

    	// working directory
    	working_dir = new ColorizedTextField(Messages.SckProcessPacket_workingDir_lbl, c, toolkit,
    			3, 0);
    	
        // command line
    	command_line = new ColorizedTextField(Messages.SckProcessPacket_commandLine_lbl, c, toolkit,
    			3, 0);
        
    	// The returned composite is the one created by the parent class, now carrying the three
    	// process fields.
    	return c;
    }

    // ------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------

    protected String getPacketDisplayedType(IRecorderPacket packet) {
		// A fixed title; the packet argument is not consulted.
		return Messages.SckProcessPacket_title;
	}

	// ------------------------------------------------------------------------
    // Setters
    // ------------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// Throws ClassCastException for any packet that is not a SckProcessPacket, so no field is
		// changed.
		SckProcessPacket p = (SckProcessPacket) packet;
		
		/* pid */
		pid.setText(p .getPid());
		
		/* working directory */
		working_dir.setText(UI.NL(p .getWorkingDirectory()));
		
		/* command line */
		command_line.setText(UI.NL(p .getCommandLine()));
		
		/* parent specific */
		super.setInput(packet, session);
	}
}
