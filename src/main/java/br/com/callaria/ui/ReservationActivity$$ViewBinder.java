/*
 * Fills the view fields of a ReservationActivity from its layout and connects five clickable views
 * to its click handlers. bind looks up each view by id through the Finder, casts it to the field's
 * type and assigns it to the target. For clickable views it also sets a debounced listener that
 * calls the matching handler on the target. The views that received listeners are kept in a
 * BoundViews holder, which is returned as the Unbinder. Its unbind removes those listeners and
 * nulls every field bind assigned, and a second unbind throws.
 */
package br.com.callaria.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Works for ReservationActivity and any subclass through T. bind must run after the layout holding
 * these ids is in place, or the first required lookup fails.
 */
public class ReservationActivity$$ViewBinder<T extends ReservationActivity> implements ViewBinder<T> {

  /**
   * Protected and non-final, so an overriding binder can return its own holder subclass. bind
   * records listener views only in what this returns.
   */
  protected BoundViews<T> createHolder(T target) {
    return new BoundViews<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is made first so each clickable view can be recorded in it as soon as its
    // listener is set.
    BoundViews<T> views = createHolder(target);

    // Reused for the lookups that need both a field and a listener, so the same View instance gets
    // both.
    View view;
    // findRequiredView fails with the description in its message when the id is absent, and
    // castView fails the same way when the view is not a Toolbar. A layout mismatch therefore
    // shows up at bind time rather than as a later null field.
    target.toolbar = (Toolbar) finder.castView(
        (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.svContent = (ScrollView) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_scroll_content, "field 'svContent'"),
        R.id.reservation_scroll_content, "field 'svContent'");
    target.ivEstablishment = (ImageView) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_iv_establishment, "field 'ivEstablishment'"),
        R.id.reservation_iv_establishment, "field 'ivEstablishment'");
    target.tvEstablishment = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_tv_establishment, "field 'tvEstablishment'"),
        R.id.reservation_tv_establishment, "field 'tvEstablishment'");
    // One lookup serves both the btnDate field and its onDateClick listener, which is why the
    // description names both.
    view = (View) finder.findRequiredView(source, R.id.reservation_btn_date, "field 'btnDate' and method 'onDateClick'");
    target.btnDate = (Button) finder.castView(view, R.id.reservation_btn_date, "field 'btnDate'");
    // Recorded so unbind can clear this view's listener; otherwise the listener, which captures
    // target, would stay attached to the view.
    views.btnDateView = view;
    // The debouncing listener drops clicks that arrive before the re-enable posted by an earlier
    // debounced click has run, so a fast double tap calls onDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    // Same pattern as the date button: the btnPeople field plus the onPeopleClick listener.
    view = (View) finder.findRequiredView(source, R.id.reservation_btn_people, "field 'btnPeople' and method 'onPeopleClick'");
    target.btnPeople = (Button) finder.castView(view, R.id.reservation_btn_people, "field 'btnPeople'");
    views.btnPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPeopleClick();
      }
    });
    target.rvShift = (RecyclerView) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_rv_turn, "field 'rvShift'"), R.id.reservation_rv_turn, "field 'rvShift'");
    target.rvHour = (RecyclerView) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_rv_hour, "field 'rvHour'"), R.id.reservation_rv_hour, "field 'rvHour'");
    target.llPeople = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_ll_people, "field 'llPeople'"), R.id.reservation_ll_people, "field 'llPeople'");
    target.llShift = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_ll_shift, "field 'llShift'"), R.id.reservation_ll_shift, "field 'llShift'");
    target.llHour = (LinearLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_ll_hour, "field 'llHour'"), R.id.reservation_ll_hour, "field 'llHour'");
    target.rlUserInfo = (RelativeLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_rl_user_info, "field 'rlUserInfo'"), R.id.reservation_rl_user_info, "field 'rlUserInfo'");
    // The btnConfirm field plus onConfirmClick. The debounce keeps a fast double tap from calling
    // onConfirmClick twice.
    view = (View) finder.findRequiredView(source, R.id.reservation_btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = (Button) finder.castView(view, R.id.reservation_btn_confirm, "field 'btnConfirm'");
    views.btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    // These three divider views are plain View fields, so they need no cast.
    target.lineShift = (View) finder.findRequiredView(source, R.id.reservation_line_shift, "field 'lineShift'");
    target.lineHour = (View) finder.findRequiredView(source, R.id.reservation_line_hour, "field 'lineHour'");
    target.linePeople = (View) finder.findRequiredView(source, R.id.reservation_line_people, "field 'linePeople'");
    target.tilName = (TextInputLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.user_info_til_name, "field 'tilName'"), R.id.user_info_til_name, "field 'tilName'");
    target.tilPhone = (TextInputLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.user_info_til_phone, "field 'tilPhone'"), R.id.user_info_til_phone, "field 'tilPhone'");
    // Both the birthday layout and its edit text open the same picker; only this lookup also fills
    // a field, tilBirthday.
    view = (View) finder.findRequiredView(source, R.id.user_info_til_birthday, "field 'tilBirthday' and method 'onBirthdayClick'");
    target.tilBirthday = (TextInputLayout) finder.castView(view, R.id.user_info_til_birthday, "field 'tilBirthday'");
    views.tilBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBirthdayClick();
      }
    });
    // The edit text is bound only for its click and has no field on target, so unbind only
    // detaches its listener.
    view = (View) finder.findRequiredView(source, R.id.user_info_et_birthday, "method 'onBirthdayClick'");
    views.etBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBirthdayClick();
      }
    });
    // The caller must keep this Unbinder to release the views later. It is the only holder of the
    // views that got listeners.
    return views;
  }

  /**
   * Holds target and the views that got listeners. bind writes the package-private view fields
   * directly.
   */
  protected static class BoundViews<T extends ReservationActivity> implements Unbinder {
    /**
     * Nulled at the end of unbind, which is how a repeated unbind is detected.
     */
    private T target;

    View btnDateView;

    View btnPeopleView;

    View btnConfirmView;

    View tilBirthdayView;

    View etBirthdayView;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind finds target null and throws, rather than touching fields that are already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Listeners are removed first and each view reference is dropped after, since every
      // anonymous listener captures target.
      btnDateView.setOnClickListener(null);
      btnDateView = null;
      btnPeopleView.setOnClickListener(null);
      btnPeopleView = null;
      btnConfirmView.setOnClickListener(null);
      btnConfirmView = null;
      tilBirthdayView.setOnClickListener(null);
      tilBirthdayView = null;
      etBirthdayView.setOnClickListener(null);
      etBirthdayView = null;
      // Every field bind assigned, nineteen in all, is nulled so the activity no longer holds its
      // views.
      target.toolbar = null;
      target.svContent = null;
      target.ivEstablishment = null;
      target.tvEstablishment = null;
      target.btnDate = null;
      target.btnPeople = null;
      target.rvShift = null;
      target.rvHour = null;
      target.llPeople = null;
      target.llShift = null;
      target.llHour = null;
      target.rlUserInfo = null;
      target.btnConfirm = null;
      target.lineShift = null;
      target.lineHour = null;
      target.linePeople = null;
      target.tilName = null;
      target.tilPhone = null;
      target.tilBirthday = null;
      // Cleared last, because the lines above still read target.
      target = null;
    }
  }
}
