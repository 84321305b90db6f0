/*
 * Splits a string lazily into consecutive pieces of up to 4000 characters. Each piece is computed
 * by hasNext() and handed out by next(). offset holds where the next piece starts and chunksLeft
 * caps how many pieces there are, with the last allowed piece taking the rest of the text. A ready
 * piece is kept until next() takes it, so calling hasNext() more than once does not skip text. For
 * example, 9000 characters give pieces 0–4000, 4000–8000 and 8000–9000. An empty string gives one
 * empty piece.
 */
package unnamed;

import java.util.Iterator;

public final class ChunkedStringIterator implements Iterator {

    public final String text;
    // 1 = chunk ready, 2 = not computed yet, 3 = done, 4 = computing
    public byte state = 2;
    /**
     * Becomes -1 once the piece reaching the end of the text has been cut; the next call to
     * hasNext() then moves to the done state.
     */
    public int offset = 0;

    public ChunkedStringIterator(final String text) {
        this.text = text;
    }

    public String nextChunk;

    /**
     * Starts at Integer.MAX_VALUE, so by default the count of pieces is never capped.
     */
    public int chunksLeft = Integer.MAX_VALUE;

    public final int identityOffset(int i) {
        return i;
    }

    @Override
    public final boolean hasNext() {
        byte state = this.state;
        // State 4 means a piece is being computed. Reaching this check in that state means
        // hasNext() was re-entered, which is reported as an illegal state.
        if (state != 4) {
            int step = state - 1;
            String chunk = null;
            if (state == 0) {
                throw null;
            }
            // State 1 already has a piece ready and answers true; state 3 is finished and answers
            // false. Only state 2 computes a piece.
            if (step != 0) {
                if (step != 2) {
                    this.state = 4;
                    final int startOffset = this.offset;
                    while (true) {
                        int end = this.offset;
                        if (end == -1) {
                            this.state = 3;
                            break;
                        }
                        // A piece whose end would reach or pass the text length takes the text up
                        // to its end instead. For example, 8000 characters end exactly at 8000 and
                        // produce no trailing empty piece.
                        end += 4000;
                        if (end >= this.text.length()) {
                            end = -1;
                        }
                        int endOffset;
                        if (end == -1) {
                            endOffset = this.text.length();
                            this.offset = -1;
                            end = -1;
                        } else {
                            this.offset = end;
                            endOffset = end;
                        }

                        if (end == startOffset) {
                            end++;
                            this.offset = end;
                            if (end > this.text.length()) {
                                this.offset = -1;
                            }
                            continue;
                        }

                        if (startOffset < endOffset) {
                            this.text.charAt(startOffset);
                            this.text.charAt(endOffset - 1);
                        }

                        // The last allowed chunk takes the rest of the text.
                        if (this.chunksLeft == 1) {
                            endOffset = this.text.length();
                            this.offset = -1;
                            if (endOffset > startOffset) {
                                this.text.charAt(endOffset - 1);
                            }
                        } else {
                            // Every piece except the last allowed one uses up one unit of the
                            // budget. With chunksLeft at 2, the first piece is a normal 4000
                            // characters and the second runs to the end of the text.
                            this.chunksLeft--;
                        }

                        chunk = this.text.subSequence(startOffset, endOffset).toString();
                        break;
                    }
                    this.nextChunk = chunk;
                    // State 3 is set only when offset was already -1 on entry, so running out of
                    // text returns false with nextChunk left null.
                    if (this.state != 3) {
                        this.state = 1;
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }
        StateErrors.illegalState();
        return false;
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            // Resetting to state 2 makes the next hasNext() cut a fresh piece. Clearing the field
            // stops the iterator from holding on to the returned string.
            this.state = 2;
            final String nextValue = this.nextChunk;
            this.nextChunk = null;
            return nextValue;
        }
        IteratorErrors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
