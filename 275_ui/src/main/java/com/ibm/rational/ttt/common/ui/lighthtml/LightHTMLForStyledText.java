/*
 * Turns a parsed light-HTML node tree into the plain text, style ranges and embedded widgets of an
 * SWT StyledText. A recursive scan appends character data to a text buffer, while one mutable
 * "current" range holds the style in effect. Each styling element closes that range, changes the
 * style, scans its children, closes again and restores the saved values, so nested elements stack.
 * Closed non-empty styled ranges are flattened into the parallel arrays that setStyleRanges
 * expects. configure then installs the text and styles, body colors, a dispose listener that frees
 * created fonts, colors and images, and a paint-object listener for one-character placeholders
 * that stand for images, links, buttons and toolbars.
 */
package com.ibm.rational.ttt.common.ui.lighthtml;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.custom.PaintObjectListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Allow to apply a limited number of html attributes (as defined in LightHTMLParser) to a StyledText.
 * <p>
 * See LightHTMLParser
 *
 */
public class LightHTMLForStyledText {

	/**
	 * Plain text built during the scan; every range offset and every paint_infos key indexes into
	 * it.
	 */
	private StringBuffer text;	
	/**
	 * Finished ranges in the order they were closed, each holding its own copy of the style that
	 * was current.
	 */
	private ArrayList<SRange> ranges;
	/**
	 * Null only until the first closeCurrentRange call creates it; its offset marks where the
	 * still-open range begins in text.
	 */
	private SRange current;
	
	/**
	 * Filled from ranges by handleDocument: st_ranges holds offset/length pairs, so entries 2k and
	 * 2k+1 belong to st_styles[k].
	 */
	private StyleRange[] st_styles;  
	private int[] st_ranges;
	
	/**
	 * May be null, in which case heading and font elements only scan their children without
	 * restyling.
	 */
	private Font base_font;  // base font as defined by the styled_text 
	private StyledText styled_text; 
	/**
	 * Resources created while scanning; they are freed on a parse failure or when the widget is
	 * disposed.
	 */
	private ArrayList<Font> new_fonts;
	private ArrayList<Color> new_colors;
	private Color st_foreground; // foreground color set by the body element
	private Color st_background; // background color set by the body element
	private ArrayList<Image> new_images;
	/**
	 * Keyed by the text offset of a placeholder character, which the paint listener looks up
	 * through style.start.
	 */
	private HashMap<Integer,PaintInfo> paint_infos;
	private SelectionListener selection_listener;
	private IImageResolver resolver;
	private IActionListener action_listener;
	private HashMap<String,Link> internal_anchor_link; // name -> link
	private InternalAnchorListener internal_anchor_listener;
	
	/**
	 * Handles links whose href starts with '#': it strips the '#', finds the Link registered under
	 * that name and moves the caret and selection to the offset stored on that Link under OFFSET.
	 * Any exception, such as an empty href, ends the jump silently.
	 */
	private class InternalAnchorListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			try {
				String href = (String) ((Control)e.widget).getData("href");
				if (href == null)
					return;
				
