/*
 * Checks how Parser.getParsedElements splits an HTML body with @@ markers into typed elements,
 * using describe to write each one as TYPE(content).
 */
package es.sytenex.parserlib;

import static org.junit.Assert.assertEquals;

import es.sytenex.parserlib.ParsedElement.ParsedElementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ParserTest {

    private static String describe(List<ParsedElement> elements) {
        StringBuilder s = new StringBuilder();
        // Each element adds TYPE(content) and a space; trim drops the last space, so expected
        // strings end without one.
        for (ParsedElement e : elements) {
            s.append(e.getType()).append('(').append(e.getContent()).append(") ");
        }
        return s.toString().trim();
    }

    @Test
    public void splitsABodyIntoEachKindOfElement() {
        // One of each marker: FOTO gives IMAGE with the part before the comma, MEDIA with a gives
        // AUDIO, with v VIDEO, with no kind UNKNOWN; @@media@@ gives MEDIA_VISIBLE(0) and a listed
        // blockquote gives TAG.
        String body = "<p>Uno</p>@@FOTO[f1,pie]<p>Dos</p>@@MEDIA[a1,a]<p>Tres</p>@@MEDIA[v1,v]<p>Cuatro</p>"
                + "@@media@@<p>Cinco</p><blockquote class=\"cita\">Dicho</blockquote><p>Seis</p>@@MEDIA[x1]<p>Siete</p>";

        assertEquals("TEXT(<p>Uno</p>) IMAGE(f1) TEXT(<p>Dos</p>) AUDIO(a1) TEXT(<p>Tres</p>) VIDEO(v1) "
                        + "TEXT(<p>Cuatro</p>) MEDIA_VISIBLE(0) TEXT(<p>Cinco</p>) TAG(Dicho) TEXT(<p>Seis</p>) "
                        + "UNKNOWN(x1) TEXT(<p>Siete</p>)",
                describe(Parser.getParsedElements(body, new ArrayList<>(Arrays.asList("blockquote")))));
    }

    @Test
    public void markersInAnyCaseAndMediaAtTheEndAreKept() {
        assertEquals("TEXT(<p>Uno</p>) IMAGE(f1) TEXT(<p>Dos</p>) AUDIO(a1) VIDEO(v1)",
                describe(Parser.getParsedElements("<p>Uno</p>@@foto[f1,\npie]<p>Dos</p>@@MEDIA[a1,a]@@MEDIA[v1,v]")));
        assertEquals("TEXT(<p>Uno</p>) MEDIA_VISIBLE(0) TEXT(<p>Dos</p>)",
                describe(Parser.getParsedElements("<p>Uno</p>@@Media@@<p>Dos</p>", new ArrayList<>())));
    }
}
