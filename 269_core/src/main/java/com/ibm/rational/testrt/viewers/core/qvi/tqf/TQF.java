/*
 * Parses one section of a TQF profiling stream, line by line, into tests and per-routine timings,
 * then summarizes them for charts. Each line goes to read, which dispatches on its two-letter
 * opcode. QU sets the unit and node name, QT starts a test, QD dates it, QS selects a definition
 * block from the list given at construction, and QF adds one routine's figures to the current test
 * using that block. The parse helpers return their results through instance fields. After reading,
 * summaryRoutines merges the selected tests into routines_, which computeCamembert and
 * computeLesBarres then sort and trim.
 */
package com.ibm.rational.testrt.viewers.core.qvi.tqf;

import com.ibm.rational.testrt.viewers.core.pvi.tpf.LineReader;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFDefinitionBlockList;
import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.osgi.util.NLS;

public class TQF {
	
	private TDFDefinitionBlockList tsf_list_;
	/**
	 * Test that QD and QF lines apply to; replaced by each QT line.
	 */
	private TQFTest current_test_;
	private ArrayList<TQFTest> tests_;
	private TQFRoutineList	routines_;
	/**
	 * Sum of local times. It grows with every accepted QF line and is recomputed over selected
	 * tests only by computeLocalSum.
	 */
	private long local_sum_;
	private TQFSort sort_ = new TQFSort();
	private String tqf_file_name_;
	private String unit_;
	private String node_name_;
	/**
	 * Line number used in messages; set by setTQFFileName and advanced once per read call.
	 */
	private int line_;
	/**
	 * Definition block chosen by the last QS line. It is null before any QS line or after one
	 * whose IDs are not found, and then QF lines are dropped.
	 */
	private TDFDefinitionBlock c_tsf_;
	private IErrorHandler error_handler;

	/**
	 * Static, so shared by all TQF instances; it numbers tests without names across sections until
	 * TestNumberReset sets it back to 1.
	 */
	private static int test_counter_;
	private static String last_node_name_;
	
	public static void TestNumberReset() {
		test_counter_ = 1;
		last_node_name_ = null;
	}
	
	/**
	 * TQF constructor
	 * @param _tsf_list definition blocks read from the TSF files
	 */
	public TQF(TDFDefinitionBlockList _tsf_list) {
		tsf_list_ = _tsf_list;
		current_test_ = null;
		tests_ = new ArrayList<TQFTest>();
		routines_ = null;
		tqf_file_name_ = null;
		unit_ = null;
		node_name_ = null;
		line_ = 0;
		c_tsf_ = null;
		local_sum_ = 0;
	}

	/**
	 * An empty name is ignored and leaves both name and line unchanged.
	 */
	public void setTQFFileName(String _fname, int _line) {
		if(_fname.length() == 0)
			return;
		tqf_file_name_ = _fname;
		line_ = _line;
	}
	
	public TQFRoutineList routines() {
		return routines_;
	}

	/**
	 * Linear search by equality of the routine's model; returns null for a null list or when
	 * nothing matches.
	 */
	public TQFRoutine getRoutineFromList(TQFRoutineList list, TDFDBMessage s_msg) {
		if(list != null) {
			TQFRoutine R;
			for(Iterator i = list.iterator();i.hasNext();){
				R = (TQFRoutine)i.next();
				if(R.model().equals(s_msg))
					return R;
			}
		}
		return null;
	}

	public ArrayList<TQFTest> tests() {
		return tests_;
	}

	public String unit() {
		return unit_;
	}
	
	public String nodeName() {
		return node_name_;
	}
	
	public TQFSort getSort() {
		return sort_;
	}
		
	public void setSort(TQFSort _key) {
		sort_ = _key;
	}

	public int line() {
		return line_;
	}
	
	public long localSum() {
		return local_sum_;
	}
	
	/**
	 * Only the test opened by the latest QT line is affected.
	 */
	public void setCancelled(boolean _m) {
		if(current_test_ != null)
			current_test_.setCancelled(_m);
	}

	/**
	 * Rebuilds routines_ from selected tests only, with one entry per model. The first occurrence
	 * is copied, so the tests' own routines stay untouched, and later ones add their calls and
	 * times and widen min and max.
	 */
	public void summaryRoutines() {
		TQFRoutine yet;
		routines_ = new TQFRoutineList();
		for(TQFTest test : tests_){
			if(!test.isSelected())
				continue;
			for(TQFRoutine R : test.routines()){
				yet = getRoutineFromList(routines_, R.model());
				if(yet == null) {
					routines_.add(new TQFRoutine(R));
				}
				else {
					yet.addCalls(R.getCalls());
					yet.addLocal(R.getLocal());
					yet.addTotal(R.getTotal());
					yet.addMin(R.getMin());
					yet.addMax(R.getMax());
				}
			}
		}
	}

