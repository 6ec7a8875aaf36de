/*
 * Read-only view of a country id and its angle.
 */
package nl.rennovo.geometrycore.algo;

public interface CountryAngleWrapper {

	public String getCountryID();

	public double getAngle();

}
