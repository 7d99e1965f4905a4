/*
 * Implements a call: its name, request, response, version, state and monitoring flag live in EMF's
 * reflective store, read and written with the CALL descriptors. Turning monitoring on attaches a
 * content adapter that sets the modified flag on a real change. copyToHistory snapshots the call
 * into the history of its USTC root, and createClone makes a detached copy.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.ServiceState;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import java.util.Date;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link Call}. */
public class CallImpl extends MinimalEObjectImpl.Container implements Call {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.CALL;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(UstcModelPackage.Literals.CALL__NAME, true);
	}

	public void setName(String value) {
		eSet(UstcModelPackage.Literals.CALL__NAME, value);
	}

	public Request getRequest() {
		return (Request) eGet(UstcModelPackage.Literals.CALL__REQUEST, true);
	}

	public void setRequest(Request value) {
		eSet(UstcModelPackage.Literals.CALL__REQUEST, value);
	}

	public Response getResponse() {
		return (Response) eGet(UstcModelPackage.Literals.CALL__RESPONSE, true);
	}

	public void setResponse(Response value) {
		eSet(UstcModelPackage.Literals.CALL__RESPONSE, value);
	}

	public long getVersion() {
		return (Long) eGet(UstcModelPackage.Literals.CALL__VERSION, true);
	}

	public void setVersion(long value) {
		eSet(UstcModelPackage.Literals.CALL__VERSION, value);
	}

	public ServiceState getState() {
		return (ServiceState) eGet(UstcModelPackage.Literals.CALL__STATE, true);
	}

	public void setState(ServiceState value) {
		eSet(UstcModelPackage.Literals.CALL__STATE, value);
	}

	public boolean isMonitoring() {
		return (Boolean) eGet(UstcModelPackage.Literals.CALL__MONITORING, true);
	}

	/**
	 * A monitored call watches its content (its request and response): a change of it makes the
	 * call modified.
	 */
	public void setMonitoring(boolean value) {
		// Removing the monitor before adding it keeps it attached at most once, so turning
		// monitoring on twice does not attach it twice.
		eSet(UstcModelPackage.Literals.CALL__MONITORING, value);
		eAdapters().remove(monitor);
		if (value)
			eAdapters().add(monitor);
	}

	/**
	 * As an EContentAdapter, once added it also attaches to the request, response and their
	 * contents, and super.notifyChanged keeps it attached as contents change; touches and changes
	 * of the monitoring flag do not count as modifications.
	 */
	private final EContentAdapter monitor = new EContentAdapter() {
		@Override
		public void notifyChanged(Notification n) {
			super.notifyChanged(n);
			if (!n.isTouch() && n.getFeature() != UstcModelPackage.Literals.CALL__MONITORING)
				modified = true;
		}
	};

	/**
	 * Plain Java field, not an EMF feature: nothing in this class sets it back to false, and a
	 * copy made by createClone starts with false.
	 */
	private boolean modified;

	public boolean isModified() {
		return modified;
	}

	/**
	 * Copies name and version, and deep copies of request and response so later edits leave the
	 * archived call unchanged; state and monitoring are not copied. The root container must be a
	 * USTC, or the cast fails.
	 */
	public void copyToHistory() {
		ArchivedCall a = UstcModelFactory.eINSTANCE.createArchivedCall();
		a.setName(getName());
		a.setVersion(getVersion());
		a.setRequest(EcoreUtil.copy(getRequest()));
		a.setResponse(EcoreUtil.copy(getResponse()));
		a.setService(getCalledService());
		a.setDate(new Date());
		((USTC) EcoreUtil.getRootContainer(this)).getCallHistory().getCalls().add(a);
	}

	/**
	 * A call held by the history, or by no container, gives null.
	 */
	public Service getCalledService() {
		return eContainer() instanceof Service ? (Service) eContainer() : null;
	}

	public Call createClone() {
		return EcoreUtil.copy(this);
	}
}
