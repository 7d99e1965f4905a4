package com.ibm.rational.test.lt.core.execution;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NextgenLiaison implements ILiaison {
	
	public static NextgenLiaison INSTANCE = new NextgenLiaison();		// The singleton
	
	IConductor conductor = null;
	private Map<String,MajordomoInfo> mdMap = new HashMap<String,MajordomoInfo>();
	private ArrayList<ILiaison.IRptPublishListener> publishListeners = new ArrayList<ILiaison.IRptPublishListener>();
	private ArrayList<ILiaison.IRptUploadListener> uploadListeners = new ArrayList<ILiaison.IRptUploadListener>();
	
	
	@Override
	public void addSchedule(IConductor sch) {
		this.conductor = sch;
	}

	@Override
	public void removeSchedule() {
		try {
			this.broadcastUnPublish(URLEncoder.encode(conductor.getScheduleName(),"UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.conductor = null;
	}

	@Override
	public IConductor getSchedule() {
		return this.conductor;
	}

	@Override
	public MajordomoInfo getMajordomoInfo(String name) {
		return this.mdMap.get(name);
	}

	@Override
	public void updateMajordomoInfo(MajordomoInfo info) {
		this.mdMap.put(info.getAddress(), info);
	}

	@Override
	public void updateMajordomoInfo(String name) {
		MajordomoInfo mdInfo = this.mdMap.get(name);
		if (mdInfo == null) {
			mdInfo = new MajordomoInfo(name);
		}
		mdInfo.setLastContactTime(System.currentTimeMillis());
		this.mdMap.put(name, mdInfo);
	}

	@Override
	public void registerService(IRptPublishListener l) {
		synchronized(this.publishListeners) {
			publishListeners.add(l);
		}
	}

	@Override
	public void broadcastPublish(String schedName, HashMap<String,String> folderIndex) throws IOException {
		synchronized(this.publishListeners) {
			for (ILiaison.IRptPublishListener callService : publishListeners) {
				// 0 = publish
				callService.publishRequest(0, schedName, folderIndex);
			}
		}	
	}

	@Override
	public void broadcastUnPublish(String schedName) throws IOException {
		synchronized(this.publishListeners) {
			for (ILiaison.IRptPublishListener callService : publishListeners) {
				// 1 = delete
				callService.publishRequest(1, schedName,null);
			}
		}	
		
	}

	@Override
	public void registerService(IRptUploadListener callService) {
		synchronized(this.uploadListeners) {
			this.uploadListeners.add(callService);		
		}
		
	}

	@Override
	public void broadcastAddUploadArea(File rootDir, String schedExecID,String rptID) throws IOException {
		synchronized (this.uploadListeners) {
			for (ILiaison.IRptUploadListener callService : uploadListeners) {
				// 0 = add upload area
				callService.publishUploadArea(0, rootDir, schedExecID, rptID);
			}
		}
	}

	@Override
	public void broadcastRemoveUploadArea(String schedExecID,String rptID) throws IOException {
		synchronized (uploadListeners) {
			for (ILiaison.IRptUploadListener callService : uploadListeners) {
				// 1 = remove upload area
				callService.publishUploadArea(1, null, schedExecID, rptID);
			}
		}
	}


}
