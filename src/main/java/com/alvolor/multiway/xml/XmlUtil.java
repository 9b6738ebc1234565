/*
 * Static helpers for XML parsing, node lookup and text extraction, plus HMAC signing with hex
 * output. Every parse method builds a fresh namespace-aware DocumentBuilderFactory, applies
 * disableExternalEntities to it, and only then creates the builder. The String parser trims its
 * input and rejects blank text. Nodes are found with XPath through selectNodeList and
 * getSingleNode, and getTextContent reads a node's direct text.
 */
package com.alvolor.multiway.xml;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlUtil {

    /**
     * Standard JCA algorithm name to pass to generateHMac.
     */
    public static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * Hmac
     */
    public static String generateHMac(String a_sAlgorithm, String a_sKey, String a_sInput)
            throws NoSuchAlgorithmException, InvalidKeyException,
            IllegalStateException, UnsupportedEncodingException {

        // The key and the input are both turned into bytes with the platform default charset.
        SecretKeySpec oSKeySpec = new SecretKeySpec(a_sKey.getBytes(), a_sAlgorithm);
        Mac oMac = Mac.getInstance(a_sAlgorithm);

        oMac.init(oSKeySpec);

        byte[] pResult = oMac.doFinal(a_sInput.getBytes());
        // The digest is returned as lower-case hex, two characters per byte. HmacSHA1 gives 20
        // bytes, so the result is 40 characters long.
        return toHex(pResult);
    }

    /**
     * bytes to hex
     */
    public static String toHex(byte[] a_pInput) {
        StringBuffer oStrBuf = new StringBuffer(a_pInput.length * 2);
        for (int i = 0; i < a_pInput.length; i++) {
            // Masking with 0xff turns the signed byte into the range 0 to 255. For example, byte
            // -1 becomes 255, written "ff".
            int intVal = a_pInput[i] & 0xff;
            // Values below 16 get a leading zero, so 0x0a prints "0a" rather than "a".
            if (intVal < 0x10)
                oStrBuf.append("0");
            oStrBuf.append(Integer.toHexString(intVal));
        }
        return oStrBuf.toString();
    }

    /**
     * xml doc
     */
    public static Document parse(InputStream a_oIs) throws Exception {
        return parse(a_oIs, false);
    }

    public static Document parse(InputStream a_oIs, boolean a_bValidation) throws Exception {
        DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
        if (a_oIs == null) {
            throw new Exception("InputStream is null!");
        }

        oFactory.setValidating(a_bValidation);
        // Namespace awareness gives elements and attributes non-null local names, which the map
        // keys in XmlData depend on.
        oFactory.setNamespaceAware(true);
        // These settings must come before newDocumentBuilder, because the builder takes the
        // factory's settings when it is created.
        disableExternalEntities(oFactory);

        try {
            DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
            Document oDoc = oBuilder.parse(a_oIs);
            return oDoc;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * xml doc
     */
    public static Document parseContent(String a_sContent) throws Exception {
        return parseContent(a_sContent, false);
    }

    public static Document parseContent(InputStream a_sContent) throws Exception {
        return parseContent(a_sContent, false);
    }

    public static Document parseContent(String a_sContent, boolean a_bValidation) throws Exception {
        DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();

        // Null, empty or whitespace-only content fails before parsing. Trimming also removes
        // leading whitespace, which would otherwise come before the XML declaration and fail to
        // parse.
        if (a_sContent == null || a_sContent.trim().length() == 0) {
            throw new Exception("Content is null!");
        }
        oFactory.setValidating(a_bValidation);
        oFactory.setNamespaceAware(true);
        disableExternalEntities(oFactory);
        Reader oR = new StringReader(a_sContent.trim());
        InputSource oIs = new InputSource(oR);

        try {
            DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
            return oBuilder.parse(oIs);
        } catch (Exception e) {
            throw e;
        }
    }

    public static Document parseContent(InputStream a_sContent, boolean a_bValidation)
            throws Exception {
        DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();

        if (a_sContent == null) {
            throw new Exception("Content is null!");
        }
        oFactory.setValidating(a_bValidation);
        oFactory.setNamespaceAware(true);
        disableExternalEntities(oFactory);

        try {
            DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
            return oBuilder.parse(a_sContent);
        } catch (Exception e) {
            throw e;
        }
    }

    // keeps the parser from resolving external entities where it supports that
    private static void disableExternalEntities(DocumentBuilderFactory a_oFactory) {
        try {
            // Both features share one try block, so if the first one is unsupported the second is
            // never attempted.
            a_oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            a_oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
    }

    // every node that the XPath expression selects under the given node
    public static NodeList selectNodeList(Node a_oNode, String a_sXpath) throws Exception {
        // A new XPath object is built on every call, so no state is shared between calls.
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(a_sXpath, a_oNode, XPathConstants.NODESET);
    }

    // the first node that the XPath expression selects under the given node, or null when none
    public static Node getSingleNode(Node a_oNode, String a_strExpression) throws Exception {
        return (Node) XPathFactory.newInstance().newXPath().evaluate(a_strExpression, a_oNode, XPathConstants.NODE);
    }

    /**
     * getTextContent
     */
    public static String getTextContent(Node a_oNode) throws DOMException {
        String sTextContent = "";
        Node oChild;
        CDATASection cdata;

        if (a_oNode != null) {
            // An attribute holds its text as its node value, while an element holds its text in
            // child nodes.
            if (a_oNode.getNodeType() == Node.ATTRIBUTE_NODE) {
                sTextContent = a_oNode.getNodeValue();
            } else {
                oChild = a_oNode.getFirstChild();
                if (oChild != null) {
                    // Only the first child is read, so <a>x<b/>y</a> yields "x", and CDATA yields
                    // its raw data. A null or childless node gives "", and an element whose first
                    // child is another element gives null.
                    if (oChild.getNodeType() == Node.CDATA_SECTION_NODE) {
                        cdata = (CDATASection) oChild;
                        sTextContent = cdata.getData();
                    } else {
                        sTextContent = oChild.getNodeValue();
                    }
                }
            }
        }
        return sTextContent;
    }
}
