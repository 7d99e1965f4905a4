/*
 * Fills a schedule's options with a fixed set of default values and publishes three property keys
 * qualified by this class's package name. The keys are built during class initialization and share
 * the lazily resolved Class reference held in optionProviderClass. setDefaultOptionValues copies
 * each DEF_ constant into the matching ScheduleOptions setter. Subclasses and package code can
 * read the defaults through the protected constants.
 */
package com.ibm.rational.test.lt.options;

import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.ThinkScheme;
import com.ibm.rational.test.common.schedule.editor.extensions.IOptionProvider;

/**
 * Implements the schedule editor's option-provider extension: a caller hands it a Schedule and the
 * defaults are written into that schedule's options in place.
 */
public class OptionProvider implements IOptionProvider {
  
  // Public Constants
  
  public static final String PROP_NUM_VIRTUAL_TESTERS
    = ( (OptionProvider.optionProviderClass == null)
          ? (optionProviderClass = classForName( OptionProvider.class.getName() ))
          : (OptionProvider.optionProviderClass)
      ).getPackage().getName()
        + ".PROP_NUM_VIRTUAL_TESTERS";

  /**
   * The first key's initializer has already stored the Class in optionProviderClass, so this key
   * and the next reuse it. Static initializers run in textual order, and the later field
   * declaration has no initializer that would reset it. Each key is the package name plus a
   * suffix, for example com.ibm.rational.test.lt.options.PROP_MAX_THINK_TIME.
   */
  public static final String PROP_MAX_THINK_TIME
    = ( (OptionProvider.optionProviderClass == null)
          ? (optionProviderClass = classForName( OptionProvider.class.getName() ))
          : (OptionProvider.optionProviderClass)
      ).getPackage().getName()
        + ".PROP_MAX_THINK_TIME";

  public static final String PROP_THINK_TIME_SCALE
    = ( (OptionProvider.optionProviderClass == null)
          ? (optionProviderClass = classForName( OptionProvider.class.getName() ))
          : (OptionProvider.optionProviderClass)
     ).getPackage().getName()
        + ".PROP_THINK_TIME_SCALE";

  // Protected Constants

  protected static final int DEF_NUM_VIRTUAL_TESTERS = 5;

  protected static final boolean DEF_ENABLE_RUN_DURATION = false;
  /**
   * 10 * 60 * 1000 evaluates to 600,000, so the run duration is held in milliseconds.
   */
  protected static final long DEF_RUN_DURATION = (10 * 60 * 1000);  // 10 minutes
  protected static final int DEF_RUN_DURATION_UNITS = 2;

  protected static final ThinkScheme DEF_THINK_SCHEME = ThinkScheme.get( 0 );
  /**
   * Think times are in milliseconds too: 2000 for the fixed time, and 10 * 1000 = 10,000 for the
   * maximum further down.
   */
  protected static final long DEF_FIXED_THINK_TIME = 2000;  // 2 seconds
  protected static final int DEF_FIXED_THINK_UNITS = 1;
  protected static final int DEF_THINK_TIME_SCALE = 100;
  protected static final int DEF_RANDOM_THINK_LOWER = 0;
  protected static final int DEF_RANDOM_THINK_UPPER = 200;
  protected static final boolean DEF_ENABLE_MAX_THINK_TIME = true;
  protected static final long DEF_MAX_THINK_TIME = 10 * 1000;
  protected static final int DEF_MAX_THINK_UNITS = 1;

  protected static final int DEF_EXECUTION_LOG_LEVEL = 2;
  protected static final int DEF_STATISTICS_LOG_LEVEL = 2;
  protected static final int DEF_TRACE_LOG_LEVEL = 49;

  /**
   * The sample interval is 5 * 1000 = 5,000 milliseconds.
   */
  protected static final long DEF_STATS_SAMPLE_INTERVAL = 5 * 1000;  // 5 seconds
  protected static final int DEF_STATS_SAMPLE_UNITS = 1;

  protected static final boolean DEF_ENABLE_STAGGERED_START = false;
  protected static final long DEF_STAGGERED_START_INTERVAL = 0;
  protected static final int DEF_STAGGERED_START_UNITS = 0;

  protected static final int DEF_NEXT_GROUP_NUM = 1;
  protected static final boolean DEF_ENABLE_WSAM = false;
  protected static final String DEF_WSAM_SERVER = "";
  protected static final String DEF_WSAM_GROUPS = "";

  protected static final boolean DEF_ENABLE_TRACE_SAMPLING = false;
  protected static final boolean DEF_ENABLE_EXECUTION_SAMPLING = true;
  protected static final boolean DEF_ENABLE_STATISTICS_SAMPLING = false;

  protected static final int DEF_SAMPLE_TRACE_SIZE = 100;
  protected static final AmountType DEF_SAMPLE_TRACE_TYPE
    = AmountType.get( 0 );

