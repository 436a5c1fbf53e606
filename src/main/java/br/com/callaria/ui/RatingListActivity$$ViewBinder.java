/*
 * Connects RatingListActivity to its layout. bind finds the toolbar and the ratings list by id,
 * casts them and stores them on the activity, then returns a RatingListUnbinder. That unbinder
 * later nulls those two fields. No click listeners are set, so unbind only clears fields, and it
 * throws if the bindings were already cleared.
 */
package br.com.callaria.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the views of RatingListActivity.
 */
public class RatingListActivity$$ViewBinder<T extends RatingListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    RatingListUnbinder<T> unbinder = createHolder(target);
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.rvComments = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.comment_list_recycler, "field 'rvComments'"), R.id.comment_list_recycler, "field 'rvComments'");
    return unbinder;
  }

  /** Keeps the bound target. */
  protected static class RatingListUnbinder<T extends RatingListActivity> implements Unbinder {
    private T target;

    protected RatingListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target becomes null at the end of the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.toolbar = null;
      target.rvComments = null;
      target = null;
    }
  }

  protected RatingListUnbinder<T> createHolder(T target) {
    return new RatingListUnbinder<T>(target);
  }
}
