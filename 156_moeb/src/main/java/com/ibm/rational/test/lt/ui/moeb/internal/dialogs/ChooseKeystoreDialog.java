/*
 * Lets the user pick a JKS keystore file, its password, an alias inside it and that alias's
 * password, and checks the choice live. Each edit or selection goes through widgetSelected or
 * modifyText, which copies the widget value into the shared Data object and then calls validate.
 * validate rebuilds the dialog state from Data alone: it clears the error, reloads the keystore,
 * refills the alias combo and enables OK only when the chosen entry can be read. The widgets exist
 * only after createDialogArea, and the OK button only after createButtonBar, which runs the first
 * validation.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.dialogs;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The dialog is its own selection, modify and dispose listener, so each handler tells widgets
 * apart by comparing the event source with the fields.
 */
public class ChooseKeystoreDialog extends TitleAreaDialog implements SelectionListener,ModifyListener,DisposeListener{
	
	/**
	 * Holds the current choice; listeners update it on every edit, so it reflects the last values
	 * typed even if the dialog is cancelled.
	 */
	public static class Data {
		public String keystore_path;
		public String keystore_pwd;
		public String alias;
		public String alias_pwd;
	}
	
	private Text txt_keystore_path;
	private Button btn_path;
	private Text txt_keystore_pwd;
	private Combo cmb_alias;
	private Text txt_alias_pwd;
	private Label lbl_keystore_pwd;
	private Label lbl_alias;
	private Label lbl_alias_pwd;
	private Color bg_message;
	
	private Data data;
	
	/**
	 * Only the path and alias are preset; both passwords start null, which validate treats as an
	 * empty password.
	 */
	public ChooseKeystoreDialog(Shell parentShell,String keystore_path,String alias) {
		super(parentShell);
		data = new Data();
		data.keystore_path = keystore_path;
		data.alias = alias;
	}
	
	/**
	 * The same Data instance the listeners write to, so it is the place to read the result after
	 * the dialog closes.
	 */
	public Data getData() {
		return data;
	}
	
