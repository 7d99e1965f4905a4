/*
 * Refreshes a tree viewer on the UI thread whenever a protocol configuration store manager's alias
 * store list gains or loses entries; other events and features are ignored.
 */
package com.ibm.rational.ttt.ustc.ui.adapters;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;

public class ProtocolAdapter extends AdapterImpl {
	TreeViewer viewer = null;

	/**
	 * Element whose subtree is refreshed; when it is null, the whole tree is refreshed instead.
	 */
	Object elem = null;

	public ProtocolAdapter(TreeViewer viewer, Object elem) {
		this.viewer = viewer;
		this.elem = elem;
	}

	private void refreshViewer() {

		// syncExec waits for the UI thread to finish the refresh, and nothing happens once the
		// tree's control is disposed.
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

	public void notifyChanged(Notification msg) {
		super.notifyChanged(msg);

		if (msg.getFeature() == ProtocolPackage.eINSTANCE
				.getProtocolConfigurationStoreManager_ProtocolConfigurationAliasStore()) {
			// SET, MOVE, RESOLVE and adapter removal leave the tree untouched.
			switch (msg.getEventType()) {
			case Notification.SET:
				break;
			case Notification.ADD:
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
