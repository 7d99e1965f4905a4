package com.ibm.rational.test.mt.documentmodel.util;

import java.math.BigInteger;

/**
 * Stores the 64 bits in a signed long. A negative raw value stands for 2^63 or more.
 */
public class UInt64 extends Number implements Comparable {

  protected long value;

  public final static UInt64 MIN_VALUE = new UInt64(0L);
  /**
   * MIN_VALUE must be initialised above this line; otherwise getBigInteger would run on a null
   * reference during class initialisation.
   */
  public final static BigInteger MIN_VALUE_BIG_FORMAT = MIN_VALUE.getBigInteger();
  /**
   * All 64 bits set, read as 2^64 - 1.
   */
  public final static UInt64 MAX_VALUE = new UInt64(0xFFFFFFFFFFFFFFFFL);
  public final static BigInteger MAX_VALUE_BIG_FORMAT = MAX_VALUE.getBigInteger();
     
  /**
   * Construct a <code>UInt64</code> from the raw bits of a <code>long</code>; negative values
   * stand for the upper half of the unsigned range.
   */
  public UInt64(long value) {
    this.value = value;
  }

  /**
   * Constructors do not range-check; only valueOf rejects values outside 0 to 2^64 - 1.
   */
  public UInt64(String s) {
    this(new BigInteger(s));
  }

  /**
   * toByteArray gives the minimal two's-complement bytes, so 2^64 - 1 needs 9 bytes with a leading
   * zero. The shift loop keeps the last 8 bytes. For example, 2^64 becomes 0.
   */
  public UInt64(BigInteger big) {
    value = 0;
    byte[] bytes = big.toByteArray();

    if (bytes.length > 7) {
      for (int i = 0; i < bytes.length; i++) {
        value <<= 8;
        // mask so the byte is not sign extended into the upper bits
        value |= (bytes[i] & 0xFFL);
      } // end for
    } else if (bytes.length < 8) {
      value = big.longValue();
    }
  }

  /**
   * Convert the unsigned <code>long</code> value to a <code>String</code>.
   */
  public String toString() {
    return getBigInteger().toString();
  }

  public String toHexString() {
    return getBigInteger().toString(16);
  }

  /**
   * Return a new <code>UInt64</code>, with a value from the given <code>String</code>.
   * 
   * @exception NumberFormatException
   *              if String value is not valid
   */
  public static UInt64 valueOf(String s) {
    BigInteger b = new BigInteger(s);

    if (b.compareTo(MIN_VALUE_BIG_FORMAT) < 0 || b.compareTo(MAX_VALUE_BIG_FORMAT) > 0) {
      throw new NumberFormatException(s);
    }
    return new UInt64(b);
  }

  /**
   * Return a new <code>UInt64</code> with the value the given <code>String</code>, according to
   * the given radix.
   * 
   * @exception NumberFormatException
   *              if the String value is not valid
   */
  public static UInt64 valueOf(String s, int radix) {
    BigInteger b = new BigInteger(s, radix);

    if (b.compareTo(MIN_VALUE_BIG_FORMAT) < 0 || b.compareTo(MAX_VALUE_BIG_FORMAT) > 0) {
      throw new NumberFormatException(s);
    }
    return new UInt64(b);
  }

  /**
   * Return a value to indicate if this <code>UInt64</code> is less than, equal to, or greater than
   * another <code>UInt64</code>.
   * 
   * @param anotherUInt,
   *          another <code>UInt64</code> to compare
   * @return int, which will have a value of: <br>
   *         1 if this UInt > the value of <code>anotherUInt</code><br>
   *         0 if this UInt == the value of <code>anotherUInt</code><br>
   *         -1 if this UInt < the value of <code>anotherUInt</code>
   */
  public int compareTo(UInt64 anotherUInt) {
    // offsetting by Long.MIN_VALUE makes the signed comparison order the values as unsigned
    return Long.compare(value + Long.MIN_VALUE, anotherUInt.value + Long.MIN_VALUE);
  }

  /**
   * Return a value to indicate if this <code>UInt64</code> is less than, equal to, or greater than
   * another Object. An exception will be thrown by the compareTo method if the object can't be
   * compared.
   * 
   * @param o,
   *          any object to compare – a <code>UInt64</code> or a <code>BigInteger</code>
   * @return int, which will have a value of: <br>
   *         1 if this UInt > the value of <code>o</code><br>
   *         0 if this UInt == the value of <code>o</code><br>
   *         -1 if this UInt < the value of <code>o</code>
   */
  public int compareTo(Object o) {
    if (!(o instanceof UInt64)) {
      // The argument must be a BigInteger when it is not a UInt64. Anything else throws
      // ClassCastException.
      return this.getBigInteger().compareTo((BigInteger) o);
    }

    return compareTo((UInt64) o);
  }

  /*
   * Indicate if the objects are equal. If the <code>Object</code> passed in is not a UInt64, then
   * it will create a temporary object and use that for comparison. @param o, <code>UInt64 or other
   * object</code> to test @return boolean, which is true if the values are equal false, if the
   * values are not equal
   */
  public boolean equals(Object o) {
    if (o instanceof UInt64) {
      return (value == ((UInt64) o).value);
    } else {
      // Only a BigInteger with the same unsigned value compares equal. A Long never does.
      return this.getBigInteger().equals(o);
    }
  }

  /**
   * Get a hashcode for this object. It is computed the same way as the standard Long hash code
   * of the raw value.
   */
  public int hashCode() {
    return (int) (value >> 32) ^ (int) (value);
  }

  /**
   * Return the float value of this <code>UInt64</code>.
   */

  public float floatValue() {
    // Goes through the BigInteger so raw negative values convert as large positive numbers.
    return this.getBigInteger().floatValue();
  }

  /**
   * Return the double value of this <code>UInt64</code>.
   */
  public double doubleValue() {
    return this.getBigInteger().doubleValue();
  }

  /**
   * Return the int value of this <code>UInt64</code>.
   */
  public int intValue() {
    // Keeps the low 31 bits. For example, 2^31 gives 0 and a raw -1 gives 2147483647.
    return ((int) (value & 0x000000007fffffffL));
  }

  /**
   * Return the long value of this <code>UInt64</code>.
   */
  public long longValue() {
    // Clears bit 63. For example, 2^63 gives 0 and 2^64 - 1 gives Long.MAX_VALUE.
    return (value & 0x7fffffffffffffffL);
  }

  /**
   * Return the raw value as received.
   */
  public long getRawValue() {
    return value;
  }

  /**
   * Get a non-negative BigInteger that represents this unsigned value, so that 0 maps to 0 and
   * 0xffffffffffffffff maps to 2^64 - 1.
   */
  public BigInteger getBigInteger() {
    byte b[] = new byte[9];
    long workingValue = value;
    b[0] = 0;
    // This is done to make sure that the resulting BigInteger is always positive
    // and is not using the top bit as a sign bit;

    for (int i = 8; i > 0; i--) {
      // Grab the lower 8 bits and store them in the next byte.
      b[i] = (byte) (workingValue & 0xff);
      workingValue >>>= 8;
    }

    BigInteger big = new BigInteger(b);

    return big;
  }
}
