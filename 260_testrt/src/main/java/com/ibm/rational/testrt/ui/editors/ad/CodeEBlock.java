/*
 * Edits one code-block node of a diagram: a name field, a comment text area that can be collapsed,
 * and a source-code editor, laid out in a two-column grid. createControl must run before setModel,
 * because the source editor is only created there and setModel passes the CodeBlock to it and to
 * the comment block. Whether the comment is open is kept as a persistent property, and the toggle
 * tool item flips it. Validating the source also recomputes the highest marker severity for the
 * model's id and stores it on the model. Preference changes recolour the comment text, and
 * disposing the composite removes the preference listener and disposes the colour.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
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
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Registers itself as a listener in four places: dispose on the outer composite, selection on the
 * toggle tool item, changes on the preference node, and focus on the name and comment controls.
 */
public class CodeEBlock extends AbstractNamedEBlock implements DisposeListener, SelectionListener, IEclipsePreferences.IPreferenceChangeListener, FocusListener {
	/**
	 * The stored value is "true" or "false". A missing value parses as false through
	 * Boolean.valueOf, so the comment starts collapsed.
	 */
	private static final String PP_COMMENT_OPENED = "commentOpened@CodeEBlock.ibm.tesrt.ui";
	/**
	 * Height in text lines while the comment is open. A collapsed comment gets height 0.
	 */
	private static final int COMMENT_OPENED_LINE_COUNT = 5;//lines
	
	private Control control;
	/**
	 * Built with this block as its parent when the object is constructed, but it only has a widget
	 * after createControl has run.
	 */
	private CommentEBlock txt_comment = new CommentEBlock(this);
	private ToolItem ti_toggle_comment;
	/**
	 * Assigned only in createControl, so setModel, getMaxProblemOtherThanFieldName and
	 * processMarker need that call first.
	 */
	private SourceCodeEBlock eb_source;
	/**
	 * Owned by this block: disposed on widget disposal, and disposed then replaced when the colour
	 * preference changes.
	 */
	private Color clr_comment;
	private CodeBlock model;
	
	/**
	 * A non-static inner class, so validation and reveal can reach the enclosing block's model and
	 * revealEditor.
	 */
	private class SourceCode extends SourceCodeEBlock {
		public SourceCode(IEditorBlock parent) { super(parent, "sourceCode.codeBlock.diagram.testrt"); }
		@Override
		protected Problem doValidateSource() {
			Problem p = super.doValidateSource();

			//Update model with the new severity
			int max_sev = 0;
			String mid = CodeEBlock.this.model.getExistingId();
			if(mid != null) 
				max_sev = MarkerUtil.getMaxSeverity(mid, (IMarkerRegistry)getAdapter(IMarkerRegistry.class));
			if(max_sev != CodeEBlock.this.model.getMaxSeverity().intValue())
				CodeEBlock.this.model.setMaxSeverity(max_sev);
			return p;
		}
		@Override
		protected String getModelSourceCode(EObjectWithID _model) { return ((CodeBlock)_model).getSourceCode(); }
		@Override
		protected void setModelSourceCode(EObjectWithID _model, String source) { ((CodeBlock)_model).setSourceCode(source); }
		@Override
		public void revealEditor(EObjectWithID _model) {
			CodeEBlock.this.revealEditor(_model);
		}
	}
	
	private static class CommentEBlock extends StyledTextUsingCommandsEditorBlock {
		public CommentEBlock(IEditorBlock _parent) {
			super(_parent);
		}
		@Override
		protected String getCommandName() {
			return MSG.CEB_CHANGE_COMMENT_COMMAND_NAME;
		}
		@Override
		protected String getModelText(Object _model) {
			return ((CodeBlock)_model).getComment();
		}
		@Override
		protected void setModelText(Object _model, String text) {
			((CodeBlock)_model).setComment(text);
		}
	}
	
	public CodeEBlock(IEditorBlock parent) {
		super(parent);
	}
	
	@Override
	protected String getDefaultNamePrefix() {
		return MSG.CEB_BLOCK_NAME_PREFIX;
	}
	
	/**
	 * Hook for subclasses. It runs after the comment row and before the source label, so any extra
	 * controls land between those rows in the two-column grid.
	 */
	protected void createCustomControl(Composite parent) {}
	
