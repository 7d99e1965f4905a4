/*
 * Extends the services adapter so that changes to a USTC model's service lists, alias lists, alias
 * services and service calls show up in a tree viewer. After super handles a notification, list
 * additions and removals on those features refresh one element's subtree or the whole tree. A
 * single ADD also first expands and refreshes the added object. Both steps run synchronously on
 * the UI thread.
 */
package com.ibm.rational.ttt.ustc.ui.adapters;

import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.util.UstcServicesAdapter;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;

public class USTCAdapter extends UstcServicesAdapter {
	TreeViewer viewer = null;

	/**
	 * Subtree root for refreshViewer; null means the whole tree is refreshed.
	 */
	Object elem = null;

	public USTCAdapter(TreeViewer viewer, Object elem) {
		this.viewer = viewer;
		this.elem = elem;
	}

	private void refreshViewer() {

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (!viewer.getControl().isDisposed()) {
					if (elem != null) {
						viewer.refresh(elem);
					} else {
						viewer.refresh();
					}
				}
			}
		});
	}

	/**
	 * Expands the given object to all levels so its children show, then refreshes it; nothing is
	 * done if the tree's control is disposed.
	 */
	private void SelectStuff(final Object o) {
		
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (!viewer.getControl().isDisposed()) {	
					viewer.expandToLevel(o, TreeViewer.ALL_LEVELS);
					viewer.refresh(o);
				}
			}
		});
	}
	public void notifyChanged(Notification msg) {
		super.notifyChanged(msg);
		
		// Ten features are accepted by identity, and any other feature only gets the superclass
		// handling.
		if (msg.getFeature() == UstcModelPackage.eINSTANCE
				.getUSTC_UrlServices()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getUSTC_JmsServices()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getUSTC_MqServices()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getUSTC_MqnServices()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getUSTC_DotnetServices()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getUSTC_WsdlAliases()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getUSTC_WadlAliases()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getWsdlAlias_Services()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getWadlAlias_Services()
				|| msg.getFeature() == UstcModelPackage.eINSTANCE
						.getService_Calls()
						
				) {
			switch (msg.getEventType()) {
			case Notification.SET:
				break;
			case Notification.ADD:
				// Only a single ADD expands the new object; ADD_MANY just refreshes.
				SelectStuff(msg.getNewValue());
				refreshViewer();
				break;
			case Notification.ADD_MANY:
				refreshViewer();
				break;
			case Notification.REMOVE:
				refreshViewer();
				break;
			case Notification.REMOVE_MANY:
				refreshViewer();
				break;
			case Notification.MOVE:
				break;
			case Notification.REMOVING_ADAPTER:
				break;
			case Notification.RESOLVE:
				break;
			default:
				break;
			}
		}
	}
}
