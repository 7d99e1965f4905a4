/*
 * Supplies shared helpers for Citrix test-editor layouts: resource lookup, label and text sizing,
 * styled groups and tab folders, tree refresh and selection, and a next/previous search over the
 * test's element tree. layoutControls and refreshControls both route to the subclass's
 * doLayoutOrRefresh, flagged true for first layout and false for refresh, before the inherited
 * work runs. searchNextFrom and searchPrevFrom climb parents one level at a time. At each level
 * dispatchSearch* picks the child list, and searchNextFrom0 or searchPrevFrom0 scans it forward or
 * backward and recurses. navigateTo drives a search, offers to wrap around from the test root, and
 * selects any hit in the editor tree.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Concrete layouts only have to supply doLayoutOrRefresh; every other member here is inherited
 * ready to use.
 */
public abstract class AbstractCitrixLayout extends LtLayoutProvider {

  @Override
  public boolean layoutControls(final CBActionElement cbe) {
    // The subclass builds its controls first, then the inherited layout runs; the result is true
    // whatever either step returns.
    doLayoutOrRefresh(cbe, true);
    super.layoutControls(cbe);
    return true;
  }

  @Override
  public boolean refreshControls(final CBActionElement cbe) {
    doLayoutOrRefresh(cbe, false);
    super.refreshControls(cbe);
    return true;
  }

  /**
   * element is the CBActionElement passed to layoutControls or refreshControls; inLayout is true
   * only when called from layoutControls.
   */
  protected abstract void doLayoutOrRefresh(Object element, boolean inLayout);

  /**
   * Maps null to the empty string so setText and size measurement never receive null.
   */
  protected static String NotNull(final String s) {
    if (s == null) {
      return ""; //$NON-NLS-1$
    }
    return s;
  }

  protected GridData newGridDataGFH() {
    return new GridData(GridData.FILL_HORIZONTAL);
  }

  protected String RES(final String res_key) {
    return UiCitrixPlugin.getResourceString(res_key);
  }

  protected String RES(final String res_key, final Object[] args) {
    return UiCitrixPlugin.getResourceString(res_key, args);
  }

  /**
   * Measures the label with each text and fixes its width hint to the wider one, so switching
   * between the two texts later does not change the layout. The label is left showing text2, and a
   * null text counts as empty. The new GridData replaces any earlier layout data.
   */
  protected static void FixLabelWidth(final Label lbl, final String text1, final String text2) {
    lbl.setText(NotNull(text1));
    final Point p1 = lbl.computeSize(SWT.DEFAULT, SWT.DEFAULT);

    lbl.setText(NotNull(text2));
    final Point p2 = lbl.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    final GridData gd = new GridData();
    gd.widthHint = Math.max(p1.x, p2.x);
    lbl.setLayoutData(gd);
  }

  protected Text createTextForInteger(final LoadTestWidgetFactory factory, final Composite parent, final int style) {
    // The sample value only sets the width: computeSize measures this seven-character text and
    // widthHint pins it, and the sample stays in the field until the caller replaces it.
    final Text written_txt = factory.createText(parent, "-888888", style);//$NON-NLS-1$
    final Point p = written_txt.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    final GridData data = new GridData();
    data.widthHint = p.x;
    written_txt.setLayoutData(data);
    return written_txt;
  }

  protected void UpdateNodeInTree(final Object element) {
    // A null property array asks JFace to refresh the whole label and image of this element's tree
    // item.
    getTestEditor().getForm().getMainSection().getTreeView().update(element, null);
  }

  protected void SelectNodeInTree(final Object element) {
    final StructuredSelection structuredselection = new StructuredSelection(element);
    // Passing true also reveals the item, expanding and scrolling the tree as needed.
    getTestEditor().getForm().getMainSection().getTreeView().setSelection(structuredselection, true);
  }

  /**
   * Only these three kinds have children the search can enter; any other element is treated as a
   * leaf.
   */
  private static boolean isContainerToSearchIn(final CBActionElement current) {
    if ((current instanceof CBElementHost) || (current instanceof CBIf) || (current instanceof CBContainer)) {
      return true;
    }
    return false;
  }

