package com.ibm.rational.ttt.ustc.ui.testgen;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;

/**
 * The pieces of information needed to generate a test suite.
 */
public class TestSuiteContent {	
	//The test suite name.
	private String testsuiteName;
	
	//The recorded requests / responses.
	private List<Request> requests ;
	private List<Response> responses ;
	
	/**
	 * The protocol configurations used by recorded requests.
	 */ 
	private List<ProtocolConfigurationAliasStore> protocolConfigs;
	
	//Keep all the sslConfigurations that were used by recoded requests.
	private List<SSLConfiguration> sslConfigs;
	
	//Keep all the keyStoreConfigurations that were used sslConfigurations.
	private List<KeyStoreConfiguration> ksConfigs;
	
	/**
	 *  XSD files
	 */
	private Set<URI> xsds;
	
	/**
	 * The test the suite is generated for
	 */
	private Object lttest;
	
	/**
	 * Whether a recording model needs to be generated
	 */
	private boolean genRecModelNeeded;
	
	/**
	 * Whether a binary file needs to be generated
	 */
	private boolean genBinaryFileNeeded;
	
	/**
	 * External file resources (file/image) of the recording
	 */
	Set<IFile> externalFileResources;
	
	/*
	 *******************************
	 *         accessors
	 *******************************
	 */
	public String getTestsuiteName() {
		return testsuiteName;
	}
	/**
	 * Collections are stored and returned as the same references, not copies, so callers share
	 * them.
	 */
	public List<Request> getRequests() {
		return requests;
	}
	public List<Response> getResponses() {
		return responses;
	}
	public List<ProtocolConfigurationAliasStore> getProtocolConfigs() {
		return protocolConfigs;
	}
	public List<SSLConfiguration> getSslConfigs() {
		return sslConfigs;
	}
	public List<KeyStoreConfiguration> getKsConfigs() {
		return ksConfigs;
	}
	public Set<URI> getXsds() {
		return xsds;
	}
	public Object getLttest() {
		return lttest;
	}
	
	/**
	 * May be null; several Testgen paths pass a null file name.
	 */
	public void setTestsuiteName(String x) {
		testsuiteName=x;
	}
	/**
	 * Testgen sets only the name and the test. Lists, sets and flags stay null or false unless the
	 * IRpt fills them.
	 */
	public void setRequests(List<Request> x) {
		requests=x;
	}
	public void setResponses(List<Response> x) {
		responses=x;
	}
	public void setProtocolConfigs(List<ProtocolConfigurationAliasStore> x) {
		protocolConfigs=x;
	}
	public void setSslConfigs(List<SSLConfiguration> x) {
		sslConfigs=x;
	}
	public void setKsConfigs(List<KeyStoreConfiguration> x) {
		ksConfigs=x;
	}
	public void setXsds(Set<URI> x) {
		xsds=x;
	}
	public void setLttest(Object x) {
		lttest=x;
	}

    /**
     * Defaults to false when never set.
     */
    public void setGenRecModelNeeded(boolean genRecModelNeeded) {
        this.genRecModelNeeded = genRecModelNeeded;
    }
    public boolean isGenRecModelNeeded() {
        return genRecModelNeeded;
    }
    
    public void setGenBinaryFileNeeded(boolean genBinaryFileNeeded) {
        this.genBinaryFileNeeded = genBinaryFileNeeded;
    }
    public boolean isGenBinaryFileNeeded() {
        return genBinaryFileNeeded;
    }
    
    public Set<IFile> getExternalFileResources(){
    	return externalFileResources;
    }
    
    /**
     * The field is package-visible, so classes in this package can also set it without this
     * method.
     */
    public void setExternalFileResources(Set<IFile> resources){
    	this.externalFileResources=resources;
    }
}
