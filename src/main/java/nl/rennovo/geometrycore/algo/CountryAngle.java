/*
 * Describes a country symbol placed at an angle, with its size, Range, layer and an optional
 * original size. compareTo sorts either by angle or by the start of the range, depending on the
 * Comparator given at construction. A per-country counter is kept in a static map keyed by country
 * id, so all instances with the same id share one count.
 */
package nl.rennovo.geometrycore.algo;

import java.util.HashMap;
import java.util.Map;

import nl.rennovo.geometrycore.util.AngleUtils;
import nl.rennovo.geometrycore.util.Range;

public class CountryAngle implements Comparable<CountryAngle>, CountryAngleWrapper {

	// @formatter:off
	public static enum Comparator{
		ANGLE,
		RANGE
	}
	// @formatter:on

	private String countryID;
	private double angle;
	private double size;
	private Comparator comp;
	private Range range;
	private int layer;

	/**
	 * Static and keyed by country id, so it is shared by every CountryAngle and lives for the
	 * whole run; resetCountryCheck must run before any get, increase or decrease for an id,
	 * because reading a missing entry unboxes null and throws.
	 */
	private final static Map<String, Integer> checksTable = new HashMap<String, Integer>();

	public CountryAngle(String countryId, double symbolSize, double angle, Range range, Comparator comp) {
		this.countryID = countryId;
		this.size = symbolSize;
		this.angle = AngleUtils.normalizeAngle(angle);
		this.range = range;
		this.comp = comp;
		this.layer = -1;
	}

	@Override
	public int compareTo(CountryAngle other) {
		// A null comparator matches neither branch and also reaches the Error.
		if (this.comp == Comparator.ANGLE)
			return Double.compare(this.angle, other.angle);
		else if (this.comp == Comparator.RANGE)
			return Double.compare(this.getRange().getFrom(), other.getRange().getFrom());
		else
			throw new Error("Invalid comparator!");
	}

	@Override
	public String getCountryID() {
		return countryID;
	}

	public Range getRange() {
		return range;
	}

	public double getSize() {
		return size;
	}

	public void resetCountryCheck() {
		setCountryCheck(0);
	}

	public void countryCheckIncrease() {
		int check = this.getCountryCheck();
		this.setCountryCheck(check + 1);
	}

	public void countryCheckDecrease() {
		int check = this.getCountryCheck();
		this.setCountryCheck(check - 1);
	}

	public int getCountryCheck() {
		return checksTable.get(this.getCountryID());
	}

	private void setCountryCheck(int check) {
		checksTable.put(this.getCountryID(), check);
	}

	@Override
	public double getAngle() {
		return angle;
	}

	/**
	 * Stores the value as given, without the normalization the constructor applies.
	 */
	public void setAngle(double newAngle) {
		angle = newAngle;
	}


	public int getLayer() {
		return layer;
	}


	public void setLayer(int layer) {
		this.layer = layer;
	}

	private Double origSize = null;

	/**
	 * Throws until setOrigSize has been called at least once.
	 */
	public double getOriginalSize() {
		if (origSize == null)
			throw new Error("Orig size not set...");
		return origSize;
	}

	/**
	 * Sets the original size, replacing any earlier value.
	 *
	 * @param origSize
	 */
	public void setOrigSize(double origSize) {

		this.origSize = origSize;

	}
}
