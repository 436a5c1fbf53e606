/*
 * Backs the establishment list with rows chosen from flags, not from the data alone. An optional
 * sort header sits at position 0, then come the establishments, then either a loader row, an error
 * row or a trailing suggest row. getItemCount and getItemViewType read the same showOrderHeader,
 * loading and error flags, and onBindViewHolder subtracts one from the position when the header is
 * on. Callers drive the list through setLoading, setError, reset, appendEstablishments and
 * replaceEstablishments, and each of these calls notifyDataSetChanged. Clicks go out through the
 * three listener interfaces.
 */
package br.com.callaria.ui.adapter;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Establishment;
import br.com.callaria.ui.view.ItemEstablishmentView;
import br.com.callaria.ui.view.ItemOrderView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class EstablishmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list, filled by copying; setError(true, …) empties it.
     */
    List<Establishment> establishments = new ArrayList<>();

    OrderListener orderListener;
    ItemClickListener itemClickListener;
    SuggestListener suggestListener;

    boolean showOrderHeader = false;
    /**
     * loading and error decide which status row, if any, follows the establishments, and error
     * also hides them.
     */
    boolean loading = false;
    boolean error = false;
    String errorMessage = "";
    /**
     * The four active flags change only while the header is shown, and they reach the views only
     * through updateActivated when row 0 is bound.
     */
    boolean nearByActive = false;
    boolean byDateActive = false;
    boolean bestScoreActive = false;
    boolean openNowActive = false;

    /**
     * Every establishment row receives this value on bind; setLocation rebinds all rows so they
     * pick it up.
     */
    Location location;

    public EstablishmentAdapter(List<Establishment> establishments) {
        this.establishments.addAll(establishments);
    }

    @Override
    public int getItemCount() {
        // The count is header, plus status row, plus establishments, plus suggest row. With the
        // header on, loading and 10 establishments: 1 + 1 + 10 = 12. With the header on, idle and
        // 10 establishments: 1 + 10 + 1 = 12. In error only the header and the error row remain,
        // giving 2.
        int count = 0;
        if (showOrderHeader) {
            count += 1;
        }
        if (loading || error) {
            count += 1;
        }
        if (!error) {
            count += establishments.size();
        }
        if (!loading && !error) {
            count += 1;

        }
        return count;
    }

    /**
     * Only sets the flag, unlike setLoading, which calls notifyDataSetChanged() afterwards.
     * Turning it on shifts every establishment position by one.
     */
    public void setShowOrderHeader(boolean showOrderHeader) {
        this.showOrderHeader = showOrderHeader;
    }

    public void setLocation(Location location) {
        this.location = location;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 0 header, 1 establishment, 2 loader, 3 error, 4 suggest; onCreateViewHolder
        // and onBindViewHolder rely on the same numbers.
        if (showOrderHeader && position == 0) {
            return 0;
        } else if (error) {
            return 3;
        } else if (establishments == null || (showOrderHeader ? establishments.size() < position : establishments.size() <= position)) {
            if (loading) {
                return 2;
            } else if (!loading && !error && (position == getItemCount() - 1)) {
                return 4;
            }
        }
        // Establishment positions end here, as does any position that matched none of the cases
        // above.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each special type gets its own layout; type 1 and any unknown code inflate
        // item_establishment_list.
        if (viewType == 0) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_establishment, parent, false));
        } else if (viewType == 4) {
            return new SuggestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggest_establishment, parent, false));
        } else if (viewType == 2) {
            return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loader, parent, false));
        } else if (viewType == 3) {
            return new ErrorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error, parent, false));
        }
        return new EstablishmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_establishment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loader and suggest rows take no binding here.
        int type = getItemViewType(position);
        // The size check skips binding when the list is empty.
        if (type == 1 && establishments.size() > 0) {
            // Undoes the header shift: with the header on, position 3 reads establishments index
            // 2.
            int p = showOrderHeader ? position - 1 : position;
            EstablishmentViewHolder estHolder = (EstablishmentViewHolder) holder;
            estHolder.bind(establishments.get(p));
        } else if (type == 0) {
            ((OrderViewHolder) holder).updateActivated();
        } else if (type == 3) {
            ((TextView) holder.itemView).setText(errorMessage);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setSuggestListener(SuggestListener suggestListener) {
        this.suggestListener = suggestListener;
    }

    /**
     * Turning loading on replaces the suggest row with a loader row after the establishments,
     * since getItemCount and getItemViewType both read this flag.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * Entering error discards the loaded establishments, so turning error off later shows an empty
     * list until items are appended or replaced. The message is kept for the error row.
     */
    public void setError(boolean error, String message) {
        this.error = error;
        this.errorMessage = message;
        if (this.error) {
            this.establishments.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * This setter and the three below are ignored while the header is hidden, so
     * setShowOrderHeader(true) must come first. The new value is drawn only after
     * refreshOrderHeader or another rebind of row 0.
     */
    public void setNearByActive(boolean nearByActive) {
        if (this.showOrderHeader) {
            this.nearByActive = nearByActive;
        }
    }

    public void setByDateActive(boolean byDateActive) {
        if (this.showOrderHeader) {
            this.byDateActive = byDateActive;
        }
    }

    public void setOpenNowActive(boolean openNowActive) {
        if (this.showOrderHeader) {
            this.openNowActive = openNowActive;
        }
    }

    public void setBestScoreActive(boolean bestScoreActive) {
        if (this.showOrderHeader) {
            this.bestScoreActive = bestScoreActive;
        }
    }

    /**
     * Rebinds only position 0, where the header sits when shown; with the header off there is
     * nothing to refresh.
     */
    public void refreshOrderHeader() {
        if (this.showOrderHeader) {
            notifyItemChanged(0);
        }
    }

    /**
     * With notify false the list is emptied but RecyclerView is not told, so the rows change only
     * after a later notify.
     */
    public void clearEstablishments(boolean notify) {

        establishments.clear();

        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the loading and error rows, so the list starts over with only the trailing row.
     */
    public void reset() {
        this.loading = false;
        this.error = false;
        this.errorMessage = "";
        notifyDataSetChanged();
    }

    /**
     * Adds the page to the end and clears loading and error, so the loader row gives way to the
     * suggest row after the new items.
     */
    public void appendEstablishments(List<Establishment> establishments, Location location) {
        this.establishments.addAll(establishments);
        this.loading = false;
        this.error = false;
        this.location = location;
        notifyDataSetChanged();
    }

    /**
     * Like appendEstablishments, but drops the previous items first.
     */
    public void replaceEstablishments(List<Establishment> establishments, Location location) {
        this.establishments.clear();
        this.establishments.addAll(establishments);
        this.loading = false;
        this.error = false;
        this.location = location;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onEstablishmentClick(Establishment establishment);
    }

    /**
     * The near-by and best-score callbacks each receive both of those views, and the by-date
     * callback reports whether the press was long.
     */
    public interface OrderListener {
        void onNearBySelected(ItemOrderView ioNearBy, ItemOrderView ioBestScore);

        void onByDateSelected(ItemOrderView ioByDate, boolean longClick);

        void onBestScoreSelected(ItemOrderView ioBestScore, ItemOrderView ioNearBy);

        void onOpenNowSelected(ItemOrderView ioOpenNow);
    }

    public interface SuggestListener {
        void onSuggestClick();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.establishment_list_io_near_by)
        ItemOrderView ioNearBy;

        @BindView(R.id.establishment_list_io_by_date)
        ItemOrderView ioByDate;

        @BindView(R.id.establishment_list_io_best_score)
        ItemOrderView ioBestScore;

        @BindView(R.id.establishment_list_io_open_now)
        ItemOrderView ioOpenNow;

        /**
         * The handlers are attached once per holder and read orderListener at click time, so a
         * listener set after the header exists still receives clicks.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ioNearBy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListener.onNearBySelected(ioNearBy, ioBestScore);
                }
            });

            ioByDate.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the plain click handler below
                    // does not also fire for it.
                    orderListener.onByDateSelected(ioByDate, true);
                    return true;
                }
            });

            ioByDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListener.onByDateSelected(ioByDate, false);
                }
            });

            ioBestScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListener.onBestScoreSelected(ioBestScore, ioNearBy);
                }
            });
            ioOpenNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListener.onOpenNowSelected(ioOpenNow);
                }
            });
        }

        /**
         * Copies the adapter's four flags onto the views; onBindViewHolder calls this for row 0.
         */
        void updateActivated() {
            ioNearBy.setActivated(nearByActive);
            ioByDate.setActivated(byDateActive);
            ioBestScore.setActivated(bestScoreActive);
            ioOpenNow.setActivated(openNowActive);
        }
    }

    class EstablishmentViewHolder extends RecyclerView.ViewHolder {

        ItemEstablishmentView establishmentView;
        /**
         * Updated on each bind, so the click handler fixed in the constructor reports whichever
         * establishment the recycled holder now shows.
         */
        Establishment establishment;

        public EstablishmentViewHolder(View itemView) {
            super(itemView);
            // Looked up directly by id rather than through @BindView.
            establishmentView = (ItemEstablishmentView) itemView.findViewById(R.id.item_establishment_view);
            establishmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click with no listener set is ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onEstablishmentClick(establishment);
                    }
                }
            });
        }

        void bind(Establishment establishment) {
            this.establishment = establishment;
            // Each bind passes the adapter's current location, so a setLocation call takes effect
            // on the next rebind.
            establishmentView.setLocation(location);
            establishmentView.setEstablishment(establishment);
        }
    }

    class SuggestViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_suggest_establishment_btn_suggest)
        Button btnSuggest;

        public SuggestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btnSuggest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with item clicks, the tap does nothing until a suggest listener is set.
                    if (suggestListener != null) {
                        suggestListener.onSuggestClick();
                    }
                }
            });
        }
    }

    class LoaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds no state; the item_loader layout is shown as inflated.
         */
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(View itemView) {
            super(itemView);
            // onBindViewHolder sets the message again, since a recycled holder keeps the old one.
            // The item_error root must be a TextView for the cast to hold.
            if (!TextUtils.isEmpty(errorMessage)) {
                ((TextView) itemView).setText(errorMessage);
            }
        }
    }
}
