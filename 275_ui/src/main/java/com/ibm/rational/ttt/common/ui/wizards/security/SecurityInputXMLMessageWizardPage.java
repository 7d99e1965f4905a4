/*
 * Builds the security variant of the XML message input page: a two-column grid with a label and
 * the inherited toolbar, then a scrolling text area spanning both columns. It fills the parent's
 * text field and registers the page itself as that field's modify listener, so edits go through
 * the inherited listener code, and it points context help at its own help id.
 */
package com.ibm.rational.ttt.common.ui.wizards.security;

import com.ibm.rational.ttt.common.ui.wizards.InputXMLMessageWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class SecurityInputXMLMessageWizardPage extends InputXMLMessageWizardPage 
{

	public SecurityInputXMLMessageWizardPage( final String pageName )
	{
		super(pageName);
	}
	
	@Override
	public void createControl( final Composite parent )
	{
		final Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
		composite.setLayout( new GridLayout( 2, false ) );
		setTitle( SecurityMessages.InputMessage_TITLE );
		setDescription( SecurityMessages.InputMessage_DESCRIPTION );

		final Label label = new Label( composite, SWT.NULL );
		label.setText( SecurityMessages.InputMessage_MESSAGE_LABEL );
		label.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );

		createToolbar( composite );

		// Assigns the inherited text field, so inherited methods that read it see this widget.
		text = new StyledText( composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI );
		text.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true, 2, 1 ) );
		text.addModifyListener( this );

		setControl( composite );
		PlatformUI.getWorkbench().getHelpSystem().setHelp( composite, "com.ibm.rational.ttt.common.ui.tuxe0030" ); //$NON-NLS-1$
	}
}
