/*
 * Turns a list of extension match patterns into one regular expression and tests whole URLs
 * against it. URL_PATTERN filters the patterns and toRegex converts each one. For matches to
 * succeed, the full URL must fit one alternative.
 */
package com.tencent.smtt.extension.manifest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlPatternMatcher {

  private static Pattern URL_PATTERN = Pattern.compile("(\\*|http|https|file|ftp|qbe)://(\\*|(?:\\*\\.)?[^/*]+)(/?.*)",
		  Pattern.CASE_INSENSITIVE);

  private Pattern pattern;

  public UrlPatternMatcher(String[] patterns) {
    pattern = compilePatterns(patterns);
  }

  // Joins the valid match patterns into one alternation, with '*' as a wildcard
  private static Pattern compilePatterns(String[] patterns) {
    StringBuilder builder = new StringBuilder();
    int j = patterns.length;
    for (int i = 0; i < j; i++) {
      String item = patterns[i];
      Matcher matcher = URL_PATTERN.matcher(item);
      // Patterns failing the check are dropped without notice. If none pass, the empty regex
      // matches only the empty string.
      if (matcher.matches()) {
        builder.append(toRegex(item));
        builder.append('|');
      }
    }
    if (builder.length() > 0) {
      // Removes the trailing '|' left after the last alternative.
      builder.setLength(builder.length() - 1);
    }
    return Pattern.compile(builder.toString());
  }

  // Quotes the literal parts of a match pattern and turns each '*' into ".*"
  private static String toRegex(String item) {
    StringBuilder regex = new StringBuilder();
    int start = 0;
    int star;
    while ((star = item.indexOf('*', start)) >= 0) {
      if (star > start) {
        regex.append(Pattern.quote(item.substring(start, star)));
      }
      regex.append(".*");
      start = star + 1;
    }
    if (start < item.length()) {
      regex.append(Pattern.quote(item.substring(start)));
    }
    return regex.toString();
  }

  public final boolean matches(String url) {
    return pattern.matcher(url).matches();
  }
}
