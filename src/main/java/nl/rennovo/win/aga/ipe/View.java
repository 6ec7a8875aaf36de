/*
 * Models an ipe view: a non-empty set of layers, one of which is active, plus a marked flag. Both
 * the constructor and setActive require the active layer to be among the view's layers. Layers are
 * formatted by name through Layer::getName.
 */
package nl.rennovo.win.aga.ipe;

import java.util.Collection;

import javax.xml.bind.annotation.XmlTransient;

import nl.rennovo.win.aga.dom.Element;
import nl.rennovo.win.aga.dom.Formatter;
import nl.rennovo.win.aga.dom.ListProperty;
import nl.rennovo.win.aga.dom.Property;

/**
 * An ipe view object.
 *
 * 
 */
public class View extends Element {
    /**
     * Rejects null entries and formats each layer by its name.
     */
    protected final ListProperty<Layer> layers = new ListProperty<>("layers", value -> value != null, Layer::getName);
    /**
     * Starts as null, its validator rejects null, and the layer is formatted by its name.
     */
    protected final Property<Layer> active = new Property<>("active", null, value -> value != null, Layer::getName);
    
    @XmlTransient
    protected final Property<Element> effect = new Property<>("effect");
    protected final Property<Boolean> visible = new Property<>("marked", true, (Formatter<Boolean>) value -> value ? "yes" : "no");
    
    public View(Collection<Layer> layers, Layer active) {
        super("view");
        
        // Both checks run before any property is registered or set. For example, layers {a, b}
        // with active c throws before the view holds anything.
        if (layers.isEmpty())
            throw new IllegalArgumentException("The view must contain at least one layer");
        if (!layers.contains(active))
            throw new IllegalArgumentException("Active layer must be contained in the view.");
        
        addProperty(this.layers);
        addProperty(this.active);
        addProperty(visible);
        
        this.layers.addAll(layers);
        this.active.set(active);
    }
    
    public Collection<Layer>getLayers() { return layers.getAll(); }
    
    public Layer getActive() { return active.get(); }
    public void setActive(Layer active) { 
        // Checks against the layers stored in the view, the same rule the constructor applies.
        if (!layers.contains(active))
            throw new IllegalArgumentException("Active layer must be contained in the view.");
        
        this.active.set(active); 
    }
    
    public boolean isVisible() { return visible.get(); }
    public void setVisible(boolean visible) { this.visible.set(visible); }
}
