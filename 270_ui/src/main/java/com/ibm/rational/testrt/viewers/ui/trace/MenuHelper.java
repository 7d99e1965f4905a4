/*
 * Builds SWT menu items either from a text, an optional image and an id stored as the item's data,
 * or from a JFace action, whose style decides the SWT item style. Items built from an action run
 * the action when selected. Drop-down actions instead get the submenu from the action's menu
 * creator.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MenuHelper 
{
	public static MenuItem createItem(
			final Menu menu,
			String text,
			final Image img,
			String action_id,
			SelectionListener l) 
	{
		MenuItem mi = new MenuItem(menu, SWT.NONE);
		mi.setText(text);
		if (img != null)
		{
			mi.setImage(img);
		}
		mi.setData(action_id);
		if (l != null)
		{
			mi.addSelectionListener(l);
		}
		return mi;
	}

	public static MenuItem createItem(
			final Menu menu,
			final IAction action) 
	{
		int sty = SWT.NONE;
		// Radio actions become SWT.RADIO items and drop-down actions become SWT.CASCADE; every
		// other action style gives a plain SWT.NONE item.
		if (action.getStyle() == IAction.AS_RADIO_BUTTON) sty = SWT.RADIO;
		else if (action.getStyle() == IAction.AS_DROP_DOWN_MENU) sty = SWT.CASCADE;
		MenuItem mi = new MenuItem(menu, sty);
		String txt = action.getText();
		// Actions without text fall back to their tooltip text as the label.
		if (txt == null) txt = action.getToolTipText();
		mi.setText(txt);
		if (action.getImageDescriptor() != null) 
		{
			// The image is created here for this item alone, so the dispose listener releases it
			// when the item is disposed; without it the image would stay allocated.
			final Image img = action.getImageDescriptor().createImage();
			mi.setImage(img);
			mi.addDisposeListener(new DisposeListener() 
			{
				public void widgetDisposed(DisposeEvent e) 
				{
					img.dispose();
				}
			});
		}
		// Cascade items only open their submenu, so they get no listener that runs the action.
		if (sty != SWT.CASCADE)
		{
			mi.addSelectionListener(new SelectionAdapter() {
	
				public void widgetSelected(SelectionEvent e) 
				{
					action.run();
				}
			});
		} 
		else 
		{
			IMenuCreator mc = action.getMenuCreator();
			if (mc != null) 
			{
				Menu mn = mc.getMenu(menu);
				mi.setMenu(mn);
			}
		}
		mi.setEnabled(action.isEnabled());
		// Only radio items carry a selection state, taken from the action's checked flag.
		if (action.getStyle() == IAction.AS_RADIO_BUTTON) 
		{
			mi.setSelection(action.isChecked());
		}
		return mi;
	}
}
