package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.lt.testeditor.common.AbstractDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.VisualCue;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Draw the "correlation map" on top of the scrollbar cue of an
 * {@link AbstractDataCorrelatingTextAttrField}.
 * <p>A correlation map consists of a series of markings to represent the relative locations 
 * of the data correlation markers in the text field.  Positions in the cue are measured
 * in characters rather than lines.
 *
 */
public class DataCorrelationCue extends VisualCue{

	/**
	 * The counts are reported in characters instead of lines, so the base cue's scroll math works
	 * in characters.
	 */
	class StyledTextControlHelper implements IControlHelperX{
		
		/**
		 * @return the number of lines visible in the IStyledText
		 */
		public int _getVisibleLines(){
			IStyledText st= getStyledText();
			int controlHeight=  getHostControl().getSize().y;
			int lineHeight= st.getLineHeight();
			// A line height of 0 gives 0 visible lines; the count never exceeds the lines the text
			// has.
			int visibleLines= (lineHeight==0 ? 0:(controlHeight/lineHeight));
			visibleLines=Math.min(visibleLines,st.getLineCount());
			return visibleLines;
		}
		@Override
		public int getVisibleLines(){
			return _getVisibleChars();
		}
		/**
		 * @return the number of characters visible in the IStyledText
		 */
		int _getVisibleChars(){
			IStyledText st= getStyledText();
			int ch1= _getFirstVisibleChar();
			int lastVisibleLine= st.getTopIndex()+_getVisibleLines();
			// Keeps the last visible line within the text's line range.
			lastVisibleLine=Math.min(st.getLineCount()-1, lastVisibleLine);
			String s= st.getContent().getLine(lastVisibleLine);
			int len = s.length();
			int ch2= st.getOffsetAtLine(lastVisibleLine)+len;
			// Counts from the start of the top line to the end of the last visible line. For
			// example, top at 100 and a last line starting at 180 with 20 chars gives 100.
			return ch2-ch1;
		}
		
		/**
		 * @return the number of lines in the scrolling region
		 */
		int _getTotalLines(){
			return getStyledText().getLineCount();
		}
		@Override
		public int getTotalLines(){
			return getTotalChars();
		}
		/**
		 * @return the number of characters in the scrolling region
		 */
		int getTotalChars(){
			return getStyledText().getCharCount();
		}
		
		@Override
		public int getTopLineIndex(){
			return _getFirstVisibleChar();
		}

		int getFirstVisibleLine(){
			return getStyledText().getTopIndex();
		}

		int _getFirstVisibleChar(){
			IStyledText st= getStyledText();
			int firstLine= st.getTopIndex();
			return st.getOffsetAtLine(firstLine);
		}
		/**
		 * offset in chars
		 */
		@Override
		public void scrollToOffset(int offset) {
			// Centers the target in the view. For example, offset 500 with 100 visible chars
			// selects 450.
			offset=offset-(_getVisibleChars()/2);
			IStyledText st = getStyledText();
			if (offset<0) offset=0;
			if (offset> getTotalChars()) offset= getTotalChars()-1;
			st.setSelection(offset);
		}
	}
	
	//------------------------------------------------------
	
	private final AbstractDataCorrelatingTextAttrField m_field;

	/**
	 * @param field host field (Not <code>null</code>)
	 */
	public DataCorrelationCue(AbstractDataCorrelatingTextAttrField field) {
		super(field.getControl());
		m_field = field;
	}

	protected IStyledText getStyledText(){
		return m_field.getStyledText();
	}
	
	/**
	 * Empty on purpose, so no border is painted.
	 */
	@Override
	protected void paintBorder() {
	}
	
	@Override
	protected void paintForeground() {
		// With empty text there is nothing to map.
		if(isEmpty())
			return;
		
		int textLen= m_field.getUiText().length();
		super.paintForeground(); // paint the scroll position cue
		
		// Now draw the rest of the cue...
		GC gc= new GC(getCueImage());
		Rectangle imageRect= getCueImage().getBounds();
		drawCorrelationMap(gc,imageRect,textLen);
		gc.dispose();	
	}

	/**
	 * Draw the 'map' of data correlation markers, each marking in the
	 * background color of its marker.
	 * 
	 * @param gc
	 * @param imageRect
	 * @param totalSize
	 */
	protected void drawCorrelationMap(GC gc, Rectangle imageRect,int totalSize){
		Color bg = gc.getBackground();
		Color fg = gc.getForeground();		
		Color prevColor = bg;
		// Using -2 means the first marker never matches a previous one and is always drawn.
		int prevOffset = -2;
		int prevWidth = -2;

		gc.setBackground(getHostControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		
		List<?> markers= m_field.getDcMarkers();
		int size=markers.size();
		for (int i=0;i<size;i++){
			StyleRange s=(StyleRange)markers.get(i);
			int start=s.start;
			int len=s.length;
			// Scales the character offset to a cue pixel. For example, start 50, height 99 and 200
			// chars gives 50*100/200 = 25.
			int cueOffset = (start * (imageRect.height+1) ) / (totalSize);
			// A marker is at least 1 px tall. For example, len 3, height 99 and 200 chars gives 1.
			int lineWidth = Math.max(1,( imageRect.height * len ) / (totalSize));  

			// A marker mapping to the same offset and height as the one before is not redrawn.
			if ((cueOffset != prevOffset)||(lineWidth!=prevWidth)) {  
				if( s.background != prevColor) {
					prevColor = s.background;
					gc.setForeground(prevColor);
				}

				if(lineWidth==1) {
					gc.drawLine(0,cueOffset,imageRect.width,cueOffset);
				} else {
					// The gradient runs from the marker color to the shadow color set as the
					// background above.
					gc.fillGradientRectangle(0,cueOffset,imageRect.width,lineWidth,false);
				}
				
				prevOffset = cueOffset;
				prevWidth=lineWidth;
			}
		}
		
		gc.setBackground(bg);
		gc.setForeground(fg);
	}
	@Override
	protected IControlHelperX getControlHelper() {
		return new StyledTextControlHelper();
	}
	@Override
	protected void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
	}
	@Override
	protected boolean isEmpty(){
		return m_field.isEmptyUiText();
	}
}
