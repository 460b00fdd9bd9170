/*
 * Every call starts its own thread, opens the bundled asset, scans it with a pull parser and calls
 * exactly one listener method.
 */
package com.dravirel.xms;

import android.app.Activity;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the channel tag, the text of the first &lt;plat&gt; element of assets/plat.xml, on a
 * worker thread. The listener is called on that thread: success("") when the file has no tag,
 * fail(message) when it can't be read or parsed.
 */
public class ParseXml {

    private static final String PLAT_FILE = "plat.xml";

    public static void getPlat(final Activity activity, final httpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String plat = "";
                try (InputStream in = activity.getAssets().open(PLAT_FILE)) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "utf-8");
                    // Loops until END_DOCUMENT; the break at the first matching start tag means
                    // any later plat elements are never read.
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG && parser.getName().equals("plat")) {
                            // nextText throws when the element holds child tags, and that path
                            // ends in fail; trim turns " abc " into "abc".
                            plat = parser.nextText().trim();
                            break;
                        }
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so fail
                    // never receives null; the return stops success from also being called.
                    listener.fail(String.valueOf(e.getMessage()));
                    return;
                }
                // Reached only after the asset opened and the scan finished without an exception.
                listener.success(plat);
            }
        }).start();
    }
}
