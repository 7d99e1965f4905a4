/*
 * Shows a coverage source document for a CVIViewer and turns clicks into coverage queries against
 * the ApiRik that viewer supplies, together with its context, view and current node ids. A left
 * click acts according to the click mode, showing hit counts or cross-referenced tests in a
 * tooltip, and a right click builds a fresh context menu. Following a link pushes node locations
 * into a back/forward history that the home, back and forward methods walk and that listeners are
 * told about. A line marker steps through uncovered branches, and its highlight color is cached
 * until the coverage style registry changes.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.igc.util.RGBA;
import com.ibm.rational.jscrib.core.DAbstractParagraph;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DPopup;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDColor;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.jscrib.drivers.ui.ILineMarker;
import com.ibm.rational.jscrib.drivers.ui.layout.ILineLayout;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.ui.cvi.SourceBuilder.DCText;
import com.ibm.rational.testrt.viewers.ui.utils.CommonSWTViewer;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

public class CVIBrowser
        extends CommonSWTViewer {

    /**
     * Click modes for setClickMode: a left click queries nothing in M_NORMAL, hit counts in M_HIT
     * and cross-referenced tests in M_XREF.
     */
    public static final int M_NORMAL = 0;
    public static final int M_XREF = 1;
    public static final int M_HIT = 2;

    private int mode;

    private CVIViewer cov_viewer;
    /**
     * Visited node locations; history_index is the entry now shown, and it is -1 while the list is
     * empty.
     */
    private ArrayList<NodeLocation> history;
    private int history_index;
    private ArrayList<IHistoryListener> history_listeners;
    /**
     * Marker for the uncovered-line search; null means no search is in progress, so the next
     * search restarts from an end of the document.
     */
    private LineMarker current_uncovered_line;
    /**
     * Menu manager of the last context menu, kept so it can be disposed when the next menu opens
     * or when the browser is disposed.
     */
    private MenuManager popup_mgr;

    /**
     * A history entry: the node to show and the vertical scroll position to restore, where a value
     * of 0 or less leaves the position as showDocument sets it.
     */
    private static class NodeLocation {
        int node_id;
        int loc_y;

        NodeLocation(int _node_id, int _y) {
            node_id = _node_id;
            loc_y = _y;
        }
    }

    public CVIBrowser(CVIViewer viewer, Composite parent, int style) {
        super(viewer, parent, style);

        mode = M_NORMAL;
        cov_viewer = viewer;
        history = new ArrayList<NodeLocation>();
        history_index = -1;
        setModeSetFocusOnMouseMove(false);
        // The connection names gotoLink by its signature as text, so that method's name and
        // parameter types must stay as written here.
        linkActivated.connect(this, "gotoLink(java.lang.String,com.ibm.rational.jscrib.core.IDLink)"); //$NON-NLS-1$
    }

    /**
     * Switching to M_XREF or M_HIT shows a cross cursor, and M_NORMAL restores the default;
     * setting the current mode again does nothing, and an unknown mode is stored with the cursor
     * left unchanged.
     */
    void setClickMode(int _mode) {
        if (mode != _mode) {
            mode = _mode;
            switch (mode) {
                case M_NORMAL:
                    setCursor(null);
                    break;
                case M_XREF:
                case M_HIT: {
                    setCursor(getDisplay().getSystemCursor(SWT.CURSOR_CROSS));
                }
                break;
                default:
                    break;
            }
        }
    }

    int getClickMode() {
        return mode;
    }

    protected void contentsMouseUpEvent(MouseEvent e) {
        super.contentsMouseUpEvent(e);
        if (e.button == 3) {
            // right button => popup menu
            hideTooltip();
            // No context menu is offered while the current node is the context's first node as
            // reported by ApiRikGetNodeFirst.
            if (cov_viewer.getApiRikCurrentNodeId() != cov_viewer.getApiRik().ApiRikGetNodeFirst(cov_viewer.getApiRikContextId())) {
                IDItem item = getDItemAt(e.x, e.y);
                openPopupMenu(item);
            }
        } else if (e.button == 1) {
            // In M_NORMAL a left click does nothing here; the other two modes act only when the
            // item under the pointer is a DCText.
            if (mode == M_HIT) {
                IDItem item = getDItemAt(e.x, e.y);
                if (item instanceof DCText) {
                    displayHits((DCText) item, e.x, e.y);
                }
            } else if (mode == M_XREF) {
                IDItem item = getDItemAt(e.x, e.y);
                if (item instanceof DCText) {
                    displayCrossRefs((DCText) item, e.x, e.y);
                }
            }
        }
    }

    /**
     * Shows the branch hit count of the clicked text in a tooltip; a text_id of 0, or a count of 0
     * or less, shows nothing. A count of 1 uses the singular label, while a count of, say, 3 is
     * bound into the plural label.
     */
    private void displayHits(final DCText text, int x, int y) {
        if (text.text_id != 0) {
            int hit = cov_viewer.getApiRik().ApiRikGetBranchHits(cov_viewer.getApiRikContextId(), cov_viewer.getApiRikViewId(), text.text_id);

            if (hit > 0) {
                DPopup p = new DPopup();
                String txt;
                if (hit == 1) {
                    txt = MSG.SSV_Hit_1_Label;
                } else {
                    txt = NLS.bind(MSG.SSV_Hit_N_Label, new Integer(hit));
                }
                DText t = new DText(txt);
                p.addChild(t);

                // The tooltip position is mapped from this control's coordinates to display
                // coordinates.
                Point pt = getDisplay().map(this, null, new Point(x, y));
                showTooltip(p, pt);
            }
        }
    }

    /**
     * Walks the cross-reference chain from ApiRikStartCrossRef through ApiRikGetCrossRefNext until
     * an id of 0 comes back, adding one tab-indented line for each test with a nonzero id. The
     * popup and its title are created on the first such test, so no tooltip appears when none is
     * found.
     */
    private void displayCrossRefs(final DCText text, int x, int y) {
        if (text.text_id != 0) {
            DPopup popup = null;

            ApiRik api = cov_viewer.getApiRik();
            int xref_id = api.ApiRikStartCrossRef(cov_viewer.getApiRikContextId(), cov_viewer.getApiRikViewId(), text.text_id);
            if (xref_id != 0) {
                for (int xid = xref_id; xid != 0; xid = api.ApiRikGetCrossRefNext(xid)) {
                    int test_id = api.ApiRikGetCrossRefTest(xid);
                    if (test_id != 0) {
                        String test_name = "\t" + api.ApiRikGetTestName(test_id); //$NON-NLS-1$
                        test_name += "\n"; //$NON-NLS-1$
                        DText txt = new DText(test_name);

                        if (popup == null) {
                            popup = new DPopup();
                            DText ttl = new DText(MSG.SSV_CrossRef_Label + "\n\n"); //$NON-NLS-1$
                            popup.addChild(ttl);
                        }

                        popup.addChild(txt);
                    }
                }
                // The chain is closed with its starting id once the walk ends, whether or not any
                // test was found.
                api.ApiRikCloseCrossRef(xref_id);
            }
            if (popup != null) {
                DText nl = new DText("\n"); //$NON-NLS-1$
                popup.addChild(nl);

                Point pt = getDisplay().map(this, null, new Point(x, y));
                showTooltip(popup, pt);
            }
        }
    }

    /**
     * Context menu action that runs the MCDC search for the text in item and shows the results in
     * a dialog; item is set only when openPopupMenu enables the action.
     */
    private class MCDCSearchForOneHundredPercentCoverageAction
            extends Action {
        DCText item;
        private String[] result;

        MCDCSearchForOneHundredPercentCoverageAction() {
            setText(MSG.SSV_MCDCSearchAction_Name);
            setImageDescriptor(VIMG.GetImageDescriptor("obj16/100mcdc.gif"));
        }

        @Override
        public void run() {
            // BusyIndicator.showWhile shows a busy cursor and returns only after the Runnable
            // finishes, so result is filled before it is formatted below.
            BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
                @Override
                public void run() {
                    result = cov_viewer.getApiRik().ApiRikGetMcdcSearchResult(item.text_id);
                }
            });

            String txt = MSG.SSV_MCDCSearchResult_Label1 + "\n"; //$NON-NLS-1$
            // Four results go on each line: a line break is inserted before items 0, 4, 8 and so
            // on, so six results give a line of four and then a line of two.
            for (int i = 0; i < result.length; i++) {
                if (i % 4 == 0) {
                    txt += "\n"; //$NON-NLS-1$
                }
                txt += "  " + result[i]; //$NON-NLS-1$
            }

            txt += "\n\n" + MSG.SSV_MCDCSearchResult_Label2 + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
            // Cleared so the array is not held until the next run.
            result = null;
            MessageDialog.openInformation(getShell(), MSG.SSV_MCDCSearchResult_Title, txt);
        }
    }

    /**
     * Builds a new menu on each right click: linked cross-reference and hit actions, the MCDC
     * search action and the edit-source action. The MCDC action is enabled only for a DCText with
     * a nonzero text_id that ApiRikIsTextMcdcSearch accepts.
     */
    private void openPopupMenu(IDItem item_under_mouse) {
        MenuManager mgr = new MenuManager();
        {
            CrossReferenceAction xref = new CrossReferenceAction(cov_viewer);
            HitAction hit = new HitAction(cov_viewer);
            // Each of the two actions holds a reference to the other.
            xref.setHitAction(hit);
            hit.setCrossReferenceAction(xref);
            mgr.add(xref);
            mgr.add(hit);

            mgr.add(new Separator());

            // MCDC search
            MCDCSearchForOneHundredPercentCoverageAction action;
            action = new MCDCSearchForOneHundredPercentCoverageAction();
            mgr.add(action);
            if (item_under_mouse instanceof DCText) {
                DCText t = (DCText) item_under_mouse;
                if (t.text_id != 0 && cov_viewer.getApiRik().ApiRikIsTextMcdcSearch(t.text_id)) {
                    action.setEnabled(true);
                    action.item = t;
                } else {
                    action.setEnabled(false);
                }
            } else {
                action.setEnabled(false);
            }
            mgr.add(new Separator());

            mgr.add(new EditSourceAction(cov_viewer));
        }

        // Only one menu manager is kept; the previous one is disposed before it is replaced.
        if (popup_mgr != null) {
            popup_mgr.dispose();
        }
        popup_mgr = mgr;
        Menu menu = mgr.createContextMenu(this);
        menu.setVisible(true);
    }

    // ------------------

    public void addHistoryListener(IHistoryListener l) {
        // The listener list is created on first registration, so removing and firing do nothing
        // before then.
        if (history_listeners == null) {
            history_listeners = new ArrayList<>();
        }
        history_listeners.add(l);
    }

    public void removeHistoryListener(IHistoryListener l) {
        if (history_listeners != null) {
            history_listeners.remove(l);
        }
    }

    private void fireHistoryChanged() {
        if (history_listeners != null) {
            for (IHistoryListener l : history_listeners) {
                l.historyChanged(this);
            }
        }
    }

    /**
     * Going home is possible whenever there is history and the first entry is not the one shown.
     */
    boolean canGoHome() {
        if (history.size() > 0 && history_index != 0) {
            return true;
        }
        return false;
    }

    boolean canGoBack() {
        if (history.size() > 0 && history_index > 0) {
            return true;
        }
        return false;
    }

    boolean canGoForward() {
        if (history.size() > 0 && history_index < history.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Shows the node of the given entry and restores its scroll position when that position is
     * positive, then notifies history listeners and the viewer's node selection listeners.
     */
    private void displayNodeLocation(int index) {
        history_index = index;
        NodeLocation nl = history.get(history_index);

        SourceBuilder sb = cov_viewer.getSourceBuilder();
        sb.showDocument(cov_viewer.getApiRikContextId(), cov_viewer.getApiRikViewId(), nl.node_id);
        if (nl.loc_y > 0) {
            this.setContentsPos(0, nl.loc_y);
        }

        fireHistoryChanged();

        cov_viewer.fireNodeSelectionChanged(this, nl.node_id);
    }

    void historyGoHome() {
        if (canGoHome()) {
            displayNodeLocation(0);
        }
    }

    /**
     * gotoLink pushes entries in pairs: the link's source (its jump node with the old scroll
     * position), then its target. Starting from -1, two links fill indices 0,1 and 2,3 and leave
     * history_index at 3. From an odd index (a target), back goes to the source just before it, 3
     * to 2; from an even index it skips to the previous source, 2 to 0.
     */
    void historyGoBack() {
        if (canGoBack()) {
            if (history_index % 2 == 0) {
                displayNodeLocation(history_index - 2);
            } else {
                displayNodeLocation(history_index - 1);
            }
        }
    }

    /**
     * Mirrors historyGoBack with the same pairing: from a source at an even index, such as 2, it
     * goes to that source's target at 3; from a target at an odd index, such as 1, it skips the
     * next source and goes to the target at 3.
     */
    void historyGoForward() {
        if (canGoForward()) {
            if (history_index % 2 == 0) {
                displayNodeLocation(history_index + 1);
            } else {
                displayNodeLocation(history_index + 2);
            }
        }
    }

    // ------------------

    public void gotoLink(String target, IDLink link) {
        // Closes any open tooltip; when history_index is -1, the loop below empties the whole
        // list.
        hideTooltip();
        // drop the forward history
        while (history.size() > history_index + 1) {
            history.remove(history.size() - 1);
        }

        ApiRik api = cov_viewer.getApiRik();

        if (link instanceof DLink) {
            DLink dlink = (DLink) link;
            IDItem item = dlink.getFirstChild();
            // Only a link whose first child is a DCText is followed; for any other link nothing is
            // added or shown.
            if (item instanceof DCText) {
                DCText target_text = (DCText) item;
                int text_id = target_text.text_id;

                // The source entry records the jump node for this text together with the current
                // scroll position, so going back returns to the same spot.
                int lk_node = api.ApiRikGetJumpNode(text_id);
                history.add(new NodeLocation(lk_node, getContentsY()));

                int node_id = api.ApiRikGetNodeToLink(text_id);
                // The target entry stores y 0, so revisiting it keeps whatever position
                // showDocument sets.
                history.add(new NodeLocation(node_id, 0));
                history_index += 2;

                SourceBuilder sb = cov_viewer.getSourceBuilder();
                sb.showDocument(cov_viewer.getApiRikContextId(), cov_viewer.getApiRikViewId(), node_id);

                cov_viewer.fireNodeSelectionChanged(this, node_id);
                fireHistoryChanged();
            }
        }
    }

    // ------------------

    void resetHistory() {
        // Emptying the list makes home, back and forward all unavailable, and listeners are told
        // so.
        history.clear();
        history_index = -1;
        fireHistoryChanged();
    }

    /**
     * After the inherited disposal, releases the uncovered-line marker and disposes the last
     * context menu manager.
     */
    public void dispose() {
        super.dispose();

        current_uncovered_line = null;
        if (popup_mgr != null) {
            popup_mgr.dispose();
            popup_mgr = null;
        }
    }

// -----------------------------------

    private class LineMarker
            implements ILineMarker {

        private int line;
        /**
         * Cached highlight color; 0 means it has not been computed yet, and propertyChange resets
         * it to 0 when the coverage style registry changes.
         */
        private int color;

        public LineMarker(int l) {
            line = l;
            color = 0;
        }

        public int getMarkedLine() {
            return line;
        }

        public void setMarkedLine(int l) {
            line = l;
        }

        public int getMarkedLineColor() {
            // Computed on first use from the background of CVIPrefs style 17, or RGB 200,200,255
            // when that style or its background is missing.
            if (color == 0) {
                DStyle sty = CVIPrefs.getStyle(17);
                IDColor clr
                        = sty == null ? null : sty.getBackColor();
                if (clr == null) {
                    color = RGBA.Get(200, 200, 255);
                } else {
                    color = RGBA.Get(clr.getRed(), clr.getGreen(), clr.getBlue());
                }
            }
            return color;
        }

        public DAbstractParagraph getParagraph() {
            // The marker applies to the whole displayed document, which this cast expects the
            // content item to be.
            return (DDocument) getContentItem();
        }
    }     //LineMarker

    /**
     * Removing the marker makes the next gotoUncoveredLine start again from an end of the
     * document.
     */
    void resetUncoveredLine() {
        if (current_uncovered_line != null) {
            removeLineMarker(current_uncovered_line);
            current_uncovered_line = null;
        }
    }

    /**
     * Moves the marker to the next uncovered branch when next is true, or to the previous one
     * otherwise, starting from the marker's line. Nothing happens unless the context, view and
     * current node ids are all nonzero.
     */
    void gotoUncoveredLine(boolean next) {
        ApiRik api = cov_viewer.getApiRik();
        int cid = cov_viewer.getApiRikContextId();
        int vid = cov_viewer.getApiRikViewId();
        int nid = cov_viewer.getApiRikCurrentNodeId();
        if (cid == 0 || vid == 0 || nid == 0) {
            return;
        }

        // On the first call, the search starts near the top when going forward,
        // and near the bottom when going backward.
        if (current_uncovered_line == null) {
            int l = next ? 2 : getLastLineNumber() - 1;
            current_uncovered_line = new LineMarker(l);
            addLineMarker(current_uncovered_line);
        }
        int line = current_uncovered_line.getMarkedLine();

        int first_text_id = api.ApiRikGetTextFirst(cid, vid, nid);
        if (first_text_id != 0) {
            int text_id = api.ApiRikGetTextLine(first_text_id, line);
            // Out parameter that the branch search fills with the line it found.
            int[] new_line = new int[1];

            if (text_id != 0) {
                if (next) {
                    text_id = api.ApiRikGetNextUncoveredBranch(text_id, line, new_line);
                } else {
                    text_id = api.ApiRikGetPrevUncoveredBranch(text_id, line, new_line);
                }

                // The marker moves, and the view redraws and scrolls to the new line, only when a
                // nonnegative line different from the current one comes back.
                if (new_line[0] >= 0 && new_line[0] != current_uncovered_line.getMarkedLine()) {
                    current_uncovered_line.setMarkedLine(new_line[0]);
                    redraw();

                    ILineLayout.ILine iline = getLineAtPosition(new_line[0]);
                    scrollTo(iline);
                }
            }

            // A text_id of 0 also results when no text is found on the marker's line, and the
            // marker is then removed in the same way.
            if (text_id == 0) {
                // no uncovered line => remove marker
                removeLineMarker(current_uncovered_line);
                current_uncovered_line = null;
                redraw();
                update();
            }
        }
    }

    /**
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
     */

    public void propertyChange(PropertyChangeEvent event) {
        // A change to the coverage style registry clears the cached marker color so the next call
        // to getMarkedLineColor recomputes it; every other property goes to the inherited handler.
        if ("coverageStyleRegistry".equals(event.getProperty())) { //$NON-NLS-1$
            if (current_uncovered_line != null) {
                current_uncovered_line.color = 0;
            }
        } else {
            super.propertyChange(event);
        }
    }

}
