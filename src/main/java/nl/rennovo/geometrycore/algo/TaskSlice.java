/*
 * Slice of the circle between two TaskEvents, holding the TaskData active on each layer, indexed
 * by layer. copy re-bases the slice by an offset and by a number of full turns. rotate
 * re-expresses all ends as distances from a value, splitting or disabling tasks of the same
 * country. Call addTask for every task before produceSets, which lists the allowed layer subsets
 * as bitmasks.
 */
package nl.rennovo.geometrycore.algo;

import nl.rennovo.geometrycore.util.Range;

public class TaskSlice {

	public TaskEvent eventLeft;
	public TaskEvent eventRight;
	public TaskData[] tasks;
	public int taskCount;
	public double left;
	public double right;
	/**
	 * Bitmasks over layer indices in which every set bit is an occupied layer; filled by
	 * produceSets.
	 */
	public int[] sets;

	/**
	 * Indices of the occupied layers in ascending order, one per task.
	 */
	public int[] layers;

	/**
	 * The stored right end is the passed right argument, not the time of eRight.
	 */
	public TaskSlice(TaskEvent eLeft, TaskEvent eRight, int K, double right) {
		eventLeft = eLeft;
		eventRight = eRight;
		left = eLeft.getTime();

		this.tasks = new TaskData[K];
		this.taskCount = 0;
		this.right = right;
	}

	private TaskSlice(TaskSlice ts, double offset, int step) {
		this.eventLeft = ts.eventLeft;
		this.eventRight = ts.eventRight;
		this.taskCount = ts.taskCount;
		// The sets and layers arrays are shared with the source slice, not rebuilt.
		this.sets = ts.sets;
		this.layers = ts.layers;
		// Shifts by -offset and adds step full turns. When the result drops below that turn's
		// start it wraps once: with event time 0.2, offset 0.5 and step 0 it becomes -0.3 + 2π ≈
		// 5.98.
		this.left = eventLeft.getTime() - offset + step * 2.0 * Math.PI;
		if (left < step * 2.0 * Math.PI)
			left += 2 * Math.PI;
		this.right = eventRight.getTime() - offset + step * 2.0 * Math.PI;
		if (right < left)
			right += 2 * Math.PI;

		tasks = new TaskData[ts.tasks.length];
		for (int i = 0; i < tasks.length; ++i) {
			if (ts.tasks[i] == null)
				tasks[i] = null;
			else if (step > 0 || right > ts.tasks[i].getRange().getTo() - offset
					|| !ts.tasks[i].getRange().containsAngle(offset) || ts.tasks[i].getRange().getFrom() == offset) {
				tasks[i] = ts.tasks[i].copy();

				// The task keeps its angular extent before and after the left event, but it is
				// re-placed around the shifted left end.
				Range r1 = new Range(tasks[i].getRange().getFrom(), eventLeft.getTime());
				Range r2 = new Range(eventLeft.getTime(), tasks[i].getRange().getTo());

				tasks[i].getRange().setFrom(left - r1.getAngleSize());
				tasks[i].getRange().setTo(left + r2.getAngleSize());
			} else
				tasks[i] = null;
		}
	}

	public TaskSlice copy(double offset, int step) {
		return new TaskSlice(this, offset, step);
	}

	public void reset() {
		// right goes back to the right event's time, not the value passed to the public
		// constructor.
		left = eventLeft.getTime();
		right = eventRight.getTime();
		for (int i = 0; i < tasks.length; ++i)
			if (tasks[i] != null) {
				TaskData cd = tasks[i];
				// back to its country's range, and enabled again
				tasks[i] = cd.copy();
			}
	}

	/**
	 * Rotate a tasklet - in this way take the right rotation and store it into
	 * this task slice
	 *
	 * @param value
	 * @param cds
	 * @param split
	 */
	public void rotate(double value, TaskData[] cds, int split) {
		// Both ends become distances measured from value, via Range angle sizes.
		Range r1 = new Range(value, left);
		Range r2 = new Range(value, right);
		left = r1.getAngleSize();
		right = r2.getAngleSize();

		// An end that falls on value, within Optimizer.EPSILON, means a full turn rather than zero.
		if (right < Optimizer.EPSILON)
			right = 2.0 * Math.PI;

		for (int i = 0; i < tasks.length; ++i)
			if (tasks[i] != null) {
				TaskData cd = tasks[i];

				// A task not paired in cds with the same country only has its ends shifted, and an
				// end that lands on value becomes 2π.
				if (cds[i] == null || !cds[i].getCountryID().equals(cd.getCountryID())) {

					r1 = new Range(value, cd.getRange().getFrom());
					r2 = new Range(value, cd.getRange().getTo());
					cd.getRange().setFrom(r1.getAngleSize());
					cd.getRange().setTo(r2.getAngleSize());

					if (cd.getRange().getTo() < Optimizer.EPSILON)
						cd.getRange().setTo(2.0 * Math.PI);
				} else {
					// (1 << i) & split tests bit i, because << binds tighter than &. When the bit
					// is set the task keeps the part from 0 to its end and is disabled if that end
					// is not past left; otherwise it keeps its start up to 2π and is disabled if
					// it starts at or after right.
					if ((1 << i & split) > 0) {
						r2 = new Range(value, cd.getRange().getTo());
						cd.getRange().setFrom(0);
						cd.getRange().setTo(r2.getAngleSize());

						if (r2.getAngleSize() - Optimizer.EPSILON <= left)
							cd.disable();

					} else {
						r1 = new Range(value, cd.getRange().getFrom());
						cd.getRange().setFrom(r1.getAngleSize());
						cd.getRange().setTo(2.0 * Math.PI);

						if (r1.getAngleSize() + Optimizer.EPSILON >= right)
							cd.disable();
					}
				}
			}
	}

	public void addTask(TaskData task, int layer) {
		// Each layer must get at most one task, since the count is incremented on every call.
		tasks[layer] = task;
		taskCount++;
	}

	/**
	 * Enumerates every bitmask over tasks.length layers in increasing order and keeps those that
	 * use only occupied layers, so sets holds 2^taskCount entries when taskCount equals the
	 * non-null count: with three layers and layers 0 and 2 occupied, sets is {0, 1, 4, 5} and
	 * layers is {0, 2}.
	 */
	public void produceSets() {
		this.sets = new int[1 << taskCount];
		boolean[] filter = new boolean[tasks.length];
		for (int i = 0; i < tasks.length; ++i)
			filter[i] = (tasks[i] != null);
		int n = 1 << tasks.length;
		for (int i = 0, k = 0; i < n; ++i) {
			boolean valid = true;
			int q = 1;
			for (int j = 0; j < tasks.length; ++j, q <<= 1)
				if ((q & i) > 0 && !(filter[j]))
					valid = false;
			if (valid)
				sets[k++] = i;
		}

		// collect the indices of the occupied layers
		layers = new int[taskCount];

		for (int i = 0, k = 0; i < tasks.length; ++i) {
			if (tasks[i] != null) {
				layers[k++] = i;
			}
		}
	}
}
