/*
 * Tests the HTML reading helpers: CharacterReader's consumption and window sliding, TokenQueue's
 * case-insensitive matching, how tags print, ParseSettings name normalisation, and which settings
 * each Parser factory stores.
 */
package htmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class HtmlReaderTest {

    @Test
    public void characterReaderConsumesUpToTheGivenChars() {
        CharacterReader r = new CharacterReader("ab<cd>ef");
        assertEquals("ab", r.consumeTo('<'));
        // consumeTo stops before the character and leaves it current. If the current character is
        // already in the set, consumeToAny returns an empty string.
        assertEquals('<', r.current());
        r.advance();
        assertEquals("", r.consumeToAny('c', 'x'));
        assertEquals("cd", r.consumeToAny('>', '!'));
        r.advance();
        assertEquals("ef", r.consumeTo('#'));
        assertTrue(r.isEmpty());
        // Once the input is exhausted, current() returns (char) 65535 instead of throwing.
        assertEquals((char) 65535, r.current());
    }

    @Test
    public void characterReaderSlidesItsWindowOverLongInput() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40000; i++) {
            sb.append('a');
        }
        sb.append("<tail");
        CharacterReader r = new CharacterReader(sb.toString());
        // the first window holds 32768 chars, so the '<' is not in it yet
        assertEquals(32768, r.consumeTo('<').length());
        // at the window's end more input follows: isEmpty slides the window on
        assertFalse(r.isEmpty());
        // After the slide, 40000 - 32768 = 7232 characters remain before the '<'.
        assertEquals(40000 - 32768, r.consumeTo('<').length());
        assertEquals('<', r.current());
        r.advance();
        assertEquals("tail", r.consumeToAny('>'));
        assertTrue(r.isEmpty());
    }

    @Test
    public void tokenQueueConsumesAndMatchesIgnoringCase() {
        TokenQueue q = new TokenQueue("Hello <B>World</b> rest");
        assertEquals("Hello ", q.consumeTo("<"));
        assertTrue(q.matches("<b>"));
        assertTrue(q.matchConsume("<b>"));
        // After the tag has been consumed, matchConsume fails and moves nothing; the next consume
        // still returns "World".
        assertFalse(q.matchConsume("<b>"));
        // only matching ignores case: consumeTo looks for the exact text
        assertEquals("World", q.consumeToAndConsume("</b>"));
        assertEquals(" rest", q.toString());
        // When the text is never found, consumeToAndConsume returns everything left and empties
        // the queue.
        assertEquals(" rest", q.consumeToAndConsume("<missing>"));
        assertEquals("", q.consumeRemainder());
    }

    @Test
    public void tagsPrintThemselves() {
        Token.StartTag start = new Token.StartTag();
        start.tagName = "div";
        assertEquals("<div>", start.toString());
        start.attributes.put("id", "main");
        // Each attribute prints after a space, which gives two spaces before the first one.
        assertEquals("<div  id=\"main\">", start.toString());
        Token.EndTag end = new Token.EndTag();
        end.tagName = "div";
        assertEquals("</div>", end.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aTagWithoutNameCannotPrint() {
        // toString on an end tag whose tagName was never set throws IllegalArgumentException.
        new Token.EndTag().toString();
    }

    @Test
    public void settingsTrimAndLowercaseOnlyWhenInsensitive() {
        assertEquals("div", ParseSettings.INSENSITIVE.normalizeName("  DiV "));
        assertEquals("DiV", ParseSettings.PRESERVE_CASE.normalizeName("  DiV "));
    }

    @Test
    public void parsersTakeTheirBuildersSettings() throws Exception {
        // settings is private, so reflection reads it: the HTML parser holds INSENSITIVE and the
        // XML parser PRESERVE_CASE.
        Field settings = Parser.class.getDeclaredField("settings");
        settings.setAccessible(true);
        assertSame(ParseSettings.INSENSITIVE, settings.get(Parser.htmlParser()));
        assertSame(ParseSettings.PRESERVE_CASE, settings.get(Parser.xmlParser()));
    }
}
