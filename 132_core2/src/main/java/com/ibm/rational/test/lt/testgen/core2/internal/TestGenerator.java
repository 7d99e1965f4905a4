/*
 * Drives one test generation run from start to finish. generateTest reports the start, casts the
 * input to a MsgRepository and hands it to doGenerateTest, then reports the end with a matching
 * message in every case, including when something is thrown. doGenerateTest wraps each configured
 * protocol handler with two flags and calls the handlers in phases: init, load once per message,
 * process on a newly created LTTest, complete, and finally a save or unload of the test. A handler
 * that fails in any phase is terminated and skipped in every later phase. The constructed test is
 * held in the ltTest field so that the process and save phases work on the same object.
 */
package com.ibm.rational.test.lt.testgen.core2.internal;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.Core2Plugin;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler_81;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core2.internal.util.LogUtil;
import com.ibm.rational.test.lt.testgen.ui.preferences.TestgenUIPreferences;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.internal.MsgRepository;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Driver for test generation once the appropriate protocol handlers
 * have been selected.
 * 
 * @see IC2TestGenerator
 * 
 * 
 */
public class TestGenerator implements IC2TestGenerator {
    
    
    //The product diagnostic log
    private IPDLog pdLog;
    /**
     * Read once, when the class is initialized, from the running plugin; Core2Plugin sets the log
     * only in its start method, so the plugin must already be started by the time this class
     * loads.
     */
    private static LogUtil                  logUtil    = Core2Plugin.getInstance()
                                                               .getTestgenLog();
    
    /**
     * Passed to every pdLog.log call as the plugin that owns the logged message.
     */
    private ILTPlugin testgenPlugin;
    
    /**
     * The test constructed during generation.
     */                                                           
    private LTTest                          ltTest   = null;

    
    //Reference to the status reporter
    private IC2TestgenStatusReporter        statusReporter;



    /**
     * Sole constructor, sets up the log, the plugin and the status reporter.
     */
    public TestGenerator() {
        pdLog = PDLog.INSTANCE;
        testgenPlugin = Core2Plugin.getDefault();
        // Each generator gets its own reporter; setStatusReporter can swap it for another one
        // later.
        statusReporter = new TestgenStatusReporter();
    }

    
    /**
     * Does nothing.
     * 
     * @param param ignored.
     * @throws C2InitializationException  Thrown broadly to indicate a problem 
     * initializing this <code>TestGenerator</code> for use in generation.
     */
    public void init( Object param ) throws C2InitializationException {

    }
    
    
    /**
     * Does nothing.
     * 
     * @param param ignored.
     * @throws C2InitializationException  Thrown broadly to indicate a problem 
     * finishing with this <code>TestGenerator</code>.
     */
    public void finish( Object param ) throws C2InitializationException {
        
    }

    /**
     * Pushes generation through to completion with the protocol handlers defined for this
     * generator.  Will provide appropriate status updates to listeners
     * that may be interested.
     * 
     * @param config - the configuration with the set of protocol handlers.
     * @param inputSpec - the <code>MsgRepository</code> holding the input messages.
     * @param outputSpec the name of the output artifact in the standard case. 
     *                     
     * @return - 0 if generation is successful, 1 otherwise.
     */
    public int generateTest( IC2TestgenConfiguration config, Object inputSpec, String outputSpec ) {

        // Starts as error so that an exception thrown before doGenerateTest returns still ends in
        // an error report from the finally block.
        int testgenStatus = IC2TestgenListener.STATUS_ERROR;
        
        try {
            statusReporter.reportTestgenStart();
            // An input that is not a MsgRepository throws ClassCastException here; the catch below
            // logs it and the run reports STATUS_ERROR.
            MsgRepository msgRepo = ( MsgRepository )inputSpec;
            testgenStatus = doGenerateTest( config, msgRepo, outputSpec );
        } catch (Throwable t) {
            pdLog.log(testgenPlugin, "RPTS0001I_EXCEP", 69, new String[]{t.getMessage()}); //$NON-NLS-1$
        } finally {
            String statusMsg = null;
            // Only 0 and 1 are mapped to a message, and doGenerateTest returns only those two
            // values; any other value would send a null message.
            switch ( testgenStatus ) {
                case( IC2TestgenListener.STATUS_SUCCESS ):
                    statusMsg = Core2Plugin.getResourceString( "RPTS0003I_TESTGEN_END_SUCCESS" );
                    break;
                case( IC2TestgenListener.STATUS_ERROR ):
                    statusMsg = Core2Plugin.getResourceString( "RPTS0002I_TESTGEN_END_ERR" );
                    break; 
            }
            statusReporter.reportTestgenEnd( testgenStatus, statusMsg );
        }
        
        return testgenStatus;
        
    }

