/*
 * Describes one named ipe layer with an editable flag, and registers both as properties on the
 * base "layer" element.
 */
package nl.rennovo.win.aga.ipe;

import nl.rennovo.win.aga.dom.Element;
import nl.rennovo.win.aga.dom.Formatter;
import nl.rennovo.win.aga.dom.Property;
import nl.rennovo.win.aga.dom.Validator;

/**
 * Definition of an ipe layer. Used to group objects together.
 *
 * 
 */
public class Layer extends Element {
    /**
     * The validator rejects names containing whitespace; for example "top" passes but "my layer"
     * does not.
     */
    protected final Property<String> name = new Property<>("name", null, (Validator<String>) value -> !value.matches(".*\\s+.*"));
    /**
     * Defaults to true and is formatted as "yes" or "no".
     */
    protected final Property<Boolean> editable = new Property<>("edit", true, (Formatter<Boolean>) value -> value ? "yes" : "no");
    
    public Layer(String name) {
        super("layer");
        
        addProperty(this.name);
        addProperty(editable);
        
        this.name.set(name);
    }
    
    public String getName() { return name.get(); }
    public void setName(String name) { this.name.set(name); }
    
    public boolean isEditable() { return editable.get(); }
    public void setEditable(boolean editable) { this.editable.set(editable); }
}
