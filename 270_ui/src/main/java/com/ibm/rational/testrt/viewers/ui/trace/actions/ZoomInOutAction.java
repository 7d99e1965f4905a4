/*
 * Push-button action that moves a trace viewer one zoom step in or out, as chosen at construction.
 * run asks ZoomType.computeNextZoom for the next level and applies it. Enablement depends on
 * whether the viewer is at the maximum or minimum zoom and is recomputed only at construction and
 * in setViewer. Only the zoom-out variant registers a menu creator; its menu lists zoom actions
 * and radio zoom levels, with a 100 % icon added.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.ui.trace.MenuHelper;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.ZoomType;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ZoomInOutAction extends Action implements IMenuCreator{
	
	private boolean zoom_in;
	private TRCViewer tracer;
	private Menu menu;
	
	public ZoomInOutAction(boolean zoomIn, TRCViewer v) {
		super(null, Action.AS_PUSH_BUTTON);
		zoom_in=zoomIn;
		tracer=v;
		if (zoom_in) {
			setToolTipText(MSG.ZOOM_IN_tooltip);
			setText(MSG.ZOOM_IN_name);
			setImageDescriptor(VIMG.GetImageDescriptor("obj16/zoom_in.gif"));
		} else {
			setToolTipText(MSG.ZOOM_OUT_tooltip);
			setText(MSG.ZOOM_OUT_name);
			setImageDescriptor(VIMG.GetImageDescriptor("obj16/zoom_out.gif"));
			setMenuCreator(this);
		}
		updateEnablement();
	}

	public void setViewer(TRCViewer v) {
		tracer=v;
		updateEnablement();
	}
	
	private void updateEnablement() {
		// A null viewer disables both variants.
		if (tracer==null) setEnabled(false);
		else if (zoom_in) setEnabled(!ZoomType.isMaxZoom(tracer.getZoom()));
		else setEnabled(!ZoomType.isMinZoom(tracer.getZoom()));
	}

	public void run() {
		ZoomType n_zoom = ZoomType.computeNextZoom(tracer.getZoom(), zoom_in);
		// If the computed level equals the current one, setZoom is not called.
		if (n_zoom != tracer.getZoom()) tracer.setZoom(n_zoom, false);
	}

	public void dispose() {
		if (menu!=null && !menu.isDisposed()) menu.dispose();
		menu=null;
	}

	public Menu getMenu(Menu parent) {
		return null;
	}

	public Menu getMenu(Control parent) {
		// Disposing the previous menu first keeps only the latest one alive.
		dispose();
		menu=new Menu(parent);
		MenuHelper.createItem(menu, new ZoomInOutAction(true, tracer));
		MenuHelper.createItem(menu, new ZoomInOutAction(false, tracer));
		new MenuItem(menu, SWT.SEPARATOR);
		final ZoomType curr=tracer.getZoom();
		for (final ZoomType zt : ZoomType.values()) {
			if (zt==ZoomType.ZoomInternalForPrinting) continue;
			MenuItem mi=new MenuItem(menu, SWT.RADIO);
			String txt=Integer.toString((int)(100*zt.value()))+" %";
			mi.setText(txt);
			mi.setSelection(zt==curr);
			mi.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					tracer.setZoom(zt, false);
				}
			});
			// Only a level whose factor is exactly 1 gets the 100 % icon.
			if (zt.value()==1) mi.setImage(VIMG.Get("obj16/zoom_100.gif"));
		}
		return menu;
	}
	
}
