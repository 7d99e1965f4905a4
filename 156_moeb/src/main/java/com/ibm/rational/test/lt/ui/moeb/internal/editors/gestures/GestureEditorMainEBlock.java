/*
 * Shows the gestures of a GestureLibrary in a filterable table on the left and, on the right, a
 * stacked pane whose top editor block depends on how many gestures are selected. createControl
 * must run first, because it builds the table, tool items, actions and stack that every other
 * method uses. setModel feeds the table and restores the saved selection. Each selection change
 * then runs selectionChanged, which swaps the editor block, retitles the right section, sets help
 * and persists the selected UIDs. Add and delete are wrapped in Command objects run through the
 * CommandStack, and both their do and undo steps call setModel to rebuild the view.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractDeleteAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Command;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.CommandStack;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.FilterComposite;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IActionProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IFilterListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ObjectUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.SashRevealer;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.TextFilter;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class GestureEditorMainEBlock extends AbstractEditorBlock implements ISelectionChangedListener, SelectionListener, IFilterListener, FocusListener, DisposeListener, IActionProvider {
	
	/**
	 * Persistent property key holding the comma-joined UIDs of the selected gestures; it is
	 * written on every selection change and read by restoreGestureSelection.
	 */
	private static final String PP_EDITOR_SELECTION = "gestureEditorSelection";
	/**
	 * Persistent property key for the sash weights, written when the sash is disposed and read
	 * back in createControl.
	 */
	private static final String PP_EDITOR_SASH_WEIGHT="gestureEditorSashWeight";
	/**
	 * Serves as this action's id, as the global action handler key installed in focusGained, and
	 * as the id getAction matches.
	 */
	public static final String ADD_ACTION_ID = "com.ibm.rational.test.lt.ui.moeb.internal.actions.AddGestureAction";

	private ToolItem ti_remove;
	private ToolItem ti_add_gesture;
	private DeleteAction a_delete;
	private AddAction a_add_gesture;
	private Control control;
	private SashForm sash;
	private FilterComposite cmp_filter;
	private TableViewer table;
	private Section sec_right;
	private StackLayout stk_layout;
	private Composite cmp_editors;
	/**
	 * The three right-hand editor blocks are created at most once and then reused; only the
	 * no-gesture block is built eagerly, in createControl.
	 */
	private NoGestureSelectedEBlock eb_no_gesture;
	private ManyGestureSelectedEBlock eb_many_gesture;
	private GesturePropertiesEBlock eb_properties;
    private GestureLibrary model;

	/**
	 * Enabled state is kept in step with the table selection by updateButtons.
	 */
	private class DeleteAction extends AbstractDeleteAction {
		public void run() {
			doDeleteSelectedGesture();
		}
	}
	
	private class AddAction extends Action {
		public AddAction() {
			setId(ADD_ACTION_ID);
			setImageDescriptor(IMG.GetImageDescriptor("obj16/add_gesture_16.png"));
			setText(MSG.GSMB_addGesture_tooltip);
		}

		public void run() {
			doAddGesture();
		}
	}

	
	public GestureEditorMainEBlock(IEditorBlock parent) {
		super(parent);
	}


	/**
	 * Valid only after createControl has created the table viewer.
	 */
	public void setFocus() {
		table.getTable().setFocus();
	}

	/**
	 * Both tool items register this block as their SelectionListener, so widgetSelected tells them
	 * apart by comparing the event source with these fields.
	 */
	private void createToolBar(Composite parent) {
		//create a toolbar, gridded already
		ToolBar tb = new ToolBar(parent, SWT.FLAT|SWT.RIGHT|SWT.WRAP);
		tb.setBackground(parent.getBackground());
		// END alignment with horizontal grab pushes the toolbar to the right of the filter in the
		// two-column grid.
		tb.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
	
		Toolkit.addToolbarAccessible(tb);
		
		// Add Action
		ti_add_gesture = Toolkit.createTool(tb, IMG.Get("obj16/add_gesture_16.png"), MSG.GSMB_addGesture_tooltip, SWT.PUSH, this);
		
		// SEPARATOR
		new ToolItem(tb, SWT.SEPARATOR);
		// DELETE
		ti_remove = Toolkit.createTool(tb, IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE), MSG.GSMB_deleteGesture_tooltip, SWT.PUSH, this);

	}
	
	public Control createControl(Composite parent, Object ... args) {
		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		// A negative top margin equal to marginHeight cancels the default top spacing, while the
		// bottom margin is kept.
		gl.marginTop = - gl.marginHeight;
		p.setLayout(gl);
		p.setLayoutData(new GridData(GridData.FILL_BOTH));
		control = p;
		
		sash = new SashForm(p, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		sash.setBackground(parent.getBackground());
		// widgetDisposed uses this listener to save the sash weights before the widgets go away.
		sash.addDisposeListener(this);
		
	
		Section s_left = Toolkit.createSection(sash, Section.DESCRIPTION);
		s_left.setText(MSG.GSMB_left_title);
		s_left.setDescription(MSG.GSMB_left_description);
		
		Composite left = new Composite(s_left, SWT.NONE);
		left.setBackground(parent.getBackground());
		left.setLayout(new GridLayout(2, false));
		
		cmp_filter = new FilterComposite(left, SWT.NONE);
		cmp_filter.addFilterListener(this);
		cmp_filter.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
		cmp_filter.addFocusListener(this);
		
		createToolBar(left);
		createTableViewer(left);
		
		// creation du menu pour gestures
		new GestureContextMenu(this, table);

		// Runs after createTableViewer, so the actions exist before updateButtons can be reached
		// through a selection change.
		createActions();
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		table.getTable().setLayoutData(gd);
		table.getTable().setHeaderVisible(false);
		table.getTable().setLinesVisible(false);
		
		table.getTable().addFocusListener(this);
		
		// Set only after the children of left are built, so the section lays out a complete
		// client.
		s_left.setClient(left);
		
		sec_right = Toolkit.createSection(sash, Section.DESCRIPTION);
		sec_right.setText(MSG.GSMB_noGesture_title);
		sec_right.setDescription("");
		
		cmp_editors = new Composite(sec_right, SWT.NONE);
		cmp_editors.setBackground(control.getBackground());
		cmp_editors.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
		// A StackLayout shows one child at a time; selectionChanged switches between the editor
		// blocks by changing topControl.
		stk_layout = new StackLayout();
		cmp_editors.setLayout(stk_layout);
		sec_right.setClient(cmp_editors);
		
		// Built now so the stack already has a visible top control before any selection event
		// arrives.
		NoGestureSelectedEBlock eb = eb_no_gesture = new NoGestureSelectedEBlock(this);
		Control no_editor = eb.createControl(cmp_editors);
		no_editor.setBackground(cmp_editors.getBackground());
		stk_layout.topControl = no_editor;
		
		// Runs after both sections exist, because setWeights needs exactly one weight per sash
		// child, which here means two.
		restoreSashWeight();
		new SashRevealer(sash, SashRevealer.GetPreferredColor(sash));
		
		return control;
	}
	
	private void createTableViewer(Composite parent) {
		Table tc = new GestureTable(parent);
		table = new TableViewer(tc);
		// The content provider reads the GestureLibrary that setModel passes in as the viewer
		// input.
		table.setContentProvider(new GestureLibraryContentProvider());
		table.addSelectionChangedListener(this);
		
		//set help for table
		PlatformUI.getWorkbench().getHelpSystem().setHelp(table.getTable(), "com.ibm.rational.test.lt.ui.moeb.mwed0220");    
	}

	
	private void createActions() {
		a_delete = new DeleteAction();  
		a_add_gesture = new AddAction();  
	}

	/* ~Begin private methods */
	
	public void widgetDisposed(DisposeEvent e) {
		// Weights are read at disposal, so any resizing the user did during the session is what
		// gets stored.
		int w[] = sash.getWeights();
		// store the sash weights as a persistent property string
		setPersistentProperty(PP_EDITOR_SASH_WEIGHT, ObjectUtil.arrayToString(w));
	}
	
	/**
	 * restore weight of the sash from persistent property
	 */
	private void restoreSashWeight() {
		int[] weight = ObjectUtil.arrayFromString(getPersistentProperty(PP_EDITOR_SASH_WEIGHT));
		// A missing value, or a stored array without exactly two entries, falls back to {50, 50};
		// since weights are relative, this splits the width evenly.
		if ((weight == null) || (weight.length != 2)) {
			weight = new int[] {50, 50};//by defaut set sash to (50 50)
		}
		sash.setWeights(weight);
	}
	
	/* ~Begin groupEBlockInterface methods */
	
	public Control getControl() { return control; }
	
	public GestureLibrary getModel() { return model; }
	
	public ISelection getSelection() { return table.getSelection(); }
	
	/**
	 * Throws ClassCastException for anything that is neither null nor a GestureLibrary. If no
	 * saved selection matches, the first gesture is selected; either way selectionChanged runs and
	 * picks the right block. updateButtons comes first so the toolbar reflects whatever selection
	 * is left after the input changes.
	 */
	public void setModel(Object _model) {
		model = (GestureLibrary)_model;
		table.setInput(model);
		System.out.println(">>setModel QWDR => gestures.size="+(model == null ? 0 : model.getGestures().size()));
		updateButtons();
		//restore selection memento
		if (!restoreGestureSelection() && model != null && model.getGestures().size() > 0)
			table.setSelection(new StructuredSelection(model.getGestures().get(0)), true);
		if (eb_no_gesture != null) {
			// Reduces to "model is null or has gestures": an empty library hands null to the
			// no-gesture block, and anything else passes the model through.
			if ((model == null) || ((model != null) && (model.getGestures().size() != 0)))
				eb_no_gesture.setModel(model);
			else eb_no_gesture.setModel(null);
		}
	}
	
	/* Public methods */
	
	public void refreshViewer() {
		//refresh the gestures view
		table.refresh(true);
	}
	
	/**
	 * Handles three cases: an empty selection shows the no-gesture block, more than one element
	 * shows the many-gesture block, and a single Gesture shows its properties block. Each case
	 * also sets the section title, the description and a help context id.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		updateButtons();
		
		// New editor block
		IStructuredSelection sel = ((IStructuredSelection)table.getSelection());
		IEditorBlock eb_current = null;
		if (sel == null  ||  sel.size() == 0) {
			if (eb_no_gesture == null) {
				eb_no_gesture = new NoGestureSelectedEBlock(this);
				eb_no_gesture.createControl(cmp_editors);
			}
			eb_current = eb_no_gesture;

			sec_right.setText(MSG.GSMB_noGesture_title);
			sec_right.setDescription("");
			sec_right.layout(true);
			setHelp(table.getTable(), "com.ibm.rational.test.lt.ui.moeb.mwed0220");
		} else if (sel.size() != 1) {
			if (eb_many_gesture == null) {
				eb_many_gesture = new ManyGestureSelectedEBlock(this);
				eb_many_gesture.createControl(cmp_editors);
			}
			eb_current = eb_many_gesture;

			ArrayList<Gesture> gs = new ArrayList<Gesture>();
			// Every selected element is cast to Gesture, which assumes the content provider only
			// supplies gestures.
			for (Iterator<?> i=sel.iterator(); i.hasNext(); ) {
				gs.add((Gesture)i.next());
			}
			eb_many_gesture.setModel(gs.toArray(new Gesture[0]));

			sec_right.setText(MSG.GSMB_manyGesture_title);
			sec_right.setDescription("");
			sec_right.layout(true);
			setHelp(table.getTable(), "com.ibm.rational.test.lt.ui.moeb.mwed0230");
		} else {
			Object obj = sel.getFirstElement();
			if (obj instanceof Gesture) {
				Gesture gesture = (Gesture)obj;
				if (eb_properties == null) {
					eb_properties = new GesturePropertiesEBlock(this);
					eb_properties.createControl(cmp_editors);
				}
				eb_current = eb_properties;
				eb_properties.setModel(gesture);
				sec_right.setText(MSG.GSMB_gesture_title);
				sec_right.setDescription(MSG.GSMB_gesture_description);
				sec_right.layout(true);
				setHelp(table.getTable(), "com.ibm.rational.test.lt.ui.moeb.mwed0240");
			}
		}

		stk_layout.topControl = eb_current.getControl();
		cmp_editors.layout();

		// Builds the memento: for example, selected gestures with UIDs "a" and "b" produce "a,b".
		// An empty selection stores "", which restoreGestureSelection treats as nothing saved.
		StringBuilder sb = new StringBuilder();
		if (sel != null) {
			for (Iterator<?> it = sel.iterator(); it.hasNext(); ) {
				Object o = it.next();
				if (o instanceof Gesture) {
					String id = ((Gesture)o).getUID();
					if (sb.length() > 0)
						sb.append(ARY_SEP);
					sb.append(id);
				}
			}
		}
		setPersistentProperty(PP_EDITOR_SELECTION, sb.toString());
	}
	
	private static final String ARY_SEP = ",";
	
	/**
	 * restore selection memento
	 * @return true if memento was restored successfully
	 */
	private boolean restoreGestureSelection() {
		String s = getPersistentProperty(PP_EDITOR_SELECTION);
		if (s == null || s.length() == 0)
			return false;
		ArrayList<Gesture> gs = new ArrayList<Gesture>();
		String[] sids = s.split(ARY_SEP);
		for (String sid : sids) {
			if (model != null)
				for (Gesture d : model.getGestures())
					if (d.getUID().equals(sid))
						gs.add(d);
		}
		if (gs.size() > 0) {
			table.setSelection(new StructuredSelection(gs), true);
			return true;
		} else return false;
	}

	/* Private methods */
	
	private void setHelp(Control c, String help_id) {
		// Registers the help context id on the control. If the Help view is open in the active
		// page, it also shows that id at once.
		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
		help.setHelp(c, help_id);
		
		// Force help update
		String view_id = "org.eclipse.help.ui.HelpView";
		try {
			IViewPart ui = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(view_id);
			if (ui != null) {
				// Redraw is turned off while displayHelp runs, and focus is handed back to the
				// control, so the table keeps keyboard focus.
				c.setRedraw(false);
				help.displayHelp(help_id);
				c.setFocus();
				c.setRedraw(true);
			}
		}
		catch(NullPointerException npe) { /* Silent */ }
	}
	
	/**
	 * The remove tool item and the delete action are enabled only when at least one row is
	 * selected; the add item is never touched here.
	 */
	private void updateButtons() {
		//Update button enabled
		StructuredSelection s = (StructuredSelection)table.getSelection();
		int n_sel = s.size();
		if (n_sel == 0) {
			ti_remove.setEnabled(false);
		} else {
			ti_remove.setEnabled(true);
		}
		
		a_delete.setEnabled(n_sel > 0);
	}

	/* ~Begin button SelectionListener methods */

	public void widgetDefaultSelected(SelectionEvent e) {
		//nothing here
	}

	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == ti_remove) {
			a_delete.run();
		} else if (source == ti_add_gesture) {
			a_add_gesture.run();
		} else {
			// Only the two tool items are expected as sources, so any other source raises an
			// Error.
			throw new Error("Unhandled source: " + source);
		}
	}

	/**
	 * Returns the element only when exactly one is selected; an empty or multiple selection, or a
	 * non-structured one, gives null.
	 */
	Object getSingleSelection() {
		ISelection sel = table.getSelection();
		if (sel instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection)sel;
			if (ss.size() == 1) {
				return ss.getFirstElement();
			}
		}
		return null;
	}

	/* ~Begin Focus listener methods */
	
	private IContextActivation context_activation;

	/**
	 * Both the filter composite and the table register this listener, so gaining focus in either
	 * routes the workbench Delete command and the add command to this block's actions.
	 */
	public void focusGained(FocusEvent e) {
		GestureEditor editor = (GestureEditor)getAdapter(GestureEditor.class);
		IContextService cs = editor.getSite().getService(IContextService.class);
		if (context_activation == null) {
			context_activation = cs.activateContext("com.ibm.rational.test.lt.ui.moeb.gestureEditorContext");
		}

		// set different global action handlers
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		System.out.println(">>GesMainEB installActions() DELETE,...");
		bars.setGlobalActionHandler(ADD_ACTION_ID, a_add_gesture);
	}
	
	/**
	 * Clears the delete, cut, copy and paste handlers; the add handler installed in focusGained is
	 * left in place.
	 */
	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		System.out.println(">>GesMainEB desinstallActions() DELETE,...");
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
	}
	
	/* ~Begin interface methods */
	
	public IAction getAction(String action_id) {
		if (ActionFactory.DELETE.getId().equals(action_id))
			return a_delete;
		if (ADD_ACTION_ID.equals(action_id))
			return a_add_gesture;
		// Uses super.getAdapter because this class's own getAdapter returns this for
		// IActionProvider, which would make getAction call itself.
		IActionProvider p = (IActionProvider)super.getAdapter(IActionProvider.class);
		if (p != null)
			return p.getAction(action_id);
		return null;
	}
	
	public Object getAdapter(Class<?> adapter) {
		if (adapter == IActionProvider.class)
			return this;
		if (adapter == TableViewer.class)
			return table;
		if (adapter == GestureEditorMainEBlock.class)
			return this;
		return super.getAdapter(adapter);
	}
	
	/* ~Begin IFilterListener methods */

	public void filterTextChanged(String f) {
		// A null or empty text removes all filters, so every gesture shows again.
		if (f == null || f.length() == 0) {
			table.setFilters(new ViewerFilter[0]);
		} else {
			final TextFilter text_filter = new TextFilter(f);

			table.setFilters(new ViewerFilter[] { new ViewerFilter() {
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					Gesture g = (Gesture)element;
					if (text_filter.select(g.getName())) {
						return true;
					}
					if (text_filter.select(g.getDescription())) {
						return true;
					}
					// A gesture also matches on its start time written as decimal text, for
					// example 1500 ms becomes "1500".
					if (text_filter.select(Long.toString(g.getStartTimeMs()))) {
						return true;
					}
					return false;
				}
			}
			});
		}
	}

	
	/**
	 * Selects only the first gesture with that UID and leaves the selection unchanged if none
	 * matches. A null uid throws NullPointerException once the model has a gesture.
	 */
	void setSelection(String uid) {
		if (model == null)
			return;
		for (Gesture g : model.getGestures()) {
			if (uid.equals(g.getUID())) {
				table.setSelection(new StructuredSelection(g));
				break;
			}
		}
	}

	/**
	 * A null or empty list clears the selection. Otherwise matches are gathered in list order, and
	 * unknown UIDs are ignored.
	 */
	void setSelection(List<String> uids) {
		if (model == null)
			return;
		if (uids == null || uids.size() == 0) {
			table.setSelection(new StructuredSelection());
			return;
		}
		ArrayList<Gesture> gs = new ArrayList<Gesture>();
		for (String uid: uids) {
			for (Gesture g : model.getGestures()) {
				if (uid.equals(g.getUID())) {
					gs.add(g);
				}
			}
		}
		table.setSelection(new StructuredSelection(gs));
	}
	
	private void doDeleteSelectedGesture() {
		IStructuredSelection sel = (IStructuredSelection)table.getSelection();
		ArrayList<Gesture> g = new ArrayList<Gesture>();
		for (Iterator<?> i=sel.iterator(); i.hasNext(); ) {
			Object obj = i.next();
			if (obj instanceof Gesture) {
				g.add(((Gesture)obj));
			}
		}
		// If no Gesture is selected, nothing is deleted and no command is pushed.
		if (g.size() == 0)
			return;
		
		// Each gesture's position is recorded before removal, in selection order, so runUndo can
		// re-insert it where it was.
		final int indexes[] = new int[g.size()];
		int i=0;
		for (Gesture k : g) {
			indexes[i++] = model.getGestures().indexOf(k);
		}
		final ISelection save = table.getSelection();
		Command cmd = new Command() {
			public void runDo() {
				model.getGestures().removeAll(g); //remove gesture from model
				// setModel reloads the table. The stored selection points at deleted UIDs, so it
				// falls back to the first remaining gesture.
				setModel(model);
				table.getTable().setFocus();//set focus on table (key "del" is reachable right now)
			}
			public void runUndo() {
				for (int i=0; i<indexes.length; i++) {
					model.getGestures().add(indexes[i], g.get(i)); //re-add gesture in model
				}
				setModel(model);
				// Restores the rows that were selected when the delete was issued.
				table.setSelection(save);
			}
		}; 
		// The command goes to the CommandStack obtained through the adapter chain; runDo and
		// runUndo define the change and its reversal.
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.run(cmd);
	}
	
	private void doAddGesture() {
		final Gesture g = new Gesture();
		// The name numbers by count, so with 3 gestures the new one is "Gesture #4"; after
		// deletions, this can repeat an existing name.
		g.setName("Gesture #" + (model.getGestures().size() + 1));
		// A view UID is pre-filled only when the library has exactly one view; otherwise it is
		// left unset.
		if (model.getViews().size() == 1) {
			g.setViewUID(model.getViews().get(0).getUID());
		}
		final ISelection save = table.getSelection(); //save selection where we do "add gesture"
		Command cmd = new Command() {
			public void runDo() {
				model.getGestures().add(g);
				setModel(model);
				// Selecting the new gesture fires selectionChanged, which shows its properties
				// block.
				table.setSelection(new StructuredSelection(g));//set selection on added gesture
				table.getTable().setFocus();//set focus on table (key "del" is reachable right now)
			}
			public void runUndo() {//now undo "add gesture" will re select the selection before doing the "add gesture"
				model.getGestures().remove(g);
				setModel(model);
				table.setSelection(save);
			}
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.run(cmd);
	}
	
}
