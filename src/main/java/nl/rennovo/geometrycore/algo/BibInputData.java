/*
 * Holds one symbol's input, an id, a Range, a symbol size and an angle, with getters only; the
 * constructor takes angle before symbolSize, unlike the field order.
 */
package nl.rennovo.geometrycore.algo;

import nl.rennovo.geometrycore.util.Range;

public class BibInputData {

	private String id;
	private Range range;
	private double symbolSize;
	private double angle;

	public BibInputData(String id, Range range, double angle, double symbolSize){
		this.id = id;
		this.range = range;
		this.symbolSize = symbolSize;
		this.angle = angle;
	}

	public String getId() {
		return id;
	}

	public Range getRange() {
		return this.range;
	}

	public double getSymbolSize() {
		return symbolSize;
	}

	public double getSymbolAngle() {
		return angle;
	}

}
