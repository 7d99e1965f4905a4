/*
 * Shows an end-of-request packet in six fields: transaction, program, round trips, flushes,
 * interpretation time and response time. createUITabControl creates the fields, and setInput fills
 * them from the packet's getters before the base class fills the raw text tab. The fields must
 * exist before setInput runs.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SapEndRequestPacketDetailsControl extends AbstractSapPacketDetailsControl
{
	/**
	 * Supplies the title shown for this packet type.
	 */
	protected String getPacketDisplayedType(IRecorderPacket packet)
	{
		return Messages.SapEndRequestPacket_title;
	}

	@Override
	public void createUITabControl(Composite c, FormToolkit toolkit)
	{
		transaction = new ColorizedTextField(Messages.SapEndRequestPacket_transaction_lbl, c, toolkit);
		program = new ColorizedTextField(Messages.SapEndRequestPacket_program_lbl, c, toolkit, 3, SWT.NONE);
		roundtrips = new ColorizedTextField(Messages.SapEndRequestPacket_roundtrips_lbl, c, toolkit);
		flushes = new ColorizedTextField(Messages.SapEndRequestPacket_flushes_lbl, c, toolkit);
		interpretationTime = new ColorizedTextField(Messages.SapEndRequestPacket_interpretationTime_lbl, c, toolkit);
		responseTime = new ColorizedTextField(Messages.SapEndRequestPacket_responseTime_lbl, c, toolkit);
	}

	protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit)
	{
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session)
	{
		// The cast requires a SapEndRequestPacket; other packet types throw ClassCastException.
		SapEndRequestPacket p = (SapEndRequestPacket)packet;
		transaction.setText(p.getTransaction());
		program.setText(p.getProgram());
		// The four counters and timings are ints, boxed with Integer.valueOf; transaction and
		// program are passed as strings.
		roundtrips.setText(Integer.valueOf(p.getRoundtrips()));
		flushes.setText(Integer.valueOf(p.getFlushes()));
		interpretationTime.setText(Integer.valueOf(p.getInterpretationTime()));
		responseTime.setText(Integer.valueOf(p.getResponseTime()));
		// Called last, so the raw text tab reflects the same packet as the fields.
		super.setInput(packet, session);
	}	

	private ColorizedTextField transaction;
	private ColorizedTextField program;
	private ColorizedTextField roundtrips;
	private ColorizedTextField flushes;
	private ColorizedTextField interpretationTime;
	private ColorizedTextField responseTime;
}
