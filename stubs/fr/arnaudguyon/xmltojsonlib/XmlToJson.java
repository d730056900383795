/* Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib, not served here; not the real library): turns an
 * XML document into JSON. Each element is a key named by its tag (prefix kept, e.g. "dc:title"); its
 * attributes become string keys; a tag repeated among siblings becomes a JSONArray, a single one stays an
 * object; an element with only text becomes that string, otherwise its text goes under "content". */
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class XmlToJson {
    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final InputStream inputStream;
        private final String encoding;

        /** encoding may be null: the parser then takes it from the XML declaration. */
        public Builder(InputStream inputStream, String encoding) {
            this.inputStream = inputStream;
            this.encoding = encoding;
        }

        public XmlToJson build() {
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(inputStream, encoding);
                JSONObject root = new JSONObject();
                while (parser.next() != XmlPullParser.START_TAG) {
                }
                root.put(parser.getName(), readElement(parser));
                return new XmlToJson(root);
            } catch (XmlPullParserException | IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
            JSONObject element = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    Object child = readElement(parser);
                    Object previous = element.opt(tag);
                    if (previous == null) {
                        element.put(tag, child);
                    } else if (previous instanceof JSONArray) {
                        ((JSONArray) previous).put(child);
                    } else {
                        element.put(tag, new JSONArray().put(previous).put(child));
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                }
            }
            String content = text.toString().trim();
            if (element.length() == 0) {
                return content;
            }
            if (content.length() > 0) {
                element.put("content", content);
            }
            return element;
        }
    }
}
