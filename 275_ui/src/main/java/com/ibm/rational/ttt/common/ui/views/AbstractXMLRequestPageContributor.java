/*
 * Shows a request as a horizontal sash with two panes: on the left, a tree of message steps (the
 * initial message followed by each chained security algorithm extracted for the request), and on
 * the right, the message section. Selecting a step puts the XML in the text area. The initial
 * message is shown serialized; for an algorithm, the chain is run up to and including that
 * algorithm and its output is shown. Both the compare toolbar action and the right-click menu open
 * a dialog on two steps. createContents and fillToolbar must run before setInput, because setInput
 * uses the tree viewer and the stack toggle action. Subclasses supply the keystore manager and the
 * algorithm display names.
 */
package com.ibm.rational.ttt.common.ui.views;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.RequestImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.SecurityAccessor;
import com.ibm.rational.ttt.common.cxf.policy.impl.StsHttpConfigurationStore;
import com.ibm.rational.ttt.common.models.core.ui.prefs.CoreUIPrefs;
import com.ibm.rational.ttt.common.ui.dialogs.AlgorithmCompareDialog;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Contribute the request unique message to be displayed 
 */
public abstract class AbstractXMLRequestPageContributor extends XMLMessagePageContributor implements ISelectionChangedListener, MouseListener {
	/**
	 * Last Request given to setInput; null until then, and read by the compare action, the
	 * selection handler and getTransformedMessage.
	 */
	private Request request;
	private TreeViewer stepsTreeviewer;
	private Action compareAction;
	private Action stackContentsAction;
	private SashForm sash;
	private MenuManager stepsMenuManager;
	
	/**
	 * Provides the initial message followed by the chained security algorithms of a request 
	 */
	private static class MessageStepsContentProvider implements ITreeContentProvider {

		@Override
		public void dispose() {}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

		@Override
		public Object[] getChildren(Object parentElement) {
			// Delegates to getElements, so only a RequestImpl has children; the initial-message
			// string and the algorithm entries are leaves, which keeps the tree one level deep.
			return getElements(parentElement);
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}
		
		@Override
		public boolean hasChildren(Object element) {
			if(getElements(element).length > 0) return true;
			return false;
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// Builds the flat step list by following getNextprocess links until null; for a chain
			// A then B the result is [INITIAL_MESSAGE, A, B]. Any other input gives an empty
			// array.
			if(inputElement instanceof RequestImpl) {
				List<Object> children = new ArrayList<Object>();
				children.add(Messages.INITIAL_MESSAGE);
				IChainedAlgorithm algorithms = getSecurityAlgorithms((RequestImpl) inputElement);
				while(algorithms != null) {
					children.add(algorithms);
					algorithms = algorithms.getNextprocess();
				}
				return children.toArray();
			}
			
			return new Object[]{};
		}

		/**
		 * WS-related requests cast their transformation to the SOAP type and also pass the WSDL
		 * store; XML-related requests cast to the XML type. Anything else yields null, so only the
		 * initial message is listed.
		 */
		private IChainedAlgorithm getSecurityAlgorithms(RequestImpl req) {
			MessageTransformation transformation = req.getMessageTransformation();
			if(MessageUtil.isA_WS_RELATEDMESSAGE(req)) {
				return SecurityAccessor.extractAlgorithmToUseFor((SoapMessageTransformation) transformation,
								WSDLInformationContainerManager.getInstance().getWsdlStore(), 1);
			} else if (MessageUtil.isAN_XML_RELATEDMESSAGE(req)) {
				return SecurityAccessor.extractAlgorithmToUseFor((XmlMessageTransformation) transformation, 1);
			}
			
			return null;
		}		
	}
	
