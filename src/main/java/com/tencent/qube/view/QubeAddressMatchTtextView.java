/*
 * Shows text and recolors the first keyword match in whatever text it currently holds. The
 * highlight color is resolved once, in the constructor.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qube.util.StringUtils2;
import com.tencent.smtt.R;

public class QubeAddressMatchTtextView extends TextView
{
  private int matchColor = 0;

  public QubeAddressMatchTtextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.matchColor = context.getResources().getColor(R.color.url_match_blue);
  }

  // Colors the first case-insensitive occurrence of the given text
  public final void highlightMatch(String keyword)
  {
    String str = getText().toString();
    if ((!StringUtils2.isEmpty(keyword)) && (!StringUtils2.isEmpty(str)))
    {
      // Both strings are lowercased before the search. The span length then comes from the keyword
      // as passed. For example, the text "Qube.com" with keyword "BE" gives i = 2 and a colored
      // range of 2 to 4.
      int i = str.toLowerCase().indexOf(keyword.toLowerCase());
      // With no match, or with empty text or keyword, the current text is left as it is, including
      // any earlier span.
      if (i >= 0)
      {
        SpannableString spannable = new SpannableString(str);
        // The flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
        // of the match is not colored.
        spannable.setSpan(new ForegroundColorSpan(this.matchColor), i, i + keyword.length(), 33);
        setText(spannable);
      }
    }
  }
}
