/*
 * Builds and refreshes the details panel for a content verification point (a VPContent taken from
 * the editor selection). The panel holds an enable check box with an icon, two combos for the
 * expected result and the match condition, a table of the point's strings with Add and Remove
 * buttons, and an optional error-producer section. layoutControls creates the widgets once by
 * passing isNew=true to drawUpperPart and drawTable. refreshControls reuses them with isNew=false
 * and reloads their state from the current VP. Category elements in the table pass two
 * ViewerFilters, one for test features and one for user-chosen visibility persisted in dialog
 * settings, and the popup menu edits that visibility.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionProducerUI;
import com.ibm.rational.common.test.editor.framework.kernel.actions.EnableDisableAction;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler.Category;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ContentVpContentProvider;
import com.ibm.rational.test.lt.testeditor.main.exceptions.TestExceptionProducerUI;
import com.ibm.rational.test.lt.testeditor.main.exceptions.VpExceptionExceptionCreator;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.action.CvpStringActionHandler;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Layout for the Cvp.
 * 
 */

public class CvpLayoutProvider2 extends LtLayoutProvider {

  /**
   * Check box mirroring getVp().isEnabled(); selecting it runs toggleEnabledState, and its
   * enablement follows getAddState.
   */
  private Button m_btnEnable;

  /**
   * Index 0 means the expected result is true and index 1 means false, matching the order of
   * getExpectedValuesLables.
   */
  private Combo m_cmbPassOrFail;
  /**
   * Created only by drawTable(true, ...), so refreshControls, navigateTo and the filters all
   * require layoutControls to have run first.
   */
  private TableViewer m_tableViewer;

  private FeatureFilter m_featureFilter;
  /**
   * Besides filtering, owns m_dspMap, which fillPopupMenu and ShowCategoryAction read to list and
   * toggle categories.
   */
  private ContentVpFilter m_filter;
  private Button m_btnAdd;
  private Button m_btnRemove;
  /**
   * Its selection index is used directly as a VPContentConditions value, in both directions.
   */
  private Combo m_cmbCondition;
  /**
   * Set only when the VP is an error generator at layout time; otherwise it stays null, which
   * refreshControls checks.
   */
  private ExceptionProducerUI m_exceptionUi;

  /**
   * Menu action with three modes: the no-argument constructor shows every category, the boolean
   * constructor resets to defaults, and the Category constructor toggles that one category; run
   * dispatches on m_cat first, then m_onlyDefault.
   */
  public class ShowCategoryAction extends Action {
    VPContentExtPointHandler.Category m_cat = null;
    boolean m_onlyDefault = false;

    public ShowCategoryAction() {
      setText(LoadTestEditorPlugin.getResourceString("Mnu.Show.All"));
    }

    public ShowCategoryAction(boolean onlyDefault) {
      setText(LoadTestEditorPlugin.getResourceString("Mnu.Show.Default"));
      m_onlyDefault = true;
    }

    public ShowCategoryAction(Category cat) {
      setText(cat.getLabel());
      // isVisible consults both filters, so this constructor works only after drawTable has
      // created them.
      setChecked(isVisible(cat));
      m_cat = cat;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
      LinkedHashMap m_dspMap = m_filter.m_dspMap;
      if (m_cat != null) {
        m_filter.toggleVisible(m_cat);
      } else {
        if (m_onlyDefault) {
          m_filter.showDefault();
        } else {
          m_filter.showAll(); // force show all
        }
      }
      // The filter methods above write each category's flag into the dialog settings section;
      // saving here persists those flags for later sessions.
      LoadTestEditorPlugin.getInstance().saveDialogSettings();
    }
  }

  /**
   * Hides Category elements the user has switched off. m_dspMap maps each Category to a Boolean
   * and, being a LinkedHashMap filled in sorted order, keeps categories ordered by label.
   */
  class ContentVpFilter extends ViewerFilter {
    Locale m_myLoacle = null;
    IDialogSettings m_store = null;
    LinkedHashMap m_dspMap = new LinkedHashMap();

