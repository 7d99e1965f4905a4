/*
 * Decodes a base64 SPNEGO token and pulls one value out of it. The token must start with tag 0x60
 * and the SPNEGO object identifier, and what follows becomes the root ASN1Blob, which descendBlob
 * splits into children. A path of type codes and instance numbers then picks one child per depth.
 * A final string or integer is stored in stringVar or intVar for the getters.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.testgen.core.TestgenException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DecodeKerberosMessage {
	private String stringVar = "";
	private int intVar = -255;
	private int len_len;
	private ASN1Blob current = new ASN1Blob();
	private int offset = 0;
	private int blobLen = 0;
	private byte[] theBlob;
	final byte[] SPNEGO_OID = {0x06, 0x06, 0x2b, 0x06, 0x01, 0x05, 0x05, 0x02};
	
	/**
	 * Passing an all-zero instance array makes the three-argument form take the first element of
	 * each requested type at every depth.
	 */
	protected boolean decodeKerbMessage(String BASE64String, byte[] sequence) throws TestgenException, UnsupportedEncodingException { //entry below blob level
		byte[] instance = new byte[sequence.length];					  //are alwasy 0 (ignore additional similar values)
		for (int j=0; j<instance.length; j++) instance[j]=0;
		return decodeKerbMessage(BASE64String, sequence, instance);
	}



	protected boolean decodeKerbMessage(String BASE64String, byte[] sequence, byte[] instance) throws TestgenException, UnsupportedEncodingException { //entry below blob level
		offset = 0;
		byte[] blob = null; //convert from B64 to byte[]
		try {
		    blob = Base64.decode(BASE64String.getBytes("UTF8")); 
		} catch (IOException e) {
			throw new TestgenException(e.getMessage());
		}
		 
		if (blob == null || blob.length == 0) return false;
		if ((blob[offset++] & 0xff) != 0x60) return false; //check for Application class, constructed method, tag num=0
		if (offset >= blob.length) return false;
		
		// A length byte with the top bit clear is the length itself; otherwise its low seven bits
		// count the length bytes that follow, so 0x82 0x01 0x2C gives 256 + 44 = 300.
		if ((blob[offset]&0x80)==0) {					 // This call is an entry below the blob level, so we must
			len_len = 1;								 //parse the whole binary blob's elements
		}
		else {
			len_len = blob[offset++]&0x7F;
		}
		if (blob.length - offset < Math.max(len_len, 1)) return false;
		blobLen = current.absByte(blob[offset++]); //first bite of length?
		while (--len_len > 0) {
			// Stops before multiplying when the length would already exceed the bytes left, which
			// also keeps blobLen from overflowing.
			if (blobLen > (blob.length - offset) / 256) return false;
			blobLen*=256;
			blobLen += current.absByte(blob[offset++]);		
		}
		
		if (blob.length - offset < SPNEGO_OID.length) return false;
		// The eight OID bytes count toward the outer length, so each one matched is taken off
		// blobLen, leaving the length of what follows.
		for (int j=0; j<SPNEGO_OID.length; j++) {
			if (SPNEGO_OID[j] != blob[offset]) return false;
			offset++;
			blobLen--;
		}
		if (blobLen < 0 || blobLen > blob.length - offset) return false;
		
		current.setType_code (0x60); //that's the type
		current.setDepth(0);
		current.setInstance(0);
		current.setLength(blobLen);
				
		theBlob = new byte[blobLen];
		System.arraycopy(blob, offset, theBlob, 0, blobLen);
		current.setBlob(theBlob);
								
		ASN1Blob[] tempAry = current.descendBlob();
		// Children of the root sit at depth 1, so sequence[1] names the first type sought and
		// sequence[0] is not read here. Leaf types descend to themselves one depth lower, so the
		// loop ends once depth reaches sequence.length.
		while (tempAry!= null && tempAry[0].depth < sequence.length) {
			int instanceToUse = instance[tempAry[0].depth];
			int instanceFound = 0;
			int type_codeToFind = current.absByte(sequence[tempAry[0].depth]);
			boolean found = false;
			
			for (int j=0; j<tempAry.length; j++) {
				
				// instanceFound grows only on a type match, so instance 1 picks the second sibling
				// of the wanted type, whatever lies between.
				if (tempAry[j].type_code == type_codeToFind && instanceToUse == instanceFound++) {
					tempAry = tempAry[j].descendBlob();
					found = true;
					break;			
				}
			}
			if (!found)
				tempAry = null; //requested element is not present
		}
		if (tempAry!= null) {
			current = tempAry[0];
			if (current.type_code==27) { 
				String stringVar = new String (current.blob, "UTF8");
				setStringVar(stringVar);
				return true;
			} else if (current.type_code == 2 && current.blob.length > 0) {
				int value = current.absByte(current.blob[0]);
				for (int k=1; k<current.length; k++) {
					value*=256;
					value+= current.absByte(current.blob[k]);
				}
				setIntVar(value);
				return true;
			} 
		}
		// On false the getters keep their earlier values, "" and -255 at first.
		return false;
	}
	


	protected String getStringVar() {
		return stringVar;
	}

	protected void setStringVar(String stringVar) {
		this.stringVar = stringVar;
	}

	protected int getIntVar() {
		return intVar;
	}

	protected void setIntVar(int intVar) {
		this.intVar = intVar;
	}
}
