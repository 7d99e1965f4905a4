/*
 * Writes a Perl script made only of variable assignments that describe one test configuration, so
 * that build and run scripts can load these settings. All output goes through one PrintStream that
 * the constructor creates. generate emits a fixed series of assignments, each read from a
 * QAConfiguration property and sometimes defaulted from the working directory or result file name.
 * It then appends the properties listed by TestRT.getPerlVariableProperties through
 * generatePerlVariables. The small helpers choose the Perl syntax and escaping: scalar helpers
 * skip null values, while the list helpers write a list even when given null.
 */
package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.QAProperty;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GenPerlScript {
	/**
	 * The one output sink that every helper prints to. It is set once in the constructor, so all
	 * calls on one instance append to the same stream in call order.
	 */
	private PrintStream	printer = null;
	/**
	 * Wraps the caller's stream in a PrintStream. Nothing is written until generate or one of the
	 * helpers is called.
	 */
	public GenPerlScript(OutputStream out){
		printer = new PrintStream(out);
	}
	
	/**
	 * These are bit flags that generate tests with a bitwise AND against its mode argument.
	 * TEST_MODE 7 equals 1|2|4, which is all three WITH_ bits together.
	 */
	public static final int WITH_COMPIL_FLAGS = 1;
	public static final int WITH_UNITTEST = 2;
	public static final int WITH_OBJECTTEST = 4;
	public static final int RTA_MODE = 0;
	/**
	 * Nine is the bits 8 and 1 together, and the ATVMODE test below needs both of them set.
	 */
	public static final int VISUAL_TEST_TSUITE = 9;
	public static final int TEST_MODE = 7;
	public static final int DEBUG_MODE = 16;
	public static final int VISUAL_TEST_RTA = 1;
	
	
	/**
	 * Emits the whole configuration script. mode is a bitmask of the constants above, and a null
	 * resultFileName makes output file names default to project-level or fixed names instead of
	 * result-based ones. Scalar variables whose configuration value is null are left out of the
	 * script rather than written as empty.
	 */
	public void generate(OutputStream out,String confName,QAConfiguration conf,String name,
			             String projectName,String projectPath,String workspaceName,String workspacePath,
			             boolean rtrt_activated,int mode,
			             String logFilename,String stage, String resultFileName, String defaultOutDir,String workingDir) throws Exception{
//////////////////////////////////////////////////
// PATH
//////////////////////////////////////////////////
		PATH("PATH_SEPARATOR",System.getProperty("file.separator"));
		// The trailing separator lets the Perl side append file names directly. Because PATH
		// doubles backslashes, a Windows base such as C:\rt\ is written as 'C:\\rt\\', which
		// Perl's single quotes read back as C:\rt\.
		PATH("ATTOLHOME",TestRT.getBaseDir()+File.separator);
		PATH("BINDIR",TestRT.getBinaryDir()+File.separator);
		PATH("SCRIPTDIR",TestRT.getBaseDir()+File.separator+"lib"+File.separatorChar+"scripts"+File.separatorChar);
		PATH("WORKING_DIR",workingDir);
		
		// With no configuration, only the path assignments above are written and the method
		// returns. The script then does not get the closing 1; line either.
		if(conf==null)return;
//////////////////////////////////////////////////
// WORKSPACE / PROJECT
//////////////////////////////////////////////////
		STR("PROJECT_NAME",projectName);
		PATH("PROJECT_PATH",projectPath);
		STR("WORKSPACE_NAME",workspaceName);
		PATH("WORKSPACE_PATH",workspacePath);
		// The primitive flag is boxed because BOOL accepts only a Boolean.
		BOOL("RTRT_ACTIVATED",(new Boolean(rtrt_activated)));
//////////////////////////////////////////////////
//RESET RESULTS
//////////////////////////////////////////////////
		if(conf.hasProperty("reset_results")){
			// This is written only when the configuration has the property at all, so an absent
			// property leaves $RESET_RESULTS undefined rather than false.
			BOOL("RESET_RESULTS",(Boolean)conf.property("reset_results"));
		}
//////////////////////////////////////////////////
// Info Utilisateur
//////////////////////////////////////////////////
		STR("USERNAME",System.getProperty("user.name"));
		// This gets the same value as WORKING_DIR.
		PATH("ATTOL_TPM_ROOT",workingDir);
//////////////////////////////////////////////////
// Generic Extension
//////////////////////////////////////////////////
		NUM("STUDIO_PORT",new Integer(0));
		// The studio port and channel are fixed at zero here and do not come from the
		// configuration.
		NUM("TDF_CHANNEL",new Integer(0));
//////////////////////////////////////////////////
// Nom de la configuration et nom du test
//////////////////////////////////////////////////
		STR("CONFIGURATION",confName);
		STR("STAGE",stage);
		STR("NAME",name);

//////////////////////////////////////////////////
// target package
//////////////////////////////////////////////////
		String targetPath = (String) conf.property("targetPath");
		// Looks up the target package by the targetPath property. Its full path is then used for
		// both TARGETDIR and LP_TARGETDIR.
		QATargetPackage tdp = TestRT.getTargetPackageById(targetPath);

		String tpdir = tdp.fullPath();
		PATH("TARGETDIR",tpdir);
		PATH("LP_TARGETDIR",tpdir);
		PATH("INIFILE",(String)conf.property("iniFileName"));
		STR("HOSTNAME",(String)conf.property("computerName"));
		STR("ADDRESS",(String)conf.property("computerAddress"));
		// If computerPort is missing, NUM prints nothing, so $PORT is left unset.
		NUM("PORT",(Number)conf.property("computerPort"));
		NUM("UPLOADER_PORT",(Number)conf.property("uploaderPort"));
		PATH("HOST_WORKING_DIR",(String)conf.property("ge_host_workdir"));
//////////////////////////////////////////////////
// I/O
//////////////////////////////////////////////////
		String intdir = (String)conf.property("intdir");
		String outdir = (String)conf.property("outdir");
		// A missing value or the literal <default> falls back to defaultOutDir. If that is null
		// too, the INTDIR assignment below is skipped. For example, intdir "<default>" with
		// defaultOutDir "/out" gives $INTDIR='/out'.
		if(intdir==null || intdir.equals("<default>"))
			intdir = defaultOutDir;
		if(outdir==null || outdir.equals("<default>"))
			outdir = defaultOutDir;
		if(intdir!=null) 
			PATH("INTDIR",intdir);
		if(outdir!=null) 
			PATH("OUTDIR",outdir);
		PATH("LOGFILENAME",logFilename);
		STR("CSV_SEPARATOR",(String)conf.property("csvSeparator"));
		STR("CSV_DECIMAL_SEPARATOR",(String)conf.property("csvDecimalSeparator"));
		STR("CSV_THOUSAND_SEPARATOR",(String)conf.property("csvThousandSeparator"));
//////////////////////////////////////////////////
// Compilation
//////////////////////////////////////////////////
		PATH_LIST("SOURCES_DIR_LIST",(String[])conf.property("sourceDirectories"));
		BOOL("STRUCT_AS_CLASS", (Boolean)conf.property("structDefinition"));
		
		// The user ALK file is written only when it is non-null and non-empty, so an empty value
		// never produces $USER_ALK_FILE=''.
		if(conf.property("ge_alk_file_name")!=null && ((String)conf.property("ge_alk_file_name")).length()!=0){
			PATH("USER_ALK_FILE",(String)conf.property("ge_alk_file_name"));
		}
		
		STR("SRCEXT",(String)conf.property("sourceExt"));
		STR("OBJEXT",(String)conf.property("objectExt"));
		STR("EXEEXT",(String)conf.property("binaryExt"));
		// The compiler and linker settings are emitted only when bit 1 of mode is set. For
		// example, mode 6 skips this whole block, so none of these variables exist in the script.
		if((mode & WITH_COMPIL_FLAGS)!=0){	
			// User include directories are added before ge_incdir, so they come first in
			// INCLUDE_DIR_LIST and keep that order in the output.
			List<String> icdir = new ArrayList<String>();
			String ge_userinc_dir[] = (String[])conf.property("ge_user_incdir");
			if(ge_userinc_dir!=null){
				for(String s : ge_userinc_dir)
					icdir.add(s);
			}
			String ge_inc_dir[] = (String[])conf.property("ge_incdir");
			if(ge_inc_dir!=null){
				for(String s : ge_inc_dir)
						icdir.add(s);
			}
			PATH_LIST("INCLUDE_DIR_LIST",icdir.toArray(new String[icdir.size()]));	
			STR("CPPFLAGS",(String)conf.property("cppFlags"));
			STR("CFLAGS",(String)conf.property("cflags"));
			// The tcflags string is split on commas, and each piece becomes one element of
			// @GENERATION_CONDITION.
			STR_LIST("GENERATION_CONDITION",QAStrUtil.split((String)conf.property("tcflags"),","));
			PATH_LIST("LIBRARY_DIR_LIST",(String[])conf.property("ge_libdir"));
			STR("LDFLAGS",(String)conf.property("ldflags"));
			// Libraries become one comma-joined scalar, not a Perl list. For example,
			// {"m","pthread"} gives $LIBRARIES='m,pthread';.
			STR_LIST_VAR("LIBRARIES",(String[])conf.property("ge_library"));
			PATH_LIST("OBJECTS",(String[])conf.property("additionnalObjects"));
		}
		BOOL("DEBUG", (Boolean)conf.property("debug"));
		// sourceLanguage must be set, because toUpperCase is called on it directly and a null
		// value would throw here.
		STR("TDP_LANGUAGE",((String)conf.property("sourceLanguage")).toUpperCase());		
		BOOL("JAVA_BUILDJARFILE", (Boolean)conf.property("javaBuildJarFile"));
		// This is always written as an empty path, since safePath returns "" for an empty string.
		PATH("JAVA_JARFILENAME", "");
		PATH("JAVA_MANIFEST", (String)conf.property("javaManifest"));
		PATH_LIST("JAVA_JAR_OTHER_DIR", (String[])conf.property("javaJarOtherDir"));
		@SuppressWarnings("unchecked")
		Map<String, String> envVariables = (Map<String, String>)conf.property("envVariables");
		// Each map entry becomes a $ENV assignment in the map's iteration order. Keys and values
		// go through perlQuoted, so a null value is written as ''.
		if( envVariables != null) {
			Iterator<Map.Entry<String, String>> it = envVariables.entrySet().iterator();
		    while(it.hasNext()) {
		    	Map.Entry<String, String> e = it.next();
		    	printer.print("$ENV{'"+perlQuoted(e.getKey())+"'} = '"+perlQuoted(e.getValue())+"';\n");
		    }
		}
		
		STR("ARGUMENTS", (String)conf.property("arguments"));
		STR("VIRTUAL_MACHINE_ARGUMENTS", (String)conf.property("virtualMachineArguments"));
		
		String binExt = (String)conf.property("binaryExt");
		STR("BINARYEXT",binExt);
		// Without a result file name, both program paths are written empty. Otherwise testProgram
		// is used unless it is missing or <default>. In that case the default is built from the
		// name: workingDir /w, result t1 and binExt exe give /w/t1.exe.
		if (resultFileName == null) {
			PATH("TESTPROGRAM","");
			PATH("TESTPROGRAM_ABS","");
		} else {
			PATH_DEF("TESTPROGRAM",(String)conf.property("testProgram"),
      	           workingDir+File.separatorChar+resultFileName+"."+binExt);
			// TESTPROGRAM_ABS is computed exactly like TESTPROGRAM, from the same property and the
			// same default.
			PATH_DEF("TESTPROGRAM_ABS",(String)conf.property("testProgram"),
					 workingDir+File.separatorChar+resultFileName+"."+binExt);
		}
//////////////////////////////////////////////////
//	ATL
//////////////////////////////////////////////////
		BOOL("ATL_MULTI_THREADS",(Boolean)conf.property("multiThreaded"));
		NUM("ATL_BUFFER_SIZE",(Number)conf.property("bufferSize"));
		NUM("ATL_THREADS_MAX",(Number)conf.property("maxThreads"));
		STR("ATL_MAIN_PROCEDURE",(String)conf.property("mainProc"));
		NUM("ATL_CLOCK_KIND",(Number)conf.property("clockKind"));
		BOOL("ATC_RUN_GC_AT_EXIT",(Boolean)conf.property("atc_rungcatexit"));
		
		// The .spt output file and TEST_NAME take the project name when there is no result file
		// name, and the result file name otherwise.
		if (resultFileName == null) {
		      PATH("ATL_OUT_FILE",
		           workingDir+File.separatorChar+projectName+".spt");
		      STR("TEST_NAME",projectName);
		} else {
			PATH("ATL_OUT_FILE",
                 workingDir+File.separatorChar+resultFileName+".spt");
            STR("TEST_NAME",resultFileName);
		}
//////////////////////////////////////////////////
// JAVA
//////////////////////////////////////////////////
		PATH_LIST("JAVA_BOOTCLASSPATH",(String []) conf.property("javaBootClasspath"));
		PATH_LIST("JAVA_CLASSPATH",(String []) conf.property("javaClasspath"));
		STR("JAVA_MAIN_CLASS",(String) conf.property("javaMainClass"));
		
		// This reads the same att_tdf_name property as ATT_TDF_NAME further down and uses the same
		// defaults, so both variables get the same value.
		if (resultFileName == null) {
			PATH_DEF("TDFFILE",(String)conf.property("att_tdf_name"),
		               (workingDir)+File.separatorChar+"tracer.tdf");
		} else {
			PATH_DEF("TDFFILE",(String)conf.property("att_tdf_name"),
                     (workingDir)+File.separatorChar+resultFileName+".tdf");
		}
		// Unlike the other defaults, the OTI default is a bare file name with no working directory
		// in front.
		if (resultFileName == null) {
		      PATH_DEF("OTIFILE",(String)conf.property("otiFile"),
		             "testrt.oti");
		} else {
			PATH_DEF("OTIFILE",(String)conf.property("otiFile"),
	             resultFileName+".oti");
		}
		NUM("ATO_PREPRO_MAX_ERRORS",(Number)conf.property("nuerror"));
		// NBOOL writes the inverse, so nodline true gives $ATO_PREPRO_NODLINE=0.
		NBOOL("ATO_PREPRO_NODLINE",(Boolean)conf.property("nodline"));
		if (resultFileName == null) {
		      PATH_DEF("XRDFILE",(String)conf.property("xrdFile"),
		               (workingDir)+File.separatorChar+"testrt.xrd");
		} else {
			PATH_DEF("XRDFILE",(String)conf.property("xrdFile"),
		            (workingDir)+File.separatorChar+resultFileName+".xrd");
		}
		BOOL("ATO_STOP_ON_ERROR",(Boolean)conf.property("atobreakonerror"));
		// The no-pass-dump property is inverted into a dump-success flag: true gives 0 and false
		// gives 1.
		NBOOL("ATO_DUMP_SUCCESS",(Boolean)conf.property("atonopassdump"));
		NUM("ATO_MAX_INSTANCES",(Number)conf.property("atomaxinstances"));
		// The print buffer size is written only when printbuffer is true. Otherwise 0 is written,
		// so the variable is present whenever printbuffer is false or missing.
		if(conf.property("printbuffer")!=null && ((Boolean)conf.property("printbuffer")).booleanValue()){
			NUM("ATO_PRINT_BUFFER_SIZE",(Number)conf.property("printbuffersize"));
		}else {
			NUM("ATO_PRINT_BUFFER_SIZE",new Integer(0));
		}
		BOOL("ATK_STOP_ON_ERROR",(Boolean)conf.property("atkbreakonerror"));
		// This is inverted from atknopassdump, in the same way as the ATO flag above.
		NBOOL("ATK_DUMP_SUCCESS",(Boolean)conf.property("atknopassdump"));
		BOOL("ATK_REPORT_REFLEXIVE_STATES",(Boolean)conf.property("atkreflexivestate"));
		BOOL("ATK_INSTR_CONST",(Boolean)conf.property("atkconstmethods"));	
		BOOL("ATK_MT_SUPPORT",(Boolean)conf.property("atkreentrant"));	
		BOOL("ATK_CONST_ASSERTIONS",(Boolean)conf.property("atkstrictcheck"));	
//////////////////////////////////////////////////
// ATU
//////////////////////////////////////////////////
		STR("ATU_ATTOL_CLASSNAME",(String)conf.property("attolClassName"));
		// The intermediate file default is the letter T followed by the name, for example Tt1 for
		// result t1, or Ttestrt when no result name is given.
		if (resultFileName == null) {
		        PATH_DEF("ATU_INTERMEDIATE_FILE",(String)conf.property("intermediateFile"),
		               "Ttestrt");
		} else {
			PATH_DEF("ATU_INTERMEDIATE_FILE",(String)conf.property("intermediateFile"),
	            "T"+resultFileName);
		}
		BOOL("ATU_SIMULATION",(Boolean)conf.property("simulation"));
		BOOL("CONTONWARN",((Boolean)conf.property("preproerrorlevel")));
		BOOL("ATU_BREAK_ON_TEST_FAILED",(Boolean)conf.property("breakontest"));	
		BOOL("ATU_IS_OPTION",(Boolean)conf.property("moreoptions"));
		STR("ATU_OPTIONS",(String)conf.property("preparationOptions"));
		NUM("ATU_FILTER",(Number)conf.property("filter"));
		NUM("ATU_STRATEGY",(Number)conf.property("strategy"));
		NUM("ATU_REPORT_OUTLAY",(Number)conf.property("reportOutlay"));	
		BOOL("ATU_IS_REPORT_OPTION",(Boolean)conf.property("moreRoptions"));
		STR("ATU_REPORT_OPTIONS",(String)conf.property("reportoptions"));
		BOOL("ATU_COMPARE",(Boolean)conf.property("comparaison"));	
//////////////////////////////////////////////////
// ATS
//////////////////////////////////////////////////
		PATH_LIST("ATS_INTERFACE_FILES",(String [])conf.property("st_interface_files"));
		STR("ATS_ALLOCATION",(String)conf.property("st_allocation"));
		BOOL("ATS_NOTSHARED",(Boolean)conf.property("st_notShared"));	
		BOOL("ATS_THREAD",(Boolean)conf.property("st_thread"));
		// The thread function is written only when st_thread is true and a function name is
		// present.
		if(conf.property("st_thread")!=null && ((Boolean)conf.property("st_thread")).booleanValue() && conf.property("st_thread_function")!=null)
			STR("ATS_THREAD_FUNCTION",(String)conf.property("st_thread_function"));
		STR("ATS_TRACE",(String)conf.property("st_trace"));
		BOOL("ATS_TRACE_CIRCULAR",(Boolean)conf.property("st_trace_circular"));
		// The buffer size is written only for a circular trace with a non-zero size. st_bufsize
		// must be set whenever st_trace_circular is true, because intValue is called on it without
		// a null check.
		if((conf.property("st_trace_circular")!=null && ((Boolean)conf.property("st_trace_circular")).booleanValue()) 	
					&&  ((Number)conf.property("st_bufsize")).intValue()!=0)
			NUM("ATS_BUFSIZE",(Number)conf.property("st_bufsize"));	
		// These two strings are written only when they are non-empty, so empty settings leave the
		// variables undefined.
		if(conf.property("st_values")!=null && ((String)conf.property("st_values")).length()!=0)
			STR("ATS_VAL_DISP",(String)conf.property("st_values"));
		if(conf.property("st_repform")!=null && ((String)conf.property("st_repform")).length()!=0)
			STR("ATS_RA",(String)conf.property("st_repform"));				
		BOOL("ATS_TIME_STAMP",(Boolean)conf.property("st_time"));	
		BOOL("ATS_DYN_FOLLOW",(Boolean)conf.property("st_dynfol"));
		BOOL("ATS_RT_BUFFER",(Boolean)conf.property("st_item_buf"));
		NUM("ATS_BUFFER_SIZE",(Number)conf.property("st_item_buf_size"));	
		BOOL("ATS_DYNFLW",(Boolean)conf.property("st_dtrack"));
		NUM("ATS_TAGTBUF_SIZE",(Number)conf.property("st_dtrack_buf_size"));	
		BOOL("ATS_PROBE_CUSTOM",(Boolean)conf.property("st_custom"));
		NUM("ATS_PROBE_CUSTOM_TYPE",(Number)conf.property("st_custom_type"));	
		STR("ATS_ADD_OPTIONS",(String)conf.property("st_addOptions"));
		STR("ATS_REPLAY_CMDLINE_ARGS",(String)conf.property("st_replay_cmdline_args"));
		NUM("ATS_INTERRECV_TIMEOUT",(Number)conf.property("st_interrecv_timeout"));
//////////////////////////////////////////////////
// ATG
//////////////////////////////////////////////////
		if (conf.property("fdc_name_opt") != null) {
			// The option number is always written. Only values 2 and 3 also write ATG_FDC_VALUE,
			// which falls back to workingDir when fdc_value is missing or <default>.
			int fdc_name_opt = ((Number)conf.property("fdc_name_opt")).intValue();
			NUM("ATG_FDC_NAME_OPT",new Integer(fdc_name_opt));
			if (fdc_name_opt == 2 || fdc_name_opt == 3)
				PATH_DEF("ATG_FDC_VALUE",(String)conf.property("fdc_value"),
		        			workingDir);
		}
		if (conf.property("tsf_name_opt") != null) {
			// This is the same pattern as the FDC option above, applied to the TSF option and
			// value.
			int tsf_name_opt = ((Number)conf.property("tsf_name_opt")).intValue();
			NUM("ATG_TSF_NAME_OPT",new Integer(tsf_name_opt));
			if (tsf_name_opt == 2 || tsf_name_opt == 3)
			   PATH_DEF("ATG_TSF_VALUE",(String)conf.property("tsf_value"),
					workingDir);
		}
		PATH_LIST("ATG_SELECTIVE_FILES",(String [])conf.property("tsf_selective_file"));
		STR_LIST("ATG_SELECTIVE_CLASS",(String [])conf.property("tsf_selective_class"));
		PATH_LIST("ATG_EXCLUDED_DIRS",(String [])conf.property("exclude_dir"));
		STR_LIST("ATG_DUMP_INCOMING_LIST",(String [])conf.property("dump_incoming_list"));
		STR_LIST("ATG_DUMP_RETURNING_LIST",(String [])conf.property("dump_returning_list"));
		STR_LIST("ATG_DUMP_CALLING_LIST",(String [])conf.property("dump_calling_list"));
		BOOL("ATG_HEADER_INSTR",(Boolean)conf.property("no_header_instr"));	
		BOOL("ATG_INSTANTIATE_TEMPLATE",(Boolean)conf.property("instantiate_template"));	
		STR("ATG_MISC_OPTIONS",(String)conf.property("misc_options"));
//////////////////////////////////////////////////
// ATC
//////////////////////////////////////////////////
		NUM("ATC_INSTR_FUNCTIONS",(Number)conf.property("atc_instr_functions"));
		NUM("ATC_INSTR_CALLS",(Number)conf.property("atc_instr_calls"));
		NUM("ATC_INSTR_BLOCKS",(Number)conf.property("atc_instr_blocks"));
		NUM("ATC_INSTR_CONDITIONS",(Number)conf.property("atc_instr_conditions"));
		// The TIO file name defaults to testrt.tio, or to the result name with a .tio extension,
		// inside the working directory.
		if (resultFileName == null) {
		        PATH_DEF("ATC_TIO_NAME",(String)conf.property("atc_tio_name"),
		               (workingDir)+File.separatorChar+"testrt.tio");
		} else {
			PATH_DEF("ATC_TIO_NAME",(String)conf.property("atc_tio_name"),
                    (workingDir)+File.separatorChar+resultFileName+".tio");
		}
		BOOL("ATC_SELECTIVE_TERNARY",(Boolean)conf.property("atc_selective_no_ternary"));	
		BOOL("ATC_SELECTIVE_INLINE",(Boolean)conf.property("atc_selective_no_inline"));	
		BOOL("ATC_SELECTIVE_INCLUDED",(Boolean)conf.property("atc_selective_no_included"));	
		STR_LIST("ATC_SELECTIVE_FUNCTIONS_LIST",(String [])conf.property("atc_selective_functions_list"));		
		BOOL("ATC_SELECTIVE_SPEC",(Boolean)conf.property("atc_selective_spec"));	
		NUM("ATC_INFORMATION",(Number)conf.property("atc_information"));
		STR("ATC_INSTR_CTRL_PREFIX",(String)conf.property("atc_instr_ctrl_prefixe"));
		NUM("ATC_INSTR_CTRL_SUFFIX",(Number)conf.property("atc_instr_ctrl_suffixe"));
		BOOL("ATC_METRICS",(Boolean)conf.property("atc_no_metrics"));
		STR("ATC_USER_COMMENT",(String)conf.property("atc_user_comment"));
		BOOL("ATC_DUMP_DRIVER",(Boolean)conf.property("atc_dump_driver"));
		if (resultFileName == null) {
			PATH_DEF("ATT_TDF_NAME",(String)conf.property("att_tdf_name"),
		               workingDir+File.separatorChar+"tracer.tdf");
		} else {
			PATH_DEF("ATT_TDF_NAME",(String)conf.property("att_tdf_name"),
                    workingDir+File.separatorChar+resultFileName+".tdf");
		}
		BOOL("ATT_CALLING_SEQUENCED",(Boolean)conf.property("att_calling_sequenced"));	
		BOOL("ATT_AGGREGATE_TRACES",(Boolean)conf.property("att_aggregate_traces"));	
		BOOL("ATT_TEMPLATE_NOTES",(Boolean)conf.property("att_template_notes"));	
		BOOL("ATT_SPLIT",(Boolean)conf.property("att_split"));	
		NUM("ATT_SPLIT_SIZE",(Number)conf.property("att_split_size"));
		// STR_DEF replaces a missing or <default> prefix with att.
		STR_DEF("ATT_SPLIT_PREFIX",(String)conf.property("att_split_prefixe"),"att");
		BOOL("ATT_LOOP",(Boolean)conf.property("att_loop"));	
		STR("ATT_LOOP_FLAGS",(String)conf.property("att_loop_options"));
		BOOL("ATT_RECORD_MAX_STACK",(Boolean)conf.property("att_record_max_stack"));
		NBOOL("ATT_ON_THE_FLY",(Boolean)conf.property("att_on_fly"));
		BOOL("ATT_ITEM_BUFFER",(Boolean)conf.property("att_item_buffer"));
		NUM("ATT_ITEM_BUFFER_SIZE",(Number)conf.property("att_item_buffer_size"));
		BOOL("ATT_PARTIAL_DUMP",(Boolean)conf.property("att_partial_dump"));
		NUM("ATT_SIGNAL_ACTION",(Number)conf.property("att_signal_action"));
		BOOL("ATT_TIMESTAMP",(Boolean)conf.property("att_time_stamp"));
		BOOL("ATT_HEAP_SIZE",(Boolean)conf.property("att_heap_size"));
		BOOL("ATT_THREAD_INFO",(Boolean)conf.property("att_thread_info"));		
		// The TPF default is purify.tpf, or the result name with a .tpf extension, inside the
		// working directory.
		if (resultFileName == null) {
			PATH_DEF("ATP_TPF_NAME",(String)conf.property("atp_tpf_name"),
		               workingDir+File.separatorChar+"purify.tpf");
		} else {
			PATH_DEF("ATP_TPF_NAME",(String)conf.property("atp_tpf_name"),
                    workingDir+File.separatorChar+resultFileName+".tpf");
		}
//////////////////////////////////////////////////
// ATP
//////////////////////////////////////////////////
		PATH_LIST("ATP_INSTR_CTRL_LIST",(String [])conf.property("atp_instr_ctrl"));
		BOOL("ATP_REPORTS_FIU",(Boolean) conf.property("atp_errors_fiu"));
		BOOL("ATP_REPORTS_MIU",(Boolean) conf.property("atp_errors_miu"));
		BOOL("ATP_REPORTS_SIG",(Boolean) conf.property("atp_errors_sig"));
		BOOL("ATP_REPORTS_FFM_FMWL",(Boolean) conf.property("atp_fmwl"));
		// The free-queue length and size are written only when atp_fmwl is true.
		if(conf.property("atp_fmwl")!=null && ((Boolean)conf.property("atp_fmwl")).booleanValue()){
			NUM("ATP_MAX_FREEQ_LENGTH",(Number)conf.property("atp_fmwl_queue_len"));
			NUM("ATP_MAX_FREEQ_SIZE",(Number)conf.property("atp_fmwl_queue_size"));
		}
		BOOL("ATP_REPORTS_ABWL",(Boolean) conf.property("atp_abwl"));
		NUM("ATP_RED_ZONE_SIZE",(Number)conf.property("atp_abwl_zone_size"));
		NUM("ATP_CALL_STACK_SIZE",(Number)conf.property("atp_call_stack"));
//////////////////////////////////////////////////
// JAVA
//////////////////////////////////////////////////
		NUM("JAVA_OBJECT_HASH_SIZE",(Number)conf.property("javaObjectHashSize"));
		NUM("JAVA_CLASS_HASH_SIZE",(Number)conf.property("javaClassHashSize"));
		
		STR("JAVA_TRIGGER",(String)conf.property("javaTrigger"));
		BOOL("JAVA_HIT_KEY",(Boolean)conf.property("javaHitKey"));
		BOOL("JAVA_NEXT_GC",(Boolean)conf.property("javaNextGC"));
		STR("JAVA_STUDIO_IP_ADRESS",(String)conf.property("javaStudioIPAdress"));
		STR("JAVA_STUDIO_PORT_NB",(String)conf.property("javaStudioPortNb"));
		PATH("JAVA_TPF_FILENAME",(String)conf.property("javaTpfFileName"));
		PATH("JAVA_TSF_FILENAME",(String)conf.property("javaTsfFileName"));
		PATH_LIST("JAVA_PACKAGE_ANALYZE",(String[])conf.property("javaPackageAnalyze"));
		PATH_LIST("JAVA_ANALYZE",(String[])conf.property("javaAnalyze"));
		PATH_LIST("JAVA_ANALYZE_ALLOC",(String[])conf.property("javaAnalyzeAlloc"));
		STR("JAVA_FILTER_OPTION",(String)conf.property("javaFilterOption"));
		// The TQF default is quantify.tqf, or the result name with a .tqf extension, inside the
		// working directory.
		if (resultFileName == null) {
			PATH_DEF("ATQ_TQF_NAME",(String)conf.property("atq_tqf_name"),
		               workingDir+File.separatorChar+"quantify.tqf");
		} else {
			PATH_DEF("ATQ_TQF_NAME",(String)conf.property("atq_tqf_name"),
                    workingDir+File.separatorChar+resultFileName+".tqf");
		}
		BOOL("ATQ_DUMP_DRIVER",(Boolean)conf.property("atq_dump_driver"));
//////////////////////////////////////////////////
// Mode
//////////////////////////////////////////////////
		int languageType = conf.languageType();

		// ATOMODE needs language type 2 and the WITH_UNITTEST bit. For example, mode 6 with
		// language type 2 gives ATOMODE 1 and ATUMODE 0.
		BOOL("ATOMODE",new Boolean(languageType==2 && 
				(mode & WITH_UNITTEST)!=0));
		// ATUMODE needs language type 1 and the WITH_OBJECTTEST bit.
		BOOL("ATUMODE",new Boolean(languageType==1 &&
				(mode & WITH_OBJECTTEST)!=0));
		BOOL("ATSMODE",new Boolean(false));
		BOOL("ATJMODE",new Boolean(false));
		// The masked value must equal 9, so bits 8 and 1 must both be set. Mode 8 gives 0, while
		// mode 9 or mode 13 gives 1.
		BOOL("ATVMODE",new Boolean((mode & VISUAL_TEST_TSUITE)==VISUAL_TEST_TSUITE));
		@SuppressWarnings("unchecked")
		Map<String, String> flags = (Map<String, String>) conf.property("executionFlag");
		boolean flag_debug_mode = false;
		// When an executionFlag map is present, each tool mode is on only if its key maps to
		// exactly the string "1" and the language type is not 4. Missing keys and any other value
		// turn that mode off.
		if (flags != null) {
			BOOL("ATPMODE",new Boolean(flags.get("PURIFY")!=null && 
					flags.get("PURIFY").equals("1") &&
					languageType!=4));
			BOOL("ATQMODE",new Boolean(flags.get("QUANTIFY")!=null && 
					flags.get("QUANTIFY").equals("1") &&
					languageType!=4));
			BOOL("ATCMODE",new Boolean(flags.get("COVERAGE")!=null &&
					flags.get("COVERAGE").equals("1") &&
					languageType!=4));
			BOOL("ATTMODE",new Boolean(flags.get("TRACE")!=null && 
					flags.get("TRACE").equals("1") &&
					languageType!=4));
			BOOL("ATKMODE",new Boolean(false)); 
			BOOL("ATMMODE",new Boolean(flags.get("METRIC")!=null &&
					flags.get("METRIC").equals("1") && 
					languageType!=4));

			BOOL("ATS_PROBE",new Boolean(false));

			BOOL("MISRA_MODE",new Boolean(flags.get("MISRA")!=null &&
					flags.get("MISRA").equals("1") && 
					languageType!=4));

			// The DEBUG entry of the map is kept here and combined with the mode bit when EXECMODE
			// is chosen.
			flag_debug_mode = (flags.get("DEBUG")!=null &&flags.get("DEBUG").equals("1"));
		} else {
			// Without a flag map, the four tool modes default to on for every language type except
			// 4, while metrics and MISRA stay off.
			BOOL("ATPMODE",new Boolean(languageType!=4));
			BOOL("ATQMODE",new Boolean(languageType!=4));
			BOOL("ATCMODE",new Boolean(languageType!=4));
			BOOL("ATTMODE",new Boolean(languageType!=4));
			BOOL("ATKMODE",new Boolean(false));
			BOOL("ATMMODE",new Boolean(false));
			BOOL("ATS_PROBE",new Boolean(false));
			BOOL("MISRA_MODE",new Boolean(false));
		}

		// The result is DEBUG if either source asks for it. For example, mode 18 has bit 16 set
		// and gives DEBUG even with no flag map.
		STR("EXECMODE", (flag_debug_mode || (mode & DEBUG_MODE)!=0)?"DEBUG":"NORMAL");
		BOOL("JAVA_STUB",(Boolean)conf.property("javaStub"));
		BOOL("JAVA_DISPLAY",(Boolean)conf.property("javaDisplay"));
//////////////////////////////////////////////////
// Metrics
//////////////////////////////////////////////////
	BOOL("MET_ONE_LEVEL",(Boolean)conf.property("metOneLevel"));
	PATH_LIST("MET_RESTRICT_DIR",(String []) conf.property("metRestrictDir"));
	
	// Get misra configuration file according to property, or <Project>/confrule.xml if it exists
	
	if(conf.property("misraconf")!=null && !conf.property("misraconf").equals("<default>")) {
		// An absolute misraconf is used as given. A relative one is resolved against projectPath.
		File file = new File((String)conf.property("misraconf"));
		if(file.isAbsolute()){
			PATH("MISRA_CONF",(String)conf.property("misraconf"));
		}else {
			PATH("MISRA_CONF",projectPath+File.separatorChar+(String)conf.property("misraconf"));
		}
	}else {
		// When misraconf is missing or <default>, a confrule.xml in the project directory is used
		// if the file exists on disk.
		File confRuleFile = new File(projectPath+File.separatorChar+"confrule.xml");
		if(confRuleFile.exists()){
			PATH("MISRA_CONF",projectPath+File.separatorChar+"confrule.xml");		
		}else{
			// Fall back to the default configuration file of the Common plugin
			PATH("MISRA_CONF",TestRT.getBaseDir()+File.separatorChar+ "plugins"+File.separatorChar+ "Common"+File.separatorChar+"lib"+File.separatorChar+ "confrule.xml");
		}
	}

	STR("MIME_NAME", "ISO-8859-1"); //Encoding
	
	// In verbose mode, the script also sets an environment variable that the processes it starts
	// can read.
	if (TestRT.isVerboseMode()) {
		printer.println("$ENV{'ATTOLSTUDIO_VERBOSE'} = 'true';");
	}
	// The value is inverted, so $KEEP=1 means intermediate files are not deleted.
	BOOL("KEEP",new Boolean(!TestRT.isDeleteIntermediatesFiles()));

	// These extra properties are written after all the fixed ones. A property with the same Perl
	// name as an earlier variable therefore reassigns it, and Perl keeps the later value.
	generatePerlVariables(conf,TestRT.getPerlVariableProperties());
	
	// The script ends with a true value, which a file loaded through Perl's require must return.
	printer.println("1;");
}

/**
 * For each described property, takes the configuration value, or the property's initValue when
 * that is null, and chooses the writer by runtime type. String goes to PATH, String[] to
 * PATH_LIST, Boolean to BOOL, Number to NUM, and a Map becomes a list of hash references. Values
 * of any other type, and values still null, produce no output.
 */
public void generatePerlVariables(QAConfiguration conf,List<QAProperty> descr) throws Exception{
	Iterator<QAProperty> it = descr.iterator();
	while(it.hasNext())	{
		QAProperty p = it.next();
		Object val = conf.property(p.tag());
		if (val==null)
		   val= p.initValue();

		if (val instanceof String){
			// Every String goes through PATH, so it gets macro expansion and backslash doubling
			// even if it is not a path.
			PATH(p.perlVarName(),(String) val);
		}
		else
			if (val instanceof String []) {
				PATH_LIST(p.perlVarName(),(String[]) val);
			} 
			else
				if (val instanceof Boolean) {
					BOOL(p.perlVarName(),(Boolean) val);
				} 
				else
					if (val instanceof Number) {
						NUM(p.perlVarName(),(Number) val);
					} 
					else
						if (val instanceof Map) {
							@SuppressWarnings("unchecked")
							Iterator<Map.Entry<String, String>> it2 = ((Map<String, String>)val).entrySet().iterator();
							// Each map entry becomes a one-pair anonymous hash, separated by
							// commas. For example, {a=b, c=d} gives @VAR=({'a', 'b'},{'c', 'd'});
							// in the map's iteration order.
							printer.print("@"+p.perlVarName()+"=(");
						    while(it2.hasNext()) {
						    	Map.Entry<String, String> e = it2.next();
						    	printer.print("{'"+perlQuoted(e.getKey())+"', '"+perlQuoted(e.getValue())+"'}");
						    	if (it2.hasNext()) printer.print(",");
						    }
						    printer.println(");");
							}
				}
	}
	
	
	/**
	 * An empty string is returned as is, without macro expansion. Otherwise macros are expanded,
	 * converted to the OS path form, and each backslash is doubled so that Perl single quotes read
	 * it back as one. For example, C:\a becomes C:\\a. dirPath must not be null, which is why the
	 * callers check for null first.
	 */
	public String safePath(String dirPath){
		if(dirPath.length()==0) return "";
		dirPath = QAFileUtil.expandMacros(dirPath).toOSString();
		// In the regex, "\\\\" matches one backslash, and the replacement "\\\\\\\\" writes two.
		return dirPath.replaceAll("\\\\","\\\\\\\\");
	}

	/**
	 * Escapes text for a Perl single-quoted string, and turns null into an empty string.
	 * Backslashes must be doubled before quotes are escaped. Otherwise the backslash added before
	 * a quote would itself be doubled and the quote would end the string. For example, it's
	 * becomes it\'s and a\b becomes a\\b.
	 */
	private static String perlQuoted(String value){
		if (value==null) return "";
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Writes $NAME='value'; with the value escaped by perlQuoted, and writes nothing for null.
	 */
	public void STR(String name,String value){
		if (value!=null) {
			printer.println("$"+name+"='"+((value!=null)?perlQuoted(value):"")+"';");
		}
	}
	
	
	/**
	 * Falls back to defv when the value is null or the literal <default>. If defv is also null,
	 * STR writes nothing.
	 */
	public void STR_DEF(String name,String value,String defv){
		if(value==null || value.equals("<default>")){
			STR(name, defv);
		}else{
			STR(name,value);
		}
	}

	/**
	 * Backslashes are doubled by safePath before single quotes are escaped, for the same reason as
	 * in perlQuoted.
	 */
	public void PATH(String name,String value){
		if (value!=null) {
		   printer.println("$"+name+"='"+safePath(value).replace("'", "\\'")+"';");
	    }
	}

	/**
	 * This is the PATH version of STR_DEF: a null or <default> value uses defv instead.
	 */
	public void PATH_DEF(String name,String value,String defv){
		if(value==null || value.equals("<default>")){
			PATH(name, defv);
		}else{
			PATH(name,value);
		}
	}

	/**
	 * Writes the number's toString form without quotes, for example $X=42; or $X=1.5;. A null
	 * value writes nothing.
	 */
	public void NUM(String name,Number value) throws Exception{
		if(value!=null){
			printer.println("$"+name+"="+((value!=null)?value.toString():"null")+";");
		}
	}

	/**
	 * True is written as 1 and false as 0, which are Perl's usual truth values.
	 */
	public void BOOL(String name,Boolean value) throws Exception{
		if(value!=null){
			printer.println("$"+name+"="+(value.booleanValue()?"1":"0")+";");
		}
	}
	
	/**
	 * This writes the inverse of the value: true gives 0 and false gives 1.
	 */
	public void NBOOL(String name,Boolean value) throws Exception{
		if(value!=null){
			printer.println("$"+name+"="+(!value.booleanValue()?"1":"0")+";");
		}
	}
	
	public void PATH_LIST(String name,String value[]){
		printer.print("@"+name+"=(");
		if(value!=null){
		   boolean first = true;
		   for(int i=0;i<value.length;i++){
			   if((value[i]!=null) && (value[i].length() !=0) && !value[i].equals("\"\"")) {
				   if(!first)printer.print(", ");
				   first = false;
				   printer.print("'"+safePath(value[i]).replace("'", "\\'")+"'");
			   }
		   }
		}
		printer.println(");");
	}
	
	/**
	 * This works like PATH_LIST but uses perlQuoted, so there is no macro expansion or path
	 * conversion. Elements must be non-null, because length() is called on each one.
	 */
	public void STR_LIST(String name,String value[]){
		printer.print("@"+name+"=(");
		if(value!=null){
		   boolean first = true;
		   for(int i=0;i<value.length;i++){
			   if(value[i].length()!=0 && !value[i].equals("\"\"")) {
				   if(!first)printer.print(", ");
				   first = false;
				   printer.print("'"+perlQuoted(value[i])+"'");
			   }
		   }
		}
		printer.println(");");
	}
	
	/**
	 * Joins the kept elements into one single-quoted scalar with bare commas and no spaces. A null
	 * array gives $X='';.
	 */
	public void STR_LIST_VAR(String name,String value[]){
		printer.print("$"+name+"='");
		if(value!=null){
		   boolean first = true;
		   for(int i=0;i<value.length;i++){
			   if(value[i].length()!=0 && !value[i].equals("\"\"")) {
				   if(!first)printer.print(",");
				   first = false;
				   printer.print(perlQuoted(value[i]));
			   }
		   }
		}
		printer.println("';");
	}
}
