package com.ibm.rational.ttt.common.ui.coloring;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TextStyle;
import com.ibm.rational.ttt.common.ui.utils.ProblemLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * The syntax colouring of HTML sources (the "4HTML" preferences): the document type, comments,
 * elements (deprecated ones apart), attribute names and values, character entities, the content of
 * scripts and styles, and the text outside and inside the body. An unknown element, a misplaced
 * end tag, the end tag of an element that has none and an empty tag of an element that can't be
 * empty are problems at the level of their preference (ignored, a warning or an error); an invalid
 * character entity, a value without its equals sign and unexpected input are errors.
 */
public class HTMLSyntaxColoring extends AbstractSyntaxColoring {

	public static final int ET_UNEXPECTED_INPUT = 1;
	public static final int ET_INVALID_CHAR_ENTITY = 2;
	public static final int ET_UNKNOWN_ELEMENT = 3;
	public static final int ET_END_ELEMENT_CLOSED_TOO_EARLY = 4;
	public static final int ET_EMPTY_TAG_IS_FORBIDDEN = 5;
	public static final int ET_MISSING_EQUALS = 6;
	public static final int ET_FORBIDDEN_END_TAG = 7;
	public static final int ET_MISPLACED_END_TAG = 8;

	/** The elements that have no end tag. */
	private static final Set<String> EMPTY = set("area", "base", "basefont", "br", "col", "embed", "frame", "hr", "img", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"input", "isindex", "link", "meta", "param", "source", "track", "wbr"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	/** The elements whose end tag may be left out: an outer end tag closes them. */
	private static final Set<String> OPTIONAL_END = set("body", "colgroup", "dd", "dt", "head", "html", "li", "option", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"p", "tbody", "td", "tfoot", "th", "thead", "tr"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private static final Set<String> DEPRECATED = set("acronym", "applet", "basefont", "big", "blink", "center", "dir", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"font", "frame", "frameset", "isindex", "marquee", "noframes", "s", "strike", "tt", "u", "xmp"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$

	private static final Set<String> KNOWN = set("a", "abbr", "address", "article", "aside", "audio", "b", "bdi", "bdo", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"blockquote", "body", "button", "canvas", "caption", "cite", "code", "data", "datalist", "del", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"details", "dfn", "dialog", "div", "dl", "em", "fieldset", "figcaption", "figure", "footer", "form", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"h1", "h2", "h3", "h4", "h5", "h6", "header", "html", "head", "i", "iframe", "ins", "kbd", "label", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
			"legend", "main", "map", "mark", "menu", "meter", "nav", "noscript", "object", "ol", "optgroup", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"output", "picture", "pre", "progress", "q", "rp", "rt", "ruby", "samp", "script", "section", "select", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"small", "span", "strong", "style", "sub", "summary", "sup", "table", "template", "textarea", "time", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"title", "ul", "var", "video"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static Set<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	/** The problems' levels by their preference id, or null for those of the preferences. */
	private final Map<String, ProblemLevel> problem_levels;

	private HTMLScanner scanner_;

	public HTMLSyntaxColoring(int refresh_wait_in_ms) {
		this(null, null, refresh_wait_in_ms);
	}

	/**
	 * @param problem_levels the problems' levels by preference id, read at each new scanner, or
	 *        null for those of the preferences
	 */
	public HTMLSyntaxColoring(ArrayList<TextStyle> styles, Map<String, ProblemLevel> problem_levels, int refresh_wait_in_ms) {
		super(styles, refresh_wait_in_ms);
		this.problem_levels = problem_levels;
	}

	@Override
	protected RuleBasedScanner createScanner(ArrayList<TextStyle> styles) {
		return scanner_ = new HTMLScanner(styles);
	}

	@Override
	protected IToken getErrorToken() {
		return scanner_.t_error;
	}

	@Override
	protected IToken getWarningToken() {
		return scanner_.t_warning;
	}

	@Override
	public boolean isModifyColoring(String prefId) {
		return MsgPrefs.IsHTMLColorStyle(prefId);
	}

	@Override
	protected int getTokenErrorType(IToken token) {
		return scanner_.last_error_type;
	}

	@Override
	protected String getErrorTypeTooltip(int error_type) {
		switch (error_type) {
		case 0: return null;
		case ET_UNEXPECTED_INPUT: return CLRMSG.HSC_UNEXPECTED_INPUT;
		case ET_INVALID_CHAR_ENTITY: return CLRMSG.HSC_INVALID_CHAR_ENTITY;
		case ET_UNKNOWN_ELEMENT: return CLRMSG.HSC_UNKNOWN_ELEMENT;
		case ET_END_ELEMENT_CLOSED_TOO_EARLY: return CLRMSG.HSC_END_ELEMENT_CLOSED_TOO_EARLY;
		case ET_EMPTY_TAG_IS_FORBIDDEN: return CLRMSG.HSC_EMPTY_TAG_IS_FORBIDDEN;
		case ET_MISSING_EQUALS: return CLRMSG.HSC_MISSING_EQUALS;
		case ET_FORBIDDEN_END_TAG: return CLRMSG.HSC_FORBIDDEN_END_TAG;
		case ET_MISPLACED_END_TAG: return CLRMSG.HSC_MISPLACED_END_TAG;
		}
		throw new Error("Unhandled error=" + error_type); //$NON-NLS-1$
	}

	private ProblemLevel getLevel(String prefId) {
		ProblemLevel level = problem_levels == null ? null : problem_levels.get(prefId);
		return level != null ? level : MsgPrefs.GetProblemLevel(prefId);
	}

	private enum State { TEXT, START_NAME, END_NAME, IN_TAG, ATTR_VALUE }

	/** Scans the HTML by hand, one state at a time, keeping the open elements. */
	private class HTMLScanner extends RuleBasedScanner {

		private final Map<String, IToken> tokens = new HashMap<String, IToken>();
		private final ArrayList<TextStyle> styles;
		final IToken t_error;
		final IToken t_warning;
		int last_error_type;

		private String text;
		private State state;
		private final ArrayList<String> open = new ArrayList<String>();
		private boolean in_body;
		/** The name of the tag being read, and whether it opens an element. */
		private String tag;
		private boolean start_tag;

		HTMLScanner(ArrayList<TextStyle> styles) {
			this.styles = styles;
			t_error = getToken(MsgPrefs.HTML.S_ERROR);
			t_warning = getToken(MsgPrefs.HTML.S_WARNING);
		}

		private IToken getToken(String prefId) {
			IToken token = tokens.get(prefId);
			if (token == null) {
				TextStyle style = null;
				if (styles != null) {
					for (TextStyle ts : styles)
						if (prefId.equals(ts.getId()))
							style = ts;
				} else {
					style = TextStyle.Decode(MsgPrefs.GetLong(prefId));
					style.setId(prefId);
				}
				tokens.put(prefId, token = new Token(style));
			}
			return token;
		}

		private IToken error(int type) {
			last_error_type = type;
			return t_error;
		}

		/** @return the token of a problem at the level of its preference, else the token given */
		private IToken problem(String levelId, int type, IToken otherwise) {
			ProblemLevel level = getLevel(levelId);
			if (level == ProblemLevel.ERROR)
				return error(type);
			if (level == ProblemLevel.WARNING) {
				last_error_type = type;
				return t_warning;
			}
			return otherwise;
		}

		@Override
		public void setRange(IDocument document, int offset, int length) {
			super.setRange(document, offset, length);
			text = document.get();
			state = State.TEXT;
			open.clear();
			in_body = false;
		}

		private boolean at(String s) {
			return text.regionMatches(true, fOffset, s, 0, s.length());
		}

		private IToken until(String end, IToken token, boolean ignoreCase) {
			int index = ignoreCase ? text.toLowerCase().indexOf(end, fOffset) : text.indexOf(end, fOffset);
			if (index < 0 || index > fRangeEnd) {
				fOffset = fRangeEnd;
				return error(ET_UNEXPECTED_INPUT);
			}
			fOffset = index + end.length();
			return token;
		}

		private String readName() {
			int start = fOffset;
			while (fOffset < fRangeEnd) {
				char c = text.charAt(fOffset);
				if (!Character.isLetterOrDigit(c) && c != '-' && c != '_' && c != ':' && c != '.')
					break;
				fOffset++;
			}
			return text.substring(start, fOffset).toLowerCase();
		}

		@Override
		public IToken nextToken() {
			fTokenOffset = fOffset;
			fColumn = -1;
			if (fOffset >= fRangeEnd)
				return Token.EOF;
			switch (state) {
			case START_NAME:
				return startName();
			case END_NAME:
				return endName();
			case IN_TAG:
			case ATTR_VALUE:
				return scanTag();
			default:
				return scanText();
			}
		}

		private IToken scanText() {
			String raw = current();
			if ("script".equals(raw) || "style".equals(raw)) { //$NON-NLS-1$ //$NON-NLS-2$
				int end = text.toLowerCase().indexOf("</" + raw, fOffset); //$NON-NLS-1$
				if (end != fOffset) {
					fOffset = end < 0 || end > fRangeEnd ? fRangeEnd : end;
					return getToken("script".equals(raw) ? MsgPrefs.HTML.S_SCRIPT_CONTENT : MsgPrefs.HTML.S_STYLE_CONTENT); //$NON-NLS-1$
				}
			}
			if (at("<!--")) //$NON-NLS-1$
				return until("-->", getToken(MsgPrefs.HTML.S_COMMENT), false); //$NON-NLS-1$
			if (at("<!")) //$NON-NLS-1$
				return until(">", getToken(MsgPrefs.HTML.S_DOCTYPE), false); //$NON-NLS-1$
			if (at("</")) { //$NON-NLS-1$
				fOffset += 2;
				state = State.END_NAME;
				return getToken(MsgPrefs.HTML.S_ELEMENT);
			}
			if (at("<") && fOffset + 1 < fRangeEnd && Character.isLetter(text.charAt(fOffset + 1))) { //$NON-NLS-1$
				fOffset++;
				state = State.START_NAME;
				return getToken(MsgPrefs.HTML.S_ELEMENT);
			}
			if (at("&")) //$NON-NLS-1$
				return entity();
			fOffset++;
			while (fOffset < fRangeEnd && text.charAt(fOffset) != '<' && text.charAt(fOffset) != '&')
				fOffset++;
			return getToken(in_body ? MsgPrefs.HTML.S_CDATA_INSDE_BODY : MsgPrefs.HTML.S_CDATA_OUTSIDE_BODY);
		}

		/** A character entity: &name; &#digits; or &#xhex; */
		private IToken entity() {
			fOffset++;
			boolean numeric = fOffset < fRangeEnd && text.charAt(fOffset) == '#';
			boolean hex = numeric && fOffset + 1 < fRangeEnd && Character.toLowerCase(text.charAt(fOffset + 1)) == 'x';
			if (numeric)
				fOffset += hex ? 2 : 1;
			int start = fOffset;
			while (fOffset < fRangeEnd) {
				char c = text.charAt(fOffset);
				boolean part = hex ? Character.digit(c, 16) >= 0 : numeric ? Character.isDigit(c) : Character.isLetterOrDigit(c);
				if (!part)
					break;
				fOffset++;
			}
			if (fOffset > start && fOffset < fRangeEnd && text.charAt(fOffset) == ';') {
				fOffset++;
				return getToken(MsgPrefs.HTML.S_CHARACTER_ENTITIES);
			}
			return error(ET_INVALID_CHAR_ENTITY);
		}

		private String current() {
			return open.isEmpty() ? null : open.get(open.size() - 1);
		}

		private IToken startName() {
			tag = readName();
			start_tag = true;
			state = State.IN_TAG;
			if ("body".equals(tag)) //$NON-NLS-1$
				in_body = true;
			if (DEPRECATED.contains(tag))
				return getToken(MsgPrefs.HTML.S_DEPRECATED_ELEMENT);
			if (KNOWN.contains(tag) || EMPTY.contains(tag))
				return getToken(MsgPrefs.HTML.S_ELEMENT);
			return problem(MsgPrefs.HTML.T_UKNOWN_ELEMENT_HANDLING, ET_UNKNOWN_ELEMENT, getToken(MsgPrefs.HTML.S_ELEMENT));
		}

		private IToken endName() {
			tag = readName();
			start_tag = false;
			state = State.IN_TAG;
			IToken element = getToken(DEPRECATED.contains(tag) ? MsgPrefs.HTML.S_DEPRECATED_ELEMENT : MsgPrefs.HTML.S_ELEMENT);
			if (EMPTY.contains(tag))
				return problem(MsgPrefs.HTML.T_FORBIDDEN_END_TAG, ET_FORBIDDEN_END_TAG, element);
			int index = open.lastIndexOf(tag);
			if (index < 0)
				return problem(MsgPrefs.HTML.T_MISSING_CLOSE_ELEMENT_HANDLING, ET_MISPLACED_END_TAG, element);
			// the elements left open inside are closed with it: an error unless their end tag may
			// be left out
			boolean too_early = false;
			while (open.size() > index + 1)
				too_early |= !OPTIONAL_END.contains(open.remove(open.size() - 1));
			open.remove(index);
			if (too_early)
				return problem(MsgPrefs.HTML.T_MISSING_CLOSE_ELEMENT_HANDLING, ET_END_ELEMENT_CLOSED_TOO_EARLY, element);
			return element;
		}

		private IToken scanTag() {
			char c = text.charAt(fOffset);
			if (Character.isWhitespace(c)) {
				while (fOffset < fRangeEnd && Character.isWhitespace(text.charAt(fOffset)))
					fOffset++;
				return getToken(MsgPrefs.HTML.S_ELEMENT);
			}
			if (c == '>' || at("/>")) { //$NON-NLS-1$
				boolean empty = c != '>';
				fOffset += empty ? 2 : 1;
				state = State.TEXT;
				if (start_tag && !empty && !EMPTY.contains(tag))
					open.add(tag);
				if (start_tag && empty && !EMPTY.contains(tag))
					return problem(MsgPrefs.HTML.T_FORBIDDEN_EMPTY_TAG, ET_EMPTY_TAG_IS_FORBIDDEN, getToken(MsgPrefs.HTML.S_ELEMENT));
				return getToken(MsgPrefs.HTML.S_ELEMENT);
			}
			if (c == '=') {
				fOffset++;
				state = State.ATTR_VALUE;
				return getToken(MsgPrefs.HTML.S_ELEMENT);
			}
			if (c == '"' || c == '\'') {
				boolean equals = state == State.ATTR_VALUE;
				state = State.IN_TAG;
				fOffset++;
				IToken value = until(String.valueOf(c), getToken(MsgPrefs.HTML.S_ATTRIBUTE_VALUE), false);
				return equals || value == t_error ? value : error(ET_MISSING_EQUALS);
			}
			if (state == State.ATTR_VALUE) {
				state = State.IN_TAG;
				while (fOffset < fRangeEnd && !Character.isWhitespace(text.charAt(fOffset)) && text.charAt(fOffset) != '>')
					fOffset++;
				return getToken(MsgPrefs.HTML.S_ATTRIBUTE_VALUE);
			}
			if (Character.isLetter(c)) {
				readName();
				return getToken(MsgPrefs.HTML.S_ATTRIBUTE_NAME);
			}
			fOffset++;
			return error(ET_UNEXPECTED_INPUT);
		}
	}
}
