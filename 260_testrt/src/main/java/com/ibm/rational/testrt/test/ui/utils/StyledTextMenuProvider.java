/*
 * Gives a StyledText a context menu with cut, copy, paste, delete and select all, rebuilt each
 * time it opens so the enabled state of each item matches the current selection, editability and
 * clipboard. The constructor installs the menu and registers itself for menu events. Every item
 * sends its selection back to widgetSelected, which dispatches on the item's label.
 */
package com.ibm.rational.testrt.test.ui.utils;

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

public class StyledTextMenuProvider implements MenuListener, SelectionListener {

    private StyledText styled_text;

    public StyledTextMenuProvider(StyledText st) {
        styled_text = st;
        Menu menu = new Menu(styled_text);
        menu.addMenuListener(this);
        styled_text.setMenu(menu);
    }

    @Override
    public void menuHidden(MenuEvent e) {
    }

    /**
     * Every item shares this provider as its selection listener, so widgetSelected has to tell
     * items apart by their text.
     */
    private MenuItem createMenuItem(Menu menu, String text, boolean enabled, Image img) {
        MenuItem mi = new MenuItem(menu, SWT.NONE);
        mi.setText(text);
        mi.setEnabled(enabled);
        mi.addSelectionListener(this);
        if (img != null) {
            mi.setImage(img);
        }
        return mi;
    }

    @Override
    public void menuShown(MenuEvent e) {
        Menu m = (Menu) e.widget;
        // Old items are disposed first; otherwise each showing would append another set.
        while (m.getItemCount() > 0) {
            m.getItem(0).dispose();
        }

        boolean has_selection = (styled_text.getSelectionText().length() != 0);
        boolean can_copy = false;
        // Paste is offered when the clipboard holds plain text or, failing that, RTF; the
        // clipboard is opened only for this check and disposed right after.
        Clipboard clipboard = new Clipboard(styled_text.getDisplay());
        TextTransfer textTransfer = TextTransfer.getInstance();
        String textData = (String) clipboard.getContents(textTransfer);
        can_copy = (textData != null);
        if (!can_copy) {
            RTFTransfer rtfTransfer = RTFTransfer.getInstance();
            String rtfData = (String) clipboard.getContents(rtfTransfer);
            can_copy = (rtfData != null);
        }
        clipboard.dispose();
        boolean editable = styled_text.getEditable();

        // Cut and delete need an editable text and a selection, copy needs only a selection, paste
        // needs an editable text and clipboard content, and select all is always enabled.
        createMenuItem(m, MENU_CUT, (editable && has_selection), IMG.GetSharedImage("IMG_TOOL_CUT")); //$NON-NLS-1$
        createMenuItem(m, MENU_COPY, has_selection, IMG.GetSharedImage("IMG_TOOL_COPY")); //$NON-NLS-1$
        createMenuItem(m, MENU_PASTE, (editable && can_copy), IMG.GetSharedImage("IMG_TOOL_PASTE")); //$NON-NLS-1$
        new MenuItem(m, SWT.SEPARATOR);
        createMenuItem(m, MENU_DELETE, (editable && has_selection), IMG.GetSharedImage("IMG_TOOL_DELETE")); //$NON-NLS-1$
        new MenuItem(m, SWT.SEPARATOR);
        createMenuItem(m, MENU_SELECT_ALL, true, null);
    }

    /**
     * The labels double as command keys in widgetSelected, so they must stay distinct; with two
     * equal labels, both items would run the first matching branch.
     */
    private static final String MENU_CUT        = UMSG.CUT_MENU_LBL;
    private static final String MENU_COPY       = UMSG.COPY_MENU_LBL;
    private static final String MENU_PASTE      = UMSG.PASTE_MENU_LBL;
    private static final String MENU_DELETE     = UMSG.DELETE_MENU_LBL;
    private static final String MENU_SELECT_ALL =  UMSG.SELECT_ALL_MENU_LBL;

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        MenuItem mi = (MenuItem) e.widget;
        if (mi.getText().equals(MENU_CUT)) {
            styled_text.cut();
        } else if (mi.getText().equals(MENU_COPY)) {
            styled_text.copy();
        } else if (mi.getText().equals(MENU_PASTE)) {
            styled_text.paste();
        } else if (mi.getText().equals(MENU_DELETE)) {
            // The selection range is start and length, so replacing it with an empty string
            // removes the selected text without touching the clipboard.
            Point range = styled_text.getSelectionRange();
            styled_text.replaceTextRange(range.x, range.y, ""); //$NON-NLS-1$
        } else if (mi.getText().equals(MENU_SELECT_ALL)) {
            styled_text.selectAll();
        }
    }

}
