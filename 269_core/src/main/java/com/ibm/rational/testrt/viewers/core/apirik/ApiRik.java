/*
 * Binds Java to the native APIRIK library through JNI: almost every method is native and passes
 * ids for contexts, views, tests, nodes, families, texts, metrics and coverage selections as plain
 * ints, and the constructor loads the library those natives need. The ...First and ...Next pairs
 * walk a list one id at a time, each Next taking the id returned before. Message, text and exit
 * callbacks are Java interfaces registered through the ApiRikSet...Callback methods, and style
 * words from ApiRikGetTextStyle are split apart in Java by the mask helpers.
 */
package com.ibm.rational.testrt.viewers.core.apirik;

import com.ibm.rational.testrt.viewers.core.Log;

/**
 * This class represents the API to the APIRIK library (JNI)
 */
public class ApiRik
{
	// enumerated types

	/**
	 * Message responses
	 */
	public static enum ResponseType
	{
		/**
		 * Returned by IApirikMessageCallback.callback as the answer to a message.
		 */
		Response_Cancel,
		Response_OK,
		Response_No,
		Response_Yes
	}
	
	/**
	 * Message types
	 */
	public static enum MessageType
	{
		/**
		 * Passed to IApirikMessageCallback.callback to give the kind of message.
		 */
		Message_Simple,
		Message_Question,
		Message_Log
	}
	
	/**
	 * File types
	 */
	public static enum FileNatureType
	{
		/**
		 * Returned by ApiRikGetFileNature, ApiRikReadFile, ApiRikGetStreamNature and
		 * ApiRikReadStream.
		 */
		Nature_Fdc,
		Nature_Trace,
		Nature_NotFound,
		Nature_Unknown,
		Nature_FdcBadVersion,
		Nature_FdcBadDRik,
		Nature_BadTrace,
	}
	
	/**
	 * Node types
	 */
	public static enum NodeNatureType
	{
		/**
		 * Returned by ApiRikGetNodeNature.
		 */
		Node_Global,
		Node_File,
		Node_Class,
		Node_Package_Spec,
		Node_Package,
		Node_Package_Gen,
		Node_Package_Inst,
		Node_Task_Type,
		Node_Task_Object,
		Node_Task,
		Node_Function_Decl,
		Node_Function,
		Node_Function_Gen,
		Node_Function_Inst,
		Node_Constructor,
		Node_Destructor,
		Node_Method,
		Node_Procedure_Decl,
		Node_Procedure,
		Node_Procedure_Gen,
		Node_Procedure_Inst,
		Node_Protected_Type,
		Node_Protected_Object,
		Node_Protected,
		Node_Entry_Decl,
		Node_Entry_Body,
		Node_Label,
		Node_Declare,
		Node_State,
		Node_Transition,
		Node_Capsule, 
		Node_ChoicePoint
	}
	
	/**
	 * Returned by ApiRikGetNodeHowCovered; each constant carries its own meaning alongside it.
	 */
	public static enum CoverageHowMuch
	{	
		COV_HOW_UNCOVERED,			/* none covered */
		COV_HOW_FIRST_COVERED,		/* first covered (for MCDC) */
		COV_HOW_SECOND_COVERED,		/* second covered (for MCDC) or first choice path covered (for switch/case) */
		COV_HOW_THIRD_COVERED,		/* Third covered (for MCDC) or second choice path covered (for switch/case) */
		COV_HOW_COVERED,			/* all covered */
		COV_HOW_NOTHING_SELECTED	/* nothing coverable selected */
	}
	
	public static enum CoverageState
	{
		/**
		 * Returned by ApiRikGetCoverageState and ApiRikGetNodeState.
		 */
		COV_STATE_COVERED,
		COV_STATE_UNCOVERED,
		COV_STATE_PARTIALLY_COVERED,
		COV_STATE_NONE,
	}
		
	// Constants 
	
	public static final int ContextIdNull = 0;
	
	/**
	 * Every ...IdNull constant is 0, so comparing an id against any of them is the same test as
	 * comparing it against 0.
	 */
	public static final int ViewIdNull = 0;

	public static final int TestIdNull = 0;
	
	public static final int NodeIdNull = 0;
	
