/*
 * Builds the property store for one build and test configuration, keyed by the string constants
 * declared here. defaultValues layers its values in order: a large fixed set of hard-coded
 * defaults, then initial values from a property-description tree, then values derived from a
 * target package through setTDP. A later layer overrides an earlier one for the same key. A
 * configuration may also point to a parent configuration, exposed through the inheritOf override,
 * and can record the workspace resource it was read from. languageType turns the stored
 * source-language name into a numeric code.
 */
package com.ibm.rational.testrt.configuration;

import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IResource;

public class QAConfiguration extends QAPropertyStore {
	/**
	 * Each constant is the key string passed to setProperty and property, not a stored value.
	 */
	public static final String targetName = "targetName";
	public static final String targetFullPath = "targetFullPath";
	
	// compiler settings
	public static final String iniFileName = "iniFileName";
	public static final String objectExt = "objectExt";
	public static final String libraryStaticExt = "libraryStaticExt";
	public static final String libraryDynamicExt = "libraryDynamicExt";
	public static final String binaryExt = "binaryExt";
	public static final String sourceExt = "sourceExt";
	public static final String cppFlags = "cppFlags";
	public static final String cflags = "cflags";
	public static final String tcflags = "tcflags";
	public static final String ldflags = "ldflags";
	public static final String additionnalObjects = "additionnalObjects";
	public static final String sourceLanguage = "sourceLanguage";

	/**
	 * The stored key is "executionFlag" (singular). defaultValues puts a map of feature switches
	 * under it, not a single flag.
	 */
	public static final String executionFlags = "executionFlag";
	public static final String preprocessorFlags = "preprocessorFlags";

	public static final String compilerFlags = "compilerFlags";
	public static final String macroDefinitions = "macroDefinitions";
	public static final String includeDirectories = "includeDirectories";
	public static final String linkerFlags = "linkerFlags";
	public static final String libraries = "libraries";
	public static final String libraryPaths = "libraryPaths";

	/**
	 * The constant librairies holds the key ge_library, which is separate from the libraries key
	 * above.
	 */
	public static final String librairies = "ge_library";
	public static final String ge_incdir = "ge_incdir";
	public static final String ge_libdir = "ge_libdir";

	public static final String javaBootClasspath = "javaBootClasspath";
	public static final String j2meRestriction = "j2meRestriction";
	
	/**
	 * These keys are entries inside the executionFlags map, not top-level properties. By default
	 * only COVERAGE is "1" and the others are "0".
	 */
	public static final String coverage = "COVERAGE";
	public static final String perfpro = "QUANTIFY";
	public static final String mempro = "PURIFY";
	public static final String trace = "TRACE";
	public static final String staticMetric = "METRIC";
	public static final String codeReview = "MISRA";
	
	/**
	 * Starts null, and only setParent assigns it in this class. inheritOf and getParent both
	 * return it.
	 */
	private QAConfiguration _parent;
	/**
	 * QAConfigurationSerializer.loadConfiguration sets this to the IFile it read. It stays null
	 * for configurations built in memory.
	 */
	private IResource _owner = null;

	/**
	 * Stored in path and file-name settings such as intdir, outdir, testProgram and the report
	 * file names to mark that no explicit value was chosen.
	 */
	public static final String DEFAULT_VALUE = "<default>";

	public QAConfiguration() { } 

	/**
	 * Copies the other configuration's property values through the base store's setValues.
	 */
	public QAConfiguration(QAConfiguration conf) {
		setValues(conf);
	} 
	
	/**
	 * Seeds only the target-derived keys, without the hard-coded defaults of defaultValues. tdp
	 * must be non-null because setTDP calls methods on it directly.
	 */
	public QAConfiguration(QATargetPackage tdp) {
		setTDP(tdp);
	}	 

	/**
	 * The parent becomes the store returned by inheritOf.
	 */
	public void setParent(QAConfiguration parent) {
		_parent = parent;
	}
	
	@Override
	public QAPropertyStore inheritOf() {
		return _parent;
	}

	public IResource getOwner() {
		return _owner;
	}
	
