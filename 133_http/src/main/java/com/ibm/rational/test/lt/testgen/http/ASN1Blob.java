package com.ibm.rational.test.lt.testgen.http;

/*ASN.1 encoded blob, as found in authentication headers*/
final class ASN1Blob  {
	int length;		//the length of the blob
	int type_code;//the type of the blob
	int depth;		//the depth of this blob
	int instance;	//0=first, 1=second, 2=third, etc. .
	byte[] blob;  //the data

	protected void ASN1Nlob() {
	}
	
	protected ASN1Blob[] descendBlob() {	
		int instances=0, len_len=0;
		ASN1Blob[] vec = null;
		int parms_found=1;
	
		int offset = 0;
		
		if ((type_code==1) || (type_code==2) || (type_code==6) || (type_code==27)) {
			vec = new ASN1Blob[1];
			depth++;
			vec[instances++] = this;
		}
		else {
			if (blob == null || blob.length == 0)
				return null;
			if ((blob[offset]&0x20)==0 && (blob[offset]!=1) && (blob[offset]!=2) && (blob[offset]!=6) && (blob[offset]!=27) &&
				      ! (depth <=4 && blob[offset]==4) ) //type 4 is only descended into up to depth 4 (buffer of data).
				return null; //primitive types		
			byte[] temp;
			while (parms_found>instances) {
				if (blob.length - offset < 2)
					return null; //not enough data for a type and a length
				ASN1Blob aBlob = new ASN1Blob();			
				int type_code = absByte(blob[offset++]);
				aBlob.setType_code(type_code);
				
				aBlob.setDepth(depth + 1);				
				aBlob.setInstance(instances);
			
				if ((blob[offset]&0x80)==0) {
					len_len = 1;
				}
				else {
					len_len = blob[offset++]&0x7F;
				}
				if (blob.length - offset < Math.max(len_len, 1))
					return null; //length bytes run past the end of the data
				int thisLen = absByte(blob[offset++]); //first bite of length?
				while (--len_len > 0) {
					if (thisLen > (blob.length - offset) / 256)
						return null; //length exceeds the available data
					thisLen*=256;
					thisLen+=absByte(blob[offset++]);		
				}
				if (thisLen < 0 || thisLen > blob.length - offset)
					return null; //length exceeds the available data

				if (offset+thisLen < blob.length)
					parms_found++; //more elements follow this one
				aBlob.setLength(thisLen);
								
				temp = new byte[thisLen];
				System.arraycopy(blob, offset, temp, 0, thisLen);
				aBlob.setBlob(temp);

				offset = offset + thisLen;
				ASN1Blob[] align = vec;
				vec = new ASN1Blob[instances+1];
				if (align!=null) 								
					System.arraycopy(align, 0, vec, 0, align.length);
				vec[instances++] = aBlob;					
			} 

		}
		return vec;	
	}

	//getters and setters	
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

	
	
	
	public int absByte(byte val) {
		if ((val&0x80) != 0) {
			return (256+val);
		}
		return val;
	}
}
