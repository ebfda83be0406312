package garlatec.me.adventisthlabu.d;

import android.content.Context;
import android.text.TextUtils;

import garlatec.me.adventisthlabu.models.response.Chang;

import java.util.List;

/**
 * Builds a hla's text in the order it is sung: numbered verses, the thunawn (chorus) after each
 * verse, and the bridge last.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /**
     * A null chang list gives only the bridge, if any. Empty thunawn and bridge are left out.
     */
    public static CharSequence format(List<Chang> changs, String thunawn, String bridge, Context context) {
        StringBuilder text = new StringBuilder();
        if (changs != null) {
            for (int i = 0; i < changs.size(); i++) {
                if (text.length() > 0) text.append("\n\n");
                text.append(i + 1).append("\n").append(changs.get(i).getChang());
                if (!TextUtils.isEmpty(thunawn)) text.append("\n\n[Thunawn]\n").append(thunawn);
            }
        }
        if (!TextUtils.isEmpty(bridge)) {
            if (text.length() > 0) text.append("\n\n");
            text.append("[Bridge]\n").append(bridge);
        }
        return text.toString();
    }
}
