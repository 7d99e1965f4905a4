/*
 * Builds display names from a format holding %1 to %9 placeholders and an ordered list of
 * NamingOps. processInstance and processLoop walk the ops, and each relevant op fills the
 * lowest-numbered placeholder still present, so ops fill %1, %2 and so on in list order. Ops of a
 * type the method does not handle are skipped without using up a placeholder. When there is no
 * Naming, a localized default from MSG is bound instead.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

class Naming {
  
  private ArrayList<NamingOp> ops  = new ArrayList<NamingOp>();
  private String        format;  // arguments are written as %1
  
  public Naming() {
  }
  
  public String  format()             { return format; }
  public void    setFormat(String f)  { format = f; }
  
  public void add(NamingOp op) { ops.add(op); }
  public int size() { return ops.size(); }

  // replaces the lowest numbered argument %n found in text by value, and return the new string
  private static String arg(String text, String value) {
    // Only single digits are recognised, so %10 is read as %1 followed by 0.
    for (int n = 1; n <= 9; n++) {
      // search for %n in text
      for (int i = text.indexOf('%'); i >=0; i = text.indexOf('%',i+1)) {
        if (i + 1 < text.length()) {
          char c = text.charAt(i+1);
          // Skipping the second % keeps "%%" from being read as a placeholder; it is left as two
          // characters in the result.
          if (c == '%') i++;
          else {
            int arg = c - '0';
            // A higher-numbered placeholder is passed over, so text "%2 of %1" with value "x"
            // becomes "%2 of x".
            if (arg == n) {
              // we got it
              return text.substring(0,i) + value + text.substring(i+2);
            }
          }
        }
      }
    }
    // When no placeholder is left, the text comes back unchanged.
    return text;
  }
  
  public static String processInstance(Naming _naming, int _d_occurence, String _static_name) {
    String name;
    if (_naming != null) {
      name = _naming.format();
      for (int i = 1; i < _naming.size(); i++) {
        NamingOp op = _naming.ops.get(i);
        switch (op.type()) {
          case N_D_OCCURENCE:
            name = arg(name, Integer.toString(_d_occurence));
            break;
          case N_S_NAME:
            name = arg(name, _static_name);
            break;
          case N_STRING:
            name = arg(name, op.string());
            break;
          default:
            break;
        }
      }
    }
    else /* default computation for name */ {
      // The default label binds the occurrence number and static name into
      // MSG.Naming_DefaultInstanceName.
      name = NLS.bind(MSG.Naming_DefaultInstanceName, new Integer(_d_occurence), _static_name);
    }
    return name;
  }

  public static String processLoop(Naming _naming, int _l_number, String _l_id, int _l_repeat) {
    String name;
    if (_naming != null) {
      name = _naming.format();
      for (int i = 1; i < _naming.size(); i++) {
        NamingOp op = _naming.ops.get(i);
        switch (op.type()) {
          case N_LOOP_REPEAT:
            name = arg(name, Integer.toString(_l_repeat));
            break;
          case N_LOOP_NUMBER:
            name = arg(name, Integer.toString(_l_number));
            break;
          case N_LOOP_ID:
            name = arg(name, _l_id);
            break;
          case N_STRING:
            name = arg(name, op.string());
            break;
          default:
            break;
        }
      }
    }
    else /* default computation for name */ {
      // The default loop label binds only the loop id and repeat count; the loop number is not
      // used.
      name = NLS.bind(MSG.Naming_DefaultLoopName, _l_id, new Integer(_l_repeat));
    }
    return name;
  }
  
  

}
