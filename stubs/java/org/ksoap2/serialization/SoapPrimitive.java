// Small replacement for ksoap2-android's SoapPrimitive: a text-only element of a SOAP reply.
package org.ksoap2.serialization;

public class SoapPrimitive {

    String namespace;
    String name;
    String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
