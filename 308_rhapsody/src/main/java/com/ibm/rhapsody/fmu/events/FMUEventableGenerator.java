/*
 * Builds a wrapper block around an FMU export block that has standard event ports, so that events
 * can cross the FMU boundary as text on string flow ports. init2 decides whether to wrap, calls
 * regenerateWrapper, and then runs the base setup on the wrapper instead of the source block. The
 * wrapper holds the source as a part and mirrors its public attributes through get/set operations.
 * It relinks the source's flow ports, turns each event port into In_/Out_ string ports with parse
 * and serialize code, and overrides send to write outgoing events into per-port streams. Generated
 * elements are tagged by a dependency on the FMUGenerated profile so they are not wrapped again,
 * and preBuild must run before postBuild because it creates the simplifier suite that postBuild
 * disconnects.
 */
package com.ibm.rhapsody.fmu.events;

import com.ibm.rhapsody.fmu.FMUException;
import com.ibm.rhapsody.fmu.FMUGenerator;
import com.ibm.rhapsody.fmu.Utils;
import com.ibm.rhapsody.samples.cppUserSimplifiers.simplifiers.SimplificationSuite;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPConfiguration;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FMUEventableGenerator extends FMUGenerator {
    private static final String WRAPPER_PREFIX = "wrp_";
    private static final String WRAPPERS_PACKAGE = "Wrappers";
    private static final String FMU_GENERATED_PROFILE = "FMUGenerated";
    private static final String APPLIED_PROFILE_STEREOTYPE = "AppliedProfile";

    /**
     * Looked up by name in init2; it is null when the project has no such package, and then
     * wrapping is turned off.
     */
    private IRPPackage m_fmuGeneratedProfile;
    /**
     * Event names collected in init2 from the wrapper's event receptions; getReadRHPEventsCode
     * turns each one into a branch.
     */
    private Collection<String> m_readableEventNames;
    private boolean m_hasStandardPorts; // does the block contain any standard ports (i.e. eventable) ?

    /**
     * Created in preBuild and disconnected in postBuild; it stays null until preBuild runs.
     */
    private SimplificationSuite mSuite;

    public FMUEventableGenerator(IRPApplication app, IRPClass fmuExportBlock, PlatformAdapter pa, boolean minimal) throws FMUException, IOException {
        super(app, fmuExportBlock, pa, minimal);
    }

    public FMUEventableGenerator(IRPApplication app, IRPConfiguration cfg, PlatformAdapter pa) throws FMUException, IOException {
        super(app, cfg, pa);
    }

    /**
     * Both conditions are needed: marking elements needs the profile, and without standard ports
     * there is no event to carry.
     */
    public boolean shouldWrap() {
        return m_fmuGeneratedProfile != null && m_hasStandardPorts;
    }

    public void init2() throws FMUException, IOException {
        // These fields must be set before regenerateWrapper, because shouldWrap reads the profile
        // and the port flag, and clonePorts looks up types in m_project.
        m_project = m_sysMLBlock.getProject();
        m_fmuGeneratedProfile = Utils.getPackage(m_project, FMU_GENERATED_PROFILE); // used by regenerateWrapper
        m_readableEventNames = new ArrayList<String>();
        m_hasStandardPorts = !Utils.getPortsIncludingBases(m_sysMLBlock, IRPPort.class).isEmpty();

        IRPClass microS = regenerateWrapper(m_sysMLBlock); // Only wraps if "m_hasStandardPorts && m_fmuGeneratedProfile != null"
        m_sysMLBlock = microS;                       // change scope to new block

        // Runs the base setup on the wrapper, so the exported FMU is built from wrp_<name> rather
        // than from the source block.
        super.init2();
        if (shouldWrap()) {

            // Adds the sstream header, since the generated setIn_, getOut_ and send bodies use
            // std::stringstream; without a platform adapter the null path normalizer is used.
            Utils.unionComponentPaths(m_component, Arrays.asList("sstream"), m_platformAdapter == null ? Utils.nullPathNormalizer : m_platformAdapter, Utils.standardHeadersAccessor);

            // Each read passes the current value as the default, so a value set on the wrapper
            // overrides it and an absent one keeps it.
            m_additionalBinaries32 = m_componentValueAccessor.get(microS, "AdditionalBinaries32", m_additionalBinaries32);
            m_additionalBinaries64 = m_componentValueAccessor.get(microS, "AdditionalBinaries64", m_additionalBinaries64);
            m_additionalDocs = m_componentValueAccessor.get(microS, "AdditionalDocs", m_additionalDocs);
            m_additionalIncludes = m_componentValueAccessor.get(microS, "AdditionalIncludes", m_additionalIncludes);
            m_additionalSources = m_componentValueAccessor.get(microS, "AdditionalSources", m_additionalSources);
            m_additionalFiles = m_componentValueAccessor.get(microS, "AdditionalFiles", m_additionalFiles);
            // Only the text True, in any letter case, enables source inclusion; the current flag
            // is turned into that text to serve as the default.
            m_bIncludeSources = "True".equalsIgnoreCase(
                            m_componentValueAccessor.get(microS, "IncludeSources", m_bIncludeSources ? "True" : "False"));
            m_author = Utils.tagValueAccessor.get(microS, "Author", m_author);
            m_version = Utils.tagValueAccessor.get(microS, "Version", m_version);

            // m_sysMLBlock is now the wrapper, so its event receptions include those of the
            // required interfaces that clonePorts added as its bases.
            for (Object oIifc : m_sysMLBlock.getInterfaceItemsIncludingBases().toList()) {
                if (oIifc instanceof IRPEventReception) {
                    IRPEventReception eventReception = (IRPEventReception) oIifc;
                    m_readableEventNames.add(eventReception.getEvent().getName());
                }
            }
            // Tags the component so that later runs treat it as generated.
            markGenerated(m_component);
        }
    }

    @Override
    public String getReadRHPEventsCode() {
        // Each name yields a branch such as else if(eventName == "evA") return new
        // evA(__the_stream); so the text only compiles after an opening if in the code it is
        // inserted into, and it is empty when wrapping is off.
        String result = "";
        if (shouldWrap()) {
            for (String s : m_readableEventNames) {
                result += "    else if(eventName == \"" + s + "\")\n        return new " + s + "(__the_stream);\n";
            }
        }
        return result;
    }

    protected IRPClass regenerateWrapper(IRPClass a_source) {
        IRPClass result = a_source;
        // Returns the source unchanged when wrapping is off or when the source is itself a
        // generated wrapper, so a wrapper is never wrapped again.
        if (!shouldWrap() || isMarkedGenerated(a_source))
            return a_source;
        try {
            IRPClass wrapper = createWrapperBlock(a_source);
            // The part is created before the ports are cloned, because clonePorts links ports to
            // it and writes its name into generated bodies.
            IRPInstance wrappedSrc = addWrappedPart(wrapper, a_source);
            cloneAttributes(wrapper, a_source);
            clonePorts(wrapper, a_source, wrappedSrc);
            overrideSendOperations(wrapper, a_source);
            IRPStereotype fmuExportStr = Utils.getPluginStereotype(a_source.getProject(), "FMI", "FMUExport");
            // The check runs after the wrapper has been built; if it fails, the exception is
            // caught below and the source block is returned instead.
            if (!Utils.hasStereotype(a_source, fmuExportStr)) {
                throw new FMUException(
                        "The selected element isn't an FMUExport class. " +
                        "Select a class or block, right click and select 'Set Stereotype' to FMUExport.", a_source);
            }
            if (!Utils.hasStereotype(wrapper, fmuExportStr)) {
                wrapper.setStereotype(fmuExportStr);
            }
            result = wrapper;
        } catch (Throwable ex) {
            ex.printStackTrace();
            m_application.writeToOutputWindow("FMU", "Warning: " + ex.getMessage() + ", " + "falling back to the original block...");
        }
        return result;
    }

    private void overrideSendOperations(IRPClass a_wrapper, IRPClass a_source) {
        // delete if it exists, create again
        while (true) {
            // findNestedElement returns one match per call, so the loop repeats until no send
            // operation remains on the wrapper.
            IRPOperation send1 = (IRPOperation) a_wrapper.findNestedElement("send", "Operation");
            if (send1 == null)
                break;
            a_wrapper.deleteOperation(send1);
        }

        // Two overloads are created, matching OMReactive::send with and without generation params;
        // both get the same routing code.
        IRPOperation send1 = a_wrapper.addOperation("send");
        send1.setReturnTypeDeclaration("bool");
        IRPArgument arg1 = (IRPArgument) Utils.lazyCreateElement(send1, "Argument", "event");
        arg1.setDeclaration("IOxfEvent*");

        IRPOperation send2 = a_wrapper.addOperation("send");
        send2.setReturnTypeDeclaration("bool");
        IRPArgument arg2 = (IRPArgument) Utils.lazyCreateElement(send2, "Argument", "event");
        arg2.setDeclaration("IOxfEvent*");
        arg2 = (IRPArgument) Utils.lazyCreateElement(send2, "Argument", "params");
        arg2.setDeclaration("const IOxfEventGenerationParams &");

        String body = "bool res = false;\n"
                + "std::cout << \"Got event: \" << event;\n";

        // Each standard port with required interfaces adds a branch keyed on its wrp_ port
        // address, ending in else, so the brace block added after the loop becomes the final
        // fallback; with ports A and B the code reads if(...&wrp_A){...} else if(...&wrp_B){...}
        // else { res = OMReactive::send(event); }, and with no such port only the bare block
        // remains.
        for (Object oPort : a_source.getPorts().toList()) {
            if (oPort instanceof IRPPort) {
                IRPPort port = (IRPPort) oPort;
                if (port.getRequiredInterfaces().getCount() > 0) {
                    String portDataMember = WRAPPER_PREFIX + port.getName();
                    body += "if(event->getPort() == &" + portDataMember + ") {\n";
                    body += "    std::cout << \" through " + port.getName() + "\";\n";
                    Iterator itIfc = port.getRequiredInterfaces().toList().iterator();
                    while (itIfc.hasNext()) {
                        for (Object oIifc : ((IRPClass) itIfc.next()).getInterfaceItemsIncludingBases().toList()) {
                            if (oIifc instanceof IRPEventReception) {
                                IRPEventReception eventReception = (IRPEventReception) oIifc;
                                String eventName = eventReception.getEvent().getName();
                                // Event ids are matched by the name <event>_<inverted path>_id
                                // built with Utils.generateInvertedPath; a matching event is
                                // serialized into the port's stream, which getOut_ later returns.
                                body += "    if(event->getId() == " + eventName + "_" + Utils.generateInvertedPath(eventReception.getEvent()) + "_id) {\n";
                                body += "        std::cout << \" event " + eventName + "\";\n";
                                body += "        ((" + eventName + "*)event)->serialize(" + portDataMember + "Stream);\n";
                                body += "    }\n";
                            }
                        }
                    }
                    body += "    res = true;\n";
                    body += "} else\n";
                }
            }
        }
        body += "{\n";
        // body1 and body2 share the prefix and differ only in the fallback call; the same closing
        // text is then appended to both.
        String body1 = body + "    res = OMReactive::send(event);\n";
        String body2 = body + "    res = OMReactive::send(event, params);\n";
        body = "}\n"
             + "std::cout << \".\" << std::endl;\n"
             + "return res;";

        send1.setBody(body1 + body);
        send2.setBody(body2 + body);
    }

    private void clonePorts(IRPClass a_wrapper, IRPClass a_source, IRPInstance a_wrappedSrc) {
        // char* is the type of every In_ and Out_ flow port and attribute created below.
        IRPType strType = m_project.findType("char*");
        // Both operations collect one statement per out port; check's body is reset here and
        // closed with return res after the loop, while reset's existing body is appended to as it
        // stands.
        IRPOperation init = (IRPOperation) Utils.lazyCreateElement(a_wrapper, "Operation", "resetOutPortStreams");
        IRPOperation check = (IRPOperation) Utils.lazyCreateElement(a_wrapper, "Operation", "checkOutPortStreams");
        check.setReturnTypeDeclaration("bool");
        check.setBody("bool res=false;");

        for (Object oPort : a_source.getPorts().toList()) {
            if (oPort instanceof IRPSysMLPort) {    // Clone flow ports and link them to the wrapped part
                IRPSysMLPort onSource = (IRPSysMLPort) oPort;
                // Reuses a flow port that already exists on the wrapper, so a rerun does not clone
                // it twice.
                IRPSysMLPort onWrp = (IRPSysMLPort) a_wrapper.findNestedElement(onSource.getName(), "SysMLPort");
                if (onWrp == null) {
                    onWrp = (IRPSysMLPort) onSource.clone(onSource.getName(), a_wrapper);
                }
                a_wrapper.addLinkToPartViaPort(a_wrappedSrc, onSource, onWrp, null);
            } else if (oPort instanceof IRPPort) {
                IRPPort port  = (IRPPort) oPort;
                String outboundStatementPrefix = "";
                if (port.getProvidedInterfaces().getCount() > 0) {
                    outboundStatementPrefix = "getOutBound()->";
                }
                String inboundStatementPrefix = "";
                if (port.getRequiredInterfaces().getCount() > 0) {
                    inboundStatementPrefix = "getInBound()->";
                }
                String portName = port.getName();
                // Provided interfaces mean the port receives events, so the wrapper gets an In_
                // string port whose text setIn_ parses.
                if (port.getProvidedInterfaces().getCount() > 0) {
                    /*********************** new inport ******************************/
                    createFlowPort(a_wrapper, strType, port, "In");
                    IRPOperation set = (IRPOperation)Utils.lazyCreateElement(a_wrapper,"Operation","setIn_"+portName);
                    String argName="p_In_"+portName;
                    IRPArgument arg= (IRPArgument) Utils.lazyCreateElement(set,"Argument",argName);
                    arg.setDeclaration("char*");

                    IRPAttribute attrPort = (IRPAttribute) Utils.lazyCreateElement(a_wrapper, "Attribute", "In_" + portName);
                    attrPort.setDefaultValue("\"\"");

                    // A null string is ignored; otherwise the text is read as event names each
                    // followed by '(' and then whatever the event's stream constructor consumes.
                    String body="if(NULL == "+argName+") return;\n";

                    body+="std::stringstream argstr("+argName+");\n";
                    // For input evA(...), getline reads evA, the matching branch builds new
                    // evA(argstr), which keeps reading from the same stream; the loop ends when no
                    // further '(' is found and getline reaches the end.
                    body+="while(!argstr.eof()) {\n";
                    body+="    std::string eventName;\n";
                    body+="    std::getline(argstr, eventName, '(');\n";
                    body+="    if(argstr.eof()) break;\n";
                    // if(false) {} lets every event, the first included, be emitted as an else if
                    // branch; an unknown name matches no branch.
                    body+="    if(false) {} \n";
                    Iterator itIfc = port.getProvidedInterfaces().toList().iterator();
                    while (itIfc.hasNext()) {
                        for (Object oIifc : ((IRPClass) itIfc.next()).getInterfaceItemsIncludingBases().toList()) {
                            if (oIifc instanceof IRPEventReception) {
                                IRPEventReception eventReception = (IRPEventReception) oIifc;
                                String eventName = eventReception.getEvent().getName();
                                body += "    else if(eventName == \"" + eventName + "\") {\n";
                                body += "        std::cout << \" event " + eventName + "\";\n";
                                body += "        " + eventName + "* "+eventName+"P = new " + eventName + "(argstr);\n";

                                body += "        if("+eventName+"P != NULL)\n";
                                // The event goes to the wrapped part's port through its getter,
                                // via getInBound() when the port also has required interfaces.
                                body += "            "+a_wrappedSrc.getName()+".get"+Utils.getCapString(portName)+"()->"+inboundStatementPrefix+"send("+eventName+"P, OMOSEventGenerationParams(false));\n";

                                body += "    }\n";
                            }
                        }
                    }
                    body+="}\n";
                    set.setBody(body);
                }
                // Required interfaces mean the port sends events, so the wrapper gets an Out_
                // string port, a wrp_ port linked to the source port, and a stream that the
                // overridden send writes into.
                if (port.getRequiredInterfaces().getCount() > 0) {
                    /************************* new outport ***************************/
                    createFlowPort(a_wrapper, strType, port, "Out");

                    String portDataMember = WRAPPER_PREFIX + portName;
                    IRPPort onWrp2 = (IRPPort) Utils.lazyCreateElement(a_wrapper, "Port", portDataMember);
                    List<IRPClass> ifcs = (List<IRPClass>) port.getRequiredInterfaces().toList();
                    for (IRPClass ifc : ifcs) {
                        // The wrapper generalizes each required interface with a Realization
                        // stereotype, which also puts the interface's events among the wrapper's
                        // base items.
                        a_wrapper.addGeneralization(ifc);
                        a_wrapper.findGeneralization(ifc.getName()).addStereotype("Realization", "");
                        try {
                            // An exception from addProvidedInterface is ignored, and the loop
                            // moves on to the next interface.
                            onWrp2.addProvidedInterface(ifc);
                        } catch (RhapsodyRuntimeException e) {}
                    }
                    a_wrapper.addLinkToPartViaPort(a_wrappedSrc, port, onWrp2, null);

                    // A behavioral port lets the wrapper itself receive events arriving on it; the
                    // overridden send recognizes them by this port's address.
                    onWrp2.setIsBehavioral(1);
                    String portStreamMember = portDataMember + "Stream";

                    IRPAttribute streamMember = (IRPAttribute) Utils.lazyCreateElement(a_wrapper, "Attribute", portStreamMember);

                    // No accessor or mutator is generated; the stream is read only through getOut_
                    // and emptied by resetOutPortStreams.
                    streamMember.setPropertyValue("CPP_CG.Attribute.AccessorGenerate", "False");
                    streamMember.setPropertyValue("CPP_CG.Attribute.MutatorGenerate", "Never");
                    streamMember.setDeclaration("std::stringstream");
                    streamMember.setVisibility("private");

                    IRPOperation op = (IRPOperation) Utils.lazyCreateElement(a_wrapper, "Operation", "getOut_" + portName);
                    op.setReturnTypeDeclaration("char*");
                    op.setIsConst(1);
                    // The text lives in a static 32 KiB buffer, so each call overwrites the
                    // previous result and longer text is cut: with 40000 characters queued, len
                    // becomes 32767 and buf[32767] holds the terminating zero.
                    String body = "static char buf[32*1024];\n";

                    body+="std::string str = "+portStreamMember+".str();\n";
                    body+="int len = str.length();\n";
                    // keep room for the terminating zero
                    body+="if(len > (int)sizeof(buf) - 1) len = sizeof(buf) - 1;\n";

                    body+="strncpy(buf, str.c_str(), len);\n";
                    body+="buf[len] = 0;";

                    body+="return buf;";
                    op.setBody(body);

                    body = init.getBody();
                    // str("") empties the stream and clear() resets its state flags, so later
                    // writes succeed.
                    body += "\n" + portStreamMember + ".str(\"\"); " + portStreamMember + ".clear();";
                    init.setBody(body);

                    body = check.getBody();
                    // ORs one test per out port, so check returns true if any out stream holds
                    // text.
                    body += "\nres=res|(" + portStreamMember + ".str().length()>0);";
                    check.setBody(body);

                }
            }
        }
        check.setBody(check.getBody()+"\nreturn res;");
    }

    private void cloneAttributes(IRPClass a_wrapper, IRPClass a_source) {
        // Attributes of base classes are included; each one is skipped if the wrapper already has
        // that name, if it isn't public, or if the source has a flow port of that name.
        List<IRPAttribute> attrs = (List<IRPAttribute>) a_source.getAttributesIncludingBases().toList();
        for (IRPAttribute attr : attrs) {
            if (null != a_wrapper.findNestedElement(attr.getName(), "Attribute")) continue; // skip already cloned
            if (!"public".equalsIgnoreCase(attr.getVisibility())) continue; // copy public ones only
            IRPSysMLPort sysMLPort = (IRPSysMLPort) a_source.findNestedElement(attr.getName(), "SysMLPort");
            if (sysMLPort != null) continue;    // skip port proxies
            attr.clone(attr.getName(), a_wrapper);

            // Each copied attribute gets get and set operations named from getCapString of its
            // name that forward to the same accessors on the itsWrapped part, using the
            // attribute's type name as return and argument type.
            String get = "get" + Utils.getCapString(attr.getName());
            IRPOperation op = (IRPOperation) Utils.lazyCreateElement(a_wrapper, "Operation", get);
            op.setReturnTypeDeclaration(attr.getType().getName());
            op.setBody("return " + "it" + "sWrapped." + get + "();");

            String set = "set" + Utils.getCapString(attr.getName());
            op = (IRPOperation) Utils.lazyCreateElement(a_wrapper, "Operation", set);
            String argName = "p_" + attr.getName();
            IRPArgument arg = (IRPArgument) Utils.lazyCreateElement(op, "Argument", argName);
            arg.setDeclaration(attr.getType().getName());
            op.setBody("it" + "sWrapped." + set + "(" + argName + ");");
        }
    }

    private IRPInstance addWrappedPart(IRPClass a_wrapper, IRPClass a_source) {
        // The get/set bodies written by cloneAttributes use the literal name itsWrapped, so this
        // name and those bodies must match.
        IRPInstance onWrp = (IRPInstance) Utils.lazyCreateElement(a_wrapper, "Part", "it" + "sWrapped");
        onWrp.setOtherClass(a_source);
        return onWrp;
    }

    private IRPClass createWrapperBlock(IRPClass a_source) {
        // The owner is cast to a package, so the source must sit directly in one; the wrapper goes
        // into a Wrappers package beside it, created on first use.
        IRPPackage ownerPkg = (IRPPackage) a_source.getOwner();
        IRPPackage wrappersPkg = (IRPPackage) ownerPkg.findNestedElement(WRAPPERS_PACKAGE, "Package");
        if (wrappersPkg == null) {
            wrappersPkg = (IRPPackage) Utils.lazyCreateElement(ownerPkg, "Package", WRAPPERS_PACKAGE);
        }

        IRPClass wrapper = (IRPClass)Utils.lazyCreateElement(wrappersPkg, "Class", WRAPPER_PREFIX+a_source.getName());
        wrapper.addStereotype("Block", "");
        // The wrapper is marked at once, so that regenerateWrapper will return it unchanged on a
        // later run.
        markGenerated(wrapper);
        return wrapper;
    }

    protected void scribeReadableEvents(IRPPort port) {
        // read operations directly from the port
        List<IRPClass> ifcs = (List<IRPClass>) port.getProvidedInterfaces().toList();
        for (IRPClass ifc : ifcs) {
            List<IRPOperation> ops = ifc.getOperations().toList();
            for (IRPOperation op : ops) {
                String name = op.getName();
                // Operations named like the interface, or like it preceded by ~, are treated as
                // constructors and destructors and skipped; every other name is recorded,
                // duplicates included.
                if (name.equals(ifc.getName()) || name.equals("~"+ ifc.getName())) continue;
                m_readableEventNames.add(name);
            }
        }
    }

    private void createFlowPort(IRPClass a_wrapper, IRPType strType, IRPPort port, String inOut) {
        // adds a flow port "<inOut>_<port>" of the given type plus a matching attribute
        String portName = inOut+"_"+port.getName();
        IRPSysMLPort onWrp1 = (IRPSysMLPort)Utils.lazyCreateElement(a_wrapper, "SysMLPort", portName);
        onWrp1.setType(strType);
        onWrp1.addStereotype("flowPort", "");
        onWrp1.setPortDirection(inOut);
        IRPAttribute realAttr = (IRPAttribute)Utils.lazyCreateElement(a_wrapper, "Attribute", portName);
        realAttr.setType(strType);
    }

    /**
     * Needs a non-null profile, so it is only reached when shouldWrap holds. An element already
     * marked is left alone, so a second dependency is never added on a later run.
     */
    private void markGenerated(IRPModelElement element) {
        if (isMarkedGenerated(element)) {
            return;
        }
        IRPDependency dep = element.addDependencyTo(m_fmuGeneratedProfile);
        dep.addStereotype(APPLIED_PROFILE_STEREOTYPE, "");
    }

    private boolean isMarkedGenerated(IRPModelElement element) {
        // Scans every dependency for one on the profile; the profile must be non-null, since
        // equals is called on it.
        List<IRPDependency> deps = element.getDependencies().toList();
        boolean result = false;
        for (IRPDependency dep : deps) {
            if (m_fmuGeneratedProfile.equals(dep.getDependsOn())) {
                result = true;
                break;
            }
        }
        return result;
    }

    // Transform the wrapper name to original block name for proper reference in generated code
    @Override
    protected void prepFMUdata() throws FMUException {
        // For example wrp_Motor becomes Motor, while a name without the prefix is kept as it is.
        super.prepFMUdata();
        if (FMU_model_name.startsWith(WRAPPER_PREFIX)) {
            FMU_model_name = FMU_model_name.substring(WRAPPER_PREFIX.length());
        }
    }

    protected void postBuild() {
        // mSuite is set only in preBuild, so this relies on preBuild having run for the same
        // generator.
        super.postBuild();
        mSuite.disconnect();
    }

    protected void preBuild() {
        super.preBuild();
        // Registers the simplifier suite with the application's code-generation simplifier
        // registry until postBuild disconnects it.
        mSuite = new SimplificationSuite("FMU Simplifiers");
        mSuite.connect(m_application.getCodeGenSimplifiersRegistry());
    }
}
