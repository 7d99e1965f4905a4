/*
 * Reads a line-oriented result file one record at a time. Each nextOpCode call reads one line,
 * splits it on runs of spaces and maps the first token to an OpCode. The getters then read tokens
 * from that same line until the next call. A caller must call nextOpCode before any getter,
 * because args is null until then, and must call end to close the file.
 */
package com.ibm.rational.testrt.test.run;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class RioReader {

	public enum OpCode {
		Loop, TestCaseCall, CheckBlock, CheckOk, CheckKo, Init, Stub, Array, SeriesCount, NoCode, CovBlock, CovProc, CovDecision, CovLoop, CovBasic, CovImpl, CovCall, CovModifiedCond, Unknown, EndOfFile
	};

	private File rioFile;
	private BufferedReader input;
	private String[] args;

	private int nuline = 0;

	public RioReader(File theRioFile) throws FileNotFoundException {
		rioFile = theRioFile;
		input = new BufferedReader(new FileReader(rioFile));
	}

	public int getNumLine() {
		return nuline;
	}

	public OpCode nextOpCode() throws IOException {

		String line = input.readLine();
		if (line == null)
			return OpCode.EndOfFile;
		// Splitting keeps a leading empty token, so a line that starts with a space gives Unknown.
		// A line of only spaces splits to length 0 and gives NoCode, while an empty line gives one
		// empty token and also ends as Unknown.
		args = line.split("[ ]+");
		if (args.length == 0)
			return OpCode.NoCode;

		if (args[0].equals("I0"))
			return OpCode.CheckKo;

		if (args[0].equals("I1"))
			return OpCode.CheckOk;

		if (args[0].equals("I2"))
			return OpCode.Init;

		if (args[0].equals("I3"))
			return OpCode.Array;

		if (args[0].equals("I4"))
			return OpCode.Loop;

		if (args[0].equals("I5"))
			return OpCode.TestCaseCall;

		if (args[0].equals("I7"))
			return OpCode.CheckBlock;

		if (args[0].equals("I8"))
			return OpCode.SeriesCount;

		if (args[0].equals("IB"))
			return OpCode.CovBlock;

		if (args[0].equals("IC"))
			return OpCode.CovBasic;

		if (args[0].equals("II"))
			return OpCode.CovImpl;

		if (args[0].equals("IL"))
			return OpCode.CovLoop;

		if (args[0].equals("ID"))
			return OpCode.CovDecision;

		if (args[0].equals("IP"))
			return OpCode.CovProc;

		if (args[0].equals("IA"))
			return OpCode.CovCall;

		if (args[0].equals("IM"))
			return OpCode.CovModifiedCond;

		if (args[0].equals("I9"))
			return OpCode.Stub;

		// Only lines with an unrecognized code are counted here. Recognized lines, NoCode and end
		// of file leave nuline unchanged.
		nuline++;
		return OpCode.Unknown;

	}// End Of Method nextOpCode

	public String getArg(int number) {
		// Index 0 is the code token itself, so arguments start at 1.
		if (args.length <= number)
			return null;
		return args[number];
	}

	public String getId() {
		if (args.length < 2)
			return null;
		return args[1];
	}

	public int getLoopNum() {
		if (args.length < 2)
			return -1;
		// Throws NumberFormatException when the second token is not an integer.
		return Integer.parseInt(args[1]);
	}

	public String getValue() {
		if (args.length < 2)
			return null;
		return args[1];
	}

	public void end() throws IOException {
		input.close();
	}
}
