// Small replacement for ksoap2-android's SoapEnvelope: only the SOAP version constant the app uses.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version the app asks for (Showold_ExamPaper writes it as 110). */
    public static final int VER11 = 110;

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
