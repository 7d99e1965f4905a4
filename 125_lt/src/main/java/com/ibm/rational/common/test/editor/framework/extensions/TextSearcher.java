package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;

import com.ibm.rational.common.test.editor.framework.TestEditor;

/**
 * Finds and replaces a string or a regular expression in a text (a field's content, a regular
 * expression of a reference): the matches found are kept, so that they can be replaced, last one
 * first, each as far as the subclass allows (canReplace).
 */
public class TextSearcher {

	private String m_text;

	private final List<IRegion> m_matches = new ArrayList<IRegion>();

	private IRegion m_lastMatch;

	private String m_findString;

	private boolean m_caseSensitive;

	private boolean m_wholeWord;

	private boolean m_regex;

	public TextSearcher(String text) {
		m_text = text;
	}

	/** @return the pattern flags of the editor's search options: case insensitive unless asked */
	public static int getPatternFlags(TestEditor editor) {
		return editor != null && editor.getCaseSearchValue() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
	}

	/** Sets the text searched; the matches of the former text are forgotten. */
	public void setSearchText(String text) {
		m_text = text;
		clearMatches();
	}

	public String getSearchText() {
		return m_text;
	}

	/** @return the text searched; @param update whether a subclass reads it again from where it shows */
	protected String getSearchText(boolean update) {
		return m_text;
	}

	/**
	 * Finds the string from the offset on, and from the start when wrapping.
	 * 
	 * @return the offset of the match, -1 when there is none
	 */
	public int find(int offset, String findString, boolean wrap, boolean caseSensitive, boolean wholeWord, boolean regex) {
		remember(findString, caseSensitive, wholeWord, regex);
		IRegion r = search(offset);
		if (r == null && wrap && offset > 0)
			r = search(0);
		m_lastMatch = r == null ? null : createRegion(r.getOffset(), r.getLength());
		return r == null ? -1 : r.getOffset();
	}

	/** @return all the matches from the offset on, and those before it when wrapping; they are kept for replaceAll */
	public IRegion[] findAll(int offset, String findString, boolean wrap, boolean caseSensitive, boolean wholeWord, boolean regex) {
		clearMatches();
		remember(findString, caseSensitive, wholeWord, regex);
		if (wrap && offset > 0)
			collect(0, offset);
		collect(offset, Integer.MAX_VALUE);
		return m_matches.toArray(new IRegion[m_matches.size()]);
	}

	private void collect(int from, int to) {
		List<IRegion> found = new ArrayList<IRegion>();
		for (IRegion r = search(from); r != null && r.getOffset() < to; r = search(r.getOffset() + Math.max(1, r.getLength()))) {
			found.add(createRegion(r.getOffset(), r.getLength()));
			if (r.getOffset() + Math.max(1, r.getLength()) > m_text.length())
				break;
		}
		m_matches.addAll(found);
		if (!found.isEmpty())
			m_lastMatch = found.get(found.size() - 1);
	}

	private void remember(String findString, boolean caseSensitive, boolean wholeWord, boolean regex) {
		m_findString = findString;
		m_caseSensitive = caseSensitive;
		m_wholeWord = wholeWord && !regex;
		m_regex = regex;
	}

	private IRegion search(int from) {
		if (m_text == null || m_findString == null || m_findString.length() == 0 || from > m_text.length())
			return null;
		try {
			return new FindReplaceDocumentAdapter(new Document(m_text)).find(from, m_findString, true, m_caseSensitive, m_wholeWord, m_regex);
		} catch (BadLocationException e) {
			return null;
		}
	}

	/** Replaces the matches found, last one first, each that may be; @return whether one was replaced */
	public boolean replaceAll(String newString) {
		boolean replaced = false;
		for (int i = m_matches.size() - 1; i >= 0; i--) {
			IRegion match = m_matches.get(i);
			if (!canReplace(match, newString))
				continue;
			m_lastMatch = match;
			String modified = replace(m_text, match, newString);
			if (modified != null)
				replaced |= onReplace(match, newString, modified);
		}
		return replaced;
	}

	/** Replaces the last match; @return the text as it is then */
	protected String doReplace(String newString) {
		if (m_lastMatch != null && canReplace(m_lastMatch, newString)) {
			String modified = replace(m_text, m_lastMatch, newString);
			if (modified != null)
				onReplace(m_lastMatch, newString, modified);
		}
		return getSearchText(false);
	}

	/** @return the text with the match replaced (regular expression groups resolved), null when it no longer matches */
	private String replace(String text, IRegion match, String newString) {
		Document doc = new Document(text);
		FindReplaceDocumentAdapter adapter = new FindReplaceDocumentAdapter(doc);
		try {
			IRegion r = adapter.find(match.getOffset(), m_findString, true, m_caseSensitive, m_wholeWord, m_regex);
			if (r == null || r.getOffset() != match.getOffset())
				return null;
			adapter.replace(newString, m_regex);
			return doc.get();
		} catch (BadLocationException e) {
			return null;
		}
	}

	/** A match was replaced: the text is the modified one; @return whether the text changed */
	protected boolean onReplace(IRegion lastMatch, String newString, String modifiedSearchText) {
		boolean modified = !modifiedSearchText.equals(m_text);
		m_text = modifiedSearchText;
		return modified;
	}

	/** @return whether the match may be replaced by the string */
	protected boolean canReplace(IRegion match, String newString) {
		return true;
	}

	protected IRegion createRegion(int offset, int length) {
		return new Region(offset, length);
	}

	public IRegion getLastMatch() {
		return m_lastMatch;
	}

	public void clearMatches() {
		m_matches.clear();
		m_lastMatch = null;
	}

	/** Forgets the matches and what was searched. */
	public void reset() {
		clearMatches();
		m_findString = null;
	}
}
