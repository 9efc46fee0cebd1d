/*
 * Row model for DetalleAdapter: an HTML type (-1 when unset), a parser type, a payload and a
 * title.
 */
package com.sytenex.mastdp.Views.Detalle;

import es.sytenex.parserlib.ParsedElement;

public class DetalleItem {

    int type = -1;

    ParsedElement.ParsedElementType tipo;

    Object datos;
    String title;

}
