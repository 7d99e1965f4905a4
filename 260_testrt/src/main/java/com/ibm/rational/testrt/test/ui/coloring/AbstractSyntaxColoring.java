/*
 * Applies syntax coloring to an SWT StyledText from the tokens of a subclass-supplied
 * RuleBasedScanner, either at once or after a delay. colorize scans the whole text, turns each
 * token carrying a TextStyle into a StyleRange, and records error and warning tokens with
 * underlined styles in a list stored as widget data. A paint listener attached on first use draws
 * wave lines under those ranges in colors also kept as widget data. updateRanges shifts the stored
 * error ranges while text is edited, and colors are cached per widget and disposed with it.
 */
package com.ibm.rational.testrt.test.ui.coloring;

import com.ibm.rational.testrt.test.ui.utils.StyledTextUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;

/**
 * Colors a StyledText with the tokens of a scanner, and underlines the error and
 * warning tokens with a wave line.
 */
public abstract class AbstractSyntaxColoring 
{
	/**
	 * Builds the scanner at once with no styles; the other constructor leaves it null, so colorize
	 * creates it from the supplied styles on first use.
	 */
	public AbstractSyntaxColoring(int delay) {
		colorize_enabled_ = true;
		// Negative delays are clamped to 0, and a delay of 0 makes colorize(stext, true) color
		// immediately.
		delay_ = delay < 0 ? 0 : delay;
		scanner_ = createScanner(null);
	}

	public AbstractSyntaxColoring(ArrayList<TextStyle> styles, int delay) {
		text_styles_ = styles;
		colorize_enabled_ = true;
		delay_ = delay < 0 ? 0 : delay;
		// Ranges of styles having a preference id are recorded only when a style list was
		// supplied.
		store_prefid_range = styles != null;
	}

	abstract protected RuleBasedScanner createScanner(ArrayList<TextStyle> styles);
	abstract protected IToken getErrorToken();
	abstract protected IToken getWarningToken();
	abstract public boolean isModifyColoring(String id);

	public void setColorizeEnabled(boolean e) {
		colorize_enabled_ = e;
	}

	public boolean isColorizeEnabled() {
		return colorize_enabled_;
	}

	public void setDelay(int delay) {
		delay_ = delay < 0 ? 0 : delay;
	}

	public int getDelay() {
		return delay_;
	}

	/**
	 * Rebuilds the scanner from the stored styles; later colorize calls use the new one.
	 */
	public void updateColors() {
		scanner_ = createScanner(text_styles_);
	}


	/**
	 * Color with a delay
	 */
	public void colorize(final StyledText stext, boolean with_delay) {
		
		if (!colorize_enabled_) return;
		if (stext.isDisposed()) return;
		
		// Each delayed call cancels the pending timer, so a burst of calls within the delay yields
		// one coloring, delay_ ms after the last call.
		if (with_delay && delay_ != 0)
		{
			if (timer_ != null) timer_.cancel();
			
			final Timer timer = new Timer();
			timer_ = timer;
			TimerTask task = new TimerTask() {
				public void run() {
					// Runs on the timer thread, so the actual coloring is posted to the widget's
					// UI thread with asyncExec.
					timer.cancel();

					if (stext.isDisposed()) return;

					stext.getDisplay().asyncExec (new Runnable () {
						public void run () {
							colorize(stext);
						}
					});
					// Clears the field only if no newer timer has replaced this one in the
					// meantime.
					if (timer_ == timer) timer_ = null;
				}
			};
			timer_.schedule(task, delay_);
		} else
			colorize(stext);
	}
	
	public void removeColoring(StyledText stext) {
		Object dta = stext.getData(D_ERROR_RANGE_LIST);
		if(dta instanceof ErrorRangeList) {
			((ErrorRangeList)dta).clear();
		}
		
		dta = stext.getData(D_RANGE_LIST);
		if(dta instanceof RangeList) {
			((RangeList)dta).clear();
		}		
		
		// The wave painter stays attached but finds an empty error list, so nothing is drawn.
		stext.setStyleRanges(new StyleRange[0]);
	}
	
