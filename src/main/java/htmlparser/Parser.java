/*
 * Pairs a tree builder with the settings that builder reports as its default; htmlParser uses
 * DefaultTreeBuilder and xmlParser uses HtmlTreeBuilder.
 */
package htmlparser;

public class Parser {

    private TreeBuilder treeBuilder;
    private ParseSettings settings;
    private int counter = 0;

    public Parser(TreeBuilder treeBuilder) {
        this.treeBuilder = treeBuilder;
        settings = treeBuilder.defaultSettings();
    }

    public static Parser htmlParser() {
        return new Parser(new DefaultTreeBuilder());
    }

    public static Parser xmlParser() {
        return new Parser(new HtmlTreeBuilder());
    }

}
