/*
 * Wraps an angle in radians into [-π, π] by adding or subtracting 2π.
 */
package nl.rennovo.geometrycore.util;

public class AngleUtils {
	public static double normalizeAngle(double angle) {
		while(angle>Math.PI) {
			angle -=2.0*Math.PI;
		}
		while(angle<-Math.PI) {
			angle +=2.0*Math.PI;
		}
		return angle;
	}
}