    public ContentVpFilter() {
      m_myLoacle = Locale.getDefault();
      // Section holding one boolean per category id; a key never stored reads back as false.
      m_store =
        LoadTestEditorPlugin.getInstance().getDialogSettingsSection("content.vp.cats", null);
      Map cats = VPContentExtPointHandler.getInstance().getCategoryMap();
      String localeName = m_myLoacle.toString();
      Vector sorted = new Vector(cats.values());
      // Labels are compared with String.compareTo, so the order is case-sensitive, and upper-case
      // letters sort before lower-case ones.
      Collections.sort(sorted, new Comparator() {
        public int compare(Object o1, Object o2) {
          Category cat1 = (Category) o1;
          Category cat2 = (Category) o2;
          return (cat1.getLabel().compareTo(cat2.getLabel()));
        }
      });
      Iterator iter = sorted.iterator();
      while (iter.hasNext()) {
        Category cat = (Category) iter.next();
        cat.getId();
        // Initial visibility combines the stored choice, the category's default and the current
        // locale.
        m_dspMap.put(cat, new Boolean(shownByDefault(cat, localeName)));
      }

    }

    boolean wasShownBefore(Category cat) {
      // True only when a true value was stored for this id by showAll or toggleVisible.
      return m_store.getBoolean(cat.getId());
    }

    /**
     * A stored true always wins. Otherwise a category not shown by default is hidden, and a
     * language-specific one is shown only for the matching locale. Example with locale "en_US" and
     * nothing stored: a default-shown id "fr_FR" gives false, "en_US" gives true, and "html" gives
     * true. A stored false falls through to these defaults.
     */
    boolean shownByDefault(Category cat, String localeName) {
      String catId = cat.getId();
      boolean wasShown = wasShownBefore(cat);
      if (wasShown) {
        return true;
      }
      boolean isDefShown = cat.isShownByDefault();
      if (!isDefShown) {
        return false;
      }
      boolean isDefLocale = catId.equals(localeName);
      boolean isLanguage = isLanguageSpecific(catId);
      if (!isDefLocale && isLanguage) {
        return false;
      }
      return true;
    }

    /**
     * The stored flag must be cleared before shownByDefault is called; otherwise a stored true
     * would keep a category visible after the reset.
     */
    public void showDefault() {
      String localeName = m_myLoacle.toString();
      Iterator iter = m_dspMap.keySet().iterator();
      while (iter.hasNext()) {
        Category cat = (Category) iter.next();
        m_store.put(cat.getId(), false);
        Object b = new Boolean(shownByDefault(cat, localeName));
        m_dspMap.put(cat, b);
      }
      m_tableViewer.refresh();
    }

    /**
     * Marks every category visible and stores true for each id, so they also stay visible when the
     * filter is built again.
     */
    public void showAll() {
      Iterator iter = m_dspMap.keySet().iterator();
      while (iter.hasNext()) {
        Category cat = (Category) iter.next();
        Object b = m_dspMap.get(cat); 
        b = new Boolean(true);
        m_dspMap.put(cat, b);
        m_store.put(cat.getId(), ((Boolean) b).booleanValue());
      }
      m_tableViewer.refresh();
    }

    /**
     * cat must be a key of m_dspMap, and fillPopupMenu only offers such keys. The new value is
     * stored so that a category switched on survives later sessions.
     */
    public void toggleVisible(Category cat) {
      Object b = m_dspMap.get(cat);
      b = new Boolean(!((Boolean) b).booleanValue());
      m_dspMap.put(cat, b);
      m_store.put(cat.getId(), ((Boolean) b).booleanValue());
      m_tableViewer.refresh();
    }

    private boolean isLanguageSpecific(String catId) {
      // An id counts as language-specific when it has five characters with '_' at index 2; for
      // example "de_DE" gives true and "html" gives false.
      if ((catId.length() == 5) && (catId.charAt(2) == '_')) {
        String[] p = catId.split("_");
        new Locale(p[0], p[1]);
        return true;
      }
      return false;
    }