	/**
	 * Records which workspace resource this configuration belongs to. It has no effect on property
	 * values.
	 */
	public void setOwner(IResource owner) {
		_owner = owner;
	}
	
	
	/**
	 * Writes the full default configuration into this store in three layers: hard-coded values,
	 * then initial values from descr, then values from tdp. A key set in several layers ends with
	 * the last value. descr and tdp may each be null, and that layer is then skipped.
	 */
	public void defaultValues(QATargetPackage tdp, QAPropertyGroup descr) {
		Map map;
		// Feature switches are kept as "0"/"1" strings in one map under executionFlags rather than
		// as separate boolean properties.
		map = new HashMap<String, String>();
		map.put(QAConfiguration.mempro, "0");
		map.put(QAConfiguration.coverage, "1");
		map.put(QAConfiguration.perfpro, "0");
		map.put(QAConfiguration.trace, "0");
		map.put(QAConfiguration.staticMetric, "0");
		map.put(QAConfiguration.codeReview, "0");
        setProperty(QAConfiguration.executionFlags, map);

		/* EXECUTION & REPLAY */
		setProperty("computerName", "localhost");
		setProperty("computerAddress", "127.0.0.1");
		// Port numbers are stored as int values, not strings.
		setProperty("computerPort", 10000);
		setProperty("uploaderPort", 7777);
		
		// Target identity and file extensions start empty. setTDP fills them from the target
		// package.
		setProperty(QAConfiguration.targetName, "");
		setProperty("targetPath", "");
		setProperty(QAConfiguration.targetFullPath, "");
		// the property key matches the iniFileName constant
		setProperty("iniFileName", "tp.ini");
		
		setProperty(QAConfiguration.sourceExt, "");
		setProperty(QAConfiguration.objectExt, "");
		setProperty(QAConfiguration.libraryStaticExt, "");
		setProperty(QAConfiguration.libraryDynamicExt, "");
		setProperty(QAConfiguration.binaryExt, "");
		
		/* COMMON */
		setProperty("ansiMode", true);
		setProperty("version", "");

		/* SYSTEM */
		setProperty("target", "");

		/* BUILD */
		setProperty("exception", true);
		
		/* STATIC METRICS */
		setProperty("definitionFile", "");
		// Metric CSV output defaults to ';' between fields, ',' as decimal separator and '.' as
		// thousands separator.
		setProperty("csvSeparator", ";");
		setProperty("csvDecimalSeparator", ",");
		setProperty("csvThousandSeparator", ".");

		/* GLOBAL */
		setProperty("intdir", DEFAULT_VALUE);
		setProperty("outdir", DEFAULT_VALUE);
		// List-valued settings default to an empty String[] rather than null, so they have a typed
		// empty value.
		setProperty("ge_incdir", new String[0]);
		setProperty("ge_alk_file_name", "");
		
		/* INITIALISATION */
		setProperty("testProgram", DEFAULT_VALUE);
		setProperty("arguments", "");
		setProperty("virtualMachineArguments", "");
		// Environment variables start as an empty map stored through the Map overload of
		// setProperty.
		setProperty("envVariables", new HashMap());
		setProperty("javaMainClass", "");
		setProperty("ge_host_workdir", "tmp");
		
		/* ENVIRONMENT */
		setProperty("ge_libdir", new String[0]);
		
		/* OUTPUT */
		setProperty("javaBuildJarFile", false);
		setProperty("javaJarFileName", DEFAULT_VALUE);
		setProperty("javaManifest", "");
		setProperty("javaJarOtherDir", new String[0]);
		setProperty("linkWithTDP", false);
		setProperty("runtimeFormat", "OBJ");
		setProperty("generationFormat", "LIB");

		/* SOURCE FILE */
		setProperty("sourceDirectories", new String[0]);

		/* STRUCTURES */
		setProperty("structDefinition", true);

		/* COMPILER */
		setProperty(QAConfiguration.cppFlags, "");
		setProperty(QAConfiguration.cflags, "");
		setProperty(QAConfiguration.tcflags, "");
		setProperty(QAConfiguration.ldflags, "");
        // The cast selects the String overload of setProperty. A bare null would match the String,
        // String[] and Map overloads alike. additionnalObjects is therefore stored as null, and
        // QAConfigurationSerializer.write leaves it out.
        setProperty(QAConfiguration.additionnalObjects, (String)null);
		
		/* MISC */
		setProperty("debug", false);
		setProperty("multiThreaded", false);
		setProperty("bufferSize", 1024);
		setProperty("maxThreads", 64);
		
		setProperty("atc_rungcatexit", true);
		setProperty("mainProc", "");
		setProperty("clockKind", 0);

		/* JAVA */
		setProperty("javaBootClasspath", new String[0]);
		setProperty("javaClasspath", new String[0]);

		/* LEVEL */
		setProperty("nuerror", 30);
		setProperty("nodline", true);
		
		/* FILES */
		setProperty("sourceFile", DEFAULT_VALUE);
		setProperty("otiFile", DEFAULT_VALUE);
		setProperty("xrdFile", DEFAULT_VALUE);

		/* BUILD (QREPLAY) */
		setProperty("atobreakonerror", false);
		setProperty("atonopassdump", false);
		setProperty("atomaxinstances", 64);

		/* GENERATION (QREPLAY) */
		setProperty("printbuffer", false);
		setProperty("printbuffersize", 1024);
		setProperty("atkbreakonerror", false);
		setProperty("atknopassdump", false);
		setProperty("atkreflexivestate", true);
		setProperty("atkconstmethods", false);
		setProperty("atkreentrant", true);
		setProperty("atkstrictcheck", false);

		setProperty("st_interface_files", new String[0]);
		setProperty("st_allocation", "");
		setProperty("st_notShared", false);
		setProperty("st_thread", false);
		setProperty("st_thread_function", "");
		setProperty("st_trace_circular", false);
		setProperty("st_trace", "");
		setProperty("st_bufsize", 10);
		setProperty("st_values", "");
		setProperty("st_repform", "");
		setProperty("st_time", false);
		setProperty("st_dynfol", false);
		setProperty("st_item_buf", false);
		setProperty("st_item_buf_size", 8192);
		setProperty("st_dtrack", false);
		setProperty("st_dtrack_buf_size", 4096);
		setProperty("st_interrecv_timeout", 300);
		setProperty("st_custom", false);
		setProperty("st_custom_type", 0);
		setProperty("st_addOptions", "");
		setProperty("st_replay_cmdline_args", "");

		setProperty("fdc_name_opt", 2);
		setProperty("fdc_value", DEFAULT_VALUE);

		setProperty("tsf_name_opt", 2);
		setProperty("tsf_value", DEFAULT_VALUE);

		setProperty("tsf_selective_file", new String[0]);
		setProperty("tsf_selective_class", new String[0]);
		setProperty("exclude_dir", new String[0]);

		setProperty("dump_incoming_list", new String[0]);
		setProperty("dump_returning_list", new String[0]);
		setProperty("dump_calling_list", new String[0]);
		
		setProperty("no_header_instr", true);
		setProperty("instantiate_template", false);

		setProperty("misc_options", "");

		setProperty("atc_instr_functions", 1);
		setProperty("atc_instr_calls", 1);
		setProperty("atc_instr_blocks", 2);
		setProperty("atc_instr_conditions", 3);

		setProperty("atc_tio_name", DEFAULT_VALUE);
		setProperty("atc_selective_no_ternary", true);
		setProperty("atc_selective_no_inline", true);
		setProperty("atc_selective_no_included", true);
		setProperty("atc_selective_functions_list", new String[0]);
		setProperty("atc_selective_spec", false);
		setProperty("atc_information", 0);
		setProperty("atc_instr_ctrl_prefixe", "");
		setProperty("atc_instr_ctrl_suffixe", 0);

		setProperty("atc_no_metrics", false);
		setProperty("atc_user_comment", "");
		setProperty("atc_dump_driver", false);

		setProperty("att_tdf_name", DEFAULT_VALUE);
		setProperty("att_calling_sequenced", false);
		setProperty("att_aggregate_traces", true);
		setProperty("att_template_notes", true);
		setProperty("att_split", true);
		setProperty("att_split_size", 5000);
		setProperty("att_split_prefixe", DEFAULT_VALUE);

		setProperty("att_loop", false);
		setProperty("att_loop_options", "");

		setProperty("att_record_max_stack", true);

		setProperty("att_on_fly", false);
		setProperty("att_item_buffer", false);
		setProperty("att_item_buffer_size", 64);
		setProperty("att_partial_dump", false);
		setProperty("att_signal_action", 0);
		setProperty("att_time_stamp", true);
		setProperty("att_heap_size", true);
		setProperty("att_thread_info", true);

		setProperty("atp_tpf_name", DEFAULT_VALUE);
		setProperty("atp_instr_ctrl", new String[0]);

		setProperty("atp_errors_fiu", true);
		setProperty("atp_errors_miu", false);
		setProperty("atp_errors_sig", true);

		setProperty("atp_fmwl", true);
		setProperty("atp_fmwl_queue_len", 100);
		setProperty("atp_fmwl_queue_size", 1024);

		setProperty("atp_abwl", true);
		setProperty("atp_abwl_zone_size", 16);

		setProperty("atp_call_stack", 6);

		setProperty("javaObjectHashSize", 1);
		setProperty("javaClassHashSize", 1);
		setProperty("javaTrigger", "METHOD");
		setProperty("javaHitKey", false);
		setProperty("javaNextGC", false);
		setProperty("javaStudioIPAdress", "localhost");
		setProperty("javaStudioPortNb", "");
		setProperty("javaTpfFileName", DEFAULT_VALUE);
		setProperty("javaTsfFileName", DEFAULT_VALUE);
		setProperty("javaPackageAnalyze", new String[0]);
		setProperty("javaAnalyze", new String[0]);
		setProperty("javaAnalyzeAlloc", new String[0]);
		setProperty("javaFilterOption", "WITHOUT");

		setProperty("atq_tqf_name", DEFAULT_VALUE);
		setProperty("atq_dump_driver", false);

		/* OTHER */
		setProperty("attolClassName", "");
		setProperty("intermediateFile", DEFAULT_VALUE);
		setProperty("simulation", false);

		/* REPLAY */
		setProperty("preproerrorlevel", true);
		setProperty("breakontest", false);
		setProperty("preparationOptions", "");

		/* NO REPLAY & save ordinary events */
		setProperty("moreoptions", false);
		setProperty("filter", 0);
		setProperty("strategy", 0);
		setProperty("reportOutlay", 0);

		/* NO REPLAY & save regression */
		setProperty("moreRoptions", false);

		setProperty("reportoptions", "");
		
		/* REPLAY & comparaison between ini file */
		setProperty("noComparaison", true);
		setProperty("instrumentedComparaison", false);
		setProperty("secondContext", false);
		setProperty("secondTarget", false);
		setProperty("secondIntermediateFile", false);

		/* REPLAY & comparaison between two results */
		setProperty("strictComparaison", false);
		setProperty("comparaison", false);

		/* REPLAY & re-execution */
		setProperty("userCommandLine", "");	

		/* TPF Java */
		setProperty("javaStub", true);	
		setProperty("javaDisplay", true);

		/* TPF J2ME */
		setProperty("j2meRestriction", false);

		/* SQUALE */
		setProperty("metOneLevel", false);
		setProperty("metRestrictDir", new String[0]);

		/* MISRA */
		setProperty("misraconf", DEFAULT_VALUE);
		
        // Initial values declared in the description tree override the hard-coded values above for
        // any matching tag.
        initWithInitialPropertyValues(this, descr);
		// Target-package values are applied last, so they win over both earlier layers.
		if (tdp != null)
            setTDP(tdp);
}

