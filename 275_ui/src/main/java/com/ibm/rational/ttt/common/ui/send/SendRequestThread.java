/*
 * Runs one web service request on a background worker and reports how it ended. The outer thread
 * first prepares the Kerberos settings and the shared STS configuration store and builds a
 * transporter. It then wraps the actual blocking send in an ObservedThread and polls that worker
 * every 250 ms until it has an answer, the request timeout passes, it ends without an answer, or
 * stopSend is called. Listeners get the reason through fireFinished. The finally block interrupts
 * a worker that has not finished and marks the thread finished. The static helper starts such a
 * thread and blocks until it finishes, turning a stop or an interruption into
 * SendStoppedException.
 */
package com.ibm.rational.ttt.common.ui.send;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.impl.HttpTransporterImpl;
import com.ibm.rational.test.lt.models.wscore.transport.impl.MessageTransporterFactory;
import com.ibm.rational.ttt.common.cxf.policy.impl.StsHttpConfigurationStore;
import com.ibm.rational.ttt.common.ui.send.ISendRequestThreadListener.Reason;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.util.KerberosConfFile;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;

public class SendRequestThread extends Thread {
	
	/**
	 * Set by stopSend. The polling loop in run checks it at the start of each round and again as
	 * the loop condition.
	 */
	private boolean shouldStop;
	private Response response;
	/**
	 * Volatile because AutoTestSendAndGetResponseWithStatus polls it from another thread. It is
	 * set true after a setup failure or in the finally block of run.
	 */
	private volatile boolean finished;
	protected final Request request;
	private RPTWebServiceConfiguration conf;
	/**
	 * Holds a setup or polling failure, a failure raised while interrupting the worker, or a
	 * ProtocolException when the worker ended without an answer.
	 */
	private Throwable throwable;
	/**
	 * Created lazily by addListener. It stays null when no listener was added, and fireFinished
	 * allows for that.
	 */
	private ArrayList<ISendRequestThreadListener> listeners;
	private IProject default_project;
	
	/**
	 * Worker that performs the blocking send through ObservableWSCommunication.sendAndReceive, so
	 * the outer thread can poll it, time it out or cancel it.
	 */
	public static class ObservedThread extends Thread {
		
		private Response answer;
		private MessageTransporter transporter;
		private Request call;
		
		/**
		 * Shuts down an HTTP transporter before setting the interrupt flag, because a socket
		 * blocked in a read may not react to the flag alone.
		 */
		@Override
		public void interrupt() {
			if (transporter instanceof HttpTransporterImpl) {
				((HttpTransporterImpl)transporter).emergencyShutdown();
			}
			super.interrupt();
		}
		
		public boolean isCalled = false;
		private Path project;
		
		private synchronized void called()  {
			isCalled = true;
		}
		
		public synchronized boolean isCalled() {
			return isCalled;
		}
		
		public ObservedThread(Response answer, MessageTransporter transporter, Request call, Path projectUstc) {
			this.answer = answer;
			this.transporter = transporter;
			this.call = call;
			project = projectUstc;
		}
		
		/**
		 * Marks the worker as called before it starts. The polling loop starts it only while
		 * isCalled is false, so the loop cannot start it a second time.
		 */
		@Override
		public void start() {
			called();
			super.start();
		}
		
		@Override
		public void run() {
			called();
			// answer is written before the synchronized setIsDone. A reader that first sees isDone
			// true through the synchronized getter therefore also sees the answer.
			answer = ObservableWSCommunication.sendAndReceive(transporter, call, project);
			setIsDone();
		}
		
		public synchronized boolean isDone() {
			return isDone;
		}
		
		private synchronized void setIsDone() {
			isDone = true;
		}
		
		private boolean isDone = false;
		
	}
	
	/**
	 * Only stores its inputs. def_prj must be non-null by the time run executes, because run reads
	 * its location for the worker's project path and the Kerberos setup may fall back to it.
	 */
	public SendRequestThread(Request a_request, RPTWebServiceConfiguration conf, IProject def_prj) {
		request = a_request;
		this.conf = conf;
		shouldStop = false;
		default_project = def_prj;
		this.setName("WSSendThread");
	}
	