    /**
     * Each Category reaching the viewer is expected to be a key of m_dspMap, since both come from
     * the extension point's category map. Elements that are not categories always pass.
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      if (element instanceof Category) {
        Category cat = (Category) element;
        Boolean shown = (Boolean) m_dspMap.get(cat);
        return shown.booleanValue();
      }
      return true;
    }
  }

  /**
   * Shows a Category only when it needs no feature or when its feature id equals the value of some
   * LTFeature in the test's resources. Elements that are not categories always pass.
   */
  class FeatureFilter extends ViewerFilter {
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      if (element instanceof Category) {
        Category cat = (Category) element;
        String feature = cat.getFeatureId();
        if (feature == null || feature.length() == 0) {
          return true;
        }

        LTTest theTest = null;
        try {
          // Any failure here, including a test that is not an LTTest, leaves the category visible
          // rather than hiding it.
          theTest = (LTTest) getTestEditor().getTest();
        } catch (Exception e) {
          return true;
        }
        List features = theTest.getResources().getFeatures();
        Iterator iter = features.iterator();
        while (iter.hasNext()) {
          LTFeature theFeature = (LTFeature) iter.next();
          if (theFeature.getValue().equals(feature)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }
  }

  /**
   * The order matters: drawTable creates the viewer and filters, createButtonBar creates the
   * buttons that updateEditSection later touches, and setInput comes last so the rows are filtered
   * from the start.
   */
  public boolean layoutControls(CBActionElement selectedElement) {
    super.layoutControls(selectedElement);
    LoadTestWidgetFactory f = getFactory();
    Composite parent = f.createComposite(getDetails());
    parent.setLayoutData(GridDataUtil.createFill());
    GridLayout gl = new GridLayout();
    gl.marginWidth = 1;
    parent.setLayout(gl);
    drawUpperPart(true, parent);
    drawTable(true, parent);
    createButtonBar(parent);
    m_tableViewer.setInput(getVp());
    // Checked only here, so a VP that becomes an error generator later gets no error section until
    // the layout is rebuilt.
    if (getVp().isErrorGenerator()) {
      m_exceptionUi = new TestExceptionProducerUI(getTestEditor(), new VpExceptionExceptionCreator());
      m_exceptionUi.createErrorProducerContents(parent, getVp(), getFactory());
    }
    return true;
  }

  public void flushCachedData() {
    super.flushCachedData();
  }

  protected void createButtonBar(Composite parent) {
    LoadTestWidgetFactory f = getFactory();
    Composite buttonParent = f.createComposite(parent);
    GridData gdata = new GridData((GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));
    buttonParent.setLayoutData(gdata);
    // Two equal-width columns, one for each button.
    buttonParent.setLayout(new GridLayout(2, true));

    m_btnAdd =
      f.createButton(
        buttonParent,
        LoadTestEditorPlugin.getResourceString("ContentVp.NewString.Label"),
        SWT.PUSH);
    setButtonLayoutData(m_btnAdd);
    // Remove starts disabled because nothing is selected yet; updateEditSection enables it once a
    // selection exists.
    m_btnAdd.setEnabled(getAddState());
    m_btnAdd.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        onNew();
      }
    });

    m_btnRemove =
      f.createButton(
        buttonParent,
        LoadTestEditorPlugin.getResourceString("ContentVp.Remove.Label"),
        SWT.PUSH);
    setButtonLayoutData(m_btnRemove);
    m_btnRemove.setEnabled(false);

