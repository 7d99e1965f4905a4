/*
 * Parses a line-oriented trace format into an in-memory model of instances, messages, notes,
 * glyphs, loops, synchronisations, actions, deletions and thread states, which callers then read
 * through the public list accessors. Each line goes to read(ByteBuffer), which decodes a
 * two-letter opcode and dispatches to a private readXX method. Those methods parse numbers and
 * quoted strings through readNumber and readString, which return their values in shared result
 * fields. Parsing is stateful: DB…ED lines build definition blocks of static texts, messages and
 * instances, SF and CS select the block that later lines refer to, and ST, LK, NO and GL leave a
 * pending style, link, note or glyph for the next object-creating line. Created trace objects go
 * through appendObject into one global object list, most of them stamped with the running time,
 * which then advances by the current step.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Glyph;
import com.ibm.rational.testrt.viewers.core.tcf.InstanceType;
import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tcf.ThreadState;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFActionList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFDefinitionBlockList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFInstanceDeleteList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFInstanceHash;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFLoopEndList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFLoopStartList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFMessageCallList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFMessageReturnList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFSynchronisationList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFThreadInfoList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDF_USE_DBTraceIdHash;
import com.ibm.rational.testrt.viewers.core.utils.ByteBuffer;
import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;
import com.ibm.rational.testrt.viewers.core.utils.LineByLineInputStream;
import com.ibm.rational.testrt.viewers.core.utils.ViewersUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Holds both the parsed model and the parser's cursor state, so the lines of a trace must be fed
 * in file order through one instance.
 */
public class TDF {

	// Variables
	private TDFFactory factory_;
	/**
	 * Blocks built by DB…ED, newest first because readED prepends. reset keeps them when they come
	 * from an external list or when a new trace (NT) starts.
	 */
	private TDFDefinitionBlockList definition_blocks_;
	/**
	 * Maps the trace number given by SF to its definition block so that a later CS with that
	 * number can switch back to it. It is cleared on every reset, so SF lines must be repeated
	 * after NT.
	 */
	private TDF_USE_DBTraceIdHash db_df_id_;

	/**
	 * The objects contained in the TDF.
	 */
	private TDFObjectList objects_;

	/**
	 * The instances contained in the TDF.
	 */
	private TDFInstanceList instances_;

	/**
	 * The instances reachable by their id number in order to speed up the
	 * search.
	 */
	private TDFInstanceHash h_instances_;

	/**
	 * Returns created by MR; readDI searches them from the newest to tie an instance deletion to a
	 * return.
	 */
	private TDFMessageReturnList message_return_;
	/**
	 * Calls created by MC; readME searches them from the newest when an ME completes a call.
	 */
	private TDFMessageCallList message_calls_;

	/**
	 * The notes contained in the TDF
	 */
	private TDFNoteList notes_;

	/**
	 * The glyphs contained in the TDF
	 */
	private TDFGlyphList glyphs_;

	/**
	 * Every message created or completed by ME, in trace order.
	 */
	private TDFMessageList messages_;
	private TDFActionList actions_;
	private TDFSynchronisationList synchronisations_;
	private TDFInstanceDeleteList instance_delete_;
	private TDFThreadInfoList thread_infos_;
	/**
	 * Threads found or created by TI, matched by their number.
	 */
	private TDFThreadList threads_;
	private TDFLoopStartList loop_start_;
	private TDFLoopEndList loop_end_;

	/**
	 * Stack of loop starts still waiting for their LE; readLE pops the innermost.
	 */
	private TDFLoopStartList pending_loop_start_;
	/**
	 * Stack of counters, one per loop nesting level, from which readLS builds dotted loop ids. It
	 * always starts with a single 1 for the root level.
	 */
	private NodeList<Integer> loop_num_;
	/**
	 * Sequential number given to each loop start of the trace, regardless of nesting.
	 */
	private int c_loop_number_;
	/**
	 * Set by readLS so that appendObject records the next appended object as that loop's first
	 * object.
	 */
	private boolean loop_start_need_first_object_;

	/**
	 * Messages from ME still waiting for a matching MR; searched from the newest.
	 */
	private TDFMessageList pending_messages_;

	/**
	 * Number of lines passed to read(ByteBuffer), used as the line number in error reports.
	 */
	private int line_;

	/**
	 * Block selected by SF or CS. Runtime opcodes resolve static ids of texts, messages,
	 * instances, styles and glyphs against it.
	 */
	private TDFDefinitionBlock c_definition_block_;
	/**
	 * Block under construction between DB and ED; readED adds it to definition_blocks_ only if it
	 * is still valid.
	 */
	private TDFDefinitionBlock current_db_;
	/**
	 * Super instance set by SI and consumed by the next IN of the same block.
	 */
	private TDFDBInstance pending_super_instance_;

	/**
	 * Thread info node created by the latest TI; the next ME or MR takes it and clears this field.
	 */
	private NodeList<TDFThreadInfo>.Node c_thread_info_node_;

	/**
	 * The TCF used.
	 */
	private TCF.List tcfs_;
	/**
	 * Configuration fixed by the first DB; a later DB naming another configuration is rejected.
	 */
	private TCF c_tcf_;

	private int c_id_;
	/**
	 * Style set by ST and consumed (reset to null) by the next object or definition that uses it.
	 */
	private Style c_style_;
	/**
	 * Link set by LK; consumed like c_style_.
	 */
	private String c_link_;

	/**
	 * Source line number given by a numeric LK inside a block, consumed by the next TX, MS or IN
	 * when it is positive.
	 */
	private int c_source_line_;

	/**
	 * Note built by NO, waiting for CI, ME or DI to attach it to something.
	 */
	private TDFNote c_note_;
	/**
	 * Glyph built by GL, waiting for CI, ME or MR to attach it.
	 */
	private TDFGlyph c_glyph_;
	/**
	 * Instance that acts as sender of the next ME and owner of loops and triggers; set by CI, NI,
	 * ME (target) and MR (caller).
	 */
	private TDFInstance c_instance_;

	/**
	 * Running time and step: most created objects take c_time_ and then advance it by
	 * c_time_step_.
	 */
	private long c_time_;
	private long c_time_step_;

	/**
	 * When false, ME, MR and NI skip the computeActivation calls on instances.
	 */
	private boolean compute_activation_enabled_;

	/**
	 * Last heap size from HS, stamped on later MC, ME and MR objects; the maximum and a presence
	 * flag are kept beside it.
	 */
	private long c_heap_size_;
	private long c_max_heap_size_;
	private boolean has_heap_size_;

	/**
	 * Coverage totals: the maximum is the sum of the maxCoverage() values of the blocks selected
	 * by SF, the current value counts distinct message models first reached by ME.
	 */
	private int c_max_coverage_;
	private int c_current_coverage_;

	/**
	 * State of a BA…EA action. While dynamic_action_ is set, read() ignores every opcode except BA
	 * and EA, and the counter tracks nested BA lines.
	 */
	private boolean dynamic_action_;
	private String current_text_;
	private TDFDBText current_stxt_;
	private TDFInstance current_ins_;
	private int current_dynamic_action_;

	/**
	 * time given by the first TM statement
	 */
	private long first_time_;
	/**
	 * True once a TM has set first_time_.
	 */
	private boolean has_first_time_;
	/**
	 * Smallest time set by TM; the changed flag stays up until resetMinTimeChanged().
	 */
	private long min_time_;
	private boolean min_time_changed_;

	/**
	 * Smallest time step seen, or -1 before any TS.
	 */
	private long min_time_step_;
	boolean min_time_step_changed_;

	/**
	 * Raw unit text from TU, its recognised type, and an optional format used by strTime.
	 */
	private String time_unit_;
	private TDFTime.Type time_unit_type_;
	private String time_format_;

	private String tdf_file_name_;

	/**
	 * Counter handed out by modelessGetOccurence; reset never clears it.
	 */
	private int modeless_occurence_;

	/**
	 * Colour index for the next new thread, cycling through 0 to 10.
	 */
	private int threadColorIndex_;

	/**
	 * Factory shared by every TDF that has no factory of its own, created on first use.
	 */
	private static TDFFactory default_factory_;

	/**
	 * Thread currently running according to TI lines, and the thread info node where it became
	 * running. MR only matches messages whose thread is c_thread_.
	 */
	private TDFThread c_thread_;
	private NodeList<TDFThreadInfo>.Node c_running_thread_info_node_;

	/**
	 * True between DB and ED, which switches read() to the definition opcodes.
	 */
	private boolean defining_block_;
	/**
	 * True once setDefinitionBlockList installed a list, which makes reset keep the blocks.
	 */
	private boolean external_definition_blocks_;

	/**
	 * Trigger objects from ET, GA and GS, each allowed once per trace.
	 */
	private TDFExternalTrigger external_trigger_mode_;
	private TDFTriggerStart external_trigger_start_;
	private TDFTriggerStop external_trigger_stop_;

	/**
	 * error_count_ counts every printed message; error_count_for_limit_ counts errors against the
	 * limit of 100.
	 */
	private int error_count_;
	private int error_count_for_limit_;

	/**
	 * Reported by NI through _ins_model_changed: FirstModelChanged when an instance gets its first
	 * model, ModelChanged when an instance that already had a model gets one again, NoModelChanged
	 * for every other line.
	 */
	public enum ModelChangment { NoModelChanged, FirstModelChanged, ModelChanged }

	// ------------------------------------------------------------------------
	// public methods
	// ------------------------------------------------------------------------

	/**
	 * constructor.
	 */
	public TDF(TCF.List _tcfs) {

		// set the link to tcfs
		tcfs_ = _tcfs;
		error_count_for_limit_ = 0;

		external_definition_blocks_ = false;

		factory_ = null;

		c_style_ = null;
		c_note_ = null;
		c_glyph_ = null;
		c_definition_block_ = null;
		c_instance_ = null;
		line_ = 0;

		c_time_ = (long)0;
		c_time_step_ = (long)0;

		first_time_ = (long)0;
		min_time_ = (long)0;
		min_time_changed_ = false;
		has_first_time_ = false;

		time_unit_ = null;
		time_unit_type_ = TDFTime.Type.TDF_TU_NONE;
		time_format_ = null;

		modeless_occurence_ = 0;
		compute_activation_enabled_ = true;

		min_time_step_ = -1; // the displayed step is unknown
		min_time_step_changed_ = false;

		c_heap_size_ = (long)0;
		c_max_heap_size_ = (long)0;
		has_heap_size_ = false;

		defining_block_ = false;

		c_max_coverage_ = 0;
		c_current_coverage_ = 0;
		current_dynamic_action_ = 0;
		dynamic_action_ = false;

		c_tcf_ = null;
		c_id_ = 0;

		c_source_line_ = 0;

		current_db_ = null;
		pending_super_instance_ = null;

		c_thread_info_node_ = null;

		threadColorIndex_ = 0;

		external_trigger_mode_ = null;
		external_trigger_start_ = null;
		external_trigger_stop_ = null;

		// the root section.
		loop_num_ = new NodeList<Integer>();
		// The root level starts counting its loops at 1, so the first top-level loop gets the id
		// 1.
		loop_num_.append(1);
		c_loop_number_ = 0;
		loop_start_need_first_object_ = false;

		c_thread_ = null;
		c_running_thread_info_node_ = null;

		current_text_codec_ = null;
		current_DB_not_found_ = false;
		current_DB_not_found_from_line_ = 0;

		// create lists
		definition_blocks_ = new TDFDefinitionBlockList();
		db_df_id_ = new TDF_USE_DBTraceIdHash();

		objects_ = new TDFObjectList();
		instances_ = new TDFInstanceList();

		h_instances_ = new TDFInstanceHash();

		message_return_ = new TDFMessageReturnList();
		message_calls_ = new TDFMessageCallList();

		notes_ = new TDFNoteList();

		glyphs_ = new TDFGlyphList();

		messages_ = new TDFMessageList();
		actions_ = new TDFActionList();
		synchronisations_ = new TDFSynchronisationList();
		instance_delete_ = new TDFInstanceDeleteList();
		thread_infos_ = new TDFThreadInfoList();
		threads_ = new TDFThreadList();
		loop_start_ = new TDFLoopStartList();
		loop_end_ = new TDFLoopEndList();
		pending_loop_start_ = new TDFLoopStartList();
		pending_messages_ = new TDFMessageList();
	}

