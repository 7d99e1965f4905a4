package com.ibm.rational.test.lt.ws.stubs.server.logger.xml;

/**
 * Input and results for Asciify.asciify(AsciifyData) and Asciify.deAsciify(AsciifyData); those
 * calls fill the out fields.
 */
final class AsciifyData {
	// offsets and lengths and stuff can be for either of the sides (or both); if we
	//   are doing a string to byte consversion, we want to use offsets and length
	//   on the side that is used for identification of validity
	public int    inOffset;
	public int    inLength;
	public byte[] inBytes;
	public String inString;
	public int    outOffset;
	public int    outLength;
	public byte[] outBytes;
	public String outString;
	
	// a translation input that comes from a byte [] to start
	public static AsciifyData create (
			byte []   inBytes,
			int       inOffset, // only bytes[] or string; no stream option
			int       inLength
			) 
	{
		// Input for Asciify.asciify(AsciifyData), which reads inLength bytes of inBytes from index
		// 0.
		AsciifyData data = new AsciifyData();
		
		// usual stuff
		data.inBytes  = inBytes;
		data.inOffset = inOffset;
		data.inLength = inLength;
		
		return data;
	}

	public static AsciifyData create (
			String    inString,
			int    inOffset,
			int    inLength
			) 
	{
		// Input for Asciify.deAsciify(AsciifyData); inOffset fixes where outOffset is taken.
		AsciifyData data = new AsciifyData();

		// usual stuff
		data.inString = inString;
		data.inOffset = inOffset;
		data.inLength = inLength;
		
		return data;
	}

	
	// set to default values
	AsciifyData() {
		inOffset  = 0;
		inLength  = 0;
		inBytes   = null;
		inString  = null;
		outOffset = 0;
		outLength = 0;
		outBytes  = null;
		outString = null;
	}
	
}
