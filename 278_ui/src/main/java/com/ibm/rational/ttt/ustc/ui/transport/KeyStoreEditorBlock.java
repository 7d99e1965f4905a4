/*
 * Transport editor page for one key store configuration, with the form itself delegated to a
 * KeyStoreConfigurationBlock built on the parent editor block. createEditorArea sets the header
 * message and banner image, hosts the delegate's controls in a one-column grid composite and
 * attaches context help. setInput titles the page with the configuration's alias and passes the
 * configuration on. setReadOnly is forwarded unchanged to the same delegate.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.sks.KeyStoreConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class KeyStoreEditorBlock 
	extends AbstractTransportEditorBlock
{
	private KeyStoreConfigurationBlock keyStoreEditor;


	public KeyStoreEditorBlock( IEditorBlock parent )
	{
		super( parent );
		
		keyStoreEditor = new KeyStoreConfigurationBlock( parent );
	}
	
	@Override
	public void setReadOnly( boolean read_only )
	{
		keyStoreEditor.setReadOnly( read_only );
	}

	@Override
	public Control createEditorArea( Composite parent, IWidgetFactory wf )
	{
		this.setMessage(UstcMessages.KeyStoreEditorBlock_DefaultTitle);
		this.setImage( 
			IMG.Get( POOL.WIZBAN, "keystore_wiz.png" ) //$NON-NLS-1$
		);
		
		Composite c = wf.createComposite( parent, SWT.NONE );
		
		GridLayout gl = new GridLayout();
		c.setLayout( gl );
	
		// The delegate builds its controls inside c, so the returned composite carries the whole
		// form.
		keyStoreEditor.createControl( c, wf, null );
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcps0020"); //$NON-NLS-1$
		
		return c;
	}

	public void setInput(KeyStoreConfiguration input)
	{
		// The page title tracks the alias, so a null input fails here before the delegate is
		// reached.
		this.setTitle( input.getAlias() );
		
		keyStoreEditor.setInput( input );
	}
}
