package com.ibm.rational.test.lt.models.wscore.datamodel.message;

import org.eclipse.emf.ecore.EObject;

/**
 * A recorded web service request (the message a client sends), serialized as an EMF object into the
 * recorder's packets (WSPacketFactory). Its content's members come with the parts that read them.
 */
public interface Request extends EObject {
}
