/*
 * Binds the five text views of a reservation row from source into the matching ReservationHolder
 * fields: establishment, code, date, hour and attendee count. It returns an unbinder that nulls
 * all five fields and forgets the holder. Every lookup is required, so a layout missing any of the
 * ids stops bind at that field. Calling unbind more than once throws IllegalStateException,
 * because the target reference doubles as the bound flag.
 */
package br.com.callaria.ui.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyReservationsListAdapter$ReservationHolder$$ViewBinder<T extends MyReservationsListAdapter.ReservationHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MyReservationsListAdapter$ReservationHolder$$ViewBinder.ReservationHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_my_reservations_tv_establishment, "field 'tvEstablishment'");
    target.tvEstablishment = finder.castView(view, R.id.item_my_reservations_tv_establishment, "field 'tvEstablishment'");
    view = finder.findRequiredView(source, R.id.item_my_reservations_tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.item_my_reservations_tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.item_my_reservations_tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.item_my_reservations_tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.item_my_reservations_tv_hour, "field 'tvHour'");
    target.tvHour = finder.castView(view, R.id.item_my_reservations_tv_hour, "field 'tvHour'");
    view = finder.findRequiredView(source, R.id.item_my_reservations_tv_people, "field 'tvPeople'");
    target.tvPeople = finder.castView(view, R.id.item_my_reservations_tv_people, "field 'tvPeople'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder; bind creates it before any view lookup
   * and returns that same object.
   */
  protected MyReservationsListAdapter$ReservationHolder$$ViewBinder.ReservationHolderUnbinder<T> createUnbinder(T target) {
    return new MyReservationsListAdapter$ReservationHolder$$ViewBinder.ReservationHolderUnbinder<>(target);
  }

  protected static class ReservationHolderUnbinder<T extends MyReservationsListAdapter.ReservationHolder> implements Unbinder {
    private T target;

    protected ReservationHolderUnbinder(T target) {
      this.target = target;
    }

    public void unbind() {
      // target is null only after an earlier unbind, so this check makes unbinding a one-time
      // action.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvEstablishment = null;
      target.tvCode = null;
      target.tvDate = null;
      target.tvHour = null;
      target.tvPeople = null;
      target = null;
    }
  }
}
