/*
 * Supplies translated text for the labels, choice values and help sentences of a set of build,
 * instrumentation, coverage, memory profiling, performance profiling, runtime tracing, metrics and
 * code review settings. When the class is loaded, its static initializer asks Eclipse NLS to fill
 * every public static String field from the message bundle named after the class. Each constructor
 * call then copies those field values into a per-instance map keyed by English text, and bind
 * looks a piece of English text up in that map. The static fields are shared by all instances,
 * while each instance owns its own map, which only the constructor writes and only bind reads.
 */
package com.ibm.rational.testrt.managedbuild.ui.properties;

import com.ibm.rational.testrt.properties.ui.ITranslator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS lets the static fields be filled by name from a bundle, and implementing
 * ITranslator lets callers translate by English text through bind without naming a field. The two
 * routes do not cover the same strings, because a few fields never enter the map.
 */
public class MSGSettings extends NLS implements ITranslator {

    /**
     * NLS fills each public static String by matching the field name to a key in the bundle, so
     * renaming a field without renaming its bundle key leaves the field without its text. Adding a
     * label therefore takes a field here, a key in the bundle and, for lookup by English text, a
     * put in the constructor. ErrorTitle has no put, so bind never returns its value.
     */
    public static String ErrorTitle;
    public static String TARGET_DEPLOYMENT_PORT;
    /**
     * DIRECTORY and PATH are also never put into the map, so their text is reachable only by
     * reading these fields directly.
     */
    public static String DIRECTORY;
    public static String PATH;
    public static String INITIAL_DEFINITION_FILE;
    public static String SOURCE_FILE_LANGUAGE;
    /**
     * Choice values for the source file language option; each one is registered in the constructor
     * under its own English label, for example "C++ language" for CPP_LANGUAGE.
     */
    public static String C_LANGUAGE;
    public static String CPP_LANGUAGE;
    public static String JAVA_LANGUAGE;
    public static String ADA83_LANGUAGE;
    public static String ADA95_LANGUAGE;
    public static String OBJECT_FILE_EXTENSION;
    public static String STATIC_LIB_FILE_EXTENSION;
    public static String DYNAMIC_LIB_FILE_EXTENSION;
    public static String BINARY_FILE_EXTENSION;
    public static String SOURCE_FILE_EXTENSION;
    public static String ADVANCED;
    public static String OUTPUT_BUFFER_SIZE;
    public static String BYTES;
    /**
     * A field ending in _WHATTHIS holds the explanatory sentence for the field of the same name
     * without the suffix. In the map its key is the full English sentence rather than a short
     * label, so a caller has to pass that sentence verbatim to get the translation.
     */
    public static String OUTPUT_BUFFER_SIZE_WHATTHIS;
    public static String COMPILER_OPTIONS;
    public static String PREPROCESSOR_FLAGS;
    public static String COMPILER_FLAGS;
    public static String PREPROCESSOR_MACRO_DEFINITIONS;
    public static String INCLUDE_DIRECTORIES;
    public static String PREPROCESSOR_FLAGS_WHATTHIS;
    public static String COMPILER_FLAGS_WHATTHIS;
    public static String PREPROCESSOR_MACRO_DEFINITIONS_WHATTHIS;
    public static String INCLUDE_DIRECTORIES_WHATTHIS;
    public static String LINKER_OPTIONS;
    public static String LINKER_FLAGS;
    public static String LIBRARIES;
    public static String LIBRARY_PATHS;
    public static String LINKER_FLAGS_WHATTHIS;
    public static String LIBRARIES_WHATTHIS;
    public static String LIBRARY_PATHS_WHATTHIS;
    public static String TIME_MEASUREMENT;
    /**
     * Choice values for the time measurement option, keyed as "Operating system clock" and
     * "Process or task clock".
     */
    public static String OPERATING_SYSTEM_CLOCK;
    public static String PROCESS_OR_TASK_CLOCK;
    public static String MULTI_THREADED_APPLICATION;
    public static String MULTI_THREADED_APPLICATION_WHATTHIS;
    public static String MULTI_PROCESS_APPLICATION;
    public static String MULTI_PROCESS_APPLICATION_WHATTHIS;
    public static String MAXIMUN_NUMBER_OF_THREADS;
    /**
     * The Ada coverage dump option uses NO together with the two result-layout choices below; its
     * help text sits in ENABLES_C_COVERAGE_DUMP_DRIVER, which has no _WHATTHIS suffix but is keyed
     * by the full help sentence.
     */
    public static String COV_DUMP_DRIVEN_FROM_ADA_TDP;
    public static String NO;
    public static String C_COVERAGE_WITHIN_ADA_RESULTS;
    public static String SEPERATE_C_ADA_RESULTS;
    public static String ENABLES_C_COVERAGE_DUMP_DRIVER;
    public static String OVERRIDE_COMPILER_FLAGS;
    public static String OVERRIDE_COMPILER_FLAGS_WHATTHIS;
    public static String USE_SOURCE_COMPILER_FLAGS;
    public static String USE_SOURCE_COMPILER_FLAGS_WHATTHIS;
    public static String LINK_FLAGS_FOR_LIBRARY_FORMAT;
    public static String LINK_FLAGS_FOR_LIBRARY_FORMAT_WHATTHIS;
    /**
     * Choice values for the output format option. Their English keys include the file extensions,
     * such as "Static library (.lib, .a)", so the parentheses and extensions are part of the exact
     * text bind must receive.
     */
    public static String TDP_OUTPUT_FORMAT;
    /**
     * NONE is put twice under "None", once among the output format choices and once among the
     * unloadable library choices. The second put stores the same static value again, so the map
     * holds one entry and both choice lists share one translation.
     */
    public static String NONE;
    public static String OBJECT_FILE;
    public static String STATIC_LIBRARY;
    public static String DYNAMIC_LIBRARY;
    public static String TDP_OUTPUT_FORMAT_WHATTHIS;
    /**
     * The unloadable library option reuses NONE as its first choice and adds the two choices
     * below, each under its own English label.
     */
    public static String USE_OF_UNLOADABLE_LIBRARIES;
    public static String USES_OF_UNLOADABLE_LIBRARIES;
    public static String THIS_IS_AN_UNLOADABLE_LIBRARY;
    public static String THIS_IS_AN_UNLOADABLE_LIBRARY_WHATTHIS;
    public static String RUN_GARBAGE_COLLECTOR_AT_EXIT;
    public static String SETTINGS;
    public static String GENERAL;
    public static String SELECTIVE_INSTRUMENTATION;
    public static String BUILD_OPTIONS;
    public static String BUILD_OPTIONS_WHATTHIS;
    public static String INSTRUMENT_INLINE_METHODS;
    public static String INSTRUMENT_INCLUDED_METHODS_OR_FUNCTIONS;
    public static String EXCLUDED_FILES;
    public static String EXCLUDED_FILES_WHATTHIS;
    public static String EXCLUDED_DIRECTORIES;
    public static String EXCLUDED_DIRECTORIES_WHATTHIS;
    public static String INSTRUMENTOR_HIDES_ALL_WARNINGS;
    public static String INSTRUMENTOR_HIDES_ALL_WARNINGS_WHATTHIS;
    public static String SNAPSHOT;
    /**
     * Choice values for the snapshot option, keyed as "On function entry", "On function return"
     * and "On function call".
     */
    public static String ON_FUNCTION_ENTRY;
    public static String ON_FUNCTION_RETURN;
    public static String ON_FUNCTION_CALL;
    public static String STATIC_FILE_STORAGE;
    public static String CODE_COVERAGE_STATIC_FILE_STORAGE;
    /**
     * This field and TSF_FILES_WHATTHIS are registered under the same English sentence. A HashMap
     * keeps one value per key, so the later put in the constructor replaces the earlier one and
     * bind returns the TSF_FILES_WHATTHIS text for that sentence.
     */
    public static String CODE_COVERAGE_STATIC_FILE_STORAGE_WHATTHIS;
    public static String FDC_DIRECTORY_OR_NAME;
    /**
     * FDC_DIRECTORY_OR_NAME_WHATTHIS and TSF_DIRECTORY_OR_NAME_WHATTHIS also share one English
     * sentence as their key, and the TSF_ value, put later, is the one bind returns for it.
     */
    public static String FDC_DIRECTORY_OR_NAME_WHATTHIS;
    public static String TSF_FILES;
    public static String TSF_FILES_WHATTHIS;
    public static String TSF_DIRECTORY_OR_NAME;
    public static String TSF_DIRECTORY_OR_NAME_WHATTHIS;
    public static String IDENTIFICATION_HEADER;
    public static String IDENTIFICATION_HEADER_WHATTHIS;
    public static String APPLICATION_INCLUDES_SYSTEM_FILES;
    public static String APPLICATION_INCLUDES_SYSTEM_FILES_WHATTHIS;
    public static String INTERNAL_DATA_ALLOCATION;
    public static String INTERNAL_DATA_ALLOCATION_WHATTHIS;
    public static String FULL_TEMPLATE_INSTRUMENTATION;
    public static String FULL_TEMPLATE_INSTRUMENTATION_WHATTHIS;
    public static String CHECK_INTERNAL_DATA_BEFORE_USE;
    public static String CHECK_INTERNAL_DATA_BEFORE_USE_WHATTHIS;
    public static String USE_ALTERNATE_CHECKSUM;
    public static String USE_ALTERNATE_CHECKSUM_WHATTHIS;
    public static String ADDITIONAL_INSTRUMENTOR_OPTIONS;
    public static String GENERATE_TPM_FILES;
    public static String GENERATE_TPM_FILES_WHATTHIS;
    public static String CODE_COVERAGE;
    /**
     * Coverage level labels. Their puts sit after CODE_COVERAGE and INSTRUMENTATION_CONTROL in the
     * constructor, but order between puts only matters where keys repeat.
     */
    public static String COVERAGE_LEVEL_FUNCTIONS;
    public static String COVERAGE_LEVEL_CALLS;
    public static String COVERAGE_LEVEL_BLOCKS;
    public static String EXCLUDE_FOR_LOOPS;
    public static String EXCLUDE_FOR_LOOPS_WHATTHIS;
    public static String COVERAGE_LEVEL_CONDITIONS;
    public static String COVERAGE_LEVEL_CONDITIONS_WHATTHIS;
    public static String CONDITION_IN_EXPRESSIONS;
    public static String CONDITION_IN_EXPRESSIONS_WHATTHIS;
    public static String BITWISE_AS_LOGICAL;
    public static String BITWISE_AS_LOGICAL_WHATTHIS;
    public static String TERNARY_COVERAGE;
    public static String TERNARY_COVERAGE_WHATTHIS;
    public static String INFORMATION_MODE;
    public static String GENERATED_PACKAGE_PREFIX;
    public static String GENERATED_PACKAGE_SUFFIX;
    public static String SPECIFICATION;
    public static String EXCLUDED_FUNCTION_CALLS;
    public static String EXCLUDED_FUNCTION_CALLS_WHATTHIS;
    public static String NOT_RETURNING_FUNCTIONS;
    public static String NOT_RETURNING_FUNCTIONS_WHATTHIS;
    /**
     * TRACE_FILE_NAME is registered under three keys, "Trace file name (.tio)", "Trace file name
     * (.tpf)" and "Trace file name (.tqf)", so all three labels resolve to this one text.
     */
    public static String TRACE_FILE_NAME;
    public static String KEY_IGNORE_SOURCE_FILE_PATH;
    public static String KEY_IGNORE_SOURCE_FILE_PATH_WHATTHIS;
    public static String COMPUTE_DEPRECATED_METRICS;
    public static String USER_COMMENT;
    public static String REPORT_SUMMARY;
    public static String REPORT_SUMMARY_WHATTHIS;
    public static String ON_THE_FLY_FREQUENCY_DUMP;
    public static String ON_THE_FLY_FREQUENCY_DUMP_WHATTHIS;
    public static String MEMORY_PROFILING;
    /**
     * Memory profiling labels. The abbreviations FIU, MIU, FIM, SIG, FFM, FMWL, ABWL and MPK are
     * part of the English keys, so callers must pass them with the same parentheses and capital
     * letters used in the constructor.
     */
    public static String DETECT_FILE_IN_USE;
    public static String DETECT_MEMORY_IN_USE;
    public static String DETECT_FREE_INVALID_MEMORY;
    public static String DETECT_FREE_INVALID_MEMORY_WHATTHIS;
    public static String DETECT_SIGNAL;
    public static String DETECT_FFM_AND_FMWL;
    public static String ONLY_SHOW_NEW_MEMORY_LEAKS_IN_EACH_DUMP;
    public static String ONLY_SHOW_NEW_MEMORY_LEAKS_IN_EACH_DUMP_WHATTHIS;
    /**
     * Size limits for the free queue; the map stores only their label and help text and does not
     * check any value a user enters.
     */
    public static String FREE_QUEUE_LENGTH;
    public static String FREE_QUEUE_LENGTH_WHATTHIS;
    public static String FREE_QUEUE_SIZE;
    public static String FREE_QUEUE_SIZE_WHATTHIS;
    public static String LARGEST_FREE_QUEUE_BLOCK_SIZE;
    public static String LARGEST_FREE_QUEUE_BLOCK_SIZE_WHATTHIS;
    public static String DETECT_LATE_ARRAY_BOUNDS_WRITE;
    public static String RED_ZONE_LENGTH;
    public static String NUMBER_OF_FUNCTIONS_IN_CALL_STACK;
    public static String ONLY_SHOW_MEMORY_LEAKS_WITH_CALL_STACK;
    public static String ONLY_SHOW_MEMORY_LEAKS_WITH_CALL_STACK_WHATTHIS;
    public static String LINE_NUMBER_LINK;
    public static String LINE_NUMBER_LINK_WHATTHIS;
    public static String DETECT_MEMORY_POTENTIALLY_LEAK;
    public static String DETECT_MEMORY_POTENTIALLY_LEAK_WHATTHIS;
    public static String DETECT_CHILD_MEMORY_POTENTIALLY_LEAK;
    public static String DETECT_CHILD_MEMORY_POTENTIALLY_LEAK_WHATTHIS;
    /**
     * ADVANCED_OPTIONS is put under "Advanced options" three times, once in each of three
     * sections. Key and value are identical every time, so the map keeps a single entry and every
     * section shares one translation.
     */
    public static String ADVANCED_OPTIONS;
    public static String EXCLUDE_BLOCK_TRACKING_BEFORE_INIT;
    public static String EXCLUDE_BLOCK_TRACKING_BEFORE_INIT_WHATTHIS;
    public static String EXCLUDED_GLOBAL_VARIABLES;
    public static String EXCLUDED_GLOBAL_VARIABLES_WHATTHIS;
    public static String EXCLUDE_VARIABLES_FROM_DIRECTORIES;
    public static String EXCLUDE_VARIABLES_FROM_DIRECTORIES_WHATTHIS;
    public static String BREAK_ON_ERROR;
    public static String BREAK_ON_ERROR_WHATTHIS;
    public static String ABWL_AND_FMWL_CHECK_FREQUENCY;
    public static String PRESERVE_BLOCK_CONTENT;
    public static String PRESERVE_BLOCK_CONTENT_WHATTHIS;
    public static String PERFORMANCE_PROFILING;
    /**
     * The performance profiling section has only this option and a trace file name, which comes
     * from the shared TRACE_FILE_NAME under the ".tqf" key.
     */
    public static String COMPUTE_MIN_MAX_TIMES;
    public static String RUNTIME_TRACING;
    /**
     * INSTRUMENTATION_CONTROL is put under "Instrumentation control" three times, for coverage,
     * memory profiling and runtime tracing, and like ADVANCED_OPTIONS it ends up as one shared map
     * entry.
     */
    public static String INSTRUMENTATION_CONTROL;
    public static String RUNTIME_TRACING_FILE_NAME;
    public static String DISPLAY_RETURN_FUNCTIONS_AS_SEQUENCE;
    public static String DISPLAY_RETURN_FUNCTIONS_AS_SEQUENCE_WHATTHIS;
    public static String SHOW_UNNAMED_CLASSES;
    public static String SHOW_UNNAMED_CLASSES_WHATTHIS;
    public static String SHOW_DATA_CLASSES;
    public static String SHOW_DATA_CLASSES_WHATTHIS;
    public static String DISPLAY_ONE_NOTE_FOR_CLASS_TEMPLATE_INSTANCES;
    public static String TRACE_CONTROL;
    /**
     * Trace control options for runtime tracing; the keys carry their units, as in "Maximum size
     * (Kbytes)", so the unit text is part of the exact match.
     */
    public static String SPLIT_TRACE_FILE;
    public static String MAXIMUM_SIZE;
    public static String FILE_NAME_PREFIX;
    public static String AUTOMATIC_LOOP_DETECTION;
    public static String DISPLAY_MAXIMUM_CALL_LEVEL;
    public static String RUNTIME_OPTIONS;
    public static String RUNTIME_TRACING_BUFFER;
    public static String MAXIMUM_BUFFER_SIZE;
    public static String PARTIAL_RUNTIME_TRACING_FLUSH;
    public static String USER_SIGNAL_ACTION;
    public static String RECORD_AND_DISPLAY_TIME_STAMP;
    public static String RECORD_AND_DISPLAY_HEAP_SIZE;
    public static String RECORD_AND_DISPLAY_THREAD_INFO;
    public static String PROBE_CONTROL;
    /**
     * Probe labels; only USER_CUSTOM_FILES_DIRECTORY has help text in this group.
     */
    public static String PROBE_ENABLE;
    public static String PROBE_SETTINGS;
    public static String USER_CUSTOM_FILES_DIRECTORY;
    public static String USER_CUSTOM_FILES_DIRECTORY_WHATTHIS;
    public static String MESSAGE_DEFINITION_FILES;
    public static String SCRIPT_GENERATION_FLAGS;
    public static String COMPRESS_TRACE_DATA;
    public static String TRACE_DATA_BUFFER_SIZE;
    public static String ONTHEFLY_TRACING;
    public static String ONTHEFLY_TRACING_BUFFER_SIZE;
    /**
     * Static metrics labels. ADDITIONAL_OPTIONS is shared with the runtime tracing section through
     * the same key "Additional options", which is put twice with the same value.
     */
    public static String STATIC_METRICS;
    public static String ONE_LEVEL_METRICS;
    public static String ANALYSED_DIRECTORIES;
    public static String GENERATE_METRIC_IN_SOURCE_DIRECTORIES;
    public static String ADDITIONAL_OPTIONS;
    public static String CODE_REVIEW;
    /**
     * Code review labels, each paired with a _WHATTHIS sentence except RULE_CONFIGURATION.
     */
    public static String RULE_CONFIGURATION;
    public static String ADDITIONAL_INCLUDED_SYSTEM_DIRECTORIES;
    public static String ADDITIONAL_INCLUDED_SYSTEM_DIRECTORIES_WHATTHIS;
    public static String REVIEW_INCLUDED_SYSTEM_FILES;
    public static String REVIEW_INCLUDED_SYSTEM_FILES_WHATTHIS;
    public static String INCLUDE_FILES;
    public static String INCLUDE_FILES_WHATTHIS;
    public static String DISPLAY_ERRORS_WARNNINGS;
    public static String DISPLAY_ERRORS_WARNNINGS_WHATTHIS;
    public static String NAMING_SCRIPT_FILE;
    public static String NAMING_SCRIPT_FILE_WHATTHIS;

