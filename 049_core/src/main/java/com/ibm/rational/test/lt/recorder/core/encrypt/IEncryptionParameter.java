package com.ibm.rational.test.lt.recorder.core.encrypt;

/**
 * The implementers of this interface describes how the recording data files
 * should be encrypted.
 * 
 * @see NoEncryption
 * @see Obfuscation
 * @see PassphraseBasedEncryption
 */
public interface IEncryptionParameter {
  
  /**
   * Returns the effective mode used to encrypt data files.
   * @return a constant specifying how encryption should be performed when 
   * producing data files.
   */
  public EncryptionLevel getLevel();

}
