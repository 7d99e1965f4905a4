/*
 * Edits the time-out of a TestStep or an ISynchPolicyHost through the Adapter interface, so the
 * rest of the block works with a single type. A checkbox takes the place of the label and says
 * whether the element overrides the test-wide time-out. When it is checked, the text is enabled
 * and shows the element's own value. When it is unchecked, the text is disabled and greyed and
 * shows the MoebOptions time-out instead. setModel picks the adapter and calls updateFromModel;
 * text edits reach doTextChanged, and checkbox clicks reach doCheckButtonChanged.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class TimeOutEBlock extends AbstractSimpleNumberEBlock implements SelectionListener {

	/**
	 * Gives both model types one shape, and every member simply forwards to the same-named model
	 * method.
	 */
	public interface Adapter {
		Object getModel();
		int getTimeOut();
		void setTimeOut(int value);
		boolean isTimeOutIsOverridden();
		void setTimeOutIsOverridden(boolean value);
	}
	public static class TestStepAdapter implements Adapter {
		TestStep model;
		public TestStepAdapter(TestStep model) {
			this.model = model;
		}
		@Override public Object getModel() { return model; }
		@Override public int getTimeOut() { return model.getTimeOut(); }
		@Override public void setTimeOut(int value) { model.setTimeOut(value); }
		@Override public boolean isTimeOutIsOverridden() { return model.isTimeOutIsOverridden(); }
		@Override public void setTimeOutIsOverridden(boolean value) { model.setTimeOutIsOverridden(value); }
	}
	public static class SyncPolicyHostAdapter implements Adapter {
		ISynchPolicyHost model;
		public SyncPolicyHostAdapter(ISynchPolicyHost model) {
			this.model = model;
		}
		@Override public Object getModel() { return model; }
		@Override public int getTimeOut() { return model.getTimeOut(); }
		@Override public void setTimeOut(int value) { model.setTimeOut(value); }
		@Override public boolean isTimeOutIsOverridden() { return model.isTimeOutIsOverridden(); }
		@Override public void setTimeOutIsOverridden(boolean value) { model.setTimeOutIsOverridden(value); }
	}
	
	protected Button chk_override_time_out;
	protected Adapter model_adapter;
	/**
	 * Holds the text's normal foreground, captured the first time the field is greyed and restored
	 * when the override is turned on; until then it is null.
	 */
	private Color save_fg;

	public TimeOutEBlock(IEditorBlock parent) {
		super(parent);
	}

	/**
	 * Replaces the plain label with the override checkbox, which carries the caption; getLabelText
	 * therefore returns an empty string.
	 */
	@Override protected void createLabel(Composite parent) {
		this.chk_override_time_out = new Button(parent, SWT.CHECK);
		this.chk_override_time_out.setText(MSG.TimeOut);
		this.chk_override_time_out.setBackground(parent.getBackground());
		
		this.chk_override_time_out.addSelectionListener(this);
	}

	@Override public void setEnabled(boolean e) {
		this.chk_override_time_out.setEnabled(e);
		super.setEnabled(e);
	}
	
	@Override public void setExcludeFromLayout(boolean exclude) {
		setExcludeFromLayout(exclude, this.chk_override_time_out);
		super.setExcludeFromLayout(exclude);
	}

	@Override public Object getModel() {
		return this.model_adapter.getModel();
	}

	@Override public void setModel(Object _model) {
		// ISynchPolicyHost is tested first, so an object that is both types gets a
		// SyncPolicyHostAdapter; any other type throws, and null fails with a NullPointerException
		// on getClass.
		if ( _model instanceof ISynchPolicyHost ) {
			model_adapter = new SyncPolicyHostAdapter((ISynchPolicyHost)_model);
		}else if ( _model instanceof TestStep ) {
			model_adapter = new TestStepAdapter((TestStep)_model);
		}else {
			throw new Error("missing adapter for: "+_model.getClass().getName()); //$NON-NLS-1$
		}
		
		updateFromModel();
	}


	public void updateFromModel() {
		// Removing the listener keeps the setText below from reaching doTextChanged. It is added
		// back only in the overridden branch, so the greyed text stays without this listener.
		this.text.removeModifyListener(this);
		this.chk_override_time_out.setSelection( model_adapter.isTimeOutIsOverridden() );
		this.text.setEnabled(this.chk_override_time_out.getSelection());
		// The branch follows the checkbox, which was just set from the adapter's override flag.
		if ( this.chk_override_time_out.getSelection() ) {
			this.text.setForeground(save_fg);
			this.text.setText(ModelArrayUtils.IntegerClass.toString(model_adapter.getTimeOut()));
			this.text.addModifyListener(this);
		}else {
			// not overridden: show the test's time out, greyed
			if (save_fg == null) {
				save_fg = this.text.getForeground();
			}
			this.text.setForeground(this.text.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			// The greyed value is the test-wide time-out found through getAdapter, not the
			// element's own value.
			MoebOptions options = (MoebOptions) this.getAdapter(MoebOptions.class);
			this.text.setText(ModelArrayUtils.IntegerClass.toString(options.getTimeOut()));
		}
	}
	
	@Override protected void doTextChanged(int new_value) {
		// Equal values are ignored, so a text change that leaves the number the same fires no
		// model change.
		if ( new_value!=model_adapter.getTimeOut() ) {
			model_adapter.setTimeOut( new_value );
			fireModelChanged(true);
		}
	}

	protected void doCheckButtonChanged(boolean new_chk) {
		if ( new_chk != model_adapter.isTimeOutIsOverridden() ) {
			// updateFromModel reads the flag back from the adapter to choose its branch, so the
			// flag has to be written first.
			model_adapter.setTimeOutIsOverridden( new_chk ); // override before we update (otherwise taken shortcut because same value)
			updateFromModel();
			fireModelChanged( model_adapter.getModel() );
		}
	}

	@Override public void widgetDefaultSelected(SelectionEvent e) {
		// nothing to do
	}

	/**
	 * Only the override checkbox registers this listener, so any other source is treated as an
	 * error.
	 */
	@Override public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if( src==this.chk_override_time_out ) {
			boolean new_chk = this.chk_override_time_out.getSelection();
			doCheckButtonChanged(new_chk);
			return;
		}
		throw new Error("unhandled source:"+src); //$NON-NLS-1$
	}

	@Override protected String getLabelText() {
		return ""; //$NON-NLS-1$
	}

}
