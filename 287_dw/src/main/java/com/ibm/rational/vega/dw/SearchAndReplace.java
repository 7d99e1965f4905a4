package com.ibm.rational.vega.dw;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

/*
 * Simple utility class to replace (all occurrences of) a text
 * pattern in a line-delimited text file.
 */
public class SearchAndReplace {
	
	public boolean searchOnly( String s,  String sourcefile){
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new FileReader(sourcefile));
			// Search-only output goes to the console, so only the reader is closed.
			PrintStream output = System.out;
			return searchAndReplace(s, null, reader, output);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (reader != null) try {reader.close();} catch (IOException e) {e.printStackTrace();}
		}
		return false;
	}
	
	/**
	 * Searches for all occurrences of string <code>s</code> in 
	 * the source file <code>sourcefile</code>. If 
	 * <code>replace</code> is not null, replaces all found 
	 * occurrences with <code>replace</code> string. Stores result
	 * in <code>targetfile</code>.
	 */
	public boolean searchAndReplace( String s, String replace,
			String sourcefile, String targetfile )
	{
		BufferedReader reader = null;
		PrintStream output = null;
		try
		{
			reader = new BufferedReader(new FileReader(sourcefile));
			output = new PrintStream(new FileOutputStream(targetfile));
			
			return searchAndReplace(s, replace, reader, output);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (reader != null) try {reader.close();} catch (IOException e) {e.printStackTrace();}
			if (output != null) {output.flush(); output.close();}
		}
		// A read or open failure returns false, the same as finding no match.
		return false;
	}
	
	private boolean searchAndReplace( String s, String replace,
			BufferedReader reader, PrintStream output ) throws IOException {
		boolean found = false;
		String line = reader.readLine();
		while (line != null)
		{
			int pos = line.indexOf(s);
			// Once a match is seen, found stays true for the remaining lines.
			found = found || pos != -1;
			if (replace != null)
			{
				// Every line is written, changed or not, and println rewrites its line ending.
				output.println(searchAndReplace(line, s, replace));
			}
			else
			{
				// search only: print matching lines
				if (pos != -1) output.println(line);
			}
			line = reader.readLine();
		}
		return found;
	}
	
	/** returns the modified string */
	private String searchAndReplace( String line, String s, String replace )
	{
		int found = 0;
		if (s.length() == 0) return line;
		StringBuffer result = new StringBuffer();
		while ((found = line.indexOf(s)) != -1)
		{
			// append from pos to found, append replace, from + s.length
			result.append(line.substring(0, found)); result.append(replace);
			// Matches are replaced left to right without overlap, because the scan resumes after
			// each match. For example, "aaaa" with s "aa" and replace "b" gives "bb", and "aaa"
			// gives "ba".
			line = line.substring(found + s.length());
			if (line.length() <= 0) break;
		}
		if (line.length() > 0) result.append(line);
		return result.toString();
	}
	
	public static void main( String[] args )
	{
		if (args.length != 2 && args.length != 4)
		{
			System.out.println("Usage: java " +
				"com.ibm.rational.vega.dw.SearchAndReplace " +
				"[string to search for] " +
				"[string to replace with] " +
				"[source file] [target file]");
			System.out.println("[string to replace with] and [target file] are optional parameters.");
			System.exit(0);
		}
		boolean transmit = false; 
		if(args.length == 2)
			transmit = new SearchAndReplace().searchOnly(args[0], args[1]);
		else
			transmit = new SearchAndReplace().searchAndReplace(args[0], args[1], args[2], args[3]);
			
		// The exit status is 1 when a match was found, and 0 for no match, an I/O error or a usage
		// message.
		System.exit(transmit ? 1 : 0);
	}
	
}
