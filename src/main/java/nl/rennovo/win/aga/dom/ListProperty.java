/*
 * Attribute property holding several values, each validated as it is added and joined with a
 * delimiter into one attribute string. It counts as empty while its list is empty.
 */
package nl.rennovo.win.aga.dom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListProperty<T> extends Property<T> {

	protected CharSequence delimiter;
	protected List<T> elements;

	public ListProperty(String name) {
		this(name, null, null);
	}

	public ListProperty(String name, Validator<T> validator) {
		this(name, validator, null);
	}

	public ListProperty(String name, Formatter<T> formatter) {
		this(name, null, formatter);
	}

	public ListProperty(String name, Validator<T> validator, Formatter<T> formatter) {
		// The single-value slot stays null and unused; all values live in elements.
		super(name, null, validator, formatter);
		elements = new ArrayList<T>();
		delimiter = "; ";
	}

	@Override
	public void set(T value) throws ValidationException {
		// Single-value access is disabled; use add, addAll and getAll instead.
		throw new UnsupportedOperationException();
	}

	@Override
	public T get() {
		throw new UnsupportedOperationException();
	}

	public List<T> getAll() {
		// Returns the backing list itself, not a copy.
		return elements;
	}

	public void add(T value) throws ValidationException {
		if( hasValidator() && !validator.validate(value) ) {
			throw new ValidationException(name, String.valueOf(value));
		}
		elements.add(value);
	}

	public void addAll(Collection<T> values) throws ValidationException {
		// Values are added one at a time, so if a later value fails validation the earlier ones
		// stay in the list.
		for( T value: values ) {
			add(value);
		}
	}

	public boolean contains(T value) {
		return elements.contains(value);
	}
	
	@Override
	public boolean isEmpty() {
		return elements.isEmpty();
	}

	public void setDelimiter(CharSequence delimiter) {
		this.delimiter = delimiter;
	}

	@Override
	public String toString() {
		List<String> strings = new ArrayList<String>();
		for( T element: elements ) {
			if( hasFormatter() ) {
				strings.add(formatter.format(element));
			} else {
				strings.add(element.toString());
			}
		}
		// For example, elements a and b with the default delimiter give "a; b".
		return String.join(delimiter, strings);
	}
}
