/*
 * Samples CPU, memory and network usage for one Android process and keeps two snapshots, the
 * current one and the one from the previous update, so getters can report a snapshot, an average
 * or a difference. A start method first binds the collector to a process. It either scans the
 * running processes by package name or takes a given process entry, and records the pid, uid and
 * label. Each update() saves the current snapshot as the previous one, then refreshes CPU from
 * /proc files, memory via ActivityManager and network via TrafficStats. updateMemory reads the
 * vsize that updateCpu has just parsed, so that order matters.
 */
package com.ibm.rational.test.mobile.android.collector.iml;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Debug;

import com.ibm.rational.test.mobile.android.collector.iml.container.AppStat;
import com.ibm.rational.test.mobile.android.collector.iml.util.CMode;
import com.ibm.rational.test.mobile.android.collector.iml.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class AppDataCollector extends Collector {
	private ActivityManager aManager;
	private BufferedReader readStream;
	private String packageName;
	/**
	 * curStat and lastStat hold consecutive raw jiffy readings, and CPU percentages come from
	 * their difference.
	 */
	private CpuStat curStat;
	private CpuStat lastStat;
	private AppStat pSData; // previous snapshot stat data
	private AppStat cSData; // current snapshot stat data
	private ActivityManager.RunningAppProcessInfo dstProcessInfo;
	private String[] cpuArray;
	private String[] statArray;
	private Context mContext;
	/**
	 * Used to round percentages to at most two decimal places.
	 */
	private DecimalFormat twoDForm;
	private String webAppName;

	public AppDataCollector(Context context) {
		mContext = context;
		aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		pSData = new AppStat();
		cSData = new AppStat();
		curStat = new CpuStat();
		lastStat = new CpuStat();
		twoDForm = new DecimalFormat("#.##");
	}
	
	public AppDataCollector(Context context, String packageName) {
		mContext = context;
		this.packageName = packageName;
		aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		pSData = new AppStat();
		cSData = new AppStat();
		curStat = new CpuStat();
		lastStat = new CpuStat();
		twoDForm = new DecimalFormat("#.##");
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return this.packageName;
	}
	
	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}
	
	public void update() {
		// Saves the current snapshot before any field is refreshed, so the AVG and DIFF getters
		// compare against the previous update rather than against themselves.
		pSData.set(cSData);
		updateCpu();
		updateMemory();
		updateNetworkStat();	
	}

	public void updateTotalCpu() {
		try{
			BufferedReader statStream = new BufferedReader(new FileReader("/proc/stat"));
			try {
				// The first line of /proc/stat is the aggregate "cpu" line. The loop below sums
				// every counter after that label into total jiffies since boot.
				cpuArray = statStream.readLine().split("\\s+",11);
			} finally {
				statStream.close();
			}
			// Reset because the total is rebuilt from cumulative counters on each call, not added
			// onto the last value.
			curStat.cpu_total_time = 0;
			for(int i = 1; i < cpuArray.length; i++)
				curStat.cpu_total_time += Long.parseLong(cpuArray[i]);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void updateCpu() {
		try{
			String procFile = "/proc/"+cSData.pid+"/stat";
			readStream = new BufferedReader(new FileReader(procFile));
			// Zero-based fields 13 to 16 of /proc/<pid>/stat are utime, stime, cutime and cstime,
			// and fields 22 and 23 are vsize and rss.
			statArray = readStream.readLine().split("\\s+",55);
			lastStat.update(curStat);
			try {
				curStat.utime = Integer.parseInt(statArray[13]);
				curStat.stime = Integer.parseInt(statArray[14]);
				curStat.cutime = Integer.parseInt(statArray[15]);
				curStat.cstime = Integer.parseInt(statArray[16]);
				curStat.vsize = Long.parseLong(statArray[22]);
				curStat.rss = Long.parseLong(statArray[23]);
				// Total CPU is read right after the process times, so both differences span the
				// same interval.
				updateTotalCpu();
			}catch(Exception e) {

			}

			readStream.close();

			double total_time_diff = curStat.cpu_total_time - lastStat.cpu_total_time;
			if(CommonUtil.DBG) {
				System.out.println(" total_time_diff " + total_time_diff);
				System.out.println("curStat: " + curStat);
				System.out.println("lastStat: " + lastStat);
			}

			// Example: the total rose by 200 jiffies and utime plus cutime rose by 30, giving
			// 100*(30/200) = 15.0 percent user time.
			cSData.uCpuUsage   = 100*((curStat.utime + curStat.cutime - (lastStat.utime + lastStat.cutime))/total_time_diff );
			cSData.sCpuUsage   = 100*((curStat.stime + curStat.cstime - (lastStat.stime + lastStat.cstime))/total_time_diff );

			// Formatting with "#.##" and parsing back rounds the value, so 12.3456 becomes 12.35.
			cSData.uCpuUsage = Double.valueOf(twoDForm.format(cSData.uCpuUsage));  
			cSData.sCpuUsage = Double.valueOf(twoDForm.format(cSData.sCpuUsage));

		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the first running process whose name equals the trimmed package name, and records its
	 * pid, uid and label (webAppName overrides the label). An entry that throws is printed and the
	 * scan goes on. With no match, dstProcessInfo keeps its earlier value, which is null before
	 * any start.
	 */
	public ActivityManager.RunningAppProcessInfo updateProcesInfo() {
		List<ActivityManager.RunningAppProcessInfo> processes = aManager.getRunningAppProcesses();
		ActivityManager.RunningAppProcessInfo info;
		for(Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator(); 
		iterator.hasNext();) {
			info = iterator.next();
			try {
				String appName;
				ApplicationInfo aInfo;

				if(info.processName.equals(packageName.trim())) {
					dstProcessInfo = info;
					cSData.pid = info.pid;
					cSData.uid = info.uid;

					PackageManager pm = mContext.getPackageManager();

					aInfo = pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);

					if(webAppName != null)
						appName = webAppName;
					else 
						appName = pm.getApplicationLabel(aInfo).toString();

					cSData.appName = appName;
					break;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}	
		}

		return dstProcessInfo;
	}

	public int getPid() {
		return cSData.pid;
	}

	public String getAppName() {
		return cSData.appName;
	}

	public int getUid() {
		return cSData.uid;
	}

	@SuppressLint("NewApi")
	public void updateNetworkStat()  {
		long totalRx = 0;
		long totalTx = 0;
		if(dstProcessInfo != null) {
			totalRx = TrafficStats.getUidRxBytes(dstProcessInfo.uid);
			totalTx = TrafficStats.getUidTxBytes(dstProcessInfo.uid);
			// If either counter is unsupported, the previous byte totals stay as they are.
			if((totalRx != TrafficStats.UNSUPPORTED)&&(totalTx != TrafficStats.UNSUPPORTED)) {
				cSData.cTotalRxBytes = totalRx;
				cSData.cTotalTxBytes = totalTx;	

				// Stored as kilobytes, so 2048 bytes becomes 2.0.
				cSData.cTotalRxBytes = cSData.cTotalRxBytes/1024.0; 
				cSData.cTotalTxBytes = cSData.cTotalTxBytes/1024.0;
			}

		}
	}

	/**
	 * Copies the file byte by byte. IO errors are swallowed, which can leave the destination
	 * partial or empty.
	 */
	public static void readProc(File srcFile, File dstFile) {
		FileInputStream  in = null;
		FileOutputStream out = null;

		try{
			in = new FileInputStream(srcFile);  
			out = new FileOutputStream(dstFile);

			int c;

			while((c = in.read()) != -1)
				out.write(c);
		} catch(IOException e) {

		} finally {
			try {
				if(in != null)
					in.close();
			} catch(IOException ioe) {}
			try {
				if(out != null)
					out.close();
			} catch(IOException ioe) {}
		}
	}

	/**
	 * Copies the process's xt_qtaguid stats into a private temp file, skips the header line, and
	 * sums every row whose fourth column matches the target uid. A uid can span several rows, so
	 * they add up. The totals here stay in bytes, unlike the kilobytes from updateNetworkStat.
	 */
	public void updateNetStatFromXt() {

		readStream = null;
		File dstFile = null, srcFile = null;
		AppStat loop;

		if(dstProcessInfo != null) {

			try {
				String file = new StringBuilder().append("/proc/").append(dstProcessInfo.pid).append("/net/xt_qtaguid/stats").toString();
				String dst  = new StringBuilder().append(mContext.getApplicationContext().getFileStreamPath("tempXtUID")).toString();
				srcFile = new File(file);
				dstFile = new File(dst);

				readProc(srcFile, dstFile);
				
				readStream = new BufferedReader(new FileReader(dstFile));
				readStream.readLine();

				// loop points at the same object as cSData, so all four counters are zeroed before
				// summing.
				loop = cSData;
				cSData.cTotalTxBytes = 0; loop.cTotalRxBytes = 0;
				loop = cSData;
				cSData.cTotalTxPackets = 0; loop.cTotalRxPackets = 0;

				String line;

				for(line = readStream.readLine(); line != null; line = readStream.readLine()) {
					line = line.trim();
					String []tokens = line.split("[ ]+");
					if(Integer.parseInt(tokens[3]) == dstProcessInfo.uid) {
						try {
							cSData.cTotalRxBytes += Long.parseLong(tokens[5]);
							cSData.cTotalRxPackets += Long.parseLong(tokens[6]);
							cSData.cTotalTxBytes += Long.parseLong(tokens[7]);
							cSData.cTotalTxPackets += Long.parseLong(tokens[8]);
						}catch(NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}

			}catch(FileNotFoundException e) {
				e.printStackTrace();
			}catch(IOException e) {
				e.printStackTrace();
			}finally {
				try {
					if(readStream != null) 
						readStream.close();

					// The temp copy is removed on every path through the try.
					dstFile.delete();

				}catch(IOException ioe) {System.out.println("could not close /proc/net/xt_qtaguid/stats");}
			}
		}
	}

	/**
	 * getTotalPss reports kilobytes, so 51200 KB gives a pHeapSize of 50.0. Nothing changes until
	 * a start has set dstProcessInfo.
	 */
	private void updateMemory() {	
		if(dstProcessInfo != null) {
			int [] pids = new int[1];
			pids[0] = dstProcessInfo.pid;
			Debug.MemoryInfo memoryInfoArray[] = aManager.getProcessMemoryInfo(pids);
			Debug.MemoryInfo mInfo = memoryInfoArray[0];

			cSData.pPSSSize = mInfo.getTotalPss();
			cSData.pHeapSize = cSData.pPSSSize/1024.0;
			cSData.pVirtMemorySize = (curStat.vsize )/CommonUtil.MB_FACTOR;
			memoryInfoArray = null;
		}
	}

	/**
	 * Sums the Pss, Private_Dirty and Private_Clean kB values across all mappings of the process.
	 * It needs dstProcessInfo set by a start first.
	 */
	public void readFromSmaps(){
		int pDirty=0, pClean=0, pss=0;
		readStream = null;
		try{
			readStream = new BufferedReader(new FileReader(new StringBuilder().append("/proc/").append(dstProcessInfo.pid).append("/smaps").toString()));
			String line;
			for(line = readStream.readLine();line!=null;line=readStream.readLine()){
				if(line.startsWith("Pss:")){
					// "Pss:   12 kB" splits into "Pss:", "12" and "kB", so token 1 is the size.
					String [] tokens = line.split("[ ]+",3);
					pss += Integer.parseInt(tokens[1]);
				}
				if(line.startsWith("Private_Dirty:")){
					String [] tokens = line.split("[ ]+",3);
					pDirty += Integer.parseInt(tokens[1]);
				}
				if(line.startsWith("Private_Clean:")){
					String [] tokens = line.split("[ ]+",3);
					pClean += Integer.parseInt(tokens[1]);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if(readStream != null)
					readStream.close();
			}catch(IOException ioe) {}
		}
		// Integer division truncates, so 1500 kB becomes 1.
		cSData.pPSSSize = pss/1024;
		cSData.pHeapSize = (pDirty+pClean)/1024;
	}

	public double getUCpuUsage() {
		return cSData.uCpuUsage;
	}

	public double getSCpuUsage() {
		return cSData.sCpuUsage;
	}

	public double getHeapSize() {
		return cSData.pHeapSize;
	}

	/**
	 * SNAPSHOT returns the current value. Every other mode returns the mean of the current and
	 * previous snapshots.
	 */
	public double getVirtMemUsed(CMode mode) {
		if(mode == CMode.SNAPSHOT)
			return cSData.pVirtMemorySize;
		else if (mode == CMode.AVG)
			return (cSData.pVirtMemorySize + pSData.pVirtMemorySize) / 2;
		else
			return ((cSData.pVirtMemorySize + pSData.pVirtMemorySize) / 2);
	}

	/**
	 * Returns pHeapSize, which updateMemory derives from total PSS.
	 */
	public double getPSSSize(CMode mode) {
		if(mode == CMode.SNAPSHOT)
			return cSData.pHeapSize;
		else if (mode == CMode.AVG)
			return (cSData.pHeapSize + pSData.pHeapSize) / 2;
		else
			return ((cSData.pHeapSize + pSData.pHeapSize) / 2);
	}

	/**
	 * Stores the sample count and period in the inherited sampleStat.
	 */
	public void setSampling(int aSampleCount, int aSamplePeriod) {
		sampleStat.totalSamples = aSampleCount;
		sampleStat.samplePeriod = aSamplePeriod;				// sampling period in milliseconds
	}

	public AppStat getData() {
		return cSData;
	}

	/**
	 * Binds to the given process without scanning. A null procInfo skips the identity fields but
	 * still resets timing.
	 */
	public void start(ActivityManager.RunningAppProcessInfo procInfo) {
		String appName;
		ApplicationInfo aInfo;
		if(procInfo != null) { 
			dstProcessInfo = procInfo;
			cSData.pid = procInfo.pid;
			cSData.uid = procInfo.uid;

			PackageManager pm = mContext.getPackageManager();
			try {
				aInfo = pm.getApplicationInfo(procInfo.processName, PackageManager.GET_META_DATA );
				if(webAppName != null)
					appName = webAppName;
				else 
					appName = pm.getApplicationLabel(aInfo).toString();
				cSData.appName = appName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Clears elapsed time, starts counting samples at 1 and stamps the start time.
		timeStat.setZero();
		sampleStat.curSample = 1;
		timeStat.startTime = System.currentTimeMillis();
	}   

	public void start() {

		updateProcesInfo();
		timeStat.setZero();
		sampleStat.curSample = 1;
		timeStat.startTime = System.currentTimeMillis(); 
	}

	public void stop() {

	}

	/**
	 * SNAPSHOT returns the cumulative total, DIFF the change since the previous update, and AVG
	 * that change per second. Any other mode returns the total. The units depend on which network
	 * method filled the fields last.
	 */
	public double getTotalRxBytes(CMode mode) {
		// Seconds, fractional part kept. For example, 5000 ms gives 5, so a delta of 100 gives 20
		// per second. A period of 0 ms yields Infinity or NaN rather than throwing.
		double samSec = samplingPeriod/1000.0;
		if(mode == CMode.SNAPSHOT)
			return cSData.cTotalRxBytes;
		else if (mode == CMode.AVG)
			return (cSData.cTotalRxBytes - pSData.cTotalRxBytes)/samSec;
		else if (mode == CMode.DIFF)
			return (cSData.cTotalRxBytes - pSData.cTotalRxBytes);
		else 
			return cSData.cTotalRxBytes;
	}

	/**
	 * Transmit counterpart of getTotalRxBytes, with the same modes and the same per-second
	 * scaling.
	 */
	public double getTotalTxBytes(CMode mode) {
		double samSec = samplingPeriod/1000.0;
		if(mode == CMode.SNAPSHOT)
			return cSData.cTotalTxBytes;
		else if (mode == CMode.AVG)
			return (cSData.cTotalTxBytes - pSData.cTotalTxBytes)/samSec;
		else if (mode == CMode.DIFF)
			return (cSData.cTotalTxBytes - pSData.cTotalTxBytes);
		else 
			return cSData.cTotalTxBytes;
	}

	/**
	 * Packet counts are filled only by updateNetStatFromXt, which update() does not call.
	 */
	public long getTotalRxPackets() {
		return cSData.cTotalRxPackets;
	}

	public long getTotalTxPackets() {
		return cSData.cTotalTxPackets;
	}
}
