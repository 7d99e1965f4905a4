/*
 * Supplies the recorder UI with packet labels and details controls. getLabel builds the label from
 * the grammar name of a MoebPacket, and createDetailsControl returns a new MoebPacketDetailControl
 * whatever type is asked for. getImage and getControlType return null for every packet.
 */
package com.ibm.rational.test.lt.recorder.moeb.client;

import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class MoebPacketUiContributor implements IRecorderPacketUiContributor {
	
	@Override
	public String getLabel( IRecorderPacket packet) {
		if(packet instanceof MoebPacket) {
			MoebPacket moebPacket = (MoebPacket) packet;
			String grammarId =  moebPacket.getGrammar();
			IUIGrammarProvider  grammarProvider = UIGrammarRegistry.getUIGrammarProvider(grammarId);
			// Null is returned when the input is not a MoebPacket or when no provider is
			// registered for the packet's grammar id. Otherwise NLS.bind puts the grammar name
			// into the label's placeholder.
			if(grammarProvider != null) {
				return NLS.bind(Messages.MoebPacketUiContributor_PACKET_LABEL, grammarProvider.getGrammarName());
			}
		}
		return null;	
	}

	@Override
	public Image getImage(IRecorderPacket packet) {
		return null;
	}

	@Override
	public String getControlType(IRecorderPacket packet) {
		return null;
	}

	@Override
	public IRecorderPacketDetailsControl createDetailsControl(
			String controlType) {
		return new MoebPacketDetailControl();
	}
	
	
}
