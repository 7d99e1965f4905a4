/*
 * Transport editor page for one SSL configuration, acting as a thin wrapper around an
 * SSLConfigurationBlock built on the parent editor block. createEditorArea sets the header message
 * and banner image, lays the delegate's controls into a one-column grid composite and attaches
 * context help. setInput titles the page with the configuration's alias before handing the
 * configuration over. setReadOnly goes straight to the same delegate.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.ssl.SSLConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class SSLEditorBlock 
	extends AbstractTransportEditorBlock
{
	private SSLConfigurationBlock editor;

	public SSLEditorBlock( IEditorBlock parent )
	{
		super( parent );
		
		editor = new SSLConfigurationBlock( parent ); 
	}

	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) 
	{
		this.setMessage(UstcMessages.SSLEditorBlock_DefaultHeaderTitle);
		this.setImage( CIMG.Get( POOL.WIZBAN, "confighttpssl_wiz.gif" ) ); //$NON-NLS-1$
		
		Composite c = wf.createComposite( parent, SWT.NONE );
		
		GridLayout gl = new GridLayout();
		c.setLayout( gl );
	
		// All form controls come from the delegate, so this composite is only a container for
		// them.
		editor.createControl( c, wf, null );
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcps0010"); //$NON-NLS-1$
		
		return c;
	}

	//
	// SSLEditorBlock
	//
	
	public void setInput(SSLConfiguration input) 
	{
		// A null input fails on the alias lookup before the delegate receives anything.
		this.setTitle( input.getAlias() );
		
		editor.setInput( input );
	}

	@Override
	public void setReadOnly(boolean read_only) 
	{
		editor.setReadOnly(read_only);
	}
}
