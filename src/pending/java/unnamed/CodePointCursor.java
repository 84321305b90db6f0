/*
 * Reads code points from a window of text that starts at start, with every offset given relative
 * to start.
 */
package unnamed;

public class CodePointCursor {
    public final CharSequence text;
    public final int start;
    public final int end;

    public CodePointCursor(CharSequence charSequence, int i, int i2) {
        this.text = charSequence;
        this.start = i;
        this.end = i2;
    }

    public final int surroundingCharClass(int i) {
        int i2 = i + this.start;
        CharSequence charSequence = this.text;
        // Passes the code point just before and just after the position, using -1 at the text's
        // edges; these edge checks use the whole text length, not end.
        return CharClasses.combine(i2 > 0 && i2 <= charSequence.length() ? Character.codePointBefore(charSequence, i2) : -1, i2 < charSequence.length() ? Character.codePointAt(charSequence, i2) : -1);
    }

    public final int codePointInfo(int i) {
        int i2 = i + this.start;
        if (i2 >= this.end) {
            // At or past end this returns -8, which decodes as char count 0 and code point -1
            // (since -8 >> 3 is -1).
            return -8;
        }
        int iCodePointAt = Character.codePointAt(this.text, i2);
        // Packs the char count into the low three bits and the code point above them: 'A' (65)
        // gives 65 << 3 | 1 = 521, and a surrogate pair gives a count of 2.
        return Character.charCount(iCodePointAt) | (iCodePointAt << 3);
    }
}
