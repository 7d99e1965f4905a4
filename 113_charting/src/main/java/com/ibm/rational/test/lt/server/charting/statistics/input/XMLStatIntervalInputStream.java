package com.ibm.rational.test.lt.server.charting.statistics.input;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class receives RPT interval data and notifies any of its registered listeners so they can act on the data
 * 
 */
public class XMLStatIntervalInputStream extends AbstractStatIntervalEventNotifier implements com.ibm.rational.test.lt.server.charting.statistics.aggregation.IStatIntervalInputStream{
	/**
	 * One parser and one handler are reused for every loadEvent call, so loadEvent must not run
	 * concurrently on the same instance.
	 */
	SAXParser sp;
	SAXHandler sh;
	
	public XMLStatIntervalInputStream(){
		SAXParserFactory spf = SAXParserFactory.newInstance(); 
		try {
			// no DTDs, so no external entities
			spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If creation fails, sp stays null and every later loadEvent only prints the resulting
		// exception.
		try {
			sp = spf.newSAXParser();
			sh = new SAXHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class SAXHandler extends DefaultHandler   
	{
		public void startElement(String uri, String localName, String name,
				Attributes at) throws SAXException {
			
			// Matches on the qualified name. A missing attribute is passed on as null.
			if(name.compareTo("Descriptor") == 0){
				receiveDescriptor(at.getValue("id"), at.getValue("name"), at.getValue("parent"), "");
			}else if(name.compareTo("CounterDescriptor") == 0){
				receiveCounterDescriptor(at.getValue("id"), at.getValue("name"), at.getValue("parent"), "");
			}else if(name.compareTo("DiscreteObservation") == 0){
				receiveDiscreteObservation(at.getValue("memberDescriptor"), at.getValue("time"), at.getValue("value"));
			}else if(name.compareTo("TextObservation") == 0){
				receiveTextObservation(at.getValue("memberDescriptor"), at.getValue("time"), at.getValue("value"));
			}else if(name.compareTo("TimeEpoch") == 0){
				// A missing or non-numeric time throws NumberFormatException, which stops parsing
				// of the rest of the buffer.
				receiveTimeEpoch(Long.parseLong(at.getValue("time")));
			}else if(name.compareTo("ContiguousObservation") == 0){
				receiveContiguousObservation(at.getValue("memberDescriptor"), at.getValue("time"), at.getValue("value"));
			}else if(name.compareTo("CLOSE") == 0){
				// Listeners are closed, but any elements after CLOSE in the same buffer are still
				// dispatched.
				closeStream();
			}
			
			
			super.startElement(uri, localName, name, at);
		}

	}

	public void loadEvent(byte[] buf, int bufLen){
		super.loadEvent(buf, bufLen);
		// a buffer holding only the closing trace tag is not a well formed fragment, so it is skipped
		byte [] trace = {60,47,84,82,65,67,69,62};
		int i =0;
		// The check uses bufLen, so it applies only when the valid bytes are exactly these bytes.
		if(bufLen ==  trace.length){
			for(;i<trace.length && buf[i] == trace[i];i++){
				//do nothing
			}
			if(i == trace.length){
				return;
			}
		}
		
		
		
		// wrap the fragment in a root element so it parses as a document
		String xml = "<wellformed>";
		String xml2 = "</wellformed>";
		// "<wellformed>" adds 12 bytes and "</wellformed>" adds 13; a bufLen of 100 gives 125
		// bytes.
		byte[] mybuf = new byte[bufLen+xml.length() + xml2.length()];
		System.arraycopy(xml.getBytes(), 0, mybuf, 0, xml.length());
		// Only the first bufLen bytes of buf are copied.
		System.arraycopy(buf, 0, mybuf, xml.length(), bufLen);
		System.arraycopy(xml2.getBytes(), 0, mybuf, bufLen+xml.length(), xml2.length());
		ByteArrayInputStream in = new ByteArrayInputStream(mybuf, 0, mybuf.length);
		try{
			// Events already dispatched before a parse error are not undone.
			sp.parse(in, sh);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
