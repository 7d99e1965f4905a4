/*
 * Connects the Eclipse find/replace dialog to a StyledText that is fetched from the target on
 * every call, so each method first checks it for null. A TextSearcher keeps its own copy of the
 * text, the scope and the last match. beginSession refreshes that copy and creates the scope
 * highlighter and its colour; endSession removes the highlighter, puts the caret after the last
 * match and disposes the colour. setScope and setScopeHighlightColor use the highlighter, so a
 * session must already be begun. Both replace methods do nothing.
 */
package com.ibm.rational.test.lt.logviewer.util;

import com.ibm.rational.ttt.common.protocols.ui.utils.TextSearcher;

import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IFindReplaceTargetExtension;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * This is a very convenient class implementation that enables the find/replace action
 * to perform search-and-replace operations within your editor.
 * </p>
 */

public class StyledTextFindReplaceAdapter implements IFindReplaceTarget,
		IFindReplaceTargetExtension {
	private FindReplaceRange m_selectedLinesRange = null;
	/**
	 * Searches its own copy of the text, so its offsets go stale unless styledTextChanged or
	 * beginSession runs after the widget text changes.
	 */
	private TextSearcher m_searcher = null;
	private IStyledTextFindReplaceTarget m_target = null;
	/**
	 * Created by beginSession and disposed by endSession, so each session gets a fresh colour.
	 */
	private Color lineScopeBackground = null;
	
	public StyledTextFindReplaceAdapter(IStyledTextFindReplaceTarget target) {
		m_searcher = new TextSearcher("");
		m_target = target;
	}
	
	private StyledText getStyledText()
	{
		return m_target.getStyledText();	
	}
	
	private String getUiText() {
		if (getStyledText() != null)
			return getStyledText().getText();
		else
			return null;
	}
	

	public void styledTextChanged()
	{
		String text = getUiText();
		if (text != null)
			m_searcher.setSearchText(text);
	}
	
	/**
	 * Returns the searcher's match offset, or -1 if there is none. On a match, the selection
	 * length comes from the match the searcher recorded, and the widget scrolls to show it.
	 */
	public int findAndSelect(int widgetOffset, String findString,
			boolean searchForward, boolean caseSensitive, boolean wholeWord) {
		int index = m_searcher.find(widgetOffset, findString, searchForward,
				caseSensitive, wholeWord);
		if (index != -1 && getStyledText() != null) {
			getStyledText().setSelectionRange(index, m_searcher.getLastMatch().getLength()); // select the found occurrence
			getStyledText().showSelection();
		}
		return index;
	}
	
	public Point getSelection() {
		if (getStyledText() != null) {
			return getStyledText().getSelectionRange();
		}
		else
			return null;
	}
	
	public String getSelectionText() {
		if (getStyledText() != null) {
			return getStyledText().getSelectionText();
		}
		else
			return "";
	}
	
	public boolean isEditable() {
		if (getStyledText() == null)
			return false;
		boolean result = false;
		if (getSelectionText() != null) {
			result = getStyledText().isEnabled() && getStyledText().getEditable();
		}
		return result;
	}
	
	/**
	 * The highlight is the selection background lightened by 32 per channel and capped at 255,
	 * e.g. (51, 153, 240) becomes (83, 185, 255). A new Color is made so that endSession can
	 * dispose it.
	 */
	public void beginSession() {
		if (getStyledText() != null) { 
			m_selectedLinesRange = new FindReplaceRange();		
			Color c = getStyledText().getSelectionBackground();
			// TODO figure out a better color to use here (depending on the selection color!)
			RGB rgb = new RGB(Math.min(255, c.getRed() + 32), Math.min(255, c.getGreen() + 32), Math.min(255, c.getBlue() + 32)); // we don't want to share with the system color registry for disposal control
			c = new org.eclipse.swt.graphics.Color(Display.getCurrent(), rgb);
			setScopeHighlightColor(c);
			m_searcher.setSearchText(getUiText());
		}
	}
	
	/**
	 * E.g. a last match at offset 10 with length 4 leaves the caret at 14.
	 */
	public void endSession() {
		if (getStyledText() != null) { 
			m_selectedLinesRange.uninstall();
			m_selectedLinesRange = null;
			IRegion region = m_searcher.getLastMatch();
			if (region != null) {
				int pos = region.getLength() + region.getOffset();
				getStyledText().setCaretOffset(pos);
			}
			if (lineScopeBackground != null)
				lineScopeBackground.dispose();
		}
	}
	
	public void setReplaceAllMode(boolean b) {
		// Not used
	}
	
	public void replaceSelection(String newString) {
		// Not used
	}
	
	public void setScopeHighlightColor(Color color) {
		lineScopeBackground = color;
		if (getStyledText() != null)
			m_selectedLinesRange.setColor(color);
	}
	
	public void setSelection(int x, int y)
	{
		if (getStyledText() != null) {
			getStyledText().setSelectionRange(x, y);
			getStyledText().showSelection();
		}
	}
	
	public Point getLineSelection() {
		Point pt = getSelection();
		if (pt != null) {
			int start = getStyledText().getLineAtOffset(pt.x);
			start = getStyledText().getOffsetAtLine(start);
			int offset = getStyledText().getLineAtOffset(pt.x + pt.y);
			String line = getStyledText().getContent().getLine(offset);
			int length = line.length();
			offset = getStyledText().getOffsetAtLine(offset);
			offset += length;
			return new Point(start, offset - start);
		}
		return null;
	}
		
	/**
	 * The old listener is removed before the scope is replaced, so at most one stays attached; a
	 * null scope only clears the searcher's scope.
	 */
	public void setScope(IRegion scope) {
		if (m_searcher.getScope() != null && getStyledText() != null) {
			m_selectedLinesRange.uninstall();
		}
		m_searcher.setScope(scope);
		if (scope == null)
			return;
		if (getStyledText() != null) {
			m_selectedLinesRange.install(getScope());
		}
	}
	
	public boolean canPerformFind() {
		return m_searcher.canPerformFind();
	}
	
	public IRegion getScope() {
		return m_searcher.getScope();
	}
	
	private class FindReplaceRange implements LineBackgroundListener {
		private Color m_searchColor = null;
		private IRegion m_range = null;

		FindReplaceRange() {
			
		}
		/**
		 * A line is highlighted when its start offset lies in [offset, offset + length): scope
		 * (10, 20) colours lines starting at 10 through 29, and other lines get null, the default
		 * background.
		 */
		public void lineGetBackground(LineBackgroundEvent event) {
			if (event.lineOffset >= m_range.getOffset() && event.lineOffset < m_range.getOffset() + m_range.getLength()) 
				event.lineBackground = m_searchColor;
			else
				event.lineBackground = null;		
		}
		
		public void setColor(Color color) {
			m_searchColor = color;
			update();
		}
		
		public void install(IRegion scope) {
			m_range = scope;
			getStyledText().addLineBackgroundListener(this);
			update();
		}
		
		private Point getUpdateRange() {
			int x = m_range.getOffset();
			int y = m_range.getLength();
			return new Point(x, y);
		}
		
		/**
		 * Redraws only the scope range and flushes the paint at once, so the highlight appears or
		 * disappears immediately.
		 */
		private void update() {
			if (m_range != null && getStyledText() != null) {
				Point pt = getUpdateRange();
				getStyledText().redrawRange(pt.x, pt.y, true);
				getStyledText().update();
			}
		}
		
		// uninstall our line background listener
		public void uninstall() {
			if (getStyledText() != null)
			{
				getStyledText().removeLineBackgroundListener(this);
				update();
			}
		}		
	}

}