	public Response getResponse() {
		return response;
	}
	
	public Throwable getThrowable() {
		return throwable;
	}
	
	public synchronized void stopSend() {
		shouldStop = true;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * True only when the thread has finished and stopSend has been called. A send that ended by
	 * response, timeout or failure without a stop request reports false.
	 */
	public boolean isStopped() {
		if (finished && shouldStop) {
			return true;
		}
		return false;
	}
	
	public void addListener(ISendRequestThreadListener l) {
		if (listeners == null) {
			listeners = new ArrayList<ISendRequestThreadListener>();
		}
		listeners.add(l);
	}
	
	public void removeListener(ISendRequestThreadListener l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}
	
	/**
	 * Interrupts a worker that has not produced its result. Any failure raised while doing so
	 * replaces throwable.
	 */
	private void finish(ObservedThread thread) {
		try {
			if (!thread.isDone()) {
				thread.interrupt();
			}
		} catch (Throwable e) {
			throwable = e;
		}
	}
	
	/**
	 * Each listener is called on this send thread, in the order it was added.
	 */
	private void fireFinished(Reason reason) {
		if (listeners != null) {
			for (ISendRequestThreadListener srt : listeners) {
				srt.sendRequestThreadFinished(reason, this);
			}
		}
	}
	
	@Override
	public void run() {
		ObservedThread other;
		// Setup phase. A failure here is reported as CAUGHT_THROWABLE before any worker exists, so
		// there is no worker to clean up.
		try {
			initKerberosConfiguration(request.getSelectedProtocol());
			finished = false;
			WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
			// The WSDL store, the SSL store and the protocol configurations are published through
			// static setters before the transporter is built.
			StsHttpConfigurationStore.setWSDLStore(store);
			StsHttpConfigurationStore.setConfSSL(conf.getSslStore());
			StsHttpConfigurationStore.setProtocolConf(conf.getProtocolConfigurations());
			MessageTransporter transporter = 
				MessageTransporterFactory.getMessageTransporter(
						request.getSelectedProtocol(),
						conf, store, MessageTransporterFactory.USED_BY_UI);
			// response is still null at this point. The worker fills its own answer field in its
			// run method.
			other = new ObservedThread(response, 
					transporter, 
					request,
					new Path(default_project.getLocation().toPortableString()));
		} catch (Throwable t) {
			throwable = t;
			fireFinished(Reason.CAUGHT_THROWABLE);
			finished = true;
			return;
		}
		try {
			long currentTime = System.currentTimeMillis();
			// Each round makes its checks in a fixed order: start the worker, accept a non-null
			// answer, time out, then fail on a finished worker with no answer. For example, with a
			// 1000 ms timeout and 250 ms sleeps, a worker still running after about 1000 ms ends
			// the thread with TIME_OUT. A worker that finished with a null answer before that
			// point gives CAUGHT_THROWABLE instead.
			do {
				// Stopped before this round: end without notifying
				if (shouldStop) {
					return;
				}
				if (!other.isCalled()) {
					other.start();
				} else if (other.isDone() && other.answer != null) {
						response = other.answer;
						gotResponse(response);
						fireFinished(Reason.GOT_RESPONSE);
						return;
				} else if (System.currentTimeMillis() - currentTime > request.getTimeOut()){
					gotResponse(response);
					fireFinished(Reason.TIME_OUT);
					return;
				} else if (other.isDone() && other.answer == null) {
					// Keeps an earlier failure. Otherwise it substitutes a ProtocolException, so
					// listeners and callers get a non-null cause.
					if (throwable == null) {
						throwable = new ProtocolException();
					}
					fireFinished(Reason.CAUGHT_THROWABLE);
					return;
				}
				sleep(250);
			} while (!shouldStop);
			// Reached only when stopSend was called during a sleep. The worker is interrupted and
			// listeners receive CANCELED.
			finish(other);
			fireFinished(Reason.CANCELED);
			return ;
		} catch (Throwable t) {
			throwable = t;
			finish(other);
			fireFinished(Reason.CAUGHT_THROWABLE);
			return ;
		} finally {
			finish(other);
			finished = true;
		}
		
		
		
	}
	
	/**
	 * Acts only for an HTTP protocol whose configuration alias resolves to an
	 * HttpCallConfiguration with Kerberos enabled. It creates the Kerberos settings if they are
	 * missing. When the referenced configuration file does not resolve to an existing file, it
	 * generates a new file from the realm. The file goes in the project of the referenced
	 * resource, or in default_project when there is no such project, and the settings are pointed
	 * at it.
	 */
	private void initKerberosConfiguration(Protocol protocol) {
		if (protocol instanceof HttpProtocol) {
			HttpProtocol http = (HttpProtocol) protocol;
			ProtocolConfiguration proto = 
				conf.getProtocolConfigurations().getConfiguration(http.getProtocolConfigurationAlias());
			if (proto instanceof HttpCallConfiguration) {
				HttpCallConfiguration call = (HttpCallConfiguration) proto;
				KerberosAuthentification kerberos = 
					call.getKerberosAuthentification();
				if (call.isUseKerberosAuth()){
					if (kerberos == null) {
						kerberos = ProtocolCreationUtil.
						createKerberosAuthentification();
						call.setKerberosAuthentification(kerberos);
					}
					boolean exists = false;
					IProject prj = null;
					if (kerberos.getConfigurationFile() != null) {
					IEclipseResourceResolver err = (IEclipseResourceResolver) 
					ResourceProxyResolverAccess.getResourceResolver();
					IResource res = 
						err.getResource(kerberos.getConfigurationFile());
						if (res instanceof IFile) {
							exists = res.exists();
						}
						if (res != null) {
							prj = res.getProject();
						}
					}
					if (!exists) {
						if (prj == null) {
							prj = default_project;
						}
						ResourceProxy proxy = KerberosConfFile.
						createConfigFile(prj, kerberos.getRealm(), null, null);
						kerberos.setConfigurationFile(proxy);
					}
				}
			}
		}
	}
	
	protected void gotResponse(Response a_response) {}

	/**
	 * Depth-first search. A text node matches when its text contains both markers, and an
	 * XmlElement matches when any of its TreeElement children matches. Any other element type, and
	 * any child that is not a TreeElement, does not match.
	 */
	public static boolean HasAttachmentException(TreeElement element) {
		if (element instanceof TextNodeElement) {
			String text = ((TextNodeElement)element).getText();
			if (text != null &&
					text.contains("No support for attachments") &&
					text.contains("java.lang.RuntimeException")) {
				return true;
			}
			return false;
		} else if (element instanceof XmlElement) {
			XmlElement xml = (XmlElement) element;
			for (Iterator<?> it = xml.getChilds().iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof TreeElement &&
					HasAttachmentException((TreeElement)obj)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Method used to send the request and wait for its response (used by auto test).
	 * 
	 * @param request the request to send
	 * @param conf the web service configuration
	 * @param default_project
	 * @param listener 
	 * @return the response
	 * @throws SendStoppedException thrown if the send has been stopped or the wait has been interrupted
	 */
	public static Response AutoTestSendAndGetResponseWithStatus(Request request,
							   RPTWebServiceConfiguration conf, 
							   IProject default_project,
							   ISendRequestThreadListener listener) throws SendStoppedException {
		SendRequestThread thread = new SendRequestThread(request, conf, default_project);
		if (listener != null) {
			thread.addListener(listener);
		}
		thread.start();
		boolean finished_normally = false;
		// Wait for the send thread to end; an interruption counts as an abnormal end
		while (true) {
			// Polled every 500 ms. A send that ends by timeout or failure without a stop still
			// counts as a normal end, so the response returned can be null.
			if (thread.isFinished()) {
				// A stopped send is not a normal end
				finished_normally = !thread.isStopped();
				break;
			}
			try {
				Thread.sleep(500);

			} catch (InterruptedException e) {
				break;

			}
		}
		
		// The throwable may be null, for example when the wait was interrupted while the send was
		// still running.
		if (!finished_normally) {
			thread.stopSend();
			throw new SendStoppedException(thread.getThrowable());
		}
		
		// The send ended normally
		Response response = thread.getResponse();
		
		return response;
			
	}
	
}
