/*
 * Base layout for TN3270 elements tied to a connection, and it lets the user choose which earlier
 * connection the element uses. updateFromModel enables the change button only when more than one
 * TN3270 connection comes before the element. Pressing the button opens a pop-up menu with one
 * radio item for each of those connections, and the current connection is shown as selected. Each
 * item stores its connection as data and reports to this same listener, and events from anything
 * other than the button go to the superclass handler.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.tn3270.ui.ImageManager;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutConnectedAction;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class Tn3270LayoutConnectedAction extends SckLayoutConnectedAction {
    
	protected void updateFromModel() {
		super.updateFromModel();
		
		SckConnectedAction action = (SckConnectedAction)getModelObject();
		
		// Check if there are several connections before the element
		boolean hasMoreThanOneConnectionsBeforeElement = ModelTn3270LookupUtils.getAllConnectionsBeforeElement(action).size()>1;
		
		// Change endpoint enabled only if more than one connection available
		changeButton.setEnabled(hasMoreThanOneConnectionsBeforeElement);
	}
	
	public void widgetSelected(SelectionEvent event) {
		// Menu item selections arrive here too, since this layout listens to every item, and they
		// go to the superclass.
		if (event.widget==changeButton) {
			changeEndpointReference((Control)changeButton);
		}
		else {
			super.widgetSelected(event);
		}
	}

	protected void changeEndpointReference(Control parent) {
		SckConnectedAction action = (SckConnectedAction)getModelObject();
		
		// Get all the connections before the element
		List<Tn3270Connect> connections = ModelTn3270LookupUtils.getAllConnectionsBeforeElement(action);
		// Menu to select the connection
		Menu menu = new Menu(parent);
		// Iterates all connections
		for (Iterator<Tn3270Connect> iter = connections.iterator(); iter.hasNext();) {
			SckConnect aConnection = iter.next();
			// Item is added with corresponding attributes
			MenuItem item = new MenuItem(menu, SWT.RADIO);
			item.setText(ModelPresentationUtils.getConnectionEndpoint(aConnection));
			item.setImage(ImageManager.getImage("icons/obj16/connect_obj.gif"));
			// Only the item equal to the element's current connection is checked, and if none
			// matches, no item is checked.
			item.setSelection(aConnection.equals(action.getConnection()));
			// The item carries its connection so that the selection handler can read which one was
			// chosen.
			item.setData(aConnection);
			item.addSelectionListener(this);
		}
		menu.setVisible(true);
	}

	public void updateModelObjectName(CBNamedElement cbEl) {
		ModelTn3270UpdateUtils.updateModelObjectName(cbEl);
	}
}
