/*
 * Decides whether a value may be stored; false makes the setters throw ValidationException.
 */
package nl.rennovo.win.aga.dom;

public interface Validator<T> {
	public boolean validate(T data);
}
