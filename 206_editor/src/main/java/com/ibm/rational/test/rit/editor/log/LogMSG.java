package com.ibm.rational.test.rit.editor.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

/**
 * Localized messages for the log.
 * <p/>
 * <b>NOTE</b>:
 * <table>
 * <tr>
 * <td><samp>RRITUI1<i>nnn</i>E</samp></td>
 * <td>can be used in the error log</td>
 * </tr>
 * <tr>
 * <td><samp>RRITUI1<i>nnn</i>W</samp></td>
 * <td>can be used in the warning log</td>
 * </tr>
 * </table>
 * <p/>
 */
public class LogMSG extends NLS4Log {

   /**
    * The E or W suffix marks the log level the message may be used at. Each name needs a matching
    * Field in Log.
    */
   public static String RRITUI1001E_UNEXPECTED_EXCEPTION;
   public static String RRITUI1002W_OPEN_RIT_RESOURCE_DISABLED;


   static {
      // initialize resource bundle
      NLS4Log.initializeMessages(LogMSG.class.getName(), LogMSG.class);
   }

   private LogMSG() {/* empty */}

}
