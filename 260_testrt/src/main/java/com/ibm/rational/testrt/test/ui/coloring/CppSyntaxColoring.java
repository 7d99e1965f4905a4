package com.ibm.rational.testrt.test.ui.coloring;

import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.NumberRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * Colours C and C++ source: comments, strings and characters, preprocessor lines, numbers and
 * keywords, each in its style of the preferences (or of the list that a preference page shows).
 * It finds no errors.
 */
public class CppSyntaxColoring extends AbstractSyntaxColoring {

	public CppSyntaxColoring(int delay) {
		super(delay);
	}

	public CppSyntaxColoring(ArrayList<TextStyle> styles, int delay) {
		super(styles, delay);
	}

	/** The style of a preference: from the list when there is one, else from the preferences. */
	private static TextStyle style(Map<String, TextStyle> styles, String id, long defaultStyle) {
		TextStyle style = styles.get(id);
		if (style != null) return style;
		long encoded = UIPrefs.getLong(id);
		style = new TextStyle(encoded == 0 ? defaultStyle : encoded);
		style.setId(id);
		return style;
	}

	@Override
	protected RuleBasedScanner createScanner(ArrayList<TextStyle> list) {
		Map<String, TextStyle> styles = new HashMap<String, TextStyle>();
		if (list != null) for (TextStyle s : list) styles.put(s.getId(), s);
		final IToken normal = new Token(style(styles, UIPrefs.CPP.DEFAULT, UIPrefs.CPP.DEF.D_DEFAULT));
		IToken comment = new Token(style(styles, UIPrefs.CPP.COMMENT, UIPrefs.CPP.DEF.D_COMMENT));
		IToken string = new Token(style(styles, UIPrefs.CPP.STRING, UIPrefs.CPP.DEF.D_STRING));
		final IToken keyword = new Token(style(styles, UIPrefs.CPP.KEYWORD, UIPrefs.CPP.DEF.D_KEYWORD));
		IToken number = new Token(style(styles, UIPrefs.CPP.NUMBER, UIPrefs.CPP.DEF.D_NUMBER));
		IToken prepro = new Token(style(styles, UIPrefs.CPP.PREPRO, UIPrefs.CPP.DEF.D_PREPRO));

		// identifiers: a keyword of C++ (and so of C) in the keyword style, any other in the default one
		IRule identifiers = new IRule() {
			public IToken evaluate(ICharacterScanner scanner) {
				int c = scanner.read();
				if (c == ICharacterScanner.EOF || !CIdentifier.isIdentifierStart((char) c)) {
					scanner.unread();
					return Token.UNDEFINED;
				}
				StringBuilder word = new StringBuilder();
				do {
					word.append((char) c);
					c = scanner.read();
				} while (c != ICharacterScanner.EOF && CIdentifier.isIdentifierPart((char) c));
				scanner.unread();
				return CppKeywords.getInstance().isKeyword(word.toString()) ? keyword : normal;
			}
		};
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setRules(new IRule[] {
			new EndOfLineRule("//", comment), //$NON-NLS-1$
			new MultiLineRule("/*", "*/", comment, (char) 0, true), //$NON-NLS-1$ //$NON-NLS-2$
			new EndOfLineRule("#", prepro), //$NON-NLS-1$
			new SingleLineRule("\"", "\"", string, '\\'), //$NON-NLS-1$ //$NON-NLS-2$
			new SingleLineRule("'", "'", string, '\\'), //$NON-NLS-1$ //$NON-NLS-2$
			new NumberRule(number),
			identifiers,
			new WhitespaceRule(new IWhitespaceDetector() {
				public boolean isWhitespace(char c) {
					return Character.isWhitespace(c);
				}
			}),
		});
		scanner.setDefaultReturnToken(normal);
		return scanner;
	}

	@Override
	protected IToken getErrorToken() {
		return null;
	}

	@Override
	protected IToken getWarningToken() {
		return null;
	}

	@Override
	public boolean isModifyColoring(String id) {
		return UIPrefs.CPP.isStyleProperty(id);
	}

	@Override
	protected int getTokenErrorType(IToken token) {
		return 0;
	}

	@Override
	protected String getErrorTypeTooltip(int errorType) {
		return null;
	}
}