    /**
     * Walks the description tree depth-first: groups recurse, and leaves that have an initial
     * value are written under their tag. The runtime type of the value picks the setProperty
     * overload. Values of any type other than Integer, Float, Double, String, String[], Boolean or
     * Map are ignored.
     */
    private void initWithInitialPropertyValues(QAConfiguration conf, QAPropertyGroup descr) {
        if (descr == null)
            return;
        for (QAProperty p : descr.children()) {
            if (p.isGroup()) {
                initWithInitialPropertyValues(conf, (QAPropertyGroup)p);
            } else if (p.hasInitValue()) {
                Object iv = p.initValue();
                if      (iv instanceof Integer)    setProperty(p.tag(), ((Integer)iv).intValue());
                else if (iv instanceof Float)      setProperty(p.tag(), ((Float)iv).floatValue());
                else if (iv instanceof Double)     setProperty(p.tag(), ((Double)iv).doubleValue());
                else if (iv instanceof String)     setProperty(p.tag(), (String)iv);
                else if (iv instanceof String[])   setProperty(p.tag(), (String[])iv);
                else if (iv instanceof Boolean)    setProperty(p.tag(), ((Boolean)iv).booleanValue());
                else if (iv instanceof Map)        setProperty(p.tag(), (Map)iv);
            }
        }
    }
	
