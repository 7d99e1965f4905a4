package com.ibm.rational.test.lt.recorder.core.encrypt;

/**
 * This object is passed to the session configuration or to the session
 * producer to ensure that an obfuscation mechanism is used to encrypt
 * persisted data files.
 * 
 */
public class Obfuscation implements IEncryptionParameter {

  /**
   * @see IEncryptionParameter#getLevel()
   */
  public EncryptionLevel getLevel() {
    // Constant level. It carries no key or other state, unlike PassphraseBasedEncryption.
    return EncryptionLevel.OBFUSCATION;
  }
  
}
