/*
 * Turns an RSS string into a list of NewsModel, one per item element. parse walks the pull-parser
 * events, opens a model at each item start tag, passes every start tag inside an open item to
 * readField, and adds the model at the item end tag. readField picks a setter by tag name; for
 * text fields it calls readText, which consumes the element up to its end tag before parse moves
 * on. Elements outside an item, such as the channel title, are ignored.
 */
package com.torvalio.weather.channelapi.util;

import android.text.TextUtils;

import com.torvalio.weather.channelapi.model.NewsModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the items of an RSS 2.0 document. Namespaces are not processed, so prefixed elements are
 * matched by their qualified names (dc:creator, content:encoded, feedburner:origLink,
 * media:content). The image is the url of the first enclosure, media:content or media:thumbnail.
 * A document that is not well-formed throws IllegalArgumentException.
 */
public class NewsParser {

    public static List<NewsModel> parse(String rss) {
        List<NewsModel> result = new ArrayList<>();
        // Null or empty input returns an empty list without creating a parser.
        if (TextUtils.isEmpty(rss)) {
            return result;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(rss));
            // item is non-null only between an item start tag and its end tag, and child tags are
            // read only then.
            NewsModel item = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("item".equals(name)) {
                        item = new NewsModel();
                    } else if (item != null) {
                        // After a text field, readText leaves the parser on that field's end tag,
                        // and the next call below steps past it.
                        readField(parser, name, item);
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
                    // Only an item closed by its end tag reaches the list.
                    result.add(item);
                    item = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Both parser and I/O errors become the same exception, with the parser's message
            // appended and the original kept as cause.
            throw new IllegalArgumentException("not an RSS document: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Unknown names are not consumed, so their child tags still reach parse as start tags inside
     * the item; a title nested in an unknown element still sets the title.
     */
    private static void readField(XmlPullParser parser, String name, NewsModel item) throws XmlPullParserException, IOException {
        switch (name) {
            case "title":
                item.setTitle(readText(parser));
                break;
            case "link":
                item.setLink(readText(parser));
                break;
            case "guid":
                item.setGuid(readText(parser));
                break;
            case "description":
                item.setDescription(readText(parser));
                break;
            case "pubDate":
                item.setPubDate(readText(parser));
                break;
            case "author":
                item.setAuthor(readText(parser));
                break;
            case "dc:creator":
                item.setCreator(readText(parser));
                break;
            case "content:encoded":
                item.setContentEncoded(readText(parser));
                break;
            case "feedburner:origLink":
                item.setOrigLink(readText(parser));
                break;
            case "enclosure":
            case "media:content":
            case "media:thumbnail":
                // Once imageUrl is set, later enclosure or media tags are skipped. A tag without a
                // url attribute leaves it empty, so a later tag can still fill it.
                if (TextUtils.isEmpty(item.getImageUrl())) {
                    // With namespaces off, a null namespace matches the plain attribute name
                    // "url".
                    String url = parser.getAttributeValue(null, "url");
                    if (!TextUtils.isEmpty(url)) {
                        item.setImageUrl(url);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The text of the current element (CDATA included), trimmed; leaves the parser on its end tag.
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        // depth starts at 1 for the element already open, and nested tags raise it, so their text
        // is kept too: <title>a<b>c</b></title> gives "ac".
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // At end of document the loop stops with the text gathered so far, so it cannot
                // run forever.
                break;
            }
        }
        return text.toString().trim();
    }
}
