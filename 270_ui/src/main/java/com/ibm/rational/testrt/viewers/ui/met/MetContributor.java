/*
 * Supplies the toolbar for the metrics editor: a drop-down chooser for the graph kind, plus radio
 * buttons that switch the bound MetViewer between file view and object view. setActiveEditor binds
 * the contributor to the active MetViewer and registers it as that viewer's data listener. Each
 * data-availability callback then re-enables or disables the actions and re-syncs their checked
 * states and tooltip. Choices in the drop-down are stored in preferences rather than sent to the
 * viewer directly.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;
import com.ibm.rational.testrt.viewers.ui.utils.JScribPrintAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class MetContributor extends MultiPageEditorActionBarContributor implements IPropertyChangeListener, MetViewer.IDataListener {
  
  /*-------------------------------------------------------------------------*\
  |* Ctor/Dtor  
  \*-------------------------------------------------------------------------*/
  private MetViewer met_viewer;
  /**
   * Drop-down whose menu contents and tooltip depend on whether the viewer is in file view or
   * object view.
   */
  private GraphKindAction a_hg;
  private Action a_file_view, a_object_view;
  private JScribPrintAction a_print;
  
  /**
   * The actions exist before any editor is bound, so met_viewer stays null until setActiveEditor
   * runs. updateActions keeps every action disabled while it is null.
   */
  public MetContributor() {
    createActions();
    TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
  }

  private void createActions() {
    a_hg = new GraphKindAction();
    // The graph-kind drop-down is disabled while the viewer switches view, then re-enabled. Its
    // tooltip is then updated to describe the new view's menu.
    a_file_view = new Action(null, Action.AS_RADIO_BUTTON) {public void run() {
      a_hg.setEnabled(false);
      met_viewer.setFileView(true);
      a_hg.setEnabled(true);
      updateGraphKindTooltip();
    }};
    a_file_view.setToolTipText(MSG.CTR_fileView);
    a_file_view.setImageDescriptor(VIMG.GetImageDescriptor("obj16/file.gif"));
    a_object_view = new Action(null, Action.AS_RADIO_BUTTON) {public void run() {
      a_hg.setEnabled(false);
      met_viewer.setFileView(false);
      a_hg.setEnabled(true);
      updateGraphKindTooltip();
    }};
    a_object_view.setToolTipText(MSG.CTR_objectView);
    a_object_view.setImageDescriptor(CIMG.GetImageDescriptor("lang16/class_obj.gif"));
    a_print = new JScribPrintAction();
  }

  /**
   * The data listener is detached only if a viewer is bound. The preference listener added in the
   * constructor is always removed.
   */
  public void dispose() {
    super.dispose();
    if (met_viewer != null)
      removeListeners();
    TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
  }

  /*-------------------------------------------------------------------------*\
  |* Actions and listeners  
  \*-------------------------------------------------------------------------*/
  private void addListeners() {
    met_viewer.setDataListener(this);
  }
  
  private void removeListeners() {
    met_viewer.setDataListener(null);
  }
  
  /**
   * The flag is not used; updateActions re-reads hasDataAvailable from the viewer instead.
   */
  public void dataAvailable(boolean available) {
    updateActions();
  }
  
  private void updateActions() {
    // With no MetViewer or no data, all three actions are disabled. Otherwise the object-view
    // button is enabled only if isObjectViewAvailable, and the checked states mirror isFileView so
    // that exactly one radio button is checked.
    boolean dis = met_viewer == null || !met_viewer.hasDataAvailable();
    if (dis) {
      a_hg.setEnabled(false);
      a_file_view.setEnabled(false);
      a_object_view.setEnabled(false);
    } else {
      a_hg.setEnabled(true);
      a_file_view.setEnabled(true);
      a_object_view.setEnabled(met_viewer.isObjectViewAvailable());
      a_file_view.setChecked(met_viewer.isFileView());
      a_object_view.setChecked(!met_viewer.isFileView());
      updateGraphKindTooltip();
    }
  }
  
  /**
   * Expects met_viewer to be non-null; updateActions calls this only in its data-available branch.
   */
  private void updateGraphKindTooltip() {
    if (met_viewer.isFileView())
      a_hg.setToolTipText(MSG.CTR_halsteadSortMetric);
    else
      a_hg.setToolTipText(MSG.CTR_objectViewGraph);
  }
  
  /**
   * The listener is moved off the previous viewer first, so an old editor cannot keep updating
   * these shared actions. A part that is not a MetViewer leaves met_viewer null and the actions
   * disabled.
   */
  public void setActiveEditor(IEditorPart part) {
    if (met_viewer != null)
      removeListeners();
    met_viewer = null;
    if (part instanceof MetViewer) {
      met_viewer = (MetViewer) part;
      addListeners();
    }
    updateActions();
    super.setActiveEditor(part);
  }

  /**
   * The print handler is installed only when a viewer with data and action bars are both present.
   * Otherwise the global PRINT handler is left as it was.
   */
  public void setActivePage(IEditorPart part) {
    if (met_viewer != null && met_viewer.hasDataAvailable()) {
      IActionBars actionBars = getActionBars();
      if (actionBars != null) {
        a_print.setDocumentProvider(met_viewer);
        actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), a_print);
        actionBars.updateActionBars();
      }
    }
  }

  /*-------------------------------------------------------------------------*\
  |* Menu and toolbar contributions
  \*-------------------------------------------------------------------------*/
  private class GraphKindAction
    extends Action
    implements SelectionListener, IMenuCreator
  {
    /**
     * Registering itself as menu creator makes the toolbar call getMenu(Control) each time the
     * drop-down arrow is pressed.
     */
    GraphKindAction() {
      super(null, Action.AS_DROP_DOWN_MENU);
      setImageDescriptor(VIMG.GetImageDescriptor("obj16/metric_icon.gif"));
      setMenuCreator(this);
    }

    public void dispose() {
      if (menu != null) {
        menu.dispose();
        menu = null;
      }
    }

    public Menu getMenu(Menu parent) {
      return null;
    }

    /**
     * Shared by getMenu(Control) and the create helpers, which add items to it and so need it
     * assigned first.
     */
    Menu menu;
    private void createHalstead(String metric) {
      MenuItem mi = new MenuItem(menu, SWT.RADIO);
      mi.setText(MET.strMetric(metric));
      // The radio item starts checked when its metric key equals the stored preference string.
      String current = AbstractPrefs.GetStr("halsGphSortMetricName@MetPrefs");
      mi.setSelection(metric.equals(current));
      mi.addSelectionListener(this);
      mi.setData(metric);
    }
    private void createObjectView(int ovg, String text) {
      MenuItem mi = new MenuItem(menu, SWT.RADIO);
      mi.setText(text);
      int current = AbstractPrefs.GetInt("objViewGraphKind@MetPrefs");
      // For example, a stored value of 1 checks the statements-and-levels item and leaves external
      // usage unchecked.
      mi.setSelection(ovg==current);
      mi.addSelectionListener(this);
      mi.setData(ovg);
    }

    /**
     * The menu is rebuilt and the previous one disposed on every open, so its items follow the
     * current view and the latest preferences. File view gives seven Halstead sort keys; object
     * view gives two graph kinds, 0 and 1.
     */
    public Menu getMenu(Control parent) {
      if (menu != null)
        menu.dispose();
      menu = new Menu(parent);
      if (met_viewer.isFileView()) {
        createHalstead("n1_n2");
        createHalstead("N1_N2");
        createHalstead("Volume");
        createHalstead("Difficulty");
        createHalstead("Effort");
        createHalstead("Errors");
        createHalstead("TestingTime");
      } else {
        createObjectView(0 ,MSG.CTR_ovgExternalUsage);
        createObjectView(1, MSG.CTR_ovgStatementsAndLevels);
      }
      return menu;
    }

    public void widgetDefaultSelected(SelectionEvent event) {
      //ignore
    }

    /**
     * SWT also sends a selection event to the radio item being unchecked, so that event returns
     * early. Only the newly checked item writes its data, a String or an Integer depending on the
     * view, to the matching preference.
     */
    public void widgetSelected(SelectionEvent e) {
      Object src = e.getSource();
      if (src instanceof MenuItem) {
        MenuItem mi = (MenuItem) src;
        if (!mi.getSelection())
          return;
        if (met_viewer.isFileView()) {
          String metric = (String) mi.getData();
          AbstractPrefs.SetStr("halsGphSortMetricName@MetPrefs", metric);
        } else {
          int ovg = (Integer) mi.getData();
          AbstractPrefs.SetInt("objViewGraphKind@MetPrefs", ovg);
        }
      } else {
        throw new Error("unhandled src:" + src);
      }
    }
  }

  public void contributeToMenu(IMenuManager manager) {
    //no contribution
  }

  /**
   * The drop-down is placed first, followed by the file-view and object-view radio buttons.
   */
  public void contributeToToolBar(IToolBarManager manager) {
    manager.add(a_hg);
    manager.add(a_file_view);
    manager.add(a_object_view);
  }

  /*-------------------------------------------------------------------------*\
  |* Other  
  \*-------------------------------------------------------------------------*/
  public void propertyChange(PropertyChangeEvent event) {
  }

  /*-------------------------------------------------------------------------*\
  |* End of class MetContributor                      
  \*-------------------------------------------------------------------------*/
}
