package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

import com.ibm.rational.test.mt.documentmodel.util.Decimal;
import com.ibm.rational.test.mt.documentmodel.util.UByte;
import com.ibm.rational.test.mt.documentmodel.util.UInt32;
import com.ibm.rational.test.mt.documentmodel.util.UInt64;

/**
 * Utility interface for generic access to file data.
 */
public interface IPersistIn
{
    /**
     * @return the number of items available.
     */
    public int getItemCount();

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding object.
     */
    public Object read(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding integer.
     */
    public int readInt(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding long.
     */
    public long readLong(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding short.
     */
    public short readShort(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding byte.
     */
    public byte readByte(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding char.
     */
    public char readChar(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding boolean.
     */
    public boolean readBoolean(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding float.
     */
    public float readFloat(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding double.
     */
    public double readDouble(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding unsigned byte.
     */
    public UByte readUByte(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding unsigned int.
     */
    public UInt32 readUInt32(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding unsigned long.
     */
    public UInt64 readUInt64(int i);

    /**
     * @param i ordinal number of element to access.
     * @return the corresponding Decimal.
     */
    public Decimal readDecimal(int i);

    /**
     * @return get the canonical name in play.
     */
    public String getCanonicalName();
}
