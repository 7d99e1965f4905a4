/*
 * Exposes each schedule option as a typed getter and setter over EMF's reflective feature access,
 * so this class has no fields of its own. Every accessor passes an attribute name to get or set,
 * which looks the feature up on the instance's EClass and calls eGet or eSet. The 38 names are the
 * names SchedulePackageImpl gives the ScheduleOptions attributes in initializePackageContents. The
 * cast in each getter follows the data type declared there, so a renamed or retyped attribute must
 * be changed in both places together. Unset primitive attributes read back as their data type's
 * default, 0 or false.
 */
package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.ThinkScheme;

/**
 * The options of a schedule; the values are kept in the object's settings, under the features of
 * its class (their defaults when unset).
 */
public class ScheduleOptionsImpl extends CBBlockImpl implements ScheduleOptions {

	/**
	 * Protected, so only subclasses and code in this package can construct it; the instance starts
	 * with every option unset.
	 */
	protected ScheduleOptionsImpl() {
		super();
	}

	/**
	 * EMF treats this as the instance's class, so eClass() in get and set returns the
	 * ScheduleOptions EClass unless another class was set on the instance.
	 */
	@Override
	protected EClass eStaticClass() {
		// This is the EClass that SchedulePackageImpl creates with 38 attributes at indices 0 to
		// 37, one for each accessor pair below.
		return SchedulePackage.eINSTANCE.getScheduleOptions();
	}

	/**
	 * Looks the feature up by name on eClass(), whose search includes inherited features. The
	 * lookup therefore still works if the instance's class is a subtype such as ScheduleOptions2,
	 * where these attributes are inherited rather than at the indices used inside
	 * SchedulePackageImpl.
	 */
	private Object get(String feature) {
		// The resolve flag only affects proxy references; every name passed here is an attribute.
		return eGet(eClass().getEStructuralFeature(feature), true);
	}

	/**
	 * Primitive arguments arrive autoboxed (int to Integer, long to Long, boolean to Boolean),
	 * which are the instance classes of the EInt, ELong and EBoolean data types that eSet is
	 * given.
	 */
	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	/**
	 * numUsers is declared EInt, so the value is an Integer; when never set, eGet returns the EInt
	 * default 0, and unboxing yields 0.
	 */
	public int getNumUsers() {
		// The cast must agree with the declared data type: casting this EInt value to Long would
		// throw ClassCastException.
		return (Integer) get("numUsers"); //$NON-NLS-1$
	}

	public void setNumUsers(int value) {
		set("numUsers", value); //$NON-NLS-1$
	}

	/**
	 * EBoolean attribute with no default literal, so an unset value reads as false.
	 */
	public boolean isEnableRunDuration() {
		return (Boolean) get("enableRunDuration"); //$NON-NLS-1$
	}

	public void setEnableRunDuration(boolean value) {
		set("enableRunDuration", value); //$NON-NLS-1$
	}

	/**
	 * runDuration is declared ELong, so the value comes back as a Long and an unset value reads
	 * 0L.
	 */
	public long getRunDuration() {
		return (Long) get("runDuration"); //$NON-NLS-1$
	}

	public void setRunDuration(long value) {
		set("runDuration", value); //$NON-NLS-1$
	}

	public int getRunDurationUnits() {
		return (Integer) get("runDurationUnits"); //$NON-NLS-1$
	}

	public void setRunDurationUnits(int value) {
		set("runDurationUnits", value); //$NON-NLS-1$
	}

	/**
	 * ThinkScheme is an EEnum with no default literal, so an unset value reads as the EEnum's
	 * first literal, the first of ThinkScheme.values() as added at the end of
	 * initializePackageContents.
	 */
	public ThinkScheme getThinkScheme() {
		return (ThinkScheme) get("thinkScheme"); //$NON-NLS-1$
	}

	public void setThinkScheme(ThinkScheme value) {
		set("thinkScheme", value); //$NON-NLS-1$
	}

	public long getFixedThinkTime() {
		return (Long) get("fixedThinkTime"); //$NON-NLS-1$
	}

	public void setFixedThinkTime(long value) {
		set("fixedThinkTime", value); //$NON-NLS-1$
	}

	public int getFixedThinkTimeUnits() {
		return (Integer) get("fixedThinkTimeUnits"); //$NON-NLS-1$
	}

