/*
 * Turns a TextValue into display text with an Android Context, choosing the resource call by the
 * value's variant. toText is the core mapping. formatText adds caller-supplied format arguments
 * for Template values, and setText feeds toText the TextView's own context.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;

public abstract class TextValues {
    public static final CharSequence toText(TextValue value, Context context) {
        CharSequence charSequence;
        // Calling getClass on a null argument throws NullPointerException, so both arguments are
        // required.
        value.getClass();
        context.getClass();
        if (value instanceof TextValue.Empty) {
            return "";
        }
        if (value instanceof TextValue.Res) {
            // getText keeps any styling in the string resource, which getString would drop.
            CharSequence text = context.getText(((TextValue.Res) value).getResId());
            text.getClass();
            return text;
        } else if (value instanceof TextValue.Raw) {
            return ((TextValue.Raw) value).getText();
        } else {
            if (value instanceof TextValue.Formatted) {
                TextValue.Formatted formatted = (TextValue.Formatted) value;
                int resId = formatted.getResId();
                Serializable[] args = formatted.getArgs();
                // The stored arguments are copied before being passed as varargs to the format
                // call.
                String string = context.getString(resId, Arrays.copyOf(args, args.length));
                string.getClass();
                return string;
            } else if (value instanceof TextValue.Template) {
                // Outside formatText the template is returned unformatted, with its placeholders
                // left in.
                CharSequence text = context.getText(((TextValue.Template) value).getResId());
                text.getClass();
                return text;
            } else if (!(value instanceof TextValue.Plural)) {
                throw new NoWhenBranchMatchedException();
            } else {
                TextValue.Plural plural = (TextValue.Plural) value;
                int quantity = plural.getQuantity();
                int resId = plural.getResId();
                Serializable[] args = plural.getArgs();
                // With no arguments the plural text is taken as is; otherwise it is formatted. For
                // example, quantity 3 with args {3} selects the resource's form for 3 and fills
                // its placeholder with 3.
                if (args.length == 0) {
                    charSequence = context.getResources().getQuantityText(resId, quantity);
                } else {
                    charSequence = context.getResources().getQuantityString(resId, quantity, Arrays.copyOf(args, args.length));
                }
                charSequence.getClass();
                return charSequence;
            }
        }
    }

    public static final CharSequence formatText(TextValue value, ContextThemeWrapper wrapper, Object... formatArgs) {
        value.getClass();
        if (value instanceof TextValue.Template) {
            // Only Template values use formatArgs; every other variant ignores it and goes through
            // toText.
            String string = wrapper.getString(((TextValue.Template) value).getResId(), Arrays.copyOf(formatArgs, formatArgs.length));
            string.getClass();
            return string;
        }
        return toText(value, wrapper);
    }

    public static final void setText(TextView textView, TextValue textValue) {
        textView.getClass();
        textValue.getClass();
        Context context = textView.getContext();
        context.getClass();
        textView.setText(toText(textValue, context));
    }
}
