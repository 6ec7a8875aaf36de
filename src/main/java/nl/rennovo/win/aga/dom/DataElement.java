/*
 * Element whose text content is one typed value, optionally checked by a Validator in setData and
 * rendered through a Formatter, falling back to toString. A null value counts as empty, and an
 * empty element is skipped entirely when serialized, so neither a tag nor any text is written.
 */
package nl.rennovo.win.aga.dom;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class DataElement<T> extends Element {

	protected T data;
	protected Validator<T> validator;
	protected Formatter<T> formatter;

	public DataElement(String name) {
		this(name, null);
	}
	
	public DataElement(String name, T data) {
		this(name, data, null, null);
	}

	public DataElement(String name, T data, Validator<T> validator) {
		this(name, data, validator, null);
	}

	public DataElement(String name, T data, Formatter<T> formatter) {
		this(name, data, null, formatter);
	}

	public DataElement(String name, T data, Validator<T> validator, Formatter<T> formatter) {
		super(name);
		this.data = data;
		this.validator = validator;
		this.formatter = formatter;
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

	public boolean isEmpty() {
		return (data == null) ? true: false;
	}
	
	public T getData() {
		return data;
	}
	
	public void setData(T data) {
		// Only values passed here are checked; data given to a constructor is stored unvalidated.
		// A null is handed to the validator like any other value.
		if( hasValidator() && !validator.validate(data) ) {
			throw new ValidationException(localname, String.valueOf(data));
		}
		this.data = data;
	}
	
	@Override
	public void serialize(XMLStreamWriter writer) throws XMLStreamException {
		// This guard keeps null data away from serializeContent, where data.toString() would
		// otherwise be called.
		if( !isEmpty() ) {
			super.serialize(writer);
		}
	}
	
	@Override
	protected void serializeContent(XMLStreamWriter writer) throws XMLStreamException {
		// Children are written first, so any child elements come before the value inside the tag.
		super.serializeContent(writer);
		if( hasFormatter() ) {
			writer.writeCharacters(formatter.format(data));
		} else {
			writer.writeCharacters(data.toString());
		}
	}
}