	/**
	 * Replaces the total gathered while reading with the sum over selected tests only.
	 */
	public Long computeLocalSum() {
		local_sum_ = 0;
		for(TQFTest t : tests_){
			if(t.isSelected())
				local_sum_ += t.localSum();
		}
		return local_sum_;
	}

	/**
	 * Returns null when local_sum_ is zero. Works on routines_, which stays null until
	 * summaryRoutines runs. The first routine in local-time order is always kept; later ones are
	 * kept only while fewer than top are taken and the routine's integer percent of local_sum_ is
	 * at least 5.
	 */
	public TQFRoutineList computeCamembert(int top) {
		TQFRoutineList list;
		TQFRoutineList sorted;
		TQFSort sort;
		TQFRoutine rout;
		int i;
		
		if (local_sum_ == 0) 
			return null;
		sort = new TQFSort(TQFSort.Key.SortByFTime, false);
		sorted = new TQFRoutineList(routines_, sort, true);
		sorted.sort();
		list = new TQFRoutineList();
		i = 0;
		
		if (sorted.size() > 0) {
			rout = sorted.get(0);
			// Example: with local_sum_ 1000, a routine with local time 49 gives 49*100/1000 = 4,
			// so it and everything after it are left out.
			while(i < sorted.size() && i < top && (i == 0 || (rout.getLocal() * 100 / local_sum_) >= 5)) {
				list.add(rout);
				if (rout.hasMinMax())
					list.setHasMinMax(true);
				i ++;
				rout = i < sorted.size() ? sorted.get(i) : null;
			}
		}
		return list;
	}

	/**
	 * Same trimming by count, but with the current sort_ key and no percentage rule.
	 */
	public TQFRoutineList computeLesBarres(int top) {
		TQFRoutineList list;
		TQFRoutineList sorted;
		TQFRoutine rout;
		int i;
		
		sorted = new TQFRoutineList(routines_, sort_, true);
		sorted.sort();
		list = new TQFRoutineList();
		i = 0;
		if (sorted.size() > 0) {
			for(Iterator elem = sorted.iterator();elem.hasNext();){
				rout = (TQFRoutine)elem.next();
				list.add(rout);
				if (rout.hasMinMax())
					list.setHasMinMax(true);
				i++;
				// The limit is checked after adding, so a top of zero or less still yields one
				// routine when any exist.
				if (i >= top)
					break;
			}
		}
		return list;
	}

	//------------------------------------------------------------------------
	//Errors management
	//------------------------------------------------------------------------
	
	public void setErrorHandler(IErrorHandler handler) {
		error_handler = handler;
	}
			
	/**
	 * Reports with severity 2 to the handler. Without a handler, prints to standard error and uses
	 * the placeholder name when no file name is set.
	 */
	private void error(String msg) {
		if (error_handler != null)
			error_handler.add(2, msg, tqf_file_name_, line_, 0);
		else {
			String fname;
			fname = tqf_file_name_;
			if (fname == null || fname.length() == 0) 
				fname = "<tqf>";
			System.err.println("error:" + fname + ":" + line_ + ":" + msg);
		}
	}
	
	/**
	 * Same as error, but with severity 1 and a warning prefix.
	 */
	private void warning(String msg) {
		if (error_handler != null)
			error_handler.add(1, msg, tqf_file_name_, line_, 0);
		else {
			String fname;
			fname = tqf_file_name_;
			if (fname == null || fname.length() == 0) 
				fname = "<tqf>";
			System.err.println("warning:" + fname + ":" + line_ + ":" + msg);
		}
	}
	
	//--------------------------------------------------------------------------
	// Lecture d'un fichier TQF
	//--------------------------------------------------------------------------
	
	private boolean isWhite(char c) {
		if (c == ' ' || c == '\n' || c == '\r' || c == '\t') 
			return true;
		return false;
	}
	
	private void readWhite(LineReader _input) {
		while(_input.hasChar()) {
			if (!isWhite(_input.get()))
				return;
			_input.read();
		}
	}
	
