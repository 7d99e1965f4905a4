package com.ibm.rational.test.lt.tn3270.testgen.testgen;

/**
 * 
 * Class used to store in a bitmask set of commands
 */
class TelnetOptionNegotiationState{
	
	/**
	 * Telnet option
	 */
	byte option;
	/**
	 * bitmask of Command Do Will Dont Wont
	 * (bits 1 and 2 for the server side, bits 4 and 8 for the client side)
	 */
	int doWillFlag;

	public TelnetOptionNegotiationState(byte _option) {
		super();
		option = _option;
	}
	/**
	 * Hashing on the option alone matches equals, so an entry keeps its hash-table slot while
	 * doWillFlag changes.
	 */
	public int hashCode() {
		return option;
	}
	/**
	 * overwritten equals to use TelnetOption in a hash table
	 * @param o the object to compare to
	 * @return true if it is an instance of TelnetOption representing same type option
	 */
	public boolean equals(Object o){
		return (o instanceof TelnetOptionNegotiationState) && (option == ((TelnetOptionNegotiationState)o).option);
	}
	/**
	 * set state from command received
	 * @param commandFromServer command comming from server if true, client is false
	 * @param command the command we get
	 */
	public void setCommand(boolean commandFromServer,byte command) {
		// DO
		if(command == -3) {
			// Telnet command bytes arrive as signed Java bytes (DO 253 is -3, WILL 251 is -5, DONT
			// 254 is -2, WONT 252 is -4). Unknown commands leave the mask unchanged.
			doWillFlag |= commandFromServer ? 1 : 4;
		}
		// WILL
		else if(command == -5){
			doWillFlag |= commandFromServer ? 2 : 8;
		}
		// DONT
		else if (command == -2) {
			// DONT from a side clears that side's WILL bit, and WONT clears its DO bit.
			doWillFlag &= ~(commandFromServer ? 2 : 8);
		}
		// WONT
		else if(command == -4){
			doWillFlag &= ~(commandFromServer ? 1 : 4);
		}
	}
	/**
	 * @return true if the option is accepted by both side
	 */
	public boolean isBothSideAccepted() {
		// All four bits must be set, for example 1|2|4|8 = 0xf.
		if((doWillFlag & 0xf) == 0xf) {
			return true;
		}
		return false;
	}
	/**
	 * @return true if the option is accepted on the server side
	 */
	public boolean isServerAccepted() {
		if((doWillFlag & 0x3) == 0x3) {
			return true;
		}
		return false;
	}
	/**
	 * @return true if the option is accepted on the client side
	 */
	public boolean isClientAccepted() {
		if((doWillFlag & 0xc) == 0xc) {
			return true;
		}
		return false;
	}
}
