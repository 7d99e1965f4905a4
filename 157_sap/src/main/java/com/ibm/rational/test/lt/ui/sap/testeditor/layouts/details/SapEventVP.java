/*
 * Builds and runs the details panel for a SAP verification-point command. create() stores the
 * element and builds a title row and an attributes area: an enable checkbox, an expected-value
 * text field, a regular-expression checkbox, an optional text-mode checkbox and an error area.
 * update() points the same widgets at another element, so it relies on the widgets create() built.
 * The three inner field classes read and write the model through the shared current_element_, so
 * every listener acts on the element set last. Each edit runs validateVP(), which checks the
 * expected value and shows any error, while enableVPControls() greys the group out when the VP is
 * disabled.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPCommand;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.TestEditorLayoutMessages;
import com.ibm.rational.test.lt.ui.sap.util.SapErrorMessageComposite;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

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

/**
 * Detail view for a SAP verification point command.
 */
public class SapEventVP extends SapLayoutCommandDetails {

	/**
	 * The element being edited. It is replaced by each create and update call and is read live by
	 * the inner field classes and every listener.
	 */
	protected SapVPCommand current_element_ = null;
	protected MyBooleanAttributeField enableBtn = null;
	protected Group vp_att_group_ = null;
	protected PropertyValueField expectedValue = null;
	protected MyBooleanAttributeField2 enableRegExpBtn = null;
	protected SapErrorMessageComposite vpErrorComposite = null;
	private Composite title = null;
	private Composite attrs = null;
	/**
	 * Set once in create() from the expected element's type and used to gate the regex checkbox.
	 * It stays true when there is no expected element, and update() never recomputes it.
	 */
	private boolean expectedTypeIsString = true;
	private final String STRING_TYPE = String.class.getName();

	/**
	 * Only created for a SapGetProperty with text mode enabled, otherwise null, so each use checks
	 * for null.
	 */
	private Button textModeBtn = null;

	protected boolean hasSubstitution = false;

	public SapEventVP(AbstractSapLayout parentLayout) {
		super(parentLayout);
	}

