// Stand-in for AutoLinkTextView (com.luseen), which no registry serves: a TextView that finds the
// #hashtags in its text, colours them and hands a tapped one to the listener.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises only hashtags, matched as # followed by word characters, while the library also has
 * modes such as mentions, URLs, phone numbers and emails. The modes and the colour are read only
 * when setAutoLinkText runs, so they must be set before it.
 */
public class AutoLinkTextView extends TextView {
    private static final Pattern HASHTAG = Pattern.compile("#\\w+");
    private final Set<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private AutoLinkOnClickListener listener;
    private int hashtagColor = 0xFF2196F3;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        modes.addAll(java.util.Arrays.asList(autoLinkModes));
    }

    public void setHashtagModeColor(int color) {
        hashtagColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        if (modes.contains(AutoLinkMode.MODE_HASHTAG)) {
            Matcher m = HASHTAG.matcher(text);
            while (m.find()) {
                String tag = m.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) listener.onAutoLinkTextClick(AutoLinkMode.MODE_HASHTAG, tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(hashtagColor);
                    }
                }, m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