	/**
	 * Copies target-package settings into this store, overwriting the current value for each key.
	 * tp must be non-null, and tcFlags, iniFileName and the path arrays it returns must be
	 * non-null, because they are used without checks.
	 */
	public void setTDP(QATargetPackage tp) {
		setProperty(targetName, tp.name());
		setProperty("targetPath", tp.path());
		setProperty(targetFullPath, tp.fullPath());
		// An empty ini file name from the target falls back to tp.ini. For example, "" is stored
		// as "tp.ini", while "x.ini" is kept unchanged.
		setProperty("iniFileName", tp.iniFileName().length() == 0 ? "tp.ini" : tp.iniFileName()); 
		setProperty(objectExt, tp.objExtension());
		setProperty(libraryStaticExt, tp.staticLibExtension());
		setProperty(libraryDynamicExt, tp.dynamicLibExtension());
		setProperty(binaryExt, tp.exeExtension());
		setProperty(sourceExt, tp.srcExtension());
		setProperty(sourceLanguage, tp.languageString());

		setProperty(javaBootClasspath, tp.bootClassPath());
		setProperty(j2meRestriction, tp.j2meRestriction());

		// Target flags go under preprocessorFlags and compilerFlags, not under the cppFlags and
		// cflags keys. Those keys keep their defaults.
		setProperty(preprocessorFlags, tp.cppFlags());
		setProperty(compilerFlags, tp.cFlags());
		
		// tcFlags is a comma-separated list of macro definitions, so "A=1,B" becomes {"A=1", "B"}.
		// The empty case is handled separately because "".split(",") would give {""}, not an empty
		// array.
		if (!tp.tcFlags().equals("")) {
			setProperty(macroDefinitions, tp.tcFlags().split(","));
		} else {
			setProperty(macroDefinitions, new String[0]);
		}
		
		// Each '$' in the include and library paths is escaped by patchEnvVars before the paths
		// are stored.
		setProperty(includeDirectories, patchEnvVars(tp.includePaths()));
		setProperty(linkerFlags, tp.ldFlags());
		setProperty(libraries, tp.libs());
		setProperty(libraryPaths, patchEnvVars(tp.libraryPaths()));
		
		// Target-specific defaults come after every derived value above, so they override them
		// whenever keys coincide. Entries whose value type is not one of those listed are ignored,
		// and every key must be a String or the cast fails.
		if (tp.defaultValues() != null) {
			for (Iterator it = tp.defaultValues().entrySet().iterator();  it.hasNext(); ) {
				Map.Entry e = (Map.Entry) it.next();
				
				if      (e.getValue() instanceof Integer)  setProperty((String)e.getKey(), ((Integer)e.getValue()).intValue());
				else if (e.getValue() instanceof Float)    setProperty((String)e.getKey(), ((Float)e.getValue()).floatValue());
				else if (e.getValue() instanceof Double)   setProperty((String)e.getKey(), ((Double)e.getValue()).doubleValue());
				else if (e.getValue() instanceof String)   setProperty((String)e.getKey(), e.getValue().toString());
				else if (e.getValue() instanceof String[]) setProperty((String)e.getKey(), (String[])e.getValue());
				else if (e.getValue() instanceof Boolean)  setProperty((String)e.getKey(), ((Boolean)e.getValue()).booleanValue());
				else if (e.getValue() instanceof Map)     setProperty((String)e.getKey(), (Map)e.getValue());
			}
		}
	}

