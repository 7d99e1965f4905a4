package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.ImageManager;
import com.ibm.rational.test.lt.ui.socket.action.SckCreateConnectionAction;
import com.ibm.rational.test.lt.ui.socket.layout.field.HyperlinkAttributeField;
import com.ibm.rational.test.lt.ui.socket.utils.TargetDescriptor;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * This layout provider manages a reference to a {@link SckConnect}
 * that may be shared by some {@link SckConnectedAction}.
 * <br><br>
 * A unique property page is provided for all instances, 
 * which allows to navigate and change its reference to a {@link SckConnect}
 *
 */
public abstract class SckLayoutConnectedAction 
extends AbstractSckLayoutProvider {

	/** A clickable field, representing the connection */
	protected HyperlinkAttributeField endpoint;
	/** The button opening the connection change menu */
	protected Button changeButton;
	
	/**
	 * @see AbstractSckLayoutProvider#updateFromModel()
	 */
	protected void updateFromModel() {
        // copy model to cache
        SckConnectedAction model = (SckConnectedAction)getModelObject();
        // The model is copied to the cache before the endpoint field reads it.
        ModelCreationUtils.checkCopy(model);
        
		endpoint.modelElementChanged(false);
		// The link text can change length, so the parent is laid out again before the redraw.
		endpoint.getControl().getParent().layout();
		endpoint.getControl().getParent().redraw();
	}

	/**
	 * Create 1 field and 1 button in the details panel
	 * @param endpointTextId
	 */
	protected void createEndpointReference(String endpointTextId) {
		
		// the endpoint field:
		Object[] result = LayoutUtils.createEndpointReference(
				this, endpointTextId, 
				Messages.EMPTY_ENDPOINT,
				Messages.BUTTON_CHANGE_ENDPOINT);
		
		endpoint = (HyperlinkAttributeField)result[0];
		changeButton = (Button)result[1];
	}
	
	/**
	 * @see AbstractSckLayoutProvider#linkActivated(Control)
	 */
	public void linkActivated(Control source) {
		SckConnectedAction model = (SckConnectedAction)getModelObject();
		SckConnect connection = model.getConnection();
		
		// With no connection bound, clicking the endpoint opens the change menu instead of
		// navigating.
		if (source==endpoint.getControl()) {
			// the connection endpoint is clicked:
			
			if (connection!=null) {
				// select the connection as the new target
				TargetDescriptor descriptor = new TargetDescriptor(connection);
				getTestEditor().getForm().getTreeSection().setSelection(
						descriptor.getPrimaryTargetAsSelection(), true);
				// activate the properties panel:
				getTestEditor().displayObject(descriptor);
				
			} else {
				// no connection bound means open the choice menu
				changeEndpointReference(source);
			}
		
		} else {
			
			// Unlike the endpoint link, other links are delegated to the superclass only here, not
			// in addition.
			super.linkActivated(source);
		}
	}
	
	/**
	 * @see AbstractSckLayoutProvider#linkEntered(HyperlinkEvent)
	 */
	public void linkEntered(HyperlinkEvent e) {
		SckConnectedAction model = (SckConnectedAction)getModelObject();
		SckConnect connection = model.getConnection();
		
		if (e.widget==endpoint.getControl()) {
			
			if (connection!=null) {
				// show the endpoint name as tooltip:
				((Hyperlink)e.widget).setToolTipText(
						ModelPresentationUtils.getConnectionEndpoint(connection));
			} else {
				// notify the user this is a "change connection" button
				((Hyperlink)e.widget).setToolTipText(Messages.EMPTY_ENDPOINT_TOOLTIP);
			}
			
		} else {
			
			super.linkEntered(e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void linkExited(HyperlinkEvent e) {
		
		if (e.widget==endpoint.getControl()) {
			// remove the endpoint tooltip:
			((Hyperlink)e.widget).setToolTipText(null);
			
		} else {
			
			super.linkExited(e);
		}
	}

	public void widgetSelected(
			SelectionEvent e) {
		
		// Menu items are dispatched by their data. An SckConnect selects that connection, and a
		// Runnable runs a creation action.
		if (e.widget==changeButton) {
			// display the change menu directly:
			changeEndpointReference(changeButton);
			
		} else if (e.widget instanceof MenuItem) {
			
			if (e.widget.getData() instanceof SckConnect) {
				// new connection has been selected:
				SckConnectedAction model = (SckConnectedAction)getModelObject();
				SckConnect connection = (SckConnect)e.widget.getData();
				
				// Choosing the connection already bound does nothing. Otherwise the model, the
				// action name, the tree and the layout are all updated.
				if (!connection.equals(model.getConnection())) {
					// connection is changed:
					model.setConnection(connection);
					 // update the field text:
					endpoint.modelElementChanged(false);
					// update the name of the connected action:
					updateModelObjectName(model);
					// update the properties and the tree section:
					objectChanged(model);
					endpoint.getControl().getParent().layout();
					endpoint.getControl().getParent().redraw();
					// The whole details panel is laid out again because the endpoint text may have
					// changed size.
					getDetails().layout();
				}
				
			} else if (e.widget.getData() instanceof Runnable) {
				// action is selected:
				Runnable action = (Runnable)e.widget.getData();
				action.run();
			}
			
		} else {
			
			super.widgetSelected(e);
		}
	}

	/**
	 * Change the internal reference to the {@link SckConnect}
	 * @param source
	 */
	protected void changeEndpointReference(Control source) {
		SckConnectedAction model = (SckConnectedAction)getModelObject();
		
		// all connections that exist before the model object:
		List<SckConnect> connections = ModelLookupUtils.getAllConnectionsBeforeElement(model);
		
		// connexion selector:
		Menu menu = new Menu(source);
		// Only connections located before this element are offered, as radio items with the
		// current one preselected.
		for (SckConnect connection : connections) {
			MenuItem item = new MenuItem(menu, SWT.RADIO); {
				item.setText(ModelPresentationUtils.getConnectionEndpoint(connection));
				item.setImage(ImageManager.getImage("icons/obj16/connect_obj.gif")); //$NON-NLS-1$
				boolean selected = connection.equals(model.getConnection());
				item.setSelection(selected);
				item.setData(connection);
				item.addSelectionListener(this);
			}
		}
		
		// The separator is added only when connection items precede it, so the menu never starts
		// with a separator.
		if (!connections.isEmpty())
				new MenuItem(menu, SWT.SEPARATOR);
		
		// create connection action:
		MenuItem item = new MenuItem(menu, SWT.NONE); {
			item.setText(Messages.CREATE_CONNECTION_MENU);
			item.setImage(ImageManager.getImage("icons/obj16/connect_grayed.gif")); //$NON-NLS-1$
            // This item and the reference item below differ only in the final flag: false here,
            // true there.
            item.setData(new SckCreateConnectionAction(
            		(SckConnectedAction)getModelObject(), (LoadTestEditor)getTestEditor(), false));
            // add to default listener, this will call the "run()" method
			item.addSelectionListener(this);
		}

		item = new MenuItem(menu, SWT.NONE); {
			item.setText(Messages.CREATE_CONNECTION_REFERENCE_MENU);
			item.setImage(ImageManager.getDecoratedImage("icons/obj16/connect_grayed.gif", //$NON-NLS-1$
					"icons/ovr16/reused_connection_ovr.gif", 131200)); //$NON-NLS-1$
			item.setData(new SckCreateConnectionAction(
					(SckConnectedAction)getModelObject(), (LoadTestEditor)getTestEditor(), true));
			// add to default listener, this will call the "run()" method
			item.addSelectionListener(this);
		}

		// Done:
		menu.setVisible(true);
	}

	/**
	 * @see AbstractSckLayoutProvider#navigateTo(ITargetDescriptor)
	 */
	public boolean navigateTo(ITargetDescriptor target) {
		if (target instanceof FieldTargetDescriptor) {
			String id = ((FieldTargetDescriptor)target).getFieldName();
			
			// Only the change-button id is handled here. It focuses the button, and other ids go
			// to the superclass.
			if (id.equals("SCK_FIELD_CHANGE_CONNECTION_BUTTON")) {
				return changeButton.setFocus();
			}
		}
		
		return super.navigateTo(target);
	}

}
