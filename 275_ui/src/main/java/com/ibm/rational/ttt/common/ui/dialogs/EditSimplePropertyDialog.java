/*
 * Shows a small modal window for editing a name and value, and blocks in its own event loop until
 * the window is disposed; it then returns CANCEL, OK or OK_MODIFIED. The OK handler compares both
 * fields with the values passed to open, stores any change for getName and getValue, and rejects a
 * changed name that is empty. Subclasses whose noReferencesToHandle returns false get a StyledText
 * value field and a single close-labelled button instead of OK and Cancel.
 * initializeReferenceControl is then called with that field.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditSimplePropertyDialog {

	/**
	 * Result returned of "cancel"-ed.
	 */
	public static final int CANCEL = 0;
	
	/**
	 * Result returned if "ok"-ed, but name or value was not modified.
	 */
	public static final int OK = 1;
	
	/**
	 * Result returned of "ok"-ed and modified.
	 */
	public static final int OK_MODIFIED = 2;
	
	/**
	 * Name of the variable being edited.
	 */
	private String vname;
	
	/**
	 * Value of the variable being edited.
	 */
	private String vvalue;
	
	/**
	 * Parent of the dialog.
	 */
	private Shell parent;
	
	/**
	 * Title of the dialog.
	 */
	private String title;
	
	/**
	 * Result.
	 */
	private int result;
	
	/**
	 * Indicate if dialog is read_only.
	 */
	private boolean is_read_only;
	
	/**
	 * Indicate if references must be handled in this dialog
	 */
	protected boolean noReferencesToHandle(){
		// Returning true selects the plain Text value field with OK and Cancel buttons; open calls
		// this three times, so an override should give the same answer each time.
		return true;
	}

	/**
	 * Constructor.
	 */
	public EditSimplePropertyDialog(Shell parent, String title) {
		this.parent = parent;
		this.title = title;
	}
	
	/**
	 * Constructor.
	 */
	public EditSimplePropertyDialog(Shell parent, String title, boolean read_only) {
		this.parent = parent;
		this.title = title;
		is_read_only = read_only;
	}

	/**
	 * Get the name.
	 */
	public String getName() {
		return vname;
	}
	
	/**
	 * Get the value.
	 */
	public String getValue() {
		return vvalue;
	}
	
	/**
	 * Compares to string and returns true if they are equal. If first is null
	 * and second is not, false is returned.
	 */
	private static boolean equals(String first, String second) {
		// The identity test also covers both arguments being null; a null second argument with a
		// non-null first ends in equals(null), which is false.
		if( first == second )
			return true;
		
		if( first == null )
			return false;

		return first.equals(second);
	}
	
	/**
	 * Create the {@link Text} or {@link StyledText} control if references must be handle or not 
	 */
	private Control getControlForReferencesOrNot(Shell shell, String value, boolean isReadOnly, boolean withoutReferencesToHandle) {
		Control tvalue = null;
		
		// The field is a Text when no references are handled and a StyledText otherwise; the OK
		// handler reads it back by testing which of the two it is.
		if(withoutReferencesToHandle)
		{
			tvalue = new Text(shell, SWT.BORDER | SWT.SINGLE);
			((Text)tvalue).setText(value==null?"":value); //$NON-NLS-1$
			((Text)tvalue).setEditable(!is_read_only);
		}else
		{
			tvalue = new StyledText(shell, SWT.BORDER | SWT.SINGLE);
			((StyledText)tvalue).setText(value==null?"":value); //$NON-NLS-1$
			((StyledText)tvalue).setEditable(!is_read_only);
		}
		
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		
		tvalue.setLayoutData(data);
		
		return tvalue;
	}
	
	/**
	 * May be overridden in subclass, called after creation of the reference control in the dialog, to initialize it.
	 */
	protected void initializeReferenceControl(Control tvalue){
		// Void by default
	}
	
	/**
	 * Open the dialog.
	 */
	public int open(String name, String value, boolean have_close_button, final Control open_leftward) {
		// The fields start as the incoming values and result starts as CANCEL, so closing the
		// window with its close box returns CANCEL.
		vname = name;
		vvalue = value;
		result = CANCEL;
		
		int dialog_style = SWT.BORDER | SWT.TITLE;
		if (have_close_button)
			dialog_style |= SWT.CLOSE;
		Shell shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.RESIZE | dialog_style);
		
		shell.setText(title);
		
		// Two columns: each label sits left of its field, while the separator and the button row
		// span both columns.
		GridLayout gl = new GridLayout(2, false);
		shell.setLayout(gl);
		
		Label lbl = new Label(shell, SWT.NONE);
		lbl.setText(DLGMSG.SPE_NAME_LABEL);
		
		final Text tname;
		tname = new Text(shell, SWT.BORDER | SWT.SINGLE);
		tname.setText(name==null?"":name); //$NON-NLS-1$
		
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		tname.setLayoutData(data);
		tname.setEditable(!is_read_only);
		
		lbl = new Label(shell, SWT.NONE);
		lbl.setText(DLGMSG.SPE_VALUE_LABEL);
		
		final Control tvalue = getControlForReferencesOrNot(shell, value==null?"":value, is_read_only, noReferencesToHandle()); //$NON-NLS-1$
		
		lbl = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
		// The separator grabs spare vertical space and aligns to its bottom, keeping the buttons
		// at the bottom when the window is enlarged.
		data = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_END);
		data.horizontalSpan = 2;
		lbl.setLayoutData(data);
		
		Composite c = new Composite(shell, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END);
		data.horizontalSpan = 2;
		c.setLayoutData(data);
		
		// An empty label that grabs the horizontal space pushes the button composite to the right
		// edge.
		lbl=new Label(c,SWT.NONE);
		data =new GridData(GridData.FILL_HORIZONTAL);
		lbl.setLayoutData(data);
		
		Composite c2 = new Composite(c, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c2.setLayout(gl);
		
		final Button ok = new Button(c2, SWT.PUSH);
		if(noReferencesToHandle()){
			ok.setText(DLGMSG.BTN_OK);
		}else{
			ok.setText(DLGMSG.BTN_CLOSE);
		}
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				result = OK;
				
				// Example: the dialog was opened with a null name and OK is pressed with the field
				// still empty. equals(null, "") is false, so the empty-name error is shown, result
				// goes back to CANCEL and the window stays open.
				if( ! EditSimplePropertyDialog.equals(vname, tname.getText())) {
					String nname = tname.getText();
					
					if( nname == null || nname.length() == 0 ) {
						MessageDialog.openError(ok.getShell(), title, DLGMSG.SPE_EMPTY_NAME_MESSAGE);
						result = CANCEL;
						return;
					}
					
					vname = tname.getText();	
					result = OK_MODIFIED;
				}
				
				// The value is checked even when the name did not change; either change alone
				// makes the result OK_MODIFIED.
				String textInControl = (tvalue instanceof Text) ? ((Text)tvalue).getText() : ((StyledText)tvalue).getText();
				if(! EditSimplePropertyDialog.equals(vvalue, textInControl)) {
					vvalue = textInControl;	
					result = OK_MODIFIED;
				}
				
				shell.dispose();
			}
		});
		
		if(noReferencesToHandle()){
		
			final Button cl = new Button(c2, SWT.PUSH);
			cl.setText(DLGMSG.BTN_CANCEL);
			cl.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					result = CANCEL;
					shell.dispose();
				}
			});
			
			// Both buttons get the larger of their preferred widths as width hint and minimum, so
			// OK and Cancel are the same size.
			Point s1 = ok.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			Point s2 = cl.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			int w = Math.max(s1.x, s2.x);
			data= new GridData(GridData.FILL_HORIZONTAL);
			data.minimumWidth = w;
			data.widthHint = w;
			ok.setLayoutData(data);
			data= new GridData(GridData.FILL_HORIZONTAL);
			data.minimumWidth = w;
			data.widthHint = w;
			cl.setLayoutData(data);
		}else{
			initializeReferenceControl(tvalue);
		}
		
		shell.pack();

		
		Rectangle r = shell.getBounds();
		// The packed window is widened to at least 300 pixels and keeps its packed height.
		shell.setSize(Math.max(r.width, 300), r.height);

		// The window is placed left of the control's top-left corner with a 10-pixel gap, then
		// pulled back inside the display. Example: a control at x=200 and a 300-wide window give
		// 200-310 = -110, which is clamped to 0.
		if (open_leftward != null) {
			Point p = open_leftward.toDisplay(0, 0);
			Point size = shell.getSize();

			p.x -= size.x + 10;
			Rectangle d = shell.getDisplay().getBounds();
			
			if (p.x + size.x > d.width)
				p.x = d.width - size.x - 10;
			if (p.x < 0)
				p.x = 0;
			if (p.y + size.y > d.height)
				p.y = d.height - size.y - 10;
			if (p.y < 0)
				p.y = 0;
			shell.setLocation(p);
		}

		shell.open();
		
		// On key release, Enter in the name field moves focus to the value field, and Enter in the
		// value field moves focus to the button.
		KeyListener lis = new KeyListener() {
			public void keyPressed(KeyEvent e) { }
			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.CR) {
					if (e.getSource() == tname)
						tvalue.setFocus();
					else if (e.getSource() == tvalue)
						ok.setFocus();
				}
			}
		};
		tname.addKeyListener(lis);
		tvalue.addKeyListener(lis);
		
		tname.setFocus();
		
		// Blocks the caller until a button handler or the close box disposes the window.
		while( ! shell.isDisposed() ) {
			if( ! shell.getDisplay().readAndDispatch() )
				shell.getDisplay().sleep();
		}

		return result;
	}
}
