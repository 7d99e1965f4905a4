/*
 * A double-buffered canvas that draws horizontal bars from an array of categories and also acts as
 * their selection provider. setInput fills the array from the default category provider. paint and
 * clicked both place bars through bar(), so drawing and hit-testing agree. Every change of
 * selection, whether from setInput, a click or a caller, redraws the canvas and notifies all
 * listeners.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.forms.extensions.provisional.DefaultVerdictCategoryProvider;
import com.ibm.rational.test.lt.logviewer.forms.extensions.provisional.VerdictCategory;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The verdict summary of the overview page: one bar for each category of verdicts of the result
 * (error, fail, inconclusive, pass), in its color and as long as its share of the verdicts, with its
 * label and count. Clicking a bar selects its category; at first the default category is selected.
 */
public class VerdictSummaryChart extends Canvas implements ISelectionProvider {

	/**
	 * Bar height and spacing in pixels. bar(), paint and computeSize derive the whole layout from
	 * these two values.
	 */
	private static final int BAR_HEIGHT = 18;
	private static final int GAP = 6;

	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();
	private final DefaultVerdictCategoryProvider categoryProvider = new DefaultVerdictCategoryProvider();
	/**
	 * Never null: setInput replaces a null array from the provider with an empty one.
	 */
	private VerdictCategory[] categories = new VerdictCategory[0];
	/**
	 * paint casts this value to IStructuredSelection, so setSelection must receive structured
	 * selections.
	 */
	private ISelection selection = StructuredSelection.EMPTY;
	private Section chartSection;

	public VerdictSummaryChart(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setBackground(parent.getBackground());
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.MouseDown, this::clicked);
	}

	public void setChartSection(Section chartSection) {
		this.chartSection = chartSection;
	}

	/**
	 * Shows the verdicts of the result and selects the default category.
	 * @return false when the result has no verdict, and nothing is drawn
	 */
	public boolean setInput(TPFExecutionResult result) {
		// A null result skips the provider and leads to an empty chart.
		VerdictCategory[] c = result == null ? null : categoryProvider.getVerdictCategories(result);
		categories = c == null ? new VerdictCategory[0] : c;
		redraw();
		if (chartSection != null) {
			// The section is laid out again because the preferred height from computeSize depends
			// on the number of categories.
			chartSection.layout(true, true);
		}
		VerdictCategory defaultCategory = categoryProvider.getDefaultCategory(categories);
		// The selection is set even when there are no categories, so listeners are told of the
		// empty selection and the details list is cleared.
		setSelection(defaultCategory == null ? StructuredSelection.EMPTY : new StructuredSelection(defaultCategory));
		return categories.length > 0;
	}

	private int total() {
		int total = 0;
		for (VerdictCategory c : categories) {
			total += c.getNumVerdicts();
		}
		return total;
	}

	private Rectangle bar(int index, int width) {
		int total = total();
		// Worked example: a client width of 412 gives width 206 and a usable length of 206 - 12 =
		// 194. A category holding 3 of 10 verdicts gets 194 * 3 / 10 = 58 pixels by integer
		// division. Once the total is above zero, every bar is at least 1 pixel long, even for a
		// category with no verdicts.
		int length = total == 0 ? 0 : Math.max(1, (width - 2 * GAP) * categories[index].getNumVerdicts() / total);
		// Bar i starts at y = 6 + i * 24, so the second bar's top edge is at 30.
		return new Rectangle(GAP, GAP + index * (BAR_HEIGHT + GAP), length, BAR_HEIGHT);
	}

	private void paint(GC gc) {
		// The bars use the left half of the client area, and the labels start just to its right,
		// at width + GAP.
		int width = getClientArea().width / 2;
		Object selected = ((IStructuredSelection) selection).getFirstElement();
		for (int i = 0; i < categories.length; i++) {
			Rectangle r = bar(i, width);
			// A Color is built from the category's RGB and disposed right after filling, so no
			// system resource outlives the paint.
			Color color = new Color(getDisplay(), categories[i].getColor());
			gc.setBackground(color);
			gc.fillRectangle(r);
			color.dispose();
			// The comparison is by identity, so only the exact category object held in the
			// selection is outlined.
			if (categories[i] == selected) {
				gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
				gc.setLineWidth(2);
				// The outline width is at least 2, so a 1-pixel bar still gets a visible frame.
				gc.drawRectangle(r.x, r.y, Math.max(r.width, 2), r.height);
			}
			gc.setForeground(getForeground());
			gc.drawString(categories[i].getLabel() + ": " + categories[i].getNumVerdicts(), width + GAP, r.y + 1, true); //$NON-NLS-1$
		}
	}

	private void clicked(Event e) {
		int width = getClientArea().width / 2;
		for (int i = 0; i < categories.length; i++) {
			Rectangle r = bar(i, width);
			// Only y is tested, so a click anywhere across a bar's row selects it, including over
			// its label. Clicks in the gaps between bars select nothing.
			if (e.y >= r.y && e.y < r.y + r.height) {
				setSelection(new StructuredSelection(categories[i]));
				return;
			}
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// Worked example: four categories need 6 + 4 * 24 = 102 pixels of height, and the width
		// defaults to 200.
		int height = GAP + categories.length * (BAR_HEIGHT + GAP);
		return new Point(wHint == SWT.DEFAULT ? 200 : wHint, hHint == SWT.DEFAULT ? height : hHint);
	}

	public ISelection getSelection() {
		return selection;
	}

	public void setSelection(ISelection selection) {
		// The new selection is not compared with the old one, so listeners are notified even when
		// nothing changed.
		this.selection = selection;
		redraw();
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for (ISelectionChangedListener l : listeners) {
			l.selectionChanged(event);
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}
}
