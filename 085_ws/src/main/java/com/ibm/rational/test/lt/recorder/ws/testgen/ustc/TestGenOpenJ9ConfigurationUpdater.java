/*
 * Reads the SSL cipher suite name from the MQ or MQN configuration inside an alias store and asks
 * MQOpenJ9CipherConverter whether it needs converting. If so, it writes the converted name back
 * into that same configuration and logs the change with the JRE name. Reading and writing branch
 * on the same two types, so both must change together.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.ustc;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQOpenJ9CipherConverter;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.JreVendorUtil;

/**
 * Converts the IBM MQ SSL cipher suite name of MQ protocol configurations
 * to its Oracle name when the converter reports it is needed.
 *
 */
public final class TestGenOpenJ9ConfigurationUpdater {

	/**
	 * Changes the configuration in place and returns the same store it was given; other
	 * configuration types pass through untouched.
	 */
	public static ProtocolConfigurationAliasStore convertThisProtocolConfiguration(ProtocolConfigurationAliasStore obj) {
		ProtocolConfiguration configuration = obj.getConfiguration();
		if (configuration instanceof MQProtocolConfiguration || configuration instanceof MQNProtocolConfiguration) {
			String algo = extractAlgo(configuration);
			// algo is null when an MQN configuration has no SSL section; it is still passed to
			// needsToConvert as is.
			if (MQOpenJ9CipherConverter.needsToConvert(algo)) {
				String previous = algo;
				String newOne = MQOpenJ9CipherConverter.convertIBMMQCipherToOracle(algo);
				// The log line has the form "<JRE name> <old>/<new>".
				LoggingUtil.INSTANCE.write(JreVendorUtil.getJreName() + " " + previous+"/"+newOne, TestGenOpenJ9ConfigurationUpdater.class);
				setupNewAlgorithm(configuration, newOne);
			}
		}
		return obj;
	}

	private static void setupNewAlgorithm(ProtocolConfiguration configuration, String newOne) {
		if (configuration instanceof MQProtocolConfiguration) {
			MQProtocolConfiguration conf = (MQProtocolConfiguration)configuration;
			conf.setSslCypherSuiteName(newOne);
		} else if (configuration instanceof MQNProtocolConfiguration) {
			MQNProtocolConfiguration conf = (MQNProtocolConfiguration)configuration;
			// Without an SSL section there is nowhere to store the name, so it is silently
			// dropped.
			if (conf.getSsl() != null) {
				conf.getSsl().setSslCypherSuiteName(newOne);
			}				
		}
	}

	private static String extractAlgo(final ProtocolConfiguration configuration) {
		if (configuration instanceof MQProtocolConfiguration) {
			MQProtocolConfiguration conf = (MQProtocolConfiguration)configuration;
			return conf.getSslCypherSuiteName();
		}
		else if (configuration instanceof MQNProtocolConfiguration) {
			MQNProtocolConfiguration conf = (MQNProtocolConfiguration)configuration;
			if (conf.getSsl() != null) {
				return conf.getSsl().getSslCypherSuiteName();
			}				
		}
		// Reached for an MQN configuration without SSL, and for any other configuration type.
		return null;
	}

}
