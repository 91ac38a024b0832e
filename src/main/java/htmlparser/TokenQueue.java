/*
 * Walks one string with a single cursor, pos. It consumes text up to a given sequence and matches
 * sequences at the cursor without regard to case.
 */
package htmlparser;

import org.jsoup.helper.Validate;

public class TokenQueue {
    private String input;
    private int pos = 0;

    public TokenQueue(String data) {
        Validate.notNull(data);
        this.input = data;
    }

    /**
     * Returns the text before seq and then steps past seq. If seq never occurs, everything is
     * consumed and the match then fails at the end.
     */
    public String consumeToAndConsume(String seq) {
        String data = consumeTo(seq);
        matchConsume(seq);
        return data;
    }

    public String consumeTo(String seq) {
        // This search is case-sensitive, unlike matches, which ignores case.
        int offset = input.indexOf(seq, pos);
        if (offset != -1) {
            String consumed = input.substring(pos, offset);
            pos += consumed.length();
            return consumed;
        } else {
            return consumeRemainder();
        }
    }

    public boolean matchConsume(String seq) {
        if (matches(seq)) {
            pos += seq.length();
            return true;
        } else {
            return false;
        }
    }

    public boolean matches(String seq) {
        // Ignores case, and returns false if seq runs past the end of the input.
        return input.regionMatches(true, pos, seq, 0, seq.length());
    }

    public String consumeRemainder() {
        String data = input.substring(pos, input.length());
        pos = input.length();
        return data;
    }

    @Override
    public String toString() {
        return input.substring(pos);
    }


}
