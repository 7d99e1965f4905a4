/*
 * Edits one web-service call through a workflow bar with three items (request, send, response),
 * each of which carries, under D_WIDGET, a control held in a stack layout. Selecting an item
 * brings its control to the top. createControl builds the widgets, sub-blocks and toolbar actions,
 * so it must run before setInput, which uses all of them. setInput binds a Call to the request,
 * response and send blocks and the toolbar actions, and restores the item last selected for that
 * call. After a send, gotResponse stores the result, moves the workflow to the response and may
 * copy the call to history.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.util.log.DotNetLogsUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.LevelOfPolicySupport;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.models.core.prefs.CorePrefs;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.IWsdlSynchronizationListener;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.OpenWsdlSynchronizationEditorAction;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.OpenWsdlSecurityEditorAction;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.ServiceState;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.XmlService;
import com.ibm.rational.ttt.ustc.core.model.util.USTCCookieManagmentTestTool;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.cookies.USTCCookiesUpdater;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;
import com.ibm.rational.ttt.ustc.ui.testgen.IRecorderListener;
import com.ibm.rational.ttt.ustc.ui.testgen.RecorderManager;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.util.OpenWsdlEditorAction;
import com.ibm.rational.ttt.ustc.ui.util.PolicyUtil;
import com.ibm.rational.ttt.ustc.ui.widgets.WorkFlow;
import com.ibm.rational.ttt.ustc.ui.widgets.WorkFlowButtonItem;
import com.ibm.rational.ttt.ustc.ui.widgets.WorkFlowItem;
import com.ibm.rational.ttt.ustc.ui.widgets.WorkFlowTextItem;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.neethi.Policy;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;

/**
 * CallBlock is the block that deals with a call object
 * It defines a WorkFlow composite and a StackLayout composite.
 * In the StackLayout composite, there is a composite from :
 *  - RequestBlock, SendBlock, ResponseBlock, for the main.
 */
