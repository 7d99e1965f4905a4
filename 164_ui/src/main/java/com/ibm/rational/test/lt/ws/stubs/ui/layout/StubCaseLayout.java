/*
 * Gives a stub case a bordered, empty details composite and exposes that case as the host element
 * for web-service configuration.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.ui.ws.layout.AbstractWSLayoutProvider;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class StubCaseLayout extends AbstractWSLayoutProvider {
	private StubCase current;
	@Override
	protected void doLayoutOrRefresh(Object obj, boolean do_layout) {
		// Kept so getWSHostElement returns the case most recently laid out or refreshed.
		current = (StubCase)obj;
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = this.getFactory();
				
		// A refresh call adds nothing, because the composite holds no widgets to update.
		if (do_layout)
		{
			Composite attrs = factory.createComposite(parent);		
			attrs.setLayout(new GridLayout());
			attrs.setLayoutData(newGridDataGFH());	
			paintBordersFor(attrs);
		}			
	}
	@Override
	public CBActionElement getWSHostElement() {
		return current;
	}	

}
