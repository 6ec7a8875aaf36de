package nl.rennovo.win.aga.ipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.win.aga.dom.DataElement;
import nl.rennovo.win.aga.dom.Element;
import nl.rennovo.win.aga.dom.Formatter;
import nl.rennovo.win.aga.dom.Property;

/**
 * Implementation of an ipe page.
 * 
 */
public class Page extends Element {
    protected final Property<String> title = new Property<>("title");
    protected final Property<String> section = new Property<>("section");
    protected final Property<String> subsection = new Property<>("subsection");
    /**
     * Written as the "marked" attribute, defaulting to "yes".
     */
    protected final Property<Boolean> visible = new Property<>("marked", true, (Formatter<Boolean>) value -> value ? "yes" : "no");
    protected final DataElement<String> notes = new DataElement<>("notes");
    
    @XmlTransient
    public final List<Layer> layers = new ArrayList<>();
    @XmlTransient
    public final List<View> views = new ArrayList<>();
    public final List<Element> objects = new ArrayList<>();
    private final List<BaseGeometry<?>> items = new ArrayList<>();
    
    public Page(){
        this(null);
    }
    public Page(String title){
        this(title, null);
    }
    public Page(String title,String section){
        this(title, section, null);
    }
    public Page(String title,String section,String subsection){
        super("page");
        
        addProperty(this.title);
        addProperty(this.section);
        addProperty(this.subsection);
        addProperty(visible);
        
        this.title.set(title);
        this.section.set(section);
        this.subsection.set(subsection);
    }
    
    public String getTitle() { return title.get(); }
    public void setTitle(String title) { this.title.set(title); }

    public String getSection() { return section.get(); }
    public void setSection(String section) { this.section.set(section); }

    public String getSubsection() { return subsection.get(); }
    public void setSubsection(String subsection) { this.subsection.set(subsection); }
    
    public boolean isVisible() { return visible.get(); }
    public void setVisible(boolean visible) { this.visible.set(visible); }
    
    public String getNotes() { return notes.getData(); }
    public void setNotes(String notes) { this.notes.setData(notes); }
    
    public void addLayer(Layer layer) { layers.add(layer); }
    public void addView(View view) { views.add(view); }  
    
    
    
    /**
     * Each item goes into both the per-type map and the master list, so the two stay in step; a
     * null item throws NullPointerException before either changes.
     */
    public void addItem(BaseGeometry<?> item) {
        GeometryType type = item.getGeometryType();
        List<BaseGeometry<?>> geomItems = _itemsByGeometry.get(type);
        if (geomItems == null) {
            geomItems = new ArrayList<>();
            _itemsByGeometry.put(type,geomItems);
        }
        // add the item to the right collection
        geomItems.add(item);
        // add the item to the master list
        items.add(item);
    }
    
    /**
     * Return the list of all geometry items on this page
     * 
     * @return the geometry items in the order they were added, as a list of BaseGeometry<?> objects
     */
    public List<BaseGeometry<?>> getItems() {
        return items;
    }
    
    /**
     * search hashmap for the right geometry items
     */
    
    private Map<GeometryType, List<BaseGeometry<?>>> _itemsByGeometry = new HashMap<>();
    
    /**
     * 
     * @param type The GeometryType 
     * @return the list of geometry items of a given type
     */
    public List<BaseGeometry<?>> byGeometryType(GeometryType type) {
        // Returns null, not an empty list, for a type that was never added, and the returned list
        // is the live one.
        return _itemsByGeometry.get(type);
    }
    
    /**
     * Returns the list of items implementing a particular class 
     * @param <T> The class to retrieve
     * @param geometryClass The class to retrieve
     * @return the list of items implementing that class
     */
    public <T extends BaseGeometry<?>> List<T> byGeometryType(Class<T> geometryClass) {
        List<T> geomItems = new ArrayList<>();
        // Matches only the exact implementing class of the item's type, so a subclass argument
        // finds nothing.
        for (BaseGeometry item:items) {
            if (item.getGeometryType().implementingClass() == geometryClass) {
                geomItems.add((T) item);
            }
        }
        return geomItems;
    }

    
    /**
     * Geometry items are not written here; only notes, layers, views and objects are.
     */
    @Override
    protected void serializeContent(javax.xml.stream.XMLStreamWriter writer) throws XMLStreamException {
        notes.serialize(writer);
        
        for (Layer layer: layers)
            layer.serialize(writer);
        
        for (View view: views)
            view.serialize(writer);
        
        for (Element object: objects)
            object.serialize(writer);
    }
}
