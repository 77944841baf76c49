package rikka.fpsmonitor;

/** The tag and class of an encoded element. */
public class TagHeader {
    public final int tagClass;
    public final long tag;

    public TagHeader(int tagClass, long tag) {
        this.tagClass = tagClass;
        this.tag = tag;
    }
}
