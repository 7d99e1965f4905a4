package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCNode;

/**
 * Hands an object of a run's model to its processor once the object has a name: at once if it has
 * one, else when its name is set. The processor answers whether it wants later names too; one
 * processor an object (the instance map of the facade holds them), a second one is refused.
 */
public class NamingEventProcessor extends AdapterImpl {

	public interface IEObjectNameEventProcessor {
		/** @return whether to go on hearing of the object's names */
		boolean processNameEvent(EObject object);
	}

	public static class ProcessorAlreadyExistsException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	private final IEObjectNameEventProcessor processor;
	private final EObject object;
	private final Map<EObject, NamingEventProcessor> instanceMap;

	public NamingEventProcessor(IStatModelFacade facade, IEObjectNameEventProcessor processor, EObject object, RPTStatisticalAdapter host,
			Map<EObject, NamingEventProcessor> instanceMap) throws ProcessorAlreadyExistsException {
		this.processor = processor;
		this.object = object;
		this.instanceMap = instanceMap;
		synchronized (instanceMap) {
			if (instanceMap.containsKey(object))
				throw new ProcessorAlreadyExistsException();
			instanceMap.put(object, this);
		}
		if (nameOf(object) == null)
			object.eAdapters().add(this);
		else if (!processor.processNameEvent(object))
			instanceMap.remove(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getEventType() == Notification.SET && nameOf(object) != null && !processor.processNameEvent(object)) {
			object.eAdapters().remove(this);
			instanceMap.remove(object);
		}
	}

	private static String nameOf(EObject object) {
		if (object instanceof TRCNode)
			return ((TRCNode) object).getName();
		if (object instanceof TRCAgent)
			return ((TRCAgent) object).getName();
		if (object instanceof TRCAgentProxy)
			return ((TRCAgentProxy) object).getName();
		if (object instanceof SDDescriptor)
			return ((SDDescriptor) object).getName();
		return null;
	}
}