	/**
	 * Builds every control for element. The element is stored first because the PropertyValueField
	 * constructor passes current_element_ to its superclass.
	 */
	public void create(Composite parent, CBActionElement element) {

		current_element_ = (SapVPCommand) element;

		// add the title
		title = getParentLayout().getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// An empty heading label carries only the VP image, so the title text takes the second
		// grid column.
		getParentLayout().getFactory().createHeadingLabel(title,
				new String()).setImage(
				SapLabelCommand.sapGetPropertyVpImg);
		getParentLayout().getFactory().createHeadingLabel(title,
				TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_VP_Title);

		// add the attributes

		attrs = getParentLayout().getFactory().createComposite(parent);
		attrs.setLayout(new GridLayout(2, false));
		attrs.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		getParentLayout().paintBordersFor(attrs);

		enableBtn = new MyBooleanAttributeField(getParentLayout());
		enableBtn.createControl(attrs,
				TestEditorLayoutMessages.TestEditor_Layout_SCREEN_Label_VP_Enabled, 2);

		((Button) enableBtn.getControl()).addSelectionListener(new SelectionAdapter() {
			// Writes the new state to the model before the refresh steps. validateVP then returns
			// true at once for a disabled VP, and any error it showed earlier is cleared.
			public void widgetSelected(SelectionEvent e) {
				boolean enabled = ((Button) enableBtn.getControl()).getSelection();
				enableBtn.setBooleanValue(enabled);
				enableVPControls(enabled);
				validateVP(current_element_);
				updateLabelName();
			}
		});
		
		// Verification point attributes group
		vp_att_group_ = new Group(attrs, SWT.SHADOW_ETCHED_IN);
		
		vp_att_group_.setForeground(parent.getForeground());
		vp_att_group_.setBackground(parent.getBackground());

		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		// A small preferred width keeps the group's natural size from pushing the parent wider,
		// while FILL_BOTH still stretches it over the available space.
		data.widthHint = 50;
		vp_att_group_.setLayoutData(data);

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 8;
		layout.marginWidth = 16;
		vp_att_group_.setLayout(layout);

		getParentLayout().paintBordersFor(vp_att_group_);

		expectedValue = new PropertyValueField(getParentLayout());
		expectedValue
				.createLabel(
						vp_att_group_,
						TestEditorLayoutDetailsMessages.TestEditor_Layout_GETPROPERTY_label_exp_val, 1);

		expectedValue.createControl(vp_att_group_, 2, 1);

		expectedValue.setHarvestEnabled(false,false);
		expectedValue.setSubstitutionEnabled(true);
		
		// Passes true only when an expected element exists and its type is not a string type.
		expectedValue.setWholeText1DcOnly(current_element_.getSapExpectedElement() != null
				&& !SapTypeValueUtils.isStringType(current_element_.getSapExpectedElement().getSapType()));

		expectedValue.setJumpToEnabled(true);

		expectedValue.getStyledText().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Returns early when the model already equals the widget text, so a change that
				// leaves them equal does not write the model, revalidate or rename again.
				if (expectedValue.getTextValue() != null
						&& expectedValue.getTextValue().equals(
								expectedValue.getStyledText().getText()))
					return;
				expectedValue.setTextValue(expectedValue.getStyledText()
						.getText());
				validateVP(current_element_);
				updateLabelName();

			}
		});

		enableRegExpBtn = new MyBooleanAttributeField2(getParentLayout());
		enableRegExpBtn.createControl(vp_att_group_,
				TestEditorLayoutMessages.TestEditor_Layout_UseRegExp, 2);

		((Button) enableRegExpBtn.getControl())
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						boolean selection = ((Button) enableRegExpBtn
								.getControl()).getSelection();
						// Substituters are only checked when the box is being turned on and the
						// host, which is the expected element, is a SapCommandElement.
						if (selection

						&& expectedValue.getHostElement() instanceof SapCommandElement) {
							EList<Substituter> subst = ((SapCommandElement) expectedValue
									.getHostElement()).getSubstituters();
							// Turning on regular expressions with any substituter on the
							// expected element asks first; declining unchecks the box and returns
							// without touching the model, accepting removes the substituters.
							if (subst != null && subst.size() >= 1) {
								if (!MessageDialog
										.openQuestion(
												Display.getDefault()
														.getActiveShell(),
												TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_VP_Title,
												TestEditorLayoutDetailsMessages.MessageDialog_Question)) {
									((Button) enableRegExpBtn.getControl())
											.setSelection(false);
									return;
								}
								subst.clear();
								// Refreshes the field from the model after its substituters were
								// cleared.
								expectedValue.modelElementChanged(false);
							}
						}
						// Reached only if the user did not decline. Passing true to
						// enableVPControls matches the state, because this checkbox can only be
						// clicked while the VP is enabled.
						enableRegExpBtn.setBooleanValue(selection);
						validateVP(current_element_);
						enableVPControls(true);
					}
				});

		SapCommandElement sce = current_element_.getSapExpectedElement();
		if (sce != null) {
			// Compares the exact class name, so any other type disables regular expressions for
			// the life of this panel.
			expectedTypeIsString = STRING_TYPE.equals(sce.getSapType());
		}
		enableRegExpBtn.getControl().setEnabled(expectedTypeIsString);

		
		if(element instanceof SapGetProperty) {
			final SapGetProperty sapGetProperty = (SapGetProperty)element;
			if(sapGetProperty.isSapTextModeEnabled()) {
				GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
				gd2.horizontalSpan = 2;	
				textModeBtn = getParentLayout().getFactory().createButton(vp_att_group_, TestEditorLayoutDetailsMessages.TestEditor_Layout_TextVPLabel, SWT.CHECK);
				textModeBtn.setLayoutData(gd2);
				textModeBtn.addSelectionListener(new SelectionListener() {

					public void widgetSelected(SelectionEvent e) {
						// Writes the flag on the GetProperty, then tells the layout that its
						// parent changed.
						sapGetProperty.setSapTextMode(textModeBtn.getSelection());
						getParentLayout().objectChanged(sapGetProperty.getParent());
					}

					public void widgetDefaultSelected(SelectionEvent e) {
						// On default selection the checkbox is reset from the model rather than
						// changing it.
						textModeBtn.setSelection(current_element_.getSapTextMode());
					}
				});
			}
		}
		
		// Error area spanning both columns at the bottom of the group. validateVP fills or clears
		// it.
		vpErrorComposite = new SapErrorMessageComposite(vp_att_group_,
				getParentLayout());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		vpErrorComposite.setLayoutData(gd);
	}

	/**
	 * Rebinds all fields to the new element with internalChange false. The fields refresh first,
	 * so enableVPControls reads the new element's enabled flag and validation runs on its value.
	 */
	public void update(CBActionElement element) {
		current_element_ = (SapVPCommand) element;
		boolean internalChange = false;
		enableBtn.modelElementChanged(internalChange);
		expectedValue.modelElementChanged(internalChange);
		enableRegExpBtn.modelElementChanged(internalChange);
		
		if(textModeBtn != null)
			textModeBtn.setSelection(current_element_.getSapTextMode());

		enableVPControls(enableBtn.getBooleanValue());

		validateVP(current_element_);
	}

	/**
	 * Enables or greys the VP controls. The regex checkbox needs both enabled and a string
	 * expected type; for example, an enabled VP whose expected type is Integer leaves it disabled.
	 * A null foreground restores the default colour, and gray marks the disabled state.
	 */
	protected void enableVPControls(boolean enabled) {

		expectedValue.getStyledText().setEditable(enabled);
		expectedValue.getStyledText().setEnabled(enabled);
		
		expectedValue.getLabel().setEnabled(enabled);
		
		enableRegExpBtn.getControl().setEnabled(expectedTypeIsString && enabled);

		if(textModeBtn != null)
			textModeBtn.setEnabled(enabled);

		
		if (enabled) {

			expectedValue.getStyledText().setForeground(null);
		} else {

			expectedValue.getStyledText().setForeground(
					Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		}
		vp_att_group_.redraw();

	}

	/**
	 * Does nothing when isAutoNameEnabled() is true. Otherwise it renames the command to the label
	 * SapCommandUtils computes, writing only on a change, and copies that name to an enclosing
	 * SapEvent unless the event is compound.
	 */
	protected void updateLabelName() {
		if (getParentLayout().isAutoNameEnabled())
			return;
		String origTxt = current_element_.getName();
		String newTxt = SapCommandUtils.getLabelName(current_element_);
		if (!origTxt.equals(newTxt))
			current_element_.setName(newTxt);

		// update the box label as well
		SapEvent evt = (SapEvent) SapModelElementUtils.getParentOfType(
				SapEvent.class, current_element_);
		if (evt != null && !evt.isSapCompoundEvent()) {
			evt.setName(newTxt);
		}

		getParentLayout().updateEditableName(current_element_);
	}

	/**
	 * Returns true when there is no error. The error area is cleared first so a passing check
	 * leaves nothing shown. A null element, a disabled VP or a missing expected element all return
	 * true without further checks.
	 */
	protected boolean validateVP(SapVPCommand sapVP) {
		String error = null;
		vpErrorComposite.setErrorMessage(error);
		if (sapVP != null) {
			if (!sapVP.isSapVPEnabled())
				return true;
			SapCommandElement sce = sapVP.getSapExpectedElement();
			if (sce == null)
				return true; // nothing we can do
			String expectedType = sce.getSapType();
			// Called on every validation, so the field height follows the text as lines are added
			// or removed.
			setNumberOfLines(sce);
			
			// check our value type
			int index = -1;
			if (sapVP.isSapVPUseRegExp()) {

				try {
					// The pattern is taken from the model value, while the type checks below read
					// the widget text.
					Pattern.compile(sapVP.getSapExpectedValue());
				} catch (PatternSyntaxException e) {
					// A non-negative index from the exception puts the failing position into the
					// message; otherwise a generic message is used.
					index = e.getIndex();
					if (index >= 0)
						error = NLS
								.bind(
										TestEditorLayoutMessages.TestEditor_Layout_ErrorIndexRegExp,
										String.valueOf(e.getIndex()));
					else
						error = TestEditorLayoutMessages.TestEditor_Layout_ErrorRegExp;
				}
				if (error == null) {
					// for regular expressions, the type must be string
					if (!STRING_TYPE.equals(expectedType)) {
						error = NLS
								.bind(
										TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_CastError,
										STRING_TYPE);
					}
				}
			}

			else { // check the current expected value is valid
				if (!SapTypeValueUtils.checkValue(expectedType, expectedValue.getStyledText().getText())) {

					error = NLS
							.bind(
									TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_CastError,
									expectedType);
				}
			}
			// check that the new value is valid

			if (error == null) {
				// Runs in both modes once no error exists. In regex mode it checks the widget text
				// against the string type; in plain mode it repeats the earlier check.
				String newValue = expectedValue.getStyledText().getText();
				if (!SapTypeValueUtils.checkValue(expectedType, newValue)) {

					error = NLS
							.bind(
									TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_CastError,
									expectedType);
				}
			}

			if (error != null) {
				// Passes index - 1 as the link position, which is -2 when no regex index was
				// recorded.
				vpErrorComposite.setErrorMessageWithLink(expectedValue.getStyledText(),
						index - 1, error);
			}

		}
		// redraw
		vp_att_group_.layout();
		if (error == null)
			return true;
		return false;
	}

	/**
	 * Sizes the expected-value field to four line heights for a string containing a line
	 * delimiter, and to one otherwise. With a line height of 15 that gives a heightHint of 60 or
	 * 15. A relayout of the parent and the details area happens only when the hint actually
	 * changes, not on every keystroke.
	 */
	protected void setNumberOfLines(SapCommandElement cmdElem) {

		if (cmdElem == null)
			return;
		IStyledText stext = expectedValue.getStyledText();
		Control control = expectedValue.getControl();
		GridData gd = (GridData) control.getLayoutData();
		String str = stext.getText();
		boolean needsRedraw = false; 
		if ("java.lang.String".equals(cmdElem.getSapType())
				&& str.contains(stext.getLineDelimiter())) {
			/* String with at least 2 lines */
			needsRedraw = gd.heightHint != stext.getLineHeight() * 4;
			gd.heightHint = stext.getLineHeight() * 4;
		} else {
			needsRedraw = gd.heightHint != stext.getLineHeight();
			gd.heightHint = stext.getLineHeight();
		}
		control.setLayoutData(gd);    // force redisplay if previously set to > 1 line
		
		if(needsRedraw) {
			control.getParent().layout();
			getParentLayout().getDetails().layout();
		}
	}

	// VP Field
	private class MyBooleanAttributeField extends BooleanAttributeField {

		protected MyBooleanAttributeField(ExtLayoutProvider provider) {
			super(provider);
		}

		public boolean getBooleanValue() {
			if (current_element_ != null) {
				return current_element_.isSapVPEnabled();
			}
			return false;
		}

		public void setBooleanValue(boolean value) {
			if (current_element_ != null) {
				current_element_.setSapVPEnabled(value);
			}
		}

		public Object getDefaultValue() {
			return new Boolean(false);
		}

		public String getFieldName() {
			return "VPisEnabled";
		}
	}

	// RegExp field
	private class MyBooleanAttributeField2 extends BooleanAttributeField {

		protected MyBooleanAttributeField2(ExtLayoutProvider provider) {
			super(provider);
		}

		public boolean getBooleanValue() {
			if (current_element_ != null) {
				return current_element_.isSapVPUseRegExp();
			}
			return false;
		}

		public void setBooleanValue(boolean value) {
			if (current_element_ != null) {
				current_element_.setSapVPUseRegExp(value);
			}
		}

		public Object getDefaultValue() {
			return new Boolean(false);
		}

		public String getFieldName() {
			return "isRegExp";
		}
	}

	// Expected Property Value field
	private class PropertyValueField extends SapDataCorrelatingTextAttrField {

		protected PropertyValueField(AbstractSapLayout provider) {
			// The superclass receives the element current at construction, but the overridden
			// getters below read current_element_ live and follow later update calls.
			super(provider, current_element_, "VPExpectedValue"); //$NON-NLS-1$
		}

		public void setTextValue(String string) {
			if (current_element_ != null) {
				current_element_.setSapExpectedValue(string);
			}
		}

		public String getTextValue() {
			if (current_element_ != null) {
				return current_element_.getSapExpectedValue();
			}
			// Returns an empty string, not null, when no element is bound.
			return new String();
		}

		@Override
		protected CBActionElement getRelatedHostElement() {
			return current_element_;
		}

		@Override
		public CBActionElement getHostElement() {
			return current_element_.getSapExpectedElement();
		}

		/**
		 * Returns the selection unchanged.
		 */
		protected String doDecode(String selection) {
			return selection;
		}
		
		/**
		 * Adding a substituter switches regular expressions off in both model and checkbox first.
		 * This mirrors the regex listener, which clears substituters when regex is turned on, so
		 * the two are not kept together. The disposed check skips the checkbox once the panel has
		 * been cleaned.
		 */
		protected DataBoundStyleRange addSubstituter(Substituter su) {
			if (enableRegExpBtn != null && !enableRegExpBtn.getControl().isDisposed()) {
				enableRegExpBtn.setBooleanValue(false);
				((Button) enableRegExpBtn.getControl()).setSelection(false);
			}
			return super.addSubstituter(su, true);
		}
	}

	// Dispose controls
	public void cleanComposite() {
		Control [] children = attrs.getChildren ();
		for (int i = 0; i < children.length; i++) {
		   children[i].dispose();
		}
		attrs.dispose();
		title.dispose();
	}
}
