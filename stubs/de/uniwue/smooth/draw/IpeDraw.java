/*
 * Stand-in for the IpeDraw helper (de.uniwue.smooth.draw), which no registry serves: only the
 * methods that the project calls, each giving a piece of an Ipe XML document.
 */
package de.uniwue.smooth.draw;

public class IpeDraw {

	/**
	 * The XML declaration and the start of the ipe element.
	 */
	public static String getIpePreamble() {
		return "<?xml version=\"1.0\"?>\n<!DOCTYPE ipe SYSTEM \"ipe.dtd\">\n<ipe version=\"70000\" creator=\"IpeDraw\">\n";
	}

	/**
	 * The start of the first page, with its layer.
	 */
	public static String getIpeConf() {
		return "<page>\n<layer name=\"alpha\"/>\n";
	}

	/**
	 * Ends the current page and starts the next one.
	 */
	public static String newPage() {
		return "</page>\n" + getIpeConf();
	}

	/**
	 * Ends the last page and the document.
	 */
	public static String getIpeEnd() {
		return "</page>\n</ipe>\n";
	}

	/**
	 * A text label at (x, y).
	 */
	public static String writeIpeText(String text, double x, double y) {
		return "<text layer=\"alpha\" pos=\"" + x + " " + y + "\" stroke=\"black\" type=\"label\">" + text + "</text>\n";
	}

	/**
	 * A path through the points (x[i], y[i]), closed when closed is true.
	 */
	public static String drawIpePath(double[] x, double[] y, boolean closed) {
		StringBuilder path = new StringBuilder("<path stroke=\"black\">\n");
		for (int i = 0; i < x.length; i++) {
			path.append(x[i]).append(' ').append(y[i]).append(i == 0 ? " m\n" : " l\n");
		}
		if (closed) {
			path.append("h\n");
		}
		return path.append("</path>\n").toString();
	}

	/**
	 * A circle around (x, y), as an ellipse whose matrix scales the unit circle by the radius.
	 */
	public static String drawIpeCircle(double x, double y, double radius) {
		return "<path stroke=\"black\">\n" + radius + " 0 0 " + radius + " " + x + " " + y + " e\n</path>\n";
	}

	public static String startGroup() {
		return "<group>\n";
	}

	public static String endGroup() {
		return "</group>\n";
	}
}
