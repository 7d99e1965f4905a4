/*
 * Parses a trace one line at a time through read, building a list of tests that hold events, call
 * stacks, memory summaries and Java heap snapshots, and can write the collected tests out as an
 * XML-style report. Each line starts with a two-letter opcode, and read hands it to a readPx
 * handler. That handler fills the "current" test, event, stack, snapshot, method call or object
 * kept in fields. Lines must therefore arrive in order: a test line (PT or PV) before its events
 * and summaries, PE or PB before PF frames, PP before PC, PC before PD, and PD before PG. The
 * number and string scanners pass their values back through the readX_result fields rather than
 * return values, so each value must be copied before the next scan. Pending events and objects are
 * attached only when a later line or close flushes them.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBText;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFDefinitionBlockList;
import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.osgi.util.NLS;

public class TPF
{	
   /**
    * When false, PD and PG lines are skipped entirely, so no object info or allocation frames are
    * collected; PC, PP and PV lines are still parsed.
    */
   private boolean read_objects = true;
   /**
    * Set by readPU when the node string carries the Java report prefix; nothing in this class
    * clears it again.
    */
   private boolean is_java_container;

   /**
    * Snapshot created by the last PP line; PC method calls are added to it, and only readPV clears
    * it.
    */
   private TPFSnapshot current_snapshot_                  ;
   /**
    * Method call created by the last PC line; PD objects need it as their parent.
    */
   private TPFMethodCall current_method_call_            ;
   /**
    * Object from the last PD line, kept pending until the next PC, PD, PP or PV line or close adds
    * it to current_method_call_.
    */
   private TPFObjectInfo current_object_                  ;
   /**
    * Allocation stack of current_object_; PG lines append their frames here.
    */
   private TPFRoutineList current_objectstack_            ;
   /**
    * Definition blocks searched with the id couple at the start of PF, PG, PC, PD and PV lines to
    * resolve message ids.
    */
   private TDFDefinitionBlockList tsf_list_ ;
      
   /**
    * When null, lines that need a test report an error or are dropped; this is how a test is
    * skipped while a page reloads.
    */
   private TPFTest current_test_                  ; // these fields are used when reading the tpf
   /**
    * One-shot flag: the next PT line consumes it and leaves no current test.
    */
   private boolean is_page_reloading;
   /**
    * Event being built; it is handed to current_test_ only when the next PE or PT line, or close,
    * arrives.
    */
   private TPFEvent current_event_                ;
   /**
    * Stack that PF lines append to; PB or a stack-bearing PE code replaces it, and every PE clears
    * it first.
    */
   private TPFRoutineList current_stack_          ;
   
   private TPFTestList tests_                     ;
   private String tpf_file_name_                  ;
   private String node_name_                      ;
   /**
    * Counts lines read, starting from the value given to setTPFFileName, and is the position
    * reported with each error and warning.
    */
   private int line_                              ;
   /**
    * Kept so resetTest can rewind line_ to the start.
    */
   private int first_line_;
   
   /**
    * Definition block found by the last lookup; each handler sets it to null before searching
    * again.
    */
   private TDFDefinitionBlock c_tsf_                     ;
   
   /**
    * Static like last_node_name_, so test numbering and node-name suffixes carry on across every
    * TPF instance until TestNumberReset is called.
    */
   private static int test_counter_;
   private static String last_node_name_ = null;
   
   private IErrorHandler error_handler;

	/****** TPF PARSER *************************** */
    private int readNumber_result;
    /**
     * Character that ended the last readNumber: a comma or whitespace, or 0 when the line ran out
     * first; readDoubleNumber and readSimpleOrDoubleNumber check it for a comma.
     */
    private char readNumber_stop;
    private int readDoubleNumber_result;
    private int readDecimalNumber_result;
	private int readCode_result;            
	private long readSimpleOrDoubleNumber_result;
	private String readString_result;

	// prefix of the node name in a Java report
	private static final String _JAVA_START_REPORT = "-xJxAxVxAx-";
	/**
	 * Equals the 11-character length of the prefix above and is used to strip it.
	 */
	private static final int _JAVA_START_REPORT_LENGTH = 11;

	// list of object  tag
	private static int tag_counter = 0;
	/**
	 * add a tag
	 * @return the id of the new tag added
	 */
	public static int newTag(){
		// Post-increment, so the first call returns 0 and each later call returns one more.
		return tag_counter++;
	}
	/**
	 * TPF file constructor
	 * @param _tsf_list
	 */
	public TPF(TDFDefinitionBlockList _tsf_list)
	{
	  // Only the definition list comes from the caller; all parsing state starts empty, and the
	  // static counters are left as they are.
	  tsf_list_ = _tsf_list;
	  current_test_ = null;
	  current_event_ = null;
	  tests_ = new TPFTestList();
	  tpf_file_name_ = null;
	  node_name_ = null;
	  c_tsf_ = null;
	  line_ = 0;
	  is_java_container = false;
	  current_snapshot_ = null;
	  current_method_call_ = null;
	  current_object_ = null;
	  current_objectstack_ = null;
	}
	
	public boolean Is_java_container() {
		return is_java_container;
	}
	public void setTPFFileName(String _fname, int _line) {
	  // A null or empty name leaves both the name and the line counter unchanged.
	  if (_fname == null || _fname.length() == 0) return;
	  tpf_file_name_ = _fname;
	  line_ = _line;
	  // The starting line is remembered so resetTest can rewind line_ when a test is read again.
	  first_line_ = _line;
	}
	   
	public String getTPFFileName(){
		return tpf_file_name_;
	}
	
	public void read_java_objects(boolean on) {
	  this.read_objects = on;
	}
    
	public void close(boolean cancelled)
    {  
		// Finishes parsing: the current test is flagged, the pending event is attached to it (or
		// reported if there is no test), and the pending Java object is attached only when not
		// cancelled.
		if (current_test_ != null) current_test_.setCancelled(cancelled);
		if (current_event_ != null) {
			if (current_test_ != null) current_test_.addEvent(current_event_);
			else error(MSG.TPF_error_eventMissTest);
			current_event_ = null;
		}
		// Without this step, the object from the last PD line would be lost, because it is
		// otherwise attached only by a following PC, PD, PP or PV line.
		if (! cancelled && current_method_call_ != null && current_object_ != null) current_method_call_.addObjectInfo(current_object_);
    }

	public int line() {
		return line_;
	}

	public TPFTestList tests() {
		return tests_;
	}

	public String nodeName(){
		return node_name_;
	}

	public TPFRoutineList stack() {
		return current_stack_;
	}

	public static void TestNumberReset() {
		// Numbering restarts at 1; before the first reset the static counter starts at 0.
		test_counter_ = 1;
		// Clearing the last node name makes the next test take a node suffix again.
		last_node_name_ = null;
	}

	public void reset_snapshot_selected() {
		for (TPFTest cur: tests_) 
			cur.reset_snapshot_selected(); 
	}

	public void resetTest(TPFTest test_) {
		// Clears the test's content, makes it the target of the lines that follow, and rewinds the
		// line count so error positions match the first pass.
		test_.reset();
		current_test_ = test_;
		current_event_ = null;
		line_ = first_line_;
	}

	public void setPageReloading(boolean l) {
		is_page_reloading = l;
	}
	
	public boolean isPageLoading(TPFTest test_){
		// Identity comparison: true only while test_ is the test that lines are currently added
		// to.
		if (current_test_ == test_) return true;
		return false;
	}
	public void setErrorHandler(IErrorHandler handler) {
		this.error_handler = handler;
	}
	void error(String msg) {
		// Severity 2 is passed for errors and 1 for warnings; the position is the file name and
		// the number of lines read so far, with column 0.
		if (error_handler != null) error_handler.add(2, msg, tpf_file_name_, line_, 0);
		else {
			String fname = tpf_file_name_;
			// Without a handler the message goes to standard error, using "<tpf>" when no file
			// name was set.
			if (fname == null || fname.length() == 0) fname = "<tpf>";
		    System.err.println("error:" + fname + ":" + line_ + ":" +  msg);
		}
	}
	void warning(String msg) {
		if (error_handler != null) error_handler.add(1, msg, tpf_file_name_, line_, 0);
		else {
			String fname = tpf_file_name_;
			if (fname == null || fname.length() == 0) fname = "<tpf>";
		    System.err.println("warning:" + fname + ":" + line_ + ":" +  msg);
		}
	}
	
	private boolean isWhite(char c) {
		  if (c == ' ' || c == '\n' || c == '\r' || c == '\t')
		    return true;
		  return false;
	}
	
	/**
	 * Stops at the first non-white character without consuming it, or at the end of the line.
	 */
	private void readWhite(LineReader _input) {
	  while (_input.hasChar() && isWhite(_input.get())) _input.read();
	}
	
	/**
	 * The newline itself stays unread.
	 */
	private void readUntilNL(LineReader _input) {
	  while(_input.hasChar() && _input.get() != '\n') _input.read();
	}
	
    // pour tous les hexa
    private boolean readNumber(LineReader _input) {
    	// Reads hex digits with the first digit least significant, each digit shifted 4 bits
    	// further than the one before; "1A " gives 1 + (10 << 4) = 161 and consumes the space. The
    	// comma or whitespace that ends the number is consumed and kept in readNumber_stop. End of
    	// line also returns true, with stop 0. Any other character reports a bad number and
    	// returns false, leaving the partial value.
    	char input;
    	int digit;
    	int range = 0;
    	readNumber_result = 0;
    	readNumber_stop = 0;
        while (_input.hasChar()) {
        	input = _input.read();
        	if ('0' <= input && input <= '9') {
        		digit = (input - '0');
        	} else if ('A' <= input && input <= 'F') {
        		digit = (10 + input - 'A');
        	} else if ('a' <= input && input <= 'f') {
        		digit = (10 + input - 'a');
        	} else if (input == ',' || isWhite(input)) {
        		readNumber_stop = input;
        		return true;
        	}
        	else {
        		error(MSG.TPF_error_badNumber);
        		return false;
        	}
        	// A ninth digit would be shifted by 32, so more than eight digits is reported as an
        	// overflow.
        	if (range > 28) { error(MSG.TPF_error_numberOverflow); return false;}
        	readNumber_result += (digit << range);
        	range += 4;
        }
        return true;
    }
    
    private boolean readDoubleNumber(LineReader _input) {
       // a pour le moment utilise pour les addresses
    	// lit deux number separes par ,
    	readNumber(_input);
    	// If the first number ended on something other than a comma, one more character is skipped
    	// before the second number is read.
    	if (readNumber_stop != ',') _input.read();
    	boolean res = readNumber(_input);
    	// Only the second number is kept; the first is read and dropped.
    	readDoubleNumber_result = readNumber_result;
    	return res;
    }
    
    private boolean readDecimalNumber(LineReader _input) {
        // Reads base-10 digits up to whitespace (which is consumed) or the end of the line, so "12
        // " gives 12; any other character is an error. PX exit codes use it.
        char input ;
        readDecimalNumber_result = 0;
      // pour le moment utiliser pour les signaux
        while (_input.hasChar()) {
        	input = _input.read(); 
        	if ('0' <= input && input <='9') {
        		readDecimalNumber_result *= 10;
        		readDecimalNumber_result += (input - '0');
        		continue;
        	} else if (isWhite(input))
        		break;
        	else {
        		error(MSG.TPF_error_badDecimalNumber);
        		return false;
        	}
        }
        return true;
    }
    
    private boolean readCode(LineReader _input) {
    // pour le code evenement
    	if (_input.hasChar()) readCode_result = _input.read();
        if (_input.hasChar()) readCode_result = (readCode_result << 8) + _input.read();
        if (_input.hasChar()) readCode_result = (readCode_result << 8) + _input.read();
        if (_input.hasChar() && _input.get() >= 'A' && _input.get() >= 'B')
        	readCode_result = (readCode_result << 8) + _input.read();
        return true;
    }

    private boolean readSimpleOrDoubleNumber(LineReader _input) {
    	// pour le moment adressz signal
    	long high = 0, low = 0;
    	long tmp;
    	high = 0;
    	boolean ret = readNumber(_input);
    	tmp = readNumber_result;
    	if (readNumber_stop == ',') {
    		high = tmp << 32;
    		ret = readNumber(_input);
    		tmp = readNumber_result;
    	}
    	low = tmp;
    	// Masking keeps a negative int from sign-extending into the high half.
    	low &= 0xffffffffL;
    	readSimpleOrDoubleNumber_result = high | low;
    	return ret;
    }
    
    private boolean readTSFIdCouple(LineReader _input, int[] sf_id) {
    	// pour tules les lignes commenccant par un couple
    	readWhite(_input);
    	readNumber(_input);
    	sf_id[0] = readNumber_result;
    	readWhite(_input);
    	readNumber(_input);
    	sf_id[1] = readNumber_result;
    	return true;
    }
    
    private boolean readString(LineReader _input) {
    	// Returns false only at the end of the line. If the next character is not a double quote,
    	// nothing is consumed, true is returned and readString_result stays null, which callers
    	// treat as an absent string. Inside quotes a backslash takes the next character literally,
    	// so "a\"b" yields a"b. The character after the closing quote is consumed too, and an
    	// unterminated string takes the rest of the line.
    	readString_result = null;
    	if (!_input.hasChar()) return false;
    	if (_input.get() != '\"') return true;
    	_input.read();
    	StringBuilder sb = new StringBuilder();
    	boolean escaped = false;
    	while (_input.hasChar()) {
    		char c = _input.read();
    		if (escaped) {sb.append(c); escaped = false; continue;}
    		if (c == '\\') {escaped = true; continue; }
    		if (c == '\"') {_input.read(); break;}
    		sb.append(c);
    	}
    	readString_result = sb.toString();
    	return true;
    }
    
    /** Reads the TPF lines
     * @param _line 
     * @param is_reload_
     * @param line_pos_in_stream
     * @return the routine read from a PF line, otherwise null
     */
    public TPFRoutine read(String _line, boolean is_reload_, int line_pos_in_stream) {
    	// The stream position travels with the reader and is stored in new tests through
    	// setStreamPos.
    	LineReader input = new LineReader(_line, line_pos_in_stream);
        int opcode = 0;
        // Counted before parsing, so messages from this line report its own number.
        line_++;
        readWhite(input);
        // The opcode packs the first two non-white characters with the first in the high byte, so
        // "PF" becomes ('P'<<8)+'F'; a one-character line gives only that character and falls to
        // the default case.
        if (input.hasChar()) opcode = input.read();
        if (input.hasChar()) opcode = (opcode << 8) + input.read();
        switch (opcode) {
          case ('P' << 8) + 'B':
          	readPB(input);
          	break;
          case ('P' << 8) + 'C':
          	readPC(input);	
          	break;
          case ('P' << 8) + 'D':
        	  readPD(input);
        	  break;
          case ('P' << 8) + 'E':
          	readPE(input);
          	if (current_event_ != null){
          		// Skipped when the PE code was unknown and no event was built.
          		current_event_.setTPF(this);
          	}
          	break;
          case ('P' << 8) + 'F':
          	// PF is the only opcode whose handler result is returned; all others return null.
          	return readPF(input);
          case ('P' << 8) + 'G':
          	readPG(input);
          	break;
          case ('P' << 8) + 'O':
          	readPO(input);
          	break;
          case ('P' << 8) + 'P':
          	readPP(input);
          	break;
          case ('P' << 8) + 'S':
          	readPS(input);
          	break;
          case ('P' << 8) + 'T':
          	// During a reload, PT and PU lines are not parsed; current_test_ is cleared so the
          	// lines that follow are not added to the reloaded test.
          	if (is_reload_) {
        	 current_test_ = null;
        	 return null;
          	}
          	readPT(input);
        	break;
          case ('P' << 8) + 'U':
        	  if (is_reload_) {
              	current_test_ = null;
              	return null;
              }
            readPU(input);
            break;
          case ('P' << 8) + 'V':
            readPV(input);
            break;
          case ('P' << 8) + 'X':
            readPX(input);
          	break;
          case ('P' << 8) + 'Y':
          	readPY(input);
          	break;
          default:
        	error(NLS.bind(MSG.TPF_error_unknownOpcode,	"0x" + Integer.toString(opcode)));
            break;
        }
      return null;
    }
    
    private boolean readPU(LineReader _input) {
        // The first quoted string is the node name. With the Java prefix, the container flag is
        // set and the next quoted string becomes the node name, which later PT and PV lines put
        // into test names.
        readWhite(_input);
        readString(_input);
        node_name_ = readString_result;
        if (node_name_ != null && node_name_.startsWith(_JAVA_START_REPORT)) {
          node_name_ = node_name_.substring(_JAVA_START_REPORT_LENGTH);
          is_java_container = true;
          readWhite(_input);
          readString(_input);
          node_name_ = readString_result;
        }
        return true;
    }
    
    private boolean readPV(LineReader _input) {
    	String test_name = null;
    	String test_date = null;
    	// Flushes the pending object and clears all heap state, so the new test's PC and PD lines
    	// cannot attach to the previous test's snapshot or call.
    	if (current_method_call_ != null && current_object_ != null) current_method_call_.addObjectInfo(current_object_);
    	current_snapshot_ = null;
    	current_method_call_ = null;
  	  	current_object_ = null;
  	  	current_objectstack_ = null;
    	int[] sf_id = new int[2];
    	readTSFIdCouple(_input, sf_id);
    	c_tsf_ = null;
    	// A zero couple means there is no definition block: the name comes from the test counter,
    	// and the message id is read but not looked up.
    	if (sf_id[0] == 0 && sf_id[1] == 0) {
    		// cas ou on n'a pas la message... Que dans le cas de Java donc le test_name 
    		// est recalculee dans la table de messages....
    		test_name = NLS.bind(MSG.TPF_testName, test_counter_);
    		readWhite(_input);
    		readNumber(_input);
    		int m_id = readNumber_result;
    	} else {
        	c_tsf_ = tsf_list_.search(sf_id, 2);
        	if (c_tsf_ == null) { error (NLS.bind(MSG.TPF_error_tsfNotFound, "PV")); return false;}
        	readWhite(_input);
        	if (readNumber(_input) == false) { error (NLS.bind(MSG.TPF_error_tstMsgNotFound, "PV")); return false;}
        	int m_id = readNumber_result;
        	TDFDBMessage s_msg = c_tsf_.getMessageFromId(m_id);
        	if (s_msg == null) { error (NLS.bind(MSG.TPF_error_messageIdNotFound, m_id)); return false;}
        	//traduction from java  
        	test_name = s_msg.name();
        	// The test name is the message name after JAVA.demangleJava.
        	test_name = JAVA.demangleJava(test_name); // unmangle to set a test name
    	}
		readWhite(_input);
		// A further number must parse, but its value is not kept.
		if (readNumber(_input) == false) { error (MSG.TPF_error_testCount); return false;}
		int readNumber_result = this.readNumber_result;
		// Node Name utilise comme nom de fichier
		if (last_node_name_ == null || (!last_node_name_.equals(node_name_) && (node_name_ != null || !MSG.TPF_noNodeName.equals(last_node_name_)))) {
			if (node_name_ != null) last_node_name_ = node_name_;
			else last_node_name_ = MSG.TPF_noNodeName;
		}
		// Unlike readPT, PV always appends the node suffix.
		test_name += " (" + last_node_name_ + ")";
    	current_test_ = new TPFTest(test_name, test_date);
    	// Every test started by PV is flagged as a Java container.
    	current_test_.Set_java_container();
    	current_test_.setStreamPos(_input.getLinePosInStream());
    	current_test_.setTPF(this);
    	tests_.add(current_test_);
    	test_counter_ ++;
    	return true;
    }
    
    private boolean readPX(LineReader _input) {
         // PX needs an open test, and its decimal number becomes the exit code.
         if (current_test_ == null) { error (MSG.TPF_error_exitCodeMissTest);	return false;}
         readWhite(_input);
         if (readDecimalNumber(_input) == false) return false;
         int exit_code = readDecimalNumber_result;
         current_test_.setExitCode(exit_code);
         return true;
    }
    
    private TPFFileDesc readPO(LineReader _input) {
        TPFFileDescList  files;
        // File descriptor lines are valid only inside an event that has a file list; of the codes
        // in readPE, only FIU creates one.
        if (current_event_ == null || (files = current_event_.getFileDescList()) == null) {
        	error (MSG.TPF_error_descrMissFIUEvent);
        	return null;
        }
        readWhite(_input);
        readNumber(_input);
        int fd_id = readNumber_result;
        readWhite(_input);
        readNumber(_input);
        int status = readNumber_result;
        // Status 0 maps to internal use and 1 to still open; any other value is rejected and
        // nothing is added.
        if (status != 0 && status != 1) { error (MSG.TPF_error_badStatus); return null;} 
        TPFFileDesc file = new TPFFileDesc(fd_id, status == 0 ? TPFFileDesc.Status.TPF_FDS_INTERNAL_USE : TPFFileDesc.Status.TPF_FDS_STILL_OPEN);
        files.add(file);
        return file;
    }
    
    private TPFRoutine readPF(LineReader _input) {
        // The event may decide that its frames are skipped for this test; the rest of the line is
        // consumed and no routine is returned.
        if (current_event_ != null && current_event_.canIgnorePF(this.current_test_)) {
          readUntilNL(_input);
          return null;
        }
        // Frames need a stack from PB or from a PE code that opens one; ABWL, FIU, MIU, MLK and
        // MPK events do not, so a PF line right after them is an error.
        if (current_stack_ == null) {
            error (MSG.TPF_error_functionMissStack);
            return null;
        }
        c_tsf_ = null;
        int[] sf_id = new int[2];
        readTSFIdCouple(_input, sf_id);
        c_tsf_ = tsf_list_.search(sf_id, 2);
    	// rddf_ne parle pas du cas Java car la ligne est skipppee
        if (c_tsf_ == null) {
            // An unknown definition block is only a warning; the test is flagged as having missing
            // data and the frame is dropped.
            if (current_test_ != null) current_test_.setMissingData(true);
            warning (NLS.bind(MSG.TPF_error_tsfNotFound, "PF"));
            return null;
        }
    	readWhite(_input);
    	if (!readNumber(_input)) return null;
  		int m_id = readNumber_result; // message number
    	readWhite(_input);
    	if (!readNumber(_input)) return null;
  		int offset = readNumber_result; //line_offset
    	readWhite(_input);
    	TDFDBMessage s_msg = c_tsf_.getMessageFromId(m_id);
    	if (s_msg == null) {
    		if (current_test_ != null) current_test_.setMissingData(true);
    		error (NLS.bind(MSG.TPF_error_messageIdNotFound, m_id));
    		return null;
    	}
        TPFRoutine rout = new TPFRoutine(s_msg);
        // The routine joins the stack before its offset is examined.
        current_stack_.add(rout);
        // The high bit marks a reference to a text entry: 0x80000005 gives text id 5 as the far
        // reference; otherwise the value is a line offset and the far reference is cleared.
        if ((0x80000000 & offset) != 0) {
          int off = 0x7fffffff & offset;
          TDFDBText s_txt = c_tsf_.getTextFromId(off);
			rout.setFarReference(s_txt); // a reference towards a subroutine
        } else {
			rout.setFarReference(null);
			rout.setLineOffset(offset);
		}
    	return rout;
    }
    
    private TPFBlock readPB(LineReader _input) {
		if (current_event_ == null) { error (NLS.bind(MSG.TPF_error_blockMissEvent, "PB")); return null;}
		// The new block replaces any earlier block on the event.
		current_event_.setBlock(new TPFBlock());
		if (current_event_.getBlock() == null) return null;
		readWhite(_input);
		readSimpleOrDoubleNumber(_input);
		long size = readSimpleOrDoubleNumber_result;
		current_event_.getBlock().setSize(size);
		// The block gets a fresh stack that also becomes current_stack_, so the PF lines that
		// follow fill the block's stack rather than the event's.
		current_event_.getBlock().setStack(current_stack_ = new TPFRoutineList());
		return current_event_.getBlock();
    }
    
    private boolean readPY(LineReader _input) {
        if (current_test_ == null) {error (NLS.bind(MSG.TPF_error_summaryMissTest, "PY")); return false; }
        // Three 64-bit values, in the order total, unfreed, max, go into the bytes summary; number
        // parse failures are not checked.
        readWhite(_input);
        readSimpleOrDoubleNumber(_input);
        long total = readSimpleOrDoubleNumber_result;
        current_test_.bytes_summary.setTotal(total);
        readWhite(_input);
        readSimpleOrDoubleNumber(_input);
        long unfreed = readSimpleOrDoubleNumber_result;
        current_test_.bytes_summary.setUnfreed(unfreed);
        readWhite(_input);
        readSimpleOrDoubleNumber(_input);
        long max = readSimpleOrDoubleNumber_result;
        current_test_.bytes_summary.setMax(max);
        // Records that the test has a bytes summary.
        current_test_.GotBytesSummary();
        return true;
    }
    
    private boolean readPS(LineReader _input) {
        if (current_test_ == null) { error (NLS.bind(MSG.TPF_error_summaryMissTest, "PS")); return false; }
        // Same layout as readPY (total, unfreed, max), but written to the blocks summary.
        readWhite(_input);
        readSimpleOrDoubleNumber(_input);
        long total = readSimpleOrDoubleNumber_result;
        current_test_.blocks_summary.setTotal(total);
        readWhite(_input);
        readSimpleOrDoubleNumber(_input);
        long unfreed = readSimpleOrDoubleNumber_result;
        current_test_.blocks_summary.setUnfreed(unfreed);
        readWhite(_input);
        readSimpleOrDoubleNumber(_input);
        long max = readSimpleOrDoubleNumber_result;
        current_test_.blocks_summary.setMax(max);
        current_test_.GotBlocksSummary();
        return true;
    }
    /**
     * @param _input
     * @return A TPFEvent object
     */
    private TPFEvent readPE(LineReader _input)
    {
        long sz, ad;
        // The previous event goes to the test before a new one starts; with no test, an error is
        // reported and this line is dropped, so the old event stays pending.
        if (current_event_ != null) {
          if (current_test_ == null) {error (MSG.TPF_error_eventMissTest); return null;}
          current_test_.addEvent(current_event_);
          current_event_ = null;
        }
        // Clearing the stack keeps PF lines from landing in the previous event's frames; codes
        // that own a stack create a new one below.
        current_stack_ = null;
        readWhite(_input);
        readCode(_input);
        int code = readCode_result;
      switch (code) {
        case ('A' << 24) + ('B' << 16) + ('W' << 8) + 'L':
          readWhite(_input);
          readSimpleOrDoubleNumber(_input);
          long block_addr = readSimpleOrDoubleNumber_result;
          readWhite(_input);
          readSimpleOrDoubleNumber(_input);
          long addr = readSimpleOrDoubleNumber_result;
          // The block address is read first and the address second, and the constructor takes them
          // in the reverse order.
          current_event_ = new TPFEventABWL(addr, block_addr);
          break;
        case ('C' << 16) + ('H' << 8) + 'K':
          current_event_ = new TPFEventCHK();
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        case ('C' << 16) + ('O' << 8) + 'R':
          current_event_ = new TPFEventCOR();
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        case ('F' << 16) + ('F' << 8) + 'M':
          readWhite(_input);
          readSimpleOrDoubleNumber(_input);
          ad = readSimpleOrDoubleNumber_result;
          current_event_ = new TPFEventFFM(ad);
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        case ('F' << 16) + ('I' << 8) + 'M':
          readWhite(_input);
          readSimpleOrDoubleNumber(_input);
          ad = readSimpleOrDoubleNumber_result;
          current_event_ = new TPFEventFIM(ad);
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        case ('F' << 16) + ('I' << 8) + 'U':
          current_event_ = new TPFEventFIU();
          current_event_.setFileDescList(new TPFFileDescList());
          break;
        case ('F' << 16) + ('U' << 8) + 'M':
          readWhite(_input);
          readSimpleOrDoubleNumber(_input);
          ad = readSimpleOrDoubleNumber_result;
          current_event_ = new TPFEventFUM(ad);
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        case ('M' << 16) + ('A' << 8) + 'F':
          readWhite(_input);
          readSimpleOrDoubleNumber(_input);
          sz = readSimpleOrDoubleNumber_result;
          current_event_ = new TPFEventMAF(sz);
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        case ('M' << 16) + ('I' << 8) + 'U':
          readWhite(_input);
          // For MIU and MPK the number is optional and defaults to 0 when the line has ended.
          int data_unit32 = 0;
          if (_input.hasChar()) {
        	  readNumber(_input);
          	data_unit32 = readNumber_result;
          }
          current_event_ = new TPFEventMIU(data_unit32);
          break;
        case ('M' << 16) + ('L' << 8) + 'K':
          current_event_ = new TPFEventMLK();
          break;
        case ('M' << 16) + ('P' << 8) + 'K':
          readWhite(_input);
          data_unit32 = 0;
          if (_input.hasChar()) {
        	  readNumber(_input);
        	  data_unit32 = readNumber_result;
          }
          current_event_ = new TPFEventMPK(data_unit32);
          break;
        case ('S' << 16) + ('I' << 8) + 'G':
          readWhite(_input);
          readNumber(_input);
          int signum = readNumber_result;
          String sigstr = null;
          // The signal text is optional and is read only when the line has not reached CR or LF.
          if (_input.get() != '\r' && _input.get() != '\n') {
        	readWhite(_input);
        	readString(_input);
        	sigstr = readString_result;
          }
          current_event_ = new TPFEventSIG(signum, sigstr);
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        case ('F' << 24) + ('M' << 16) + ('W' << 8) + 'L':
          readWhite(_input);
          readNumber(_input);
          data_unit32 = readNumber_result;
          current_event_ = new TPFEventFMWL(data_unit32);
          current_event_.setStack(current_stack_ = new TPFRoutineList());
          break;
        default:
          // current_event_ is already null from the flush above, so PF lines after an unknown code
          // fail for lack of a stack.
          error (NLS.bind(MSG.TPF_error_unknownPECode, code));
          return null;
      }
      return current_event_;
    }
    

    private boolean readPT(LineReader _input) {
        String test_name = null;
        String test_date = null;
        // Ajout d'un PE du test precedent
        if (current_event_ != null) {
          // As in readPE, the pending event goes to the previous test, or with no test the line is
          // rejected and the event stays pending.
          if (current_test_ == null) { error (MSG.TPF_error_eventMissTest); return false; }
          current_test_.addEvent(current_event_);
          current_event_ = null;
        }
        // Name and date are optional and read only while the line has not reached CR or LF; a
        // missing or unquoted one stays null.
        if (_input.get() != '\r' && _input.get() != '\n') {
            readWhite(_input);
        	readString(_input);
        	test_name = readString_result;
        }
        if (_input.get() != '\r' && _input.get() != '\n') {
            readWhite(_input);
        	readString(_input);
        	test_date = readString_result;
        }
        // The test header is read, but no test is created, and the flag is used up.
        if (is_page_reloading ) { // if reloading the page, set current_test to null to ignore 
                                  // all message until next PT
        	current_test_ = null;
        	is_page_reloading = false;
        	return true;
        }
        // The default name uses the counter before it is incremented, so the first test after
        // TestNumberReset is numbered 1.
        if (test_name == null) test_name = NLS.bind(MSG.TPF_testName, test_counter_); 
		// Node Name utilise comme nom de fichier
        if (last_node_name_ == null || (!last_node_name_.equals(node_name_) && (node_name_ != null || !MSG.TPF_noNodeName.equals(last_node_name_)))) {
			if (node_name_ != null) last_node_name_ = node_name_;
			else last_node_name_ = MSG.TPF_noNodeName;
			test_name += " (" + last_node_name_ + ")";
		}
   	  	test_counter_ ++;
        tests_.add(current_test_ = new TPFTest(test_name, test_date));
       	// Records where this test starts in the input, as passed in by the caller of read.
       	current_test_.setStreamPos(_input.getLinePosInStream());
       	current_test_.setTPF(this);
       	return true;
    }

    private boolean readPG(LineReader _input) {
        // Cas des methods Java  
    	if (!read_objects) return true;
      	c_tsf_ = null;
    	int[] sf_id = new int[2];
    	readTSFIdCouple(_input, sf_id);
      	c_tsf_ = tsf_list_.search(sf_id, 2);
       	if (c_tsf_ == null) {error (NLS.bind(MSG.TPF_error_tsfNotFound, "PG")); return false;} 
       	readWhite(_input);
       	if (readNumber(_input) == false) { error (NLS.bind(MSG.TPF_error_tstMsgNotFound, "PG")); return false; }
       	int msg_for_method = readNumber_result;
       	TDFDBMessage s_msg = c_tsf_.getMessageFromId(msg_for_method); // maybe MAGIC Number
      	if (s_msg == null) { error (NLS.bind(MSG.TPF_error_messageIdNotFound, msg_for_method)); return false; }
      	if (current_objectstack_ != null) {
      		current_objectstack_.add(new TPFRoutine(s_msg));
		} else {
			error (MSG.TPF_error_stackMissObject);
			return false;
		}
      	return true;
    }
    private boolean readPD(LineReader _input) {
    	// Cas des methods Java  
    	if (!read_objects) return true;
        // saves the last method call (if pending)
        if (current_method_call_ != null && current_object_ != null) current_method_call_.addObjectInfo(current_object_);
        current_object_ = null;
     	current_objectstack_ = null;
     	c_tsf_ = null;
     	int[] sf_id = new int[2];
    	readTSFIdCouple(_input, sf_id);
       	TDFDBMessage s_msg = null;
    	// search message entry in the Table of messages if valid message id
    	if (sf_id[0] != 0 || sf_id[1] != 0) {
    		c_tsf_ = tsf_list_.search(sf_id, 2);
    		if (c_tsf_ == null) { error (NLS.bind(MSG.TPF_error_tsfNotFound, "PC")); return false; }
    		// The message id is fixed at 4 rather than read from the line.
    		s_msg = c_tsf_.getMessageFromId(4);
            // remplacer le 4 par un nombre magique
        	if (s_msg == null) { int v = 4; error (NLS.bind(MSG.TPF_error_messageIdNotFound, v)); return false; }
    	} 
    	readWhite(_input);
    	if (readNumber(_input) == false) { error (MSG.TPF_error_kindObject); return false; }
    	int kind_object = readNumber_result; // , ecrit normalement soit 0 soit 1
    	readWhite(_input);
    	if (readNumber(_input) == false) { error (MSG.TPF_error_sizeObject); return false; }
		int size = readNumber_result; // taille de l'objet
		readWhite(_input);
		if (readNumber(_input) == false) { error (MSG.TPF_error_amountObject); return false; }
		int amount = readNumber_result;	
		// The kind number, expected to be 0 or 1, is converted by TPFJAVAOBJECTTYPE.valueOf.
		TPFJAVAOBJECTTYPE job = TPFJAVAOBJECTTYPE.valueOf(kind_object);
    	// Objects need a method call from PC; the new object stays pending, and its stack becomes
    	// the target of later PG lines.
    	if (current_method_call_ != null) {
    		 current_object_ = new TPFObjectInfo(sf_id[0], sf_id[1], s_msg, size, job);
    		 current_object_.set_amount(amount);
    		 current_objectstack_ = current_object_.getStack();
    		 return true;		
    	} else {
    		error (MSG.TPF_error_noMethodCall);
    		return false;            
    	}
    }
	private boolean readPC(LineReader _input) {
    	// Cas des methods Java  
	       
        // saves the last method call (if pending)
    	if (current_method_call_ != null && current_object_ != null) current_method_call_.addObjectInfo(current_object_);
        current_method_call_ = null;
        current_object_ = null;
     	current_objectstack_ = null;
     	c_tsf_ = null;
       // reads the file reference of the method in the source
     	int[] sf_id = new int[2];
    	readTSFIdCouple(_input, sf_id);
       	c_tsf_ = tsf_list_.search(sf_id, 2);
       	if (c_tsf_ == null) { error (NLS.bind(MSG.TPF_error_tsfNotFound, "PC")); return false; }
       	readWhite(_input);
       	if (!readNumber(_input)) { error (NLS.bind(MSG.TPF_error_tstMsgNotFound, "PC")); return false; }
       	int m_id = readNumber_result; // message number
       	TDFDBMessage s_msg = c_tsf_.getMessageFromId(m_id); // message number...
       	if (s_msg == null) { error (NLS.bind(MSG.TPF_error_messageIdNotFound, m_id)); return false;}
       	readWhite(_input);
       	if (readNumber(_input) == false) { error (NLS.bind(MSG.TPF_error_callNotFound, "PC")); return false;}
    	int _calls = readNumber_result;       // total calls
    	readWhite(_input);
    	if (readNumber(_input) == false) {error (MSG.TPF_error_noTotalObject); return false;}
    	int _total_objects = readNumber_result;       // total object this call
       	readWhite(_input);
    	// Byte totals read with readDoubleNumber keep only the number after the comma and are
    	// narrowed to int when the call is built.
    	if (readDoubleNumber(_input) == false) { error (MSG.TPF_error_noLengthObject); return false;}
       	long _total_bytes = readDoubleNumber_result; // total des objets Longueur
       	readWhite(_input);
    	if (readNumber(_input) == false) { error (MSG.TPF_error_noLDbytes); return false;}
       	int _total_d_objects = readNumber_result;   // total the number of directly or indirectly linked objects
       	readWhite(_input);
    	if (readDoubleNumber(_input) == false) {error (MSG.TPF_error_noTDbytes); return false;}
       	long _total_and_d_bytes = readDoubleNumber_result; // somme des objets direct/indirect
       	// A call needs the snapshot from PP; it is added at once, while its objects arrive on
       	// later PD lines.
       	if (current_snapshot_ != null) {
       		current_method_call_ = new TPFMethodCall(sf_id[0], sf_id[1], m_id, s_msg, _calls, _total_objects, (int)_total_bytes, _total_d_objects, (int)_total_and_d_bytes);
       		current_snapshot_.addMethodCall(current_method_call_);
       		return true;
       	} else { error (MSG.TPF_error_mcAssoc2snapshot); return false; }
	
	}
	private boolean readPP(LineReader _input) {
    // saves the last method call (if pending)
		if (current_method_call_ != null && current_object_ != null) current_method_call_.addObjectInfo(current_object_);
        current_method_call_ = null;
        current_object_ = null;
     	current_objectstack_ = null;
       // reads user=
       String snap_user, snap_time;
       int ms_from_begin;
       readWhite(_input);
       readString(_input);
       snap_user = readString_result;
       readWhite(_input);	
       readString(_input);
       snap_time = readString_result;
       readWhite(_input);
       readNumber(_input);
       // Milliseconds since the start are read with the same hex digit order as the other numbers.
       ms_from_begin = readNumber_result;
       if (current_test_ != null) {
    	    TPFSnapshot  other = new TPFSnapshot(snap_user, snap_time, ms_from_begin); 
    	    // The snapshot is chained to its predecessor: the current one, or, once PV has cleared
    	    // it, the last snapshot of the last test in the list.
    	    if (current_snapshot_ != null) other.set_prev_snap(current_snapshot_);
    	    else if (tests_ != null && tests_.last() != null && tests_.last().snapshots() != null  && tests_.last().snapshots().last() != null)
    	    									{ other.set_prev_snap(tests_.last().snapshots().last()); }
    	    current_snapshot_ = other;
    	    current_test_.addSnap(current_snapshot_);
    	    // The test's date follows the time of its latest snapshot.
    	    current_test_.set_date(snap_time);
    	    return true;
       } 
       // With no test the snapshot is dropped.
       error (MSG.TPF_error_snapMissTest);
       return false;
    }
    
    private static void xrdWriteDefines(OutputStream xrd) throws IOException
    {
      // Writes the fixed font, color and style tables; each style refers to the font and color ids
      // defined before it.
      XRD.print(xrd, " <FONTS>\n");
      XRD.print(xrd, "   <FONT ID=\"1\" NAME=\"Arial\" SIZE=\"14\"/>\n");
      XRD.print(xrd, "   <FONT ID=\"2\" NAME=\"Arial\" SIZE=\"10\"/>\n");
      XRD.print(xrd, "   <FONT ID=\"3\" NAME=\"Arial\" SIZE=\"10\" STYLE=\"1\"/>\n");
      XRD.print(xrd, "   <FONT ID=\"4\" NAME=\"Arial\" SIZE=\"10\" />\n");
      XRD.print(xrd, " </FONTS>\n");
      XRD.print(xrd, " <COLORS>\n");
      XRD.print(xrd, "   <COLOR ID=\"1\" R=\"255\" />\n");
      XRD.print(xrd, "   <COLOR ID=\"2\" G=\"255\" />\n");
      XRD.print(xrd, "   <COLOR ID=\"3\" B=\"255\" />\n");
      XRD.print(xrd, "   <COLOR ID=\"4\" R=\"255\" G=\"255\" />\n");
      XRD.print(xrd, "   <COLOR ID=\"5\" R=\"255\" B=\"255\" />\n");
      XRD.print(xrd, "   <COLOR ID=\"6\" G=\"255\" B=\"255\" />\n");
      XRD.print(xrd, "   <COLOR ID=\"7\" R=\"166\" G=\"166\" B=\"166\" />\n");
      XRD.print(xrd, "   <COLOR ID=\"8\" G=\"166\" />\n");
      XRD.print(xrd, " </COLORS>\n");
      XRD.print(xrd, " <STYLES>\n");
      XRD.print(xrd, "   <STYLE NAME=\"warn\"   FONT=\"3\" />\n");
      XRD.print(xrd, "   <STYLE NAME=\"text\"   FONT=\"2\" />\n");
      XRD.print(xrd, "   <STYLE NAME=\"graph\"  FONT=\"1\" />\n");
      XRD.print(xrd, "   <STYLE NAME=\"axis\"   FONT=\"4\" />\n");
      XRD.print(xrd, "   <STYLE NAME=\"curve1\" FONT=\"2\" BACKCOLOR=\"3\"/>\n");
      XRD.print(xrd, "   <STYLE NAME=\"curve2\" FONT=\"3\" BACKCOLOR=\"1\"/>\n");
      XRD.print(xrd, "   <STYLE NAME=\"curve3\" FONT=\"2\" BACKCOLOR=\"2\"/>\n");
      XRD.print(xrd, " </STYLES>\n"); 
    }
    
    private boolean xrdWrite(String xrd_name)
    {   
      
      // Writes every test into one document titled with the file name, under a node named after
      // node_name_, each TPFTest writing its own part inside one SECTION. Returns false if the
      // file cannot be created (reported through error) or a write fails (reported on standard
      // error, with the stream closed).
      FileOutputStream xrd = null;
      try
      {
        xrd = new FileOutputStream(xrd_name);
      } 
      catch (FileNotFoundException x)
      {
    	  error ("Error: can't create file: " + xrd_name);
          x.printStackTrace();
          return false;
      }
      try
      {
        XRD.print(xrd, "<XROD>\n<APIDOC>\n");
      
        xrdWriteDefines(xrd);
      
        XRD.print(xrd, "<DOCUMENT TITLE=\"");
        XRD.printAml(xrd, xrd_name);
        // Each TAG value comes from the static newTag counter, so ids differ across every call.
        XRD.print(xrd, "\" TAG=\"" + TPF.newTag() +"\">\n");
        
        XRD.print(xrd, "<XROD:NODE name=\"");
        XRD.printAml(xrd, node_name_);
        XRD.print(xrd, "\" type=\"Application\" icone=\"testscript.xpm\">\n<SECTION TAG=\"" + TPF.newTag() +"\">\n");
        for (TPFTest test: tests_)
            test.xrdWrite(xrd);
        
        XRD.print(xrd, "</SECTION>\n");
        
        XRD.print(xrd, "</XROD:NODE>\n");
        XRD.print(xrd, "</DOCUMENT>\n");
      
        XRD.print(xrd, "</APIDOC>\n");
        XRD.print(xrd, "</XROD>\n");
      }
      catch (IOException x)
      {
    	  System.err.println("Error: can't write file: " + xrd_name);
          x.printStackTrace();
          xrdClose(xrd);
          return false;
      }
      
      xrdClose(xrd);
      return true;
    }
    
    private void xrdClose(FileOutputStream xrd)
    {
      try
      {
        // The stream is null when the file could not be created.
        if (xrd != null) xrd.close();
      } 
      catch (IOException x)
      {
          x.printStackTrace();
      }
    }
     
  }
