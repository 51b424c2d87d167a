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

  public QubeAddressMatchTtextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.matchColor = paramContext.getResources().getColor(R.color.url_match_blue);
  }

  // Colors the first case-insensitive occurrence of the given text
  public final void highlightMatch(String paramString)
  {
    String str = getText().toString();
    if ((!StringUtils2.isEmpty(paramString)) && (!StringUtils2.isEmpty(str)))
    {
      // Lowercasing both sides makes the match case-insensitive; the span length assumes
      // lowercasing keeps the string length unchanged.
      int i = str.toLowerCase().indexOf(paramString.toLowerCase());
      if (i >= 0)
      {
        SpannableString localSpannableString = new SpannableString(str);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the match is not
        // colored.
        localSpannableString.setSpan(new ForegroundColorSpan(this.matchColor), i, i + paramString.length(), 33);
        setText(localSpannableString);
      }
    }
  }
}
