/*
 * Presents the security wizard's result as rich text inside a scrolling StyledText. createControl
 * builds the label and the text widget and prepares the image resolver and action listener.
 * setUpTextForPresentation then hands markup to LightHTMLForStyledText together with those
 * objects, so it must run after createControl. Completion does not depend on content; it is a flag
 * that callers set through setPComplete.
 */
package com.ibm.rational.ttt.common.ui.wizards.security;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class SecurityResultsMessageWizardPage extends WizardPage implements
		ModifyListener 
{
	protected StyledText textPresentation;

	public SecurityResultsMessageWizardPage( final String pageName )
	{
		super( pageName );
	}

	@Override
	public void createControl( final Composite parent )
	{
		final Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
		composite.setLayout( new GridLayout( 2, false ) );
		setTitle( SecurityMessages.InputMessage_RESULT_TITLE);
		setDescription( SecurityMessages.InputMessage_RESULT_DESCRIPTION );

		final Label label = new Label( composite, SWT.NULL );
		label.setText( SecurityMessages.InputMessage_RESULT_LABEL );
		label.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );

		CUIActivator plugin = CUIActivator.getDefault();
		// The resolver is built from this plugin's activator and is passed later to the markup
		// parser.
		imageResolver = new PluginImageResolver(plugin);
		textPresentation = new StyledText( composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI );
		textPresentation.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true, 2, 1 ) );
		
		actionListener = new IActionListener()
		{
			  public void runAction(String command) 
			     {
				
			     }
		};

		this.setControl( composite );
		PlatformUI.getWorkbench().getHelpSystem().setHelp( composite, "com.ibm.rational.ttt.common.ui.tuxe0040" ); //$NON-NLS-1$
	}
	
	void setUpTextForPresentation(String previouspresentation)
	{
		try
		{
			// The parser gets the markup, the target widget, and the resolver and listener
			// prepared in createControl, plus a null last argument. A ParserException is logged
			// and not rethrown, so callers get no signal when the markup is bad.
			LightHTMLForStyledText light = new LightHTMLForStyledText(previouspresentation, textPresentation, imageResolver, actionListener, null);
		}
		catch(ParserException e)
		{
			LoggingUtil.INSTANCE.error( getClass(), e );
		}
	}

	IActionListener actionListener;
	IImageResolver imageResolver;

	public boolean canFlipToNextPage()
 	{
		return super.canFlipToNextPage();
	}
	
	/**
	 * Starts false, so the page reports itself incomplete until setPComplete(true) is called.
	 */
	boolean pageComplete = false;
	public void setPComplete(boolean b)
	{
		pageComplete = b;
	}

	/**
	 * @return the completion state set through {@link #setPComplete(boolean)}
	 */
	@Override
	public boolean isPageComplete() 
	{
		// Ignores the base class state set by setPageComplete; only the local flag counts.
		return  pageComplete;
	}

	public void modifyText(ModifyEvent e) 
	{
	}
}
