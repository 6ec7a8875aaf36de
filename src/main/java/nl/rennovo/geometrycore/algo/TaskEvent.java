/*
 * Start or end event of a country's task at a given time, on a layer. Events order by time, and at
 * equal times an end sorts before a start.
 */
package nl.rennovo.geometrycore.algo;

public class TaskEvent implements Comparable<TaskEvent> {

	private int layer;
	private double time;
	private boolean start;
	private String caID;

	/**
	 *
	 * @param layer
	 * @param time
	 * @param start
	 * @param caID - country angle ID
	 */
	public TaskEvent(int layer, double time, boolean start, String caID) {
		this.layer = layer;
		this.time = time;
		this.start = start;
		this.caID = caID;
	}

	@Override
	public int compareTo(TaskEvent other) {
		// Tie at equal times: an end (start false) returns -1 against a start, so an end at 1.0
		// comes before a start at 1.0; two events of the same kind compare as equal.
		if (this.getTime() == other.getTime()) {
			if (this.isStart() && !other.isStart())
				return 1;
			else if (!this.isStart() && other.isStart())
				return -1;
			else
				return 0;
		} else {
			return Double.compare(this.getTime(), other.getTime());
		}
	}

	@Override
	public String toString() {

		if (this.isStart()) {
			return "[id: " + this.getCaID() + " FROM " + this.getTime() + "]";
		} else {
			return "[id: " + this.getCaID() + "  TO  " + this.getTime() + "]";
		}

	}

	public int getLayer() {
		return layer;
	}

	public double getTime() {
		return time;
	}

	public boolean isStart() {
		return start;
	}

	public String getCaID() {
		return caID;
	}

}