    /**
     * Returns STATUS_SUCCESS only if no handler failed in any phase, the test was saved or never
     * created, and no transient support was requested.
     */
    private int doGenerateTest( IC2TestgenConfiguration config, MsgRepository msgRepo, String outputSpec ) throws C2ConfigurationException {
        int retStatus = IC2TestgenListener.STATUS_SUCCESS;
        
        // obtain the protocol handlers
        // the test is saved for exclusive support,
        // "transient" support only unloads it
        boolean dontSave = false;
        
        Collection protoHandlerCollection = config.getProtocolHandlers();
        // With no handlers, nothing is called and the run fails before any message is read.
        if ( protoHandlerCollection.isEmpty() ) {
            pdLog.log(testgenPlugin, "RPTS0004I_NO_PROTOCOL_HANDLERS", 49); //$NON-NLS-1$
            return IC2TestgenListener.STATUS_ERROR;
        }
        
        // create a pHandlerData of protocol handlers, collected from the
        // config Collection, from which to work
        
        class pHandlerData {
            private boolean wantsExclusive = false;
            private boolean terminated  = false;
            private IC2ProtocolHandler iph = null;

            public pHandlerData( IC2ProtocolHandler iph ) {
                this.iph = iph;
            }
            
            public void setWantsExclusive( boolean b ) {
                wantsExclusive = b;
            }
            
            public boolean getWantsExclusive() {
                return wantsExclusive;
            }
            
            public void setTerminated( boolean b ) {
                terminated = b;
            }
            
            public boolean isTerminated() {
                return terminated;
            }
        }
        // pHandlerData does not override equals or hashCode, so every wrapper is kept even if the
        // same handler appears twice; HashSet iteration order does not follow the configuration
        // order, but it stays the same across the unchanged set in each phase.
        Collection pHandlerCollection  = new HashSet();
        Iterator iter = protoHandlerCollection.iterator();
        while( iter.hasNext() ) {
            IC2ProtocolHandler iph = ( IC2ProtocolHandler )iter.next();
            pHandlerData pHD = new pHandlerData( iph );
            pHandlerCollection.add(pHD);
        }
        
        
        iter = pHandlerCollection.iterator();
        while ( iter.hasNext() ) {
            pHandlerData pHD = (pHandlerData )iter.next();
            try {
                // A failed init terminates only this handler and marks the run as an error; the
                // other handlers still go on to load.
                pHD.iph.init();
            } catch (Exception e) {
                logUtil.logError( Core2Plugin.getResourceString("RPTS0015W_PROTOCOL_HANDLER_INIT_FAIL"), e);
                retStatus = IC2TestgenListener.STATUS_ERROR;
                pdLog.log(testgenPlugin, "RPTS0006I_PROTOCOL_HANDLER_TERMINATED", 19, new String[]{pHD.iph.getClass().toString()}); //$NON-NLS-1$
                pHD.setTerminated( true );
                try {
                    pHD.iph.terminate();
                } catch (Exception ie) {
                    logUtil.logError(Core2Plugin.getResourceString("RPTS0019W_PROTOCOL_HANDLER_TERMINATE_FAIL"), ie); //$NON-NLS-1$
                }
            }
        }

        Msg msg = null;
        // Reads messages until getMsg returns null and offers each one to every handler that is
        // not yet terminated.
        while( ( msg = msgRepo.getMsg() ) != null ) {
            // feed each message into the load method
            iter = pHandlerCollection.iterator();
            while (iter.hasNext()) {
                pHandlerData pHD =  ( pHandlerData )iter .next();
                if ( pHD.isTerminated() ) {
                    continue;
                }
                try {
                    IC2ProtocolHandler.LoadResponse resp = pHD.iph.load(msg);
                    // The first supporting answer claims the input: the handler is flagged and
                    // every unflagged, live handler is terminated. For handlers A, B and C, if A
                    // returns SUPPORT_EXCLUSIVE on the first message, B and C are terminated and
                    // only A sees later messages, so at most one handler ever holds the flag.
                    // SUPPORT_TRANSIENT claims the input in the same way.
                    if (( resp == IC2ProtocolHandler.LoadResponse.SUPPORT_EXCLUSIVE || 
                            resp == IC2ProtocolHandler.LoadResponse.SUPPORT_TRANSIENT) &&
                            ! pHD.getWantsExclusive() ) 
                    {
                        pHD.setWantsExclusive(true);
                        pdLog.log(testgenPlugin, "RPTS0005I_PROTOCOL_HANDLER_WANTS_EXCL", 19, new String[]{pHD.iph.getClass().toString()}); //$NON-NLS-1$

                        // terminate others here
                        Iterator iter2 = pHandlerCollection.iterator();
                        while( iter2.hasNext() ) {
                            pHandlerData pHD2 = (pHandlerData )iter2.next();
                            if ( ! pHD2.getWantsExclusive() && ! pHD2.isTerminated() ) {
                                pdLog.log(testgenPlugin, "RPTS0006I_PROTOCOL_HANDLER_TERMINATED", 19, new String[]{pHD2.iph.getClass().toString()}); //$NON-NLS-1$
                                pHD2.setTerminated(true);
                                // If terminate() throws here, the failure is logged and the
                                // remaining handlers are still terminated.
                                try {
                                    pHD2.iph.terminate();
                                } catch (Exception te) {
                                    logUtil.logError(Core2Plugin.getResourceString("RPTS0019W_PROTOCOL_HANDLER_TERMINATE_FAIL"), te); //$NON-NLS-1$
                                }
                            }
                        }
                    }
                    // Any transient answer, on any message, sets dontSave, and nothing clears it
                    // again, so the test will be unloaded without being saved.
                    if (resp == IC2ProtocolHandler.LoadResponse.SUPPORT_TRANSIENT) {
                        dontSave = true;
                    }
                } catch (Exception e) {
                    logUtil.logError( Core2Plugin.getResourceString("RPTS0016W_PROTOCOL_HANDLER_LOAD_FAIL"), e);
                    retStatus = IC2TestgenListener.STATUS_ERROR;
                    pdLog.log(testgenPlugin, "RPTS0006I_PROTOCOL_HANDLER_TERMINATED", 19, new String[]{pHD.iph.getClass().toString()}); //$NON-NLS-1$
                    // Only the handler whose load failed is terminated; the loop moves on to the
                    // next handler for the same message.
                    pHD.setTerminated( true );
                    try {
                        pHD.iph.terminate();
                    } catch (Exception e2) {
                        logUtil.logError(Core2Plugin.getResourceString("RPTS0019W_PROTOCOL_HANDLER_TERMINATE_FAIL"), e2); //$NON-NLS-1$
                    }
                }
            }

        }



        // repeats on the same list of protocol handlers
        iter = pHandlerCollection.iterator();
        while( iter.hasNext() ) {
            pHandlerData pHD =  ( pHandlerData )iter .next();
            // The flag is checked without looking at terminated, so a handler that claimed the
            // input and later failed in load still causes a test to be created.
            if ( pHD.getWantsExclusive() ) {
                // The test is named by outputSpec and is created at most once, since at most one
                // handler holds the flag.
                ltTest = LttestFactory.eINSTANCE.createLTTest(outputSpec);
                break;
            }
        }
        if ( ltTest != null ) {
            Iterator pHiter = pHandlerCollection.iterator();
            while( pHiter.hasNext() ) {
                pHandlerData pHD = ( pHandlerData )pHiter.next();
                if ( pHD.isTerminated() ) {
                    continue;
                }
            	try {
            		// Handlers implementing IC2ProtocolHandler_81 also get this generator's status
            		// reporter, so they can report progress to its listeners.
            		if (pHD.iph instanceof IC2ProtocolHandler_81) {
            			((IC2ProtocolHandler_81)pHD.iph).process(ltTest,
            					getStatusReporter());
            		} else {
            			pHD.iph.process(ltTest);
            		}
            		//Here we check if we should run Data Correlation...
            		if ( TestgenUIPreferences.doAutoDc() ) {
            			try {
            				DataCorrelator dc = DataCorrelator.getInstance();
            				dc.correlateAll(ltTest);
            			} catch (Exception e) {
            				logUtil.logError(Core2Plugin.getResourceString("RPTS0020W_DC_FAIL"), e);
            				retStatus = IC2TestgenListener.STATUS_ERROR;
            				// Rethrown so that the outer catch also terminates the handler whose
            				// process call came before the correlation failure.
            				throw new C2TestgenException(e);
            			}
            		}
            	} catch (Exception e) {
            		logUtil.logError(Core2Plugin.getResourceString("RPTS0017W_PROTOCOL_HANDLER_PROCESS_FAIL"), e);

            			retStatus = IC2TestgenListener.STATUS_ERROR;
            			pdLog.log(testgenPlugin, "RPTS0006I_PROTOCOL_HANDLER_TERMINATED", 19, new String[]{pHD.iph.getClass().toString()}); //$NON-NLS-1$
            			pHD.setTerminated( true );
            			try {
            				pHD.iph.terminate();
            			} catch (Exception e2) {
            				logUtil.logError(Core2Plugin.getResourceString("RPTS0019W_PROTOCOL_HANDLER_TERMINATE_FAIL"), e2); //$NON-NLS-1$
            			}
            	}
            }
        }

        
        // call the complete method
        Iterator pHiter = pHandlerCollection.iterator();
        // complete is called only on handlers that survived every earlier phase; a failure here
        // terminates the handler as in the other phases.
        while( pHiter.hasNext() ) {
            pHandlerData pHD = ( pHandlerData )pHiter.next();
            if ( pHD.isTerminated() ) {
                continue;
            }
            try {
                pHD.iph.complete();
            } catch (Exception e) {
                logUtil.logError( Core2Plugin.getResourceString("RPTS0018W_PROTOCOL_HANDLER_COMPLETE_FAIL"), e);
                retStatus = IC2TestgenListener.STATUS_ERROR;
                pdLog.log(testgenPlugin, "RPTS0006I_PROTOCOL_HANDLER_TERMINATED", 19, new String[]{pHD.iph.getClass().toString()}); //$NON-NLS-1$
                pHD.setTerminated( true );
                try {
                    pHD.iph.terminate();
                } catch (Exception e2) {
                    // Unlike the other phases, a failing terminate here is logged through pdLog
                    // with the exception itself.
                    pdLog.log(testgenPlugin, "RPTS0001I_EXCEP", 69, e2); //$NON-NLS-1$
                }
            }
        }

        // save exclusive tests...
        if ( ltTest != null ) {
            try {
                // Transient support unloads the test and returns STATUS_ERROR at once, so the
                // error dialog below is not shown; generateTest then reports the end-with-error
                // message.
                if ( dontSave ) {
                    ltTest.unload();
                    return IC2TestgenListener.STATUS_ERROR;
                }

                ltTest.save();
                ltTest.unload();
            } catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTS0001I_EXCEP", 69, new String[]{t.getMessage()}); //$NON-NLS-1$
                // A failure in save or unload still lets the run continue to the error dialog
                // below.
                retStatus = IC2TestgenListener.STATUS_ERROR;
            }
        }
        