	public void setFixedThinkTimeUnits(int value) {
		set("fixedThinkTimeUnits", value); //$NON-NLS-1$
	}

	public int getThinkTimeScale() {
		return (Integer) get("thinkTimeScale"); //$NON-NLS-1$
	}

	public void setThinkTimeScale(int value) {
		set("thinkTimeScale", value); //$NON-NLS-1$
	}

	public int getRandomThinkLower() {
		return (Integer) get("randomThinkLower"); //$NON-NLS-1$
	}

	public void setRandomThinkLower(int value) {
		set("randomThinkLower", value); //$NON-NLS-1$
	}

	public int getRandomThinkUpper() {
		return (Integer) get("randomThinkUpper"); //$NON-NLS-1$
	}

	public void setRandomThinkUpper(int value) {
		set("randomThinkUpper", value); //$NON-NLS-1$
	}

	public boolean isEnableMaxThinkTime() {
		return (Boolean) get("enableMaxThinkTime"); //$NON-NLS-1$
	}

	public void setEnableMaxThinkTime(boolean value) {
		set("enableMaxThinkTime", value); //$NON-NLS-1$
	}

	public long getMaxThinkTime() {
		return (Long) get("maxThinkTime"); //$NON-NLS-1$
	}

	public void setMaxThinkTime(long value) {
		set("maxThinkTime", value); //$NON-NLS-1$
	}

	public int getMaxThinkTimeUnits() {
		return (Integer) get("maxThinkTimeUnits"); //$NON-NLS-1$
	}

	public void setMaxThinkTimeUnits(int value) {
		set("maxThinkTimeUnits", value); //$NON-NLS-1$
	}

	public int getExecutionLogLevel() {
		return (Integer) get("executionLogLevel"); //$NON-NLS-1$
	}

	public void setExecutionLogLevel(int value) {
		set("executionLogLevel", value); //$NON-NLS-1$
	}

	public int getStatisticsLogLevel() {
		return (Integer) get("statisticsLogLevel"); //$NON-NLS-1$
	}

	public void setStatisticsLogLevel(int value) {
		set("statisticsLogLevel", value); //$NON-NLS-1$
	}

	public int getTraceLogLevel() {
		return (Integer) get("traceLogLevel"); //$NON-NLS-1$
	}

	public void setTraceLogLevel(int value) {
		set("traceLogLevel", value); //$NON-NLS-1$
	}

	/**
	 * Declared ELong like the other duration and delay values, while its units companion below is
	 * an EInt.
	 */
	public long getStatisticsSampleInterval() {
		return (Long) get("statisticsSampleInterval"); //$NON-NLS-1$
	}

	public void setStatisticsSampleInterval(long value) {
		set("statisticsSampleInterval", value); //$NON-NLS-1$
	}

	public int getStatisticsSampleUnits() {
		return (Integer) get("statisticsSampleUnits"); //$NON-NLS-1$
	}

	public void setStatisticsSampleUnits(int value) {
		set("statisticsSampleUnits", value); //$NON-NLS-1$
	}

	public boolean isEnableSampleExecution() {
		return (Boolean) get("enableSampleExecution"); //$NON-NLS-1$
	}

	public void setEnableSampleExecution(boolean value) {
		set("enableSampleExecution", value); //$NON-NLS-1$
	}

	public int getSampleExecutionSize() {
		return (Integer) get("sampleExecutionSize"); //$NON-NLS-1$
	}

	public void setSampleExecutionSize(int value) {
		set("sampleExecutionSize", value); //$NON-NLS-1$
	}

	/**
	 * As with thinkScheme, an unset value reads as the first literal of AmountType, the same
	 * default that the other three AmountType options here use.
	 */
	public AmountType getSampleExecutionSizeType() {
		return (AmountType) get("sampleExecutionSizeType"); //$NON-NLS-1$
	}

	public void setSampleExecutionSizeType(AmountType value) {
		set("sampleExecutionSizeType", value); //$NON-NLS-1$
	}

	public boolean isEnableSampleTrace() {
		return (Boolean) get("enableSampleTrace"); //$NON-NLS-1$
	}

	public void setEnableSampleTrace(boolean value) {
		set("enableSampleTrace", value); //$NON-NLS-1$
	}

