/*
 * Replaces the wsdl held by a store container with a newly parsed one for the same proxy, carrying
 * over data from the old model. updateWSDLInStore drives the steps: it sets hash, previous-hash
 * and timestamp properties, copies port unique IDs by matching operation and port names, copies
 * security alias names by port name, and copies selected synchronization properties. It then
 * unregisters the old proxy's listeners, sets the new wsdl on the container, updates its security
 * algorithms, saves it and registers the new proxy's listeners.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.AlgorithmReferenceUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.MonitorUtil;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.StaticResourceListener;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * Set of utility function to help managing the WSDL elements
 * 
 * 
 */
public final class WSDLStoreUtil {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private WSDLStoreUtil() {

	}

	public static final Object	wsdlResourceUiMutex	= new Object();

	/**
	 * Every operation in every binding of the new wsdl whose name equals the old operation's name
	 * gets its ports' IDs from that old operation, so a name used in several bindings updates each
	 * of them. Null bindings and null operations are skipped.
	 */
	private static void updateMatchingOperation(Wsdl newWsdl, WsdlOperation oldOperation) {
		List bindingList = newWsdl.getWsdlBinding();
		for (Iterator bindingIterator = bindingList.iterator(); bindingIterator.hasNext();) {
			WsdlBinding binding = (WsdlBinding) bindingIterator.next();
			if (binding == null)
				continue;

			List operationList = binding.getWsdlOperation();

			if (operationList == null) {
				return;
			}

			for (Iterator operationIterator = operationList.iterator(); operationIterator.hasNext();) {
				WsdlOperation newOperation = (WsdlOperation) operationIterator.next();

				if (newOperation == null)
					continue;

				if (oldOperation.getName().compareTo(newOperation.getName()) == 0) {
					replaceSamePortWithOldPortId(newOperation, oldOperation);
				}
			}

		}

	}// end updateMatchingOperation()

	/**
	 * @param newOperation
	 * @param oldOperation -
	 *            WsdlOperation object
	 */
	private static void replaceSamePortWithOldPortId(WsdlOperation newOperation, WsdlOperation oldOperation) {
		// For each new port, every old port with the same name in the old operation is checked in
		// turn; if several share the name, the last one's unique ID is the one kept. New ports
		// with no matching old port keep their own ID.
		List newPortList = newOperation.getWsdlPort();

		if (newPortList == null) {
			return;
		}

		for (Iterator newPortIterator = newPortList.iterator(); newPortIterator.hasNext();) {
			WsdlPort newPort = (WsdlPort) newPortIterator.next();

			if (newPort == null)
				continue;
			List oldPortList = oldOperation.getWsdlPort();

			if (oldPortList == null) {
				return;
			}

			for (Iterator oldPortIterator = oldPortList.iterator(); oldPortIterator.hasNext();) {
				WsdlPort oldPort = (WsdlPort) oldPortIterator.next();
				if (newPort.getName().compareTo(oldPort.getName()) == 0) {
					newPort.setUniqueID(oldPort.getUniqueID());
				}
			}
		}
	}// end replaceSamePortWithOldPortId()

