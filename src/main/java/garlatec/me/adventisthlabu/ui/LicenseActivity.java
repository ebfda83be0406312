/*
 * Shows the bundled license text. onCreate reads the raw resource ah_licenses in full as UTF-8,
 * closes the reader, and loads the string into the layout's WebView as HTML with an empty base
 * URL. The read runs synchronously inside onCreate, before the page is displayed. Views come from
 * a per-id cache like the one on the other screens.
 */
package garlatec.me.adventisthlabu.ui;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import garlatec.me.adventisthlabu.AppIds;
import garlatec.me.adventisthlabu.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

public final class LicenseActivity extends AppCompatActivity {
    private HashMap viewCache;

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        View findViewById;
        if (view == null) {
            findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_license);
        InputStream openRawResource = getResources().openRawResource(R.raw.ah_licenses);
        Reader inputStreamReader = new InputStreamReader(openRawResource, Charsets.UTF_8);
        // An InputStreamReader is never a BufferedReader, so this check is false here and the
        // reader is always wrapped in a buffer of 8192 chars.
        Closeable closeable = inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
        // th records a read failure so that closeFinally can close the reader without a close
        // error replacing the original one; the close error is added to it as suppressed instead.
        Throwable th = null;
        String text;
        try {
            text = TextStreamsKt.readText((BufferedReader) closeable);
        } catch (Throwable e) {
            th = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(closeable, th);
        }
        ((WebView) findCachedViewById(AppIds.ViewIds.webview)).loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
    }
}
