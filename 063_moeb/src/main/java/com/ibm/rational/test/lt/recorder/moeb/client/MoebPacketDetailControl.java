/*
 * Details panel for a recorded packet. createControl adds size and type rows and a screen-capture
 * image under the base control's composite, and setInput fills them from the packet. Size is shown
 * for any packet, but type and image are set only for MoebPacket instances, after which the base
 * class handles its own part of the input. createControl must run before setInput, which uses the
 * fields it creates.
 */
package com.ibm.rational.test.lt.recorder.moeb.client;

import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageDisplay;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MoebPacketDetailControl extends RecorderPacketDetailsControl {
	private ImageDisplay snapshot;
	private SimpleTextField size;
	private SimpleTextField type;

	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite) super.createControl(parent, toolkit);
		size = new SimpleTextField(Messages.MoebPacketDetailControl_SIZE_LABEL, c, toolkit);
		type = new SimpleTextField(Messages.MoebPacketDetailControl_TYPE_LABEL, c, toolkit);
		final Label imageLabel = new Label(c, SWT.NONE);
		imageLabel.setText(Messages.MoebPacketDetailControl_SCREEN_CAPTURE_LABEL);
		// The label is anchored top-left and grabs no space, while the image display below grabs
		// both directions to take the remaining area.
		imageLabel.setLayoutData(new GridData(GridData.BEGINNING, SWT.TOP, false, false));
		snapshot =  new ImageDisplay(c, SWT.BORDER);
		snapshot.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		return c;
	}


	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		size.setText(Long.toString(packet.getSize()));
		if (packet instanceof MoebPacket) {
			MoebPacket moebPacket = (MoebPacket) packet;
			// The type text comes from the packet's content when it is non-empty. Otherwise it
			// comes from the name of the grammar provider registered for the packet's grammar id,
			// and with no provider the previous type text stays.
			String content = moebPacket.getContens();
			if( content == null || content.length() == 0 ) {
				IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(moebPacket.getGrammar());
				if(grammarProvider!=null) {
					type.setText(grammarProvider.getGrammarName());
				}
			} else {
				type.setText(moebPacket.getContens());
			}
			IPacketAttachment att = moebPacket.getImage();
			if( att != null ) {
				// A missing image clears the display, so a capture from a previously shown packet
				// does not remain.
				snapshot.setImage(att.createInputStream());
			} else {
				snapshot.setImage(null);
			}
		}
		// For input that is not a MoebPacket, the type and image keep whatever the last MoebPacket
		// set.
		super.setInput(packet, session);
	}

}
