package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.recorder.sap.utils.SapAccessibleListener;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.TestEditorLayoutMessages;
import com.ibm.rational.test.lt.ui.sap.util.SapErrorMessageComposite;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Details layout for SAP call method commands.
 *
 */
public class SapLayoutCallMethodDetails extends SapLayoutCommandDetails {

	// Composite containing the different attributes: object name, parameters and return value.
	// the content of this composite is cleaned and recreated for each Sap commands in UI Editor
	private Composite attributes=null;
	
	// Errors in parameters
	private SapErrorMessageComposite errorParameters = null;
	
	// Errors in regexp
	private SapErrorMessageComposite errorSearchText = null;
	
	// Method name
	private SapTextAttributeField methodName=null;
	
	// list of fields containing the parameters + return value (if any)
	// to correlate data, remove duplication, etc
	private List<SapDataCorrelatingTextAttrField> parameters = new ArrayList<SapDataCorrelatingTextAttrField>();
	
	// Element concerned
	private SapCallMethod element=null;
	
	// data correlation sub-panel for each parameters/returns
	private SapEventVP vp=null;

	// "call method is regexp" checkbox control
	private MyBooleanAttributeField2 enableRegExpBtn=null;
		
	// Group containing the text-search information
	private Group textSearchGroup=null;
	
	// Parent Composite
	private Composite parentComposite=null;
	
	// Text field for sapTextElement parameter
	private SapDataCorrelatingTextAttrField textSearchField=null;
	
	// Checkbox activating the text search; the search controls are enabled only when it is selected.
	private Button textSearchBtn=null;
	
	// Explanation or utility for the Search field
	private Text textSearchExplanation=null;
	
	// text of the error message on parameter
	private String errorMsg=null;
	// styledtext source field for the error on parameter
	private IStyledText errorSt=null;
	
	// ------------------------------------------------------------------------------------
	public SapLayoutCallMethodDetails(AbstractSapLayout parentLayout) {
		super(parentLayout);
	}

	@Override
	public void create(Composite parent, CBActionElement actionElement) {
		// Kept because the validation point panel is built directly under this parent, and the
		// search group copies its colours.
		parentComposite=parent;
		// create the title part
		Composite title = getParentLayout().getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		getParentLayout().getFactory().createHeadingLabel(title, new String())
				.setImage(SapLabelCommand.sapCallMethodImg);
		getParentLayout().getFactory().createHeadingLabel(title,
				TestEditorLayoutDetailsMessages.Plugin_Ext_SapCallMethod_Label);
		
		// create the composite containing the UI
		attributes=getParentLayout().getFactory().createComposite(parent);
		attributes.setLayout(new GridLayout(2, false));
		attributes.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
		
		// attributes and parameters
		createComposite(actionElement);
		
		// 'paint' the borders of the composite.
		getParentLayout().paintBordersFor(attributes);
	}

