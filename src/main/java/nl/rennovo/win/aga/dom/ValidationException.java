/*
 * Unchecked exception whose message reads, for example: Validation of property [tex] failed :
 * 'null'.
 */
package nl.rennovo.win.aga.dom;

public class ValidationException extends IllegalArgumentException {
	public ValidationException(String property, String value) {
		super(new StringBuilder().append("Validation of property [").append(property)
				.append("] failed : '")
				.append(value)
				.append("'").toString());
	}
}
