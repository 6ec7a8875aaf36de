package nl.rennovo.geometrycore.algo;

import nl.rennovo.geometrycore.util.Range;

public class TaskData {

	private CountryAngle	ca;

	private double					size;
	private Range					range;
	private boolean					disabled;

	public TaskData() {
		this.ca = null;
		this.disabled = false;
		this.range = new Range(0.0, 0.0);
		this.size = 0.0;
	}

	/**
	 * The size starts as the CountryAngle's raw size until updateSize replaces it.
	 */
	public TaskData(CountryAngle ca) {
		this(ca, ca.getSize());
	}

	private TaskData(CountryAngle ca, double symbolSize) {
		this.ca = ca;
		this.range = ca.getRange().copy();
		this.size = symbolSize;
		this.disabled = false;
	}

	/**
	 * The copy starts enabled and takes its range from the CountryAngle again, not from this
	 * object's edited range. It fails for an object built with the no-argument constructor, since
	 * ca is null there.
	 */
	public TaskData copy() {
		return new TaskData(this.ca, this.getSize());
	}

	/**
	 * Get the representative size of the icon up to a
	 * certain angle
	 *
	 * @param angle
	 * @return
	 */
	public double lookUpSize(double angle) {

		double[] lookUpSize = null;
		
		
		if (lookUpSize == null)
			throw new Error("LookUpSize should be initialized");

		Range r = new Range(this.getRange().getFrom(), angle);
		
		double NecklaceSpline_LOOKUP_TABLE_STEP = 0.0;
		int k = (int)Math.round(r.getAngleSize() / NecklaceSpline_LOOKUP_TABLE_STEP);

		if (k >= 0 && k < lookUpSize.length)
			return lookUpSize[k];
		else
			return this.getSize();
	}

	/**
	 * Get the range the size of an item will take when drawn on the shape
	 *
	 * @param necklace
	 * @param scale
	 * @param bufferSize
	 * @param ingot
	 */
	public void updateSize(INecklaceShape necklace, double scale, double bufferSize, boolean ingot) {

		// In ingot mode the size is scale plus buffer, whatever the symbol. Otherwise it is the
		// angle taken on the necklace by the scaled symbol, plus buffer. For example, a circle of
		// radius 10 with size 2, scale 2.5 and buffer 0.1 gives asin(0.5) + 0.1, about 0.624.
		if (ingot) {
			this.size = scale + bufferSize;
		} else {
			this.size = necklace.getSizeOnShape(this.ca.getRange(), this.ca.getSize() * scale)
					+ bufferSize;
		}

	}

	public String getCountryID() {
		return ca.getCountryID();
	}

	public double getSize() {
		return this.size;
	}

	public Range getRange() {
		return this.range;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void disable() {
		this.disabled = true;
	}

}
