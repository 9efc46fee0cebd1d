/*
 * Serializable holder for a saved list of Categorias. The fixed serialVersionUID keeps stored
 * copies readable while the class shape stays compatible.
 */
package com.sytenex.mastdp.Storage;

import com.sytenex.mastdp.ParseObjects.App.Categorias;

import java.io.Serializable;
import java.util.List;

public class CategoryStorage implements Serializable{

    private static final long serialVersionUID = -7013975691468310157L;

    private List<Categorias> categoriasSaved;

    public List<Categorias> getCategoriasSaved() {
        return categoriasSaved;
    }

    public void setCategoriasSaved(List<Categorias> categoriasSaved) {
        this.categoriasSaved = categoriasSaved;
    }

}
