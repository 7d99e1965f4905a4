/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a tool bar combo of the zoom levels of
 * the active part's zoom manager (its ZoomManager adapter); choosing one zooms the part.
 */
package org.eclipse.gef.ui.actions;

import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

public class ZoomComboContributionItem extends ContributionItem {

	private final IPartService service;
	private final String[] initStrings;

	public ZoomComboContributionItem(IPartService service, String[] initStrings) {
		super(GEFActionConstants.ZOOM_TOOLBAR_WIDGET);
		this.service = service;
		this.initStrings = initStrings;
	}

	private ZoomManager getZoomManager() {
		IWorkbenchPart part = service.getActivePart();
		return part == null ? null : part.getAdapter(ZoomManager.class);
	}

	@Override
	public void fill(ToolBar parent, int index) {
		final Combo combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		ZoomManager manager = getZoomManager();
		combo.setItems(manager == null ? initStrings : manager.getZoomLevelsAsText());
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ZoomManager zoom = getZoomManager();
				if (zoom != null && combo.getSelectionIndex() >= 0) zoom.setZoomAsText(combo.getItem(combo.getSelectionIndex()));
			}
		});
		combo.pack();
		ToolItem item = new ToolItem(parent, SWT.SEPARATOR, index);
		item.setControl(combo);
		item.setWidth(combo.getSize().x);
	}
}
