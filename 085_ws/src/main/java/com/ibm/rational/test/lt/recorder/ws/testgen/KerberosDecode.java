package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.provider.crypto.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.eclipse.hyades.test.core.testgen.TestgenException;

public class KerberosDecode {
	private String		stringVar = "";
	private int			intVar = -255;
	private int			lengthBytes;
	private ASN1Blob	current = new ASN1Blob();
	private int			offset = 0;
	private int			blobLen = 0;
	private byte		theBlob[];

	final byte SPNEGO_OID[] = {0x06, 0x06, 0x2b, 0x06, 0x01, 0x05, 0x05, 0x02 };

	/**
	 * Uses occurrence 0 at every depth, so the first element with the wanted tag is followed.
	 */
	protected boolean decodeKerbMessage(String BASE64String, byte sequence[]) 
	   throws TestgenException, UnsupportedEncodingException {
		byte[] instance = new byte[sequence.length];
		for (int j = 0; j < instance.length; j++)
			instance[j] = 0;
		return decodeKerbMessage(BASE64String, sequence, instance);
	}
	
	/**
	 * sequence[d] is the tag to follow at depth d, and instance[d] is the zero-based occurrence of
	 * it; instance must be at least as long as sequence. On success this sets stringVar or intVar.
	 * On false both keep their earlier values.
	 */
	protected boolean decodeKerbMessage(String BASE64String, byte sequence[], byte instance []) 
	   throws TestgenException, UnsupportedEncodingException {
		// given a BASE64 encoded ASN.1 string, decode it and find a string or integer
		offset = 0;
		Base64 b64d = new Base64();
		byte blob[] = null;
		
		try {
			// BASE64String already in UTF-8, so create byte[] from it
			blob = b64d.decode(BASE64String.getBytes("UTF8"));
		} 
		catch (IOException e) { // base64 exception unlikely
			throw new TestgenException(e.getMessage());
		}
		
		// check for APPLICATION tag (0x60)
		if( blob[offset++] != 0x60) {
			return false;
		}

		if((blob[offset] & 0x80) == 0x0) {
			lengthBytes = 1;
		}
		else {
			lengthBytes = blob[offset++] & 0x7f;
		}
		blobLen = current.absByte(blob[offset++]);
		while(--lengthBytes > 0) {
			blobLen *= 0x100;
			blobLen += current.absByte(blob[offset++]);
		}
		
		// check for SPNEGO object identifier
		for( int j = 0; j < SPNEGO_OID.length; j++) {
			if(SPNEGO_OID[j] != blob[offset]) {
				return false;
			}
			offset++;
			blobLen--;
		}
		
		current.setType_code(0x60);
		current.setDepth(0);
		current.setInstance(0);
		current.setLength(blobLen);
		theBlob = new byte[blobLen];
		System.arraycopy(blob, offset, theBlob, 0, blobLen);
		current.setBlob(theBlob);

		ASN1Blob tempAry[] =  current.descendBlob();

		// descend the tree following the pattern until a leaf is reached
		// or the pattern is exhausted
		while(tempAry != null && tempAry[0].depth < sequence.length) {
			int		instanceToUse = instance[tempAry[0].depth];
			int 	instanceFound = 0;
			int		type_codeToFind = current.absByte(sequence[tempAry[0].depth]);
			boolean	matched = false;
			for(int j = 0; j < tempAry.length; j++) {
				if(tempAry[j].type_code == type_codeToFind) {
					if(instanceToUse == instanceFound++) {
						tempAry = tempAry[j].descendBlob();
						matched = true;
						break;
					}
				}
			}
			if(!matched) {
				// the pattern does not match this tree
				tempAry = null;
			}
		}

		if(tempAry != null) {
			// either leaf node or insufficient length of pattern
			current = tempAry[0];

			if(current.type_code == 0x1b) {		// GeneralString
				String stringVar = new String(current.blob, "UTF8");
				setStringVar(stringVar);
				return true;
			}
			else if(current.type_code == 0x02) {	// INTEGER, may cause overflow
		 		// Big-endian, e.g. the bytes 0x01 0x2C give 300.
		 		int value = current.absByte(current.blob[0]);
		 		for(int k = 1; k < current.length; k++) {
		 			value *= 0x100;
		 			value += current.absByte(current.blob[k]);
		 		}
		 		setIntVar(value);
		 		return true;
			}
		}
		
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