public class CallBlock extends AbstractBlock implements
 	IEclipsePreferences.IPreferenceChangeListener, DisposeListener, IRecorderListener {
	/** key for the widget link to a workflowitem */
	private static final String D_WIDGET = "#widgetForWFI#";
	
	/**
	 * Workflow bar; createControl adds its items in the order request, send, response.
	 */
	private WorkFlow wf;
	private WorkFlowTextItem wfi_request;
	private WorkFlowTextItem wfi_response;
	private WorkFlowButtonItem wfi_send;
	/**
	 * Shows one child at a time; topControl is always the control stored under D_WIDGET of a
	 * workflow item.
	 */
	private StackLayout stk_layout_for_workflow;
	private Composite c_stk_for_workflow;
	private Composite c_workflow;
	private SendBlock blk_send;
	private RequestBlock blk_request;
	private ResponseBlock blk_response;
	/**
	 * Call actually edited. For an archived, non-deleted input this is a duplicate, not the object
	 * passed to setInput.
	 */
	Call call;
	private OpenWsdlEditorAction act_open_wsdl;
	/**
	 * Last workflow item selected for each edited call, so that switching back to a call shows the
	 * same panel again.
	 */
	private HashMap<Call,WorkFlowItem> selected_workflowitem = new HashMap<Call, WorkFlowItem>();
	private MainBlock mainBlock;
	/**
	 * The call exactly as given to setInput. Its state, not the duplicate's, decides whether the
	 * synchronization action gets a Wsdl.
	 */
	Call origInput;
	private Action recordAction;

	private OpenWsdlSecurityEditorAction act_open_security;
	private OpenWsdlSynchronizationEditorAction act_open_synchro;

	/**
	 * Request or response of the current call, set when the request or response item is selected;
	 * getMessage returns it.
	 */
	private Message message;

	/**
	 * Warning panel that createMessagePanel builds only when Configurer.isRCP; setAppscanMessage
	 * shows or hides it.
	 */
	private Composite cMessage;

	private Label msgLabel;
	
	/**
	 * Create a block tree for a call element.
	 * @param parent
	 * @param rcp
	 */
	public CallBlock(AbstractBlock parent, boolean rcp) {
		// Widgets and sub-blocks are not built here; createControl builds them.
		super(parent);
	}

	/**
	 * @param input
	 * @param resetWorkflow whether the workflow items are reset
	 */
	public void setInput(Call input, boolean resetWorkflow) {
		// an archived call that is not deleted is edited through a duplicate
		Call newInput;
		// Kept before duplication so later state checks see the archived original.
		origInput = input;
		if(origInput instanceof ArchivedCall) {
			if(origInput.getState() == ServiceState.DELETED_LITERAL) {
				newInput = origInput;
			} else {
				// Editing a copy keeps the archived call itself unchanged.
				newInput = TestElementUtils.duplicateCall(origInput);
			}
		} else {
			newInput = origInput;
		}
		
		// The previous call stops being monitored. If unmodified and its service still has other
		// calls, it is also removed from the service. Example: with two calls, one unmodified, it
		// drops to one; a service's last call is never removed.
		Call oldInput = call;
		call = newInput;
		// release the previous input, removing it from its service if unmodified
		if(oldInput!=null && oldInput!=newInput) {
			if(!oldInput.isModified()) {
				oldInput.setMonitoring(false);
				if(oldInput.getCalledService().getCalls().size()>1) {
					oldInput.getCalledService().getCalls().remove(oldInput);
				}
			} else {
				oldInput.setMonitoring(false);
			}
		}
		
		// With no call, the toolbar actions drop their request and Wsdl; the sub-blocks keep their
		// last input.
		if( newInput == null ) {
			// reset other views to be stable (dispose data)
			act_open_wsdl.setRequest(null);
			act_open_security.setRequest(null);
			act_open_synchro.setWsdl(null);
		} else {
			// blk_request exists only after createControl, hence the null check.
			if( blk_request != null ) {
				blk_request.setInput(newInput.getRequest());
			}
			// A response is pushed only when present; a null view mode is passed here, unlike
			// gotResponse, which passes the request block's view mode.
			if( newInput.getResponse() != null ) {
				blk_response.setInput(newInput.getResponse(), null);
			}
			// retrieve last selected item for this call
			WorkFlowItem last_selected = selected_workflowitem.get(this.call);
			// Working item becomes the response when one exists, otherwise the send item.
			if(resetWorkflow) {
				// reset workflow items first
				resetWorkFlow( newInput.getResponse() != null );
			}
			
			// initialize other views
			act_open_wsdl.setRequest(this.call.getRequest());
			act_open_security.setRequest(this.call.getRequest());
			
			// A deleted call shows no historic Wsdl in the synchronization editor.
			if(origInput.getState() == ServiceState.DELETED_LITERAL) { 

				//Don't show historic Wsdl for deleted Call
				act_open_synchro.setWsdl(null);
			
			} else {

				act_open_synchro.setWsdl(this.getWsdl(this.call));
				
			}
			
			// if we had a selection then show it
			if( last_selected!=null ) {
				// Restores the panel that this call showed last.
				wf.setSelection(last_selected,true);
			} else {
				// case of a new selection (previously not selected
				selected_workflowitem.put(this.call,this.wf.getSelection());				
			}
			// Archived calls cannot be sent.
			wfi_send.setEnabled(!MainUtil.IsArchived(this.call));
			
			// Archived calls get the view label and no send item; live calls get the edit label
			// and the send item.
			if(newInput instanceof ArchivedCall) {
				wfi_request.setText(MAINMSG.MB_WF_VIEW_REQUEST_LABEL);
				wfi_send.setVisible(false);
			} else {
				wfi_request.setText(MAINMSG.MB_WF_EDIT_DATA_LABEL);
				wfi_send.setVisible(true);
			}
			blk_send.setInput(newInput);
			// The warning panel exists only in RCP mode, so it can only be updated there.
			if( Configurer.isRCP ) {
				updateAppscanMessage();
			}
		}

		// enable monitoring of the current call
		if( this.call != null ) {
			// Only the bound call is monitored; the previous one was switched off above.
			this.call.setMonitoring(true);
		}
		
		// update multiple request actions and combo box
		updateMultipleCall();

		// The help context follows the content: no call gives the generic IDs; a text request or
		// binary request picks its own ID; a response is checked for text before binary.
		if(newInput == null) {
			// dynamic help
			PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_request,
					"com.ibm.rational.ttt.ustc.ui.gcce0010");
			
			// dynamic help
			PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_response,
					"com.ibm.rational.ttt.ustc.ui.gcce0020");
		} else {
			// dynamic help
			if(MessageUtil.isA_TEXT_RELATEDMESSAGE(newInput.getRequest())) {
				PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_request,
						"com.ibm.rational.ttt.ustc.ui.gcce0012");
			} else if (MessageUtil.isA_BINARY_RELATEDMESSAGE(newInput.getRequest())) {
				PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_request,
						"com.ibm.rational.ttt.ustc.ui.gcce0011");
			} else {
				PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_request,
						"com.ibm.rational.ttt.ustc.ui.gcce0010");
			}
			
			// dynamic help
			if(newInput.getResponse() != null) {
				if(MessageUtil.getTextContentIfExist(newInput.getResponse()) != null) {
					PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_response,
							"com.ibm.rational.ttt.ustc.ui.gcce0022");
				} else if(MessageUtil.getBinaryContentIfExist(newInput.getResponse()) != null) {
					PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_response,
							"com.ibm.rational.ttt.ustc.ui.gcce0021");
				} else {
					PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_response,
							"com.ibm.rational.ttt.ustc.ui.gcce0020");
				}
			}
		}
		
	}
	
	/**
	 * Same as setInput(input, true): the workflow is always reset.
	 */
	public void setInput(Call input) {
		setInput(input, true);
	}
	
	/**
	 * Get Wsdl used for synchronizeSoapRequest of request operation.
	 * @param call
	 * @return the wsdl, or null if the called service is not a web service
	 */
	private Wsdl getWsdl(Call call) {
		//Get operation associated to call
		try {
			// Walks service, port, operation, binding, Wsdl. Non-web services give null, and any
			// exception on the way is logged and also gives null.
			Service service = call.getCalledService();

			if ( ! (service instanceof WebService) ) {
				return null;
			}
			WsdlOperation operation = ((WebService) service).getPort().getWsdlOperation();

			return operation.getWsdlBinding().getWsdl();

		}
		catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
			return null;
		}
	}

	/**
	 * Switches the stacked panel to the selected workflow item and tracks which message is
	 * selected.
	 */
	private class WFSelectionListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
				WorkFlowItem wfi = wf.getSelection();
				Object o = wfi.getData(D_WIDGET);
				// Every item built by createControl has a D_WIDGET control; an item without one is
				// a wiring error and raises Error.
				if( o!=null && o instanceof Control ) {
					Control c = (Control) o;
					// Relayout only when the top control really changes.
					if( stk_layout_for_workflow.topControl!=c ) {
						stk_layout_for_workflow.topControl = c;
						c_stk_for_workflow.layout();
					}
					if( call!=null ) {
						selected_workflowitem.put(call,wfi);
						if( wfi == wfi_request ) {
							message = call.getRequest();
							// Re-binding the same call without a workflow reset refreshes the
							// request side while keeping the working item.
							setInput(call,false);
						} else if( wfi == wfi_response ) {
							message = call.getResponse();
						}
					}
					// Tells the main block that the selection changed, after message has been
					// updated.
					getMainBlock().fireSelectionEvent();
				} else {
					throw new Error("WorkFlowItem haven't D_WIDGET data set");
				}							
		}
		
	}
	/**
	 * createControl gives the complete control to the block tree.
	 */
	@Override
	public Control createControl(Composite parent, IWidgetFactory tk,
			Object... args) {
		// Negative margins cancel the default marginWidth. With marginWidth 5, the right margin
		// becomes 5-5=0 and the left becomes 5-5+1=1 pixel.
		c_workflow = tk.createComposite(parent,SWT.NONE);
		{
			GridLayout gl = new GridLayout();
			gl.marginRight = - gl.marginWidth;
			gl.marginLeft  = - gl.marginWidth+1;
			gl.marginHeight = 0;
			gl.verticalSpacing = 0;
			c_workflow.setLayout(gl);
		}
		{
			Composite ctb = tk.createComposite(c_workflow,SWT.NONE);
			GridLayout gl = new GridLayout(2, false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			ctb.setLayout(gl);
			ctb.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			// The bar takes the first of ctb's two columns; the toolbar takes the second.
			wf = new WorkFlow(ctb,SWT.NONE);
			wf.setBackground(ctb.getBackground());
			wf.setLayoutData(new GridData(SWT.BEGINNING,SWT.FILL,false,false));
			wf.addSelectionListener(new WFSelectionListener());
			wfi_request = new WorkFlowTextItem(wf);
			wfi_request.setText(MAINMSG.MB_WF_EDIT_DATA_LABEL);
			wfi_request.setImage(CIMG.Get(POOL.OBJ16,"call_obj.gif"));

			wfi_send = new WorkFlowButtonItem(wf);
			wfi_send.setText(MAINMSG.MB_WF_SEND_BUTTON_LABEL);
			// Pressing Send first selects the send item, showing its panel, then starts sending
			// through the send block.
			wfi_send.addButtonSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				@Override
				public void widgetSelected(SelectionEvent e) {
					setSelectedWorkFlowItem(wfi_send);
					blk_send.startSend();
				}
			});

			wfi_response = new WorkFlowTextItem(wf);
			wfi_response.setText(MAINMSG.MB_WF_VIEW_RESPONSE_LABEL);
			wfi_response.setImage(CIMG.Get(POOL.OBJ16,"return_obj.gif"));
			
			// The toolbar must exist before setInput runs, since setInput feeds its actions.
			ToolBar tb = createToolbar(ctb);
			tb.setBackground(ctb.getBackground());
			tb.setLayoutData(new GridData(GridData.END,GridData.CENTER,true,false));			
			
			if( Configurer.isRCP ) {
				createMessagePanel(ctb);
			}
		}

		// Holds the request, send and response controls; only topControl is visible.
		c_stk_for_workflow = new Composite(c_workflow,SWT.NONE);
		c_stk_for_workflow.setLayoutData(new GridData(GridData.FILL_BOTH));
		stk_layout_for_workflow = new StackLayout();
		c_stk_for_workflow.setLayout(stk_layout_for_workflow);

		// create all the control that will be shown in the stack, one
		// for each workflow item
		RPTWebServiceConfiguration cfg = UstcCore.getInstance().getUstcModel().getStore();
		// The items must already exist, because each creation step stores its control in the
		// matching item's data.
		createControlForRequest(c_stk_for_workflow,cfg,tk);
		createControlForSend(c_stk_for_workflow,cfg,tk);
		createControlForResponse(c_stk_for_workflow,cfg,tk);
		// The request panel is shown first.
		stk_layout_for_workflow.topControl = (Control) wfi_request.getData(D_WIDGET);
		
		// in any case we reset the workflow because it is like this when we arrive
		resetWorkFlow(false);
		
		// track any preference changed 
        CorePrefs.getDefault().addPreferenceChangeListener(this);
        // listen if current block is disposed
        c_workflow.addDisposeListener(this);

		// dynamic help 
		PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_request,
			"com.ibm.rational.ttt.ustc.ui.gcce0010");
		
		// dynamic help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(wfi_response,
			"com.ibm.rational.ttt.ustc.ui.gcce0020");
		
		// Returned to the caller, which must place it inside a SashForm (see MaximizePanelAction).
		return c_workflow;
	}

	/**
	 * The panel spans both toolbar columns below the bar. It starts excluded from layout, and
	 * setAppscanMessage changes that.
	 */
	private void createMessagePanel(Composite parent) {
		
		cMessage = new Composite(parent, SWT.NONE);
		cMessage.setBackground(parent.getBackground());

		GridData data = new GridData();
		data.exclude = true;
		data.horizontalSpan = 2;
		data.horizontalAlignment = SWT.FILL;
		cMessage.setLayoutData(data);
		
		cMessage.setLayout(new GridLayout(2, false));
		
		// Warning icon on the left; msgLabel on the right gets the root text plus the verdict
		// comment.
		Label l = new Label(cMessage, SWT.NONE);
		l.setBackground(cMessage.getBackground());
		l.setImage(IMG.Get(POOL.OBJ16, "warning_obj32.gif")
		);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		msgLabel = new Label(cMessage, SWT.NONE);
		msgLabel.setText(MAINMSG.CallBlock_APPSCAN_MSG_ROOT);
		msgLabel.setBackground(cMessage.getBackground());
	}

	private Composite createMultipleCallCombo(Composite parent, IWidgetFactory tk) {
		return null;
	}

	private ToolBar createMultipleCallToolbar(Composite parent) {
		return null;
	}

	/**
	 * Clears working marks, sets the working item (response or send), and always goes back to the
	 * request panel.
	 */
	private void resetWorkFlow(boolean working_item_is_response) {
		wf.resetWorkingItems();
		wf.setWorkingItem(working_item_is_response?wfi_response:wfi_send);
		stk_layout_for_workflow.topControl = (Control) wfi_request.getData(D_WIDGET);
		c_stk_for_workflow.layout();
	}

	/**
	 * Shows the request panel with send as working item.
	 */
	public void navigateToRequest() {
		resetWorkFlow(false);
	}
	
	/**
	 * Each createControlFor* method builds a sub-block, creates its control in the stack, and
	 * links it to the matching workflow item via D_WIDGET.
	 */
	private void createControlForRequest(Composite parent,RPTWebServiceConfiguration cfg, IWidgetFactory tk) {
		blk_request = new RequestBlock(this,cfg);
		Control c = blk_request.createControl(parent,tk,null);
		wfi_request.setData(D_WIDGET,c);
	}

	private void createControlForResponse(Composite parent,RPTWebServiceConfiguration cfg, IWidgetFactory tk) {
		blk_response = new ResponseBlock(this,cfg);
		Control c = blk_response.createControl(parent,tk,null);
		wfi_response.setData(D_WIDGET,c);
	}
	
	private void createControlForSend(Composite parent,RPTWebServiceConfiguration cfg, IWidgetFactory tk) {
		// SendBlock also receives the send item itself.
		blk_send = new SendBlock(this,wfi_send,cfg);
		Control c = blk_send.createControl(parent, tk, null);
		wfi_send.setData(D_WIDGET,c);
	}

	/**
	 * Get Send Block of the UTC editor
	 * @return SendBlock
	 */
	public SendBlock getSendBlock () {
		return blk_send;
	}
	
	/**
	 * Get RequestBlock
	 * @return RequestBlock
	 */
	public RequestBlock getRequestBlock () {
		return blk_request;
	}
		
	
	/**
	 * Action that maximizes or restores the second panel of the sash form
	 * found among the control's parents.
	 */
	private static class MaximizePanelAction extends Action {

		/**
		 * First SashForm found among the ancestors; it is never null after construction.
		 */
		private SashForm sf = null;
		
		public MaximizePanelAction(Control a_child_of_sash_form) {
			// Walks up from the given control until it reaches a SashForm.
			for(Control c=a_child_of_sash_form;c!=null;c=c.getParent()) {
				if(c instanceof SashForm) {
					sf = (SashForm)c;
					break;
				}
			}
			if(sf==null) {
				throw new Error("Control is not a child of a SashForm");
			}
			setImageDescriptor(CIMG.GetImageDescriptor(POOL.ELCL16, "two_panel.gif"));
			// Checked state starts from whether something is already maximized.
			setChecked(sf.getMaximizedControl()!=null);
			setToolTipText(MAINMSG.MB_MAXIMIZE_PANEL_TOOLTIP);
		}
		@Override
		public void run() {
			if(sf!=null) {
				Control m = sf.getMaximizedControl();
				if(m==null) { // do maximize
					// Maximizes the sash form's second child; it needs at least two children.
					sf.setMaximizedControl(sf.getChildren()[1]);					
					setChecked(true);
				} else { // restore
					sf.setMaximizedControl(null);
					setChecked(false);
				}
			}
		}
		
	}	
	
	private class RecordAction extends Action {
		@Override
		public void run() {
			// Only flips the mode; icon and tooltip are changed in setRecordingMode when the
			// recorder notifies this listener.
			RecorderManager.getDefault().flipRecordingMode();
		}		
	}
	
	private ToolBar createToolbar(Composite parent) {
		/* *
		 * Toolbar creation
		 */
		// Adds an empty ToolBar
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolbar = toolBarManager.createControl(parent);
		
		// Actions start with no input; setInput supplies the request or Wsdl.
		this.act_open_security = new OpenWsdlSecurityEditorAction(null);
		toolBarManager.add(this.act_open_security);
		
		// When the synchronization editor changes a Wsdl, a model change is fired with the current
		// call's Wsdl, looked up again at that moment.
		this.act_open_synchro = new OpenWsdlSynchronizationEditorAction(null, false, new IWsdlSynchronizationListener() {
			public void WsdlSynchronizationModified(Wsdl wsdl) {
				fireModelChanged(getWsdl(call));				
			}
		});
		toolBarManager.add(this.act_open_synchro);
		
		// Adds other buttons
		act_open_wsdl = new OpenWsdlEditorAction();
		toolBarManager.add(act_open_wsdl);

		// The record action and recorder listener exist only when recording is allowed;
		// setRecordingMode checks the same flag because recordAction is null otherwise.
		if(Configurer.canRecord) {
			// add recorder action
			this.recordAction = new RecordAction();
			toolBarManager.add(recordAction);
			RecorderManager.getDefault().addListener(this);
			// add separator
			toolBarManager.add(new Separator());
		}
		
		// The constructor raises Error unless ctb is inside a SashForm.
		Action maximize = new MaximizePanelAction(parent);
		toolBarManager.add(maximize);
		
		toolBarManager.update(true);
		return toolbar;
	}
	
	
	/**
	 * A non-null response is stored on the call, shown with the request block's view mode, and
	 * goes to history unless DotNetLogsUtil excludes it. A null response puts the call in history
	 * only if the request is one-way; the working item then returns to send.
	 */
	void gotResponse(Response response) {
		boolean put_it_in_history = false;
		
		if( response!=null ) {
			this.call.setResponse(response);
			blk_response.setInput(response,blk_request.getViewMode());
			if (DotNetLogsUtil.noLogIntoTheHistory(response)){
				put_it_in_history = false;
			}
			else {
				put_it_in_history = true;
			}
			wf.setWorkingItem(wfi_response);
			setSelectedWorkFlowItem(wfi_response);
		} else {
			wf.setWorkingItem(wfi_send);
			Call c = this.getCall();
			// manage one way mode with null response
			put_it_in_history = c.getRequest().isOneWay();
		}
		if( put_it_in_history ) {
			// store it in the history and update labels so that the user can clearly
			// see that it went to the history
			Call c = this.getCall();
			// Copies the current call into its service's history; the response item is then
			// selected again.
			c.copyToHistory();
			updateMultipleCall();
			if( response!=null ) {
				wf.setWorkingItem(wfi_response);				
				setSelectedWorkFlowItem(wfi_response);
			}
		}
		
		// Cookies are copied into the model only while the cookie feature is enabled.
		if(USTCCookiesUpdater.enableFeatureState()) {
			USTCCookieManagmentTestTool.updateAllTheCookiesIntoTheModel();
		}
	}
	
	/**
	 * Selects the item visibly and records it as the last selection of the current call.
	 */
	private void setSelectedWorkFlowItem(WorkFlowItem item) {
		this.wf.setSelection(item,true);
		if( call!= null) {
			selected_workflowitem.put(call,item);
		}		
	}

	public Call getCall() {
		return this.call;
	}

	private void updateMultipleCall() {
	}
	
	/**
	 * Resolved lazily on first use; the parent editor block must be a MainBlock, otherwise the
	 * cast fails.
	 */
	MainBlock getMainBlock() {
		if (mainBlock==null) {
			mainBlock = (MainBlock)getParentEditorBlock();
		}
		return mainBlock;
	}
		
	@Override
	public void fireModelChanged(Object part_of_changed_model) {
		// Parent listeners are notified first.
		super.fireModelChanged(part_of_changed_model);
		// update multiple combo
		if(	part_of_changed_model instanceof Protocol
		||	part_of_changed_model instanceof Message ) {
			Service s = call.getCalledService();
			boolean can_map = s instanceof XmlService;
		}
		updateMultipleCall();
	}

	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		// Only changes to the two label-formatting limits are handled.
		if( event.getKey().equals("LabelFormattingMaxParamLength")
		||	event.getKey().equals("LabelFormattingMaxParamNumber") ) {
			updateMultipleCall();
		}
	}

	/**
	 * Detaches from the preference store and the recorder when the workflow composite is disposed.
	 */
	public void widgetDisposed(DisposeEvent e) {
		CorePrefs.getDefault().removePreferenceChangeListener(this);
		RecorderManager.getDefault().removeListener(this);
	}

	/**
	 * Returns history first, then the service's current calls, then the edited call if neither
	 * list holds it. Example: history [h1], calls [c1], current call d gives [h1, c1, d]. Entries
	 * in both lists are not merged.
	 */
	public LinkedList<Call> getRelatedCalls() {
		LinkedList<Call> rcalls = new LinkedList<Call>(this.call.getCalledService().getHistory());
		rcalls.addAll(this.call.getCalledService().getCalls());
		if( !rcalls.contains(this.call) ) {
			rcalls.add(this.call);
		}
		return rcalls;
	}

	@Override
	public void setRecordingMode(boolean recMode) {
		// recordAction exists only under this flag.
		if(Configurer.canRecord) {		
			if(recMode) {
				recordAction.setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, "stoprecording.gif"));
				recordAction.setToolTipText(MAINMSG.RECORDING_ON);
			} else {
				recordAction.setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, "enablerecord.gif"));
				recordAction.setToolTipText(MAINMSG.RECORDING_OFF);
			}
		}
	}

	public Object getMessage() {
		return this.message;
	}

	/**
	 * Shows the message panel with the given message, or hides it if null.
	 * Sending is disabled while a message is shown.
	 * @param message
	 */
	private void setAppscanMessage(String message) {

		// The exclude flag controls layout, visibility and sending together: a shown message hides
		// nothing else but disables send.
		GridData data = (GridData) cMessage.getLayoutData();
		data.exclude = (message == null);
		
		if (message != null ){
			msgLabel.setText(MAINMSG.CallBlock_APPSCAN_MSG_ROOT + message);
		}
		
		cMessage.setVisible(!data.exclude);
		
		// This runs after the archive check in setInput, so in RCP mode it sets the final enabled
		// state of send.
		wfi_send.setEnabled(data.exclude);
		
		// Lays out the workflow composite again so that msgLabel picks up its new text size.
		c_workflow.layout(new Control[]{msgLabel});
		
	}

	/**
	 * Hides the warning for non-web services and for the DotNet protocol. Otherwise the port's
	 * policy is checked for AppScan support, and the warning shows the verdict's comment when
	 * support is lacking.
	 */
	public void updateAppscanMessage() {
		
		Service service = call.getCalledService();
		Protocol selectedProtocol = call.getRequest()!=null ?call.getRequest().getSelectedProtocol(): null;
		if ( (! (service instanceof WebService)) || (selectedProtocol instanceof DotNetProtocol )) 
		{
			setAppscanMessage(null);
		}
		else
		{
			WebService ws = (WebService) service;
			WsdlPort port = ws.getPort();
			
			Policy policy = PolicyUtil.getPolicy(port);
			
			LevelOfPolicySupport.Verdict verdict = null;
			
			if( policy != null ) {
				verdict = LevelOfPolicySupport.verifyAppScanPolicySupport(policy);
			} else {
				// With no policy, the verdict counts as supported, so no warning appears.
				verdict = new LevelOfPolicySupport.Verdict(true, 0, 0, null);
			}
			
			setAppscanMessage(verdict.isSupported()?null:verdict.comment());
		}
	}
	
}
