package com.ibm.rational.ttt.common.ui.coloring;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Matches one given character. At the end of the text it answers Token.EOF, on another character
 * Token.UNDEFINED, the character given back.
 */
class SingleCharacterRule implements IRule {
	private final char character;
	private final IToken token;

	public SingleCharacterRule(char character, IToken token) {
		this.character = character;
		this.token = token;
	}

	public IToken evaluate(ICharacterScanner scanner) {
		int c = scanner.read();
		if (c == ICharacterScanner.EOF) {
			return Token.EOF;
		}
		if (c == character) {
			return token;
		}
		scanner.unread();
		return Token.UNDEFINED;
	}
}
