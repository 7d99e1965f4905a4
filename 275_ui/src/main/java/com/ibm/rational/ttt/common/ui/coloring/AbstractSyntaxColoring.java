package com.ibm.rational.ttt.common.ui.coloring;

import com.ibm.rational.ttt.common.ui.blocks.msg.MarkerColumn;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TextStyle;
import com.ibm.rational.ttt.common.ui.utils.TextContentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours the text of a StyledText with the tokens of a rule based scanner: each token's data is
 * the TextStyle of its text; the error and warning tokens are underlined with a squiggle, whose
 * tooltip tells the error. The ranges coloured are kept in the StyledText's data D_RANGE_LIST.
 */
public abstract class AbstractSyntaxColoring {

	/** The key of the StyledText's data that holds the RangeList of its last colouring. */
	public final static String D_RANGE_LIST = "range#style"; //$NON-NLS-1$
	private final static String D_ERROR_RANGES = "range#error"; //$NON-NLS-1$
	private final static String D_TOOLTIP_LISTENER = "range#tooltip"; //$NON-NLS-1$

	private final ArrayList<TextStyle> styles;
	private int delay;
	private RuleBasedScanner scanner;
	private final Map<RGB, Color> colors = new HashMap<RGB, Color>();
	/** The texts coloured with the colours; the colours are freed once all are disposed. */
	private final Set<StyledText> texts = new HashSet<StyledText>();
	/** Counts the delayed colourings asked for: only the last one asked runs. */
	private int pending;

	public AbstractSyntaxColoring(int delay) {
		this(null, delay);
	}

	/**
	 * @param styles the styles of the tokens, or null for those of the preferences
	 * @param delay the time in milliseconds that a delayed colouring waits for the text to settle
	 */
	public AbstractSyntaxColoring(ArrayList<TextStyle> styles, int delay) {
		this.styles = styles;
		this.delay = delay;
	}

	abstract protected RuleBasedScanner createScanner(ArrayList<TextStyle> styles);

	abstract protected IToken getErrorToken();

	abstract protected IToken getWarningToken();

	/** @return whether the preference of that id changes the colours of this colouring */
	abstract public boolean isModifyColoring(String prefId);

	/** @return the error type of an error or warning token that the scanner just answered */
	abstract protected int getTokenErrorType(IToken token);

	abstract protected String getErrorTypeTooltip(int errorType);

	/** Reads the token styles again, for a preference that changed. */
	public void updateColors() {
		scanner = null;
	}

	/** Colours the text now, or once the delay has passed without another call. */
	public void colorize(final StyledText stext, boolean with_delay) {
		if (!with_delay || delay <= 0) {
			colorize(stext);
			return;
		}
		final int asked = ++pending;
		stext.getDisplay().timerExec(delay, new Runnable() {
			public void run() {
				if (asked == pending && !stext.isDisposed()) {
					colorize(stext);
				}
			}
		});
	}

	/** Takes the colours off the text. */
	public void removeColoring(StyledText stext) {
		stext.setStyleRange(null);
		stext.setData(D_RANGE_LIST, null);
		stext.setData(D_ERROR_RANGES, null);
	}

	protected void colorize(StyledText stext) {
		track(stext);
		if (scanner == null) {
			scanner = createScanner(styles);
		}
		String text = stext.getText();
		scanner.setRange(new Document(text), 0, text.length());
		ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();
		RangeList ranges = new RangeList();
		ArrayList<ErrorRange> errors = new ArrayList<ErrorRange>();
		IToken error = getErrorToken();
		IToken warning = getWarningToken();
		for (IToken token = scanner.nextToken(); !token.isEOF(); token = scanner.nextToken()) {
			int offset = scanner.getTokenOffset();
			int length = scanner.getTokenLength();
			if (length <= 0) continue;
			StyleRange sr = new StyleRange();
			sr.start = offset;
			sr.length = length;
			Object data = token.getData();
			if (data instanceof TextStyle) {
				TextStyle ts = (TextStyle) data;
				if (ts.hasForeground()) sr.foreground = getColor(stext.getDisplay(), ts.toForeground());
				if (ts.hasBackground()) sr.background = getColor(stext.getDisplay(), ts.toBackground());
				sr.fontStyle = ts.getSWTFontStyle();
				sr.underline = ts.isUnderline();
				sr.strikeout = ts.isStrike();
				ranges.add(new Range(ts, offset, length));
			}
			if (token == error || (warning != null && token == warning)) {
				boolean isWarning = token != error;
				sr.underline = true;
				sr.underlineStyle = SWT.UNDERLINE_SQUIGGLE;
				sr.underlineColor = stext.getDisplay().getSystemColor(isWarning ? SWT.COLOR_DARK_YELLOW : SWT.COLOR_RED);
				ErrorRange er = new ErrorRange(offset, length, isWarning);
				er.setErrorType(getTokenErrorType(token));
				errors.add(er);
			}
			styleRanges.add(sr);
		}
		stext.setStyleRanges(styleRanges.toArray(new StyleRange[styleRanges.size()]));
		stext.setData(D_RANGE_LIST, ranges);
		stext.setData(D_ERROR_RANGES, errors);
		installTooltip(stext);
	}

