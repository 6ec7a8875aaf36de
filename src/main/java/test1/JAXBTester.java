/*
 * Marshals an empty GeometryCollection twice through one JAXB context, first as formatted XML with
 * a DOCTYPE header and then as formatted JSON, to show how the POJO serializes in each form. A
 * JAXBException from either step is caught and printed.
 */
package test1;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import nl.rennovo.win.aga.ipe.GeometryCollection;

/**
 * helper class to test the marshalling of pojo
 *
 */
public class JAXBTester {
    public static void main(String[] args) {

        try {
            GeometryCollection document = new GeometryCollection();


            // jaxb context
            JAXBContext jaxbContext = JAXBContext.newInstance(GeometryCollection.class);
            // different marshaller for xml and json
            Marshaller xmlMarshaller = marshallerXML(jaxbContext);
            Marshaller jsonMarshaller = marshallerJSON(jaxbContext);

            System.out.println("As XML: ===============================================");
            xmlMarshaller.marshal(document, System.out);


            System.out.println("As JSON: ==============================================");
            jsonMarshaller.marshal(document, System.out);

        } catch (JAXBException e) {
            e.printStackTrace();
        }
    }

    public static Marshaller marshallerXML(JAXBContext jaxbContext) throws JAXBException {

        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty("eclipselink.json.include-root", true);
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        // The header string is written after the XML declaration, so the output names ipe.dtd as
        // its DTD.
        jaxbMarshaller.setProperty(
                "com.sun.xml.bind.xmlHeaders",
                "<!DOCTYPE ipe SYSTEM \"ipe.dtd\">");

        return jaxbMarshaller;
    }

    public static Marshaller marshallerJSON(JAXBContext jaxbContext) throws JAXBException {

        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        // The media type switches this marshaller's output from XML to JSON, and include-root
        // keeps the root element as the outer JSON key.
        jaxbMarshaller.setProperty("eclipselink.media-type", "application/json");
        jaxbMarshaller.setProperty("eclipselink.json.include-root", true);
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        return jaxbMarshaller;
    }
}
