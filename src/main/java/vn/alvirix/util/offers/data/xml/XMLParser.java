package vn.alvirix.util.offers.data.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import vn.alvirix.util.httpclient.CustomHttpClient;

public class XMLParser {

    /**
     * The body of a GET on url, or null when the request fails.
     */
    public String getXmlFromUrl(String url) {
        try {
            return CustomHttpClient.execute(url, null, CustomHttpClient.RequestMethod.GET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The parsed document, or null when xml is null or not well formed.
     */
    public static Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the first tag element inside item, or "" when there is none.
     */
    public static String getValue(Element item, String tag) {
        NodeList nl = item.getElementsByTagName(tag);
        if (nl.getLength() == 0)
            return "";
        return nl.item(0).getTextContent();
    }
}