	// For a given action element, create the needed fields.
	private void createComposite(CBActionElement actionElement) {
		
		// cast to SapCallMethod
		element = (SapCallMethod) actionElement;
		
		// The object name is not editable (but can be changed in the 'set properties table' view)
		// The name of the object and the unique harvested datum can be changed in the validation points
		// associated to this command
		methodName = new SapTextAttributeField(getParentLayout(), "sapName");
		methodName.createLabel(attributes, TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_MethodName, 1);
		methodName.createControl(attributes, SWT.SINGLE, 1);
		methodName.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		methodName.getStyledText().setEditable(false);
		
		// clean old list of parameters / return value
		parameters.clear();
		
		// Initialize the errors/...
		errorMsg=null;
		// createParameterField sets these when a parameter value does not match its type. Each
		// failing parameter overwrites them, so the last failing parameter is the one reported.
		// They must be reset before the loop below.
		errorSt=null;
		
		// Forget the controls of the previous element (they were disposed with the old content)
		errorParameters=null;
		// These stay null when the element has no text element. Every later use is guarded by a
		// null check, so stale references to disposed widgets must not survive a rebuild.
		errorSearchText=null;
		enableRegExpBtn=null;
		textSearchGroup=null;
		textSearchField=null;
		textSearchBtn=null;
		textSearchExplanation=null;
		
		// Now create everything properly.
		for (Iterator iterator = element.getSapParameters().iterator(); iterator.hasNext();) {
			SapCommandElement sapCommandElement = (SapCommandElement) iterator.next();
			SapDataCorrelatingTextAttrField param = createParameterField(sapCommandElement);	
			parameters.add(param);
		} // end iterator
		
		// Optional stuff of Call Method. E.g. part concerning text search.
		GridData spanData = new GridData(GridData.FILL_HORIZONTAL);
		// Spans both grid columns. This GridData is used by the parameter error composite only;
		// the separators, the text-search checkbox and the regexp error get their own.
		spanData.horizontalSpan=2;
		final SapCommandElement saptext = element.getSapTextElement();
		// The text-search part exists only when the call method carries a text element.
		if (saptext!=null) {
			getParentLayout().getFactory().createLabel(attributes, new String()).setLayoutData(createSpanData());
			// Button explaining if implicit text mode is activated
			textSearchBtn=getParentLayout().getFactory().createButton(
					attributes,
					TestEditorLayoutDetailsMessages.TestEditor_Layout_TextSearchLabel, 
					SWT.CHECK);
			textSearchBtn.setLayoutData(createSpanData());
			textSearchBtn.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The model is updated first and the parent is notified, then the search
					// sub-controls follow the new state.
					element.setSapTextMode(textSearchBtn.getSelection());
					getParentLayout().objectChanged(element.getParent());
					
					// Enable the 'sub-controls' of the 'search part'
					enableTextSearchControls(textSearchBtn.getSelection());
				}
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					// Default selection resynchronises the checkbox from the model instead of
					// changing it.
					textSearchBtn.setSelection(element.getSapTextMode());
				}
			});
			textSearchGroup = new Group(attributes, SWT.SHADOW_ETCHED_IN);
			textSearchGroup.setForeground(parentComposite.getForeground());
			textSearchGroup.setBackground(parentComposite.getBackground());
			GridData data = new GridData(GridData.FILL_BOTH);
			data.horizontalSpan = 2;
			// A small preferred width keeps the wrapping explanation text from widening the form.
			// FILL_BOTH still stretches the group to the available width.
			data.widthHint = 50;
			textSearchGroup.setLayoutData(data);
			GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 8;
			layout.marginWidth = 16;
			textSearchGroup.setLayout(layout);
			
			// If the method is doubleClickNode/selectNode, we have a explanation text
			if ("doubleClickNode".equalsIgnoreCase(element.getSapName()) || "selectNode".equalsIgnoreCase(element.getSapName())) {
				textSearchExplanation=getParentLayout().getFactory().createText(
						textSearchGroup,
						TestEditorLayoutDetailsMessages.TestEditor_Layout_TextSearchExplanation, 
						SWT.LEFT | SWT.BORDER | SWT.WRAP | SWT.MULTI);
				textSearchExplanation.setEditable(false);
				GridData explanationGridData = new GridData(GridData.FILL_BOTH);
				explanationGridData.horizontalSpan = 2;
				textSearchExplanation.setLayoutData(explanationGridData);
				textSearchExplanation.setForeground(parentComposite.getForeground());
				textSearchExplanation.setBackground(parentComposite.getBackground());
			}
			
			// Create the associated field. 
			textSearchField = new SapDataCorrelatingTextAttrField(getParentLayout(),saptext,"sapValue");
			textSearchField.createLabel(
					textSearchGroup, 
					TestEditorLayoutDetailsMessages.TestEditor_Layout_LabelUiText, 1);
			textSearchField.createControl(textSearchGroup, 
					SWT.BORDER | SWT.SINGLE,1);
			// The search text can be substituted but not harvested.
			textSearchField.setHarvestEnabled(false, false);
			textSearchField.setSubstitutionEnabled(true);
			// Register AccessibleListener on the text field to record voice guidance for screen-readers.
			textSearchField.getControl().getAccessible().addAccessibleListener(
					new SapAccessibleListener(TestEditorLayoutDetailsMessages.TestEditor_Layout_TextSearchLabel));

			textSearchField.getStyledText().addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					// The listener is registered before the regexp checkbox is created, so it can
					// run while enableRegExpBtn is still null.
					if (enableRegExpBtn!=null) {
						checkRegularExpression(((Button)enableRegExpBtn.getControl()).getSelection());
					}
				}
			});
			
			
			// Checkbox deciding whether the search text is a regular expression.
			enableRegExpBtn = new MyBooleanAttributeField2(getParentLayout());
			enableRegExpBtn.createControl(textSearchGroup, 
					TestEditorLayoutMessages.TestEditor_Layout_UseRegExp, 2);
			((Button)enableRegExpBtn.getControl()).addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The flow is: validate the pattern, then if there are substituters
					// ask whether to drop them. On refusal the checkbox is reverted and the model
					// flag is left unchanged.
					boolean selection=((Button)enableRegExpBtn.getControl()).getSelection();
					// checking if we have to display the error or not.
					checkRegularExpression(selection);
					
					// this checkbox changes the meaning of the search text. since we don't know it, we disable the substitution
					// if a substitution exists, ask if we have to delete before or not
					EList<Substituter> subst=saptext.getSubstituters();
					if (subst!=null && subst.size()>=1) {
						if (!MessageDialog.openQuestion(
								Display.getDefault().getActiveShell(), 
								TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_VP_Title, 
								TestEditorLayoutDetailsMessages.MessageDialog_Question)) {
							((Button)enableRegExpBtn.getControl()).setSelection(element.isSapVPUseRegExp());
							checkRegularExpression(element.isSapVPUseRegExp());
							// Returning here skips setSapVPUseRegExp, so the model keeps its
							// previous flag.
							return;
						}
						subst.clear();
						
						// test label update
						textSearchField.modelElementChanged(false);
					}
					
					element.setSapVPUseRegExp(selection);
					
				}
				@SuppressWarnings("synthetic-access")
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					((Button)enableRegExpBtn.getControl()).setSelection(element.isSapVPUseRegExp());
				}
			});
			
			// Create a 'dynamic' composite to display/hide the error on regular expression.
			errorSearchText=new SapErrorMessageComposite(textSearchGroup, getParentLayout());
			// The regexp error is shown inside the search group, below the checkbox.
			errorSearchText.setLayoutData(createSpanData());
			
			// Create a separator
			getParentLayout().getFactory().createLabel(attributes, new String()).setLayoutData(createSpanData());
		}
		
		// Create a 'dynamic' composite to display/hide the errors on command parameters
		if (!parameters.isEmpty()) {
			// Created only when there are parameters. The modify listeners of the parameter fields
			// dereference errorParameters, and they exist only in that case. Those listeners fire
			// only after construction, so creating this after the loop is enough.
			errorParameters=new SapErrorMessageComposite(attributes, getParentLayout());
			errorParameters.setLayoutData(spanData);
			if (this.errorMsg!=null) {
				errorParameters.setErrorMessageWithLink(this.errorSt, this.errorMsg);
			}
			else {
				errorParameters.setErrorMessage(null);
			}
		}
		
			
		// Added after the errorParameters check, so a return value alone creates no parameter
		// error composite. The return field is read-only and has no type-check listener.
		final SapCommandElement returnElement = element.getSapReturnElement();
		// No return? Then no field created.
		if (returnElement != null && ! returnElement.isSapGuiApiType()) {
			SapDataCorrelatingTextAttrField param = createReturnField(returnElement);
			parameters.add(param);
						
			// In this case, data correlation is possible.
			getParentLayout().sep(attributes);
			// The panel is built in parentComposite, not in attributes. cleanComposite must
			// therefore clean it explicitly.
			vp = new SapEventVP(getParentLayout());
			vp.create(parentComposite, element);
		}	
		
		// Activation of grayed textSearchExplanation
		enableTextSearchControls(element.getSapTextMode());
	}

	/* Create a GridData filling horizontally and spanning both grid columns */
	private static GridData createSpanData() {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		return data;
	}

	/* Create the field associated with the return value (if any) */
	private final SapDataCorrelatingTextAttrField createReturnField(
			final SapCommandElement returnElement) {
		// Fields for each parameters and return
		final SapDataCorrelatingTextAttrField param = new SapDataCorrelatingTextAttrField(getParentLayout(),
				returnElement, "sapValue"); //$NON-NLS-1$
		// The return value is shown read-only with harvesting allowed, substitution off and
		// jump-to enabled.
		param.createLabel(attributes, TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_return, 1);
		param.createControl(attributes, SWT.MULTI, 1);
		param.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		param.getStyledText().setEditable(false);
		
		// we don't accept any kind of objects like guitables or subtree for the moment. 
		param.setHarvestEnabled(false, true); // for return, we could harvest.
		param.setSubstitutionEnabled(false); // for return, no substitution
		
		param.setJumpToEnabled(true); // jump to action is possible
		
		// ok nothing more to do
		return param;
	}

	/* Create the field associated with the argument (if any) */
	private final SapDataCorrelatingTextAttrField createParameterField(final SapCommandElement sapCommandElement) {
		// Fields for each parameters and return
		final SapDataCorrelatingTextAttrField param = new SapDataCorrelatingTextAttrField(getParentLayout(),
				sapCommandElement, "sapValue"); //$NON-NLS-1$
		param.createLabel(attributes, TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_Args, 1);
		param.createControl(attributes, SWT.MULTI, 1);
		param.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// GUI API typed parameters are neither editable nor substitutable.
		param.getStyledText().setEditable(!sapCommandElement.isSapGuiApiType());
		param.setHarvestEnabled(false, false);
		param.setSubstitutionEnabled(!sapCommandElement.isSapGuiApiType());
		
		param.setWholeText1DcOnly( ! SapTypeValueUtils.isStringType(sapCommandElement.getSapType()));
		
		param.setJumpToEnabled(true); // jump to action is possible
		
		// check param type
		if (! SapTypeValueUtils.checkValue(sapCommandElement.getSapType(), sapCommandElement.getSapValue())) {
			// Initial type check. The message is only recorded here and displayed once
			// errorParameters exists.
			errorMsg=NLS.bind(TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_CastError,sapCommandElement.getSapType());
			errorSt=param.getStyledText();
		}
		
		// add a modify listener to detect the cast error
		param.getStyledText().addModifyListener( new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The host element is read at event time, not captured, so the listener follows
				// whichever element the field is currently bound to.
				final CBActionElement sce = param.getHostElement();
				if ((null != sce) && (sce instanceof SapCommandElement)) {
					String newValue = param.getStyledText().getText();
					if (SapTypeValueUtils.checkValue(((SapCommandElement)sce).getSapType(), newValue)) {
						errorParameters.setErrorMessage(null);
					}
					else {
						errorParameters.setErrorMessageWithLink(param.getStyledText(),
								NLS.bind(TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_CastError,((SapCommandElement)sce).getSapType()));
					}
					// The model is written and the owner notified only on a real difference. A
					// refresh that puts the model's own value back triggers no change
					// notification.
					if (!newValue.equals(((SapCommandElement)sce).getSapValue())) {
						((SapCommandElement)sce).setSapValue(newValue);
						// the model has changed, notify owner
						getParentLayout().objectChanged(sce.getParent());
					}
				}
			}
		} );
		// ok, nothing else
		return param;
	}

	/* Update parameters of the call method fields */
	@Override
	public void update(CBActionElement actionElement) {
		// if we select an object that is not the same than the previous one
		if (! actionElement.equals(element)) {
			// Controls are rebuilt only when a different element is selected. For the same
			// element, the values below are just refreshed.
			cleanComposite();
			this.createComposite(actionElement);
			// The attributes are laid out first so the new controls get sizes, then the whole
			// details area.
			attributes.layout();
			// Ensure the whole test editor form layout is correctly updated
			this.getParentLayout().getDetails().layout();
		}
		boolean internalChange=false;
		
		// name of method
		methodName.modelElementChanged(internalChange);
		
		// Searched text in call methods
		if (textSearchBtn!=null) {
			textSearchBtn.setSelection(element.getSapTextMode());
		}
		
		
		// textSearchField may not be present
		if (textSearchField!=null) {
			// The field is rebound because the element's text element instance may differ from the
			// one it was created with.
			textSearchField.setHostElement(element.getSapTextElement());
			textSearchField.modelElementChanged(false);
		}
		// use regexp checkbox
		if (this.enableRegExpBtn!=null) {
			((Button)enableRegExpBtn.getControl()).setSelection(element.isSapVPUseRegExp());
		}
		
		// update all other parameters too.
		for (SapDataCorrelatingTextAttrField param : parameters) {
			param.modelElementChanged(internalChange);
		}
		
		// Finally update the validation point
		if (vp!=null) {
			// The validation point panel exists only when there is a non-GUI-API return value.
			vp.update(actionElement);
		}
		
		// Activation of grayed textSearchExplanation
		if (textSearchBtn!=null) {
			// The checkbox was just set from the model, so this reflects the model's text mode.
			this.enableTextSearchControls(textSearchBtn.getSelection());
		}
	}

	// Activate/Deactivate text search controls (i.e. 'grayed' control)
	private void enableTextSearchControls(boolean selection) {
		// textSearchField / Label (above) explains it
		if (textSearchField!=null) {
			textSearchField.getStyledText().setEditable(selection);
			textSearchField.getStyledText().setEnabled(selection);
			textSearchField.getLabel().setEnabled(selection);
			if (selection) {
				// Null restores the default colour. Gray marks the field as inactive while
				// disabled.
				textSearchField.getStyledText().setForeground(null);
			}
			else {
				textSearchField.getStyledText().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
			}
		}
		if (this.textSearchExplanation!=null) {
			this.textSearchExplanation.setEnabled(selection);
		}
		if (enableRegExpBtn!=null) {
			enableRegExpBtn.getControl().setEnabled(selection);
		}
		if (this.textSearchGroup!=null) {
			textSearchGroup.redraw();
		}

		// in some cases, the regexp can produce an error.
		checkRegularExpression(selection);
	}
	
	// clean old composite
	private void cleanComposite() {
		// Only the contents of attributes are disposed; the title row created in create stays.
		Control[] children=attributes.getChildren();
		for (int i=0;i<children.length;i++) {
			children[i].dispose();
		}
		// for children of tabvp to be cleaned
		if (vp!=null) {
			vp.cleanComposite();
		}
		// Dropped so update does not touch the disposed panel when the new element has no return
		// value.
		vp=null;
	}

	@SuppressWarnings("nls")
	// check that the searchtext is a regular expression in this case.
	// we use an internal checkbox. even if the regular expression
	// will be changed by substitution, this is a good indicator.
	private void checkRegularExpression(boolean selection) {
		// An error is reported only when the search is enabled and the regexp checkbox is
		// selected. Otherwise a null message hides it.
		if (this.textSearchField!=null && this.enableRegExpBtn!=null) {
			String errorMessage=null;
			if (!selection || !((Button)enableRegExpBtn.getControl()).getSelection()) {
				// do nothing
			}
			else {
				String pattern=textSearchField.getStyledText().getText();
				try {
					Pattern.compile(pattern);
				} catch (PatternSyntaxException pse) {
					int index=pse.getIndex();
					// getIndex is -1 when no position is known, and then the generic message is
					// used.
					if (index>=0) {
						errorMessage = 
							NLS.bind(TestEditorLayoutMessages.TestEditor_Layout_ErrorIndexRegExp,String.valueOf(index));
					}
					else {
						errorMessage=TestEditorLayoutMessages.TestEditor_Layout_ErrorRegExp;
					}
				}
			}	
			if (errorSearchText!=null) {
				errorSearchText.setErrorMessage(errorMessage);
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// new boolean attribute field to read the flag 'sapVPUseRegExp' while editing the call method value
	private class MyBooleanAttributeField2 extends BooleanAttributeField {
		
		protected MyBooleanAttributeField2(ExtLayoutProvider provider) {
			super(provider);
		}

		/* (non-Javadoc)
		 * @see com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField#getBooleanValue()
		 */
		@Override
		public boolean getBooleanValue() {
			// Reads and writes the current element's flag. With no element the value is false and
			// writes are ignored.
			if (element != null)
				return element.isSapVPUseRegExp();
			return false;
		}

		/* (non-Javadoc)
		 * @see com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField#setBooleanValue(boolean)
		 */
		@Override
		public void setBooleanValue(boolean value) {
			if (element != null)
				element.setSapVPUseRegExp(value);
		}

		public Object getDefaultValue() {
			return new Boolean(false);
		}

		/* (non-Javadoc)
		 * @see com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField#getFieldName()
		 */
		@Override
		 public String getFieldName() {
			 // Name under which this field identifies the flag.
			 return "isRegExp"; //$NON-NLS-1$
		 }
		
	}
	
}