	/**
	 * Out-parameter of readNumber; read it before the next call overwrites it.
	 */
	private int readNumber_result;
	
	/**
	 * Reads hex digits least significant first, each shifted four bits further left, so "A1" gives
	 * 10 + (1 << 4) = 26. Stops without consuming at white space or a comma, and returns true with
	 * 0 on empty input. A ninth digit or any other character logs an error and returns false.
	 */
	private boolean readNumber(LineReader _input) {
		int digit;
		char c;
		int range;
		
		range = 0;
		readNumber_result = 0;
		while(_input.hasChar()) {
			c = _input.get();
			if (c >= '0' && c <= '9') {
				digit = c - '0';
			}
			else if (c >= 'A' && c <= 'F') {
				digit = c - 'A' + 10;
			}
			else if (c >= 'a' && c <= 'f') {
				digit = c - 'a' + 10;
			}
			else if (isWhite(c) || c == ',') {
				return true;
			}
			else {
				error(MSG.TQF_badNumber);
				return false;
			}
			// range reaches 32 on the ninth digit, which is past the 32-bit int.
			if (range > 28) {
				error(MSG.TQF_numberOverflow);
				return false;
			}
			readNumber_result += (digit << range);
			range += 4;
			_input.read();
		}
		return true;
	}
	
	private long readHighLow_result;
	
	/**
	 * Reads a number, or a "high,low" pair joined into one long: "1,0" gives 1 << 32.
	 */
	private boolean readHighLow(LineReader _input) {
		if (!readNumber(_input))
			return false;
		readHighLow_result = readNumber_result;
		if (_input.get() == ',') {
			_input.read();
			if (!readNumber(_input))
				return false;
			// The low part is masked so a negative int is added as its unsigned value instead of
			// reducing the high part.
			readHighLow_result = (readHighLow_result <<32) + (readNumber_result & 0xFFFFFFFFL);
		}
		return true;
	}
	
	private String readString_result;
	
	/**
	 * Reads a quoted string in which a backslash escapes the next character. Returns false only on
	 * empty input. Returns true with a null result when the next character is not a quote, and
	 * callers treat that as an absent value.
	 */
	private boolean readString(LineReader _input) {
		char c;
		boolean escaped;
		StringBuilder sb;
		
		readString_result = null;
		if (!_input.hasChar())
			return false;
		c = _input.get();
		if (c != '"')
			return true;
		_input.read();
		sb = new StringBuilder();
		escaped = false;
		while(_input.hasChar()) {
			c = _input.read();
			if (escaped) {
				sb.append(c);
				escaped = false;
			}
			else {
				if (c == '\\')
					escaped = true;
				else if (c == '"') {
					_input.read();
					break;
				}
				else	
					sb.append(c);
			}
		}
		readString_result = sb.toString();
		return true;
	}
	
	/**
	 * Both values are optional; a missing one is stored as null.
	 */
	private boolean readQU(LineReader _input) {
		readWhite(_input);
		readString(_input);
		unit_ = readString_result;
		readWhite(_input);
		readString(_input);
		node_name_ = readString_result;
		return true;
	}
	
	/**
	 * A test with no name gets the default label numbered by the shared counter, which advances
	 * for every test, named or not.
	 */
	private boolean readQT(LineReader _input) {
		String test_name;
		
		test_name = null;
		if (!_input.isNL()) {
			readWhite(_input);
			readString(_input);
			test_name = readString_result;
		}
		if (test_name == null) {
			test_name = NLS.bind(MSG.TQF_testName, test_counter_);
		}
		test_counter_ ++;
		tests_.add(current_test_ = new TQFTest(test_name,sort_,this));
		return true;
	}
	
	/**
	 * The date may be absent and is then set to null. Without a current test the line is an error
	 * and the date is lost.
	 */
	private boolean readQD(LineReader _input) {
		String test_date;
		
		test_date = null;
		if (!_input.isNL()) {
			readWhite(_input);
			readString(_input);
			test_date = readString_result;
		}
		if (current_test_ == null) {
			error(MSG.TQF_error_dataMissTest);
			return false;
		}
		current_test_.setDate(test_date);
		return true;
	}
	
