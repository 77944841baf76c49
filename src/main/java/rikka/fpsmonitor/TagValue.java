/*
 * Immutable entry pairing an optional tag string with a long value and its origin.
 */
package rikka.fpsmonitor;

public final class TagValue extends BaseEntry {

  public final String tag;

  public final long value;

  public final Listener2 origin;

  public TagValue(final String tag,
      final long value,
      final StoreParams origin) {
    this.tag = tag;
    this.value = value;
    this.origin = origin;
  }

  @Override
  public final long getValue() {
    return value;
  }

  @Override
  public final LanguageTag getLanguageTag() {
    // Parses the tag on every call. A null tag, or one the parser rejects with
    // IllegalArgumentException, yields null instead of an exception.
    LanguageTag s = null;
    if (tag != null) {
      try {
        s = new LanguageTag.Companion().parse(tag);
      } catch (IllegalArgumentException ignored) {
      }
    }

    return s;
  }

  @Override
  public final Listener2 getOrigin() {
    return origin;
  }
}
