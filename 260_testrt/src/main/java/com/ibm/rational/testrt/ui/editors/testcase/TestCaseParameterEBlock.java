/*
 * Shows and edits the parameter list of a test case as a three-column table (name, type, comment),
 * with a toolbar to add, duplicate, move and delete parameters. Every change goes through a GEF
 * Command run on the CommandStack that getAdapter supplies, so undo and redo restore both the
 * model list and the viewer, and most of them first select the init block in the diagram. After
 * adds, duplicates, deletes and name or comment edits, doValidate rebuilds the error markers for
 * empty or duplicate names and passes the resulting severity to the parent block. createControl
 * must run before setModel, because setModel uses the tool items and the viewer it builds.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestcaseFactory;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ISectionAdapter;
import com.ibm.rational.testrt.test.ui.utils.TableViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.TypeCellEditor;
import com.ibm.rational.testrt.test.ui.utils.TypeUtilUI;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IErrorProvider;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TableViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Acts as its own listener for several sources: preference changes repaint the comment colour,
 * disposal unregisters from preferences, viewer selection updates the toolbar, tool item clicks
 * dispatch to the do* methods, the Insert key adds a parameter, and focus changes install or clear
 * the global action handlers.
 */
public class TestCaseParameterEBlock extends AbstractEditorBlock implements Preferences.IPropertyChangeListener,DisposeListener,ISelectionChangedListener,SelectionListener,KeyListener,FocusListener,IErrorProvider {
	/**
	 * Column property keys; their order must match setColumnProperties and the cell editor array
	 * in createControl.
	 */
	private final static String P_NAME = "pName";
	private final static String P_TYPE = "pType";
	private final static String P_COMMENT = "pComment";

	private Section 			control;
	private ToolItem			ti_add;
	private ToolItem			ti_dup;
	private ToolItem			ti_up;
	private ToolItem			ti_down;
	private ToolItem			ti_del;
	private Action				a_delete;
	private Action				a_edit_col_1;
	private Action				a_edit_col_2;
	private Action				a_edit_col_3;
	private Action				a_quickfix;
	private TableViewer			tv_parameters;
	/**
	 * Marker column drawn to the left of the table; it must be redrawn whenever rows move or
	 * markers change.
	 */
	private TableViewerColumnMarker 		column_markers;
	/**
	 * Either 0 or IMarker.SEVERITY_ERROR, as last set by doValidate.
	 */
	private int					max_severity;

	private SectionToolBarWithError toolbar_with_error;

	/**
	 * Test case whose parameter list is the viewer input; null until setModel is called.
	 */
	private TestCase			model;
	/**
	 * Taken from the adapter in setModel and used to build symbols for type names.
	 */
	private ICProject			project;

	/**
	 * Column 0 shows the parameter icon and name, column 1 shows the type resolved from the
	 * parameter's symbol, and column 2 shows the comment.
	 */
	private class ParametersLabelProvider implements ITableLabelProvider,ITableColorProvider {
		@Override public Image getColumnImage(Object element,int columnIndex) {
			TestCaseParameterDefinition def = (TestCaseParameterDefinition)element;
			if ( columnIndex == 0 )
				return IMG.Get("obj16/parameter.gif");
			if ( columnIndex == 1 ) {
				Type type = TypeAccess.getTypeFromSymbol(def.getSymbol());
				// The type image needs the project and a progress monitor, so both are fetched on
				// each call.
				ICProject prj = (ICProject)getAdapter(ICProject.class);
				return TypeUtilUI.getTypeImage(type,prj,getProgressMonitor());
			}
			return null;
		}
		@Override public String getColumnText(Object element,int columnIndex) {
			TestCaseParameterDefinition def = (TestCaseParameterDefinition)element;
			switch ( columnIndex ) {
			case 0:
				return def.getName();
			case 1:
				Type type = TypeAccess.getTypeFromSymbol(def.getSymbol());
				return TypeAccess.getTypeName(type);
			case 2:
				return def.getComment();
			}
			return null;
		}
		@Override
		public void addListener(ILabelProviderListener listener) {
		}
		@Override
		public void dispose() {
		}
		@Override
		public boolean isLabelProperty(Object element,String property) {
			return false;
		}
		@Override
		public void removeListener(ILabelProviderListener listener) {
		}
		@Override public Color getBackground(Object element,int column) {
			return null;
		}
		@Override public Color getForeground(Object element,int column) {
			// The colour is read from preferences on every call, and propertyChange refreshes the
			// viewer when it changes.
			if ( column == 2 )
				return UIPrefs.getColor("commentForegroundColor",control.getDisplay());
			return null;
		}
	}
	/**
	 * All three columns are editable; the text columns get non-null strings, and the type column
	 * gets a TypeCellEditor.Value wrapping the current symbol.
	 */
	private class CellModifier implements ICellModifier {
		@Override public boolean canModify(Object element,String property) {
			if ( P_NAME.equals(property) )
				return true;
			if ( P_TYPE.equals(property) )
				return true;
			if ( P_COMMENT.equals(property) )
				return true;
			return false;
		}

