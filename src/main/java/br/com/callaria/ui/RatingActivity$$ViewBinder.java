/*
 * Connects RatingActivity to its layout. bind looks up each required view by id, casts it to the
 * field's type and stores it on the activity. For the people, send and establishment views it also
 * installs a debouncing click listener that calls the matching activity method. The three
 * clickable views are recorded in a RatingUnbinder made through createHolder, and that unbinder is
 * returned so that unbind can later detach those listeners and null every field bind set. unbind
 * must follow bind and works once; a second call throws.
 */
package br.com.callaria.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the views and click listeners of RatingActivity.
 */
public class RatingActivity$$ViewBinder<T extends RatingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RatingUnbinder<T> unbinder = createHolder(target);
    View view;
    // The description string passed with each id names the field, so that a view that is missing
    // or of the wrong type is reported by name.
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.svParent = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.rating_sv_parent, "field 'svParent'"), R.id.rating_sv_parent, "field 'svParent'");
    target.tvEstablishment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rating_tv_establishment, "field 'tvEstablishment'"), R.id.rating_tv_establishment, "field 'tvEstablishment'");
    target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rating_tv_date, "field 'tvDate'"), R.id.rating_tv_date, "field 'tvDate'");
    // The people button is looked up once, and that one view both fills btnPeople and receives the
    // listener, so its description names the field and the method together.
    view = (View) finder.findRequiredView(source, R.id.rating_btn_people, "field 'btnPeople' and method 'onPeopleClick'");
    target.btnPeople = (Button) finder.castView(view, R.id.rating_btn_people, "field 'btnPeople'");
    // Recording the view lets unbind remove this listener, since the unbinder otherwise reaches
    // only the activity's fields.
    unbinder.peopleView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onPeopleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPeopleClick();
      }
    });
    target.rtbAttendance = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rating_rtb_attendance, "field 'rtbAttendance'"), R.id.rating_rtb_attendance, "field 'rtbAttendance'");
    target.rtbEnvironment = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rating_rtb_environment, "field 'rtbEnvironment'"), R.id.rating_rtb_environment, "field 'rtbEnvironment'");
    target.rtbFood = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rating_rtb_food, "field 'rtbFood'"), R.id.rating_rtb_food, "field 'rtbFood'");
    target.rtbCostBenefit = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rating_rtb_cost_benefit, "field 'rtbCostBenefit'"), R.id.rating_rtb_cost_benefit, "field 'rtbCostBenefit'");
    target.tilObservation = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.rating_til_observation, "field 'tilObservation'"), R.id.rating_til_observation, "field 'tilObservation'");
    view = (View) finder.findRequiredView(source, R.id.rating_btn_send, "field 'btnSend' and method 'onSendClick'");
    target.btnSend = (Button) finder.castView(view, R.id.rating_btn_send, "field 'btnSend'");
    unbinder.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSendClick();
      }
    });
    // The establishment row has no field on the activity; it is looked up only to attach the
    // listener, so unbind clears just its listener.
    view = (View) finder.findRequiredView(source, R.id.rating_ll_establishment, "method 'onEstablishmentClick'");
    unbinder.establishmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onEstablishmentClick();
      }
    });
    return unbinder;
  }

  /** Keeps the target and the views that got click listeners. */
  protected static class RatingUnbinder<T extends RatingActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; setting it to null at the end of unbind is what
     * marks the bindings as cleared.
     */
    private T target;

    View peopleView;

    View sendView;

    View establishmentView;

    protected RatingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A repeated unbind fails here instead of reaching the view fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      peopleView.setOnClickListener(null);
      peopleView = null;
      sendView.setOnClickListener(null);
      sendView = null;
      establishmentView.setOnClickListener(null);
      establishmentView = null;
      // Clears every activity field that bind set, so the activity no longer holds the layout's
      // views.
      target.toolbar = null;
      target.svParent = null;
      target.tvEstablishment = null;
      target.tvDate = null;
      target.btnPeople = null;
      target.rtbAttendance = null;
      target.rtbEnvironment = null;
      target.rtbFood = null;
      target.rtbCostBenefit = null;
      target.tilObservation = null;
      target.btnSend = null;
      target = null;
    }

  }

  /**
   * bind always gets its holder through this method, so a subclass of the binder can override it
   * to supply its own RatingUnbinder subclass.
   */
  protected RatingUnbinder<T> createHolder(T target) {
    return new RatingUnbinder<T>(target);
  }
}
