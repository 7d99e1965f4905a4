/*
 * Keeps a JFace tree of call history and service aliases in step with the EMF model by refreshing
 * the whole tree when relevant notifications arrive. When attached to a USTC root, it also adds
 * itself to every WSDL and WADL alias already present, and later to each alias added, so timestamp
 * changes on single aliases reach the same notifyChanged. Removing an alias detaches the adapter
 * from it and refreshes the tree, and unsetTarget detaches it from all aliases of the root. Every
 * refresh goes through refreshViewer, which runs the work on the UI thread.
 */
package com.ibm.rational.ttt.ustc.ui.adapters;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;

public class HistoryAdapter extends AdapterImpl {
	/**
	 * Tree refreshed in full on every handled change; only the constructor sets it.
	 */
	TreeViewer viewer = null;

	public HistoryAdapter(TreeViewer viewer) {
		this.viewer = viewer;
	}

	private void refreshViewer() {

		// syncExec blocks the notifying thread until the refresh has run on the UI thread, and the
		// disposed check skips refreshes that arrive after the tree's widget is gone.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (!viewer.getControl().isDisposed()) {
					viewer.refresh();
				}
			}
		});
	}

	public void notifyChanged(Notification msg) {
		super.notifyChanged(msg);

		// Features are matched by identity against the package's singleton metadata, so a
		// notification takes at most one branch. For the history's call list, only list additions
		// and removals refresh, and SET and all other events are ignored.
		if (msg.getFeature() == UstcModelPackage.eINSTANCE
				.getCallHistory_Calls()) {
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
			default:
				break;
			}

		} else if (msg.getFeature() == ProtocolPackage.eINSTANCE
				.getProtocolConfigurationStoreManager_ProtocolConfigurationAliasStore()) {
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
		} else if (msg.getFeature() == UstcModelPackage.eINSTANCE
				.getUSTC_WsdlAliases()) {
			switch (msg.getEventType()) {
			case Notification.SET:
				break;
			case Notification.ADD:
				// Adding an alias only registers this adapter on it and does not refresh. The
				// refresh for that alias comes when its last known timestamp is SET, which the
				// timestamp branches below handle.
				WsdlAlias add = (WsdlAlias) msg.getNewValue();
				add.eAdapters().add(this);
				break;
			case Notification.ADD_MANY:
				List<?> addAll = (List<?>) msg.getNewValue();
				for (Object object : addAll) {
					((WsdlAlias) object).eAdapters().add(this);
				}
				break;
			case Notification.REMOVE:
				// Detaching before the refresh stops a removed alias from causing further
				// refreshes through its timestamp.
				WsdlAlias removeWsdlAlias = (WsdlAlias) msg.getOldValue();
				removeWsdlAlias.eAdapters().remove(this);
				refreshViewer();
				break;
			case Notification.REMOVE_MANY:
				List<?> removedWsdlAliases = (List<?>) msg.getOldValue();
				for (Object object : removedWsdlAliases) {
					((WsdlAlias) object).eAdapters().remove(this);
				}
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
		} else if (msg.getFeature() == UstcModelPackage.eINSTANCE
				.getUSTC_WadlAliases()) {
			switch (msg.getEventType()) {
			case Notification.SET:
				break;
			case Notification.ADD:
				WadlAlias add = (WadlAlias) msg.getNewValue();
				add.eAdapters().add(this);
				break;
			case Notification.ADD_MANY:
		
				List<?> addAll = (List<?>) msg.getNewValue();
				for (Object object : addAll) {
					((WadlAlias) object).eAdapters().add(this);
				}	
				break;
			case Notification.REMOVE:
				WadlAlias removeWadlAlias = (WadlAlias) msg.getOldValue();
				removeWadlAlias.eAdapters().remove(this);
				refreshViewer();
		
				break;
			case Notification.REMOVE_MANY:				
				List<?> removedWadlAliases = (List<?>) msg.getOldValue();
				for (Object object : removedWadlAliases) {
					((WadlAlias) object).eAdapters().remove(this);
				}				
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
		} else if (msg.getFeature() == UstcModelPackage.eINSTANCE
				.getWadlAlias_LastKnownTimestamp()) {
	
			// Only a SET of a WADL alias's last known timestamp refreshes; UNSET and list events
			// are ignored.
			switch (msg.getEventType()) {
			case Notification.SET:
				refreshViewer();
				break;
			case Notification.UNSET:
				break;
			case Notification.ADD:
				break;
			case Notification.ADD_MANY:
				break;
			case Notification.REMOVE:
				break;
			case Notification.REMOVE_MANY:
				break;
			case Notification.MOVE:
				break;
			case Notification.REMOVING_ADAPTER:
				break;
			case Notification.RESOLVE:
				break;
			case Notification.EVENT_TYPE_COUNT:
				break;
			default:
				break;
			}
		} else if (msg.getFeature() == UstcModelPackage.eINSTANCE
				.getWsdlAlias_LastKnownTimestamp()) {
		
			switch (msg.getEventType()) {
			case Notification.SET:
				refreshViewer();
				break;
			case Notification.UNSET:
				break;
			case Notification.ADD:
				break;
			case Notification.ADD_MANY:
				break;
			case Notification.REMOVE:
				break;
			case Notification.REMOVE_MANY:
				break;
			case Notification.MOVE:
				break;
			case Notification.REMOVING_ADAPTER:
				break;
			case Notification.RESOLVE:
				break;
			case Notification.EVENT_TYPE_COUNT:
				break;
			default:
				break;
			}
		}
	}


	public void setTarget(Notifier newTarget) {
		super.setTarget(newTarget);

		// setTarget also runs when this adapter is added to an alias's eAdapters, and the
		// instanceof check stops those calls from walking alias lists. For a USTC with 2 WSDL
		// aliases and 1 WADL alias, it registers on all 3.
		if (newTarget instanceof USTC) {

			for (Object object : ((USTC) newTarget).getWsdlAliases()) {
				((WsdlAlias)object).eAdapters().add(this);
			}
		
			for (Object object : ((USTC) newTarget).getWadlAliases()) {
				((WadlAlias)object).eAdapters().add(this);
			}
	

		}
	}

	public void unsetTarget(Notifier oldTarget) {
		super.unsetTarget(oldTarget);

		// Mirrors setTarget by removing this adapter from every alias now in the root's two lists.
		if (oldTarget instanceof USTC) {

			for (Object object : ((USTC) oldTarget).getWsdlAliases()) {
				((WsdlAlias)object).eAdapters().remove(this);
			}

			for (Object object : ((USTC) oldTarget).getWadlAliases()) {
				((WadlAlias)object).eAdapters().remove(this);
			}


		}
	}
}
