/*
 * Shows an icon and a line of text, taken from layout attributes or from setters. The constructors
 * read the attributes and inflate the layout into this view. onFinishInflate then binds the child
 * fields and pushes the stored icon, text and activated flag into them, and each setter pushes
 * them again through refreshViews.
 */
package br.com.callaria.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.Styleables;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * <p>
 * Simple view that shows an icon and a message to Order screens.
 * </p>
 *
 */
public class ItemOrderView extends LinearLayout {

    @BindView( R.id.view_icon )
    ImageView ivIcon;
    @BindView( R.id.view_text )
    TextView  tvText;

    /**
     * These values are kept here so they can be applied again whenever the child views are
     * refreshed.
     */
    Drawable  icon;
    String    text;

    boolean   activated;

    public ItemOrderView ( Context context ) {
        super( context );
        initAttributes( context, null );
        // No inflater calls onFinishInflate for a view made in code.
        onFinishInflate();
    }

    public ItemOrderView ( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initAttributes( context, attrs );
    }

    public ItemOrderView ( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        initAttributes( context, attrs );
    }

    /**
     * Needs the bound child views, so calling a setter before onFinishInflate has run fails on the
     * null fields. The one-argument constructor meets this by calling onFinishInflate itself.
     */
    private void refreshViews () {
        ivIcon.setImageDrawable( icon );
        ivIcon.setActivated( activated );
        tvText.setText( text );
    }

    void initAttributes ( Context context, AttributeSet attrs ) {
        if ( attrs != null ) {
            TypedArray a = context.obtainStyledAttributes( attrs, Styleables.ViewStyleables.ItemOrder, 0, 0 );
            icon = a.getDrawable( 0 );
            text = a.getString( 1 );

            a.recycle();
        }

        setOrientation( LinearLayout.VERTICAL );
        LayoutInflater.from( context ).inflate( R.layout.view_order, this );
    }

    public Drawable getIcon () {
        return icon;
    }

    public String getText () {
        return text;
    }

    @Override protected void onFinishInflate () {
        super.onFinishInflate();
        ButterKnife.bind( this );
        refreshViews();
    }

    @Override
    public void setActivated ( boolean activated ) {
        this.activated = activated;
        refreshViews();
    }

    public void setIcon ( Drawable icon ) {
        this.icon = icon;
        refreshViews();
    }

    public void setText ( String text ) {
        this.text = text;
        refreshViews();
    }
}
