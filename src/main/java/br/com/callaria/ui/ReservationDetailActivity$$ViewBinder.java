/*
 * Attaches the layout views of a ReservationDetailActivity to its fields and wires five click
 * handlers to its methods, using ButterKnife's Finder to look up each view by id in the source and
 * cast it to the field's type. bind first creates a ViewBindings holder, fills the target's
 * fields, and keeps the clickable views in that holder so their listeners can be detached later.
 * The holder is returned as the Unbinder. Its unbind clears both the listeners and the target's
 * fields, and it may run only once per bind.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ViewBinder implementation from the ReservationDetailActivity class
 *
 * @see br.com.callaria.ui.ReservationDetailActivity
 */
public class ReservationDetailActivity$$ViewBinder<T extends ReservationDetailActivity> implements ViewBinder<T> {

  /**
   * Creates the holder for the views bound with click listeners on the target object
   *
   * @param target the object which the bindings are created for
   * @return declared ViewBindings
   */
  protected ViewBindings<T> createBindings(T target) {
    // The holder keeps the target so that unbind can later null the fields that bind fills in.
    return new ViewBindings<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    ViewBindings<T> viewBindings = createBindings(target);

    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // the source. castView then casts to the field's declared type and reports the same id and
    // description if the cast fails.
    target.rlParent = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_rl_parent, "field 'rlParent'"), R.id.reservation_detail_rl_parent, "field 'rlParent'");
    target.toolbar = finder.castView(
        (View) finder.findRequiredView(source, R.id.include_toolbar, "field 'toolbar'"), R.id.include_toolbar, "field 'toolbar'");
    target.tvStatus = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_status, "field 'tvStatus'"), R.id.reservation_detail_tv_status, "field 'tvStatus'");
    target.tvEstablishment = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_establishment, "field 'tvEstablishment'"), R.id.reservation_detail_tv_establishment, "field 'tvEstablishment'");
    target.tvDate = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_date, "field 'tvDate'"), R.id.reservation_detail_tv_date, "field 'tvDate'");
    target.tvHour = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_hour, "field 'tvHour'"), R.id.reservation_detail_tv_hour, "field 'tvHour'");
    target.tvPeople = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_people, "field 'tvPeople'"), R.id.reservation_detail_tv_people, "field 'tvPeople'");
    target.flMap = finder.castView(
        (View) finder.findRequiredView(source, R.id.establishment_detail_fl_map, "field 'flMap'"), R.id.establishment_detail_fl_map, "field 'flMap'");
    target.tvAddress = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_address, "field 'tvAddress'"), R.id.reservation_detail_tv_address, "field 'tvAddress'");
    // The view is looked up once and used both for the field and for the listener, so the
    // description names both the field and the handler method.
    viewBindings.contactPhoneView = (View) finder.findRequiredView(source, R.id.reservation_detail_ll_contact_phone, "field 'llContactPhone' and method 'onPhoneClick'");
    target.llContactPhone = finder.castView(
        viewBindings.contactPhoneView, R.id.reservation_detail_ll_contact_phone, "field 'llContactPhone'"
    );
    // DebouncingOnClickListener drops further clicks until the current one is handled, so a double
    // tap calls onPhoneClick only once.
    viewBindings.contactPhoneView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) { target.onPhoneClick(view); }
        }
    );
    target.tvContactPhone = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_contact_phone, "field 'tvContactPhone'"), R.id.reservation_detail_tv_contact_phone, "field 'tvContactPhone'");
    target.llButtons = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_ll_buttons, "field 'llButtons'"), R.id.reservation_detail_ll_buttons, "field 'llButtons'");
    viewBindings.checkinView = (View) finder.findRequiredView(source, R.id.reservation_detail_btn_checkin, "field 'btnCheckin' and method 'onCheckinClick'");
    target.btnCheckin = finder.castView(
        viewBindings.checkinView, R.id.reservation_detail_btn_checkin, "field 'btnCheckin'"
    );
    viewBindings.checkinView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) { target.onCheckinClick(view); }
        }
    );
    // The field is declared as a plain View, so the lookup result is assigned without a castView
    // step.
    target.viewActiveDivider = (View) finder.findRequiredView(source, R.id.reservation_detail_divider_reservation_active, "field 'viewActiveDivider'");
    target.tvCheckinDeadline = finder.castView(
        (View) finder.findRequiredView(source, R.id.reservation_detail_tv_checkin_deadline, "field 'tvCheckinDeadline'"), R.id.reservation_detail_tv_checkin_deadline, "field 'tvCheckinDeadline'");
    // Only a handler method is bound to this id, with no field, so the view is kept solely in the
    // holder so unbind can detach its listener.
    viewBindings.establishmentView = (View) finder.findRequiredView(source, R.id.reservation_detail_ll_establishment, "method 'onEstablishmentClick'");
    viewBindings.establishmentView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) { target.onEstablishmentClick(view); }
        }
    );
    viewBindings.editView = (View) finder.findRequiredView(source, R.id.reservation_detail_btn_edit, "method 'onEditClick'");
    viewBindings.editView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) { target.onEditClick(view); }
        }
    );
    viewBindings.cancelView = (View) finder.findRequiredView(source, R.id.reservation_detail_btn_cancel, "method 'onCancelClick'");
    viewBindings.cancelView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) { target.onCancelClick(view); }
        }
    );

    // The caller must keep this Unbinder and call unbind to release the views and listeners.
    return viewBindings;
  }

  /**
   * The default ViewBindings implementation for the ReservationDetailActivity class.
   *
   * @see br.com.callaria.ui.ReservationDetailActivity
   */
  protected static class ViewBindings<T extends ReservationDetailActivity> implements Unbinder {
    /**
     * Set to null by unbind, which makes a null target mean the bindings are already cleared.
     */
    private T target;
    /**
     * These package-private fields are written directly by bind and hold the views that carry
     * listeners.
     */
    View contactPhoneView;
    View checkinView;
    View establishmentView;
    View editView;
    View cancelView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call fails here, because the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Each listener is removed before the reference is dropped, so the view no longer holds an
      // anonymous listener that captures the target.
      contactPhoneView.setOnClickListener(null);
      contactPhoneView = null;
      checkinView.setOnClickListener(null);
      checkinView = null;
      establishmentView.setOnClickListener(null);
      establishmentView = null;
      editView.setOnClickListener(null);
      editView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      // Every bound field on the target is nulled so the activity no longer references its views
      // after unbind.
      target.rlParent = null;
      target.toolbar = null;
      target.tvStatus = null;
      target.tvEstablishment = null;
      target.tvDate = null;
      target.tvHour = null;
      target.tvPeople = null;
      target.flMap = null;
      target.tvAddress = null;
      target.llContactPhone = null;
      target.tvContactPhone = null;
      target.llButtons = null;
      target.btnCheckin = null;
      target.viewActiveDivider = null;
      target.tvCheckinDeadline = null;
      target = null;
    }
  }
}
