package com.ibm.rational.test.lt.recorder.core.encrypt;

/**
 * This object is passed to the session configuration or to the session
 * producer to ensure that the data files are encrypted using a secured
 * passphrase based algorithm, and to express the passphrase. 
 * 
 */
public class PassphraseBasedEncryption implements IEncryptionParameter {

  /**
   * Final and set only by the constructor. It is stored exactly as given; no null or empty check
   * is made.
   */
  private final String passphrase;
  
  /**
   * Creates encryption parameters using the given passphrase.
   * @param passphrase the string used to generate the key used to encrypt
   * data files.
   */
  public PassphraseBasedEncryption(String passphrase) {
    this.passphrase = passphrase;
  }
  
  /**
   * @see IEncryptionParameter#getLevel()
   */
  public EncryptionLevel getLevel() {
    // The level is always PASSPHRASE, whatever value the passphrase holds.
    return EncryptionLevel.PASSPHRASE;
  }

  /**
   * @return the passphrase being used to encrypt the data files.   
   */
  public String getPassphrase() {
    return passphrase;
  }

}
