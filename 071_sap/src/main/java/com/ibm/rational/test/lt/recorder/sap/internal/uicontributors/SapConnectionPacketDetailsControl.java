/*
 * Shows a connection packet in six labeled fields. createUITabControl creates the fields in
 * display order, and setInput copies each value from the packet into them before the base class
 * fills the raw text tab. setInput relies on createUITabControl having run first, since every
 * field is created there.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SapConnectionPacketDetailsControl extends AbstractSapPacketDetailsControl
{
	/**
	 * Supplies the title shown for this packet type.
	 */
	protected String getPacketDisplayedType(IRecorderPacket packet)
	{
		return Messages.SapConnectionPacket_title;
	}

	@Override
	public void createUITabControl(Composite c, FormToolkit toolkit)
	{
		type = new ColorizedTextField(Messages.SapConnectionPacket_connectionType_lbl, c, toolkit);
		logon = new ColorizedTextField(Messages.SapConnectionPacket_connectionLogOn_lbl, c, toolkit);
		c_str = new ColorizedTextField(Messages.SapConnectionPacket_connectionString_lbl, c, toolkit, 3, SWT.NONE);
		sgn_mode = new ColorizedTextField(Messages.SapConnectionPacket_signatureMode_lbl, c, toolkit);
		enj_mode = new ColorizedTextField(Messages.SapConnectionPacket_enjoyMode_lbl, c, toolkit);
		appearance = new ColorizedTextField(Messages.SapConnectionPacket_appearance_lbl, c, toolkit);
	}

	protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit)
	{
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session)
	{
		// The cast requires a SapConnectionPacket; other packet types throw ClassCastException.
		SapConnectionPacket p = (SapConnectionPacket)packet;
		// The int connection type and the two boolean modes are boxed with valueOf before display;
		// the string getters are passed directly.
		type.setText(Integer.valueOf(p.getConnectionType()));
		logon.setText(p.getConnectionLogon());
		c_str.setText(p.getConnectionString());
		sgn_mode.setText(Boolean.valueOf(p.getSignatureMode()));
		enj_mode.setText(Boolean.valueOf(p.getEnjoyMode()));
		appearance.setText(p.getAppearance());
		// Called after the fields are set; the base class fills the raw text tab.
		super.setInput(packet, session);
	}	

	private ColorizedTextField type;
	private ColorizedTextField logon;
	private ColorizedTextField c_str;
	private ColorizedTextField sgn_mode;
	private ColorizedTextField enj_mode;
	private ColorizedTextField appearance;
}
