/*
 * Stateless singleton initializer for a lazy date format. Each invoke builds a new
 * SimpleDateFormat with an abbreviated month, unpadded day and four-digit year, in the device's
 * default locale at that moment.
 */
package garlatec.me.adventisthlabu.ui.favourites;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateFormatFactory extends Lambda implements Function0 {
    public static final DateFormatFactory INSTANCE = new DateFormatFactory();

    DateFormatFactory() {
        super(0);
    }

    public final SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
    }

    @Override
    public Object invoke() {
        return this.createDateFormat();
    }
}
