package nl.rennovo.win.aga.ipe;

import de.uniwue.smooth.draw.IpeDraw;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;

/**
 * Writes a GeometryCollection to an ipe document
 *
 * 
 */
public class DocumentWriter {
    /**
     * Writes the given document to the given path
     * 
     * @param path the path to write the document to
     * @param document the GeometryCollection to write
     * @throws IOException
     * @throws XMLStreamException 
     */
    public static void write(String path, GeometryCollection document) throws IOException, XMLStreamException {
        // The stream opened here is closed once the document is written, or when writing fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            write(out, document);
        }
    }
    
    
    /**
     * Writes the given document to the given output stream
     * 
     * @param out the outputStream to write the document to
     * @param document the GeometryCollection to write
     * @throws XMLStreamException 
     */
    public static void write(OutputStream out, GeometryCollection document) throws XMLStreamException {
        // Output goes through IpeDraw strings rather than the Element serializers, so page
        // properties, layers, views and objects are not written here; only the geometry items are.
        PrintStream pStream = new PrintStream(out);
        pStream.print(IpeDraw.getIpePreamble());
        pStream.print(IpeDraw.getIpeConf());
        
        // The page separator goes between pages, not before the first, so N pages produce N-1
        // separators and an empty collection produces only preamble, configuration and end.
        boolean firstPage = true;
        for (Page pag : document.pages) {
            if (!firstPage) {
                pStream.print(IpeDraw.newPage());
            }
            drawPage(pStream, pag);
            firstPage = false;
        }
        
        // PrintStream is not flushed or closed here; the caller owns the stream and must flush it
        // if it buffers.
        pStream.print(IpeDraw.getIpeEnd());
    }
    
    
    /**
     * Writes a Page to the output stream
     * @param pStream the outputStream to write to
     * @param page the page to write
     */
    private static void drawPage(PrintStream pStream, Page page) {
        drawItems(pStream, page.getItems());
    }
    
    
    /**
     * Iterates through the list of items and calls the appropriate draw functions for each item
     * @param pStream the outputstream to write to
     * @param items the list of items to draw
     */
    private static void drawItems(PrintStream pStream, List<BaseGeometry<?>> items) {
        // Items are written in insertion order; any geometry type other than the four handled
        // below is skipped silently.
        for (BaseGeometry<?> item : items) {
            GeometryType geoType = item.getGeometryType();
            if (geoType == GeometryType.VECTOR) {
                drawVector(pStream, (Vector) item);
            } else if (geoType == GeometryType.POLYGON) {
                drawPolygon(pStream, (Polygon) item);
            } else if (geoType == GeometryType.CIRCLE) {
                drawCircle(pStream, (Circle) item);
            } else if (geoType == GeometryType.GEOMETRYGROUP) {
                drawGeometryGroup(pStream, (GeometryGroup) item);
            }
        }
    }
    
    /**
     * Draws a vector (as a Label)
     * @param pStream the output stream to write to
     * @param v the vector to draw
     */
    private static void drawVector(PrintStream pStream, Vector v) {
        // A vector is written as a text label "?" at its position, not as a mark.
        pStream.print(IpeDraw.writeIpeText("?", v.getX(),v.getY()));
    }
    
    /**
     * Draws a polygon
     * @param pStream the outputstream to write to
     * @param poly the polygon to draw
     */
    private static void drawPolygon(PrintStream pStream, Polygon poly) {
        List<Vector> vertices = poly.vertices();
        // Arrays are one longer than the vertex list so the first vertex can be repeated at the
        // end; for 3 vertices they hold 4 entries.
        double[] xs = new double[vertices.size() + 1];
        double[] ys = new double[vertices.size() + 1];
        for (int i = 0; i < vertices.size(); i++) {
            Vector v = vertices.get(i);
            xs[i] = v.getX();
            ys[i] = v.getY();
        }
        // An empty polygon makes this get throw IndexOutOfBoundsException.
        Vector v0 = vertices.get(0);
        xs[vertices.size()] = v0.getX();
        ys[vertices.size()] = v0.getY();
        pStream.print(IpeDraw.drawIpePath(xs, ys, true));  
    }
    
    /**
     * Draws a circle
     * @param pStream the output stream to write to
     * @param circle the circle to draw
     */
    private static void drawCircle(PrintStream pStream, Circle circle) {
        Vector center = circle.getCenter();
        double radius = circle.getRadius();
        
        pStream.print(IpeDraw.drawIpeCircle(center.getX(), center.getY(), radius));
    }
    
    /**
     * Draws a geometry group
     * @param pStream the output stream to write to
     * @param group the geometry group to write
     */
    private static void drawGeometryGroup(PrintStream pStream, GeometryGroup group) {
        // Group start and end wrap the recursive call so nested groups stay nested in the output.
        pStream.print(IpeDraw.startGroup());
        drawItems(pStream, group.getParts());
        pStream.print(IpeDraw.endGroup());
    }
    
    /**
     * Prints a sample one-page document with a label, a polygon, a circle and a group of three
     * polygons to standard out.
     */
    public static void main(String[] args) throws XMLStreamException {
        GeometryCollection origDoc = new GeometryCollection();
        Page origPage = new Page();
        Vector vector = new Vector(1,1);
        origPage.addItem(vector);
        Polygon poly = new Polygon(new Vector(2,2), new Vector(2,3), new Vector(3,3), new Vector(2,2));
        origPage.addItem(poly);
        Circle circ = new Circle(new Vector(4,4), 1);
        origPage.addItem(circ);
        
        Polygon poly2 = new Polygon(new Vector(10,10), new Vector(10,11), new Vector(11,11), new Vector(10,10));
        Polygon poly3 = new Polygon(new Vector(11,11), new Vector(11,12), new Vector(12,12), new Vector(11,11));
        Polygon poly4 = new Polygon(new Vector(12,12), new Vector(12,13), new Vector(13,13), new Vector(12,12));
        GeometryGroup gg = new GeometryGroup(poly2, poly3, poly4);
        
        origPage.addItem(gg);
        origDoc.addPage(origPage);
        
        DocumentWriter.write(System.out, origDoc);
    }
}
