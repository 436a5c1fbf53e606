/*
 * Shows one establishment as a list item: a picture, trading name, main category, open or closed
 * label, average rating, and a line that joins the neighborhood with the distance from the device.
 * Values can come from layout attributes, which onFinishInflate applies, or from an Establishment
 * passed to setEstablishment, which recomputes every value and refreshes the child views.
 * setLocation stores the device location and replays the last establishment, so the distance text
 * follows the location. Every constructor inflates the child layout, so the child views exist
 * before onFinishInflate looks them up.
 */
package br.com.callaria.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.Styleables;
import br.com.callaria.model.Establishment;
import br.com.callaria.model.Filter;
import br.com.callaria.ui.BaseActivity;

public class ItemEstablishmentView extends RelativeLayout {

    /**
     * The last establishment shown, kept so that setLocation can show it again with a new
     * distance.
     */
    Establishment establishment;
    String        imageUrl;
    String        name;
    String        category;
    String        averageRating;
    boolean       open;
    /**
     * After setEstablishment, neighborhood holds the combined neighborhood and distance text,
     * while distance holds only the formatted distance or an empty string.
     */
    String        neighborhood = "";
    String        distance = "";
    ImageView     imageView;
    TextView      nameView;
    TextView      categoryView;
    TextView      openView;
    TextView      ratingView;
    TextView      neighborhoodView;

    /**
     * The device location used for the distance; while it is null the distance is left out.
     */
    Location      location;

    public ItemEstablishmentView ( Context context ) {
        super( context );
        initAttributes( context, null );
        // No inflater calls onFinishInflate for a view made in code.
        onFinishInflate();
    }

    public ItemEstablishmentView ( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initAttributes( context, attrs );
    }

    public ItemEstablishmentView ( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        initAttributes( context, attrs );
    }

    /**
     * Reads attribute values by index into the fields, then inflates the item layout with this
     * view as its parent, so the children are attached before onFinishInflate runs. With null
     * attrs only the layout is inflated.
     */
    void initAttributes ( Context context, AttributeSet attrs ) {
        if ( attrs != null ) {
            TypedArray a = context.obtainStyledAttributes( attrs, Styleables.ViewStyleables.ItemEstablishment, 0, 0 );
            // The indices do not follow field order: index 2 is the rating and index 4 is the
            // category.
            imageUrl = a.getString( 0 );
            name = a.getString( 1 );
            category = a.getString( 4 );
            averageRating = a.getString( 2 );
            open = a.getBoolean( 3, false );
            // When the attribute is absent this replaces the empty default with null; open
            // likewise stays false.
            neighborhood = a.getString( 5 );

            a.recycle();
        }
        inflate( context, R.layout.view_item_establishment, this );
    }

    /**
     * Until an establishment has been set this changes no shown text, because setEstablishment
     * returns at once on null.
     */
    public void setLocation ( Location location ) {
        this.location = location;
        setEstablishment( establishment );
        invalidate();
    }

    public String getAverageRating () {
        return averageRating;
    }

    public String getCategory () {
        return category;
    }

    public String getImageUrl () {
        return imageUrl;
    }

    public String getName () {
        return name;
    }

    public String getNeighborhood () {
        return neighborhood;
    }


