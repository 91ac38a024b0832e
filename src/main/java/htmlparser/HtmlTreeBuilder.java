/*
 * Tree builder whose default settings preserve name case and track positions.
 */
package htmlparser;

public class HtmlTreeBuilder extends TreeBuilder {

    @Override
    ParseSettings defaultSettings() {
        return ParseSettings.PRESERVE_CASE;
    }

}
