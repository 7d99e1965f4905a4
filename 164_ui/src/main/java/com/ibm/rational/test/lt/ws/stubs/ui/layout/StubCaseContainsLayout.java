/*
 * Adds an automatic-name checkbox to the details pane of a contains check in a stub case, then
 * passes on to the inherited contains layout. A layout call builds the checkbox once. Each layout
 * or refresh call then points it at the given case and syncs its enabled and checked state.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.ui.ws.layout.WSLAYOUTMSG;
import com.ibm.rational.test.lt.ui.ws.layout.WSLayoutContainsVP;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class StubCaseContainsLayout extends WSLayoutContainsVP {
	private StubCaseContains current;
	protected Button btn_automatic_name_ ;

	
	@Override
	protected void doLayoutOrRefresh(Object obj, boolean do_layout) {
		// Kept in a field because the selection listener reads it at click time, not at creation.
		current = (StubCaseContains)obj;
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = this.getFactory();
		
		if (do_layout)
		{
			Composite attrs = factory.createComposite(parent);		
			attrs.setLayout(new GridLayout());
			attrs.setLayoutData(newGridDataGFH());	
			paintBordersFor(attrs);
			
			btn_automatic_name_ =getFactory().createButton(attrs, WSLAYOUTMSG.WLY_AUTOMATIC_NAME_UPDATE, SWT.CHECK);
			// A toggle writes the flag to the current case, redraws its tree node, then reports a
			// change with a null context.
			btn_automatic_name_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					current.setAutomaticName(btn_automatic_name_.getSelection());
					refreshTree(current);
					objectChanged(null);					
				}				
			});	

		}
		// A refresh call reuses the button built by an earlier layout call. With no case the
		// button is disabled and keeps its last check state.
		btn_automatic_name_.setEnabled(current!=null);
			
			if (current != null) {
				btn_automatic_name_.setSelection(current.isAutomaticName());
				
			}		
			
		
		super.doLayoutOrRefresh(obj, do_layout);	
	}
	/**
	 * Both overrides only delegate to the parent implementation.
	 */
	@Override
	public void wsModelChanged(Object model) {	
		
		super.wsModelChanged(model);
	}
	@Override
	public void objectChanged(Object context) {
		super.objectChanged(context);
	}
}
