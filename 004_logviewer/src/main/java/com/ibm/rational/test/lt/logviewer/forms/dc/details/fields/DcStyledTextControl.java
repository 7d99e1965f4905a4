/*
 * Shows a correlated field value as read-only multi-line text and marks its substitution sites
 * with StyleRange highlights that the user can step through. setFieldValue takes the highlights,
 * sorts and trims them to the text, sets the text, reapplies highlighting when it is on and
 * selects the first site. setHighlight turns the colouring on or off without reloading the value.
 * Ranges with a length above zero go to the widget as style ranges, and zero-length ranges are
 * painted as markers by a paint listener. The widget's caret and selection are the shared state
 * from which the next, previous and selected sites are worked out. createControl must run before
 * setFieldValue, fillToolbar or any navigation, and the actions are refreshed after each change.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.util.IStyledTextFindReplaceTarget;
import com.ibm.rational.test.lt.logviewer.util.StyledTextFindReplaceAdapter;
import com.ibm.rational.ttt.common.protocols.ui.utils.GraphicsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.texteditor.FindReplaceAction;

public class DcStyledTextControl implements IStyledTextFindReplaceTarget {

    private final HostKind hostKind;
    protected final ITestLogNavigationService navigationService;

    /**
     * Supplies the tooltip labels and offsets for sites; it is null until setFieldValue is called
     * with a value.
     */
    private CorrelatedFieldValue fieldValue;
    /**
     * Highlight ranges for the current value, sorted by start and trimmed by cleanStyles; the
     * navigation methods depend on that order.
     */
    private List<StyleRange> styles = Collections.emptyList();
    private boolean highlight;
    protected StyledText stext;

    private PreviousStyleAction previousStyleAction;
    private NextStyleAction nextStyleAction;
    private AbstractGotoFromStyleAction gotoActions[];
    private CopyAction copyAction;
    private CompareAction compareAction;
    private SaveAction saveAction;
    private SelectAllAction selectAllAction;
    private IAction findAction;
    private WrapLinesAction wrapLinesAction;

    public DcStyledTextControl(HostKind hostKind, ITestLogNavigationService navigationService) {
        this.hostKind = hostKind;
        this.navigationService = navigationService;
    }

    /**
     * Builds the widget, its tooltip tracking, the actions and the context menu. The extra style
     * bits are OR-ed onto a read-only multi-line, scrolling, full-selection base.
     */
    public Control createControl(Composite parent, int style) {
        stext = new StyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | style);
        stext.setEditable(false);
        stext.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        stext.addMouseTrackListener(new MouseTrackAdapter() {
            @Override
            public void mouseHover(MouseEvent e) {
                setToolTip(e.x, e.y);
            }

            @Override
            public void mouseEnter(MouseEvent e) {
                setToolTip(e.x, e.y);
            }

            @Override
            public void mouseExit(MouseEvent e) {
                stext.setToolTipText(null);
            }
        });
        stext.setText("");
        // Actions must exist before the menu is filled, and the find action needs the widget's
        // shell, so this order matters.
        createActions();
        createContextMenu();
        return stext;
    }

    @Override
    public StyledText getStyledText() {
        return stext;
    }

    /**
     * Returns the first site that covers the character under point p. Both ends are inclusive, so
     * a point just after a site's last character still matches it. Any exception, for example when
     * the point is past the end of a line, gives null.
     */
    private StyleRange getStyleRangeFor(Point p) {
        try {
            int offset = stext.getOffsetAtLocation(p);
            for (StyleRange sr : styles) {
                if (offset >= sr.start && offset <= sr.start + sr.length) {
                    return sr;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds tooltip text only for ranges whose data is ExecutionCorrelatingData, filling the
     * message with field label, property, offset within the field and length; other data gives
     * null.
     */
    private String getToolTipFromStyleRange(StyleRange style) {
        String tip = null;
        Object data = style.data;
        if (data instanceof ExecutionCorrelatingData) {
            ExecutionCorrelatingData ed = (ExecutionCorrelatingData) data;
            tip = NLS.bind(
                    Messages.TEXT_VIEW_TOOLTIP,
                    new String[] {
                            fieldValue.getFieldLabel(ed),
                            ed.getSubstitutedProp(),
                            Integer.toString(fieldValue.getOffset(ed)),
                            Integer.toString(ed.getLength()) });
        }
        return tip;
    }

    /**
     * A null tooltip clears any earlier tip, so moving off a site removes it.
     */
    private void setToolTip(int x, int y) {
        StyleRange sr = getStyleRangeFor(new Point(x, y));
        if (sr != null) {
            String s = getToolTipFromStyleRange(sr);
            stext.setToolTipText(s);
        } else {
            stext.setToolTipText(null);
        }
    }

    /**
     * Does nothing when the state is unchanged. Before createControl only the flag is stored, and
     * setFieldValue applies it later.
     */
    public void setHighlight(boolean highlight) {
        if (highlight == this.highlight) {
            return;
        }
        this.highlight = highlight;

        if (stext != null) {
            if (highlight) {
                addHighlighting();
            } else {
                removeHighlighting();
            }
        }
        updateActions();
    }

    public void setFieldValue(CorrelatedFieldValue fieldValue) {
        this.fieldValue = fieldValue;
        // A null value, or a value with null text, clears both the ranges and the text.
        if (fieldValue == null || fieldValue.getValue() == null) {
            styles = Collections.emptyList();
            stext.setText("");
        } else {
            styles = fieldValue.getHighlights();
            cleanStyles(fieldValue.getValue());
            // setText is called before addHighlighting because replacing the text drops existing
            // style ranges.
            stext.setText(fieldValue.getValue());
            if (highlight) {
                addHighlighting();
            }
            selectFirstSite();
        }
        updateActions();
    }

    /**
     * Sorts the ranges by start, then edits each range in place so that it starts no earlier than
     * the end of the last kept range and lies inside the value. For example, with a value of
     * length 10, [2,+5] is kept and sets the end to 7; [4,+4] becomes [7,+1] and sets the end to
     * 8; [12,+3] becomes [10,+0].
     */
    private void cleanStyles(String value) {
        Collections.sort(styles, ASC_ORDER);
        int lastEnd = -1;
        int valueLengh = value.length();
        ArrayList<StyleRange> ranges = new ArrayList<StyleRange>();
        for (Iterator<StyleRange> it = styles.iterator(); it.hasNext();) {
            StyleRange style = it.next();
            // When a range overlaps the previous kept one, its start moves to that end and its
            // length shrinks by the same amount. The length may go negative here, and the next
            // check fixes that.
            if (style.start < lastEnd) {
                style.length -= lastEnd - style.start;
                style.start = lastEnd;
            }
            if (style.length < 0) {
                style.length = 0;
            }
            if (style.start > valueLengh) {
                style.start = valueLengh;
            }
            if (style.start + style.length > valueLengh) {
                style.length = valueLengh - style.start;
            }
            if (style.length < 0) {
                style.length = 0;
            }
            // Only ranges with a length above zero move the end forward, so zero-length ranges
            // never push later ranges aside. They stay in the list and are drawn as markers.
            if (style.length > 0 && (style.start + style.length <= valueLengh)) {
                ranges.add(style);
                lastEnd = style.start + style.length;
            }
        }
    }

    /**
     * After loading, the first site in start order is selected, which puts the caret at its end
     * for getNextStyle.
     */
    private void selectFirstSite() {
        if (!styles.isEmpty()) {
            selectText(styles.get(0), false);
        }
    }

    public boolean isHighlight() {
        return highlight;
    }

    /**
     * Draws a marker for each zero-length range, since the widget cannot show an empty style
     * range.
     */
    private PaintListener paintListener = new PaintListener() {
        @Override
        public void paintControl(PaintEvent e) {
            for (StyleRange range : styles) {
                if (range.length == 0) {
                    drawZeroLengthMarker(e, range);
                }
            }
        }
    };

    private boolean isZeroLengthPresent() {
        for (StyleRange range : styles) {
            if (range.length == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is removed first so it is never registered twice, and it is added back only
     * when a zero-length range is present.
     */
    protected void addHighlighting() {
        stext.removePaintListener(paintListener);
        if (isZeroLengthPresent()) {
            stext.addPaintListener(paintListener);
        }
        ArrayList<StyleRange> ranges = new ArrayList<StyleRange>();
        for (StyleRange style : styles) {
            if (style.length > 0) {
                ranges.add(style);
            }
        }
        // Replaces every style range on the widget with the ranges whose length is above zero.
        stext.setStyleRanges(ranges.toArray(new StyleRange[ranges.size()]));
    }

    /**
     * Setting the text to itself clears all style ranges while the content stays the same.
     */
    protected void removeHighlighting() {
        stext.removePaintListener(paintListener);
        stext.setText(stext.getText());
    }

    protected void createContextMenu() {
        MenuManager menuManager = new MenuManager();
        fillContextMenu(menuManager);
        Menu menu = menuManager.createContextMenu(stext);
        stext.setMenu(menu);
    }

    /**
     * Called once from createControl after the widget exists. The go-to actions depend on
     * hostKind: a substituter host gets data source, previous and next substitution actions, and
     * any other host gets only the first-substitution action.
     */
    private void createActions() {
        previousStyleAction = new PreviousStyleAction(this, hostKind);
        nextStyleAction = new NextStyleAction(this, hostKind);
        copyAction = new CopyAction(this);
        compareAction = new CompareAction(this);
        saveAction = new SaveAction(this);
        selectAllAction = new SelectAllAction(this);
        findAction = new FindReplaceAction(RPTLogViewerPlugin.getDefault().getTranslatableResourceBundle(), null, stext.getShell(), new StyledTextFindReplaceAdapter(this));
        findAction.setText(Messages.TEXT_VIEW_FIND_ACTION);
        wrapLinesAction = new WrapLinesAction(this);
        gotoActions = (hostKind == HostKind.SUBSTITUTER_HOST)
                ? new AbstractGotoFromStyleAction[] {
                        new GotoDataSourceFromSubStyleAction(this),
                        new GotoPreviousSubFromSubStyleAction(this),
                        new GotoNextSubFromSubStyleAction(this)
                }
                : new AbstractGotoFromStyleAction[] {
                        new GotoFirstSubFromRefStyleAction(this)
                };
    }

    public void fillToolbar(IToolBarManager manager) {
        manager.add(previousStyleAction);
        manager.add(nextStyleAction);
    }

    private void fillContextMenu(IMenuManager manager) {
        for (IAction a : gotoActions) {
            manager.add(a);
        }
        manager.add(new Separator());
        manager.add(copyAction);
        manager.add(compareAction);
        manager.add(saveAction);
        manager.add(selectAllAction);
        manager.add(findAction);
        manager.add(wrapLinesAction);
    }

    /**
     * Collects the go-to actions followed by the fixed actions, in the order updateActions
     * refreshes them.
     */
    private List<IAction> getAllActions() {
        ArrayList<IAction> ret = new ArrayList<IAction>();
        ret.addAll(Arrays.asList(gotoActions));
        ret.addAll(Arrays.asList(new IAction[] {
                previousStyleAction,
                nextStyleAction,
                copyAction,
                compareAction,
                saveAction,
                selectAllAction,
                findAction,
                wrapLinesAction
        }));
        return ret;
    }

    private void updateActions() {
        // Before createControl no actions exist, so setHighlight and setFieldValue can run without
        // touching them.
        if(nextStyleAction == null)
            return;
        for (IAction a : getAllActions()) {
            if(a instanceof AbstractDcStyledTextAction) {
                ((AbstractDcStyledTextAction)a).controlChanged();
            }
        }
    }

    /**
     * Selects the range's characters, which leaves the caret at its end.
     */
    public void selectText(StyleRange style, boolean select) {
        stext.setSelection(style.start, style.start + style.length);
    }

    /**
     * Relies on styles being sorted by start. Selecting a site leaves the caret at its end, so the
     * next site may start at that point but must not be the selected range itself.
     */
    public StyleRange getNextStyle() {
        int offset = stext.getCaretOffset();
        int length = stext.getText().length();
        Point sel = stext.getSelection();
        for (StyleRange sr : styles) {
            // For example, after selecting [3,7) the caret is at 7: a range starting at 7
            // qualifies, and [3,7) itself is excluded by the selection check. Ranges that run past
            // the current text are skipped.
            if (sr.start >= offset && (sr.start != sel.x || sr.start + sr.length != sel.y)
                    && sr.start + sr.length <= length) {
                return sr;
            }
        }
        return null;
    }

    /**
     * Walks the ranges from last to first and returns the last one that ends strictly before the
     * caret. With [3,7) selected and the caret at 7, that range ends at 7, which is not before the
     * caret, so an earlier range is returned.
     */
    public StyleRange getPreviousStyle() {
        int offset = stext.getCaretOffset();
        int length = stext.getText().length();
        for (ListIterator<StyleRange> it = styles.listIterator(styles.size()); it.hasPrevious();) {
            StyleRange sr = it.previous();
            if (sr.start + sr.length < offset && sr.start + sr.length <= length) {
                return sr;
            }
        }
        return null;
    }

    /**
     * Returns the first range that contains the caret, with both ends inclusive. When one range
     * ends exactly where the next begins, the earlier range wins.
     */
    public StyleRange getSelectedStyle() {
        int offset = stext.getCaretOffset();
        for (StyleRange sr : styles) {
            if (sr.start <= offset && offset <= sr.start + sr.length) {
                return sr;
            }
        }
        return null;
    }

    /**
     * Compares by start alone, so equal starts compare equal and Collections.sort keeps their
     * existing order.
     */
    static final Comparator<StyleRange> ASC_ORDER = new Comparator<StyleRange>() {
        @Override
        public int compare(StyleRange e1, StyleRange e2) {
            return (e1.start < e2.start ? -1 : (e1.start == e2.start ? 0 : 1));
        }
    };

    private void drawZeroLengthMarker(PaintEvent e, StyleRange sr) {
        GraphicsUtil.drawZeroLengthHighlight(e.gc, sr.foreground, sr.background, stext, sr.start);
    }

    /**
     * Searches forward from the site under the caret for a site with the same reference id. If
     * none is found, the request goes to the navigation service to look beyond this field. It
     * returns false when the caret is on no site. Every range's data must be
     * ExecutionCorrelatingData, or the cast fails.
     */
    public boolean selectNextSubstitution(String referenceId) {
        StyleRange sr = getSelectedStyle();
        if (sr == null) {
            return false;
        }
        int idx = styles.indexOf(sr);
        for (int i = idx + 1; i < styles.size(); i++) {
            if (referenceId.equals(((ExecutionCorrelatingData) styles.get(i).data).getReferenceId())) {
                selectText(styles.get(i), true);
                return true;
            }
        }
        return navigationService.gotoNextSubstitution(null, referenceId);
    }

    /**
     * Mirrors selectNextSubstitution, scanning backward from the site under the caret before
     * asking the navigation service.
     */
    public boolean selectPreviousSubstitution(String referenceId) {
        StyleRange sr = getSelectedStyle();
        if (sr == null) {
            return false;
        }
        int idx = styles.indexOf(sr);
        for (int i = idx - 1; i >= 0; i--) {
            if (referenceId.equals(((ExecutionCorrelatingData) styles.get(i).data).getReferenceId())) {
                selectText(styles.get(i), true);
                return true;
            }
        }
        return navigationService.gotoPreviousSubstitution(null, referenceId);
    }

}
