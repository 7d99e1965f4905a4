/*
 * Toolbar drop-down zoom action for a trace viewer. Pressing the button sets the ZoomPreset3
 * level. The drop-down lists zoom-in and zoom-out actions, then one radio item per zoom level with
 * the viewer's current level selected. The viewer is read each time the menu is built, so
 * setViewer takes effect on the next opening.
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

public class ZoomAction extends Action implements IMenuCreator{

	private TRCViewer tracer;
	private Menu menu;
	
	public ZoomAction(TRCViewer v) {
		super(null, Action.AS_DROP_DOWN_MENU);
		tracer=v;
		
		setToolTipText(MSG.ZOOM_tooltip);
		setText(MSG.ZOOM_name);
		setImageDescriptor(VIMG.GetImageDescriptor("obj16/zoom.gif"));
		
		setMenuCreator(this);
	}

	public void setViewer(TRCViewer v) {
		tracer=v;
	}
	

	public void run() {
		ZoomType n_zoom = ZoomType.ZoomPreset3;
		// Skips setZoom when the viewer is already at the preset.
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
		dispose();
		menu=new Menu(parent);
		MenuHelper.createItem(menu, new ZoomInOutAction(true, tracer));
		MenuHelper.createItem(menu, new ZoomInOutAction(false, tracer));
		new MenuItem(menu, SWT.SEPARATOR);
		final ZoomType curr=tracer.getZoom();
		for (final ZoomType zt : ZoomType.values()) {
			// ZoomInternalForPrinting is never offered as a menu choice.
			if (zt==ZoomType.ZoomInternalForPrinting) continue;
			MenuItem mi=new MenuItem(menu, SWT.RADIO);
			// The label is the zoom factor as a truncated percentage, e.g. 0.75 gives "75 %" and
			// 0.333 gives "33 %".
			String txt=Integer.toString((int)(100*zt.value()))+" %";
			mi.setText(txt);
			mi.setSelection(zt==curr);
			mi.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					tracer.setZoom(zt, false);
				}
			});
		}
		return menu;
	}

}
