/*
 * Static helpers that log statistics errors through the kernel execution log; each checks wouldLog
 * before building its message arguments. Every logTypeMismatch overload turns its two types into
 * strings with type(). It then delegates to the string form, which logs RPXE4219E_TYPE_MISMATCH
 * with the runtime type first and the static type second.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class StatsErrors {	
	public static final void logWriteError(PersistenceException e) {
		if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4211E_STATS_WRITE_ERROR", 69, e);
		}
	}
	/**
	 * A null type is reported as FOLDER; any other object is reported by its toString.
	 */
	public static final String type(Object object) { return object==null ? "FOLDER" : object.toString() ; }
	/**
	 * Reads the type from the definition, so the definition must not be null; a null type inside
	 * it still prints as FOLDER.
	 */
	public static final void logTypeMismatch(final RuntimeAggregationType desiredType,IRuntimeDefinition definition) {
		logTypeMismatch(desiredType.toString(), type(definition.getType()) ) ;
	}
	public static final void logTypeMismatch(final String runtimeType,String staticType) {
		if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4219E_TYPE_MISMATCH", 69, new String[]{runtimeType,staticType});
		}
	}
	public static final void logTypeMismatch(final RuntimeNodeType desiredType,final CounterType staticType) {
		logTypeMismatch( desiredType.toString() , type(staticType) ) ;
	}
	public static final void logTypeMismatch(final RuntimeAggregationType desiredType,final CounterType staticType) {
		logTypeMismatch( desiredType.toString() , type(staticType) ) ;
	}
	/**
	 * An AggregationType is reported by its fundamental type, and a null one as FOLDER.
	 */
	public static final void logTypeMismatch(final RuntimeNodeType desiredType,final AggregationType staticType) {
		logTypeMismatch( desiredType.toString() , type(staticType==null? null : staticType.getFundamentalType()) ) ;
	}
	public static final void logTypeMismatch(final CounterType desiredType,final CounterType staticType) {
		logTypeMismatch( type(desiredType) , type(staticType) ) ;
	}
	public static final void logTypeMismatch(final AggregationType desiredType,final CounterType staticType) {
		logTypeMismatch( type(desiredType) , type(staticType) ) ;
	}
	public static final void logTypeMismatch(final StatType runtimeType,final CounterType staticType) {
		logTypeMismatch(type(runtimeType), type(staticType) ) ;
	}
	public static final void logTypeMismatch(final StatType runtimeType,final IRuntimeDefinition definition) {
		logTypeMismatch(type(runtimeType), type(definition.getType()) ) ;
	}	
	/**
	 * Logs the counter name, the requested runtime type and the declared type of the descriptor's
	 * definition; descr and its definition must not be null.
	 */
	public static final void logUndeclaredConflict(final String name,final RuntimeAggregationType runtimeType,final IDescriptor<IRuntimeDefinition> descr) {
		if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4221E_UNDECLARED_CONFLICT", 
					69, new String[] { name, type(runtimeType), type(descr.getDefinition().getType()) } );
		}
	} 
	/**
	 * Logs only the name of the node that has no declaration.
	 */
	public static final void logUndeclaredNode(final String name) {
		if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4220E_UNDECLARED_NODE", 
					69, new String[] { name } );
		}
	}	
	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private StatsErrors() {}
}