	public Control createControl(Composite parent, Object... args) {
		//Composite
		Composite cc = new Composite(parent, SWT.NONE);
		control = cc;
		cc.setLayout(new GridLayout(2, false));
		cc.setBackground(parent.getBackground());
		cc.addDisposeListener(this);
		createNameControl(cc);
		// Gaining focus in the name or comment control clears the global cut, copy and paste
		// handlers (see focusGained).
		getNameControl().getControl().addFocusListener(this);
		
		//Comment label
		Label lbl;
		lbl = new Label(cc, SWT.NONE);
		lbl.setBackground(cc.getBackground());
		lbl.setText(MSG.CEB_COMMENT_LABEL);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		
		//Comment control (including composite for alignment)
		Composite c;
		c = new Composite(cc, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Read before the comment control is built, so its starting height, scroll bar and arrow
		// image all match the saved state.
		boolean opened = Boolean.valueOf(getPersistentProperty(PP_COMMENT_OPENED)).booleanValue();
		txt_comment.createControl(c, new Integer(SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalIndent = 10;
		txt_comment.getControl().setLayoutData(gd);
		clr_comment = UIPrefs.getColor("commentForegroundColor", cc.getDisplay());
		txt_comment.getControl().setForeground(clr_comment);
		// A collapsed comment gets height 0 and a hidden horizontal bar, so no scroll bar shows in
		// the closed row.
		Toolkit.setHeight(txt_comment.getControl(), opened ? COMMENT_OPENED_LINE_COUNT : 0);
		if(!opened) txt_comment.getControl().getHorizontalBar().setVisible(false);
		txt_comment.getControl().addFocusListener(this);
		
		//Toggle comment tool
		ToolBar tb = new ToolBar(c, SWT.FLAT);
		ti_toggle_comment = new ToolItem(tb, SWT.NONE);
		if(opened) ti_toggle_comment.setImage(IMG.Get("obj16/arrow_down.gif"));
		else ti_toggle_comment.setImage(IMG.Get("obj16/arrow_left.gif"));
		tb.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		ti_toggle_comment.addSelectionListener(this);
		
		//Custom controls
		createCustomControl(cc);
		
		//Source code label
		lbl = new Label(cc, SWT.NONE);
		lbl.setBackground(cc.getBackground());
		lbl.setText(MSG.CEB_SOURCE_CODE_LABEL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		lbl.setLayoutData(gd);
		
		//Source code control
		eb_source = new SourceCode(this);
		Control cs = eb_source.createControl(cc);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		cs.setLayoutData(gd);
		
		// The listener is added on the instance-scope node for this plugin id, and widgetDisposed
		// removes it from a node fetched the same way.
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui"); 
		prefs.addPreferenceChangeListener(this);
		return control;
	}

	public void widgetDisposed(DisposeEvent e) {
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui"); 
		prefs.removePreferenceChangeListener(this);
		if(clr_comment != null) clr_comment.dispose();
	}

	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		if("commentForegroundColor".equals(event.getKey())) {
			// The old colour is disposed before it is replaced, so each block holds only one
			// colour handle at a time.
			if(clr_comment != null) clr_comment.dispose();
			clr_comment = UIPrefs.getColor("commentForegroundColor", control.getDisplay());
			txt_comment.getControl().setForeground(clr_comment);
		}
	}

	public Control getControl() { return control; }
	
	public CodeBlock getModel() { return model; }
	
	@Override
	public void setModel(Object _model) {
		model = (CodeBlock)_model;
		super.setModel(model);
		// The flag is raised only while the comment block takes the model. The base class and the
		// source editor get the model with it lowered.
		avoid_listening = true;
		txt_comment.setModel(model);
		avoid_listening = false;
		eb_source.setModel(model);
	}
	
	@Override
	protected Problem getMaxProblemOtherThanFieldName() {
		return eb_source.getSourceProblem();
	}
	
	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		String fid = marker.getAttribute("TestRTFieldId", null);
		// Markers tagged with the source field id go to the source editor and count as handled.
		// Any other marker goes to the base class.
		if("sourceCode.codeBlock.diagram.testrt".equals(fid)) {
			eb_source.processMarker(event_id, marker);
			return true;
		}
		else return super.processMarker(event_id, marker);
	}

	private void doToggleComment() {
		// Inverts the saved state. For example, a stored "true" gives down=false, which sets
		// height 0, the left arrow and a hidden bar, then saves "false".
		boolean down = Boolean.valueOf(getPersistentProperty(PP_COMMENT_OPENED)).booleanValue();
		down = !down;
		
		StyledText st = txt_comment.getControl();
		Composite parent = st.getParent();
		if(down) {
			Toolkit.setHeight(st, COMMENT_OPENED_LINE_COUNT);
			ti_toggle_comment.setImage(IMG.Get("obj16/arrow_down.gif"));
		} else {
			Toolkit.setHeight(st, 0);
			ti_toggle_comment.setImage(IMG.Get("obj16/arrow_left.gif"));
		}
		st.getHorizontalBar().setVisible(down);
		// st sits in the inner comment composite, whose parent is the main composite, so relaying
		// that grandparent lets the comment row change height.
		parent.getParent().layout(true);
		setPersistentProperty(PP_COMMENT_OPENED, Boolean.toString(down));
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// Only the toggle tool item has this listener, so any other source throws an Error.
		if(src == ti_toggle_comment) doToggleComment();
		else throw new Error("unhandled source: " + src);
	}

	public void revealEditor(Object _model) {
		// Finds the nearest CodeBlock that contains the given object and selects it through the
		// diagram block adapter. If there is none, nothing happens.
		CodeBlock cb = EMFUtil.getParent(_model, CodeBlock.class);
		if(cb != null) {
			AbstractDiagramEBlock b = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
			b.setSelection(cb);
		}
	}

	/**
	 * The cleared handlers are not put back in focusLost.
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bar = (IActionBars)getAdapter(IActionBars.class);
		bar.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
		bar.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
		bar.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
	}
	public void focusLost(FocusEvent e) {}
}
