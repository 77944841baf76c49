package rikka.fpsmonitor;

/** Collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Joins the items' strings with the separator, between prefix and postfix (null for none). */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        StringBuilder sb = new StringBuilder(prefix != null ? prefix : "");
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.append(postfix != null ? postfix : "").toString();
    }
}
