/*
 * Masks the text of an ExtendedStyledText's StyledText: addListeners makes it read-only, centred
 * and in the default font, and lineGetStyle paints one styled range over every line. Releasing
 * Ctrl+Space, or a mouse-up with Ctrl held, calls showText, which swaps in getText() and sets
 * mustShow. addListeners and release are paired through the active flag, so repeating either does
 * nothing, and release restores the saved alignment and font. A dispose listener runs dispose,
 * which releases if still active and drops every reference. getText and getFilterMessage are left
 * to subclasses.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Hides the content of a styled text behind a styled placeholder.
 * Ctrl+click or Ctrl+Space shows the real text.
 * Listeners are removed again in release and when the styled text is disposed.
 */
public abstract class ContentHidingHelper implements IContentHidingHelper, DisposeListener {
	//Ctrl+click to show text
	protected class ContentHidingMouseListenter extends MouseAdapter {
	
		public ContentHidingMouseListenter() {
			super();
		}
	
		public void mouseUp(MouseEvent e) {
			if( isHotKey(e) ) {
				showText(true, -1, 0);
			}
		}
	
		/**
		 * Only the Ctrl bit of the state mask is tested, so a Ctrl+Shift click also reveals the
		 * text.
		 */
		private boolean isHotKey(MouseEvent e) {
			if( (e.stateMask & SWT.CTRL) != 0 )
				return true;
			return false;
		}
	}

	class ContentHidingKeyListenter extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			if( isHotKey(e) ) {
				showText(true, -1, 0);
			}
		}
	
		private boolean isHotKey(KeyEvent e) {
			// Fires on release of the space key while Ctrl is held, whatever other modifiers are
			// down.
			if( (e.stateMask &SWT.CTRL) == SWT.CTRL && e.keyCode == ' ' )
				return true;
			return false;
		}
	}

	
	ContentHidingMouseListenter m_mouseListener=null;

	ContentHidingKeyListenter m_keyListener=null;

	CBActionElement m_hostElement;

	boolean m_active=false;

	private boolean m_mustShow;

	private StyleRange m_sr;

	private Font m_originalFont;

	/**
	 * Zero means no alignment has been captured yet; it is recorded on the first activation and
	 * kept across later activate and release cycles.
	 */
	private int m_initialAlignment=0;

	public ContentHidingHelper(CBActionElement hostElement)
	{
		setHostElement(hostElement);
		// Italic placeholder style in the system info colours, starting at offset 0 with length 0,
		// so nothing is styled until updateStyleRangeSize sets a length.
		m_sr = new StyleRange(0,0,Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND), Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND), SWT.ITALIC);
	}

	public CBActionElement getHostElement() {
		return m_hostElement;
	}
	
	/**
	 * Defaults to never too long; subclasses can override this to apply a size limit.
	 */
	public boolean isTooLong(long textLength) {
		return false;
	}

	public void release(ExtendedStyledText ext) {
		StyledText m_st = ext.getStyledText();
		if( m_st==null || m_st.isDisposed() )
			return;
	
		if( !isActive() )
			return;
	
		m_st.removeDisposeListener(this);
	
		m_st.setEditable(true);
	
		setActive(false);
	
		if( m_mouseListener!=null )
			m_st.removeMouseListener(m_mouseListener);
	
		if( m_keyListener!=null )
			m_st.removeKeyListener(m_keyListener);
	
		// Skipped when no alignment was ever captured by addListeners.
		if( m_initialAlignment!=0 )
			m_st.setAlignment(m_initialAlignment);
	
		m_st.removeLineStyleListener(this);
		m_st.setCursor(null);
	
		if( m_originalFont!=null )
			m_st.setFont(m_originalFont);
	}

	public void widgetDisposed(DisposeEvent e) {
		dispose(m_ext, e);
	}
	
	public boolean mustShow() {
		return m_mustShow;
	}
	
	public void addListeners(ExtendedStyledText ext) {
		StyledText m_st = ext.getStyledText();
		
		if( m_st==null || m_st.isDisposed() )
			return;
	
		if( isActive() )
			return;
	
		// Kept so that the hot-key listeners, through showText, and the dispose callback can reach
		// the widget later.
		m_ext = ext;
	
		m_st.setEditable(false);
	
		setActive(true);
	
		if( m_mouseListener==null )
			m_mouseListener = getMouseListener();
	
		if( m_keyListener==null )
			m_keyListener =	getKeyListener();
	
		m_st.addMouseListener(m_mouseListener);
	
		m_st.addKeyListener(m_keyListener);
	
		if( m_initialAlignment==0 )
			m_initialAlignment = m_st.getAlignment();
	
		m_st.setAlignment(SWT.CENTER);
	
		// Unlike the alignment, the font is captured on every activation, so release restores
		// whatever font was set just before it.
		m_originalFont = m_st.getFont();
		m_st.setFont(JFaceResources.getDefaultFont());
	
		m_st.addLineStyleListener(this);
	
		m_st.setCursor(m_st.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	
		m_st.addDisposeListener(this);
		
		m_st.redraw();
		m_st.update();
	}

	protected ContentHidingKeyListenter getKeyListener() {
		return new ContentHidingKeyListenter();
	}

	protected ContentHidingMouseListenter getMouseListener() {
		return new ContentHidingMouseListenter();
	}
	
	public void fillMenus(IMenuManager menu, ExtendedStyledText ext) {
	}
	
	public void dispose(ExtendedStyledText ext, DisposeEvent e) {
	
	    if( isActive() ) {
	        release(ext);
	    }
	    m_ext = null;
	    m_originalFont = null;
	    m_sr = null;
	    m_hostElement = null;
	
	    m_mouseListener = null;
	    m_keyListener = null;
	}

	public boolean isActive() {
		return m_active;
	}

	protected void setActive(boolean active) {
		m_active = active;
	}

	ExtendedStyledText m_ext;
	protected void updateStyleRangeSize(int size) {
		m_sr.length=size;
	}

	public void setHostElement(CBActionElement hostElement) {
		m_hostElement = hostElement;
	}

	public void showText(boolean show, int offset, int len)
	{
		if( m_ext==null || m_ext.m_st==null || m_ext.m_st.isDisposed() )
			return;
		
		StyledText m_st = m_ext.m_st;
		setMustShow(true);
		
		// The layout provider's modify listener is detached while the real text is set, so
		// replacing the placeholder does not notify it, and it is attached again afterwards.
		m_ext.m_st.removeModifyListener(m_ext.getLayoutProvider());

		m_ext.setText(getText(), getHostElement());
		
		m_ext.m_st.addModifyListener(m_ext.getLayoutProvider());
		
		m_ext.getStyledText().setFocus();

		m_ext.m_st.redraw();
		
		m_ext.setSelection(offset, len);
	}

	public void lineGetStyle(LineStyleEvent event) {
		// Every line gets the same single range, whose length comes from updateStyleRangeSize.
		event.styles = new StyleRange[] {m_sr};
	}

	public void setMustShow(boolean must) {
		m_mustShow = must;
	}
}
