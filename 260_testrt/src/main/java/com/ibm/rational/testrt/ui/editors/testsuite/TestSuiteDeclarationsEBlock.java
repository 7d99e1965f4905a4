/*
 * Builds the Declarations panel of a test suite editor and manages the suite's top-level tested
 * variables. The panel has a toolbar and a three-column tree (name, type, initial value) with cell
 * editors and a marker column. Toolbar buttons, and the workbench actions bound while the tree has
 * focus, become GEF Commands run on the editor's CommandStack. Each command changes
 * model.getVariables() and the viewer together, which keeps undo and redo in step with the tree.
 * Most edits end in doValidate, which stores the highest severity, redraws the markers and colours
 * the parent tab. createControl must run before setModel, since setModel uses the viewer and the
 * marker column that createControl builds.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.DelayedRunnable;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.TypeCellEditor;
import com.ibm.rational.testrt.ui.dialogs.AddNewCheckTestedVariableDialog;
import com.ibm.rational.testrt.ui.dialogs.VariableSelectionDialog;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IActionProvider;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TreeViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CopyAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CutAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.InitCellEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MoveAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.PasteAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.PasteAsTopLevelVariableAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableCellModifier;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableContentProvider;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableLabelProvider;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ChangeApplicationVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ConvertApplicationToTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.DuplicateTestedVariableCommand;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Editor block for the "Declarations" tab of the TestSuite editor.
 */
public class TestSuiteDeclarationsEBlock extends AbstractEditorBlock implements ITestedVariableEditorBlock, SelectionListener, FocusListener, IActionProvider, IEclipsePreferences.IPreferenceChangeListener, DisposeListener
{
	/**
	 * Column property keys. Their order in setColumnProperties lines up with the cell editor array
	 * and with the LabelProvider indexes 0, 1 and 2, so all three must change together.
	 */
	private static final String P_NAME = "pName"; //$NON-NLS-1$
	private static final String P_TYPE = "pType"; //$NON-NLS-1$
	private static final String P_INIT = "pInit"; //$NON-NLS-1$
	
	/**
	 * Root composite returned by createControl. Its shell parents every dialog opened here, and
	 * its disposal unregisters the preference listener.
	 */
	private Control control;
	/**
	 * widgetSelected tells these toolbar items apart by identity. The up, down and delete items
	 * start disabled and are switched by the actions' setEnabled overrides and by the add and
	 * remove commands.
	 */
	private ToolItem ti_add_var, ti_add_sim, ti_add_local, ti_up, ti_down, ti_delete;
	private TreeViewer tv_vars;
	/**
	 * Created in createActions. The move and delete subclasses copy their enabled state onto the
	 * matching toolbar items.
	 */
	private Action a_delete, a_move_up, a_move_down;
	private Action a_edit_col_2, a_edit_col_3;
	private Action a_quifix;
	private CutAction a_cut;
	private CopyAction a_copy;
	private PasteAction a_paste;
	/**
	 * Registered under its own handler id in focusGained. Like a_paste, its enabled state is
	 * recomputed by updatePasteActionState.
	 */
	PasteAsTopLevelVariableAction a_paste_as_top_level;
	
	/**
	 * Marker column shown beside the tree. setModel gives it the model as root, and it is redrawn
	 * after each validation or marker deletion.
	 */
	private TreeViewerColumnMarker col_markers;
	/**
	 * Highest severity returned by the last validate that did not throw. If validation fails with
	 * CModelException, the previous value is kept and reported again.
	 */
	private int max_severity;
	/**
	 * Suite being edited. It is null until setModel, and most handlers dereference it without a
	 * check.
	 */
	private TestSuite model;

	/**
	 * Pending debounced validation, or null when none is scheduled. A burst of preference changes
	 * reuses one instance instead of creating one per event.
	 */
	private DelayedRunnable delayed_validation;

	/**
	 * Each paste action is asked whether it can paste now. This runs after copy, after cut and on
	 * focus gain, so the enablement follows the content those steps may have changed.
	 */
	private void updatePasteActionState()
	{
		a_paste.setEnabled(a_paste.canPaste());
		a_paste_as_top_level.setEnabled(a_paste_as_top_level.canPaste());
	}
	
	public TestSuiteDeclarationsEBlock(IEditorBlock _parent)
	{
		super(_parent);
	}

