/*
 * Turns marked-up article text into an ordered list of ParsedElement items made of text runs and
 * media entries. Photo markers, bare media markers and, optionally, chosen HTML tags are first
 * rewritten as @@MEDIA[...] markers. The text is then split on those markers, and the pieces are
 * interleaved with the markers themselves. getParsedElement classifies each piece by the marker's
 * fields, and strips leftover @@...[...] markers from text. The public delete helpers remove HTML
 * tags either with their content or keeping only their inner text.
 */
package es.sytenex.parserlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {

    public static ArrayList<ParsedElement> getParsedElements(String source){

        source = normalizeFotos(source);   //Las @@FOTO pasan a ser @@MEDIA
        return interleave(getTextStrings(source), getMediaStrings(source));

    }

    public static ArrayList<ParsedElement> getParsedElements(String source, ArrayList<String> htmlTags){

        source = normalizeSource(source,htmlTags);
        return interleave(getTextStrings(source), getMediaStrings(source));

    }

    /**
     * Media strings are interleaved after the text at the same index. Pattern.split drops
     * trailing empty strings, so a source ending in a marker yields more media than text; these
     * leftovers are appended so none is lost.
     */
    private static ArrayList<ParsedElement> interleave(ArrayList<String> textStrings, ArrayList<String> mediaStrings){

        ArrayList<ParsedElement> parsedElements = new ArrayList<>();

        // Pattern.split keeps a leading empty string when the source starts with a marker, so such
        // input begins with an empty TEXT element. For example, a@@MEDIA[x,i]b splits to a and b
        // with one match, giving TEXT a, IMAGE x, TEXT b.
        for(int i = 0; i<textStrings.size();i++){
            parsedElements.add(getParsedElement(textStrings.get(i)));
            if (i < mediaStrings.size()){
                parsedElements.add(getParsedElement(mediaStrings.get(i)));
            }
        }

        for (int i = textStrings.size(); i<mediaStrings.size();i++){
            parsedElements.add(getParsedElement(mediaStrings.get(i)));
        }

        return parsedElements;

    }

    public static String normalizeSource(String source , ArrayList<String> htmlTags) {

        source = normalizeFotos(source);      //Las @@FOTO pasan a ser @@MEDIA
        source = normalizeMedias(source,0);   //Las @@media@@ pasan a ser @@MEDIA

        // Normalizar tags html pasados por parametro a @@MEDIA
        for(String tag: htmlTags){
            // The tag name doubles as the media type, so a converted figure tag becomes
            // @@MEDIA[content,figure, class], which getParsedElement reads as TAG when no fixed
            // type suffix matches.
            source = normalizeHtmlTag(source,tag, tag);
        }

        return source;
    }


    private static  String normalizeFotos(String source){
        // The lazy group stops at the first ], and the pattern ignores case, so @@foto[a,b] gives
        // group a,b.
        String fotoTag = "@@FOTO\\[(.*?)\\]";

        Pattern p = Pattern.compile(fotoTag, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);

        // Only the first field of the photo marker is kept; @@FOTO[a,b] becomes @@MEDIA[a,i].
        // The match found is the one replaced, in any case; recursion repeats until no @@FOTO
        // remains.
        if (m.find()){
            String [] stringSplit = m.group(1).split(",");
            // quoteReplacement stops a $ or backslash in the kept field from being read as a group
            // reference.
            source = m.replaceFirst(Matcher.quoteReplacement("@@MEDIA[" + stringSplit[0] + ",i]"));
            source = normalizeFotos(source);
        }

        return source;
    }

    private static String normalizeMedias(String source, int index){
        // Either spelling, in any case, is numbered in order, so the first match becomes
        // @@MEDIA[0,mvisible] and the second @@MEDIA[1,mvisible]; the number sits in the url
        // field.
        String twoMediasTag = "@@media@@|@@media_visible@@";

        Pattern p = Pattern.compile(twoMediasTag, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);

        if (m.find()){
            source = m.replaceFirst("@@MEDIA[" + index + ",mvisible]");
            source = normalizeMedias(source,index+1);
        }

        return source;
    }

    private static String normalizeHtmlTag(String source, String tag, String mediaType){

        // An opening tag with attributes is searched for before a bare one, so it is handled first
        // even if a bare tag comes earlier.
        int indexStartTag = source.indexOf("<"+tag+" ");
        if (indexStartTag == -1){
            indexStartTag = source.indexOf("<"+tag+">");
        }

        if (indexStartTag != -1){
            String beforeString = source.substring(0,indexStartTag);
            // afterString starts right after the tag name, so it still holds the attributes and
            // the opening tag's >.
            String afterString = source.substring(indexStartTag+tag.length()+1);
            // Searching for tag plus > finds the name inside the closing tag, so tagContent ends
            // just before that name.
            int indexEndTag = afterString.indexOf(tag+">");
            if (indexEndTag != -1){

                String tagContent = afterString.substring(0,indexEndTag);

                String pattern = "class=\"(.*?)\"";
                Pattern p = Pattern.compile(pattern, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                // The class is looked for from the attributes onward; with no class= found, the
                // literal undefined is used.
                Matcher m = p.matcher(afterString);

                String classHtml ="undefined";

                if (m.find()){
                    classHtml = m.group(1);
                }

                int startContent = 0;
                int endContent = 0;

                // Since tagContent stops before the closing tag's name, for ` class="x">hi</` the
                // named branches find nothing and the last branch gives start 11 and end 13,
                // leaving hi.
                if (tagContent.lastIndexOf("</"+tag)!=-1){
                    endContent = tagContent.lastIndexOf("</"+tag);
                    startContent = tagContent.indexOf(">")+1;
                }else if(tagContent.lastIndexOf("< /"+tag)!=-1){
                    endContent = tagContent.lastIndexOf("< /"+tag);
                    startContent = tagContent.indexOf(">")+1;
                }else if(tagContent.lastIndexOf("</ "+tag)!=-1){
                    endContent = tagContent.lastIndexOf("</ "+tag);
                    startContent = tagContent.indexOf(">")+1;
                }else{
                    endContent = tagContent.lastIndexOf("</");
                    startContent = tagContent.indexOf(">")+1;
                }


                tagContent = tagContent.substring(startContent,endContent);
                // Inner span wrappers are dropped but their text is kept, and line breaks are
                // removed from the content.
                tagContent = deleteHtmlTagAndNoDeleteContent(tagContent, "span");
                tagContent = tagContent.replaceAll("\\r|\\n","");

                // Skips past the closing tag's name and >, and the recursive call then converts
                // the next occurrence of the same tag.
                afterString = afterString.substring(indexEndTag+tag.length()+1);
                source = beforeString + "@@MEDIA[" + tagContent + "," + mediaType + ", " + classHtml + "]" + afterString;
                source = normalizeHtmlTag(source, tag, mediaType);
            }
        }

        return source;
    }

    private static ArrayList<String> getTextStrings(String source){
        String textTags = "@@MEDIA\\[(.*?)\\]";
        String [] stringSplit;

        Pattern p = Pattern.compile(textTags, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

        // Uses the same pattern as getMediaStrings, so text piece i is the text that came before
        // match i.
        stringSplit = p.split(source);

        return new ArrayList<>(Arrays.asList(stringSplit));

    }

    private static ArrayList<String> getMediaStrings(String source){
        String mediaTags = "@@MEDIA\\[(.*?)\\]";

        Pattern p = Pattern.compile(mediaTags, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);

        boolean mediaExists = m.find();
        ArrayList<String> mediaStrings = new ArrayList<>();

        while(mediaExists){

            // group() is the whole marker, including @@MEDIA[ and ], which getParsedElement needs
            // for its startsWith test.
            mediaStrings.add(m.group());
            mediaExists = m.find();
        }

        return mediaStrings;
    }

    private static ParsedElement getParsedElement(String source){

        // This UNKNOWN default with the raw string is kept when the marker pattern finds no
        // complete match.
        ParsedElement parsedElement = new ParsedElement(ParsedElement.ParsedElementType.UNKNOWN,source);

        if (source.startsWith("@@MEDIA")){
            String mediaHeader = "@@MEDIA\\[(.*?)\\]";
            Pattern p = Pattern.compile(mediaHeader, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(source);

            if (m.find()){
                String [] stringSplit = m.group(1).split(",");
                String url = stringSplit[0];
                // Types are chosen by suffix tests on the whole marker, in this order; for
                // example, @@MEDIA[pic.jpg,i] gives IMAGE with url pic.jpg.
                if (source.contains(",i]")){
                    parsedElement = new ParsedElement(ParsedElement.ParsedElementType.IMAGE, url);
                }else if (source.contains(",a]")){
                    parsedElement = new ParsedElement(ParsedElement.ParsedElementType.AUDIO, url);
                }else if (source.contains(",v]")){
                    parsedElement = new ParsedElement(ParsedElement.ParsedElementType.VIDEO, url);
                }else if (source.contains(",mvisible]")){
                    parsedElement = new ParsedElement(ParsedElement.ParsedElementType.MEDIA_VISIBLE, url);
                }else if (source.contains(",")){
                    String htmlStyle = "";
                    // The last two fields are tag and class, and all earlier fields are re-joined
                    // with commas so that content containing commas survives. For example,
                    // a,b,figure, x gives style a,b, tag figure and class x.
                    for(int i=0;i<stringSplit.length-2;i++){
                        htmlStyle += stringSplit[i];
                        if (i<stringSplit.length-3){
                            htmlStyle +=",";
                        }
                    }
                    String htmlTag = stringSplit[stringSplit.length-2].replaceAll("]","").trim();
                    String htmlClass = stringSplit[stringSplit.length-1].replaceAll("]","").trim();
                    parsedElement = new ParsedElement(ParsedElement.ParsedElementType.TAG, htmlStyle, htmlTag, htmlClass);
                }else{
                    parsedElement = new ParsedElement(ParsedElement.ParsedElementType.UNKNOWN, m.group(1));
                }

            }

        }else{
            // Text runs lose any remaining @@name[...] markers before being wrapped.
            source = deleteTags(source);
            parsedElement = new ParsedElement(ParsedElement.ParsedElementType.TEXT, source);

        }

        return parsedElement;

    }

    /**
     * Removes each listed element together with its content, one tag name after another.
     */
    public static String deleteHtmlTags(String source , ArrayList<String> htmlTags) {

        for(String tag: htmlTags){
            source = deleteHtmlTag(source,tag);
        }

        return source;
    }


    private static String deleteHtmlTag(String source, String tag){

        int indexStartTag = source.indexOf("<"+tag+" ");
        if (indexStartTag == -1){
            indexStartTag = source.indexOf("<"+tag+">");
        }

        if (indexStartTag != -1){
            String beforeString = source.substring(0,indexStartTag);
            // For tag b and a<b>x</b>c, afterString is >x</b>c and b> is found at 4. Cutting from
            // 6 leaves c, so the result is ac. Recursion repeats until no complete pair remains.
            String afterString = source.substring(indexStartTag+(tag.length()+1));
            int indexEndTag = afterString.indexOf(tag+">");
            if (indexEndTag != -1){
                afterString = afterString.substring(indexEndTag+(tag.length()+1));
                source = deleteHtmlTag(beforeString + afterString,tag);
            }
        }

        return source;
    }


    /**
     * Works like deleteHtmlTag but puts back the text between the opening > and the closing </.
     * For example, a<span>x</span>c has tagContent >x</, which is cut to x, giving axc.
     */
    private static String deleteHtmlTagAndNoDeleteContent(String source, String tag){

        int indexStartTag = source.indexOf("<"+tag+" ");
        if (indexStartTag == -1){
            indexStartTag = source.indexOf("<"+tag+">");
        }

        if (indexStartTag != -1){
            String beforeString = source.substring(0,indexStartTag);
            String afterString = source.substring(indexStartTag+(tag.length()+1));
            int indexEndTag = afterString.indexOf(tag+">");
            String tagContent = "";
            if (indexEndTag != -1){
                tagContent = afterString.substring(0, indexEndTag);

                int startContent;
                int endContent;

                if (tagContent.lastIndexOf("</" + tag) != -1) {
                    endContent = tagContent.lastIndexOf("</" + tag);
                    startContent = tagContent.indexOf(">") + 1;
                } else if (tagContent.lastIndexOf("< /" + tag) != -1) {
                    endContent = tagContent.lastIndexOf("< /" + tag);
                    startContent = tagContent.indexOf(">") + 1;
                } else if (tagContent.lastIndexOf("</ " + tag) != -1) {
                    endContent = tagContent.lastIndexOf("</ " + tag);
                    startContent = tagContent.indexOf(">") + 1;
                } else {
                    endContent = tagContent.lastIndexOf("</");
                    startContent = tagContent.indexOf(">") + 1;
                }

                tagContent = tagContent.substring(startContent, endContent);
            }



            if (indexEndTag != -1){
                afterString = afterString.substring(indexEndTag+(tag.length()+1));
                source = deleteHtmlTagAndNoDeleteContent(beforeString + tagContent + afterString,tag);
            }
        }

        return source;
    }


    public static String deleteTags(String source) {
        // Paragraphs holding only a marker are removed first, so their p wrapper goes with the
        // marker.
        source = source.replaceAll("<p>@@(.*?)\\[(.*?)\\]<\\/p>","");
        // Then strips any other @@name[...] marker left in the text.
        source = source.replaceAll("@@(.*?)\\[(.*?)\\]","");
        return source;
    }

}
