/*
 * Builds the one process-wide client log that the fluent loggers write to, or a no-op log when
 * CisternaUtil.isCisternaFtOrPtActivated() returns false. The log is created once, when the class
 * initialises, from a configuration string read from the CISTERNA_CONFIG system property, falling
 * back to the environment variable of the same name. Attachment storage and attachment builders
 * are taken from that same shared log.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.attachment.IAttachmentContentType;
import com.hcl.onetest.results.log.attachment.IAttachmentStorage;
import com.hcl.onetest.results.log.attachment.ISequentialAttachmentBuilder;
import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.lib.LogClient;
import com.hcl.onetest.results.log.write.LogAdapters;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;

public final class FluentLogUtil {

	private FluentLogUtil() {
	}

	/**
	 * Built during class initialisation, so the configuration is read once and later changes to
	 * the property or environment variable are ignored.
	 */
	private static final IClientLog INSTANCE = getCisternaLog();

	public static IClientLog getInstance() {
		return INSTANCE;
	}

	public static IClientLog getNoLog() {
		// Returns a new no-op log on each call instead of a shared one.
		return LogClient.noOpClient().createLog();
	}

	private static IClientLog getCisternaLog() {
		if (CisternaUtil.isCisternaFtOrPtActivated()) {
			IClientLog log = LogClient.withConfiguration(getCisternaConfig()).createLog();
			// The failsafe adapter is added only when the SLF4J SimpleLogger class can be loaded,
			// and any Throwable it reports is sent to the execution log.
			if (isRuntime()) {
				log = log.adapt(LogAdapters.failsafe(FluentLogUtil::logCisternaException));
			}
			return log;
		} else {
			return getNoLog();
		}
	}

	/* Use SLF4J to check we have infrastructure, should be only the case with rpt runtime */
	private static boolean isRuntime() {
		try {
			Class.forName("org.slf4j.impl.SimpleLogger");
			return true;
		} catch (final ClassNotFoundException e) {
			return false;
		}
	}

	private static void logCisternaException(final Throwable t) {
		PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4001E_EXCEPTION", 69, t);
	}

	private static String getCisternaConfig() {
		String ret = System.getProperty("CISTERNA_CONFIG"); //$NON-NLS-1$


		// The system property takes precedence; the result is null when neither source is set.
		if (ret == null) {
			ret = System.getenv("CISTERNA_CONFIG"); //$NON-NLS-1$
		}

		return ret;
	}

	/**
	 * Uses the shared log's storage and declares IOException for a failing builder.
	 */
	public static ISequentialAttachmentBuilder newAttachmentBuilder(final String contentType) throws IOException {
		return getAttachmentStorage().newSequentialBuilder(IAttachmentContentType.staticType(contentType));
	}

	public static IAttachmentStorage getAttachmentStorage() {
		return getInstance().getAttachmentStorage();
	}
}
