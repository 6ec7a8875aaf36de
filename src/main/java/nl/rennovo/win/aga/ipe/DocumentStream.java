/*
 * Opens an Ipe file as a UTF-8 character stream and wraps it in an XML token stream tied to
 * DocumentParser, ready to pass to a DocumentParser constructor. The one-argument form sets verify
 * to false.
 */
package nl.rennovo.win.aga.ipe;

import com.javadude.antxr.TokenStream;
import com.javadude.antxr.scanner.BasicCrimsonXMLTokenStream;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class DocumentStream {

	public static TokenStream fromFile(String file) throws FileNotFoundException {
		return fromFile(file, false);
	}

	public static TokenStream fromFile(String file, boolean verify) throws FileNotFoundException {
		return new BasicCrimsonXMLTokenStream(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8), DocumentParser.class, false, verify);
	}

}
