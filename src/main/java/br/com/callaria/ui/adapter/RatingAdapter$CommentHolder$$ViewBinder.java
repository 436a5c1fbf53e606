/*
 * Connects a CommentHolder to its item layout. The user, rating and comment text views are found
 * by id in source, cast, and stored in the holder's fields; the user view goes into the field
 * named tvName. The returned unbinder clears those three fields, and unbinding twice throws
 * IllegalStateException.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RatingAdapter$CommentHolder$$ViewBinder<T extends RatingAdapter.CommentHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RatingAdapter$CommentHolder$$ViewBinder.CommentHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This lookup is required: a layout lacking this id makes bind fail, and the message names the
    // field.
    view = finder.findRequiredView(source, R.id.item_comment_tv_user, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.item_comment_tv_user, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_comment_tv_rating, "field 'tvRating'");
    target.tvRating = finder.castView(view, R.id.item_comment_tv_rating, "field 'tvRating'");
    view = finder.findRequiredView(source, R.id.item_comment_tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.item_comment_tv_comment, "field 'tvComment'");
    return unbinder;
  }

  protected RatingAdapter$CommentHolder$$ViewBinder.CommentHolderUnbinder<T> createUnbinder(T target) {
    return new RatingAdapter$CommentHolder$$ViewBinder.CommentHolderUnbinder<>(target);
  }

  protected static class CommentHolderUnbinder<T extends RatingAdapter.CommentHolder> implements Unbinder {
    private T target;

    protected CommentHolderUnbinder(T target) {
      this.target = target;
    }

    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvName = null;
      target.tvRating = null;
      target.tvComment = null;
      target = null;
    }
  }
}
