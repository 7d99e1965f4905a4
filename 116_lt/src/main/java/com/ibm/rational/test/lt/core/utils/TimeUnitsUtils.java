package com.ibm.rational.test.lt.core.utils;

/**
 * Utilities class for units of time. Specifically, convert between different
 * units and find the largest possible unit in which to represent a set of
 * time (in milliseconds) without rounding
 */
public final class TimeUnitsUtils
{
  /**
   * These unit codes ascend from the smallest unit to the largest, and whole() and toLargest()
   * return them.
   */
  public final static int MILLISECONDS = 0;
  public final static int SECONDS = 1;
  public final static int MINUTES = 2;
  public final static int HOURS = 3;
  public final static int DAYS = 4;
  
  /* The below is arbitrary and can be anything as long as it doesn't
   * conflict with a valid time unit constant above.
  */
  public final static int UNKNOWN = -1;


  /**
   * @param	value	The time value in units
   * @param	units	The time unit of the value
   * @return	The absolute number of milliseconds, or -1 if the value cannot be represented since too large for a long
   *          or if the time unit was unrecognised. The conversion is exact.
  */
  public static long toMilliseconds(long value, int units)
  {
      switch(units)
      {
        case DAYS:
          // An overflowing product wraps around. A negative result, from wrapping or from a
          // negative value, yields -1. For example, 2 days give 172800000.
          return isMillisecondsOverflow(value * 1000 * 60 * 60 * 24);
        case HOURS:
          return isMillisecondsOverflow(value * 1000 * 60 * 60);
        case MINUTES:
          return isMillisecondsOverflow(value * 1000 * 60);
        case SECONDS:
          return isMillisecondsOverflow(value * 1000);
        case MILLISECONDS:
          // Milliseconds come back as given, negatives included.
          return value;
        default:
          return -1;
        }
  }
  
  /**
   * Check whether a conversion to milliseconds has resulted in a number greater that can be represented in a long
   * @param	lval	the long value of milliseconds
   * @return	 Returns -1 if too large to represent in a long, otherwise returns the long
  */
  public static long isMillisecondsOverflow(long lval)
  {
      // Zero and positive values pass through unchanged.
      if(lval<0)
        return -1;
      else
        return lval;
  }

  
  /** The largest whole unit (days, hours, minutes, seconds, or milliseconds) 
    * that can represent this value without rounding
  */
  public static int whole(long value)
  {
    // if value is zero, will return the lowest unit  
    if(value==0) return MILLISECONDS; 
  
    // 86400000 fits in an int. For example, 7200000 is not a whole day but is a whole hour, so the
    // result is HOURS.
    double v = value % (24*60*60*1000);
    if(v==0) return DAYS;
  
    v = value % (60*60*1000);
    if(v==0) return HOURS;
  
    v = value % (60*1000);
    if(v==0) return MINUTES;
  
    v = value % 1000;
    if(v==0) return SECONDS;
  
    return MILLISECONDS;
  }
  
  /**
   * @param	value	The time in milliseconds
   * @return	An array of objects, where the first object (index 0) is the stored in the largest magnitude without
   *          rounding and the second object (index 1) is a int number that represents the time unit of this
   *
  */
  public static Object[] toLargest(long value)
  {
    // Index 0 holds a Long count and index 1 holds the Integer unit.
    Object[] r = new Object[2];
    
    // A unit is taken only when it divides the value exactly, as in whole(). For example, 90000
    // gives 90 SECONDS. Zero and negative values fall through to MILLISECONDS.
    long v = value / 24 / 60 / 60 / 1000;
    if(v>0 && value % (24*60*60*1000) == 0)
    {
      r[0] = new Long(v);
      r[1] = new Integer(DAYS);
      return r;
    }
  
    v = value / 60 / 60 / 1000;
    if(v>0 && value % (60*60*1000) == 0)
    {
      r[0] = new Long(v);
      r[1] = new Integer(HOURS);
      return r;
    }
  
    v = value / 60 / 1000;
    if(v>0 && value % (60*1000) == 0)
    {
      r[0] = new Long(v);
      r[1] = new Integer(MINUTES);
      return r;
    }
    
    v = value / 1000;
    if(v>0 && value % 1000 == 0)
    {
      r[0] = new Long(v);
      r[1] = new Integer(SECONDS);
      return r;
    }
    
    r[0] = new Long(value);
    r[1] = new Integer(MILLISECONDS);
    return r;
  }
}
