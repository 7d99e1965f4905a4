/*
 * Builds and reads the SOAP envelopes of the stub-server control protocol. The static builders
 * wrap one or more <tag>value</tag> fragments from createTextElement inside a tns1:<command> or
 * tns1:<command>Response element, which sits inside a fixed soapenv Envelope/Body, so each result
 * is one complete message string. Readers go the other way. getRequestElements and
 * getResponseElements compose a slash path such as /Envelope/Body/loadStubResponse/res,
 * pathToTreeElements walks the parsed tree to collect every element whose ancestry matches it, and
 * the first text child of each match is returned. Every method is static and nothing is kept
 * between calls.
 */
package com.ibm.rational.test.lt.ws.stubs.server.agent;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.ws.stubs.server.model.Stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class StubServerCommand implements IStubServerCommand {
    /**
     * Opening of every envelope: it declares the soapenv, xsi, xsd and tns1 namespaces and opens
     * Body. CMD_SUFFIX closes both, so the two must always be used as a pair around the command
     * element.
     */
    private static final String CMD_PREFIX = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns1=\"http://com.ibm.rational.test.lt.ws/rtsqStubs/\"><soapenv:Body>"; //$NON-NLS-1$
    private static final String CMD_SUFFIX = "</soapenv:Body></soapenv:Envelope>"; //$NON-NLS-1$

    /**
     * Writes one stubID element per stub, in the collection's iteration order. An empty collection
     * yields an empty listStubsResponse element.
     */
    static public String listStubs(final Collection<Stub> stubs) {
        StringBuffer sb = new StringBuffer();
        for (final Stub stub : stubs) {
            sb.append(StubServerCommand.createTextElement("stubID", stub.getID())); //$NON-NLS-1$       
        }
        return prepareResponse("listStubs", sb.toString()); //$NON-NLS-1$
    }

    /**
     * Same shape as unloadStub, isStubServerRunning, checkFileCompleteness and
     * setSSLConfiguration: a single res element holding true or false. For example, loadStub(true)
     * gives the envelope around <tns1:loadStubResponse><res>true</res></tns1:loadStubResponse>.
     */
    static public String loadStub(final boolean res) {
        String str = StubServerCommand.createTextElement("res", Boolean.toString(res)); //$NON-NLS-1$
        return prepareResponse("loadStub", str); //$NON-NLS-1$
    }

    static public String unloadStub(final boolean res) {
        String str = StubServerCommand.createTextElement("res", Boolean.toString(res)); //$NON-NLS-1$
        return prepareResponse("unloadStub", str); //$NON-NLS-1$
    }

    /**
     * Children are written in a fixed order. A null stubName, stubWSDL or stubLogURL becomes an
     * empty element rather than being left out, so a reader always finds all six.
     */
    static public String getStubDetails(final boolean res, final String stubName, final String stubWSDL, final long stubStart, final boolean stubState,
            final String stubLogURL) {
        StringBuffer sb = new StringBuffer();
        sb.append(StubServerCommand.createTextElement("res", Boolean.toString(res))); //$NON-NLS-1$       
        sb.append(StubServerCommand.createTextElement("stubName", stubName)); //$NON-NLS-1$       
        sb.append(StubServerCommand.createTextElement("stubWSDL", stubWSDL)); //$NON-NLS-1$       
        sb.append(StubServerCommand.createTextElement("stubStart", Long.toString(stubStart))); //$NON-NLS-1$       
        sb.append(StubServerCommand.createTextElement("stubState", Boolean.toString(stubState))); //$NON-NLS-1$       
        sb.append(StubServerCommand.createTextElement("stubLogURL", stubLogURL)); //$NON-NLS-1$                
        return prepareResponse("getStubDetails", sb.toString()); //$NON-NLS-1$
    }

    static public String isStubServerRunning(boolean isRunning) {
        String str = StubServerCommand.createTextElement("res", Boolean.toString(isRunning)); //$NON-NLS-1$
        return prepareResponse("isStubServerRunning", str); //$NON-NLS-1$
    }

    static public String checkFileCompleteness(boolean complete) {
        String str = StubServerCommand.createTextElement("res", Boolean.toString(complete)); //$NON-NLS-1$
        return prepareResponse("checkFileCompleteness", str); //$NON-NLS-1$
    }

    static public String getSSLConfiguration(final String ksName, final String ksPwd, final boolean clientAuth) {
        StringBuffer sb = new StringBuffer();
        sb.append(StubServerCommand.createTextElement("ksName", ksName)); //$NON-NLS-1$
        sb.append(StubServerCommand.createTextElement("ksPwd", ksPwd)); //$NON-NLS-1$
        sb.append(StubServerCommand.createTextElement("clientAuth", Boolean.toString(clientAuth))); //$NON-NLS-1$
        return prepareResponse("getSSLConfiguration", sb.toString()); //$NON-NLS-1$
    }

    static public String setSSLConfiguration(boolean complete) {
        String str = StubServerCommand.createTextElement("res", Boolean.toString(complete)); //$NON-NLS-1$
        return prepareResponse("setSSLConfiguration", str); //$NON-NLS-1$
    }

    /**
     * Request-side counterpart of getRequestElements; the path here adds the Response suffix that
     * prepareResponse puts on the command element. The list has one entry per matching element, in
     * tree visit order. An element with no direct text child contributes an empty string, so
     * positions still line up with the matches. No match gives an empty list.
     */
    static public List<String> getResponseElements(final TreeElement root, final String commandName, final String eltsName) {
        StringBuffer sb = new StringBuffer();
        sb.append("/Envelope/Body/"); //$NON-NLS-1$
        sb.append(commandName);
        sb.append("Response/"); //$NON-NLS-1$
        sb.append(eltsName);
        final TreeElement[] teArray = pathToTreeElements(root, sb.toString());
        List<String> list = new LinkedList<String>();
        for (int i=0; i<teArray.length; i++) {
            TextNodeElement[] tne = DataModelXmlUtil.getDirectChildTextNodeElement(teArray[i]);
            String txt = new String();
            if (tne.length > 0) { // just in case
                txt = tne[0].getText();       
            }
            list.add(txt);
        }
        return list;
    }
    
    /**
     * Returns the first match's text, or null when nothing matches. An empty string therefore
     * means the element exists but holds no text.
     */
    static public String getResponseElement(final TreeElement root, final String commandName, final String eltName) {
        List<String> list = getResponseElements(root, commandName, eltName);
        if ( list != null && !list.isEmpty() )
            return list.get(0);
        return null;
        
    }
    
    /**
     * Same as getResponseElements but without the Response suffix, matching the shape
     * prepareRequest builds, for example /Envelope/Body/loadStub/stubID.
     */
    static public List<String> getRequestElements(final TreeElement root, final String commandName, final String eltsName) {
        StringBuffer sb = new StringBuffer();
        sb.append("/Envelope/Body/"); //$NON-NLS-1$
        sb.append(commandName);
        sb.append("/"); //$NON-NLS-1$
        sb.append(eltsName);
        final TreeElement[] teArray = pathToTreeElements(root, sb.toString());
        List<String> list = new LinkedList<String>();
        for (int i=0; i<teArray.length; i++) {
            TextNodeElement[] tne = DataModelXmlUtil.getDirectChildTextNodeElement(teArray[i]);
            String txt = new String();
            if (tne.length > 0) { // just in case
                txt = tne[0].getText();       
            }
            list.add(txt);
        }
        return list;
    }
    
    static public String getRequestElement(final TreeElement root, final String commandName, final String eltName) {
        List<String> list = getRequestElements(root, commandName, eltName);
        if ( list != null && !list.isEmpty() )
            return list.get(0);
        return null;
    }

    /**
     * @param root
     * @param path
     *            TreeElement path
     * @return TreeElement[]
     */
    static public TreeElement[] pathToTreeElements(final TreeElement root, String path) {
        // Simple implementation to locate element in a tree
        if (path.startsWith("/")) { //$NON-NLS-1$
            // The leading slash is dropped so split does not yield an empty first segment.
            // samePath never compares segment 0 in any case.
            path = path.substring(1);
        }
        final String[] segments = path.split("/"); //$NON-NLS-1$
        
        final List<TreeElement> results = new ArrayList<TreeElement>();
        // Visits every element under root and keeps each one whose name chain matches. Matches are
        // not limited to one depth, so the array may hold several elements.
        DataModelRecursion.TreeElementVisitor visitor = new DataModelRecursion.TreeElementVisitor() {
            public void visit(TreeElement element) {
                if (samePath(element, segments)) {
                    results.add(element);
                }
            }

            public void finishVisit(TreeElement element) {
            }
        };
        DataModelRecursion.visitTreeElement(root, visitor);

        final TreeElement[] res = new TreeElement[results.size()];
        return results.toArray(res);       
    }

    /**
     * TreeElement 2 path
     * @param elm
     * @return path
     */
    static public String treeElementToPath(TreeElement elm) {
        // Builds the path recursively from the root down. A step gets an [index] suffix only when
        // the element has a same-named sibling; the index is its zero-based position among them.
        // For children a, b, a: the first a stops at the second a with index 0 and count 2, giving
        // /a[0]; the second a gives /a[1]; a lone a gives /a.
        TreeElement e=elm;
        final TreeElement p = elm.getParent();
        final String ename = e.getName();
        // Root element: it has no parent, so the path is just /name.
        if (p == null)
            return new StringBuilder("/").append(ename).toString(); //$NON-NLS-1$
        int index=-1;
        int count=0;
        for (Object obj : p.getChilds()) {
            TreeElement t = (TreeElement)obj;
            if (ename.equals(t.getName())) {
                count++;
                // Once this element is found at a position past 0, count already exceeds 1 and the
                // loop can stop. At position 0 it keeps scanning until one more same-named sibling
                // sets count to 2, or the list ends.
                if (t==e) {
                    index = count-1;
                    if (index > 0)
                        break;
                }
                else if (index >= 0)
                    break;
            }
        }        
        String path =new StringBuilder("/").append(ename).toString(); //$NON-NLS-1$
        if ( index >= 0 && count>1 )
            path = path + "[" + index + "]"; //$NON-NLS-1$ //$NON-NLS-2$
        path = treeElementToPath(p) + path;
        return path;
    }
        
    /**
     * Check if we have the same name, parameters do not matter
     * @param child
     * @param segments
     * @return ok
     */
    private static boolean samePath(final TreeElement child, final String[] segments) {
        // Compares from the last segment upward through the parents. Segment 0 is never checked,
        // and running out of parents before reaching it still counts as a match. With segments
        // Envelope, Body, loadStubResponse, res, an element res under loadStubResponse under Body
        // matches whatever Body's parent is called.
        int i = segments.length - 1;
        TreeElement tmp = child;
        while (i != 0 && tmp != null) {
            if (!segments[i].equals(tmp.getName())) {
                return false; // nope it is different
            }
            tmp = tmp.getParent();
            i--;
        }
        return true;// all elements are the same
    }

    static public String createTextElement(final String tag, final String value) {
        // A null value becomes an empty element, such as <stubWSDL></stubWSDL>. Any other value is
        // inserted verbatim, with no escaping.
        String val = (value == null) ? new String() : value;
        StringBuffer sb = new StringBuffer();
        sb.append("<"); //$NON-NLS-1$
        sb.append(tag);
        sb.append(">"); //$NON-NLS-1$
        sb.append(val);
        sb.append("</"); //$NON-NLS-1$
        sb.append(tag);
        sb.append(">"); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * Client side of the protocol. params is the concatenated createTextElement output and may be
     * null for a command without arguments.
     */
    static public String prepareRequest(String commandName, String params) {
        StringBuffer sb = new StringBuffer();
        sb.append(CMD_PREFIX);
        sb.append("<tns1:"); //$NON-NLS-1$
        sb.append(commandName);
        sb.append(">"); //$NON-NLS-1$
        if (params != null) {
            sb.append(params);
        }
        sb.append("</tns1:"); //$NON-NLS-1$
        sb.append(commandName);
        sb.append(">"); //$NON-NLS-1$
        sb.append(CMD_SUFFIX);
        return sb.toString();
    }

    /**
     * getResponseElements relies on the Response suffix added to the element name when it locates
     * replies.
     */
    private static String prepareResponse(String commandName, String params) {
        StringBuffer sb = new StringBuffer();
        sb.append(CMD_PREFIX);
        sb.append("<tns1:"); //$NON-NLS-1$
        sb.append(commandName);
        sb.append("Response"); //$NON-NLS-1$
        sb.append(">"); //$NON-NLS-1$
        if (params != null) {
            sb.append(params);
        }
        sb.append("</tns1:"); //$NON-NLS-1$
        sb.append(commandName);
        sb.append("Response"); //$NON-NLS-1$
        sb.append(">"); //$NON-NLS-1$
        sb.append(CMD_SUFFIX);
        return sb.toString();
    }

}
