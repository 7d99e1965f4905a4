/*
 * Toolbar drop-down action for stepping through a trace viewer. Pressing the button calls the
 * viewer's doStepOver. The drop-down offers continue, restart (which sets the viewer to mode 3),
 * and check items that each toggle one bit of the viewer's step-over configuration. Enablement is
 * recomputed only at construction and in setViewer.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class StepIntoAction extends Action implements IMenuCreator{
	private TRCViewer tracer;
	private Menu menu;
	

	public StepIntoAction(TRCViewer viewer) {
		super(null, Action.AS_DROP_DOWN_MENU);
		tracer=viewer;
		
		setToolTipText(MSG.STEP_INTO_tooltip);
		setImageDescriptor(VIMG.GetImageDescriptor("obj16/stepinto.gif"));
		
		setMenuCreator(this);
		updateEnabled();
	}
	public void setViewer(TRCViewer v) {
		tracer=v;
		updateEnabled();
	}
	private void updateEnabled() {
		// enabled only in viewer mode 3 with data available
		setEnabled(tracer!=null && tracer.mode()==3 && tracer.hasDataAvailable());
	}
	/**
	 * Requires a non-null viewer.
	 */
	public void run() {
		tracer.doStepOver();
	}

	public void dispose() {
		if (menu!=null && !menu.isDisposed()) menu.dispose();
		menu=null;
	}
	/**
	 * The item starts checked when every bit of mask is set in config. On toggle it rereads the
	 * viewer's current configuration rather than the menu-time snapshot, then sets or clears only
	 * that bit, e.g. 5 with mask 4 unchecked becomes 1.
	 */
	private void createItem(Menu menu, String text, final int mask, final int config) {
		final MenuItem mi = new MenuItem(menu, SWT.CHECK);
		mi.setText(text);
		mi.setSelection((config&mask)==mask);
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int cfg = tracer.getStepOverConfiguration();
				if (mi.getSelection()) cfg |= mask; else cfg &= ~mask;
				tracer.setStepOverConfiguration(cfg);
			}
		});
	}
	public Menu getMenu(Control parent) {
		// Disposing the previous menu first means this action holds at most one menu.
		dispose();
		menu=new Menu(parent);
		final int cfg=tracer.getStepOverConfiguration();
		MenuItem mi=new MenuItem(menu, SWT.NONE);
		mi.setText(MSG.STEP_INTO_continue);
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tracer.doContinue();
			}
		});
		mi.setImage(VIMG.Get("obj16/continue.gif"));
		mi=new MenuItem(menu, SWT.NONE);
		mi.setText(MSG.STEP_INTO_restart);
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tracer.setMode(3);
			}
		});
		mi.setImage(VIMG.Get("obj16/restart.gif"));
		new MenuItem(menu, SWT.SEPARATOR);
		// step-over configuration bits
		createItem(menu, MSG.STEP_INTO_message, 1, cfg);
		createItem(menu, MSG.STEP_INTO_return, 2, cfg);
		createItem(menu, MSG.STEP_INTO_instance_creation, 4, cfg);
		createItem(menu, MSG.STEP_INTO_instance_destruction, 8, cfg);
		createItem(menu, MSG.STEP_INTO_instance_note, 16, cfg);
		createItem(menu, MSG.STEP_INTO_action, 32, cfg);
		createItem(menu, MSG.STEP_INTO_synchronisation, 64, cfg);
		return menu;
	}

	/**
	 * Returns null, so this action offers no cascading submenu form.
	 */
	public Menu getMenu(Menu parent) {
		return null;
	}

}
