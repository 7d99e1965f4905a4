/*
 * Lets the user edit a copy of a viewer's curve definitions and returns the edited list through
 * getCurveDefinition. The constructor clones the viewer's CurvesDefinition, and every later action
 * works only on that clone. createDialogArea builds two panes: on the left a toolbar and a
 * single-selection checkbox list, on the right a stack holding one editor composite per curve
 * type. Selecting a row runs selectionChanged, which sets toolbar enablement, brings the matching
 * editor to the top and gives it the definition and the RTX data. Toolbar clicks in widgetSelected
 * add, rename, move or delete definitions in both the clone and the list, and ticking a row sets
 * that definition's enabled flag.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.viewers.rtx.config.AbstractCurveDefinition;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionCandleStick;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionEnvelope;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionX;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXY;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXYZ;
import com.ibm.rational.testrt.viewers.rtx.config.CurvesDefinition;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class CurvesDefinitionDialog extends StatusDialog 
                                    implements ISelectionChangedListener,
                                               SelectionListener,
                                               ICheckStateListener
{
  /**
   * The image is chosen by instanceof tests in a fixed order, and the first match wins. An element
   * of several of these types therefore gets the earlier icon, and an element of none gets no
   * image.
   */
  private static class LabelProvider implements ITableLabelProvider
  {
    public Image getColumnImage(Object element, int col)
    {
      if (element instanceof CurveDefinitionCandleStick) return VIMG.Get("obj16/candlestick.gif");
      if (element instanceof CurveDefinitionEnvelope   ) return VIMG.Get("obj16/envelope.gif"   );
      if (element instanceof CurveDefinitionXY          ) return VIMG.Get("obj16/xychart.gif"    );
      if (element instanceof CurveDefinitionX           ) return VIMG.Get("obj16/curvechart.gif" );
      if (element instanceof CurveDefinitionXYZ         ) return VIMG.Get("obj16/xyzchart.gif"   );
      return null;
    }

    /**
     * Ignores the column index, casts the element and takes its text from
     * CurvesDefinition.GetName.
     */
    public String getColumnText(Object element, int col)
    {
      AbstractCurveDefinition def = (AbstractCurveDefinition)element;
      return CurvesDefinition.GetName(def);
    }

    /**
     * Listeners are not kept and isLabelProperty always answers false, so a changed name shows
     * only after an explicit update or refresh, as the rename branch does.
     */
    @Override
    public void addListener(ILabelProviderListener listener) {}

    @Override
    public void dispose() {}

    @Override
    public boolean isLabelProperty(Object element, String property) {return false;}

    @Override
    public void removeListener(ILabelProviderListener listener) {}
  }

  /**
   * Data series from the viewer; new curves take their default inputs from its first entries, and
   * each editor receives it with the definition.
   */
  private RTXData               data;
  /**
   * The cloned list that every toolbar action, check change and editor works on; it is also the
   * list the caller gets back.
   */
  private CurvesDefinition      defs;
  private CheckboxTableViewer   curves;
  /**
   * widgetSelected tells these items apart by comparing the event source with these references.
   */
  private ToolItem              ti_add_x, ti_add_xy, ti_add_env, ti_add_cdl, ti_add_xyz,
                                ti_rename_curve, ti_rm_curve, ti_up, ti_down;
  private Composite             cmp_stack;
  private StackLayout           stk_layout;
  /**
   * The curve to preselect when the dialog area is built; null means the first definition.
   */
  private AbstractCurveDefinition edit_curve;
  private CurveDefinitionEnvelopeComposite ed_env;
  private CurveDefinitionXComposite ed_x;
  private CurveDefinitionXYComposite ed_xy;
  private CurveDefinitionXYZComposite ed_xyz;
  private CurveDefinitionCandleStickComposite ed_cdl;
  /**
   * Label shown in the stack when no curve definition is selected.
   */
  private Control               ed_none;

  public CurvesDefinitionDialog(RTXViewer v, Shell parent)
  {
    super(parent);
    this.data = v.getData();
    this.defs = v.getCurveDefinition().clone();
  }

  public CurvesDefinition getCurveDefinition() {return defs;}
  /**
   * Before createDialogArea has run the list is null, so the curve is only stored for
   * preselection. Afterwards the selection is set at once, which fires selectionChanged and shows
   * its editor.
   */
  public void setCurve(AbstractCurveDefinition def)
  {
    edit_curve = def;
    if (curves != null) curves.setSelection(new StructuredSelection(def), true);
  }

  protected int getShellStyle()
  {
    return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
  }

  protected Control createContents(Composite parent)
  {
    Control c = super.createContents(parent);
    getShell().setText(MSG.CDD_dialogTitle);
    return c;
  }

  /**
   * The editors and toolbar items must exist before setSelection is called, because setSelection
   * fires selectionChanged, which uses them. Check states are applied after setInput so that the
   * rows already exist.
   */
  protected Control createDialogArea(Composite parent)
  {
    Composite c0 = (Composite)super.createDialogArea(parent);
    c0.setSize(500, 500);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(c0, "com.ibm.rational.testrt.viewers.ui.wvdg0120");
    SashForm sash = new SashForm(c0, SWT.HORIZONTAL);
    sash.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

    Composite cc = new Composite(sash, SWT.NONE);
    cc.setLayout(new GridLayout());
    ToolBar tb = new ToolBar(cc, SWT.FLAT);
    tb.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
    createToolBarCurves(tb);
    // SWT.SINGLE means getFirstElement is the whole selection in every handler.
    curves = CheckboxTableViewer.newCheckList(cc, SWT.SINGLE);
    curves.setLabelProvider(new LabelProvider());
    curves.setContentProvider(new ListContentProvider());
    curves.addSelectionChangedListener(this);
    curves.addCheckStateListener(this);
    curves.getTable().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

    cmp_stack = new Composite(sash, SWT.NONE);
    stk_layout = new StackLayout();
    cmp_stack.setLayout(stk_layout);
    ed_none = createEmptySelection(cmp_stack);
    ed_env  = new CurveDefinitionEnvelopeComposite(cmp_stack);
    ed_x    = new CurveDefinitionXComposite       (cmp_stack);
    ed_xy   = new CurveDefinitionXYComposite      (cmp_stack);
    ed_xyz  = new CurveDefinitionXYZComposite     (cmp_stack);
    ed_cdl  = new CurveDefinitionCandleStickComposite(cmp_stack);
    stk_layout.topControl = ed_none;

    curves.setInput(this.defs);
    ArrayList<Object> checked = new ArrayList<Object>();
    for (AbstractCurveDefinition def : this.defs)
    {
      if (def.isEnabled()) checked.add(def);
    }
    curves.setCheckedElements(checked.toArray());
    AbstractCurveDefinition sel = edit_curve;
    // With edit_curve null and three definitions, the first one is selected. With an empty list
    // nothing is selected and the empty label stays on top.
    if ((sel == null) && (defs.size() > 0)) sel = defs.get(0);
    if (sel != null) curves.setSelection(new StructuredSelection(sel), true);
    return c0;
  }

  /**
   * Registers the dialog itself as the listener, so every click goes to widgetSelected.
   */
  private ToolItem newItem(ToolBar tb, String ttip, Image img)
  {
    ToolItem ti = new ToolItem(tb, SWT.PUSH);
    ti.setToolTipText(ttip);
    if (img != null) ti.setImage(img);
    ti.addSelectionListener(this);
    return ti;
  }

  private void createToolBarCurves(ToolBar tb)
  {
    this.ti_add_x    = newItem(tb, MSG.CDD_addCurve     , VIMG.GetWithOverlay(VIMG.Get("obj16/curvechart.gif"), "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
    this.ti_add_env  = newItem(tb, MSG.CDD_addEnvelope  , VIMG.GetWithOverlay(VIMG.Get("obj16/envelope.gif"  ), "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
    this.ti_add_cdl  = newItem(tb, MSG.CDD_addCandleStick, VIMG.GetWithOverlay(VIMG.Get("obj16/candlestick.gif"), "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
    this.ti_add_xy   = newItem(tb, MSG.CDD_addXY        , VIMG.GetWithOverlay(VIMG.Get("obj16/xychart.gif"   ), "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
    this.ti_add_xyz  = newItem(tb, MSG.CDD_addXYZ       , VIMG.GetWithOverlay(VIMG.Get("obj16/xyzchart.gif"  ), "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
    new ToolItem(tb, SWT.SEPARATOR);
    // Rename, move and delete start disabled because nothing is selected yet; selectionChanged
    // enables them.
    this.ti_rename_curve = newItem(tb, MSG.CDD_renameCurve, CIMG.Get("obj16/edit_field.gif"));
    this.ti_rename_curve.setEnabled(false);
    this.ti_up       = newItem(tb, MSG.CDD_moveUp     , CIMG.Get("obj16/up.gif")); this.ti_up.setEnabled(false);
    this.ti_down     = newItem(tb, MSG.CDD_moveDown   , CIMG.Get("obj16/down.gif")); this.ti_down.setEnabled(false);
    new ToolItem(tb, SWT.SEPARATOR);
    this.ti_rm_curve = newItem(tb, MSG.CDD_deleteDefinition, VIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE)); this.ti_rm_curve.setEnabled(false);
  }

  private Control createEmptySelection(Composite parent)
  {
    Label lbl = new Label(parent, SWT.NONE);
    lbl.setText(MSG.CDD_noSelectionMessage);
    return lbl;
  }

  /**
   * Default definitions cannot be renamed or removed. Up is enabled only above index 0 and down
   * only below the last index; with three definitions and index 2 selected, up is on and down is
   * off. A selection that is not a StructuredSelection disables all four items.
   */
  public void selectionChanged(SelectionChangedEvent event)
  {
    ISelection  sel = this.curves.getSelection();
    Control top = ed_none;
    if (sel instanceof StructuredSelection)
    {
      StructuredSelection ss = (StructuredSelection)sel;
      Object elm = ss.getFirstElement();
      AbstractCurveDefinition def = null;
      if (elm instanceof AbstractCurveDefinition) def = (AbstractCurveDefinition)elm;
      
      ti_rename_curve.setEnabled(def != null && !def.isDefault());
      ti_rm_curve.setEnabled(def != null && !def.isDefault());
      ti_up.setEnabled(def != null && this.defs.indexOf(def) > 0);
      ti_down.setEnabled(def != null && this.defs.indexOf(def) < this.defs.size()-1);

      // The tests run in this order and the first match picks the editor. An element that matches
      // none of them leaves the empty label on top.
      if (elm instanceof CurveDefinitionCandleStick)
      {
        top = ed_cdl;
        ed_cdl.setInput((CurveDefinitionCandleStick)elm, data);
      }
      else if (elm instanceof CurveDefinitionEnvelope)
      {
        top = ed_env;
        ed_env.setInput((CurveDefinitionEnvelope)elm, data);
      }
      else if (elm instanceof CurveDefinitionXY)
      {
        top = ed_xy;
        ed_xy.setInput((CurveDefinitionXY)elm, data);
      }
      else if (elm instanceof CurveDefinitionX)
      {
        top = ed_x;
        ed_x.setInput((CurveDefinitionX)elm, data);
      }
      else if (elm instanceof CurveDefinitionXYZ)
      {
        top = ed_xyz;
        ed_xyz.setInput((CurveDefinitionXYZ)elm, data);
      }
    } else
    {
      ti_rename_curve.setEnabled(false);
      ti_rm_curve.setEnabled(false);
      ti_up.setEnabled(false);
      ti_down.setEnabled(false);
    }
    // A StackLayout shows a new topControl only after layout, so layout is called, and only when
    // the control actually changes.
    if (top != stk_layout.topControl)
    {
      // Make the new control to be visible on the stack
      stk_layout.topControl = top;
      cmp_stack.layout();
    }
  }

  /**
   * Asks for confirmation, then removes the selected definition from both the clone and the list,
   * and selects a neighbour.
   */
  private void doDeleteCurve()
  {
    StructuredSelection ss      = (StructuredSelection)this.curves.getSelection();
    AbstractCurveDefinition def       = (AbstractCurveDefinition)ss.getFirstElement();
    String                  name    = CurvesDefinition.GetName(def);
    if (MessageDialog.openQuestion(getShell(), MSG.CDD_deleteDefinition, NLS.bind(MSG.CDD_deleteMessage, name)))
    {
      int index = this.defs.indexOf(def);
      if (index >= 0)
      {
        defs.remove(index);
        curves.remove(def);
        // The next item moves into the removed slot; if the last one was removed, the previous
        // item is taken instead. With three definitions, deleting index 2 gives index 2 >= 2, so
        // index 1 is selected. Deleting the only definition gives -1, and no selection is set.
        if (index >= defs.size()) index--;
        if (index >= 0) curves.setSelection(new StructuredSelection(defs.get(index)), true);
      }
    }
  }

  public void widgetDefaultSelected(SelectionEvent e) {}

  /**
   * Each add branch names the new definition from the list size plus one, fills its inputs from
   * the leading data series that exist, appends it, sets its check from isEnabled and selects it
   * so that its editor opens.
   */
  public void widgetSelected(SelectionEvent e)
  {
    Object src = e.getSource();
    if (src == this.ti_add_env)
    {
      // With two definitions already present, the name is bound with 3. If only one data series
      // exists, min gets data.get(0) and max stays unset.
      String name = NLS.bind(MSG.CDD_envelopeName, defs.size()+1);
      CurveDefinitionEnvelope def = new CurveDefinitionEnvelope(name, true);
      if (this.data.size() >  0) def.setMin (this.data.get(0));
      if (this.data.size() >  1) def.setMax (this.data.get(1));
      this.defs.add(def);
      this.curves.add(def);
      this.curves.setChecked(def, def.isEnabled());
      this.curves.setSelection(new StructuredSelection(def), true);
    } else
    if (src == this.ti_add_cdl)
    {
      String name = NLS.bind(MSG.CDD_candleStickName, defs.size()+1);
      CurveDefinitionCandleStick def = new CurveDefinitionCandleStick(name, true);
      // The first four series become open, min, max and close, in that order, each only if that
      // many series exist.
      if (this.data.size() >  0) def.setOpen(this.data.get(0));
      if (this.data.size() >  1) def.setMin (this.data.get(1));
      if (this.data.size() >  2) def.setMax (this.data.get(2));
      if (this.data.size() >  3) def.setClose(this.data.get(3));
      this.defs.add(def);
      this.curves.add(def);
      this.curves.setChecked(def, def.isEnabled());
      this.curves.setSelection(new StructuredSelection(def), true);
    } else
    if (src == this.ti_add_x)
    {
      String name = NLS.bind(MSG.CDD_curveName, defs.size()+1);
      CurveDefinitionX def = new CurveDefinitionX(name, true);
      if (this.data.size() >  0) def.getDataSets().add(this.data.get(0));
      this.defs.add(def);
      this.curves.add(def);
      this.curves.setChecked(def, def.isEnabled());
      this.curves.setSelection(new StructuredSelection(def), true);
    } else
    if (src == this.ti_add_xy)
    {
      String name = NLS.bind(MSG.CDD_curveName, defs.size()+1);
      CurveDefinitionXY def = new CurveDefinitionXY(name, true);
      if (this.data.size() >  0) def.setXAxis(this.data.get(0));
      if (this.data.size() >  1) def.getDataSets().add(this.data.get(1));
      this.defs.add(def);
      this.curves.add(def);
      this.curves.setChecked(def, def.isEnabled());
      this.curves.setSelection(new StructuredSelection(def), true);
    } else
    if (src == this.ti_add_xyz)
    {
      String name = NLS.bind(MSG.CDD_curveName, defs.size()+1);
      CurveDefinitionXYZ def = new CurveDefinitionXYZ(name, true);
      if (this.data.size() >  0) def.setXAxis(this.data.get(0));
      if (this.data.size() >  1) def.setYAxis(this.data.get(1));
      if (this.data.size() >  2) def.getCurves().add(this.data.get(2));
      this.defs.add(def);
      this.curves.add(def);
      this.curves.setChecked(def, def.isEnabled());
      this.curves.setSelection(new StructuredSelection(def), true);
    } else
    if (src == this.ti_up)
    {
      // Moves the definition one slot up and redraws the list. Up stays enabled only while the new
      // index index-1 is above 0, which is index > 1. Moving from 2 to 1 keeps it on; moving from
      // 1 to 0 turns it off. Down is always enabled because there is now an item below.
      StructuredSelection ss = (StructuredSelection)this.curves.getSelection();
      Object elm = ss.getFirstElement();
      int index = defs.indexOf(elm);
      AbstractCurveDefinition def = defs.remove(index);
      defs.add(index-1, def);
      curves.refresh();
      ti_up.setEnabled(index > 1);
      ti_down.setEnabled(true);
    } else
    if (src == this.ti_down)
    {
      StructuredSelection ss = (StructuredSelection)this.curves.getSelection();
      Object elm = ss.getFirstElement();
      // After the move to index+1, down stays enabled only while index+1 < size-1, which is index
      // < size-2. With four definitions, moving from 1 to 2 keeps it on; moving from 2 to 3 turns
      // it off.
      int index = defs.indexOf(elm);
      AbstractCurveDefinition def = defs.remove(index);
      defs.add(index+1, def);
      curves.refresh();
      ti_up.setEnabled(true);
      ti_down.setEnabled(index < defs.size()-2);
    } else
    if (src == this.ti_rename_curve)
    {
      // The InputDialog has no validator, so any text the user confirms becomes the name; update
      // then redraws just that row.
      StructuredSelection ss  = (StructuredSelection)this.curves.getSelection();
      AbstractCurveDefinition   def = (AbstractCurveDefinition)ss.getFirstElement();
      InputDialog dlg = new InputDialog(getShell(), MSG.CDD_renameCurve, MSG.CDD_name, def.getName(), null);
      if (dlg.open() == InputDialog.OK)
      {
        def.setName(dlg.getValue());
        curves.update(def, null);
      }
    } else
    if (src == this.ti_rm_curve)
    {
      doDeleteCurve();
    } else throw new Error("unhandled src: " + src);
  }

  /**
   * Copies the checkbox state into the definition's enabled flag, which keeps the flag and the
   * check in step with what createDialogArea and the add branches set.
   */
  public void checkStateChanged(CheckStateChangedEvent event)
  {
    AbstractCurveDefinition def = (AbstractCurveDefinition)event.getElement();
    def.setEnabled(event.getChecked());
  }
}
