/*
 * Paints a narrow data-correlation strip beside a table, marking where harvesters and substituters
 * fall within each visible row. The inner TableControlHelper turns table geometry (item height,
 * header height, top index) into the line counts and scrolling the inherited cue logic works with.
 * paintBorder draws row separators. paintForeground walks the rows from the top index, asks
 * subclasses for each element's harvesters, substituters and data size, and hands them to drawMap,
 * which scales offsets and lengths into pixel positions within the row. Table mode depends on the
 * host being a Table; otherwise most behavior falls back to VisualCue and the cue counts as empty.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public abstract class AbstractTableDcCue extends VisualCue {

    /**
     * Adapts the host Table to the line-based helper interface, with table rows playing the role
     * of lines.
     */
    class TableControlHelper implements IControlHelperX {
        TableControlHelper() {
        }

        public int getVisibleLines() {
            Table table = (Table) getHostControl();
            Rectangle tblRect = table.getBounds();
            int height = table.getItemHeight();
            
            // Counts the rows that fit fully below the header; for example, 200 px of bounds, a 20
            // px header and 18 px items give (200-20)/18 = 10. A zero item height returns 0
            // instead of dividing.
            return (height != 0)  ? ((tblRect.height-table.getHeaderHeight()) / table.getItemHeight()) : 0; 
         }

        int getLineHeight() {
            Table table = (Table) getHostControl();
            return table.getItemHeight();
        }

        public int getTotalLines() {
            return m_tableViewer.getTable().getItemCount();
        }

        public int getTopLineIndex() {
            return m_tableViewer.getTable().getTopIndex();
        }

        public void scrollToOffset(int offset) {
            // Out-of-range offsets are ignored; otherwise the row at offset becomes the only
            // selection and is scrolled into view.
            if (offset >= 0 && offset < getTotalLines()) {
                m_tableViewer.getTable().deselectAll();
                m_tableViewer.getTable().select(offset);
                m_tableViewer.getTable().showSelection();
            }
        }
    }

    /**
     * Set only by the TableViewer constructor; table-mode painting reads row elements and counts
     * through it.
     */
    TableViewer m_tableViewer;

    TableControlHelper m_helper = null;

    public AbstractTableDcCue(Control host) {
        super(host);
    }
    
    /**
     * Drops the viewer and helper references before the superclass releases the cue.
     */
    public void dispose()
    {
    	m_tableViewer = null;
    	m_helper = null;
    	super.dispose();
    }
    

    
    public AbstractTableDcCue(TableViewer tableViewer) {
        this(tableViewer.getTable());
        m_tableViewer = tableViewer;
    }

    /**
     * Created lazily and reused; paintForeground calls this before drawMap, which reads m_helper
     * directly.
     */
    protected IControlHelperX getControlHelper() {
        if (m_helper == null) {
            m_helper = new TableControlHelper();
        }
        return m_helper;
    }

    protected void paintBorder() {
        if (isTableMode()) {
            TableControlHelper helper = (TableControlHelper) getControlHelper();
            int visibleLines = helper.getVisibleLines();
            int headerHeight = ((Table) getHostControl()).getHeaderHeight();
            int lineHeight = helper.getLineHeight();

            GC gc = new GC(getCueImage());
            gc.setForeground(getHostControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
            Rectangle imageRect = getCueImage().getBounds();

            // Draws visibleLines + 1 separators so that the bottom edge of the last full row is
            // also marked; the +2 matches the row offset used in drawMap.
            for (int lineNo = 0; lineNo <= visibleLines; lineNo++) {
                int offset = headerHeight + lineNo * lineHeight + 2;
                gc.drawLine(0, offset, imageRect.width, offset);
            }
            gc.dispose();
        }

    }

    /**
     * Draws one mark per harvester or substituter in list within visual row lineNumber, using the
     * label provider's color over a widget-shadow background, and restores the GC's colors at the
     * end.
     */
    private void drawMap(GC gc, Rectangle imageRect, int lineNumber, List list, int totalSize) {
        Color bg = gc.getBackground();
        Color fg = gc.getForeground();
        Color prevColor = bg;
        Color newColor = null;

        DataCorrelationLabelProvider.getInstance();
        int lineHeight = m_helper.getLineHeight();

        int y_offset = m_tableViewer.getTable().getHeaderHeight() + 2 + lineNumber * lineHeight;
        gc.setBackground(getHostControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        for (int i = 0; i < list.size(); i++) {
            int start = -1;
            int len = -1;
            Object object = list.get(i);

            if (object instanceof CoreHarvester) {
                CoreHarvester ch = (CoreHarvester) object;
                start = ch.getOffset();
                len = ch.getLength();
            } else if (object instanceof Substituter) {
                Substituter su = (Substituter) object;
                start = su.getOffset();
                len = su.getLength();
            } 

            // Objects of any other type keep -1 and are skipped.
            if (start != -1 && len != -1) {
            	newColor = DataCorrelationLabelProvider.getBackground(object);
                // Colors are compared by reference, so the foreground is reset only when the
                // provider returns a different instance.
                if (newColor != prevColor) {
                    prevColor = newColor;
                    gc.setForeground(prevColor);
                }

                // Scales the element offset to pixels within the row; for example, start 500 of
                // totalSize 1000 with 18 px rows places the mark 9 px below the row top.
                int cueOffset = (start * lineHeight) / totalSize;
                cueOffset += y_offset;
                // The length is scaled the same way with a 1 px minimum: len 100 gives 1 (a thin
                // line), while len 300 gives 5 (a 5 px gradient band running from foreground to
                // background color).
                int lineWidth = Math.max(1, (lineHeight * len) / totalSize);
                
                if (lineWidth == 1) {
                   gc.drawLine(0, cueOffset, imageRect.width, cueOffset);
                } else {
                    gc.fillGradientRectangle(0, cueOffset, imageRect.width, lineWidth, false);
                }
                
            }
        }
        gc.setBackground(bg);
        gc.setForeground(fg);
    }

    public boolean isTableMode() {
        return getHostControl() instanceof Table;
    }

    protected void adjustParentLayout() {
        if (isTableMode()) {
            // adjust layout if appropriate
            Object layoutData = m_hostControl.getLayoutData();
            if (layoutData instanceof GridData) {
                GridData gd = (GridData) layoutData;
                // Keeps at least 7 px of indent, which is wider than the 5 px cue strip placed to
                // the table's left.
                if (gd.horizontalIndent < 7) {
                    gd.horizontalIndent = 7;
                }
            }
        } else {
            super.adjustParentLayout();
        }
    }

    protected boolean isEmpty() {
        if (isTableMode()){
            if (  m_tableViewer.getTable().getItemCount() == 0){
                return true;
            }
            return false;
        }
        // Outside table mode the cue is always empty, so paintForeground draws nothing.
        return true;
    }

    /**
     * Produces a strip 5 px wide at getCueLocation, 3 px taller than the host.
     */
    protected Rectangle getCueSize() {
        Rectangle rect = getHostControl().getBounds();
        Point pt = getCueLocation();
        rect.width = 5;
        rect.height += 3;
        rect.x = pt.x;
        rect.y = pt.y;
        return rect;
    }

    /**
     * Places the strip 5 px left of and 1 px above the host control.
     */
    protected Point getCueLocation() {
        Point pt = getHostControl().getLocation();
        pt.x -= 5;
        pt.y--;

        return pt;
    }

    /**
     * The span that harvester and substituter offsets and lengths are scaled against; callers
     * clamp it to at least 1 before drawMap divides by it.
     */
    protected abstract int getDataSize(CBActionElement element);
    public abstract List<CoreHarvester> getHarvestersForElement(DataSourceHost element);
    public abstract List<Substituter> getSubstitutersForElement(SubstituterHost element);
    
    protected void paintForeground() {
        if (!isEmpty()) {
            super.paintForeground();

            // paint overlay
            GC gc = new GC(getCueImage());
            Rectangle imageRect = getCueImage().getBounds();
            if (isTableMode()) {
                // Rows above the top index are skipped, and each remaining row i is drawn at
                // visual row i - topLine.
                int topLine = getControlHelper().getTopLineIndex();
                int itemCount = m_tableViewer.getTable().getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    if (i >= topLine) {
                        try {
                            CBActionElement object = (CBActionElement) m_tableViewer.getElementAt(i);
                            List list = (object instanceof DataSourceHost) ? getHarvestersForElement((DataSourceHost) object): null;
                            if (list != null && list.size() > 0) {
                                // Math.max keeps totalSize at least 1, so a zero or negative data
                                // size cannot divide by zero in drawMap; any exception for an
                                // element skips only that element.
                                drawMap(gc, imageRect, i - topLine, list, Math.max(1, getDataSize(object)));
                            }
                            
                            list = (object instanceof SubstituterHost) ? getSubstitutersForElement((SubstituterHost) object): null;
                            if (list != null && list.size() > 0) {
                                drawMap(gc, imageRect, i - topLine, list, Math.max(1, getDataSize(object)));
                            }
                        } catch (Exception e) {
                            // ignored: the element is skipped
                        }
                    }
                }
            }
            gc.dispose();
        }
    }
}
