/*
 * Edits one Gesture's name, description and start time in three text fields, above a canvas block
 * that draws the gesture. createControl builds the widgets and must run before setModel or
 * setFocus, because both use fields it assigns. setModel fills the fields and hands the same
 * gesture to the canvas block. Each later edit reaches modifyText, which wraps the change in an
 * undoable command and runs it on the CommandStack got through getAdapter. A start-time change
 * also notifies the canvas and refreshes the main editor block.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Command;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.CommandStack;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class GesturePropertiesEBlock extends AbstractEditorBlock
                                     implements DisposeListener,
                                                IPropertyChangeListener,
                                                ModifyListener {

	private StyledText txt_name;
	private StyledText txt_description;
	private StyledText txt_start_time;
	private DeferredModifyListener ml_name;
	private DeferredModifyListener ml_description;
	private DeferredModifyListener ml_start_time;

	private Composite cmp_properties;

	private Control control;

	private GestureCanvasEBlock eb_canvas;
		
	private Gesture model;

	public GesturePropertiesEBlock(IEditorBlock parent) {
		super(parent);
		eb_canvas = new GestureCanvasEBlock(this);
		// The matching removal is in widgetDisposed, which runs only after createControl has
		// attached this block as dispose listener of its composite.
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	public void setFocus() {
		control.setFocus();
	}

	@Override
	public Control createControl(final Composite parent,Object... params) {
		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		// Copies the default vertical margin to the bottom before marginHeight is zeroed. With
		// GridLayout's default of 5 this leaves 0 pixels at the top and sides and 5 at the bottom;
		// swapping the two lines would copy 0.
		gl.marginBottom = gl.marginHeight;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true ));
		control = p;
		p.addDisposeListener(this);
		Group g = new Group(p, SWT.NONE);
		g.setText(MSG.GSPE_properties_group);
		g.setLayout(new GridLayout(2, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		new Label(g, SWT.NONE).setText(MSG.GSPE_name_label);
		txt_name = new StyledText(g, SWT.BORDER|SWT.SINGLE);
		txt_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		ml_name = new DeferredModifyListener(txt_name, this);
		new Label(g, SWT.NONE).setText(MSG.GSPE_description_label);
		txt_description = new StyledText(g, SWT.BORDER|SWT.SINGLE);
		txt_description.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		ml_description = new DeferredModifyListener(txt_description, this);
		new Label(g, SWT.NONE).setText(MSG.GSPE_startTime_label);
		txt_start_time = new StyledText(g, SWT.BORDER|SWT.SINGLE);
		Toolkit.setWidth(txt_start_time, "8888888888");
		ml_start_time = new DeferredModifyListener(txt_start_time, this);
		// Bounds the field to the full int range, while setModelValue below parses the text with
		// Long.parseLong and relies on it being numeric.
		IntegerOnlyValidator.setIntegerOnly(txt_start_time, true, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
		g = new Group(p, SWT.NONE);
		g.setText(MSG.GSPE_gesture_group);
		g.setLayout(new GridLayout());
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The canvas block was created in the constructor but builds its widgets here, inside the
		// lower group that takes the remaining height.
		eb_canvas.createControl(g);
		return control;
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public void setModel(Object _model) {
		// Anything but a Gesture throws ClassCastException. The fields are filled through
		// setTextUnlistened on their deferred listeners, not through setText, and then the canvas
		// gets the same model.
		this.model = (Gesture)_model;
		ml_name.setTextUnlistened(model.getName());
		ml_description.setTextUnlistened(model.getDescription());
		ml_start_time.setTextUnlistened(Long.toString(model.getStartTimeMs()));
		eb_canvas.setModel(_model);
	}

	@Override
	public Gesture getModel() {
		return model;
	}


	//  DisposeListener
	@Override
	public void widgetDisposed(DisposeEvent e) {
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	//  IPropertyChangeListener
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if( "devicePropertyValueForegroundColor".equals(event.getProperty()) ) {
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Model and widget are compared before building a command, so re-entering an identical
		// value adds nothing to the undo stack.
		Object src = e.getSource();

		if( src == txt_name ) {
			// STRING PROPERTIES
			String old_value = model.getName();
			String new_value = txt_name.getText();
			if( ! Toolkit.Equals(old_value, new_value) ) {
				Command cmd = new AbstractGestureTextPropertyCommand(model, txt_name, ml_name, this) {
					@Override
					protected void setModelValue(Gesture model, String v) {
						model.setName(v);
					}
					@Override
					protected String getOldValue(Gesture model) {
						return model.getName();
					}
				};
				// The stack is looked up through getAdapter on each edit rather than kept in a
				// field.
				CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
				cs.run(cmd);
			}
		}
		else if( src == txt_description ) {
			// STRING PROPERTIES
			String old_value = model.getDescription();
			String new_value = txt_description.getText();
			if( ! Toolkit.Equals(old_value, new_value) ) {
				Command cmd = new AbstractGestureTextPropertyCommand(model, txt_description, ml_description, this) {
					@Override
					protected void setModelValue(Gesture model, String v) {
						model.setDescription(v);
					}
					@Override
					protected String getOldValue(Gesture model) {
						return model.getDescription();
					}
				};
				CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
				cs.run(cmd);
			}
		}
		else if( src == txt_start_time ) {
			// TIME PROPERTIES
			String old_value = Long.toString(model.getStartTimeMs());
			String new_value = txt_start_time.getText();
			if( ! Toolkit.Equals(old_value, new_value) ) {
				Command cmd = new AbstractGestureTextPropertyCommand(model, txt_start_time, ml_start_time, this) {
					@Override
					protected void setModelValue(final Gesture model, String v) {
						long st = Long.parseLong(v);
						model.setStartTimeMs(st);
						// Undo or redo may run after the canvas shows another gesture, so the
						// canvas and main viewer are refreshed only when this gesture is still the
						// one displayed.
						if( model == eb_canvas.getModel() ) {
							eb_canvas.gestureStartTimeChanged();
							final GestureEditorMainEBlock meb = (GestureEditorMainEBlock)GesturePropertiesEBlock.this.getAdapter(GestureEditorMainEBlock.class);
							meb.refreshViewer();
						}
					}
					@Override
					protected String getOldValue(Gesture model) {
						return Long.toString(model.getStartTimeMs());
					}
				};
				CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
				cs.run(cmd);
			}
		}
		else {
			// Only the three fields given to DeferredModifyListener in createControl report here,
			// so any other source stops with an Error.
			throw new Error("unhandled src: "+src);
		}
	}
}
