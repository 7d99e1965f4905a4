/*
 * Provides one shared find window. The static Open either creates and opens it, or points the
 * already open one at a new listener and text; a successful close clears the shared reference.
 * Pressing Find puts the text at the front of the combo history when it is new, then packs text,
 * direction and case flag into a FindDialogEvent for the listener. The listener's boolean answer
 * sets or clears a not-found note. Direction, case flag and history are restored from the plugin's
 * dialog settings when the window is built and saved again when it closes.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.factories.WF;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class FindDialog extends Dialog implements SelectionListener, ModifyListener {
	
	/**
	 * The find string.
	 */
	private String find_text;
	
	private Combo cmb_find;
	private Button rb_forward;
	private Button rb_backward;
	private Button chk_case_sensitive;
	private Button btn_find;
	private Button btn_close;
	
	private Label lbl_not_found;
	
	private IFindDialogListener listener;
	
	
	/**
	 * The one open instance, or null when none is; it is cleared only when close succeeds.
	 */
	private static FindDialog dlg_find;
	


	/**
	 * Constructor 
	 */
	protected FindDialog(Shell parentShell, IFindDialogListener lis) {
		super(parentShell);
		listener = lis;
	}
	
	
	/**
	 * Opens the find dialog, or reuses the one already open with the new
	 * listener and find text.
	 */
	public static void Open(Shell parentShell, IFindDialogListener lis, String initial_find_text) {
		// On reuse the window is not reopened; only the listener and the combo text change, and
		// the direction and case choices are kept.
		if( dlg_find == null ) {
			dlg_find = new FindDialog(parentShell, lis);
			dlg_find.setFindText(initial_find_text);
			dlg_find.open();
		} else {
			dlg_find.listener = lis;
			dlg_find.setFindText(initial_find_text);
			dlg_find.cmb_find.setText(dlg_find.find_text);
		}
	}
	
	public static void SetListener(IFindDialogListener lis) {
		if( dlg_find != null )
			dlg_find.listener = lis;
	}
	
	public static void Close() {
		if( dlg_find != null )
			dlg_find.close();
	}
	
	
	public void setFindText(String text){
		find_text = WF.NotNull(text);
	}
	
	public String getFindText() {
		return find_text;
	}
	
	public boolean isFindForward() {
		// Reads the radio button directly, so it works only after the dialog area has been
		// created.
		return rb_forward.getSelection();
	}
	
	
	/**
	 * JFace keeps the window's size and position in this section, named after the class plus a
	 * suffix and separate from the section holding the search options.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		String sectionName= this.getClass().getName() + "_dialogBounds"; //$NON-NLS-1$
		
		IDialogSettings settings = CUIActivator.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(sectionName);
		
		if (section == null) {
			section = settings.addNewSection(sectionName);
		}
		
		return section;
	} // getDialogBoundsSettings

	
	public boolean close() {
		// Settings are written before super.close, while the combo and buttons can still be read.
		writeConfiguration();
		boolean res = super.close();
		if( res )
			dlg_find = null;
		return res;
	}
	
	/**
	 * Modal, with a title and close box but without RESIZE, so the user cannot resize the window.
	 */
	protected int getShellStyle() {
		int s;
		
		s = SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.BORDER | SWT.TITLE; 
		
		return s;
	}
	

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(DLGMSG.FD_FIND_DIALOG_TITLE);

		Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout());

			Composite c1 = new Composite(c, SWT.NONE);
				c1.setLayout(new GridLayout(2, false));
				c1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			Label lbl = new Label(c1, SWT.NONE);
				lbl.setText(DLGMSG.FD_FIND_LABEL);
			cmb_find = new Combo(c1, SWT.BORDER);
				cmb_find.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				cmb_find.setText(WF.NotNull(find_text));
				GridData gd =  new GridData(SWT.FILL, SWT.FILL, true, false);
				gd.widthHint = 150;
				cmb_find.setLayoutData(gd);
				cmb_find.addModifyListener(this);
				
			Composite c2 = new Composite(c, SWT.NONE);
				c2.setLayout(new GridLayout(2, true));
				c2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				
				Group grp = new Group(c2, SWT.NONE);
					grp.setText(DLGMSG.FD_DIRECTION_GROUP_LABEL);
					grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
					grp.setLayout(new GridLayout());
				rb_forward = new Button(grp, SWT.RADIO);
					rb_forward.setText(DLGMSG.FD_FORWARD_LABEL);
				rb_backward = new Button(grp, SWT.RADIO);
					rb_backward.setText(DLGMSG.FD_BACKWARD_LABEL);
					
				// Forward is the default; the saved settings switch it to backward only when their
				// flag is set, and a missing key reads as false.
				rb_forward.setSelection(true);
				rb_forward.addSelectionListener(this);
				rb_backward.addSelectionListener(this);
					
				grp = new Group(c2, SWT.NONE);
					grp.setText(DLGMSG.FD_OPTIONS_GROUP_LABEL);
					grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
					grp.setLayout(new GridLayout());
				
				chk_case_sensitive = new Button(grp, SWT.CHECK);
					chk_case_sensitive.setText(DLGMSG.FD_CASE_SENSITIVE_LABEL);
			
			Composite cb = new Composite(c, SWT.NONE);
				cb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
					GridLayout gl = new GridLayout(2, false);
				cb.setLayout(gl);
					
				lbl_not_found = new Label(cb, SWT.NONE);
					lbl_not_found.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

				btn_find = new Button(cb, SWT.PUSH);
					btn_find.setText(DLGMSG.FD_FIND_BUTTON_LABEL);
					btn_find.addSelectionListener(this);
					setButtonLayoutData(btn_find);
					
			// With Find as the default button, Enter in the combo starts a search.
			getShell().setDefaultButton(btn_find);
			
			IDialogSettings s = getDialogSettings();
		
			if( s.getBoolean("backward") ) { //$NON-NLS-1$
				rb_forward.setSelection(false);
				rb_backward.setSelection(true);
			}
		
			chk_case_sensitive.setSelection(s.getBoolean("casesensitive")); //$NON-NLS-1$
			
			String find_items[] = s.getArray("finditems"); //$NON-NLS-1$
			if( find_items != null ) {
				// The current text is saved before setItems and restored after it, so the initial
				// find text survives the history list being loaded.
				String text = cmb_find.getText();
				cmb_find.setItems(find_items);
				cmb_find.setText(text);
			}
			
			cmb_find.setFocus();
			
			// Find starts disabled when the initial text is empty.
			updateFindButtonState();
			
		return c;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The close button goes to this dialog's own listener, which calls close so that the
		// settings get written.
		btn_close = createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
		btn_close.addSelectionListener(this);
	}
	

	public void widgetDefaultSelected(SelectionEvent e) { }

	
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		
		if( source == btn_find ) {
			doFind();
			return;
		}
		
		// The radio buttons need no action here because the direction is read when Find is
		// pressed.
		if( source == rb_forward || source == rb_backward )
			return;
		
		if( source == btn_close ) {
			close();
			return;
		}
		
		// Any other source was wired by mistake and is reported by throwing.
		throw new Error( "Unhandled source=" + source); //$NON-NLS-1$
	}

	
	protected void doFind() {
		find_text = cmb_find.getText();
		
		boolean in_list = false;
		
		// Example: with history b, a and the text c, the list becomes c, b, a with c selected;
		// searching for a again leaves the order unchanged.
		for(int i=0;i<cmb_find.getItemCount();i++) {
			if( find_text.equals(cmb_find.getItem(i)) ) {
				in_list = true;
				break;
			}
		}
		
		if( ! in_list ) {
			ArrayList<String> items = new ArrayList<String>();
			items.add(find_text);
			for( String item : cmb_find.getItems() )
				items.add(item);
	
			cmb_find.setItems(items.toArray(new String[items.size()]));
			cmb_find.select(0);
		}
		// Without a listener the text still enters the history, but no search runs and the note
		// stays as it was.
		if( listener != null ) {
			FindDialogEvent event = new FindDialogEvent();
			event.find_text = find_text;
			event.find_forward = rb_forward.getSelection(); 
			event.find_dialog = this;
			event.case_sensitive = chk_case_sensitive.getSelection();
			if( listener.doFind(event) )
				lbl_not_found.setText(""); //$NON-NLS-1$
			else
				lbl_not_found.setText(DLGMSG.FD_NOT_FOUND_MESSAGE);
		}
	}
	
	
	private void updateFindButtonState() {
		btn_find.setEnabled(cmb_find.getText().length() > 0 );
	}
	
	
	public void modifyText(ModifyEvent e) {
		Object source = e.getSource();
		
		if( source == cmb_find ) {
			updateFindButtonState();
			return;
		}

		throw new Error( "Unhandled source=" + source); //$NON-NLS-1$
	}
	

	/**
	 * Search options live in a section named after the runtime class, created on first use.
	 */
	private IDialogSettings getDialogSettings() {
	    IDialogSettings settings = CUIActivator.getDefault().getDialogSettings();
		IDialogSettings dlg_settings = settings.getSection(this.getClass().getName());
		if (dlg_settings == null) {
			dlg_settings = settings.addNewSection(this.getClass().getName());
		} 
		return dlg_settings;
	}
	
	private void writeConfiguration() {
		IDialogSettings s = getDialogSettings();
		
		s.put("backward", rb_backward.getSelection()); //$NON-NLS-1$
		s.put("casesensitive", chk_case_sensitive.getSelection());	 //$NON-NLS-1$
	
		String find_items[] = cmb_find.getItems();
		// The whole history is saved, with no limit on its length.
		s.put("finditems", find_items); //$NON-NLS-1$
	}
}
