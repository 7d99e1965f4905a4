/*
 * Shows a delayed tooltip for a control that belongs to a block. Entering the control starts a
 * ShowTask, whose timer fires after 300 ms and posts the task to the UI thread. The task then asks
 * the viewer's content provider for the block's tooltip text and builds a shell of up to six lines
 * below the control. Exiting, pressing, releasing or double-clicking the mouse, or disposing the
 * control, cancels the pending task and closes its shell. Only one task is kept at a time.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ToolTipManager implements MouseTrackListener, DisposeListener, MouseListener{

	private static final int MAX_TOOLTIP_DISPLAYED = 6;

	private BlockArea block;
	private ShowTask task;


	public ToolTipManager(BlockArea block, Control c) {
		this.block = block;
		c.addMouseTrackListener(this);
		c.addMouseListener(this);
	}

	/**
	 * The java.util.Timer thread cannot touch widgets, so the actual display work is forwarded
	 * through Display.asyncExec.
	 */
	private class ShowTask implements Runnable {

		private Timer timer;
		private final Control source;
		private boolean cancelled = false;
		private Shell tip;
		
		public ShowTask(Control source) {
			this.source = source;
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Display.getDefault().asyncExec(ShowTask.this);
				}
			}, 300);
		}

		public void dispose(){
			timer.cancel();
			// The flag covers the case where the timer has already queued run before cancel was
			// called.
			cancelled = true;
			if(tip != null)
				tip.dispose();
		}
		
		@Override
		public void run() {
			// Also skips work if the control was disposed while the task waited in the queue.
			if(cancelled || source.isDisposed())
				return;
			String text = block.viewer.getContentProvider().getToolTipText(block.getData());
			// A null text means the block has no tooltip, and no shell is created.
			if(text == null)
				return;
			tip = new Shell(source.getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
			tip.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			FillLayout layout = new FillLayout(SWT.VERTICAL);
			layout.marginWidth = 2;
			tip.setLayout(layout);
			String tips[] = text.split("\n"); //$NON-NLS-1$
			// Text with 8 lines shows the first 6, then "...".
			int max = tips.length > MAX_TOOLTIP_DISPLAYED ? MAX_TOOLTIP_DISPLAYED : tips.length;
			for ( int i=0; i<max; i++ ) {
				addTextInToolTip(tips[i]);
			}
			if ( tips.length > MAX_TOOLTIP_DISPLAYED )
				addTextInToolTip("..."); //$NON-NLS-1$
			Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// The shell is placed 16 pixels below the control's bottom edge, aligned with its left
			// edge, in screen coordinates.
			Point pt = source.toDisplay(0, source.getSize().y + 16);
			tip.setBounds(pt.x, pt.y, size.x, size.y);
			tip.setVisible(true);
			
		}
		
		private void addTextInToolTip(String text){
			Label label = new Label(tip, SWT.NONE);
			label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			label.setText(text);
		}
	}

	

	@Override
	public void mouseEnter(MouseEvent event) {
		Control source = (Control)event.widget;
		disposeTask();
		task = new ShowTask(source);
		// If the hovered control is disposed before the mouse exits, widgetDisposed cancels the
		// task. The listener is removed again on exit.
		source.addDisposeListener(this);
	}

	@Override
	public void mouseHover(MouseEvent event) {
	}

	@Override
	public void mouseExit(MouseEvent event) {
		Control source = (Control)event.widget;
		source.removeDisposeListener(this);
		disposeTask();
	}

	@Override
	public void mouseDoubleClick(MouseEvent event) {
		disposeTask();		
	}

	@Override
	public void mouseDown(MouseEvent event) {
		disposeTask();
	}

	@Override
	public void mouseUp(MouseEvent event) {
		disposeTask();
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		disposeTask();		
	}

	/**
	 * Safe to call repeatedly, because the field is nulled after the first call.
	 */
	private void disposeTask(){
		if(task != null){
			task.dispose();
			task = null;
		}
	}
	
}
