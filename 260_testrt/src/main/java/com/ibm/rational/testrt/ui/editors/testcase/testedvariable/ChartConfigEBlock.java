/*
 * Edits a private copy of a chart that belongs to a check block. Radio buttons choose one of three
 * chart kinds, and a four-column tree lists the chart's curves, which can be added, removed,
 * renamed, retyped and reordered. setModel copies the incoming Chart and keeps the original's
 * container as the check block whose variables are offered when a curve is added. Each edit to the
 * copy is followed by fireModelChanged, and moves go through a command stack fetched as an adapter
 * so they can be undone. createControl builds the widgets, then the move actions, then fills them
 * from the model, and setModel may run before or after it.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.datatypes.AxisType;
import com.ibm.rational.testrt.model.datatypes.ChartType;
import com.ibm.rational.testrt.model.datatypes.CurveType;
import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Curve;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.model.ChartAccess;
import com.ibm.rational.testrt.test.ui.utils.AxisCellEditor;
import com.ibm.rational.testrt.test.ui.utils.CurveTypeCellEditor;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.ui.dialogs.TestedVariableSelectionDialog;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;

public class ChartConfigEBlock extends AbstractEditorBlock implements SelectionListener {
	
	
	private TreeColumn curve_var;
	private TreeColumn curve_name;
	private TreeColumn axis_type;
	private TreeColumn curve_type;
	private TreeViewer tv_curves;
	
	private AxisCellEditor taedit;
	private CurveTypeCellEditor tcedit;

	private Composite control;
	
	List<Button> buttons;
	
	private Label chart_icon;
	
	private ToolItem add_curve;
	private ToolItem remove_curve;
	private ToolItem ti_up;
	private ToolItem ti_down;
	
	/**
	 * Up and down actions share one class; the boolean given at construction picks the direction,
	 * and they drive the ti_up and ti_down toolbar items.
	 */
	private LMoveAction a_move_up;
	private LMoveAction a_move_down;
	
	/**
	 * Radio buttons for the three chart types, in the order CURVE, CURVEXY, CURVEXYZ;
	 * updateContents and widgetSelected rely on this mapping.
	 */
	private Button chart_t1;
	private Button chart_t2;
	private Button chart_t3;
	
	/**
	 * Working copy made by clone() in setModel; every edit in this block changes this copy, not
	 * the chart that was passed in.
	 */
	private Chart   model;
	/**
	 * Taken from the original chart's container, because the copy has none; its variables are the
	 * candidates offered when a curve is added.
	 */
	private CheckBlock cblock;
	
	public ChartConfigEBlock(IEditorBlock parent) {
		super(parent);
	}
	
	/**
	 * Must run after tv_curves exists, since each action keeps the viewer it is given;
	 * createControl calls it only after building the tree.
	 */
	public void createActions() {
		a_move_up = new LMoveAction(true, this, tv_curves);
		a_move_down = new LMoveAction(false, this, tv_curves);
	}
	
	public Control createControl(Composite parent, Object...args) {
		
		control = new Composite(parent, SWT.NONE);
		{
			GridLayout layout   = new GridLayout(1, false);
			control.setLayout(layout);
			GridData   layout_g = new GridData(GridData.FILL, GridData.FILL, true, true);
			control.setLayoutData(layout_g);
		}
		
		Group gchart = new Group(control, SWT.NONE);
		{
			gchart.setText(MSG.ChartConfig_Dialog_GroupChartLabel);
			GridLayout layout   = new GridLayout(2, false);
			gchart.setLayout(layout);
			GridData   layout_g = new GridData(GridData.FILL, 512, true, false);
			gchart.setLayoutData(layout_g);
		}
		
		Composite c2 = new Composite(gchart, SWT.NONE);
		{
			GridLayout layout = new GridLayout(1, false);
			c2.setLayout(layout);
			GridData   layout_g2 = new GridData(GridData.FILL, GridData.FILL, true, true);
			c2.setLayoutData(layout_g2);
		}

		// SWT.RADIO buttons that share the parent c2 are mutually exclusive, so selecting one
		// deselects the others and fires events on both.
		chart_t1 = new Button(c2, SWT.RADIO);
		chart_t1.setText(MSG.ChartConfig_Dialog_CurveDesc);
		chart_t1.addSelectionListener(this);
		
		chart_t2 = new Button(c2, SWT.RADIO);
		chart_t2.setText(MSG.ChartConfig_Dialog_CurveXYDesc);
		chart_t2.addSelectionListener(this);
		
		chart_t3 = new Button(c2, SWT.RADIO);
		chart_t3.setText(MSG.ChartConfig_Dialog_CurveXYZDesc);
		chart_t3.addSelectionListener(this);
		
		chart_icon = new Label(gchart, SWT.NONE);
		
		Group gcurve = new Group(control, SWT.NONE);
		{
			gcurve.setText(MSG.ChartConfig_Dialog_GroupCurveLabel);
			GridLayout layout = new GridLayout(1, false);
			gcurve.setLayout(layout);
			GridData layout_g3 = new GridData(GridData.FILL, GridData.FILL, true, true);
			gcurve.setLayoutData(layout_g3);			
		}
		
		// Toolbar order is add, separator, up, down, separator, remove; all items report to
		// widgetSelected through this block.
		ToolBar ctoolbar = new ToolBar(gcurve, SWT.FLAT);
		{
			add_curve = new ToolItem(ctoolbar, SWT.PUSH);
			add_curve.setToolTipText(MSG.ChartConfig_Dialog_ToolItem_AddCurve);
			add_curve.setImage(IMG.Get("obj16/new_curve.gif"));
			add_curve.addSelectionListener(this);
			new ToolItem(ctoolbar, SWT.SEPARATOR);		
			ti_up = new ToolItem(ctoolbar, SWT.PUSH);
			ti_up.setImage(CIMG.Get("obj16/up.gif"));
			ti_up.setToolTipText(MSG.ToolBar_ToolTipText_Up);
			ti_up.addSelectionListener(this);

			ti_down = new ToolItem(ctoolbar, SWT.PUSH);
			ti_down.setImage(CIMG.Get("obj16/down.gif"));
			ti_down.setToolTipText(MSG.ToolBar_ToolTipText_Down);
			ti_down.addSelectionListener(this);
			new ToolItem(ctoolbar, SWT.SEPARATOR);		
			remove_curve = new ToolItem(ctoolbar, SWT.PUSH);
			remove_curve.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
			remove_curve.setToolTipText(MSG.ChartConfig_Dialog_ToolItem_RemoveCurve);
			remove_curve.addSelectionListener(this);
		}

		tv_curves = new TreeViewer(gcurve, SWT.BORDER|SWT.SINGLE|SWT.FULL_SELECTION|SWT.H_SCROLL|SWT.V_SCROLL);
		{
			// Column order name, axis, curve type, variable gives the indices 0 to 3 used by
			// CurvesLabelProvider and matches COLUMNS_PROPERTIES and the cell editor array.
			curve_name = Toolkit.addColumn(tv_curves, 1, MSG.TableCurves_Column_Name);
			curve_name.setAlignment(SWT.LEFT);
			axis_type = Toolkit.addColumn(tv_curves, 1, MSG.TableCurves_Column_AxisType);
			axis_type.setAlignment(SWT.LEFT);
			curve_type = Toolkit.addColumn(tv_curves, 1, MSG.TableCurves_Column_CurveType);
			curve_type.setAlignment(SWT.LEFT);
			curve_var = Toolkit.addColumnWithStyle(tv_curves, 1, MSG.TableCurves_Column_VarName, 256);
			tv_curves.setContentProvider(new CurvesContentProvider());
			tv_curves.setLabelProvider(new CurvesLabelProvider());
			
			GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
			tv_curves.getTree().setLayoutData(gd);
			tv_curves.getTree().setHeaderVisible(true);
			tv_curves.getTree().setLinesVisible(true);
			
			taedit = new AxisCellEditor(tv_curves.getTree(), this);
			tcedit = new CurveTypeCellEditor(tv_curves.getTree(), this);

			tv_curves.setColumnProperties(COLUMNS_PROPERTIES);
			tv_curves.setCellModifier(new CellModifier());
			// Editors line up by index with COLUMNS_PROPERTIES: text for the name, taedit for the
			// axis, tcedit for the curve type, and none for the variable column, which canModify
			// also refuses.
			tv_curves.setCellEditors(new CellEditor[] { new TextCellEditor(tv_curves.getTree()),
					                                    taedit,
					                                    tcedit,
					                                    null });
		}

		createActions();
		
		// Fills the widgets from a model set before the control existed; with no model the CURVE
		// button is selected and the tree stays empty.
		updateContents();
		
		return control;
	}
	
	/**
	 * Returns the tree, not the outer composite built by createControl.
	 */
	public Control getControl() {
		return tv_curves.getTree();
	}
	
	public Object getModel() {
		return model;
	}
	
	/**
	 * Any value not matched by the three cases gets the same image as CURVE.
	 */
	private Image getChartTypeImage(ChartType type) {
		switch (type) {
		case CURVE:
			return IMG.Get("obj48/curves.png"); //$NON-NLS-1$
		case CURVEXY:
			return IMG.Get("obj48/xy.png"); //$NON-NLS-1$
		case CURVEXYZ:
			return IMG.Get("obj48/xyz.png"); //$NON-NLS-1$
		}
		
		return IMG.Get("obj48/curves.png"); //$NON-NLS-1$
	}
	
	/**
	 * Callable before createControl: with no viewer the input is skipped, and with no buttons it
	 * returns right after reading the type.
	 */
	private void updateContents() {
		ChartType type = ChartType.CURVE;
		if (model != null) {
			if (tv_curves != null) {
				tv_curves.setInput(model);
			}
			type = model.getType();
		}
		if (chart_t1 == null) {
			return;
		}
		chart_t1.setSelection(type == ChartType.CURVE);
		chart_t2.setSelection(type == ChartType.CURVEXY);
		chart_t3.setSelection(type == ChartType.CURVEXYZ);
		
		chart_icon.setImage(getChartTypeImage(type));
	}
	
	/**
	 * A null chart yields a new empty Chart; otherwise EcoreUtil.copy makes a deep copy, so the
	 * copy's curves are new objects as well.
	 */
	private Chart clone(Chart chart) {
		if (chart == null) {
			return DiagramFactory.eINSTANCE.createChart();
		}
		return EcoreUtil.copy(chart);
	}
	
	/**
	 * Any object that is not a Chart is ignored, leaving the previous model and check block in
	 * place.
	 */
	public void setModel(Object model) {
		if (model instanceof Chart) {
			this.model = clone((Chart)model);
			this.cblock = (CheckBlock)((Chart)model).eContainer();
			updateContents();
		}
	}
	
	/**
	 * Variables whose nature is not SIMPLE are dropped without notice; a new curve has no axis,
	 * type OBTAINED, takes the variable's name and is appended after the existing curves.
	 */
	private void doAddCurve(TestedVariable var) {
		if (var.getNature() == VarType.SIMPLE) {
			Curve curve =  DiagramFactory.eINSTANCE.createCurve();
			curve.setVariable(var);
			curve.setAxis(null);
			curve.setType(CurveType.OBTAINED);
			curve.setName(var.getName());
			model.getCurves().add(curve);
			tv_curves.refresh();
			fireModelChanged(model);			
		}		
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Flattens the tree of variables into its SIMPLE leaves, recursing into STRUCT, CLASS and
	 * UNION fields; any other nature is dropped. For example, a struct with a simple field a and a
	 * nested struct holding simple b yields [a, b].
	 */
	private List<TestedVariable> selectVariables(List<TestedVariable> vars) {
		List<TestedVariable> ret = new ArrayList<TestedVariable>();
		
		for (TestedVariable var : vars) {
			if (var.getNature() == VarType.SIMPLE) {
				ret.add(var);
			} else if (var.getNature() == VarType.STRUCT  || 
					   var.getNature() == VarType.CLASS   ||
					   var.getNature() == VarType.UNION      ) {
				ret.addAll(selectVariables(var.getStructFields()));
			}
		}
		return ret;
	}
	
	/**
	 * Dispatches on the widget that fired; for each chart change the model type, the icon and the
	 * change event are updated together.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == add_curve) {
			List<TestedVariable> vars = selectVariables(cblock.getVariables());
			ICProject project = (ICProject)getAdapter(ICProject.class);
			TestedVariableSelectionDialog dlg =  new TestedVariableSelectionDialog(vars, project, control.getShell());
			if (dlg.open() == Window.OK) {
				TestedVariable var = dlg.getVariable();	
				doAddCurve(var);
			}
		} else if (e.widget == remove_curve) {
			// The tree is single-selection, so at most one curve is removed; an empty selection
			// removes nothing but still refreshes and fires.
			if (tv_curves.getSelection() instanceof IStructuredSelection) {
				model.getCurves().removeAll(((IStructuredSelection)tv_curves.getSelection()).toList());
				tv_curves.refresh();
				fireModelChanged(model);
			}
		} else if (e.widget == chart_t1 && chart_t1.getSelection()) {
			model.setType(ChartType.CURVE);
			chart_icon.setImage(getChartTypeImage(ChartType.CURVE));
			fireModelChanged(model);
		} else if (e.widget == chart_t2 && chart_t2.getSelection()) {
			model.setType(ChartType.CURVEXY);
			chart_icon.setImage(getChartTypeImage(ChartType.CURVEXY));
			fireModelChanged(model);
		} else if (e.widget == chart_t3 && chart_t3.getSelection()) {
			model.setType(ChartType.CURVEXYZ);
			chart_icon.setImage(getChartTypeImage(ChartType.CURVEXYZ));		
			fireModelChanged(model);
		} else if (e.widget == ti_up) {
			a_move_up.run();
		} else if (e.widget == ti_down) {
			a_move_down.run();
		}
	}
	
	/**
	 * Property keys that identify the columns for the cell modifier; their order in
	 * COLUMNS_PROPERTIES must follow the column order.
	 */
	private static final String P_VAR  = "VAR"; //$NON-NLS-1$
	private static final String P_AXIS = "AXIS"; //$NON-NLS-1$
	private static final String P_CTYPE = "CTYPE"; //$NON-NLS-1$
	private static final String P_NAME  = "NAME"; //$NON-NLS-1$
	
	private static final String[] COLUMNS_PROPERTIES = new String[] {P_NAME, P_AXIS, P_CTYPE, P_VAR};
	
    /**
     * Lets name, axis and curve type be edited in place on Curve rows; the variable column is
     * never editable.
     */
    private class CellModifier implements ICellModifier {

		public boolean canModify(Object element, String property) {
			if (element instanceof Curve) {
				if (property.equals(P_AXIS) ||
					property.equals(P_CTYPE) ||
					property.equals(P_NAME)) {
					return true;
				}		
			}
			return false;
		}

		/**
		 * Returns the raw model values that the matching cell editors expect; unknown properties
		 * or elements give null.
		 */
		public Object getValue(Object element, String property) {
			if (element instanceof Curve) {
				if (property.equals(P_AXIS)) {
					return ((Curve)element).getAxis();
				} else if (property.equals(P_CTYPE)) {
					return ((Curve)element).getType();
				} else if (property.equals(P_NAME)) {
					return ((Curve)element).getName();
				}
			}
			return null;
		}

		/**
		 * JFace hands this method the TreeItem rather than the row object, so the Curve is taken
		 * from getData; the value is cast to the type of the edited property.
		 */
		public void modify(Object element, String property, Object value) {
			Object obj = element;
			if (obj instanceof TreeItem) {				
				TreeItem item = (TreeItem)element;
				obj = item.getData();
			}
			if (obj instanceof Curve) {
				if (property.equals(P_AXIS)) {
					((Curve)obj).setAxis((AxisType)value);
					tv_curves.refresh();
					fireModelChanged(model);								
				} else if (property.equals(P_CTYPE)) {
					((Curve)obj).setType((CurveType)value);
					tv_curves.refresh();
					fireModelChanged(model);								
				} else if (property.equals(P_NAME)) {
					((Curve)obj).setName((String)value);
					tv_curves.refresh();
					fireModelChanged(model);								
				}
			}
		}
    	
    }
    
    /**
     * Shows the curves as a flat list with no children; getElements ignores its argument and reads
     * the field model, so it always reflects the current copy.
     */
    private class CurvesContentProvider implements ITreeContentProvider {
  
		public Object[] getChildren(Object parentElement) {
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return false;
		}

		public Object[] getElements(Object inputElement) {
			if (model != null) {
				return model.getCurves().toArray();
			}			
			return new Object[0];
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
		}
		
    }
    
    /**
     * Column 3 has an image that is built from the curve variable's type and overriding type for
     * the project adapter; every other column and non-Curve element gets none.
     */
    private class CurvesLabelProvider implements ITableLabelProvider {
    	
		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof Curve) {
				Curve curve = (Curve)element;
				switch (columnIndex) {
				case 3:
 	                ICProject prj = (ICProject)getAdapter(ICProject.class);
 	                return TestedVariableUtil.getTypeImage(curve.getVariable().getType(), 
										 curve.getVariable().getOverrideType(), 
										 TestedVariableUtil.getBaseImageFor(curve.getVariable()), 
										 prj, 
										 new NullProgressMonitor());					
				}
			}
			return null;
		}

		/**
		 * Axis and curve type text come from ChartAccess, and the variable column shows the
		 * variable's full name as computed by TestedVariableUtil.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof Curve) {
				Curve curve = (Curve)element;
				switch (columnIndex) {
				case 0:
					return curve.getName();
				case 1:
					return ChartAccess.GetTypeAxisAsString(curve.getAxis());
				case 2:
					return ChartAccess.GetCurveTypeAsString(curve.getType());
				case 3:
					return TestedVariableUtil.computeFullName(curve.getVariable());
				}
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
			
		}

		public void dispose() {
			
		}

		/**
		 * Returning false means a property change never relabels a row by itself, so each edit
		 * refreshes the tree explicitly.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
			
		}

    }

    private class LMoveAction extends MoveAction {
        public LMoveAction(boolean _move_up, IEditorBlock _editor, ColumnViewer _viewer) {
            super(_move_up, _editor, _viewer);
        }
        /**
         * Handles the selection only when all items share one class and the first is a Curve whose
         * parent chart holds more than one curve; canMove then decides, and anything else falls
         * back to the superclass.
         */
        protected boolean canHandle(Object[] _selection, boolean same_class) {
            if (same_class && _selection[0] instanceof Curve) {
                EObject p = ObjectUtil.getParent(_selection);
                if (p instanceof Chart && ((Chart) p).getCurves().size() > 1)
                    return canMove(((Chart) p).getCurves(), _selection);           
            }
            return super.canHandle(_selection, same_class);
        }
        /**
         * No property names are reported for update; run refreshes the whole viewer instead.
         */
        protected String[] getUpdateProperties(Object obj) {
            return new String[0];
        }
        /**
         * Wraps the move in a Command so undo works: direction and prior selection are captured at
         * creation, undo moves the other way and restores that selection, and redo repeats the
         * move and reselects the moved curves.
         */
        protected boolean run(Object[] _selection, boolean same_class) {    
            if (same_class && _selection[0] instanceof Curve) {
                EObject p = ((EObject)_selection[0]).eContainer();
                if (p instanceof Chart) {
                    final Chart cb = (Chart) p;
                    final boolean is_move_up = isMoveUp();
                    final ISelection old_selection = getViewer().getSelection();                
                    Command cmd = new Command(getText()) {                      
                        public void execute() {
                            primExec(is_move_up);
                        }                       
                        private void primExec(boolean _move_up) {
                            doMove(_move_up, cb.getCurves(), _selection);
                            getViewer().refresh(true);
                        }   
                        public void redo() {
                            primExec(is_move_up);
                            getViewer().setSelection(new StructuredSelection(_selection), true);
                        }
                        public void undo() {
                            primExec(!is_move_up);
                            getViewer().setSelection(old_selection, true);
                        }
                    };
                    // Executing through the stack runs execute() once and records the command for
                    // later undo and redo.
                    CommandStack cs = (CommandStack)ChartConfigEBlock.this.getAdapter(CommandStack.class);
                    cs.execute(cmd);
                    return true;
                }
            }
            return super.run(_selection, same_class);
        }   
        
		/**
		 * Keeps the matching toolbar item's enabled state in step with the action, since the items
		 * call the actions directly.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			if (isMoveUp()) {
				ti_up.setEnabled(enabled);
			} else {
				ti_down.setEnabled(enabled);
			}
		}
    }
	
}
