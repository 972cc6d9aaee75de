/*
 * Static helpers that write numbers into TextViews and build an elapsed-time suffix; nothing is
 * kept between calls.
 */
package at.alvovan.mydarttraining.helper;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Puts numbers into text views.
 */
public final class TextViewHelper {

    private TextViewHelper() {
    }

    public static void setText(TextView textView, int value) {
        textView.setText(Integer.toString(value));
    }

    public static void setText(TextView textView, BigDecimal value) {
        // toPlainString avoids exponent notation, so 1E+2 shows as 100; null clears the view.
        textView.setText(value == null ? "" : value.toPlainString());
    }

    /**
     * Appends a play time given in seconds as " (h:mm:ss)", or " (m:ss)" under an hour; nothing
     * for no time.
     */
    public static void addElapsedTime(StringBuilder sb, Long seconds) {
        if (seconds == null || seconds <= 0) {
            return;
        }
        // Splits the seconds into hours, minutes and seconds: 3725 gives " (1:02:05)" and 125
        // gives " (2:05)".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        sb.append(" (");
        if (h > 0) {
            // Minutes are zero-padded only when hours are shown; seconds are always padded.
            sb.append(h).append(':').append(String.format("%02d", m));
        } else {
            sb.append(m);
        }
        sb.append(':').append(String.format("%02d", s)).append(')');
    }
}
