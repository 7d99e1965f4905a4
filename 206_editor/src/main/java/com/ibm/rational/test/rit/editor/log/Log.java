package com.ibm.rational.test.rit.editor.log;

import com.ibm.rational.test.rit.core.log.AbstractLog;
import com.ibm.rational.test.rit.editor.RITActivator;

import java.lang.reflect.Field;

/**
 * Provides an abstraction of logging.
 * There is an overloaded log(item, ... ) which takes the Field of LogMsg (usually),
 * any throwable, and optional parameters. The optional parameters replace the 
 * placeholders {0}... in the message catalog string in the order they appear in the args[]
 * parameter or as the rest of the callers optional args.
 */
@SuppressWarnings("javadoc")
public class Log extends AbstractLog {

   /**
    * Each Field mirrors the LogMSG string of the same name and is filled by initialiseFields. Add
    * new keys to both classes.
    */
   public static Field RRITUI1001E_UNEXPECTED_EXCEPTION;
   public static Field RRITUI1002W_OPEN_RIT_RESOURCE_DISABLED;

   static {
      initialiseFields(Log.class, LogMSG.class);
   }

   private Log() {/* empty */}

   /**
    * Every overload logs against the RITActivator plugin and passes null for a missing throwable
    * or missing arguments.
    */
   public static void log(Field key) {
      log(RITActivator.getDefault(), key, (Throwable)null, null, null, (Object[])null);
   }

   public static void log(Field key, Object arg1) {
      log(RITActivator.getDefault(), key, (Throwable)null, arg1, null, (Object[])null);
   }

   /**
    * args fills the array slot while arg1 and arg2 stay null.
    */
   public static void log(Field key, Object[] args) {
      log(RITActivator.getDefault(), key, (Throwable)null, null, null, args);
   }

   public static void log(Field key, Throwable e) {
      log(RITActivator.getDefault(), key, e, null, null, (Object[])null);
   }

   public static void log(Field key, Throwable e, Object arg1) {
      log(RITActivator.getDefault(), key, e, arg1, null, (Object[])null);
   }

   /**
    * arg1 and arg2 fill the message placeholders in order.
    */
   public static void log(Field key, Throwable e, Object arg1, Object arg2) {
      log(RITActivator.getDefault(), key, e, arg1, arg2, (Object[])null);
   }

   public static void log(Field key, Throwable e, Object[] args) {
      log(RITActivator.getDefault(), key, e, null, null, args);
   }

}
