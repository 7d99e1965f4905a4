/*
 * Abstract base of sends and receives: a connected action whose payload is an LTAnnotation and
 * which has encoding settings of its own. ModelCreationUtils creates sends and receives with an
 * empty annotation, and merges runs of packets by joining their annotations' bytes into the first
 * packet.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import org.eclipse.emf.ecore.EClass;

public abstract class SckPacketImpl extends SckConnectedActionImpl implements SckPacket {

	protected SckPacketImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_PACKET;
	}

	public LTAnnotation getData() {
		return (LTAnnotation) eGet(ModelPackage.Literals.SCK_DATA_HOST__DATA, true);
	}

	public void setData(LTAnnotation value) {
		eSet(ModelPackage.Literals.SCK_DATA_HOST__DATA, value);
	}

	public String getEncoding() {
		return (String) eGet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__ENCODING, true);
	}

	public void setEncoding(String value) {
		eSet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__ENCODING, value);
	}

	public boolean isOverrideEncoding() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__OVERRIDE_ENCODING, true);
	}

	public void setOverrideEncoding(boolean value) {
		eSet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__OVERRIDE_ENCODING, value);
	}

	/** A send or receive takes the encoding of its connection. */
	public SckEncodingProvider getInheritedEncodingProvider() {
		// The connection may be null, for example when checkCopy finds no connection before the
		// action in its new test; then no provider is inherited.
		return getConnection();
	}
}
