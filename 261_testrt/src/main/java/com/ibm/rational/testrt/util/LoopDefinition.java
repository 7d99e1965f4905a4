/*
 * Maps a set of loop variables onto one 1-based iteration number, in the manner of a mixed-radix
 * counter. setDefinition builds a VarItem for each for-each variable of a test case call result
 * and passes them to setItems, which computes the total count and the current global index.
 * updateGlobalIndex and getGlobalIndexFrom turn the per-item indexes into a global number, and
 * setGlobalIndex does the reverse by writing indexes back into the items. The items array is
 * shared state, so per-item indexes must be set before updateGlobalIndex is called.
 */
package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class LoopDefinition {
	public static class VarItem {
		public String name;
		public int multi_count;
		public int[] series_counts;
		public int index_in_series; // index of the serie
		/**
		 * Starts at 1 from setDefinition, and all the index conversions below treat it as 1-based.
		 */
		public int index; // index in the serie
		public boolean isSeries;
		public ForEachVariableDefinition def;

		/**
		 * Multi item: index x among c values, with series_counts left null.
		 */
		public VarItem(String n, int x, int c) {
			this.isSeries = false;
			this.name = n;
			this.index = x;
			this.multi_count = c;
		}

		/**
		 * Series item: cnts holds the size of each series, and index_in_series selects one of
		 * them.
		 */
		public VarItem(String n, int x, int[] cnts) {
			this.isSeries = true;
			this.name = n;
			this.index = x;
			this.series_counts = cnts;
		}
	}

	private VarItem[] items;
	private int global_count;
	private int global_index;

	public void setDefinition(TestCaseCallResult res, IProgressMonitor monitor){
		List<ForEachVariableDefinition> def = (res == null) ? null : res.getForEachVariableDefinitions();
		if (def == null || def.size() == 0) {
			this.setItems(null);
			return;
		}
		VarItem[] var_items = new VarItem[def.size()];
		// Items are only filled while a monitor is present and not canceled. With a null or
		// canceled monitor the remaining slots stay null, and setItems and updateGlobalIndex skip
		// null slots.
		for (int i=0; i<def.size() && monitor != null && !monitor.isCanceled(); i++) {
			ForEachVariableDefinition d = def.get(i);
			// Every item starts at index 1 with a zero multi count, which is replaced below for
			// multi variables.
			var_items[i] = new VarItem(d.getName(), 1, 0);
			if (d.getIsSeries()){ // series
				var_items[i].isSeries = true;
				int sc = d.getSeriesCounts().size();
				// With no series counts, series_counts stays null, and the index code then treats
				// that series as adding nothing.
				if (sc > 0){
					int[] cnt = new int[sc];
					for (int j=0; j<sc && monitor != null && !monitor.isCanceled(); j++)
						cnt[j] = d.getSeriesCounts().get(j).getCount();
					var_items[i].series_counts = cnt;
				}
			}else{ // multi
				var_items[i].multi_count = d.getMultiCount();
			}
			var_items[i].def = d;
		}
		this.setItems (var_items);
	}


	public int getGlobalCount (){
		return this.global_count;
	}

	public int getGlobalIndex(){
		return this.global_index;
	}

	public int getItemCount(){
		return (items == null) ? 0 : items.length;
	}

	public VarItem getItem(int index){
		return this.items[index];
	}

	public VarItem[] getItems (){
		return items;
	}

	// set items & update global_count
	public void setItems (VarItem[] vars){
		this.items = vars;
		this.global_count = 0;
		this.global_index = 0;

		if (items == null || items.length <= 0){
			return;
		}

		// update global count
		this.global_count = 1;

		int sc, j;
		// Walks from the last item back, multiplying multi counts and stopping at the first series
		// it meets, whose summed sizes are multiplied in once. For example, multi 2, series {2,3},
		// multi 4 gives 4 * 5 = 20, and the leading multi 2 is not counted.
		for (int i=items.length-1; i>=0; i--){
			if (items[i] == null) continue;

			if (items[i].isSeries){
				sc = 0;
				if (items[i].series_counts != null){
					for (j=0; j<items[i].series_counts.length; j++) sc += items[i].series_counts[j];
				}
				if (sc > 0) this.global_count *= sc;
				break; // !!! must stop here !!!
			}else{
				this.global_count *= items[i].multi_count;
			}
		}

		updateGlobalIndex();
	}

	/**
	 * Compares by identity, not equals, and returns -1 when the item is not in the array.
	 */
	public int getIndexOfItem(VarItem item){
		for (int i=0; i < items.length; i++)
			if (items[i] == item) return i;
		return -1;
	}

	// update global index from items
	public void updateGlobalIndex(){
		int i, j;
		this.global_index = 0;
		if (this.items != null){
			for (i=0; i<items.length; i++){
				if (items[i] == null) continue;

				// The first item only adds its offset, unless it is a series among several items.
				// A series replaces the running value with the total size of the series before its
				// current one, and a multi scales the value by its count. Example: multi 2 and
				// multi 3 at indexes 2 and 3 give 1*3 + 2, plus 1, which is 6.
				if (i > 0 || (items[i].isSeries && items.length > 1)){
					if (items[i].isSeries){
						this.global_index = 0;
						for (j=0; j < items[i].index_in_series; j++){
							if (items[i].series_counts != null) this.global_index += items[i].series_counts[j];
						}
					}else{
						this.global_index *= items[i].multi_count;
					}
				}
				this.global_index += items[i].index - 1;
			}
			this.global_index ++;
		}
	}

	// update items from global index
	public void setGlobalIndex(int index, IProgressMonitor monitor){
		this.global_index = index;
		// A single item takes the global index directly as its own index.
		if(items.length == 1){
			items[0].index = this.global_index;
		}else{
			int i, si=0;
			int gi = this.global_index - 1;
			// Decomposes gi = index - 1 from the last item back: the remainder + 1 becomes the
			// item's index, and the quotient carries left. Example: index 5 over multi 2, multi 3
			// gives gi 4, last index 2 with carry 1, and first index 2. A null or canceled monitor
			// leaves the items unchanged.
			for (i=items.length-1; i>=0 && monitor != null && !monitor.isCanceled(); i--){
				if (!items[i].isSeries){
					si = 0;
					while (gi >= items[i].multi_count){
						gi -= items[i].multi_count;
						si++;
					}
					items[i].index = gi+1;
					gi = si;
				}else{
					si = 0;
					if (items[i].series_counts != null){
						// Subtracts whole series sizes to find which series holds gi. The number
						// of series skipped becomes index_in_series and the carry.
						while (si < items[i].series_counts.length && gi >= items[i].series_counts[si] && monitor != null && !monitor.isCanceled()){
							gi -= items[i].series_counts[si];
							si++;
						}
					}
					items[i].index_in_series = si;
					items[i].index = gi+1;
					gi = si;
				}
			}
		}
	}

	/**
	 * Uses the same arithmetic as updateGlobalIndex but covers only items 0 to item_index, skips
	 * no null items and stores nothing. Returns 0 when there are no items.
	 */
	public int getGlobalIndexFrom(int item_index){
		int gi = 0;
		if (this.items != null){
			for (int i=0; i<=item_index; i++){
				if (i > 0 || (items[i].isSeries && items.length > 1)){
					if (items[i].isSeries){
						gi = 0;
						for (int j=0; j < items[i].index_in_series; j++){
							if (items[i].series_counts != null) gi += items[i].series_counts[j];
						}
					}else{
						gi *= items[i].multi_count;
					}
				}
				gi += items[i].index - 1;
			}
			gi ++;
			return gi;
		}
		return gi;
	}

}