	/**
	 * reset the TDF object.
	 */
	public void reset()  {
		// Full reset: unless an external block list was installed, the definition blocks are
		// dropped too.
		reset(false);
	}

	/**
	 * reset the TDF object. When _for_a_readNT is true, the definition blocks
	 * are kept (only their coverage is cleared) and the line counter is kept.
	 */
	public void reset(boolean _for_a_readNT)  {

		// SF trace numbers belong to one trace, so they are forgotten even when the blocks
		// themselves are kept.
		db_df_id_.clean();
		if( external_definition_blocks_ || _for_a_readNT ){
			// Kept blocks get their coverage flags cleared, so that SF counts each block's maximum
			// again and ME counts each message again for the new trace.
			for( TDFDefinitionBlock db : definition_blocks_ ){
				if( db != null ){
					db.setMaxCoverageAlreadyUsed(false);
					for( TDFDBMessage ms: db.messages() )
						if( ms != null ){
							ms.setCovered( false );
						}
				}
			}
		}


		external_trigger_mode_ = null;
		external_trigger_start_ = null;
		external_trigger_stop_ = null;

		objects_.clean();
		instances_.clean();

		h_instances_.clean();

		message_return_.clean();
		message_calls_.clean();
		notes_.clean();
		glyphs_.clean();
		messages_.clean();
		actions_.clean();
		synchronisations_.clean();
		instance_delete_.clean();

		// Blocks are discarded only on a full reset of a TDF that owns its block list.
		if( !external_definition_blocks_ && !_for_a_readNT )
			definition_blocks_.clean();

		threads_.clean();
		thread_infos_.clean();
		c_thread_ = null;
		c_thread_info_node_ = null;
		c_running_thread_info_node_ = null;
		loop_start_.clean();
		loop_end_.clean();
		pending_loop_start_.clean();
		// Back to a single root counter, as in the constructor.
		loop_num_.clean();
		loop_num_.append(1);
		c_loop_number_ = 0;
		loop_start_need_first_object_ = false;

		pending_messages_.clean();

		c_definition_block_ = null;
		defining_block_ = false;
		c_style_ = null;
		c_link_ = null;
		c_note_ = null;
		c_glyph_ = null;
		c_instance_ = null;
		c_time_ = (long)0;
		c_time_step_ = (long)0;
		first_time_ = (long)0;
		min_time_ = (long)0;
		has_first_time_ = false;
		min_time_changed_ = false;
		time_unit_ = null;
		time_unit_type_ = TDFTime.Type.TDF_TU_NONE;
		min_time_step_ = (long)-1;
		min_time_step_changed_ = false;

		c_max_coverage_ = 0;
		c_current_coverage_ = 0;
		c_heap_size_ = (long)0;
		c_max_heap_size_ = (long)0;
		has_heap_size_ = false;

		// A new trace keeps the error budget and the line numbering of the file it is read from.
		if ( ! _for_a_readNT ){
			error_count_for_limit_ = 0;
			line_ = 0;
		}
		// Clearing this flag makes error reporting resume. time_format_, c_tcf_, tdf_file_name_,
		// the thread colour and modeless counters, the BA/EA state and compute_activation_enabled_
		// keep their values here.
		current_DB_not_found_ = false;
		current_DB_not_found_from_line_ = 0;
	}

	/**
	 * Codec name used by readString to decode bytes, where null means UTF-8; readNO sets it only
	 * while it reads the string that follows a codec string.
	 */
	String current_text_codec_;

	/**
	 * add a tdf entry to the TDF and return the object created or null if there
	 * is a syntax error.
	 */
	public TDFObject read(ByteBuffer bb) {
		// The caller gets neither the new-object flag nor the model change report.
		return read(bb, null, null);
	}

	/**
	 * add a tdf entry to the TDF and return the object created or null if there
	 * is a syntax error.
	 */
	public TDFObject read(ByteBuffer bb, boolean[] _new_object, ModelChangment [] _ins_model_changed) {

		int opcode = 0;

		// Reset on each line, so callers see NoModelChanged unless NI reports otherwise.
		if( _ins_model_changed != null )
			_ins_model_changed[0] = ModelChangment.NoModelChanged;

		// Counted before decoding, so ignored or erroneous lines also advance the line number.
		line_++;
		if (bb.canRead()) {
			// The opcode packs the first two bytes big-endian: "BA" is 66*256+65 = 16961. When
			// only one byte can be read the opcode is that byte, so a line holding just a newline
			// gives 10.
			opcode = bb.read();
		}
		if (bb.canRead()) {
			opcode = (opcode << 8) + bb.read();
		}
		readWhite(bb);

		// dynamic action are accepted between BA and EA only
		if (dynamic_action_) {

			// Inside an action every other opcode is dropped silently and creates nothing.
			switch (opcode) {

			case 16961: // BA

				// begin action
				readBA(bb);
				return null;

			case 17729: // EA

				// end action
				return readEA(bb, _new_object);

			default:
				return null;
			}
		}

		// Between DB and ED only the definition opcodes are accepted.
		if (defining_block_) {

			// An invalid block is closed by readED on its ED line. readED then discards
			// the block because isValid() is false.
			if (current_db_.isValid()) {
				switch (opcode) {

				case 10: // empty line

					return null;

				case 17732: // ED

					return readED(bb, _new_object);

				case 18756: // ID

					readID(bb);
					return null;

				case 18766: // IN

					readIN(bb);
					return null;

				case 19531: // LK

					readLK(bb);
					return null;

				case 19795: // MS

					readMS(bb);
					return null;

				case 20308: // OT

					return null;

				case 21321: // SI

					readSI(bb);
					return null;

				case 21327: // SO

					readSO(bb);
					return null;

				case 21332: // ST

					readST(bb);
					return null;

				case 21592: // TX

					readTX(bb);
					return null;

				case 21843: // US

					return null;

				default:
					error("unknown opcode or unexpected opcode: 0x" + Integer.toHexString(opcode));
					break;
				}
			} else if (opcode == 17732) { // ED
				// the definition block has a wrong format and will not be
				// used: end it here.
				return readED(bb, _new_object);
			}
		} else {
			// Runtime opcodes. An EA outside an action is not listed here and is reported as
			// unknown.
			switch (opcode) {

			case 10: // empty line

				return null;

			case 16707: // AC

				return readAC(bb, _new_object);

			case 16961: // BA

				// start action
				readBA(bb);
				return null;

			case 17225: // CI

				return readCI(bb, _new_object);

			case 17235: // CS

				readCS(bb);
				return null;

			case 17473: // DA

				return readDA(bb, _new_object);

			case 17474: // DB

				readDB(bb);
				return null;

			case 17481: // DI

				return readDI(bb, _new_object);

			case 17748: // ET

				// external trigger notification
				return readET(bb, _new_object);

			case 18241: // GA

				// external modeless start event
				return readGA(bb, _new_object);

			case 18252: // GL

				readGL(bb);
				return null;

			case 18259: // GS

				// external modeless stop event
				return readGS(bb, _new_object);

			case 18515: // HS

				readHS(bb);
				return null;

			case 19525: // LE
				return readLE(bb, _new_object);

			case 19531: // LK

				readLK(bb);
				return null;

			case 19539: // LS
				return readLS(bb, _new_object);

			case 19779: // MC

				return readMC(bb, _new_object);

			case 19781: // ME

				return readME(bb, _new_object);

			case 19794: // MR

				return readMR(bb, _new_object);

			case 20041: // NI

				return readNI(bb, _new_object, _ins_model_changed);

			case 20047: // NO

				readNO(bb);
				return null;

			case 20052: // NT

				// NT returns the new-trace marker but leaves _new_object untouched.
				return readNT(bb);

			case 20308: // OT

				return null;

			case 21313: // SA

				return readSA(bb, _new_object);

			case 21318: // SF

				readSF(bb);
				return null;

			case 21332: // ST

				readST(bb);
				return null;

			case 21337: // SY

				return readSY(bb, _new_object);

			case 21577: // TI

				readTI(bb);
				return null;

			case 21581: // TM

				readTM(bb);
				return null;

			case 21587: // TS

				readTS(bb);
				return null;

			case 21589: // TU

				readTU(bb);
				return null;

			case 21843: // US

				return null;

			default:
				error("unknown opcode or unexpected opcode: 0x" + Integer.toHexString(opcode));
				break;
			}
		}
		// Reached after an error, or for a line skipped inside an invalid block.
		return null;

	}