	/**
	 * Set hashcode value for Wsdl
	 * 
	 * @param newWsdl
	 *            -
	 *            Latest WsdlObject
	 * @param oldWsdl
	 *            -
	 *            Wsdl being replaced
	 */
	private static void updateWsdlHashValues(Wsdl newWsdl, Wsdl oldWsdl) {
		{
			// A hash is computed only when the new wsdl has none. PREVIOUSHASH takes the old
			// wsdl's hash, or the new digest when the old one has none. E.g. new digest D1 against
			// an old hash D1 means the content is unchanged, so the stamp and the new proxy's
			// timestamp take the old timestamp; an old hash D0 instead sets the stamp from the new
			// timestamp.
			EList propertylist = newWsdl.getSimpleProperty();
			String prop = UtilsSimpleProperty.getSimpleProperty(propertylist, "WSDLPROPERTY_HASH");

			String digest = "";
			if (prop == null) // preexisting element and creation
			{

				digest = SHADigest.hashValue(newWsdl);
				UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_HASH", digest);
			}
			// read the hashcode of the old wsdl
			String oldProp = UtilsSimpleProperty.getSimpleProperty(oldWsdl.getSimpleProperty(), "WSDLPROPERTY_HASH");
			// keep previous hascode
			if (oldProp == null) {
				oldProp = digest;
				UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_PREVIOUSHASH", digest);
			} else {
				// store the previous hashcode as old wsdl hashcode
				UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_PREVIOUSHASH", oldProp);
			}
			// === Set the synchronisation timestamp value ===
			if (oldProp.equals(digest))// check for same hashcode
			{
				UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_SYNCHROSTAMP", String.valueOf(oldWsdl.getResourceProxy().getTimeStamp()));
				newWsdl.getResourceProxy().setTimeStamp(oldWsdl.getResourceProxy().getTimeStamp());

			}

			else // update the last stamp
			{

				UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_SYNCHROSTAMP", String.valueOf(newWsdl.getResourceProxy().getTimeStamp()));

			}
		}

	}

	/**
	 * Replaces the wsdl of the container found in the store for the same proxy, keeping the port ids,
	 * security names and synchronization properties of the old wsdl
	 * 
	 * @param newWsdl
	 * @param doSave
	 */
	public static void updateWSDLInStore(Wsdl newWsdl, boolean doSave) {
		// A container for this proxy must already be in the store; the old wsdl is read from it
		// without a null check.
		WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
		// search the old wsdl via the proxy
		ResourceProxy proxy = newWsdl.getResourceProxy();
		WSDLInformationContainer container = store.getWsdlInformationContainerFor(proxy);
		Wsdl oldWsdl = container.getWsdl();
		// === Set the synchronisation timestamp value ===
		updateWsdlHashValues(newWsdl, oldWsdl);
		// A null binding list returns here, before the security, synchronization and listener
		// updates, and the container keeps its old wsdl.
		List bindingList = oldWsdl.getWsdlBinding();
		if (bindingList == null) {
			return;
		}

		for (Iterator bindingIterator = bindingList.iterator(); bindingIterator.hasNext();) {
			WsdlBinding binding = (WsdlBinding) bindingIterator.next();

			if (binding == null)
				continue;
			List operationList = binding.getWsdlOperation();
			if (operationList == null) {
				return;
			}
			// Each old operation is matched against the new wsdl by name, so port unique IDs carry
			// over even when the new model's object order differs.
			for (Iterator operationIterator = operationList.iterator(); operationIterator.hasNext();) {
				WsdlOperation oldOperation = (WsdlOperation) operationIterator.next();
				if (oldOperation == null)
					continue;
				updateMatchingOperation(newWsdl, oldOperation);
			}
		}
		updateSecurityConfigurationsNames(newWsdl, oldWsdl);
		updateSynchronizationProperties(newWsdl, oldWsdl);
		// The old proxy's listeners are unregistered before the swap. The new proxy's listeners
		// are obtained now but registered only at the end, after the save.
		IMonitoredRessourceListener[] all = MonitorUtil.createOrGetAllExistingListenersFor(oldWsdl.getResourceProxy());
		StaticResourceListener.getInstance().removeIMOnitoredResourceListeners(all);
		all = MonitorUtil.createOrGetAllExistingListenersFor(newWsdl.getResourceProxy());

		// update the current
		container.setWsdl(newWsdl);

		// run algorithm check on updated wsdl content
		AlgorithmReferenceUtil.updateWsdlSecurityModelWithAlgorithm(container);
		// save the updated model
		try {
			// doSave picks the save variant that uses the EMFWS listener; otherwise the container
			// is saved with a plain saveAll.
			if (doSave)
				ModelStoresLoadSaveManager.saveAllAndUseListenerForEmfWS(new WSDLInformationContainer[] { container });
			else {

				ModelStoresLoadSaveManager.saveAll(new WSDLInformationContainer[] { container });

			}
			// The container is added back to the store if it is missing from its list.
			while (!store.getWSDLInformationContainer().contains(container))
				store.getWSDLInformationContainer().add(container);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(WSDLStoreUtil.class, e);
		}
		// This is outside the try, so the new listeners are registered even when the save threw.
		StaticResourceListener.getInstance().addIMonitoredResourceListeners(all);

	}

