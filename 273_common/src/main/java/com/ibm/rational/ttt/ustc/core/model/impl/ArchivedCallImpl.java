/*
 * Implements a call kept in the history: the date it was sent and the service it was sent to, read
 * and written through EMF's reflective eGet and eSet with the ARCHIVED_CALL descriptors;
 * everything else comes from CallImpl.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import java.util.Date;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link ArchivedCall}. */
public class ArchivedCallImpl extends CallImpl implements ArchivedCall {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.ARCHIVED_CALL;
	}

	public Date getDate() {
		return (Date) eGet(UstcModelPackage.Literals.ARCHIVED_CALL__DATE, true);
	}

	public void setDate(Date value) {
		eSet(UstcModelPackage.Literals.ARCHIVED_CALL__DATE, value);
	}

	/**
	 * A non-containment reference, so the service stays held by its client while the archived call
	 * lives in the history.
	 */
	public Service getService() {
		return (Service) eGet(UstcModelPackage.Literals.ARCHIVED_CALL__SERVICE, true);
	}

	public void setService(Service value) {
		eSet(UstcModelPackage.Literals.ARCHIVED_CALL__SERVICE, value);
	}

	/** The service that the call was sent to; the history holds the archived call. */
	@Override
	public Service getCalledService() {
		return getService();
	}
}
