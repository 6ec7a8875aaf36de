/*
 * Named attribute value with an optional Validator applied by set and an optional Formatter that
 * toString uses to build the attribute text. A null value counts as empty, and Element.serialize
 * uses that to leave the attribute out.
 */
package nl.rennovo.win.aga.dom;

public class Property<T> {

	protected Validator<T> validator;
	protected Formatter<T> formatter;

	protected String name;
	protected T value;

	public Property(String name) {
		this(name, null);
	}

	public Property(String name, T value) {
		this(name, value, null, null);
	}

	public Property(String name, T value, Validator<T> validator) {
		this(name, value, validator, null);
	}

	public Property(String name, T value, Formatter<T> formatter) {
		this(name, value, null, formatter);
	}

	public Property(String name, T value, Validator<T> validator, Formatter<T> formatter) {
		this.name = name;
		// Values given to a constructor bypass the validator.
		this.value = value;
		this.validator = validator;
		this.formatter = formatter;
	}

	public String getName() {
		return name;
	}

	public Validator<T> getValidator() {
		return validator;
	}

	public void setValidator(Validator<T> validator) {
		this.validator = validator;
	}

	public boolean hasValidator() {
		return (validator != null) ? true : false;
	}

	public Formatter<T> getFormatter() {
		return formatter;
	}

	public void setFormatter(Formatter<T> formatter) {
		this.formatter = formatter;
	}

	public boolean hasFormatter() {
		return (formatter != null) ? true: false;
	}

	public void set(T value) {
		// When validation fails, the old value is kept and the ValidationException names the
		// property and the rejected value.
		if( hasValidator() && !validator.validate(value) ) {
			throw new ValidationException(name, String.valueOf(value));
		}
		this.value = value;
	}

	public T get() {
		return value;
	}
	
	public boolean isEmpty() {
		return (value == null) ? true: false;
	}

	@Override
	public String toString() {
		// Without a formatter, the value's own toString is used; Element.serialize calls this only
		// when isEmpty is false.
		if( hasFormatter() ) {
			return formatter.format(value);
		} else {
			return value.toString();
		}
	}
}
