// Small replacement for ksoap2-android's HttpTransportSE: POSTs the envelope's SOAP 1.1 request
// with its SOAPAction through HttpURLConnection and parses the reply into the envelope.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Any answer but HTTP 200 (a SOAP fault comes as 500) throws an IOException. */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.createRequestData();
        // No connect or read timeout is set here; ksoap2's transport defaults to 20 seconds.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                envelope.parseBody(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