  /**
   * Finds the first element after current in tree order whose class is exactly clazz (a subclass
   * does not match), or, when clazz is CitrixTimeStampedEvent, any non-login event with a
   * breakpoint. If current is itself a container, its children are searched first. A parentless
   * LTTest is searched from its first child. Returns null once the root level is exhausted.
   */
  protected static Object searchNextFrom(CBActionElement parent, CBActionElement current, final Class<?> clazz) {
    boolean seek_in = isContainerToSearchIn(current);
    Object obj = null;
    if ((parent == null) && (current instanceof LTTest)) {
      parent = current;
      current = null;
    }
    while (parent != null) {
      obj = dispatchSearchNext(parent, current, true, seek_in, clazz);
      if (obj != null) {
        break;
      }
      // Climb one level: the finished parent becomes the anchor whose later siblings are scanned
      // next, and seek_in is cleared so that parent is stepped over rather than re-entered.
      current = parent;
      parent = parent.getParent();
      seek_in = false;
    }
    return obj;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object searchNextFrom0(final List elements, final CBActionElement current, boolean can_select_current,
      final boolean seek_in_current,
      final Class<?> clazz) {
    if (elements == null) {
      return null;
    }
    int i = 0;
    final int size = elements.size();
    // Positions i on current by identity. With seek_in_current, current stays at i but cannot be
    // picked, so it is descended into; otherwise i moves past it. If current is not in the list, i
    // ends at size and nothing is scanned.
    if (current != null) {
      for (; i < size; i++) {
        final Object o = elements.get(i);
        if (o == current) {
          if (seek_in_current) {
            can_select_current = false;
          } else {
            i++;
            can_select_current = true;
          }
          break;
        }
      }
    }
    for (; i < size; i++) {
      final Object o = elements.get(i);
      boolean breakpointFound = false;
      // Breakpoint hits count only when looking for CitrixTimeStampedEvent, and CitrixSessionLogin
      // events are excluded.
      if (clazz == CitrixTimeStampedEvent.class && o instanceof CitrixTimeStampedEvent
          && !(o instanceof CitrixSessionLogin) && ((CitrixTimeStampedEvent) o).isBreakpointEnabled()) {
        breakpointFound = true;
      }
      final Object ss;
      // A match is taken only when selection is allowed; otherwise the element is entered, which
      // yields null for a leaf. Example: list [A, B], current A, seek_in true: A's children are
      // searched first, then B itself may be chosen.
      if (can_select_current && ((o.getClass() == clazz) || breakpointFound)) {
        ss = o;
      } else {
        ss = dispatchSearchNext(o, null, true, seek_in_current, clazz);
      }
      if (ss != null) {
        return ss;
      }
      // Only the first scanned element can be barred from selection.
      can_select_current = true;
    }
    return null;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object dispatchSearchNext(final Object o, final CBActionElement current, final boolean can_select_current,
      final boolean seek_in_current, final Class<?> clazz) {
    if (o == null) {
      return null;
    }
    Object obj = null;
    // Order of checks matters: an object of more than one of these kinds is handled by the first
    // matching branch.
    if (o instanceof CBElementHost) {
      final CBElementHost host = (CBElementHost) o;
      obj = searchNextFrom0(host.getElements(), current, can_select_current, seek_in_current, clazz);
    } else if (o instanceof CBIf) {
      final CBIf cbif = (CBIf) o;
      // An if's true branch is searched before its false branch; missing branches are skipped.
      final ArrayList list = new ArrayList();
      CBContainer cont = cbif.getTrueContainer();
      if (cont != null) {
        list.add(cont);
      }
      cont = cbif.getFalseContainer();
      if (cont != null) {
        list.add(cont);
      }
      obj = searchNextFrom0(list, current, can_select_current, seek_in_current, clazz);
    } else if (o instanceof CBContainer) {
      final CBContainer cont = (CBContainer) o;
      obj = searchNextFrom0(cont.getElements(), current, can_select_current, seek_in_current, clazz);
    } else if (current != null) {
      logAndErrorUnhandledObject(o, true);
    }
    return obj;
  }

  /**
   * Logs the class name under the key, then warns with the key's part before the first underscore
   * (RPIH0008W here), a space, and the bundle template with its first %1 replaced by the class
   * name. If the template has no %1, only the prefix is shown. The dialog title follows the search
   * direction.
   */
  private static void logAndErrorUnhandledObject(final Object o, final boolean search_next) {
    final String key = "RPIH0008W_UNHANDLED_OBJECT";//$NON-NLS-1$
    Log.log(UiCitrixPlugin.getDefault(), key, o.getClass().getName());

    final String template = UiCitrixPlugin.getDefault().getTranslatableResourceBundle().getString(key);
    int separatorIndex = key.indexOf('_');
    if (separatorIndex < 0) {
      separatorIndex = key.length();
    }
    String msg = key.substring(0, separatorIndex);
    msg += ' ';
    final int idx = template.indexOf("%1"); //$NON-NLS-1$
    if (idx >= 0) {
      msg += (template.substring(0, idx) + o.getClass().getName() + template.substring(idx + 2));
    }
    final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    final String title;
    if (search_next) {
      title = UiCitrixPlugin.getResourceString("LAY_SEARCH_NEXT_MSG_BOX_TITLE");//$NON-NLS-1$
    } else {
      title = UiCitrixPlugin.getResourceString("LAY_SEARCH_PREV_MSG_BOX_TITLE");//$NON-NLS-1$
    }
    MessageDialog.openWarning(shell, title, msg);
  }

  /**
   * Backward counterpart of searchNextFrom, in reverse tree order: within a container the last
   * child's subtree comes first. A container itself is returned after its children if its class
   * matches, so climbing to a parent can yield that parent. seek_in keeps its first value on every
   * level.
   */
  protected static Object searchPrevFrom(final CBActionElement parent1, CBActionElement current, final Class<?> clazz) {
    CBActionElement parent = parent1;
    Object obj = null;
    final boolean seek_in = isContainerToSearchIn(current);
    for (; parent != null; parent = parent.getParent()) {
      obj = dispatchSearchPrev(parent, current, seek_in, clazz);
      if (obj != null) {
        break;
      }
      current = parent;
    }
    return obj;
  }

  /**
   * Scans backward from just before current, or from the end when current is null. If current is
   * not found, i reaches -1 and only the container check remains. elements must be non-null here,
   * since size is read at once.
   */
  @SuppressWarnings("rawtypes")
  private static Object searchPrevFrom0(final Object parent, final List elements, final CBActionElement current,
      final boolean seek_in_first, final Class<?> clazz) {
    final int size = elements.size();
    int i = size - 1;
    if (current != null) {
      for (; i >= 0; i--) {
        final Object o = elements.get(i);
        if (o == current) {
          i--;
          break;
        }
      }
    }
    for (; i >= 0; i--) {
      final Object o = elements.get(i);
      final Object ss;
      // With seek_in_first set, children are never taken directly, only descended into, so matches
      // come only from the container check after the loop.
      if (!seek_in_first && (o.getClass() == clazz)) {
        ss = o;
      } else {
        ss = dispatchSearchPrev(o, null, seek_in_first, clazz);
      }
      if (ss != null) {
        return ss;
      }
    }
    // A container precedes its children in tree order, so it is the last candidate when scanning
    // backward.
    if (clazz == parent.getClass()) {
      return parent;
    }
    return null;
  }

  @SuppressWarnings("rawtypes")
  private static Object dispatchSearchPrev(final Object o, final CBActionElement current, final boolean seek_in_first,
      final Class<?> clazz) {
    if (o == null) {
      return null;
    }
    Object obj = null;
    if (o instanceof CBElementHost) {
      final CBElementHost host = (CBElementHost) o;
      obj = searchPrevFrom0(o, host.getElements(), current, seek_in_first, clazz);
    } else if (o instanceof CBIf) {
      final CBIf cbif = (CBIf) o;
      final ArrayList list = new ArrayList();
      CBContainer cont = cbif.getTrueContainer();
      if (cont != null) {
        list.add(cont);
      }
      cont = cbif.getFalseContainer();
      if (cont != null) {
        list.add(cont);
      }
      obj = searchPrevFrom0(cbif, list, current, seek_in_first, clazz);
    } else if (o instanceof CBContainer) {
      final CBContainer cont = (CBContainer) o;
      obj = searchPrevFrom0(cont, cont.getElements(), current, seek_in_first, clazz);
    } else if (current != null) {
      logAndErrorUnhandledObject(o, false);
    }
    return obj;
  }

  /**
   * Does nothing here.
   */
  protected void navigateTo(final boolean next) { }

  /**
   * Searches from element in the chosen direction and selects the hit. On a miss the user is
   * asked, using the res_search_* key, whether to wrap. On Yes the search restarts from the root
   * with no anchor, so it starts from the first or last element. A second miss shows
   * res_seach_done_msg. Returns true only when a node was selected; a null element or a declined
   * wrap returns false.
   */
  public boolean navigateTo(final boolean goto_next, final CBActionElement element, final Class<?> clazz,
      final String res_search_prev_msg,
      final String res_search_next_msg, final String res_seach_done_msg) {
    if (element == null) {
      return false;
    }
    Object ss;
    if (goto_next) {
      ss = searchNextFrom(element.getParent(), element, clazz);
    } else {
      ss = searchPrevFrom(element.getParent(), element, clazz);
    }
    if (ss == null) {
      if (goto_next) {
        MessageBox mb = new MessageBox(getAShell(), SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
        mb.setText(RES("LAY_SEARCH_NEXT_MSG_BOX_TITLE")); //$NON-NLS-1$
        mb.setMessage(RES(res_search_next_msg));
        if (mb.open() != SWT.YES) {
          return false;
        }

        // Reach the test root by following parents to the top.
        CBActionElement p = element;
        while (p.getParent() != null) {
          p = p.getParent();
        }
        ss = searchNextFrom(p, null, clazz);
      } else {
        MessageBox mb = new MessageBox(getAShell(), SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
        mb.setText(RES("LAY_SEARCH_PREV_MSG_BOX_TITLE")); //$NON-NLS-1$
        mb.setMessage(RES(res_search_prev_msg));
        if (mb.open() != SWT.YES) {
          return false;
        }

        CBActionElement p = element;
        while (p.getParent() != null) {
          p = p.getParent();
        }
        ss = searchPrevFrom(p, null, clazz);
      }

      if (ss == null) {
        final MessageBox mb = new MessageBox(getAShell(), SWT.ICON_INFORMATION | SWT.OK);
        if (goto_next) {
          mb.setText(RES("LAY_SEARCH_NEXT_MSG_BOX_TITLE")); //$NON-NLS-1$
        } else {
          mb.setText(RES("LAY_SEARCH_PREV_MSG_BOX_TITLE")); //$NON-NLS-1$
        }
        mb.setMessage(RES(res_seach_done_msg));
        mb.open();
        return false;
      }
    }
    if (ss != null) {
      SelectNodeInTree(ss);
    }
    if (ss != null) {
      return true;
    }
    return false;
  }

  /**
   * Prefers the shell of the details area, falling back to the active workbench window when there
   * is no details composite or it has no shell.
   */
  private Shell getAShell() {
    final Composite details = getDetails();
    Shell shell = details == null ? null : details.getShell();
    if (shell == null) {
      shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }
    return shell;
  }

  /**
   * The GridData spans two columns and only takes effect when parent uses GridLayout; children of
   * the group share its area through FillLayout.
   */
  protected static Group CreateGroup(final LoadTestWidgetFactory factory, final Composite parent, final String title) {
    final Group grp = new Group(parent, SWT.NONE);
    grp.setText(title);
    final FillLayout fl = new FillLayout();
    grp.setLayout(fl);
    grp.setForeground(factory.getForegroundColor());
    grp.setBackground(factory.getBackgroundColor());
    final GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 2;
    grp.setLayoutData(data);
    return grp;
  }

  protected static CTabFolder CreateCTabFolder(final LoadTestWidgetFactory factory, final Composite parent) {
    final CTabFolder folder = new CTabFolder(parent, SWT.FLAT | SWT.BORDER | SWT.TOP | SWT.MULTI);
    folder.setSimple(false);
    folder.marginWidth = 7;
    folder.marginHeight = 7;
    folder.setBackground(factory.getBackgroundColor());
    folder.setSelectionForeground(folder.getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
    // Colors outnumber percents by one: title background at the top fades into the title gradient
    // color at 90%, then into the factory background from 95% to the bottom; true makes the
    // gradient vertical.
    folder.setSelectionBackground(new Color[] {
        folder.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
        folder.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT),
        factory.getBackgroundColor(),
        factory.getBackgroundColor()}, new int[] {90, 95, 100}, true);
    return folder;
  }

}
