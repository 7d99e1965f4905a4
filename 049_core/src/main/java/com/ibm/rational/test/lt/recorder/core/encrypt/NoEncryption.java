package com.ibm.rational.test.lt.recorder.core.encrypt;

/**
 * This object is passed to the session configuration or to the session
 * producer to ensure that no encryption is applied on the persisted data
 * files.
 */
public class NoEncryption implements IEncryptionParameter {

  /**
   * @see IEncryptionParameter#getLevel()
   */
  public EncryptionLevel getLevel() {
    // Constant level. The object holds no state, so any instance is equivalent.
    return EncryptionLevel.NONE;
  }

}
