/*
 * Welcome page for the key store group node of the transport editor. It renders a localized
 * light-HTML message into a read-only StyledText. A click on the message's "addKeyStore" link
 * opens the new key store flow on the navigator of the parent TransportPageBlock. The page takes
 * no model input and keeps no state of its own.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class KeyStoreGroupEditorBlock 
	extends AbstractTransportEditorBlock
{
	public KeyStoreGroupEditorBlock( IEditorBlock parent )
	{
		super( parent );
	}

	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) 
	{
		Composite c = wf.createComposite( parent, SWT.NONE );
	
		GridLayout gl = new GridLayout();
		// A 50-pixel left and top margin insets the message from the page corner.
		gl.marginLeft = 50;
		gl.marginTop = 50;
		c.setLayout( gl );
		
		c.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		
		StyledText st = new StyledText( c, SWT.READ_ONLY );
		// The text keeps its natural size, pinned to the top-left, instead of stretching with the
		// page.
		st.setLayoutData( new GridData( SWT.BEGINNING, SWT.BEGINNING, false, false ) );
		
		IImageResolver r = new PluginImageResolver( Activator.getDefault() );
		IActionListener al = new IActionListener()
		{
			public void runAction( String action )
			{
				// The navigator is looked up at click time, so the parent must be a
				// TransportPageBlock by then or the cast throws.
				TransportNavigatorBlock navigator 
					= ((TransportPageBlock) getParentEditorBlock()).getNavigator();
				
				// Any other action string is ignored.
				if( "addKeyStore".equals(action) ) //$NON-NLS-1$
					navigator.openNewKeyStore();
			}
		};
		
		try 
		{
			// Constructing the renderer fills st from the message; the instance itself is not
			// kept.
			new LightHTMLForStyledText
				(UstcMessages.KSGroup_WELCOME_MESSAGE, st, r, al, null);
		}
		catch (ParserException e) 
		{
			// A message that fails to parse is only printed, and the page is still returned.
			e.printStackTrace();
		}
				
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcwp0030"); //$NON-NLS-1$
		
		return c;
	}
}
