package com.ibm.rational.test.lt.nextgen.config;

/**
 * 
 * Constants allowed for configuration of agent
 */
public interface NextGenConst {
    /** Directory where RPT is deployed */
    public static final String RPTAGENT_DEPLOY_DIR = "rptagent.rptDeployDir";
    
    /** RPT Server Url */
    public static final String RPTAGENT_DEPLOY_URL = "rptserver.rootDiscoveryUrl";
    
    public static final String RPTAGENT_AGENT_NAME = "rptagent.agentName";
    
    public static final String RPTAGENT_SCH_NAME = "rptagent.scheduleName";
    
    public static final String RPTAGENT_ENGINE_NAME = "rptagent.engineName";
    public static final String RPTAGENT_ENGINE_ARGS = "rptagent.engineArgs";

    /** Basic Auth, https */
    public static final String RPTAGENT_SECURE = "rptagent.secure";
    
    /** valid with basic auth, https */
    public static final String RPTAGENT_SECURE_PORT = "rptagent.securePort";

    /**	
     * Install Root of the agent.
     */
    public static final String RPTAGENT_INSTALL_BASE		= "rptagent.installBase";

    public static final String RUNNER_MAIN_CLASS = "com.ibm.rational.test.lt.kernel.runner.impl.RPTNextgenRunner";
}
