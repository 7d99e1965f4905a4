// JScrib, the report writer's SWT viewer (the program's own): lays a document out in cells. Each
// kind of item is laid out by a doMethod of its class; extensions add doMethods for the items of
// other plug-ins, and call doChildrenItem to lay out what those items hold.
package com.ibm.rational.jscrib.drivers.ui.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;

import com.ibm.rational.igc.IImage;
import com.ibm.rational.igc.swt.SWTImage;
import com.ibm.rational.jscrib.core.DAbstractParagraph;
import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DPageBreak;
import com.ibm.rational.jscrib.core.DPopup;
import com.ibm.rational.jscrib.core.DSection;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.DTitle;
import com.ibm.rational.jscrib.core.IDColor;
import com.ibm.rational.jscrib.core.IDFont;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.jscrib.core.IDTaggedItem;
import com.ibm.rational.jscrib.extension.DExtensible;
import com.ibm.rational.jscrib.tools.IDIImageProvider;

public class TExtensibleContentProvider extends DExtensible {
	private static TExtensibleContentProvider instance;

	public static synchronized TExtensibleContentProvider getInstance() {
		if (instance == null) {
			instance = new TExtensibleContentProvider();
		}
		return instance;
	}

	/** The fonts and colours of a device, made once each and disposed together. */
	public static class Resources {
		private final Device device;
		private final Map<String, Font> fonts = new HashMap<String, Font>();
		private final Map<Integer, Color> colors = new HashMap<Integer, Color>();

		public Resources(Device device) {
			this.device = device;
		}

		public Font font(IDFont f) {
			String key = f.getFamily() + '/' + f.getSize() + '/' + (f.getStyle() & (SWT.BOLD | SWT.ITALIC));
			Font font = fonts.get(key);
			if (font == null) {
				fonts.put(key, font = new Font(device, f.getFamily(), Math.max(f.getSize(), 1), f.getStyle() & (SWT.BOLD | SWT.ITALIC)));
			}
			return font;
		}

		/** @return the colour of 0xRRGGBB */
		public Color color(int rgb) {
			Color c = colors.get(rgb);
			if (c == null) {
				colors.put(rgb, c = new Color(device, new RGB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF)));
			}
			return c;
		}

		public Color color(IDColor c) {
			return color((c.getRed() << 16) | (c.getGreen() << 8) | c.getBlue());
		}

