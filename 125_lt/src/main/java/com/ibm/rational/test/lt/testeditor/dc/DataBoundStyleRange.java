/*
 * Style range for text bound to a CBActionElement, coloured from plugin preferences read under a
 * property prefix and drawn with a dotted border. When the bound element is disabled, the shared
 * disabled colours are used; otherwise the subclass's updateColors chooses them. doDraw adds
 * painting for ranges the ordinary styling cannot show. An empty range gets a zero-length
 * highlight, and a range reaching past the host text gets a dotted box under an error-coloured
 * polyline.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.HierarchicalStyleRange;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.preferences.ILtPreferenceConstants;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextStyle;

public abstract class DataBoundStyleRange extends HierarchicalStyleRange
	implements ILtPreferenceConstants {
	
	

	CBActionElement m_data;
	
	/**
	 * Copies only the text style of sta; the position is reset to 0,0.
	 */
	public DataBoundStyleRange(DataBoundStyleRange sta){
		super(new TextStyle(sta));
		super.start=0;
		super.length=0;
	}
	
	/**
	 * A prefix "x" reads colours "x.color.fg" and "x.color.bg".
	 */
	public DataBoundStyleRange(String propKey) { 
		super(0,0, 
				LoadTestEditorPlugin.getColor(propKey+".color.fg"), //$NON-NLS-1$
				LoadTestEditorPlugin.getColor(propKey+".color.bg")); //$NON-NLS-1$
		this.borderStyle=SWT.BORDER_DOT;
		// The border colour is copied from the foreground once here and is not tied to later
		// colour changes.
		updateBorder();
    }
	
	/**
	 * Dummy descendant should have 0,0 position
	 *
	 */
	protected void setPosition(){
		this.start=0;
		this.length=0;
	}

	protected abstract void updateColors();
    
	public CBActionElement getData(){
		return this.m_data;
	}
	
	
	public void setData(CBActionElement element){
		this.m_data=element;
		// Colours are recomputed on every bind; a null element counts as enabled and goes through
		// updateColors.
		updateForDisabled();
	}
	
	protected void updateForDisabled(){
		if (isDisabled()){
			// The current mark is switched off while the colours are swapped and then restored, so
			// its state survives the change.
			boolean current = isCurrent();
			markAsCurrent(false);
			this.background = TestEditorPlugin.getColor("disabled.bg.color"); //$NON-NLS-1$
			this.foreground = TestEditorPlugin.getColor("disabled.fg.color"); //$NON-NLS-1$
			markAsCurrent(current);
		} else {
			updateColors();
		}		
	}
	
	// is the bound element disabled
	public boolean isDisabled() {
		if (m_data != null) {
			if (!m_data.isEnabled()) {
				return true;
			}
		}
		return false;
	}
	
	// how many disabled elements are between me and the root
	public int getDisabledCount() {
		
		// An unbound range counts as zero disabled ancestors.
		return (m_data != null) ? m_data.getDisabledCount() : 0;
	}
	
	public void shift(int delta){
		this.start+=delta;
	}
	
	public void doDraw(PaintEvent e, IStyledText styledText) {
		// Painting failures are printed and swallowed so one bad range does not abort the whole
		// paint.
		try{
		if (length==0){
			drawZeroLengthMarker(e, styledText);
			return;
		}
		// A non-empty range that fits needs nothing extra: with text length 10, start 8 and length
		// 2 it returns, but length 3 ends at 11 and gets drawn.
		if (start<styledText.getText().length()  && (start+length)<=styledText.getText().length()  ){
			return;
		}
		
		// pastEnd is true when start is at or beyond the text end.
		drawOutOfPlaceLengthMarker(e, styledText,start>= styledText.getText().length());

		} catch (Throwable t){ t.printStackTrace();}
	}
	
	
	/**
	 * Draw a dotted box with an error-colored polyline over a range that
	 * does not fit inside the host text.
	 *
	 */
	private void drawOutOfPlaceLengthMarker(PaintEvent e, IStyledText styledText,boolean pastEnd){
		// The GC's colours, line width and line style are saved here and restored at the end.
		Color fgc= e.gc.getForeground();
		Color bgc= e.gc.getBackground();
		int linew=e.gc.getLineWidth();
		int lines=e.gc.getLineStyle();
		int line= styledText.getLineAtOffset(start);
		Point l1=styledText.getLocationAtOffset(start);

		// Characters past the end have no on-screen positions, so the width is estimated as length
		// times the advance of '*': length 4 and advance 7 give 27 pixels.
		Rectangle rect=new Rectangle(l1.x+1, l1.y, (this.length * e.gc.getAdvanceWidth('*'))-1, styledText.getLineHeight(line)-1);
		e.gc.setBackground(this.background);
		e.gc.setForeground(this.foreground);
		e.gc.setLineWidth(1);
		e.gc.setLineStyle(SWT.LINE_DOT);
		// A range lying wholly past the end is filled opaquely; one that overlaps real text uses
		// alpha 164 so that text shows through.
		if (pastEnd){
			e.gc.fillRectangle(rect);
		} else {
			int alph= e.gc.getAlpha();
			e.gc.setAlpha(164);
			e.gc.fillRectangle(rect);
			e.gc.setAlpha(alph);
		}

		e.gc.drawRectangle(rect);
		
		
		int points[]=computePolyline(new Point(rect.x,rect.y), new Point(rect.x+rect.width,rect.y+rect.height), styledText.getBaseline(line), styledText.getLineHeight(line));

		e.gc.setLineWidth(0);
		e.gc.setLineStyle(SWT.LINE_SOLID);
		e.gc.setForeground(JFaceColors.getErrorText(styledText.getDisplay()));
		
		e.gc.drawPolyline(points);
		e.gc.setBackground(bgc);
		e.gc.setForeground(fgc);
		e.gc.setLineWidth(linew);
		e.gc.setLineStyle(lines);
	}
	private int[] computePolyline(Point l1, Point l2, int baseline, int height){
		return EditorUiUtil.computePolyline(l1, l2, baseline, height);
	}

	private void drawZeroLengthMarker(PaintEvent e, IStyledText styledText){
		EditorUiUtil.drawZeroLengthHighlight(e.gc, this.foreground, this.background, styledText, start);
	}
	
	protected void updateBorder(){
		this.borderColor= this.foreground;
	}
}
