// JScrib, the report writer's SWT viewer (the program's own): shows a document laid out in cells
// (TExtensibleContentProvider), scrolled. A click on a link scrolls to the item of its tag and
// signals linkActivated; a popup link shows its popup as a tooltip, or signals linkUnresolved when
// the document holds none. Charts take the mouse through the default mouse event handler.
package com.ibm.rational.jscrib.drivers.ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.igc.util.RGBA;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DPopup;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.jscrib.core.IDTaggedItem;
import com.ibm.rational.jscrib.drivers.ui.layout.ILineLayout;
import com.ibm.rational.jscrib.drivers.ui.layout.TAbstractCell;
import com.ibm.rational.jscrib.drivers.ui.layout.TExtensibleContentProvider;
import com.ibm.rational.jscrib.drivers.ui.layout.TGraphicCell;
import com.ibm.rational.jscrib.extension.DExtensible;
import com.ibm.rational.jscrib.render.IRenderLocation;
import com.ibm.rational.jscrib.tools.IDIImageProvider;

public class SWTViewer extends Canvas implements ILineLayout {

	/** A signal: the methods connected to it, named by their signature, are called when it is emitted. */
	public static class Signal {
		private final List<Object[]> slots = new ArrayList<Object[]>();

		/**
		 * Connects the receiver's method of the signature, such as
		 * "linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)".
		 */
		public void connect(Object receiver, String signature) {
			String name = signature.substring(0, signature.indexOf('(')).trim();
			String[] types = signature.substring(signature.indexOf('(') + 1, signature.lastIndexOf(')')).split(","); //$NON-NLS-1$
			for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(name) && m.getParameterCount() == types.length && sameTypes(m.getParameterTypes(), types)) {
						m.setAccessible(true);
						slots.add(new Object[] { receiver, m });
						return;
					}
				}
			}
			throw new IllegalArgumentException(signature);
		}

		private static boolean sameTypes(Class<?>[] p, String[] types) {
			for (int i = 0; i < p.length; i++) {
				if (!p[i].getName().equals(types[i].trim())) {
					return false;
				}
			}
			return true;
		}

		public void emit(Object... args) {
			for (Object[] s : new ArrayList<Object[]>(slots)) {
				try {
					((Method) s[1]).invoke(s[0], args);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					Throwable t = e.getCause();
					throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
				}
			}
		}
	}

	/** A mouse event on a chart: its SWT type, the event (in the viewer's contents), the chart's cell. */
	public static class ViewerMouseEvent {
		public int type;
		public MouseEvent event;
		public TAbstractCell cell;
		public SWTViewer viewer;
	}

	/** Handles the mouse on charts: dragging over a 3D chart turns it. */
	public static class MouseEventHandler extends DExtensible {
		private Point drag;

		public void doMethod(DGraphic graph, DExtensible ext, Object event) {
			ViewerMouseEvent e = (ViewerMouseEvent) event;
			if (e.type == SWT.MouseDown) {
				drag = new Point(e.event.x, e.event.y);
			} else if (e.type == SWT.MouseUp) {
				drag = null;
			} else if (e.type == SWT.MouseMove && drag != null && graph.getProperties().get("P_3D.DGraphic.core.jscrib", false)) { //$NON-NLS-1$
				e.viewer.move3DView(e, graph);
			}
		}
	}

	public final Signal linkActivated = new Signal();
	public final Signal linkUnresolved = new Signal();

	private IDItem content;
	private TAbstractCell root;
	private TExtensibleContentProvider.Context context;
	private final TExtensibleContentProvider.Resources resources;
	private IDIImageProvider imageProvider;
	private int marginLeft = 4, marginTop = 4, marginRight = 4, marginBottom = 4;
	private int contentsX, contentsY;
	private final List<ILineMarker> lineMarkers = new ArrayList<ILineMarker>();
	private MouseEventHandler mouseEventHandler;
	private Point lastDrag;
	private Shell tooltip;
	private String findText;
	private TExtensibleContentProvider.TText found;

	public SWTViewer(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		resources = new TExtensibleContentProvider.Resources(getDisplay());
		addPaintListener(e -> paint(e.gc));
		addListener(SWT.Resize, e -> {
			relayout();
			setContentsPos(contentsX, contentsY);
		});
		addListener(SWT.Dispose, e -> {
			hideTooltip();
			resources.dispose();
		});
		if (getVerticalBar() != null) {
			getVerticalBar().addListener(SWT.Selection, e -> setContentsPos(contentsX, getVerticalBar().getSelection()));
		}
		if (getHorizontalBar() != null) {
			getHorizontalBar().addListener(SWT.Selection, e -> setContentsPos(getHorizontalBar().getSelection(), contentsY));
		}
		addListener(SWT.MouseUp, e -> {
			MouseEvent me = contentsEvent(e);
			chartEvent(SWT.MouseUp, me);
			contentsMouseUpEvent(me);
		});
		addListener(SWT.MouseDown, e -> {
			hideTooltip();
			chartEvent(SWT.MouseDown, contentsEvent(e));
		});
		addListener(SWT.MouseDoubleClick, e -> chartEvent(SWT.MouseDoubleClick, contentsEvent(e)));
		addListener(SWT.MouseMove, e -> chartEvent(SWT.MouseMove, contentsEvent(e)));
		addListener(SWT.MouseVerticalWheel, e -> setContentsPos(contentsX, contentsY - e.count * 16));
	}

	private MouseEvent contentsEvent(Event e) {
		MouseEvent me = new MouseEvent(e);
		me.x += contentsX - marginLeft;
		me.y += contentsY - marginTop;
		return me;
	}

	public void setContent(IDItem content) {
		this.content = content;
		found = null;
		relayout();
	}

	public IDItem getContentItem() {
		return content;
	}

	public void setImageProvider(IDIImageProvider provider) {
		this.imageProvider = provider;
		relayout();
	}

	public IDIImageProvider getImageProvider() {
		return imageProvider;
	}

	public void setMargins(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
		relayout();
	}

	/** @return the control that draws the document (the viewer itself) */
	public Control getViewControl() {
		return this;
	}

	/** Whether moving the mouse over the viewer gives it the focus; it takes the focus on clicks only. */
	public void setModeSetFocusOnMouseMove(boolean setFocus) {
	}

	/** The control in the corner between the scroll bars; the viewer puts none there. */
	public void setCornerControl(Control control) {
	}

	/** Whether an overview of the whole document is shown; the viewer shows none. */
	public void setOverviewEnabled(boolean enabled) {
	}

	public void setDefaultMouseEventHandler(MouseEventHandler handler) {
		this.mouseEventHandler = handler;
	}

	/** Lays the document out again and draws it; keepPosition keeps the scroll position, else it goes to the top. */
	public void rebuildDoc(boolean keepPosition) {
		int x = contentsX, y = contentsY;
		relayout();
		setContentsPos(keepPosition ? x : 0, keepPosition ? y : 0);
	}

	public void refresh() {
		rebuildDoc(true);
	}

	private void relayout() {
		if (isDisposed()) {
			return;
		}
		GC gc = new GC(this);
		try {
			gc.setFont(getFont());
			context = new TExtensibleContentProvider.Context(gc, resources, imageProvider, getFont(), getForeground());
			int width = Math.max(getClientArea().width - marginLeft - marginRight, 100);
			root = TExtensibleContentProvider.getInstance().layout(content, width, context);
		} finally {
			gc.dispose();
		}
		updateScrollBars();
		redraw();
	}

	private void updateScrollBars() {
		Rectangle area = getClientArea();
		ScrollBar v = getVerticalBar(), h = getHorizontalBar();
		if (v != null) {
			v.setMaximum(contentsHeight());
			v.setThumb(Math.max(1, Math.min(area.height, contentsHeight())));
			v.setPageIncrement(Math.max(1, area.height - 16));
			v.setIncrement(16);
			v.setSelection(contentsY);
		}
		if (h != null) {
			h.setMaximum(contentsWidth());
			h.setThumb(Math.max(1, Math.min(area.width, contentsWidth())));
			h.setSelection(contentsX);
		}
	}

	private int contentsWidth() {
		return (root == null ? 0 : root.getWidth()) + marginLeft + marginRight;
	}

	private int contentsHeight() {
		return (root == null ? 0 : root.getHeight()) + marginTop + marginBottom;
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint == SWT.DEFAULT ? Math.max(contentsWidth(), 100) : wHint,
				hHint == SWT.DEFAULT ? Math.max(contentsHeight(), 20) : hHint);
	}

	public int getContentsX() {
		return contentsX;
	}

	public int getContentsY() {
		return contentsY;
	}

	/** Scrolls so that the point of the contents is at the top left (as far as the contents go). */
	public void setContentsPos(int x, int y) {
		Rectangle area = getClientArea();
		contentsX = Math.max(0, Math.min(x, contentsWidth() - area.width));
		contentsY = Math.max(0, Math.min(y, contentsHeight() - area.height));
		updateScrollBars();
		redraw();
	}

	/** @return the item of the document tagged so, null when there is none */
	public IDItem getTaggedItem(String tag) {
		return tagged(content, tag);
	}

	private static IDItem tagged(IDItem item, String tag) {
		if (item == null || tag == null) {
			return null;
		}
		if (item instanceof IDTaggedItem && tag.equals(((IDTaggedItem) item).getTag())) {
			return item;
		}
		if (item instanceof DItemContainer) {
			for (IDItem c = ((DItemContainer) item).getFirstChild(); c != null; c = c.getNext()) {
				IDItem t = tagged(c, tag);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Scrolls to the item of the tag. @return whether it is shown */
	public boolean scrollTo(String tag) {
		IDItem item = getTaggedItem(tag);
		TAbstractCell cell = item == null || context == null ? null : context.getAnchor(item);
		if (cell != null) {
			setContentsPos(contentsX, cell.getAbsoluteY());
		}
		return cell != null;
	}

	public void scrollTo(ILineLayout.ILine line) {
		if (line != null) {
			setContentsPos(contentsX, line.getY());
		}
	}

	public ILineLayout.ILine getLineAtPosition(int number) {
		List<TExtensibleContentProvider.TLine> lines = context == null ? null : context.getLines();
		return lines == null || number < 1 || number > lines.size() ? null : lines.get(number - 1);
	}

	public int getLastLineNumber() {
		return context == null ? 0 : context.getLines().size();
	}

	public void addLineMarker(ILineMarker marker) {
		lineMarkers.add(marker);
		redraw();
	}

	public void removeLineMarker(ILineMarker marker) {
		lineMarkers.remove(marker);
		redraw();
	}

	/** @return the item drawn at the point of the contents, null where there is none */
	public IDItem getDItemAt(int x, int y) {
		TAbstractCell cell = root == null ? null : root.cellAt(x, y);
		if (cell instanceof TGraphicCell) {
			int ay = cell.getAbsoluteY(), ax = 0;
			for (TAbstractCell c = cell; c != null; c = c.getParent()) {
				ax += c.getX();
			}
			return ((TGraphicCell) cell).itemAt(x - ax, y - ay);
		}
		return cell == null ? null : cell.getItem();
	}

	/** A click on a link activates it. */
	protected void contentsMouseUpEvent(MouseEvent e) {
		if (e.button != 1) {
			return;
		}
		for (IDItem i = getDItemAt(e.x, e.y); i != null; i = i.getParent()) {
			if (i instanceof IDLink) {
				activateLink((IDLink) i, toDisplay(e.x - contentsX + marginLeft, e.y - contentsY + marginTop));
				return;
			}
		}
	}

	private void activateLink(IDLink link, Point at) {
		String target = link.getTarget();
		String method = link instanceof DLink ? ((DLink) link).getMethod() : null;
		if (method != null && method.startsWith("jscrib-")) { //$NON-NLS-1$
			IDItem popup = getTaggedItem(target);
			if (popup instanceof DPopup) {
				showTooltip((DPopup) popup, at);
			} else {
				linkUnresolved.emit(target, link);
			}
			return;
		}
		scrollTo(target);
		linkActivated.emit(target, link);
	}

	private void chartEvent(int type, MouseEvent e) {
		if (e.button == 1 && type == SWT.MouseDown) {
			lastDrag = new Point(e.x, e.y);
		}
		if (mouseEventHandler == null || root == null) {
			return;
		}
		TAbstractCell cell = root.cellAt(e.x, e.y);
		if (cell instanceof TGraphicCell && (type != SWT.MouseMove || (e.stateMask & SWT.BUTTON1) != 0)) {
			ViewerMouseEvent ve = new ViewerMouseEvent();
			ve.type = type;
			ve.event = e;
			ve.cell = cell;
			ve.viewer = this;
			mouseEventHandler.doMethod(cell.getItem(), ve);
		}
	}

	/** Turns a 3D chart by the mouse's move since the button went down. */
	protected void move3DView(ViewerMouseEvent e, DGraphic gph) {
		if (lastDrag != null) {
			float phi = gph.getProperties().get("P_XYZ_PHI.DGraphic.core.jscrib", 0f) + (e.event.y - lastDrag.y) / 100f; //$NON-NLS-1$
			float theta = gph.getProperties().get("P_XYZ_THETA.DGraphic.core.jscrib", 0f) + (e.event.x - lastDrag.x) / 100f; //$NON-NLS-1$
			gph.getProperties().store("P_XYZ_PHI.DGraphic.core.jscrib", phi); //$NON-NLS-1$
			gph.getProperties().store("P_XYZ_THETA.DGraphic.core.jscrib", theta); //$NON-NLS-1$
			lastDrag = new Point(e.event.x, e.event.y);
			redraw();
		}
	}

	/** @return what the point (relative to the chart's cell) is on in the chart, null when it is on nothing */
	public IRenderLocation locatePointInRenderable(int x, int y, DGraphic graph, TAbstractCell cell) {
		return cell instanceof TGraphicCell ? ((TGraphicCell) cell).locate(x, y) : null;
	}

	/** Shows the popup's items in a small window at the point of the display. */
	public void showTooltip(DPopup popup, Point at) {
		hideTooltip();
		tooltip = new Shell(getShell(), SWT.ON_TOP | SWT.TOOL | SWT.BORDER);
		tooltip.setLayout(new FillLayout());
		SWTViewer v = new SWTViewer(tooltip, SWT.NONE);
		v.setImageProvider(imageProvider);
		v.setContent(popup);
		Point size = v.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		tooltip.setBounds(at.x + 8, at.y + 8, Math.min(size.x, 500), Math.min(size.y, 400));
		tooltip.setVisible(true);
	}

	public void hideTooltip() {
		if (tooltip != null && !tooltip.isDisposed()) {
			tooltip.dispose();
		}
		tooltip = null;
	}

	/** The colours of a search's results: yellow behind them, orange behind the current one. */
	protected ISearchResultColors getSearchResultColors() {
		return new ISearchResultColors() {
			public int getBackground() {
				return RGBA.Get(255, 255, 128);
			}

			public int getForeground() {
				return RGBA.Get(0, 0, 0);
			}

			public int getCurrentBackground() {
				return RGBA.Get(255, 160, 0);
			}

			public int getCurrentForeground() {
				return RGBA.Get(0, 0, 0);
			}
		};
	}

	/** Opens a window that finds a text in the document: each press of Find shows the next run holding it. */
	public void openFindDialog() {
		final Shell shell = new Shell(getShell(), SWT.DIALOG_TRIM);
		shell.setText("Find"); //$NON-NLS-1$
		shell.setLayout(new RowLayout());
		final Text text = new Text(shell, SWT.BORDER | SWT.SINGLE);
		text.setText(findText == null ? "" : findText); //$NON-NLS-1$
		Button next = new Button(shell, SWT.PUSH);
		next.setText("Find"); //$NON-NLS-1$
		next.addListener(SWT.Selection, e -> find(text.getText()));
		shell.setDefaultButton(next);
		shell.pack();
		shell.open();
	}

	/**
	 * Shows the next run of text that holds the text (case ignored), after the one shown last.
	 * @return whether one is found
	 */
	public boolean find(String text) {
		findText = text;
		List<TExtensibleContentProvider.TText> runs = new ArrayList<TExtensibleContentProvider.TText>();
		collectRuns(root, runs);
		int start = found == null ? 0 : runs.indexOf(found) + 1;
		found = null;
		for (int n = 0; n < runs.size() && text.length() > 0; n++) {
			TExtensibleContentProvider.TText r = runs.get((start + n) % runs.size());
			if (r.getText().toLowerCase().contains(text.toLowerCase())) {
				found = r;
				setContentsPos(contentsX, r.getAbsoluteY());
				break;
			}
		}
		redraw();
		return found != null;
	}

	private static void collectRuns(TAbstractCell cell, List<TExtensibleContentProvider.TText> runs) {
		if (cell instanceof TExtensibleContentProvider.TText) {
			runs.add((TExtensibleContentProvider.TText) cell);
		}
		if (cell != null) {
			for (TAbstractCell c : cell.getChildren()) {
				collectRuns(c, runs);
			}
		}
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		if (root == null) {
			return;
		}
		int ox = marginLeft - contentsX, oy = marginTop - contentsY;
		for (ILineMarker m : lineMarkers) {
			ILineLayout.ILine line = getLineAtPosition(m.getMarkedLine());
			if (line != null) {
				Color c = resources.color(m.getMarkedLineColor() >>> 8);
				gc.setBackground(c);
				gc.fillRectangle(0, oy + line.getY(), area.width, line.getHeight());
			}
		}
		markFound(root, findText, getSearchResultColors());
		root.paint(gc, ox, oy);
	}

	private void markFound(TAbstractCell cell, String text, ISearchResultColors colors) {
		List<TExtensibleContentProvider.TText> runs = new ArrayList<TExtensibleContentProvider.TText>();
		collectRuns(cell, runs);
		for (TExtensibleContentProvider.TText r : runs) {
			boolean match = text != null && text.length() > 0 && r.getText().toLowerCase().contains(text.toLowerCase());
			r.found = !match ? null : r == found
					? new Color[] { resources.color(colors.getCurrentForeground() >>> 8), resources.color(colors.getCurrentBackground() >>> 8) }
					: new Color[] { resources.color(colors.getForeground() >>> 8), resources.color(colors.getBackground() >>> 8) };
		}
	}
}