		public void dispose() {
			for (Font f : fonts.values()) {
				f.dispose();
			}
			for (Color c : colors.values()) {
				c.dispose();
			}
			fonts.clear();
			colors.clear();
		}
	}

	/** What a layout is filling: the block, its current line, the enclosing link, the lines so far. */
	public static class Context {
		final GC gc;
		final Resources resources;
		final IDIImageProvider images;
		final Font defaultFont;
		final Color defaultFore;
		final List<TLine> lines;
		final Map<IDItem, TAbstractCell> anchors;
		TBox box;
		int width;
		TLine line;
		int lineX;
		int align = 1;
		IDLink link;

		public Context(GC gc, Resources resources, IDIImageProvider images, Font defaultFont, Color defaultFore) {
			this(gc, resources, images, defaultFont, defaultFore, new ArrayList<TLine>(), new IdentityHashMap<IDItem, TAbstractCell>());
		}

		private Context(GC gc, Resources resources, IDIImageProvider images, Font defaultFont, Color defaultFore,
				List<TLine> lines, Map<IDItem, TAbstractCell> anchors) {
			this.gc = gc;
			this.resources = resources;
			this.images = images;
			this.defaultFont = defaultFont;
			this.defaultFore = defaultFore;
			this.lines = lines;
			this.anchors = anchors;
		}

		/** @return a context filling a new block of the width, with the same lines and anchors */
		Context sub(TBox b, int width) {
			Context c = new Context(gc, resources, images, defaultFont, defaultFore, lines, anchors);
			c.box = b;
			c.width = width;
			c.align = align;
			c.link = link;
			return c;
		}

		/** @return the lines laid out, in order: line n is at index n - 1 */
		public List<TLine> getLines() {
			return lines;
		}

		/** @return the cell where the item starts */
		public TAbstractCell getAnchor(IDItem item) {
			return anchors.get(item);
		}

		void anchor(IDItem item) {
			if (!anchors.containsKey(item)) {
				if (line == null) {
					TBox mark = new TBox();
					mark.y = box.h;
					box.add(mark);
					anchors.put(item, mark);
				} else {
					anchors.put(item, line);
				}
			}
		}

		void newLine() {
			endLine();
			line = new TLine(lines.size() + 1);
			lines.add(line);
			line.y = box.h;
			line.h = gc.getFontMetrics().getHeight();
			box.add(line);
			lineX = 0;
		}

		void endLine() {
			if (line != null) {
				int shift = (align & 2) != 0 ? width - lineX : (align & 4) != 0 ? (width - lineX) / 2 : 0;
				for (TAbstractCell c : line.children) {
					c.x += Math.max(shift, 0);
					line.h = Math.max(line.h, c.h);
				}
				line.w = Math.max(width, lineX);
				box.h = line.y + line.h;
				box.w = Math.max(box.w, line.w);
				line = null;
			}
		}

		void addInline(TAbstractCell c) {
			if (line == null || (lineX > 0 && lineX + c.w > width)) {
				newLine();
			}
			c.x = lineX;
			lineX += c.w;
			line.add(c);
		}

		/** Adds a whole block below what the box holds. */
		void addBlock(TAbstractCell c) {
			endLine();
			c.y = box.h;
			box.add(c);
			box.h += c.h;
			box.w = Math.max(box.w, c.w);
		}

		/** @return the style of the item, or of its nearest parent that sets it: font, fore and back */
		Object[] style(IDItem item) {
			IDFont font = null;
			IDColor fore = null, back = null;
			for (IDItem i = item; i != null && (font == null || fore == null); i = i.getParent()) {
				IDStyle s = i.getStyle();
				if (s != null) {
					font = font == null ? s.getFont() : font;
					fore = fore == null ? s.getForeColor() : fore;
					back = back == null && i == item ? s.getBackColor() : back;
				}
			}
			return new Object[] { font, fore, back };
		}
	}

	/** A block of lines and blocks, stacked. */
	public static class TBox extends TAbstractCell {
		Color background;
		Color border;

		@Override
		public void paint(GC gc, int ax, int ay) {
			if (background != null) {
				gc.setBackground(background);
				gc.fillRectangle(ax, ay, w, h);
			}
			if (border != null) {
				gc.setForeground(border);
				gc.drawRectangle(ax, ay, w - 1, h - 1);
			}
			super.paint(gc, ax, ay);
		}
	}

	/** A line of a block, numbered from 1 in the document. */
	public static class TLine extends TAbstractCell implements ILineLayout.ILine {
		private final int number;

		TLine(int number) {
			this.number = number;
		}

		public int getLineNumber() {
			return number;
		}

		@Override
		public int getY() {
			return getAbsoluteY();
		}

		public int getHeight() {
			return h;
		}
	}

	/** A run of text in one font and colour; 4 in the font's style underlines it, 16 strikes it out. */
	public static class TText extends TAbstractCell {
		final String text;
		final Font font;
		final Color fore;
		final Color back;
		final int decoration;
		/** The colours of a search's result (set by the viewer), null when the run holds none. */
		public Color[] found;

		TText(String text, Font font, Color fore, Color back, int decoration) {
			this.text = text;
			this.font = font;
			this.fore = fore;
			this.back = back;
			this.decoration = decoration;
		}

		public String getText() {
			return text;
		}

		@Override
		public void paint(GC gc, int ax, int ay) {
			gc.setFont(font);
			Color b = found != null ? found[1] : back;
			if (b != null) {
				gc.setBackground(b);
				gc.fillRectangle(ax, ay, w, h);
			}
			gc.setForeground(found != null ? found[0] : fore);
			gc.drawText(text, ax, ay, true);
			if ((decoration & 4) != 0) {
				gc.drawLine(ax, ay + h - 2, ax + w, ay + h - 2);
			}
			if ((decoration & 16) != 0) {
				gc.drawLine(ax, ay + h / 2, ax + w, ay + h / 2);
			}
		}
	}

	/** An image. */
	public static class TImage extends TAbstractCell {
		final Image image;

		TImage(Image image) {
			this.image = image;
		}

		@Override
		public void paint(GC gc, int ax, int ay) {
			if (image != null && !image.isDisposed()) {
				gc.drawImage(image, ax, ay);
			} else {
				gc.drawRectangle(ax, ay, w - 1, h - 1);
			}
		}
	}

	private TExtensibleContentProvider() {
	}

	/**
	 * Lays the item out in a block of the width.
	 * @return the block
	 */
	public TBox layout(IDItem content, int width, Context ctx) {
		ctx.box = new TBox();
		ctx.width = width;
		if (content instanceof DPopup) {
			// a popup shown apart, as a tooltip
			doChildrenItem((DPopup) content, this, ctx);
		} else if (content != null) {
			if (!doMethod(content, ctx) && content instanceof DItemContainer) {
				doChildrenItem((DItemContainer) content, this, ctx);
			}
		}
		ctx.endLine();
		ctx.box.w = Math.max(ctx.box.w, width);
		return ctx.box;
	}

	/** Lays out the children of the container, each by the doMethod of its class. */
	public void doChildrenItem(DItemContainer c, DExtensible ext, Object arg) {
		for (IDItem i = c.getFirstChild(); i != null; i = i.getNext()) {
			if (!ext.doMethod(i, arg) && i instanceof DItemContainer) {
				doChildrenItem((DItemContainer) i, ext, arg);
			}
		}
	}

	public void doMethod(DItemContainer c, DExtensible ext, Object arg) {
		((Context) arg).anchor(c);
		doChildrenItem(c, ext, arg);
	}

	/** A paragraph, a document: a block of lines aligned its way. */
	public void doMethod(DAbstractParagraph p, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		ctx.endLine();
		ctx.anchor(p);
		int align = ctx.align;
		ctx.align = p.getAlignment();
		doChildrenItem(p, ext, arg);
		ctx.endLine();
		ctx.align = align;
	}

	public void doMethod(DSection s, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		ctx.endLine();
		ctx.anchor(s);
		if (s.getHeader() != null) {
			doChildrenItem(s.getHeader(), ext, arg);
			ctx.endLine();
		}
		doChildrenItem(s, ext, arg);
		ctx.endLine();
		if (s.getFooter() != null) {
			doChildrenItem(s.getFooter(), ext, arg);
			ctx.endLine();
		}
	}

	/** A title: a block of its own, bold and larger by its level when its style sets no font. */
	public void doMethod(DTitle t, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		ctx.endLine();
		ctx.anchor(t);
		doChildrenItem(t, ext, arg);
		ctx.endLine();
	}

	public void doMethod(DPopup p, DExtensible ext, Object arg) {
		// shown apart, when a popup link opens it
	}

	public void doMethod(DPageBreak p, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		ctx.newLine();
		ctx.endLine();
	}

	public void doMethod(DLink l, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		IDLink outer = ctx.link;
		ctx.link = l;
		ctx.anchor(l);
		doChildrenItem(l, ext, arg);
		ctx.link = outer;
	}

	/** A text: runs of words, a new line at each line break. */
	public void doMethod(DText t, DExtensible ext, Object arg) {
		text((Context) arg, t, t.getText());
	}

	private void text(Context ctx, IDItem item, String text) {
		Object[] style = ctx.style(item);
		IDFont f = (IDFont) style[0];
		Font font = f == null ? ctx.defaultFont : ctx.resources.font(f);
		if (f == null && titleLevel(item) > 0) {
			FontData fd = ctx.defaultFont.getFontData()[0];
			font = ctx.resources.font(new DFont(fd.getName(), null,
					fd.getHeight() + Math.max(0, 4 - titleLevel(item)) * 2, SWT.BOLD));
		}
		Color fore = style[1] == null ? ctx.defaultFore : ctx.resources.color((IDColor) style[1]);
		if (ctx.link != null && style[1] == null) {
			fore = ctx.resources.color(0x0000FF);
		}
		Color back = style[2] == null ? null : ctx.resources.color((IDColor) style[2]);
		int decoration = f == null ? 0 : f.getStyle() & (4 | 16);
		ctx.gc.setFont(font);
		ctx.anchor(item);
		String[] lines = (text == null ? "" : text).split("\n", -1); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				if (ctx.line == null) {
					ctx.newLine();
				}
				ctx.endLine();
			}
			for (String word : lines[i].split("(?<= )")) { //$NON-NLS-1$
				if (word.length() > 0) {
					TText run = new TText(word, font, fore, back, decoration);
					Point size = ctx.gc.textExtent(word, SWT.DRAW_TRANSPARENT);
					run.w = size.x;
					run.h = size.y;
					run.item = item;
					ctx.addInline(run);
				}
			}
		}
	}

	private static int titleLevel(IDItem item) {
		for (IDItem i = item; i != null; i = i.getParent()) {
			if (i instanceof DTitle) {
				return ((DTitle) i).getLevel();
			}
		}
		return 0;
	}

	public void doMethod(DImage i, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		IImage img = ctx.images == null ? null : ctx.images.getImage(i.getImage());
		TImage cell = new TImage(img instanceof SWTImage ? ((SWTImage) img).getImage() : null);
		cell.w = img == null ? 16 : img.getWidth();
		cell.h = img == null ? 16 : img.getHeight();
		cell.item = i;
		ctx.anchor(i);
		ctx.addInline(cell);
	}

	/** A table: its rows one below the other, the cells of a row side by side on the table's columns. */
	public void doMethod(DTable t, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		ctx.endLine();
		ctx.anchor(t);
		int columns = 1;
		for (IDItem r = t.getFirstChild(); r != null; r = r.getNext()) {
			int n = 0;
			if (r instanceof DItemContainer) {
				for (IDItem c = ((DItemContainer) r).getFirstChild(); c != null; c = c.getNext()) {
					n += c instanceof DCell ? Math.max(1, ((DCell) c).getColSpan()) : 1;
				}
			}
			columns = Math.max(columns, n);
		}
		int[] widths = new int[columns];
		float[] fractions = t.getColumnWidth();
		for (int i = 0; i < columns; i++) {
			widths[i] = fractions != null && i < fractions.length ? (int) (fractions[i] * ctx.width) : ctx.width / columns;
		}
		TBox table = new TBox();
		table.item = t;
		Color border = t.getBorder() > 0 ? ctx.defaultFore : null;
		for (IDItem r = t.getFirstChild(); r != null; r = r.getNext()) {
			TBox row = new TBox();
			row.item = r;
			row.y = table.h;
			int col = 0, x = 0;
			if (r instanceof DItemContainer) {
				for (IDItem c = ((DItemContainer) r).getFirstChild(); c != null; c = c.getNext()) {
					int span = c instanceof DCell ? Math.max(1, ((DCell) c).getColSpan()) : 1;
					int cw = 0;
					for (int i = col; i < col + span && i < columns; i++) {
						cw += widths[i];
					}
					col += span;
					TBox cell = new TBox();
					Context sub = ctx.sub(cell, Math.max(cw - 4, 1));
					if (c instanceof DCellText) {
						sub.align = ((DCellText) c).getAlignment();
						sub.anchor(c);
						text(sub, c, ((DCellText) c).getText());
					}
					if (!ext.doMethod(c, sub) && c instanceof DItemContainer) {
						doChildrenItem((DItemContainer) c, ext, sub);
					}
					sub.endLine();
					cell.item = c;
					cell.x = x;
					cell.w = cw;
					cell.h += 2;
					for (TAbstractCell in : cell.children) {
						in.x += 2;
						in.y += 1;
					}
					Object[] style = ctx.style(c);
					cell.background = style[2] == null ? null : ctx.resources.color((IDColor) style[2]);
					cell.border = border;
					row.add(cell);
					row.h = Math.max(row.h, cell.h);
					x += cw;
				}
			}
			for (TAbstractCell cell : row.children) {
				cell.h = row.h;
			}
			row.w = x;
			table.add(row);
			table.h += row.h;
			table.w = Math.max(table.w, x);
		}
		ctx.addBlock(table);
	}

	/** The cells of a table are laid out by the table; a cell elsewhere is a block. */
	public void doMethod(DCell c, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		if (!(c.getParent() != null && c.getParent().getParent() instanceof DTable)) {
			ctx.endLine();
			if (c instanceof DCellText) {
				text(ctx, c, ((DCellText) c).getText());
			}
			doChildrenItem(c, ext, arg);
			ctx.endLine();
		} else {
			doChildrenItem(c, ext, arg);
		}
	}

	/** A chart: a block of its own, its width a share of the block's, its height a share of its width. */
	public void doMethod(DGraphic g, DExtensible ext, Object arg) {
		Context ctx = (Context) arg;
		ctx.endLine();
		ctx.anchor(g);
		TGraphicCell cell = new TGraphicCell(g, ctx.resources, ctx.defaultFont, ctx.defaultFore);
		int maxW = g.getProperties().get("P_MAX_WIDTH.DGraphic.core.jscrib", Integer.MAX_VALUE); //$NON-NLS-1$
		cell.w = Math.min((int) (ctx.width * g.getProperties().get("P_WIDTH_SCALE.DGraphic.core.jscrib", 1f)), maxW); //$NON-NLS-1$
		int maxH = g.getProperties().get("P_MAX_HEIGHT.DGraphic.core.jscrib", 0); //$NON-NLS-1$
		cell.h = maxH > 0 ? maxH : (int) (cell.w * g.getProperties().get("P_HEIGHT_SCALE.DGraphic.core.jscrib", 0.5f)); //$NON-NLS-1$
		cell.item = g;
		ctx.newLine();
		ctx.addInline(cell);
		ctx.endLine();
	}

	/** A tagged item that is no container marks its place. */
	public void doMethod(IDTaggedItem t, DExtensible ext, Object arg) {
		((Context) arg).anchor(t);
		if (t instanceof DItemContainer) {
			doChildrenItem((DItemContainer) t, ext, arg);
		}
	}
}
