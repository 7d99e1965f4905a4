package com.ibm.rhapsody.samples.cppUserSimplifiers.simplifiers;

import com.ibm.rhapsody.samples.cppUserSimplifiers.utils.Reporter;
import com.torlavex.rhapsody.core.IRPCodeGenSimplifiersRegistry;
import com.torlavex.rhapsody.core.RPCodeGenSimplifier;

import java.util.LinkedList;

/**
 * SimplificationSuite - Wrapper to the initialization of simplifiers and connection to actual
 * 						 registry of the project.
 */
public class SimplificationSuite {
	private String mName;
	private IRPCodeGenSimplifiersRegistry mRegistry;
	private LinkedList<RPCodeGenSimplifier> mSimplifiers;
	
	public SimplificationSuite( String name) {
		mName = name;
		mSimplifiers = new LinkedList<RPCodeGenSimplifier>();		
		
		// Simplifiers exist from construction on, but none is connected until connect is called.
		init();
	}
	
	//~ Methods [ Helper ]
	private void init() {
		// Clearing first means a repeated init does not register the same simplifiers twice.
		mSimplifiers.clear();
		
		Reporter.report( "Initializing Simplifiers Suite.");
		
		// 1. initialize all simplifiers:
		mSimplifiers.add(new EventSimplifier());
		
	}
	
	
	//~ Methods [ Getters ]
	private String getName() {
		return mName;
	}
	
	public IRPCodeGenSimplifiersRegistry getRegisetry() {
		return mRegistry;
	}
	
	//~ Methods [ Main ]
	/** connect
	 * 
	 * connects all simplifiers of the suite to the given code gen. simplifiers registery.
	 *  
	 * @param registry of the requested running code gen. project
	 */
	public void connect( IRPCodeGenSimplifiersRegistry registry) {
		Reporter.report( "Connecting suite '" + getName() + "' to CodeGen. Simplifiers Registery.");
		
		// The registry is kept even if every simplifier fails to connect.
		mRegistry = registry;
		
		// 1. connect
		for( RPCodeGenSimplifier s: mSimplifiers) {
			// A failed connect is only reported; the remaining simplifiers are still connected.
			if( s.connect( registry)) {
				Reporter.report( "Simplifier '" + s.toString() + "' has registered successfuly.");
			}
			else {
				Reporter.report( "Simplifier '" + s.toString() + "' failed to register.");
			}
		}
	}
	
	public void disconnect() {
		Reporter.report( "Disconnecting '" + getName() + "' ...");
		
		for( RPCodeGenSimplifier s: mSimplifiers) {
			Reporter.report( "Disconnecting '" + s.toString() + "' from CodeGen. Simplifiers Registery.");
			// The result is ignored, so every simplifier gets a disconnect call even if an earlier
			// one fails.
			s.disconnect();
		}
		
		Reporter.report( "Suite '" + getName() + "' disconnected.");
	}
	
}
