/*
 * Reads a recorded trace from an XML source into an in-memory XTrace tree and lets callers walk
 * its top-level elements through a descriptor filter. A caller sets the configuration and the
 * filter, calls init with a URL, IFile or InputStream, and then calls loadModel once. loadModel
 * runs SAXHandler over the stored stream and reports the start and end of the load to the status
 * reporter. The walking methods step along siblings and skip each element the filter rejects,
 * handing TRCAnnotation elements to the configured annotation handler as they pass. SAXHandler
 * fills the nodeTypes set during parsing, and getNodeDescriptors returns that set.
 */
package com.ibm.rational.test.lt.testgen.core.model.pleiades;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core.config.InitializationException;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderStatusReporter;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.core.xml.XTrace;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public class PleiadesRecModelReader implements IRecModelReader
{
    private IPDLog pdLog                                = PDLog.INSTANCE;
    private ILTPlugin testgenPlugin                     = TestgenPlugin.getDefault();
    private IRecModelReaderStatusReporter statusReporter = new PleiadesRecModelReaderStatusReporter();
    /**
     * Package-visible and null until setConfig is called; elementPassesFilter uses it to reach the
     * annotation handler and behavior model writer, so it should be set before walking a trace
     * that holds TRCAnnotation elements.
     */
    ITestgenConfiguration config                        = null;
    private InputStream inputStream                     = null;
    private XTrace xtrace;
    /**
     * Shared with SAXHandler, which adds one "name/type" descriptor for each element it adds
     * through addSLChild; because this is a set, a repeated descriptor is kept once.
     */
    private Collection nodeTypes                        = new HashSet();
    /**
     * Descriptors in "name/type" form that decide which elements the walking methods return; while
     * it is empty no element passes, so getFirst and getNext return null.
     */
    private Collection nodeFilter                       = new HashSet();


    public PleiadesRecModelReader() {
        xtrace = new XTrace();
    }

    public void setConfig(ITestgenConfiguration c) {
        config = c;
    }

    /**
     * Adds to any descriptors already present rather than replacing them; every item must be a
     * String or the cast throws ClassCastException.
     */
    public void setNodeDescriptorFilter(Collection nodeDescriptors){
        Iterator iterator = nodeDescriptors.iterator();
        while(iterator.hasNext()){
            String descriptor = (String) iterator.next();
            nodeFilter.add(descriptor);
        }
    }

    public IRecModelReaderStatusReporter getStatusReporter()
    {
        return statusReporter;
    }

    public void setStatusReporter(IRecModelReaderStatusReporter reporter)
    {
        statusReporter = reporter;
    }

    /**
     * Chooses the source by runtime type; only the IFile and InputStream branches store a stream
     * for loadModel, and any other type, including null, gets an InitializationException that
     * names the accepted types.
     */
    public void init(Object initData) throws InitializationException
    {
		if (initData instanceof URL) {
			initFromLocation((URL) initData);
		}
		else if (initData instanceof IFile) {
			initFromIFile((IFile) initData);
		}
        else if (initData instanceof InputStream) {
            initFromInputStream((InputStream) initData);
        }
		else {
			StringBuffer buf = new StringBuffer();
			buf.append("The rec model reader initialization data object must be one of: ");
			buf.append(URL.class.getName());
			buf.append(", ");
			buf.append(IFile.class.getName());
            buf.append(", ");
            buf.append(InputStream.class.getName());
			throw new InitializationException(buf.toString());
		}
    }

    public void finish(Object initData) throws InitializationException
    {
    }

    /**
     * Parses the stored stream once into xtrace; a second call after a load has filled the root
     * throws before anything is reported. Past that check, the reporter gets a load start and,
     * through the finally block, a load end whose status is 0 only when parse returned normally,
     * so any exception, unchecked ones included, is reported as status 1.
     */
    public void loadModel() throws TestgenException {
        // Test to see if the rec model is already loaded
        if (xtrace.hasChildren()) {
            throw new TestgenException(TestgenPlugin.getResourceString("RPTO0018I_RM_ALREADY_LOADED"));
        }

        // Parse the input file; status 1 = error, 0 = success
        int testgenStatus = 1;
        statusReporter.reportLoadStart();
        SAXHandler sax = new SAXHandler(xtrace, nodeTypes, statusReporter);
        try {
            sax.parse(inputStream);
            testgenStatus = 0;
        }
        catch (RecModelReaderException e) {
            // Log the exception
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The full stack trace goes to the log, while the rethrown exception carries only the
            // message.
            e.printStackTrace(new PrintWriter(baos, true));
            pdLog.log(testgenPlugin, "RPTO0002I_EXCEP", 69, new String[]{baos.toString()});
            TestgenStatusReporter.setWarnUser(true);
            // Throw the exception
            throw new RecModelReaderException(e.getMessage());
        }
        finally {
            String statusMsg = null;
            switch (testgenStatus) {
                case 0: statusMsg = TestgenPlugin.getResourceString("RPTO0020I_TESTGEN_END_SUCCESS");
                    break;
                case 1: statusMsg = TestgenPlugin.getResourceString("RPTO0019I_TESTGEN_END_ERR");
                    break;
            }
            statusReporter.reportLoadEnd(testgenStatus, statusMsg);
        }
    }



    private void initFromLocation(URL location) throws InitializationException
    {
        throw new InitializationException("initFromLocation not implemented yet.");
    }

    private void initFromIFile(IFile file) throws InitializationException
    {
        try {
            // Opens the workspace file's contents; a CoreException is replaced by a resource
            // message, and its cause is not kept.
            inputStream = file.getContents();
        } catch (CoreException e) {
            throw new InitializationException(TestgenPlugin.getResourceString("RPTO0021I_NO_INPUTSTREAM"));
        }
    }

    private void initFromInputStream(InputStream stream) throws InitializationException
    {
        inputStream = stream;
    }

    public Collection getNodeDescriptors(){
        return nodeTypes;
    }

    public int getRecModelPacketCount(){
        return xtrace.getRoot().getSLSize();
    }

    public XElement getRoot(){
        return xtrace.getRoot();
    }

    /**
     * Starts at the root's first element and steps forward over siblings until one passes the
     * filter, returning null when none does.
     */
    public Object getFirst(){
        XElement first;
        first = xtrace.getRoot().getFirstElement();
        while(first != null && !elementPassesFilter(first)){
            first = (XElement) first.getNextSiblingNode();
        }
        return(first);

    }

    /**
     * The node must be an XElement from this trace. The search starts at its next sibling, so the
     * node itself is never returned. Each call that passes over an annotation element runs its
     * handler again.
     */
    public Object getNext(Object node){
        XElement next;
        next = (XElement) node;
        next = (XElement) next.getNextSiblingNode();
        while (next != null && !elementPassesFilter(next)) {
            next = (XElement) next.getNextSiblingNode();
        }
        return(next);
    }


    /**
     * Same walk as getNext, but it moves with getNextUnBypassedSiblingNode, so only the sibling
     * chain that method follows is searched.
     */
    public Object getNextUnBypassed(Object node) {
        XElement next;
        next = (XElement) node;
        next = (XElement) next.getNextUnBypassedSiblingNode();
        while (next != null && !elementPassesFilter(next)) {
            next = (XElement) next.getNextUnBypassedSiblingNode();
        }
        return (next);
    }

    /**
     * Walks backward along getPreviousUnBypassedSiblingNode and returns the nearest earlier
     * sibling that passes the filter, or null.
     */
    public Object getPreviousUnBypassed(Object node) {
        XElement prev;
        prev = (XElement) node;
        prev = (XElement) prev.getPreviousUnBypassedSiblingNode();
        while(prev != null && !elementPassesFilter(prev)){
            prev = (XElement) prev.getPreviousUnBypassedSiblingNode();
        }
        return(prev);
    }


    /**
     * Forward walk along getNextUnCleansedSiblingNode with the same filter, returning null when
     * the chain runs out.
     */
    public Object getNextUnCleansed(Object node) {
        XElement next;
        next = (XElement) node;
        next = (XElement) next.getNextUnCleansedSiblingNode();
        while (next != null && !elementPassesFilter(next)) {
            next = (XElement) next.getNextUnCleansedSiblingNode();
        }
        return (next);
    }



    /**
     * Annotation elements, matched by name regardless of case, go to the configured annotation
     * handler and are then rejected, so callers never receive them. If handling throws, the
     * failure is logged, the user warning flag is set, and the element falls through to the normal
     * descriptor check.
     */
    private boolean elementPassesFilter(XElement element)
    {
        if ( element.getName().compareToIgnoreCase("TRCAnnotation") == 0 ) {
            try {
                config.getAnnotationHandler().processAnnotation(element, this, config.getBehaviorModelWriter());
                return false;
            }
            catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTO0022I_EXCEP_ANNO", 69, new String[]{t.getMessage()});
                TestgenStatusReporter.setWarnUser(true);
            }
        }
        if (isElementNameInFilter(element)) {
            return true;
        }
        return false;
    }

    private boolean isElementNameInFilter(XElement element) {
        boolean passorfail = false;
        // Each descriptor is split on "/" and its first token compared case-insensitively with the
        // element name. On a name match the type check rescans the whole filter, so any descriptor
        // with that name and a fitting type lets the element pass.
        Iterator iterator = nodeFilter.iterator();
        while(iterator.hasNext()){
            StringTokenizer tokenizer = new StringTokenizer((String)iterator.next(),"/");
            if(tokenizer.nextToken().compareToIgnoreCase(element.getName()) == 0) {
                String name = element.getName();
                if(isElementTypeInFilter(element, name)){
                    return true;
                }
            }
        }
        return passorfail;
    }

    private boolean isElementTypeInFilter(XElement element, String name){
        boolean passorfail = false;
        Iterator iterator = nodeFilter.iterator();
        while(iterator.hasNext()){
            StringTokenizer tokenizer = new StringTokenizer((String)iterator.next(),"/");
            String tname = tokenizer.nextToken();
            if(tname.compareToIgnoreCase(name) == 0){
                String etype = element.getAttributeValue("type");
                String ttype = tokenizer.nextToken();
                if(etype.compareToIgnoreCase(ttype) == 0){
                    return true;
                }
                else if(ttype.compareToIgnoreCase("*") == 0){
                    return true;
                }
            }
        }
        return passorfail;
    }

    /**
     * The ticket string must parse as a decimal integer, otherwise NumberFormatException is
     * thrown; the value is then looked up in the root with getFromSL.
     */
    public Object getTicket(String ticket){
        Integer tik = new Integer(ticket);
        return (getRoot().getFromSL(tik));
    }

}
