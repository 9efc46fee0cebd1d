package com.sytenex.mastdp.Interfaces;

/**
 * Interfaz encargada de enviar las acciones de un {@link com.sytenex.mastdp.Views.SectionItemView} a las
 * activities que lo llamen
 */
public interface IOnSectionItemClick {
    /**
     * The data is passed untyped; the receiver must cast it itself.
     */
    void onSectionItemClick(Object data);
}
