package es.sytenex.parserlib;

/**
 * One piece of a news body as Parser splits it: a text, a media marker or an html tag marker.
 */
public class ParsedElement {

    public enum ParsedElementType {
        TEXT, IMAGE, AUDIO, VIDEO, MEDIA_VISIBLE, TAG, UNKNOWN
    }

    /**
     * The content's meaning depends on type; see the constructors.
     */
    private final ParsedElementType type;
    private final String content;
    /**
     * Set only by the TAG constructor; null for every other element.
     */
    private String htmlTag;
    private String htmlClass;

    /**
     * @param content the text, the media's id or address, or the whole marker when unknown
     */
    public ParsedElement(ParsedElementType type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * A TAG element: content is the html style, with the tag and its class.
     */
    public ParsedElement(ParsedElementType type, String content, String htmlTag, String htmlClass) {
        this(type, content);
        this.htmlTag = htmlTag;
        this.htmlClass = htmlClass;
    }

    public ParsedElementType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
