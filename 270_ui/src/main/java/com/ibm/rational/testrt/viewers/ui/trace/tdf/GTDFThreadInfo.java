/*
 * Graphical record of a thread activation or deactivation event, which is never drawn, hit-tested
 * or given a time label. compute pairs an activation with a later deactivation of the same thread
 * number in the trace's thread-info list and keeps that event's graphical object in finish_.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;

import org.eclipse.swt.widgets.Menu;

public class GTDFThreadInfo extends GTDFObject
{ 

	public GTDFThreadInfo()
	{
		super();
		yg_ = -1;
		finish_ = null;
		rect_ = new Rect();
	}
	
	@Override
	public TDFThreadInfo o() { return (TDFThreadInfo)super.o(); }

	@Override
	public int ymin() { return rect_.top(); }
	@Override
	public int ymax() { return rect_.bottom(); }
	
	public GTDFThreadInfo finish() { return finish_; }
	public Rect rect() { return rect_; }
	public void setY(int _y) { yg_ = _y; }
	public void resetEnd() { finish_ = null; }

	/**
	 * Supplies ymin and ymax as its top and bottom.
	 */
	private Rect rect_;
	private GTDFThreadInfo finish_;
	
	@Override
	public int preferredTimeDrawing(QAGMetrics _M, Rect _rt)
	{
		return 0;
	}
	
	@Override
	public void draw(DrawEvent e) {}
	
	@Override
	public boolean containsPoint(int x, int y, QAGMetrics _M) { return false; }

	/**
	 * Iteration starts at this event's own node in the thread-info list, steps once past it and
	 * then scans forward. finish_ is left unchanged (null after construction or resetEnd) for a
	 * deactivation or when no match is found.
	 */
	public void compute(QAGMetrics _M)
	{
		NodeList.Node next_node = null;
		TDFThreadInfo thread_info = o();
		if (thread_info.activated())
		{
			NodeList.Iterator threadInfo = _M.tdf.threadInfos().iterator();
			threadInfo.setCurrentNode(thread_info.threadInfoListNode());
			if (threadInfo.hasNext())
			{
				threadInfo.next();
				next_node = threadInfo.currentNode();
				// look for the matching deactivation of the same thread
				while (threadInfo.hasNext())
				{
					if (!((TDFThreadInfo)next_node.value()).activated() && ((TDFThreadInfo)next_node.value()).num() == thread_info.num())
					{
						finish_ = ((GTDFThreadInfo)((TDFThreadInfo)next_node.value()).g());
						return;
					}
					threadInfo.next();
					next_node = threadInfo.currentNode();
				}
			}
		}
	}
	
	public void computeVisible()
	{
		
	}
	
	@Override
	public void completePopupMenu(Menu menu, QATracerWidget w)
	{
	}
	
}
