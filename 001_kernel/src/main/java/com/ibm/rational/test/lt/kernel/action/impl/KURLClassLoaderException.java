/*
 * A checked exception whose constructors pass the message, cause and stack-trace options straight
 * to Exception, so callers must catch or declare it.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

public class KURLClassLoaderException extends Exception
{

   public KURLClassLoaderException()
   {
      super();
   }

   public KURLClassLoaderException(String message)
   {
      super(message);
   }

   public KURLClassLoaderException(Throwable cause)
   {
      super(cause);
   }

   public KURLClassLoaderException(String message, Throwable cause)
   {
      super(message, cause);
   }

   /**
    * With writableStackTrace false no stack trace is recorded, and with enableSuppression false
    * any addSuppressed calls are ignored.
    */
   public KURLClassLoaderException(String message, Throwable cause,
         boolean enableSuppression, boolean writableStackTrace)
   {
      super(message, cause, enableSuppression, writableStackTrace);
   }

}
