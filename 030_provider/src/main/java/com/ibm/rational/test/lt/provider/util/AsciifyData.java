/*
 * Holds one conversion's input and results: the create methods set the input with an offset and
 * length, and Asciify's AsciifyData overloads fill the out fields.
 */
package com.ibm.rational.test.lt.provider.util;

public class AsciifyData
{
    public int inOffset = 0;
    public int inLength = 0;
    public byte[] inBytes = null;
    public String inString = null;
    public int outOffset = 0;
    public int outLength = 0;
    public byte[] outBytes = null;
    public String outString = null;
    
    public AsciifyData()
    {
        super();
    }
    
    /**
     * Sets only string input, for deAsciify, which leaves outputs unset if inString is null or
     * empty.
     */
    static public AsciifyData create(String str, int offset, int length)
    {
        AsciifyData data = new AsciifyData();
        data.inString = str;
        data.inOffset = offset;
        data.inLength = length;
        return data;
    }

    /**
     * Sets only byte input, for asciify; inString stays null.
     */
    static public AsciifyData create(byte[] bytes, int offset, int length)
    {
        AsciifyData data = new AsciifyData();
        data.inBytes = bytes;
        data.inOffset = offset;
        data.inLength = length;
        return data;
    }
}
