package com.sytenex.mastdp.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MainScreen;

/**
 * Vista que representa el HeaderView del menú lateral de navegación.
 * Compuesta por la imagen / logo
 *         e imagen y nombre de usuario  (Facebook/Twitter/Google+/RTVE, o era invitado)
 */
public class RTVEMenuHeaderView extends RelativeLayout {

    /**
     * Imagen del usuario
     */
    ImageView mProfileUserImage;

    /**
     * Imagen / Logo
     */
    ImageView mHeadIconImage;

    /**
     * Nombre del usuario
     */
    TextView mProfileUser;

    /**
     * Constructor por defecto
     * @param context Contexto
     */
    public RTVEMenuHeaderView(Context context) {
        // Views are bound later by the generated subclass; fields stay null until onViewChanged.
        super(context);
    }

    public RTVEMenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTVEMenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Contexto
     */
    private Context mContext;

    /**
     * Boolean que indica si el Layout del login está expandido
     */
    private boolean mLoginExpanded = false;

    /**
     * Runs after view binding, so the bound fields are available here.
     */
    public void afterViews() {
        mContext = getContext();
    }

    /**
     * Método que realiza las acciones necesarias cuando se pulsa en los datos de usuario.
     * <p>
     * 1. Cambiar el Drawable indicando si está collapsado o expandido
     * 2. Mostrar / Ocultar el Login / Registro de RTVE.
     */
    public void clickProfileUser(View view) {
        // Toggled first so the login panel and the arrow icon both use the new state.
        mLoginExpanded = !mLoginExpanded;
        ((MainScreen) getContext()).showLoginView(mLoginExpanded);
        mProfileUser.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_account_box_white_24dp),
                null,
                mLoginExpanded ? getContext().getResources().getDrawable(R.drawable.ic_arrow_drop_up_white_24dp) : getContext().getResources().getDrawable(R.drawable.ic_arrow_drop_down_white_24dp), null);
    }

    /**
     * Obtiene el TextView del nombre de usuario.
     * En este TextView se escribe el nombre del usuario logeado, o Login/Registro si no está
     * logeado.
     *
     * @return TextView
     */
    public TextView getProfileUser() {
        return mProfileUser;
    }

    /**
     * Obtiene el ImageView de la imagen de usuario.
     * En este ImageView se muestra la imagen del usuario logeado, o uno por defecto si no está
     * logeado
     *
     * @return ImageView
     */
    public ImageView getProfileUserImage() {
        return mProfileUserImage;
    }
}
