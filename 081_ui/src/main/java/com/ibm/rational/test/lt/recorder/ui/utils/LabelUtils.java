/*
 * Formats byte counts and millisecond durations as short display strings. userFriendlySize picks
 * the first unit whose upper bound is above the size, splits the value into whole units and
 * optional fractional digits, and joins them with the default locale's decimal separator and the
 * unit's message label. userFriendlyDuration splits milliseconds into minutes and seconds, adding
 * hours only when there is at least one.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import com.ibm.rational.test.lt.recorder.ui.internal.Messages;

import java.text.DecimalFormatSymbols;

public class LabelUtils {
   /**
    * Each unit is a power of 1024; shift is that power times 10, the bit shift that turns bytes
    * into this unit.
    */
   private enum SizeUnit {
      BYTE(0,                   Messages.SIZE_UNIT_BYTES),
      KILOBYTE(1,                   Messages.SIZE_UNIT_KILO_BYTES),
      MEGABYTE(2,                   Messages.SIZE_UNIT_MEGA_BYTES),
      GIGABYTE(3,                   Messages.SIZE_UNIT_GIGA_BYTES),
      TERABYTE(4,                   Messages.SIZE_UNIT_TERA_BYTES),
      PETABYTE(5,                   Messages.SIZE_UNIT_PETA_BYTES),
      EXABYTE(6,                   Messages.SIZE_UNIT_EXA_BYTES);

      private final long maxSize;
      private final long shift;
      private String label;

      private SizeUnit(int power1024, String label) {
         shift=power1024*10;
         // For EXABYTE the bound would need a shift of 70, more than a long holds, so
         // Long.MAX_VALUE bounds it instead.
         if (power1024>5) {
            maxSize=Long.MAX_VALUE;
         } else {
            // The bound is one unit of the next size, e.g. KILOBYTE ends at 1L<<20 = 1048576, so a
            // value stays in kilobytes below 1024 of them.
            maxSize=1L<<(shift+10);
         }
         this.label=label;
      }

      public long getMaxSize() {
         return maxSize;
      }

      public long getShift() {
         return shift;
      }
      
      public String getLabel() {
         return label;
      }
   }

   /**
    * Result of splitting a size: whole units, fraction digits or null, and the unit used.
    */
   private static class UserSize {
      private int units;
      private String remainder;

      private SizeUnit unit;

      public UserSize(long value, SizeUnit unit) {
         this.unit=unit;
         long shift=unit.getShift();
         units=(int)(value>>(int)shift);
         // Only BYTE has a shift under 3 (it is 0), so byte counts never get a fraction.
         if (shift<3) {
            // we don't have enough bits
            remainder=null;
         } else {
            // From 100 units up, only the whole number is shown, e.g. "150 MB".
            if (units>=100) {
               // make integer division, not relevant
               remainder=null;
            } else {
               // The next 10 bits below the unit are scaled to thousandths and capped at 999. For
               // 1536, millis is 500 and the result is shown as "1.50" with the locale separator.
               int millis=(int)(((value>>(int)(shift-10))&0x3FF)*1000/1024);
               if (millis>999) {
                  millis=999;
               }
               // Below 10 units two fraction digits are kept (millis 500 gives "50"); from 10 to
               // 99 only one (500 gives "5").
               if (units<10) {
                  remainder=twoDigits(millis/10);
               } else {
                  remainder=Integer.toString(millis/100);
               }
            }
         }
      }

      /**
       * Pads to two digits so 5 hundredths gives "1.05", not "1.5".
       */
      private static String twoDigits(int nb) {
         if (nb<10) {
            return new StringBuilder().append("0").append(nb).toString();
         } else {
            return Integer.toString(nb);
         }
      }
   }

   /**
    * Read once from the default locale when the class loads.
    */
   private final static char DECIMAL=DecimalFormatSymbols.getInstance().getDecimalSeparator();

   /**
    * E.g. 500 gives "500 " plus the byte label; 1536 gives "1.50 " plus the kilobyte label where
    * the separator is '.'.
    */
   public static String userFriendlySize(long size) {
      UserSize us=toUserSize(size);
      StringBuilder sb=new StringBuilder();
      sb.append(us.units);
      if (us.remainder!=null) {
         sb.append(DECIMAL);
         sb.append(us.remainder);
      }
      sb.append(' ');
      sb.append(us.unit.getLabel());
      return sb.toString();
   }

   private static UserSize toUserSize(long size) {
      // values() follows declaration order, so the smallest fitting unit wins.
      for(SizeUnit unit:SizeUnit.values()) {
         if (size<unit.getMaxSize()) {
            return new UserSize(size, unit);
         }
      }
      // since EXA goes up to the end
      throw new IllegalStateException();
   }

	/**
	 * Leftover milliseconds are dropped: 65000 gives "01:05" and 3725000 gives 3725 s, then 62 min
	 * 5 s, then "1:02:05"; hours are not capped.
	 */
	public static String userFriendlyDuration(long millis) {
	  
	  // only seconds
		long seconds = millis/1000;
		
		// seconds + minutes
		long minutes = seconds/60;
		seconds = seconds % 60;
		
		// seconds + minutes + hours
		long hours = minutes/60;
		minutes = minutes % 60;
		
		// no hours
		if ( hours == 0 ) {
			return String.format("%02d:%02d", minutes, seconds);
		}
		
		return String.format("%d:%02d:%02d", hours, minutes, seconds);
	
	}
}