	/**
	 * The colouring of a content type (XML, HTML or XHTML, JSON) with the styles of the
	 * preferences; null for a content that has none.
	 */
	public static AbstractSyntaxColoring CreateSyntaxColorizer(TextContentType type, int delay) {
		if (type == null) return null;
		switch (type) {
		case XML: return new XMLSyntaxColoring(delay);
		case HTML:
		case XHTML: return new HTMLSyntaxColoring(delay);
		case JSON: return new JSONSyntaxColoring(null, delay);
		default: return null;
		}
	}

	/**
	 * Moves the kept ranges for a change of the text that is about to be made: the ranges after
	 * it shift, those that it touches are dropped until the next colouring.
	 */
	@SuppressWarnings("unchecked")
	public void updateRanges(StyledText stext, VerifyEvent e) {
		int delta = (e.text == null ? 0 : e.text.length()) - (e.end - e.start);
		RangeList ranges = (RangeList) stext.getData(D_RANGE_LIST);
		if (ranges != null) {
			RangeList moved = new RangeList();
			for (Range r : ranges) {
				if (r.getOffset() + r.getLength() <= e.start) moved.add(r);
				else if (r.getOffset() >= e.end) moved.add(new Range(r.getTextStyle(), r.getOffset() + delta, r.getLength()));
			}
			stext.setData(D_RANGE_LIST, moved);
		}
		ArrayList<ErrorRange> errors = (ArrayList<ErrorRange>) stext.getData(D_ERROR_RANGES);
		if (errors != null) {
			ArrayList<ErrorRange> moved = new ArrayList<ErrorRange>();
			for (ErrorRange r : errors) {
				if (r.getOffset() + r.getLength() <= e.start) {
					moved.add(r);
				} else if (r.getOffset() >= e.end) {
					ErrorRange m = new ErrorRange(r.getOffset() + delta, r.getLength(), r.warning);
					m.setErrorType(r.getErrorType());
					moved.add(m);
				}
			}
			stext.setData(D_ERROR_RANGES, moved);
		}
	}

	/**
	 * Shows the errors and warnings of the last colouring in the marker column, a marker at the
	 * offset of each (the column's lines are the text's offsets), telling its error.
	 */
	@SuppressWarnings("unchecked")
	public void updateColumnMarker(StyledText stext, MarkerColumn column) {
		if (column == null || column.isDisposed()) return;
		ArrayList<MarkerColumn.IMarker> markers = new ArrayList<MarkerColumn.IMarker>();
		ArrayList<ErrorRange> errors = (ArrayList<ErrorRange>) stext.getData(D_ERROR_RANGES);
		if (errors != null) {
			for (ErrorRange r : errors) {
				MarkerColumn.Marker m = new MarkerColumn.Marker(r.getOffset(), 0, r.getLength(),
					r.warning ? MarkerColumn.T_WARNING : MarkerColumn.T_ERROR);
				m.setToolTipText(getErrorTypeTooltip(r.getErrorType()));
				markers.add(m);
			}
		}
		column.setTotalLines(Math.max(1, stext.getCharCount()));
		column.setMarkers(markers);
	}

	private void track(StyledText stext) {
		if (!texts.add(stext)) return;
		stext.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				texts.remove(e.widget);
				if (texts.isEmpty()) {
					for (Color c : colors.values()) c.dispose();
					colors.clear();
				}
			}
		});
	}

	private Color getColor(Display display, RGB rgb) {
		Color c = colors.get(rgb);
		if (c == null) {
			c = new Color(display, rgb);
			colors.put(rgb, c);
		}
		return c;
	}

	/** Shows the error of the squiggle under the mouse as the text's tooltip. */
	private void installTooltip(final StyledText stext) {
		if (stext.getData(D_TOOLTIP_LISTENER) != null) return;
		MouseMoveListener listener = new MouseMoveListener() {
			@SuppressWarnings("unchecked")
			public void mouseMove(MouseEvent e) {
				String tip = null;
				ArrayList<ErrorRange> errors = (ArrayList<ErrorRange>) stext.getData(D_ERROR_RANGES);
				int offset = stext.getOffsetAtPoint(new Point(e.x, e.y));
				if (errors != null && offset >= 0) {
					for (ErrorRange er : errors) {
						if (er.getOffset() <= offset && offset < er.getOffset() + er.getLength()) {
							tip = getErrorTypeTooltip(er.getErrorType());
							break;
						}
					}
				}
				stext.setToolTipText(tip);
			}
		};
		stext.addMouseMoveListener(listener);
		stext.setData(D_TOOLTIP_LISTENER, listener);
	}

	private static class InternalRange {
		private final int offset;
		private final int length;

		public InternalRange(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}

		public int getOffset() {
			return offset;
		}

		public int getLength() {
			return length;
		}
	}

	private static class ErrorRange extends InternalRange {
		private final boolean warning;
		private int errorType;

		public ErrorRange(int offset, int length, boolean warning) {
			super(offset, length);
			this.warning = warning;
		}

		public int getErrorType() {
			return errorType;
		}

		public void setErrorType(int errorType) {
			this.errorType = errorType;
		}
	}

	/** A range of the text coloured in a style. */
	public static class Range extends InternalRange {
		private final TextStyle textStyle;

		public Range(TextStyle textStyle, int offset, int length) {
			super(offset, length);
			this.textStyle = textStyle;
		}

		public TextStyle getTextStyle() {
			return textStyle;
		}
	}

	/** The ranges of a text's colouring, in the text's order. */
	public static class RangeList extends ArrayList<Range> {
		private static final long serialVersionUID = 1L;
	}
}
