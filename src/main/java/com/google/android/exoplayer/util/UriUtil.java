package com.google.android.exoplayer.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Utility methods for URIs and paths.
 */
public final class UriUtil {

  /**
   * Resolves a reference relative to a base URI.
   *
   * @param baseUri The base URI.
   * @param referenceUri The reference to resolve against the base.
   * @return The resolved URI.
   */
  public static Uri resolveToUri(String baseUri, String referenceUri) {
    return Uri.parse(resolve(baseUri, referenceUri));
  }

  /**
   * Resolves a reference relative to a base URL string.
   *
   * @param baseUrl The base URL string.
   * @param referenceUrl The reference to resolve against the base.
   * @return The resolved URL string.
   */
  public static String resolve(String baseUrl, String referenceUrl) {
    StringBuilder resolvedUrl = new StringBuilder();

    // Add a default so that a null base or reference is equivalent to an empty string.
    String base = (baseUrl != null) ? baseUrl : "";
    String reference = (referenceUrl != null) ? referenceUrl : "";

    // getUriIndices returns {scheme separator, path start, query start, fragment start}; for an empty string
    // that is {-1, 0, 0, 0}.
    int[] referenceIndices = getUriIndices(reference);
    if (referenceIndices[0] != -1) {
      // If the reference contains a scheme then just return the reference.
      resolvedUrl.append(reference);
      removeDotSegments(resolvedUrl, referenceIndices[1], referenceIndices[2]);
      return resolvedUrl.toString();
    }

    // Reference URI components.
    int referencePathStart = referenceIndices[1];
    int referencePathEnd = referenceIndices[2];
    int referenceFragmentStart = referenceIndices[3];

    // Base URI components.
    int[] baseIndices = getUriIndices(base);
    // One past the ':', or 0 when the base has no scheme, because the separator is then -1.
    int baseSchemeEnd = baseIndices[0] + 1;
    int basePathStart = baseIndices[1];
    int basePathEnd = baseIndices[2];
    int baseFragmentStart = baseIndices[3];

    // An empty reference also lands here, because its fragment start is 0.
    if (referenceFragmentStart == 0) {
      // Reference URI is empty or consists only of a fragment.
      resolvedUrl.append(base, 0, baseFragmentStart).append(reference);
    } else if (referencePathEnd == 0) {
      // Reference URI starts with a query.
      resolvedUrl.append(base, 0, basePathEnd).append(reference);
    } else if (referencePathStart != 0) {
      // Reference URI has an authority.
      resolvedUrl.append(base, 0, baseSchemeEnd).append(reference);
      // The reference now follows the base scheme, so its path offsets shift by baseSchemeEnd.
      removeDotSegments(resolvedUrl,
          baseSchemeEnd + referencePathStart, baseSchemeEnd + referencePathEnd);
    } else if (referencePathStart != referencePathEnd
        && reference.charAt(referencePathStart) == '/') {
      // Reference URI has an absolute path.
      resolvedUrl.append(base, 0, basePathStart).append(reference);
      removeDotSegments(resolvedUrl, basePathStart, basePathStart + referencePathEnd);
    } else if (baseSchemeEnd + 1 < basePathStart && basePathStart == basePathEnd) {
      // The base URI has an authority but no path.
      resolvedUrl.append(base, 0, basePathStart)
          .append('/').append(reference);
      // The +1 covers the inserted '/'.
      removeDotSegments(resolvedUrl, basePathStart, basePathStart + referencePathEnd + 1);
    } else {
      // Merge the relative reference path with the directory of the base path.
      int lastSlash = base.lastIndexOf('/', basePathEnd - 1);
      int mergeStart = lastSlash == -1 ? basePathStart : lastSlash + 1;
      resolvedUrl.append(base, 0, mergeStart).append(reference);
      // Dot removal starts at the base path, so ".." in the reference can climb into base
      // directories.
      removeDotSegments(resolvedUrl, basePathStart, mergeStart + referencePathEnd);
    }
    return resolvedUrl.toString();
  }