  protected static final int DEF_SAMPLE_EXECUTION_SIZE = 5;
  protected static final AmountType DEF_SAMPLE_EXECUTION_TYPE
    = AmountType.get( 1 );

  protected static final int DEF_SAMPLE_STATISTICS_SIZE = 100;
  protected static final AmountType DEF_SAMPLE_STATISTICS_TYPE
    = AmountType.get( 0 );

  protected static final boolean DEF_ENABLE_ARM = false;
  protected static final boolean DEF_ENABLE_SAMPLE_ARM = false;
  protected static final int DEF_SAMPLE_ARM_SIZE = 100;
  protected static final AmountType DEF_SAMPLE_ARM_TYPE
    = AmountType.get( 0 );

  // Protected Static Data

  static Class optionProviderClass;
  
  // Public Methods
  
  public void setDefaultOptionValues ( Schedule sched ) {
    ScheduleOptions options = sched.getOptions();
    // The options object comes from the schedule itself; when the schedule has none, the method
    // returns without changing anything.
    if (options != null) {
      // Every DEF_ constant declared above is written here, so calling this replaces any values
      // already set on the schedule's options.
      options.setNumUsers( DEF_NUM_VIRTUAL_TESTERS );
      options.setEnableRunDuration( DEF_ENABLE_RUN_DURATION );
      options.setRunDuration( DEF_RUN_DURATION );
      options.setRunDurationUnits( DEF_RUN_DURATION_UNITS );
      options.setThinkScheme( DEF_THINK_SCHEME );
      options.setFixedThinkTime( DEF_FIXED_THINK_TIME );
      options.setFixedThinkTimeUnits( DEF_FIXED_THINK_UNITS );
      options.setThinkTimeScale( DEF_THINK_TIME_SCALE );
      options.setRandomThinkLower( DEF_RANDOM_THINK_LOWER );
      options.setRandomThinkUpper( DEF_RANDOM_THINK_UPPER );
      options.setEnableMaxThinkTime( DEF_ENABLE_MAX_THINK_TIME );
      options.setMaxThinkTime( DEF_MAX_THINK_TIME );
      options.setMaxThinkTimeUnits( DEF_MAX_THINK_UNITS );
      options.setExecutionLogLevel( DEF_EXECUTION_LOG_LEVEL );
      options.setStatisticsLogLevel( DEF_STATISTICS_LOG_LEVEL );
      options.setTraceLogLevel( DEF_TRACE_LOG_LEVEL );
      options.setStatisticsSampleInterval( DEF_STATS_SAMPLE_INTERVAL );
      options.setStatisticsSampleUnits( DEF_STATS_SAMPLE_UNITS );
      options.setEnableSampleExecution( DEF_ENABLE_EXECUTION_SAMPLING );
      options.setSampleExecutionSize( DEF_SAMPLE_EXECUTION_SIZE );
      options.setSampleExecutionSizeType( DEF_SAMPLE_EXECUTION_TYPE );
      options.setEnableSampleTrace( DEF_ENABLE_TRACE_SAMPLING );
      options.setSampleTraceSize( DEF_SAMPLE_TRACE_SIZE );
      options.setSampleTraceSizeType( DEF_SAMPLE_TRACE_TYPE );
      options.setEnableSampleStatistics( DEF_ENABLE_STATISTICS_SAMPLING );
      options.setSampleStatisticsSize( DEF_SAMPLE_STATISTICS_SIZE );
      options.setSampleStatisticsSizeType( DEF_SAMPLE_STATISTICS_TYPE );
      options.setEnableStaggeredStart( DEF_ENABLE_STAGGERED_START );
      options.setStaggeredStartDelay( DEF_STAGGERED_START_INTERVAL );
      options.setStaggeredStartUnits( DEF_STAGGERED_START_UNITS );
      options.setNextGroupNumber( DEF_NEXT_GROUP_NUM );
      options.setEnableWSAM( DEF_ENABLE_WSAM );
      options.setWsamManagingServer( DEF_WSAM_SERVER );
      options.setWsamGroupNames( DEF_WSAM_GROUPS );
      options.setEnableARM( DEF_ENABLE_ARM );
      options.setEnableSampleARM( DEF_ENABLE_SAMPLE_ARM );
      options.setSampleARMSize( DEF_SAMPLE_ARM_SIZE );
      options.setSampleARMType( DEF_SAMPLE_ARM_TYPE );
    }
  }

  /**
   * Wraps Class.forName so that the checked ClassNotFoundException becomes NoClassDefFoundError,
   * an unchecked Error that static field initializers are allowed to throw. The message is kept
   * but the cause is not.
   */
  static Class classForName(String name) {
  	try {
  		return Class.forName(name);
  	} catch (ClassNotFoundException e) {
  		throw new NoClassDefFoundError(e.getMessage());
  	}
  }
  
}// eof class OptionProvider
