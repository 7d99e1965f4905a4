/*
 * Sequential character source over a CharSequence with unlimited push-back and position tracking.
 * read takes from a push-back stack before the input, and unread pushes onto that stack while
 * stepping the offset, line and column back. Positions stay correct only if characters are unread
 * in reverse order of reading. Offset is the index of the last character read, -1 before any read;
 * '\r' moves neither line nor column.
 */
package com.ibm.rational.test.lt.provider.util.json;

class CharReader {
	
    private CharSequence input;
    private int input_index;
    /**
     * Stack of pushed-back characters, with its top at unread[unread_count - 1]; it grows by ten
     * slots whenever it is full.
     */
    private char[] unread;
    private int unread_count;
    // 1 based 
    private int line;
    // starts at 0
    private int col;
    // start at 0
    private int offset;
    
    public CharReader(CharSequence inp) {
      input = inp;
      input_index = 0;
      unread = new char[10];
      unread_count = 0;
      line = 1;
      col = 0;
      offset = -1;
    }
    
    public boolean hasChar() {
      if ((unread_count <= 0) && (input_index >= input.length())) {
        return false;
      }
      return true;
    }
    /**
     * Counts pushed-back characters plus unread input, which lets parsers check for room for a
     * four- or five-character keyword before reading.
     */
    public int available() {
      return (unread_count + input.length() - input_index);
    }
    /**
     * Does not check hasChar itself, so callers must.
     */
    public char read() {
    	char _char;
      if (unread_count > 0) {
        _char = unread[--unread_count];
        unread[unread_count] = 0;
      }
      else {
    	_char = input.charAt(input_index);
        input_index++;
      }
      // update the line and column
      offset++;
      if (_char == '\n') {
    	col = 0;
    	line++;
      }
      else if (_char != '\r') {
        col++;
      }
      return _char;
    }
    public int getOffset() {
    	return offset;
    }
    public int getLine() {
    	return (line);
    }
    public int getColumn() {
    	return (col);
    }
    public String getLocation() {
    	return getLocation(line, col);
    }
	public static String getLocation(int line, int col) {
    	return (Integer.toString(line) + ":" + col);
    }
    public void unread(char c) {
      if (unread_count == unread.length) {
        char[] ur = new char[unread.length + 10];
        System.arraycopy(unread, 0, ur, 0, unread_count);
        unread = ur;
      }
      unread[unread_count] = c;
      unread_count++;
      // update the line and column
      offset--;
      if (c == '\n') {
    	line--;
    	col = -1;
      }
      else if (c != '\r') {
        col--;
      }
    }
    public String read(int count) {
      StringBuilder sb = new StringBuilder();
      // Stops early at end of input, so the result may be shorter than count.
      for (int i = 0; ((i < count) && hasChar()); i++) {
        sb.append(read());
      }
      return sb.toString();
    }
    public void unread(String s) {
      // Pushes characters from last to first so the next read returns the string's first
      // character.
      for (int i = s.length() - 1; i >= 0; i--) {
        unread(s.charAt(i));
      }
    }
  };
