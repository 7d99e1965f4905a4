/*
 * Same automatic-name checkbox as the contains layout, placed over the inherited equals check
 * layout for a stub case. The checkbox is created only when laying out, and it is re-synced on
 * every call.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.ui.ws.layout.WSLAYOUTMSG;
import com.ibm.rational.test.lt.ui.ws.layout.WSLayoutEqualsVP;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class StubCaseEqualsLayout extends WSLayoutEqualsVP {
	private StubCaseEquals current;
	protected Button btn_automatic_name_ ;
	
	@Override
	protected void doLayoutOrRefresh(Object obj, boolean do_layout) {
		// Stored in a field because the listener uses whichever case is current when the box is
		// clicked.
		current = (StubCaseEquals)obj;
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = this.getFactory();
		
		if (do_layout)
		{
			Composite attrs = factory.createComposite(parent);		
			attrs.setLayout(new GridLayout());
			attrs.setLayoutData(newGridDataGFH());	
			paintBordersFor(attrs);
			
			btn_automatic_name_ =getFactory().createButton(attrs, WSLAYOUTMSG.WLY_AUTOMATIC_NAME_UPDATE, SWT.CHECK);
			btn_automatic_name_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Order matters: set the flag first, then redraw the tree node so it shows the
					// new name mode, then signal the change.
					current.setAutomaticName(btn_automatic_name_.getSelection());
					refreshTree(current);
					objectChanged(null);					
				}				
			});	

		}
		// Refresh assumes the button already exists from a layout call. With no case it stays
		// disabled and its selection is left as is.
		btn_automatic_name_.setEnabled(current!=null);
			
			if (current != null) {
				btn_automatic_name_.setSelection(current.isAutomaticName());
				
			}		
			
		
		super.doLayoutOrRefresh(obj, do_layout);	
	}
}
