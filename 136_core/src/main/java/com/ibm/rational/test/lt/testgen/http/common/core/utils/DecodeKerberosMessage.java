/*
 * Decodes one value from a Base64-encoded Kerberos/SPNEGO token. It checks for an outer 0x60
 * element followed by the SPNEGO_OID bytes. It then walks nested ASN1Blob children along a path of
 * type codes and instance indexes. The leaf found is stored as a string or an int.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.utils;

import com.ibm.rational.test.lt.provider.crypto.Base64;

import java.io.UnsupportedEncodingException;

public class DecodeKerberosMessage {
  private String _stringVar = "";
  /**
   * These results are only replaced on a successful decode, so after a failure the getters return
   * whatever an earlier call or the initial value left.
   */
  private int _intVar = -255;

  private int len_len;
  private ASN1Blob current = new ASN1Blob();
  private int offset = 0;
  private int blobLen =0;
  private byte[] theBlob;

  final byte[] SPNEGO_OID = {0x06, 0x06, 0x2b, 0x06, 0x01, 0x05, 0x05, 0x02};

  public boolean decodeKerbMessage(String BASE64String, byte[] sequence) throws UnsupportedEncodingException {
	 // An all-zero instance array makes every level take the first child whose type matches.
	 byte[] instance = new byte[sequence.length];
   for (int j =0; j < instance.length; j++) {
    instance[j] = (byte)0;
  }
    return decodeKerbMessage(BASE64String,sequence,instance);
  }

  protected boolean decodeKerbMessage(String BASE64String, byte[] sequence, byte[] instance) throws UnsupportedEncodingException {
    offset = 0;
    byte[] blob = null ;
    blob = Base64.decode(BASE64String.getBytes("UTF8"));
    if (blob == null || blob.length < 2) {
      return false;
    }
    if (blob[offset++] != (byte) 0x60) {  // make sure we have application 0 or the SPNEGO_MSG
      return false;
    }
    if ((blob[offset] & 0x80) == 0) {   // short form length
      len_len = 1;
    } else {
      // In long form, the low seven bits count the length bytes that follow. For example, 0x82
      // 0x01 0x2C gives len_len 2 and blobLen 1*256+44 = 300.
      len_len = (blob[offset++] & (byte)0x7F);
    }
    if (offset >= blob.length) {
      return false;
    }
    blobLen = current.absByte(blob[offset++]);

    while (--len_len > 0) {
      if (offset >= blob.length) {
        return false;
      }
      blobLen *= 256;
      blobLen += current.absByte(blob[offset++]);
    }

    for (int j=0; j < SPNEGO_OID.length; j++) {
      if (offset >= blob.length || SPNEGO_OID[j] != blob[offset]) {
        return false;
      }
      offset++;
      // The outer length covers the OID bytes too, so each matched byte is subtracted to leave the
      // length of the content after it.
      blobLen--;
    }

    //We should be in the right place, so pick it apart
    current.setType_code(0x60);
    current.setDepth(0);
    current.setInstance(0);
    if (blobLen < 0 || blobLen > blob.length - offset) {
      return false;
    }
    current.setLength(blobLen);
    theBlob = new byte[blobLen];
    System.arraycopy(blob,offset,theBlob,0,blobLen);
    current.setBlob(theBlob);

    ASN1Blob[] tempAry = current.descendBlob();
    // Children of current start at depth 1, so sequence[0] and instance[0] are never read. At
    // depth d, the loop takes the instance[d]-th child (zero-based) of type sequence[d] and
    // descends into it. It ends once depth reaches sequence.length, or when descendBlob or the
    // search yields nothing.
    while ((tempAry != null) && (tempAry[0].depth < sequence.length)) {
      int instanceToUse = instance[tempAry[0].depth];
      int instanceFound = 0;
      int typeToFind = current.absByte(sequence[tempAry[0].depth]);
      boolean found = false;
      for (int j = 0; j < tempAry.length; j++) {
        if (tempAry[j].type_code == typeToFind){
           if (instanceToUse == instanceFound++) {
             tempAry = tempAry[j].descendBlob();
             found = true;
             break;
           }
        }
      }
      if (!found) {
        // no child matches the requested type and instance at this level
        tempAry = null;
      }
    }
    if (tempAry != null) {
      current = tempAry[0];
      
      // Type 0x1b content is decoded as UTF-8 text.
      if (current.type_code == 0x1b) { 
          String stringVar;
          stringVar = new String(current.blob,"UTF8");
          setStringVar(stringVar);
          return true;
      } else   // we have an int value
        if (current.type_code == 0x02) {  //or at least some sort of int who's length is in the 'length' field.
            if (current.blob == null || current.blob.length == 0 || current.length > current.blob.length) {
              return false;
            }
            int value;
            int i = current.absByte(current.blob[0]);
            // The bytes are combined big-endian and unsigned; for example, 0x01 0x00 gives 256.
            for (int k=1; k < current.length; k++) {
              i *= 256;
              i += current.absByte(current.blob[k]);
            }
            value = i;
            setIntVar(value);
            return true;
        }
        return false;
      }
      else {
      // this is where decoding the blob failed.

      return false;
    }
  }

  /**
	 * @return Returns the _stringVar.
	 */
  public String getStringVar() {
    return _stringVar;
  }

  protected void setStringVar(String stringVar) {
    this._stringVar = stringVar;
  }

  /**
   * @return Returns the _intVar.
   */
  protected int getIntVar() {
    return _intVar;
  }

  protected void setIntVar(int intVar) {
    this._intVar = intVar;
  }
}