    /**
     * Finds the child views and fills them from the attribute fields. Empty values leave the
     * layout's own text in place, and the open label is always set, since open defaults to false.
     */
    @Override protected void onFinishInflate () {
        super.onFinishInflate();

        imageView = (ImageView) findViewById( R.id.item_establishment_image );
        nameView = (TextView) findViewById( R.id.item_establishment_tv_name );
        categoryView = (TextView) findViewById( R.id.item_establishment_tv_cookery );
        openView = (TextView) findViewById( R.id.item_establishment_tv_opened );
        ratingView = (TextView) findViewById( R.id.item_establishment_tv_average_rating );
        neighborhoodView = (TextView) findViewById( R.id.item_establishment_tv_neighborhood );

        if ( !TextUtils.isEmpty( imageUrl ) ) {
            BaseActivity.loadImage( imageUrl, imageView );
        }
        if ( !TextUtils.isEmpty( name ) ) {
            nameView.setText( name );
        }

        if ( !TextUtils.isEmpty( category ) ) {
            categoryView.setText( category );
        }

        if ( !TextUtils.isEmpty( averageRating ) ) {
            try {
                Float f = Float.parseFloat( averageRating );
                // A rating that parses to zero hides the view but keeps its space, and text that
                // is not a number is shown as given.
                if ( f == 0 ) {
                    ratingView.setVisibility( View.INVISIBLE );
                } else {
                    ratingView.setText( averageRating );
                    ratingView.setVisibility( View.VISIBLE );
                }
            } catch ( NumberFormatException e ) {
                ratingView.setText( averageRating );
                ratingView.setVisibility( View.VISIBLE );
            }
        }

        if ( open ) {
            openView.setText( R.string.lbl_opened );
            openView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_establishment_open, 0, 0, 0 );
        } else {
            openView.setText( R.string.lbl_closed );
            openView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_establishment_closed, 0, 0, 0 );
        }

        if ( !TextUtils.isEmpty( neighborhood ) ) {
            neighborhoodView.setText( neighborhood );
        }
    }

    public void setAverageRating ( String averageRating ) {
        this.averageRating = averageRating;
    }

    public void setCategory ( String category ) {
        this.category = category;
    }

    /**
     * Copies every shown value out of the establishment and updates each child view. Null is
     * ignored and leaves the view as it was. This needs the child views that onFinishInflate
     * found.
     */
    public void setEstablishment ( Establishment establishment ) {

        if ( establishment == null ) {
            return;
        }

        this.establishment = establishment;

        // With no main image no picture is shown.
        imageUrl = establishment.imageMain != null ? establishment.imageMain.getUrl() : null;
        name = establishment.getTradingName();
        // Reset first so that a previous item's category does not carry over when this one has
        // none; only the first category entry is asked for its main filter.
        category = null;
        if ( establishment.getCategories() != null && !establishment.getCategories().isEmpty() ) {
            Filter main = Filter.getMain( establishment.getCategories().get( 0 ).categories );
            if ( main != null ) {
                category = main.getName();
            }
        }
        averageRating = establishment.getTotalAverageRatingsString();
        open = establishment.isOpenNow();

        // Distance is shown only when both the device location and the coordinates are known.
        distance = "";
        if ( location != null && establishment.coordinate != null ) {
            Location estabLocation = new Location( "" );
            estabLocation.setLatitude( establishment.coordinate.getLatitude() );
            estabLocation.setLongitude( establishment.coordinate.getLongitude() );

            // distanceTo gives metres. For example, 1534.6 becomes 1.53km and 850.4 becomes 850m;
            // the decimal mark follows the default locale.
            if ( location.distanceTo( estabLocation ) >= 1000 ) {
                distance = String.format( "%.2f", location.distanceTo( estabLocation ) / 1000 ) + "km";
            } else {
                distance = String.format( "%.0f", location.distanceTo( estabLocation ) ) + "m";
            }
        }

        String leftSide = "";
        if ( !TextUtils.isEmpty( establishment.getNeighborhood() ) ) {
            leftSide = establishment.getNeighborhood();
        }

        // A separator is added only when both parts exist: Downtown and 850m give Downtown / 850m,
        // while an empty neighborhood gives just 850m.
        if ( TextUtils.isEmpty( leftSide ) || TextUtils.isEmpty( distance ) ) {
            neighborhood = leftSide + distance;
        } else {
            neighborhood = leftSide + " / " + distance;
        }

        if ( !TextUtils.isEmpty( imageUrl ) ) {
            BaseActivity.loadImage( imageUrl, imageView );
        } else {
            // Clears the picture so that an earlier item's image is not left behind.
            imageView.setImageDrawable( null );
        }
        if ( !TextUtils.isEmpty( name ) ) {
            nameView.setText( name );
        }

        if ( !TextUtils.isEmpty( category ) ) {
            categoryView.setText( category );
            categoryView.setVisibility( View.VISIBLE );
        } else {
            categoryView.setVisibility( View.INVISIBLE );
        }

        if ( open ) {
            openView.setText( R.string.lbl_opened );
            openView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_establishment_open, 0, 0, 0 );
        } else {
            openView.setText( R.string.lbl_closed );
            openView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_establishment_closed, 0, 0, 0 );
        }

        // An empty rating leaves the rating view as the previous item left it.
        if ( !TextUtils.isEmpty( averageRating ) ) {
            try {
                Float f = Float.parseFloat( averageRating );
                if ( f == 0 ) {
                    ratingView.setVisibility( View.INVISIBLE );
                } else {
                    ratingView.setText( averageRating );
                    ratingView.setVisibility( View.VISIBLE );
                }
            } catch ( NumberFormatException e ) {
                ratingView.setText( averageRating );
                ratingView.setVisibility( View.VISIBLE );
            }
        }

        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift between
        // items.
        if ( !TextUtils.isEmpty( neighborhood ) ) {
            neighborhoodView.setText( neighborhood );
            neighborhoodView.setVisibility( View.VISIBLE );
        } else {
            neighborhoodView.setVisibility( View.INVISIBLE );
        }

    }

    /**
     * The setters only store the value; the child views change the next time onFinishInflate or
     * setEstablishment runs, and setEstablishment overwrites these fields.
     */
    public void setImageUrl ( String imageUrl ) {
        this.imageUrl = imageUrl;
    }

    public void setName ( String name ) {
        this.name = name;
    }

    public void setNeighborhood ( String neighborhood ) {
        this.neighborhood = neighborhood;
    }


}
