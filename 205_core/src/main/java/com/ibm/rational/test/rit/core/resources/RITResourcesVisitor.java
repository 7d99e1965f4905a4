/*
 * Builds a RITResources set for a project by refreshing it, walking its folders depth first and
 * loading an asset from each file with RITAssetLoader. Within each folder, the best container
 * asset that is not a Test adopts the Tests loaded beside it. The parent handed to subfolders
 * comes from what the folder itself held. The resources field is the state shared by the recursive
 * calls and is replaced at the start of each visit.
 */
package com.ibm.rational.test.rit.core.resources;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.xml.sax.SAXException;

public class RITResourcesVisitor {
    
    private RITResources resources;

    private boolean trace = false;

    /**
     * Prints only when trace is set, which it is not by default.
     */
    private void trace(String txt) {
        if(trace) {
            System.out.println(txt);
        }
    }
    /**
     * Same as trace but with no line break, so several pieces can share one output line.
     */
    private void tracenln(String txt) {
        if(trace) {
            System.out.print(txt);
        }
    }

    //
    //  methods
    //

    /**
     * Visit the project folders to load assets definition, find parent relationship.
     * @throws CoreException 
     */
    public RITResources visit(IProject project) throws CoreException {

        // A new set on every call, so a reused visitor never mixes results from two visits.
        this.resources = new RITResources();

        try {
            // The refresh lets members() see files changed on disk; if it fails, the walk uses the
            // workspace's current view.
            project.refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch(CoreException e) {
            // ignored, the visit goes on with the current state
        }

        visitContainer(project, null);

        trace("\n\nFound "+this.resources.size()+" interesting assets from: " + project.getFullPath().toPortableString());
        // This loop only produces trace output and changes nothing.
        for(RITAsset asset : this.resources) {
            RITAsset p = asset.getParent();
            if(p == null) {
                trace("!!!res: "+asset.str()+" path:"+asset.get("fullPath") + "  ---- no parent for this asset -----");
            } else {
                trace("   res: "+asset.str()+" path:"+asset.get("fullPath") + "  parent_id:"+(p==null?"null":p.str()));
            }
            if(asset.getChildren() != null) {
                tracenln("   children ids ("+asset.getChildren().size()+") [");
                for(RITAsset c : asset.getChildren()) {
                    tracenln(" "+c.str()+", ");
                }
                trace("");
            }
        }
        
        return this.resources;
    }

    /**
     * Visit a folder (or project)
     * @param container
     * @throws CoreException
     */
    private void visitContainer(IContainer container, RITAsset parent) throws CoreException {
        trace("visitContainerr: "+container.getFullPath().toPortableString() + "  parent="+(parent==null?"null":parent.str()));
        
        // this_level holds the assets loaded from files directly in this container; the candidate
        // is the container-type, non-Test asset chosen to parent this folder's Tests.
        ArrayList<RITAsset> this_level = new ArrayList<RITAsset>();
        RITAsset asset_not_test_at_same_level = null;
        
        // load rit assets from this folder
        for(IResource res : container.members()) {
            if(res instanceof IFile) {
                IFile ifile = (IFile) res;
                try {
                    RITAsset asset = new RITAssetLoader().load(ifile);
                    if(asset != null) {
                        this.resources.add(asset);
                        trace("  loaded asset: "+asset.str() + "  curr_parent="+(parent==null?"null":parent.str()));
                        // The attachment to the inherited parent is provisional; Tests may be
                        // moved away from it further down.
                        if(parent != null) {
                            parent.add(asset);
                        }
                        
                        this_level.add(asset);
                        if(asset.getType() != RIT.Test) {
                            if(asset.getType().isContainer()) {
                                if(asset_not_test_at_same_level == null) {
                                    asset_not_test_at_same_level = asset;
                                } else {
                                    // A lower priority number wins: ap=1 against cp=2 replaces the
                                    // candidate, while equal values keep the first one found and
                                    // print a warning.
                                    int ap = asset.getType().getPriority();
                                    int cp = asset_not_test_at_same_level.getType().getPriority();
                                    if(ap == cp) {
                                        System.err.println("Warning: found two possible test parent candidate "+asset_not_test_at_same_level.str() + " vs "+asset.str()+",  in same folder: "+container.getFullPath().toPortableString());
                                    } else if(ap < cp) {
                                        // we found a better candidate
                                        asset_not_test_at_same_level = asset;
                                    }
                                }
                            }
                        }
                    }
                } catch (ParserConfigurationException e) {
                    // A file that fails to parse is reported and skipped, and the walk goes on.
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Tests are moved only when a candidate exists: they are removed from the inherited
        // parent's children and added under the candidate.
        if(asset_not_test_at_same_level != null) {
            // set parent of all possible test
            for(RITAsset asset : this_level) {
                if(asset.getType() == RIT.Test) {
                    if(parent != null) {
                        parent.getChildren().remove(asset);
                    }
                    asset_not_test_at_same_level.add(asset);
                }
            }
        }
        
        // for sub-folders, what RIT object will be the parent.
        RITAsset subdir_parent = (this_level.size() == 1) ? this_level.get(0) : parent;

        // If the folder held exactly one asset, that asset parents the subfolders; otherwise the
        // inherited parent does. When that is still null, a Project asset at this level is used,
        // and the last one found wins if there are several.
        if(subdir_parent == null) {
            for(RITAsset l : this_level) {
                RIT type = l.getType();
                if(type == RIT.Project) {
                    subdir_parent = l;
                }
            }
        }
        
        trace("  found "+this_level.size()+" asset in this container, parent for subdir is: "+(subdir_parent==null?"null":subdir_parent.str()));
        
        // recursively call for sub folders
        for(IResource res : container.members()) {
            // Folders are handled in a second pass, so subdir_parent is settled before any
            // recursion starts; inaccessible folders are skipped.
            if(res instanceof IFolder) {
                IFolder f = (IFolder)res;
                if(f.isAccessible()) {
                    visitContainer((IFolder) res, subdir_parent);
                }
            }
        }
    }
}
