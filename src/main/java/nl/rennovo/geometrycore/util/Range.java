/*
 * Holds an interval of plain values or of angles in radians. The angle methods treat a range whose
 * from is greater than its to as wrapping across ±π, so from 3 to -3 covers the short arc through
 * π. The plain methods ignore this. The mutators change the range in place.
 */
package nl.rennovo.geometrycore.util;

/**
 * A simple range of values or angles
 */
public class Range {

	private double from, to;

	public Range(double from, double to) {
		this.from = from;
		this.to = to;
	}

	public Range copy(){
		return new Range(from, to);
	}

	public void combine(Range r) {
		setFrom(Math.min(getFrom(), r.getFrom()));
		setTo(Math.max(getTo(), r.getTo()));
	}

	public boolean intersectsAngle(Range r) {
		// A start that equals the other range's end does not count on its own, so [0,1] and [1,2]
		// do not intersect.
		if(((r.containsAngle(getFrom()) && !(getFrom() == r.getTo())) || (containsAngle(r.getFrom())&&!(r.getFrom()==getTo())))) {
			return true;
		} else {
			return false;
		}
	}

	public void shiftAngle(double value) {
		setFrom(getFrom() + value);
		setTo(getTo() + value);
		// Each bound is wrapped at most once, so the shift should stay within one turn.
		if (value > 0) {
			// presumably <2pi
			if (getFrom() > Math.PI)
				setFrom(getFrom() - 2.0 * Math.PI);
			if (getTo() > Math.PI)
				setTo(getTo() - 2.0 * Math.PI);
		} else {
			// presumably > -2pi
			if (getFrom() < -Math.PI)
				setFrom(getFrom() + 2.0 * Math.PI);
			if (getTo() < -Math.PI)
				setTo(getTo() + 2.0 * Math.PI);
		}
	}

	public double getSize() {
		return (getTo() - getFrom());
	}

	/**
	 * For a wrapped range, from 3 to -3 gives 2π - 6, about 0.28.
	 */
	public double getAngleSize() {
		if (getFrom() <= getTo())
			return (getTo() - getFrom());
		else
			return (2 * Math.PI + (getTo() - getFrom()));
	}

	/**
	 * For a wrapped range the middle lies on the arc through π. For example, from 2.5 to -3 gives
	 * 0.5·(2.5 - 3 + 2π), about 2.89.
	 */
	public double getMidAngle() {
		if (getFrom() <= getTo())
			return 0.5 * (getFrom() + getTo());
		else if (Math.PI - getFrom() > getTo() + Math.PI)
			return 0.5 * (getFrom() + getTo() + (2 * Math.PI));
		else
			return 0.5 * (getFrom() + getTo() - (2 * Math.PI));
	}

	/**
	 * An empty range returns 0 instead of dividing by zero.
	 */
	public double getU(double value) {
		if (getTo() == getFrom())
			return 0;
		else
			return (value - getFrom()) / (getTo() - getFrom());
	}

	public double getLerpAngle(double a) {
		if (getFrom() <= getTo())
			return getFrom() + a * (getTo() - getFrom());
		else {
			// For a wrapped range the end is lifted by 2π, and a result at or past π is wrapped
			// back.
			double r = getFrom() + a * ((getTo() + (2 * Math.PI)) - getFrom());
			if (r < Math.PI)
				return r;
			else
				return r - 2 * Math.PI;
		}
	}

	public boolean contains(double value) {
		if (getFrom() <= value && value <= getTo())
			return true;
		return false;
	}

	public boolean containsAngle(double value) {
		if (getFrom() <= getTo()) {
			if (getFrom() <= value && value <= getTo())
				return true;
			return false;
		} else if (getFrom() <= value || value <= getTo())
			return true;
		return false;
	}

	public boolean containsAngle2(double value) {
		// Only values above π are reduced; values below -π are tested as given.
		while (value > Math.PI)
			value -= 2 * Math.PI;
		return containsAngle(value);
	}

	public void scale(double fac) {
		// The midpoint is kept and the width is scaled by fac. For example, fac 0.5 keeps the
		// middle half, from fraction 0.25 to 0.75.
		double a1 = getLerpAngle(.5 - (.5 * fac));
		double a2 = getLerpAngle(.5 + (.5 * fac));
		setFrom(a1);
		setTo(a2);
	}

	public void print() {
		System.out.println("[" + getFrom() + ", " + getTo() + "]");
	}

	public double getFrom() {
		return from;
	}

	public void setFrom(double from) {
		this.from = from;
	}

	public double getTo() {
		return to;
	}

	public void setTo(double to) {
		this.to = to;
	}
}
