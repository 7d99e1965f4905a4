package com.ibm.rational.test.lt.recorder.core.encrypt;

/** 
 * The values of EncryptionLevel defines the distinct modes used by the
 * recorder core to encrypt recording data files. 
 */
public enum EncryptionLevel {

  /**
   * No encryption used at all, the data files are persisted in clear text. 
   */
  NONE,
  
  /**
   * Data files are encrypted with a predefined key which allows to prevent
   * attacker to easily interpret persisted data files. This mode requires
   * the persisted file to contain the required key if it must be decrypted
   * by a program ignoring its existence.
   */
  OBFUSCATION,
  
  /**
   * Data files are encrypted using a key deducted from a passphrase given
   * by the user.
   */
  PASSPHRASE
  ;
}
