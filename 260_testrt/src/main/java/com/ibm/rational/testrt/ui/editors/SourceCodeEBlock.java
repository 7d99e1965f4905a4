/*
 * Implements an abstract SWT editor block that shows and edits one source-text field of a model
 * object, with C++ syntax colouring, a marker column, error squiggles, hover tool tips, go-to-line
 * and content assist. Subclasses supply how the text is read from and written to the model, and
 * how an object is revealed. setModel loads the text with listening suppressed. Each edit
 * schedules a deferred run that pushes a SetSourceTextCommand onto the shared command stack; that
 * command writes the model and calls doValidateSource, which rebuilds this field's problem marker.
 * Markers are tied to the block by its field id. createControl must run first, because it builds
 * the widgets and actions that every other method uses.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.testrt.test.ui.coloring.CIdentifier;
import com.ibm.rational.testrt.test.ui.coloring.CppSyntaxColoring;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.AbstractSimpleContextMenu;
import com.ibm.rational.testrt.test.ui.utils.DeferredRunnable;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.StyledTextColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.StyledTextContentAdapter;
import com.ibm.rational.testrt.ui.actions.AbstractCopyAction;
import com.ibm.rational.testrt.ui.actions.AbstractCutAction;
import com.ibm.rational.testrt.ui.actions.AbstractPasteAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractGotoLineAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.quickfix.QuickFixToolTip;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;

/**
*	
*	A generic source code editor, which is used for methods, attributes, macros, etc...
*	
*	Also handles the markers for text editors
*	
**/
public abstract class SourceCodeEBlock extends AbstractEditorBlock
	implements	ModifyListener, DisposeListener, LineBackgroundListener,
				FocusListener, SelectionListener, KeyListener, PaintListener, MouseTrackListener, 
				IEclipsePreferences.IPreferenceChangeListener
{
	/**
	 * Root composite returned by createControl; it holds the marker column and the text widget.
	 */
	private Control					control;
	/**
	 * Identifies this field in marker attributes; processMarker and removeFieldSourceMarker only
	 * act on markers whose field id equals this value.
	 */
	private String					field_id;
	private StyledText				txt_source;
	/**
	 * Column beside the text that shows markers; it also decides which markers belong to this
	 * widget and where they sit.
	 */
	private StyledTextColumnMarker	col_marker;
	/**
	 * Highlight colour for the line holding the caret; it is owned by this block and disposed on
	 * preference change and on widget disposal.
	 */
	private Color					clr_caret_line_background;
	private AbstractSyntaxColoring		colorizer;
	/**
	 * Set while the text widget is changed by code, so that modifyText ignores the resulting
	 * events and does not create an edit command for them.
	 */
	private boolean					avoid_listening;
	/**
	 * Severity of the problem reported when the text is empty; 0 turns the check off in
	 * getSourceProblem.
	 */
	private int						source_empty_severity = 0; // 0 == no check
	
	// actions and context menu
	private Action				a_goto;
	private Action				a_cut;
	private Action				a_copy;
	private Action				a_paste;
	private UndoAction			a_undo;
	private RedoAction			a_redo;

	/**
	 * Model object whose source is shown; all commands read and write its text through the
	 * subclass hooks.
	 */
	private EObjectWithID		model;
	private ToolTip				tooltip;
	/**
	 * Pending deferred edit; it is non-null only between the first modification and the deferred
	 * run that turns the text into a command.
	 */
	private DeferredRunnable<String> change_and_validate_text;
	/**
	 * Status-line item showing line:column; it is created lazily on the first focus gain.
	 */
	private LineCol				line_col;
	/**
	 * Caret offset captured on each key press; it becomes the caret position restored when the
	 * edit is undone.
	 */
	private int					caret_offset_at_last_key_pressed;
	
	private class GotoAction extends AbstractGotoLineAction {
		@Override
		public void run()
			{
			// Opens the line:column input dialog and moves the caret to the chosen place.
			doGotoLine();
			}
		}

	private class CutAction extends AbstractCutAction {
		@Override
		public void run()
			{
			txt_source.cut();
			}
		}

	private class CopyAction extends AbstractCopyAction {
		@Override
		public void run()
			{
			txt_source.copy();
			// After a copy the clipboard holds text, so paste becomes available without querying
			// the clipboard.
			a_paste.setEnabled(true);
			}
		}

	private class PasteAction extends AbstractPasteAction {
		@Override
		public void run()
			{
			txt_source.paste();
			}
		}

	/**
	 * Undo entry for the context menu that drives the shared command stack; it registers as a
	 * stack listener on construction, so dispose must be called to unregister.
	 */
	private class UndoAction extends Action implements CommandStackListener
		{
		public UndoAction()
			{
			setId(ActionFactory.UNDO.getId());
			setActionDefinitionId("org.eclipse.ui.edit.undo");
			setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_UNDO"));
			setEnabled(false);
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.addCommandStackListener(this);
			}
			
		public void dispose()
			{
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.removeCommandStackListener(this);
			}
	
		@Override
		public void run()
			{
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.undo();
			}
	
		/* (non-Javadoc)
		 * @see org.eclipse.gef.commands.CommandStackListener
		 *		#commandStackChanged(java.util.EventObject)
		 */
		public void commandStackChanged(EventObject event)
			{
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			Command cmd = cs.getUndoCommand();
			// Only this block's own text commands enable the action; any other command on top of
			// the shared stack disables it, even though run would undo it.
			setEnabled(cmd instanceof SetSourceTextCommand);
			}
		}

	private class RedoAction extends Action implements CommandStackListener
		{
		public RedoAction()
			{
			setId(ActionFactory.REDO.getId());
			setActionDefinitionId("org.eclipse.ui.edit.redo");
			setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_REDO"));
			setEnabled(false);
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.addCommandStackListener(this);
			}
			
		public void dispose()
			{
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.removeCommandStackListener(this);
			}
	
		@Override
		public void run()
			{
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.redo();
			}
	
		/* (non-Javadoc)
		 * @see org.eclipse.gef.commands.CommandStackListener
		 *		#commandStackChanged(java.util.EventObject)
		 */
		public void commandStackChanged(EventObject event)
			{
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			Command cmd = cs.getRedoCommand();
			// Mirrors the undo action: enabled only when the next redo command is a source text
			// change.
			setEnabled(cmd instanceof SetSourceTextCommand);
			}
		}

	/**
	 * Context menu for the text widget: undo, redo, separator, cut, copy and paste in the edit
	 * group, and go-to-line in the move group.
	 */
	private class ContextMenu extends AbstractSimpleContextMenu
		{
		public ContextMenu(IEditorBlock parent, Control ctrl)
			{
			super(parent, ctrl);
			}			
		@Override
		protected void createEditGroup()
			{
			createItem(a_undo);
			createItem(a_redo);
			createSeparator();
			createItem(a_cut);
			createItem(a_copy);
			createItem(a_paste);			
			}

		@Override
		protected void createMoveGroup()
			{
			createItem(a_goto);
			}
		}
		
	/**
	 * Stores only the field id; no widget exists until createControl is called.
	 */
	public SourceCodeEBlock(IEditorBlock parent, String _field_id)
		{
		super(parent);
		this.field_id = _field_id;
		}
		
	/**
	 * Severity stored here is used by getSourceProblem for empty text; 0 disables that check.
	 */
	public void setSourceEmptySeverity(int severity)
		{
		this.source_empty_severity = severity;
		}

	public int getSourceEmptySeverity()
		{
		return this.source_empty_severity;
		}

	public StyledText getStyledText()
		{
		return this.txt_source;
		}
		
	/* IEditorBlock implementation */
	public void refreshMarkers()
		{
		// Both widgets are redrawn: the column repaints its icons and the text repaints its
		// squiggles through paintControl.
		col_marker.redraw();
		txt_source.redraw();
		}
	
	/**
	 * Builds a two-column grid with the marker column on the left and the text on the right, then
	 * wires listeners, font, caret colour, colourizer, preference listener, actions, context menu
	 * and content assist. The actions must exist before the context menu is built, since the menu
	 * reads them.
	 */
	public Control createControl(Composite parent, Object... args)
		{
		Composite c = new Composite(parent, SWT.NONE);
		
		control = c;
		
		c.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 8;
		c.setLayout(gl);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		c.setLayoutData(gd);
		
		// A click on a marker in the column is routed to processMarker with event 0, the same path
		// used to go to a marker.
		col_marker = new StyledTextColumnMarker(c)
			{
			@Override
			protected void gotoMarker(IMarker m)
				{
				SourceCodeEBlock.this.processMarker(0, m);
				}
			};


		// build the text widget
		txt_source = new StyledText(c, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		// The column uses the marker registry and this field id to pick out the markers that
		// belong to the text.
		col_marker.setControl(txt_source, (IMarkerRegistry) getAdapter(IMarkerRegistry.class), field_id);
		col_marker.setEditorBlock(this);
		col_marker.setDisplayQuickFixAvailable(false);
		txt_source.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// install listeners
		txt_source.addModifyListener(this);
		txt_source.addLineBackgroundListener(this);
		txt_source.addKeyListener(this);
		txt_source.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e)
				{
				}
			public void mouseDown(MouseEvent e)
				{
				// A mouse press can move the caret, so the caret-line highlight and the
				// line:column display are refreshed.
				caretMayMove();
				}
			public void mouseUp(MouseEvent e)
				{
				}
			});
		txt_source.addFocusListener(this);
		txt_source.addSelectionListener(this);
		txt_source.addPaintListener(this);
		txt_source.addMouseTrackListener(this);
		txt_source.addDisposeListener(this);
		
		// tell the StyledText to use the preference value
		// for its font
		setSourceFont();

		// get and set the color for the line with the caret
		RGB rgb = PreferenceConverter.getColor(TestRTUiPlugin.getDefault().getPreferenceStore(), "caretBackgroundColor");
		// The colour is built from the preference value; preferenceChange rebuilds it when the
		// setting changes.
		clr_caret_line_background = new Color(null, rgb);

		// build the initial color scheme for syntax highlighting
		createNewColorizer();

		// register as a preference changes listener
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		// The listener stays registered until the text widget is disposed, where widgetDisposed
		// removes it.
		prefs.addPreferenceChangeListener(this);
		
		// actions and context menus
		createActions();
		new ContextMenu(this, txt_source);
	
		// Code Assist
		createContentAssist(txt_source);
			
		return control;
		}
		
	private void createNewColorizer()
		{
		// Every call replaces the colourizer; preferenceChange does this when a C++ style property
		// changes and then recolours the text.
		colorizer = new CppSyntaxColoring(333);
		}
	
	private void createActions()
		{
		a_goto = new GotoAction();
		a_cut = new CutAction();
		a_copy = new CopyAction();
		a_paste = new PasteAction();
		a_undo = new UndoAction();
		a_redo = new RedoAction();
		}
		
	/**
	 * Redraws the text so lineGetBackground moves the caret-line highlight, and updates the
	 * status-line position when that item exists.
	 */
	private void caretMayMove()
		{
		txt_source.redraw();
		if (line_col != null)
			line_col.updateText();
		}
		
	private void updateSyntaxColoring()
		{
		if (colorizer != null) colorizer.colorize(txt_source, false);
		}

	/* DisposeListener implementation */
	public void widgetDisposed(DisposeEvent e)
		{
		// Releases resources this block created: the preference listener, the font made by
		// setSourceFont, the caret colour, and the command-stack listeners held by the undo and
		// redo actions.
		IEclipsePreferences prefs =
			new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(this);
		txt_source.getFont().dispose();
		clr_caret_line_background.dispose();
		a_undo.dispose();
		a_redo.dispose();
		}

	/* PreferenceChangeListener implementation */
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event)
		{
		// Reacts only to the keys used here: font, caret colour, C++ style properties and marker
		// colours; any other key is ignored.
		String p = event.getKey();
		if ("sourceCodeFont".equals(p))
			{
			// The new font is installed before the old one is disposed, so the widget never holds
			// a disposed font.
			Font old = txt_source.getFont();
			setSourceFont();
			old.dispose();
			}
		else if ("caretBackgroundColor".equals(p))
			{
			clr_caret_line_background.dispose();
			RGB rgb = PreferenceConverter.getColor(TestRTUiPlugin.getDefault().getPreferenceStore(), "caretBackgroundColor");
			clr_caret_line_background = new Color(null, rgb);
			txt_source.redraw();
			}
		else if (UIPrefs.CPP.isStyleProperty(p))
			{
			createNewColorizer();
			updateSyntaxColoring();
			}
		else if ("errorMarkerBdColor".equals(p) || "warningMarkerBdColor".equals(p))
			{
			txt_source.redraw();
			}
		}
		
	/**
	 * Builds a new font from the preference on each call; the caller owns the font it replaces and
	 * must dispose it.
	 */
	private void setSourceFont()
		{
		FontData[] fd = PreferenceConverter.getFontDataArray(TestRTUiPlugin.getDefault().getPreferenceStore(), "sourceCodeFont");
		Font nf = new Font(txt_source.getDisplay(), fd);
		txt_source.setFont(nf);
		}
		
	/* IEditorBlock implementation */
	public Control getControl()
		{
		return control;
		}

	public EObjectWithID getModel()
		{
		return this.model;
		}
		
	/**
	 * Any edit still waiting in the deferred runnable is flushed first while this.model still
	 * names the old object, so the pending text is committed to the object it was typed for. The
	 * new text is then loaded with avoid_listening set, so no command is created. A null model
	 * shows empty text.
	 */
	public void setModel(Object _model)
		{
		if (this.change_and_validate_text != null)
			this.change_and_validate_text.run(txt_source.getText());
		this.model = (EObjectWithID) _model;
		
		avoid_listening = true;
		if (colorizer != null) colorizer.removeColoring(txt_source);
		txt_source.setText(Toolkit.NotNull(this.model == null ? null : getModelSourceCode(model)));
		if (colorizer != null) updateSyntaxColoring();
		avoid_listening = false;
		
		// The marker column has to follow the model change so that it selects markers for the new
		// object.
		col_marker.setModel(model);
		
		// A real model gets a full validation, which also refreshes the markers; without a model
		// only a repaint of the markers is needed.
		if (this.model != null)
			doValidateSource();
		else
			refreshMarkers(); // force a refresh of the markers
		}

	/**
	 * Paints the line that contains the caret with the highlight colour. The end test is
	 * inclusive, so a caret at the very end of a line still counts for that line; a disabled
	 * widget gets no highlight.
	 */
	public void lineGetBackground(LineBackgroundEvent event)
		{
		if (txt_source.getEnabled() != true)
			return;
		int caret_offset = txt_source.getCaretOffset();
		if ((caret_offset >= event.lineOffset) && (caret_offset <= event.lineOffset+event.lineText.length()))
			{
			event.lineBackground = clr_caret_line_background;
			}
		}
		
	/* VerifyListener implementation */
	public void verifyText(VerifyEvent e)
		{
		// Hands the pending change in the verify event to the colourizer; nothing happens when no
		// colourizer exists.
		if (colorizer != null) colorizer.updateRanges(txt_source, e);
		}

	/* methods for subclasses */
	protected abstract String getModelSourceCode(EObjectWithID obj);
	/**
	 * Subclass hook that stores text into the model; text commands call it on execute, undo and
	 * redo.
	 */
	protected abstract void setModelSourceCode(EObjectWithID obj, String code);
	
	/**
	 * Deletes the UI problem markers that carry both this model's existing id and this field id,
	 * so that doValidateSource can create a fresh one. Nothing is removed when there is no model
	 * or the model has no existing id, and a registry failure is only logged.
	 */
	private void removeFieldSourceMarker()
		{
		if (this.model == null) return;
		IMarkerRegistry reg = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		String mid = this.model.getExistingId();
		if (mid != null)
			{
			try
				{
				IMarker markers[] = reg.findMarkers("com.ibm.rational.testrt.test.ui.uiproblemmarker", true, 2);
				for (int i=0; i < markers.length; i++)
					{
					if (mid.equals(markers[i].getAttribute("TestRTModelId", null)))
						{
						IMarker m = markers[i];
						if (this.field_id.equals(m.getAttribute("TestRTFieldId", null)))
							m.delete();
						}
					}
				}
			catch (CoreException x)
				{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
				}
			}
		}

	/**
	 * Returns a Problem only when the empty check is enabled and the text is empty; in every other
	 * case it returns null.
	 */
	public Problem getSourceProblem()
		{
		String code = txt_source.getText();
		
		if ( (source_empty_severity != 0) &&
			 ( (code == null) || (code.length() == 0)) )
			{
			return new Problem(source_empty_severity, MSG.SCEB_SourceCodeIsEmpty);
			}
			
		return null;
		}
			
	private static class LineColParser implements IInputValidator
		{
		/* Validator */
		public	int		line;
		public	int		col;
		/**
		 * Highest line number accepted; doGotoLine passes the number of lines in the text.
		 */
		private int		max_line;

		public LineColParser(int xline)
			{
			this.max_line = xline;
			}

		public String isValid(String s)
			{
			if ( (s == null) || (s.length() == 0)) return "";
			
			// The results are reset on every call so that values from an earlier, rejected entry
			// are never used.
			this.line = -1;
			this.col = -1;
			
			try
				{
				int idx = s.indexOf(':');
				String sl = s;
				
				if (idx >= 0)
					{
					sl = s.substring(0, idx);
					String sc = s.substring(idx+1);
					if (sc.length() == 0)
						return MSG.SCEB_MissingColumn;
					this.col = Integer.parseInt(sc);
					}
					
				if (sl.length() > 0)
					this.line = Integer.parseInt(sl);
					
				// lines are 1-based
				if ( (this.line > this.max_line) || (this.line < 1))
					{
					this.line = -1;
					this.col = -1;
					return MSG.SCEB_NotAValidLine;
					}
				
				return null;
				}
			catch(NumberFormatException e)
				{
				return MSG.SCEB_NotANumber;
				}			
			}
		}
			
	private void doGotoLine()
		{
		int len = txt_source.getText().length();
		int x_line = txt_source.getLineAtOffset(len)+1;
		LineColParser lcp = new LineColParser(x_line);
		InputDialog dlg = new InputDialog(
						txt_source.getShell(),
						MSG.SCEB_GotoLineLabel, 
						NLS.bind(MSG.SCEB_GotoLineMessage, Integer.toString(x_line)),
						null, lcp);
		
		if (dlg.open() == InputDialog.OK)
			{
			// The validator has already ensured that line lies in 1..line count when OK is
			// pressed, so the zero-based index is valid.
			int line = lcp.line - 1;
			int off = txt_source.getOffsetAtLine(line);
			
			if (lcp.col > 0)
				{
				String sl = txt_source.getLine(line);
				if (lcp.col-1 >= sl.length())
					off += sl.length();
				else
					off += lcp.col-1;
				}
				
			txt_source.setSelection(off);
			caretMayMove();
			}
		}

	/**
	 * Rebuilds this field's problem marker: old markers are removed, the check runs, and when
	 * there is a problem a new marker is created with the model id and field id attributes that
	 * the removal and processMarker look for. The problem is returned to the caller, and null
	 * means the text is fine.
	 */
	protected Problem doValidateSource()
		{
		removeFieldSourceMarker();
		
		// any markers to update??
		refreshMarkers();
		
		Problem problem = getSourceProblem();
		
		if (problem != null)
			{
			try
				{
				IMarkerRegistry reg = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
				IMarker err = reg.createMarker("com.ibm.rational.testrt.test.ui.uiproblemmarker");
				err.setAttribute(IMarker.SEVERITY, problem.getSeverity());
				err.setAttribute(IMarker.MESSAGE, problem.getMessage());
				err.setAttribute(IMarker.LOCATION, MSG.SCEB_MarkerLocationName);
				// Uses getId rather than getExistingId, which removeFieldSourceMarker matches
				// against.
				err.setAttribute("TestRTModelId", model.getId());
				err.setAttribute("TestRTFieldId", this.field_id);
				}
			catch (CoreException x)
				{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
				}

			refreshMarkers();
			}
			
		return problem;
		}

	//
	// The command to execute when the model change.
	// This is the basic command for the edit each
	// time a key is hit.  Undo/Redo operate on this
	// command, which also updates the interface to
	// reflect the new source inside the UI and what
	// was the old source, and what was the current
	// position of the caret (caret_offset).  Only use
	// that value when the UI needs to be refreshed.
	//
	
	private class SetSourceTextCommand extends Command
		{
		/**
		 * Text the model held just before execute; undo restores it.
		 */
		String 				old_source;
		String 				new_source;
		/**
		 * Diagram node selected when the edit was made; undo and redo reselect it so that the
		 * edited text belongs to the visible node.
		 */
		ActivityNode		node;
		EObjectWithID		model;
		/**
		 * Caret offset after typing, read at execute time; redo restores it.
		 */
		int					caret_offset;
		int 				old_caret_offset;
		
		SetSourceTextCommand(EObjectWithID _model, String _new_source, int _old_caret_offset)
			{
			super(MSG.SCEB_ChangeSourceCommandName);
			this.new_source = _new_source;
			this.old_caret_offset = _old_caret_offset;
			this.model = _model;
			}

		@Override
		public void execute()
			{
			// Execute does not rewrite the widget, because the typed text is already shown; it
			// only captures state for undo and redo and then writes the model.
			this.old_source = getModelSourceCode(model);
			this.caret_offset = txt_source.getCaretOffset();
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
			if (eb != null) this.node = eb.getSelection();
			setSource(this.new_source, false, this.caret_offset);
			}

		@Override
		public void redo()
			{
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
			if (eb != null) eb.setSelection(node);
			setSource(this.new_source, true, this.caret_offset);
			}

		/**
		 * When update_ui is true the widget text is replaced with listening suppressed, and the
		 * caret is set after setText, which would otherwise move it. The model is then updated and
		 * validated, so the marker always reflects the text just stored.
		 */
		private void setSource(String src, boolean update_ui, int new_caret_offset)
			{
			if (update_ui)
				{
				avoid_listening = true;
				txt_source.setText(Toolkit.NotNull(src));
				txt_source.setFocus();
				avoid_listening = false;
				
				// and reset the correct position of the caret
				txt_source.setCaretOffset(new_caret_offset);
				if (line_col != null) line_col.updateText();
				}
				
			if (colorizer != null)
				{
				colorizer.colorize(txt_source, false);
				}

			setModelSourceCode(this.model, src);
			doValidateSource();
			}

		@Override
		public void undo()
			{
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
			if (eb != null) eb.setSelection(node);
			// Undo restores the text the model held before this edit. It places the caret at the
			// offset recorded when this edit began.
			setSource(this.old_source, true, this.old_caret_offset);
			}
		}
		
	// the actual call to set the source text using
	// a command
	private void setSourceTextUsingCommand(String new_source, int caret_offset_at_last_key_pressed)
		{
		Command cmd ;
		cmd = new SetSourceTextCommand(model, new_source, caret_offset_at_last_key_pressed);
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
		}
			
	/** ModifyListener implementation */
	public void modifyText(ModifyEvent e) {
		// used to avoid feedback from the model
		if (avoid_listening) return ;
		
		// The listener is registered only on txt_source; events from any other source raise an
		// Error.
		Object src = e.getSource();
		if (src == txt_source) {
			// Only the first modification in a burst creates the runnable; later keystrokes just
			// pass the newer text to runLater. The caret offset saved with it is the one from the
			// key press that began the burst.
			if (this.change_and_validate_text==null) {
				this.change_and_validate_text = 
						new DeferredRunnable<String>(txt_source, 300) {
					@Override
					public void run(String source) {
						// A run from a runnable that has been replaced or cleared does nothing, so
						// a burst of edits ends in a single command.
						if (SourceCodeEBlock.this.change_and_validate_text != this) return;
						int caret_offset = (Integer)getData();
						SourceCodeEBlock.this.setSourceTextUsingCommand(source, caret_offset);
						SourceCodeEBlock.this.change_and_validate_text = null;
					}
				};
				// keep the caret offset from when the first change happened
				// (more characters may be inserted before the deferred run)
				this.change_and_validate_text.setData(new Integer(this.caret_offset_at_last_key_pressed));
			}
			this.change_and_validate_text.runLater(txt_source.getText());
			if (line_col != null)
				line_col.updateText();
			return;
		}
		
		throw new Error("Unhandled source: " + src);
	}
		
	public void setFocus()
		{
		// forward on focus request
		txt_source.setFocus();
		}

	/**
	 * A disabled editor takes the system widget background colour, and the column and go-to-line
	 * action follow the enabled state.
	 */
	public void setEnabled(boolean enabled)
		{
		txt_source.setEnabled(enabled);
		col_marker.setEnabled(enabled);
		txt_source.setBackground(enabled ? txt_source.getParent().getBackground() : txt_source.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		a_goto.setEnabled(enabled);
		}

	/**
	 * Handles only markers whose field id equals this block's; any other marker goes to the
	 * superclass. Event 1 repaints the markers. Event 0 moves the caret to the marker and returns
	 * true.
	 */
	@Override
	public boolean processMarker(int event_id, IMarker marker)
		{
		String fid = marker.getAttribute("TestRTFieldId", null);
		if (this.field_id.equals(fid))
			{
			// event to handle
			switch(event_id)
				{
					case 1: // refresh
						{
						refreshMarkers();
						}
						break;
												

					case 0: // goto marker
						{
						// An explicit character offset takes priority over a line and column; when
						// a length is given the range is also selected.
						int off = marker.getAttribute("MarkerOffset", -1);
						if (off >= 0)
							{
							int len = marker.getAttribute("MarkerLength", 0);
							txt_source.setCaretOffset(off);
							if (len > 0) txt_source.setSelection(off, off+len);
							caretMayMove();
							}
						else
							{
							// Line and column attributes are 1-based. A line past the last line
							// puts the caret at the end of the text, and a column past the line
							// end is clamped: column 100 on the line "int x;" lands at the end of
							// that line.
							int line = marker.getAttribute(IMarker.LINE_NUMBER, 0)-1;
							if (line >= 0)
								{
								if (line < txt_source.getLineCount())
									{
									off = txt_source.getOffsetAtLine(line);
									int coln = marker.getAttribute("TestRTColumnNumber", 0)-1;
									if (coln >= 0)
										{
										String sl = txt_source.getLine(line);
										if (coln < sl.length())
											off += coln;
										else
											off += sl.length();
										}
									}
								else
									{
									off = txt_source.getText().length();
									}
								
								if (off >= 0)
									{
									txt_source.setCaretOffset(off);
									int len = getLengthForMarker(marker, off);
									if (len > 0) txt_source.setSelection(off, off+len);
									caretMayMove();
									}
								}
							}
							
						txt_source.setFocus();
						}
						break;
					}
					
				return true;
				}
				
				return super.processMarker(event_id, marker);
			}
			
	/**
	 * The MarkerLength attribute is used when present; otherwise the length is derived from a
	 * parser error code, and a marker with neither gives 0.
	 */
	private int getLengthForMarker(IMarker marker, int marker_offset)
		{
		int len = marker.getAttribute("MarkerLength", -1);
		if (len < 0)
			{
			// no length in the marker: see if we have a parser error
			// code in the marker, and try to figure out the length of
			// the error token
			int ec = marker.getAttribute("ParserErrorCode", -1);
			len = getLengthFromParserErrorCode(marker_offset, ec);
			}
			
		return len;
		}
			
	/**
	 * For the two handled codes the length is the run of identifier characters starting at offset:
	 * for "foo(" at offset 0 it is 3. Any other code gives 0, so the marker is drawn as a short
	 * mark instead of a range.
	 */
	private int getLengthFromParserErrorCode(int offset, int error_code)
		{
		// only these parser error codes point at an identifier token
		if ((error_code == 20) ||
			(error_code == 101))
			{
			String txt = txt_source.getText();
			int len = 0;
			for(int i=offset; i<txt.length(); i++)
				{
				char c = txt.charAt(i);
				if (CIdentifier.isIdentifierPart(c) == false) break;
				len++;
				}
			
			return len;
			}
			
		return 0;
		}
		
	/**
	 * Status-line item that shows the caret as 1-based line:column and opens the go-to-line dialog
	 * on double-click; the remaining contribution-item methods are empty or return constants.
	 */
	private class LineCol implements IContributionItem, MouseListener, DisposeListener
		{
		private Label text;
		public void updateText()
			{
			if (text != null)
				{
				int off = txt_source.getCaretOffset();
				int line = txt_source.getLineAtOffset(off);
				int col = off - txt_source.getOffsetAtLine(line);
				text.setText(	new StringBuilder()
										.append(Integer.toString(line+1))
										.append(":")
										.append(col+1)
										.toString());
				}
			}
			
		public void dispose()
			{
			if (text != null)
				{
				text.dispose();
				text = null;
				}
			}
			
		public void widgetDisposed(DisposeEvent e)
			{
			// The label is cleared once disposed, so updateText and setVisible turn into no-ops.
			text = null;
			}

		public void fill(Composite parent)
			{
			text = new Label(parent, 8);
			// Measuring a wide sample text reserves room for large line and column values, so the
			// status line does not resize while the caret moves; the label is then emptied.
			text.setText("888888:88888");
			Point p = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			StatusLineLayoutData data = new StatusLineLayoutData();
			data.widthHint = p.x;
			data.heightHint = p.y;
			text.setLayoutData(data);
			text.setText("");
			text.addMouseListener(this);
			text.addDisposeListener(this);
			}
			
		public void fill(Menu parent, int index)
			{
			}
			
		public void fill(ToolBar parent, int index)
			{
			}
			
		public void fill(CoolBar parent, int index)
			{
			}
			
		public String getId()
			{
			return "source.code.line.col.contribution";
			}
			
		public boolean isDirty()
			{
			return false;
			}
			
		public boolean isDynamic()
			{
			return false;
			}
			
		public boolean isEnabled()
			{
			return false;
			}
			
		public boolean isGroupMarker()
			{
			return false;
			}
		
		public boolean isSeparator()
			{
			return false;
			}
			
		public boolean isVisible()
			{
			return true;
			}
			
		public void saveWidgetState()
			{
			}
			
		public void setParent(IContributionManager parent)
			{
			}
			
		public void setVisible(boolean visible)
			{
			if (text != null)
				text.setVisible(visible);
			}
			
		public void update()
			{
			}
			
		public void update(String id)
			{			
			}
		
		public void mouseDoubleClick(MouseEvent e)
			{
			doGotoLine();
			}
			
		public void mouseDown(MouseEvent e)
			{
			}
			
		public void mouseUp(MouseEvent e)
			{
			}
		}
		
	/**
	 * FocusListener implementation
	**/
	public void focusGained(FocusEvent e)
		{
		// Installs this editor's status-line item and its cut, copy, paste and go-to-line handlers
		// while the text has focus; focusLost removes them again.
		IActionBars bar = (IActionBars) getAdapter(IActionBars.class);

		if (line_col == null)
			line_col = new LineCol();
		
		IStatusLineManager t = bar.getStatusLineManager();
		t.add(line_col);
		t.update(true);
			
		// do the same for all edit (i.e. global) actions
		bar.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut);
		bar.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);
		bar.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);
		bar.setGlobalActionHandler("com.ibm.rational.testrt.ui.gotoLine", a_goto);
		
		// also need to update paste state, as the clipboard may have changed before we get focus
		a_paste.setEnabled(canPaste());
		}

	public void focusLost(FocusEvent e)
		{
		// get the action bars from our parent
		IActionBars bar = (IActionBars) getAdapter(IActionBars.class);

		// remove the various fields from the status line bar
		bar.getStatusLineManager().remove(line_col);
		bar.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
		bar.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
		bar.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
		bar.setGlobalActionHandler("com.ibm.rational.testrt.ui.gotoLine", null);
		}

	/**
	 * Opens a temporary clipboard and disposes it straight away; true only when it holds non-empty
	 * text.
	 */
	private boolean canPaste()
		{
		// get the clipboard
		Clipboard c = new Clipboard(txt_source.getDisplay());
		Object content = c.getContents(TextTransfer.getInstance());
		c.dispose();
		if ( (content instanceof String) && (((String)content).length() > 0) )
			return true;
		
		return false;
		}
		
	/**
	 * SelectionListener implementation
	**/
	public void widgetDefaultSelected(SelectionEvent e)
		{
		// not used
		}
		
	public void widgetSelected(SelectionEvent e)
		{
		Object src = e.getSource();
		
		if (src == txt_source)
			{
			// Cut and copy apply only to selected text, so they are enabled only when the
			// selection is not empty.
			int sel = txt_source.getSelectionCount();
			a_cut.setEnabled(sel > 0);
			a_copy.setEnabled(sel > 0);
			}
		else
			throw new Error("unhandled source: " + src);
		}

	// KeyListener
	public void keyPressed(KeyEvent e)
		{
		// remember the caret offset at the last key pressed,
		// it is used as the caret position when undoing
		this.caret_offset_at_last_key_pressed = txt_source.getCaretOffset();
		
		caretMayMove();
		
		// is this the the Goto-Line accelerator?
		int acc = a_goto.getAccelerator();
		if (acc != 0)
			{
			int mod = acc & (SWT.ALT | SWT.SHIFT | SWT.CTRL);
			if ( (e.stateMask & mod) == mod)
				{
				int kc = Character.toUpperCase(acc & ~mod);
				int ek = Character.toUpperCase(e.keyCode);
				if (ek == kc)
					{
					a_goto.run(); // do the goto from the accelerator
					}
				}
			}
		}

	public void keyReleased(KeyEvent e)
		{
		}
				
	/**
	 * Builds an undoable command that inserts text at offset at in the current model's source; it
	 * returns null for null or empty text. The label quotes at most the first ten characters, so
	 * "abcdefghijklm" shows as "abcdefghij...". Undo removes exactly text.length() characters at
	 * at, so the model text must not change between execute and undo.
	 */
	public Command getInsertTextCommand(final int at, final String text)
		{
		if ( (text == null) || (text.length() == 0) )
			return null;
			
		// Captures the model now, so the command keeps acting on this object even after setModel
		// switches the editor.
		final EObjectWithID mdl = this.model;
		
		String extract = text;
		if (extract.length() > 10)
			extract = new StringBuilder().append(text.substring(0, 10)).append("...").toString();
		
		Command cmd = new Command(NLS.bind(MSG.SCEB_InsertTextCommandLabel, extract))
			{
			int old_caret_offset;
			Point old_selection;
			
			@Override
			public boolean canExecute()
				{
				if ( (text == null) || (text.length() <= 0) ) return false;
				return true;
				}
				
			@Override
			public void execute()
				{
				// The caret and selection from before the insertion are saved so that undo can put
				// them back.
				old_caret_offset = txt_source.getCaretOffset();
				old_selection = txt_source.getSelection();
				String s = getModelSourceCode(mdl);
				String t = new StringBuilder()
										.append(s.substring(0, at))
										.append(text)
										.append(s.substring(at))
										.toString();
				
				setModelSourceCode(mdl, t);
				
				avoid_listening = true;
				// Listening is suppressed so that this programmatic change does not queue a
				// second, deferred text command.
				txt_source.setText(t);
				avoid_listening = false;
				txt_source.setFocus();
				txt_source.setCaretOffset(at + text.length());
				txt_source.setSelection(at, at + text.length());
				caretMayMove();
				}
				
			@Override
			public void redo()
				{
				// Redo and undo first bring the owning editor to the front, because the stack may
				// replay them while another object is shown.
				revealEditor(mdl);
				execute();
				}
				
			@Override
			public boolean canUndo()
				{
				if ( (text == null) || (text.length() <= 0) ) return false;
				return true;
				}
				
			@Override
			public void	undo()
				{
				revealEditor(mdl);
				String s = getModelSourceCode(mdl);
				String t = new StringBuilder()
										.append(s.substring(0, at))
										.append(s.substring(at + text.length()))
										.toString();
				
				setModelSourceCode(mdl, t);
				
				avoid_listening = true;
				txt_source.setText(t);
				avoid_listening = false;
				txt_source.setCaretOffset(old_caret_offset);
				txt_source.setSelection(old_selection);
				caretMayMove();
				txt_source.setFocus();
				// Undo revalidates the field, while execute does not.
				doValidateSource();
				}
			};
			
		return cmd;
		}
		
	abstract	public void revealEditor(EObjectWithID object);

	String getFieldId() {
		return field_id;
	}
	// start CodeAssist //
	protected void createContentAssist(StyledText styled_text) 
		{
		// Proposal provider
		InsertApplicationAssetProposalProvider cp = new 
				InsertApplicationAssetProposalProvider(this);
		// Quick-fix support
		IContentProposalProvider qfx = new SourceCodeQuickFixProposalProvider(this);
		IContentProposalProvider qfxcp = new QuickFixAwareContentProposalProvider(qfx, cp);
		IControlContentAdapter controlContentAdapter = new StyledTextContentAdapter();
		ContentAssistCommandAdapter caca_name = new ContentAssistCommandAdapter(styled_text, 
				controlContentAdapter, qfxcp, null, new char[0], true);
		caca_name.setPopupSize(new org.eclipse.swt.graphics.Point(350, 200));
		caca_name.setProposalAcceptanceStyle(1);
		caca_name.setLabelProvider(cp);
		}
	// end CodeAssist //
	public void paintControl(PaintEvent e)
		{
		IMarkerRegistry marker_provider = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		IMarker m[] = null;
		try
			{
			m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, 2);
			}
		catch (CoreException x)
			{
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			return ;
			}
			
		Color cerr = UIPrefs.getColor("errorMarkerBdColor", txt_source.getDisplay());
		Color cwar = UIPrefs.getColor("warningMarkerBdColor", txt_source.getDisplay());

		// search for the markers for the source code editage
		for(int i=0; i<m.length; i++)
			{
			if (col_marker.selectMarker(m[i]))
				{
				int sev = m[i].getAttribute(IMarker.SEVERITY, 0);
				switch(sev)
					{
					case IMarker.SEVERITY_ERROR:
						e.gc.setForeground(cerr);
						break;
					case IMarker.SEVERITY_WARNING:
						e.gc.setForeground(cwar);
						break;
					default:
						continue;
					}

				// found a marker for this widget
				int off = col_marker.getMarkerOffset(m[i]);
				if (off >= 0)
					{
					int bl = txt_source.getBaseline(off);
					Point loc = txt_source.getLocationAtOffset(off);
					int y = loc.y + bl;
					int len = getLengthForMarker(m[i], off);
					if (len > 0)
						{
						Point lc2 = txt_source.getLocationAtOffset(off+len);
						if (lc2.y != loc.y)
							{
							// the marker spans several lines: go line-by-line
							int line1 = txt_source.getLineAtOffset(off);
							int line2 = txt_source.getLineAtOffset(off+len);
							for(int line=line1; line<=line2; line++)
								{
								String txt = txt_source.getLine(line);
								int first_char_offset = txt_source.getOffsetAtLine(line);
								int last_char_offset  = first_char_offset + txt.length() - 1;

								if (line == line1)      first_char_offset = off;
								else if (line == line2) last_char_offset = off+len;

								loc = txt_source.getLocationAtOffset(first_char_offset);
								lc2 = txt_source.getLocationAtOffset(last_char_offset);
								bl = txt_source.getBaseline(first_char_offset);
								
								drawSquiggle(e.gc, loc.x, lc2.x, loc.y+bl);
								}
							}
						else drawSquiggle(e.gc, loc.x, lc2.x, y);
						}
					else drawSquiggle(e.gc, loc.x-2, loc.x+2, y);
					}
				}
			}
		
		cerr.dispose();
		cwar.dispose();
		}
		
	/**
	 * Draws a zigzag two pixels deep with a period of 4: x%4 of 0, 1, 2, 3 maps to y, y+1, y+2,
	 * y+1. For x from 10 to 13 the points fall at y+2, y+1, y and y+1.
	 */
	private void drawSquiggle(GC gc, int xl, int xr, int y)
		{
		int y1 = y+1;
		int y2 = y+2;
		
		for(int x=xl; x<=xr; x++)
			{
			switch(x%4)
				{
				case 0: gc.drawPoint(x, y) ; break;
				case 1: gc.drawPoint(x, y1) ; break;
				case 2: gc.drawPoint(x, y2) ; break;
				case 3: gc.drawPoint(x, y1) ; break;
				}
			}
		}
			
	// MouseTrackListener
	public void mouseEnter(MouseEvent e)
		{
		}

	public void mouseExit(MouseEvent e)
		{
		// The tool tip is asked to close after its focus delay rather than at once.
		if (tooltip != null) tooltip.closeAfterFocusDelay();
		}
		
	/**
	 * Collects the markers of this widget that cover the hovered character, where a marker covers
	 * offsets moff through moff+mlen-1; for moff 5 and length 3 that is 5, 6 and 7, and a zero
	 * length matches only its exact offset. With no match the tool tip closes. An identical marker
	 * set keeps the current tool tip; otherwise a new one opens just below the hovered line, at
	 * the mouse x position, in display coordinates.
	 */
	public void mouseHover(MouseEvent e)
		{
		int off = -1;
		
		try
			{
			// A point outside the text throws, and off then stays -1, so no markers are collected.
			off = txt_source.getOffsetAtLocation(new Point(e.x,e.y));
			}
		catch(IllegalArgumentException x) {}
		
		ArrayList<IMarker> markers = new ArrayList<IMarker>();
		
		if ( (off >= 0) && (off < txt_source.getText().length()) )
			{
			IMarkerRegistry marker_provider = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
			IMarker m[] = null;
			try
				{
				m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, 2);
				}
			catch (CoreException x)
				{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
				return ;
				}
				
			// search for the markers for the source code editage
			for(int i=0; i<m.length; i++)
				{
				if (col_marker.selectMarker(m[i]))
					{
					// found a marker for this widget
					int moff = col_marker.getMarkerOffset(m[i]);
					boolean its_me = (moff == off);
					if (its_me == false)
						{
						int mlen = getLengthForMarker(m[i], moff);
						its_me = ((moff <= off) && (off <= moff+mlen-1));
						}
					
					if (its_me) markers.add(m[i]);
					}
				}
			}
			
		if (markers.size() == 0)
			closeToolTip();
		else
			{
			if (tooltip != null)
				{
				// is it the same as before ?
				if (tooltip.isSame(markers))
					return;
					
				tooltip.close();
				}
				
			tooltip = new ToolTip(txt_source.getShell(), markers, this);
			int hl = txt_source.getLineHeight(off);
			Point loc = txt_source.getLocationAtOffset(off);
			loc.x = e.x;
			loc.y += hl;
			loc = txt_source.getDisplay().map(txt_source, null, loc);
			
			tooltip.open(loc);
			}
		}
		
	protected void closeToolTip()
		{
		if (tooltip != null) tooltip.close();
		}
		
	/**
	 * Tool tip that clears the editor's reference when it closes, so mouseHover and closeToolTip
	 * never act on a closed instance.
	 */
	private class ToolTip extends QuickFixToolTip
		{
		public ToolTip(Shell parent, List<IMarker> _markers, IEditorBlock context)
			{
			super(parent, _markers, context);
			}
			
		@Override
		public void close()
			{
			super.close();
			SourceCodeEBlock.this.tooltip = null;
			}
		}
	}