	/**
	 * read a string terminated by a double quotes.
	 */
	private boolean readString(ByteBuffer bb) {
		// Mandatory form: fails when the next byte is not a double quote.
		return readString(bb, false);
	}
	/**
	 * Result of the last readString call; null when no string was read.
	 */
	private String readString_result;
	/**
	 * Codec names already reported as unknown, so each one is reported once for the life of this
	 * TDF.
	 */
	private ArrayList<String> unknown_coded_alread_reported;
	/**
	 * In optional mode this returns true with a null result when the buffer is used up or the next
	 * byte is not a quote. Callers therefore test readString_result for null to learn whether a
	 * string was present.
	 */
	private boolean readString(ByteBuffer bb, boolean _optional) {

		readString_result = null;

		if (!bb.canRead())
			return _optional;

		if (bb.get() != '\"') {
			if (_optional)
				return true;
			return false;
		}

		// Decodes everything from after the opening quote to the end of the buffer with the
		// current codec; the scan below stops at the closing quote.
		String enc = current_text_codec_ == null ? "UTF-8" : current_text_codec_;
		String s_input = null;
		int read_index = bb.getReadIndex();
		int len = bb.getLength();
		try {
			s_input = new String(bb.getBytes(), read_index + 1, len - read_index - 1, enc);
		} catch (UnsupportedEncodingException e) {
			if (unknown_coded_alread_reported == null || !unknown_coded_alread_reported.contains(enc)) {
				error("Unknown text codec '" + enc + "', uses 'ASCII' instead (this message is reported only once by file)");
				if (unknown_coded_alread_reported == null) {
					unknown_coded_alread_reported = new ArrayList<String>();
				}
				unknown_coded_alread_reported.add(enc);
			}
			// Fallback: the same bytes are decoded as ASCII, and that encoding is also used below
			// to measure the byte length.
			try {
				enc = "ASCII";
				s_input = new String(bb.getBytes(), read_index + 1, len - read_index - 1, enc);
			} catch (UnsupportedEncodingException e1) {
				return false;
			}
		}

		StringBuilder str = new StringBuilder();
		boolean escaped = false;
		boolean end_on_dblquote = false;
		boolean have_escape = false;
		// A backslash is kept and marks the next character as escaped, so an escaped quote does
		// not end the string. The closing quote is appended as well and removed at the end.
		for (int i = 0; i < s_input.length(); i++) {
			char c = s_input.charAt(i);
			if (escaped) {
				escaped = false;
			} else if (c == '\\') {
				escaped = true;
				have_escape = true;
			} else if (c == '\"') {
				str.append(c);
				end_on_dblquote = true;
				break;
			}
			str.append(c);
		}

		// No unescaped closing quote on the line: fail without moving the read index.
		if (!end_on_dblquote)
			return false;

		//
		// found a string
		//
		readString_result = str.toString();

		byte [] b = (byte []) null;
		try {
			// The byte length is found by encoding the decoded text again, closing quote included,
			// with the same codec. The +2 covers the opening quote and one separator byte: for
			// "ab" 5 starting at index 0, ab" is 3 bytes, so the index moves to 5, onto the 5.
			b = readString_result.getBytes(enc);
		} catch (UnsupportedEncodingException e) {
			return false;
		}

		// update buffer read index
		read_index = bb.getReadIndex();
		read_index += (b.length + 2);
		bb.setReadIndex(read_index);

		// recompute readString_result if there is '\'
		if (have_escape) {
			// deleteCharAt shifts the next character to index i, and the loop then steps past it.
			// So an escaped backslash keeps one backslash and an escaped quote keeps the quote:
			// a\"b" becomes a"b" and then a"b.
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c == '\\')
					str.deleteCharAt(i);
			}
		}

		if(str.length() > 0)
			str.deleteCharAt(str.length()-1); // closing double quote


		readString_result = str.toString();
		return true;
	}

	/**
	 * read a number if possible. If successfully parsed return true. This
	 * method will stop reading the first time the number can't be decoded, so
	 * remaining data may be present at end, leading to errors where they not
	 * really is. Be careful.
	 */
	private int readNumber_result;

	/**
	 * Parses one unsigned number and consumes exactly one white byte after it. Digits are decimal
	 * unless an h is present. With h after the digits the value reads most significant first: 1Fh
	 * gives 31 and 0Ah gives 10. With h first, each later digit is shifted 4 more bits left, so
	 * h12 gives 0x21 = 33. A first byte that is not a digit, a letter a-f or h returns false with
	 * no error and is not consumed.
	 */
	private boolean readNumber(ByteBuffer bb) {
		// Number determinition:
		// the first un-white caracter after the end of the filed must be a
		// non-number character (added cause opcodes are not always determined
		// by integer types)

		boolean is_hexa = false;
		boolean must_be_hexa = false;
		boolean invert_hexa = true;
		boolean first_char = true;

		int[] digit = new int[10];
		// (array is sized 10 : 0xffffffff is represented by 10 figures)

		int i = 0;
		readNumber_result = 0;

		int zeros = 0;

		while (bb.canRead()) {

			byte cur = bb.get();

			if (cur >= '0' && cur <= '9') {
				int value = cur - '0';

				// Leading zeros are only counted, so 007 keeps the single digit 7, and a lone 0
				// still succeeds through the zeros count.
				if (i == 0 && value == 0 && !is_hexa)
					// zero(s) at beginning : only count them
					zeros++;

				else {
					// At most ten significant digits are allowed. Ten decimal digits are combined
					// in int arithmetic, so 4294967295 comes out as -1; callers that combine two
					// words mask the low word with 0xFFFFFFFFL.
					if (i >= 10) {
						error("number overflow");
						return false;
					}
					if (is_hexa)
						readNumber_result += value << (4 * i++);
					else
						digit[i++] = value;
				}

			} else if ((cur >= 'a' && cur <= 'f') || (cur >= 'A' && cur <= 'F')) {
				// hexa character

				int value = ((cur | 0x20) - (int) 'a') + 10;
				if (i >= 10) {
					error("number overflow");
					return false;
				}
				if (is_hexa) {
					readNumber_result += value << (4 * i++);
				} else {
					must_be_hexa = true;
					digit[i++] = value;
				}

			} else if (cur == 'h' || cur == 'H') {
				// hexadecimal number
				invert_hexa = first_char;
				is_hexa = true;
				must_be_hexa = false;

			} else if (isWhite(cur)) {
				// white character
				// read the character
				bb.read();
				break;

			} else if (cur == 0 && !first_char) {
				// end of buffer
				break;

			} else {
				if (!first_char)
					error("bad number");
				return false; // dont skip the bad character, perhaps
				// that's the opcode!
			}
			bb.read();
			first_char = false;
		}

		// Letters a-f without an h are rejected, for example 1F alone.
		if (must_be_hexa) {
			error("hexadecimal number must be terminated by \'h\'");
			return false;
		}

		if (!is_hexa) {
			// recompose the decimal number
			for (int j = 0; j < i; j++) {
				readNumber_result = readNumber_result * 10 + digit[j];
			}
		} else {
			// Hexadecimal values are limited to 8 digits, one 32-bit word.
			if (i > 8) {
				error("32 bits number overflow");
				return false;
			}
			if (!invert_hexa) {
				for (int j = 0; j < i; j++)
					readNumber_result = (readNumber_result << 4) | digit[j];
			}
		}

		// return false if there is not at least one number
		return (i > 0 || zeros > 0);

	}

	public int maxCoverage() {
		return c_max_coverage_;
	}

	public boolean hasHs(){
		return has_heap_size_;
	}

	/**
	 * True once an SF of the current trace has selected a block whose maxCoverage() is non-zero.
	 */
	public boolean hasCoverage(){
		if( c_max_coverage_ != 0 )
			return true;
		return false;
	}

	public boolean hasThread(){
		if( threads().size() != 0 )
			return true;
		return false;
	}

	public int currentCoverage(){
		return c_current_coverage_;
	}

	public long firstTime(){
		return first_time_;
	}

	public boolean hasTime(){
		return has_first_time_;
	}

	public long minTime(){
		return min_time_ ;
	}

	public boolean minTimeChanged(){
		return min_time_changed_;
	}

	public void resetMinTimeChanged(){
		min_time_changed_ = false;
	}

	public String timeUnit(){
		return time_unit_;
	}

	public TDFTime.Type timeUnitType(){
		return time_unit_type_;
	}

	public String timeFormat(){
		return time_format_;
	}

	public void setTimeFormat(String _format){
		time_format_ = _format;
	}

	/**
	 * Formats through TDFTime, then appends a space and the raw unit text when no format is set or
	 * the unit is not one of the abbreviations readTU recognises.
	 */
	public String strTime(long _time){
		String str = TDFTime.TDFTime2StringFormat(time_format_, _time, time_unit_type_);

		if( (time_format_ == null || time_format_.length() == 0 || time_unit_type_ == TDFTime.Type.TDF_TU_NONE)
		    && time_unit_ != null && ( time_unit_.length() != 0 ) )
		{
			str += " " + time_unit_;
		}

		return str;
	}

	public long minTimeStep(){
		return min_time_step_;
	}

	public boolean minTimeStepChanged(){
		return min_time_step_changed_;
	}

	/**
	 * -1 is the marker for "no TS seen yet".
	 */
	public boolean hasMinTimeStep()
	{
		if(min_time_step_ != -1){
			return true;
		}
		return false;
	}

	public long maxHeapSize(){
		return c_max_heap_size_;
	}

	public void resetMinTimeStepChanged(){
		min_time_step_changed_ = false;
	}

	public int line(){
		return line_;
	}

	/**
	 * Also restarts the line count, since error line numbers are given per file.
	 */
	public void setTDFFileName(String _fname){
		tdf_file_name_ = _fname;
		line_ = 0;
	}

	public TDFObjectList objects(){
		return objects_;
	}

	public TDFInstanceList instances(){
		return instances_;
	}

	public TDFInstanceHash instancesH(){
		return h_instances_;
	}

	public TDFMessageReturnList messageReturn(){
		return message_return_;
	}

	public TDFMessageCallList messageCalls(){
		return message_calls_;
	}

	public TDFNoteList notes(){
		return notes_;
	}

	public TDFGlyphList glyphs(){
		return glyphs_;
	}

	public TDFMessageList messages()
	{ return messages_; }

	public TDFActionList actions(){
		return actions_;
	}

	public TDFSynchronisationList synchronisations(){
		return synchronisations_;
	}

	public TDFInstanceDeleteList instanceDelete(){
		return instance_delete_;
	}

	public TDFDefinitionBlockList definitionBlocks(){
		return definition_blocks_;
	}

	public TDFThreadInfoList threadInfos(){
		return thread_infos_;
	}

	public TDFThreadList threads(){
		return threads_;
	}

	public TDFLoopStartList loopStart(){
		return loop_start_;
	}

	public TDFLoopEndList loopEnd(){
		return loop_end_;
	}

	/**
	 * Post-increment: successive calls return 0, 1, 2 and so on.
	 */
	public int modelessGetOccurence(){
		return modeless_occurence_++;
	}

	public void setComputeActivationEnabled(boolean _enabled){
		compute_activation_enabled_ = _enabled;
	}

	public boolean computeActivationEnabled(){
		return compute_activation_enabled_;
	}

	/**
	 * Falls back lazily to the static default factory, which all TDF instances without their own
	 * factory share.
	 */
	public TDFFactory factory(){
		if( factory_ == null ){
			if( default_factory_ == null )
				default_factory_ = new TDFFactory();
			factory_ = default_factory_;
		}

		return factory_;
	}

	public void setFactory(TDFFactory _factory_){
		factory_ = _factory_;
	}

	public TCF tcf(){
		return c_tcf_;
	}

	/**
	 * The three trigger queries report whether ET, GA and GS were seen in the current trace.
	 */
	public boolean externalTriggerMode(){
		if( external_trigger_mode_ != null )
			return true;
		return false;
	}

	public boolean externalTriggerStart(){
		if( external_trigger_start_ != null )
			return true;
		return false;
	}

	public boolean externalTriggerStop(){
		if( external_trigger_stop_ != null )
			return true;
		return false;
	}


	// ------------------------------------------------------------------------
	// protected methods
	// ------------------------------------------------------------------------

	/**
	 * use an external list of definition blocks.
	 */
	private void setDefinitionBlockList( TDFDefinitionBlockList _list ){
		// Marks the list as external so that reset keeps its blocks and only clears their coverage
		// flags.
		external_definition_blocks_ = true;
		definition_blocks_ = _list;
	}

	/**
	 * return true if this flag is a white flag, false otherwise.
	 */
	private boolean isWhite(byte c) {
		if (c == ' ' || c == '\n' || c == '\r' || c == '\t')
			return true;
		return false;
	}

	/**
	 * read a flag of white if possible.
	 */
	private void readWhite(ByteBuffer bb) {
		// get() only peeks and read() consumes, so the loop stops on the first non-white byte
		// without taking it.
		while (bb.canRead() && isWhite(bb.get()))
			bb.read();
	}


	// record of some object

	private boolean readSF(ByteBuffer bb) {

		// SF <trace number> <id parts…> selects the block whose id matches up to ten numbers and
		// binds the trace number to it for later CS lines. The selection is cleared first, so a
		// failed SF leaves no current block.
		c_definition_block_ = null;

		if (!readNumber(bb))
			return false;

		int sf_tn = readNumber_result;

		int[] sf_id = new int[10];
		int sf_id_len = 0;

		do{
			readWhite(bb);

			if(sf_id_len >= 10){
				error("internal error: sf_id overflow");
				return false;
			}

			// The id list ends at the first byte that is not a number.
			if (!readNumber(bb))
				break; // not an error


			sf_id[sf_id_len++] = readNumber_result;


		}while(bb.canRead());



		c_definition_block_ = definitionBlocks().search(sf_id, sf_id_len);

		// The error is reported before the flag is set, because error() and warning() stay silent
		// while it is on. Every later message is then suppressed until an SF or CS succeeds.
		if (c_definition_block_ == null) {
			error("definition block not found (SF)");
			current_DB_not_found_ = true;
			current_DB_not_found_from_line_ = line_;
			return false;
		} else if (current_DB_not_found_ == true) {
			current_DB_not_found_ = false;
			int line_skipped = line_ - current_DB_not_found_from_line_;
			warning("due to previous error, restart analyzing at this line (" + line_skipped + " lines skipped)");
		}

		// A known trace number is rebound to the new block. A new one is interned, and a false
		// interned flag means the hash already held that number.
		TDF_USE_DBTraceId ctid = db_df_id_.search(sf_tn);
		if(ctid != null){
			ctid.setDefinitionBlock( c_definition_block_ );
		}
		else{
			boolean[] interned = new boolean[1];
			TDF_USE_DBTraceId tid = new TDF_USE_DBTraceId(c_definition_block_, sf_tn);
			db_df_id_.intern( tid, interned );

			if( !interned[0] ){
				error("SF number already used");
				return false;
			}
		}

		// Each block's maximum coverage is added once per trace; reset(true) on NT clears the flag
		// again.
		if( ! c_definition_block_.maxCoverageAlreadyUsed() ){
			c_max_coverage_ += c_definition_block_.maxCoverage();
			c_definition_block_.setMaxCoverageAlreadyUsed(true);
		}

		return true;
	}

	private boolean readCS(ByteBuffer bb) {

		// CS <trace number> switches back to the block bound by an earlier SF.
		c_definition_block_ = null;

		if (!readNumber(bb))
			return false;

		int cs_tn = readNumber_result;

		TDF_USE_DBTraceId tid = db_df_id_.search( cs_tn );
		if(tid != null)
			c_definition_block_ = tid.definitionBlock();

		// The skip flag is cleared before the lookup result is checked. A failing CS after a
		// failed SF therefore prints both the restart warning and its own error, and the
		// skipped-line count restarts from this line.
		if (current_DB_not_found_ == true) {
			current_DB_not_found_ = false;
			int line_skipped = line_ - current_DB_not_found_from_line_;
			warning("due to previous error, restart analyzing at this line (" + line_skipped + " lines skipped)");
		}

		if (c_definition_block_ == null) {
			error("definition block not found (CS)");
			current_DB_not_found_ = true;
			current_DB_not_found_from_line_ = line_;
			return false;
		}

		return true;
	}

	private boolean readST(ByteBuffer bb) {

		// At runtime the style comes from the configuration of the selected block; between DB and
		// ED it comes from the block being defined. It then waits in c_style_ for the next
		// consumer.
		c_style_ = null;
		if( !defining_block_ ){

			if( !readNumber(bb) )
				return false;

			int style_id = readNumber_result;
			if( c_definition_block_ != null && c_definition_block_.tcf() != null ){
				c_style_ = c_definition_block_.tcf().style(style_id);
			}
			else{
				error("no current definition block defined (or definition block without tcf link)");
				return false;
			}

			if( c_style_ == null ){
				error("can't retrieve style");
				return false;
			}


		}
		else{

			if( !readNumber(bb) )
				return false;

			int style_id = readNumber_result;
			if( current_db_ != null && current_db_.tcf() != null ){
				c_style_ = current_db_.tcf().style(style_id);
			}
			else{
				error("no current definition block defined (or definition block without tcf link)");
				return false;
			}

			if( c_style_ == null ){
				error("can't retrieve style");
				return false;
			}
		}


		return true;
	}

	private boolean readLK(ByteBuffer bb) {

		// Outside a block LK takes a quoted link. Inside a block it takes either a quoted link or
		// a number, which is stored as a source line.
		if( ! defining_block_ ){
			c_link_ = null;
			if( !readString(bb) )
				return false;

			c_link_ = readString_result;
			return true;
		}
		else{
			c_source_line_ = 0;

			if( !readString(bb) )
			{
				if( !readNumber(bb) ){
					// A failed LK inside a block invalidates it, so every line up to ED is
					// skipped.
					current_db_.setValid(false);
					error("link id must be a number");
					return false;
				}
				c_source_line_ = readNumber_result;

				return true;
			}


			c_link_ = readString_result;
			return true;

		}
	}

	private boolean readNO(ByteBuffer bb) {
		// "currently created text"

		if (c_note_ != null) {
			warning("pending note while reading new one (ignore previous).");
			c_note_ = null;
		}

		if (c_glyph_ != null) {
			warning("pending glyph while reading note (ignore glyph).");
			c_glyph_ = null;
		}

		TDFDBText stxt = null;
		// NO takes one or two quoted strings, or a text id with an optional quoted override. With
		// two strings the first names the codec used to decode the second; if the second is
		// missing or empty, the first string itself becomes the text.
		boolean str = readString(bb, true);
		String text = readString_result;
		boolean has_str = str && text != null;
		if(has_str){
			// the first string is the text codec of the following one
			String save_text = text;
			current_text_codec_ = text;
			readWhite(bb);
			str = readString(bb, true);
			text = readString_result;
			boolean has_explicit_str = str && text != null && text.length() != 0;
			if(!has_explicit_str)
				text = save_text;
			// The codec applies to this one string only.
			current_text_codec_ = null;
		}
		else {
			if (!readNumber(bb))
				return false;
			int idtxt = readNumber_result;

			if (c_definition_block_ == null) {
				error("can't retrieve text, no definition block set.");
				return false;
			}

			// extended name (only for text with a given id)
			boolean readextended = readString(bb, true);
			String dyntxt = readString_result;
			if (readextended && dyntxt != null)
				text = dyntxt;

			// The static text must exist in the selected block. An override string replaces only
			// the shown name; the model stays the static text.
			stxt = c_definition_block_.getTextFromId(idtxt);
			if (stxt == null) {
				error("can't retrieve static text.");
				return false;
			}
		}
		// common for txt or str
		c_note_ = factory().newTDFNote();
		c_note_.setModel(stxt);
		c_note_.setName(text);
		c_note_.setStyle(c_style_);
		c_note_.setLink(c_link_);
		c_note_.setTime(c_time_);
		c_time_ += c_time_step_;
		c_style_ = null;
		c_link_ = null;

		return true;
	}

	private boolean readGL(ByteBuffer bb) {
		// "currently created glyph"

		if (c_glyph_ != null)
			warning("pending glyph while reading new one (ignore previous).");
		if (c_note_ != null) {
			warning("pending note while reading glyph (ignore note).");
			c_note_ = null;
		}

		// Any previous glyph is discarded before validation, so a failing GL also loses it.
		c_glyph_ = null;

		if (c_definition_block_ == null) {
			error("no definition block set.");
			return false;
		}

		if (c_definition_block_.tcf() == null) {
			error("definition block without tcf");
			return false;
		}

		if (!readNumber(bb)) {
			error("glyph id must be a number.");
			return false;
		}

		int idgl = readNumber_result;

		// The glyph model comes from the configuration of the selected block.
		Glyph model = c_definition_block_.tcf().glyph(idgl);
		if (model == null) {
			error("can't retrieve glyph model");
			return false;
		}

		String text = null;
		TDFDBText stxt = null;

		// A number selects a static text of the block. Otherwise an optional string is the text,
		// and a GL with neither gets a null name.
		if (readNumber(bb)) {

			// get static text
			int idtxt = readNumber_result;

			stxt = c_definition_block_.getTextFromId(idtxt);
			if (stxt == null) {
				error("can't retrieve static text.");
				return false;
			}

			// extended name (only for text with a
			// given id)
			boolean readextended = readString(bb, true);
			String dyntxt = readString_result;
			if (readextended && dyntxt != null)
				text = dyntxt;
		} else {
			// explicit text
			readString(bb, true);
			text = readString_result;
		}

		// Held in c_glyph_ until CI, ME or MR appends it; c_style_ is cleared but not applied to
		// the glyph.
		c_glyph_ = factory().newTDFGlyph();
		c_glyph_.setGlyphModel(model);
		c_glyph_.setModel(stxt);
		c_glyph_.setName(text);
		c_glyph_.setLink(c_link_);
		c_glyph_.setTime(c_time_);
		c_time_ += c_time_step_;
		c_style_ = null;
		c_link_ = null;

		return true;
	}

	private TDFObject readET(ByteBuffer bb, boolean[] _new_object) {

		// ET, GA and GS each create at most one object per trace, in that order; reset clears all
		// three.
		if( external_trigger_mode_ != null ){
			error("ET opcode already seen in traces");
			return null;
		}

		external_trigger_mode_ = factory().newTDFExternalTrigger();
		external_trigger_mode_.setTime( c_time_ );
		c_time_ += c_time_step_;
		// The pending note, glyph and style are discarded, not attached.
		c_note_ = null;
		c_glyph_ = null;
		c_style_ = null;

		appendObject( external_trigger_mode_ );
		if( _new_object != null )
			_new_object[0] = true;

		return external_trigger_mode_;
	}

	private TDFObject readGA(ByteBuffer bb, boolean[] _new_object) {

		if( external_trigger_mode_ == null ){
			error("GA opcode cannot be used: not in external trigger mode (ET)");
			return null;
		}

		if( external_trigger_start_ != null ){
			error("GA opcode already seen in traces");
			return null;
		}

		external_trigger_start_ = factory().newTDFTriggerStart();
		external_trigger_start_.setTime( c_time_ );
		c_time_ += c_time_step_;
		// The trigger is tied to the current instance, which may be null.
		external_trigger_start_.setInstance(c_instance_);
		c_note_ = null;
		c_glyph_ = null;
		c_style_ = null;

		appendObject( external_trigger_start_ );
		if( _new_object != null )
			_new_object[0] = true;

		return external_trigger_start_;
	}

	private TDFObject readGS(ByteBuffer bb, boolean[] _new_object) {

		if( external_trigger_mode_ == null ){
			error("GS opcode cannot be used: not in external trigger mode (ET)");
			return null;
		}

		if( external_trigger_stop_ != null ){
			error("GS opcode already seen in traces");
			return null;
		}

		if( external_trigger_start_ == null ){
			error("GS opcode cannot be used prior GA one");
			return null;
		}

		external_trigger_stop_ = factory().newTDFTriggerStop();
		external_trigger_stop_.setTime( c_time_ );
		c_time_ += c_time_step_;
		external_trigger_stop_.setInstance(c_instance_);
		c_note_ = null;
		c_glyph_ = null;
		c_style_ = null;

		appendObject( external_trigger_stop_ );
		if( _new_object != null )
			_new_object[0] = true;

		return external_trigger_stop_;
	}

	private TDFObject readCI(ByteBuffer bb, boolean[] _new_object){

		// CI <instance id>: 0 clears the current instance, and a missing number leaves it
		// unchanged. The pending note or glyph is then attached to it; only one of them can be
		// pending, because NO drops a pending glyph and GL a pending note.
		if (readNumber(bb)) {
			int i_id = readNumber_result;
			if (i_id != 0) {
				c_instance_ = h_instances_.search(i_id);
				if (c_instance_ == null) {
					error("can't retrieve dynamic instance (CI)");
					// On a failed lookup the pending note and glyph are dropped.
					c_note_ = null;
					c_glyph_ = null;
					return null;
				}
			} else {
				c_instance_ = null;
			}
		}

		if (c_note_ != null) {

			TDFNote note = c_note_;
			c_note_ = null;
			note.setAttachedTo(c_instance_);
			appendObject(note);
			note.setNoteListNode(notes_.append(note));

			if( _new_object != null )
				_new_object[0] = true;

			// writeXMLFile receives the coverage and heap figures current at this line.
			factory_.writeXMLFile(note, note.name(), note.time(), c_current_coverage_,
				   c_max_coverage_, c_heap_size_);
			return note;
		}
		if (c_glyph_ != null) {
			TDFGlyph glyph = c_glyph_;
			c_glyph_ = null;
			glyph.setAttachedTo(c_instance_);
			appendObject(glyph);
			glyph.setGlyphListNode(glyphs_.append(glyph));

			if( _new_object != null )
				_new_object[0] = true;

			factory_.writeXMLFile(glyph, glyph.name(), glyph.time(), c_current_coverage_,
				  c_max_coverage_, c_heap_size_);
			return glyph;

		}
		return null;

	}

	private TDFObject readNI(ByteBuffer bb, boolean[] _new_object, ModelChangment [] _ins_model_changed) {

		// NI <static instance id> <dynamic id> ["name"] binds a dynamic instance to its static
		// model in the selected block. A failed read leaves no current instance, but a missing
		// model leaves the instance found by the hash lookup current.
		c_instance_ = null;

		if (!readNumber(bb))
			return null;

		int si_id = readNumber_result;

		if (!readNumber(bb))
			return null;

		int i_id = readNumber_result;

		if (!readString(bb, true))
			return null;

		String name = readString_result;

		// Without a selected block NI is ignored with no error.
		if (c_definition_block_ == null)
			return null;


		c_instance_ = h_instances_.search(i_id);

		boolean new_ins = (c_instance_ == null);
		boolean had_model = false;

		TDFDBInstance model = c_definition_block_.getInstanceFromId(si_id);
		if (model == null) {
			error("can't retrieve static instance.");
			return null;
		}

		TDFInstance same_id = null;
		// A deleted instance whose id is used again gives rise to a new instance, linked to the
		// deleted one as its predecessor.
		if( c_instance_ != null && c_instance_.isDeleted() ) {
			new_ins = true;
			same_id = c_instance_;
		}

		boolean incomplete_ins = (c_instance_ != null && c_instance_.model() == null);
		// the instance does not have his model because it was created by
		// "forward reference" from a ME.

		if (new_ins) {

			c_instance_ = factory().newTDFInstance();
			c_instance_.setId(i_id);
			c_instance_.setName(name);
			c_instance_.setStyle(c_style_);
			appendObject(c_instance_);
			c_instance_.setInstanceHashNode(h_instances_.intern(c_instance_));
			c_instance_.setInstanceListNode(instances_.append(c_instance_));
			c_instance_.setPrevInstanceWithSameId(same_id);

		} else {

			had_model = c_instance_.model() != null;

			// Only instances created as forward references by ME take the NI name and style; an
			// instance that already had a model keeps both.
			if (incomplete_ins) {

				// the instance has explicitly being created
				// in a forward reference: the name must be changed by the
				// "real" one
				c_instance_.setName(name);
				c_instance_.setExplicitName( name != null );
				c_instance_.setStyle(c_style_);

			}
		}

		ModelChangment model_changment = ModelChangment.NoModelChanged;
		// For a new or forward-referenced instance had_model is false, which gives
		// FirstModelChanged. An instance that already had a model reports ModelChanged, and its
		// model is replaced below.
		if( !had_model ){
			if( model == null )
				model_changment = ModelChangment.NoModelChanged;
			else
				model_changment = ModelChangment.FirstModelChanged;
		}
		else
			model_changment = ModelChangment.ModelChanged;

		if( _ins_model_changed != null  )
			_ins_model_changed[0] = model_changment;

		c_instance_.setModel(model);
		c_instance_.setLink(c_link_);

		c_style_ = null;
		c_link_ = null;

		// Only the first model assignment stamps a time and advances the clock, so a repeated NI
		// for one instance does not shift later times.
		if( model_changment == ModelChangment.FirstModelChanged ){
			c_instance_.setTime( c_time_ );
			c_time_ += c_time_step_;
		}

		if (compute_activation_enabled_ && !new_ins && !had_model && c_instance_.creationMessage() != null) {

			// The instance already exists, since it was referenced
			// in a message: its activation is computed now that
			// the instance has its model.

			c_instance_.computeActivation(c_instance_.creationMessage(), true);
		}

		// True only when a new instance object was created.
		if( _new_object != null )
			_new_object[0] = new_ins;

		factory_.writeXMLFile( c_instance_, c_instance_.name(), c_time_, c_current_coverage_, c_max_coverage_, c_heap_size_);
		return c_instance_;
	}

	private TDFObject readDI(ByteBuffer bb, boolean[] _new_object) {

		// DI <instance id> [static message id] marks a dynamic instance deleted. With a message
		// id, the newest return whose message model has that id and no deletion yet is linked to
		// the deletion. The deletion then takes that return's time instead of advancing the clock.
		if( !readNumber(bb) ){
			error("can't read instance id.");
			return null;
		}
		int i_id = readNumber_result;

		boolean has_mr_s_id = readNumber(bb);
		int mr_s_id = readNumber_result;

		TDFInstance di = h_instances_.search(i_id);
		if( di == null ){
			error("can't retrieve dynamic instance.");
			return null;
		}

		TDFMessageReturn mr_ide = null;
		// The labelled block lets a match leave the backward scan at once.
		crossloop: {

		// search backward the message return matching the given id
		if (has_mr_s_id) {
			NodeList<TDFMessageReturn>.Iterator I = message_return_.last();
			while (I.hasPrev()) {
				TDFMessageReturn mr = I.prev();
				TDFMessage msg = mr.message();
				TDFDBMessage model = msg.model();
				if (model != null
						&& model.id() == mr_s_id
						&& mr.instanceDelete() == null) {
					mr_ide = mr;
					break crossloop;
				}
			}
		}
		}

		// Deleting the current instance leaves no current instance.
		if( c_instance_ == di ) // the current instance is being deleted
			c_instance_ = null;

		TDFInstanceDelete obj = factory().newTDFInstanceDelete();
		obj.setInstance(di);
		// A pending note is attached to the deletion and consumed.
		obj.setNote(c_note_);
		obj.setStyle( c_style_ );
		obj.setLink( c_link_ );

		di.setInstanceDelete(obj);

		obj.setMessageReturn(mr_ide);
		if(mr_ide != null)
			mr_ide.setInstanceDelete(obj);

		if (c_note_ != null) {
			c_note_.setAttachedTo(obj);
		}
		c_style_ = null;
		c_link_ = null;
		c_note_ = null;
		c_glyph_ = null;

		if (mr_ide != null) {
			obj.setTime( mr_ide.time() );
		} else {
			obj.setTime( c_time_ );
			c_time_ += c_time_step_;
		}

		if (obj != null) {
			appendObject(obj);
			obj.setInstanceDeleteListNode(instance_delete_.append(obj));
		}

		if( _new_object != null )
			_new_object[0] = true;

		factory_.writeXMLFile(obj, obj.name(), obj.time(), c_current_coverage_, c_max_coverage_, c_heap_size_);
		return obj;

	}


	private TDFObject readDA(ByteBuffer _opcodeBuffer, boolean[] _new_object) {

		// DA deletes every instance not yet deleted since the start of the trace or the previous
		// DA.
		TDFInstanceDeleteAll obj = factory().newTDFInstanceDeleteAll();
		obj.setStyle( c_style_ );
		obj.setTime( c_time_ );
		c_time_ += c_time_step_;

		TDFInstanceList li = new TDFInstanceList();


		LookObjects : {

		// walk back up to the previous new trace or delete all
		NodeList<TDFObject>.Iterator I = objects_.last();

		// Walking backwards and prepending keeps the collected instances in trace order. The walk
		// stops at the first new-trace marker or earlier DA.
		while( I.hasPrev() ){
			TDFObject O = I.prev();
			boolean stop_for = false;

			if ( !(O instanceof TDFNewTrace) && ! (O instanceof  TDFInstanceDeleteAll)) {
			if( O instanceof TDFInstance ){
				TDFInstance ins = O.toInstance();
				if( ! ins.isDeleted() ){
					ins.setInstanceDelete(obj);
					li.prepend(ins);
				}
			}
			} else {
				stop_for = true;
			}

			if (stop_for) break LookObjects;
		}

		}

		// save into DA
		obj.setInstances(li);

		c_style_ = null;
		c_link_ = null;
		// No instance is current after a delete-all.
		c_instance_ = null;
		c_note_ = null;
		c_glyph_ = null;

		appendObject(obj);
		obj.setInstanceDeleteListNode( instance_delete_.append(obj) );

		if( _new_object != null )
			_new_object[0] = true;

		return obj;
	}


	// calls

	private TDFObject readMC(ByteBuffer bb, boolean[] _new_object) {
		// read the dynamic identifier

		if( !readNumber(bb) ){
			error("can't read message call identifier.");
			return null;
		}

		// MC <call id> <static message id> [sender id] records a call whose message an ME quoting
		// the same call id completes later. A missing or zero sender id uses the current instance.
		int dyn_id = readNumber_result;

		// read the static identifier of message (instance):
		if( !readNumber(bb) ){
			error("can't read static id of message call.");
			return null;
		}

		int m_id = readNumber_result;

		// get _from_i_id in exception of the case where it is not defined
		boolean has__from_i_id = readNumber(bb);

		int from_i_id = readNumber_result;

		if( c_definition_block_ == null ){
			error("message call with out definition block.");
			return null;
		}
		// get model
		TDFDBMessage s_msg = null;
		// The message model must exist in the selected block.
		s_msg = c_definition_block_.getMessageFromId(m_id);
		if( s_msg == null )
		{
			error("message call id ("+m_id+") doesn't match any one in current definition block.");
			return null;
		}

		TDFInstance from = c_instance_;
		if( has__from_i_id && from_i_id != 0 )
		{
			from = h_instances_.search(from_i_id);
			if( from == null ){
				error("can't retrieve instance.");
				return null;
			}
		}

		// create message
		TDFMessage msg = factory().newTDFMessage();
		msg.setFrom( from );
		msg.setStyle( c_style_ );
		msg.setModel( s_msg );
		c_style_ = null; // consume this style

		// create message call
		TDFMessageCall mc = factory().newTDFMessageCall();
		mc.setId( dyn_id );
		mc.setMessage( msg );
		appendObject( mc );
		mc.setMessageCallListNode( message_calls_.append( mc ) );
		mc.setTime(c_time_);
		c_time_ += c_time_step_;
		mc.setHeapSize(c_heap_size_);

		if(_new_object != null)
			_new_object[0] = true;

		return mc;
	}

	private TDFObject readME(ByteBuffer bb, boolean[] _new_object) {

		// ME <static message id> <target id> [call id] ["name"] creates a message from the current
		// instance, or completes the message of an earlier MC.
		if( c_definition_block_ == null ){
			error("no definition block while reading message");
			return null;
		}
		// read the static identifier of message (instance):
		if( !readNumber(bb) ){
			error("can't read static id of message\n");
			return null;
		}
		int m_id = readNumber_result;
		readWhite(bb);

		// read the destination instance
		if( !readNumber(bb) ){
			error("can't read instance id of message target\n");
			return null;
		}
		int to_i_id = readNumber_result;
		readWhite(bb);

		// read the message call ID
		boolean mc_completion = readNumber(bb);
		int mc_id = readNumber_result;
		readWhite(bb);

		// read the message name
		if( !readString(bb, true) ){
			error("can't read message name");
			return null;
		}
		String text = readString_result;

		TDFMessage msg = null;

		if(mc_completion)
		{
			boolean has_error = false;

			// search among MCs
			NodeList<TDFMessageCall>.Iterator I = message_calls_.last();
			if(I.hasPrev())
			{
				while(I.hasPrev())
				{
					TDFMessageCall mc = I.prev();
					TDFMessage __msg = mc.message();

					// message id check
					if( mc.id() == mc_id )
					{
						// is incomplete ?
						if(__msg.incomplete())
						{
							if(__msg.model() != null)
							{
								// same model ?
								if(__msg.model().id() == m_id)
								{
									msg = __msg;
									msg.setIncomplete(false);
									// end of the search
									break;
								}
								else
								{
									has_error = true;
									error("message completion model doesn't match call model.");
								}
							}
							else
							{
								has_error = true;
								error("message completion without model.");
							}
						}
						else
						{
							has_error = true;
							error("message completion on a complete message.");
						}
					}
				}
			}

			// no message found
			if( msg == null && !has_error)
			{
				error("message completion without message call");
				has_error = true;
			}

			// message completion error
			if(has_error)
			{
				return null;
			}
		}

		TDFInstance to = null;
		boolean instance_creation_message = false;

		// if there is instance to create
		if(to_i_id > 0){

			//find the instance
			to = h_instances_.search(to_i_id);
			if (to == null || to.isDeleted()) {
				// create a modeless instance, its model is given later by NI
				TDFInstance same_id = to;
				to = factory().newTDFInstance();
				to.setId(to_i_id);
				to.setModeless(this);
				appendObject(to);
				to.setInstanceHashNode(h_instances_.intern(to));
				to.setInstanceListNode(instances_.append(to));
				instance_creation_message = true;
				to.setPrevInstanceWithSameId(same_id);
				to.setTime( c_time_ );
			}
		}

		// A fresh message takes the current instance as sender and the pending style; a completed
		// one keeps the sender and style set by MC.
		if( msg == null )
		{
			// not a completion of a message call
			msg = factory().newTDFMessage();
			msg.setFrom(c_instance_);
			msg.setTo(to);
			msg.setName(text);
			msg.setStyle(c_style_);
		}
		else
		{
			msg.setTo(to);
			msg.setName(text);
		}

		appendObject(msg);
		msg.setMessageListNode( messages_.append(msg) );
		// Pushed for MR, which takes the newest matching pending message.
		pending_messages_.push(msg);


		if( _new_object != null )
			_new_object[0] = true;


		if ( instance_creation_message)
			to.setCreationMessage(msg);

		if (compute_activation_enabled_) {
			if( msg.from() != null)
				msg.from().computeActivation(msg, false);
			if( msg.to() != null)
				msg.to().computeActivation(msg, true);
		}
		msg.setLink(c_link_);
		msg.setNote(c_note_);
		msg.setGlyph( c_glyph_);
		msg.setTime(c_time_);
		c_time_ += c_time_step_;
		msg.setHeapSize(c_heap_size_);
		msg.setThread( c_thread_ );
		// The thread info from the latest TI goes to this message only.
		if( c_thread_info_node_ != null ){
			msg.setThreadInfoNode( c_thread_info_node_ );
			c_thread_info_node_ = null;
		}

		// The pending note and glyph enter their lists only now, attached to this message.
		if (c_note_ != null) {
			appendObject(c_note_);
			c_note_.setNoteListNode( notes_.append(c_note_) );
		}

		if (c_glyph_ != null) {
			appendObject(c_glyph_);
			c_glyph_.setGlyphListNode( glyphs_.append(c_glyph_) );
		}

		// the message has been used, so destination or
		// nothing else may be updated.
		c_instance_ = to;
		c_link_ = null;
		c_style_ = null;
		c_note_ = null;
		c_glyph_ = null;

		// the message model has been loaded: set it:
		TDFDBMessage db_msg = c_definition_block_.getMessageFromId(m_id);
		// For a completion this sets the same model again, since the model ids matched in the
		// search.
		msg.setModel( db_msg );

		// check the message model existance
		if( db_msg == null )
		{
			error("message "+m_id+" doesn't match any model in definition block.");
		}
		else
		{
			// It contains a message model
			//and the message is not covered:
			if( !db_msg.covered() )
			{
				//set it covered:
				db_msg.setCovered();
				// Counts distinct message models reached: three ME lines using models 4, 4 and 7
				// of one block raise it by 2. NT clears the flags, so the count starts over for
				// each trace.
				c_current_coverage_++;
			}
		}
		// Each message keeps the running coverage as it stood at its own line.
		msg.setCoverage(c_current_coverage_);

		// A completed call is written as the call object.
		if( msg.messageCall() != null ){
			factory_.writeXMLFile(msg.messageCall(), msg.modelName(), c_time_, c_current_coverage_, c_max_coverage_, c_heap_size_);
		}
		else{
			factory_.writeXMLFile(msg, msg.modelName(), c_time_, c_current_coverage_, c_max_coverage_, c_heap_size_);
		}

		return msg;

	}

	/**
	 * Read the MR opcode.
	 * @param bb the recored input from TDB input stream.
	 * @param _new_object is set to true at the out.
	 * @return the TDFObject (TDFMessageReturn) or null if no pending message matches.
	 */
	private TDFObject readMR(ByteBuffer bb, boolean[] _new_object){

		// MR [static message id] returns from the newest pending message that has a model (with
		// that id, when given), whose thread is the current thread, whose model belongs to the
		// selected block, and that has no return yet. With no match nothing is created and no
		// error is reported.
		boolean has_m_id = readNumber(bb);
		int m_id = readNumber_result;

		// look for the return message
		TDFMessageReturn mr = null;

		TDFMessage found_msg = null;

		NodeList<TDFMessage>.ListIterator I = pending_messages_.lastListIterator();
		if( !I.end() ){
			while( !I.end() ){
				TDFMessage msg = I.current();

				TDFDBMessage msg_model = msg.model();
				if( msg_model != null ){

					// Search the message matching:
					//   - maybe the same id if provided,
					//   - same scope (thread, definition block),
					//   - not already returned
					if( (msg_model.id() == m_id && has_m_id || !has_m_id )
					    && msg.messageThread() == c_thread_
					    && msg_model.definitionBlock() == c_definition_block_
					    && msg.messageReturn() == null )
					{
						found_msg = msg;

						// Removing it through the iterator takes the message out of
						// pending_messages_, so it cannot be returned twice.
						pending_messages_.remove(I);
						break;

					}
				}
				I.prev();
			}
		}

		if( found_msg != null){
			mr = factory().newTDFMessageReturn();
			mr.setMessage( found_msg );
			mr.setStyle( c_style_ );
			appendObject(mr);
			mr.setMessageReturnListNode( message_return_.append(mr) );

			if( _new_object != null )
				_new_object[0] = true;

			mr.setLink( c_link_ );

			mr.setTime(c_time_);
			c_time_ += c_time_step_;
			mr.setHeapSize(c_heap_size_);
			if( c_thread_info_node_ != null ){
				mr.setThreadInfoNode( c_thread_info_node_ );
				c_thread_info_node_ = null;
			}

			found_msg.setMessageReturn(mr);

			if (compute_activation_enabled_) {
				if (mr.from() != null)
					mr.from().computeActivation(mr, false);
				if (mr.to() != null)
					mr.to().computeActivation(mr, true);
			}
			// Control goes back to the caller: the sender of the returned message becomes the
			// current instance.
			c_instance_ = found_msg.from();

		}
		if( mr != null )
			mr.setGlyph(c_glyph_);

		// A pending glyph is appended to the glyph list even when no return was created; a pending
		// note is dropped.
		if (c_glyph_ != null) {
			appendObject(c_glyph_);
			c_glyph_.setGlyphListNode(glyphs_.append(c_glyph_));
		}
		c_glyph_ = null;

		c_link_ = null;
		c_note_ = null;

		if( mr != null )
			factory_.writeXMLFile(mr, mr.name(), mr.time(), c_current_coverage_, c_max_coverage_, c_heap_size_);

		return mr; // null or the message_return
	}

	// tools
	private TDFObject readSY(ByteBuffer bb, boolean[] _new_object) {
		// "currently created text"

		TDFDBText stxt = null;
		// SY takes a quoted name or a text id, followed by a list of instance ids.
		boolean str = readString(bb, true);
		String text = readString_result;
		if (!str || text == null)
		{
			if (!readNumber(bb))
			{
				error("neither string nor number for synchronisation.");
				return null;
			}
			int idtxt = readNumber_result;
			if (c_definition_block_ == null)
			{
				error("can't retrieve text, no definition block set.");
				return null;
			}
			stxt = c_definition_block_.getTextFromId(idtxt);
			if (stxt == null)
			{
				error("can't retrieve text id for synchronisation in definition block.");
				return null;
			}
		}

		// introduce a list of instance
		readWhite(bb);

		TDFInstanceList li = new TDFInstanceList();

		// Repeated ids and instances already deleted are reported and left out of the list.
		while (readNumber(bb))
		{
			// get the instance
			int i_id = readNumber_result;
			TDFInstance ins = h_instances_.search(i_id);

			// add into instance list
			boolean found = false;

			for( TDFInstance I : li )
				if (I == null)
					continue;

				else if (I == ins) {
					error("instance " + i_id + " already included into synchronisation.");
					found = true;
				}
			if (ins != null && ins.isDeleted()) {
				error("instance " + i_id + " is destroyed at synchronisation time.");
				found = true;
			}

			if (!found)
				li.append(ins);
		} // loop: end list loading

		TDFSynchronisation syn = null;

		// With no listed instance no synchronisation is created and no error is reported.
		if (li.size() > 0)
		{
			syn = factory().newTDFSynchronisation();

			syn.setModel(stxt);
			syn.setInstances(li);
			syn.setName(text);
			syn.setStyle(c_style_);
			syn.setLink(c_link_);
			appendObject(syn);
			syn.setSynchronisationListNode(synchronisations_.append(syn));
			syn.setTime(c_time_);
			c_time_ += c_time_step_;
		}

		if( _new_object != null )
			_new_object[0] = syn != null;

		// dereference the style object used
		c_style_ = null;
		c_link_ = null;

		if( syn != null){
			factory_.writeXMLFile(syn, syn.name(), syn.time(),
				      c_current_coverage_, c_max_coverage_, c_heap_size_);
		}

		return syn;
	}

	private TDFObject readSA(ByteBuffer bb, boolean[] _new_object) {
		// "currently created text"

		TDFDBText stxt = null;
		boolean str = readString(bb, true);
		String text = readString_result;
		// Unlike SY, an empty string here also falls back to a text id.
		if (!str || text == null || text.length() == 0) {
			if (!readNumber(bb)) {
				error("neither string nor number for synchronisation.");
				return null;
			}
			int idtxt = readNumber_result;
			if (c_definition_block_ == null) {
				error("can't retrieve text, no definition block set.");
				return null;
			}
			stxt = c_definition_block_.getTextFromId(idtxt);
			if (stxt == null) {
				error("can't retrieve text id for synchronisation in definition block.");
				return null;
			}
		}

		// introduce a list of instance

		TDFInstanceList li = new TDFInstanceList();
		// A null entry comes first when the block's configuration reports displayWorldActor() as
		// false.
		if( c_definition_block_ != null
				&& c_definition_block_.tcf() != null
				&& ! c_definition_block_.tcf().displayWorldActor() ){
			li.append(null);
		}


		// Every instance is included unless its delete or delete-all time is at or before the
		// current time; an instance deleted later in time is still listed.
		for( TDFInstance ins : instances_ ){
			if( ins == null )
				continue;

			if( ins.isDeleted() ){

				TDFInstanceDelete ide = ins.instanceDelete();
				if( ide != null ){
					if( ide.time() <= c_time_ )
						ins = null;
				}else{
					TDFInstanceDeleteAll ida = ins.instanceDeleteAll();
					if( ida != null &&  ida.time() <= c_time_ )
						ins = null;
				}
			} // if: skip the instances already deleted

			if (ins != null) {
				li.append(ins);
			}

		}

		TDFSynchronisation syn = null;

		if (li.size() > 0) {

			syn = factory().newTDFSynchronisation();

			syn.setModel(stxt);
			syn.setInstances(li);
			syn.setName(text);
			syn.setStyle(c_style_);
			syn.setLink(c_link_);
			appendObject(syn);
			syn.setSynchronisationListNode(synchronisations_.append(syn));
			syn.setTime(c_time_);
			c_time_ += c_time_step_;

			if( _new_object != null )
				_new_object[0] = syn != null;

			// dereference the style object used
			c_style_ = null;
			c_link_ = null;

			if( syn != null){
				factory_.writeXMLFile(syn, syn.name(), syn.time(),
					      c_current_coverage_, c_max_coverage_, c_heap_size_);
			}
			return syn;
		}

		// Only reached with an empty list, so never when the null entry was added; style and link
		// then stay pending.
		error("SA whitout instance: no synchronisation created.");
		return null;
	}

	private TDFObject readAC(ByteBuffer bb, boolean[] _new_object) {
		// "currently created text"

		TDFDBText stxt = null;
		boolean str = readString(bb, true);
		String text = readString_result;
		// AC takes a quoted name, where an empty string falls back to a text id, and an instance
		// id, where 0 means no instance. A missing instance number returns null with no error.
		if (!str || text == null || text.length() == 0) {
			if (!readNumber(bb)) {
				error("neither string nor number for action.");
				return null;
			}
			int idtxt = readNumber_result;
			if (c_definition_block_ == null) {
				error("can't retrieve text, no definition block set.");
				return null;
			}
			stxt = c_definition_block_.getTextFromId(idtxt);
			if (stxt == null) {
				error("can't retrieve text id for action in definition block.");
				return null;
			}
		}

		readWhite(bb);

		if( !readNumber(bb) ){
			return null;
		}
		// get the instance
		int i_id = readNumber_result;
		TDFInstance ins = h_instances_.search(i_id);

		if (i_id != 0 && ins == null) {
			error("can't find instance for action.");
			return null;
		}

		TDFAction act = factory().newTDFAction();

		act.setModel(stxt);
		act.setInstance(ins);
		act.setName(text);
		act.setStyle(c_style_);
		act.setLink(c_link_);
		appendObject(act);
		act.setActionListNode(actions_.append(act));
		act.setTime(c_time_);
		c_time_ += c_time_step_;

		if( _new_object != null )
			_new_object[0] = true;

		// dereference the style object used
		c_style_ = null;
		c_link_ = null;

		if( act != null){
			factory_.writeXMLFile(act, act.name(), act.time(), c_current_coverage_, c_max_coverage_, c_heap_size_);
		}

		return act;
	}


	// Definition schemas and loop
	private TDFObject readED(ByteBuffer bb, boolean[] _new_object) {
		// ED ends the block definition and clears the super instance, source line and style that
		// are used only inside blocks.
		defining_block_ = false;
		c_source_line_ = 0;
		c_style_ = null;
		c_id_ = 0;
		pending_super_instance_ = null;

		// A block without an ID line is invalid.
		if( !current_db_.hasId() ){
			current_db_.setValid(false);
			error("definition block has no id");
		}

		// Invalid blocks are dropped and produce no object.
		if( !current_db_.isValid() ){
			current_db_ = null;
			return null;
		}

		if( _new_object != null )
			_new_object[0] = true;

		// Prepending puts the newest block first in definition_blocks_.
		current_db_.setDefinitionBlockListNode(definition_blocks_.prepend(current_db_));


		if( current_db_ != null ) {
			factory_.writeXMLFile(current_db_, current_db_.name(), current_db_.time(), c_current_coverage_,
				  c_max_coverage_, c_heap_size_);
		}

		return current_db_;
	}

	private TDFObject readLS(ByteBuffer bb, boolean[] _new_object) {

		if( !readNumber(bb) ){
			error("missing iteration into loop start statement.");
			return null;
		}

		int iter = readNumber_result;

		TDFLoopStart lps = null;

		String l_id = "";
		String lpname = null;
		int i=0;

		// Builds the dotted id from the counters of every nesting level: at top level the first
		// loop is 1 and the next is 2, and a loop nested in the first is 1.1.
		for( Integer I : loop_num_ ){
			l_id += I.toString();
			i++;
			if( i < loop_num_.size() )
				l_id += ".";
		}

		int loop_number = c_loop_number_++;

		// Without a configuration the loop name stays null.
		if( c_definition_block_ != null
		    && c_definition_block_.tcf() != null )
			lpname = c_definition_block_.tcf().processLoopNaming(loop_number, l_id, iter);

		loop_num_.append(1); // up level: a fresh nested level.

		lps = factory().newTDFLoopStart();

		lps.setIterations(iter);
		lps.setInstance(c_instance_);
		lps.setName(lpname);
		lps.setNumber(loop_number);
		lps.setLoopId( l_id );
		lps.setStyle(c_style_);
		lps.setLink(c_link_);
		appendObject(lps);
		lps.setLoopStartListNode(loop_start_.append(lps));
		pending_loop_start_.push(lps);
		lps.setTime(c_time_);
		c_time_ += c_time_step_;
		// Set after appendObject(lps) so that the loop start is not its own first object; the next
		// appended object becomes it.
		loop_start_need_first_object_ = true;


		if( _new_object != null)
			_new_object[0] = true;

		c_style_ = null;
		c_link_ = null;

		return lps;
	}

	private TDFObject readLE(ByteBuffer bb, boolean[] _new_object) {

		TDFLoopStart lps = null;

		// The innermost open loop is closed.
		if( pending_loop_start_.size() > 0 ){
			lps = pending_loop_start_.pop();
		}


		if( lps == null ){
			error("can't found loop start for this end loop.");
			return null;
		}

		TDFLoopEnd lpe = null;

		lpe = factory().newTDFLoopEnd();

		lpe.setInstance(c_instance_);
		lpe.setStyle(c_style_);
		lpe.setLink(c_link_);
		lpe.setLoopStart(lps);
		lps.setLoopEnd(lpe);
		// The last object inside the loop is read before the loop end itself is appended.
		lpe.setLastObject( objects_.lastElement() );
		lpe.setTime( c_time_ );
		c_time_ += c_time_step_;
		appendObject(lpe);
		lpe.setLoopEndListNode( loop_end_.append(lpe) );

		loop_num_.pop(); // down level: out of the loop
		// Trace of the counter stack: after an LS at top level it is [1,1]; LE pops it to [1] and
		// then replaces the top with 2, so the next top-level loop gets the id 2.
		loop_num_.append( loop_num_.pop() + 1 ); // in the loop number

		if( _new_object != null )
			_new_object[0] = true;

		// dereference the style object used
		c_style_ = null;
		c_link_ = null;

		return lpe;
	}

	// time
	private void readTS(ByteBuffer bb) {
		if( !readNumber(bb) ){
			error("can't read time step.");
			return;
		}

		// One number sets the step. Two numbers form a 64-bit step with the first as high word, so
		// TS 1 0 gives 4294967296; the low word is masked so that a value readNumber returned as a
		// negative int stays unsigned.
		c_time_step_ = readNumber_result;

		if( readNumber(bb) ){
			c_time_step_ = (c_time_step_ << 32) | (readNumber_result & 0xFFFFFFFFL);
		}

		// -1 means that no time step is known yet
		if( min_time_step_ == -1 || c_time_step_ < min_time_step_  ){
			min_time_step_ = c_time_step_;
			min_time_step_changed_ = true;
		}

	}

	private void readTM(ByteBuffer bb) {
		if( !readNumber(bb) ){
			error("can't read time.");
			return;
		}

		// Times are set absolutely, not added: after TM 100 and TS 5, the next three timed objects
		// get 100, 105 and 110.
		long time = (long)readNumber_result;

		if( readNumber(bb) ){
			time = (time << 32) | (readNumber_result & 0xFFFFFFFFL);
		}

		// The first TM sets first_time_ and min_time_; later ones only lower min_time_ when time
		// goes backwards.
		if( ! has_first_time_ ){
			c_time_ = time;
			min_time_ = c_time_;
			first_time_ = time;
			has_first_time_ = true;
			min_time_changed_ = true;
		}
		else {
			c_time_ = time;
			if( c_time_ < min_time_  ){
				min_time_ = c_time_;
				min_time_changed_ = true;
			}
		}

	}

	// heap size

	private void readHS(ByteBuffer bb) {
		if( !readNumber(bb) ){
			error("can't read heap size.");
			return;
		}

		long heap_size = readNumber_result;

		if( readNumber(bb) ){
			heap_size = (heap_size << 32) | (readNumber_result & 0xFFFFFFFFL);
		}

		// The last heap size is stamped on later MC, ME and MR objects; the maximum is kept for
		// maxHeapSize().
		c_heap_size_ = heap_size;
		if( c_heap_size_> c_max_heap_size_ )
			c_max_heap_size_ = c_heap_size_;

		has_heap_size_ = true;

	}

	private void readTU(ByteBuffer bb) {
		// Cleared first, so a TU without a string leaves no unit.
		time_unit_ = null;
		time_unit_type_ = TDFTime.Type.TDF_TU_NONE;

		if( !readString(bb) ){
			error("Can't read time unit.");
			return;
		}

		time_unit_ = readString_result;

		// Only these exact abbreviations set a type. Any other text keeps TDF_TU_NONE, and strTime
		// then appends the text as it is.
		if( time_unit_.length() != 0 ){
			// Normalement il s'agit d'une abbréviation en lettre ISO
			if( "h".equals(time_unit_)  )
				time_unit_type_ = TDFTime.Type.TDF_TU_H;
			else if( "mn".equals(time_unit_) )
				time_unit_type_ = TDFTime.Type.TDF_TU_MN;
			else if( "s".equals(time_unit_) )
				time_unit_type_ = TDFTime.Type.TDF_TU_S;
			else if( "ms".equals(time_unit_) )
				time_unit_type_ = TDFTime.Type.TDF_TU_MS;
			else if( "us".equals(time_unit_) )
				time_unit_type_ = TDFTime.Type.TDF_TU_US;
			else if( "ns".equals(time_unit_) )
				time_unit_type_ = TDFTime.Type.TDF_TU_NS;
			else if( "ps".equals(time_unit_) )
				time_unit_type_ = TDFTime.Type.TDF_TU_PS;
		}

	}

	// definition block
	private void readDB(ByteBuffer bb) {
		// DB "configuration" opens a block definition. Definition mode starts even when this line
		// fails, so the following lines up to ED are skipped as an invalid block.
		defining_block_ = true;
		c_source_line_ = 0;
		c_style_ = null;
		c_id_ = 0;
		pending_super_instance_ = null;
		current_db_ = factory().newTDFDefinitionBlock();
		current_db_.setValid(true);

		if( !readString(bb) )
		{
			current_db_.setValid(false);
			error("configuration name must be a string");
			return;
		}

		String label = readString_result;

		TCF tcf = tcfs_.search(label);

		if( tcf == null )
		{
			current_db_.setValid(false);
			error("undefined configuration name");
			return;
		}

		// All blocks of one TDF must use the configuration of the first DB; reset does not clear
		// c_tcf_.
		if(c_tcf_ == null)
		{
			c_tcf_ = tcf;
		}
		else if (c_tcf_ != tcf)
		{
			current_db_.setValid(false);
			error("configuration mistmatch the current, skipping this definition block");
			return;
		}

		current_db_.setTCF(tcf);

	}

	private void readID(ByteBuffer bb) {

		// ID sets the block's id parts, at most idLength() of the configuration, in order.
		if( current_db_.hasId() )
		{
			current_db_.setValid(false);
			error("id statement already defined");
			return;
		}

		if( current_db_.tcf() == null )
		{
			current_db_.setValid(false);
			error("undefined configuration id");
			return;
		}

		int pos = 0; // == pos into each class ID.

		while( bb.canRead() ){
			if( !readNumber(bb) ){
				current_db_.setValid(false);
				error("wrong block identification");
				return;
			}

			int id = readNumber_result;

			if( pos >= current_db_.tcf().idLength() ){
				current_db_.setValid(false);
				error("too many id defined");
				return;
			}

			current_db_.setId( pos, id);
			++pos;

			readWhite(bb);
		}
		// Reached only when every number was accepted; an ID line with no number still marks the
		// id as set.
		current_db_.setHasId();
	}

	private void readTX(ByteBuffer bb) {

		if( !readNumber(bb) )
		{
			current_db_.setValid(false);
			error("can't read TX number");
			return;
		}

		int id = readNumber_result;

		// Texts, messages and instances of one block share a single id space through
		// getObjectFromId.
		if( current_db_.getObjectFromId(id) != null )
		{
			current_db_.setValid(false);
			error("id already defined");
			return;
		}

		readWhite(bb);

		if( !readString(bb) )
		{
			current_db_.setValid(false);
			error("second parameter must be a string");
			return;
		}

		String label = readString_result;

		TDFDBText tx = factory().newTDFDBText(id, label);

		// The pending style, link and source line from ST and LK inside the block are consumed by
		// this definition.
		if( c_style_ != null )
		{
			tx.setStyle( c_style_ );
			c_style_ = null;
		}

		tx.setSourceLinkText(c_link_);
		c_link_ = null;

		if( c_source_line_ > 0 )
		{
			tx.setSourceLine( c_source_line_ );
			c_source_line_ = 0; // consume the source line
		}

		current_db_.addText(tx);
	}

	private void readMS(ByteBuffer bb) {

		if( !readNumber(bb) )
		{
			current_db_.setValid(false);
			error("can't read MS number");
			return;
		}

		int id = readNumber_result;

		if( current_db_.getObjectFromId(id) != null )
		{
			current_db_.setValid(false);
			error("id already defined");
			return;
		}

		readWhite(bb);

		if( !readString(bb) )
		{
			current_db_.setValid(false);
			error("second parameter must be a string");
			return;
		}

		String label = readString_result;

		TDFDBMessage ms = factory().newTDFDBMessage(id, label);

		if( c_style_ != null )
		{
			ms.setStyle( c_style_ );
			c_style_ = null;
		}

		ms.setSourceLinkText(c_link_);
		c_link_ = null;

		if( c_source_line_ > 0 )
		{
			ms.setSourceLine( c_source_line_ );
			c_source_line_ = 0; // consume the source line
		}

		current_db_.addMessage(ms);

		// SF later adds this block's maxCoverage() to the trace total, once per trace.
		int db_coverage_ = current_db_.maxCoverage();
		db_coverage_++;
		current_db_.setCoverage(db_coverage_);
	}

	private void readIN(ByteBuffer bb) {

		if( !readString(bb) )
		{
			current_db_.setValid(false);
			error("type parameter must be a string");
			return;
		}

		String type = readString_result;

		InstanceType instanceType = null;
		// tcf() returns c_tcf_, which readDB has made equal to this block's configuration for
		// every valid block.
		instanceType = tcf().instanceType(type);

		if( instanceType == null )
		{
			current_db_.setValid(false);
			error("undefined instance type");
			return;
		}

		readWhite(bb);

		if( !readNumber(bb) )
		{
			current_db_.setValid(false);
			error("wrong identification");
			return;
		}

		int id = readNumber_result;

		if( current_db_.getObjectFromId(id) != null )
		{
			current_db_.setValid(false);
			error("id already defined");
			return;
		}

		readWhite(bb);

		if( !readString(bb) )
		{
			current_db_.setValid(false);
			error("name parameter must be a string");
			return;
		}

		String name = readString_result;

		TDFDBInstance current_instance_ = factory().newTDFDBInstance(id, instanceType, name);

		if( c_style_ != null )
		{
			current_instance_.setStyle( c_style_ );
			c_style_ = null;
		}

		if( c_source_line_ > 0 )
		{
			current_instance_.setSourceLine( c_source_line_ );
			c_source_line_ = 0; // consume the source line
		}

		// A preceding SI becomes this instance's super instance and is consumed.
		if( pending_super_instance_ != null ){
			current_instance_.setSuperInstance( pending_super_instance_ );
			pending_super_instance_ = null;
		}

		current_instance_.setSourceLinkText(c_link_);
		c_link_ = null;

		current_db_.addInstance(current_instance_);
	}

	private void readSI(ByteBuffer bb) {
		// SI <instance id> [block id parts] looks up a super instance for the next IN. The lookup
		// runs in the block being defined or, when id parts follow, in an already defined block
		// with that id.
		if(!readNumber(bb))
		{
			current_db_.setValid(false);
			error("super-instance id must be a number");
			return;
		}

		int instance_id = readNumber_result;

		readWhite(bb);

		// collect the optional identification list of the block holding the super instance
		int [] id = (int []) null;

		// The id array is sized by the configuration; extra parts are counted in pos but not
		// stored.
		if( current_db_.tcf() != null
		    && bb.canRead() ){
			id = new int[current_db_.tcf().idLength()];
		}

		int pos = 0;
		while(bb.canRead()){
			if(!readNumber(bb))
			{
				current_db_.setValid(false);
				error("wrong block identification");
				id = (int []) null;
				return;
			}
			int block_id_part = readNumber_result;

			if( current_db_.tcf() != null && pos < current_db_.tcf().idLength() )
				id[pos] = block_id_part;

			++pos;
			readWhite(bb);
		}

		TDFDefinitionBlock current_def = current_db_;
		// The last matching block in iteration order wins; with no match the lookup stays in the
		// block being defined.
		if( id != null ){
			for(TDFDefinitionBlock def_block : definitionBlocks()){
				if( def_block.cmpId(id, pos) ){
					current_def = def_block;
				}
			}
		}

		if( current_def != null ){
			pending_super_instance_ = current_def.getInstanceFromId(instance_id);
			if( pending_super_instance_ == null ){
				current_db_.setValid(false);
				error("referenced super instance not found");
				return;
			}
		}
	}

	private void readSO(ByteBuffer bb) {
		TDFDBSource source = null;

		// A block takes one SO line: a file name, a number read as a date, and a type, where txt
		// or an empty string means text and xrd means xrd.
		if( current_db_.source() != null )
		{
			current_db_.setValid(false);
			error("source already defined");
			return;
		}

		if( !readString(bb) )
		{
			current_db_.setValid(false);
			error("file name must be a string");
			return;
		}

		String file_name = readString_result;

		// if not found, try to get the current workspace full file name if possible :
		File f = new File(file_name);
		if (!f.exists()) {
			file_name = ViewersUtils.convertWorkspace(f);
		}

		readWhite(bb);

		if( !readNumber(bb) )
		{
			current_db_.setValid(false);
			error("wrong date format");
			return;
		}

		int date = readNumber_result;
		readWhite(bb);

		if( !readString(bb) )
		{
			current_db_.setValid(false);
			error("source type must be a string");
			return;
		}

		String type = readString_result;
		TDFDBSource.Type so_type;

		if( type == null || type.length() == 0 || "txt".equals(type) )
			so_type = TDFDBSource.Type.Txt;
		else if( "xrd".equals(type) )
			so_type = TDFDBSource.Type.Xrd;
		else
		{
			current_db_.setValid(false);
			error("unknown source type");
			return;
		}

		source = factory().newTDFDBSource();
		source.init(file_name, date, so_type);

		current_db_.setSource(source);
	}

	// dynamic actions opcodes
	private void readBA(ByteBuffer bb) {

		// BA takes a quoted name or a text id, then an instance id (0 for none). Only a fully read
		// BA enters action mode. A BA nested inside an action raises the depth and replaces the
		// stored text and instance.
		current_stxt_ = null;
		boolean str = readString(bb, true);
		current_text_ = readString_result;
		if( !str || current_text_ == null ){
			if( !readNumber(bb)){
				error("neither string nor number for action.");
				return;
			}
			int idtxt = readNumber_result;
			if( c_definition_block_ == null ){
				error("can't retrieve text, no definition block set.");
				return;
			}
			current_stxt_ = c_definition_block_.getTextFromId(idtxt);
			if( current_stxt_ == null ){
				error("can't retrive text id for action in definition block.");
				return;
			}
		}

		readWhite(bb);

		if( !readNumber(bb) ){
			return;
		}
		int i_id = readNumber_result;
		current_ins_ = h_instances_.search(i_id);
		if( i_id != 0 && current_ins_ == null ){
			error("can't find instance for action.");
			return;
		}

		current_dynamic_action_++;
		dynamic_action_ = true;

	}

	private TDFObject readEA(ByteBuffer bb, boolean[] _new_object) {

		// Each EA lowers the depth; only the one that reaches 0 leaves action mode and creates the
		// action, with the pending style and link.
		current_dynamic_action_--;

		if(current_dynamic_action_ > 0)
			return null;

		dynamic_action_ = false;

		TDFAction act = factory().newTDFAction();

		act.setModel(current_stxt_);
		act.setInstance(current_ins_);
		act.setName(current_text_);
		act.setStyle(c_style_);
		act.setLink(c_link_);
		appendObject(act);
		act.setActionListNode(actions_.append(act));
		act.setTime(c_time_);
		c_time_ += c_time_step_;

		if( _new_object != null )
			_new_object[0] = true;

		// dereference the style object used
		c_style_ = null;
		c_link_ = null;

		return act;
	}

	// display the new trace

	private TDFObject readNT(ByteBuffer bb) {
		// NT starts a new trace in the same file: the model lists and runtime state are cleared
		// and the definition blocks are kept. The new-trace marker is appended first, so DA stops
		// its backward walk there.
		reset(true);

		TDFNewTrace current_NT = factory().newTDFNewTrace();
		appendObject(current_NT);
		return current_NT;
	}

	// Error Handling
	private IErrorHandler error_handler;
	/**
	 * Set when SF or CS cannot find a block; while it is set, error() and warning() print nothing.
	 * The line stored beside it gives the skip count reported on recovery.
	 */
	private boolean current_DB_not_found_;
	private int current_DB_not_found_from_line_;

	/**
	 * set the error handler in order to display errors
	 */
	public void setErrorHandler(IErrorHandler handler) {
		error_handler = handler;
	}

	/**
	 * Errors are capped: the first 100 are printed, the 101st is replaced by a limit notice, and
	 * later ones are dropped. Errors are also silent while a block lookup has failed.
	 */
	private void error(String msg) {
		String used_msg = msg;

		if (error_count_for_limit_ > 100)
			return;

		if (current_DB_not_found_ == true)
			return;

		if (error_count_for_limit_ == 100)
			used_msg = "error limit reached, continue to parsing silently.\n";

		if (tdf_file_name_ != null) {
			printError(true, used_msg, tdf_file_name_, line_);
		} else {
			printError(true, used_msg, "<tdf>", line_);
		}
		error_count_for_limit_++;
	}

	/**
	 * Warnings obey the same two silences but do not count toward the limit.
	 */
	private void warning(String msg) {

		if (error_count_for_limit_ > 100)
			return;

		if (current_DB_not_found_ == true)
			return;

		if (tdf_file_name_ != null) {
			printError(false, msg, tdf_file_name_, line_);
		} else {
			printError(false, msg, "<tdf>", line_);
		}
	}

	/**
	 * Without a handler, messages go to standard error as file:line:message, with <tdf> as the
	 * file when no name was set.
	 */
	private void printError(boolean error, String msg, String filename, int line) {
		if (error_handler != null) {
			// severity: 2 for an error, 1 for a warning
			if (error)
				error_handler.add(2, msg, filename, line, 0);
			else
				error_handler.add(1, msg, filename, line, 0);
		} else {
			if (filename != null) {
				System.err.println(filename + ":" + line + ":" + msg);
			} else {
				System.err.println(msg);
			}
		}
		// Counts every printed message, warnings included.
		error_count_++;
	}

	// Reading
	public boolean read(InputStream is, String stream_name, IProgressMonitor monitor) throws IOException
	{

		// Feeds the stream to read(ByteBuffer) line by line, using whatever buffer readBytes
		// returns each time. Created objects stay in the model; none are returned.
		LineByLineInputStream lis = new LineByLineInputStream(is);
		ByteBuffer buff = new ByteBuffer(512);
		line_ = 0;

		if( stream_name != null )
			setTDFFileName(stream_name);

		while ((buff = lis.readBytes(buff)) != null) {
			read(buff);
			// Cancellation is checked after each line, so the current line is always finished.
			if (monitor != null && monitor.isCanceled())
				break;
		}

		// True when at least one line was read; parse errors do not change the result.
		if( line_ > 0 )
			return true;
		return false;
	}

	private void readTI(ByteBuffer bb) {
		// thread information

		if( c_definition_block_ == null ){
			error("no current definition block defined");
			return;
		}
		if( c_definition_block_.tcf() == null ){
			error("no tcf defined in current definition");
			return;
		}

		if( !readNumber(bb) ){
			error("wrong Thread id format");
			return;
		}
		int num = readNumber_result;
		readWhite(bb);

		if( !readNumber(bb) ){
			error("wrong Thread state id format");
			return;
		}
		int state = readNumber_result;
		readWhite(bb);

		if( !readNumber(bb) ){
			error("wrong Thread priority format");
			return;
		}
		int priority = readNumber_result;
		readWhite(bb);

		// get thread name
		String name = null;
		readString(bb);
		name = readString_result;

		ThreadState model = c_definition_block_.tcf().threadState(state);
		if( model == null ){
			error("can't retrieve thread model");
			return;
		}

		// search and create if necessary the concerned thread
		TDFThread thread_ref = null;
		// Threads are matched by number with a linear scan. A new thread gets the next of eleven
		// colour indexes, 0 to 10 and then 0 again.
		for( TDFThread t : threads_ ){
			if( t != null && t.num() == num ){
				thread_ref = t;
				break;
			}
		}

		if( thread_ref == null ){
			thread_ref = new TDFThread();
			thread_ref.setThreadListNode( threads_.append(thread_ref) );
			thread_ref.setNum(num);
			thread_ref.setColorIndex( threadColorIndex_ );
			threadColorIndex_ = (threadColorIndex_+1) % 11;
		}

		// create thread info
		TDFThreadInfo thread_info = factory().newTDFThreadInfo();
		thread_info.setThread(thread_ref);
		if( name != null )
			thread_info.setName(name);
		thread_info.setState(state);
		thread_info.setModel(model);
		thread_info.setPriority(priority);
		thread_info.setTime(c_time_);
		c_time_ += c_time_step_;

		// The node is kept so that the next ME or MR can refer to this thread info.
		c_thread_info_node_ = thread_infos_.append(thread_info);
		thread_info.setThreadInfoListNode(c_thread_info_node_);
		appendObject(thread_info);

		// if this thread is not active,
		// than the active thread before this one is the current active one:
		// go to previous ones
		if( state != 1 ){
			if( c_running_thread_info_node_ != null ){
				do{
					c_running_thread_info_node_ = c_running_thread_info_node_.prev();
				}while( c_running_thread_info_node_ != null
						&& c_running_thread_info_node_.value().state() != 1);
			}

			if( c_running_thread_info_node_!= null )
				c_thread_ = c_running_thread_info_node_.value().thread();
			else
				c_thread_ = null;
		}
		else{
			c_thread_ = thread_ref;
			c_running_thread_info_node_ = c_thread_info_node_;
		}
	}

	/**
	 * append the given object to the object list of this TDF and add it on the
	 * current loop start.
	 */
	private void appendObject( TDFObject _obj ){

		// add to TDF
		_obj.setObjectListNode( objects_.append(_obj) );


		// add to current loop start if necessary
		if( loop_start_need_first_object_ ){
			// The first object appended after a loop start becomes its first object, even when
			// that object is a nested loop start or the loop's own end.
			TDFLoopStart lps = loop_start_.lastElement();
			lps.setFirstObject(_obj);
			loop_start_need_first_object_ = false;
		}
	}


}