	/**
	 * Reads up to ten numeric IDs and looks up the matching definition block. An eleventh ID is an
	 * error. An ID list with no matching block marks the current test as missing data and logs a
	 * warning.
	 */
	private boolean readQS(LineReader _input) {
		int sf_id_len;
		int[] sf_id;
		
		c_tsf_ = null;
		sf_id = new int[10];
		sf_id_len = 0;
		do {
			readWhite(_input);
			// This length check bounds the loop even if readNumber stops on a bad character
			// without consuming it.
			if (sf_id_len >= 10) {
				error(MSG.TQF_error_sfIDOverflow);
				return false;
			}
			else if (_input.hasChar()) { /* ID numerique */
				readNumber(_input);
				sf_id[sf_id_len ++] = readNumber_result;
			}
		}
		while(_input.hasChar());
		c_tsf_ = tsf_list_.search(sf_id, sf_id_len);
		if (c_tsf_ == null) {
			if (current_test_ != null) {
				current_test_.setMissingData(true);
			}
			warning(MSG.TQF_warning_TSFNoFound);
			return false;
		}
		return true;
	}
	
	/**
	 * Expects a method ID, a call count, a local time and a total time, optionally followed by min
	 * and max; each time may be a high,low pair. A zero call count, a missing block or message, or
	 * no current test drops the line. Accepted figures merge into the test's routine for that
	 * message and add to both the test and the section local sums.
	 */
	private TQFRoutine readQF(LineReader _input) {
		int m_id;
		int hits;
		long local;
		long total;
		long min;
		long max;
		TDFDBMessage s_msg;
		TQFRoutine rout;

		/* Numero de la methode */
		readWhite(_input);
		if (!readNumber(_input))
			return null;
		m_id = readNumber_result;
		/* Nombre d'appeles */
		readWhite(_input);
		if (!readNumber(_input))
			return null;
		hits = readNumber_result;
		if(hits == 0) {
			error(NLS.bind(MSG.TQF_error_ignore0times, m_id));
			return null;
		}
		/* Ftime */
		readWhite(_input);
		if (!readHighLow(_input))
			return null;
		local = readHighLow_result;
		/* Ttime */
		readWhite(_input);
		if (!readHighLow(_input))
			return null;
		total = readHighLow_result;
		readWhite(_input);
		/* Min */
		min = -1;
		max = 0;
		/* Deux possibilites ici */
		/* TQF standard:    methode ft tt min max */
		/* TQF sans min/max methode ft tt */
		if(_input.hasChar()) {
			if (!readHighLow(_input))
				return null;
			min = readHighLow_result;
			/* Max */
			readWhite(_input);
			if (!readHighLow(_input))
				return null;
			max = readHighLow_result;
		}
		if (c_tsf_ == null)
			return null;
		s_msg = c_tsf_.getMessageFromId(m_id);
		if (s_msg == null) {
			if (current_test_ != null) //TODO Gérer plusieurs tests
				current_test_.setMissingData(true);
			error(NLS.bind(MSG.TQF_error_msgNoFound, m_id));
			return null;
		} else {
			if (current_test_ == null) {
				error(MSG.TQF_error_routineMissTest);
				return null;
			}

			rout = getRoutineFromList(current_test_.routines(), s_msg);
			if(rout == null) {
				rout = new TQFRoutine(s_msg);
				current_test_.routines().add(rout);
			}

			rout.addCalls(hits);
			rout.addLocal(local);
			rout.addTotal(total);
			rout.addMin(min);
			rout.addMax(max);
				
			current_test_.setLocalSum(current_test_.localSum() + local);
			local_sum_ += local;
			return rout;
		}
	}
	
	/**
	 * Advances the line counter, then packs the first two non-blank characters into an opcode:
	 * "QU" is 'Q' (81) << 8 + 'U' (85) = 20821. Only QF returns a routine; every other line
	 * returns null, including unknown opcodes, which are logged.
	 */
	public TQFRoutine read (LineReader input) {		
		int opcode;
		char c;
		
		opcode = 0;
		line_ += 1;
		readWhite(input);
		if (input.hasChar()) {
			c = input.read();
			opcode = c;
		}
		if (input.hasChar()) { /* TODO Ajouter la verification des doubles... */
			c = input.read();
			opcode = (opcode <<8) + c;
		}
		switch(opcode) {
			case 20821: /* QU */
				readQU(input);
				break;
			case 20820: /* QT */
				readQT(input);
				break;
			case 20804: /* QD */
				readQD(input);
				break;
			case 20819: /* QS */
				readQS(input);
				break;
			case 20806: /* QF */
				return readQF(input);
			default:
				error(NLS.bind(MSG.TQF_error_unknownOpcode, opcode));
				break;
		}
		return null;
	}
}