	public static final int FamilyIdNull = 0;
	
	public static final int CoverageSelectIdNull = 0;
	
	public static final int TextIdNull = 0;
	
	/**
	 * Branch states fill the low four bits of a style word, values 0 to 4, read back with
	 * Style_BranchMask.
	 */
	public static final int Style_NoBranches = 0;
	public static final int Style_Covered = 1;
	public static final int Style_UnCovered = 2;
	public static final int Style_PartiallyCovered = 3;
	public static final int Style_UnReachable = 4;
	
	/**
	 * Action flags fill bits 4 to 7 with one bit each, so several can be combined with one another
	 * and with a branch state in one int; Style_NoAction means none of the four is set.
	 */
	public static final int Style_NoAction = 0x00;
	public static final int Style_Alt = 0x10;
	public static final int Style_Popup = 0x20;
	public static final int Style_Link = 0x40;
	public static final int Style_Jump = 0x80;
	
	public static final int CoverageIdNull = 0;
	
	public static final int MetricIdNull = 0;
	
	public static final int MAX_COUNT = -1;
	
	public static final int CrossRefIdNull = 0;
	
	// methods
	
	/* Context management */
	
	public native int ApiRikInit(boolean WarningMode);

	/**
	 * Like every native here, this throws UnsatisfiedLinkError when called if no constructor has
	 * managed to load the library.
	 */
	public native void ApiRikClose(int ctx_id);
	
	/**
	 * Implemented in Java and handed to ApiRikSetMessageCallback; the ResponseType it returns is
	 * the answer to the message.
	 */
	public interface IApirikMessageCallback
	{
		public ResponseType callback(MessageType MsgType, String Msg, String Args[]);
	}

	public native void ApiRikSetMessageCallback( IApirikMessageCallback messageCallback);
	
	/**
	 * Handed to ApiRikSetTextCallback; it maps a source name and an extra string to a String.
	 */
	public interface IApirikTextCallback
	{
		public String callback(String SrcName,String Extra);
	}

	public native void ApiRikSetTextCallback( IApirikTextCallback textCallback);
	
	/**
	 * Handed to ApiRikSetExitCallback and given an int exit code.
	 */
	public interface IApirikExitCallback
	{
		public void exit( int exit_code);
	}
	
	public native void ApiRikSetExitCallback( IApirikExitCallback exitCallback);

	public native FileNatureType ApiRikGetFileNature(String FileName);

	public native FileNatureType ApiRikReadFile(int ctx_id, String FileName);
	
	/**
	 * Lets data supplied from Java take the place of a named file: an instance goes to
	 * ApiRikGetStreamNature or ApiRikReadStream, its methods follow the shape of C stdio calls
	 * with int status or byte-count results, and ApiRikFileStream implements it over an
	 * InputStream.
	 */
	public interface IApirikFile
	{
		public String getFileName();
		
		public int fopen();
		
		public int fread(byte[] buffer, int size, int nmem);
		
		public String fgets();
		
		public int fseek(int pos, int whence);
		
		public int fclose();
		
	}
	
	public native FileNatureType ApiRikGetStreamNature(IApirikFile File);
	
	public native FileNatureType ApiRikReadStream(int ctx_id, IApirikFile File);

	public native boolean ApiRikCheckFiles(int ctx_id);

	public native void ApiRikUnCheckFiles(int ctx_id);

	public native void ApiRikLink(int ctx_id);

	/* View management */

	public native int ApiRikNewView(int ctx_id);

	public native void ApiRikCopyView(int ctx_id,int src_view_id, int dst_view_id);

	public native void ApiRikCloseView( int ctx_id, int view_id);

	/* Test management */
	
	public native boolean ApiRikGetTestMode(int test_id);

	public native void ApiRikSetTestMode(int test_id, boolean incl);

	public native int ApiRikGetTestFirst(int ctx_id);

	public native int ApiRikGetTestNext(int test_id);

	public native String ApiRikGetTestName(int test_id);

	public native String ApiRikGetTestDate(int test_id);
	
	public native boolean ApiRikGetTestState(int test_id, int view_id);
	
	public native boolean ApiRikSwitchTest(int view_id, int test_id, int coverage_select_id);

	/* Node management */
	
