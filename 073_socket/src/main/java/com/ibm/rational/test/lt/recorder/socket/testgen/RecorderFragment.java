package com.ibm.rational.test.lt.recorder.socket.testgen;

import com.ibm.rational.test.lt.provider.util.RPTAsciify;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckPacket;

import java.util.Map;

/**
 * <code>RecorderFragment</code> is the base recorder fragment <code>Object</code>.
 * <p>
 * It must be extended. 
 * The extending class must implement the abstract methods {@link #getFragmentName()} and {@link #getAttributes()}.
 *
 *
 */
public abstract class RecorderFragment implements ISckPacket, Comparable<RecorderFragment> {

	private static final long serialVersionUID = -5183915521580940051L;
	public static final String ID = "com.ibm.rational.test.lt.recorder.socket.socketPacket"; //$NON-NLS-1$
	public static final int VERSION = 1;
	public static final String TIMESTAMP = "timestamp_ns";
	public static final String TICKET = "ticket";
	
	private short recorderId;
    private long timestamp;
    private int ticket;
    private int line; 

    private int size;
    
    public RecorderFragment() { 
    }

    /**
     * Extending class constructor.
     * @param recorderId 
     * @param timestamp start timestamp in nanoseconds
     * @param ticket fragment ticket
     * @param line 
     * @param size 
     */
	public RecorderFragment(short recorderId, long timestamp, int ticket, int line, int size) {
		this.recorderId = recorderId;
		this.timestamp = timestamp;
		this.ticket  = ticket;
		this.line = line;
		this.size = size;
    }       
    
	/**
	 * Get the fragment/record start timestamp.
	 * @return the timestamp (in nanoseconds)
	 */
    public long getTimestamp() {
		return this.timestamp;
	}
    
    /**
     * Get the fragment ticket.
     * @return the ticket
     */
    public int getTicket() {
    	return this.ticket;
    }
    
    /**
     * Get the fragment name.
     * @return the fragment name
     */
    abstract public String getFragmentName();
    
    /**
	   * Get the fragment attributes.
	   * @return the fragment attributes
	   */
    abstract public Map<String, Object> getAttributes();

    /**
     * Set the fragment attributes.
     * @param attributes the fragment attributes
     */
    public void setAttributes(Map<String, Object> attributes) {
    	
    	// Timestamp must arrive as a Long, which the handler gives for I8 or U4 types; anything
    	// else, including absence, resets it to 0.
    	Object timestampObject = attributes.get(TIMESTAMP);
    	if (timestampObject instanceof Long) {
    		this.timestamp = (long)timestampObject;
    	}
    	else {
    		this.timestamp = 0;
    	}
    	
    	// Ticket must arrive as an Integer (type I4); otherwise it resets to 0.
    	Object ticketObject = attributes.get(TICKET);
    	if (ticketObject instanceof Integer) {
    		this.ticket = (int)ticketObject;
    	}
    	else {
    		this.ticket = 0;
    	}
    }   
    /**
     * Print the fragment and attributes on stdout.
     */
    public void print() {
    	System.out.println(getFragmentName());
    	for (Map.Entry<String, Object> e : getAttributes().entrySet()) {
    		String name = e.getKey();
    		Object attribute = e.getValue();
    		// Strings over 80 chars print as their length only, e.g. a 100-char value shows as
    		// [String:100].
    		System.out.println("  " + name + "=" + ((attribute instanceof String && ((String)attribute).length() > 80)? "[String:" + ((String)attribute).length() + "]" : attribute));
    	}
    }
    /**
     * @see RecorderFragment#setLine(int)
     * @return the line
     */
	public int getLine() {
		return this.line;
	}

	/**
	 * Set the line
	 * @param _line
	 */
	public void setLine(int _line) {
		this.line = _line;
	}
	
	/**
	 * Get the packet type.
	 * @return the packet type
	 */
    public String getPacketType() {
    	// Same string as ISckPacket.TYPE.
    	return ID;
    }
	
    public int getPacketVersion() {
    	return VERSION;
    }

	public long getSize() {
		return size;
	}

	public long getStartTimestamp() {
		return this.timestamp;
	}

	/**
	 * A fragment holds a single timestamp, so start and end are the same value.
	 */
	public long getEndTimestamp() {
		return this.timestamp;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	/**
	 * Set the start timestamp
	 * @param _timestamp start timestamp in nanoseconds
	 */
	public void setTimestamp(long _timestamp) {
		this.timestamp = _timestamp;
		
	}
	
	/**
	 * Compares on the fragment ticket number
	 */
	@Override
	public int compareTo(RecorderFragment o) {
		// Sorts by ticket only; fragments sharing a ticket compare equal.
		return this.ticket - o.ticket;
	}
	@Override
	public short getRecorderId() {
		return recorderId;
	}
	
	public void setRecorderId(short recorderId) {
		this.recorderId = recorderId;
	}

	/**
	 * The base fragment has no connection or domain, so both ids are always 0 here.
	 */
	public long getConnectionId() {
		return 0;
	}

	public int getDomainId() {
		return 0;
	}	
	
	 @Override
	 public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		// Attributes
	
		Map<String, Object> attributes = getAttributes();
		attributes.put("ticket", ticket);
		attributes.put("startTimestamp", getStartTimestamp());
		attributes.put("endTimestamp", getEndTimestamp());
		
		for (Map.Entry<String, Object> e : attributes.entrySet()){
			sb.append("\n\t");
			sb.append(e.getKey());
			sb.append(": ");
			Object value = e.getValue();
			// Byte arrays become text first, so the length cap below applies to them too.
			if(value instanceof byte[]){
				value = RPTAsciify.asciify((byte[])value);
			}
			// Over 1024 chars the length is shown first and only the first 1024 chars are kept,
			// e.g. String[5000] followed by 1024 chars.
			if(value instanceof String && ((String)value).length() > 1024 ){
				sb.append("String[");
				sb.append(((String)value).length());
				sb.append(']');
				value = ((String)value).substring(0, 1024);
			}
			sb.append(value);
		}
	
		return sb.toString();
	}
}
