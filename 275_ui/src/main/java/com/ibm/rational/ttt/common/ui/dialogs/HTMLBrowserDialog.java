/*
 * Shows an HTML string in a resizable, application-modal shell that holds a browser widget, and
 * blocks the caller in the display's event loop until the shell is disposed. If the browser widget
 * cannot be created, the shell is discarded and the SWTError is shown through
 * ResizeableMessageDialog instead. Releasing Escape, Enter or Space inside the browser closes the
 * shell.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class HTMLBrowserDialog
{
	public static void open(Control parent, String title, String html)
	{
		Shell shell = new Shell(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shell.setText(title);
		{
			GridLayout gl = new GridLayout();
			shell.setLayout(gl);
		}
		
		
		Browser browser;
		
		try
		{
			browser = new Browser(shell, SWT.NONE);
		}
		catch (SWTError e)
		{
			// The browser widget could not be created
			shell.dispose();
			
			// With no parent control the error dialog is opened with a null parent shell.
			ResizeableMessageDialog.openError(parent != null ? parent.getShell() : null, title, e);
						
			return;
		}

		{
			GridData data = new GridData(GridData.FILL_BOTH);
			browser.setLayoutData(data);
		}
		
		
		{
			browser.setText(html);
		}
		
		

		KeyListener lis = new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
			}
			
			public void keyReleased(KeyEvent e)
			{
				// Escape is matched on the typed character, while Enter and Space are matched on
				// the key code.
				if (e.character      == SWT.ESC ||
					e.keyCode        == SWT.CR ||
					e.keyCode        == SWT.SPACE)
					shell.close();
			}
		};

		browser.addKeyListener(lis);

		
		
		{
			// Limit the shell to half of the display size
			Rectangle rb = shell.getDisplay().getBounds(); 
			Rectangle sb = shell.getBounds();
			
			int h = sb.height;
			int w = sb.width;
						
			// Each side is capped independently at half the display; for a 1920x1080 display and a
			// 1200x700 shell this gives 960x540.
			if (sb.height > (rb.height/2)) h = (rb.height/2);
			if (sb.width  > (rb.width /2)) w = (rb.width /2);
			
			// The shell is only resized when at least one side was capped.
			if (h != sb.height || w != sb.width)
				shell.setSize(w, h);
		}
		
		
		shell.open();

		// The method returns only after the shell is closed by a key or the window trim.
		while (!shell.isDisposed())
			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
	}
	
}
