/*
 * Builds the editor details panel for a receive action. It holds the endpoint, think time,
 * response timeout, a receive-policy selector over a stack of per-policy option panels, and a data
 * group with raw, binary and translatable tabs. createControl builds one option panel per
 * SckReceivePolicy value, stored by ordinal. updateReceivePolicy brings the model's policy panel
 * to the top and adjusts the string to match, the data-size link and the custom class name.
 * navigateTo maps target field names to their fields, and widgetSelected keeps the data tabs in
 * step.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.codegen.socket.custom.AbstractSckCustomCreator;
import com.ibm.rational.test.lt.codegen.socket.custom.CustomReceivePolicyCreator;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomReceivePolicy;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.field.BinaryEditorAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.CustomClassNameReceivePolicyField;
import com.ibm.rational.test.lt.ui.socket.layout.field.EditableDataSizeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.MessageDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ResponseTimeoutField;
import com.ibm.rational.test.lt.ui.socket.layout.field.TranslatableTextAttrField;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SckLayoutReceive extends SckLayoutConnectedAction {
	
	/** Labels in the order of {@link SckReceivePolicy#VALUES} */
	private static final String[] POLICIES = new String[] { Messages.RECEIVE_TAB_INACTIVITY_DETECTION, 
		Messages.RECEIVE_TAB_EXACT_SIZE, Messages.RECEIVE_TAB_TO_END_OF_STREAM,
		Messages.RECEIVE_TAB_STRING_MATCHING, Messages.RECEIVE_TAB_REGULAR_EXPRESSION,
		Messages.RECEIVE_TAB_CUSTOM };
	
	/**
	 * Handles the class-name control that sits inside the CUSTOM option panel.
	 */
	private SckCustomClassLayoutParticipant customClassLayout;

	/**
	 * Its layout is a StackLayout, which updateReceivePolicy casts and uses to choose the visible
	 * panel.
	 */
	private Composite optionStack;
	/**
	 * Indexed by SckReceivePolicy ordinal and sized from SckReceivePolicy.VALUES.
	 */
	private Composite[] options;
	private IntegerAttributeField responseTimeout;
	private IntegerAttributeField inactivityThreshold;
	/**
	 * Indexed by policy ordinal; the INACTIVITY_DETECTION slot stays null because no end timeout
	 * is built for it, which is why navigateTo checks for null.
	 */
	private IntegerAttributeField[] endTimeout = new IntegerAttributeField[POLICIES.length];
	private TextAttributeField stringToMatch;
	private TextAttributeField regularExpression;
	private EditableDataSizeField dataSize;
	private BooleanAttributeField linkDataSize;
	private CTabFolder dataFolder;
	private MessageDataCorrelatingTextAttrField rawDataField;
	private TranslatableTextAttrField[] translatableDataField;
	private BinaryEditorAttrField binaryEditorField;
	
	public SckLayoutReceive() {
		super();
		customClassLayout = new SckCustomClassLayoutParticipant( this) {
			protected String getCustomClassName() {
				return ((SckReceive) SckLayoutReceive.this.getModelObject()).getCustomClassName();
			}
			
			// Unlike the custom verification point, setting the name here only writes the model;
			// the name field is refreshed by updateCustomClassName.
			protected void setCustomClassName(String className) {
				SckReceive receive =  (SckReceive) SckLayoutReceive.this.getModelObject();
				receive.setCustomClassName(className);
			}
			
			protected String getDefaultCustomClassNamePrefix() {
				return "CustomReceive"; //$NON-NLS-1$
			}
			
			protected AbstractSckCustomCreator getCustomCreator() {
				return new CustomReceivePolicyCreator();
			}

			public List<String> getReferencedClassNames() {
				// Lists the custom class names that receive actions in this test reference.
				return ModelLookupUtils.getReceiveCustomClassNames(SckLayoutReceive.this.test, true);
			}
			
			@Override
			public String getImplementedInterface() {
				return ISckCustomReceivePolicy.class.getName();
			}
		};		
	}
	
	/**
	 * Makes the timeout field built on a styled text a ResponseTimeoutField.
	 */
	@Override
	public IntegerAttributeField createTimeoutField(StyledText styledText) {
		return new ResponseTimeoutField(this, styledText);
	}
	
	protected boolean createControl() {
		
		try {
			setLayout(getDetails(), 2);
			
			createEndpointReference(Messages.RECEIVE_TAB_ENDPOINT);
			
			LayoutUtils.createThinkTime(this, getDetails(), Messages.RECEIVE_TAB_THINKTIME);
			
			responseTimeout = LayoutUtils.createTimeout(this, getDetails(), Messages.RECEIVE_TAB_RESPONSE_TIMEOUT);
			
			// Index 1 of the result is the composite that stacks the option panels; no other index
			// is used here.
			Object[] returnedObjects = LayoutUtils.createReceivePolicy(this, 
				Messages.RECEIVE_TAB_POLICY, POLICIES);
			
			// Must be assigned before any createStackItem call, since each panel is created as its
			// child.
			optionStack = (Composite) returnedObjects[1];
			
			// Create the different options available in the Stack Layout
			options = new Composite[SckReceivePolicy.VALUES.size()];
			
			// Inactivity detection 
			options[SckReceivePolicy.INACTIVITY_DETECTION.ordinal()] = createStackItem();
			// The inactivity-detection panel holds only a threshold field and no end timeout.
			inactivityThreshold = LayoutUtils.createInactivityThreshold(options[SckReceivePolicy.INACTIVITY_DETECTION.ordinal()], 
				this, Messages.RECEIVE_TAB_INACTIVITY_THRESHOLD);
			
			// Exact Size
			options[SckReceivePolicy.EXACT_SIZE.ordinal()] = createStackItem();
			endTimeout[SckReceivePolicy.EXACT_SIZE.ordinal()] = LayoutUtils.createEndTimeout(
				options[SckReceivePolicy.EXACT_SIZE.ordinal()], this, Messages.RECEIVE_TAB_END_TIMEOUT);
			
			// To end of stream
			options[SckReceivePolicy.TO_END_OF_STREAM.ordinal()] = createStackItem();
			endTimeout[SckReceivePolicy.TO_END_OF_STREAM.ordinal()] = LayoutUtils.createEndTimeout(
				options[SckReceivePolicy.TO_END_OF_STREAM.ordinal()], this, Messages.RECEIVE_TAB_END_TIMEOUT);
			// The to-end-of-stream panel also gets an accepts-empty-response control, which is not
			// kept in a field.
			LayoutUtils.createAcceptsEmptyResponse(options[SckReceivePolicy.TO_END_OF_STREAM.ordinal()], 
				this, Messages.RECEIVE_TAB_ACCEPTS_EMPTY_RESPONSE);
			
			// String matching
			options[SckReceivePolicy.STRING_MATCHING.ordinal()] = createStackItem();
			stringToMatch = LayoutUtils.createStringToMatch(options[SckReceivePolicy.STRING_MATCHING.ordinal()], 
				this, Messages.RECEIVE_TAB_STRING_TO_MATCH);
			endTimeout[SckReceivePolicy.STRING_MATCHING.ordinal()] = LayoutUtils.createEndTimeout(
				options[SckReceivePolicy.STRING_MATCHING.ordinal()], this, Messages.RECEIVE_TAB_END_TIMEOUT);
			
			// Regular Expression
			options[SckReceivePolicy.REGULAR_EXPRESSION.ordinal()] = createStackItem();
			regularExpression = LayoutUtils.createRegularExpression(options[SckReceivePolicy.REGULAR_EXPRESSION.ordinal()], 
				this, Messages.RECEIVE_TAB_REGULAR_EXPRESSION_CONTENT);
			// The end timeout's layout data then takes the regular-expression field's horizontal
			// indent.
			endTimeout[SckReceivePolicy.REGULAR_EXPRESSION.ordinal()] = LayoutUtils.createEndTimeout(
				options[SckReceivePolicy.REGULAR_EXPRESSION.ordinal()], this, Messages.RECEIVE_TAB_END_TIMEOUT);
			((GridData)endTimeout[SckReceivePolicy.REGULAR_EXPRESSION.ordinal()].getControl().getLayoutData()).horizontalIndent 
				= ((GridData) regularExpression.getControl().getLayoutData()).horizontalIndent; 
			
			// Custom receive policy
			options[SckReceivePolicy.CUSTOM.ordinal()] = createStackItem();
			// The custom panel holds the participant's class-name control followed by an end
			// timeout.
			customClassLayout.createControl(options[SckReceivePolicy.CUSTOM.ordinal()],new CustomClassNameReceivePolicyField(this) ); 
			endTimeout[SckReceivePolicy.CUSTOM.ordinal()] = LayoutUtils.createEndTimeout(
					options[SckReceivePolicy.CUSTOM.ordinal()], this, Messages.RECEIVE_TAB_END_TIMEOUT);
			

			// Here a link-size label is passed, so index 1 of the result is a
			// BooleanAttributeField, unlike in the content verification point.
			Object[] dataObjects = LayoutUtils.createDataGroup(this,
				Messages.RECEIVE_TAB_DATA, Messages.RECEIVE_TAB_DATASIZE,
				Messages.RECEIVE_TAB_LINK_SIZE,
				Messages.RECEIVE_TAB_RAW_DATA_TAB, Messages.RECEIVE_TAB_BINARY_DATA_TAB);
				
			// Index 0 is the editable data-size field and index 1 is the link-size checkbox;
			// indices 2 onward follow the same layout as the content verification point.
			dataSize = (EditableDataSizeField) dataObjects[0];
			linkDataSize = (BooleanAttributeField) dataObjects[1];
			dataFolder = (CTabFolder) dataObjects[2];
			dataFolder.addSelectionListener(this);
			rawDataField = (MessageDataCorrelatingTextAttrField) dataObjects[3];
			// Cannot specify substitutions for a receive data. 
			rawDataField.setSubstitutionEnabled(false);
			binaryEditorField = (BinaryEditorAttrField) dataObjects[4];
			
			// Every field after index 4 is a translatable view, each with substitution turned off.
			translatableDataField = new TranslatableTextAttrField[dataObjects.length - 5];
			for (int i = 5; i < dataObjects.length; i++) {
				translatableDataField[i - 5] = (TranslatableTextAttrField) dataObjects[i];
				// Cannot specify substitutions for a receive data. 
				translatableDataField[i - 5].setSubstitutionEnabled(false);
			}
			
			return true;
		} catch (Exception e) {
			Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
		}
		return false;
	}
	
	/**
	 * Each option panel is a two-column grid placed in optionStack.
	 */
	private Composite createStackItem() {
		Composite composite = getFactory().createComposite(optionStack, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		return composite;
	}

	/**
	 * updateFromModel passes false, so auto-filling and forced defaults happen only when a caller
	 * passes true.
	 */
	public void updateReceivePolicy(boolean policyChanged) {
		
		SckReceive receive = (SckReceive) getModelObject();
		StackLayout stackLayout = (StackLayout) optionStack.getLayout();
		SckReceivePolicy policy = receive.getPolicy();
		
		// The panel is chosen by policy ordinal; the parent is laid out and redrawn so the newly
		// chosen panel appears.
		stackLayout.topControl = options[policy.ordinal()];
		stackLayout.topControl.getParent().layout();
		stackLayout.topControl.getParent().redraw();
		
		// The string to match is auto-filled only on a change to STRING_MATCHING while it is null
		// or empty, so an existing value is kept.
		if (policyChanged && policy == SckReceivePolicy.STRING_MATCHING 
			&& (receive.getStringToMatch() == null || receive.getStringToMatch().length() == 0)) {

			autoFillStringToMatch(receive);
		}
		
		// The link-size checkbox is shown only for EXACT_SIZE.
		linkDataSize.getControl().setVisible(policy == SckReceivePolicy.EXACT_SIZE);
		// Switching to EXACT_SIZE turns the link on and pushes that value to the model through
		// modelElementChanged(true).
		if (policyChanged && policy == SckReceivePolicy.EXACT_SIZE) {
			linkDataSize.setBooleanValue(true);
			linkDataSize.modelElementChanged(true);
		} else {
			// The argument means "not editable": EXACT_SIZE with an expected size of 120 passes
			// false and leaves the size editable; any other policy, or EXACT_SIZE with -1, passes
			// true and locks it.
			updateEditableDataSize(policy != SckReceivePolicy.EXACT_SIZE || receive.getExpectedSize() == -1);
		}
		
		if (policy == SckReceivePolicy.CUSTOM) {
			// A generated class name is applied only on a change to CUSTOM with an empty name, but
			// the name field is refreshed every time CUSTOM is shown.
			if (policyChanged && receive.getCustomClassName().isEmpty()) {
				customClassLayout.autoFillCustomClassName();
			}
			customClassLayout.updateCustomClassName();
		}
				
		// Update decorations
		checkErrors();
	}
	
	/**
	 * The flag is inverted: true makes the data size read-only.
	 */
	public void updateEditableDataSize(boolean value) {
		
		dataSize.setEditable(!value);
	}
	
	public void updateCustomClassName() {
		customClassLayout.updateCustomClassName();
	}
	
	/**
	 * The policy panel is refreshed first, then the class-name participant, then the superclass's
	 * fields.
	 */
	protected void updateFromModel() {
		updateReceivePolicy(false);
		// Setup the custom policy name if there is one 
		customClassLayout.updateFromModel();
		super.updateFromModel();
	}
	
	
	public void autoFillStringToMatch(SckReceive receive) {
		// Derives a candidate string from the received data bytes; if none comes back, the model
		// and field are left unchanged.
		byte[] data = receive.getData().getBytes();
		String matchString = ModelPresentationUtils.getStringToMatchFromData(data);
		if (matchString != null) {
			receive.setStringToMatch(matchString);
			stringToMatch.modelElementChanged(false);
			// The whole new text is selected and focused, so the user can overwrite it at once.
			stringToMatch.setSelection(0, matchString.length());
			stringToMatch.setFocus();
		}
	}
	
	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		
		if (target instanceof FieldTargetDescriptor) {
			String fieldName = ((FieldTargetDescriptor) target).getFieldName();
			
			// A data target first forces the raw tab and reloads it, as in the content
			// verification point.
			if (fieldName.equals("received message data")) {
				if (dataFolder.getSelectionIndex() != 0) {
					dataFolder.setSelection(0);
					rawDataField.modelElementChanged(false);
				}
				return rawDataField.navigateTo(target);
			}
			if (fieldName.equals("SCK_FIELD_RESPONSE_TIMEOUT")) {
				return responseTimeout.navigateTo(target);
			}
			if (fieldName.equals("SCK_FIELD_INACTIVITY_THRESHOLD")) {
				return inactivityThreshold.navigateTo(target);
			}
			// An end-timeout target goes to the end-timeout field of the current policy; under
			// INACTIVITY_DETECTION that slot is null and true is returned without moving focus.
			if (fieldName.equals("SCK_FIELD_END_POLICY_TIMEOUT")) {
				SckReceive receive = (SckReceive) getModelObject();
				SckReceivePolicy policy = receive.getPolicy();
				if (endTimeout[policy.ordinal()] != null) {
					return endTimeout[policy.ordinal()].navigateTo(target);
				}
				return true;
			}
			if (fieldName.equals("receive exact size value")) {
				return dataSize.navigateTo(target);
			}
			if (fieldName.equals("SCK_FIELD_STRING_TO_MATCH")) {
				return stringToMatch.navigateTo(target);
			}
			if (fieldName.equals("SCK_FIELD_REGULAR_EXPRESSION")) {
				return regularExpression.navigateTo(target);
			}
		}
		// Other targets are offered to the participant; false is returned if it handles them, and
		// the superclass gets the rest.
		if (! customClassLayout.navigateTo(target)) {
			// Use the generic implementation
			return super.navigateTo(target);
		}
		return false;
	}
	
	public void widgetSelected(SelectionEvent e) {
		
		// Same tab handling as the content verification point: 0 raw, 1 binary, 2 upward
		// translatable, each refreshed from the model on selection.
		if (e.widget == dataFolder) {
			int idx = dataFolder.getSelectionIndex();
			switch (idx) {
				case 0: // Raw Data
					rawDataField.modelElementChanged(false);
					// The raw view takes the binary view's positions, and the binary view takes
					// the raw view's positions in the next case.
					rawDataField.setPositions(binaryEditorField.getPositions());
					break;
				case 1: // Binary Data
					binaryEditorField.modelElementChanged(false);
					binaryEditorField.setPositions(rawDataField.getPositions());
					break;
				default : // Translatable Data
					// Tab indices past the last translatable field are ignored.
					if (idx >= 2 && idx < translatableDataField.length + 2) {
						this.translatableDataField[idx-2].modelElementChanged(false);
					}
					break;
			}
		} else {
			super.widgetSelected(e);
		}
	}
	
}