	public int getSampleTraceSize() {
		return (Integer) get("sampleTraceSize"); //$NON-NLS-1$
	}

	public void setSampleTraceSize(int value) {
		set("sampleTraceSize", value); //$NON-NLS-1$
	}

	public AmountType getSampleTraceSizeType() {
		return (AmountType) get("sampleTraceSizeType"); //$NON-NLS-1$
	}

	public void setSampleTraceSizeType(AmountType value) {
		set("sampleTraceSizeType", value); //$NON-NLS-1$
	}

	public boolean isEnableSampleStatistics() {
		return (Boolean) get("enableSampleStatistics"); //$NON-NLS-1$
	}

	public void setEnableSampleStatistics(boolean value) {
		set("enableSampleStatistics", value); //$NON-NLS-1$
	}

	public int getSampleStatisticsSize() {
		return (Integer) get("sampleStatisticsSize"); //$NON-NLS-1$
	}

	public void setSampleStatisticsSize(int value) {
		set("sampleStatisticsSize", value); //$NON-NLS-1$
	}

	public AmountType getSampleStatisticsSizeType() {
		return (AmountType) get("sampleStatisticsSizeType"); //$NON-NLS-1$
	}

	public void setSampleStatisticsSizeType(AmountType value) {
		set("sampleStatisticsSizeType", value); //$NON-NLS-1$
	}

	public boolean isEnableStaggeredStart() {
		return (Boolean) get("enableStaggeredStart"); //$NON-NLS-1$
	}

	public void setEnableStaggeredStart(boolean value) {
		set("enableStaggeredStart", value); //$NON-NLS-1$
	}

	public long getStaggeredStartDelay() {
		return (Long) get("staggeredStartDelay"); //$NON-NLS-1$
	}

	public void setStaggeredStartDelay(long value) {
		set("staggeredStartDelay", value); //$NON-NLS-1$
	}

	public int getStaggeredStartUnits() {
		return (Integer) get("staggeredStartUnits"); //$NON-NLS-1$
	}

	public void setStaggeredStartUnits(int value) {
		set("staggeredStartUnits", value); //$NON-NLS-1$
	}

	/**
	 * Only stored and returned here; nothing in this class increments it.
	 */
	public int getNextGroupNumber() {
		return (Integer) get("nextGroupNumber"); //$NON-NLS-1$
	}

	public void setNextGroupNumber(int value) {
		set("nextGroupNumber", value); //$NON-NLS-1$
	}

	public boolean isEnableWSAM() {
		return (Boolean) get("enableWSAM"); //$NON-NLS-1$
	}

	public void setEnableWSAM(boolean value) {
		set("enableWSAM", value); //$NON-NLS-1$
	}

	/**
	 * EString has no primitive default, so this returns null until a value is set; callers must
	 * handle null.
	 */
	public String getWsamManagingServer() {
		return (String) get("wsamManagingServer"); //$NON-NLS-1$
	}

	public void setWsamManagingServer(String value) {
		set("wsamManagingServer", value); //$NON-NLS-1$
	}

	/**
	 * Kept as one string; any splitting into separate group names happens outside this class.
	 */
	public String getWsamGroupNames() {
		return (String) get("wsamGroupNames"); //$NON-NLS-1$
	}

	public void setWsamGroupNames(String value) {
		set("wsamGroupNames", value); //$NON-NLS-1$
	}

	public boolean isEnableARM() {
		return (Boolean) get("enableARM"); //$NON-NLS-1$
	}

	public void setEnableARM(boolean value) {
		set("enableARM", value); //$NON-NLS-1$
	}

	public boolean isEnableSampleARM() {
		return (Boolean) get("enableSampleARM"); //$NON-NLS-1$
	}

	public void setEnableSampleARM(boolean value) {
		set("enableSampleARM", value); //$NON-NLS-1$
	}

	public int getSampleARMSize() {
		return (Integer) get("sampleARMSize"); //$NON-NLS-1$
	}

	public void setSampleARMSize(int value) {
		set("sampleARMSize", value); //$NON-NLS-1$
	}

	public AmountType getSampleARMType() {
		return (AmountType) get("sampleARMType"); //$NON-NLS-1$
	}

	public void setSampleARMType(AmountType value) {
		set("sampleARMType", value); //$NON-NLS-1$
	}
}
