/*
 * Holds what was read for one object as plain mutable fields, filled through the setters and read
 * back through the getters. Fields never set stay at their defaults: null for the geometry, text,
 * colours and dashing, 0 for the numbers.
 */
package nl.rennovo.geometrycore.io;

import java.awt.Color;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometryrendering.styling.Dashing;

/**
 * One object read from a file: its geometry with the style, layer and text that came with it.
 */
public class ReadItem<T extends BaseGeometry<?>> {

	/**
	 * Typed by the class parameter, so getGeometry returns the specific geometry class without a
	 * cast.
	 */
	private T geometry;
	private String string;
	private String layer;
	private Color stroke, fill;
	/**
	 * Primitive doubles, so a value that was never set reads as 0, alpha included, and cannot be
	 * told apart from an explicit 0.
	 */
	private double strokewidth, symbolsize, alpha;
	private Dashing dash;

	public T getGeometry() {
		return geometry;
	}

	public void setGeometry(T geometry) {
		this.geometry = geometry;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public Color getStroke() {
		return stroke;
	}

	public void setStroke(Color stroke) {
		this.stroke = stroke;
	}

	public Color getFill() {
		return fill;
	}

	public void setFill(Color fill) {
		this.fill = fill;
	}

	public double getStrokewidth() {
		return strokewidth;
	}

	public void setStrokewidth(double strokewidth) {
		this.strokewidth = strokewidth;
	}

	public double getSymbolsize() {
		return symbolsize;
	}

	public void setSymbolsize(double symbolsize) {
		this.symbolsize = symbolsize;
	}

	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public Dashing getDash() {
		return dash;
	}

	public void setDash(Dashing dash) {
		this.dash = dash;
	}
}