	private class MessageStepsLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			// The only String element is the initial-message label, which is displayed as is.
			if(element instanceof String) {
				return (String) element;
			}
			if(element instanceof IChainedAlgorithm) {
				IChainedAlgorithm algo = (IChainedAlgorithm) element;
				// Algorithm names come from the subclass through the enclosing instance.
				return (AbstractXMLRequestPageContributor.this).getAlgorithmName(algo);
			}
			return super.getText(element);
		}

		@Override
		public Image getImage(Object element) {
			if(element instanceof String) {
				return CIMG.Get(POOL.OBJ16, "initial_message.gif"); //$NON-NLS-1$
			}
			return CIMG.getAlgorithmImage(element);
		}
	}
	
	@Override
	public void createContents(Composite parent) {
		// The steps panel is created first, so it is the left child that the first weight in every
		// setWeights call refers to.
		sash = new SashForm(parent, SWT.HORIZONTAL);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		sash.setLayout(gl);
		
		createMessageStepsPanel(sash);
		createMessageSection(sash);
		
		sash.setWeights(new int[] {20, 80});
	}

	private void createMessageStepsPanel(SashForm parent) {		
		Composite c = new Composite(parent, SWT.NONE);
		c.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		c.setLayout(new GridLayout());
		
		// The toolkit is tied to this composite's lifetime. The same listener disposes the lazily
		// built context menu manager and clears the field, so that a later right-click would build
		// a new one.
		final FormToolkit tk = new FormToolkit(Display.getCurrent());
		c.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				tk.dispose();
				if (stepsMenuManager != null) {
					stepsMenuManager.dispose();
					stepsMenuManager = null;
				}
			}
		});
		Section nav = tk.createSection(c, Section.TITLE_BAR);
		nav.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		nav.setText(Messages.MESSAGE_STEPS);
		stepsTreeviewer = new TreeViewer(nav);
		
		stepsTreeviewer.setLabelProvider(new MessageStepsLabelProvider());
		stepsTreeviewer.setContentProvider(new MessageStepsContentProvider());
		
		// This contributor reacts to both selection changes and mouse-up events on the steps tree.
		stepsTreeviewer.addSelectionChangedListener(this);
		stepsTreeviewer.getControl().addMouseListener(this);
		
		createSectionToolBar(nav);
		
		nav.setClient(stepsTreeviewer.getControl());
	}
	
	private void createSectionToolBar(Section section) {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		
		compareAction = new Action(Messages.COMPARE_ACTION_TITLE, CIMG.GetImageDescriptor(POOL.ELCL16, "compare_messages.gif")) { //$NON-NLS-1$
			
			@Override
			public void run() {
				// With one selected step, its position among the request's steps is found by
				// identity and it is compared with the step just before it; selecting B in
				// [INITIAL_MESSAGE, A, B] compares A with B. With several selected, the first and
				// last selected elements are compared. The action is disabled for an empty
				// selection or a lone initial message.
				IStructuredSelection selection = (IStructuredSelection)stepsTreeviewer.getSelection();
				if (selection.size() == 1) {
					ITreeContentProvider cp = (ITreeContentProvider)stepsTreeviewer.getContentProvider();
					Object[] algos = cp.getElements(request);
					Object sel = selection.getFirstElement();
					for (int i = 0; i < algos.length; i++) {
						if (algos[i] == sel) {
							openCompareDialog(algos[i-1], sel);
							return;
						}
					}
				}
				else {
					Object[] elements = selection.toArray();
					openCompareDialog(elements[0], elements[selection.size()-1]);
				}
			}
		};
		toolBarManager.add(compareAction);
		
		ToolBar toolbar = toolBarManager.createControl(section);
		section.setTextClient(toolbar);
	}
	
	private void openCompareDialog(Object firstElement, Object secondElement) {
		// The dialog is parented on the display's active shell and receives this contributor along
		// with the two steps.
		Shell shell = stepsTreeviewer.getControl().getDisplay().getActiveShell();
		AlgorithmCompareDialog dialog = new AlgorithmCompareDialog(shell, this, firstElement, secondElement);
		dialog.open();
	}
	
	@Override
	public void fillToolbar(IToolBarManager toolBarManager) {
		// Check-box action that shows or hides the steps pane. It is created only here, so
		// setInput depends on fillToolbar having run first.
		stackContentsAction = new Action(Messages.STACK_CONTENTS_PANEL_ACTION_TITLE, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				openCloseStackContentsPanel();
			}
		};
		stackContentsAction.setImageDescriptor(CIMG.GetImageDescriptor(POOL.ELCL16, "stack_panel.gif")); //$NON-NLS-1$
		stackContentsAction.setToolTipText(Messages.STACK_CONTENTS_PANEL_ACTION_TOOLTIP);
		
		toolBarManager.add(stackContentsAction);
		
		// This contributor's toggle is added before the superclass's toolbar items.
		super.fillToolbar(toolBarManager);
	}

	protected void openCloseStackContentsPanel() {
		// Checked restores the 20/80 split; unchecked sets the weights to 0/100, which collapses
		// the steps pane.
		if(stackContentsAction.isChecked()) {
			sash.setWeights(new int[] {20, 80});
		} else {
			sash.setWeights(new int[] {0, 100});
		}
	}
	
	@Override
	public void setInput(Object input) {
		// Non-Request input, including null, is ignored and the previous request is kept.
		if(input instanceof Request) {
			request = (Request)input;
			stepsTreeviewer.setInput(request);

			// The steps pane starts open only when the request has at least one security
			// algorithm.
			stackContentsAction.setChecked(hasStack());
			openCloseStackContentsPanel();
			
			if (request != null) {
				// Selecting the initial message fires selectionChanged, which fills the message
				// text for the new input.
				stepsTreeviewer.setSelection(new StructuredSelection(Messages.INITIAL_MESSAGE));
			}
		}
	}
	
	private boolean hasStack() {
		MessageStepsContentProvider cp = (MessageStepsContentProvider)stepsTreeviewer.getContentProvider();
		// More than one element means there is at least one algorithm besides the initial message.
		if(cp.getElements(request).length > 1) return true;
		return false;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		if(event.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) event.getSelection();
			// Enablement is refreshed on every selection change, before any early return below.
			compareAction.setEnabled(isComparisonAllowed(sel));
			if(!sel.isEmpty()) {
				Object selElement = sel.getFirstElement();
				// Without XML content, nothing is shown and the previous text stays in place.
				XmlContent content = MessageUtil.getXmlContentIfExist(request);
				if(content == null) {
					return;
				}
				XmlElement xmlElement = content.getXmlElement();
				String message = null;
				if(selElement instanceof String) {
					updateSectionTitle(Messages.INITIAL_MESSAGE);
					message = SerializationUtil.serialize(xmlElement);
					// check the length of the message
					String value = CoreUIPrefs.GetString("XmlFormViewDispMax"); //$NON-NLS-1$
					// Serialized messages longer than the XmlFormViewDispMax preference are
					// replaced by a placeholder; with a limit of 1000, a 1500-character message
					// shows only the truncation notice.
					if(message.length() > Integer.valueOf(value)) {
						message = "<msg>" + Messages.MESSAGE_ALGO_CONTENT_TRUNCATED + "</msg>"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				} 
				
				if (selElement instanceof IChainedAlgorithm) {
					IChainedAlgorithm algo = (IChainedAlgorithm) selElement;
					String algoName = getAlgorithmName(algo);
					// Before transforming, the security algorithms are updated with the execution
					// properties for the selected protocol, and the current WSDL store is handed
					// to the STS HTTP configuration store.
					SecurityAccessor.updateSecurityalgorithmAsRequiredWithExecutionProperties(request, 
							WSDLInformationContainerManager.getInstance().getWsdlStore(), 
							request.getSelectedProtocol(), null);
					updateSectionTitle(NLS.bind(Messages.MESSAGE_ALGO_CONTENT_TITLE, algoName));
					WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
					StsHttpConfigurationStore.setWSDLStore(store) ;
					message = getTransformedMessage(algo, xmlElement);
					// getTransformedMessage returns an "<Exception" marker on failure, and a
					// failed transformation is displayed as empty text.
					if(message.startsWith("<Exception")) { //$NON-NLS-1$
						message = new String();
					}	
				}
				// message stays null when the selected element is neither the label nor an
				// algorithm, so the text area is left unchanged.
				if (message != null) {
					formatText(message);
				}
			}
		}
	}

	private boolean isComparisonAllowed(IStructuredSelection sel) {
		// Comparison needs either several steps or a single algorithm, because a lone algorithm is
		// compared with its predecessor.
		if(sel.size() > 1) return true;
		if(sel.getFirstElement() instanceof IChainedAlgorithm) return true;
		
		return false;
	}

	/**
	 * Temporarily cuts algo's link to the next algorithm so that running a chain through algo
	 * stops after it: for A then B then C with B selected, A and B are applied to the serialized
	 * XML and C is skipped. The root chain is taken fresh from the request's transformation each
	 * call.
	 */
	public String getTransformedMessage(IChainedAlgorithm algo, XmlElement xmlElement) {
		IChainedAlgorithm nextSaved = algo.getNextprocess();
		algo.setNextprocess(null);
		String messageText = SerializationUtil.serialize(xmlElement);				
		KeystoreManager keystoreManager = null;
		IChainedAlgorithm root = null;
		MessageTransformation initial = request.getMessageTransformation();
		XmlMessageTransformation transfoNonSOAP = null;
		SoapMessageTransformation transfo=null;
		// Whichever transformation type does not match the runtime class stays null.
		if(initial instanceof SoapMessageTransformation)
			transfo = (SoapMessageTransformation)request.getMessageTransformation();
	    else if(initial instanceof XmlMessageTransformation)
			transfoNonSOAP = (XmlMessageTransformation)request.getMessageTransformation();
		if(MessageUtil.isA_WS_RELATEDMESSAGE(request)) {
		    WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
			// Only WS-related requests get a keystore manager, built with the subclass's local
			// manager; XML-related requests are processed with a null one.
			keystoreManager = SecurityAccessor.extractKeyStoreManagerToUseFor(transfo, wsdlStore, getLocalKeystoreManager(), 1);
			root = SecurityAccessor.extractAlgorithmToUseFor(transfo, 
							wsdlStore,
							1);
		} else if (MessageUtil.isAN_XML_RELATEDMESSAGE(request)) {
			root = SecurityAccessor.extractAlgorithmToUseFor(transfoNonSOAP, 1);
		}
		
		try {       
			return WsdlSecurityAlgorithmUtil.processAlgorithm(	root, 
																messageText, 
																keystoreManager,
																1);
		
		} catch (Exception e) {
			// Any failure is logged and turned into the marker that selectionChanged checks for.
			LoggingUtil.INSTANCE.error(AbstractXMLRequestPageContributor.class, e);
			return "<Exception/>"; //$NON-NLS-1$
		} finally {
			// Runs on success and on failure, so the algorithm chain is always relinked after
			// processing.
			algo.setNextprocess(nextSaved);
		}
	}

	/**
	 * Subclass hooks: the local keystore used for WS-related transformations and the label shown
	 * for each algorithm.
	 */
	abstract protected KeystoreManager getLocalKeystoreManager();
	abstract public String getAlgorithmName(IChainedAlgorithm algorithm);
	
	@Override
	public void mouseDoubleClick(MouseEvent e) {}

	@Override
	public void mouseDown(MouseEvent e) {}

	@Override
	public void mouseUp(MouseEvent e) {
		// Right button only. The menu manager holds just the compare action and is built on the
		// first right-click, so it shares the action's current enablement.
		if(e.button == 3) {
			if (stepsMenuManager == null) {
				stepsMenuManager = new MenuManager();
				stepsMenuManager.add(compareAction);
			}
			stepsMenuManager.createContextMenu(stepsTreeviewer.getControl()).setVisible(true);
		}
	}
	
	public Request getRequest() {
		return request;
	}
}
