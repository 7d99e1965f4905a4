/*
 * Edits one decision node of a diagram: a name field, a comment, a condition source editor, and a
 * radio pair that chooses whether the diagram shows the node name or the condition. Condition
 * checking replaces the source editor's own validation. An empty condition is an error, and its UI
 * problem marker is created, updated or deleted in the marker registry, after which the model's
 * highest severity is recomputed. Changing the radio pair runs a GEF command on the editor's
 * command stack, so undo and redo restore both the model and the buttons. createControl must
 * precede setModel, which sets the radios and reads the condition widget.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.Problem;
import com.ibm.rational.testrt.ui.editors.SourceCodeEBlock;
import com.ibm.rational.testrt.ui.editors.StyledTextUsingCommandsEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.AbstractNamedEBlock;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Listens to the plugin's Preferences for the comment colour, to composite disposal, and to
 * selection on both radio buttons.
 */
public class DecisionEBlock extends AbstractNamedEBlock implements Preferences.IPropertyChangeListener, DisposeListener, SelectionListener {
	private CommentEBlock txt_comment = new CommentEBlock(this);
	private ConditionSourceCode eb_condition = new ConditionSourceCode(this);
	private Button rb_display_node_name;
	private Button rb_display_condition;
	private Color clr_comment;
	private Control control;
	private Decision model;
	
	private static class CommentEBlock extends StyledTextUsingCommandsEditorBlock {
		public CommentEBlock(IEditorBlock _parent) {
			super(_parent);
		}
		@Override
		protected String getCommandName() {
			return MSG.DEB_CHANGE_COMMENT_COMMAND_NAME;
		}
		@Override
		protected String getModelText(Object _model) {
			return ((Decision)_model).getComment();
		}
		@Override
		protected void setModelText(Object _model, String text) {
			((Decision)_model).setComment(text);
		}
	}
	
	/**
	 * The condition editor reports an empty source at error severity.
	 */
	private class ConditionSourceCode extends SourceCodeEBlock {
		public ConditionSourceCode(IEditorBlock parent) { 
			super(parent, "condition.decisionBlock.diagram.testrt"); 
			setSourceEmptySeverity(IMarker.SEVERITY_ERROR);
		}
		@Override
		protected Problem doValidateSource() {
			// Skips the base validation. The marker work happens in doValidateCondition, and
			// returning null leaves the base class with no problem to report.
			doValidateCondition();
			return null;
		}
		@Override
		protected String getModelSourceCode(EObjectWithID _model) { return ((Decision)_model).getCondition(); }
		@Override
		protected void setModelSourceCode(EObjectWithID _model, String source) { ((Decision)_model).setCondition(source); }
		@Override
		public void revealEditor(EObjectWithID _model) {
			DecisionEBlock.this.revealEditor(_model);
		}
	}
	
	public DecisionEBlock(IEditorBlock _parent) {
		super(_parent);
	}
	
	@Override
	protected String getDefaultNamePrefix() {
		return MSG.DEB_BLOCK_NAME_PREFIX;
	}
	
