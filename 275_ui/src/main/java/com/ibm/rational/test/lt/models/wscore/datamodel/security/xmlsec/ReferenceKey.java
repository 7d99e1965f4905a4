package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

/**
 * A key that refers, by its name, to an encrypted key that the message carries (an
 * EncryptedKeyAlgorithm): a key of the later security model. Its features come with the blocks of
 * the security editor that edit them (275's editors.wsecurity).
 */
public interface ReferenceKey extends KeyInformation {
}
