/*
 * Holds a request's one-way flag, timeout, think time, message transformation and list of
 * protocols, each read and written through eGet and eSet on the package's REQUEST features.
 * Protocols are looked up by name, and the selected one is the first whose flag is set.
 * setSelectedProtocol and replaceProtocol keep those flags consistent when the selection changes
 * or a same-named protocol is swapped in.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

public class RequestImpl extends MessageImpl implements Request {

	protected RequestImpl() {
		// Binds this object to the REQUEST class, whose features every accessor below resolves
		// against.
		super(MessagePackage.Literals.REQUEST);
	}

	public boolean isOneWay() {
		return (Boolean) eGet(MessagePackage.Literals.REQUEST__ONE_WAY);
	}

	public void setOneWay(boolean value) {
		eSet(MessagePackage.Literals.REQUEST__ONE_WAY, value);
	}

	public int getTimeOut() {
		return (Integer) eGet(MessagePackage.Literals.REQUEST__TIME_OUT);
	}

	public void setTimeOut(int value) {
		eSet(MessagePackage.Literals.REQUEST__TIME_OUT, value);
	}

	public int getThinkTime() {
		return (Integer) eGet(MessagePackage.Literals.REQUEST__THINK_TIME);
	}

	public void setThinkTime(int value) {
		eSet(MessagePackage.Literals.REQUEST__THINK_TIME, value);
	}

	public MessageTransformation getMessageTransformation() {
		return (MessageTransformation) eGet(MessagePackage.Literals.REQUEST__MESSAGE_TRANSFORMATION);
	}

	public void setMessageTransformation(MessageTransformation value) {
		eSet(MessagePackage.Literals.REQUEST__MESSAGE_TRANSFORMATION, value);
	}

	public EList getProtocol() {
		return (EList) eGet(MessagePackage.Literals.REQUEST__PROTOCOL);
	}

	/**
	 * Linear scan that returns the first protocol whose name equals the given one, or null when
	 * none matches or the list is empty.
	 */
	public Protocol getProtocol(String name) {
		for (Iterator iter = getProtocol().iterator(); iter.hasNext();) {
			Protocol prot = (Protocol) iter.next();
			if (prot.getName().equals(name))
				return prot;
		}
		return null;
	}

	/**
	 * Returns the first protocol with its selected flag set, or null when none is.
	 */
	public Protocol getSelectedProtocol() {
		for (Iterator iter = getProtocol().iterator(); iter.hasNext();) {
			Protocol prot = (Protocol) iter.next();
			if (prot.isSelected())
				return prot;
		}
		return null;
	}

	/**
	 * Sets every protocol's flag to whether its name matches, so a name matching nothing leaves
	 * none selected.
	 */
	public void setSelectedProtocol(String name) {
		for (Iterator iter = getProtocol().iterator(); iter.hasNext();) {
			Protocol prot = (Protocol) iter.next();
			prot.setSelected(name.equals(prot.getName()));
		}
	}

	/**
	 * With [A selected, B], replacing with a new A gives [B, new A], and the new A is selected:
	 * the replacement always goes last. With no old protocol of that name, nothing is removed and
	 * its flag stays as passed.
	 */
	public void replaceProtocol(Protocol protocol) {
		Protocol removed = getProtocol(protocol.getName());
		getProtocol().remove(removed);
		getProtocol().add(protocol);
		if (removed != null)
			protocol.setSelected(removed.isSelected());
	}
}