				if (href.charAt(0) == '#')
					href = href.substring(1);
				Link link = internal_anchor_link.get(href);
				if (link != null) {
					link.setFocus();
					// The stored offset is the one just past the target's placeholder character,
					// because handleElementAnchor records it after addControl has closed the
					// range.
					int offset = ((Integer) link.getData(OFFSET)).intValue();
					styled_text.setSelection(offset);
					styled_text.setCaretOffset(offset);
					styled_text.showSelection();
				}
			} catch (Exception ex) {
			}
			
		}
		
	}

	/**
	 * Created lazily; one instance is shared by every internal-anchor link.
	 */
	private InternalAnchorListener getInternalAnchorListener() {
		if (internal_anchor_listener == null)
			internal_anchor_listener = new InternalAnchorListener();
		return internal_anchor_listener;
	}
	
	/**
	 * Drawing data for one placeholder character: image entries are drawn with the GC, while
	 * control entries are child widgets that get moved.
	 */
	private static class PaintInfo {
		public Image image;
		public Control control;
		public int align;
		public int margin;
	}
	
	/**
	 * The offset and length here, not sr.start and sr.length, are what handleDocument passes to
	 * setStyleRanges.
	 */
	private static class SRange {
		StyleRange sr;
		int offset;
		int length;
		
		/**
		 * Copies the style fields one by one, so a stored range is not affected when the caller
		 * later changes current.
		 */
		private SRange(SRange sr) {
			this.offset = sr.offset;
			this.length = sr.length;
		
			this.sr = new StyleRange();
			this.sr.background = sr.sr.background;
			this.sr.font = sr.sr.font;
			this.sr.fontStyle = sr.sr.fontStyle;
			this.sr.foreground = sr.sr.foreground;
			this.sr.length = sr.sr.length;
			this.sr.metrics = sr.sr.metrics;
			this.sr.rise = sr.sr.rise;
			this.sr.start = sr.sr.start;
			this.sr.strikeout = sr.sr.strikeout;
			this.sr.underline = sr.sr.underline;
		}

		public SRange() {
			this.sr = new StyleRange();
		}
		
	}

	/**
	 * Parses the markup and then renders it; ParserException comes from parse or from a duplicate
	 * anchor name.
	 */
	public LightHTMLForStyledText(
		String html,
		StyledText a_styled_text, 
		IImageResolver a_resolver, 
		IActionListener a_action_listener,
		SelectionListener a_selection_Listener) throws ParserException
	{
		// A null document makes the other constructor only set up fields, so handleDocument runs
		// exactly once, here, after parsing.
		this((Document) null, a_styled_text, a_resolver, a_action_listener, a_selection_Listener);
		LightHTMLParser parser = new LightHTMLParser();
		Document doc = parser.parse(html);
		
		handleDocument(doc);
	}
	
	/**
	 * The widget's font becomes base_font; the document, if given, is rendered immediately into
	 * a_styled_text.
	 */
	public LightHTMLForStyledText(
		Document doc, 
		StyledText a_styled_text, 
		IImageResolver a_resolver, 
		IActionListener a_action_listener,
		SelectionListener a_selection_Listener) throws ParserException
	{
		this.resolver = a_resolver;
		this.action_listener = a_action_listener;
		this.selection_listener = a_selection_Listener;
		this.base_font = a_styled_text.getFont();
		this.styled_text = a_styled_text;
		this.new_fonts = new ArrayList<Font>();
		this.new_colors = new ArrayList<Color>();
		this.new_images = new ArrayList<Image>();
		this.paint_infos = new HashMap<Integer,LightHTMLForStyledText.PaintInfo>();
		
		this.ranges = new ArrayList<SRange>();
		this.text = new StringBuffer();
		this.current = null;
		
		this.internal_anchor_link = new HashMap<String, Link>();
		
		if (doc != null) {
			handleDocument(doc);
		}
	}

	/**
	 * Fonts and colors created before a failure are disposed before the exception is rethrown, so
	 * a failed parse leaves no allocated resources in the lists.
	 */
	private void handleDocument(Document doc) throws ParserException {
		try {
			scan(doc.getChildren());
		} catch (ParserException e) {
			disposeResources();
			throw e;
		}
		// Closes the last open range so that styled text at the end of the document is recorded
		// too.
		closeCurrentRange();
		
		// Example: a bold range (0,5) and an italic range (5,3) give st_ranges {0,5,5,3} and
		// st_styles {bold, italic}.
		st_styles = new StyleRange[ranges.size()];
		st_ranges = new int[2*ranges.size()];
		
		int is = 0;
		int ir = 0;
		for (SRange sr : ranges) {
			st_styles[is++] = sr.sr;
			st_ranges[ir++] = sr.offset;
			st_ranges[ir++] = sr.length;
		}

		configure(styled_text);

	}
	
	/**
	 * Only fonts, colors and images in these lists are freed; links, buttons and toolbars are
	 * children of the StyledText.
	 */
	private void disposeResources() {
		for (Font f : new_fonts) {
			f.dispose();
		}
		new_fonts.clear();
		for (Color c : new_colors) {
			c.dispose();
		}
		new_colors.clear();
		for (Image i : new_images) {
			i.dispose();
		}
		new_images.clear();
	}
	
	// ALIGN MASK
	private static final int ALIGN_TOP = 1;
	private static final int ALIGN_BTM = 2;
	/**
	 * ALIGN_MIDDLE equals ALIGN_TOP|ALIGN_BTM, and ALIGN_LEFT and ALIGN_RIGHT have no branch of
	 * their own in handleAttributeAlign, so they are sized like bottom.
	 */
	private static final int ALIGN_MIDDLE = 3;
	private static final int ALIGN_LEFT = 4;
	private static final int ALIGN_RIGHT = 8;
	private static final int ALIGN_TEXT = 16;
	
	// DEFAULT_MARGIN
	private static final int DEFAULT_MARGIN = 1;
	
	/**
	 * Widget-data key under which a Link stores its text offset for internal-anchor jumps.
	 */
	private static final String OFFSET = "OFFSET@ST";
	
	private Device getDevice() {
		return this.styled_text.getDisplay();
	}
	
	/**
	 * The text must be set before the style ranges, because every range has to lie within the
	 * widget's text.
	 */
	private void configure(StyledText st) {
		st.setEditable(false);
		st.setText(getText());
		st.setStyleRanges(st_ranges, st_styles);
		
		// The listener is added only when something was created; it frees everything and drops the
		// lists.
		if ((new_fonts.size() > 0) || (new_colors.size() > 0) || (new_images.size() > 0)) {
			st.addDisposeListener(new DisposeListener() {

				public void widgetDisposed(DisposeEvent e) {
					disposeResources();
					new_fonts = null;
					new_colors = null;
					new_images = null;
				}
				
			});
		}
		
		if (st_foreground != null) {
			st.setForeground(st_foreground);
		}
		if (st_background != null) {
			st.setBackground(st_background);
		}
				
		// Needed only when placeholders exist; images are drawn on each paint, and controls are
		// repositioned to follow scrolling and reflow.
		if (paint_infos.size() > 0) {
			st.addPaintObjectListener(new PaintObjectListener() {

				public void paintObject(PaintObjectEvent event) {
					GC gc = event.gc;
					StyleRange style = event.style;
					// The range offset equals the key stored when the placeholder was added; other
					// paint-object ranges are skipped.
					PaintInfo info = paint_infos.get(style.start);
					if (info == null)
						return;
					
					if (info.image != null) {
						int x = event.x + info.margin;
						// Places the object's top so that its glyph ascent ends on the line
						// baseline, then skips the top margin. Example: event.y 0, line ascent 15,
						// metrics ascent 11 with margin 1 gives y = 5.
						int y = event.y + event.ascent - style.metrics.ascent + info.margin;
						gc.drawImage(info.image, x, y);
					} else if (info.control != null) {
						int x = event.x + info.margin;
						int y = event.y + event.ascent - style.metrics.ascent + info.margin;
						info.control.setLocation(x, y);
					}
				}
				
			});
		}
		
	}
	
	/**
	 * Complete only after handleDocument has run.
	 */
	public String getText() {
		return text.toString();
	}
	
	private void scan(ArrayList<Node> list) throws ParserException {
		for (Node n : list)
			scan(n);
	}
	
	/**
	 * Only Element and CData nodes contribute to the output; other node kinds are ignored.
	 */
	private void scan(Node n) throws ParserException {
		if (n instanceof Element) {
			Element elm = (Element) n;
			handleElement(elm);
		} else if (n instanceof CData) {
			CData cdata = (CData) n;
			this.text.append(cdata.getText());
		}
	}
	
	/**
	 * Ends the open range at the current end of text, stores a copy of it, and opens a new range
	 * at the end of text with the same style. Example: offset 4 and text length 9 store (4,5); the
	 * new range starts at 9. The first call only creates current.
	 */
	private void closeCurrentRange() {
		if (current != null) {
			current.length = text.length() -  current.offset;
			// Empty or unstyled spans are dropped, so only spans that change appearance reach the
			// widget.
			if ((current.length > 0) && (!current.sr.isUnstyled())) {
				SRange sr = new SRange(this.current);
				sr.offset = current.offset;
				sr.length = current.length;
				ranges.add(sr);
			}
		} else {
			this.current = new SRange();
		}
		current.offset = text.length();
		current.length = 0;
	}
	
	/**
	 * Adds bold or italic for the element's children, then restores the enclosing font and style.
	 */
	private void handleFontStyle(Element elm, int font_style) throws ParserException {
		closeCurrentRange();
		int save_fontStyle = this.current.sr.fontStyle;
		Font save_font = this.current.sr.font;
		
		// When an explicit font is set, a derived font carrying the style bit is created, so that
		// bold or italic still shows on top of it.
		if ((save_font != null) && ((font_style == SWT.BOLD) || (font_style == SWT.ITALIC))) {
			FontData[] fd = save_font.getFontData();
			for (int i = 0; i < fd.length; i += 1) {
				fd[i].setStyle(fd[i].getStyle() | font_style);
			}	
			Font new_font = new Font(save_font.getDevice(), fd);
			new_fonts.add(new_font);
			this.current.sr.font = new_font;
		}
		// OR keeps enclosing styles, so <b><i>x</i></b> gives BOLD|ITALIC for x.
		this.current.sr.fontStyle |= font_style;
		scan(elm.getChildren());
		closeCurrentRange();
		// Restored after the second close, so text following the element gets the enclosing style
		// again.
		this.current.sr.fontStyle = save_fontStyle;
		this.current.sr.font = save_font;
	}
	
	/**
	 * Unparseable values are ignored; each valid one creates a new Color registered for disposal.
	 * The caller saves and restores the foreground color.
	 */
	private void handleAttributeColor(Element elm) {
		String color = elm.getAttributeValue("color");
		if (color != null) {
			RGB rgb = parseColor(color);
			if (rgb != null) {
				Color new_color = new Color(getDevice(), rgb);
				this.new_colors.add(new_color);
				this.current.sr.foreground = new_color;
			}
		}
	}
	
	private void handleAttributeBgcolor(Element elm) {
		String bgcolor = elm.getAttributeValue("bgcolor");
		if (bgcolor != null) {
			RGB rgb = parseColor(bgcolor);
			if (rgb != null) {
				Color new_color = new Color(getDevice(), rgb);
				this.new_colors.add(new_color);
				this.current.sr.background = new_color;
			}
		}
	}
	
	/**
	 * Dispatches on the lower-cased tag name; unknown elements are transparent and only their
	 * children are scanned.
	 */
	private void handleElement(Element elm) throws ParserException {
		String name = elm.getName().toLowerCase();
		if ("b".equals(name)) { // bold
			handleFontStyle(elm, SWT.BOLD);
		} else if ("i".equals(name)) { // italic
			handleFontStyle(elm, SWT.ITALIC);
		} else if ("u".equals(name)) { // underline
			// Same save, close, scan, close, restore pattern as handleFontStyle, applied to
			// underline.
			closeCurrentRange();
			boolean save_underline = this.current.sr.underline;
			this.current.sr.underline = true;
			scan(elm.getChildren());
			closeCurrentRange();
			this.current.sr.underline = save_underline;
		} else if (("s".equals(name)) || ("strike".equals(name))) { // strikeout
			closeCurrentRange();
			boolean save_strikeout = this.current.sr.strikeout;
			this.current.sr.strikeout = true;
			scan(elm.getChildren());
			closeCurrentRange();
			this.current.sr.strikeout = save_strikeout;
		} else if (("sup".equals(name)) || ("sub".equals(name))) { // superscript / subscript
			Font font = this.current.sr.font;
			if (font == null)
				font = this.base_font;
			if (font != null) {
				closeCurrentRange();
				int save_rise = this.current.sr.rise;
				// The rise is a third of the font's point height: height 9 gives 3, and sub
				// negates it to -3.
				this.current.sr.rise = font.getFontData()[0].getHeight() / 3;
				if ("sub".equals(name))
					this.current.sr.rise = -this.current.sr.rise;
				scan(elm.getChildren());
				closeCurrentRange();
				this.current.sr.rise = save_rise;
			}
		} else if ("body".equals(name)) {
			String color = elm.getAttributeValue("color");
			if (color != null) {
				RGB rgb = parseColor(color);
				if (rgb != null) {
					this.st_foreground = new Color(getDevice(), rgb);
					this.new_colors.add(this.st_foreground);
				}
			}
			String bgcolor = elm.getAttributeValue("bgcolor");
			if (bgcolor != null) {
				RGB rgb = parseColor(bgcolor);
				if (rgb != null) {
					this.st_background = new Color(getDevice(), rgb);
					this.new_colors.add(this.st_background);
				}
			}			
			scan(elm.getChildren());
			closeCurrentRange();
		} else if ("font".equals(name)) {
			handleElementFont(elm);
		} else if ("img".equals(name)) {
			handleElementImage(elm);
		} else if ("button".equals(name)) {
			handleElementButton(elm);
		} else if ("br".equals(name)) {
			text.append('\n');
			scan(elm.getChildren());
		} else if ("p".equals(name)) {
			// Two newlines go before the paragraph's content, and none after it.
			text.append("\n\n");
			scan(elm.getChildren());
		} else if ("h1".equals(name)) {
			handleElementHeading(elm, 1);
		} else if ("h2".equals(name)) {
			handleElementHeading(elm, 2);
		} else if ("h3".equals(name)) {
			handleElementHeading(elm, 3);
		} else if ("h4".equals(name)) {
			handleElementHeading(elm, 4);
		} else if ("action".equals(name)) {
			handleElementAction(elm);
		} else if ("a".equals(name)) {
			handleElementAnchor(elm);
		} else {
			scan(elm.getChildren());
		}
	}
	
	/**
	 * Sets the size and style for the heading's children: 24 bold underlined for level 1, 18 bold
	 * underlined for 2, 18 bold italic underlined for 3, and 18 bold for 4. fontStyle is assigned
	 * rather than ORed, so an enclosing italic does not carry into h1.
	 */
	private void handleElementHeading(Element elm, int level) throws ParserException {
		if (base_font != null) {
			closeCurrentRange();
			Font save_Font = this.current.sr.font;
			int save_FontStyle = this.current.sr.fontStyle;
			boolean save_underline = this.current.sr.underline;			
			int font_size;
			switch (level) {
			case 1:
				font_size = 24;
				this.current.sr.fontStyle = SWT.BOLD;
				this.current.sr.underline = true;
				break;
			case 2:
				font_size = 18;
				this.current.sr.fontStyle = SWT.BOLD;
				this.current.sr.underline = true;
				break;
			case 3:
				font_size = 18;
				this.current.sr.fontStyle = SWT.BOLD | SWT.ITALIC;
				this.current.sr.underline = true;
				break;
			case 4:
				font_size = 18;
				this.current.sr.fontStyle = SWT.BOLD;
				this.current.sr.underline = false;
				break;
			default:
				font_size = 24;
				this.current.sr.fontStyle = SWT.BOLD;
				this.current.sr.underline = true;
			}
			// Only the height changes; the face of the enclosing font, or of the widget's base
			// font, is kept.
			Font font = (save_Font != null) ? save_Font : base_font;
			FontData[] fd = font.getFontData();
			for (int i = 0; i < fd.length; i += 1) {
				fd[i].height = font_size;
			}	
			Font new_font = new Font(font.getDevice(), fd);
			this.new_fonts.add(new_font);
			this.current.sr.font = new_font;

			scan(elm.getChildren());
			closeCurrentRange();
			this.current.sr.font = save_Font;
			this.current.sr.fontStyle = save_FontStyle;
			this.current.sr.underline = save_underline;
		} else {
			scan(elm.getChildren());
		}
	}

	/**
	 * Embeds a flat one-button toolbar whose action calls action_listener.runAction with the
	 * element's id, which may be null. The image comes from the resolver's descriptor when
	 * available.
	 */
	private void handleElementAction(Element elm) {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);

		ToolBar toolbar = toolBarManager.createControl(styled_text);		
		toolbar.setBackground(styled_text.getBackground());
		
		final String id = elm.getAttributeValue("id");
		Action action = new Action() {
			@Override
			public void run() {
				if (action_listener != null)
					action_listener.runAction(id);
			}
		};
		String image = elm.getAttributeValue("img");
		if (image != null) {
			if (resolver != null) {
				ImageDescriptor img = resolver.resolveImageDescriptor(image);
				if (img != null) {
					action.setImageDescriptor(img);
				}
			}
		}
		toolBarManager.add(action);
		toolBarManager.update(true);
		
		toolbar.setCursor(styled_text.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		toolbar.setBackground(styled_text.getBackground());
		
		addControl(toolbar, elm, ALIGN_MIDDLE, DEFAULT_MARGIN);
	}

	/**
	 * pack gives the preferred size. Margin and alignment then set GlyphMetrics on the current
	 * style, and one placeholder character is appended as a length-1 range. Its offset is
	 * registered in paint_infos before the range is closed.
	 */
	private PaintInfo addControl(Control control, Element elm, int default_align, int default_margin) {
		closeCurrentRange();
		
		control.pack();
		
		Rectangle rect = control.getBounds();
		
		int margin = handleAttributeMargin(elm, default_margin);
		
		int align = handleAttributeAlign(elm, rect, default_align, margin);
		
		// The non-null metrics make this range styled, so closeCurrentRange keeps it even though
		// it has no other attributes.
		this.current.sr.start = this.current.offset;
		this.current.sr.length = 1;
		this.text.append("C");

		PaintInfo info = new PaintInfo();
		info.control = control;
		info.align = align;
		info.margin = margin;
		paint_infos.put(this.current.sr.start, info);

		closeCurrentRange();
		// Clearing metrics stops the text that follows from inheriting the placeholder's glyph
		// size.
		this.current.sr.metrics = null;
		
		return info;
	}
	
	private Font getCurrentStyleFont() {
		if ((this.current != null) && (this.current.sr != null) && (this.current.sr.font != null))
			return this.current.sr.font;
		return this.base_font;
	}
	
	
	/**
	 * The label is all nested character data with the markup dropped. Without an href the Link
	 * shows plain text and is not clickable. A name registers the link as a jump target, and a
	 * duplicate name disposes this link and throws.
	 */
	private void handleElementAnchor(Element elm) throws ParserException {
		StringBuffer sb_text = new StringBuffer();
		scanCData(sb_text, elm.getChildren());
		String anchor_text = sb_text.toString();

		Link link = new Link(styled_text, SWT.NONE);
		link.setFont(getCurrentStyleFont());
		link.setBackground(styled_text.getBackground());
		String href = elm.getAttributeValue("href");
		if (href != null) {
			link.setData("href", href);
			link.setText("<A>" + anchor_text + "</A>");
		} else {
			link.setText(anchor_text);
		}
		
		String name = elm.getAttributeValue("name");
		if (name != null) {
			if (internal_anchor_link.containsKey(name)) {
				link.dispose();
				throw new ParserException("Anchor name '" + name + "' already exists");
			}
			internal_anchor_link.put(name, link);
		}
		
		// Only hrefs starting with '#' get internal jumping; every link also gets the external
		// selection_listener when one is given.
		if ((href != null) && (href.length() > 0) && (href.charAt(0) == '#'))
			link.addSelectionListener(getInternalAnchorListener());
		
		if (selection_listener != null)
			link.addSelectionListener(selection_listener);
		
		// Text alignment and a zero margin make the link sit on the line like the surrounding
		// words.
		addControl(link, elm, ALIGN_TEXT, 0);
		link.setData(OFFSET, Integer.valueOf(current.offset));
	}
	
	/**
	 * The label is all nested text. The first img found depth-first below the element supplies the
	 * image, which is disposed later only when the resolver says so. The name attribute is stored
	 * as widget data.
	 */
	private void handleElementButton(Element elm) {
		StringBuffer sb_text = new StringBuffer();
		scanCData(sb_text, elm.getChildren());
		String img_text = sb_text.toString();

		Element image = searchForElement("img", elm.getChildren());
		Image img = null;
		if (image != null) {
			String src = image.getAttributeValue("src");
			if (src != null) {
				if (resolver != null) {
					img = resolver.resolveImage(src);
					if (img != null) {
						if (resolver.mustDisposeImage(img)) {
							new_images.add(img);
						}
					}
				}
			}
		}

		Button button = new Button(styled_text, SWT.PUSH);
		button.setBackground(styled_text.getBackground());
		button.setText(img_text);
		if (img != null) {
			button.setImage(img);
		}
		button.setData("name", elm.getAttributeValue("name"));
		if (selection_listener != null)
			button.addSelectionListener(selection_listener);
		button.setCursor(styled_text.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		addControl(button, elm, ALIGN_MIDDLE, DEFAULT_MARGIN);
	}

	/**
	 * A size of "+2" on a 10-point font gives 12, "-3" gives 7, "-20" is clamped to 0, "14" gives
	 * 14, and "0" or "abc" leave the font unchanged. Color and bgcolor then apply, the children
	 * are scanned, and all three attributes are restored.
	 */
	private void handleElementFont(Element elm) throws ParserException {
		if (base_font != null) {
			closeCurrentRange();
			Font save_Font = this.current.sr.font;
			Color save_Fore = this.current.sr.foreground;
			Color save_Back = this.current.sr.background;
			String size = elm.getAttributeValue("size");
			if (size != null && size.length() > 0) {
				try {
					// A leading '-' is kept so that parseInt yields the negative delta.
					boolean is_diff_size = (size.charAt(0) == '+') || (size.charAt(0) == '-');
					if (size.charAt(0) == '+')
						size = size.substring(1);
					int isize = Integer.parseInt(size);
					// A relative size must be non-zero and an absolute size must be positive;
					// otherwise the font is left as it was.
					if ((is_diff_size && isize != 0) || (isize > 0)) {
						Font font = (save_Font != null) ? save_Font : base_font;
						FontData[] fd = font.getFontData();
						for (int i = 0; i < fd.length; i += 1) {
							if (is_diff_size) {
								int ns = fd[i].getHeight() + isize;
								if (ns < 0)
									ns = 0;
								fd[i].height = ns;
							} else {
								fd[i].height = isize;
							}
						}	
						Font new_font = new Font(font.getDevice(), fd);
						this.new_fonts.add(new_font);
						this.current.sr.font = new_font;
					}
				} catch (NumberFormatException e) {
				}
			}
			handleAttributeColor(elm);
			handleAttributeBgcolor(elm);
			scan(elm.getChildren());
			closeCurrentRange();
			this.current.sr.font = save_Font;
			this.current.sr.foreground = save_Fore;
			this.current.sr.background = save_Back;
		}
	}
	
	/**
	 * "+3" gives 3; a negative, empty or unparseable value gives the default.
	 */
	private int handleAttributeMargin(Element elm, int default_margin) {
		String sm = elm.getAttributeValue("margin");
		if ((sm == null) || (sm.length() == 0)) 
			return default_margin;
		
		try {
			if (sm.charAt(0) == '+')
				sm = sm.substring(1);
			int m = Integer.parseInt(sm);
			if (m >= 0)
				return m;
			return default_margin;
		} catch (NumberFormatException e) {
			return default_margin;
		}
	}
	
	/**
	 * Measures the current font with a temporary GC and splits the object's height into ascent and
	 * descent for the chosen alignment. It stores GlyphMetrics enlarged by the margin on every
	 * side. Example for middle: font ascent 12 and height 20 give ascent 16 and descent 4, so
	 * margin 1 gives GlyphMetrics(17, 5, width+2).
	 */
	private int handleAttributeAlign(Element elm, Rectangle rect, int default_align, int margin) {
		
		GC gc = new GC(getDevice());
		
		Font f = this.current.sr.font;
		if (f == null)
			f = this.base_font;
		gc.setFont(f);
		int fa = gc.getFontMetrics().getAscent();
		int fd = gc.getFontMetrics().getDescent();
		int ld = gc.getFontMetrics().getLeading();
		// The GC holds an operating-system resource and is needed only for these measurements.
		gc.dispose();
		
		int ascent;
		int descent;
		
		int align = parseAlign(elm, default_align);
		// Middle is tested first because its bits include ALIGN_TOP; testing top first would catch
		// it.
		if ((align & ALIGN_MIDDLE) == ALIGN_MIDDLE) {
			ascent = (fa / 2) + (rect.height / 2);
			descent = rect.height - ascent;
			if (descent < 0)
				descent = 0;
		} else if ((align & ALIGN_TOP) == ALIGN_TOP) {
			ascent = fa;
			descent = rect.height - ascent;
			if (descent < 0)
				descent = 0;
		} else if ((align & ALIGN_TEXT) == ALIGN_TEXT) {
			// Splits the height in the font's own proportions. Example: height 20, ascent 12,
			// descent 3, leading 0 give ascent 16 and descent 4.
			ascent = (rect.height * (fa + ld)) / (fa + fd + ld);
			descent = (rect.height) - ascent;
		} else { // BOTTOM 
			ascent = rect.height;
			descent = 0;
		}
		
		this.current.sr.metrics = new GlyphMetrics(ascent + margin, descent + margin, rect.width + (2 * margin));
		return align;
	}
	
	/**
	 * A placeholder is added only when the resolver returns an image; the default is bottom
	 * alignment and zero margin, and the children are scanned either way.
	 */
	private void handleElementImage(Element elm) throws ParserException {
		String src = elm.getAttributeValue("src");
		if (src != null) {
			if (resolver != null) {
				Image image = resolver.resolveImage(src);
				if (image != null) {
					closeCurrentRange();
					this.current.sr.start = this.current.offset;
					this.current.sr.length = 1;
					this.text.append("I");
					
					int margin = handleAttributeMargin(elm, 0);
					int align = handleAttributeAlign(elm, image.getBounds(), ALIGN_BTM, margin);
					PaintInfo info = new PaintInfo();
					info.image = image;
					info.align = align;
					info.margin = margin;
					paint_infos.put(this.current.sr.start, info);
					
					if (resolver.mustDisposeImage(image)) {
						this.new_images.add(image);
					}
					closeCurrentRange();
					this.current.sr.metrics = null;
				}
			}
		}
		scan(elm.getChildren());
	}
	
	/**
	 * Depth-first concatenation of all character data; elements add nothing themselves, so a br
	 * inside contributes no newline.
	 */
	private void scanCData(StringBuffer sb, ArrayList<Node> list) {
		for (Node n : list) {
			if (n instanceof Element) {
				Element elm = (Element) n;
				scanCData(sb, elm.getChildren());
			} else if (n instanceof CData) {
				CData cdata = (CData) n;
				sb.append(cdata.getText());
			}
		}
	}
	
	/**
	 * Pre-order, depth-first search; unlike handleElement, the name comparison is case-sensitive.
	 */
	private Element searchForElement(String name, ArrayList<Node> list) {
		for (Node n : list) {
			if (n instanceof Element) {
				Element elm = (Element) n;
				if (name.equals(elm.getName()))
					return elm;
				Element found = searchForElement(name, elm.getChildren());
				if (found != null)
					return found;
			} 
		}
		return null;
	}

	/**
	 * Matching is exact and case-sensitive; unknown values fall back to the default.
	 */
	private int parseAlign(Element elm, int default_align) {
		String s_aln = elm.getAttributeValue("align");
		if (s_aln != null) {
			if ("top".equals(s_aln))
				return ALIGN_TOP;
			else if ("bottom".equals(s_aln))
				return ALIGN_BTM;
			else if ("middle".equals(s_aln))
				return ALIGN_MIDDLE;
			else if ("left".equals(s_aln))
				return ALIGN_LEFT;
			else if ("right".equals(s_aln))
				return ALIGN_RIGHT;
			else if ("text".equals(s_aln))
				return ALIGN_TEXT;
		}
		return default_align;
	}
	
	private int hexDigit(char c) {
		if ((c >= '0') && (c <= '9'))
			return c - '0';
		if ((c >= 'A') && (c <= 'F'))
			return c - 'A' + 10;
		if ((c >= 'a') && (c <= 'f'))
			return c - 'a' + 10;
		return -1;
	}

	/**
	 * Combines two hex digits into a byte, e.g. 'f','f' gives 255 and '1','a' gives 26; -1 if
	 * either digit is invalid.
	 */
	private int hexDigit(char a, char b) {
		int da = hexDigit(a);
		if (da < 0)
			return -1;
		int db = hexDigit(b);
		if (db < 0)
			return -1;
		return (da << 4) + db;
	}
	
	/**
	 * Accepts "#RRGGBB" in any case, exactly seven characters long, or one of the listed names.
	 * Example: "#FF8000" gives (255,128,0), while "#fff" gives null because of its length. Both
	 * "fushia" and "fuchsia" are accepted.
	 */
	private RGB parseColor(String color) {
		color = color.toLowerCase();
		if (color.startsWith("#")) {
			if (color.length() != 7)
				return null;
			int r = hexDigit(color.charAt(1), color.charAt(2));
			int g = hexDigit(color.charAt(3), color.charAt(4));
			int b = hexDigit(color.charAt(5), color.charAt(6));
			if ((r >= 0) && (g >= 0) && (b >= 0))
				return new RGB(r, g, b);
			else
				return null;
		} else if ("black".equals(color)) {
			return new RGB(0, 0, 0);
		} else if ("silver".equals(color)) {
			return new RGB(192, 192, 192);
		} else if ("gray".equals(color)) {
			return new RGB(128, 128, 128);
		} else if ("white".equals(color)) {
			return new RGB(255, 255, 255);
		} else if ("maroon".equals(color)) {
			return new RGB(128, 0, 0);
		} else if ("red".equals(color)) {
			return new RGB(255, 0, 0);
		} else if ("purple".equals(color)) {
			return new RGB(128, 0, 128);
		} else if (("fushia".equals(color)) || ("fuchsia".equals(color))) {
			return new RGB(255, 0, 255);
		} else if ("green".equals(color)) {
			return new RGB(0, 128, 0);
		} else if ("lime".equals(color)) {
			return new RGB(0, 255, 0);
		} else if ("olive".equals(color)) {
			return new RGB(128, 128, 0);
		} else if ("yellow".equals(color)) {
			return new RGB(255, 255, 0);
		} else if ("blue".equals(color)) {
			return new RGB(0, 0, 255);
		} else if ("navy".equals(color)) {
			return new RGB(0, 0, 128);
		} else if ("teal".equals(color)) {
			return new RGB(0, 128, 128);
		} else if ("aqua".equals(color)) {
			return new RGB(0, 255, 255);
		} else
			return null;
	}
	
}
