/*
 * Modal, resizable dialog that collects a name, a key file and its password for a new key store
 * configuration. Each edit of the name field runs modifyText, which records the name and asks the
 * supplied validator for an error message. It then enables OK only for a non-empty name with no
 * error. getKeyStore later assembles the KeyStoreConfiguration from the recorded name and the file
 * name and password that the key composite reports, wrapping the file path in a resource proxy
 * first.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.dialogs.transport.KeyConfigurationComposite;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class KeyStoreNewDialog 
	extends TitleAreaDialog
	implements ModifyListener 
{
	/**
	 * Package-visible, so other code in the package can reach the key file and password widgets.
	 */
	KeyConfigurationComposite key;

	private Text confNameText;
	/**
	 * Holds the last text seen by modifyText; it stays null until the name field is first edited.
	 */
	private String confName;
	/**
	 * Decides whether a name is acceptable: null means accepted, any other string is shown as the
	 * error.
	 */
	private IConfigurationNameValidator validator;
	
	public KeyStoreNewDialog(Shell parentShell, IConfigurationNameValidator validator2) 
	{
		super(parentShell);
		// Adds application modality and resizing to the default dialog style; this must happen
		// before the shell is created, which is why it sits in the constructor.
		int shellStyle = this.getShellStyle()|SWT.APPLICATION_MODAL|SWT.RESIZE;
		this.setShellStyle(shellStyle);
		this.validator = validator2;
	}

	@Override
	protected Control createContents( Composite parent )
	{
		Control c = super.createContents( parent );
		
		// The buttons exist only after super.createContents, so OK is disabled here; confName is
		// still null on first build, so OK starts disabled until a name is typed.
		this.getButton( IDialogConstants.OK_ID ).setEnabled( 
			confName != null && confName.length() > 0  // not needed on creation, just after...
		);

		return c;
	}

	@Override
	protected Control createDialogArea( Composite parent ) 
	{
		Composite base = (Composite) super.createDialogArea(parent);
		
		Composite c = new Composite( base, SWT.NONE );
		
		GridLayout gl = new GridLayout();
		c.setLayout( gl );
		c.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		
		Composite nameComposite = new Composite(c, SWT.NONE);
		nameComposite.setLayout(new GridLayout(2, false));
		nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label name = new Label(nameComposite, SWT.NONE);
		name.setText(MSGMSG.AAB_NAME_LABEL);
		
		confNameText = new Text(nameComposite, SWT.BORDER);
		confNameText.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, true, false) );
		// The dialog is its own listener; modifyText checks the widget, so only this field drives
		// validation.
		confNameText.addModifyListener(this);
		
		key = new KeyConfigurationComposite( c, UstcMessages.IMPORTED_FILE_LABEL );
		
		this.getShell().setText( UstcMessages.KS_NEW );
		this.setTitle( UstcMessages.NEW_KEYSTORE_TITLE );
		this.setMessage( UstcMessages.NEW_KEYSTORE_MESSAGE );
		this.setTitleImage( IMG.Get( POOL.WIZBAN, "keystore_wiz.png" ) ); //$NON-NLS-1$
		
		return base;
	}

	public KeyStoreConfiguration getKeyStore() 
	{
		KeyConfiguration conf = createKeyConfiguration( key.getFileName(), key.getPwd() );
		// Uses the name as last typed; if the field was never edited, confName is null here.
		return SecurityCreationUtil.createKeyStoreConfiguration(confName, conf);
	}

	private KeyConfiguration createKeyConfiguration(String path, String pwd) 
	{
		ResourceProxy proxy = AdaptationCreationUtil.createResourceProxy( path, 0L );
		
		return SecurityCreationUtil.createKeyStore( proxy, pwd );
	}

	public void modifyText(ModifyEvent e) 
	{
		Object source = e.widget;
		if( source==confNameText )
		{
			this.confName = confNameText.getText();
			
			// Every keystroke is checked again, so an error clears as soon as the name becomes
			// acceptable.
			final String errMsg 
				= this.validator.validateConfigurationName(confName);
			
			this.setErrorMessage( errMsg );
			// For example, "ks1" accepted by the validator gives a null errMsg and length 3, so OK
			// is enabled; clearing the field gives length 0 and disables OK even though the
			// validator may return null.
			this.getButton( IDialogConstants.OK_ID ).setEnabled( 
				errMsg == null && confName != null && confName.length() > 0 
			);
		}
	}
}
