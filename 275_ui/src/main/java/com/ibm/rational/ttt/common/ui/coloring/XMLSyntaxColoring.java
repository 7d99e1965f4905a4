package com.ibm.rational.ttt.common.ui.coloring;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * The syntax colouring of XML sources (the "PDV" preferences): the prolog and declarations,
 * comments, and the element names, attribute names, attribute values and character data, each in
 * a colouring mode: the default style, its own style, or the name, value or character data style
 * of its name space (the prefixes numbered in their order of appearance, over the five name space
 * styles; what has no prefix takes its own style). An unterminated comment, declaration, tag or
 * value, and a character that a tag can't hold, are errors.
 */
public class XMLSyntaxColoring extends AbstractSyntaxColoring {

	private static final int ET_UNEXPECTED_INPUT = 1;

	/** The colouring modes by their preference id, or null for those of the preferences. */
	private final HashMap<String, Integer> coloring_modes;

	private XMLScanner scanner_;

	public XMLSyntaxColoring(int refresh_wait_in_ms) {
		this(null, null, refresh_wait_in_ms);
	}

	/**
	 * @param coloring_modes the modes by preference id, read at each new scanner (they may change
	 *        in between), or null for those of the preferences
	 */
	public XMLSyntaxColoring(ArrayList<TextStyle> styles, HashMap<String, Integer> coloring_modes, int refresh_wait_in_ms) {
		super(styles, refresh_wait_in_ms);
		this.coloring_modes = coloring_modes;
	}

	@Override
	protected RuleBasedScanner createScanner(ArrayList<TextStyle> styles) {
		return scanner_ = new XMLScanner(styles);
	}

	@Override
	protected IToken getErrorToken() {
		return scanner_.t_error;
	}

	@Override
	protected IToken getWarningToken() {
		return null;
	}

	@Override
	public boolean isModifyColoring(String prefId) {
		return MsgPrefs.IsPDVColorStyle(prefId);
	}

	@Override
	protected int getTokenErrorType(IToken token) {
		return ET_UNEXPECTED_INPUT;
	}

	@Override
	protected String getErrorTypeTooltip(int error_type) {
		return error_type == 0 ? null : CLRMSG.HSC_UNEXPECTED_INPUT;
	}

	private int getMode(String prefId) {
		Integer mode = coloring_modes == null ? null : coloring_modes.get(prefId);
		return mode != null ? mode : MsgPrefs.GetInt(prefId);
	}

	/** The parts of XML that the modes colour, with the id of their own style and of their mode. */
	private enum Part {
		START_TAG(MsgPrefs.PDV.S_ELEMENT_NAME_ID, MsgPrefs.PDV.XML_START_TAG_NAME_COLORING_MODE_ID),
		END_TAG(MsgPrefs.PDV.S_ELEMENT_NAME_ID, MsgPrefs.PDV.XML_END_TAG_NAME_COLORING_MODE_ID),
		ATTR_NAME(MsgPrefs.PDV.S_ATTR_NAME_ID, MsgPrefs.PDV.XML_ATTRIBUTE_NAME_COLORING_MODE_ID),
		ATTR_VALUE(MsgPrefs.PDV.S_ATTR_VALUE_ID, MsgPrefs.PDV.XML_ATTRIBUTE_VALUE_COLORING_MODE_ID),
		CDATA(MsgPrefs.PDV.S_CDATA_ID, MsgPrefs.PDV.XML_CDATA_COLORING_MODE_ID);

		final String style_id;
		final String mode_id;

		Part(String style_id, String mode_id) {
			this.style_id = style_id;
			this.mode_id = mode_id;
		}
	}

	private enum State { TEXT, START_NAME, END_NAME, IN_TAG }

	/** Scans the XML by hand, one state at a time: text, a tag's name, the inside of a tag. */
	private class XMLScanner extends RuleBasedScanner {

		private final Map<String, IToken> tokens = new HashMap<String, IToken>();
		private final Map<Part, Integer> modes = new HashMap<Part, Integer>();
		private final ArrayList<TextStyle> styles;
		final IToken t_error;
		private final IToken t_default;

		private String text;
		private State state;
		/** The name space index of each prefix, in their order of appearance. */
		private final Map<String, Integer> prefixes = new HashMap<String, Integer>();
		/** The name space index of the open elements, the innermost last (-1: no prefix). */
		private final ArrayList<Integer> open = new ArrayList<Integer>();
		/** The name space index of the tag being read, and whether it opens an element. */
		private int tag_ns;
		private boolean start_tag;

