/*
 * A ScrolledComposite that enables each scrollbar only while the content is larger than the client
 * area along that axis. It registers as its own control listener, so it rechecks after every
 * layout and every resize of itself.
 */
package com.ibm.rational.ttt.common.ui.widgets;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class CScrolledComposite extends ScrolledComposite implements ControlListener {

	public CScrolledComposite(Composite parent, int style) {
		super(parent, style);
		this.addControlListener(this);
	}
	
	public void layout(boolean changed) {
		super.layout(changed);
		this.updateSC();
	}

	public void controlMoved(ControlEvent e) {}

	public void controlResized(ControlEvent e) {
		this.updateSC();
	}
	
	private void updateSC() {
		if(this.getContent() == null) return;
		Point s = this.getContent().getSize();
		Rectangle r = this.getClientArea();
		// For example, content of 500x200 in a 300x300 client area enables only the horizontal
		// bar.
		if(getHorizontalBar() != null)
			this.getHorizontalBar().setEnabled(s.x > r.width);
		if(getVerticalBar() != null)
			this.getVerticalBar().setEnabled(s.y > r.height);		
		
	}

}
