/*
 * Base for tree builders, holding an element stack and reusable start and end tag tokens;
 * subclasses supply the default settings.
 */
package htmlparser;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

abstract class TreeBuilder {

    protected Token state;
    protected ArrayList<Element> stack;
    private Token.StartTag startTag = new Token.StartTag();
    private Token.EndTag endTag = new Token.EndTag();

    abstract ParseSettings defaultSettings();

    /**
     * Returns the top element without removing it, or null when the stack is empty.
     */
    protected Element pop() {
        int size = stack.size();
        return size > 0 ? stack.get(size - 1) : null;
    }

}
