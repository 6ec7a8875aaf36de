/*
 * Mutable holder of two times, a layer and a TaskData. init resets it to the largest times with no
 * layer and no data, while initToZero gives zero times and a new empty TaskData. copyValues copies
 * from another instance.
 */
package nl.rennovo.geometrycore.algo;

public class OptValue {

	private double time; // time left
	private double time2; // time right
	private int layer; 
	private TaskData countryData;
	
	public OptValue(){
		init();
	}

	public void init(){
		// Double.MAX_VALUE here means any real time compares smaller.
		setTime(Double.MAX_VALUE);
		setTime2(Double.MAX_VALUE);
		setLayer(-1);
		setCountryData(null);
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public double getTime2() {
		return time2;
	}

	public void setTime2(double time2) {
		this.time2 = time2;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public TaskData getCountryData() {
		return countryData;
	}

	public void setCountryData(TaskData countryData) {
		this.countryData = countryData;
	}

	public void copyValues(OptValue other) {
		this.setTime(other.getTime());
		this.setTime2(other.getTime2());
		this.setLayer(other.getLayer());
		// Copies the reference, so both instances then share one TaskData.
		this.setCountryData(other.getCountryData());
	}

	public void initToZero() {
		this.setTime(0);
		this.setTime2(0);
		this.setLayer(-1);
		this.setCountryData(new TaskData());
	}




}
