/*
 * Wraps a BigDecimal as a Number whose value must lie between MIN_VALUE and MAX_VALUE, and
 * verifyValue checks this after the String, BigDecimal and packed-word constructors. The
 * packed-word constructor uses getBytes to lay three 32-bit words into a 12-byte big-endian
 * magnitude before applying sign and scale. Comparison, equality, hashing and the Number
 * conversions all delegate to the wrapped BigDecimal.
 */
package com.ibm.rational.test.mt.documentmodel.util;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Decimal extends Number implements Comparable
{
	protected BigDecimal value;
	public static final Decimal MAX_VALUE = new Decimal("79228162514264337593543950335");
	public static final Decimal MIN_VALUE = new Decimal("-79228162514264337593543950335");

	/**
	 * A long always lies within the bounds, so verifyValue is not needed here.
	 */
	public Decimal(long longValue)
	{
		value = new BigDecimal(new Long( longValue).toString());
	}

	public Decimal( int ivalue)
	{
		value = new BigDecimal(new Integer( ivalue).toString());
	}

	public Decimal(String s)
	{
		value = new BigDecimal(s);
		verifyValue();
	}

	public Decimal(BigDecimal bigDecimal)
	{
		value = bigDecimal;
		verifyValue();
	}

	public Decimal(byte sign, long valueHi32, long valueMid32, long valueLo32, byte scale)
	{
		// Packs the words most significant first: hi fills bytes 0-3, mid fills 4-7 and lo fills
		// 8-11.
		byte [] b = new byte[12];
		getBytes(valueHi32, b,   0);
		getBytes(valueMid32,b,   4);
		getBytes(valueLo32, b,   8);

		// BigInteger needs sign to be -1, 0 or 1, and scale moves the decimal point, so a
		// magnitude of 12345 with scale 2 gives 123.45.
		value = new BigDecimal( new BigInteger(sign, b), scale);
		verifyValue();
	}

	private void verifyValue()
	{
		// Keep the value within MIN_VALUE and MAX_VALUE; both are null while they are being constructed
		if( MAX_VALUE != null)
		{
			if( value.compareTo( MAX_VALUE.value) > 0)
				throw new NumberFormatException( "Value exceeds maximum Decimal value");
		}
		if( MIN_VALUE != null)
		{
    		if( value.compareTo( MIN_VALUE.value) < 0)
    			throw new NumberFormatException( "Value is less than miimum Decimal value");
		}
	}

	/**
	 * Writes the low 32 bits big-endian starting at offset, so 0x0A0B0C0D gives the bytes 0A 0B 0C
	 * 0D, and any higher bits are dropped.
	 */
	private void getBytes( long value32, byte [] b, int offset)
	{
		// Get 4 bytes (32 bits)
		for (int j = 4; j-- > 0; )
		{
			b[offset + j] = (byte)(value32 & 0xff);
			value32 >>= 8;
		}
	}

	public String toString()
	{
		return value.toString();
	}

	public String toHexString()
	{
		return null;
	}

	public static Decimal valueOf( String s)
	{
		return new Decimal(new BigDecimal(s));
	}

	public static Decimal valueOf( String s, int radix)
	{
		return new Decimal(0);
	}

	public int compareTo( Decimal anotherDecimal)
	{
		return this.value.compareTo( anotherDecimal.value);
	}

	public int compareTo( Object o)
	{
		if (o instanceof Decimal)
			return this.compareTo( (Decimal)o );
		else
			return this.value.compareTo( (BigDecimal)o );
	}

	/**
	 * BigDecimal.equals also compares scale, so 1.0 and 1.00 differ here even though compareTo
	 * returns 0, and a bare BigDecimal argument can also test equal.
	 */
	public boolean equals(Object o)
	{
		if( o instanceof Decimal)
			return value.equals( ((Decimal)o).value);
		return value.equals(o);
	}

	public int hashCode()
	{
		return value.hashCode();
	}

	// Behaviour to permit automatic conversion to other numeric types
	/* (non-Javadoc)
	 * @see java.lang.Number#floatValue()
	 */
	public float floatValue()
	{
		return value.floatValue();
	}
	/* (non-Javadoc)
	 * @see java.lang.Number#doubleValue()
	 */
	public double doubleValue()
	{
		return value.doubleValue();
	}
	/* (non-Javadoc)
	 * @see java.lang.Number#intValue()
	 */
	public int intValue()
	{
		return value.intValue();
	}

	public BigDecimal bigDecimalValue()
	{
		return value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Number#longValue()
	 */
	public long longValue()
	{
		return value.longValue();
	}

	private Long getLong()
	{
		return null;
	}
}
