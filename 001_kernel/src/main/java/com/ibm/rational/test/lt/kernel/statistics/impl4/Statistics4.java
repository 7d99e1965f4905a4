/*
 * Builds the runtime statistics model and a background thread that periodically flushes it to a
 * stats store. The constructor reads gzip-compressed XML counter descriptors and wraps the given
 * store in a reducer. It optionally duplicates writes into a local stats file and roots a
 * CounterContainer on the resulting output. The writer thread flushes the reducer store each
 * period until stopStatistics signals it, then flushes once more and closes the output.
 * stopStatistics blocks until that thread ends.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.RuntimeDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.DescriptorsAndWildcards;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsStoreContext;
import com.ibm.rational.test.lt.execution.stats.file.internal.driver.StatsFileDriver;
import com.ibm.rational.test.lt.execution.stats.store.IPersistentStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.convert.IWriteConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.zip.GZIPInputStream;

public class Statistics4 implements IStatistics {
	public static final int DEFAULT_TRANSMISSION_PERIOD = 5000 ;
	private final CounterContainer statsRoot ;
	private final StatisticsWriter writer ;
	private final Thread writerThread ;
	/**
	 * Streams statistics as text to the writer, starting with a CLOCK line, then proceeds as the
	 * store-based constructor.
	 */
	public Statistics4(Writer stream,File descriptorsFile,int period,String file) throws IOException, InvalidContentException {
		this( createStreamedStore(stream) , descriptorsFile, period, file) ;		
	}
	public Statistics4(IFlushableWritableRawStatsStore flushable,File descriptorsFile,int period,String file) throws IOException, InvalidContentException {		
		final DescriptorsAndWildcards<IRuntimeDefinition> descrAndWildcards = parseDescriptors( descriptorsFile ) ;
		final IDescriptor<IRuntimeDefinition> descriptorsRoot = descrAndWildcards.root ;
		// The parameter is rebound to the reducer wrapper before both later uses, so counters and
		// the file duplicator write into the reducer, and the writer thread flushes that same
		// reducer.
		flushable = ExecutionStats.INSTANCE.getWriteConverterStoreFactory().createReducerStore(flushable) ;		
		IWritableRawStatsStore out ;
		// With a file name, writes go to both a local stats file and the flushable store; if the
		// file store cannot be created, the flushable store alone is used.
		if(file!=null)
			out = createFileDuplicator(file, flushable) ;		
		else
			out = flushable ;
		statsRoot = new CounterContainer(out, descriptorsRoot, descrAndWildcards.wildcardRoot) ;
		writer = new StatisticsWriter( period, flushable, out ) ;		
		// The thread starts before the constructor returns, so periodic flushing is already
		// running when callers first reach the counters.
		writerThread = new Thread(writer,"Statistical Model");
		writerThread.start();
	}
	private static DescriptorsAndWildcards<IRuntimeDefinition> parseDescriptors(File file) throws IOException, InvalidContentException {
		FileInputStream fis = new FileInputStream(file) ;
		GZIPInputStream gzis ;
		try {
			gzis = new GZIPInputStream( fis ) ;
		}
		catch(IOException e) {
			// GZIPInputStream reads the header in its constructor, so a non-gzip file throws here
			// before the gzip stream owns fis, and fis must be closed directly.
			fis.close();
			throw e ;
		}
		try {
			IDeserializer deserializer = Serialize.deserializer(Format.XML, RuntimeDescriptorBuilder.getSerializeBuilder(true)) ;
			return (DescriptorsAndWildcards<IRuntimeDefinition>) deserializer.read(gzis) ;
		}
		finally {
			gzis.close();
		}
	}
	/**
	 * Writes and flushes a CLOCK line holding the current epoch milliseconds before the
	 * serializing store starts writing to the same writer.
	 */
	public static IFlushableWritableRawStatsStore createStreamedStore(Writer stream) throws IOException {		
		stream.append("CLOCK|"+Long.toString(System.currentTimeMillis()));
		stream.flush();
		IWriteConverterStoreFactory factory = ExecutionStats.INSTANCE.getWriteConverterStoreFactory() ;
		return factory.createSerializingStore(stream, true, true) ;
	}	
	/**
	 * A PersistenceException while opening the file store is logged, and only the flushable store
	 * is returned, so the run continues without a local copy.
	 */
	private static IWritableRawStatsStore createFileDuplicator(String file,IFlushableWritableRawStatsStore flushable) {
		try {
			File f = new File(file);
			IWriteConverterStoreFactory factory = ExecutionStats.INSTANCE.getWriteConverterStoreFactory() ;			
			StatsFileDriver driver = new StatsFileDriver() ;
			IWritableRawStatsStore fileStore = driver.createRawStatsStore(createStoreContext(f), false);			
			// The file store is wrapped as synchronized before being combined with the flushable
			// store; the duplicator sends each write to both.
			return factory.createDuplicatorStore( new IWritableRawStatsStore[] { factory.createSynchronizedStore(fileStore) , flushable } ) ;
		}
		catch(PersistenceException e) {
			if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4208E_LOCAL_FILE_PROBLEM", 69, new String[] {file}, e);
			} 
			return flushable ;
		}
	}
	@Override
	public IStatTree getStatTree() { return statsRoot ; }	
	@Override
	public ICounterNode getRootNode() { return statsRoot ; }
	@Override
	public void stopStatistics() {
		// Sets the stop flag and wakes the writer; join then waits for its final flush and close.
		writer.terminate() ;
		try {
			writerThread.join(); // wait for flush
		} catch (InterruptedException e) {
			if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4209I_STATS_THREAD_INTERRUPTED", 19, new String[] {}, e);
			}
		}
	}	
	@Override
	public void setPriority(int priority) {
		this.writerThread.setPriority(priority) ;
	}
	private class StatisticsWriter implements Runnable {	
		protected final IPDExecutionLog pdLog = PDExecutionLog.INSTANCE ;
		protected final ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE ;
		private final int period ;
		private final IFlushableWritableRawStatsStore flushable ;
		private final IWritableRawStatsStore out ;
		private SignalBoolean stop = new SignalBoolean();
		public StatisticsWriter(int period,IFlushableWritableRawStatsStore flushable,IWritableRawStatsStore out) {
			this.period=period ;
			this.flushable = flushable ;
			this.out=out ;
		}
		public void terminate() { stop.set(); }		
		@Override
		public void run() {
			// Holding stop's monitor lets wait(period) be woken by the notifyAll in set(); set()
			// blocks on that monitor until this thread waits again or leaves the block.
			synchronized( stop ) {
				try {				
					// The flag is checked after each flush, so a stop set during a flush ends the
					// loop without another wait.
					while( ! stop.isSet() ) {		            		
						// Returns after period milliseconds or when set() notifies, and a flush
						// follows either way; a period of 0 waits until notified.
						stop.wait(period) ;
						write();
					}
				} 
				catch (InterruptedException e) {
					if(pdLog.wouldLog(subComp, 69)) {
						pdLog.log(subComp, "RPXE4209I_STATS_THREAD_INTERRUPTED", 19, new String[] {}, e);
					}
				}
				catch(Throwable e) {
					if(pdLog.wouldLog(subComp, 69)) {
						pdLog.log(subComp, "RPXE4210E_STATS_THREAD_ERROR", 69, new String[] {}, e);
					} 
				}
				finally {
					// The final flush and close run on every exit, including after an
					// interruption, an error or a failed flush.
					write();
					stop();
				}
			}
		}
		private void write() {
			try {
				flushable.flush();
			} catch (PersistenceException e) {
				if(pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE4211E_STATS_WRITE_ERROR", 69, new String[] {}, e);
				}
				// A failed flush sets the stop flag, so the loop ends after this iteration.
				stop.set();
			}
		}		
		private void stop() {
			try {
				out.close();
			} catch (PersistenceException e) {
				if(pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE4212E_STATS_CLOSE_ERROR", 69, new String[] {}, e);
				} 
			}
		}
	}
	private static class SignalBoolean {
		private volatile boolean isSet = false ;
		public SignalBoolean() {}
		public void set() { isSet=true ; synchronized(this) {notifyAll();} }
		public boolean isSet() { return isSet ; }
	}	
	private static IStatsStoreContext createStoreContext(final File file) {
		return new IStatsStoreContext() {
			public void storeClosed(IPersistentStatsStore store) {} // nothing to do		
			@Override public File getPersistenceHandle() { return file; }
		};
	}
}
