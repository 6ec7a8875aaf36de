/*
 * Models the root of an ipe document: a creator and a version held as properties, plus a
 * document-info block, a preamble and lists of bitmaps, stylesheets and pages. The pages are
 * filled through addPage and the other children through their own adders. For output, serialize
 * writes the DOCTYPE line first and then passes control to the base element. serializeContent
 * writes the children in a fixed order: info, preamble, bitmaps, stylesheets, then pages.
 */
package nl.rennovo.win.aga.ipe;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import nl.rennovo.win.aga.dom.DataElement;
import nl.rennovo.win.aga.dom.Element;
import nl.rennovo.win.aga.dom.Property;
import nl.rennovo.win.aga.dom.Validator;

/**
 * Root class that implements ipe document
 * 
 */
@XmlRootElement(name="ipe")
public class GeometryCollection extends Element implements Cloneable{
    @XmlAttribute(name="version")
    public final int MinimumVersion = 70000;

    protected final Property<String> creator = new Property<>("creator");
    /**
     * Defaults to MinimumVersion (70000), and its validator rejects null.
     */
    protected final Property<Integer> version = new Property<>("version", MinimumVersion, 
            (Validator<Integer>) value -> value != null);

    /**
     * Unlike creator and version, info and preamble are not registered with addProperty;
     * serializeContent writes them itself.
     */
    protected final DocumentInfo info = new DocumentInfo(); // documentinfo block
    protected final DataElement<String> preamble = new DataElement<>("preamble");
    
    @XmlTransient
    public final List<Bitmap> images = new ArrayList<>();
    
    @XmlTransient
    public final List<Stylesheet> styles = new ArrayList<>();   
        
    @XmlElement(name="page")
    public final List<Page> pages = new ArrayList<>();
    
    /**
     * Only creator and version are registered on the base element; the remaining children are
     * written in serializeContent.
     */
    public GeometryCollection() {
        super("ipe");
        addProperty(creator);
        addProperty(version);
    }

    public DocumentInfo getDocumentInfo() { return info; }
    
    public String getCreator() { return creator.get(); }
    public void setCreator(String creator) { this.creator.set(creator); }
    public int getVersion() { return version.get(); }
    
    public String getPreamble() { return preamble.getData(); }
    public void setPreamble(String preamble) {this.preamble.setData(preamble); }
    
    public void addBitmap(Bitmap bitmap) { images.add(bitmap); }
    public void addStylesheet(Stylesheet style) { styles.add(style); }
    public void addPage(Page page) { pages.add(page); }
    
    /**
     * Clones this collection.
     * 
     * @return A copy of this collection made by {@link #clone()}.
     */
    public GeometryCollection copy() {
        try{
            // The class implements Cloneable, and a CloneNotSupportedException is wrapped in an
            // unchecked RuntimeException so callers need no checked handling.
            return (GeometryCollection)clone();
        } catch(CloneNotSupportedException e) {
            throw new RuntimeException("Cannot clone!");
        }
    }

    @Override
    public void serialize(javax.xml.stream.XMLStreamWriter writer) throws XMLStreamException {
        // The DOCTYPE declaration must come before the root element, so it is written before the
        // base class starts the ipe element.
        writer.writeDTD("<!DOCTYPE ipe SYSTEM \"ipe.dtd\">\n");
        
        super.serialize(writer); 
    }

    
    
    @Override
    protected void serializeContent(javax.xml.stream.XMLStreamWriter writer) throws XMLStreamException {
        // The order here sets the order of child elements in the output XML; pages come last.
        info.serialize(writer);
        preamble.serialize(writer);
        
        for (Bitmap bitmap: images)
            bitmap.serialize(writer);
        
        for (Stylesheet style: styles)
            style.serialize(writer);
        
        for (Page page: pages)
            page.serialize(writer);
    }
}
