/*
 * Token classes for a tag tokenizer, where each token carries a TokenType set by the concrete
 * subclass constructor. Tag holds the name, a self-closing flag and attributes; StartTag creates
 * an empty attribute set, while EndTag leaves it null. The private Token constructor limits
 * subclasses to the classes nested here.
 */
package htmlparser;

import org.jsoup.nodes.Attributes;
import org.jsoup.helper.Validate;

abstract class Token {
    TokenType type;

    private Token() {
    }

    enum TokenType {
        Doctype,
        StartTag,
        EndTag,
        Comment,
        Character,
        EOF
    }

    static abstract class Tag extends Token {
        protected String tagName;
        boolean selfClosing = false;
        Attributes attributes;

        private StringBuilder pendingName = new StringBuilder();
        private boolean hasEmittedTagName = false;
        private boolean hasPendingAttribute = false;

        Tag() {
            super();
        }

        /**
         * Fails validation when tagName is null or empty, so either tag's toString needs a name
         * set first.
         */
        final String name() {
            Validate.isFalse(this.tagName == null || this.tagName.length() == 0);
            return this.tagName;
        }
    }

    static final class StartTag extends Tag {
        StartTag() {
            this.attributes = new Attributes();
            this.type = TokenType.StartTag;
        }

        @Override
        public String toString() {
            // A tag with no attributes prints as a bare name such as <p>; otherwise a space and
            // the attributes follow the name.
            if (this.attributes == null || this.attributes.size() <= 0) {
                return "<" + name() + ">";
            }
            return "<" + name() + " " + this.attributes.toString() + ">";
        }
    }

    static final class EndTag extends Tag {
        EndTag() {
            this.type = TokenType.EndTag;
        }

        @Override
        public String toString() {
            return "</" + name() + ">";
        }
    }
}
