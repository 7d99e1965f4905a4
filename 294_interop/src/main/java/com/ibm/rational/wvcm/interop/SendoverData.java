/*
 * Collects the state shared while changed source versions are sent into a target workspace. It
 * holds both workspaces, maps from target version histories and resources to source versions,
 * lists of processed and created target paths, and the pending clone links. The constructor builds
 * the target-to-source map through InteropCore and sets the progress total. reportProgress is then
 * called once per item to advance the Feedback percentage. updateThisClone and putTgtCr2srcVer
 * both refuse a second entry for something already recorded and emit a hard-link warning instead.
 */
package com.ibm.rational.wvcm.interop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.FolderVersion;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

public class SendoverData {
   public Workspace srcWorkspace;
   public Workspace tgtWorkspace;
   public Set<String> tgtRootPaths;
   public Map<VersionHistory,Version> tgtVh2srcVer;
   /**
    * Private so that every write goes through putTgtCr2srcVer, which keeps any source version from
    * being mapped to two target resources.
    */
   private Map<ControllableResource,Version> tgtCr2srcVer;
   public Map<VersionHistory,FolderVersion> tgtChildRemoved;
   /** Source VH -> Source Version. */
   public Map<VersionHistory,javax.wvcm.Version> srcVh2srcVer;
   public List<String> tgtProcessed;
   public List<String> tgtCreated;
   /**
    * The list and the two sets change together. The sets give quick duplicate checks in
    * updateThisClone, and the list keeps the created links in insertion order.
    */
   private List<Resource> clonesToUpdate;
   private Set<Resource> cloneSources;
   private Set<Resource> cloneTargets;
   private Feedback _f;
   /**
    * After construction this is at least 1, so the divisions in reportProgress are safe.
    */
   private int _numToProcess;
   private int _numProcessed;

   public Map<ControllableResource, InteropCore.FilesToRestoreInfo> filesToRestoreInfo;

   public SendoverData( Workspace tgtWorkspace,
                        Set<String> tgtRootPaths,
                        ResourceList<javax.wvcm.Version> srcChangedVersions,
                        Workspace srcWorkspace,
                        Map<VersionHistory,javax.wvcm.Version> srcVh2srcVer,
                        Feedback f)
      throws WvcmException {
      this.tgtWorkspace = tgtWorkspace;
      this.tgtRootPaths = tgtRootPaths;
      this.srcWorkspace = srcWorkspace;
      this.srcVh2srcVer = srcVh2srcVer;
      this.tgtVh2srcVer = InteropCore.computeTargetVh2SrcVerMap(tgtWorkspace.workspaceProvider(), srcChangedVersions, srcWorkspace.workspaceProvider());
      this.tgtChildRemoved = new HashMap<VersionHistory,FolderVersion>();
      this.tgtProcessed = new ArrayList<String>();
      this.tgtCreated   = new ArrayList<String>();
      this.tgtCr2srcVer = new HashMap<ControllableResource,Version>();
      this.clonesToUpdate = new ArrayList<Resource>();
      this.cloneSources = new HashSet<Resource>();
      this.cloneTargets = new HashSet<Resource>();
      this._f = f;
      // Uses the size of srcVh2srcVer when that map is given, otherwise the number of changed
      // versions. srcChangedVersions is also read above, so it must not be null.
      this._numToProcess = (srcVh2srcVer != null)
                         ? srcVh2srcVer.size()
                         : srcChangedVersions.size();
      if (_numToProcess == 0)
         this._numToProcess = 1;    // Always avoid divide by zero, and some final progress must be given
      this._numProcessed = 0;
      this.filesToRestoreInfo = new HashMap<ControllableResource, InteropCore.FilesToRestoreInfo>();
   }

   public void reportProgress() throws WvcmException {
      // Integer percentages, worked through with 3 items: the calls move 0→33, 33→66 and 66→100.
      // With an empty input the total is forced to 1, so the first call reports 100.
      int oldPercentComplete = _numProcessed * 100 / _numToProcess;
      this._numProcessed++;
      int percentComplete = _numProcessed * 100 / _numToProcess;

      // Extra calls past the total would give 200 and above. The clamp caps them at 100, and since
      // the old value is already 100 no further message goes out.
      if (percentComplete > 100)
         percentComplete = 100;
      _f.notifyPercentComplete(percentComplete);
      // A text message is sent only when the whole-number percentage rises. With 1000 items that
      // is every tenth call, while notifyPercentComplete is sent on every call.
      if (percentComplete > oldPercentComplete)
         _f.notifyActive(_f.format(Messages.InteropStream_MSG_PROGRESS,
                                    new Object[] {_numProcessed, _numToProcess}));
      }

   public List<Resource> getClonesToUpdate() {
      // Returns a read-only view, so later updateThisClone or clearClonesToUpdate calls show
      // through it.
      return Collections.<Resource>unmodifiableList(this.clonesToUpdate);
      }

   /**
    * Clears the sets along with the list. Otherwise a later batch would treat the old sources and
    * targets as hard links.
    */
   public void clearClonesToUpdate() {
      this.clonesToUpdate.clear();
      this.cloneSources.clear();
      this.cloneTargets.clear();
      }

   public int clonesToUpdateSize() { return this.clonesToUpdate.size(); }

   public void updateThisClone(VersionHistory srcVH, VersionHistory tgtVH)
      throws WvcmException {
      // A match on either side means the version history is already linked. The source path is
      // looked up only to build the warning text, and no link is added.
      if (this.cloneSources.contains(srcVH) || this.cloneTargets.contains(tgtVH)) {
         ControllableResource srcCR = InteropUtilities.doFindCRInWorkspace(this.srcWorkspace, srcVH, InteropCore.PR_PATH);
         String msg = this._f.format(Messages.InteropCore_WARNING_HARD_LINK_IGNORED,
                                     new Object[] {InteropUtilities.getFriendlyPathname(srcCR, 0, this._f)});
         this._f.notifyWarning(msg);
         }
      else {
         this.cloneSources.add(srcVH);
         this.cloneTargets.add(tgtVH);
         // Both sets are filled before the link is created, and all three collections gain exactly
         // one entry each.
         this.clonesToUpdate.add(InteropCore.initCloneLink(srcVH, tgtVH, this._f));
         }
      }

   public Map<ControllableResource,Version> getTgtCr2srcVer() { return Collections.<ControllableResource,Version>unmodifiableMap(this.tgtCr2srcVer); }

   public void putTgtCr2srcVer(ControllableResource tgtCr,
                               Version srcVer)
      throws WvcmException {
      // Scans every value in the map. If a source version is already mapped, the first target
      // resource keeps it and this one only produces the warning with its location.
      if (this.tgtCr2srcVer.values().contains(srcVer)) {
         String msg = this._f.format(Messages.InteropCore_WARNING_HARD_LINK_IGNORED, new Object[] {tgtCr.location()});
         this._f.notifyWarning(msg);
         }
      else
         this.tgtCr2srcVer.put(tgtCr, srcVer);
      }
   }
