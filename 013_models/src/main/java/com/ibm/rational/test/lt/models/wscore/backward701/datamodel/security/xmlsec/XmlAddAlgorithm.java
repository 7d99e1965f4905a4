package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

/**
 * All algorithm which modifies the XML document can be generilazed in a XmlAddAlgoritms.
 */
public interface XmlAddAlgorithm extends SecurityAlgorithm {
	
}