		XMLScanner(ArrayList<TextStyle> styles) {
			this.styles = styles;
			for (Part part : Part.values())
				modes.put(part, getMode(part.mode_id));
			t_default = getToken(MsgPrefs.PDV.S_DEFAULT_ID);
			t_error = new Token(t_default.getData());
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

		/** The token of a part in its mode, for a name space index (-1: no prefix). */
		private IToken getToken(Part part, int ns) {
			int mode = modes.get(part);
			if (mode == MsgPrefs.PDV.CM_USE_DEFAULT)
				return t_default;
			if (mode == MsgPrefs.PDV.CM_USE_ITEM || ns < 0)
				return getToken(part.style_id);
			String kind = mode == MsgPrefs.PDV.CM_USE_NS_NAME ? "Name" : mode == MsgPrefs.PDV.CM_USE_NS_VALUE ? "Value" : "CData"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return getToken("NS" + (ns % 5 + 1) + kind + "StylePDV"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		public void setRange(IDocument document, int offset, int length) {
			super.setRange(document, offset, length);
			text = document.get();
			state = State.TEXT;
			prefixes.clear();
			open.clear();
		}

		private boolean at(String s) {
			return text.startsWith(s, fOffset);
		}

		/** Moves past the end mark, or to the end of the range (an error) when it is missing. */
		private IToken until(String end, IToken token) {
			int index = text.indexOf(end, fOffset);
			if (index < 0 || index + end.length() > fRangeEnd) {
				fOffset = fRangeEnd;
				return t_error;
			}
			fOffset = index + end.length();
			return token;
		}

		private boolean isNameChar(char c) {
			return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.';
		}

		/** Reads a name; @return its prefix, or null when it has none */
		private String readName() {
			int start = fOffset;
			while (fOffset < fRangeEnd && isNameChar(text.charAt(fOffset)))
				fOffset++;
			String name = text.substring(start, fOffset);
			int colon = name.indexOf(':');
			return colon > 0 ? name.substring(0, colon) : null;
		}

		private int getNamespace(String prefix) {
			if (prefix == null)
				return -1;
			Integer index = prefixes.get(prefix);
			if (index == null)
				prefixes.put(prefix, index = prefixes.size());
			return index;
		}

		@Override
		public IToken nextToken() {
			fTokenOffset = fOffset;
			fColumn = -1;
			if (fOffset >= fRangeEnd)
				return Token.EOF;
			switch (state) {
			case START_NAME:
			case END_NAME:
				start_tag = state == State.START_NAME;
				tag_ns = getNamespace(readName());
				if (!start_tag && !open.isEmpty())
					open.remove(open.size() - 1);
				state = State.IN_TAG;
				if (fOffset == fTokenOffset)
					return nextToken();
				return getToken(start_tag ? Part.START_TAG : Part.END_TAG, tag_ns);
			case IN_TAG:
				return scanTag();
			default:
				return scanText();
			}
		}

		private IToken scanText() {
			if (at("<!--")) //$NON-NLS-1$
				return until("-->", getToken(MsgPrefs.PDV.S_COMMENT_ID)); //$NON-NLS-1$
			if (at("<![CDATA[")) //$NON-NLS-1$
				return until("]]>", getToken(Part.CDATA, current())); //$NON-NLS-1$
			if (at("<?") || at("<!")) //$NON-NLS-1$ //$NON-NLS-2$
				return until(">", getToken(MsgPrefs.PDV.S_PROLOG_ID)); //$NON-NLS-1$
			if (at("</")) { //$NON-NLS-1$
				fOffset += 2;
				state = State.END_NAME;
				return t_default;
			}
			if (at("<")) { //$NON-NLS-1$
				fOffset++;
				state = State.START_NAME;
				return t_default;
			}
			int index = text.indexOf('<', fOffset);
			fOffset = index < 0 || index > fRangeEnd ? fRangeEnd : index;
			return getToken(Part.CDATA, current());
		}

		private int current() {
			return open.isEmpty() ? -1 : open.get(open.size() - 1);
		}

		private IToken scanTag() {
			char c = text.charAt(fOffset);
			if (Character.isWhitespace(c) || c == '=') {
				while (fOffset < fRangeEnd && (Character.isWhitespace(text.charAt(fOffset)) || text.charAt(fOffset) == '='))
					fOffset++;
				return t_default;
			}
			if (at("/>") || c == '>') { //$NON-NLS-1$
				fOffset += c == '>' ? 1 : 2;
				if (c == '>' && start_tag)
					open.add(tag_ns);
				state = State.TEXT;
				return t_default;
			}
			if (c == '"' || c == '\'') {
				fOffset++;
				return until(String.valueOf(c), getToken(Part.ATTR_VALUE, attribute_ns));
			}
			if (isNameChar(c)) {
				String prefix = readName();
				String name = text.substring(fTokenOffset, fOffset);
				// a name space declaration takes the index of the prefix that it declares; an
				// attribute without a prefix, that of its element
				attribute_ns = "xmlns".equals(prefix) ? getNamespace(name.substring(6)) //$NON-NLS-1$
						: prefix == null ? tag_ns : getNamespace(prefix);
				return getToken(Part.ATTR_NAME, attribute_ns);
			}
			fOffset++;
			return t_error;
		}

		private int attribute_ns;
	}
}
