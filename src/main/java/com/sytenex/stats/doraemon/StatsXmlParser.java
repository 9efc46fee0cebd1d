package com.sytenex.stats.doraemon;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the stats server's answer, an element per value (eVar1 ... eVar8, hier1, list1), into a
 * JSON object of those names and texts.
 */
public class StatsXmlParser extends DefaultHandler {

    private final JSONObject mValues = new JSONObject();
    private final StringBuilder mText = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Text is cleared at each opening tag, so a parent keeps only the text after its last
        // child closed.
        mText.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // SAX leaves qName empty for some parser settings and localName empty for others, so
        // either one may carry the name.
        String name = qName.isEmpty() ? localName : qName;
        // matches() needs the whole name, so "eVar9" or "eVar10" is skipped.
        if (name.matches("eVar[1-8]|hier1|list1")) {
            try {
                // A repeated element replaces the earlier value.
                mValues.put(name, mText.toString().trim());
            } catch (JSONException ignore) {
            }
        }
        mText.setLength(0);
    }

    public String getJsonString() {
        return mValues.toString();
    }
}
