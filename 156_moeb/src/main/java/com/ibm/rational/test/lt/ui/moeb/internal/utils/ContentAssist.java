package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolTip;

/**
 * This class provide an automatic tooltip to the given
 * control, using the text given in the constructor or modified
 * using {@link #setText(String)}.
 */
public class ContentAssist implements MouseTrackListener {

	/** The {@link Control} where the content assist will be applied */
	private final Control cont;
	/** The text to display in the tooltip on 'mouseEnter' */
	private String tooltipText;
	/** The created {@link ToolTip} */
	private ToolTip toolTip;

	
	/**
	 * Construct a ContentAssist object. The content assist is set for the selected 
	 * Control and will display the text when the mouse enters the control.
	 * @param control - the control to apply the content assist
	 * @param text - the text to display in the tooltip
	 */
	public ContentAssist(Control control, String text) {
		cont = control;
		// The tooltip follows this control's mouse enter and exit events.
		cont.addMouseTrackListener(this);	// listen to mouse events on the control
		setText(text);
	}
	
	/**
	 * set the text to display in the tooltip
	 * @param text
	 */
	public void setText(String text) {
		tooltipText = text;
	}

	
	@Override
	public void mouseEnter(MouseEvent e) {
		// A null or empty text shows no tooltip.
		if (tooltipText != null && !tooltipText.isEmpty()) {
			// show the tooltip just below the control
			Point p = cont.toDisplay(0, 0);
			int height = cont.getBounds().height;
			p = new Point(p.x, p.y + height);

			toolTip = new ToolTip(cont.getShell(), SWT.BALLOON);
			toolTip.setMessage(tooltipText);
			toolTip.setLocation(p);
			toolTip.setVisible(true);
			toolTip.setAutoHide(true); // so the tooltip will hide by itself
		}
	}

	@Override
	public void mouseExit(MouseEvent e) {
		// exit from the control area
		// dispose of the tooltip
		if (toolTip != null && !toolTip.isDisposed()) {
			// The field keeps the disposed tooltip, which is why isDisposed is checked before
			// disposing.
			toolTip.dispose();
		}
	}

	@Override
	public void mouseHover(MouseEvent e) {
		// don't do anything - keep the same tooltip
	}

}
