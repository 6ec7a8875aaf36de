/*
 * Turns a value into the text written for an element or attribute.
 */
package nl.rennovo.win.aga.dom;

public interface Formatter<T> {
	public String format(T data);
}
