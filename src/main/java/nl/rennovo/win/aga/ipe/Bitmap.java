/*
 * Plain named element with no properties or children added here.
 */
package nl.rennovo.win.aga.ipe;

import nl.rennovo.win.aga.dom.Element;

public class Bitmap extends Element {

	public Bitmap(String name) {
		super(name);
	}
}
