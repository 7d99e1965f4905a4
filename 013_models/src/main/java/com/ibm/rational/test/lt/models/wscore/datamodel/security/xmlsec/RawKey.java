/*
 * A key given by its raw value: a ReferencedString that can be set from text or from bytes, and
 * read back as a byte array.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface RawKey extends KeyInformation {

	ReferencedString getRawKey();

	void setRawKey(ReferencedString value);

	void setRawKey(String rawKey);

	void setRawKey(byte[] rawKey);

	byte[] getRawKeyAsBytes();


} // RawKey
