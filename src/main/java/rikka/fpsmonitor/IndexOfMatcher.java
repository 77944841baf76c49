/*
 * Two-argument function that takes a text and a start index. It finds the earliest position at or
 * after the start where any candidate string occurs, and returns a Pair of that index and the
 * match length, or null if nothing matches. A single case-sensitive candidate goes straight to
 * indexOf. Otherwise every position from the start up to the text length is scanned, and at each
 * position the candidates are tried in list order.
 */
package rikka.fpsmonitor;

import androidx.core.util.Pair;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class IndexOfMatcher extends Lambda implements Function2 {
  public final List<String> candidates;
  public final boolean ignoreCase;

  public IndexOfMatcher(List<String> candidates, boolean ignoreCase) {
    super(2);
    this.candidates = candidates;
    this.ignoreCase = ignoreCase;
  }

  @Override
  public final Object invoke(Object textArg, Object startArg) {
    String match;
    CharSequence text = (CharSequence) textArg;
    int startIndex = ((Number) startArg).intValue();
    boolean ignoreCase = this.ignoreCase;
    List<String> list = this.candidates;
    Pair pairResult = null;
    // This path covers case-insensitive matching or a list size other than one. A negative start
    // is clamped to 0.
    if (ignoreCase || list.size() != 1) {
      startIndex = startIndex < 0 ? 0 : startIndex;
      IntRange range = new IntRange(startIndex, text.length());
      boolean isString = text instanceof String;
      int index = startIndex;
      int last = range.getLast();
      int step = range.getStep();
      // String text goes through String.regionMatches; any other CharSequence uses the generic region
      // match.
      if (isString) {
        // The range has step 1 and ends at text.length() inclusive, so the final position can only
        // match an empty candidate. A start beyond the length skips the scan and yields null.
        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
          while (true) {
            Iterator<String> it = list.iterator();
            while (true) {
              if (!it.hasNext()) {
                match = null;
                break;
              }
              match = it.next();
              // Candidates are tried in list order, so the first listed match wins at a position.
              // For example, with ["ab", "abc"] on "abcd" from 0, "ab" matches at index 0, giving
              // (0, 2).
              if (((String) text).regionMatches(ignoreCase, index, match, 0, match.length())) {
                break;
              }
            }
            String found = match;
            if (found != null) {
              pairResult = new Pair(Integer.valueOf(index), found);
              break;
            }
            if (index == last) {
              break;
            }
            index += step;
          }
        }
      } else if ((step <= 0 || index > last) && (step >= 0 || last > index)) {
        pairResult = null;
      } else {
        while (true) {
          Iterator<String> it2 = list.iterator();
          while (true) {
            if (!it2.hasNext()) {
              match = null;
              break;
            }
            match = it2.next();
            if (StringsKt.regionMatchesImpl(match, 0, text, index, match.length(), ignoreCase)) {
              break;
            }
          }
          String found = match;
          if (found != null) {
            pairResult = new Pair(Integer.valueOf(index), found);
            break;
          }
          if (index == last) {
            break;
          }
          index += step;
        }
      }
    } else {
      String candidate = (String) CollectionsKt.first(list);
      // For a single case-sensitive candidate, indexOf is called with the start index as given,
      // without clamping.
      int foundIndex = StringsKt.indexOf(text, candidate, startIndex, false);
      if (foundIndex >= 0) {
        pairResult = new Pair(Integer.valueOf(foundIndex), candidate);
      }
    }
    if (pairResult == null) {
      return null;
    }
    // The matched string is replaced by its length, so callers receive (index, length) rather than
    // the candidate itself.
    String matched = (String) pairResult.second;
    int length = matched.length();
    return new Pair(pairResult.first, Integer.valueOf(length));
  }
}
