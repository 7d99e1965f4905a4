package com.ibm.rational.test.lt.kernel;

/**
 * Thrown to indicate that an attempt has been made to modify an object which
 * was marked "read only".
 */
public class ReadOnlyException extends RuntimeException {
   /**
    * Constructs a <code>ReadOnlyException</code> with
    * <code>null</code> as its error detail message.
    */
   public ReadOnlyException() {
      // As a RuntimeException this needs no throws clause, so mutators of read-only objects can
      // raise it without changing their signatures.
      super();
   }

   /**
    * Constructs a <code>ReadOnlyException</code> with the specified
    * detail message.
    * 
    * @param s The detail message.
    */
   public ReadOnlyException(String s) {
      super(s);
   }

   /**
    * Constructs a <code>ReadOnlyException</code> with the specified
    * detail message and a specified cause.
    *
    * @param s      The detail message.
    * @param cause  The cause.
    */
   public ReadOnlyException(String s, Throwable cause) {
      super(s, cause);
   }

   /**
    * Constructs a <code>ReadOnlyException</code> with the
    * specified cause.
    *
    * @param cause  The cause.
    */
   public ReadOnlyException(Throwable cause) {
      // The detail message becomes the cause's toString(), or null when the cause is null.
      super(cause);
   }
};