		@Override public Object getValue(Object element,String property) {
			TestCaseParameterDefinition p = (TestCaseParameterDefinition)element;
			if ( P_NAME.equals(property) )
				return Toolkit.NotNull(p.getName());
			if ( P_TYPE.equals(property) )
				return new TypeCellEditor.Value(p.getSymbol(),null);
			if ( P_COMMENT.equals(property) )
				return Toolkit.NotNull(p.getComment());
			return null;
		}

		/**
		 * Captures the old symbol when it is constructed, before execute runs, so that undo can
		 * put it back.
		 */
		private class ChangeParameterType extends Command {
			private TestCaseParameterDefinition param;
			private Symbol		old_type;
			private Symbol		new_type;
			ChangeParameterType(TestCaseParameterDefinition p,Symbol _type) {
				super(TCMSG.TCP_ChangeTypeCommandName);
				param = p;
				new_type = _type;
				old_type = param.getSymbol();
			}
			/**
			 * Refreshing the row makes the label provider recompute the type name and image from
			 * the new symbol.
			 */
			private void setType(Symbol type) {
				param.setSymbol(type);
				tv_parameters.refresh(param,true);
			}
			@Override public void execute() {
				setType(new_type);
			}
			/**
			 * Redo and undo select the row and focus the table so the change is visible; execute
			 * does not, because the edit came from the cell itself.
			 */
			@Override public void redo() {
				revealInitBlock();
				setType(new_type);
				tv_parameters.setSelection(new StructuredSelection(param),true);
				tv_parameters.getControl().setFocus();
			}
			@Override public void undo() {
				revealInitBlock();
				setType(old_type);
				tv_parameters.setSelection(new StructuredSelection(param),true);
				tv_parameters.getControl().setFocus();
			}
		};
		private class ChangeParameterComment extends Command {
			private TestCaseParameterDefinition param;
			private String		old_comment;
			private String		new_comment;
			ChangeParameterComment(TestCaseParameterDefinition p,String _new_comment) {
				super(TCMSG.TCP_ChangeCommentCommandName);
				param = p;
				new_comment = _new_comment;
				old_comment = p.getComment();
			}
			private void setComment(String comment) {
				param.setComment(comment);
				tv_parameters.refresh(param,true);
				doValidate();
			}
			@Override public void execute() {
				setComment(new_comment);
			}
			@Override public void redo() {
				revealInitBlock();
				setComment(new_comment);
				tv_parameters.setSelection(new StructuredSelection(param),true);
				tv_parameters.getControl().setFocus();
			}
			@Override public void undo() {
				revealInitBlock();
				setComment(old_comment);
				tv_parameters.setSelection(new StructuredSelection(param),true);
				tv_parameters.getControl().setFocus();
			}
		};
		/**
		 * The element is the table item, and the parameter is its data; a command runs only when
		 * the value differs, so committing an unchanged cell adds no undo entry.
		 */
		@Override public void modify(Object element,String property,Object value) {
			TableItem item = (TableItem)element;
			TestCaseParameterDefinition p = (TestCaseParameterDefinition)item.getData();
			if ( P_NAME.equals(property) ) {
				String nv = (String)value;
				if (!nv.equals(p.getName())) {
					CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
					cs.execute(new ChangeParameterName(p,nv));
				}
			} else if ( P_TYPE.equals(property) ) {
				String type_symbol_name = (String)value;
				if (!p.getSymbol().getName().equals(type_symbol_name)) {
					// A new symbol is built from the type name for this project, and it is added
					// to the test case's symbols after the command runs, outside the command, so
					// undo does not remove it.
					Symbol new_type = TypeAccess.createSymbolForTypeName(TypeAccess.getSymbolName(type_symbol_name),project);
					CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
					cs.execute(new ChangeParameterType(p,new_type));
					model.getSymbols().add(new_type);
				}
			} else if ( P_COMMENT.equals(property) ) {
				String nv = (String)value;
				if (!nv.equals(p.getComment())) {
					CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
					cs.execute(new ChangeParameterComment(p,nv));
				}
			}
		}
	}

