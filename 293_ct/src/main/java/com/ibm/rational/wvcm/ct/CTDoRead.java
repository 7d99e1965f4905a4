/*
 * Reads characters from a Reader into a shared list of lines, splitting on CR, LF or CR LF, and
 * can run on its own thread as a Runnable. run records any failure in the holder's ex field
 * instead of throwing, closes the reader, and then calls notifyAll on this object so a waiting
 * thread can pick up the lines and the error.
 */
package com.ibm.rational.wvcm.ct;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.CharacterCodingException;
import java.util.List;

import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

public class CTDoRead implements Runnable {
    
    private Reader _reader = null;
    private CommandProvider.CTDoReadException _readEx;
    private List<String> _q;
    
    /**
     * Character to replace malformed input
     */
    static public char REPLACE_CHAR = '\uFFFD';
    
    public CTDoRead(final Reader reader, final CommandProvider.CTDoReadException readEx, List<String> result) {
        _reader = reader;
        _readEx = readEx;
        _q = result;
    }
    
    public synchronized void run() {
        try {
            try {
                readLines(_reader, _q);
            } catch ( CharConversionException ex ) {
                // readLines has already added the partial line, ending in three replacement
                // characters, to _q, so _q is never empty here; the message gets the line count
                // and a length derived from that last line.
                _readEx.ex = new WvcmException(  NLS.bind(Messages.CTDoRead_ERR_MALFORMED_INPUT,
                        _q.size(), _q.get(_q.size()-1).length() - 2 ),
                        null, WvcmException.ReasonCode.FORBIDDEN, ex );
            } catch ( CharacterCodingException ex ) {
                _readEx.ex = new WvcmException(  NLS.bind(Messages.CTDoRead_ERR_MALFORMED_INPUT,
                        _q.size(), _q.get(_q.size()-1).length() - 2 ),
                        null, WvcmException.ReasonCode.FORBIDDEN, ex );
            } catch (Exception ex) {
                _readEx.ex = ex;
            } finally {
                _reader.close();
            }
        } catch (IOException ioEx) {
            _readEx.ex = ioEx;
        }
        // run is synchronized, so it holds this object's monitor when it wakes the waiters, and
        // does so only after the reader is closed.
        notifyAll();
    }
    
    static public void readLines(Reader reader, List<String> lines) throws IOException {
        StringBuffer buf = new StringBuffer();
        char last = 0;
        try {
            // CR ends a line, and LF ends one unless it directly follows CR; "a\r\nb\nc" yields
            // "a", "b", "c", while "\r\r" yields two empty lines.
            for (int i=reader.read(); i!=-1; i=reader.read()) {
                final char ch = (char) i;
                if (ch=='\r') {
                    // Each add locks the list, so another thread that locks it can read the lines
                    // while reading goes on.
                    synchronized(lines) {
                        lines.add(buf.toString());
                    }
                    buf.setLength(0);
                } else if (ch=='\n') {
                    if (last!='\r') {
                        synchronized(lines) {
                            lines.add(buf.toString());
                        }
                        buf.setLength(0);
                    }
                } else {
                    buf.append(ch);
                }
                last = ch;
            }
        } catch(CharConversionException ex){
        	// On a decoding error the partial line gets three replacement characters before the
        	// exception is rethrown, and the finally block stores it.
        	buf.append(REPLACE_CHAR).append(REPLACE_CHAR).append(REPLACE_CHAR);
        	throw (ex);
        } catch ( CharacterCodingException ex ) {
        	buf.append(REPLACE_CHAR).append(REPLACE_CHAR).append(REPLACE_CHAR);
        	throw (ex);
        } finally {
            // Trailing text without a line break is kept, and input ending in a line break adds no
            // extra empty line.
            if (buf.length()>0)
                synchronized(lines) {
                    lines.add(buf.toString());
                }
        }
    }
    
}
