/*
 * Divides two longs into an integer part and a two-digit decimal part, with a Roundage flag
 * telling when the result was forced away from 0.00 or from 100.00.
 */
package com.ibm.rational.testrt.viewers.core.qvi.tqf;

public class ToXrdTimeType {   
   public enum Roundage {
     TO_XRD_NO_ROUNDAGE,
     TO_XRD_ROUNDAGE_NEAR_ZERO,
     TO_XRD_ROUNDAGE_NEAR_HUNDRED
   }
   private long     integer_part;
   private long     decimal_part;
   private Roundage roundage;
   
   public ToXrdTimeType() {integer_part=0;decimal_part=0;roundage=Roundage.TO_XRD_NO_ROUNDAGE; };
   public ToXrdTimeType(long _int, long _dec, Roundage _round) {integer_part=_int;decimal_part=_dec;roundage=_round;};
   public       long getIntegerPart(){return integer_part;}
   public       long getDecimalPart(){return decimal_part;}
   public Roundage getRoundage()  {return roundage;}
  
   public void setIntegerPart(long v) {integer_part = v;};
   public void setDecimalPart(long v) {decimal_part = v;};
   
   public static ToXrdTimeType TQFTimeDecimaleDiv(long I1, long I2, boolean Corr)
   {
       ToXrdTimeType ReturnVal, ReturnNull;
       long IntegerPart;   
       long DecimalePart;  
    
       ReturnNull = new ToXrdTimeType(0,0,Roundage.TO_XRD_NO_ROUNDAGE);
       // A zero divisor yields 0.00 with no roundage instead of dividing.
       if (I2 == 0)
           return ReturnNull;
    
       // Finding value in 100e-4
       ReturnVal   = new ToXrdTimeType();
       IntegerPart = I1 / I2;
       DecimalePart= I1 % I2;
       // The remainder is scaled to ten-thousandths, so I1=2 and I2=3 give integer 0 and 6666.
       DecimalePart= DecimalePart*10000 / I2 ;
        
       // Adding 49 before dropping two digits rounds up from 51 ten-thousandths: 6666 becomes 6715
       // and then 67, while without Corr it becomes 66.
       if (Corr) {
           // Rounding correction
           DecimalePart = DecimalePart + 49;
       }
        
       // Rounding can reach a whole unit: 99999/1000 gives 99 and 9990, plus 49 is 10039, so it
       // carries to 100 and 39.
       if (DecimalePart >= 10000) {
           IntegerPart++;
           DecimalePart = DecimalePart - 10000;
       }
       DecimalePart = DecimalePart / 100;
    
       // To round
       ReturnVal.roundage = Roundage.TO_XRD_NO_ROUNDAGE;
       // A nonzero dividend that would show as 0.00 is shown as 0.01 and flagged near zero, as
       // with 1/100000.
       if (I1 != 0 && IntegerPart == 0 && DecimalePart == 0) {
           // Non zero value
           DecimalePart = 1;
           ReturnVal.roundage = Roundage.TO_XRD_ROUNDAGE_NEAR_ZERO;
       } else if (I1 != 100 * I2  && IntegerPart == 100 && DecimalePart == 0)  {
           // Non 100% value
           IntegerPart = 99; 
           // A result shown as 100.00 whose dividend is not exactly 100 times the divisor, as in
           // the 99999/1000 case, becomes 99.99 and is flagged near hundred.
           DecimalePart = 99;
           ReturnVal.roundage = Roundage.TO_XRD_ROUNDAGE_NEAR_HUNDRED;
       }

       ReturnVal.integer_part = IntegerPart;
       ReturnVal.decimal_part = DecimalePart;
    
       return(ReturnVal);
   }
}
