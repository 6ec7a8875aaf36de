package nl.rennovo.win.aga.ipe;

import nl.rennovo.win.aga.dom.Element;

/**
 * Models an ipe stylesheet. The actual behavior is currently not implemented.
 *
 * 
 */
public class Stylesheet extends Element {
    /**
     * The name given becomes the element name.
     */
    public Stylesheet(String name) {
        super(name);
    }    
    
}
