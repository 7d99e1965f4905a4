/*
 * Shows a window creation packet, adding eight fields below the inherited window details: caption,
 * parent window id, position, size and the two style values. createControl builds the fields in
 * display order. setInput copies the matching WindowCreateEvent getters into them, then defers to
 * the superclass for the shared data. Only the caption is passed through UI.NL; the other values
 * are set as the event returns them.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WindowCreateEventDetailsControl extends AbstractWindowEventDetailsControl {

	private ColorizedTextField caption;
	private ColorizedTextField parent_window_id;
	private ColorizedTextField pos_x;
	private ColorizedTextField pos_y;
	private ColorizedTextField width;
	private ColorizedTextField height;
	private ColorizedTextField window_styles;
	private ColorizedTextField window_ext_styles;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.WindowCreateEvent_title;
    }
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		this.caption = new ColorizedTextField(Messages.WindowCreateEvent_caption_lbl, c, toolkit);
		// The parent id field and both style fields take an extra constructor argument of 1, which
		// the position and size fields do not.
		this.parent_window_id = new ColorizedTextField(Messages.WindowCreateEvent_parentWindowId_lbl, c, toolkit, 1);
		this.pos_x = new ColorizedTextField(Messages.WindowCreateEvent_posX_lbl, c, toolkit);
		this.pos_y = new ColorizedTextField(Messages.WindowCreateEvent_posY_lbl, c, toolkit);
		this.width = new ColorizedTextField(Messages.WindowCreateEvent_width_lbl, c, toolkit);
		this.height = new ColorizedTextField(Messages.WindowCreateEvent_height_lbl, c, toolkit);
		this.window_styles = new ColorizedTextField(Messages.WindowCreateEvent_windowStyles_lbl, c, toolkit, 1);
		this.window_ext_styles = new ColorizedTextField(Messages.WindowCreateEvent_windowExtStyles_lbl, c, toolkit, 1);
		return c;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast fails for any packet that is not a WindowCreateEvent, and every field must
		// already exist, so createControl has to have run first.
		WindowCreateEvent e = (WindowCreateEvent)packet;
		caption.setText(UI.NL(e.getCaption()));
		parent_window_id.setText(e.getParentWindowId());
		pos_x.setText(e.getPosX());
		pos_y.setText(e.getPosY());
		width.setText(e.getWidth());
		height.setText(e.getHeight());
		window_styles.setText(e.getWindowStyles());
		window_ext_styles.setText(e.getWindowExtStyles());
		super.setInput(packet, session);
	}

}
