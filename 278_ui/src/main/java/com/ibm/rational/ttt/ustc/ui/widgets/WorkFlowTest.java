/*
 * Runs a standalone SWT demo of the WorkFlow widget: three text items and one button item sit in a
 * WorkFlow strip beside a stacked panel of pages. Selecting an item raises its page in the
 * StackLayout, with a fallback label for items that have no page. Each page's Finish button, and
 * the ButtonWFI's own button, moves both the working item and the selection to the next item. The
 * last page's button resets the working items instead.
 */
package com.ibm.rational.ttt.ustc.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class WorkFlowTest
{
	/**
	 * Item that holds a single push button filling its area; it lets the demo show a non-text item
	 * that can still advance the flow.
	 */
	private static class ButtonWFI extends WorkFlowItem
	{
		private Button button;

		public ButtonWFI(WorkFlow parent)
		{
			super(parent, SWT.NO_BACKGROUND);

			button = new Button(this, SWT.PUSH);
			button.setText("Button");
			setLayout(new FillLayout());
			
			button.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e)
				{
				}
	
				// Same advance step as WFPage: the item after this one becomes both working item
				// and selected item.
				public void widgetSelected(SelectionEvent e)
				{
					WorkFlow	wf		= getWorkFlow();
					WorkFlowItem next	= wf.getNext(ButtonWFI.this);
					wf.setWorkingItem(next);
					wf.setSelection(next, true);
				}
			});
			
			// Starts disabled; setWorkState enables it once the item's state is anything other
			// than NONE.
			button.setEnabled(false);
		}

		@Override
		public void setWorkState(WorkFlow.State state)
		{
			super.setWorkState(state);
			button.setEnabled(state != WorkFlow.State.NONE);
		}
	}
	
	/**
	 * Builds a white page with a label and a Finish button, and listens to that button itself; c
	 * is the page control that goes into the stack.
	 */
	private static class WFPage implements SelectionListener
	{
		public Control c;
		public WorkFlowItem item;

		public WFPage(WorkFlowItem _item, Composite parent, String text)
		{
			item = _item;
			Composite cc = new Composite(parent, SWT.NULL);
			cc.setBackground(cc.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			cc.setLayout(new GridLayout());
			c = cc;
			Label lbl = new Label(cc, SWT.NULL);
			lbl.setBackground(cc.getBackground());
			lbl.setText(text);
			Button b = new Button(cc, SWT.PUSH);
			b.setText("Finish");
			
			// Registers this object, so a subclass override of widgetSelected, as in WFResetPage,
			// is the one that runs.
			b.addSelectionListener(this);
		}

		public void widgetDefaultSelected(SelectionEvent e)
		{
		}

		public void widgetSelected(SelectionEvent e)
		{
			WorkFlow wf = item.getWorkFlow();
			WorkFlowItem next = wf.getNext(item);
			wf.setWorkingItem(next);
			wf.setSelection(next, true);
		}
	}
	
	private static class WFResetPage extends WFPage implements SelectionListener
	{
		public WFResetPage(WorkFlowItem _item, Composite parent, String text)
		{
			super(_item, parent, text);
		}

		/**
		 * Overrides the advance behaviour: the last page's button resets the working items instead
		 * of moving on.
		 */
		public void widgetSelected(SelectionEvent e)
		{
			WorkFlow wf = item.getWorkFlow();
			wf.resetWorkingItems();
		}
	}
	
	public static void main(String[] args)
	{
		Display display = new Display();
		Shell shell = new Shell(display);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 20;
		gl.marginWidth = 30;
		shell.setLayout(gl);
		shell.setText("Test WorkFlow widget");
		
		Image img = new Image(display, "D:\\projects\\USTC\\workspace\\com.ibm.rational.ttt.ustc.ui\\icons\\obj16\\import.gif");
		
		
		final WorkFlow wf = new WorkFlow(shell, SWT.NONE) {
			
			// Button items are made selectable even when the base rule would refuse them.
			@Override
			public boolean canSelect(WorkFlowItem item)
			{
				if ( super.canSelect(item) || item instanceof ButtonWFI )
					return true;
				return false;
			}};
			
		WorkFlowTextItem item1 = new WorkFlowTextItem(wf);
		item1.setText("Item1");
		WorkFlowTextItem item2 = new WorkFlowTextItem(wf);
		item2.setText("Item2");
		item2.setImage(img);
		
		new ButtonWFI(wf);
		

		Image img3 = new Image(display, "D:\\projects\\USTC\\workspace\\com.ibm.rational.ttt.ustc.ui\\icons\\obj16\\wsdl_obj.gif");
		WorkFlowTextItem item3 = new WorkFlowTextItem(wf);
		item3.setText("Item3");
		item3.setImage(img3);
		
		wf.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
		// Called only after all four items exist, so the reset covers every item.
		wf.resetWorkingItems();
		
		final StackLayout sl = new StackLayout();
		
		final Composite sc = new Composite(shell, SWT.NULL);
		sc.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		sc.setLayout(sl);

		
		final Control l1 = new WFPage(item1, sc, "Page 1 ?...").c;
		final Control l2 = new WFPage(item2, sc, "Page 2 ?...").c;
		final Control lf = new WFResetPage(item3, sc, "All things seems to be good.").c;
		// The page for item1 is shown first.
		sl.topControl = l1;
		// Fallback page for any item without its own page, which here is only the ButtonWFI.
		Label ln = new Label(sc, SWT.NULL);
		ln.setText("<<No control for that item>>");
		
		wf.addSelectionListener(
				new SelectionListener() {

					public void widgetDefaultSelected(SelectionEvent e)
					{
					}
		
					public void widgetSelected(SelectionEvent e)
					{
						// The event source is the selected WorkFlowItem itself.
						WorkFlowItem	item	= (WorkFlowItem)e.widget;
						Control			c		= null;
						
						if ( item == item1 )
							c = l1;
						else
							if ( item == item2 )
								c = l2;
							else
								if ( item == item3 )
									c = lf;
								else
									c = ln;
						
						// Lays out and repaints only when the page actually changes, so
						// reselecting the same item does nothing.
						if ( c != sl.topControl )
						{
							sl.topControl = c;
							sc.layout(true);
							sc.redraw();
						}
					}
				});
		
		shell.setSize(400, 300);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// The images are not children of the shell, so they are released here, after the event
		// loop ends.
		img.dispose();
		img3.dispose();
		display.dispose();
	}
}
