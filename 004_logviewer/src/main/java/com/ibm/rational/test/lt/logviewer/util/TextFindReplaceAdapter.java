/*
 * Connects the Eclipse find/replace dialog to a plain SWT Text fetched from the target on every
 * call, with the same session flow as the StyledText version. A TextSearcher holds a copy of the
 * text, the scope and the last match; beginSession refreshes it and creates the scope helper and
 * colour, and endSession drops them and disposes the colour. Text selections are start and end
 * offsets, so lengths from the dialog are converted to ends. setScope and setScopeHighlightColor
 * need a session already begun, and replacing is not supported.
 */
package com.ibm.rational.test.lt.logviewer.util;

import com.ibm.rational.ttt.common.protocols.ui.utils.TextSearcher;

import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IFindReplaceTargetExtension;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * This is a very convenient class implementation that enables the find/replace action
 * to perform search-and-replace operations within your editor.
 * </p>
 *
 */

public class TextFindReplaceAdapter implements IFindReplaceTarget,
		IFindReplaceTargetExtension {
	private FindReplaceRange m_selectedLinesRange = null;
	private TextSearcher m_searcher = null;
	private ITextFindReplaceTarget m_target = null;
	private Color lineScopeBackground = null;
	
	public TextFindReplaceAdapter(ITextFindReplaceTarget target) {
		m_searcher = new TextSearcher("");
		m_target = target;
	}
	
	private Text getText()
	{
		return m_target.getText();	
	}
	
	private String getUiText() {
		if (getText() != null)
			return getText().getText();
		else
			return null;
	}
	

	/**
	 * Must be called after the widget text changes; otherwise the searcher returns offsets into
	 * its old copy.
	 */
	public void textChanged()
	{
		String text = getUiText();
		if (text != null)
			m_searcher.setSearchText(text);
	}
	
	public int findAndSelect(int widgetOffset, String findString,
			boolean searchForward, boolean caseSensitive, boolean wholeWord) {
		int index = m_searcher.find(widgetOffset, findString, searchForward,
				caseSensitive, wholeWord);
		if (index != -1 && getText() != null) {
			// Text.setSelection takes a start and an end, so the end is the index plus the search
			// string's length: "log" found at 7 selects 7 to 10.
			getText().setSelection(index, index + findString.length()); // select the found occurrence
			getText().showSelection();
		}
		return index;
	}
	
	public Point getSelection() {
		if (getText() != null) {
			return getText().getSelection();
		}
		else
			return null;
	}
	
	public String getSelectionText() {
		if (getText() != null) {
			return getText().getSelectionText();
		}
		else
			return "";
	}
	
	public boolean isEditable() {
		if (getText() == null)
			return false;
		boolean result = false;
		if (getSelectionText() != null) {
			result = getText().isEnabled() && getText().getEditable();
		}
		return result;
	}
	
	public void beginSession() {
		if (getText() != null) { 
			m_selectedLinesRange = new FindReplaceRange();		
			// The highlight is the widget background lightened by 32 per channel and capped at
			// 255, so white stays (255, 255, 255). The Color is owned here so that endSession can
			// dispose it.
			Color c = getText().getBackground();
			// TODO figure out a better color to use here (depending on the selection color!)
			RGB rgb = new RGB(Math.min(255, c.getRed() + 32), Math.min(255, c.getGreen() + 32), Math.min(255, c.getBlue() + 32)); // we don't want to share with the system color registry for disposal control
			c = new org.eclipse.swt.graphics.Color(Display.getCurrent(), rgb);
			setScopeHighlightColor(c);
			m_searcher.setSearchText(getUiText());
		}
	}
	
	public void endSession() {
		if (getText() != null) { 
			m_selectedLinesRange.uninstall();
			m_selectedLinesRange = null;
			IRegion region = m_searcher.getLastMatch();
			if (region != null) {
				int pos = region.getLength() + region.getOffset();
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
		if (getText() != null)
			m_selectedLinesRange.setColor(color);
	}
	
	/**
	 * The dialog passes an offset and a length, and the length is turned into an end offset, so
	 * (5, 3) selects 5 to 8.
	 */
	public void setSelection(int x, int y)
	{
		if (getText() != null) {
			getText().setSelection(x, x + y);
			getText().showSelection();
		}
	}
		
	/**
	 * Returns a copy of the selection Point without widening it to whole lines.
	 */
	public Point getLineSelection() {
		Point pt = getSelection();
		if (pt != null) {
			return new Point(pt.x, pt.y);
		}
		return null;
	}
		
	public void setScope(IRegion scope) {
		if (m_searcher.getScope() != null && getText() != null) {
			m_selectedLinesRange.uninstall();
		}
		m_searcher.setScope(scope);
		if (scope == null)
			return;
		if (getText() != null) {
			m_selectedLinesRange.install(getScope());
		}
	}

	public boolean canPerformFind() {
		return m_searcher.canPerformFind();
	}
	
	public IRegion getScope() {
		return m_searcher.getScope();
	}
	
	/**
	 * install only stores the range and repaints the whole widget, and uninstall only repaints.
	 */
	private class FindReplaceRange implements LineBackgroundListener {
		private Color m_searchColor = null;
		private IRegion m_range = null;

		FindReplaceRange() {
		}
		/**
		 * A line counts when its start offset lies in [offset, offset + length); e.g. scope (0,
		 * 50) covers lines starting at 0 through 49.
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
			update();
		}
		
		private void update() {
			if (m_range != null && getText() != null) {
				getText().redraw();
				getText().update();
			}
		}
		
		public void uninstall() {
			if (getText() != null)
			{
				update();
			}
		}		
	}

}