	/**
	 * Upper-cases the stored name and maps it: C to 1, CPP to 2, ADA, ADA83 or ADA95 to 4, and
	 * JAVA to 8. Any other name falls back to 1, as for C. For example, "ada95" becomes "ADA95"
	 * and returns 4. If property(sourceLanguage) yields null, the toString call throws.
	 */
	public int languageType() {
		String sl = property(sourceLanguage).toString().toUpperCase();

		if (sl.equals("C")) { return 1; }
		if (sl.equals("CPP")) { return 2; }

		if (sl.equals("ADA") || sl.equals("ADA83") || sl.equals("ADA95")) { return 4; }

		if (sl.equals("JAVA")) { return 8; }

		return 1;
	}
	
	public QAConfiguration getParent() {
		return _parent;
	}
	
	/**
	 * gen_instr is not among the defaults, so a missing value reads as instrumentation on. The
	 * cast expects a Boolean, which is what setInstrument stores.
	 */
	public boolean isInstrument() {
		Boolean val = (Boolean) property("gen_instr");

		if (val != null) {
			return val;
		}

		return true;
	}
	
	/**
	 * Stored under gen_instr and read back by isInstrument.
	 */
	public void setInstrument(boolean instrument) {
		setProperty("gen_instr", instrument);
	}
	
	// escapes '$' in the given paths
	private String[] patchEnvVars(String[] vars) {
		// Returns a new array of the same length and leaves the input array unchanged.
		String[] paths = new String[vars.length];
	    for (int i = 0; i < vars.length; i++) {
	    	// The replacement "\\\\\\$\\$" produces a backslash followed by two dollars, so each
	    	// '$' becomes \$$. For example, "$HOME/inc" becomes "\$$HOME/inc".
	    	paths[i] = vars[i].replaceAll("\\$", "\\\\\\$\\$");
	    }
	    return paths;
	}
}
/* vim:ts=4:sw=4:tw=0:noet!
*//* ------------------------ vi: set ts=4 sw=4 noet!: */
