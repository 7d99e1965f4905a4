/*
 * Base tracer that formats keyed messages and hands the finished text to the subclass sinks
 * appendTextLine and appendText. Message text is looked up first in a non-translatable bundle,
 * then in an optional subclass bundle, and otherwise the key itself is used as a MessageFormat
 * pattern. Positional %n tokens are filled from the arguments, and each line gets a wall-clock
 * prefix. When printerroronly is true, trace, debug and info lines go into a five-slot ring buffer
 * instead of the output, and warning, error and fatal replay that buffer first. redirectSysouts
 * can route System.out and System.err through the same appendText sink.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

public abstract class AbstractClientTracer implements IClientTrace {

	private static String PLAYBACK_NON_TRANSLATABLE = "PlaybackNonTranslatable"; //$NON-NLS-1$
	private ResourceBundle playbackNonTranslatableInner;
	private ResourceBundle userResourceBundle;


	public AbstractClientTracer() {
		super();
		// getBundle throws MissingResourceException when the bundle cannot be found, so
		// construction fails in that case. getUserResourceBundle runs here, before a subclass's
		// own field initializers, so an override must not rely on subclass fields.
		playbackNonTranslatableInner = ResourceBundle.getBundle(PLAYBACK_NON_TRANSLATABLE);
		this.userResourceBundle = getUserResourceBundle();
	}

	/**
	 * Guards redirectSysouts so the streams are replaced at most once per instance.
	 */
	private boolean redirectSysouts = false;
	public void redirectSysouts() {
		if( !redirectSysouts ){
			try {
				OutputStream outStream = new OutputStream(){
					private final byte[] pending = new byte[4];
					private int count = 0;
					private int expected = 0;

					@Override
					public void write(int b) throws IOException {
						// Bytes are collected until a whole UTF-8 sequence is present, then
						// decoded and passed to appendText as one character.
						if (count == 0) {
							int u = b & 0xFF;
							// The sequence length comes from the lead byte: below 0xC0 is one
							// byte, 0xC0-0xDF is two, 0xE0-0xEF is three, and 0xF0 and up is four.
							// For example, 0xC3 0xA9 is held until both bytes arrive and is then
							// passed on as one character.
							expected = u < 0xC0 ? 1 : u >= 0xF0 ? 4 : u >= 0xE0 ? 3 : 2;
						}
						pending[count++] = (byte) b;
						if (count == expected) {
							appendText(new String(pending, 0, count, "UTF-8")); //$NON-NLS-1$
							count = 0;
						}
					}
				};
				// Auto-flush is on, and System.out and System.err both share this one stream.
				PrintStream out = new PrintStream(outStream, true, "UTF-8"); //$NON-NLS-1$
				System.setOut(out);
				System.setErr(out);
			} catch (UnsupportedEncodingException e) {
			}
			redirectSysouts = true;
		}
	}

	protected ResourceBundle getUserResourceBundle() {
		return null;
	}
	
	private static class TokenInfo {
		int offset;
		String pattern;
		int index;
	}

	/**
	 * Entries are kept sorted by descending offset, so replacements run right to left and never
	 * shift offsets still to be used. Only the first occurrence of each %n is replaced, and a
	 * pattern that is absent (offset -1) or has a null argument is skipped. Example: "Step %1 of
	 * %2" with {"3","5"} replaces %2 first and then %1, giving "Step 3 of 5".
	 */
	private String substituteMessageTokens(final String message, final String[] tokens) {
		StringBuilder messageBuffer = new StringBuilder(message);
		ArrayList<TokenInfo> tokenList = new ArrayList<TokenInfo>();
		for (int i = 0; i < tokens.length; i++) {
			TokenInfo newTok = new TokenInfo();
			newTok.pattern = new StringBuilder("%").append(Integer.toString(i + 1)).toString();  //$NON-NLS-1$
			newTok.index = i;
			newTok.offset = messageBuffer.indexOf(newTok.pattern);
			int pos = 0;
			for (TokenInfo tok : tokenList) {
				if (newTok.offset > tok.offset)
					break;
				pos++;
			}
			tokenList.add(pos, newTok);
		}
		for (TokenInfo tok : tokenList) {
			if (tok.offset != -1 && tokens[tok.index] != null)
				messageBuffer.replace(tok.offset, tok.pattern.length() + tok.offset, tokens[tok.index]);
		}
		return messageBuffer.toString();
	}

	protected String getSubstitutedString(String key, String... args) {
		String str = null;
		if (key != null && !key.isEmpty()) {
			if (playbackNonTranslatableInner.containsKey(key)) {
				str = playbackNonTranslatableInner.getString(key);
			}
			if (str == null && userResourceBundle != null && userResourceBundle.containsKey(key)) {
				str = userResourceBundle.getString(key);
			}
			if (str != null) {
				if (args != null && args.length > 0) {
					str = substituteMessageTokens(str, args);
				}
			}
			if (str == null) {
				try {
					// Reached only when neither bundle has the key, so the key itself serves as
					// the pattern. A malformed pattern throws IllegalArgumentException and falls
					// through to plain concatenation.
					str = MessageFormat.format(key, (Object[]) args);
				} catch (IllegalArgumentException e) {
				}
			}
		}
		if (str == null) {
			// Fallback for a null or empty key or a bad pattern: the key followed by each argument
			// after a space, so a null key with "a" gives "null a".
			StringBuilder sb = new StringBuilder((key == null ? "null" : key)); //$NON-NLS-1$
			if (args != null && args.length > 0) {
				for (Object o : args) {
					sb.append(" "); //$NON-NLS-1$
					sb.append(o);
				}
			}
			str = sb.toString();
		}
		return str;
	}

	private void appendLine(String key, String... args) {
		String str = getSubstitutedString(key, args);
		appendInfoTextLine(str);
	}

	private void bufferLine(String key, String... args) {
		String str = getSubstitutedString(key, args);
		// indexlines counts every buffered line, and taking it modulo 5 overwrites the oldest slot
		// once five lines are stored.
		previouslines[indexlines++ % previouslines.length] = str;
	}

	protected void appendInfoTextLine(String str) {
		appendTextLine(getLogLinePrefix() + str);
	}

	protected void appendInfoText(String str) {
		appendText(getLogLinePrefix() + str);
	}

	protected String getLogLinePrefix() {
		// A new formatter is created on each call, so no instance is shared across threads; output
		// looks like "14:03:07:042 - ".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS - "); //$NON-NLS-1$
		return sdf.format(new Date());
	}

	protected abstract void appendTextLine(String line);

	protected abstract void appendText(String text);

	@Override
	public boolean isEnabled(TraceLevel level) {
		return true;
	}

	private String[] previouslines = new String[5];
	private int indexlines = 0;
	private boolean printerroronly = false;
	
	@Override
	public void trace(String key, String... args) {
		if (printerroronly)
			bufferLine(key, args);
		else
			appendLine(key, args);
	}

	@Override
	public void debug(String key, String... args) {
		if (printerroronly)
			bufferLine(key, args);
		else
			appendLine(key, args);
	}

	@Override
	public void info(String key, String... args) {
		if (printerroronly)
			bufferLine(key, args);
		else
			appendLine(key, args);
	}

	private void printPrevious() {
		// Starts at the oldest entry. With 7 lines buffered, x is 2 and slots print as 2, 3, 4, 0,
		// 1; with 3 buffered, the modulus is 3 and slots 0, 1, 2 print in order.
		int x = indexlines % previouslines.length;
		for (int i = 0; i < Math.min(previouslines.length, indexlines); i++) {
			appendInfoTextLine(previouslines[x++ % Math.min(previouslines.length, indexlines)]);
		}
		appendTextLine("----"); //$NON-NLS-1$
	}
	
	@Override
	public void warning(String key, String... args) {
		if (printerroronly) {
			printPrevious();
			bufferLine(key, args);
		}
		// Written whether or not buffering is on; in buffer mode the line is also stored for the
		// next replay.
		appendLine(key, args);
	}

	@Override
	public void error(String key, String... args) {
		if (printerroronly) {
			printPrevious();
			bufferLine(key, args);
		}
		appendLine(key, args);
	}

	@Override
	public void fatal(String key, String... args) {
		if (printerroronly) {
			printPrevious();
			bufferLine(key, args);
		}
		appendLine(key, args);
	}

	public String getExceptionString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));

		return sw.toString();
	}

	@Override
	public void exception(String key, Exception e) {
		// The stack trace becomes the only argument, filling %1 or {0}, and these methods bypass
		// buffering.
		appendLine(key, getExceptionString(e));
	}

	@Override
	public void thrown(String key, Throwable t) {
		appendLine(key, getExceptionString(t));
	}

	@Override
	public void error(String key, Error t) {
		appendLine(key, getExceptionString(t));
	}

	@Override
	public long getThreadId() {
		return -1;
	}
}
