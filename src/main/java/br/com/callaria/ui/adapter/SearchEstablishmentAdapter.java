package br.com.callaria.ui.adapter;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.ui.view.ItemEstablishmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to update the establishment that will be displayed on the Search Results screen.
 * View type 1 is an establishment, view type 2 is the loader.
 */
public class SearchEstablishmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Listener notified by the adapter when an establishment is clicked. */
    OnEstablishmentClickListener listener;

    /** The list of establishments displayed by this adapter. */
    List<Establishment> establishments = new ArrayList<>();

    /** The user location. Used to calculate the distance between the establishment and the user. */
    Location location;

    /** Defines wether the loader should be shown or not.  */
    boolean showLoader = false;

    /**
     * Simple constructor.
     * @param establishments - the initial list of establishments.
     */
    public SearchEstablishmentAdapter(List<Establishment> establishments) {
        this.establishments.addAll(establishments);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // Any type other than 2 inflates an establishment row.
        switch (viewType) {
            case 2: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loader, parent, false);

                vh = new LoaderViewHolder(view);
                break;
            }
            default: {
                ItemEstablishmentView view = (ItemEstablishmentView) LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_search_establishment_list, parent, false);

                vh = new EstablishmentViewHolder(view);
            }
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        // Loader holders have no data, so only type 1 rows are bound. A type 1 row always has an
        // index inside the list, because getItemViewType only returns 1 past the end when the
        // loader is off, and then getItemCount is the list size.
        if (type == 1 && establishments.size() > 0) {
            EstablishmentViewHolder vh = (EstablishmentViewHolder) holder;
            Establishment establishment = establishments.get(position);
            vh.bind(establishment);
        }
    }

    @Override
    public int getItemCount() {
        // The loader takes one extra trailing slot when visible.
        return establishments.size()
                + (showLoader ? 1 : 0);
    }

    /**
     * Sets the listener that will be notified by this adapter.
     *
     * @param listener - the listener to register.
     */
    public void setOnEstablishmentClickListener(OnEstablishmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the list of establishments to be shown by this adapter. This list will replace the
     * previous one.
     *
     * @param establishments - the new establishments.
     */
    public void setEstablishments(List<Establishment> establishments) {
        this.establishments.clear();
        this.establishments.addAll(establishments);
        notifyDataSetChanged();
    }

    /**
     * Sets wether the loader will be shown or not on the screen.
     *
     * @param visible - true to show the loader on the screen, false to hide it.
     */
    public void setShowLoader(boolean visible) {
        this.showLoader = visible;
        // The item count changes by one, so the whole list is refreshed.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Every index inside the list is an establishment (type 1). The single index past the end
        // is the loader (type 2), and only while showLoader is set. For example, with 3
        // establishments and the loader on, the count is 4: positions 0 to 2 are type 1 and
        // position 3 is type 2.
        if (establishments.size() > position || !showLoader)
            return 1;
        else
            return 2;
    }

    /**
     * ViewHolder responsible for the establishment representation.
     */
    class EstablishmentViewHolder extends RecyclerView.ViewHolder {
        /** the establishment view represented by this holder. */
        ItemEstablishmentView establishmentView;
        /** the establishment represented by this Viewholder. */
        Establishment establishment;

        public EstablishmentViewHolder(ItemEstablishmentView itemView) {
            super(itemView);
            this.establishmentView = itemView;

            // One listener per holder reads the establishment field when clicked. The field is
            // updated on every bind, so a recycled holder reports the item it currently shows.
            this.establishmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEstablishmentSelected(establishment);
                    }
                }
            });
        }

        /**
         * Binds the establishment data.
         *
         * @param establishment - the establishmetn to bind this ViewHolder.
         */
        void bind(Establishment establishment) {
            this.establishment = establishment;
            // The location is set before the establishment, so the view has the user's location
            // when it receives the establishment data.
            this.establishmentView.setLocation(location);
            this.establishmentView.setEstablishment(establishment);
        }
    }

    /**
     * ViewHolder displayed when the loader is visible.
     */
    class LoaderViewHolder extends RecyclerView.ViewHolder {

        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Listens for callbacks from this adapter.
     */
    public interface OnEstablishmentClickListener {
        /**
         * Called by the adapter when an establishment is clicked.
         *
         * @param establishment - the establishment selected by the user.
         */
        void onEstablishmentSelected(Establishment establishment);
    }

    /**
     * Add establishments to an existing list of establishments.
     *
     * @param establishments - the list of establishment to add.
     */
    public void addEstablishments(List<Establishment> establishments) {
        // New items are appended after the existing ones. The loader slot, if shown, stays at the
        // end.
        this.establishments.addAll(establishments);
        notifyDataSetChanged();
    }
}
