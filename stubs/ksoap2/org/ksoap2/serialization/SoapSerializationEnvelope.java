/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: holds the request object and writes the SOAP 1.1
 * envelope around it.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    SoapObject bodyOut;

    /** Only VER11 is used: the envelope is always SOAP 1.1. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    public String toXml() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<soap:Envelope xmlns:soap=\"").append(ENV11).append("\"><soap:Body>");
        if (bodyOut != null)
            bodyOut.write(out);
        return out.append("</soap:Body></soap:Envelope>").toString();
    }
}
