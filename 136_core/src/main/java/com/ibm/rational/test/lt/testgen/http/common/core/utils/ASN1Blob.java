package com.ibm.rational.test.lt.testgen.http.common.core.utils;

/**
 * One ASN.1 element: type code, content length and content bytes, with depth counting nesting from
 * the outer token.
 */
final class ASN1Blob {
  int instance;  // instance number for the type code (# of this type code at this level)
  int length;    // the blob does not include the type code or the length. This is the blob length
  int type_code; // type code for the blob (byte value really).
  int depth;     // how deep we are in recursion for this blob (i.e. level 2 would be child of the level 1 parent)
  byte[] blob;   // the actual blob bytes for the type code

  protected void ASN1Nlob() {
  }

  protected ASN1Blob[] descendBlob() { // look at the blob set as "blob" this blob and return a set of ASN1blobs who are
                                      //   children of this one found inside of the blob (if any).
                                      //   This function is not recursive, it does find a single level
                                      //   of children and leaves the ones below that with their parent
    ASN1Blob[] theSet = null;
    ASN1Blob[] temp;
    int childDepth = this.depth+1;
    int index = 0;
    int count = 1;  // has to be 1 as this blob is a parent and we need a minimum of one entry in the set.
    int offset = 0; // offset into the blob, according to length of children skipped over
    int len_len = 0;
    int typeCode;
    int childLength;


    // These types are returned as leaves: the set holds this blob itself with depth raised by one,
    // so a caller looping on depth still advances.
    if ( (type_code == 1) || (type_code == 2) ||
        (type_code == 6) || (type_code == 27) )
    {   // for these, no recursion exists in the blob.
    	theSet = new ASN1Blob[1];
        depth++;
    	theSet[0] = this;
    } else if ( (blob == null) || (blob.length == 0) ||
        !( ((blob[offset] & 0x20) > 0) || (blob[offset] == 1) || (blob[offset] == 2 ) || (blob[offset] == 6 ) ||
        	  (blob[offset] == 27 ) || ((depth <= 4 ) && (blob[offset] == 4))) ) 
    {
    	//not recursive and we don't support this message so return nothing.
    	return null;
    } else {

    	//We should have recursive blob, so pick it apart
    
    	for ( ; count > index; index++ ) {
    		// count grows only while bytes remain after the current child, so the loop runs once
    		// per child; any truncated header or length returns null.
    		if (offset >= blob.length) {
    			return null;
    		}
    		typeCode = absByte(blob[offset++]);
    		if (offset >= blob.length) {
    			return null;
    		}
    		// High bit clear means the byte is the length itself; otherwise its low 7 bits count
    		// the length bytes, e.g. 0x82 0x01 0x2C gives 300.
    		if ((blob[offset] & 0x80) == 0) {
    		        len_len = 1;
    		} else {
    			len_len = blob[offset++] & (byte)0x7F;
    		}
    		// now find the total length of the length value and return the value as an int
    		if (offset >= blob.length) {
    			return null;
    		}
    		childLength = absByte(blob[offset++]);

    		// The first length byte is already read, hence the pre-decrement.
    		while (--len_len > 0) {
    			if (offset >= blob.length) {
    				return null;
    			}
    			childLength *= 256;
    			childLength += absByte(blob[offset++]);
    		}
    		// A child must fit in the remaining bytes; a negative value can come from many length
    		// bytes wrapping int.
    		if (childLength < 0 || childLength > blob.length - offset) {
    			return null;
    		}
    		if (offset+childLength < blob.length) {
    			count++;
    		}
    		ASN1Blob temp2 = new ASN1Blob();
    		temp2.setType_code(typeCode);
    		temp2.setDepth(childDepth);
    		temp2.setInstance(index);
    		temp2.setLength(childLength);
    		byte[] theBlob = new byte[childLength];
    		System.arraycopy(blob,offset,theBlob,0,theBlob.length);
    		temp2.setBlob(theBlob);
    		offset+=childLength;
    		if (theSet == null) {
    			theSet = new ASN1Blob[count];
    			theSet[0] = temp2;
    		} else {
    			// make the set 1 larger and copy all of the entries then add the new one
    			temp = new ASN1Blob[count];
    			System.arraycopy(theSet,0,temp,0,theSet.length);
    			theSet = temp;
    			theSet[index] = temp2;
    		}
    	}

    }
    return theSet;
  }


  protected int getInstance() {
    return instance;
  }

  protected void setInstance(int instance) {
    this.instance = instance;
  }

  protected int getLength() {
    return length;
  }

  protected void setLength(int length) {
    this.length = length;
  }

  protected int getType_code() {
    return type_code;
  }

  protected void setType_code(int type_code) {
    this.type_code = type_code;
  }

  protected int getDepth() {
    return depth;
  }

  protected void setDepth(int depth) {
    this.depth = depth;
  }

  protected byte[] getBlob() {
    return blob;
  }

  protected void setBlob(byte[] blob) {
    this.blob = blob;
  }

  /**
   * Maps a signed byte to 0..255, e.g. (byte)0xC8, which is -56, gives 200.
   */
  public int absByte(byte val) {
	  if ((val & 0x80) != 0) {
		  return 256 + val;  // '+' is correct as val has already got the negative sign.
	  } else {
		  return val;
	  }
  }
}
