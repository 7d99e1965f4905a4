/*
 * Shows a change-event packet: its name, type and id fields, with the id colored by
 * SapIdColorizer, followed by a command list that is rebuilt on every setInput. createUITabControl
 * keeps the toolkit in a field, because setInput later creates widgets with it. Each command
 * becomes a SapCommandField: a name/type pair, plus a grid of type, value and is-return fields for
 * each of its elements. setInput must follow createUITabControl, which creates every field and the
 * commands composite it fills.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandNode;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;
import com.ibm.rational.ttt.common.protocols.ui.details.control.DoubleFieldText;

import java.util.List;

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

public class SapChangeEventPacketDetailsControl extends AbstractSapPacketDetailsControl
{
	protected String getPacketDisplayedType(IRecorderPacket packet)
	{
		return Messages.SapChangeEventPacket_title;
	}
	@Override
	public void createUITabControl(Composite c, FormToolkit toolkit)
	{
		// Stored because setInput builds new labels and command fields long after this method
		// returns.
		tk = toolkit;
		name = new ColorizedTextField(Messages.SapChangeEventPacket_name_lbl, c, toolkit);
		type = new ColorizedTextField(Messages.SapChangeEventPacket_type_lbl, c, toolkit);
		id = new ColorizedTextField(Messages.SapChangeEventPacket_id_lbl, c, toolkit);
		// The colorizer's colors are freed when c is disposed.
		id.setColorizer(new SapIdColorizer(c));
		Label l = toolkit.createLabel(c, Messages.SapChangeEventPacket_commandList_lbl);
		l.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));
		// The bold font is derived from the label's font and freed with the label's own dispose
		// listener.
		bold = UI.createFont(l, SWT.BOLD, 1.0f);
		l.setFont(bold);
		l.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				bold.dispose();
			}});

		// The container is emptied and refilled by each setInput; it spans both columns of the
		// parent grid.
		commands = toolkit.createComposite(c);
		commands.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		commands.setLayout(gl);
	}
	/**
	 * Empty override: this packet type adds nothing there.
	 */
	protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit)
	{
	}

	/**
	 * The label is top-aligned with a 3-pixel indent, so it stays beside the name text rather than
	 * centered when element rows make the field taller.
	 */
	private static class SapCommandField extends DoubleFieldText
	{
		public SapCommandField(Composite parent, FormToolkit tk, SapCommandNode cmd)
		{
			super(Messages.SapChangeEventPacket_commandName_lbl, Messages.SapChangeEventPacket_commandType_lbl, parent, tk, SWT.NONE);
			((GridData)label.getLayoutData()).verticalAlignment = SWT.BEGINNING;
			((GridData)label.getLayoutData()).verticalIndent = 3;
			setText(cmd.getName());
			getSecondary().setText(cmd.getType());
			List<SapCommandElementNode> elts = cmd.getElements();
			// A null or empty element list adds no element grid, leaving only the name and type.
			if(elts != null && elts.size() > 0)
			{
				Composite c = tk.createComposite(composite);
				// Spans every column of the field's own composite so the element grid takes its
				// full width.
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, ((GridLayout)composite.getLayout()).numColumns, 1));
				// Six columns hold the three fields created for each element.
				GridLayout gl = new GridLayout(6, false);
				gl.marginHeight = 0;
				gl.marginWidth = 0;
				c.setLayout(gl);
	
				for(SapCommandElementNode e : elts)
				{
					ColorizedTextField type = new ColorizedTextField(Messages.SapChangeEventPacket_elementType_lbl, c, tk);
					ColorizedTextField value = new ColorizedTextField(Messages.SapChangeEventPacket_elementValue_lbl, c, tk);
					ColorizedTextField isret = new ColorizedTextField(Messages.SapChangeEventPacket_elementIsReturn_lbl, c, tk);
					type.setText(e.getType());
					value.setText(e.getValue());
					isret.setText(Boolean.valueOf(e.getIsReturn()));
				}
			}
		}
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session)
	{
		// The cast requires a SapChangeEventPacket; any other packet type throws
		// ClassCastException.
		SapChangeEventPacket p = (SapChangeEventPacket)packet;
		name.setText(p.getName());
		type.setText(p.getType());
		id.setText(p.getId());
		
		// Redraw stays off while old widgets are disposed and new ones built; the finally block
		// turns it back on even if building fails.
		commands.setRedraw(false);
		try
		{
			// The container is reused between inputs, so the previous packet's command widgets
			// must be removed first.
			for (Control c : commands.getChildren())
			{
				c.dispose();
			}
			List<SapCommandNode> cmds = p.getCommands();
			// Null and empty lists are treated the same: one message label spanning both columns.
			if(cmds == null || cmds.size() == 0)
			{
				Label l = tk.createLabel(commands, Messages.SapChangeEventPacket_no_commands_msg);
				l.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));
			}
			else
			{
				for(SapCommandNode cmd : cmds)
				{
					// The field attaches itself to commands in its constructor, so no reference is
					// kept.
					new SapCommandField(commands, tk, cmd);
				}
			}
			// A deep layout is needed because widgets were added and removed inside nested
			// composites.
			commands.layout(true, true);
		}
		finally
		{
			commands.setRedraw(true);
		}
		
		// The base call fills the raw text tab from the same packet.
		super.setInput(packet, session);
	}

	private ColorizedTextField name;
	private ColorizedTextField type;
	private ColorizedTextField id;

	private Composite commands;
	private FormToolkit tk;
	private Font bold;
	
}