	/**
	 * Reveals the init block at construction as well as on redo and undo, and captures the old
	 * name so that undo can restore it.
	 */
	class ChangeParameterName extends Command {
		private TestCaseParameterDefinition param;
		private String		old_name;
		private String		new_name;
		ChangeParameterName(TestCaseParameterDefinition p,String _new_name) {
			super(TCMSG.TCP_ChangeNameCommandName);
			revealInitBlock();
			param = p;
			new_name = _new_name;
			old_name = p.getName();
		}
		/**
		 * Revalidates because the empty-name and duplicate-name markers depend on every
		 * parameter's name.
		 */
		private void setName(String name) {
			param.setName(name);
			tv_parameters.refresh(param,true);
			doValidate();
		}
		@Override public void execute() {
			setName(new_name);
		}
		@Override public void redo() {
			revealInitBlock();
			setName(new_name);
			tv_parameters.setSelection(new StructuredSelection(param),true);
			tv_parameters.getControl().setFocus();
		}
		@Override public void undo() {
			revealInitBlock();
			setName(old_name);
			tv_parameters.setSelection(new StructuredSelection(param),true);
			tv_parameters.getControl().setFocus();
		}
	};

	/**
	 * Serves as the global Delete handler while the table has focus, and shows the same
	 * confirmation as the toolbar button.
	 */
	private class DeleteAction extends AbstractDeleteAction {
		@Override public void run() {
			doDeleteParameter();
		}
	}
	public TestCaseParameterEBlock(InitialisationEBlock parent) {
		super(parent);
	}
	/**
	 * Builds a sub-section whose client is a two-column grid, with the marker column first and the
	 * table second; the toolbar content comes from the SectionToolBarWithError callback.
	 */
	public Section createControl(Composite parent,Object... args) {
		Section s = Toolkit.createSubSection(parent,TCMSG.TCP_SectionTitle,TCMSG.TCP_SectionDescription);
		control = s;
		toolbar_with_error = new SectionToolBarWithError(s) {
			@Override
			public void createToolBarContent(ToolBar tb) {
				createParameterToolBar(tb);
			}
		};
		Composite c = new Composite(s,SWT.NONE);
		s.setClient(c);
		c.setBackground(parent.getBackground());
		GridData gd;
		gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		gd.horizontalSpan = 2;
		c.setLayoutData(gd);
		GridLayout gl = new GridLayout(2,false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 2;
		c.setLayout(gl);
		// Created before the table so that it takes the first grid column, to the left of the
		// rows.
		column_markers = new TableViewerColumnMarker(this,c);
		tv_parameters = new TableViewer(c,SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		// The order of these calls fixes the column indexes 0 to 2 that the label provider and the
		// cell editors rely on.
		Toolkit.addColumn(tv_parameters,1,TCMSG.TCP_NameColumnName);
		Toolkit.addColumn(tv_parameters,1,TCMSG.TCP_TypeColumnName);
		Toolkit.addColumn(tv_parameters,2,TCMSG.TCP_CommentColumnName);
		tv_parameters.setContentProvider(new ListContentProvider());
		tv_parameters.setLabelProvider(new ParametersLabelProvider());
		tv_parameters.setColumnProperties(new String[] { P_NAME,P_TYPE,P_COMMENT });
		tv_parameters.setCellModifier(new CellModifier());
		tv_parameters.addSelectionChangedListener(this);
		// Editors by column index: text for the name, the type editor for the type, and text for
		// the comment.
		CellEditor[] editors = new CellEditor[] {
			new TextCellEditor(tv_parameters.getTable()),
			new TypeCellEditor(tv_parameters.getTable(),this,false),
			new TextCellEditor(tv_parameters.getTable())
		};
		tv_parameters.setCellEditors(editors);
		gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		tv_parameters.getTable().setLayoutData(gd);
		tv_parameters.getTable().setHeaderVisible(true);
		tv_parameters.getTable().setLinesVisible(true);
		tv_parameters.getTable().addKeyListener(this);
		tv_parameters.getTable().addFocusListener(this);
		// Bound only after the table exists, using the editor's marker registry, so that it can
		// draw the markers for each row.
		column_markers.setViewer(tv_parameters,(IMarkerRegistry)getAdapter(IMarkerRegistry.class));

		// Removed again in widgetDisposed so that the preferences do not keep this block after the
		// section is gone.
		TestRTUiPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
		control.addDisposeListener(this);
		createActions();
		return control;
	}
	@Override
	public void widgetDisposed(DisposeEvent e) {
		TestRTUiPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(this);
	}

	/**
	 * When the section is expanded or collapsed from code, the whole toolbar is enabled only while
	 * the section is expanded.
	 */
	public ISectionAdapter getSectionAdapter() {
		return new ISectionAdapter() {
			@Override
			public void sectionExpandedProgrammaticaly(Section s) {
				ti_add.getParent().setEnabled(s.isExpanded());
				toolbar_with_error.checkSectionToolBarWidget();
			}
		};
	}
	/**
	 * Called back by SectionToolBarWithError; every item sends its clicks to widgetSelected, and
	 * the toolbar's focus listener installs the global handlers just as the table's does.
	 */
	private void createParameterToolBar(ToolBar toolbar) {
		toolbar.addFocusListener(this);
		ti_add = new ToolItem(toolbar,SWT.PUSH);
		ti_add.setImage(IMG.GetWithOverlay("obj16/parameter.gif","ovr16/new_ovr.gif",ImageUtils.OVR.TOP_RIGHT));
		ti_add.setToolTipText(TCMSG.TCP_AddParameterLabel);
		ti_add.addSelectionListener(this);
		ti_dup = new ToolItem(toolbar,SWT.PUSH);
		ti_dup.setImage(IMG.Get("obj16/parameter_duplicate.gif"));
		ti_dup.setToolTipText(TCMSG.TCP_DuplicateParameterLabel);
		ti_dup.addSelectionListener(this);
		new ToolItem(toolbar,SWT.SEPARATOR);
		ti_up = new ToolItem(toolbar,SWT.PUSH);
		ti_up.setImage(CIMG.Get("obj16/up.gif"));
		ti_up.setToolTipText(TCMSG.TCP_MoveUpLabel);
		ti_up.addSelectionListener(this);
		ti_down = new ToolItem(toolbar,SWT.PUSH);
		ti_down.setImage(CIMG.Get("obj16/down.gif"));
		ti_down.setToolTipText(TCMSG.TCP_MoveDownLabel);
		ti_down.addSelectionListener(this);
		new ToolItem(toolbar,SWT.SEPARATOR);
		ti_del = new ToolItem(toolbar,SWT.PUSH);
		ti_del.setImage(IMG.GetSharedImage("IMG_TOOL_DELETE"));
		ti_del.setToolTipText(TCMSG.TCP_DeleteParameterLabel);
		ti_del.addSelectionListener(this);
	}
	/**
	 * The edit-column actions use 1-based numbers 1 to 3 for the table's three columns, and
	 * focusGained registers them.
	 */
	private void createActions() {
		a_delete = new DeleteAction();
		a_edit_col_1 = new EditColumnAction(1,tv_parameters);
		a_edit_col_2 = new EditColumnAction(2,tv_parameters);
		a_edit_col_3 = new EditColumnAction(3,tv_parameters);
		a_quickfix = new TableViewerQuickFixAction(tv_parameters,column_markers,this);
	}

	/**
	 * Only the comment colour preference affects this view, so other properties are ignored.
	 */
	@Override
	public void propertyChange(Preferences.PropertyChangeEvent event) {
		if ( "commentForegroundColor".equals(event.getProperty()) )
			tv_parameters.refresh();
	}

	public Control getControl() {
		return control;
	}

	public TestCase getModel() {
		return model;
	}

	/**
	 * Returns early for the same model so the viewer is not reset; every tool item except add is
	 * disabled because the new input has no selection, and validation runs at once so the markers
	 * match the loaded parameters.
	 */
	public void setModel(Object _model) {
		if ( model == _model )
			return;
		model = (TestCase)_model;
		project = (ICProject)getAdapter(ICProject.class);
		EList<TestCaseParameterDefinition> params = model.getParameters();
		ti_dup.setEnabled(false);
		ti_del.setEnabled(false);
		ti_up.setEnabled(false);
		ti_down.setEnabled(false);
		tv_parameters.setInput(params);
		doValidate();
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		updateToolbar();
	}
	/**
	 * Delete is enabled for any selection and duplicate only for exactly one; up is off if the
	 * first parameter is selected and down is off if the last is (by identity). Example: with
	 * [a,b,c] and b,c selected, up is enabled and down is disabled.
	 */
	private void updateToolbar() {
		StructuredSelection s = (StructuredSelection)tv_parameters.getSelection();
		int n_sel = s.size();
		ti_del.setEnabled(n_sel > 0);
		a_delete.setEnabled(ti_del.getEnabled());
		ti_dup.setEnabled(n_sel == 1);
		if ( model.getParameters().size() != 0 ) {
			Object first = model.getParameters().get(0);
			Object last = model.getParameters().get(model.getParameters().size() - 1);
			boolean first_selected = false;
			boolean last_selected = false;
			for ( Iterator<?> it = s.iterator(); it.hasNext(); ) {
				Object so = it.next();
				if ( so == first )
					first_selected = true;
				if ( so == last )
					last_selected = true;
			}
			ti_up.setEnabled(!first_selected && n_sel > 0);
			ti_down.setEnabled(!last_selected && n_sel > 0);
		} else {
			ti_up.setEnabled(false);
			ti_down.setEnabled(false);
		}
	}
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	/**
	 * Any source other than the five tool items throws an Error, so a new tool item must also be
	 * dispatched here.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if ( source == ti_add ) {
			doAddParameter();
		} else if ( source == ti_up ) {
			doParameterUp();
		} else if ( source == ti_down ) {
			doParameterDown();
		} else if ( source == ti_del ) {
			doDeleteParameter();
		} else if ( source == ti_dup ) {
			doDuplicateParameter();
		} else {
			throw new Error("Unhandled source: " + source);
		}
	}
	/**
	 * Offers the type of the first selected parameter as the default in the dialog, and the chosen
	 * parameter's symbol is added to the model before the command is created.
	 */
	private void doAddParameter() {
		Type t = null;
		if ( tv_parameters.getSelection() != null ) {
			Object obj = ((IStructuredSelection)tv_parameters.getSelection()).getFirstElement();
			if ( obj instanceof TestCaseParameterDefinition ) {
				Symbol type_symbol = ((TestCaseParameterDefinition)obj).getSymbol();
				t = TypeAccess.getTypeFromSymbol(type_symbol);
			}
		}
		
		List<Type> types = TypeAccess.getLanguageType(project);
		AddTestCaseParameterDialog dlg = new AddTestCaseParameterDialog(model,types,t,project,control.getShell());

		if ( dlg.open() == Window.OK ) {
			final TestCaseParameterDefinition p = dlg.getParameter();
			ModelAccess.addSymbol(model,p.getSymbol());
			// called for its side effect on the parameter id
			p.getId();
			// Records the selection at execute time so that undo can restore it.
			Command cmd = new Command(TCMSG.TCP_AddParameterLabel) {
				private TestCaseParameterDefinition def;
				private ISelection selection;
				@Override public void execute() {
					def = p;
					selection = tv_parameters.getSelection();
					primExec();
				}
				// The new parameter is appended, so it is the last row: down is disabled, and up
				// is enabled only when there is more than one parameter.
				private void primExec() {
					model.getParameters().add(def);
					tv_parameters.add(def);
					tv_parameters.setSelection(new StructuredSelection(def),true);
					ti_up.setEnabled(model.getParameters().size() > 1);
					ti_down.setEnabled(false);
					ti_del.setEnabled(true);
					doValidate();
				}
				@Override public void undo() {
					revealInitBlock();
					model.getParameters().remove(def);
					tv_parameters.remove(def);
					tv_parameters.setSelection(selection);
					updateToolbar();
					doValidate();
				}
				@Override public void redo() {
					revealInitBlock();
					primExec();
				}
			};
			CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	/**
	 * Relies on duplicate being enabled only for a single selection, and reads the selected
	 * parameter when execute runs, not when the command is built.
	 */
	private void doDuplicateParameter() {
		Command cmd = new Command(TCMSG.TCP_DuplicateParameterLabel) {
			private TestCaseParameterDefinition src;
			private TestCaseParameterDefinition dup;
			private int dup_index;
			@Override public void execute() {
				Object obj = ((StructuredSelection)tv_parameters.getSelection()).getFirstElement();
				src = (TestCaseParameterDefinition)obj;
				dup = TestcaseFactory.eINSTANCE.createTestCaseParameterDefinition();
				// Appends "1" to the name, so "count" becomes "count1"; if that name already
				// exists, doValidate flags both as duplicates.
				dup.setName(src.getName() + "1");
				dup.setSymbol(TestAssetAccess.duplicateSymbol(src.getSymbol(),model));
				// called for its side effect on the parameter id
				dup.getId();
				// Inserts just after the source, so a source at index 2 gives a duplicate at index
				// 3; redo reuses the same object and index.
				dup_index = model.getParameters().indexOf(src) + 1;
				primExec();
			}
			private void primExec() {
				model.getParameters().add(dup_index,dup);
				tv_parameters.refresh();
				tv_parameters.setSelection(new StructuredSelection(dup));
				updateToolbar();
				doValidate();
			}
			@Override public void undo() {
				revealInitBlock();
				model.getParameters().remove(dup);
				tv_parameters.remove(dup);
				tv_parameters.setSelection(new StructuredSelection(src));
				updateToolbar();
				doValidate();
			}
			@Override public void redo() {
				revealInitBlock();
				primExec();
			}
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}
	/**
	 * Selects the first InitBlock node of the diagram in the diagram block so that undone or
	 * redone parameter edits show in context; nothing happens if there is none.
	 */
	private void revealInitBlock() {
		InitBlock ib = null;
		for ( Node n : model.getDiagram().getNode() ) {
			if ( n instanceof InitBlock ) {
				ib = (InitBlock)n;
				break;
			}
		}
		if ( ib != null ) {
			AbstractDiagramEBlock b = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
			b.setSelection(ib);
		}
	}
	/**
	 * Static, so the editor is passed in explicitly; execute records the index of each removed
	 * parameter and the largest index before anything is removed.
	 */
	static class DeleteParameterCommand extends Command {
		private IStructuredSelection removed;
		private int indexes[];
		private int max_index;
		private TestCase model;
		private TestCaseParameterEBlock editor;
		DeleteParameterCommand(TestCase tc,IStructuredSelection selection,TestCaseParameterEBlock ed) {
			super(TCMSG.TCP_DeleteParameterLabel);
			removed = selection;
			model = tc;
			editor = ed;
		}
		@Override public void execute() {
			indexes = new int[removed.size()];
			int i = 0;
			for ( Iterator<?> it = removed.iterator(); it.hasNext(); ) {
				// Indexes are taken from the unmodified list, in the order the selection iterates.
				indexes[i] = model.getParameters().indexOf(it.next());
				if ( i == 0 )
					max_index = indexes[0];
				else
					max_index = Math.max(max_index,indexes[i]);
				i += 1;
			}
			primExec();
		}
		private void primExec() {
			List<TestCaseParameterDefinition> list = model.getParameters();
			for ( Iterator<?> it = removed.iterator(); it.hasNext(); ) {
				TestCaseParameterDefinition def = (TestCaseParameterDefinition)it.next();
				list.remove(def);
			}
			editor.tv_parameters.remove(removed.toArray());
			// Selects the parameter now at the old largest index, clamped to the last one.
			// Example: [a,b,c,d] minus b,c gives max 2 and selects d; minus c,d gives max 3,
			// clamped to 1, which selects b; deleting all gives -1 and selects nothing.
			int i = max_index;
			if ( i >= list.size() )
				i = list.size() - 1;
			if ( i >= 0 )
				editor.tv_parameters.setSelection(new StructuredSelection(list.get(i)));
			editor.updateToolbar();
			editor.doValidate();
		}
		/**
		 * Reinserts each parameter at its recorded index, in the same iteration order that execute
		 * used.
		 */
		@Override public void undo() {
			editor.revealInitBlock();
			int i = 0;
			for ( Iterator<?> it = removed.iterator(); it.hasNext(); ) {
				TestCaseParameterDefinition def = (TestCaseParameterDefinition)it.next();
				model.getParameters().add(indexes[i++],def);
			}
			editor.tv_parameters.refresh();
			editor.tv_parameters.setSelection(removed);
			editor.updateToolbar();
			editor.doValidate();
		}
		@Override public void redo() {
			editor.revealInitBlock();
			primExec();
		}
	}
	/**
	 * The confirmation lists each selected name on its own tab-indented line, and the command is
	 * created only if the user answers yes.
	 */
	private void doDeleteParameter() {
		IStructuredSelection sel = (IStructuredSelection)tv_parameters.getSelection();
		String msg = TCMSG.TCP_DeleteParameterMessage + "\n";
		for ( Iterator<?> it = sel.iterator(); it.hasNext(); ) {
			TestCaseParameterDefinition def = (TestCaseParameterDefinition)it.next();
			msg += "\t" + def.getName() + "\n";
		}
		if ( MessageDialog.openQuestion(control.getShell(),TCMSG.TCP_DeleteParameterLabel,msg) ) {
			Command cmd = new DeleteParameterCommand(model,sel,this);
			CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	/**
	 * The selection is copied when the button is clicked, so execute, redo and undo all move the
	 * same parameters; undo moves them back up.
	 */
	private void doParameterDown() {
		StructuredSelection s = (StructuredSelection)tv_parameters.getSelection();
		final List<?> list = s.toList();
		Command cmd = new Command(TCMSG.TCP_MoveDownLabel) {
			@Override public void execute() {
				EList<TestCaseParameterDefinition> params = model.getParameters();
				ListHelper.doMoveDown(params,list);
				tv_parameters.refresh();
				updateToolbar();
				column_markers.redraw();
			}
			@Override public void redo() {
				revealInitBlock();
				execute();
			}
			@Override public void undo() {
				revealInitBlock();
				EList<TestCaseParameterDefinition> params = model.getParameters();
				ListHelper.doMoveUp(params,list);
				tv_parameters.refresh();
				updateToolbar();
				column_markers.redraw();
			}
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}
	/**
	 * Mirrors doParameterDown: undo moves the same captured parameters back down, and the marker
	 * column is redrawn because rows changed place.
	 */
	private void doParameterUp() {
		StructuredSelection s = (StructuredSelection)tv_parameters.getSelection();
		final List<?> list = s.toList();
		Command cmd = new Command(TCMSG.TCP_MoveUpLabel) {
			@Override public void execute() {
				EList<TestCaseParameterDefinition> params = model.getParameters();
				ListHelper.doMoveUp(params,list);
				tv_parameters.refresh();
				updateToolbar();
				column_markers.redraw();
			}
			@Override public void redo() {
				revealInitBlock();
				execute();
			}
			@Override public void undo() {
				revealInitBlock();
				EList<TestCaseParameterDefinition> params = model.getParameters();
				ListHelper.doMoveDown(params,list);
				tv_parameters.refresh();
				updateToolbar();
				column_markers.redraw();
			}
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}
	/**
	 * Each marker is tied to the parameter and tagged with the field key that doValidate removes
	 * in bulk before recreating the markers.
	 */
	private void createError(TestCaseParameterDefinition p,String message,String problem_id) {
		IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		MarkerUtil.createMarker(reg,p,IMarker.SEVERITY_ERROR,message,TCMSG.TCP_ErrorMarkerLocation,"testCaseParameter.testCase.testrt",problem_id,"com.ibm.rational.testrt.test.ui.uiproblemmarker");
	}
	@Override
	public InitialisationEBlock getParentEditorBlock() {
		return (InitialisationEBlock)super.getParentEditorBlock();
	}
	/**
	 * Clears this field's markers, flags every empty name, and then compares each named parameter
	 * with all later ones. error_created limits each parameter to one duplicate marker: for names
	 * [x,y,x,x], i=0 flags 0, 2 and 3, and the i=2 against 3 comparison adds nothing.
	 */
	private void doValidate() {
		IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		MarkerUtil.removeFieldMarkers("testCaseParameter.testCase.testrt",reg);
		boolean have_error = false;
		EList<TestCaseParameterDefinition> params = model.getParameters();
		
		boolean error_created[] = new boolean[params.size()];
		for ( int i = 0 ; i < params.size() ; i += 1 ) {
			TestCaseParameterDefinition p1 = params.get(i);
			if ( p1.getName() == null || p1.getName().length() == 0 ) {
				createError(p1,TCMSG.TCP_MissedNameMessage,"dupParamName@PID/testrt.ui");
				have_error = true;
			} else {
				for ( int j = i + 1 ; j < params.size() ; j += 1 ) {
					TestCaseParameterDefinition p2 = params.get(j);
					if ( p1 == p2 )
						continue;
					if ( p1.getName().equals(p2.getName())) {
						if (!error_created[i]) {
							createError(p1,TCMSG.TCP_DuplicateNameMessage,"dupParamName@PID/testrt.ui");
							have_error = true;
							error_created[i] = true;
						}
						if (!error_created[j]) {
							createError(p2,TCMSG.TCP_DuplicateNameMessage,"dupParamName@PID/testrt.ui");
							error_created[j] = true;
							have_error = true;
						}
					}
				}
			}
		}
		tv_parameters.refresh();
		column_markers.redraw();

		// The severity has only two states: an error if any marker was created, otherwise 0.
		if ( have_error )
			max_severity = IMarker.SEVERITY_ERROR;
		else
			max_severity = 0;
		toolbar_with_error.setMaxSeverity(max_severity);
		// Lets the parent recompute its combined severity now that this block's value changed.
		getParentEditorBlock().updateMaxSeverity();
	}
	public int getMaxSeverity() {
		return max_severity;
	}
	/**
	 * Asks the parent's expansion policy to expand this section.
	 */
	public void setExpanded(boolean expanded) {
		getParentEditorBlock().getSectionExpansionTogglePolicy().setExpanded(control,true);
	}
	/**
	 * Finds the parameter whose existing id equals the marker's TestRTModelId. Event 0 expands the
	 * section, selects the row and focuses the table; event 1 only redraws the marker column.
	 * Returns true for any match, and false when there is no model, no id or no match.
	 */
	@Override
	public boolean processMarker(int event_id,IMarker marker) {
		if ( model == null )
			return false;
		String mid = marker.getAttribute("TestRTModelId",null);
		if ( mid == null )
			return false;
		for ( TestCaseParameterDefinition egp : model.getParameters() ) {
			if ( mid.equals(egp.getExistingId())) {
				switch ( event_id ) {
				case 0:
					setExpanded(true);
					tv_parameters.setSelection(new StructuredSelection(egp),true);
					tv_parameters.getTable().setFocus();
					break;
				case 1:
					column_markers.redraw();
					break;
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Setting doit to false stops the Insert key from being handled again after the add dialog.
	 */
	@Override public void	keyPressed(KeyEvent e) {
		if ( e.keyCode == SWT.INSERT ) {
			doAddParameter();
			e.doit = false;
		}
	}
	@Override public void	keyReleased(KeyEvent e) {
	}
	/**
	 * While the table or toolbar has focus, the global Delete, edit-column and quick-fix commands
	 * go to this block's actions; focusLost clears them so that they do not act on this block from
	 * elsewhere.
	 */
	@Override public void	focusGained(FocusEvent e) {
		IActionBars bars =  (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(),a_delete);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1",a_edit_col_1);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2",a_edit_col_2);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3",a_edit_col_3);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID,a_quickfix);
	}
	@Override public void	focusLost(FocusEvent e) {
		IActionBars bars =  (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(),null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1",null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2",null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3",null);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID,null);
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		tv_parameters.setSelection((ISelection) selection, true);
	}
}
