/*
 * Lists the tree builder's insertion modes as enum constants, each with an empty body.
 */
package htmlparser;

enum TreeBuilderState {
    Initial {},
    BeforeHtml {},
    BeforeHead {},
    InHead {},
    InHeadNoscript {},
    AfterHead {},
    InBody {},
    Text {},
    InTable {},
    InTableText {},
    InCaption {},
    InColumnGroup {},
    InTableBody {},
    InRow {},
    InCell {},
    InSelect {},
    InSelectInTable {},
    AfterBody {},
    InFrameset {},
    AfterFrameset {},
    AfterAfterBody {},
    AfterAfterFrameset {},
    ForeignContent {};

    /**
     * A one-character string holding the NUL char.
     */
    private static String nullString = String.valueOf('\0');
}
