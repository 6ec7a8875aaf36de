package nl.rennovo.win.aga.ipe;

import nl.rennovo.win.aga.dom.Element;

/**
 * Models an ipe object. Actual implementation of any particular object extends
 * this object.
 * 
 */
public abstract class Object extends Element {
    /**
     * Only passes the element name on; subclasses add their own properties.
     */
    public Object(String localname) {
        super(localname);
    }    
}
