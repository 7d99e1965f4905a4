/*
 * Holds one ASN.1 element (tag, length, nesting depth, index among siblings and content bytes) and
 * splits its content into child elements one level down. A caller builds the root by hand and then
 * calls descendBlob repeatedly, choosing one child each time. Tags 0x1, 0x2, 0x6 and 0x1b are
 * treated as leaves.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

final class ASN1Blob {

	int 			length;
	int 			type_code;
	int 			depth;
	int 			instance;
	byte			blob[];

	protected void ASN1Nlob() {}

	protected ASN1Blob[] 	descendBlob() {
		ASN1Blob		theSet[] = null;
		ASN1Blob		child;
		byte			theBlob[];
		int				tag;
		int				len;
		int				numChildren = 1;
		int				currentChild = 0;
		int				childDepth;
		int				offset = 0;
		int				lengthBytes = 0;

		childDepth = depth + 1;

		// When this element's own tag is one of the four leaf tags, it is returned alone in a
		// one-element array instead of being split.
		if( type_code != 0x1 && type_code != 0x2 && type_code != 0x6 && type_code != 0x1b)  {
			// Content is split only when its first byte has the constructed bit 0x20, is a leaf
			// tag, or is 0x04 at depth 4 or less; otherwise null is returned.
			if((blob[offset] & 0x20) != 0x0 || blob[offset] == 0x1    || blob[offset] == 0x2
			|| blob[offset] == 0x6 || blob[offset] == 0x1b || (depth <= 4 && blob[offset] == 0x4)) {
				// split the content into its child elements
				while( numChildren > currentChild) {
					tag = absByte (blob[offset++]);
					// With the high bit clear, the byte is the length itself; with it set, its low
					// 7 bits count the length bytes. For example, 0x82 0x01 0x2c gives 1 * 256 +
					// 44 = 300.
					if((blob[offset] & 0x80) == 0x0) {
						lengthBytes = 1;
					}
					else {
						lengthBytes = blob[offset++] & 0x7f;
					}
					len = absByte (blob[offset++]);
					while(--lengthBytes > 0) {
						len *= 0x100;
						len += absByte(blob[offset++]);
					}
					// Bytes left after this child mean another sibling follows, so one more loop
					// pass and array slot are needed.
					if(offset + len < blob.length) {
						numChildren++;
					}
					child = new ASN1Blob();
					child.setType_code(tag);
					child.setDepth(childDepth);
					child.setInstance(currentChild++);
					child.setLength(len);
					theBlob = new byte[len];
					System.arraycopy(blob, offset, theBlob, 0, len);
					child.setBlob(theBlob);
					offset += len;
					if(theSet == null) {
						theSet = new ASN1Blob[numChildren];
						theSet[0] = child;
					}
					else {
						ASN1Blob[] grown = new ASN1Blob[numChildren];
						System.arraycopy(theSet, 0, grown, 0, theSet.length);
						theSet = grown;
						theSet[currentChild - 1] = child;
					}
				}
			}
		}
		else {
			// primitive object
			theSet = new ASN1Blob[1];
			// Raising depth on a leaf lets a caller's loop that compares depth against a pattern
			// length make progress and stop.
			depth++;
			theSet[0] = this;
			return theSet;
		}
		return theSet;
	}

	protected int 	getInstance() {
		return instance;
	}

	protected void	setInstance(int instance) {
		this.instance = instance;
	}

	protected int 	getLength() {
		return length;
	}

	protected void 	setLength(int length) {
		this.length = length;
	}

	protected int 	getType_code() {
		return type_code;
	}

	protected void 	setType_code(int type_code) {
		this.type_code = type_code;
	}

	protected int 	getDepth() {
		return depth;
	}

	protected void 	setDepth(int depth) {
		this.depth = depth;
	}

	protected byte[] getBlob() {
		return blob;
	}

	protected void 	setBlob(byte[] blob) {
		this.blob = blob;
	}

	/**
	 * Returns the unsigned value of a byte, so 0x81 (stored as -127) gives 129.
	 */
	public int absByte( byte val)	{
		if ( (val & 0x80) != 0 )
			return 256 + val;
		else
			return val;
	}
}
