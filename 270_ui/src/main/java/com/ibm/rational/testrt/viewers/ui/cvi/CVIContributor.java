/*
 * Keeps the coverage viewer's menu, toolbar and print actions in step with whichever CVIViewer
 * editor is active. setActiveEditor moves the selection, source-click-mode and history listeners
 * from the previous viewer to the new one. It then refreshes the test-mode, coverage-type and
 * history actions. setActivePage refreshes the navigation actions and installs the print handler.
 * The coverage-type submenu is rebuilt from ApiRik's family and coverage-select lists for a node,
 * both when an editor is activated and when a single outline node is selected. The actions are
 * created once in the constructor and then pointed at each new viewer.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.utils.JScribPrintAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

/**
 * Acts as the action bar contributor for the coverage viewer editor, and as a listener for window
 * selections, source-click mode and browser history. All of these callbacks read the shared
 * cov_viewer field, which is null while no CVIViewer is the active editor.
 */
public class CVIContributor
extends MultiPageEditorActionBarContributor
implements ISelectionListener, ISourceClickModeListener, IHistoryListener {
    
    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private CVIViewer         cov_viewer;
    /**
     * Gets no text, tooltip or image when created; updateApiRikTestModeAction supplies them from
     * the current ApiRik test mode, so the label always names the mode in force.
     */
    private Action            a_api_mode;
    private Action            a_deselect_all_test, a_select_all_test;
    private CrossReferenceAction  a_cross_ref;
    private HitAction         a_hit;
    private Action            a_next_uncovered_line;
    private Action            a_prev_uncovered_line;
    private Action            a_back;
    private Action            a_forward;
    private Action            a_home;
    private JScribPrintAction a_print;

    /**
     * The "coverage type" submenu. It is null until contributeToMenu creates it, and
     * updateCoverageMenu refills it with one block of CoverageActions per coverage family.
     */
    private IMenuManager      mgr_menu_coverage_family;

    // ------------------------------------------------------------------------
    // Basic Services (Constructor, Callbacks, Runnable)
    // ------------------------------------------------------------------------
    
    public CVIContributor() {
        // No editor is attached yet, so cov_viewer is null here and every action that needs a
        // viewer receives it later through setActiveEditor.
        createActions();
    }
    
    /**
     * The test-mode toggle is enabled only when a viewer with coverage is active. In test-by-test
     * mode, selecting or deselecting all tests and cross-referencing are turned off; in global
     * mode they are turned on. With no coverage, all four actions are disabled.
     */
    private void updateApiRikTestModeAction() {
        if (cov_viewer != null && cov_viewer.hasCoverage()) {
            ApiRik api = cov_viewer.getApiRik();
            int    cid = cov_viewer.getApiRikContextId();
            a_api_mode.setEnabled(true);
            // The context id comes from the viewer on each call, so the label follows a mode
            // change made by a_api_mode or by the viewer itself.
            if (api.ApiRikGetTestMode(cid)) {
                a_api_mode.setText(MSG.CVC_TestByTest_Text);
                a_api_mode.setToolTipText(MSG.CVC_TestByTest_Tooltip);
                a_api_mode.setImageDescriptor(VIMG.GetImageDescriptor("obj16/test_by_test.gif"));
                a_select_all_test.setEnabled(false);
                a_deselect_all_test.setEnabled(false);
                a_cross_ref.setEnabled(false);
            } else {
                a_api_mode.setText(MSG.CVC_GlobalMode_Text);
                a_api_mode.setToolTipText(MSG.CVC_GlobalMode_Tooltip);
                a_api_mode.setImageDescriptor(VIMG.GetImageDescriptor("obj16/global.gif"));
                a_select_all_test.setEnabled(true);
                a_deselect_all_test.setEnabled(true);
                a_cross_ref.setEnabled(true);
            }
        } else {
            a_api_mode.setEnabled(false);
            a_select_all_test.setEnabled(false);
            a_deselect_all_test.setEnabled(false);
            a_cross_ref.setEnabled(false);
        }
    }
    
    /**
     * Listeners are detached only if a viewer is attached, because removeListeners dereferences
     * cov_viewer.
     */
    public void dispose() {
        super.dispose();
        if (cov_viewer != null) {
            removeListeners();
        }
    }
    
    private void addListeners() {
        // Registers on the whole window's selection service, so selectionChanged also receives
        // selections made in other parts, such as the outline.
        cov_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
        cov_viewer.addSourceClickModeListener(this);
        // The source viewer may not exist yet, so the history listener is attached only when it
        // does; removeListeners applies the same check.
        if (cov_viewer.getSourceViewer() != null) {
            cov_viewer.getSourceViewer().addHistoryListener(this);
        }
    }
    
    private void removeListeners() {
        cov_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        cov_viewer.removeSourceClickModeListener(this);
        if (cov_viewer.getSourceViewer() != null) {
            cov_viewer.getSourceViewer().removeHistoryListener(this);
        }
    }
    
    public void setActiveEditor(IEditorPart part) {
        if (cov_viewer != null) {
            // Must run before cov_viewer is reassigned, because removeListeners uses the field to
            // find the old viewer's services.
            removeListeners();
        }
        if (part instanceof CVIViewer) {
            cov_viewer = (CVIViewer)part;
            addListeners();
        } else {
            cov_viewer = null;
        }
        // Runs even when cov_viewer is null, so that switching to a non-coverage editor disables
        // the mode-dependent actions.
        updateApiRikTestModeAction();
        if (cov_viewer != null) {
            int node_id = cov_viewer.getApiRikCurrentNodeId();
            // Rebuilds the coverage-type submenu for the node the newly active viewer currently
            // shows.
            updateCoverageMenu(node_id);
        }
        // Passes null when the new editor is not a CVIViewer, so these actions never keep a
        // reference to a viewer that has been replaced.
        a_cross_ref.setCoverageViewer(cov_viewer);
        a_hit.setCoverageViewer(cov_viewer);
        updateHistoryActions();
        // The superclass call comes last, so all action states are already correct when the
        // multi-page contributor goes on to its page handling.
        super.setActiveEditor(part);
    }
    
    public void setActivePage(IEditorPart part) {
        updateHistoryActions();
        // Uncovered-line navigation is disabled only when a viewer is active and its source page
        // is not. With no viewer at all, both actions remain enabled.
        if (cov_viewer != null && !cov_viewer.isSourcePageActive()) {
            a_prev_uncovered_line.setEnabled(false);
            a_next_uncovered_line.setEnabled(false);
        } else {
            a_prev_uncovered_line.setEnabled(true);
            a_next_uncovered_line.setEnabled(true);
        }
        // The print handler is registered only for a viewer that has coverage, and only after the
        // action bars exist. The viewer becomes the document provider for the print action.
        if (cov_viewer != null && cov_viewer.hasCoverage()) {
            IActionBars actionBars = getActionBars();
            if (actionBars != null) {
                a_print.setDocumentProvider(cov_viewer);
                actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), a_print);
                actionBars.updateActionBars();
            }
        }
    }

    // ------------------------------------------------------------------------
    // Actions
    // ------------------------------------------------------------------------

    private class CoverageAction
    extends Action {
        /**
         * Fixed at construction. family_id marks which family block of the submenu this item
         * belongs to, and csid is the coverage-select id that run() switches through ApiRik.
         */
        private String name;
        private char   letter;
        private int    csid;
        private int    family_id;
        
        CoverageAction(int fid, int _csid, String _name, char _letter) {
            family_id = fid;
            name      = _name;
            letter    = _letter;
            csid      = _csid;
            
            setText(name);
        }
        /**
         * Runs under a busy cursor because switching one metric may also switch others in the same
         * family. Each switch is a separate ApiRik call.
         */
        public void run() {
            BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
                public void run() {
                    ApiRik api = cov_viewer.getApiRik();
                    int    cid = cov_viewer.getApiRikContextId();
                    int    vid = cov_viewer.getApiRikViewId();
                    // ApiRik returns the new state, and the check mark is set from that result, so
                    // it follows the library even if the switch was refused.
                    boolean checked = api.ApiRikSwitchCoverageSelect(cid, vid, csid);
                    setChecked(checked);
                    
                    // Finds this action's position in the submenu by identity, so the cascade
                    // below can walk the neighbouring items.
                    IContributionItem[] items = mgr_menu_coverage_family.getItems();
                    int index = -1;
                    for (int i = 0 ; i < items.length ; i++) {
                        if (items[i] instanceof ActionContributionItem) {
                            ActionContributionItem aci = (ActionContributionItem)items[i];
                            if (aci.getAction() == CoverageAction.this) {
                                index = i;
                                break;
                            }
                        }
                    }
                    
                    // If the action is not found in the menu, the error is logged and the method
                    // returns before coverageStateChanged is called, even though the metric was
                    // already switched above.
                    if (index < 0) {
                        Exception x = new Exception("Cannot found index of coverage action '" + getText() + "' in menu.");
                        Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
                        return;
                    } else {
                        // Unchecking clears the checked metrics that follow this one in its
                        // family; checking sets the unchecked ones that precede it. For example,
                        // with family items A, B, C all checked, unchecking B also unchecks C;
                        // checking C after that also checks B, while A stays checked.
                        if (checked == false) {
                            // It is now unchecked, we uncheck metrics following in the family if they're checked
                            for (int i = index + 1 ; i < items.length ; i++) {
                                if (items[i] instanceof ActionContributionItem) {
                                    ActionContributionItem aci = (ActionContributionItem)items[i];
                                    if (aci.getAction() instanceof CoverageAction) {
                                        CoverageAction ca = (CoverageAction)aci.getAction();
                                        // Separators are not ActionContributionItems and are
                                        // skipped. The family boundary is found only when a
                                        // CoverageAction with a different family_id is reached.
                                        if (ca.family_id != family_id) {
                                            // This is the begining of the next family, stop unselection of
                                            // the current family.
                                            break;
                                        }
                                        if (ca.isChecked()) {
                                            // This is checked, we must uncheck it.
                                            boolean c = api.ApiRikSwitchCoverageSelect(cid, vid, ca.csid);
                                            // The cascaded item's check mark is again taken from
                                            // ApiRik's reply, not assumed.
                                            ca.setChecked(c);
                                        }
                                    }
                                }
                            }
                        } else {
                            // It is now checked, we check metrics preceding in the family if they're unchecked
                            for (int i = index - 1 ; i >= 0 ; i--) {
                                if (items[i] instanceof ActionContributionItem) {
                                    ActionContributionItem aci = (ActionContributionItem)items[i];
                                    if (aci.getAction() instanceof CoverageAction) {
                                        CoverageAction ca = (CoverageAction)aci.getAction();
                                        // Walking backwards, the first action of another family
                                        // ends the cascade, so earlier families are never touched.
                                        if (ca.family_id != family_id) {
                                            // This is the end of the previous family, stop selection of
                                            // the current family.
                                            break;
                                        }
                                        if (ca.isChecked() == false) {
                                            // This is unchecked, we must check it.
                                            boolean c = api.ApiRikSwitchCoverageSelect(cid, vid, ca.csid);
                                            ca.setChecked(c);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The viewer is notified only once, after the whole cascade, rather than once
                    // per switched metric.
                    cov_viewer.coverageStateChanged();
                }
            });
        }
    }
    
    private void createActions() {
        a_api_mode = new Action() {
            public void run() {
                // After toggling, the label, icon and the dependent test-selection actions are
                // refreshed to match the new mode.
                cov_viewer.toggleTestMode();
                updateApiRikTestModeAction();
            }
        };
        a_deselect_all_test = new Action() {
            public void run() {
                cov_viewer.selectAllTests(false);
            }
        };
        a_deselect_all_test.setText(MSG.CVC_DeselectAllTest_Text);
        a_deselect_all_test.setToolTipText(MSG.CVC_DeselectAllTest_Tooltip);
        a_deselect_all_test.setImageDescriptor(CIMG.GetImageDescriptor("obj16/uncheck_obj.gif"));

        a_select_all_test = new Action() {
            public void run() {
                cov_viewer.selectAllTests(true);
            }
        };
        a_select_all_test.setText(MSG.CVC_SelectAllTest_Text);
        a_select_all_test.setToolTipText(MSG.CVC_SelectAllTest_Text);
        a_select_all_test.setImageDescriptor(CIMG.GetImageDescriptor("obj16/check_obj.gif"));

        // cov_viewer is still null at this point. Both actions are re-targeted in setActiveEditor.
        a_cross_ref = new CrossReferenceAction(cov_viewer);
        a_hit = new HitAction(cov_viewer);
        
        // Each of the two actions holds a reference to the other, linking them in both directions.
        a_cross_ref.setHitAction(a_hit);
        a_hit.setCrossReferenceAction(a_cross_ref);

        a_prev_uncovered_line = new GoToPrevUncoveredLine();
        a_prev_uncovered_line.setText(MSG.CVC_PrevUncoveredLine_Text);
        a_prev_uncovered_line.setToolTipText(MSG.CVC_PrevUncoveredLine_Tooltip);
        a_prev_uncovered_line.setImageDescriptor(VIMG.GetImageDescriptor("obj16/prev_uncovered.gif"));
        
        a_next_uncovered_line = new GoToNextUncoveredLine();
        a_next_uncovered_line.setText(MSG.CVC_NextUncoveredLine_Text);
        a_next_uncovered_line.setToolTipText(MSG.CVC_NextUncoveredLine_Tooltip);
        a_next_uncovered_line.setImageDescriptor(VIMG.GetImageDescriptor("obj16/next_uncovered.gif"));

        // Has only a tooltip and icon, no text, and is contributed only to the toolbar. Its run
        // method guards against a missing viewer.
        a_home = new Action() {
            public void run() {
                if (cov_viewer != null) {
                    cov_viewer.getSourceViewer().historyGoHome();
                }
            }
        };
        a_home.setToolTipText(MSG.CVC_Home_Tooltip);
        a_home.setImageDescriptor(VIMG.GetImageDescriptor("obj16/cvi_home.gif"));

        a_back = new Action() {
            public void run() {
                if (cov_viewer != null) {
                    cov_viewer.getSourceViewer().historyGoBack();
                }
            }
        };
        a_back.setToolTipText(MSG.CVC_PrevLink_Tooltip);
        a_back.setImageDescriptor(VIMG.GetImageDescriptor("obj16/cvi_prev.gif"));

        a_forward = new Action() {
            public void run() {
                if (cov_viewer != null) {
                    cov_viewer.getSourceViewer().historyGoForward();
                }
            }
        };
        a_forward.setToolTipText(MSG.CVC_NextLink_Tooltip);
        a_forward.setImageDescriptor(VIMG.GetImageDescriptor("obj16/cvi_next.gif"));

        a_print = new JScribPrintAction();
    }
    
    /**
     * Passes true to gotoUncoveredLine to search forward. GoToPrevUncoveredLine passes false to
     * search backward.
     */
    private class GoToNextUncoveredLine
    extends Action {
        
        public void run() {
            if (cov_viewer.getSourceViewer() != null) {
                cov_viewer.getSourceViewer().gotoUncoveredLine(true);
            }
        }
    }

    private class GoToPrevUncoveredLine
    extends Action {
        
        public void run() {
            if (cov_viewer.getSourceViewer() != null) {
                cov_viewer.getSourceViewer().gotoUncoveredLine(false);
            }
        }
    }

    // ------------------------------------------------------------------------
    // IEditorActionBarContributor Implementation
    // ------------------------------------------------------------------------

    public void contributeToMenu(IMenuManager manager) {
        // The viewer's menu is prepended to the "additions" group and holds the mode,
        // test-selection and source-click actions, followed by the coverage-type submenu.
        IMenuManager menu = new MenuManager(MSG.MCB_CoverageViewerLabel);
        manager.prependToGroup("additions", menu);
        menu.add(a_api_mode);
        menu.add(a_deselect_all_test);
        menu.add(a_select_all_test);
        menu.add(new Separator());
        menu.add(a_cross_ref);
        menu.add(a_hit);
        menu.add(new Separator());
        IMenuManager submenu = new MenuManager(MSG.CVC_CoverageType_Text);
        menu.add(submenu);
        // Kept so that updateCoverageMenu can refill the submenu later, when a new node is shown
        // or selected.
        mgr_menu_coverage_family = submenu;
        // If a viewer is already attached, the submenu is filled now rather than left empty until
        // the next selection.
        if (cov_viewer != null) {
            int node_id = cov_viewer.getApiRikCurrentNodeId();
            updateCoverageMenu(node_id);
        }
    }
    
    public void contributeToToolBar(IToolBarManager manager) {
        // Only the test-mode toggle, the history navigation and the uncovered-line navigation go
        // on the toolbar.
        manager.add(a_api_mode);
        manager.add(new Separator());
        manager.add(a_home);
        manager.add(a_back);
        manager.add(a_forward);
        manager.add(new Separator());
        manager.add(a_prev_uncovered_line);
        manager.add(a_next_uncovered_line);
    }

    // -------------------------------------------------------------------------
    // ISelectionListener Implementation
    // -------------------------------------------------------------------------
    
    public void selectionChanged(IWorkbenchPart part, ISelection sel) {
        // Only a structured selection of exactly one CVIOutline.Node rebuilds the menu. An empty
        // selection, several elements or other element types leave it unchanged.
        if (cov_viewer != null && sel instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection)sel;
            Object os = null;
            if (ss.size() == 1) {
                os = ss.getFirstElement();
            }
            if (os instanceof CVIOutline.Node) {
                CVIOutline.Node node = (CVIOutline.Node)os;
                int node_id = node.id;
                updateCoverageMenu(node_id);
            }
        }
    }
    
    // -------------------------------------------------------------------------
    // Metrics Introspection
    // -------------------------------------------------------------------------
    
    private final static String COVERAGE_FAMILY_SEP = "CoverageFamilySeparator@Id";

    /**
     * Removes this class's coverage actions and only those separators tagged with
     * COVERAGE_FAMILY_SEP, leaving any other items in the manager in place.
     */
    private static void cleanCoverageFamily(IContributionManager mgr) {
        for (IContributionItem ci : mgr.getItems()) {
            if (ci instanceof ActionContributionItem) {
                ActionContributionItem aci = (ActionContributionItem)ci;
                IAction action = aci.getAction();
                if (action instanceof CoverageAction) {
                    mgr.remove(ci);
                }
            } else
            if (ci instanceof Separator) {
                Separator s = (Separator)ci;
                if (COVERAGE_FAMILY_SEP.equals(s.getId())) {
                    mgr.remove(ci);
                }
            }
        }
    }
    
    /**
     * The submenu is always cleared first, so when there is no viewer or no coverage it ends up
     * empty rather than showing a previous node's metrics.
     */
    private void updateCoverageMenu(int node_id) {
        if (mgr_menu_coverage_family != null) {
            cleanCoverageFamily(mgr_menu_coverage_family);
        }
        if (cov_viewer != null && cov_viewer.hasCoverage()) {
            ApiRik api = cov_viewer.getApiRik();
            int    cid = cov_viewer.getApiRikContextId();
            int    vid = cov_viewer.getApiRikViewId();
            
            // ApiRik ids form linked lists that end at 0. Families are walked for the given
            // context and node, and coverage selects are walked within each family.
            for (int fid = api.ApiRikGetFamilyFirst(cid, node_id) ; fid != 0 ; fid = api.ApiRikGetFamilyNext(fid)) {
                Separator s = new Separator();
                // The id tag lets cleanCoverageFamily find and remove exactly these separators on
                // the next rebuild.
                s.setId(COVERAGE_FAMILY_SEP);
                mgr_menu_coverage_family.add(s);
                for (int csid = api.ApiRikGetCoverageSelectFirst(fid) ; csid != 0 ; csid = api.ApiRikGetCoverageSelectNext(csid)) {
                    String name   = api.ApiRikGetCoverageSelectName(csid);
                    char   letter = api.ApiRikGetCoverageSelectLetter(csid);
                    // A coverage select whose letter is 0 gets no menu item. Its family still gets
                    // a separator, even if every select in it is skipped.
                    if (letter != 0) {
                        CoverageAction ca = new CoverageAction(fid, csid, name, letter);
                        // Enablement comes from the select's selectability, and the check state
                        // comes from its state in the current view id.
                        ca.setEnabled(api.ApiRikGetCoverageSelectability(csid));
                        ca.setChecked(api.ApiRikGetCoverageSelectState(vid, csid));
                        mgr_menu_coverage_family.add(ca);
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Source Click Mode Listener Implementation.
    // -------------------------------------------------------------------------
    
    public void sourceClickModeChanged(int new_mode) {
        // A change of source-click mode refreshes both the cross-reference and hit actions,
        // without reading new_mode here.
        a_cross_ref.update();
        a_hit.update();
    }

    // -------------------------------------------------------------------------
    // History Listener Implementation.
    // -------------------------------------------------------------------------

    private void updateHistoryActions() {
        // All three history actions are disabled unless a viewer with coverage is showing its
        // source page. Otherwise each one mirrors what the source browser reports it can do.
        if (cov_viewer == null || !cov_viewer.hasCoverage() || cov_viewer.isSourcePageActive() == false) {
            a_home.setEnabled(false);
            a_back.setEnabled(false);
            a_forward.setEnabled(false);
        } else {
            CVIBrowser sv = cov_viewer.getSourceViewer();
            a_home.setEnabled(sv.canGoHome());
            a_back.setEnabled(sv.canGoBack());
            a_forward.setEnabled(sv.canGoForward());
        }
    }

    /**
     * Refreshes from cov_viewer's source viewer rather than from the browser passed in as the
     * argument.
     */
    public void historyChanged(CVIBrowser viewer) {
        updateHistoryActions();
    }
}
