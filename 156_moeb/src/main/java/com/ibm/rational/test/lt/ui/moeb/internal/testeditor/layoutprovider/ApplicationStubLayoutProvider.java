/*
 * Builds the details editor for an application stub: an application-name field with an error icon,
 * a block of input values, an integer result-code field and a block of return values.
 * createControl builds the widgets once. updateFromModel returns early until they exist, then
 * copies the model into them. modifyText routes edits from the two text fields into the model, and
 * objectChanged is called only when the new value differs from the stored one. One adapter is
 * shared by both parameter blocks and the context menus. It resolves the enclosing application
 * context and refits the blocks' scroll sizes when a block asks for a new layout.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.StyledTextContextMenu;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class ApplicationStubLayoutProvider extends AbstractMoebLayoutProvider {

	private StyledText txt_app_name;
	private Label err_app_name;
	private ApplicationParameterEBlock eb_input_values;
	private StyledText txt_result_code;
	private ApplicationParameterEBlock eb_return_values;
	
	@Override
	protected boolean createControl() {
		Composite parent = getDetails ();
		setLayout (parent, 1);
		
		AutoScrollerDropTargetListener.createDropTargetForParentScrolledComposite(parent);
		
		LoadTestWidgetFactory wf = getFactory ();
		
		// Three-column grid: the label, error icon and name field share the first row, and every
		// later control spans all three columns.
		Composite c = new Composite (parent, SWT.NONE);
		c.setLayout (new GridLayout (3, false));
		c.setLayoutData (new GridData (GridData.FILL_BOTH));
		c.setBackground (parent.getBackground());
		
		wf.createLabel (c, MSG.ApplicationName_label);
		
		err_app_name = new Label (c, SWT.NONE);
		err_app_name.setImage (IMG.GetSharedImage ("IMG_OBJS_ERROR_TSK")); //$NON-NLS-1$
		err_app_name.setToolTipText (MSG.MissingApplicationName_tooltip);
		// Hidden at first; updateFromModel and doChangeApplicationName show it whenever the name
		// is empty.
		err_app_name.setVisible (false);
		err_app_name.setBackground (c.getBackground ());
		
		txt_app_name = new StyledText (c, SWT.BORDER | SWT.SINGLE);
		txt_app_name.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
		txt_app_name.addModifyListener (this);
		
		// Shared by both parameter blocks and both context menus, so they all see the same
		// application context and the same relayout hook.
		LayoutProviderAdapterEBlock adp = new LayoutProviderAdapterEBlock(this) {
			@Override
			public Object getAdapter(Class<?> adapter) {
				if (adapter == ApplicationContext.class) {
					return MoebTestLookupUtils.getParentApplicationContext (getModelObject());
				}
				if (adapter == LayoutProviderAdapterEBlock.class) {
					return this;
				}
				return super.getAdapter (adapter);
			}
			
			@Override
			public void needLayoutUpdate() {
				// Scroll sizes are refitted before the inherited relayout runs, so the outer
				// scrolled area matches the blocks' new sizes.
				ApplicationStubLayoutProvider.this.fixScrollSize ();
				super.needLayoutUpdate ();
			}
		};
		
		// Overrides createTestParameter so that new rows added here are input values; the
		// return-value block below keeps the default.
		eb_input_values = new ApplicationParameterEBlock (adp, false) {

			@Override
			protected TestParameter createTestParameter() {
				return TestFactory.eINSTANCE.createInputValues();
			}
		};
		Control cc = eb_input_values.createControl (c, MSG.ASLP_inputValues_group);
		cc.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true, 3, 1));
		
		// A nested two-column row with zero margins keeps the result-code label and field together
		// across the full grid width.
		Composite c2 = new Composite (c, SWT.NONE);
		c2.setBackground (c.getBackground ());
		GridLayout gl = new GridLayout (2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c2.setLayout (gl);
		c2.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false, 3, 1));
		
		wf.createLabel (c2, MSG.ResultCode_label);
		
		txt_result_code = new StyledText (c2, SWT.BORDER | SWT.SINGLE);
		txt_result_code.setLayoutData (new GridData (SWT.BEGINNING));
		txt_result_code.addModifyListener (this);
		// Limits the field to integers across the whole int range; doChangeResultCode reads this
		// text with Integer.parseInt.
		IntegerOnlyValidator2.setIntegerOnly (txt_result_code, true, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
		// Fixes the field width to that of a nine-character sample instead of letting it stretch.
		Toolkit.setWidth(txt_result_code, "888888888"); //$NON-NLS-1$
		
		new StyledTextContextMenu(adp, txt_app_name);
		new StyledTextContextMenu(adp, txt_result_code);
		
		eb_return_values = new ApplicationParameterEBlock (adp, false);
		cc = eb_return_values.createControl (c, MSG.ASLP_returnValues_group);
		cc.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true, 3, 1));
		
		return true;
	}
	
	private void fixScrollSize () {
		if (eb_input_values != null) {
			eb_input_values.fixScrollSize ();
		}
		if (eb_return_values != null) {
			eb_return_values.fixScrollSize ();
		}
	}

	@Override
	protected void updateFromModel() {
		ApplicationStub model = getModelObject();
		if (txt_app_name == null) { // not created
			return;
		}
		// setText fires modifyText, but the doChange methods compare against the model first, so
		// loading the model calls no objectChanged.
		txt_app_name.setText (Toolkit.NotNull (model.getApplicationName()));
		err_app_name.setVisible (Toolkit.IsEmpty (txt_app_name.getText()));
		eb_input_values.setModel (model.getInputValues ());
		txt_result_code.setText (Integer.toString (model.getResultCode ()));
		eb_return_values.setModel (model.getReturnValues ());
		
		getDetails().layout (true);
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		Object src = e.getSource ();
		
		// Only the two text fields are handled here; events from any other source go to the
		// inherited handler.
		if (src == txt_app_name) {
			doChangeApplicationName ();
		}
		else
		if (src == txt_result_code) {
			doChangeResultCode ();
		}
		else {
			super.modifyText (e);
		}
	}
	
	@Override
	public ApplicationStub getModelObject() {
		return (ApplicationStub) super.getModelObject();
	}

	private void doChangeApplicationName () {
		ApplicationStub model = getModelObject();
		String old_name = model.getApplicationName();
		String new_name = txt_app_name.getText ();
		// Equal names, for example while updateFromModel is refilling the field, leave the model
		// and the dirty state untouched.
		if (!Toolkit.Equals (old_name, new_name)) {
			model.setApplicationName (new_name);
			err_app_name.setVisible (Toolkit.IsEmpty (new_name));
			objectChanged (model);
		}
	}

	private void doChangeResultCode () {
		ApplicationStub model = getModelObject();
		int old_value = model.getResultCode ();
		// Parsed again on every keystroke; the model changes only when the number differs, so
		// typing "07" over 7 reports no change.
		int new_value = Integer.parseInt (txt_result_code.getText ());
		if (old_value != new_value) {
			model.setResultCode (new_value);
			objectChanged (model);
		}
	}

	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		// Adds nothing to the inherited navigation.
		return super.navigateTo (target);
	}
}
