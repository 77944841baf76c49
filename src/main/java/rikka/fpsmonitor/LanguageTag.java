package rikka.fpsmonitor;

/** A tag in text form, such as a media type. */
public class LanguageTag {
    public final String value;

    public LanguageTag(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /** Makes tags from text. */
    public static final class Companion {
        public LanguageTag parse(String value) {
            return new LanguageTag(value);
        }
    }
}