	///////////////////////////////////////////////////////////////
	//	"Private" methods
	///////////////////////////////////////////////////////////////

	/** Return the errorType associated to the token */
	abstract protected int getTokenErrorType(IToken token);
	
	/** Return the tooltip associated with a errorType */
	abstract protected String getErrorTypeTooltip(int errorType);
	
	protected void colorize(StyledText stext) {
		
		if (stext.isDisposed()) return;
		
		String txt = stext.getText();

		// Drops all existing styles before the whole text is rescanned from offset 0.
		stext.setStyleRange(null);
		
		if (scanner_ == null) 
			scanner_ = createScanner(text_styles_);

		// Calculate the color ranges
		scanner_.setRange(new Document (txt), 0, txt.length());
		
		// Lists already in widget data are cleared and refilled in place, so the painter and any
		// holder of the RangeList see the new contents.
		Object dta = stext.getData(D_ERROR_RANGE_LIST);
		if(dta instanceof ErrorRangeList)
			((ErrorRangeList)dta).clear();
		
		dta = stext.getData(D_RANGE_LIST);
		if(dta instanceof RangeList)
			((RangeList)dta).clear();
		
		ArrayList<StyleRange> sr = new ArrayList<StyleRange>();
		IToken last_token = null;
		int last_token_error_type = 0;
		IToken tk_error = getErrorToken();
		IToken tk_warning = getWarningToken();
		boolean update_error_rgb = true;
		boolean update_warning_rgb = true;
		for (IToken token = scanner_.nextToken() ; !token.isEOF(); token = scanner_.nextToken())
		{
			Object data = token.getData();
			// Tokens are compared by identity with the subclass's error and warning token objects.
			boolean is_token_error = token == tk_error;
			boolean is_token_warning = token == tk_warning;
			if (is_token_error || is_token_warning) {
				int token_error_type = getTokenErrorType(token);
				boolean underline_serrated = false;
				if (data instanceof TextStyle) {
					TextStyle ts = (TextStyle)data;
					underline_serrated = ts.isUnderline();
				}
				// Only error and warning tokens whose TextStyle is underlined get a wave range;
				// the others are styled like ordinary tokens.
				if (underline_serrated) {
					dta = stext.getData(D_ERROR_RANGE_LIST);
					ErrorRangeList l;
					if(dta instanceof ErrorRangeList) 
						l = (ErrorRangeList)dta; 
					else {
						l = new ErrorRangeList();
					}
					// A repeat of the same token with the same error type joins the last range: a
					// range at offset 10 with length 3 is extended only by a token starting at 13,
					// while one starting later gets its own range.
					if (last_token == token && last_token_error_type == token_error_type) {
						InternalRange er = l.get(l.size() - 1);
						// Extend the previous range when the current token follows it
						if (er.offset + er.length == scanner_.getTokenOffset()) {
							er.length += scanner_.getTokenLength();
						} else
						{
							ErrorRange rg = new ErrorRange(scanner_.getTokenOffset(), scanner_.getTokenLength(), is_token_warning);
							rg.setErrorType(token_error_type);
							l.add(rg);
						}
					} else {
						ErrorRange rg = new ErrorRange(scanner_.getTokenOffset(), scanner_.getTokenLength(), is_token_warning);
						rg.setErrorType(token_error_type);
						l.add(rg);
					}
					// Stored on every pass, which is what registers a newly created list the first
					// time.
					stext.setData(D_ERROR_RANGE_LIST, l); 
					
					// The painter is attached once per widget; its presence in widget data
					// prevents a second listener on later passes.
					if (!(stext.getData(D_ERROR_UNDERLINE_PAINTER) instanceof ErrorUnderlinePainter)) {
						ErrorUnderlinePainter p = new ErrorUnderlinePainter();
						stext.setData(D_ERROR_UNDERLINE_PAINTER, p);
						stext.addPaintListener(p);
					}
					if (is_token_error) {
						// The wave color comes from the first error token of this pass (likewise
						// for warnings); later tokens of the same kind do not change it.
						if (update_error_rgb) {
							TextStyle ts = (TextStyle) data;
							RGB rgb = new RGB(ts.getFR(), ts.getFG(), ts.getFB());
							stext.setData(D_ERROR_RGB, rgb);
							update_error_rgb = false;
						}
					} else if (is_token_warning) {
						if (update_warning_rgb) {
							TextStyle ts = (TextStyle) data;
							RGB rgb = new RGB(ts.getFR(), ts.getFG(), ts.getFB());
							stext.setData(D_WARNING_RGB, rgb);
							update_warning_rgb = false;
						}
					}
				}
				// Updated for every error or warning token, while last_token changes for every
				// token, so any token in between stops the next one from joining a range.
				last_token_error_type = token_error_type;
			}
			
			if (data instanceof TextStyle) {
				TextStyle ts = (TextStyle)data;

				int swt_style = ts.getSWTFontStyle();
				boolean underline = ts.isUnderline();
				
				// Error and warning tokens get no SWT underline because the painter draws their
				// wave instead.
				if (is_token_error || is_token_warning) underline = false;
				
				boolean strike = ts.isStrike();

				// Colors come from the per-widget cache, so equal RGB values share one Color.
				Color fore = ts.hasForeground() ? getColor(stext, ts.toForeground()) : null;
				Color back = ts.hasBackground() ? getColor(stext, ts.toBackground()) : null;

				StyleRange range = new StyleRange(scanner_.getTokenOffset(), scanner_.getTokenLength(), fore, back, swt_style);

				range.underline = underline;
				range.underlineStyle = SWT.UNDERLINE_ERROR;
				range.strikeout = strike;
				sr.add(range);
				
				if (store_prefid_range) {
					String pref_id = ts.getId();
					// store the ranges of the styles having a preference id
					if (pref_id != null) {
						Object obj = stext.getData(D_RANGE_LIST);
						RangeList rl = null;
						if(!(obj instanceof RangeList)) {
							rl = new RangeList();
							stext.setData(D_RANGE_LIST, rl);
						} else {
							rl = (RangeList)obj;
						}
						
						// Each recorded range has the same start and length as its StyleRange.
						rl.add(new Range(ts, range.start, range.length));
					}
				}
			}
			last_token = token;
		}

		// apply the style ranges
		StyleRange[] ranges = sr.toArray(new StyleRange[sr.size()]);
		stext.setStyleRanges(ranges);
	}

