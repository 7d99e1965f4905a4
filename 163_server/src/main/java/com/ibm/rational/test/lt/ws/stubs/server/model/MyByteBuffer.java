/*
 * Keeps bytes as a growing list of boxed Byte values, in append order. Strings go in as their
 * UTF-8 encoding, or the platform default encoding if UTF-8 is unsupported. getRawBytes returns
 * the stored bytes unchanged. getBytes decodes and then re-encodes them, so bytes that are not
 * valid UTF-8 come back as replacement characters and can differ from the raw bytes.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Byte buffer that appends strings as UTF-8 bytes and reads them back as UTF-8.
 *
 */
public class MyByteBuffer {

    public static final String UTF_8 = "UTF-8";

    
    ArrayList<Byte> lst = new ArrayList<Byte>();

    public void append(byte b) {
        lst.add(new Byte(b));
    }

    public void append(String str) {
        byte[] ba = getEncodedBytes(str);
        for(int i=0; i<ba.length; i++)
            lst.add(new Byte(ba[i]));
    }
    
    public int length(){
        return lst.size();
    }
    
    public String toString(){
        String str;
        byte[] ba = getRawBytes();
        
        try{
            str = new String(ba,UTF_8);
        } catch(UnsupportedEncodingException e){
            str = new String(ba);
        }
        
        return str;
    }
    
    public byte[] getBytes(){
        return getEncodedBytes(toString());
    }
    
    /**
     * Copies the list into a new array of length() bytes, in the order they were appended.
     */
    public byte[] getRawBytes(){
        byte[] ba = new byte[length()];
        int i=0;
        Iterator<Byte> iter = lst.iterator();
        while(iter.hasNext()){
            ba[i] = iter.next().byteValue();
            i++;
        }
        
        return ba;
    }
    
    private byte[] getEncodedBytes(String str) {
        try{
            return str.getBytes(UTF_8);
        } catch(UnsupportedEncodingException e){
            return str.getBytes();
        }    
    }

}