	public native int ApiRikGetNodeFirst(int ctx_id);

	public native int ApiRikGetNodeDown(int node_id);

	public native int ApiRikGetNodeNext(int node_id);

	public native String ApiRikGetNodeNameCksKey(int node_id, long[] CksKey);

	public native int ApiRikGetNodeBranchesTioCode(int view_id, int node_id, int[] KindSet);

	public native String ApiRikGetNodeName(int node_id);

	public native String ApiRikGetNodeFilePath(int node_id);
	
	public native NodeNatureType ApiRikGetNodeNature(int node_id);

	/* Family management */
	
	public native int ApiRikGetFamilyFirst(int view_id, int node_id);

	public native int ApiRikGetFamilyNext(int family_id);

	/* Coverage selection management */
	
	public native int ApiRikGetCoverageSelectFirst(int ctx_id);

	public native int ApiRikGetCoverageSelectNext(int coverage_select_id);

	public native String ApiRikGetCoverageSelectName(int coverage_select_id);

	public native char ApiRikGetCoverageSelectLetter(int coverage_select_id);

	public native boolean ApiRikGetCoverageSelectability(int coverage_select_id);

	public native boolean ApiRikGetCoverageSelectState(int coverage_select_id, int view_id);

	public native boolean ApiRikSwitchCoverageSelect(int coverage_select_id, int view_id, int state);

	/* Text management */

	public native int ApiRikGetTextFirst(int view_id, int node_id, int family_id);

	public native int ApiRikGetTextNext(int text_id);

	public native int ApiRikGetLineNode(int line_id);

	public native String ApiRikGetTextString(int text_id);
	
	/**
	 * Keeps the low four bits, the branch state; for s = 0x62 this gives 2, Style_UnCovered.
	 */
	public final static int Style_BranchMask(int s) {return (s & 0x0000000f);}

	/**
	 * Keeps bits 4 to 7, the action flags; for s = 0x62 this gives 0x60, Style_Popup plus
	 * Style_Link.
	 */
	public final static int Style_ActionMask(int s) {return(s & 0x000000f0);}
	
	/**
	 * True only when none of the four action bits is set; branch bits are ignored, so 0x03 counts
	 * as no action.
	 */
	public final static boolean IsStyle_NoAction(int s)
	{if (Style_ActionMask(s) == Style_NoAction) return(true); else return(false);}

	/**
	 * This and the next three return the flag's own bit rather than a boolean, so callers test the
	 * result against 0: for s = 0x62, IsStyle_Popup gives 0x20 and IsStyle_Alt gives 0.
	 */
	public final static int IsStyle_Alt(int s) {return Style_ActionMask(s) & Style_Alt;}

	public final static int IsStyle_Popup(int s) {return Style_ActionMask(s) & Style_Popup;}
	
	public final static int IsStyle_Link(int s) {return Style_ActionMask(s) & Style_Link;}
	
	public final static int IsStyle_Jump(int s) {return Style_ActionMask(s) & Style_Jump;}
	
	/**
	 * Its int is the style word that the Style_ masks and IsStyle_ tests above take apart.
	 */
	public native int ApiRikGetTextStyle(int text_id);
	
	/* File management */
	
	public native String ApiRikGetFileName(int file_id);
	
	public native String ApiRikGetFilePath(int file_id);

	public native String ApiRikGetFileOfNode(int node_id);

	public native String ApiRikGetFileNodeNameOfNode(int node_id);

	public native String ApiRikGetPathOfNode(int node_id);
	
	public native int ApiRikGetTextLine(int view_id, int text_id);

	public native int ApiRikGetJumpNode(int text_id);

	public native int ApiRikGetNextUncoveredBranch(int view_id, int tio_code, int[] block);

	public native int ApiRikGetPrevUncoveredBranch(int view_id, int tio_code, int[] block);

	public native int ApiRikGetTextAlt(int text_id, int view_id, int tio_code);

	public native int ApiRikGetTextPopup(int text_id, int view_id, int tio_code);

	public native boolean ApiRikIsLastPopup(int text_id);

	public native int ApiRikGetNodeToLink(int text_id);

	public native int ApiRikGetLineToLink(int text_id);

	public native int ApiRikGetLineLink(int line_id);

