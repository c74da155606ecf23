package com.prinonex.melsatix.workflow.dataorg;

import com.prinonex.witsml.extras.JAXBContext_Converter;

/**
 * Converts a workflow to the XML stored in the project file and back.
 */
public final class PrinonexAppProcess_XML_IO {

    /**
     * Only static methods; never instantiated.
     */
    private PrinonexAppProcess_XML_IO() {
    }

    /** The workflow in the XML; null for null, blank or unreadable text. */
    public static PrinonexAppProcess getWorkflowFromXML(String xml) {
        // A null never reaches the converter.
        if (xml == null) {
            return null;
        }
        // The cast relies on the converter returning an object of the class it is given.
        return (PrinonexAppProcess) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), PrinonexAppProcess.class);
    }

    /** The workflow as XML; null for a null workflow. */
    public static String getWorkFlowXMLFromObject(PrinonexAppProcess process) {
        return JAXBContext_Converter.getObjectInfoAsString(process);
    }
}
