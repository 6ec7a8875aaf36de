/*
 * Builds a document's info element as a fixed set of attribute properties, registered in the
 * constructor and reached through typed getters and setters that pass straight to each property.
 * Dates are rendered with PDFDateFormat, author and keyword lists are joined, and enum settings
 * are mapped to lowercase names. Settings left at Default, an unset title or subject, and empty
 * lists produce no attribute.
 */
package nl.rennovo.win.aga.ipe;

import java.util.Date;
import java.util.List;

import nl.rennovo.win.aga.dom.Element;
import nl.rennovo.win.aga.dom.Formatter;
import nl.rennovo.win.aga.dom.ListProperty;
import nl.rennovo.win.aga.dom.Property;
import nl.rennovo.win.aga.pdf.PDFDateFormat;

public class DocumentInfo extends Element {

	/**
	 * Both dates start as the time the object is built, so they are written unless later set to
	 * null.
	 */
	protected final Property<Date> created = new Property<Date>("created", new Date(), null, d -> new PDFDateFormat().format(d));
	protected final Property<Date> modified = new Property<Date>("modified", new Date(), null, d -> new PDFDateFormat().format(d));
	protected final Property<String> title = new Property<String>("title");
	protected final Property<String> subject = new Property<String>("subject");
	protected final ListProperty<String> authors = new ListProperty<String>("author");
	protected final ListProperty<String> keywords = new ListProperty<String>("keywords");
	/**
	 * The cast picks the formatter overload over the validator one. The default false is non-null,
	 * so numberpages is written as "no" unless it is changed.
	 */
	protected final Property<Boolean> numbering = new Property<Boolean>("numberpages", false, (Formatter<Boolean>) b -> (b == true) ? "yes" : "no" );
	

	/**
	 * A null engine fails the validator. Default maps to null in the formatter, but isEmpty treats
	 * it as empty, so no tex attribute is written for it.
	 */
	protected final Property<TeXEngine> tex = new Property<TeXEngine>(
			"tex",
			TeXEngine.Default,
			t -> (t != null),
			t -> {
				switch( t ) {
				case PDFTeX: return "pdftex";
				case XeTeX: return "xetex";
				case LuaTeX: return "luatex";
				}
				return null;
			}) {
		@Override
		public boolean isEmpty() {
			if( value == TeXEngine.Default ) {
				return true;
			}
			return false;
		};
	};
	
	/**
	 * This follows the same pattern as tex: only FullScreen has a name, and Default is left out as
	 * empty.
	 */
	protected final Property<PageMode> pagemode = new Property<PageMode>(
			"pagemode",
			PageMode.Default,
			t -> (t != null),
			t -> {
				switch( t ) {
				case FullScreen: return "fullscreen";
				}
				return null;
			}) {
		@Override
		public boolean isEmpty() {
			if( value == PageMode.Default ) {
				return true;
			}
			return false;
		};
	};
	
	
	
	public DocumentInfo() {
		super("info");

		// Each property is registered once here, and the setters below update these same
		// instances.
		addProperty(created);
		addProperty(modified);
		addProperty(title);
		addProperty(subject);
		addProperty(authors);
		addProperty(keywords);
		addProperty(numbering);
		addProperty(tex);
		addProperty(pagemode);
	}
	
	public Date getCreationDate() {
		return created.get();
	}
	
	public void setCreationDate(Date created) {
		this.created.set(created);
	}
	
	public Date getLastModifiedDate() {
		return modified.get();
	}
	
	public void setLastModifiedDate(Date modified) {
		this.modified.set(modified);
	}
	
	public String getTitle() {
		return title.get();
	}
	
	public void setTitle(String title) {
		this.title.set(title);
	}
	
	public String getSubject() {
		return subject.get();
	}
	
	public void setSubject(String subject) {
		this.subject.set(subject);
	}
	
	public void addAuthor(String author) {
		authors.add(author);
	}
	
	public List<String> getAuthors() {
		return authors.getAll();
	}
	
	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	public List<String> getKeywords() {
		return keywords.getAll();
	}

	public boolean isNumberingVisible() {
		// This unboxes the stored Boolean, which cannot be null here because the setter takes a
		// primitive boolean.
		return numbering.get();
	}
	
	public void setNumberingVisible(boolean visible) {
		numbering.set(visible);
	}
	
	public TeXEngine getTexEngine() {
		return tex.get();
	}
	
	public void setTexEngine(TeXEngine engine) {
		tex.set(engine);
	}
	
	public PageMode getPageMode() {
		return pagemode.get();
	}
	
	public void setPageMode(PageMode pageMode) {
		pagemode.set(pageMode);
	}
	
	


	public static enum PageMode {
		Default,
		FullScreen
	}
	
	public static enum TeXEngine {
		Default,
		PDFTeX,
		XeTeX,
		LuaTeX
	}

}