	@SuppressWarnings("unused")
	public Control createControl(Composite parent, Object ... args)
	{
		// The dispose listener is added here, on the root composite, so that the preference
		// listener registered at the end of this method is removed when the panel goes away.
		Composite cc= new Composite(parent, SWT.NULL);
		GridLayout gl= new GridLayout();
		cc.setLayout(gl);
		cc.setBackground(parent.getBackground());
		control= cc;
		cc.addDisposeListener(this);

		// Header row. A two-column grid puts the description label on the left and the toolbar
		// aligned to the end.
		Composite c= new Composite(cc, SWT.NULL);
		gl= new GridLayout(2, false);
		gl.marginHeight= 0; gl.marginWidth= 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c.setBackground(cc.getBackground());
		Label lbl= new Label(c, SWT.NULL);
		lbl.setText(TSMSG.DECL_PAGE_DESCRIPTION);
		Control tb= createToolBar(c);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));

		// c is reassigned to a nested composite inside the header composite, spanning both of its
		// columns. This composite holds the marker column and the tree in a two-column grid.
		c= new Composite(c, SWT.NULL);
		gl= new GridLayout(2, false);
		gl.marginHeight= 0; gl.marginWidth= 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		c.setBackground(cc.getBackground());
		col_markers= new TreeViewerColumnMarker(this, c);

		// SWT.SINGLE lets the user select one row at a time, which the rename, duplicate and
		// convert handlers rely on when they read getFirstElement.
		tv_vars= new TreeViewer(c, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER|SWT.FULL_SELECTION);
		// Columns are added in the order name, type and init, giving them the indexes 0, 1 and 2
		// that LabelProvider uses.
		Toolkit.addColumnWithStyle(tv_vars, 1, MSG.TableTestedVar_Column_Name, 256);
		TreeColumn tc= Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_Type);
		tc.setAlignment(SWT.LEFT);
		tc= Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_Init);
		tc.setImage(IMG.Get("obj16/init.gif")); //$NON-NLS-1$
		tc.setAlignment(SWT.RIGHT);

		GridData gd= new GridData(SWT.FILL, SWT.FILL, true, true);
		tv_vars.getTree().setLayoutData(gd);
		tv_vars.getTree().setHeaderVisible(true);
		tv_vars.getTree().setLinesVisible(true);
		tv_vars.getTree().addFocusListener(this);
		// The context menu is an anonymous subclass so that its validation requests run this
		// block's doValidate.
		new TestSuiteDeclarationsContextMenu(this, tv_vars, true)
		{
			@Override
			protected void doValidate()
			{
				TestSuiteDeclarationsEBlock.this.doValidate();
			}
		};
		tv_vars.setContentProvider(new VarsContentProvider());
		tv_vars.setLabelProvider(new LabelProvider(tv_vars));
		// Properties are matched to editors by position: P_NAME to the TextCellEditor, P_TYPE to
		// the TypeCellEditor and P_INIT to the InitCellEditor. CellModifier recognises the same
		// strings.
		tv_vars.setColumnProperties(new String[] { P_NAME, P_TYPE, P_INIT });
		tv_vars.setCellModifier(new CellModifier(this));
		CellEditor tcedit = new TypeCellEditor(tv_vars.getTree(), this, true);
		CellEditor icedit = new InitCellEditor(tv_vars.getTree(), this);
		CellEditor[] editors= {
				new TextCellEditor(tv_vars.getTree()),
				tcedit,
				icedit };
		tv_vars.setCellEditors(editors);

		// Set once the viewer and its editors exist. The marker registry comes from the adapter
		// chain of the parent blocks.
		col_markers.setViewer(tv_vars, (IMarkerRegistry)getAdapter(IMarkerRegistry.class));
		// Must follow viewer and marker creation, since the actions are constructed with tv_vars
		// and col_markers.
		createActions();

		// Registers on the instance-scope node of this plug-in id. widgetDisposed removes the
		// listener from the same node path.
		IEclipsePreferences prefs= new InstanceScope().getNode("com.ibm.rational.testrt.test.ui"); //$NON-NLS-1$
		prefs.addPreferenceChangeListener(this);
		return control;
	}

	private void createActions()
	{
		// The move actions share one class, and the boolean picks the direction: true moves up,
		// false moves down.
		a_delete= new DeleteAction(this, tv_vars);
		a_move_up= new LMoveAction(true, this, tv_vars);
		a_move_down= new LMoveAction(false, this, tv_vars);
		a_edit_col_2= new EditColumnAction(2, tv_vars);
		a_edit_col_3= new EditColumnAction(3, tv_vars);
		a_quifix= new TreeViewerQuickFixAction(tv_vars, col_markers, this);
		a_cut= new LCutAction(this);
		a_copy = new LCopyAction(this);
		a_paste= new PasteAction(this);
		a_paste_as_top_level = new PasteAsTopLevelVariableAction(this);
	}

	private ToolBar createToolBar(Composite parent)
	{
		// Add buttons are enabled from the start. Up, down and delete stay disabled until an
		// action's setEnabled or a command turns them on.
		ToolBar tb= new ToolBar(parent, SWT.FLAT);
		ti_add_var= new ToolItem(tb, SWT.PUSH);
		ti_add_var.setImage(IMG.GetWithOverlay("obj16/variable.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_add_var.setToolTipText(MSG.ToolBar_ToolTipText_AddVar);
		ti_add_var.addSelectionListener(this);
		ti_add_sim= new ToolItem(tb, SWT.PUSH);
		ti_add_sim.setImage(IMG.GetWithOverlay("obj16/variable_sim.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_add_sim.setToolTipText(TSMSG.DECL_VARSIM_TOOLTIP);
		ti_add_sim.addSelectionListener(this);
		ti_add_local= new ToolItem(tb, SWT.PUSH);
		ti_add_local.setImage(IMG.GetWithOverlay("obj16/test_variable.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_add_local.setToolTipText(MSG.ToolBar_ToolTipText_AddLocal);
		ti_add_local.addSelectionListener(this);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_up= new ToolItem(tb, SWT.PUSH);
		ti_up.setImage(CIMG.Get("obj16/up.gif")); //$NON-NLS-1$
		ti_up.setToolTipText(MSG.ToolBar_ToolTipText_Up);
		ti_up.addSelectionListener(this);
		ti_up.setEnabled(false);
		ti_down= new ToolItem(tb, SWT.PUSH);
		ti_down.setImage(CIMG.Get("obj16/down.gif")); //$NON-NLS-1$
		ti_down.setToolTipText(MSG.ToolBar_ToolTipText_Down);
		ti_down.addSelectionListener(this);
		ti_down.setEnabled(false);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_delete= new ToolItem(tb, SWT.PUSH);
		ti_delete.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
		ti_delete.setToolTipText(MSG.ToolBar_ToolTipText_Delete);
		ti_delete.addSelectionListener(this);
		ti_delete.setEnabled(false);
		return tb;
	}

	@Override
	public Control getControl()
	{
		return control;
	}

	public TestSuite getModel()
	{
		return model;
	}

	/**
	 * Skips the reload when the same object is passed again, which avoids an extra revalidation.
	 * Any other non-TestSuite object fails the cast. Input, marker root and validation are updated
	 * in that order, so markers refer to the new suite.
	 */
	public void setModel(Object _model)
	{
		if(model == _model)
			return;
		model= (TestSuite)_model;
		tv_vars.setInput(model);
		col_markers.setRoot(model);
		doValidate();
	}

	public void doValidate()
	{
		// A fresh validator is built on each call from the marker id string, the registry, the
		// project, the location label and the shell. Its validate result becomes the new
		// max_severity.
		TestSuiteDeclarationsValidator v= new TestSuiteDeclarationsValidator(
				"declarations.testSuite.testrt", //$NON-NLS-1$
				(IMarkerRegistry)getAdapter(IMarkerRegistry.class),
				(ICProject)getAdapter(ICProject.class),
				TSMSG.DECL_MARKER_LOCATION,
				control.getShell());
		try
		{
			max_severity= v.validate(model, model.getVariables());
		}
		catch(CModelException e)
		{
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		// Runs even when validation threw, so the marker column and the tab always reflect
		// whatever markers exist. The parent must be a TestSuiteDataEBlock, or the cast fails.
		col_markers.redraw();
		((TestSuiteDataEBlock)getParentEditorBlock()).setTabItemSeverity(this, max_severity);
	}
	
	public int getMaxSeverity()
	{
		return max_severity;
	}

	/**
	 * Looks up the model object named by the marker's "TestRTModelId" attribute. The method
	 * returns false when the attribute is missing, cannot be read or matches nothing. Event 0
	 * reveals this tab and selects the object, and event 1 redraws markers. Any other event id is
	 * ignored but still returns true because the object was found.
	 */
	@Override
	public boolean processMarker(int event_id, IMarker marker)
	{
		String mid= null;
		try
		{
			mid= (String)marker.getAttribute("TestRTModelId"); //$NON-NLS-1$
		}
		catch(CoreException x)
		{
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
		if(mid == null)
			return false;
		EObjectWithID the_wid= null;
		// Linear search in variable order. For each top-level variable, its own id is checked
		// first, then every nested object. For example, with an id nested in the second variable,
		// the first variable and all its contents are scanned, then the second variable's own id,
		// then its contents until the match.
		found:
		for(TestedVariable tv : model.getVariables())
		{
			if(mid.equals(tv.getExistingId()))
			{
				the_wid= tv;
				// This plain break leaves the for loop directly, because it is not inside the
				// inner while loop.
				break;
			}
			// eAllContents walks every descendant, not the variable itself, which is why the
			// variable's own id is compared separately above.
			TreeIterator<EObject> it= tv.eAllContents();
			while(it.hasNext())
			{
				EObject obj= it.next();
				if(obj instanceof EObjectWithID)
				{
					EObjectWithID wid= (EObjectWithID)obj;
					// Nested objects may have no id yet, so null ids are skipped. The labelled
					// break then leaves both loops at once.
					if(wid.getExistingId() != null && wid.getExistingId().equals(mid))
					{
						the_wid= wid;
						break found;
					}
				}
			}
		}
		if(the_wid == null)
			return false;
		switch(event_id)
		{
			case 0: // marker selected
				revealEditor();
				tv_vars.setSelection(new StructuredSelection(the_wid), true);
				break;
			case 1: // marker deleted
				col_markers.redraw();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Clears the diagram selection and asks the data block to show this tab. Undo and redo call it
	 * first so the change happens in the visible tab. The diagram block adapter must be a
	 * TestSuiteDiagramEBlock.
	 */
	public void revealEditor()
	{
		AbstractDiagramEBlock b= (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
		b.setSelection(null);
		TestSuiteDataEBlock db= ((TestSuiteDiagramEBlock)b).getTestSuiteDataEBlock();
		db.revealTab(this);
	}

	/**
	 * Roots of the tree are the suite's top-level variables, and children come from the base
	 * provider. Any input other than a TestSuite yields null.
	 */
	private static class VarsContentProvider extends TestedVariableContentProvider
	{
		@Override
		public Object[] getElements(Object inputElement)
		{
			if(inputElement instanceof TestSuite)
			{
				TestSuite ts= (TestSuite)inputElement;
				return ts.getVariables().toArray();
			}
			return null;
		}
	}

	/**
	 * Maps the column property names to the roles the base modifier edits. There is no
	 * expected-value column here. The creation policy questions are forwarded to the block's own
	 * answers.
	 */
	private class CellModifier extends TestedVariableCellModifier
	{
		public CellModifier(ITestedVariableEditorBlock c)
		{
			super(c);
		}
		
		@Override
		protected void validate()
		{
			TestSuiteDeclarationsEBlock.this.doValidate();
		}

		@Override
		public boolean isNameProperty(String property)
		{
			return P_NAME.equals(property);
		}

		@Override
		public boolean isTypeProperty(String property)
		{
			return P_TYPE.equals(property);
		}

		@Override
		public boolean isInitProperty(String property)
		{
			return P_INIT.equals(property);
		}

		@Override
		public boolean isEVProperty(String property)
		{
			return false;
		}

		@Override
		public boolean isCreateInitialExpression(TestedVariable tv) {
			return TestSuiteDeclarationsEBlock.this.isCreateInitialExpression(tv);
		}

		@Override
		public boolean isCreateExpectedExpression(TestedVariable tv) {
			return TestSuiteDeclarationsEBlock.this.isCreateExpectedExpression(tv);
		}
		
		@Override
		public TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable tv) {
			return TestSuiteDeclarationsEBlock.this.isUseDefaultValues(tv);
		}

		@Override
		public ICProject getProject()
		{
			return (ICProject)TestSuiteDeclarationsEBlock.this.getAdapter(ICProject.class);
		}

		@Override
		public SymbolListResource getSymbolListResource()
		{
			return (TestSuite)TestSuiteDeclarationsEBlock.this.getAdapter(TestSuite.class);
		}

		/**
		 * After a cell edit, validation runs before the change is forwarded, so listeners see
		 * markers that are already up to date.
		 */
		@Override
		public void fireModelChanged(Object obj)
		{
			TestSuiteDeclarationsEBlock.this.doValidate();
			TestSuiteDeclarationsEBlock.this.fireModelChanged(obj);
		}
	}

	/**
	 * Column indexes match the creation order: 0 holds the name and the type icon, 1 the type and
	 * 2 the initial value. Simulated variables get their own base icon.
	 */
	private class LabelProvider extends TestedVariableLabelProvider
	{
		public LabelProvider(ColumnViewer _viewer) {
			super(_viewer);
		}

		@Override
		public boolean isEVColumnIndex(int column)
		{
			return false;
		}

		@Override
		public boolean isNameColumnIndex(int column)
		{
			if(column == 0)
				return true;
			return false;
		}

		@Override
		public boolean isTypeImageColumnIndex(int column)
		{
			if(column == 0)
				return true;
			return false;
		}

		@Override
		public boolean isTypeColumnIndex(int column)
		{
			if(column == 1)
				return true;
			return false;
		}

		@Override
		public boolean isInitColumnIndex(int column)
		{
			if(column == 2)
				return true;
			return false;
		}

		@Override
		public ICProject getProject()
		{
			return (ICProject)TestSuiteDeclarationsEBlock.this.getAdapter(ICProject.class);
		}
		
		@Override
		public String getBaseImageFor(TestedVariable tv) {
			
			// getIsSimulated returns a Boolean that may be null, as doConvertTo stores null for
			// non-simulated variables. Checking for null first avoids unboxing null, and null
			// counts as not simulated.
			if (tv.getIsSimulated() != null && tv.getIsSimulated()){
				return "obj16/variable_sim.gif"; //$NON-NLS-1$
			}
			else{
				return super.getBaseImageFor(tv);
			}
			
		}
	}

	/**
	 * Reorders top-level variables directly in the suite's variable list. Any other selection,
	 * such as nested elements or mixed types, goes to the base MoveAction.
	 */
	private class LMoveAction extends MoveAction
	{
		public LMoveAction(boolean _move_up, IEditorBlock _editor, ColumnViewer _viewer)
		{
			super(_move_up, _editor, _viewer);
		}

		@Override
		protected boolean canHandle(Object[] _selection, boolean same_class)
		{
			// Reads _selection[0], so the selection array must not be empty.
			if(! (same_class && _selection[0] instanceof TestedVariable) )
				return super.canHandle(_selection, same_class);
			EObject p= ObjectUtil.getParent(_selection);
			if(! (p instanceof TestSuite) )
				return super.canHandle(_selection, same_class);
			// A list with one variable cannot be reordered here, so the base class decides.
			if(((TestSuite)p).getVariables().size() > 1)
				return canMove(((TestSuite)p).getVariables(), _selection);
			else
				return super.canHandle(_selection, same_class);
		}

		@Override
		protected String[] getUpdateProperties(Object obj)
		{
			// Names the only property the base action is told to update after a move, the init
			// column.
			return new String[] { P_INIT };
		}

		@Override
		protected boolean run(Object[] _selection, boolean same_class)
		{
			if(! (same_class && _selection[0] instanceof TestedVariable) )
				return super.run(_selection, same_class);
			EObject p= ((EObject)_selection[0]).eContainer();
			if(! (p instanceof TestSuite) )
				return super.run(_selection, same_class);
			final TestSuite ts= (TestSuite)p;
			// execute moves in the action's direction, and undo moves the same selection the
			// opposite way to reverse it. Both reveal the tab first and refresh the whole viewer,
			// because the order of rows changed.
			Command cmd= new Command(TSMSG.DECL_CMD_MOVE)
			{
				@Override
				public void execute()
				{
					TestSuiteDeclarationsEBlock.this.revealEditor();
					doMove(isMoveUp(), ts.getVariables(), _selection);
					getViewer().refresh(true);
				}

				@Override
				public void undo()
				{
					TestSuiteDeclarationsEBlock.this.revealEditor();
					doMove(! isMoveUp(), ts.getVariables(), _selection);
					getViewer().refresh(true);
				}
			};
			run(cmd);
			return true;
		}

		/**
		 * Keeps the toolbar button for this direction in step with the action.
		 */
		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			if(isMoveUp())
				ti_up.setEnabled(enabled);
			else
				ti_down.setEnabled(enabled);
		}
	}

	/**
	 * A top-level variable of the current model is deleted through the confirmation dialog and an
	 * undoable command. Other selections go to the base delete. The toolbar tooltip copies the
	 * action text, which canHandle sets for the top-level case.
	 */
	private class DeleteAction extends com.ibm.rational.testrt.ui.editors.testcase.testedvariable.DeleteAction
	{
		public DeleteAction(ITestedVariableEditorBlock _editor, ColumnViewer _viewer)
		{
			super(_editor, _viewer);
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			ti_delete.setEnabled(enabled);
			ti_delete.setToolTipText(getText());
		}

		@Override
		protected boolean run(Object[] _selection, boolean same_class)
		{
			// Only the first element is checked, and its container must be this block's model, not
			// just any TestSuite.
			if(same_class && _selection[0] instanceof TestedVariable && ((TestedVariable)_selection[0]).eContainer() == model)
			{
				doRemoveVariables();
				return true;
			}
			return super.run(_selection, same_class);
		}

		@Override
		protected boolean canHandle(Object[] _selection, boolean same_class)
		{
			if(same_class && _selection[0] instanceof TestedVariable && ((TestedVariable)_selection[0]).eContainer() == model)
			{
				setText(MSG.DeleteVar_Text);
				return true;
			}
			return super.canHandle(_selection, same_class);
		}
	}
	
	/**
	 * After a copy the paste actions are re-evaluated, so Paste becomes enabled without waiting
	 * for a focus change.
	 */
	private class LCopyAction extends CopyAction
	{

		public LCopyAction(ITestedVariableEditorBlock _editor) {
			super(_editor);
		}

		@Override
		public void run() {
			super.run();
			updatePasteActionState();
		}
		
		
	}
	
	/**
	 * Same as the copy subclass: a cut can change what can be pasted, so paste enablement is
	 * refreshed.
	 */
	private class LCutAction extends CutAction
	{

		public LCutAction(ITestedVariableEditorBlock _editor) {
			super(_editor);
		}

		@Override
		public void run() {
			super.run();
			updatePasteActionState();
		}
		
		
	}

	/**
	 * Returns null for a null or empty selection, or when any element is not a TestedVariable. If
	 * every element's container is a TestSuite, the undoable removal command is returned. If a
	 * nested variable is selected, the case is logged and null returned. For example, a selection
	 * of a top-level variable and a nested one yields null and a log entry.
	 */
	public Command getRemoveSelectionCommand(IStructuredSelection selection)
	{
		if (selection == null || selection.size() == 0){
			return null;
		}
		boolean all_tv = true;
		boolean all_top_level_tv = true;
		Iterator<?> it = selection.iterator();
		while (it.hasNext()){
			Object o = it.next();
			if (o instanceof TestedVariable){
				EObject parent = ((TestedVariable)o).eContainer();
				if (!(parent instanceof TestSuite)){
					all_top_level_tv = false;
				}
			}else{
				all_tv = false;
				break;
			}
		}
		if (!all_tv){
			return null;
		}
		if (all_top_level_tv){	
			return getRemoveTopLevelTestedVariableCommand(selection);
		}else{
			// nested tested variables cannot be removed from here
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, new Throwable("Cannot create remove command")); //$NON-NLS-1$
		}
		return null;
	}

	Command getRemoveTopLevelTestedVariableCommand(final IStructuredSelection sel) {
		
		// execute records each selected variable's index before removing anything, and undo
		// reinserts in selection order at those indexes. For [a,b,c,d] with b then d selected, the
		// indexes are [1,3], removal leaves [a,c], and undo gives [a,b,c] and then [a,b,c,d].
		Command cmd = new Command(TSMSG.DECL_CMD_DEL){
			
			private IStructuredSelection removed;
			private int[] indexes;

			@Override
			public void execute(){
				removed = sel;
				indexes = new int[removed.size()];
				int i = 0;
				Iterator<?> it = sel.iterator();
				while(it.hasNext()){
					indexes[i++] = model.getVariables().indexOf(it.next());
				}
				primExec();
			}

			// Shared by execute and redo, so redo reuses the indexes recorded at the first
			// execute. Up, down and delete are disabled because the selected rows no longer exist.
			private void primExec(){
				Iterator<?> it = removed.iterator();
				while(it.hasNext()){
					TestedVariable var = (TestedVariable)it.next();
					model.getVariables().remove(var);
				}
				tv_vars.remove(sel.toArray());
				ti_delete.setEnabled(false);
				ti_up.setEnabled(false);
				ti_down.setEnabled(false);
				doValidate();
			}

			@Override
			public void undo(){
				revealEditor();
				int i = 0;
				Iterator<?> it = removed.iterator();
				while(it.hasNext()){
					TestedVariable var = (TestedVariable)it.next();
					model.getVariables().add(indexes[i++], var);
				}
				// A full refresh is needed because rows come back at their old positions, not at
				// the end.
				tv_vars.refresh();
				tv_vars.setSelection(removed);
				doValidate();
			}

			@Override
			public void redo(){
				revealEditor();
				primExec();
			}
		};
		return	cmd;
	}
	

	/**
	 * The confirmation lists each selected variable's name on its own tab-indented line.
	 * Cancelling creates no command. Otherwise the removal goes through the command stack so it
	 * can be undone.
	 */
	void doRemoveVariables()
	{
		final IStructuredSelection sel= (IStructuredSelection)tv_vars.getSelection();
		String msg= TSMSG.DECL_DEL_MESSAGE + "\n"; //$NON-NLS-1$
		Iterator<?> it= sel.iterator();
		while(it.hasNext())
		{
			Object obj= it.next();
			if(obj instanceof TestedVariable)
			{
				TestedVariable var= (TestedVariable)obj;
				msg += "\t" + var.getName() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if(! MessageDialog.openQuestion(control.getShell(), TSMSG.DECL_CMD_DEL, msg))
			return;
		Command cmd = getRemoveTopLevelTestedVariableCommand(sel);
		CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	void doAddLocal()
	{
		// Types for the dialog come from the translation units of the suite's symbols, reconciled
		// with the project under a deferred progress dialog. A CModelException at any step is
		// logged and nothing is added.
		ICProject prj= (ICProject)getAdapter(ICProject.class);
		try
		{
			DeferredProgressMonitorDialog mon= new DeferredProgressMonitorDialog(
					control.getShell(),
					1000);
			Collection<ITranslationUnit> units= TestAssetAccess.getTranslationUnits(
					model.getSymbols(),
					prj,
					mon);
			List<Type> types= TypeAccess.getReconciliedTypes(
					units,
					prj,
					mon);
			TestSuite testsuite= (TestSuite)getAdapter(TestSuite.class);
			AddNewCheckTestedVariableDialog dlg= new AddNewCheckTestedVariableDialog(
					model.getVariables(),
					types,
					null,
					prj,
					testsuite,
					control.getShell());
			// Uses the same settings this block reports: an initial expression, no expected
			// expression and default values.
			dlg.setVariableProperties(true, false, TestedVariableAccess.InitializationType.DEF_VALUE);
			if(dlg.open() != Window.OK)
				return;
			final TestedVariable ntv= dlg.getTestedVariable();
			// execute stores the selection held before the add so undo can restore it. primExec
			// appends the new variable at the end, selects it, enables up and delete, and disables
			// down because the new row is last.
			Command cmd= new Command(MSG.Command_AddLocal_Label)
			{
				private TestedVariable var; private ISelection selection;
				@Override
				public void execute()
				{
					var= ntv;
					selection= tv_vars.getSelection();
					primExec();
				}

				private void primExec()
				{
					model.getVariables().add(var);
					tv_vars.add(model, var);
					tv_vars.setSelection(new StructuredSelection(var), true);
					ti_up.setEnabled(true);
					ti_down.setEnabled(false);
					ti_delete.setEnabled(true);
					doValidate();
				}

				@Override
				public void undo()
				{
					revealEditor();
					model.getVariables().remove(var);
					tv_vars.remove(var);
					tv_vars.setSelection(selection);
					doValidate();
				}

				@Override
				public void redo()
				{
					revealEditor();
					primExec();
				}
			};
			CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
		catch(CModelException e)
		{
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	/**
	 * Offers global variables from the project, passing the variables the suite already uses, and
	 * turns each chosen declaration into a new variable. The flag marks every new variable as
	 * simulated or not.
	 */
	void doAddVar(final boolean simulated_var)
	{
		ICProject prj= (ICProject)getAdapter(ICProject.class);

		EList<TestedVariable> used = model.getVariables();
		List<IVariableDeclaration> list= new ArrayList<IVariableDeclaration>();
			
		list.addAll(TestAssetAccess.getGlobalVariables(used, prj, getProgressMonitor()));
		
		VariableSelectionDialog dlg= new VariableSelectionDialog(list, true, control.getShell());
		
		if(dlg.open() == Window.OK)
		{
			List<IVariableDeclaration> selectedVars = dlg.getVariables();
			if(dlg.getVariables() != null)
			{
				// Each declaration gets its own command, so each becomes a separate undo step. If
				// creation throws for one declaration, the ones before it stay added and the rest
				// are skipped.
				for (final Iterator<IVariableDeclaration> iterator = selectedVars.iterator(); iterator.hasNext();) {

					TestSuite ts = (TestSuite) getAdapter(TestSuite.class);
					final IVariableDeclaration var = iterator.next();

					try {
						
						final TestedVariable tvar = 
							TestedVariableAccess.createTestedVariable(var, ts, true, 
									false, TestedVariableAccess.InitializationType.DEF_VALUE, getProgressMonitor());
						
						// The flag is set before the command runs, so undo and redo add and remove
						// a variable that is already marked.
						tvar.setIsSimulated(simulated_var);
						
						Command cmd= new Command(TSMSG.DECL_CMD_ADD)
						{
							ISelection old;
		
							@Override
							public void execute()
							{
								old= tv_vars.getSelection();
								model.getVariables().add(tvar);
								tv_vars.add(model, tvar);
								tv_vars.setSelection(new StructuredSelection(tvar), true);
							}
		
							@Override
							public void undo()
							{
								revealEditor();
								model.getVariables().remove(tvar);
								tv_vars.remove(tvar);
								tv_vars.setSelection(old);
							}
		
							// redo re-runs execute, so it also captures the selection at redo time
							// as the state its next undo restores.
							@Override
							public void redo()
							{
								revealEditor();
								execute();
							}
						};
						CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
						cs.execute(cmd);
					} catch (CModelException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						return;
					}
				}	
				
				
			}
		}
	
	}

	/**
	 * Converting to a simulated variable stores TRUE, and converting back stores null rather than
	 * FALSE. The label provider treats both null and FALSE as not simulated. The previous value,
	 * which may be null, is captured at execute and restored by undo.
	 */
	void doConvertTo(final TestedVariable p, final boolean simulated_var)
	{
		String cmd_name;
		
		if(simulated_var){
			cmd_name = TSMSG.DCM_CNV_TO_SIM_VAR;
		}
		else{
			cmd_name = TSMSG.DCM_CNV_TO_APP_VAR;
		}	
		
		Command cmd= new Command(cmd_name)
		{
			Boolean old_value, new_value;

			@Override
			public void execute() {
				
				new_value = (simulated_var? Boolean.TRUE : null);
				
				old_value= p.getIsSimulated();
				p.setIsSimulated(new_value);
				tv_vars.refresh(p, true);
				tv_vars.setSelection(new StructuredSelection(p), true);
			}

			@Override
			public void undo()
			{
				revealEditor();
				p.setIsSimulated(old_value);
				tv_vars.refresh(p, true);
				tv_vars.setSelection(new StructuredSelection(p), true);
			}

			@Override
			public void redo()
			{
				revealEditor();
				execute();
			}
		};
		CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
		
	}
	
	/**
	 * Works on the first selected element, which must be a TestedVariable. Cancelling or keeping
	 * the same name creates no command. Renaming "x" to "y" runs a command labelled with "y" that
	 * sets "y", and its undo sets "x" back.
	 */
	void doRenameTestedVariable() {

		final TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();
		InputDialog dlg = new InputDialog(getControl().getShell(), TSMSG.DECL_RENAME_LABEL,
				TSMSG.DECL_NAME_LABEL, var.getName(), null);

		if (dlg.open() == InputDialog.OK) {

			final String new_name = dlg.getValue();
			final String old_name = var.getName();

			if (!old_name.equals(new_name)){

				Command cmd = new Command(NLS.bind(TSMSG.DECL_RENAME_COMMAND_NAME, new_name))
				{
					private TestSuite mdl;

					@Override
					public void execute() {
						mdl = model;
						setName(new_name);
					}

					// Refresh with label updates, focus and validation all run for execute, undo
					// and redo, so name markers follow every change.
					private void setName(String name) {
						var.setName(name);
						tv_vars.refresh(var, true);
						tv_vars.getControl().setFocus();
						doValidate();
					}

					@Override
					public void redo()
					{
						revealEditor(mdl);
						setName(new_name);
						tv_vars.setSelection(new StructuredSelection(var), true);
					}

					@Override
					public void undo()
					{
						revealEditor(mdl);
						setName(old_name);
						tv_vars.setSelection(new StructuredSelection(var), true);
					}
				};

				CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
				cs.execute(cmd);
			}

		}

	}

	/**
	 * The selected variable is duplicated by a separate command class that receives this block as
	 * its editor.
	 */
	void doDuplicateTestedVariable() {
		TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();
		Command cmd = new DuplicateTestedVariableCommand(var, this);
		CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	/**
	 * Lets the user pick another global variable for the selected one. A
	 * ChangeApplicationVariableCommand is executed for each returned declaration, all on the same
	 * variable.
	 */
	void doChangeApplicationVariable() {
		TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();

		ICProject prj= (ICProject)getAdapter(ICProject.class);

		EList<TestedVariable> currenttv=model.getVariables();
		
		List<IVariableDeclaration> list= new ArrayList<IVariableDeclaration>();
		
		list.addAll(TestAssetAccess.getGlobalVariables(currenttv, prj, getProgressMonitor()));
		
		// This constructor does not take the boolean used in doAddVar.
		VariableSelectionDialog dlg= new VariableSelectionDialog(list, control.getShell());
		
		if(dlg.open() == Window.OK && dlg.getVariables()!= null)
		{
			for (IVariableDeclaration sel: dlg.getVariables()) {
				Command cmd = new ChangeApplicationVariableCommand(var, sel, prj, this);
				CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
			
		}
	}

	/**
	 * Converts the selected variable through its own command class on the stack, so the conversion
	 * can be undone.
	 */
	void doConvertToTestedVariable() {
		TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();
		Command cmd = new ConvertApplicationToTestedVariableCommand(var, this);
		CommandStack cs= (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);	}

	
	/* SELECTION *********************** */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	/**
	 * Only the six toolbar items register this listener. Any other source reaches the Error, which
	 * exposes a wiring mistake instead of ignoring it.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object src= e.getSource();
		if(src == ti_delete)
			a_delete.run();
		else if(src == ti_up)
			a_move_up.run();
		else if(src == ti_down)
			a_move_down.run();
		else if(src == ti_add_var)
			doAddVar(false);
		else if(src == ti_add_sim)
			doAddVar(true);
		else if(src == ti_add_local)
			doAddLocal();
		else
			throw new Error("Unhandled source: " + src); //$NON-NLS-1$
	}

	/**
	 * While the tree has focus, the workbench Delete, Cut, Copy and Paste commands, plus the
	 * custom ids, are routed to this block's actions. focusLost clears the same ids, so the two
	 * lists must be kept in step.
	 */
	public void focusGained(FocusEvent e)
	{
		IActionBars bars= (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2); //$NON-NLS-1$
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", a_edit_col_3); //$NON-NLS-1$
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quifix);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);
		bars.setGlobalActionHandler("tesrtui.pasteAsTLTVAction", a_paste_as_top_level); //$NON-NLS-1$
		updatePasteActionState();
	}

	public void focusLost(FocusEvent e)
	{
		IActionBars bars= (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null); //$NON-NLS-1$
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", null); //$NON-NLS-1$
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
		bars.setGlobalActionHandler("tesrtui.pasteAsTLTVAction", null); //$NON-NLS-1$
	}

	/* IActionProvider *********************** */
	@Override
	public Object getAdapter(Class<?> adapter)
	{
		if(adapter == IActionProvider.class)
			return this;
		return super.getAdapter(adapter);
	}
	
	/**
	 * The two move ids map to this block's actions. Other ids are passed to the provider from
	 * super.getAdapter, not this.getAdapter. Calling this.getAdapter would return this block and
	 * recurse forever.
	 */
	public IAction getAction(String action_id)
	{
		if("tesrtui.moveUpAction".equals(action_id)) //$NON-NLS-1$
			return a_move_up;
		if("testrtui.moveDnAction".equals(action_id)) //$NON-NLS-1$
			return a_move_down;
		IActionProvider p= (IActionProvider)super.getAdapter(IActionProvider.class);
		if(p != null)
			return p.getAction(action_id);
		return null;
	}

	/* IPreferenceChangeListener */
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event)
	{
		// Only keys recognised by UIPrefs.EW trigger revalidation. Other preference changes are
		// ignored.
		if(! UIPrefs.EW.isProperty(event.getKey()))
			return;
		if(delayed_validation == null)
		{
			// The runnable checks that the control still exists and is not disposed before
			// validating. It then clears the field, so the next change creates a fresh instance.
			delayed_validation= new DelayedRunnable(DelayedRunnable.D_VALIDATION)
			{
				@Override
				public void run()
				{
					if(getControl() != null && ! getControl().isDisposed())
						doValidate();
					delayed_validation= null;
				}
			};
		}
		// start is called on every qualifying change, including on an instance that is still
		// pending.
		delayed_validation.start();
	}

	public void widgetDisposed(DisposeEvent e) {
		// Unregisters from the same node createControl used, so a disposed panel receives no more
		// preference events.
		IEclipsePreferences prefs= new InstanceScope().getNode("com.ibm.rational.testrt.test.ui"); //$NON-NLS-1$
		prefs.removePreferenceChangeListener(this);
	}
	
	/* ITestedVariableEditorBlock */
	public TreeViewer getViewer() {
		return tv_vars;
	}

	/**
	 * Policy used by the cell modifier and mirrored in the add dialogs: no expected expression, an
	 * initial expression and default values.
	 */
	public boolean isCreateExpectedExpression(TestedVariable tv) {
		return false;
	}

	public boolean isCreateInitialExpression(TestedVariable tv) {
		return true;
	}

	public TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable tv) {
		return TestedVariableAccess.InitializationType.DEF_VALUE;
	}

	public void refresh(Object _model)
	{
		// The second argument updates labels of the refreshed subtree. Validation follows because
		// the edit may have changed marker state.
		tv_vars.refresh(_model, true);
		doValidate();
	}

	public void select(Object _model)
	{
		// A null model is ignored, and the current selection stays as it is.
		if (_model != null){
			tv_vars.setSelection(new StructuredSelection(_model), true);
		}
	}
	
	/**
	 * The argument is ignored, as this block has only one tab to reveal.
	 */
	public void revealEditor(Object _model){
		revealEditor();
	}

	public TreeViewer getTestedVariableViewer() {
		return tv_vars;
	}
	
	/**
	 * Identity mapping: the viewer's elements are the model objects themselves.
	 */
	public Object adaptToViewer(Object obj) {
		return obj;
	}

	public List<TestedVariable> getTestedVariableList() {
		return model.getVariables();
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		tv_vars.setSelection((ISelection) selection, true);
	}
}
