/*
 * Shows a plain-text message, typically an exception with its stack trace, in a resizable modal
 * shell with a system icon, a scrollable read-only text and a Close button, blocking in the event
 * loop until the shell is disposed. openError and openWarning choose the icon and delegate to
 * open; the Throwable variant first builds the text from the exception's class name, message and
 * StrStackTrace.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ResizeableMessageDialog
{
	/**
	 * Returns an empty string for a null throwable or an empty trace; otherwise each frame becomes
	 * one line indented by three spaces and ending in a newline, so a two-frame trace yields two
	 * lines. Causes are not included.
	 */
	public static String StrStackTrace(Throwable t)
	{
		if (t == null) 
			return "";
		
		StackTraceElement[] s = t.getStackTrace();
		
		if (s == null || s.length == 0)
			return "";
		
		StringBuffer b = new StringBuffer();
		
		for (int i = 0; i < s.length; ++i)
		{
			StackTraceElement e = s[i];
			
			b.append("   ");
			b.append(e.toString());
			b.append('\n');
		}
		
		return b.toString();
	}
	
	public static void openError(Shell parent, String title, String message)
	{
		open(parent, title, message, SWT.ICON_ERROR);
	}

	public static void openError(Shell parent, String title, Throwable exception)
	{
		String st = StrStackTrace(exception);
		// A null exception message is concatenated as the word null, e.g. "java.io.IOException
		// null" followed by the trace lines.
		String msg = exception.getClass().getName() + " " + exception.getMessage() + "\n" + st;
		openError(parent, title, msg);
	}
	
	public static void openWarning(Shell parent, String title, String message)
	{
		open(parent, title, message, SWT.ICON_WARNING);
	}

	public static void open(Shell parent, String title, String message, int swt_icon)
	{
		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shell.setText(title);
		{
			// Two columns place the icon beside the text; the Close button spans both columns on
			// its own row.
			GridLayout gl = new GridLayout(2, false);
			shell.setLayout(gl);
		}
		
		
		Label icon = new Label(shell, SWT.NONE);	
		icon.setImage(shell.getDisplay().getSystemImage(swt_icon));
		{
			GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			icon.setLayoutData(data);
		}
		

		Text text = new Text(shell, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.V_SCROLL |SWT.H_SCROLL);
		text.setText(message);
		{
			GridData data = new GridData(GridData.FILL_BOTH);
			text.setLayoutData(data);
		}
		text.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText(DLGMSG.BTN_CLOSE);
		ok.addSelectionListener(new SelectionAdapter()
        {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				shell.dispose();
			}
		});
		{
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
			data.horizontalSpan = 2;
			ok.setLayoutData(data);
		}

		KeyListener lis = new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
			}
			
			public void keyReleased(KeyEvent e)
			{
				// Escape released on the button or in the text closes the dialog; other keys are
				// ignored.
				if (e.character     == SWT.ESC)
					shell.close();
			}
		};
		ok.addKeyListener(lis);
		text.addKeyListener(lis);

			
		shell.pack();

		{
			// Limit the shell height to half of the display height
			int h = shell.getDisplay().getBounds().height;
			
			// Only the height is capped at half the display height; the packed width is kept.
			if (shell.getBounds().height > (h/2))
				shell.setSize(shell.getBounds().width, h/2);
		}
		
		shell.open();
		ok.setFocus();

		// The method returns only after Close, Escape or the window trim disposes the shell.
		while (!shell.isDisposed())
			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
	}
}
