package com.ibm.rational.test.mt.documentmodel.util;

/**
 * Holds an unsigned byte, 0 to 255, in a short.
 */
public class UByte extends Number implements Comparable {
  
    protected short value;

    private static final short MAX_UBYTE = 255;


    /**
    * Construct a <code>UByte</code> from an unsigned <code>short</code>.
    */

    public UByte(short value) {
        // Keeps only the low 8 bits. For example, 300 becomes 44 and -1 becomes 255.
        this.value = (short)(value & 0x000000FF);
    }

    /**
     * Constructs a <code>UByte</code> from a <code>String</code>. If the
     * <code>String</code> is not a valid numeric value, then a
     * <code>NumberFormatException</code> will be thrown.
     *
     * @exception NumberFormatException
     */
    public UByte(String s) {
        // Goes through valueOf so the range check applies. For example, "256" and "-1" throw
        // NumberFormatException.
        value = UByte.valueOf(s).shortValue();
    }
  
    /**
    * Convert a signed <code>byte</code> to an unsigned <code>short</code>.
    */

    public UByte (byte value) {
        if (value < 0) {
            // Puts the sign bit back as 128. For example, -1 gives 127 + 128 = 255 and -128 gives
            // 0 + 128 = 128.
            this.value = (short)((value & 0x00007F)+0x80);
        } else {
            this.value = value;
        }
    }
 
    /**
    * Convert the unsigned <code>short</code> value to a <code>String</code>.
    */

    public String toString() {
        return Short.toString(value);
    }

    public String toHexString() {
        // No leading zero: 10 gives "a".
        return Integer.toHexString(value);
    }

    /**
    * Return a new <code>UByte</code>, with a value from the given
    * <code>String</code>.
    * @exception NumberFormatException if String value is not valid
    */
    public static UByte valueOf(String s) {
        // Text beyond the short range, such as "70000", already fails in parseShort.
        short i = Short.parseShort(s);

        if (i < 0 || i > UByte.MAX_UBYTE)
            throw new NumberFormatException(s);

        return new UByte(i);
    }

    /**
     * Return a new <code>UByte</code> with the value the given
     * <code>String</code>, according to the given radix.
     * @exception NumberFormatException if the String value is not valid
     */
    public static UByte valueOf(String s, int radix) {
        short i = Short.parseShort(s, radix);

        if (i < 0 || i > UByte.MAX_UBYTE)
            throw new NumberFormatException(s);

        return new UByte(i);
    }

    /**
     * Return a value to indicate if this <code>UByte</code> is less than, equal
     * to, or greater than another <code>UByte</code>.
     *
     * @param anotherUByte, another <code>UByte</code> to compare
     * @return int, which will be: <br>
     *			positive if this UByte > the value of <code>anotherUByte</code><br>
     *			0 if this UByte == the value of <code>anotherUByte</code><br>
     *			negative if this UByte < the value of <code>anotherUByte</code>
     */
    public int compareTo(UByte anotherUByte) {
        // Both values are 0 to 255, so the difference cannot overflow.
        return value - anotherUByte.value;
    }

    /**
     * The argument must be a Short. Any other type, including UByte, throws ClassCastException.
     */
    public int compareTo(Object o) {
        return getShort().compareTo((Short)o);
    }

    /**
     * Indicate if the objects are equal.  If the <code>Object</code> passed
     * in is not a UByte, then it will create a temporary object and use that
     * for comparison.
     *
     * @param o, <code>UByte or other object</code> to test
     * @return boolean, which is true if the values are equal
     *			false, if the values are not equal
     */
    public boolean equals(Object o) {
        // Other objects are compared as a Short. A Short 5 equals UByte 5, but an Integer 5 does
        // not.
        if (o instanceof UByte) {
            return (value == ((UByte)o).value);
        }
        else return getShort().equals(o);
    }

    /*
     * Return a HashCode for this <code>UByte</code>.
     */
    public int hashCode() {
        return (int)value;
    }

    /**
     * Return the float value of this <code>UByte</code>.
     * which can be accessed with no loss of precision
     * in a float value.
     */
    public float floatValue() {
        return getShort().floatValue();
    }
  
    /**
     * Return the double value of this <code>UByte</code>.  The
     * <code>double</code> value of the <code>UByte</code> can be accessed
     * with no loss of precision.
     */
    public double doubleValue() {
        return getShort().doubleValue();
    }
  
  
    /**
     * Return the int value of this <code>UByte</code>.  The values of the two
     * are exactly the same.
     */
    public int intValue() {
        return getShort().intValue();
    }

    /**
     * Return the long value of this <code>UByte</code>.  The values of the two
     * are exactly the same.
     */
    public long longValue() {
        return value;
    }

    private Short getShort() {
        return new Short(value);
    }

}
