/*
 * Shows a label, a read-only combo of configuration names and a New button in one row. Picking
 * from the combo passes the picked name to every registered change listener. New either asks the
 * single new-configuration listener right away, with index -1, or, once setNewMenu has given it
 * items, pops up a menu whose item index is passed instead. A non-null name that comes back is
 * inserted at the top of the combo, selected and broadcast. setSelection also broadcasts, but
 * addProtocolConfiguration does not.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ProtocolConfigurationComposite extends Composite implements SelectionListener {

	private Button newConfButton;

	private Combo confList;

	private INewProtocolConfigurationListener newListener;

	/**
	 * True only after setNewMenu has received a non-empty array; while false, New skips the menu.
	 */
	private boolean hasMenu = false;

	private Menu newMenu;

	/**
	 * Listeners are called in the order they were added.
	 */
	private List<IProtocolConfigurationChangeListener> selListeners;

	public ProtocolConfigurationComposite(Composite parent) {
		super(parent, SWT.NONE);
		selListeners = new ArrayList<IProtocolConfigurationChangeListener>();

		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		setLayout(gl);

		Label l = new Label(this, SWT.NONE);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		l.setText(Messages.PROTO_CONF_LABEL);

		confList = new Combo(this, SWT.READ_ONLY | SWT.DROP_DOWN);
		confList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		confList.addSelectionListener(this);

		newConfButton = new Button(this, SWT.PUSH);
		newConfButton.setText(Messages.PROTO_CONF_NEW_BTN);
		newConfButton.addSelectionListener(this);
		newConfButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false,
				false));

	}

	public void setNewProtocolConfigurationListener(
			INewProtocolConfigurationListener l) {
		newListener = l;
	}

	public void addProtocolConfigurationChangeListener(
			IProtocolConfigurationChangeListener l) {
		selListeners.add(l);
	}

	/*
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/*
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();

		if (source == confList) {
			fireSelectionChangedEvent(getSelectedProtocolConfiguration());

		} else {
			// -1 tells the listener the plain New button was pressed; a menu item replaces it with
			// the item's position.
			int index = -1;

			if (hasMenu) {
				if (source == newConfButton) {
					// Only pops up the menu. The request is made when a menu item is picked, since
					// each item reports to this same method.
					newMenu.setVisible(true);
					return;
				} else if (source instanceof MenuItem) {
					index = newMenu.indexOf((MenuItem) source);

				}
			}

			if (newListener != null) {
				String newConfigName = newListener
						.newProtocolConfigurationRequested(index);

				// Null means no configuration was created, so the combo and the listeners are left
				// alone.
				if (newConfigName != null) {
					addProtocolConfiguration(newConfigName);
					fireSelectionChangedEvent(newConfigName);
				}
			}
		}
	}

	private void fireSelectionChangedEvent(String newConfigName) {
		if (selListeners != null) {
			for (IProtocolConfigurationChangeListener l : selListeners) {
				l.protocolConfigurationChanged(newConfigName);
			}
		}
	}

	public String getSelectedProtocolConfiguration() {
		// -1 when nothing is selected, which gives null.
		int index = confList.getSelectionIndex();

		if (index >= 0 && index < confList.getItemCount()) {
			return confList.getItem(index);

		} else {
			return null;
		}
	}

	/**
	 * Appends full names to the existing entries without removing any.
	 */
	public void setConfigurationList(Collection<ILocalizedProtocolConfiguration> confs) {
		for (ILocalizedProtocolConfiguration lpc : confs) {
			confList.add(lpc.getFullName());
		}
		confList.redraw();
	}

	public void setNewMenu(String[] menuItems) {
		hasMenu = menuItems != null && menuItems.length > 0;
		// Each call builds a new Menu on the button; its items report their selection back to this
		// composite.
		newMenu = new Menu(newConfButton);

		if (menuItems != null) {
			for (int i = 0; i < menuItems.length; i++) {
				MenuItem mi = new MenuItem(newMenu, SWT.NONE, i);
				mi.setText(menuItems[i]);
				mi.addSelectionListener(this);
			}
		}
	}

	public void addProtocolConfiguration(String name) {
		// Combo.select does not send a selection event, so callers that need listeners told must
		// broadcast themselves, as widgetSelected does.
		confList.add(name, 0);
		confList.select(0);
	}

	public void setSelection(String name) {
		// Names not in the combo give -1 and are ignored, with no event.
		int index = confList.indexOf(name);
		if (index >= 0 && index < confList.getItemCount()) {
			confList.select(index);
			fireSelectionChangedEvent(name);
		}
	}

}
