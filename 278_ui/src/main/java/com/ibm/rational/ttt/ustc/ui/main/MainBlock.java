/*
 * Shows the page for the current editor selection: a welcome page when nothing is selected, a call
 * editor, or a detail page for a WSDL or WADL element. All pages share one composite with a
 * StackLayout, where only topControl is visible. createControl must run before setInput, because
 * setInput does nothing until the stack exists. The call page is built once and cached, while
 * every other page is rebuilt on each setInput and the page it replaces is disposed. The block is
 * also a JFace selection provider that publishes the current input, or for a call the call's
 * message, after each input or model change.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResource;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResources;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.preferences.WsdlHttpHeaderTags;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorBlock;
import com.ibm.rational.ttt.ustc.ui.nav.AddWadlFile;
import com.ibm.rational.ttt.ustc.ui.nav.AddWadlURL;
import com.ibm.rational.ttt.ustc.ui.nav.AddWadlWorkspace;
import com.ibm.rational.ttt.ustc.ui.nav.AddWsdlFile;
import com.ibm.rational.ttt.ustc.ui.nav.AddWsdlUDDI;
import com.ibm.rational.ttt.ustc.ui.nav.AddWsdlURL;
import com.ibm.rational.ttt.ustc.ui.nav.AddWsdlWSRR;
import com.ibm.rational.ttt.ustc.ui.nav.AddWsdlWorkspace;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementBlock;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class MainBlock extends AbstractBlock implements ISelectionProvider {

	public MainBlock(AbstractBlock parent, boolean rcp) {
		super(parent);
		this.rcp = rcp;
		// Created here because the field is final. Listeners are kept in the order they were
		// added, and duplicates are allowed.
		listeners = new ArrayList<ISelectionChangedListener>();
	}
	
	/**
	 * Layout of c_stk_for_no_input. Swapping its topControl is how one page replaces another.
	 */
	private StackLayout stk_layout_for_no_input;
	private Composite c_stk_for_no_input;
	/**
	 * Welcome page shown for null or unrecognised input. It is never disposed by setInput.
	 */
	private ScrolledComposite c_no_input;
	/**
	 * Pages that outlive an input change. In this class only the CallBlock page is ever stored,
	 * and storing it is what shields it from disposal in setInput.
	 */
	private HashMap<AbstractBlock,Control> control_for_editor = new HashMap<AbstractBlock, Control>();
	private CallBlock blk_call;

	private IWidgetFactory toolkit;

	private boolean rcp; 

	/**
	 * Last object passed to setInput. refresh replays it.
	 */
	private Object currentInput;

	private final List<ISelectionChangedListener> listeners;

	/**
	 * Chooses the page from the runtime type of input, and the first matching branch wins. Any
	 * other type, including null, shows the welcome page. A stored value is still recorded and
	 * published as the selection.
	 */
	public void setInput(Object input) {
		// Returns before createControl has run, so the input is not even stored in that case.
		if (c_stk_for_no_input == null)
			return;
		Control c_for_input = null;
		// The call page is created lazily on the first Call, then reused with new input for every
		// later Call.
		if (input instanceof Call) {
			if (blk_call == null) {
				blk_call = new CallBlock(this, rcp);
				c_for_input = blk_call.createControl(c_stk_for_no_input, toolkit, null);
				control_for_editor.put(blk_call, c_for_input);
			} else
				c_for_input = control_for_editor.get(blk_call);
			
			blk_call.setInput((Call)input);
		} else if (input instanceof Wsdl ) {

			Wsdl wsdl = (Wsdl) input ;
			
			WSDLBlock wsdlBlock = new WSDLBlock(this);
			c_for_input = wsdlBlock.createControl(c_stk_for_no_input, toolkit, null);

			// Get the server information
			String serverInformation = new String();

			// check user property
			for(Object object: wsdl.getSimpleProperty()) {
				if(object instanceof SimpleProperty) {
					SimpleProperty property = (SimpleProperty) object;
					String propertyName = property.getName();
					// Property names must start with WSDLPROPERTY_HTTP_HEADER and contain one of
					// the currently configured header tags. A value is appended once for each tag
					// its name contains, so a name matching two tags adds the value twice.
					if(propertyName!=null && propertyName.startsWith("WSDLPROPERTY_HTTP_HEADER")) {
						for (String httpHeaderProperty : WsdlHttpHeaderTags.getInstance().getCurrentValues()) {
							if(propertyName.contains(httpHeaderProperty)) {
								if(!serverInformation.isEmpty())
									serverInformation += ", ";
								serverInformation += property.getValue(); 
							}
						}
					}
				}	
			}

			// The three passes fix the order of the summary: header values first, then technology,
			// then provider. For example, header h, technology t and provider p give "h, t, p".
			for(Object object: wsdl.getSimpleProperty()) {
				if(object instanceof SimpleProperty) {
					SimpleProperty property = (SimpleProperty) object;
					String propertyName = property.getName();
					// Unlike the header pass, this pass and the provider pass match the marker
					// anywhere in the name, not only at its start.
					if(propertyName!=null && propertyName.contains("WSDLPROPERTY_TECHNOLOGY")) {
						if(!serverInformation.isEmpty())
							serverInformation += ", ";
						serverInformation += property.getValue(); 
					}
				}	
			}

			for(Object object: wsdl.getSimpleProperty()) {
				if(object instanceof SimpleProperty) {
					SimpleProperty property = (SimpleProperty) object;
					String propertyName = property.getName();
					if(propertyName!=null && propertyName.contains("WSDLPROPERTY_PROVIDER")) {
						if(!serverInformation.isEmpty())
							serverInformation += ", ";
						serverInformation += property.getValue(); 
					}
				}	
			}

			wsdlBlock.setInput(wsdl, serverInformation);
			
		}else if(input instanceof WadlAlias){
			WADLBlock wsdlBlock = new WADLBlock(this);
			c_for_input = wsdlBlock.createControl(c_stk_for_no_input, toolkit, null);
			
			String serverInformation = new String();
			
			// A WadlAlias is resolved to its WADL application through the alias's proxy path. For
			// WADL pages the server summary is always empty.
			IWadlApplication appli = WadlUtils.getWadlApplication( ((WadlAlias) input).getResourceProxyPath());
			wsdlBlock.setInput(appli, serverInformation);
			
		}
		
		else if(input instanceof IWadlApplication){
			WADLBlock wsdlBlock = new WADLBlock(this);
			c_for_input = wsdlBlock.createControl(c_stk_for_no_input, toolkit, null);
			
			String serverInformation = new String();
			wsdlBlock.setInput((IWadlApplication) input, serverInformation);
			
		}
		
		
		else if(input instanceof IWadlResources){

			IWadlResources binding = (IWadlResources) input ;
			WADLRessourcesBlock bindingBlock = new WADLRessourcesBlock(this);
			c_for_input = bindingBlock.createControl(c_stk_for_no_input, toolkit, null);
			bindingBlock.setInput(binding);
			
		}else if(input instanceof IWadlResource){

			IWadlResource binding = (IWadlResource) input ;
			WADLRessourceBlock bindingBlock = new WADLRessourceBlock(this);
			c_for_input = bindingBlock.createControl(c_stk_for_no_input, toolkit, null);
			bindingBlock.setInput(binding);
			
		}
		
		else if(input instanceof WsdlBinding){
			
			WsdlBinding binding = (WsdlBinding) input ;
			WSDLBindingBlock bindingBlock = new WSDLBindingBlock(this);
			c_for_input = bindingBlock.createControl(c_stk_for_no_input, toolkit, null);
			bindingBlock.setInput(binding);
			
		}
		else if(input instanceof WsdlOperation){
			
			WsdlOperation operation = (WsdlOperation) input ;
			WSDLOperationBlock operationBlock = new WSDLOperationBlock(this);
			c_for_input = operationBlock.createControl(c_stk_for_no_input, toolkit, null);
			operationBlock.setInput(operation);
			
		}else {
			c_for_input = c_no_input;
		}
		// Skipped when the cached call page is already on top, so a new Call only refreshes its
		// content.
		if (stk_layout_for_no_input.topControl != c_for_input) {
			Control old_top = stk_layout_for_no_input.topControl;
			stk_layout_for_no_input.topControl = c_for_input;
			// StackLayout shows a new topControl only after its parent is laid out again.
			c_stk_for_no_input.layout(true);
			// Pages built per input are not reused, so the one being replaced is released.
			if (old_top != null && old_top != c_no_input && !control_for_editor.containsValue(old_top) && !old_top.isDisposed())
				old_top.dispose();
		}
		// Recorded after the page switch, so getCurrentInput and the event below see the new
		// input.
		currentInput = input;

		fireSelectionEvent();
	}

	/**
	 * Sends each listener its own event that wraps the current input. When that input is null,
	 * including a call whose message is null, no listener is notified.
	 */
	public void fireSelectionEvent() {
		Object input = getCurrentInput();
		if (input != null) {
			for (ISelectionChangedListener l : listeners) {
				l.selectionChanged(new SelectionChangedEvent(this, new StructuredSelection(input)));
			}
		}
	}

	/**
	 * After the superclass has handled the change, the selection is published again, so listeners
	 * see the edited model.
	 */
	@Override
	public void fireModelChanged(Object part_of_changed_model) {
		super.fireModelChanged(part_of_changed_model);
		fireSelectionEvent();
	}

	/**
	 * Recreates every page except the call page as a fresh instance and disposes the old one. A
	 * Call input just gets its input set again on the cached page.
	 */
	public void refresh() {
		setInput(currentInput);
	}

	/**
	 * Builds the scrollable welcome page. It holds the message text and a banner image drawn at
	 * the bottom-right corner.
	 */
	private void createNoInputControl(Composite parent, IWidgetFactory tk) {
		c_no_input = tk.createScrolledComposite(parent, SWT.V_SCROLL|SWT.H_SCROLL);
		c_no_input.setExpandHorizontal(true);
		c_no_input.setExpandVertical(true);
		c_no_input.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite content = tk.createComposite(c_no_input, 0);
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 0;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		content.setLayout(gl);
		c_no_input.setContent(content);

		createHTMLStyleText(tk, content);
		
		// Set after the text is created, so scrollbars appear once the visible area is smaller
		// than the text's natural size.
		c_no_input.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		content.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent ev) {
				// The image is positioned from the visible client area, not the content size. For
				// example, an 800x600 area and a 75x66 image draw it at (725, 534).
				Rectangle r = c_no_input.getClientArea();
				Image img = IMG.Get(POOL.WIZBAN, "welcome_wiz.gif");
				Rectangle ri = img.getBounds();
				ev.gc.drawImage(img, 
						r.x + r.width - ri.width,
						r.y + r.height - ri.height);					
			}
		});
		
		// Links the page to its context help entry.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c_no_input, "com.ibm.rational.ttt.ustc.ui.gcwp0010"); 
	}
	/**
	 * Fills the welcome text through the light HTML renderer. Links in that text trigger the
	 * action listener below by their action ids.
	 */
	private Control createHTMLStyleText(IWidgetFactory tk, Composite parent) {

		StyledText st = new StyledText(parent, SWT.READ_ONLY);
		GridData gd = new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 10;
		st.setLayoutData(gd);

		// In RCP mode both workspace lines are empty strings, so placeholders {0} and {1} add no
		// text.
		String doc_ws = Configurer.isRCP ? new String() : MAINMSG.MB_WELCOME_MESSAGE_WORKSPACE_WADL; 
		String wsdl_ws = Configurer.isRCP ? new String() : MAINMSG.MB_WELCOME_MESSAGE_WORKSPACE_WSDL; 
		String endPoint;
		// Three flags select one of eight endpoint lines. For example, hasDOTNET false, hasJMS
		// true and hasMQ false select MB_WELCOME_MESSAGE_HTTP_AND_JMS_LINE.
		if(Configurer.hasDOTNET) {
    		if(Configurer.hasJMS) {
	    		if(Configurer.hasMQ)
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_AND_JMS_AND_MQ_AND_NET_LINE;
				else
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_AND_JMS_AND_NET_LINE;
    		} else {
	    		if(Configurer.hasMQ)
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_AND_MQ_AND_NET_LINE;
				else
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_AND_NET_LINE;
    		}; 	
    	} else {
    		if(Configurer.hasJMS) {
	    		if(Configurer.hasMQ)
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_AND_JMS_AND_MQ_LINE;
				else
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_AND_JMS_LINE;		    		
    		} else {
	    		if(Configurer.hasMQ)
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_AND_MQ_LINE;
				else
					endPoint = MAINMSG.MB_WELCOME_MESSAGE_HTTP_ONLY_LINE;		    		
    		} 
    	}
		
		String s = NLS.bind(MAINMSG.MB_WELCOME_MESSAGE, new String[]{doc_ws, wsdl_ws, endPoint});
		
		IImageResolver r = new PluginImageResolver(Activator.getDefault());
        // A link acts only when the parent editor block is a UEditorBlock. Each known id runs the
        // matching add command on the navigator's test element block, and unknown ids are ignored.
        IActionListener al = new IActionListener() {
			@Override
			public void runAction(String action_id) {
				
				if(getParentEditorBlock()!=null&&getParentEditorBlock() instanceof UEditorBlock){
					
					TestElementBlock teb = ((UEditorBlock)getParentEditorBlock()).getNavigatorBlock().getTestElementBlock();
					if (action_id.equals("addWadlFile")) { //$NON-NLS-1$
						new AddWadlFile(teb).run();
					}else 
					if (action_id.equals("addWadlURL")) { //$NON-NLS-1$
						new AddWadlURL(teb).run();	
					}else 
					if (action_id.equals("addWsdlWorkspace")) { //$NON-NLS-1$
						new AddWsdlWorkspace(teb).run();	
					}else 
					if (action_id.equals("addWsdlFile")) { //$NON-NLS-1$
						new AddWsdlFile(teb).run();	
					}else 
					if (action_id.equals("addWsdlURL")) { //$NON-NLS-1$
						new AddWsdlURL(teb).run();	
					}else 
					if (action_id.equals("addWsdlUDDI")) { //$NON-NLS-1$
						new AddWsdlUDDI(teb).run();	
					}else 
					if (action_id.equals("addWsdlWSRR")) { //$NON-NLS-1$
						new AddWsdlWSRR(teb).run();		
					}else 
					if (action_id.equals("addWadlWorkspace")) { //$NON-NLS-1$
						new AddWadlWorkspace(teb).run();		
					}else 
					if (action_id.equals("addEndPoint")) { //$NON-NLS-1$
						teb.doAddEndPoint();			
					}else 
					if (action_id.equals("addJsonPostEndPoint")) { //$NON-NLS-1$
						teb.doAddEndPointPostJSON();			
					}else 
					if (action_id.equals("addTextPostEndPoint")) { //$NON-NLS-1$
						teb.doAddEndPointPostTEXT();			
					}else 
					if (action_id.equals("addTextGetEndPoint")) { //$NON-NLS-1$
						teb.doAddEndPointGetTEXT();			
					}
				}
					
			}
        };
        
		// A parse failure is only logged, and the StyledText is returned either way.
		try {
			new LightHTMLForStyledText(s, st, r, al, null);
		} catch (ParserException e) {
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION", s, e);
		}
		
		
		return st;
	}

	/**
	 * Builds the stack, puts the welcome page on top and keeps the toolkit for the pages that
	 * setInput creates later.
	 */
	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object ... args) {
		toolkit = tk;
		c_stk_for_no_input = tk.createComposite(parent, 0);
		stk_layout_for_no_input = new StackLayout();
		c_stk_for_no_input.setLayout(stk_layout_for_no_input);
		c_stk_for_no_input.setLayoutData(new GridData(GridData.FILL_BOTH));

		createNoInputControl(c_stk_for_no_input, tk);

		stk_layout_for_no_input.topControl = c_no_input;
		return c_stk_for_no_input;
	}

	/**
	 * Null until the first Call has been passed to setInput.
	 */
	public CallBlock getCallBlock() {
		return blk_call;
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	/**
	 * For a Call, the call page's message is exposed instead of the Call itself. That page exists
	 * because setInput built it before storing the Call.
	 */
	private Object getCurrentInput() {
		if (currentInput instanceof Call) {
			return blk_call.getMessage();
		}
		return currentInput;
	}

	/**
	 * Returns an empty selection when there is no current input.
	 */
	@Override
	public ISelection getSelection() {
		Object input = getCurrentInput();
		if (input != null) {
			return new StructuredSelection(input);
		}
		return new StructuredSelection();
	}

	/**
	 * Selection cannot be set from outside. Incoming selections are ignored.
	 */
	@Override
	public void setSelection(ISelection selection) {
		;
	}
}
