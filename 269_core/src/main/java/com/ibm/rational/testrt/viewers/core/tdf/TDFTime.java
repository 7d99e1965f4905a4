/*
 * Turns a time value into text, either as a plain decimal number or through a format of %-codes
 * that splits the time, scaled to picoseconds, into hours, minutes, seconds and smaller units.
 * ValidateTimeFormat checks such a format ahead of use and returns an error message, or null when
 * the format passes.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * This is the format and time conversion. Normally inherits from 
 * TDFCast but as it is not a real graphic object, this class just
 * implements functions.
**/
public class TDFTime
{
   public static String
   TDFTime2String(long _time)
   {
      return Long.toString(_time);
   }

   /**
    * Enumeration of time units.
   **/
   public static enum Type
   {
       TDF_TU_NONE,
       TDF_TU_H, TDF_TU_MN, TDF_TU_S,
       TDF_TU_MS, TDF_TU_US, TDF_TU_NS,
       TDF_TU_PS
   }

   private
   TDFTime()
   {
   }

   public static String
   TDFTime2StringFormat(String _format, long _time, Type _unit)
   {
      // The input is first scaled to picoseconds from its unit; NONE and PS leave it as given.
      long time_ps = 0;

      switch (_unit) {
      case TDF_TU_NONE : time_ps = _time;                         break;
      case TDF_TU_H    : time_ps = _time * 3600 * 1000000000000L; break;
      case TDF_TU_MN   : time_ps = _time *   60 * 1000000000000L; break;
      case TDF_TU_S    : time_ps = _time *    1 * 1000000000000L; break;
      case TDF_TU_MS   : time_ps = _time *    1 * 1000000000L;    break;
      case TDF_TU_US   : time_ps = _time *    1 * 1000000L;       break;
      case TDF_TU_NS   : time_ps = _time *    1 * 1000L;          break;
      case TDF_TU_PS   : time_ps = _time;                         break;

      default          :                                                   break;
      }

      // A null or empty format, or the unit NONE, falls back to the plain number.
      if (_format == null || _format.length() == 0 || _unit == Type.TDF_TU_NONE)
         return TDFTime2String(_time);

      boolean is_code = false;
      boolean remove_zero = true;
      boolean ignore_text = false;
      StringBuilder ignored = new StringBuilder();
      StringBuilder str = new StringBuilder();
      // Each '%' opens a code and the next character picks a divisor; H, M, s, m, u and n append
      // the whole count of that unit and keep the remainder, so larger units must come first.
      // Example: 3725 in S is 3725e12 ps, and "%Mmn %ss" gives "62mn 5s".
      for (int i = 0; i < _format.length(); i += 1) {
         char c = _format.charAt(i);
         if (is_code) {
            is_code = false;
            ignore_text = false;
            double div = 0;
            if (c == 'H') div                = 3600 * (double)1000000000000L;
            else if (c == 'M') div      =   60 * (double)1000000000000L;
            else if (c == 's') div      =    1 * (double)1000000000000L;
            else if (c == 'm') div      =    1 * (double)1000000000;
            else if (c == 'u') div      =    1 * (double)1000000;
            else if (c == 'n') div      =    1 * (double)1000;

            if (div != 0) {
               long t = (long) (time_ps / div);
               // A zero count is dropped, and the literal text after it up to the next '%' goes to
               // ignored, unless the code was written with '0', as in %0H.
               if (t == 0 && remove_zero)
                  ignore_text = true;
               else {
                  time_ps = (long) (time_ps % div);
                  str.append(TDFTime2String(t));
                  remove_zero = true;
               }
            } else if (c == 'p') {
               str.append(TDFTime2String(time_ps));
               time_ps = 0;
               remove_zero = true;

            } else if (c == 'v') {
               str.append(TDFTime2String(_time));
               time_ps = 0;
               remove_zero = true;
            } else if (c == '0') {
               is_code = true;
               remove_zero = false;
            } else
               str.append(c);
         } else {
            if (c == '%') {
               is_code = true;
               ignore_text = false;
               ignored = new StringBuilder();
            } else if (!ignore_text)
               str.append(c);
            else
               ignored.append(c);
         }
      }
      // A '%' left open at the end of the format is kept literally.
      if (is_code)
         str.append('%');

      String res;

      // When every count was dropped, the result is "0" plus the text skipped after the last '%',
      // e.g. "0s" for "%Mmn %ss" at zero.
      if (str.length() == 0)
         res = new StringBuilder("0").append(ignored).toString();
      else
         res = str.toString().trim();

      return res;
   }

   public static String
   ValidateTimeFormat(String time_format)
   {
      int index = time_format.indexOf('%');
      if (index < 0)
         return "Time format must contains at least one % argument";
   
      // Each '%' must be followed by one of these letters, optionally after a '0'; the loop moves
      // from one '%' to the next until none is left.
      String allowed = "pnumsMH";
      do {
         if (index == time_format.length() - 1)
            return "Unterminated argument at the end of format";
         char c = time_format.charAt(index + 1);
         if (c == '0') {
            if (index == time_format.length() - 2)
               return "Unterminated argument at the end of format";
            c = time_format.charAt(index + 2);
         }
         if (allowed.indexOf(c) < 0)
            return (new StringBuilder("unknown argument at position ").append(index)).toString();
         index = time_format.indexOf('%', index + 1);
      } while (index > 0);
   
      return null;
   }

}
