// Small replacement for ksoap2-android's SoapSerializationEnvelope: writes the SOAP 1.1 request
// for the output SoapObject and reads the reply's body into SoapObject / SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SoapSerializationEnvelope extends SoapEnvelope {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** Set by every caller; the request is always written the .NET way (parameters in the method's namespace). */
    public boolean dotNet;
    public Object bodyOut;
    /** The first element inside the reply's soap:Body (METHODResponse), as a SoapObject. */
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Property 0 of bodyIn (METHODResult), or null when it has none. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        // Only property 0, even when the reply holds several; ksoap2 answers a Vector of all the
        // properties then, and throws when bodyIn is a SoapFault.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** The request document for bodyOut, UTF-8. */
    public byte[] createRequestData() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI).append("\">");
        sb.append("<soap:Body><").append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.names.get(i);
            Object value = request.values.get(i);
            if (value == null) {
                sb.append('<').append(name).append(" xsi:nil=\"true\" />");
            } else {
                sb.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply document and sets bodyIn. */
    public void parseBody(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        while (!(p.next() == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
            if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("no soap:Body in the reply");
            }
        }
        if (p.nextTag() != XmlPullParser.START_TAG) {
            throw new IOException("empty soap:Body in the reply");
        }
        // A soap:Fault in the body is read like any other element, into a SoapObject; ksoap2 turns
        // it into a SoapFault.
        bodyIn = read(p, p.getName());
    }

    /**
     * The element at the parser: with child elements → SoapObject of them in order; text only →
     * SoapPrimitive; nothing inside → empty SoapObject ("anyType{}").
     */
    static Object read(XmlPullParser p, String typeName) throws IOException, XmlPullParserException {
        String namespace = p.getNamespace();
        String name = p.getName();
        SoapObject object = new SoapObject(namespace, typeName);
        StringBuilder text = new StringBuilder();
        boolean children = false;
        while (true) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) {
                children = true;
                String child = p.getName();
                object.addProperty(child, read(p, "anyType"));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("unexpected end of the reply");
            }
        }
        // An element marked xsi:nil="true" comes out as an empty SoapObject here, while ksoap2
        // reads it as null.
        if (!children && text.length() > 0) {
            return new SoapPrimitive(namespace, name, text.toString());
        }
        return object;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
