/*
 * Shows long text cut near 200 characters and ends it with a styled, un-underlined "see more" link
 * that shows the full text when clicked. setTextSpand takes Spanned input and setTextContent takes
 * any CharSequence, and both use the same cut logic. Text of 200 characters or fewer is shown
 * whole, and so is longer text with no space at or after index 200.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;

public class ExpandTextView extends AnyTextView {
    /**
     * Threshold in characters: text of exactly 200 characters is still shown whole, and a cut
     * never falls before this index.
     */
    private final int MAX_TEXT = 200;
    private final String END_TEXT = " ... ";

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSpand(final Spanned text) {
        if (text.length() <= MAX_TEXT) {
            super.setText(text);
        } else {
            // Cut at the first space at or after MAX_TEXT
            int positionSpace = -1;
            // Index 200 exists here because the length is above 200. Example: 250 characters whose
            // first space from index 200 is at 205 are cut to their first 205 characters.
            if (text.charAt(MAX_TEXT) != ' ') {
                for (int i = MAX_TEXT; i < text.length(); i++) {
                    if (text.charAt(i) == ' ') {
                        positionSpace = i;
                        break;
                    }
                }
            } else {
                positionSpace = MAX_TEXT;
            }

            // Stays -1 when no space follows index 200, which shows the whole text; a space that
            // is found always sits at index 200 or later.
            if (positionSpace > 0) {
                // toString drops the spans of the Spanned input, so the cut part loses its styling
                // while the expanded text keeps it.
                String cuted = text.toString().substring(0, positionSpace);
                cuted = cuted + END_TEXT + getContext().getString(R.string.see_more);

                final SpannableString spannableString = new SpannableString(cuted);

                // Clicking "see more" shows the full text
                int start = positionSpace + END_TEXT.length();
                // With the cut at 205, start is 210, just past the five-character " ... ", and end
                // adds the length of the see-more string.
                int end = start + getContext().getString(R.string.see_more).length();
                spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.SeeMore), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Calls this view's own setText, not setTextSpand, so the full text is
                        // shown with no new cut. The span gets clicks only when a movement method
                        // such as LinkMovementMethod is set on the view.
                        setText(text);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Replaces the default link drawing without calling super, so neither the
                        // link color nor the underline is applied.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                super.setText(spannableString, BufferType.SPANNABLE);
            } else {
                super.setText(text);
            }
        }
    }

    /**
     * Same cut and link logic as setTextSpand, but takes any CharSequence.
     */
    public void setTextContent(final CharSequence text) {
        if (text.length() <= MAX_TEXT) {
            super.setText(text);
        } else {
            // Cut at the first space at or after MAX_TEXT
            int positionSpace = -1;
            if (text.charAt(MAX_TEXT) != ' ') {
                for (int i = MAX_TEXT; i < text.length(); i++) {
                    if (text.charAt(i) == ' ') {
                        positionSpace = i;
                        break;
                    }
                }
            } else {
                positionSpace = MAX_TEXT;
            }

            if (positionSpace > 0) {
                String cuted = text.toString().substring(0, positionSpace);
                cuted = cuted + END_TEXT + getContext().getString(R.string.see_more);

                final SpannableString spannableString = new SpannableString(cuted);

                // Clicking "see more" shows the full text
                int start = positionSpace + END_TEXT.length();
                int end = start + getContext().getString(R.string.see_more).length();
                spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.SeeMore), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        setText(text);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                super.setText(spannableString, BufferType.SPANNABLE);
            } else {
                super.setText(text);
            }
        }
    }
}
