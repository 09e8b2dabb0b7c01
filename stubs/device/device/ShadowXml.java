// Stand-in for the device's native XML parser (Expat), which Robolectric does not load:
// android.util.Xml.parse(InputStream, Encoding, ContentHandler) runs on the pull parser instead.
package device;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Implements(Xml.class)
public class ShadowXml {
	/**
	 * Unlike the platform's Expat-based parse, this sends no prefix-mapping events and passes bare
	 * local names as the qualified names of elements and attributes.
	 */
	@Implementation
	protected static void parse(InputStream pIn, Xml.Encoding pEncoding, ContentHandler pHandler) throws IOException, SAXException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(pIn, pEncoding.name().replace('_', '-'));
			pHandler.startDocument();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					AttributesImpl attributes = new AttributesImpl();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attributes.addAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i),
								parser.getAttributeName(i), "CDATA", parser.getAttributeValue(i));
					}
					pHandler.startElement(parser.getNamespace(), parser.getName(), parser.getName(), attributes);
				} else if (event == XmlPullParser.END_TAG) {
					pHandler.endElement(parser.getNamespace(), parser.getName(), parser.getName());
				} else if (event == XmlPullParser.TEXT) {
					char[] text = parser.getText().toCharArray();
					pHandler.characters(text, 0, text.length);
				}
			}
			pHandler.endDocument();
		} catch (XmlPullParserException e) {
			throw new SAXException(e);
		}
	}
}
