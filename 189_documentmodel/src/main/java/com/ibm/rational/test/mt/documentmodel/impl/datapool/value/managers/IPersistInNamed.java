package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

import com.ibm.rational.test.mt.documentmodel.util.Decimal;
import com.ibm.rational.test.mt.documentmodel.util.UByte;
import com.ibm.rational.test.mt.documentmodel.util.UInt32;
import com.ibm.rational.test.mt.documentmodel.util.UInt64;

/**
 * @See IPersistIn
 * 
 * This is a version of IPersistIn accommodating element access by slot name,
 * as well as by sequence.
 * 
 */
public interface IPersistInNamed extends IPersistIn
{
    /**
     * @param i ordinal number of element to access.
     * @return the name for the respective element.
     */
    public String getName(int i);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding object.
     */
    public Object read(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding integer.
     */
    public int readInt(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding long.
     */
    public long readLong(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding short.
     */
    public short readShort(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding byte.
     */
    public byte readByte(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding char.
     */
    public char readChar(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding boolean.
     */
    public boolean readBoolean(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding float.
     */
    public float readFloat(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding double.
     */
    public double readDouble(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding unsigned byte.
     */
    public UByte readUByte(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding unsigned int.
     */
    public UInt32 readUInt32(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding unsigned long.
     */
    public UInt64 readUInt64(String s);

    /**
     * @param s slot name of the element being accessed.
     * @return the corresponding Decimal.
     */
    public Decimal readDecimal(String s);
}
