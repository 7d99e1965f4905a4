/*
 * Builds and refreshes the details panel for a stub response. The panel has an automatic-name
 * checkbox, a delay time control, an HTTP status code combo with an override checkbox, and a
 * stacked area holding XML, text and binary content editors. doLayoutOrRefresh creates the widgets
 * only when do_layout is true; on every call it pushes the current StubResponse's values into them
 * and brings forward the editor for its message kind. The selection and modify handlers write
 * widget changes back into the response and report them through objectChanged. The override
 * checkbox swaps the returned message between a cached XML answer and a cached text answer, so
 * toggling back restores the earlier content.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.webservices.LTContentBlock;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.HttpStatusCode;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.ui.ws.layout.AbstractWSLayoutProvider;
import com.ibm.rational.test.lt.ui.ws.layout.WSLAYOUTMSG;
import com.ibm.rational.test.lt.ui.ws.testeditor.BinaryContentEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.TextContentEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.TextContentSourceEditor;
import com.ibm.rational.test.lt.ui.ws.util.TimeUtil;
import com.ibm.rational.test.lt.ui.ws.util.WSWidgetFactory;
import com.ibm.rational.test.lt.ws.stubs.ui.editor.StubXMLEditor;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.TextContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.TextContentSourceBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.XMLBlock;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class StubResponseLayout extends AbstractWSLayoutProvider
{
	/**
	 * The response shown. textResponse and xmlResponse hold the alternate returned messages used
	 * by the override toggle, and they are dropped whenever a different response object is shown.
	 */
	private StubResponse current;
	private Response textResponse=null;
	private Response xmlResponse=null;
	private StubXMLEditor			xml_content_editor;
	private TextContentEditor		text_content_editor;
	private BinaryContentEditor		binary_content_editor;
	private Control ctrl_xml_content;
	private Control ctrl_text_content;
	private Control ctrl_binary_content;
	private Composite			cmp_editor;
	private StackLayout			lay_editor;
	private RPTGlue				rpt_glue_;
	protected Button btn_automatic_name_;
	private TimeControl delay;
	private Combo statusCodeCombo;
	private Button overrideResponseCheckButton;

	protected void doLayoutOrRefresh( Object obj, boolean do_layout )
	{
	    // Identity comparison: only a switch to another response object clears the cached
	    // alternates, so refreshing the same object keeps them across override toggles.
	    if( obj != current )
	    {
	    	current = (StubResponse) obj;
	    	textResponse=null;
	    	xmlResponse=null;
	    }
		// The kind is read before layout because it decides which editor starts on top of the
		// stack.
		MessageKind kind = current.getMessageKind();
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = getFactory();
		if (do_layout)
		{
			Composite attrs = factory.createComposite(parent);
			attrs.setLayout(new GridLayout());
			attrs.setLayoutData(newGridDataGFB());
			paintBordersFor(attrs);
			btn_automatic_name_ = getFactory().createButton(attrs, WSLAYOUTMSG.WLY_AUTOMATIC_NAME_UPDATE, SWT.CHECK);
			// Toggling the checkbox stores the flag on the response, refreshes its tree entry so
			// the name can update, and marks the editor changed.
			btn_automatic_name_.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent event) {
						current.setAutomaticName(btn_automatic_name_.getSelection());
						refreshTree(current);
						objectChanged(null);
			        }
				});
			createTimeControl(attrs);
			createStatusCodeControl(attrs);
			WSWidgetFactory wsFactory = new WSWidgetFactory(factory);
			cmp_editor = wsFactory.createComposite(attrs, SWT.NONE);
			cmp_editor.setLayoutData(newGridDataGFB());
			lay_editor = new StackLayout();
			cmp_editor.setLayout(lay_editor);
			// The glue forwards model-change notifications from every content editor to
			// objectChanged(null), so edits inside an editor dirty the test.
			rpt_glue_ = new RPTGlue(RPTGlue.Kind.TEST_SUITE_EDITOR, current, this)
			{
				@Override
				public void fireModelChanged (Object object) {
					objectChanged(null);
				}
			};
			// All three content editors share one root block and one glue, and all three controls
			// are created up front in the same stack composite; later code only changes which one
			// is topControl.
			AbstractWSLayoutProvider.RootEditorBlock root = new AbstractWSLayoutProvider.RootEditorBlock(this, rpt_glue_);
			RPTWebServiceConfiguration cfg = getRPTWebServiceConfiguration();
			xml_content_editor = new StubXMLEditor(XMLBlock.E_STUB_RESPONSE, rpt_glue_, cfg, root);
			ctrl_xml_content = (xml_content_editor.createControl(cmp_editor, wsFactory));
			text_content_editor = new TextReturnEditor(root, cfg, rpt_glue_);
			ctrl_text_content = text_content_editor.createControl(cmp_editor, wsFactory);
			binary_content_editor = new BinaryContentEditor(root, cfg, rpt_glue_, BinaryContentEditor.E_RESPONSE);
			ctrl_binary_content = (binary_content_editor.createControl(cmp_editor, wsFactory, true));
	        // XML and WSDL share the XML editor, and any other kind throws an Error instead of
	        // leaving the stack without a top control.
	        switch (kind)
	        {
	        case XML:
	        case WSDL:
	        	lay_editor.topControl = ctrl_xml_content;
	        	break;
	        case TEXT:
	        	lay_editor.topControl = ctrl_text_content;
	        	break;
	        case BINARY:
	        	lay_editor.topControl = ctrl_binary_content;
	        	break;
	        default:
	        	throw new Error("Unhandled kind=" + kind);
	        }
		}
		else
			rpt_glue_.setWSHostElement(current);
		btn_automatic_name_.setEnabled(current != null);
		if(current!=null) btn_automatic_name_.setSelection(current.isAutomaticName());
		updateTimeControl(current.getResponseDelay());
		statusCodeCombo.setText(current.getHttpStatusCode());
		// Checked means the response is TEXT, that is, a text answer has replaced the XML answer.
		overrideResponseCheckButton.setSelection(current.getMessageKind() == MessageKind.TEXT);
		// Override is offered only when the response resolves to a WSDL operation, because
		// switching back needs that operation to build a default XML envelope.
		overrideResponseCheckButton.setEnabled(LTestUtils.GetWsdlOperation(current) != null);

		Response answer = current.getReturned();
		// Set only when the top control changes, so the costly relayout at the end runs only when
		// a different editor must be shown.
		boolean layout = false;
		switch( kind )
		{
			case XML:
			case WSDL:
			    {
		        	if ( lay_editor.topControl != ctrl_xml_content )
		        	{
		        		lay_editor.topControl = ctrl_xml_content;
		        		layout = true;
		        	}
		        	// The content is null when the answer holds no XML, and the editor then
		        	// receives null content with the answer.
		        	XmlContent content=MessageUtil.getXmlContentIfExist(answer);
		        	if(answer!=null)
		        		xml_content_editor.setInput(content, answer);
		        	else
		        		xml_content_editor.setInput(null, answer);
				}
		        break;
		    case TEXT:
		    	if ( lay_editor.topControl != ctrl_text_content )
		    	{
		    		lay_editor.topControl = ctrl_text_content;
		    		layout = true;
		    	}
		        text_content_editor.setInput(answer);
		        break;
		    case BINARY:
		    	if ( lay_editor.topControl != ctrl_binary_content )
		    	{
		    		lay_editor.topControl = ctrl_binary_content;
		    		layout = true;
		    	}
		        binary_content_editor.setInput(answer, true);
		        break;
		    default:
		    	throw new Error("Unhandled kind=" + kind);
		}
		// The relayout starts at the stack's parent and forces all descendants, so the newly shown
		// editor gets sized.
		if (layout) cmp_editor.getParent().layout(true, true);
	}
	/**
	 * Puts a label and a TimeControl in a two-column row with a 75-pixel width hint; this layout
	 * listens for modifications so edits reach modifyText.
	 */
	private void createTimeControl(Composite attrs) {
		Composite parent = getFactory().createComposite(attrs);
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		getFactory().createLabel(parent, STUBLAYOUTMSG.DELAY, SWT.NONE);
		delay = new TimeControl(parent, false, true, true, false);
		delay.setFormat(0);
		GridData gd = new GridData();
		gd.widthHint = 75;
		delay.setLayoutData(gd);
		delay.addModifyListener(this);  
	}
	/**
	 * Adds an editable combo prefilled with the known status codes and defaulting to 200, and
	 * handles both list selection and typing. The paint listener flags text that fails
	 * HttpStatusCode.isValid with a red frame instead of rejecting keystrokes.
	 */
	private void createStatusCodeControl(Composite attrs)
	{
		Composite parent = getFactory().createComposite(attrs);
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		getFactory().createLabel(parent, STUBLAYOUTMSG.HTTP_STATUS_CODE_COMBO_LABEL, SWT.NONE);
		statusCodeCombo= new Combo(parent, SWT.NONE);
		statusCodeCombo.setItems(HttpStatusCode.HttpStatusCodes);
		statusCodeCombo.setText(HttpStatusCode.HTTP_STATUS_CODE_200);
		statusCodeCombo.addSelectionListener( this );
		statusCodeCombo.addModifyListener( this );
		statusCodeCombo.addPaintListener( new PaintListener()
												{
													public void paintControl(PaintEvent paintEvent)
													{
														if ( !HttpStatusCode.isValid( statusCodeCombo.getText() ))
															redBorder(paintEvent, statusCodeCombo);
													}
												});		

		// The override checkbox sits directly in attrs, below the two-column status row, and its
		// clicks go to widgetSelected.
		overrideResponseCheckButton=getFactory().createButton(attrs, STUBLAYOUTMSG.OVERRIDE_RESPONSE_BUTTON_LABEL, SWT.CHECK);
		overrideResponseCheckButton.addSelectionListener( this );
	}
	
	// Draws a red frame around the control to flag an invalid value
	private static void redBorder(final PaintEvent paintEvent, final Control control) {
		Rectangle bounds = control.getBounds();
		// The frame is drawn only when the paint event spans the full control width, so partial
		// repaints skip it.
		if (paintEvent.width == bounds.width) {
			// Subtracting 1 keeps the right and bottom edges inside the control's own area.
			Rectangle rectangle = new Rectangle(0,0, bounds.width-1, bounds.height-1);
			Color redColor = control.getDisplay().getSystemColor(SWT.COLOR_RED);
			paintEvent.gc.setForeground(redColor);
			paintEvent.gc.setLineStyle(SWT.LINE_SOLID);
			paintEvent.gc.setLineWidth(3);
			paintEvent.gc.drawRectangle(rectangle);
		}					
	}
	
	/**
	 * Each content item that hosts substituters has every substituter unlinked from its data
	 * source, when it has one, and the list is then emptied. The response content can then be
	 * swapped without leaving data-source links.
	 */
	private void clearSubstituters(LTContentBlock ltContentBlock) {
		for(Object obj : ltContentBlock.getLtblockcontent()){
			if(obj instanceof SubstituterHost){
				SubstituterHost substituterHost=(SubstituterHost)obj;
				for(Substituter substituter : substituterHost.getSubstituters()) {
					DataSource dataSource=substituter.getDataSource();
					if (dataSource!=null) substituter.unlink(dataSource);
				}
				substituterHost.getSubstituters().clear();
			}
		}		
	}
	
	@Override
	public void widgetSelected ( SelectionEvent event )
	{
		if ( event.getSource() == statusCodeCombo )
		{
			String newStatus = statusCodeCombo.getText();
			// A change is stored only when the text is a valid code and differs from the stored
			// one, so picking the same code again does not dirty the test.
			if (HttpStatusCode.isValid(newStatus) && (!newStatus.equals(current.getHttpStatusCode())))
			{
				current.setHttpStatusCode( newStatus );
				objectChanged( current );
			}
		}
		else if ( event.getSource() == overrideResponseCheckButton )
		{
			WsdlOperation operation=LTestUtils.GetWsdlOperation(current);
			if(operation!=null){
				// Existing substitutions are removed by the switch, so the user must confirm it.
				// Any answer other than Yes (index 0), including closing the dialog, resets the
				// checkbox to match the current kind and abandons the switch.
				if (!current.getSubstituters().isEmpty()) {
					MessageDialog messageDialog=new MessageDialog(overrideResponseCheckButton.getShell(), STUBLAYOUTMSG.OVERRIDE_RESPONSE_BUTTON_LABEL, null, STUBLAYOUTMSG.OVERRIDE_RESPONSE_DIALOG_MESSAGE, MessageDialog.QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
					if (messageDialog.open()!=0) {
						overrideResponseCheckButton.setSelection(current.getMessageKind() == MessageKind.TEXT);
						return;
					}
					clearSubstituters(current);
				}
				// On check, the present XML answer is stashed, and a default text answer is
				// created once with the combo text wrapped in a p element; for combo text X the
				// body is "<p>X</p>".
				if(overrideResponseCheckButton.getSelection()){
					if(MessageUtil.getXmlContentIfExist(current.getReturned())!=null)
						xmlResponse=current.getReturned();
					if(textResponse==null){
						textResponse=DataModelCreationUtil.createDefaultTextMessageAnswer();
						MessageUtil.setTextContent(textResponse, "<p>"+statusCodeCombo.getText()+"</p>");
					}
					current.setReturned(textResponse);
				}
				else{
					// On uncheck, the present text answer is stashed, and a default XML answer is
					// built once from an envelope for the operation's return.
					if(MessageUtil.getTextContentIfExist(current.getReturned())!=null)
						textResponse=current.getReturned();
					if(xmlResponse==null){
						xmlResponse=DataModelCreationUtil.createDefaultXmlMessageAnswer();
						MessageUtil.setXmlContent(xmlResponse, EnvelopeCreationUtil.createEnveloppeForMethodReturn(operation));
					}
					current.setReturned(xmlResponse);
				}
				objectChanged( current );
				// The refresh re-reads the response, bringing forward the editor for its kind and
				// resyncing the checkbox and fields.
				doLayoutOrRefresh(current, false);
			}
		}
		else
			super.widgetSelected( event );
	}
	/**
	 * TimeUtil picks the display unit from the millisecond value. The listener is removed while
	 * the value is set from code, so modifyText does not write it back and mark the test changed.
	 */
	private void updateTimeControl(int time_in_ms)
	{
		TimeUtil tu = new TimeUtil(time_in_ms);
		delay.removeModifyListener(this);
		delay.setFormat(tu.getUnit());
		delay.setMilliseconds(time_in_ms);
		delay.addModifyListener(this);
	}
	
	@Override
	public void modifyText ( ModifyEvent event )
	{
		if ( event.getSource() == statusCodeCombo)
		{
			String newStatus = statusCodeCombo.getText();
			// Same rule as the combo selection path: typed text is applied only once it forms a
			// valid code that differs from the stored one.
			if (HttpStatusCode.isValid(newStatus) && (!newStatus.equals(current.getHttpStatusCode())))
			{
				current.setHttpStatusCode( newStatus );
				objectChanged( current );
			}
		}
		
		// Time edits arrive from a child widget of the TimeControl, so the source's parent is
		// tested instead of the source itself.
		Composite parent = ((Control)event.widget).getParent();
		if ( parent instanceof TimeControl )
		{
			TimeControl tc = (TimeControl)parent;
			// The milliseconds are narrowed to int, and the superclass is notified only when the
			// delay actually differs from the stored value.
			int lDelayTime = (int)tc.getMilliseconds();
			boolean bValueChanged = false;
			if(lDelayTime!=current.getResponseDelay()){
				current.setResponseDelay(lDelayTime);
				bValueChanged = true;
			}
			if (bValueChanged)
				super.modifyText(event);
		}
	}

	public CBActionElement getWSHostElement()
	{
		return current;
	}

	/**
	 * A text content editor for responses whose source block is a TextContentSourceEditor built
	 * with the glue and a true flag.
	 */
	private class TextReturnEditor extends TextContentEditor
	{
		public TextReturnEditor(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg, RPTGlue rpt )
		{
			super(parent_editor, cfg, rpt, TextContentBlock.E_RESPONSE);
		}
		protected TextContentSourceBlock createTextContentSourceBlock()
		{
			return new TextContentSourceEditor(this, rpt, true);
		}
	}
}