	/**
	 * Returns a cached Color with the given RGB, searching linearly, or creates and caches a new
	 * one. The cache list is made on first use together with a dispose listener that disposes all
	 * its colors when the widget goes away.
	 */
	@SuppressWarnings("unchecked")
	private Color getColor(StyledText stext, RGB rgb) {
		Object dta = stext.getData(D_COLOR_LIST);
		if (!(dta instanceof ArrayList)) {
			final ArrayList<Color> nl = new ArrayList<Color>();
			stext.setData(D_COLOR_LIST, nl);
			stext.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					for (Color c : nl) c.dispose();
					nl.clear();
				}
			});
			dta = nl;
		}
		ArrayList<Color> l = (ArrayList<Color>)dta;
		for (Color c : l) if (c.getRGB().equals(rgb)) return c;
		Color c = new Color(stext.getDisplay(), rgb);
		l.add(c);
		return c;
	}


	/**
	 * Expects a VerifyEvent, whose start and end still refer to the text before the change.
	 * delta_end is the inserted length minus the replaced length: replacing offsets 5..7 with
	 * "abcd" gives new_end 9 and delta 2. Ranges starting at or after the end move by delta; an
	 * earlier range whose last character lies after start, such as offset 3 length 5, grows to
	 * length 7. Only error ranges are adjusted; style and preference ranges change on the next
	 * colorize.
	 */
	public void updateRanges(StyledText st, VerifyEvent e) {
		int new_end = e.start+e.text.length();
		int delta_end = new_end - e.end;
		if (delta_end == 0) return;
		
		Object dta = st.getData(D_ERROR_RANGE_LIST);
		if(dta instanceof ErrorRangeList) {
			ErrorRangeList l = (ErrorRangeList)dta;
			for (ErrorRange range : l) {
				if (range.getOffset() >= e.end) {
					range.setOffset(range.getOffset()+delta_end);
				} else {
					int r_end = range.getOffset()+range.getLength() - 1;
					if (r_end > e.start) {
						range.setLength(range.getLength()+delta_end);
					}
				}
			}
		}
	}
	
	/**
	 * Mutable offset and length, so colorize can extend a range and updateRanges can shift it.
	 */
	private static class InternalRange {
		private int offset;
		private int length;
		public InternalRange(int o, int l) {
			offset = o;
			length = l;
		}
		public int getOffset() { return offset; }
		public int getLength() { return length; }
		public void setOffset(int off) { offset = off; }
		public void setLength(int len) { length = len; }
	}
	
	private static class ErrorRange extends InternalRange {
		private boolean is_warning;
		/**
		 * Value from getTokenErrorType for the token that created the range.
		 */
		private int error_type;
		public ErrorRange(int o, int l, boolean w) {
			super(o,l);
			is_warning = w;
		}
		public boolean isWarning() { return is_warning; }
		public int getErrorType() { return error_type; }
		public void setErrorType(int et) {
			error_type = et;
		}
	}
	
	// This class is to store the specific range that can be target for reference; they are
	// limited to some specific token type.
	public static class Range extends InternalRange {
	
		/**
		 * The style that produced the range, handed to readers of the RangeList.
		 */
		private TextStyle text_style;
		
		public Range(TextStyle textStyle, int offset, int length) {
			super(offset, length);
			text_style = textStyle;
		}
		
		public TextStyle getTextStyle() {
			return text_style;
		}
	}
	
	private static class ErrorRangeList extends ArrayList<ErrorRange> {
		private static final long serialVersionUID = 1L;
	}

	public static class RangeList extends ArrayList<Range> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Paint the wave lines
	 */
	private static class ErrorUnderlinePainter implements PaintListener 
	{
		/**
		 * Builds x,y pairs for a zigzag two pixels tall, one peak per 4 pixels. For leftx 0,
		 * rightx 10, y 20: peaks 2, length 10, points (0,21),(2,19),(4,21),(6,19),(8,21). A span
		 * of 3 still gets one peak; a span of 2 or less returns null and nothing is drawn.
		 */
		protected int[] computeUnderlineLine(int leftx, int rightx, int y) {
			int peaks = (rightx - leftx) / 4;
			if (peaks == 0 && rightx - leftx > 2) peaks = 1;
			int length = (2 * peaks + 1) * 2;
			if (length <= 2) return null;
			int[] xy = new int[length];
			int top = y - 1;
			int bottom = top + 2;
			int index = 0;
			int ix = leftx;
			for (int i = 0; i < peaks; i++) {
				xy[index++] = ix;
				xy[index++] = bottom;
				xy[index++] = ix + 2;
				xy[index++] = top;
				ix += 4;
			}
			xy[length - 2] = ix;
			xy[length - 1] = bottom;

			return xy;
		}
		
		private void drawUnderline(GC gc, int y, int px1, int px2, int ymin, int ymax) {
			// Waves outside the client area, with a 2-pixel margin, are skipped.
			if (y < ymin || y > ymax) return;
			int[] l = computeUnderlineLine(px1, px2, y);
			if (l != null) 
				gc.drawPolyline(l);
		}

		public void paintControl(PaintEvent e)  {
			StyledText st = (StyledText)e.widget;
			Object dta = st.getData(D_ERROR_RANGE_LIST);
			if(dta instanceof ErrorRangeList) {
				ErrorRangeList l = (ErrorRangeList)dta;
				
				Color clr_error = null;
				Color clr_warning = null;
				
				// Colors are created for each paint and disposed at the end, on the exception path
				// as well.
				RGB rgb = (RGB)st.getData(D_ERROR_RGB);
				if (rgb != null) clr_error = new Color(st.getDisplay(), rgb);
				
				rgb = (RGB)st.getData(D_WARNING_RGB);
				if (rgb != null) clr_warning = new Color(st.getDisplay(), rgb);
				
				// 0 means no color set yet, so the first range always sets the foreground; after
				// that it changes only when switching between warning (1) and error (2).
				int current_foreground = 0;
				
				e.gc.setLineStyle(SWT.LINE_SOLID);
				
				// get the top and bottom of the edited part
				int ymin = -2;
				int ymax = st.getClientArea().height+2;

				int topline = st.getTopIndex();

				try {
				for (ErrorRange er : l)
				{
					int offset = er.getOffset();
					int end = offset + er.getLength();
					if (er.isWarning()) {
						if (current_foreground != 1) {
							e.gc.setForeground(clr_warning);
							current_foreground = 1;
						}
					} else {
						if (current_foreground != 2) {
							e.gc.setForeground(clr_error);
							current_foreground = 2;
						}
					}
					int line = st.getLineAtOffset(end);
					// Ranges ending above the top visible line are skipped, and the loop stops at
					// the first range starting below the client area, which relies on ranges being
					// in ascending offset order as colorize adds them.
					if (line < topline) continue;
					Point p2 = st.getLocationAtOffset(end);
					if (p2.y < ymin) continue;
					Point p1 = st.getLocationAtOffset(offset);
					if (p1.y > ymax) break;
					
					// Draw the wave
					int h = st.getLineHeight(offset);

					// a trivial case...
					if (p1.y == p2.y)
					{
						int y = p1.y + h;
						drawUnderline(e.gc, y, p1.x, p2.x, ymin, ymax);
						
						continue;
					}
					
					
					// For a range over several lines, each offset found is taken as the start of a
					// new line: a segment ends at the character before it and the next segment
					// starts there.
					int lineleft = st.getLineAtOffset(offset);
					int lineright = line;
					int[] linebreak = new int[lineright - lineleft];
					int nb = StyledTextUtils.dichotomicLineFinder(linebreak, 0, st, lineleft, offset, lineright, end);
					for (int i=0; i<nb; i++) {
						Point np = st.getLocationAtOffset(linebreak[i]-1);
						int y = p1.y + h;
						drawUnderline(e.gc, y, p1.x, np.x, ymin, ymax);
						p1 = st.getLocationAtOffset(linebreak[i]);
					}
					// Draws the last segment, from the last break to the end of the range.
					if (nb >= 1) {
						p1 = st.getLocationAtOffset(linebreak[nb-1]);
						int y = p1.y + h;
						drawUnderline(e.gc, y, p1.x, p2.x, ymin, ymax);
					}
				}
				} catch(IllegalArgumentException e1) {
					// Thrown for offsets out of range
					if (clr_error != null) clr_error.dispose();
					if (clr_warning != null) clr_warning.dispose();
					return;
				}
				
				if (clr_error != null) clr_error.dispose();
				if (clr_warning != null) clr_warning.dispose();
				
			}
		}
	}
	
	/**
	 * Checked by both colorize methods: the public one returns early when it is off.
	 */
	private boolean colorize_enabled_;	// Ability to colorize the source code
	private Timer timer_;				// Timer for colorizing with a delay
	private int delay_;					// Delay for colorizing
	/**
	 * Null until a constructor, updateColors or the first colorize creates it.
	 */
	private RuleBasedScanner scanner_;
	
	private ArrayList<TextStyle> text_styles_;	

	/**
	 * Keys for data stored on the StyledText; D_RANGE_LIST is public so other code can read the
	 * preference ranges.
	 */
	private final static String D_ERROR_RANGE_LIST = "token#error#range#list";
	private final static String D_ERROR_UNDERLINE_PAINTER = "error#underline#painter";
	private final static String D_ERROR_RGB = "error#rgb";
	private final static String D_WARNING_RGB = "warning#rgb";
	private final static String D_COLOR_LIST = "color#list";
	public final static String D_RANGE_LIST = "range#style";

	private boolean store_prefid_range; // Store the ranges of the styles having a preference id
}
