/*
 * Declares queries over registered clients and recorders, each addressed by a string id: whether
 * one exists, its name, the bindings between clients and recorders, the parent links and abstract
 * flags of clients, and what a recorder supports. Most lookups declare CoreException, so callers
 * must handle a failed read.
 */
package com.ibm.rational.test.lt.recorder.core.extensibility;

import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public interface IRecorderExtensionRegistry {

	boolean isClientExist(String clientId);
	
	boolean hasClientRecorderBinding(String clientId, String recorderId) throws CoreException;

	Set<String> getClientIds(String recorderId) throws CoreException;
	
	String getClientName(String clientId) throws CoreException;
	
	boolean isClientAbstract(String clientId) throws CoreException;
	
	String getParentClient(String clientId) throws CoreException;
	
	public boolean isClientInstanceOf(String clientId, String parentId);
	
	public Set<String> getExtendingClients(String parentId) throws CoreException;
	
	/**
	 * Unlike the overload that takes a recorder id, this one declares no CoreException.
	 */
	public Set<String> getClientIds();

	Set<String> getOutputPacketTypes(String recorderId) throws CoreException;
	
	boolean isRecorderPauseSupported(String recorderId) throws CoreException;
	
	boolean isRecorderRemoteExecutionAllowed(String recorderId) throws CoreException;
	
	boolean isRecorderLocalExecutionAllowed(String recorderId) throws CoreException;

	Set<String> getRecorderIds(String testType) throws CoreException;
	
	String resolveRecorderAlias(String maybeAnAlias);
	
	boolean isSystemRecorder(String recorderId);
	
	String getRecorderName(String recorderId) throws CoreException;

	boolean isRecorderExist(String recorderId);
	
	Set<String> getRecorderIds();
	
	Set<String> getProducerRecorders(String id);
	
}
