/*
 * Saves and later rewrites the instance paths of panel widgets whose path ends at a given block
 * class. backup() walks the project's packages recursively, skipping profiles, and visits each
 * panel diagram. It records the InstancePath property string of every widget whose path ends at
 * originalBlock or at a class named sFunctionBlockName. restore() resolves each saved dotted
 * string against the current model, using sFunctionBlockName wherever a class segment is named
 * originalBlockName. It then sets both the widget's element collection and its InstancePath
 * string. backup() must run first, because restore() iterates the map that backup() creates.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPGraphNode;
import com.torlavex.rhapsody.core.IRPGraphicalProperty;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPanelDiagram;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * It backs up panel widgets' instance paths and restores them.
 */
public class PanelWidgetInstancePathManager
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2012. All rights reserved.";

    private static final String GRAPHICAL_PROPERTY_INSTANCE_PATH = "InstancePath";

    private IRPApplication application = null;
    private IRPProject project = null;
    private IRPClass originalBlock = null;
    private String originalBlockName = null;
    private String sFunctionBlockName = null;
    /**
     * Maps each matched widget node to its saved InstancePath string. It is filled by backup() and
     * read by restore().
     */
    private Map<IRPGraphNode, String> instancePathMap = null;

    public PanelWidgetInstancePathManager(IRPApplication application, IRPProject project, IRPClass originalBlock, String originalBlockName, String sFunctionBlockName) {
        this.application = application;
        this.project = project;
        this.originalBlock = originalBlock;
        this.originalBlockName = originalBlockName;
        this.sFunctionBlockName = sFunctionBlockName;
    }

    public void backup() throws SimulinkIntegratorException {
        // A new map on each call, so a repeated backup drops the earlier entries.
        instancePathMap = new HashMap<IRPGraphNode, String>();
        backup(project);
    }

    private void backup(IRPPackage _package) throws SimulinkIntegratorException {
        IRPCollection diagramCol = _package.getPanelDiagrams();
        final int diagramCount = diagramCol.getCount();
        // Rhapsody collections are indexed from 1, so each loop runs from 1 to count inclusive.
        for (int i = 1; i <= diagramCount; i++) {
            Object item = diagramCol.getItem(i);
            if (item instanceof IRPPanelDiagram) {
                backup((IRPPanelDiagram)item);
            }
        }
        IRPCollection packageCol = _package.getPackages();
        final int packageCount = packageCol.getCount();
        for (int i = 1; i <= packageCount; i++) {
            Object item = packageCol.getItem(i);
            // Profiles are packages too, but they are excluded, so their panel diagrams are never
            // scanned.
            if (!(item instanceof IRPProfile) && item instanceof IRPPackage) {
                backup((IRPPackage)item);
            }
        }
    }

    private void backup(IRPPanelDiagram diagram) throws SimulinkIntegratorException {
        IRPCollection graphicalElements = diagram.getGraphicalElements();
        final int graphicalElementCount = graphicalElements.getCount();
        for (int i = 1; i <= graphicalElementCount; i++) {
            Object element = graphicalElements.getItem(i);
            if (element instanceof IRPGraphNode) {
                IRPGraphNode node = (IRPGraphNode)element;
                // getIsPanelWidget returns an int, and any nonzero value marks a widget.
                if (node.getIsPanelWidget() != 0) {
                    IRPCollection instancePath = node.getPanelWidgetInstancePath();
                    final int instancePathCount = instancePath.getCount();
                    if (instancePathCount > 0) {
                        // Only the last element of the path decides the match. A path that ends in
                        // an attribute rather than a class is not recorded.
                        Object lastItem = instancePath.getItem(instancePathCount);
                        if (lastItem instanceof IRPClass) {
                            IRPClass _class = (IRPClass)lastItem;
                            // Matching by object or by the S-function block's name means widgets
                            // that already point at that block are saved too.
                            if (_class.equals(originalBlock) || _class.getName().equals(sFunctionBlockName)) {
                                IRPGraphicalProperty instancePathGP = node.getGraphicalProperty(GRAPHICAL_PROPERTY_INSTANCE_PATH);
                                instancePathMap.put(node, instancePathGP.getValue());
                            }
                        }
                    }
                }
            }
        }
    }

    public void restore() throws SimulinkIntegratorException {
        for (IRPGraphNode node : instancePathMap.keySet()) {
            restore(node, instancePathMap.get(node));
        }
    }

    private void restore(IRPGraphNode node, String instancePathStr) throws SimulinkIntegratorException {
        // Example: "Pkg.Orig[2].gain" splits into "Pkg", "Orig[2]" and "gain".
        String[] items = instancePathStr.split("\\.");
        IRPModelElement currentElement = project;
        List<IRPModelElement> pathObjects = new Vector<IRPModelElement>();
        StringBuilder instancePathSb = new StringBuilder();
        for (String item : items) {
            // The index part starts at the first '[' and keeps its brackets, so "Orig[2]" gives
            // name "Orig" and indexPart "[2]".
            int index = item.indexOf('[');
            String name = null, indexPart = null;
            if (index < 0) {
                name = item;
                indexPart = "";
            } else {
                name = item.substring(0, index);
                indexPart = item.substring(index, item.length());
            }
            // The dot goes in before the item is resolved, so an item that matches nothing still
            // leaves its separator in the string.
            if (instancePathSb.length() > 0) {
                instancePathSb.append(".");
            }
            if (currentElement instanceof IRPPackage) {
                IRPPackage _package = (IRPPackage)currentElement;
                // A child package is tried before a class. Packages only advance the walk and are
                // never added to pathObjects.
                IRPPackage childPackage = _package.findAllByName(name, "Package");
                if (childPackage != null) {
                    instancePathSb.append(item);
                    currentElement = childPackage;
                } else {
                    // With originalBlockName "Orig" and sFunctionBlockName "SFun", the item
                    // "Orig[2]" looks up class SFun.
                    if (name.equals(originalBlockName)) {
                        name = sFunctionBlockName;
                    }
                    IRPClass _class = _package.findClass(name);
                    if (_class != null) {
                        // Appends the possibly replaced name plus the index part, so "Orig[2]" is
                        // written as "SFun[2]".
                        instancePathSb.append(name);
                        instancePathSb.append(indexPart);
                        pathObjects.add(_class);
                        currentElement = _class;
                    }
                }
            } else if (currentElement instanceof IRPClass) {
                // In a class, a relation is tried before an attribute. A relation moves the walk
                // to its other class. Once an attribute is the current element, later items match
                // neither branch and add only their separators.
                IRPClass _class = (IRPClass)currentElement;
                IRPRelation relation = _class.findRelation(name);
                if (relation != null) {
                    instancePathSb.append(item);
                    pathObjects.add(relation);
                    currentElement = relation.getOtherClass();
                } else {
                    IRPAttribute attribute = _class.findAttribute(name);
                    if (attribute != null) {
                        pathObjects.add(attribute);
                        instancePathSb.append(item);
                        currentElement = attribute;
                    }
                }
            }
        }
        IRPCollection collection = application.createNewCollection();
        // Adds the objects in reverse, so a walk through SFun and then gain gives the collection
        // [gain, SFun]. The class that backup checks therefore comes last.
        for (int i = pathObjects.size()-1; i >= 0; i--) {
            collection.addItem(pathObjects.get(i));
        }
        node.setPanelWidgetInstancePath(collection);
        // Sets both the element collection and the string so the widget's two forms of the path
        // agree.
        node.setGraphicalProperty(GRAPHICAL_PROPERTY_INSTANCE_PATH, instancePathSb.toString());
    }
}
