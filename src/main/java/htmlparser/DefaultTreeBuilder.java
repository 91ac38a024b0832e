package htmlparser;

/**
 * The HTML tree builder: names are lowercased.
 */
public class DefaultTreeBuilder extends TreeBuilder {

    @Override
    ParseSettings defaultSettings() {
        return ParseSettings.INSENSITIVE;
    }

}
