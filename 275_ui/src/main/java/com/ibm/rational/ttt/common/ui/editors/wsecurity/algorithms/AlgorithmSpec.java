package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import java.util.Collections;
import java.util.List;

/**
 * Base of the algorithm specs: the stack lookups and the copies of the settings that all
 * algorithms share.
 */
public abstract class AlgorithmSpec implements ISecurityAlgorithmSpec {

	public boolean isTopMost() {
		return false;
	}

	/** An algorithm that refers to no other moves freely. */
	public boolean canMoveUp(IChainedAlgorithm algo, IChainedAlgorithm stack) {
		return true;
	}

	public boolean canMoveDown(IChainedAlgorithm algo, IChainedAlgorithm stack) {
		return true;
	}

	/** No help page. */
	public String getHelpID() {
		return null;
	}

	/** The name of the algorithm's block: its menu's label. */
	public String getPublicName() {
		return getMenuLabel();
	}

	/** True when the stack holds an algorithm of the given type. */
	protected boolean alreadyContents(Class<?> type, IChainedAlgorithm stack) {
		return alreadyContents(Collections.<Class<?>>singletonList(type), stack);
	}

	/** True when the stack holds an algorithm of one of the given types. */
	protected boolean alreadyContents(List<Class<?>> types, IChainedAlgorithm stack) {
		for (IChainedAlgorithm a = stack; a != null; a = a.getNextprocess()) {
			for (Class<?> type : types) {
				if (type.isInstance(a)) return true;
			}
		}
		return false;
	}

	/** True when the stack holds an algorithm of the given type that is not of the excluded one. */
	protected boolean alreadyContents(Class<?> type, IChainedAlgorithm stack, Class<?> excluded) {
		for (IChainedAlgorithm a = stack; a != null; a = a.getNextprocess()) {
			if (type.isInstance(a) && !excluded.isInstance(a)) return true;
		}
		return false;
	}

	/** The algorithm just above algo in the stack, or null when algo heads it or is not in it. */
	protected IChainedAlgorithm getPreviousAlgorithm(IChainedAlgorithm algo, IChainedAlgorithm stack) {
		for (IChainedAlgorithm a = stack; a != null; a = a.getNextprocess()) {
			if (a.getNextprocess() == algo) return a;
		}
		return null;
	}

	/** Gives the clone its own copy of the source's key and node selection. */
	protected void cloneAlgorithmKey(IChainedAlgorithm sa, IChainedAlgorithm clone) {
		if (!(sa instanceof XmlSecurityAlgorithmWithNodeSelector) || !(clone instanceof XmlSecurityAlgorithmWithNodeSelector)) return;
		XmlSecurityAlgorithmWithNodeSelector from = (XmlSecurityAlgorithmWithNodeSelector) sa;
		XmlSecurityAlgorithmWithNodeSelector to = (XmlSecurityAlgorithmWithNodeSelector) clone;
		to.setUseXpathPartSelection(from.isUseXpathPartSelection());
		if (from.getXpathPartSelection() != null) {
			to.setXpathPartSelection(from.getXpathPartSelection().getValue());
		}
		KeyInformation key = from.getKeyInformation();
		if (key != null) {
			try {
				to.setKeyInformation((KeyInformation) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(key)));
			} catch (Exception e) {
				throw new Error("Unable to duplicate the key of " + sa, e);
			}
			from.setKeyInformation(key);
		}
	}

	/** Copies the actor, must-understand flag and key identifier type that the algorithms share. */
	protected void cloneSecurityAlgorithm(IChainedAlgorithm sa, IChainedAlgorithm clone) {
		if (sa instanceof SecurityAlgorithm && clone instanceof SecurityAlgorithm) {
			SecurityAlgorithm from = (SecurityAlgorithm) sa;
			SecurityAlgorithm to = (SecurityAlgorithm) clone;
			to.setUseActor(from.isUseActor());
			if (from.getActorName() != null) {
				to.setActorName(from.getActorName().getValue());
			}
			to.setMustUnderstand(from.isMustUnderstand());
		}
		if (sa instanceof XmlSecurityAlgorithm && clone instanceof XmlSecurityAlgorithm
				&& ((XmlSecurityAlgorithm) sa).getKeyIdentifierType() != null) {
			((XmlSecurityAlgorithm) clone).setKeyIdentifierType(((XmlSecurityAlgorithm) sa).getKeyIdentifierType().getValue());
		}
	}
}