  /**
   * Removes "." and ".." segments from a path.
   *
   * @param url A {@link StringBuilder} containing the path.
   * @param offset The offset of the start of the path in {@code url}.
   * @param limit The offset of the end of the path in {@code url}.
   * @return The resulting string.
   */
  private static String removeDotSegments(StringBuilder url, int offset, int limit) {
    // Edits url in place and callers use the builder, not the returned string. limit is exclusive.
    if (offset >= limit) {
      // There is nothing to remove.
      return url.toString();
    }
    // Skip initial slash.
    if (url.charAt(offset) == '/') {
      // The leading '/' is kept, so "/.." collapses to "/" rather than to an empty path.
      offset++;
    }
    int segmentStart = offset;
    int i = offset;
    // i reaches limit so that a last segment without a trailing '/' is still checked.
    while (i <= limit) {
      int nextSegmentStart;
      if (i == limit) {
        nextSegmentStart = i;
      } else if (url.charAt(i) == '/') {
        nextSegmentStart = i + 1;
      } else {
        i++;
        continue;
      }
      // The current segment spans [segmentStart, i).
      if (i == segmentStart + 1 && url.charAt(segmentStart) == '.') {
        // A "." segment is removed.
        url.delete(segmentStart, nextSegmentStart);
        // limit shrinks with every deletion so it keeps marking the end of the path.
        limit -= nextSegmentStart - segmentStart;
        i = segmentStart;
      } else if (i == segmentStart + 2 && url.charAt(segmentStart) == '.'
          && url.charAt(segmentStart + 1) == '.') {
        // A ".." segment is removed together with the segment before it.
        int prefixStart = url.lastIndexOf("/", segmentStart - 2) + 1;
        // Clamped to offset so a leading ".." never deletes anything before the path.
        int removeFrom = prefixStart > offset ? prefixStart : offset;
        url.delete(removeFrom, nextSegmentStart);
        limit -= nextSegmentStart - removeFrom;
        segmentStart = prefixStart;
        // Scanning resumes where the removed text began, which now holds the following segment.
        i = prefixStart;
      } else {
        i++;
        segmentStart = i;
      }
    }
    return url.toString();
  }

  /**
   * Finds the boundaries of the components of a URI.
   *
   * @param uri The URI to split.
   * @return An array holding the index of the scheme separator (':'), or -1 if there is no
   *     scheme, followed by the start index of the path, the start index of the query and the
   *     start index of the fragment. An absent query or fragment starts where the next component
   *     starts.
   */
  private static int[] getUriIndices(String uri) {
    int[] indices = new int[4];

    if (TextUtils.isEmpty(uri)) {
      indices[0] = -1;
      return indices;
    }

    int fragmentStart = uri.length();
    int fragmentIndex = uri.indexOf('#');
    if (fragmentIndex != -1) {
      fragmentStart = fragmentIndex;
    }
    int queryStart = uri.indexOf('?');
    // A '?' inside the fragment does not start a query.
    if (queryStart == -1 || queryStart > fragmentStart) {
      queryStart = fragmentStart;
    }
    // A scheme separator must come before the first slash.
    int firstSlash = uri.indexOf('/');
    int schemeLimit = firstSlash == -1 || firstSlash > queryStart ? queryStart : firstSlash;
    int schemeSeparator = uri.indexOf(':');
    // A ':' after the first '/' or '?' is not a scheme separator; for example, "a/b:c" has no
    // scheme.
    if (schemeSeparator > schemeLimit) {
      schemeSeparator = -1;
    }
    // With no scheme the separator is -1, so a leading "//" also marks an authority.
    boolean authorityPresent = schemeSeparator + 2 < queryStart
        && uri.charAt(schemeSeparator + 1) == '/' && uri.charAt(schemeSeparator + 2) == '/';
    int pathStart;
    if (authorityPresent) {
      // If no '/' comes before the query, the path is empty and starts at the query.
      pathStart = uri.indexOf('/', schemeSeparator + 3);
      if (pathStart == -1 || pathStart > queryStart) {
        pathStart = queryStart;
      }
    } else {
      pathStart = schemeSeparator + 1;
    }
    indices[0] = schemeSeparator;
    indices[1] = pathStart;
    indices[2] = queryStart;
    indices[3] = fragmentStart;
    return indices;
  }

}
