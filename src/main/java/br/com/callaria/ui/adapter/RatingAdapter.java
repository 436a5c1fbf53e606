/*
 * Lists ratings as comment rows. It can add one extra loading row at the end, or replace the whole
 * list with a single error row. The flags showLoader and showError drive both getItemCount and
 * getItemViewType. The view type for a position decides which holder onCreateViewHolder builds and
 * whether onBindViewHolder fills it. setRatings and addRatings clear both flags, while
 * setShowLoader and setError set them, and each is followed by a full redraw.
 */
package br.com.callaria.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Rating;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class RatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read when an ErrorHolder is created, not when it is bound.
     */
    String errorMessage;
    boolean showLoader = false;
    boolean showError = false;

    List<Rating> ratings = new ArrayList<>();

    public RatingAdapter(List<Rating> ratings) {
        this.ratings.addAll(ratings);
    }

    @Override
    public int getItemCount() {
        int count;
        // Worked counts: five ratings with the loader on give 1 + 5 = 6 rows. With the error on,
        // the ratings are not counted and the result is 1. With neither flag on, the result is
        // just 5.
        count = (showLoader || showError) ? 1 : 0;
        if(!showError) {
            count += ratings.size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only comment rows are bound; loader and error rows need no data for their position.
        switch (getItemViewType(position)) {
            case CommentHolder.VIEW_TYPE:
                CommentHolder commentHolder = (CommentHolder) holder;
                commentHolder.bindRating(ratings.get(position));
                break;
        }
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings.clear();
        this.ratings.addAll(ratings);
        showLoader = false;
        showError = false;
        notifyDataSetChanged();
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        notifyDataSetChanged();
    }

    public void setError(boolean showError, String errorMessage) {
        this.showError = showError;
        this.errorMessage = errorMessage;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An error overrides everything, so every position is the error row. Otherwise, positions
        // below ratings.size() are comments and the one after them is the loader: with five
        // ratings and the loader on, position 5 is the loader.
        if (showError) {
            return ErrorHolder.VIEW_TYPE;
        } else {
            if (position < ratings.size()) {
                return CommentHolder.VIEW_TYPE;
            } else if (showLoader) {
                return LoaderHolder.VIEW_TYPE;
            }
        }
        return CommentHolder.VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch(viewType) {
            case ErrorHolder.VIEW_TYPE:
                final View errorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error, parent, false);
                holder = new ErrorHolder(errorView);
                break;
            case CommentHolder.VIEW_TYPE:
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
                holder = new CommentHolder(view);
                break;
            case LoaderHolder.VIEW_TYPE:
                View loaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loader, parent, false);
                holder = new LoaderHolder(loaderView);
            break;
        }

        return holder;
    }

    /**
     * Appends a page of ratings after the existing ones and hides the loader and error, whereas
     * setRatings empties the list first.
     */
    public void addRatings(List<Rating> ratings) {
        this.ratings.addAll(ratings);
        showLoader = false;
        showError = false;
        notifyDataSetChanged();
    }

    class CommentHolder extends RecyclerView.ViewHolder {

        static final int VIEW_TYPE = 1;

        @BindView(R.id.item_comment_tv_user)
        TextView tvName;
        @BindView(R.id.item_comment_tv_rating)
        TextView tvRating;
        @BindView(R.id.item_comment_tv_comment)
        TextView tvComment;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindRating(Rating rating) {
            tvName.setText(rating.getUserName());
            tvRating.setText(rating.getAverageRating());
            // The comment view is hidden when the text is empty and shown otherwise, so a recycled
            // row that hid it becomes visible again for a rating that has a comment.
            if(!TextUtils.isEmpty(rating.getComment())) {
                tvComment.setText(rating.getComment());
                tvComment.setVisibility(View.VISIBLE);
            } else {
                tvComment.setVisibility(View.GONE);
            }
        }

    }

    class LoaderHolder extends RecyclerView.ViewHolder {

        static final int VIEW_TYPE = 3;

        public LoaderHolder(View itemView) {
            super(itemView);
        }

    }

    class ErrorHolder extends RecyclerView.ViewHolder {

        static final int VIEW_TYPE = 2;

        public ErrorHolder(View itemView) {
            super(itemView);

            // The message is applied once, when the holder is created; if none is set, the
            // layout's own text stays.
            if(!TextUtils.isEmpty(errorMessage)) {
                ((TextView) itemView).setText(errorMessage);
            }
        }
    }

}
