package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;

/**
 * Holds an unsigned 32-bit value, 0 to 4294967295, in a long.
 */
public class UInt32 extends Number implements Comparable {
  
    protected  long value;
    private static final long MAX_UINT32 = (4294967295L & 0xFFFFFFFFL);
  

    /**
    * Construct a <code>UInt32</code> from an unsigned <code>long</code>.
    */

    public UInt32(long value) {
        // Keeps only the low 32 bits. For example, -1L becomes 4294967295 and 4294967296L becomes
        // 0.
        this.value = value & 0xFFFFFFFFL;
    }

    /**
    * Convert a signed <code>int</code> to an unsigned <code>long</code>.
    */

    public UInt32(int ivalue) {
        if (ivalue < 0) {
            // Puts the sign bit back as 2^31. For example, -1 gives 0x7FFFFFFF + 0x80000000 =
            // 4294967295.
            this.value = (ivalue & 0x7FFFFFFF) + 0x80000000L;
        } else {
            this.value = ivalue & 0x7FFFFFFFL;
        }
    }

    /**
     * Constructs a <code>UInt32</code> from a <code>String</code>. If the
     * <code>String</code> is not a valid numeric value, then a
     * <code>NumberFormatException</code> will be thrown.
     *
     * @exception NumberFormatException
     */
    public UInt32(String s) {
        value = UInt32.valueOf(s).longValue();
    }
   

    /**
    * Convert the unsigned <code>long</code> value to a <code>String</code>.
    */

    public String toString() {
        return Long.toString(value);
    }

    public String toHexString() {
        return Long.toHexString(value);
    }

    /**
     * Return a new <code>UInt32</code>, with a value from the given
     * <code>String</code>.
     * @exception NumberFormatException if String value is not valid
     */
    public static UInt32 valueOf(String s) {
        long l = Long.parseLong(s);

        // Out-of-range text is written to Debug before the exception is thrown. The radix variant
        // below only throws.
        if (l < 0 || l > UInt32.MAX_UINT32) {
            if (l < 0)
                Debug.PrintfError("l < 0 ");
            if (l > UInt32.MAX_UINT32)
                Debug.PrintfError("l > MAX:  " + UInt32.MAX_UINT32);
            Debug.PrintfError("Long causing error = " + l);
            throw new NumberFormatException(s);
        }

        return new UInt32(l);
    }

    /**
     * Return a new <code>UInt32</code> with the value the given
     * <code>String</code>, according to the given radix.
     * @exception NumberFormatException if the String value is not valid
     */
    public static UInt32 valueOf(String s, int radix) {
        long l = Long.parseLong(s, radix);

        if (l < 0 || l > UInt32.MAX_UINT32)
            throw new NumberFormatException(s);

        return new UInt32(l);
    }

    /**
     * Return a value to indicate if this <code>UInt32</code> is less than, equal
     * to, or greater than another <code>UInt32</code>.
     *
     * @param anotherUInt, another <code>UInt32</code> to compare
     * @return int, which will have a value of: <br>
     *			1 if this UInt > the value of <code>anotherUInt</code><br>
     *			0 if this UInt == the value of <code>anotherUInt</code><br>
     *			-1 if this UInt < the value of <code>anotherUInt</code>
     */
    public int compareTo(UInt32 anotherUInt) {
        // Values are never negative, so the signed long comparison orders them correctly.
        return Long.compare(value, anotherUInt.value);
    }

    /**
     * Return a value to indicate if this <code>UInt32</code> is less than, equal
     * to, or greater than another Object. An exception will be thrown
     * by the compareTo method if the object can't be compared.
     *
     * @param o, any object to compare – MUST be a <code>Long</code>
     * @return int, which will be: <br>
     *			positive if this UInt > the value of <code>o</code><br>
     *			0 if this UInt == the value of <code>o</code><br>
     *			negative if this UInt < the value of <code>o</code>
     */
    public int compareTo(Object o) {
        // The argument must be a Long. A UInt32 throws ClassCastException here.
        return getLong().compareTo((Long)o);
    }
 
    /**
     * Indicate if the objects are equal.  If the <code>Object</code> passed
     * in is not a UInt32, then it will create a temporary object and use that
     * for comparison.
     *
     * @param o, <code>UInt32 or other object</code> to test
     * @return boolean, which is true if the values are equal
     *			false, if the values are not equal
     */
    public boolean equals(Object o) {
        // Other objects are compared as a Long. A Long 7 equals UInt32 7, but an Integer 7 does
        // not.
        if (o instanceof UInt32)
            return (value == ((UInt32)o).value);
        else return getLong().equals(o);
    }


    
    /*
     * Return a HashCode for this <code>UInt32</code>.
     */
    public int hashCode() {
        // Values above Integer.MAX_VALUE wrap to negative. For example, 4294967295 hashes to -1.
        return (int)value;
    }

    /**
     * Return the float value of this <code>UInt32</code>.
     */
    public float floatValue() {
        return getLong().floatValue();
    }


    /**
     * Return the double value of this <code>UInt32</code>.  The
     * <code>double</code> value of the <code>UInt32</code> can be accessed
     * with no loss of precision.
     */
    public double doubleValue() {
        return getLong().doubleValue();
    }


    /**
     * Return the int value of this <code>UInt32</code>.
     */
    public int intValue() {
        // Wraps the same way as hashCode: 4294967295 gives -1.
        return getLong().intValue();
    }

    /**
     * Return the long value of this <code>UInt32</code>.  The values of the two
     * are exactly the same.
     */
    public long longValue() {
        return value;
    }

    private Long getLong() {
        return new Long(value);
    }
}
