/*
 * Gives a StyledText a context menu with Cut, Copy, Paste, Delete and Select All, rebuilt each
 * time it opens. menuShown disposes the old items and creates new ones, enabled from the current
 * selection, the widget's editability and whether the clipboard holds plain or RTF text.
 * widgetSelected picks the action by comparing the clicked item's label with the message
 * constants, so each label must be distinct.
 */
package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class StyledTextMenuProvider implements MenuListener, SelectionListener
	{

	private StyledText styled_text;

	public StyledTextMenuProvider(StyledText st)
		{
		styled_text = st;
		Menu menu = new Menu(styled_text);
		menu.addMenuListener(this);
		styled_text.setMenu(menu);
		}

	public void menuHidden(MenuEvent e)
	  	{
		}
	
	private MenuItem createMenuItem(Menu menu, String text, boolean enabled, Image img)
		{
		MenuItem mi = new MenuItem(menu, SWT.NONE);
		mi.setText(text);
		mi.setEnabled(enabled);
		mi.addSelectionListener(this);
		if (img != null)
			mi.setImage(img);
		
		return mi;
		}
	
	public void menuShown(MenuEvent e)
		{
		Menu m = (Menu) e.widget;
		// Items are recreated on every showing so their enablement reflects the state at that
		// moment.
		while (m.getItemCount() > 0)
			m.getItem(0).dispose();
		
		boolean has_selection = styled_text.getSelectionText().length() != 0;
		boolean can_copy = false;
		// A Clipboard is opened for each showing and disposed right after. can_copy actually
		// records whether there is text to paste.
		Clipboard clipboard = new Clipboard(styled_text.getDisplay());
		TextTransfer textTransfer = TextTransfer.getInstance();
		String textData = (String)clipboard.getContents(textTransfer);
		can_copy = textData != null;
		if (!can_copy)
			{
			RTFTransfer rtfTransfer = RTFTransfer.getInstance();
			String rtfData = (String)clipboard.getContents(rtfTransfer);
			can_copy = rtfData != null;
			}
		clipboard.dispose();
		
		boolean editable = styled_text.getEditable();
		createMenuItem(m, CBLMSG.MENU_CUT, editable && has_selection, CIMG.GetSharedImage("IMG_TOOL_CUT"));
		createMenuItem(m, CBLMSG.MENU_COPY, has_selection, CIMG.GetSharedImage("IMG_TOOL_COPY"));
		createMenuItem(m, CBLMSG.MENU_PASTE, editable && can_copy, CIMG.GetSharedImage("IMG_TOOL_PASTE"));
		new MenuItem(m, SWT.SEPARATOR);
		createMenuItem(m, CBLMSG.MENU_DELETE, editable && has_selection, CIMG.GetSharedImage("IMG_TOOL_DELETE"));
		// Select All stays enabled even when the text is empty.
		createMenuItem(m, CBLMSG.MENU_SELECT_ALL, true, CIMG.Get(POOL.ELCL16, "selectall_mode.gif"));
		
		}

	public void widgetDefaultSelected(SelectionEvent e)
		{
		
		}

	public void widgetSelected(SelectionEvent e)
		{
		MenuItem mi = (MenuItem) e.widget;
		if (mi.getText().equals(CBLMSG.MENU_CUT))
			styled_text.cut();
		else if (mi.getText().equals(CBLMSG.MENU_COPY))
			styled_text.copy();
		else if (mi.getText().equals(CBLMSG.MENU_PASTE))
			styled_text.paste();
		else if (mi.getText().equals(CBLMSG.MENU_DELETE))
			{
			// The range holds the start and length, so an empty selection deletes nothing.
			Point range = styled_text.getSelectionRange();
			styled_text.replaceTextRange(range.x, range.y, "");
			}
		else if (mi.getText().equals(CBLMSG.MENU_SELECT_ALL))
			styled_text.selectAll();
		}
	
	}
