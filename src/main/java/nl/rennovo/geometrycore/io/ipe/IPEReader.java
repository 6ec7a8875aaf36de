/*
 * Reads a file into a geometry collection. The file is opened as a token stream, and
 * DocumentParser builds the geometries from those tokens. A missing file, a token error or a parse
 * error is thrown to the caller.
 */
package nl.rennovo.geometrycore.io.ipe;

import com.javadude.antxr.RecognitionException;
import com.javadude.antxr.TokenStream;
import com.javadude.antxr.TokenStreamException;

import java.io.FileNotFoundException;

import nl.rennovo.win.aga.ipe.DocumentParser;
import nl.rennovo.win.aga.ipe.DocumentStream;
import nl.rennovo.win.aga.ipe.GeometryCollection;

public class IPEReader {  
	public static GeometryCollection read(String fileName) throws FileNotFoundException, RecognitionException, TokenStreamException {
		TokenStream stream = DocumentStream.fromFile(fileName, true);
		DocumentParser parser = new DocumentParser(stream);
		GeometryCollection collection = parser.getGeometries();
		return collection;
	}
}
