/*
 * Switches the cursor of the application's main shell and every shell that getShells returns for
 * it, either to the arrow (setNormal) or to the wait cursor (setBusy). Both methods build one
 * array with the main shell at index 0 followed by its child shells.
 */
package com.ibm.rational.ui.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CursorControl
{
	
    /**
	 * Simple utility routine to reset our cursors 
	 */
	public static void setNormal()
	{
	    Shell shell = WindowSystemResourcesFactory.getDefault().getAppMainWindowShell();
	    Shell shells[] = shell.getShells();
	    // With 2 child shells this array has 3 slots: the main shell, then the children in
	    // getShells order.
	    Shell all_shells[] = new Shell[shells.length+1];
	    all_shells[0] = shell;
	    for(int i=1;i<all_shells.length; i++)
	        all_shells[i]= shells[i-1];
	    
        Display display = shell.getDisplay();
		// System cursors belong to the Display, so this one is shared and not disposed here.
		Cursor cursor = display.getSystemCursor(SWT.CURSOR_ARROW);
		for(int i=0;i<all_shells.length;i++)
		{
			Control cur_win = all_shells[i];
			if (null != cur_win)
			{
				cur_win.setCursor(cursor);
			}
		}
	}
	
	
	/**
	 * Simple utility routine to set our watch cursors 
	 */
	public static void setBusy()
	{
	    Shell shell = WindowSystemResourcesFactory.getDefault().getAppMainWindowShell();
	    Shell shells[] = shell.getShells();
	    Shell all_shells[] = new Shell[shells.length+1];
	    all_shells[0] = shell;
	    for(int i=1;i<all_shells.length; i++)
	        all_shells[i]= shells[i-1];
	    
        Display display = shell.getDisplay();
		Cursor cursor = display.getSystemCursor(SWT.CURSOR_WAIT);
		for(int i=0;i<all_shells.length;i++)
		{
			Control cur_win = all_shells[i];
			if (null != cur_win)
			{
				cur_win.setCursor(cursor);
			}
		}
	}
}
