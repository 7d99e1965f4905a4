/*
 * Parses one delimited line of numbers into a fixed array of KMonitorCounter objects, one for each
 * name in IKMonitor.counterNames. The tokenMap given to the constructor tells which counter each
 * position in the line updates, and positions mapped to a negative or out-of-range index are
 * skipped. getCounter and reset then act on that array.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKMonitor;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.StringTokenizer;

public class KMonitorData {

	private KMonitorCounter[] counters;
	private int[] tokenMap;
	private String tokenDelimiter = ",";
	private String valueDelimiter = "\"";
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	public KMonitorData( String tokenDelimiter, String valueDelimiter, int[] tokenMap) {
		this.tokenDelimiter = tokenDelimiter;
		this.valueDelimiter = valueDelimiter;
		this.tokenMap = tokenMap;
		counters = new KMonitorCounter[IKMonitor.counterNames.length];
		for( int i = 0 ; i < IKMonitor.counterNames.length ; i++) {
			counters[i] = new KMonitorCounter(i, IKMonitor.counterNames[i]);
		}
	}
	
	public void extract( String input)
	{
		// Treats any line containing one of these words as a header and discards it whole, even
		// when the word appears inside a data line.
		if (input.indexOf( "PDH-CSV") != -1 || input.indexOf( "Committed") != -1 ||
			input.indexOf( "system") != -1|| input.indexOf( "free") != -1 )   //ignoring headers
		{
			return;
		}
		
		StringTokenizer tokens = new StringTokenizer( input, tokenDelimiter);
		int i = 0;
		
		try {
			while (tokens.hasMoreTokens()) {
				String value = tokens.nextToken();
				// Strips the delimiter from both ends of the token: with "\"" the token "\"42.5\""
				// becomes "42.5", which is parsed as a Float and truncated to 42.
				if (valueDelimiter.length() > 0) {
					value = value.substring( valueDelimiter.length());
					value = value.substring( 0, value.length() - valueDelimiter.length());
				}
				// A line with more tokens than tokenMap has entries throws
				// ArrayIndexOutOfBoundsException here, which the catch below handles.
				if (tokenMap[i] >= 0 && tokenMap[i] < IKMonitor.counterNames.length) {
					counters[tokenMap[i]].update( new Float( value).longValue());
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { counters[tokenMap[i]].name + " update '" +  new Float( value).longValue() + "'"});
				}
				i++;
			}
		} catch (Exception e) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
			}
		}
	}
	
	public void reset()
	{
		for( int i = 0 ; i < counters.length ; i++) {
			counters[i].reset();
		}
	}
		
	public KMonitorCounter getCounter( int idx) {
		return counters[idx];
	}
}
