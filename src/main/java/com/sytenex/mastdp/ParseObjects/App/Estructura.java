/*
 * Gson model of the app's structure: front-page sections, categories, menu, version, modification
 * date and expiry time, each mapped through @SerializedName and marked @Expose. Its one piece of
 * logic searches the nested menu for the featured sections that belong to a section title.
 */
package com.sytenex.mastdp.ParseObjects.App;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Estructura implements Serializable {

    private static final long serialVersionUID = 7053812855044201674L;

    @Expose
    @SerializedName("seccionesPortada")
    private List<Seccion> seccionesPortada;
    @Expose
    @SerializedName("categorias")
    private List<Categorias> categorias;
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("fechaModificacion")
    private String fechaModificacion;
    @Expose
    @SerializedName("tiempoExpiracion")
    private int tiempoExpiracion;

    @Expose
    @SerializedName("menu")
    private List<Menu> menu;


    public List<Seccion> getSeccionesPortada() {
        return seccionesPortada;
    }

    public void setSeccionesPortada(List<Seccion> seccionesPortada) {
        this.seccionesPortada = seccionesPortada;
    }

    public List<Categorias> getCategorias() {
        return categorias;
    }

    public void setCategorias(List<Categorias> categorias) {
        this.categorias = categorias;
    }

    public List<Menu> getMenu() {
        return menu;
    }

    public void setMenu(List<Menu> menu) {
        this.menu = menu;
    }

    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }

    public String getFechaModificacion() {
        return fechaModificacion;
    }
    public void setFechaModificacion(String fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }

    public int getTiempoExpiracion() {
        return tiempoExpiracion;
    }
    public void setTiempoExpiracion(int tiempoExpiracion) {
        this.tiempoExpiracion = tiempoExpiracion;
    }


    /**
     * Walks every menu and each of its elements, and appends the featured sections of every
     * element whose title equals titleSection, ignoring case. Matches from several menus are
     * combined in order, and duplicates are kept. It never returns null; with no menu or no match
     * the list is empty. A null titleSection throws as soon as any element is reached.
     */
    public List<SeccionDestacada> getFeaturedContentForSection(String titleSection) {
        List<SeccionDestacada> featuredContentList = new ArrayList<>();


        if(menu != null && menu.size() > 0){
            for (Menu menuItem : menu){
               //Elementos inside
                if(menuItem.getElementos() != null && menuItem.getElementos().size() > 0){
                    for (Elementos itemElementos : menuItem.getElementos() ) {
                        if(titleSection.equalsIgnoreCase(itemElementos.getTitulo())){
                            if(itemElementos.getSeccionesDestacadas() != null && itemElementos.getSeccionesDestacadas().size() > 0){
                                //We add fetaured content to the list
                            featuredContentList.addAll(itemElementos.getSeccionesDestacadas());;
                }
                        }
                    }
                }
            }
        }
        return featuredContentList;
    }

}
