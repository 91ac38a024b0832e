/*
 * Reads characters from a Reader through a window of at most 32768 chars and hands out substrings
 * up to a stop character. fill slides the window forward once pos passes bufferLimit: it skips the
 * consumed chars in the reader, reads the next block under a mark and resets, so the reader stays
 * at the window start. Results of 1 to 12 chars go through a 512-slot string cache, so repeated
 * short tokens reuse one String. The scanning methods call fill before reading the buffer.
 */
package htmlparser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.jsoup.helper.Validate;
import java.io.UncheckedIOException;

public final class CharacterReader {
    private final Reader reader;
    private final char[] buffer;
    private int bufferLength;
    private int pos;
    private int bufferBase;
    private int bufferLimit;
    private int markPos;
    private final String[] stringCache = new String[512];

    public CharacterReader(String input) {
        this(new StringReader(input), input.length());
    }

    /**
     * The reader must support mark and reset, because fill reads ahead and then resets. The buffer
     * holds the smaller of size and 32768.
     */
    public CharacterReader(Reader input, int size) {
        Validate.notNull(input);
        Validate.isTrue(input.markSupported());
        this.reader = input;
        this.buffer = new char[(size > 32768 ? 32768 : size)];
        fill();
    }

    /**
     * In the constructor pos and bufferLimit are both 0, so the first call always reads. Later
     * calls do nothing until pos reaches bufferLimit. At that point bufferBase advances by the
     * consumed count, the reader skips that many chars, and the mark-read-reset leaves the reader
     * at the new window start, so the next skip counts from there.
     */
    private void fill() {
        int consumed = this.pos;
        if (consumed >= this.bufferLimit) {
            try {
                this.bufferBase += consumed;
                this.reader.skip(consumed);
                this.reader.mark(32768);
                this.bufferLength = this.reader.read(this.buffer);
                this.reader.reset();
                this.pos = 0;
                this.markPos = 0;
                // A full 32768-char read gives a limit of 24576, so 8192 chars stay in the window
                // once pos reaches the limit; a shorter read uses its own length.
                int length = this.bufferLength;
                // refill before the read position gets close to the end of the buffer
                this.bufferLimit = length > 24576 ? 24576 : length;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Ranges longer than 12 chars are always built fresh, and empty ranges give an empty string.
     * Otherwise a base-31 hash over the chars, masked with cache.length - 1 (511 for 512 slots, so
     * the length must stay a power of two), picks one slot. A matching entry is returned; an empty
     * slot or a collision stores and returns a new String.
     */
    private static String cacheString(char[] chars, String[] cache, int start, int count) {
        String str;
        if (count > 12) {
            return new String(chars, start, count);
        }
        if (count < 1) {
            return "";
        }
        int hash = 0;
        for (int i = 0; i < count; i++) {
            hash = (hash * 31) + chars[start + i];
        }
        int index = (cache.length - 1) & hash;
        String cached = cache[index];
        if (cached == null) {
            cached = new String(chars, start, count);
            cache[index] = cached;
        } else if (!rangeEquals(chars, start, count, cached)) {
            str = new String(chars, start, count);
            cache[index] = str;
            return str;
        }
        return cached;
    }

    /**
     * Lengths must match first; then chars are compared one by one, and true is returned after all
     * count chars agree, including when count is 0.
     */
    static boolean rangeEquals(char[] chars, int start, int count, String str) {
        if (count != str.length()) {
            return false;
        }
        int index = 0;
        while (true) {
            if (count == 0) {
                return true;
            }
            if (chars[start] != str.charAt(index)) {
                return false;
            }
            start++;
            count--;
            index++;
        }
    }

    /**
     * Does not call fill; the next scanning call refills if pos has passed the limit.
     */
    public void advance() {
        this.pos++;
    }

    /**
     * Returns the text from pos up to, but not including, the next c, and leaves pos on c. When no
     * c remains in the window, the rest of the window is consumed instead.
     */
    public String consumeTo(char c) {
        int nextIndexOf = nextIndexOf(c);
        if (nextIndexOf == -1) {
            return consumeToEnd();
        }
        String cacheString = cacheString(this.buffer, this.stringCache, this.pos, nextIndexOf);
        this.pos += nextIndexOf;
        return cacheString;
    }

    /**
     * Stops on the first char that equals any of chars, or at the window end, and leaves pos
     * there. If pos is already on one of them, an empty string is returned.
     */
    public String consumeToAny(char... chars) {
        fill();
        int start = this.pos;
        int length = this.bufferLength;
        char[] buf = this.buffer;
        scan:
        while (this.pos < length) {
            for (char c : chars) {
                if (buf[this.pos] == c) {
                    break scan;
                }
            }
            this.pos++;
        }
        int end = this.pos;
        return end > start ? cacheString(this.buffer, this.stringCache, start, end - start) : "";
    }

    /**
     * Consumes only to the end of the current window, not to the end of the whole reader.
     */
    String consumeToEnd() {
        fill();
        String cacheString = cacheString(this.buffer, this.stringCache, this.pos, this.bufferLength - this.pos);
        this.pos = this.bufferLength;
        return cacheString;
    }

    /**
     * Character.MAX_VALUE serves as the end marker when no chars are left.
     */
    public char current() {
        fill();
        if (isEmpty()) {
            return Character.MAX_VALUE;
        }
        return this.buffer[this.pos];
    }

    public boolean isEmpty() {
        fill();
        return this.pos >= this.bufferLength;
    }

    /**
     * Returns the offset of c relative to pos within the window, or -1.
     */
    int nextIndexOf(char c) {
        fill();
        for (int i = this.pos; i < this.bufferLength; i++) {
            if (c == this.buffer[i]) {
                return i - this.pos;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        // Shows the unread part of the window without moving pos.
        return new String(this.buffer, this.pos, this.bufferLength - this.pos);
    }
}