	@Override
	protected int getShellStyle() {
		return super.getShellStyle()|SWT.RESIZE;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(MSG.UC_dialogTitle);
		setTitle(MSG.UC_dialogTitle);
		setMessage(MSG.UC_dialogMessage);
		setTitleImage(IMG.Get("wizban/keystore_wiz.gif"));
		setHelpAvailable(true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(),"com.ibm.rational.test.lt.ui.moeb.mwdg0070");

		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		// Three columns: the path row uses label, text and browse button, and each other row uses
		// a label and a control spanning two columns.
		GridLayout gl = new GridLayout(3,false);
		gl.marginWidth = 10;
		gl.marginHeight = 10;
		c.setLayout(gl);
		c.addDisposeListener(this);
		
		new Label(c, SWT.NONE).setText(MSG.UC_keystoreFile_lbl);
		txt_keystore_path = new Text(c,SWT.SINGLE|SWT.BORDER){
			@Override
			protected void checkSubclass() {
			}
			// Clamps the preferred width to 300..750 pixels, so a 900-pixel path asks for 750 and
			// an empty field still asks for 300.
			@Override
			public Point computeSize (int wHint, int hHint, boolean changed){
				Point sz = super.computeSize (wHint, hHint, changed);
				if( sz.x > 750 ) {
					sz.x = 750;
				} else if( sz.x < 300 ) {
					sz.x = 300;
				}
				return sz;
			}
		};
		txt_keystore_path.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		if( data.keystore_path != null ) {
			txt_keystore_path.setText(data.keystore_path);
		}
		txt_keystore_path.addModifyListener(this);
		
		btn_path = new Button(c, SWT.PUSH);
		btn_path.setText("...");
		btn_path.setToolTipText(MSG.UC_keystoreFile_tooltip);
		btn_path.addSelectionListener(this);
		
		lbl_keystore_pwd = new Label(c, SWT.NONE);
		lbl_keystore_pwd.setText(MSG.UC_keystorePwd_lbl);
		txt_keystore_pwd = new Text(c, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		txt_keystore_pwd.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
		// The keystore password field gets its modify events through DeferredModifyListener rather
		// than addModifyListener, unlike the other two text fields.
		new DeferredModifyListener(txt_keystore_pwd,this);
		
		lbl_alias = new Label(c, SWT.NONE);
		lbl_alias.setText(MSG.UC_alias_lbl);
		cmb_alias = new Combo(c, SWT.READ_ONLY);
		cmb_alias.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
		cmb_alias.addSelectionListener(this);
		
		lbl_alias_pwd = new Label(c, SWT.NONE);
		lbl_alias_pwd.setText(MSG.UC_aliasPwd_lbl);
		txt_alias_pwd = new Text(c, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		txt_alias_pwd.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
		txt_alias_pwd.addModifyListener(this);
		return c;
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		// validate needs the OK button, which getButton returns only once the button bar exists,
		// so the first check runs here rather than in createDialogArea.
		Control c = super.createButtonBar(parent);
		validate();
		// The initial check may set an error such as a missing file; clearing it lets the dialog
		// open showing the normal message, while OK stays disabled.
		clearMessage();
		return c;
	}

	private void clearMessage() {
		setErrorMessage(null);
	}
	
	private void setAliasEnabled(boolean en) {
		lbl_alias.setEnabled(en);
		cmb_alias.setEnabled(en);
		lbl_alias_pwd.setEnabled(en);
		txt_alias_pwd.setEnabled(en);
	}
	
	private void setKeystorePasswordEnabled(boolean en) {
		lbl_keystore_pwd.setEnabled(en);
		txt_keystore_pwd.setEnabled(en);
	}
	
	private void setOkEnabled(boolean en) {
		Button b = getButton(IDialogConstants.OK_ID);
		if( b != null ) {
			b.setEnabled(en);
		}
	}

	private void doChooseKeystorePath() {
		FileDialog dlg = new FileDialog(getShell(),SWT.OPEN);
		// The current path preselects the file; the first filter, *.keystore, is active by
		// default.
		dlg.setFileName(data.keystore_path);
		dlg.setFilterExtensions(new String[]{"*.keystore","*.jks","*.*"});
		dlg.setFilterIndex(0);
		String f = dlg.open();
		if( f == null ) {
			return;
		}
		// A null result means the user cancelled, and the same path needs no work.
		if( f.equals(data.keystore_path) ) {
			return;
		}
		data.keystore_path = f;
		// setText also notifies this dialog's modify listener, which copies the text into Data.
		txt_keystore_path.setText(data.keystore_path);
		validate();
	}
	
	private void validate() {
		// Redraw is suspended only when the shell is showing, so many enable and disable calls do
		// not flicker; the finally block restores it on every return path.
		if( getShell().isVisible() ) {
			getShell().setRedraw(false);
		}
		try {
			clearMessage();
			// The state is reset first, so each failing branch below only has to disable what its
			// error makes pointless and then return.
			setOkEnabled(false);
			setKeystorePasswordEnabled(true);
			setAliasEnabled(true);
			if( Toolkit.IsEmpty(data.keystore_path) ) {
				setErrorMessage(MSG.UC_noKeystoreFile_error);
				setKeystorePasswordEnabled(false);
				setAliasEnabled(false);
				setOkEnabled(false);
				return;
			}
			File f = new File(data.keystore_path);
			// The path must name an existing regular file the process can read; a directory or
			// missing file stops validation here.
			if( ! f.exists() || ! f.isFile() || ! f.canRead() ) {
				setErrorMessage(MSG.UC_invalidKeystorePath_error);
				setOkEnabled(false);
				setKeystorePasswordEnabled(false);
				setAliasEnabled(false);
				return;
			}
			
			if( Toolkit.IsEmpty(data.keystore_pwd) ) {
			}
			KeyStore ks;
			try {
				ks = KeyStore.getInstance("jks");
			} catch( KeyStoreException x ) {
				setErrorMessage(MSG.UC_noJKSProvider_error);
				setAliasEnabled(false);
				setOkEnabled(false);
				return;
			}
			
			InputStream is;
			try {
				is = new FileInputStream(f);
			} catch( IOException x ) {
				setErrorMessage(NLS.bind(MSG.UC_cannotReadFile_error,f.getAbsolutePath()));
				setAliasEnabled(false);
				setOkEnabled(false);
				return;
			}
			Enumeration<String> aliases = null;
			try {
				boolean error;
				try {
					// A null keystore password is sent as an empty char array, so a keystore with
					// no password can still be loaded.
					ks.load(is, (data.keystore_pwd == null) ? "".toCharArray() : data.keystore_pwd.toCharArray());
					aliases = ks.aliases();
					error = false;
				} catch( NoSuchAlgorithmException|CertificateException|IOException|KeyStoreException x ) {
					error = true;
				}
				if( error ) {
					setErrorMessage(MSG.UC_invalidKeystoreOrPwd_error);
					setAliasEnabled(false);
					setOkEnabled(false);
					return;
				}
			} finally {
				// The stream is closed whether loading failed or not; a close failure is only
				// logged and does not change the result.
				try {
					is.close();
				} catch( IOException x ) {
					Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
				}
			}
			
			{
				cmb_alias.removeAll();
				int sel_i = -1;
				int i = 0;
		    	while( aliases.hasMoreElements() ) {
		    		String a = aliases.nextElement();
		    		cmb_alias.add(a);
		    		// Remembers the position of the alias held in Data, so a preset alias stays
		    		// selected after the combo is refilled.
		    		if( a.equals(data.alias) ) {
		    			sel_i = i;
		    		}
		    		i++;
		    	}
		    	if( i==0 ) {
		    		setErrorMessage(MSG.UC_noAlias_error);
		    		setOkEnabled(false);
		    		return;
		    	}
		    	// If the stored alias is not in this keystore, the first alias is chosen and
		    	// written back to Data. For example, with aliases a and b and stored alias c, a is
		    	// selected.
		    	if( sel_i < 0 ) {
		    		sel_i = 0;
		    		data.alias = cmb_alias.getItem(0);
		    	}
		    	cmb_alias.select(sel_i);
		    	{
			    	try {
			    		// A null protection parameter succeeds for entries that need no password;
			    		// then OK is enabled without looking at the alias password.
			    		ks.getEntry(data.alias, null);
				    	setOkEnabled(true);
			    		return;
				    } catch( UnrecoverableEntryException x ) {
				    	// entry needs a password, retry with the alias password below
				    } catch( NoSuchAlgorithmException x ) {
				    	setErrorMessage(MSG.UC_invalidAliasPwd_error);
				    	setOkEnabled(false);
				    	return;
				    } catch( KeyStoreException x ) {
				    	setErrorMessage(MSG.UC_invalidAliasPwd_error);
				    	setOkEnabled(false);
				    	return;
				    }
			    	// The second attempt uses the alias password, with null sent as an empty
			    	// password.
			    	String ap = (data.alias_pwd == null) ? "" : data.alias_pwd;
			    	try {
			    		ks.getEntry(data.alias, new KeyStore.PasswordProtection(ap.toCharArray()));
				    	setOkEnabled(true);
				    	return;
				    } catch( UnrecoverableEntryException x ) {
				    	// wrong alias password, reported below
				    } catch( NoSuchAlgorithmException x ) {
				    	setErrorMessage(MSG.UC_invalidAliasPwd_error);
				    	setOkEnabled(false);
				    	return;
				    } catch( KeyStoreException x ) {
				    	setErrorMessage(MSG.UC_invalidAliasPwd_error);
				    	setOkEnabled(false);
				    	return;
				    }
		    	}
		    	// Reached only when both attempts threw UnrecoverableEntryException, that is, the
		    	// alias password did not unlock the entry.
		    	setErrorMessage(MSG.UC_invalidAliasPwd_error);
		    	setOkEnabled(false);
		    	return;
			}
		} finally {
			if( getShell().isVisible() ) {
				getShell().setRedraw(true);
			}
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if( src == btn_path ) {
			doChooseKeystorePath();
		} else
		if( src == cmb_alias ) {
			// The combo is read-only, so a selection event always carries an index that is one of
			// the loaded aliases.
			data.alias = cmb_alias.getItem(cmb_alias.getSelectionIndex());
			validate();
		} else throw new Error("unhandled: "+src);
	}

	// implements ModifyListener
	public void modifyText(ModifyEvent e) {
		// Each of the three text fields updates its own Data field, and then the whole dialog is
		// revalidated.
		Object src = e.getSource();
		if( src == txt_keystore_path ) {
			data.keystore_path = txt_keystore_path.getText();
			validate();
		} else
		if( src == txt_keystore_pwd ) {
			data.keystore_pwd = txt_keystore_pwd.getText();
			validate();
		} else
		if( src == txt_alias_pwd ) {
			data.alias_pwd = txt_alias_pwd.getText();
			validate();
		} else throw new Error("unhandled: "+src);
	}
	
	// implements DisposeListener
	public void widgetDisposed(DisposeEvent e) {
		if( bg_message != null ) {
			bg_message.dispose();
			bg_message = null;
		}
	}
}
