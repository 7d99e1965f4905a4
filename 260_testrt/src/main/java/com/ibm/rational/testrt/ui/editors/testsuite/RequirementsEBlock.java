/*
 * Edits the requirement list of a test suite in a table, where users add, duplicate, delete,
 * rename and comment requirements and narrow the view with a text filter. Each of these edits is
 * wrapped in a GEF Command run on the CommandStack from getAdapter, so it can be undone and
 * redone. The commands change the EMF requirement list, refresh the TableViewer and reselect the
 * affected rows. After changes that can affect names, doValidate rebuilds the problem markers for
 * empty and duplicate names and reports the severity to the parent TestSuiteDataEBlock.
 * createControl must run before setModel, because setModel fills the viewer that createControl
 * builds.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.AbstractContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TableViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.actions.AbstractAddElementAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractDuplicateElementAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TableViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public class RequirementsEBlock 
extends AbstractEditorBlock 
implements SelectionListener, 
ISelectionChangedListener, 
IEclipsePreferences.IPreferenceChangeListener,
ModifyListener, 
FocusListener,
DisposeListener {

	/**
	 * Column property keys that link setColumnProperties in createControl to the CellModifier;
	 * their order must match the cell editor array and the column indexes 0 and 1.
	 */
	private static final String P_NAME = "pName";
	private static final String P_COMMENT = "pComment";

	private	Control control;
	private Text txt_filter;
	private TextFilter filter;
	private Combo cmb_filter;
	private TableViewer tv_reqs;
	private	ToolItem ti_add;
	private	ToolItem ti_dup;
	private ToolItem ti_delete;
	/**
	 * Marker column drawn beside the table; doValidate, doFilter and processMarker redraw it after
	 * the markers or the visible rows change.
	 */
	private TableViewerColumnMarker col_markers;
	private Action a_delete;
	private Action a_add;
	private Action a_duplicate;
	private Action a_edit_col_1;
	private Action a_edit_col_2;
	private Action a_quickfix;
	/**
	 * Highest problem severity found by the last doValidate: 1 when any requirement has an empty
	 * or duplicate name, otherwise 0.
	 */
	private int max_severity;

	private TestSuite model;

	/**
	 * Pending delayed filter refresh, or null when none is scheduled; doFilter cancels it before
	 * starting a new one, so only the last keystroke in a burst triggers a refresh.
	 */
	private Timer filter_timer;

	/**
	 * Supplies the icon and text for each cell, plus a colour taken from the preferences for the
	 * comment column.
	 */
	private class LabelProvider
	implements ITableLabelProvider, ITableColorProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			switch(columnIndex){
			case 0: return IMG.Get("obj16/requirement.gif");
			default: return null;
			}
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			Requirement req = (Requirement)element;
			switch(columnIndex){
			case 0: return req.getName();
			case 1: return req.getComment();
			default:	return null;
			}
		}

		@Override
		public void addListener(ILabelProviderListener listener) {}

		@Override
		public void dispose() {}

		@Override
		public boolean isLabelProperty(Object element, String property) { return false; }

		@Override
		public void removeListener(ILabelProviderListener listener) {}

		@Override
		public Color getBackground(Object element, int column) { return null; }

		@Override
		public Color getForeground(Object element, int column) {
			// The colour is read from UIPrefs on every call, so a viewer refresh is enough to pick
			// up a changed preference (see preferenceChange).
			if(column == 1) return UIPrefs.getColor("commentForegroundColor", control.getDisplay());
			else return null;
		}
	}

	/**
	 * Lets both columns be edited in place and turns each real change into an undoable command.
	 */
	private class CellModifier implements ICellModifier {
		public boolean canModify(Object element, String property) {
			if(P_NAME.equals(property)) return true;
			if(P_COMMENT.equals(property)) return true;
			return false;
		}

		public Object getValue(Object element, String property) {
			Requirement req = (Requirement)element;
			if(P_NAME.equals(property)) {
				return Toolkit.NotNull(req.getName());
			}
			if(P_COMMENT.equals(property)) {
				return Toolkit.NotNull(req.getComment());
			}
			return null;
		}

		public void modify(Object element, String property, Object value) {
			// The viewer passes the table item here rather than the model element, so the
			// Requirement is taken from the item's data.
			TableItem item = (TableItem)element;
			final Requirement req = (Requirement)item.getData();
			if(P_NAME.equals(property)) {
				String nv = (String)value;
				// An unchanged value creates no command, which keeps edits that were opened and
				// closed without typing off the undo stack.
				if(!nv.equals(req.getName())) {
					Command cmd = new ChangeNameCommand(req, nv);
					CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			}
			else if(P_COMMENT.equals(property)) {
				final String nv = (String)value;
				if(!nv.equals(req.getComment())) {
					final String old_cmt = req.getComment();
					// Comment edits use an inline command that keeps the old comment for undo; it
					// does not call doValidate, because validation looks only at names.
					Command cmd = new Command(TSMSG.REQ_CMD_CHANGE_COMMENT){
						@Override
						public void execute() {
							req.setComment(nv);
							tv_reqs.refresh(req, true);
							tv_reqs.setSelection(new StructuredSelection(req), true);
						}
						@Override
						public void undo() {
							req.setComment(old_cmt);
							tv_reqs.refresh(req, true);
							tv_reqs.setSelection(new StructuredSelection(req), true);
						}
					};
					CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			}
		}
	}

	/**
	 * Hides rows whose name or comment, as chosen in the combo, does not match the current text
	 * filter.
	 */
	private class Filter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// With no filter text every requirement is shown, whatever the combo selection.
			if(filter.isEmpty()) return true;
			Requirement req = (Requirement)element;
			// 0: name or comment, 1: name only, 2: comment only
			int in = cmb_filter.getSelectionIndex();
			boolean select_name = false;
			// A null name or comment never matches; for index 0 either field may match, so a name
			// "Login" with comment "check password" passes the filter text "pass" through the
			// comment alone.
			if(in == 0 || in == 1) {
				select_name = (req.getName() != null && filter.select(req.getName()));
				if(in == 1) return select_name;
			}
			boolean select_comment = false;
			if(in == 0 || in == 2){
				select_comment = (req.getComment() != null && filter.select(req.getComment()));
				if(in == 2) return select_comment; 
			}
			// Reached only for index 0 or an index outside 0..2; when no combo entry is selected
			// both flags stay false and the row is hidden.
			if(select_name || select_comment) return true;
			return false;
		}
	}

	/**
	 * Orders rows by name using String.compareTo, so uppercase names sort before lowercase ones;
	 * requirements with a null name are placed after named ones.
	 */
	private static class Sorter extends ViewerSorter {
		public int compare(Viewer viewer, Object e1, Object e2) {
			Requirement r1 = (Requirement)e1;
			Requirement r2 = (Requirement)e2;
			if(r1.getName() == null) return 1;
			if(r2.getName() == null) return -1;
			return r1.getName().compareTo(r2.getName());
		}
	}

	private class DeleteAction extends AbstractDeleteAction {
		@Override
		public void run() {
			doDelete();
		}
	}

	private class AddAction extends AbstractAddElementAction {
		public AddAction() {
			setImageDescriptor(CIMG.GetImageDescriptor("obj16/requirement_new.gif"));
		}
		@Override
		public void run() {
			doAdd();
		}
	}

	private class DuplicateAction extends AbstractDuplicateElementAction {
		public DuplicateAction() {
			setImageDescriptor(IMG.GetImageDescriptor("obj16/requirement_duplicate.gif"));
		}
		@Override
		public void run() {
			doDuplicate();
		}
	}

	/**
	 * Rebuilds the popup menu each time it is requested, so it always holds the current action
	 * instances and their enabled state.
	 */
	private class ContextMenu extends AbstractContextMenu {
		public ContextMenu(IEditorBlock parent, Control ctrl) {
			super(parent, ctrl);
		}
		@Override
		public void menuDetected(MenuDetectEvent e) {
			if (menu != null) menu.dispose();
			menu = null;
			need_separator = false;
			createItem(a_add);
			createItem(a_duplicate);
			createSeparator();
			createItem(a_delete);
			// The menu can still be null if createItem made nothing, so it is only shown when one
			// exists.
			if(menu != null) {
				menu.setLocation(e.x, e.y);
				menu.setVisible(true);
			}
		}
	}

	public RequirementsEBlock(IEditorBlock _parent) {
		super(_parent);
		// Starts with a filter built from null text; modifyText replaces this object with a new
		// one on each keystroke.
		this.filter = new TextFilter(null);
	}

	/**
	 * Lays out a two-column grid: the description label and toolbar on the first row, the filter
	 * row across both columns, then the marker column and the table across both columns.
	 */
	@Override
	public Control createControl(Composite parent, Object... args) {
		Composite cc = new Composite(parent, SWT.NONE);
		this.control = cc;
		cc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		cc.setBackground(parent.getBackground());
		cc.setLayout(new GridLayout(2, false));

		Label l = new Label(cc, SWT.NONE);
		l.setText(TSMSG.REQ_PAGE_DESCRIPTION);

		ToolBar tb = new ToolBar(cc, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
		ti_add = new ToolItem(tb, SWT.NONE);
		ti_add.setImage(CIMG.Get("obj16/requirement_new.gif"));
		ti_add.setToolTipText(TSMSG.REQ_ADD_TOOLTIP);
		ti_add.addSelectionListener(this);
		ti_dup = new ToolItem(tb, SWT.NONE);
		ti_dup.setImage(IMG.Get("obj16/requirement_duplicate.gif"));
		ti_dup.setToolTipText(TSMSG.REQ_DUP_TOOLTIP);
		ti_dup.addSelectionListener(this);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_delete = new ToolItem(tb, SWT.NONE);
		ti_delete.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
		ti_delete.setToolTipText(TSMSG.REQ_DEL_TOOLTIP);
		ti_delete.addSelectionListener(this);

		// Filter row with three cells: label, text field that fills the width, and the field
		// selector combo.
		Composite cf = new Composite(cc, SWT.NONE);
		cf.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));
		cf.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0; gl.marginHeight = 0;
		cf.setLayout(gl);
		l = new Label(cf, SWT.NONE);
		l.setText(TSMSG.REQ_FILTER_LABEL);
		txt_filter = new Text(cf, SWT.BORDER|SWT.SINGLE);
		txt_filter.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		txt_filter.addModifyListener(this);
		txt_filter.setToolTipText(UMSG.TEXT_FILTER_TOOLTIP);
		cmb_filter = new Combo(cf, SWT.BORDER|SWT.READ_ONLY);
		cmb_filter.add(TSMSG.REQ_FTR_NAME_OR_COMMENT_LABEL);
		cmb_filter.add(TSMSG.REQ_FTR_NAME_ONLY_LABEL);
		cmb_filter.add(TSMSG.REQ_FTR_COMMENT_ONLY_LABEL);
		// Index 0 (name or comment) is selected at start, which is the case the Filter relies on
		// to match either field.
		cmb_filter.select(0);
		cmb_filter.addSelectionListener(this);

		Composite ct = new Composite(cc, SWT.NONE);
		ct.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
		ct.setBackground(parent.getBackground());
		gl = new GridLayout(2, false);
		gl.marginWidth = 0; gl.marginHeight = 0;
		ct.setLayout(gl);
		// Created before the table, so it takes the left cell of the two-column grid and lines up
		// beside the rows.
		col_markers = new TableViewerColumnMarker(this, ct);
		tv_reqs = new TableViewer(ct, SWT.BORDER|SWT.MULTI|SWT.FULL_SELECTION);
		tv_reqs.getTable().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		tv_reqs.getTable().setHeaderVisible(true);
		tv_reqs.getTable().setLinesVisible(true);
		Toolkit.addColumn(tv_reqs, 1, TSMSG.REQ_COLUMN_NAME_LABEL);
		Toolkit.addColumn(tv_reqs, 2, TSMSG.REQ_COLUMN_COMMENT_LABEL);
		tv_reqs.setContentProvider(new ListContentProvider());
		tv_reqs.setLabelProvider(new LabelProvider());
		// Property names are given in column order, so the first TextCellEditor edits the name and
		// the second the comment.
		tv_reqs.setColumnProperties(new String[]{P_NAME, P_COMMENT});
		tv_reqs.setCellModifier(new CellModifier());
		tv_reqs.addFilter(new Filter());
		tv_reqs.setSorter(new Sorter());
		tv_reqs.addSelectionChangedListener(this);
		tv_reqs.getControl().addFocusListener(this);
		CellEditor[] editors = {
				new TextCellEditor(tv_reqs.getTable()),
				new TextCellEditor(tv_reqs.getTable()),
		};
		tv_reqs.setCellEditors(editors);

		// The marker column takes the viewer and the marker registry from getAdapter so it can
		// draw a marker next to each flagged requirement.
		col_markers.setViewer(tv_reqs, (IMarkerRegistry)getAdapter(IMarkerRegistry.class));

		// Actions must exist before updateToolBar runs, because it enables a_delete and
		// a_duplicate; they also need tv_reqs and col_markers, so they are created after both.
		createActions();
		new ContextMenu(this, tv_reqs.getControl());

		updateToolBar();

		// The listener is registered on the instance-scope preference node, and widgetDisposed
		// removes it from the same node when the control goes away.
		IEclipsePreferences prefs = (new InstanceScope()).getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(this);
		control.addDisposeListener(this);

		return this.control;
	}

	/**
	 * Unregisters from the same preference node used in createControl, so later colour changes no
	 * longer reach this disposed block.
	 */
	@Override
	public void widgetDisposed(DisposeEvent e) {
		IEclipsePreferences prefs = (new InstanceScope()).getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(this);
	}
	
	/**
	 * The edit-column actions take the 1-based column numbers 1 and 2 that Toolkit.addColumn used
	 * for the name and comment columns.
	 */
	private void createActions() {
		a_delete = new DeleteAction();
		a_add = new AddAction();
		a_duplicate = new DuplicateAction();
		a_edit_col_1 = new EditColumnAction(1, tv_reqs);
		a_edit_col_2 = new EditColumnAction(2, tv_reqs);
		a_quickfix = new TableViewerQuickFixAction(tv_reqs, col_markers, this);
	}

	@Override
	public Control getControl() {
		return this.control;
	}

	public TestSuite getModel() { return this.model; }

	/**
	 * Setting the same model again does nothing; otherwise the viewer is bound to the suite's live
	 * requirement list, the toolbar is updated and markers are rebuilt.
	 */
	@Override
	public void setModel(Object _model) {
		if(this.model == _model) return;
		this.model = (TestSuite)_model;
		tv_reqs.setInput(this.model.getRequirements());
		updateToolBar();
		doValidate();
	}

	/**
	 * Asks for a name and, when one is given, adds a requirement with that name as an undoable
	 * command.
	 */
	private void doAdd() {
		InputDialog dlg = new InputDialog(control.getShell(), 
				TSMSG.REQ_ADD_DLG_TITLE,
				TSMSG.REQ_ADD_INPUT_LABEL,
				null,
				null);
		if (dlg.open() == Window.OK) {
			String name = dlg.getValue();
			// Cancelling the dialog or entering an empty name adds nothing.
			if(name != null && name.length() > 0) {
				// The requirement is created once, outside the command, so undo and redo keep
				// removing and re-adding the same object.
				final Requirement r = TestsuiteFactory.eINSTANCE.createRequirement();
				r.setName(name);
				// The selection before the add is saved so that undo can restore it.
				final ISelection sel = tv_reqs.getSelection();
				Command cmd = new Command(TSMSG.REQ_ADD_TOOLTIP) {
					@Override
					public void execute() {
						model.getRequirements().add(r);
						tv_reqs.refresh();
						tv_reqs.setSelection(new StructuredSelection(r));
						doValidate();
					}
					// Redo first brings this tab to the front, since the user may be elsewhere in
					// the editor; the first execute runs from this tab and skips that step.
					@Override
					public void redo() {
						revealEditor();
						execute();
					}
					// Undo removes the row from the viewer directly and then restores the earlier
					// selection and the markers.
					@Override
					public void undo() {
						revealEditor();
						model.getRequirements().remove(r);
						tv_reqs.remove(r);
						tv_reqs.setSelection(sel);
						doValidate();
					}
				};
				CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		}
	}

	/**
	 * Copies every selected requirement and appends the copies to the suite as one undoable
	 * command, selecting the copies afterwards.
	 */
	private void doDuplicate() {
		StructuredSelection ss = (StructuredSelection)tv_reqs.getSelection();
		final ArrayList<Requirement> selected = new ArrayList<Requirement>();
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		int max_index = 0;
		for(Iterator<?> I = ss.iterator();I.hasNext();) {
			Object obj = I.next();
			if(obj instanceof Requirement) {
				Requirement req = (Requirement)obj;
				selected.add(req);
				int index = model.getRequirements().indexOf(req);
				indexes.add(index);
				max_index = Math.max(max_index, index); 
			}
		}
		// EcoreUtil.copyAll copies the whole selection in one call, so references between the
		// selected objects point to the copies.
		final Collection<Requirement> dups = EcoreUtil.copyAll(selected);
		// copies get a fresh identifier
		for(Requirement r: dups) r.setId(null);

		// Undo removes exactly the copies and reselects the originals the user duplicated.
		Command cmd = new Command(TSMSG.REQ_DUP_TOOLTIP){
			@Override
			public void execute() {
				model.getRequirements().addAll(dups);
				tv_reqs.refresh();
				tv_reqs.setSelection(new StructuredSelection(dups.toArray()), true);
				doValidate();
			}
			@Override
			public void redo() {
				revealEditor();
				execute();
			}
			@Override
			public void undo() {
				revealEditor();
				model.getRequirements().removeAll(dups);
				tv_reqs.refresh();
				tv_reqs.setSelection(new StructuredSelection(selected), true);
				doValidate();
			}
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	/**
	 * Undoable removal of a list of requirements that keeps a sensible row selected afterwards.
	 */
	class DeleteCommand extends Command {
		private List<Requirement> removed;
		private TestSuite test_harness;
		DeleteCommand(List<Requirement> _removed) {
			super(TSMSG.REQ_CMD_DELETE);
			this.removed = _removed;
			// The suite that holds the requirements is captured when the command is built.
			this.test_harness = model;
		}
		@Override
		public void execute() {
			// Finds the highest model index among the removed requirements before removing them,
			// so the row that followed the last removed one can be selected afterwards.
			int max_sel_index = -1;
			for(int i = 0;i < removed.size();i++) {
				int index = this.test_harness.getRequirements().indexOf(removed.get(i));
				max_sel_index = Math.max(max_sel_index, index);
			}
			model.getRequirements().removeAll(removed);
			tv_reqs.refresh();
			// Example: in a list of five, removing indexes 1 and 3 gives 3; three remain, so the
			// index is clamped to 2 and the last row is selected. Removing only index 1 selects
			// the element now at index 1. An emptied list gives -1 and nothing is selected.
			int index = max_sel_index;
			if(index >= this.test_harness.getRequirements().size())
				index = this.test_harness.getRequirements().size()-1;
			if(index >= 0 && index < this.test_harness.getRequirements().size())
				tv_reqs.setSelection(new StructuredSelection(this.test_harness.getRequirements().get(index)), true);
			doValidate();
		}
		@Override
		public void redo() {
			revealEditor();
			execute();
		}
		/**
		 * Undo appends the removed requirements to the end of the list and reselects them; the
		 * sorter places them by name in the table.
		 */
		@Override
		public void undo() {
			revealEditor();
			for(int i = 0;i < removed.size();i++) {
				Requirement req = removed.get(i);
				this.test_harness.getRequirements().add(req);
			}
			tv_reqs.refresh();
			tv_reqs.setSelection(new StructuredSelection(removed), true);
			doValidate();
		}
	}

	/**
	 * Collects the selected requirements, asks for confirmation with their names, and runs a
	 * DeleteCommand if the user agrees.
	 */
	private void doDelete() {
		StructuredSelection ss = (StructuredSelection)tv_reqs.getSelection();
		ArrayList<Requirement> remove = new ArrayList<Requirement>();
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for(Iterator<?> I = ss.iterator();I.hasNext();) {
			Object obj = I.next();
			if(obj instanceof Requirement) {
				Requirement req = (Requirement)obj;
				remove.add(req);
				int index = model.getRequirements().indexOf(req);
				indexes.add(index);
			}
		}
		// Example: with 14 selected all 14 names are listed; with 20 selected only the first 10
		// are listed, followed by "..." and a note about the 10 left out.
		String msg = NLS.bind(TSMSG.REQ_DELETE_MSG, new Integer(remove.size()));
		// long selections only list the first 10 names
		int last = (remove.size() < 15 ? remove.size() : 10);
		for(int i = 0;i < last;i++) {
			Requirement req = remove.get(i);
			msg += "\n\t"+req.getName();
		}
		if(last < remove.size()){
			int missed_in_msg = (remove.size() - 10);
			msg += "\n\t"+"...";
			msg += " "+NLS.bind(TSMSG.REQ_DELETE_MSG_MORE, new Integer(missed_in_msg));
		}
		// With nothing selected no dialog is shown, and the delete tool item is disabled instead.
		if(remove.size() > 0) {
			if(MessageDialog.openQuestion(control.getShell(), TSMSG.REQ_CMD_DELETE, msg)) {
				Command cmd = new DeleteCommand(remove);
				CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		} else {
			ti_delete.setEnabled(false);
		}
	}

	/**
	 * Adds a marker of severity 1 for one requirement under the field key that doValidate clears,
	 * so each validation run starts from no markers.
	 */
	private void createWarning(Requirement p, String message, String problem_id) {
		IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		MarkerUtil.createMarker(
				reg, 
				p, 
				1, 
				message, 
				TSMSG.REQ_MARKER_LOCATION, 
				"requirements.testSuite.testrt", 
				problem_id,
				"com.ibm.rational.testrt.test.ui.uiproblemmarker");
	}

	/**
	 * Clears all requirement markers, then flags each requirement whose name is empty and each
	 * requirement whose name matches another's, and reports the resulting severity to the parent
	 * tab.
	 */
	private void doValidate() {
		IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		// The field key must match the one createWarning uses, or stale markers would stay after
		// the names are fixed.
		MarkerUtil.removeFieldMarkers("requirements.testSuite.testrt", reg);

		boolean have_error = false;
		EList<Requirement> reqs = model.getRequirements();
		// Records which requirements already have a duplicate marker so each one gets only one;
		// for names A, B, A, A the requirements at indexes 0, 2 and 3 are each marked once.
		boolean[] error_created = new boolean[reqs.size()];
		for(int i = 0;i < reqs.size();i++) {
			Requirement r1 = reqs.get(i);
			// An unnamed requirement gets its own marker and is skipped for the duplicate check,
			// so no name comparison is made against it.
			if(r1.getName() == null || r1.getName().length() == 0) {
				createWarning(r1, TSMSG.REQ_EMPTY_REQUIREMENT, "unnamedRequirement@PID/ts.testrt.ui");
				have_error = true;
				continue;
			}
			// Comparing each requirement only with later ones checks every pair once.
			for(int j = i+1;j < reqs.size();j++) {
				Requirement r2 = reqs.get(j);
				if(r1 == r2) continue;
				if(r1.getName().equals(r2.getName())) {
					if(!error_created[i]) {
						createWarning(r1, TSMSG.REQ_DUPLICATE_REQUIREMENT, "dupRequirement@PID/ts.testrt.ui");
						have_error = true;
						error_created[i] = true;
					}
					if(!error_created[j]) {
						createWarning(r2, TSMSG.REQ_DUPLICATE_REQUIREMENT, "dupRequirement@PID/ts.testrt.ui");
						error_created[j] = true;
						have_error = true;
					}
				}		
			}
		}
		// The marker column is redrawn after markers change, then the severity is passed to the
		// parent so the tab can show the problem state.
		col_markers.redraw();
		if(have_error) max_severity = 1;
		else max_severity = 0;
		((TestSuiteDataEBlock)getParentEditorBlock()).setTabItemSeverity(this, max_severity);
	}

	public int getMaxSeverity() { return max_severity; }

	/**
	 * Delete and duplicate are enabled only when at least one row is selected; the actions copy
	 * the tool items' state, so menus and shortcuts follow the toolbar.
	 */
	private void updateToolBar() {
		StructuredSelection ss = (StructuredSelection)tv_reqs.getSelection();
		int num = ss.size();
		ti_delete.setEnabled(num > 0);
		ti_dup.setEnabled(num > 0);
		a_delete.setEnabled(ti_delete.getEnabled());
		a_duplicate.setEnabled(ti_dup.getEnabled());
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Routes clicks from the three tool items and the filter combo to their handlers; any other
	 * source raises an Error, so a new widget added with this listener needs its own branch.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// A change in the combo's field choice refreshes at once, without the typing delay.
		if(src == ti_add) doAdd();
		else if(src == ti_dup) doDuplicate();
		else if(src == ti_delete) doDelete();
		else if(src == cmb_filter) doFilter(true);
		else throw new Error("Unhandled source: "+src);
	}

	/**
	 * Keeps the toolbar and actions in step with the table selection.
	 */
	public void selectionChanged(SelectionChangedEvent e) {
		updateToolBar();
	}

	// applies the filter immediately or after a short typing delay
	private void doFilter(boolean apply_now) {
		// Any pending delayed refresh is dropped first, so an immediate refresh or a new keystroke
		// replaces it.
		if(filter_timer != null){
			filter_timer.cancel();
			filter_timer = null;
		}
		if(apply_now){
			tv_reqs.refresh();
			col_markers.redraw();
		} else {
			// Each delay uses a new Timer whose background thread runs the task once after 300 ms.
			final Timer timer = new Timer();
			TimerTask ttask = new TimerTask(){
				public void run() {
					// The task cancels its own timer so that timer's thread ends after this single
					// run.
					timer.cancel();
					// SWT widgets must be changed on the display thread, so the refresh is handed
					// to the Display with asyncExec; the disposed check avoids touching a closed
					// editor.
					if(txt_filter.isDisposed()) return;
					Display d = txt_filter.getDisplay();
					d.asyncExec(new Runnable(){
						public void run() {
							// Checked again because the editor may close between the timer firing
							// and the display thread running this code.
							if(txt_filter.isDisposed()) return;
							tv_reqs.refresh();
							col_markers.redraw();
							filter_timer = null;	
						}
					});
				}
			};
			filter_timer = timer;
			filter_timer.schedule(ttask, 300);
		}
	}

	/**
	 * Each change in the filter text builds a new TextFilter and schedules a delayed refresh; a
	 * source other than txt_filter raises an Error.
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		if(src == txt_filter) {
			this.filter = new TextFilter(txt_filter.getText());
			doFilter(false); 
		}
		else throw new Error("Unhandled source: "+src);
	}

	/**
	 * Handles a marker event for a requirement in this table; it returns false when there is no
	 * model, the marker has no model id attribute, or no requirement has that id.
	 */
	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		if(model == null) return false;
		// Markers point to their requirement through the "TestRTModelId" attribute, which is
		// matched against each requirement's existing id.
		String mid = marker.getAttribute("TestRTModelId", null);
		if(mid == null) return false;
		for(Requirement req: model.getRequirements()) {
			if(mid.equals(req.getExistingId())) {
				switch(event_id) {
				case 0: 
					tv_reqs.setSelection(new StructuredSelection(req), true);
					tv_reqs.getTable().setFocus();
					break;
				case 1:
					col_markers.redraw();
					break;
				}
				// A match returns true for any event id, even ones neither case handles.
				return true;
			}
		}
		return false;
	}

	/**
	 * Binds the global Delete, add, duplicate, edit-column and quick fix handlers to this block's
	 * actions while the table has focus, so these commands act on the requirements table.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", a_add);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.duplicateElement", a_duplicate);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", a_edit_col_1);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quickfix);
	}

	/**
	 * Clears the same handlers when the table loses focus, so those commands no longer reach this
	 * block's actions from elsewhere in the editor.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.duplicateElement", null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null);
	}

	/**
	 * Clears the diagram block's selection and brings this tab to the front, so undo and redo show
	 * the rows they change.
	 */
	private void revealEditor() {
		AbstractDiagramEBlock b = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
		b.setSelection(null);
		TestSuiteDataEBlock parent = (TestSuiteDataEBlock)getParentEditorBlock();
		parent.revealTab(this);
	}

	/**
	 * Undoable rename of one requirement that revalidates after each change, because empty and
	 * duplicate names depend on it.
	 */
	class ChangeNameCommand extends Command {
		private String new_name;
		private String old_name;
		private Requirement req;
		ChangeNameCommand(Requirement r, String _new_name) {
			this.req = r;
			this.new_name = _new_name;
			// The old name is read when the command is built, so it must be built before the name
			// changes.
			this.old_name = this.req.getName();
		}
		@Override
		public void execute() {
			this.req.setName(this.new_name);
			tv_reqs.refresh(this.req);
			tv_reqs.setSelection(new StructuredSelection(this.req), true);
			doValidate();
		}
		@Override
		public void redo() {
			revealEditor();
			execute();
		}
		@Override
		public void undo() {
			// Undo refreshes the whole table, not just the one row, before reselecting the
			// requirement and rebuilding the markers.
			revealEditor();
			req.setName(this.old_name);
			tv_reqs.refresh();
			tv_reqs.setSelection(new StructuredSelection(this.req), true);
			doValidate();
		}
	}

	/**
	 * Only a change to the comment colour preference needs a refresh; the label provider then
	 * reads the new colour.
	 */
	@Override
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		if("commentForegroundColor".equals(event.getKey())) {
			tv_reqs.refresh();
		}
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		tv_reqs.setSelection((ISelection) selection, true);
	}
}
