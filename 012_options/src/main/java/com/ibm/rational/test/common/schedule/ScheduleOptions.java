/*
 * Declares get/set pairs for a schedule's option values; there is no other behaviour here. A time
 * is stored as a long value plus a separate int units field. Each of the four sampling options
 * (execution, trace, statistics, ARM) has an enable flag, an int size and an AmountType that tells
 * how the size is read.
 */
package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;

/**
 * The options of a schedule: the load (users, staggered start, run duration), think times, the
 * levels and sampling of the execution history, the statistics and the ARM data, the WSAM servers.
 * Times are raw numbers read with their units.
 */
public interface ScheduleOptions extends CBBlock {

	int getNumUsers();

	void setNumUsers(int value);

	boolean isEnableRunDuration();

	void setEnableRunDuration(boolean value);

	/**
	 * The duration value means nothing without the units at getRunDurationUnits, so a caller that
	 * changes one should check the other.
	 */
	long getRunDuration();

	void setRunDuration(long value);

	int getRunDurationUnits();

	void setRunDurationUnits(int value);

	ThinkScheme getThinkScheme();

	void setThinkScheme(ThinkScheme value);

	long getFixedThinkTime();

	void setFixedThinkTime(long value);

	int getFixedThinkTimeUnits();

	void setFixedThinkTimeUnits(int value);

	int getThinkTimeScale();

	void setThinkTimeScale(int value);

	int getRandomThinkLower();

	void setRandomThinkLower(int value);

	int getRandomThinkUpper();

	void setRandomThinkUpper(int value);

	boolean isEnableMaxThinkTime();

	void setEnableMaxThinkTime(boolean value);

	long getMaxThinkTime();

	void setMaxThinkTime(long value);

	int getMaxThinkTimeUnits();

	void setMaxThinkTimeUnits(int value);

	int getExecutionLogLevel();

	void setExecutionLogLevel(int value);

	int getStatisticsLogLevel();

	void setStatisticsLogLevel(int value);

	int getTraceLogLevel();

	void setTraceLogLevel(int value);

	long getStatisticsSampleInterval();

	void setStatisticsSampleInterval(long value);

	int getStatisticsSampleUnits();

	void setStatisticsSampleUnits(int value);

	boolean isEnableSampleExecution();

	void setEnableSampleExecution(boolean value);

	/**
	 * The size is read through getSampleExecutionSizeType: for example, 10 with PERCENTAGE means
	 * ten percent of the users, and 10 with ABSOLUTE means ten users.
	 */
	int getSampleExecutionSize();

	void setSampleExecutionSize(int value);

	AmountType getSampleExecutionSizeType();

	void setSampleExecutionSizeType(AmountType value);

	boolean isEnableSampleTrace();

	void setEnableSampleTrace(boolean value);

	int getSampleTraceSize();

	void setSampleTraceSize(int value);

	AmountType getSampleTraceSizeType();

	void setSampleTraceSizeType(AmountType value);

	boolean isEnableSampleStatistics();

	void setEnableSampleStatistics(boolean value);

	int getSampleStatisticsSize();

	void setSampleStatisticsSize(int value);

	AmountType getSampleStatisticsSizeType();

	void setSampleStatisticsSizeType(AmountType value);

	boolean isEnableStaggeredStart();

	void setEnableStaggeredStart(boolean value);

	long getStaggeredStartDelay();

	void setStaggeredStartDelay(long value);

	int getStaggeredStartUnits();

	void setStaggeredStartUnits(int value);

	/**
	 * ScheduleFactory.createUserGroup names a new group after this number and then advances it, so
	 * lowering it can give a new group the name of an older one.
	 */
	int getNextGroupNumber();

	void setNextGroupNumber(int value);

	boolean isEnableWSAM();

	void setEnableWSAM(boolean value);

	String getWsamManagingServer();

	void setWsamManagingServer(String value);

	String getWsamGroupNames();

	void setWsamGroupNames(String value);

	boolean isEnableARM();

	void setEnableARM(boolean value);

	boolean isEnableSampleARM();

	void setEnableSampleARM(boolean value);

	int getSampleARMSize();

	void setSampleARMSize(int value);

	/**
	 * This field holds the same AmountType as the other sampling options, even though its getter
	 * is not named SizeType like theirs.
	 */
	AmountType getSampleARMType();

	void setSampleARMType(AmountType value);
}
