/*
 * Turns posted resource monitoring data into a statistical model. processMetaData builds a model
 * node and agent for a host and data source and opens an XML loader stream for them; processData
 * writes posted values into that stream, and processStop closes it. The streams live in a
 * two-level map from host to collector name that the three methods share. Each method is
 * synchronized on the servlet instance, so concurrent requests touch the map one at a time. Data
 * and stop calls for a host and collector take effect only after a metadata call has registered a
 * stream for that pair.
 */
package com.ibm.rational.test.lt.server.execution.rm;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.execution.results.data.StatisticalAssetFactory;
import com.ibm.rpa.internal.core.util.ModelUtil;
import com.ibm.rpa.internal.util.XMLLoaderOutputStream;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.loaders.util.XMLLoader;
import org.eclipse.hyades.models.hierarchy.HierarchyFactory;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCConfiguration;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;
import org.eclipse.hyades.models.hierarchy.TRCOption;

public class ResourceMonitorService extends AbstractResourceMonitoringService {

    private static final long serialVersionUID = -2377716167403800195L;
    /**
     * Maps host to collector to open loader stream; it stays null until the first metadata call
     * creates it.
     */
    private HashMap<String, HashMap<String, OutputStream>> modelMap;

    @Override
    protected synchronized void processStop(String host, String collector) {
        if (modelMap != null && modelMap.get(host) != null && modelMap.get(host).get(collector) != null) {
            // Removes only the collector entry; the host's inner map stays, possibly empty.
            OutputStream model = modelMap.get(host).remove(collector);
            debug("Provess Stop Clean Model:"  + model.toString());
            try {
                model.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                model = null;
            }
        }
    }

    @Override
    protected synchronized void processData(String writeas, String host, String collector, String data) {
        if (modelMap != null) {
            try {
                if(modelMap.get(host) != null && modelMap.get(host).get(collector) != null) {
                    // writeas picks the encoding, and any value other than "string" or "integer"
                    // writes nothing.
                    if (writeas.equals("string")) {
                        try {
                            // The encoder's buffer has its limit at the encoded length, so copying
                            // limit bytes captures exactly the UTF-8 form; for example, "é" gives
                            // two bytes.
                            ByteBuffer byteBuf = Charset.forName("UTF-8").newEncoder().encode(CharBuffer.wrap(data));
                            byte[] bytes = new byte[byteBuf.limit()];
                            byteBuf.get(bytes);
                            modelMap.get(host).get(collector).write((bytes));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (writeas.equals("integer")) {
                        // OutputStream.write(int) keeps only the low eight bits, so data "300"
                        // writes the byte 44. Non-numeric data throws NumberFormatException out of
                        // this method.
                        int iData = Integer.valueOf(data);
                        modelMap.get(host).get(collector).write((iData));
                    }
                    debug(" process data map " + modelMap.get(host).entrySet());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected synchronized void processMetaData(String collector, String host, String path, String dsname) {
        // The map is created only here, which is why the other methods check it for null.
        if (modelMap == null) {
            modelMap = new HashMap<String, HashMap<String, OutputStream>>();
        }
        
        if (modelMap.get(host) == null) {
            modelMap.put(host, new HashMap<String, OutputStream>());
        }

        String monitorName = NextgenLiaison.INSTANCE.getStatisticsMonitorName();
        TRCMonitor trcMonitor = null;
        // The monitor file path is built from the name of the first project the workspace returns,
        // giving a workspace path of the form /project/monitor.trcmxmi.
        String projAbsPath = ResourcesPlugin.getWorkspace().getRoot().getProjects()[0].getName();
        String monName = "/" + projAbsPath + "/" + monitorName + ".trcmxmi";
        debug("Process Meta data Mon name:" + monName);

        try {
            trcMonitor = StatisticalAssetFactory.getInstance().loadMonitor(monName);

            // Creates a node for the host and a hidden agent named by dsname under it. The
            // XMLLoader writes parsed input into that agent.
            TRCNode trcNode = ModelUtil.createNode(trcMonitor, host, "");
            TRCAgent trcAgent = ModelUtil.createExposedHiddenAgent(dsname, trcNode);
            XMLLoader loader = new XMLLoader(trcAgent);
            XMLLoaderOutputStream stream = new XMLLoaderOutputStream(loader);

            TRCAgentProxy agentProxy = trcAgent.getAgentProxy();
            // Marks the agent proxy as statistical through its type and through a configuration
            // option that carries the pseudo profiling type.
            agentProxy.setType("Statistics");
            TRCConfiguration conf = HierarchyFactory.eINSTANCE.createTRCConfiguration();
            TRCOption option = HierarchyFactory.eINSTANCE.createTRCOption();
            option.setKey("com.ibm.rpa.internal.ui.profiling.type.pseudo");
            option.setValue("com.ibm.rpa.internal.ui.type.pseudo.statistical");
            conf.getOptions().add(option);
            agentProxy.getConfigurations().add(conf);

            debug(" MODEL META DATA " + stream);
            debug(" MODEL META map " + modelMap.get(host).entrySet());
            
            // A repeated metadata call for the same host and collector replaces the stream and
            // closes the old one, so later data goes to the new agent.
            OutputStream previous = modelMap.get(host).put(collector, stream);
            if (previous != null) {
                try {
                    previous.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (ModelFacadeException e) {
            // If loading the monitor fails, the error is only printed and no stream is stored,
            // although the host's inner map was already created above.
            e.printStackTrace();
        }
    }
}
