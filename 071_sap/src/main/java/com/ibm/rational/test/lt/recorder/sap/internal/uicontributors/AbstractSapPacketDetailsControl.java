/*
 * Builds a two-tab details view for one recorded packet: a first tab that each subclass fills, and
 * a second tab showing the packet's toString() output as read-only text with XML-like coloring.
 * createControl wraps the superclass composite, creates three colors that are freed when that
 * composite is disposed, and calls createUITabControl so the subclass can populate the first tab.
 * setInput fills and colors the text tab and then delegates to the superclass. createControl must
 * run before setInput, because the text widget and colors it uses are created there.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractSapPacketDetailsControl extends RecorderPacketDetailsControl
{
	@Override
	public final Control createControl(Composite parent, FormToolkit toolkit)
	{
		// The cast requires the superclass control to be a Composite, since the tab folder and
		// dispose listener are attached to it.
		Composite c = (Composite) super.createControl(parent, toolkit);
		
		// Registering the listener before the colors exist is fine: it only runs at disposal, when
		// all three fields have been set.
		c.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				grey.dispose();
				green.dispose();
				blue.dispose();
			}});
		grey = new Color(c.getDisplay(), 140, 140, 140);
		green = new Color(c.getDisplay(), 0, 120, 0);
		blue = new Color(c.getDisplay(), 0, 0, 180);

		folder = new CTabFolder(c, SWT.BOTTOM);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		ui_item  = new CTabItem(folder, SWT.NONE);
		ui_item.setText(Messages.AbstractSapPacket_ui_tab);
		Composite cc = new Composite(folder, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginTop = -gl.marginHeight; // cancels the top margin
		cc.setLayout(gl);
		// The subclass receives an empty two-column grid as the first tab's content.
		createUITabControl(cc, toolkit);
		ui_item.setControl(cc);
		
		str_item  = new CTabItem(folder, SWT.NONE);
		str_item.setText(Messages.AbstractSapPacket_str_tab);
		cc = new Composite(folder, SWT.NONE);
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cc.setLayout(gl);
		str = new StyledText(cc, SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 150;
		// Height hint and minimum of 150 pixels keep the text tab usable even when the folder has
		// little room.
		gd.heightHint = 150;
		str.setLayoutData(gd);
		str_item.setControl(cc);

		// The subclass tab is shown first; the raw text tab is secondary.
		folder.setSelection(ui_item);

		return c;
	}

	protected boolean isDisplaySizeField()
	{
		return false;
	}

	protected abstract void createUITabControl(Composite parent, FormToolkit toolkit);
	
	private CTabFolder folder;
	private CTabItem ui_item;
	private CTabItem str_item;
	private StyledText str;
	private Color grey;
	private Color green;
	private Color blue;

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session)
	{
		// The packet's toString() is the exact text that the color scan below works on.
		String s = packet.toString();
		str.setText(s);
		str.setStyleRanges(computeXmlColors(s));
		super.setInput(packet, session);
	}	
	/**
	 * Single left-to-right scan. Quoted spans, quotes included, are green. Outside quotes, '<',
	 * '>', '=' and ':' are grey, and the run after '<' up to the first space, '>', '=' or ':' is
	 * bold blue. For <a x="1">: '<' at 0 grey, "a" at 1 blue when the space at 2 ends it, '=' at 4
	 * grey, the green range 5..7 is added at the closing quote, and '>' at 8 is grey.
	 */
	private org.eclipse.swt.custom.StyleRange[] computeXmlColors(String t)
	{
		// Null yields an empty array, so setStyleRanges clears any previous styling.
		if(t == null)
			return new StyleRange[0];
		ArrayList<StyleRange> srl = new ArrayList<StyleRange>();
		boolean in_str = false;
		int st_str = 0;
		boolean in_elm_name = false;
		int st_elm = 0;
		for(int i=0; i<t.length(); i++)
		{
			char c = t.charAt(i);
			if(c == '\"')
			{
				// At a closing quote the green range runs from the opening quote through this one,
				// hence length i - st_str + 1.
				if(in_str) srl.add(new StyleRange(st_str, i - st_str + 1, green, null));
				in_str = !in_str;
				st_str = i;
			}
			if(!in_str)
			{
				if(c == '<')
				{
					srl.add(new StyleRange(i,1, grey, null));
					in_elm_name = true;
					st_elm = i+1;
				}
				else if(c == ' ')
				{
					// The i > st_elm test skips empty names such as "< " or "<>".
					if(in_elm_name && i > st_elm)
						srl.add(new StyleRange(st_elm, i - st_elm, blue, null, SWT.BOLD));
					in_elm_name = false;
				}
				else if(c == '>' || c == '=' || c == ':')
				{
					if(in_elm_name && i > st_elm)
						srl.add(new StyleRange(st_elm, i - st_elm, blue, null, SWT.BOLD));
					srl.add(new StyleRange(i,1, grey, null));
					in_elm_name = false;
				}
			}
			
		}
		return srl.toArray(new StyleRange[srl.size()]);
	}
}
