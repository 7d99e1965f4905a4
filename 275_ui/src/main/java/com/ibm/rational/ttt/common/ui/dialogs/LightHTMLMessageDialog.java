/*
 * Renders a message written in the light HTML markup into a read-only StyledText inside a modal
 * dialog with an optional system icon and a Close button, then runs the event loop until the
 * dialog is disposed. LightHTMLForStyledText fills the text, resolving images through the
 * CUIActivator plug-in; if the markup fails to parse, the ParserException is shown with
 * ResizeableMessageDialog and nothing else opens. After packing, the height is capped at half the
 * display and centerShell places the dialog over its parent.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LightHTMLMessageDialog
{
	public static void open(Shell parent, String title, String light_html_message, int swt_icon)
	{
		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(title);
		{
			// A positive icon constant gives two columns so the icon sits left of the text; zero
			// or a negative value gives a single column and no icon.
			GridLayout gl = new GridLayout(swt_icon > 0 ? 2 : 1, false);
			{
				gl.marginWidth = 10;
				gl.marginHeight = 10;
				gl.horizontalSpacing = 15;
				gl.verticalSpacing = 15;
			}
			shell.setLayout(gl);
		}
		
		if (swt_icon > 0)
		{
			Label icon = new Label(shell, SWT.NONE);	
			icon.setImage(shell.getDisplay().getSystemImage(swt_icon));
			
			GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			icon.setLayoutData(data);
		}
		

		StyledText text = new StyledText(shell, SWT.MULTI | SWT.READ_ONLY);
		
        IImageResolver resolver = new PluginImageResolver(CUIActivator.getDefault());
        
		try
		{
            // The constructor does the rendering: it writes the parsed content and styles into the
            // given StyledText.
            new LightHTMLForStyledText(light_html_message, text, resolver, null, null);
		}
		catch (ParserException x)
		{
			// The error dialog opens before the unused shell is disposed, using the caller's
			// parent shell.
			ResizeableMessageDialog.openError(parent, title, x);
			
			shell.dispose();
			return;
		}

        {
            GridData data = new GridData(GridData.FILL_BOTH);
			text.setLayoutData(data);
		}
		
        // The text uses the list background while the shell is packed and opened, and is switched
        // to the widget background just after opening.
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
			
			// Only the height is capped; on a 1080-pixel-high display any packed height above 540
			// becomes 540 and the width is kept.
			if (shell.getBounds().height > (h/2))
				shell.setSize(shell.getBounds().width, h/2);
		}
		
		centerShell(shell);
		
		shell.open();
		// Focus starts on Close, whose key listener also closes the dialog on Escape.
		ok.setFocus();
		
        text.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		while (!shell.isDisposed())
			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
	}
	
	/**
	 * Places the shell so its centre matches the parent's centre; a parentless shell keeps its
	 * default position.
	 */
	private static void centerShell(Shell shell)
	{

		Composite parent = shell.getParent();
		
		if (parent == null)
			return;
		
		Rectangle rp = parent.getBounds();
		Rectangle rs = shell.getBounds();

		int xc = rp.x + rp.width / 2;
		int yc = rp.y + rp.height / 2;

		// Example: a parent at (100,50) sized 800x600 has centre (500,350), so a 400x200 shell is
		// moved to (300,250).
		int x = xc - rs.width / 2;
		int y = yc - rs.height / 2;
		
		shell.setLocation(x, y);
	}
}