	public Control createControl(Composite parent, Object... args) {
		//Composite
		Composite cc = new Composite(parent, SWT.NONE);
		// The layout is kept so its horizontalSpacing can set the indent below.
		GridLayout gl = new GridLayout(2, false);
		cc.setLayout(gl);
		cc.setBackground(parent.getBackground());
		cc.addDisposeListener(this);
		createNameControl(cc);
		control = cc;
		
		//Comment label
		Label lbl;
		lbl = new Label(cc, SWT.NONE);
		lbl.setBackground(cc.getBackground());
		lbl.setText(MSG.DEB_COMMENT_LABEL);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		
		//Comment control
		int h_indent = Math.max(10, 8 + gl.horizontalSpacing);
		txt_comment.createControl(cc, new Integer(SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalIndent = h_indent;
		txt_comment.getControl().setLayoutData(gd);
		clr_comment = UIPrefs.getColor("commentForegroundColor", cc.getDisplay());
		txt_comment.getControl().setForeground(clr_comment);
		
		//Condition label
		lbl = new Label(cc, SWT.NONE);
		lbl.setBackground(cc.getBackground());
		lbl.setText(MSG.DEB_CONDITION_LABEL);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		
		//Condition control
		eb_condition.createControl(cc);
		// Heights are set after both controls exist: 3 lines for the comment and 10 for the
		// condition.
		Toolkit.setHeight(txt_comment.getControl(), 3);
		Toolkit.setHeight(eb_condition.getControl(), 10);
		
		//Display name group
		Group g;
		// An empty label fills the first column, so the group lines up with the fields in the
		// second column.
		new Label(cc, SWT.NONE);
		g = new Group(cc, SWT.NONE);
		g.setText(MSG.DEB_DISPLAY_NAME_GROUP_LABEL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalIndent = h_indent;
		g.setLayoutData(gd);
		g.setLayout(new GridLayout());
		rb_display_node_name = new Button(g, SWT.RADIO);
		rb_display_node_name.setText(MSG.DEB_DISPLAY_NODE_NAME_LABEL);
		rb_display_node_name.addSelectionListener(this);
		rb_display_condition = new Button(g, SWT.RADIO);
		rb_display_condition.setText(MSG.DEB_DISPLAY_CONDITION_LABEL);
		rb_display_condition.addSelectionListener(this);
		
		// Removed again in widgetDisposed.
		TestRTUiPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
		return control;
	}
	
	public void widgetDisposed(DisposeEvent e) {
		TestRTUiPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(this );
		// The field is nulled so a later colour change or disposal does not dispose the same
		// colour twice.
		if(clr_comment != null) { clr_comment.dispose(); clr_comment = null; }
	}
	
	public void propertyChange(Preferences.PropertyChangeEvent event) {
		if("commentForegroundColor".equals(event.getProperty())) {
			if(clr_comment != null) clr_comment.dispose();
			clr_comment = UIPrefs.getColor("commentForegroundColor", control.getDisplay());
			txt_comment.getControl().setForeground(clr_comment);
		}
	}
	
	public Control getControl() { return control; }
	
	public Decision getModel() { return model; }
	
	@Override
	public void setModel(Object _model) {
		// Passing the same instance again does nothing: no radio reset and no revalidation.
		if(model == _model) return;
		
		model = (Decision)_model;
		// All three sub-blocks, the base class included, receive the model while listening is
		// suppressed.
		avoid_listening = true;
		txt_comment.setModel(model);
		eb_condition.setModel(model);
		super.setModel(model);
		avoid_listening = false;
		// A null display flag is treated as false, which selects the condition radio.
		if(model.getDisplayNodeName() != null && model.getDisplayNodeName().booleanValue()) {
			rb_display_node_name.setSelection(true);
			rb_display_condition.setSelection(false);
		} else {
			rb_display_node_name.setSelection(false);
			rb_display_condition.setSelection(true);
		}
		// Validates right away so the marker and stored severity match the loaded condition.
		doValidateCondition();
	}
	
	/**
	 * Scans every UI problem marker in the registry at infinite depth and returns the first one
	 * with this model's id and the condition field id. Returns null when the model has no existing
	 * id, when nothing matches, or when the lookup throws (which is logged).
	 */
	private IMarker getFieldConditionMarker() {
		//Get existing markers
		IMarkerRegistry res = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		String mid = model.getExistingId();
		if(mid == null) return null;
		IMarker[] markers;
		try {
			markers = res.findMarkers("com.ibm.rational.testrt.test.ui.uiproblemmarker", true, IResource.DEPTH_INFINITE);
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			return null;
		}
		for(int i = 0; i < markers.length; i++) {
			//Marker with the same model id?
			if(!mid.equals(markers[i].getAttribute("TestRTModelId", null))) continue;
			//Marker for this field id?
			IMarker m = markers[i];
			if("condition.decisionBlock.diagram.testrt".equals(m.getAttribute("TestRTFieldId", null)))
				return m;
		}
		return null;
	}
	
	@Override
	protected Problem getMaxProblemOtherThanFieldName() { return getConditionProblem(); }
	
	/**
	 * Reads the widget's text, not the model. Only null or empty text counts as a problem, and it
	 * is always an error.
	 */
	private Problem getConditionProblem() {
		String msg = null;
		String text = eb_condition.getStyledText().getText();
		if(text == null || text.length() == 0)
			msg = MSG.DEB_EMPTY_CONDITION_ERROR_MSG;
		if(msg == null) return null;
		return new Problem(IMarker.SEVERITY_ERROR, msg);
	}
	
	private void doValidateCondition() {
		//Problem?
		Problem p = getConditionProblem();
		
		//Update marker
		IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		IMarker marker = getFieldConditionMarker();
		try {
			// With no problem, any existing marker is deleted. With a problem, a missing marker is
			// created and tagged with the location, model id and field id, then severity and
			// message are rewritten on every call.
			if(p == null) {
				if(marker != null) marker.delete();
			} else {
				if(marker == null) {
					marker = reg.createMarker("com.ibm.rational.testrt.test.ui.uiproblemmarker");
					marker.setAttribute(IMarker.LOCATION, MSG.DEB_CONDITION_MARKER_LOCATION);
					marker.setAttribute("TestRTModelId", model.getId());
					marker.setAttribute("TestRTFieldId", "condition.decisionBlock.diagram.testrt");
				}
				marker.setAttribute(IMarker.SEVERITY, p.getSeverity());
				marker.setAttribute(IMarker.MESSAGE, p.getMessage());				
			}
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
		
		//Update other markers on the source widget
		eb_condition.refreshMarkers();
		
		//Update model with the new severity
		String mid = model.getExistingId();
		int max_sev = MarkerUtil.getMaxSeverity(mid, reg);
		if(max_sev != model.getMaxSeverity().intValue())
			model.setMaxSeverity(max_sev);
	}
	
	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		String fid = marker.getAttribute("TestRTFieldId", null);
		// Condition markers go to the condition editor and its result is returned. Other markers
		// go to the base class.
		if("condition.decisionBlock.diagram.testrt".equals(fid)) return eb_condition.processMarker(event_id, marker);
		else return super.processMarker(event_id, marker);
	}
	
	private void doUpdateDisplayNodeNameFromUI() {
		//Value changed?
		boolean new_node_name = rb_display_node_name.getSelection();
		boolean old_node_name = model.getDisplayNodeName() != null && model.getDisplayNodeName().booleanValue();
		// In SWT, clicking a radio fires selection on both the button being cleared and the one
		// being set. The event that finds the model already matching returns here, so one click
		// yields one command.
		if(new_node_name == old_node_name) return;
		
		//Create command
		Command cmd = new Command(MSG.DEB_CHANGE_DISPLAY_MODE_COMMAND_NAME) {
			// Captured at execute, so undo and redo act on this decision even if the block has
			// moved on to another model.
			Decision node;
			public void execute() {
				node = model;
				model.setDisplayNodeName(new_node_name);
			}
			public void undo() { restoreValue(old_node_name); }
			private void restoreValue(boolean value) {
				// Selects the node in the diagram, sets both radios and the focus to match the
				// value, then writes that value to the node.
				AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
				eb.setSelection(node);
				if(value) {
					rb_display_node_name.setSelection(true);
					rb_display_condition.setSelection(false);
					rb_display_node_name.setFocus();
				} else {
					rb_display_node_name.setSelection(false);
					rb_display_condition.setSelection(true);
					rb_display_condition.setFocus();
				}
				node.setDisplayNodeName(value);
			}
			public void redo() { restoreValue(new_node_name); }
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		// Executing through the stack calls execute and makes the change undoable.
		cs.execute(cmd);
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src == rb_display_node_name || src == rb_display_condition) doUpdateDisplayNodeNameFromUI();
		else throw new Error("unhandled source: " + src);
	}

	public void revealEditor(Object _model) {
		// Finds the nearest Decision that contains the given object and selects it in the diagram.
		// If there is none, nothing happens.
		Decision dec = EMFUtil.getParent(_model, Decision.class);
		if(dec != null) {
			AbstractDiagramEBlock b = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
			b.setSelection(dec);
		}
	}
}
