package com.galteno.forum.wedgit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextSpaceView extends TextView {


    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float spacing = 0;
    /**
     * Holds the caller's text without inserted spaces. It has no initializer, so a value stored by
     * setText during the superclass constructor is kept.
     */
    private CharSequence text;


    /**
     * Set character spacing in text view. Value of {@code 0} (by default) is for normal spacing.
     *
     * @param characterSpacing spacing value used to scale the gap inserted between characters
     */
    public void setSpacing(float characterSpacing) {
        this.spacing = characterSpacing;
        applySpacing();
    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * Use this method just like you would use {@link #setText(CharSequence, BufferType)} method to
     * set text to the TextView.
     *
     * @param text TextView text
     * @param type {@link BufferType}
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }

    /**
     * Returns the text as supplied to {@link #setText(CharSequence, BufferType)}, without the
     * inserted spacing.
     *
     * @return CharSequence
     * @see TextView#getText()
     */
    @Override
    public CharSequence getText() {
        return text;
    }

    private void applySpacing() {
        if (this.text == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                // A non-breaking space keeps lines from wrapping at the inserted gaps. For
                // example, "abc" becomes "a b c", with length 5.
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // The inserted spaces are always at the odd indices 1, 3, and so on.
            for (int i = 1; i < builder.toString().length(); i += 2) {

                // A spacing of 0 gives each gap 0.1 of a space's width, and 9 gives a full space.
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        // Calls super directly, because this class's setText would overwrite the stored text with
        // the spaced version.
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