	/**
	 * Copies the synchronization simple properties of the old wsdl to the new one
	 * 
	 * @param newWsdl
	 * @param oldWsdl
	 */
	public static void updateSynchronizationProperties(Wsdl newWsdl, Wsdl oldWsdl) {
		// Only the named synchronization properties, plus any name starting with
		// WSDLPROPERTY_HTTP_HEADER, are copied from old to new, overwriting values of the same
		// name. Hash and stamp properties are left to updateWsdlHashValues. Null or empty names
		// are skipped.
		if (newWsdl == null || oldWsdl == null)
			return;

		EList oldpropertylist = oldWsdl.getSimpleProperty();

		EList newpropertylist = newWsdl.getSimpleProperty();
		List<String> result = UtilsSimpleProperty.getListOfPropertyNames(oldpropertylist);

		for (String propertyName : result)
			if (propertyName != null && !propertyName.isEmpty()) {
				if (propertyName.equals("WSDLPROPERTY_SYNCHRO") || propertyName.equals("WSDLPROPERTY_LASTSYNCHRO")
                    || propertyName.equals("WSDLPROPERTY_URL") || propertyName.equals("WSDLPROPERTY_SYNCHROJOBID")
                    || propertyName.equals("WSDLPROPERTY_TECHNOLOGY") || propertyName.equals("WSDLPROPERTY_PROVIDER")
                    || propertyName.startsWith("WSDLPROPERTY_HTTP_HEADER")) {
					UtilsSimpleProperty.setPropertyNamed(newpropertylist, propertyName, UtilsSimpleProperty.getSimpleProperty(oldpropertylist, propertyName));

				}
			}

	}

	/**
	 * Linear search that returns the first port with that exact name, or null when the array or
	 * name is null or nothing matches.
	 */
	private static WsdlPort getWsdlPortByName(String name, WsdlPort[] all) {
		if (all == null || name == null) {
			return null;
		}
		for (int index = 0; index < all.length; index++) {
			if (name.equals(all[index].getName())) {
				return all[index];
			}
		}
		return null;
	}

	/**
	 * Ports are matched by name over the arrays EmfUtils.getWsdlPort returns for each wsdl, not
	 * per operation, using the first old port with the same name. New ports with no match keep
	 * their own security names.
	 */
	public static void updateSecurityConfigurationsNames(Wsdl newWsdl, Wsdl oldWsdl) {

		if (newWsdl == null || oldWsdl == null)
			return;
		WsdlPort[] newPorts = EmfUtils.getWsdlPort(newWsdl);
		WsdlPort[] oldPorts = EmfUtils.getWsdlPort(oldWsdl);
		for (int index = 0; index < newPorts.length; index++) {
			WsdlPort currentNewPort = newPorts[index];
			WsdlPort oldPortWithSameName = getWsdlPortByName(currentNewPort.getName(), oldPorts);

			if (oldPortWithSameName == null) {
				// nothing to update
			} else {
				// Update if not null
				performSecurityUpdate(currentNewPort, oldPortWithSameName);

			}
		}
	}

	/**
	 * @param currentNewPort
	 * @param oldPortWithSameName
	 */
	private static void performSecurityUpdate(WsdlPort currentNewPort, WsdlPort oldPortWithSameName) {
		// Input and output alias names are copied on their own, each only when both the new and
		// the old port have that side.
		if (null != currentNewPort.getIn() && null != oldPortWithSameName.getIn()) {
			currentNewPort.getIn().setSecurityOperationAliasName(oldPortWithSameName.getIn().getSecurityOperationAliasName());
		}
		if (null != currentNewPort.getOut() && null != oldPortWithSameName.getOut()) {
			currentNewPort.getOut().setSecurityOperationAliasName(oldPortWithSameName.getOut().getSecurityOperationAliasName());
		}
	}

}
