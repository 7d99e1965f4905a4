package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.field.ConnectTimeoutField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ConnectionKindField;
import com.ibm.rational.test.lt.ui.socket.layout.field.HyperlinkAttributeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.SymbolicNameField;
import com.ibm.rational.test.lt.ui.socket.utils.TargetDescriptor;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * The layout provider that will be displayed when the current selection
 * is a {@link SckConnect}
 *
 */
public class SckLayoutConnect 
extends AbstractSckLayoutProvider {

	/** The "Establish new / Use existing connection" field */
	protected ConnectionKindField connectionKindField;
	/** The stack composite holding the "establish new / use existing connection" options */
	private Composite optionStack;
	/** The two options (0 => new connection; 1 => existing connection) */
	private Composite[] options;
	
	/** The host name */
	private DataCorrelatingTextAttrField hostNameField;
	/** The port */
	private DataCorrelatingTextAttrField portField;
	/** The connection timeout */
	private IntegerAttributeField timeoutField;
	/** The optional symbolic name */
	private SymbolicNameField symbolicNameField;

	/** The duration controls */
	private Control[] durationControls;
	/** The linked label for recorded VUs */
	private Control processLinkLabel;
	/** The client process if any (clickable) */
	private HyperlinkAttributeField processLinkField;
	
	/**
	 * @see AbstractSckLayoutProvider#createControl()
	 */
	@Override
	protected boolean createControl() {
		
		try {
			// define property sheet layout
			setLayout(getDetails(), 2);
			
			// Establish new / Use existing connection
			String[] displayedValues = new String[] {
					Messages.CONNECTION_ESTABLISH_NEW, 
					Messages.CONNECTION_USE_EXISTING,  
			};
			// These ids must stay in the same order as displayedValues, since entries are paired
			// by index.
			String[] indexedValues = new String[] { 
					"establish_new", //$NON-NLS-1$
					"use_existing",  //$NON-NLS-1$
			};
			Object[] result = LayoutUtils.createConnectionKind(this, 
					displayedValues, indexedValues);
			// The result array holds the kind field at index 0 and the option stack at index 1.
			connectionKindField = (ConnectionKindField)result[0];
			optionStack = (Composite)result[1];
			
			// fill in the stack
			options = new Composite[2];
			// The index must match updateConnectionKind: 0 is "establish new" and 1 is "use
			// existing".
			options[0] = createStackItem(optionStack); {
				// server:
				hostNameField = LayoutUtils.createHostName(this, options[0],
						Messages.CONNECTION_TAB_HOST);
				// port:
				portField = LayoutUtils.createPort(this, options[0],
						Messages.CONNECTION_TAB_PORT);
				// timeout
				timeoutField = LayoutUtils.createTimeout(this, options[0],
						Messages.CONNECTION_TAB_TIMEOUT);
				// symbolic name:
				symbolicNameField = LayoutUtils.createOptionalSymbolicName(this, options[0],
						Messages.CONNECTION_SPECIFY_SYMBOLIC_NAME,
						Messages.CONNECTION_TAB_SYMBOLIC_NAME);
				LayoutUtils.paintBordersFor(this, options[0]);
			}
			options[1] = createStackItem(optionStack); {
				LayoutUtils.paintBordersFor(this, options[1]);
				// symbolic name:
				LayoutUtils.createSymbolicName(this, options[1],
						Messages.CONNECTION_TAB_SYMBOLIC_NAME);
			}
			
			// think-time:
			LayoutUtils.createThinkTime(this, getDetails(), 
					Messages.CONNECTION_TAB_THINKTIME);
			
			// duration 
			durationControls = LayoutUtils.createDuration(this, getDetails(), 
					Messages.CONNECTION_TAB_DURATION);
			
			// Client process
			Object[] r = LayoutUtils.createClientProcess(this, getDetails(), 
					Messages.CONNECTION_TAB_CLIENT_PROCESS,
					Messages.CONNECTION_TAB_NO_CLIENT);
			processLinkLabel = (Control)r[0];
			processLinkField = (HyperlinkAttributeField)r[1];
			
			// override encoding
			LayoutUtils.createOverrideEncoding(this, getDetails(), 
					Messages.CONNECTION_TAB_OVERRIDE_ENCODING);
			
			return true;
			
		} catch (Exception e) {
			Log.log(Activator.getDefault(), 
					LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
			return false;
		}
	}
	
	/**
	 * Connect uses its own timeout field type instead of the default one.
	 */
	@Override
	public IntegerAttributeField createTimeoutField(StyledText amountField) {
	    return new ConnectTimeoutField(this, amountField);
	}

	private Composite createStackItem(
			Composite parent) {
		
		Composite composite;
		
		// the global composite that should be unselected/selected
		composite = getFactory().createComposite(parent, SWT.NULL); {
			// Two columns hold each label and its value.
			GridLayout glayout = new GridLayout(2, false);
			composite.setLayout(glayout);
		}
		
		return composite;
	}
	
	/**
	 * @see AbstractSckLayoutProvider#getSymbolicName(boolean)
	 */
	protected String getSymbolicName(
		    boolean optionalButtonSelected) {
		
		SckConnect model = (SckConnect)getModelObject();
		// With the optional button selected, the stored symbolic name is used. Otherwise the name
		// is derived from the connection endpoint.
		return optionalButtonSelected? model.getSymbolicName(): 
										ModelPresentationUtils.getConnectionEndpoint(model);
	}
	
	/**
	 * @see AbstractSckLayoutProvider#updateFromModel()
	 */
	protected void updateFromModel() {

		// copy model to cache
		ModelCreationUtils.checkCopy((SckConnect)getModelObject());
		
		// the client process, if any
		updateRecordedInfo();
		
		// set radio state on option
		updateConnectionKind(true);
		
		// update the process label
		processLinkField.modelElementChanged(false);
	}
	
	/**
	 * @see AbstractSckLayoutProvider#linkActivated(Control)
	 */
	public void linkActivated(Control source) {
		SckConnect model = (SckConnect)getModelObject();
		
		// Clicking the process link selects the client process in the tree and shows its
		// properties. The superclass is still notified in every case.
		if (source==processLinkField.getControl() && model.getClientProcess()!=null) {
			// select the target
			TargetDescriptor descriptor = 
					new TargetDescriptor(getTestEditor().getTest(), model.getClientProcess());
			getTestEditor().getForm().getTreeSection().setSelection(
					descriptor.getPrimaryTargetAsSelection(), true);
			// activate the properties panel
			getTestEditor().displayObject(descriptor);
		}
		
		super.linkActivated(source);
	}
	
	/**
	 * @see AbstractSckLayoutProvider#linkEntered(HyperlinkEvent)
	 */
	public void linkEntered(HyperlinkEvent e) {
		SckConnect model = (SckConnect)getModelObject();
		
		// The tooltip is only set when a client process exists. It is cleared again in linkExited.
		if (e.widget==processLinkField.getControl() && model.getClientProcess()!=null) {
			((Hyperlink)e.widget).setToolTipText(
					ModelPresentationUtils.getClientProcessDescription(
							model.getClientProcess()));
		}
		
		super.linkEntered(e);
	}
	
	/**
	 * @see AbstractSckLayoutProvider#linkExited(HyperlinkEvent)
	 */
	public void linkExited(HyperlinkEvent e) {
		
		if (e.widget==processLinkField.getControl()) {
			((Hyperlink)e.widget).setToolTipText(null);
		}
		
		super.linkExited(e);
	}

	/**
	 * Update the connection kind page, to reflect the current state of the connection  
	 * @param useExistingHasBeenChecked true to switch the displayed option 
	 * according to the "use existing" state of the connection
	 */
	public void updateConnectionKind(
			boolean useExistingHasBeenChecked) {

		SckConnect model = (SckConnect)getModelObject();
		
		// set radio state on option
		StackLayout layout = (StackLayout)optionStack.getLayout();
		boolean useExisting = model.isUseExisting();
		// The stack only switches when asked. The symbolic-name state below is refreshed on every
		// call.
		if (useExistingHasBeenChecked) {
			int index = useExisting? 1: 0;
			layout.topControl = options[index];
			// A StackLayout shows a new topControl only after its parent is laid out again.
			layout.topControl.getParent().layout();
			layout.topControl.getParent().redraw();
		}
		
		// figure out the symbolic name field
		String symbolicName = model.getSymbolicName();
		// The name counts as custom only if it is non-null and differs from the endpoint-derived
		// name. A stored name equal to the endpoint leaves the checkbox unchecked.
		boolean selected =  (symbolicName!=null) && 
				!symbolicName.equals(getSymbolicName(false));
				
		symbolicNameField.getOptionalButton().setSelection(selected);  
		updateOptionalSymbolicName(selected);
	}

	/**
	 * Update the additional information that only occurs if the connection is a recorded connection
	 */
	private void updateRecordedInfo() {
		SckConnect model = (SckConnect)getModelObject();
		
		// Duration and the process link apply only to recorded connections, which have a client
		// process. All four controls are shown or hidden together.
		boolean visible = model.getClientProcess()!=null;
		durationControls[0].setVisible(visible);
		durationControls[1].setVisible(visible);
		processLinkLabel.setVisible(visible);
		processLinkField.getControl().setVisible(visible);
	}

	/**
	 * @see AbstractSckLayoutProvider#updateOptionalSymbolicName(boolean)
	 */
	public void updateOptionalSymbolicName(
			boolean optionalButtonSelected) {
		
		IStyledText text = symbolicNameField.getStyledText();
		Control control = symbolicNameField.getControl();
		text.setEnabled(optionalButtonSelected);
		
		if (optionalButtonSelected) {
			text.setForeground(control.getParent().getForeground());
		} else {
			text.setForeground(
					Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			// move caret at the beginning, to display the field value from the beginning
			text.setSelection(0, 0);
		}
		
		// check whether the optional button has been just unchecked to update the symbolic name 
		// Ignore cases where we have nothing to set: no endpoint or symbolic name setup
		SckConnect model = (SckConnect)getModelObject();
		// The text is overwritten only when the button is unchecked, the model has a host name or
		// an IP address, and the derived name differs from the stored one. This avoids writing an
		// identical value back.
		if (!optionalButtonSelected && 
				(model.getHostName()!=null || model.getIpAddress()!=null) &&
				// update the symbolic name only if needed
				!getSymbolicName(false).equals(model.getSymbolicName())) {
			text.setText(getSymbolicName(false));
		}
		
		control.getParent().redraw();
	}
	
	/**
	 * @see AbstractSckLayoutProvider#updateOptionalSymbolicName()
	 */
	public void updateOptionalSymbolicName() {
		
		// While the optional button is unchecked, the text keeps following the endpoint-derived
		// name.
		if (!symbolicNameField.getOptionalButton().getSelection()) {
			StyledText text = (StyledText)symbolicNameField.getControl();
			text.setText(getSymbolicName(false));
		}
	}
	
    /**
     * @see AbstractSckLayoutProvider#navigateTo(ITargetDescriptor)
     */
    public boolean navigateTo(ITargetDescriptor target) {
        if (target instanceof FieldTargetDescriptor) {
            String id = ((FieldTargetDescriptor)target).getFieldName();
            // Each field id maps to one field. Ids that are not handled here fall through to the
            // superclass.
            if (id.equals("connection host name")) {
                return hostNameField.navigateTo(target);
            }
            if (id.equals("connection port")) {
                return portField.navigateTo(target);
            }
            if (id.equals("SCK_FIELD_SYMBOLIC_NAME")) {
                return symbolicNameField.navigateTo(target);
            }
            if (id.equals("SCK_FIELD_CONNECT_TIMEOUT")) {
                return timeoutField.navigateTo(target);
            }
        }
        
        return super.navigateTo(target);
    }

}