        // The dialog is shown only when the run failed and the JUNIT_RUNNING system property is
        // absent or equal to false in any case.
        if ( retStatus == IC2TestgenListener.STATUS_ERROR && System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false") ) {
            Display display = Display.getDefault();
            
            // Title and text are built when the object is created on the generation thread; run
            // only builds and opens the dialog.
            class DisplayPopUp implements Runnable {
                
                String title = Core2Plugin.getResourceString("RPTS0029I_NAME_TG");
                String text = Core2Plugin.getResourceString("RPTS0002I_TESTGEN_END_ERR") + "\n"
                      + Core2Plugin.getResourceString("RPTS0027I_SEE_ERROR_LOG") + "\n"
                      + Core2Plugin.getResourceString("RPTS0028I_FIND_ERROR_LOG");

                public void run() {
                    
                    MessageDialog prompt = new MessageDialog(
                            display.getActiveShell(),
                            title, 
                            null, 
                            text,
                            MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL },
                            0);
                    prompt.open();
                }
                
            }
            
            DisplayPopUp popCorn = new DisplayPopUp();
            
            // syncExec runs the dialog on the display's UI thread and waits for run to finish
            // before this method returns.
            display.syncExec( popCorn );
        }

        
        return retStatus;
        
    }
    
    
    /** (non-Javadoc)
     * @see IC2TestGenerator#getStatusReporter()
     */
    public IC2TestgenStatusReporter getStatusReporter() {
        return statusReporter;
    }
    
    
    /** (non-Javadoc)
     * @see IC2TestGenerator#setStatusReporter(IC2TestgenStatusReporter)
     */
    public void setStatusReporter(IC2TestgenStatusReporter statusReporter) {
        // Listeners added to the earlier reporter, for example through TestgenCore2Service, are
        // not moved to the new one.
        this.statusReporter = statusReporter;
    }

}