    static {
        // Runs once during class initialization, which the JVM finishes before the first
        // constructor call, so every field read in the constructor already holds its loaded text.
        // Passing the class name as the bundle name means NLS looks for a properties bundle whose
        // base name is this class's fully qualified name, so the bundle must live in the same
        // package under the class's name.
        initializeMessages(MSGSettings.class.getName(), MSGSettings.class);
    }

    /**
     * Maps English label or help text to translated text for bind. Only the constructor fills it,
     * so a translator must be built with new before use, and each instance keeps its own map with
     * the same entries.
     */
    private Map<String, String> strings = new HashMap<String, String>();

    /**
     * Builds the lookup table with one put per label, choice or help sentence, reading the static
     * fields as they are at that moment. A put with an existing key replaces the earlier value,
     * which decides the result where two fields share English text. The puts follow the settings
     * sections in order, from deployment port and compiler options through coverage, profiling,
     * tracing, metrics and code review.
     */
    public MSGSettings() {
		// Each key is the English text, and each value is whatever NLS loaded into the field, or
		// the NLS missing-message placeholder if the bundle has no key of that name.
		strings.put("Target Deployment Port", TARGET_DEPLOYMENT_PORT); // $NON-NLS-1$;
		strings.put("Initial definition file", INITIAL_DEFINITION_FILE); // $NON-NLS-1$;
		strings.put("Source file language", SOURCE_FILE_LANGUAGE); // $NON-NLS-1$;
		strings.put("C language", C_LANGUAGE); // $NON-NLS-1$;
		strings.put("C++ language", CPP_LANGUAGE); // $NON-NLS-1$;
		strings.put("Java language", JAVA_LANGUAGE); // $NON-NLS-1$;
		strings.put("Ada 83 language", ADA83_LANGUAGE); // $NON-NLS-1$;
		strings.put("Ada 95 language", ADA95_LANGUAGE); // $NON-NLS-1$;
		strings.put("Object file extension", OBJECT_FILE_EXTENSION); // $NON-NLS-1$;
		strings.put("Static library file extension", STATIC_LIB_FILE_EXTENSION); // $NON-NLS-1$;
		strings.put("Dynamic library file extension", DYNAMIC_LIB_FILE_EXTENSION); // $NON-NLS-1$;
		strings.put("Binary file extension", BINARY_FILE_EXTENSION); // $NON-NLS-1$;
		strings.put("Source file extension", SOURCE_FILE_EXTENSION); // $NON-NLS-1$;
		strings.put("Advanced", ADVANCED); // $NON-NLS-1$;
		// The key here is "String Output buffer size", so a lookup of "Output buffer size" alone
		// finds no entry and comes back unchanged.
		strings.put("String Output buffer size", OUTPUT_BUFFER_SIZE); // $NON-NLS-1$;
		// BYTES is keyed as " Bytes" with a leading space, and bind compares exact text, so
		// "Bytes" without the space is not translated.
		strings.put(" Bytes", BYTES); // $NON-NLS-1$;
		// The whole help sentence is the key, including its final period, so bind needs it
		// character for character.
		strings.put("Size of the output buffer used by the TDP. This value may have no effect for TDP overwritting the RTRT_BUFFER_SIZE.",
		        OUTPUT_BUFFER_SIZE_WHATTHIS); // $NON-NLS-1$;
		strings.put("Compiler Options", COMPILER_OPTIONS); // $NON-NLS-1$;
		strings.put("Preprocessor flags", PREPROCESSOR_FLAGS); // $NON-NLS-1$;
		strings.put("Default preprocessing flags", PREPROCESSOR_FLAGS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Compiler flags", COMPILER_FLAGS); // $NON-NLS-1$;
		strings.put("Default compilation flags", COMPILER_FLAGS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Preprocessor macro definitions", PREPROCESSOR_MACRO_DEFINITIONS); // $NON-NLS-1$;
		strings.put("Default preprocessor macro definitions", PREPROCESSOR_MACRO_DEFINITIONS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Include directories", INCLUDE_DIRECTORIES); // $NON-NLS-1$;
		strings.put("Default include directories", INCLUDE_DIRECTORIES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Linker Options", LINKER_OPTIONS); // $NON-NLS-1$;
		strings.put("Linker flags", LINKER_FLAGS); // $NON-NLS-1$;
		strings.put("Default linker flags", LINKER_FLAGS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Libraries", LIBRARIES); // $NON-NLS-1$;
		strings.put("Default libraries", LIBRARIES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Library paths", LIBRARY_PATHS); // $NON-NLS-1$;
		strings.put("Default library paths", LIBRARY_PATHS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Time measurement", TIME_MEASUREMENT); // $NON-NLS-1$;
		strings.put("Operating system clock", OPERATING_SYSTEM_CLOCK); // $NON-NLS-1$;
		strings.put("Process or task clock", PROCESS_OR_TASK_CLOCK); // $NON-NLS-1$;
		strings.put("Multi-threaded application", MULTI_THREADED_APPLICATION); // $NON-NLS-1$;
		strings.put("Enables support for multi-threaded applications", MULTI_THREADED_APPLICATION_WHATTHIS); // $NON-NLS-1$;
		strings.put("Multi-processed application", MULTI_PROCESS_APPLICATION); // $NON-NLS-1$;
		strings.put("Enables support for multi-processed (fork) applications", MULTI_PROCESS_APPLICATION_WHATTHIS); // $NON-NLS-1$;
		strings.put("Maximum number of threads", MAXIMUN_NUMBER_OF_THREADS); // $NON-NLS-1$;
		strings.put("Coverage dump driven from Ada TDP", COV_DUMP_DRIVEN_FROM_ADA_TDP); // $NON-NLS-1$;
		strings.put("No", NO); // $NON-NLS-1$;
		strings.put("C Coverage within Ada results", C_COVERAGE_WITHIN_ADA_RESULTS); // $NON-NLS-1$;
		strings.put("Separate C and Ada results", SEPERATE_C_ADA_RESULTS); // $NON-NLS-1$;
		strings.put("Enables C coverage dump driver to be driven from Ada TDP", ENABLES_C_COVERAGE_DUMP_DRIVER); // $NON-NLS-1$;
		strings.put("Override compiler flags", OVERRIDE_COMPILER_FLAGS); // $NON-NLS-1$;
		strings.put("if empty, the TDP is compiled using the Build compiler flags", OVERRIDE_COMPILER_FLAGS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Use source compiler flags", USE_SOURCE_COMPILER_FLAGS); // $NON-NLS-1$;
		strings.put("Use the source build compiler flags to compile the runtime. Set to No to use the TDP DEFAULT settings instead",
		        USE_SOURCE_COMPILER_FLAGS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Link flags for library format", LINK_FLAGS_FOR_LIBRARY_FORMAT); // $NON-NLS-1$;
		strings.put("Link flags used to generate the TDP as a library or DLL", LINK_FLAGS_FOR_LIBRARY_FORMAT_WHATTHIS); // $NON-NLS-1$;
		strings.put("TDP output format", TDP_OUTPUT_FORMAT); // $NON-NLS-1$;
		// First of the two puts under "None"; the one for the unloadable library choices below
		// stores the same value again.
		strings.put("None", NONE); // $NON-NLS-1$;
		strings.put("Object file (.obj, .o)", OBJECT_FILE); // $NON-NLS-1$;
		strings.put("Static library (.lib, .a)", STATIC_LIBRARY); // $NON-NLS-1$;
		strings.put("Dynamic library (.dll, .so)", DYNAMIC_LIBRARY); // $NON-NLS-1$;
		strings.put("Select the runtime format compliant to your application format", TDP_OUTPUT_FORMAT_WHATTHIS); // $NON-NLS-1$;
		strings.put("Use of unloadable libraries", USE_OF_UNLOADABLE_LIBRARIES); // $NON-NLS-1$;
		strings.put("None", NONE); // $NON-NLS-1$;
		strings.put("Uses unloadable libraries", USES_OF_UNLOADABLE_LIBRARIES); // $NON-NLS-1$;
		strings.put("This is an unloadable library", THIS_IS_AN_UNLOADABLE_LIBRARY); // $NON-NLS-1$;
		strings.put("Using unloadable (dlclose) library must be specified for all part of the application. The DLL which is closed during execution have to be specify too",
		        THIS_IS_AN_UNLOADABLE_LIBRARY_WHATTHIS); // $NON-NLS-1$;
		strings.put("Run garbage collector at exit", RUN_GARBAGE_COLLECTOR_AT_EXIT); // $NON-NLS-1$;
		strings.put("Settings", SETTINGS); // $NON-NLS-1$;
		strings.put("General", GENERAL); // $NON-NLS-1$;
		strings.put("Selective instrumentation", SELECTIVE_INSTRUMENTATION); // $NON-NLS-1$;
		strings.put("Build options", BUILD_OPTIONS); // $NON-NLS-1$;
		strings.put("click ... to select the build phases and instrumentation mode to use for this node", BUILD_OPTIONS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Instrument inline methods", INSTRUMENT_INLINE_METHODS); // $NON-NLS-1$;
		strings.put("Instrument included methods or functions", INSTRUMENT_INCLUDED_METHODS_OR_FUNCTIONS); // $NON-NLS-1$;
		strings.put("Excluded files", EXCLUDED_FILES); // $NON-NLS-1$;
		strings.put("Specified files are not instrumented", EXCLUDED_FILES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Excluded directories", EXCLUDED_DIRECTORIES); // $NON-NLS-1$;
		strings.put("Files located in the specified directories are not instrumented", EXCLUDED_DIRECTORIES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Instrumentor hides all warnings", INSTRUMENTOR_HIDES_ALL_WARNINGS); // $NON-NLS-1$;
		strings.put("Warnings detected by the instrumentor will not be shown any more.", INSTRUMENTOR_HIDES_ALL_WARNINGS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Snapshot", SNAPSHOT); // $NON-NLS-1$;
		strings.put("On function entry", ON_FUNCTION_ENTRY); // $NON-NLS-1$;
		strings.put("On function return", ON_FUNCTION_RETURN); // $NON-NLS-1$;
		strings.put("On function call", ON_FUNCTION_CALL); // $NON-NLS-1$;
		strings.put("Static file storage", STATIC_FILE_STORAGE); // $NON-NLS-1$;
		strings.put("Code coverage static file storage (.fdc)", CODE_COVERAGE_STATIC_FILE_STORAGE); // $NON-NLS-1$;
		// Same key text as the TSF_FILES_WHATTHIS put below, which overwrites this entry.
		strings.put("Select Use Single when building using multiple job (parallele build).", CODE_COVERAGE_STATIC_FILE_STORAGE_WHATTHIS); // $NON-NLS-1$;
		strings.put("FDC directory or name", FDC_DIRECTORY_OR_NAME); // $NON-NLS-1$;
		// Same key text as the TSF_DIRECTORY_OR_NAME_WHATTHIS put below, which overwrites this
		// entry.
		strings.put("If empty the directory is the report directory ($OUTDIR). If the name is not specified the choosen name is the instrumented source file name.",
		        FDC_DIRECTORY_OR_NAME_WHATTHIS); // $NON-NLS-1$;
		strings.put("Memory profiling, performance profiling, runtime tracing static file storage (.tsf)", TSF_FILES); // $NON-NLS-1$;
		strings.put("Select Use Single when building using multiple job (parallele build).", TSF_FILES_WHATTHIS); // $NON-NLS-1$;
		strings.put("TSF directory or name", TSF_DIRECTORY_OR_NAME); // $NON-NLS-1$;
		strings.put("If empty the directory is the report directory ($OUTDIR). If the name is not specified the choosen name is the instrumented source file name.",
		        TSF_DIRECTORY_OR_NAME_WHATTHIS); // $NON-NLS-1$;
		strings.put("Advanced options", ADVANCED_OPTIONS); // $NON-NLS-1$;
		strings.put("Identification header", IDENTIFICATION_HEADER); // $NON-NLS-1$;
		strings.put("Adds a comment containing preprocessing information to the instrumented files", IDENTIFICATION_HEADER_WHATTHIS); // $NON-NLS-1$;
		strings.put("Application includes system files", APPLICATION_INCLUDES_SYSTEM_FILES); // $NON-NLS-1$;
		strings.put("Use this option if the application includes system files (for example: windows.h or pthread.h)",
		        APPLICATION_INCLUDES_SYSTEM_FILES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Internal data allocation", INTERNAL_DATA_ALLOCATION); // $NON-NLS-1$;
		strings.put("Instrumentation require to store intermediate values in memory. Some of them are declared into the instrumented sources. The allocation mechanism can be changed.",
		        INTERNAL_DATA_ALLOCATION_WHATTHIS); // $NON-NLS-1$;
		strings.put("Full template instrumentation", FULL_TEMPLATE_INSTRUMENTATION); // $NON-NLS-1$;
		strings.put("Use this option to instrument unused methods in a template", FULL_TEMPLATE_INSTRUMENTATION_WHATTHIS); // $NON-NLS-1$;
		strings.put("Check internal data before use", CHECK_INTERNAL_DATA_BEFORE_USE); // $NON-NLS-1$;
		strings.put("Check if the application overwrites TestRT data stored in stack before use", CHECK_INTERNAL_DATA_BEFORE_USE_WHATTHIS); // $NON-NLS-1$;
		strings.put("Use Alternate checkSum", USE_ALTERNATE_CHECKSUM); // $NON-NLS-1$;
		strings.put("Use an alternate algorithm to compute the checksum of fdc/tsf contents.", USE_ALTERNATE_CHECKSUM_WHATTHIS); // $NON-NLS-1$;
		strings.put("Additional instrumentor options", ADDITIONAL_INSTRUMENTOR_OPTIONS); // $NON-NLS-1$;
		strings.put("Generate TPM files", GENERATE_TPM_FILES); // $NON-NLS-1$;
		strings.put("Generate files used by Test Process Monitor", GENERATE_TPM_FILES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Code coverage", CODE_COVERAGE); // $NON-NLS-1$;
		// First of three puts under "Instrumentation control"; the later ones leave the entry
		// unchanged because the value is the same field.
		strings.put("Instrumentation control", INSTRUMENTATION_CONTROL); // $NON-NLS-1$;
		strings.put("Coverage level functions", COVERAGE_LEVEL_FUNCTIONS); // $NON-NLS-1$;
		strings.put("Coverage level calls", COVERAGE_LEVEL_CALLS); // $NON-NLS-1$;
		strings.put("Coverage level blocks", COVERAGE_LEVEL_BLOCKS); // $NON-NLS-1$;
		strings.put("Exclude for loops", EXCLUDE_FOR_LOOPS); // $NON-NLS-1$;
		strings.put("Only while and do while loops are instrumented.", EXCLUDE_FOR_LOOPS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Coverage level conditions", COVERAGE_LEVEL_CONDITIONS); // $NON-NLS-1$;
		strings.put("Forced is the MC/DC with the logic operator forced as bitwise operator, in order to get all conditions value in the decision.",
		        COVERAGE_LEVEL_CONDITIONS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Condition in expressions", CONDITION_IN_EXPRESSIONS); // $NON-NLS-1$;
		strings.put("Instrument conditions also in expressions. This option requires to set condition coverage.", CONDITION_IN_EXPRESSIONS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Bitwise as logical", BITWISE_AS_LOGICAL); // $NON-NLS-1$;
		strings.put("Instrument bitwise operator as logical operator when both operands are booleans.", BITWISE_AS_LOGICAL_WHATTHIS); // $NON-NLS-1$;
		strings.put("Ternary coverage", TERNARY_COVERAGE); // $NON-NLS-1$;
		strings.put("Instrument ternary as a decision.", TERNARY_COVERAGE_WHATTHIS); // $NON-NLS-1$;
		strings.put("Information mode", INFORMATION_MODE); // $NON-NLS-1$;
		strings.put("Generated package prefix", GENERATED_PACKAGE_PREFIX); // $NON-NLS-1$;
		strings.put("Generated package suffix", GENERATED_PACKAGE_SUFFIX); // $NON-NLS-1$;
		strings.put("Specification", SPECIFICATION); // $NON-NLS-1$;
		strings.put("Excluded function calls", EXCLUDED_FUNCTION_CALLS); // $NON-NLS-1$;
		strings.put("specify the functions to be excluded from call coverage (for example: printf, fopen)", EXCLUDED_FUNCTION_CALLS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Not returning Functions", NOT_RETURNING_FUNCTIONS); // $NON-NLS-1$;
		strings.put("Enter function names (identifier not signatures) of the functions that may terminate the application or which may not return (functions which may execute a longjmp or exit. _all_ does the same work for *all* calls",
		        NOT_RETURNING_FUNCTIONS_WHATTHIS); // $NON-NLS-1$;
		// Second put under "Advanced options"; it stores the same ADVANCED_OPTIONS value, so
		// nothing changes in the map.
		strings.put("Advanced options", ADVANCED_OPTIONS); // $NON-NLS-1$;
		// First of three keys for TRACE_FILE_NAME; the ".tpf" and ".tqf" keys below are separate
		// entries with the same value.
		strings.put("Trace file name (.tio)", TRACE_FILE_NAME); // $NON-NLS-1$;
		strings.put("Key ignore source file path", KEY_IGNORE_SOURCE_FILE_PATH); // $NON-NLS-1$;
		strings.put("Identifies source files based only on the filename instead of the complete path. Use this option to consolidate test results when a same file can be located in different paths. Make sure that the source file names used by your application are unique.",
		        KEY_IGNORE_SOURCE_FILE_PATH_WHATTHIS); // $NON-NLS-1$;
		strings.put("Compute deprecated metrics", COMPUTE_DEPRECATED_METRICS); // $NON-NLS-1$;
		strings.put("User comment", USER_COMMENT); // $NON-NLS-1$;
		strings.put("Report summary", REPORT_SUMMARY); // $NON-NLS-1$;
		strings.put("Add the coverage summary in the node summary text file.", REPORT_SUMMARY_WHATTHIS); // $NON-NLS-1$;
		strings.put("On the fly frequency dump", ON_THE_FLY_FREQUENCY_DUMP); // $NON-NLS-1$;
		// Only the help text is stored; the value 0 that the sentence describes is handled
		// wherever the setting is read, not here.
		strings.put("Set the function call number after which the coverage results are updated. 0 means no update during execution.",
		        ON_THE_FLY_FREQUENCY_DUMP_WHATTHIS); // $NON-NLS-1$;
		strings.put("Memory Profiling", MEMORY_PROFILING); // $NON-NLS-1$;
		strings.put("Instrumentation control", INSTRUMENTATION_CONTROL); // $NON-NLS-1$;
		strings.put("Detect File In Use (FIU)", DETECT_FILE_IN_USE); // $NON-NLS-1$;
		strings.put("Detect Memory In Use (MIU)", DETECT_MEMORY_IN_USE); // $NON-NLS-1$;
		strings.put("Detect Free Invalid Memory (FIM)", DETECT_FREE_INVALID_MEMORY); // $NON-NLS-1$;
		strings.put("Detect invalid instruction used to free memory blocks", DETECT_FREE_INVALID_MEMORY_WHATTHIS); // $NON-NLS-1$;
		strings.put("Detect Signal (SIG)", DETECT_SIGNAL); // $NON-NLS-1$;
		strings.put("Detect Freed Free Memory (FFM) and Late Free Memory Write (FMWL)", DETECT_FFM_AND_FMWL); // $NON-NLS-1$;
		strings.put("Only show new memory leaks in each dump", ONLY_SHOW_NEW_MEMORY_LEAKS_IN_EACH_DUMP); // $NON-NLS-1$;
		// The key contains two spaces between MLK and MPK, and exact matching means a single space
		// would miss this entry; the same holds for the key of
		// ONLY_SHOW_MEMORY_LEAKS_WITH_CALL_STACK_WHATTHIS.
		strings.put("In multi-dump report, MLK  MPK (potential) are dumped only once", ONLY_SHOW_NEW_MEMORY_LEAKS_IN_EACH_DUMP_WHATTHIS); // $NON-NLS-1$;
		strings.put("Free queue length (blocks)", FREE_QUEUE_LENGTH); // $NON-NLS-1$;
		strings.put("Number of memory blocks kept despite the free to allow FMWL FFM.", FREE_QUEUE_LENGTH_WHATTHIS); // $NON-NLS-1$;
		strings.put("Free queue size (bytes)", FREE_QUEUE_SIZE); // $NON-NLS-1$;
		strings.put("Max size for all kept memory blocks to allow FMWL FFM.", FREE_QUEUE_SIZE_WHATTHIS); // $NON-NLS-1$;
		strings.put("Largest free queue block size (bytes)", LARGEST_FREE_QUEUE_BLOCK_SIZE); // $NON-NLS-1$;
		strings.put("0 means No limitations.", LARGEST_FREE_QUEUE_BLOCK_SIZE_WHATTHIS); // $NON-NLS-1$;
		strings.put("Detect Late Array Bounds Write (ABWL)", DETECT_LATE_ARRAY_BOUNDS_WRITE); // $NON-NLS-1$;
		strings.put("Red zone length", RED_ZONE_LENGTH); // $NON-NLS-1$;
		strings.put("Number of functions in call stack", NUMBER_OF_FUNCTIONS_IN_CALL_STACK); // $NON-NLS-1$;
		strings.put("Only show memory leaks with call stack", ONLY_SHOW_MEMORY_LEAKS_WITH_CALL_STACK); // $NON-NLS-1$;
		strings.put("MLK  MPK (potential) observed before the beginning of the instrumented application are not shown",
		        ONLY_SHOW_MEMORY_LEAKS_WITH_CALL_STACK_WHATTHIS); // $NON-NLS-1$;
		strings.put("Line number link", LINE_NUMBER_LINK); // $NON-NLS-1$;
		strings.put("Select 'Statement' to link the line number in the report to the corresponding statement in the function. Select 'Function' to link only to the function entry and to improve performance.",
		        LINE_NUMBER_LINK_WHATTHIS); // $NON-NLS-1$;
		strings.put("Detect Memory Potentially leaK (MPK)", DETECT_MEMORY_POTENTIALLY_LEAK); // $NON-NLS-1$;
		strings.put("Detect unfreed memory blocks for which a variable point into the block instead of the top",
		        DETECT_MEMORY_POTENTIALLY_LEAK_WHATTHIS); // $NON-NLS-1$;
		strings.put("Detect child of Memory Potentially leaK (MPK)", DETECT_CHILD_MEMORY_POTENTIALLY_LEAK); // $NON-NLS-1$;
		strings.put("Detect unfreed memory blocks for which a MPK sub field point to the block", DETECT_CHILD_MEMORY_POTENTIALLY_LEAK_WHATTHIS); // $NON-NLS-1$;
		// Third put under "Advanced options", again with the same value.
		strings.put("Advanced options", ADVANCED_OPTIONS); // $NON-NLS-1$;
		// Second key for TRACE_FILE_NAME, used by the memory profiling section.
		strings.put("Trace file name (.tpf)", TRACE_FILE_NAME); // $NON-NLS-1$;
		strings.put("Exclude block tracking before init.", EXCLUDE_BLOCK_TRACKING_BEFORE_INIT); // $NON-NLS-1$;
		strings.put("Any blocks allocated before the first instrumented code execution will not be tracked. This could prevent crash when the system uses allocations that cannot be tracked.",
		        EXCLUDE_BLOCK_TRACKING_BEFORE_INIT_WHATTHIS); // $NON-NLS-1$;
		strings.put("Excluded global variables", EXCLUDED_GLOBAL_VARIABLES); // $NON-NLS-1$;
		strings.put("List of global variables that are not inspected at memory leak detection time", EXCLUDED_GLOBAL_VARIABLES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Exclude variables from directories", EXCLUDE_VARIABLES_FROM_DIRECTORIES); // $NON-NLS-1$;
		strings.put("Specifies a list of directories from which any variables found in files are not to be inspected for memory leaks.",
		        EXCLUDE_VARIABLES_FROM_DIRECTORIES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Break on error", BREAK_ON_ERROR); // $NON-NLS-1$;
		strings.put("Break point must be set on priv_check_failed", BREAK_ON_ERROR_WHATTHIS); // $NON-NLS-1$;
		strings.put("ABWL and FMWL check frequency", ABWL_AND_FMWL_CHECK_FREQUENCY); // $NON-NLS-1$;
		strings.put("Preserve block content", PRESERVE_BLOCK_CONTENT); // $NON-NLS-1$;
		strings.put("Preserve content of the released block. If Yes, reads into those blocks are no longer detected", PRESERVE_BLOCK_CONTENT_WHATTHIS); // $NON-NLS-1$;
		strings.put("Performance Profiling", PERFORMANCE_PROFILING); // $NON-NLS-1$;
		// Third key for TRACE_FILE_NAME, used by the performance profiling section.
		strings.put("Trace file name (.tqf)", TRACE_FILE_NAME); // $NON-NLS-1$;
		strings.put("compute min max times", COMPUTE_MIN_MAX_TIMES); // $NON-NLS-1$;
		strings.put("Runtime tracing", RUNTIME_TRACING); // $NON-NLS-1$;
		// Third put under "Instrumentation control", for runtime tracing.
		strings.put("Instrumentation control", INSTRUMENTATION_CONTROL); // $NON-NLS-1$;
		strings.put("Runtime tracing file name (.tdf)", RUNTIME_TRACING_FILE_NAME); // $NON-NLS-1$;
		strings.put("Display return functions as sequence", DISPLAY_RETURN_FUNCTIONS_AS_SEQUENCE); // $NON-NLS-1$;
		strings.put("display calls located in return expressions as if they were executed sequencially and not in a nested manner",
		        DISPLAY_RETURN_FUNCTIONS_AS_SEQUENCE_WHATTHIS); // $NON-NLS-1$;
		strings.put("Show unnamed classes", SHOW_UNNAMED_CLASSES); // $NON-NLS-1$;
		strings.put("Yes means unnamed classes are not displayed in runtime trace report", SHOW_UNNAMED_CLASSES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Show data classes", SHOW_DATA_CLASSES); // $NON-NLS-1$;
		strings.put("Excludes from instrumentation structures or classes that do not contain methods. Use this option to reduce instrumentation overhead.",
		        SHOW_DATA_CLASSES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Display one note for class template instances", DISPLAY_ONE_NOTE_FOR_CLASS_TEMPLATE_INSTANCES); // $NON-NLS-1$;
		strings.put("Trace control", TRACE_CONTROL); // $NON-NLS-1$;
		strings.put("Split trace file", SPLIT_TRACE_FILE); // $NON-NLS-1$;
		strings.put("Maximum size (Kbytes)", MAXIMUM_SIZE); // $NON-NLS-1$;
		strings.put("File name prefix", FILE_NAME_PREFIX); // $NON-NLS-1$;
		strings.put("Automatic loop detection", AUTOMATIC_LOOP_DETECTION); // $NON-NLS-1$;
		// First put under "Additional options"; the static metrics put further down reuses the key
		// with the same value.
		strings.put("Additional options", ADDITIONAL_OPTIONS); // $NON-NLS-1$;
		strings.put("Display maximum call level", DISPLAY_MAXIMUM_CALL_LEVEL); // $NON-NLS-1$;
		strings.put("Runtime options", RUNTIME_OPTIONS); // $NON-NLS-1$;
		strings.put("Runtime tracing buffer", RUNTIME_TRACING_BUFFER); // $NON-NLS-1$;
		strings.put("Maximum buffer size (events)", MAXIMUM_BUFFER_SIZE); // $NON-NLS-1$;
		strings.put("Partial runtime tracing flush", PARTIAL_RUNTIME_TRACING_FLUSH); // $NON-NLS-1$;
		strings.put("User signal action", USER_SIGNAL_ACTION); // $NON-NLS-1$;
		strings.put("Record and display time stamp", RECORD_AND_DISPLAY_TIME_STAMP); // $NON-NLS-1$;
		strings.put("Record and display heap size", RECORD_AND_DISPLAY_HEAP_SIZE); // $NON-NLS-1$;
		strings.put("Record and display thread info", RECORD_AND_DISPLAY_THREAD_INFO); // $NON-NLS-1$;
		strings.put("Probe control", PROBE_CONTROL); // $NON-NLS-1$;
		strings.put("Probe enable", PROBE_ENABLE); // $NON-NLS-1$;
		strings.put("Probe settings", PROBE_SETTINGS); // $NON-NLS-1$;
		strings.put("USER custom files directory", USER_CUSTOM_FILES_DIRECTORY); // $NON-NLS-1$;
		strings.put("provide the path to access your probecst files here", USER_CUSTOM_FILES_DIRECTORY_WHATTHIS); // $NON-NLS-1$;
		strings.put("Message definition files", MESSAGE_DEFINITION_FILES); // $NON-NLS-1$;
		strings.put("Script generation flags", SCRIPT_GENERATION_FLAGS); // $NON-NLS-1$;
		strings.put("compress trace data", COMPRESS_TRACE_DATA); // $NON-NLS-1$;
		strings.put("Trace data buffer size (bytes)", TRACE_DATA_BUFFER_SIZE); // $NON-NLS-1$;
		strings.put("On-the-fly tracing", ONTHEFLY_TRACING); // $NON-NLS-1$;
		strings.put("On-the-fly tracing buffer size (bytes)", ONTHEFLY_TRACING_BUFFER_SIZE); // $NON-NLS-1$;
		strings.put("Static metrics", STATIC_METRICS); // $NON-NLS-1$;
		strings.put("One level metrics", ONE_LEVEL_METRICS); // $NON-NLS-1$;
		strings.put("Analysed directories", ANALYSED_DIRECTORIES); // $NON-NLS-1$;
		strings.put("Generate metric in source directories", GENERATE_METRIC_IN_SOURCE_DIRECTORIES); // $NON-NLS-1$;
		// Repeats the "Additional options" key with the same ADDITIONAL_OPTIONS value, so the map
		// still holds one entry.
		strings.put("Additional options", ADDITIONAL_OPTIONS); // $NON-NLS-1$;
		strings.put("Code Review", CODE_REVIEW); // $NON-NLS-1$;
		strings.put("Rule configuration", RULE_CONFIGURATION); // $NON-NLS-1$;
		strings.put("Additional included system directories", ADDITIONAL_INCLUDED_SYSTEM_DIRECTORIES); // $NON-NLS-1$;
		strings.put("Set paths to include files that have to be seen as system includes. System includes are not checked",
		        ADDITIONAL_INCLUDED_SYSTEM_DIRECTORIES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Review included system files", REVIEW_INCLUDED_SYSTEM_FILES); // $NON-NLS-1$;
		strings.put("Select Yes to extend code review to system files that are #included in the source files.",
		        REVIEW_INCLUDED_SYSTEM_FILES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Include files", INCLUDE_FILES); // $NON-NLS-1$;
		strings.put("Provide the fileName as it is stated in the compiler include option to proccess the files as the first line of the source file.",
		        INCLUDE_FILES_WHATTHIS); // $NON-NLS-1$;
		strings.put("Display Errors/Warnnings", DISPLAY_ERRORS_WARNNINGS); // $NON-NLS-1$;
		strings.put("Select Yes to generate error report silently. So no error/warnnings are displayed during compilation.",
		        DISPLAY_ERRORS_WARNNINGS_WHATTHIS); // $NON-NLS-1$;
		strings.put("Naming script file", NAMING_SCRIPT_FILE); // $NON-NLS-1$;
		// Last registration; a label field added above without a put here is never found by bind,
		// which then returns the English text unchanged.
		strings.put("Set path to the perl script file checking your naming rules.", NAMING_SCRIPT_FILE_WHATTHIS); // $NON-NLS-1$;
    }

    // Falls back to the key itself when no translation is registered.
    @Override
    public String bind(String key) {
        // A null key yields the empty string instead of null, so a caller can place the result
        // straight into text without a null check.
        if (key == null)
            return "";
        // One exact hash lookup with no trimming or case folding, so "settings" does not match the
        // "Settings" key.
        String k =strings.get(key);
        // Example: bind("Settings") returns the loaded SETTINGS text, and bind("Foo") returns
        // "Foo" unchanged. A key stored with a null value also takes the second branch, because
        // get returns null for it.
        return k != null?k:key;
    }
}
