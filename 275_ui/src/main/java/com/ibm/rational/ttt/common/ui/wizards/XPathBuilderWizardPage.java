/*
 * Lets the user pick nodes of an XML element tree and turns the selection into an XPath expression
 * shown in an editable text area. setXMLElement feeds the tree, and each selection change runs
 * XPathBuilder over the selected items, writes the result into the text area and re-evaluates
 * completion. A modify listener copies every text change, typed or generated, into the expression
 * field that getXPathExpression returns. createControl must run before setXMLElement or
 * isPageComplete, since both use widgets it creates.
 */
package com.ibm.rational.ttt.common.ui.wizards;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.util.XPathBuilder;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLEditorProviders;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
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

/**
 * Wizard page building an XPath expression from the elements selected in an XML tree.
 */
public class XPathBuilderWizardPage extends WizardPage implements ISelectionChangedListener
{
	/**
	 * Serves as both label and content provider for the tree; its label joins the first two
	 * columns of the base providers into one string.
	 */
	class SourceTreeProviders extends XMLEditorProviders
	{
		public SourceTreeProviders()
		{
			super( false, false );
			setFilterMask( 26 );
		}

		/**
		 * @param element
		 * @see com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLEditorProviders#getText(java.lang.Object)
		 *      <p>
		 *      Override to display name [value]
		 */
		@Override
		public String getText( final Object element )
		{
			// Column 1 holds the value part; when it is null or empty the label falls back to
			// column 0 alone. Example: column 0 "id" and column 1 "42" give "id [42]", while a
			// null column 0 with that value prints as "null [42]" because of String.valueOf.
			final String val = getColumnText( element, 1 );
			if( ( val != null ) && ( val.length() > 0 ) )
			{
				return new StringBuilder( String.valueOf( getColumnText( element, 0 ) ) ).append( " [" )
										.append( val )
										.append( ']' )
										.toString();
			}
			return getColumnText( element, 0 );
		}
	}

	/**
	 * One builder is reused for every selection change.
	 */
	private XPathBuilder builder = new XPathBuilder();
	private TreeViewer xmlViewer;
	private StyledText expressionText;
	/**
	 * Kept in step with the text area by the modify listener; it stays null until the text is
	 * first changed.
	 */
	private String expression;

	/**
	 * @param pageName
	 */
	public XPathBuilderWizardPage( final String pageName )
	{
		super( pageName );
	}

	/**
	 * @param parent
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl( final Composite parent )
	{
		final Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( new GridLayout() );
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

		setTitle( Messages.XPathPage_TITLE );
		setDescription( Messages.XPathPage_DESCRIPTION );

		final Label label = new Label( composite, SWT.NULL );
		label.setLayoutData( new GridData( GridData.BEGINNING, GridData.CENTER, false, false ) );
		label.setText( Messages.XPathPage_STRUCTURE_LABEL );

		// SWT.MULTI allows several nodes to be selected, and all of them reach the builder
		// together.
		xmlViewer = new TreeViewer( composite, SWT.BORDER | SWT.MULTI );
		xmlViewer.getTree().setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

		final SourceTreeProviders providers = new SourceTreeProviders();
		xmlViewer.setLabelProvider( providers );
		xmlViewer.setContentProvider( providers );
		// Expands the tree to four levels when input is set.
		xmlViewer.setAutoExpandLevel( 4 );

		// The page itself reacts to selections; see selectionChanged.
		xmlViewer.addSelectionChangedListener( this );

		createExpressionPanel( composite );
		setControl( composite );
		PlatformUI.getWorkbench().getHelpSystem().setHelp( composite, "com.ibm.rational.ttt.common.ui.tuxe0020" ); //$NON-NLS-1$
	}

	private void createExpressionPanel( final Composite parent )
	{
		final Composite expr = new Composite( parent, SWT.NONE );
		expr.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
		final GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 2;
		gridLayout.marginWidth = 0;
		expr.setLayout( gridLayout );

		final Label label = new Label( expr, SWT.NULL );
		label.setText( Messages.XPathPage_EXP_LABEL );
		label.setLayoutData( new GridData( GridData.BEGINNING, SWT.TOP, false, false ) );

		expressionText = new StyledText( expr, SWT.BORDER | SWT.MULTI | SWT.WRAP );
		final GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, false );
		gridData.heightHint = 50;
		expressionText.setLayoutData( gridData );

		expressionText.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent e )
			{
				// Runs for user edits and for the setText call in selectionChanged, so the field
				// matches the widget in both cases.
				expression = expressionText.getText();
			}
		} );
	}

	/**
	 * Overwritten to check expression.
	 * <p>
	 * 
	 * @return true if the expression has more than one non-blank character
	 * 
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete()
	{
		// Reads the widget, not the expression field. Example: "  a " trims to length 1 and fails,
		// while "//a" passes.
		final String exp = expressionText.getText();
		if( exp != null && exp.trim().length() > 1 )
		{
			return true;
		}
		return false;
	}

	/**
	 * @param xmlElement
	 */
	public void setXMLElement( final XmlElement xmlElement )
	{
		// Replaces the tree content, which needs the viewer and providers, so it must be called
		// after createControl.
		xmlViewer.setInput( xmlElement );
	}

	/**
	 * @param event
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged( final SelectionChangedEvent event )
	{
		final ISelection selection = event.getSelection();
		if( selection instanceof IStructuredSelection )
		{
			final IStructuredSelection structured = (IStructuredSelection) selection;
			final List elements = structured.toList();
			// The builder receives the elements in the order that toList returns them, and the new
			// text overwrites any manual edit.
			expressionText.setText( builder.buildXPathFrom( elements ) );
			// Pushes the new completion state so the wizard refreshes its buttons.
			setPageComplete( isPageComplete() );
		}
	}

	/**
	 * @return the XPath Expression
	 */
	public String getXPathExpression()
	{
		return expression;
	}
}
