/*
 * Builds a dynamic submenu with one push item per stub server known to StubServerManager, and
 * deploys the stubs selected in the active workbench part to the server whose item is clicked.
 * getContributionItems creates a SubMenuContributionItem for each server link. Each item stores
 * its link on the SWT menu item under the "LINK" key, and its listener hands that link to
 * deployStubs. deployStubs reads the active part's selection, wraps every selected file as a Stub,
 * lets StubServerPage prepare the list for that link, opens the monitor view and then deploys.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action.popup;

import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubMonitorView;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerManager;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerPage;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * A creator for the pop up menu to deploy a stub.
 *
 */
public class DeployStubContextMenu extends CompoundContributionItem {
	
	/**
	 * Renders one server link as a push menu item; the listener reads the link back from the
	 * widget data, so each click deploys to the link the item was built with.
	 */
	private class SubMenuContributionItem extends ContributionItem {
		
		private StubServerLink link;
		
		public SubMenuContributionItem(StubServerLink link) {
			this.link = link;
		}
		
		@Override
		public void fill(Menu menu, int index) {
			final MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(link.getName());
			item.setData("LINK", link); //$NON-NLS-1$
			item.setImage(STUBS_IMG.Get(POOL.OBJ16, "server_obj.gif")); //$NON-NLS-1$
			item.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					MenuItem item = (MenuItem) event.widget;
					Object data = item.getData("LINK"); //$NON-NLS-1$
					if (data instanceof StubServerLink) {
						deployStubs((StubServerLink) data);
					}
				}
			});
		}
	}
	
	@Override
	protected IContributionItem[] getContributionItems() {
		// With no stub servers the returned array is empty, so the submenu shows no entries.
		Collection<IContributionItem> items = new ArrayList<IContributionItem>();
		List<StubServerLink> stubServers = StubServerManager.INSTANCE.getStubServers();
		for (StubServerLink link : stubServers) {
			items.add(new SubMenuContributionItem(link));
		}
		return items.toArray(new IContributionItem[items.size()]);
	}
	
	private void deployStubs(StubServerLink link) {
		List<Stub> selectedStubs = getSelectedStubs();
		List<Stub> toDeploy = StubServerPage.prepareStubsToDeploy(link, selectedStubs);
		// The view is opened before deploying and may be null; the first deployed stub is selected
		// only when the view exists and prepareStubsToDeploy returned at least one stub.
		StubMonitorView view = StubMonitorView.openView();
		link.deployStubs(toDeploy);
		if(view != null && toDeploy.size() > 0)
			view.selectStub(link, toDeploy.get(0));
	}
	
	private List<Stub> getSelectedStubs() {
		List<Stub> stubs = new ArrayList<Stub>();
		ISelection sel = getTestNavigatorSelection();
		// The selection is assumed to be structured and to hold only IFile elements, each becoming
		// one Stub; when no part is active the empty selection yields an empty list.
		IStructuredSelection selection = (IStructuredSelection) sel;
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			IResource file = (IFile) it.next();
			stubs.add(new Stub((IFile) file));
		}
		return stubs;
	}
		
	private ISelection getTestNavigatorSelection() {
		// Asks for the active part ...
		IWorkbenchPart tn = getTestNavigatorView();

		if (tn != null) {
			return tn.getSite().getSelectionProvider().getSelection();
		} else {
			// No part found, return an empty selection
			return StructuredSelection.EMPTY;
		}
	}
	
	/**
	 * Returns the active part of the active page, whatever view or editor it is, or null when
	 * there is no active window or page.
	 */
	private IWorkbenchPart getTestNavigatorView() {
		IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWindow == null) {
			return null;
		}

		IWorkbenchPage activePage = activeWindow.getActivePage();
		if (activePage == null) {
			return null;
		}

		IWorkbenchPart activePart = activePage.getActivePart();

		return activePart;
	}

}
