package nl.rennovo.geometrycore.geometryrendering.styling;

/**
 * A dash pattern: the lengths of the dashes and gaps in turn, starting at the given offset.
 */
public class Dashing {

	private final double[] pattern;
	private final double offset;

	public Dashing(double[] pattern, double offset) {
		// The array is kept as passed, so later writes to it change this pattern.
		this.pattern = pattern;
		this.offset = offset;
	}
}