	public native boolean ApiRikIsTextMcdcSearch(int text_id);

	public native String[] ApiRikGetMcdcSearchResult(int text_id);

	public native int ApiRikGetCoverageFirst(int view_id, int node_id, int metric_kind);

	public native int ApiRikGetCoverageNext(int view_id, int metric_kind, int node_id, int coverage_select_id);

	public native String ApiRikGetCoverageName(int coverage_select_id);

	public native float ApiRikGetCoverageRateFloat(int view_id,int coverage_select_id);

	public native String ApiRikGetCoverageRate(int view_id , int coverage_select_id);

	public native int[] ApiRikGetCoverageAbsolute(int view_id, int coverage_select_id);

	public native CoverageState ApiRikGetCoverageState(int view_id, int coverage_select_id);

	public native CoverageState ApiRikGetNodeState(int metric_kind, int view_id, int node_id);

	public native CoverageHowMuch ApiRikGetNodeHowCovered(int metric_kind, int view_id, int node_id);

	public native int ApiRikGetCoverageSynthesis(int view_id);

	public native int ApiRikGetCoverageFromSynthesis(int node_id, int synthesis_id, int metric_kind, int view_id);
	
	public native float ApiRikGetStroudNumber(int view_id);

	public native void ApiRikSetStroudNumber(int view_id, float value);

	public native int ApiRikGetMetricFirst(int view_id, int node_id);
	
	public native int ApiRikGetMetricNext(int view_id, int metric_id);

	public native String ApiRikGetMetricName(int metric_id);

	public native String ApiRikGetMetricTitle(int metric_id);

	public native String ApiRikGetMetricValue(int viewId, int coverageId, int count[]);

	public native boolean ApiRikGetCountMode(int view_id, int metric_kind, int metric_id);

	public native int ApiRikGetBranchHits(int view_id, int count_mode, int metric_id);

	public native int ApiRikStartCrossRef(int view_id, int coverage_select_id, int metric_id);

	public native int ApiRikGetCrossRefNext(int CrossRef_id);

	public native int ApiRikGetCrossRefTest(int CrossRef_id);

	public native void ApiRikCloseCrossRef(int CrossRef_id);

	public native void ApiRikSetFileMayBeIncomplete( int file_id, boolean May);

	/**
	 * Static, so one successful load serves every instance; it turns true only after
	 * System.loadLibrary returns, so an unsupported system or a failed load is tried again by the
	 * next construction.
	 */
	private static boolean apirik_initialized	=	false;

	/**
	 * Never throws on failure: an unsupported system or a failed load is only logged and the
	 * object is still built, leaving the natives unlinked.
	 */
	public ApiRik()
	{
		// Load apirik library if not already loaded
		if (!apirik_initialized)
		{
			try
			{
				// os.name is matched by substring, so any value containing Windows takes the first
				// branch, and Windows is checked before Linux.
				String os = System.getProperty("os.name");
				String library_name;
				if (os.indexOf("Windows") != -1)
					library_name = "testrt_apirik1";
				else if (os.indexOf("Linux") != -1)
					library_name = "testrt_apirik";
				else
				{
					// The os name goes in as the message argument; returning here leaves
					// apirik_initialized false.
					Log.log(Log.TSVC0008E_SYSTEM_NOT_SUPPORTED,os);
					return;
				}
				// System.loadLibrary maps the bare name to the platform file name, such as
				// testrt_apirik1.dll on Windows or libtestrt_apirik.so on Linux, and searches
				// java.library.path.
				System.loadLibrary(library_name);
				apirik_initialized = true;
			}
			catch (UnsatisfiedLinkError e)
			{
				// Printed to standard output so the searched directories are visible when the
				// library is not found; the error is then logged with its message as the argument.
				System.out.println(System.getProperty("java.library.path"));
				Log.log(Log.TSVC0007E_UNABLE_TO_LOAD_LIBRARY,e,e.getMessage());
			}
			catch (java.lang.SecurityException e)
			{
				// Thrown when a security manager denies the load; logged the same way, without
				// printing the path.
				Log.log(Log.TSVC0007E_UNABLE_TO_LOAD_LIBRARY,e,e.getMessage());
			}
		}
	}
}