    m_btnRemove.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        onRemove();
      }
    });
  }

  protected void onRemove() {
    // Uses the action handler registered for VPStringProxy, whereas onNew uses the one registered
    // for VPString. The selection is copied into a new ArrayList before being handed over.
    CvpStringActionHandler h =
      (CvpStringActionHandler) getTestEditor().getProviders(VPStringProxy.class.getName()).getActionHandler();
    IStructuredSelection ssel = (IStructuredSelection) m_tableViewer.getSelection();
    ArrayList list = new ArrayList();
    list.addAll(ssel.toList());
    h.doRemove(list);
    // Marks the editor dirty and refreshes the viewer so the removed rows disappear at once.
    objectChanged(null);
    m_tableViewer.refresh();
  }

  protected void onNew() {
    CvpStringActionHandler h =
      (CvpStringActionHandler) getTestEditor().getProviders(VPString.class.getName()).getActionHandler();
    h.createNew(getVp());
  }

  /**
   * Only widget state is updated here. The input is set again and the button states are recomputed
   * from the selection that remains, then reflow recalculates the layout.
   */
  public boolean refreshControls(CBActionElement selectedElement) {
    super.refreshControls(selectedElement);
    drawUpperPart(false, null);
    drawTable(false, null);
    m_tableViewer.setInput(getVp());
    updateEditSection(m_tableViewer.getSelection());
    if (m_exceptionUi != null) {
      m_exceptionUi.refresh(getVp());
    }
    reflow(true);
    return true;
  }

  private void drawTable(boolean isNew, Composite parentx) {
    // On refresh this method does nothing; columns, listeners, filters and the popup menu are
    // built once.
    if (isNew) {
      LoadTestWidgetFactory f = getFactory();
      Composite parent = f.createComposite(parentx);
      parent.setLayoutData(GridDataUtil.createFill());
      GridLayout layout = new GridLayout();
      layout.marginWidth = 2;
      layout.marginHeight = 2;
      parent.setLayout(layout);

      // SWT.SINGLE allows at most one selected row, although updateEditSection still loops over
      // the selection.
      m_tableViewer = new TableViewer(parent, SWT.FLAT | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
      Table table = m_tableViewer.getTable();
      table.setLinesVisible(true);
      table.setHeaderVisible(true);

      GridData gdata = GridDataUtil.createFill();
      gdata.widthHint = 100;
      gdata.heightHint = 200;
      table.setLayoutData(gdata);
      setControlName(table, "_FIELD_LT_CONTENT_VP_STRING");

      TableLayout tlayout = new TableLayout();
      TableColumn column = new TableColumn(table, SWT.LEFT);
      String text = LoadTestEditorPlugin.getResourceString("ContentVp.Label.Text");
      column.setText(text);
      column.setToolTipText(text);
      // The column weights 60/10/10/20 sum to 100 and must stay in step with the array passed to
      // TableHelper below and with the number of columns.
      tlayout.addColumnData(new ColumnWeightData (60, true));

      column = new TableColumn(table, SWT.CENTER);
      text = LoadTestEditorPlugin.getResourceString("ContentVp.Label.Case");
      column.setText(text);
      column.setToolTipText(text);
      tlayout.addColumnData(new ColumnWeightData (10, true));

      column = new TableColumn(table, SWT.CENTER);
      text = LoadTestEditorPlugin.getResourceString("ContentVp.Label.RegEx");
      column.setText(text);
      column.setToolTipText(text);
      tlayout.addColumnData(new ColumnWeightData (10, true));

      column = new TableColumn(table, SWT.RIGHT);
      text = LoadTestEditorPlugin.getResourceString("ContentVp.Label.EndByte");
      column.setText(text);
      column.setToolTipText(text);
      tlayout.addColumnData(new ColumnWeightData (20, true));

      m_tableViewer.setColumnProperties(new String[] { "0", "1", "2", "3"});
      // Screen readers get the name of the table itself from the "Content.Vp.Label" string with
      // mnemonics stripped; child items keep the default naming.
      table.getAccessible().addAccessibleListener(new AccessibleAdapter() {
        public void getName(AccessibleEvent e) {
          if (e.childID == ACC.CHILDID_SELF) {
            e.result = Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Content.Vp.Label"));
          } else {
            super.getName(e);
          }
        }
      });

      m_tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
        public void selectionChanged(SelectionChangedEvent event) {
          updateEditSection(event.getSelection());
        }
      });

      m_tableViewer.addDoubleClickListener(new IDoubleClickListener() {
        public void doubleClick(DoubleClickEvent event) {
          // The first selected element is taken as a VPStringProxy and opened with the VP as the
          // secondary target of the descriptor.
          IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
          Object element = ssel.getFirstElement();
          VPStringProxy vpsp = (VPStringProxy) element;
          getTestEditor().displayObject(new ObjectTargetDescriptor(vpsp, getVp()));

        }
      });
      ContentVpContentProvider prov = new ContentVpContentProvider(getTestEditor());
      m_tableViewer.setContentProvider(prov);
      m_tableViewer.setLabelProvider(prov);
      m_featureFilter = new FeatureFilter();
      m_tableViewer.addFilter(m_featureFilter);

      // Reads the dialog settings on construction. Both filters must exist before createPopupMenu,
      // because the menu's actions query them.
      m_filter = new ContentVpFilter();

      m_tableViewer.addFilter(m_filter);

      createPopupMenu();
      table.setLayout(tlayout);
      table.layout(true);
      TableHelper.setTableColumnAutoResizeWeights (table, new int[] { 60, 10, 10, 20 });
      getFactory().paintBordersFor(parent);
    }
  }

  /**
   *  when selection in table changes we want to have relevant buttons enabled.
   */
  protected void updateEditSection(ISelection sel) {
    // Every selected element is cast to VPStringProxy. The loop stops at the first string that is
    // not editable, and Remove is enabled only when the selection is non-empty and every selected
    // string is editable.
    IStructuredSelection ssel = (IStructuredSelection) sel;
    boolean hasReadOnlyStrings = false;

    for (Iterator iter = ssel.iterator(); iter.hasNext() && hasReadOnlyStrings == false;) {
      VPStringProxy vproxy = (VPStringProxy) iter.next();
      VPString vps = CvpContentProvider.convertToVPString(vproxy, getTestEditor().getTest());
      hasReadOnlyStrings = !vps.isEditable();
    }
    m_btnAdd.setEnabled(getAddState());
    m_btnRemove.setEnabled(!ssel.isEmpty() && !hasReadOnlyStrings);
  }

  private boolean getAddState() {
    VPContent cvp = getVp();
    // Returns false when there is no VP, when getDisabledCount exceeds 1, or when the VP's parent
    // is disabled; a count of 2, for example, gives false. The same value enables the enable check
    // box.
    return (cvp != null && cvp.getDisabledCount() <= 1 && cvp.getParent().isEnabled());
  }

  protected void createPopupMenu() {
    final MenuManager mm = new MenuManager("#ContentVp.Popup"); //$NON-NLS-1$
    // The menu is emptied every time it opens and refilled by fillPopupMenu, so it always reflects
    // the current m_dspMap.
    mm.setRemoveAllWhenShown(true);
    mm.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        fillPopupMenu(manager);
      }

    });

    Menu m = mm.createContextMenu(m_tableViewer.getControl());
    m_tableViewer.getTable().setMenu(m);
    m_tableViewer.getTable().addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        // The MenuManager is disposed together with the table, which ties its lifetime to the
        // widget.
        mm.dispose();

      }
    });
  }

  protected void fillPopupMenu(IMenuManager manager) {
    // Entries are Show All, Show Default, a separator, then one toggle per category in m_dspMap
    // order (sorted by label). Categories rejected by the feature filter are left out, so they
    // cannot be toggled here.
    HashMap map = m_filter.m_dspMap;
    manager.add(new ShowCategoryAction());
    manager.add(new ShowCategoryAction(true));
    manager.add(new Separator());
    Iterator iter = map.keySet().iterator();
    while (iter.hasNext()) {
      Category cat = (Category) iter.next();
      if (m_featureFilter.select(m_tableViewer, null, cat)) {
        manager.add(new ShowCategoryAction(cat));
      }
    }
  }

  /**
   *  draws or refreshes the upper part of the Vp details.
   * @param isNew -- true when the controls are created for the first time
   * @param parent
   */
  protected void drawUpperPart(boolean isNew, Composite parent) {
    String has = LoadTestEditorPlugin.getPluginHelper().getString("Content.Vp.Label");
    // The block below builds widgets only on first call; the lines after it run on both creation
    // and refresh.
    if (isNew) {
      LoadTestWidgetFactory f = getFactory();
      Composite c = f.createComposite(parent, SWT.NONE);
      GridLayout gl = new GridLayout(2, false);
      gl.marginWidth = 1;
      c.setLayout(gl);
      c.setLayoutData(GridDataUtil.createHorizontalFill());
      Label label = f.createLabel(c, "");
      setControlName(label, "icon_label");

      m_btnEnable = f.createButton(c, LoadTestEditorPlugin.getResourceString("Label.VP.Enabled"), SWT.CHECK
          | SWT.FLAT);

      m_btnEnable.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          toggleEnabledState();
        }
      });

      // The grid of c has two columns, so the empty label that createAbscenseControl adds first
      // fills the icon column and its combos line up under the check box.
      createAbscenseControl(f, c);

      Label l = f.createHeadingLabel(parent, has);
      setControlName(l, "infoLabel");
      GridData gdata = GridDataUtil.createHorizontalFill();
      l.setLayoutData(gdata);

    }
    // Brings icon, check box state, check box enablement and both combos in line with the current
    // VP.
    refreshIcon();
    m_btnEnable.setSelection(getVp().isEnabled());
    m_btnEnable.setEnabled(getAddState());
    setAbscenceSelection();
  }

  protected void toggleEnabledState() {
    // Runs the editor's enable/disable action on the VP, then marks the editor dirty and redraws
    // the icon so the panel reflects the new state.
    EnableDisableAction action = new EnableDisableAction(getTestEditor(), false);
    action.setRefreshSelection(true);
    action.runOn(new StructuredSelection(getVp()), true);
    objectChanged(null);
    refreshIcon();
  }

  protected void refreshIcon() {
    // Finds the label registered as "icon_label" in drawUpperPart, so drawUpperPart(true, ...)
    // must have run first.
    Label label = (Label) getControl("icon_label");
    label.setImage(getTestEditor().getLabelProvider().getImage(getVp()));
  }

  /**
   * create combos associated with vp abscence options.
   *
   */
  protected void createAbscenseControl(LoadTestWidgetFactory f, Composite c) {

    f.createLabel(c, "");

    // p holds p1 (expected result) and p2 (condition) in a wrapping RowLayout, so the two groups
    // sit on one line or wrap when the panel is narrow.
    Composite p = f.createComposite(c);
    Composite p1 = f.createComposite(p);
    p1.setLayoutData(new RowData());
    Composite p2 = f.createComposite(p);
    p2.setLayoutData(new RowData());

    p1.setLayout(new GridLayout(2, false));
    f.createLabel(p1, 1, LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part1"));
    String[] values = getExpectedValuesLables();
    m_cmbPassOrFail =
      f.createCombo(
        1,
        p1,
        values,
        (getVp().isExpectedResult()) ? 0 : 1,
        SWT.FLAT | SWT.H_SCROLL | SWT.DROP_DOWN | SWT.READ_ONLY);
    // One more visible item than there are entries, so the whole list shows without scrolling.
    m_cmbPassOrFail.setVisibleItemCount(values.length + 1);

    m_cmbPassOrFail.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        setValue(e);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        setValue(e);
      }

      void setValue(SelectionEvent e) {
        // Index 0 maps to an expected result of true, as in getExpectedValuesLables.
        getVp().setExpectedResult((m_cmbPassOrFail.getSelectionIndex() == 0));
        objectChanged(null);
      }
    });

    p2.setLayout(new GridLayout(2, false));
    f.createLabel(p2, 1, LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part2"));
    values = getConditionsLabels();

    // The condition's integer value is used as the initial index, so condition values 0 to 3 must
    // match the label order of getConditionsLabels.
    m_cmbCondition =
      f.createCombo(
        1,
        p2,
        values,
        getVp().getCondition().getValue(),
        SWT.FLAT | SWT.H_SCROLL | SWT.DROP_DOWN | SWT.READ_ONLY);
    m_cmbCondition.setVisibleItemCount(values.length + 1);
    GridData gdata = GridDataUtil.createHorizontalFill();
    m_cmbCondition.setLayoutData(gdata);
    m_cmbCondition.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        setValue(e);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        setValue(e);
      }

      void setValue(SelectionEvent e) {
        getVp().setCondition(VPContentConditions.get(m_cmbCondition.getSelectionIndex()));
        objectChanged(null);
      }
    });

    // fill gives the groups equal height, pack=false gives them equal size, and spacing puts 8
    // pixels between them.
    RowLayout rl = new RowLayout();
    rl.fill = true;
    rl.wrap = true;
    rl.pack = false;
    rl.spacing = 8;
    p.setLayout(rl);
    p.setLayoutData(GridDataUtil.createHorizontalFill());

  }

  /**
   * The order, true label first, defines the index rule used by m_cmbPassOrFail.
   */
  public static String[] getExpectedValuesLables() {
    return new String[] {
      LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.true"),
      LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.false") };
  }

  /**
   * Each label is looked up by the name of the condition with values 0 to 3, so index i in the
   * combo corresponds to VPContentConditions.get(i).
   */
  public static String[] getConditionsLabels() {
    return new String[] {
      LoadTestEditorPlugin.getResourceString(VPContentConditions.get(0).getName()),
      LoadTestEditorPlugin.getResourceString(VPContentConditions.get(1).getName()),
      LoadTestEditorPlugin.getResourceString(
        VPContentConditions.get(2).getName()),
      LoadTestEditorPlugin.getResourceString(
        VPContentConditions.get(3).getName()) };
  }

  private void setAbscenceSelection() {
    // Reloads both combos from the model on refresh, using the same index mappings as at creation.
    m_cmbPassOrFail.select((getVp().isExpectedResult()) ? 0 : 1);
    m_cmbCondition.select(getVp().getCondition().getValue());
  }

  public boolean navigateTo(ITargetDescriptor targetDescriptor) {
    // Returns false when there is no descriptor or no secondary target. A VPString is selected
    // directly, a VPStringProxy is converted first, and anything else goes to the superclass.
    if (targetDescriptor == null) {
      return false;
    }
    if (targetDescriptor.getSecondaryTarget() == null) {
      return false;
    }
    // The secondary target must be a CBActionElement for this cast to succeed.
    CBActionElement target = (CBActionElement) targetDescriptor.getSecondaryTarget();

    VPString vps = null;
    if (target instanceof VPString) {
      vps = (VPString) target;
    } else if (target instanceof VPStringProxy) {
      vps = CvpContentProvider.convertToVPString((VPStringProxy) target, getTestEditor().getTest());
    }

    if (vps != null) {
      m_tableViewer.setSelection(new StructuredSelection(vps), true);
      return true;
    }
    return super.navigateTo(targetDescriptor);
  }

  private VPContent getVp() {
    // Callers assume the current selection is a VPContent, and several of them also assume it is
    // not null.
    return (VPContent) getSelection();
  }

  private boolean isVisible(Object object) {
    // An element is visible only when both filters accept it.
    if (m_filter.select(m_tableViewer, null, object)) {
      if (m_featureFilter.select(m_tableViewer, null, object)) {
        return true;
      }
    }
    return false;
  }

  public void refreshTable() {
    // Does nothing when no VP is selected; otherwise it runs a full refreshControls.
    if (getVp() != null) {
      refreshControls(getVp());
    }
  }
}
