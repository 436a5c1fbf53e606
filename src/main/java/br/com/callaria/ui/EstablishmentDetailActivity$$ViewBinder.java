/*
 * Connects the detail screen's layout views to the activity's fields and click handlers, and later
 * disconnects them. bind looks up each view by id in the given source, casts it to the field's
 * type and assigns it to the activity. Five views also get a click listener that calls an activity
 * method. Those five views are kept in a ViewBindings holder, which bind returns as the Unbinder.
 * Calling unbind on the holder nulls the activity fields and removes the listeners, and it can run
 * only once.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;

/**
 * T is bounded by the activity type, so every target field and handler method used below is
 * reachable without a cast.
 */
public class EstablishmentDetailActivity$$ViewBinder<T extends br.com.callaria.ui.EstablishmentDetailActivity> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    // The holder is created first so each click view can be stored in it as soon as its listener
    // is attached; it is the value returned at the end.
    ViewBindings<T> viewBinding = createHolder(target);
    View view;
    // Each binding follows the same pattern: findRequiredView looks up the id in source, and
    // castView converts it to the field's declared type. The quoted text names the field for the
    // error message raised when the id is not found or the cast fails.
    target.llParent = finder.castView(finder.findRequiredView(source, R.id.establishment_ll_parent, "field 'llParent'"),
        R.id.establishment_ll_parent, "field 'llParent'");
    target.collapsingToolbarLayout = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_collapsing_toolbar, "field 'collapsingToolbarLayout'"),
        R.id.establishment_detail_collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.appBar = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_appbar, "field 'appBar'"),
        R.id.establishment_detail_appbar, "field 'appBar'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_toolbar, "field 'toolbar'"),
        R.id.establishment_detail_toolbar, "field 'toolbar'");
    target.carouselView = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_carousel, "field 'carouselView'"),
        R.id.establishment_detail_carousel, "field 'carouselView'");
    target.pbContent = finder.castView(finder.findRequiredView(source, R.id.establishment_pb_progress, "field 'pbContent'"),
        R.id.establishment_pb_progress, "field 'pbContent'");
    target.llContent = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_ll_parent, "field 'llContent'"),
        R.id.establishment_detail_ll_parent, "field 'llContent'");
    target.tvOpened = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_opened, "field 'tvOpened'"),
        R.id.establishment_detail_tv_opened, "field 'tvOpened'");
    target.rlAbout = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rl_about, "field 'rlAbout'"),
        R.id.establishment_detail_rl_about, "field 'rlAbout'");
    target.tvAbout = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_about_value, "field 'tvAbout'"),
        R.id.establishment_detail_tv_about_value, "field 'tvAbout'");
    target.rlPromotion = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rl_promotion, "field 'rlPromotion'"),
        R.id.establishment_detail_rl_promotion, "field 'rlPromotion'");
    target.tvPromotion = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_promotion_value, "field 'tvPromotion'"),
        R.id.establishment_detail_tv_promotion_value, "field 'tvPromotion'");
    // When a view serves both a field and a click method, it is looked up once into view and then
    // cast for the field. The same instance gets the listener, so the field and the handler always
    // refer to one view.
    view = finder.findRequiredView(source, R.id.establishment_rl_qualification, "field 'rlComments' and method 'onQualificationClick'");
    target.rlComments = finder.castView(view,
        R.id.establishment_rl_qualification, "field 'rlComments'");
    // Storing the view in the holder is what lets unbind remove this listener later, after the
    // activity's field has already been nulled.
    viewBinding.qualificationView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding the click to the
    // handler, which keeps a double tap from starting the next screen twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onQualificationClick(clickedView);
      }
    });
    target.tvComments = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_qualification_comments, "field 'tvComments'"),
        R.id.establishment_detail_tv_qualification_comments, "field 'tvComments'");
    target.tvAverageQualification = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_qualification_average, "field 'tvAverageQualification'"),
        R.id.establishment_detail_tv_qualification_average, "field 'tvAverageQualification'");
    // This follows the same combined field-and-method pattern as the qualification row, this time
    // for the site row.
    view = finder.findRequiredView(source, R.id.establishment_detail_rl_site, "field 'rlSite' and method 'onSiteClick'");
    target.rlSite = finder.castView(view,
        R.id.establishment_detail_rl_site, "field 'rlSite'");
    viewBinding.siteView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSiteClick(clickedView);
      }
    });
    target.tvSite = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_site_value, "field 'tvSite'"),
        R.id.establishment_detail_tv_site_value, "field 'tvSite'");
    target.rlPrice = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rl_price, "field 'rlPrice'"),
        R.id.establishment_detail_rl_price, "field 'rlPrice'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_price_value, "field 'tvPrice'"),
        R.id.establishment_detail_tv_price_value, "field 'tvPrice'");
    // This also follows the combined field-and-method pattern, for the business hours row.
    view = finder.findRequiredView(source, R.id.establishment_rl_business_hour, "field 'rlBusinessHour' and method 'onBusinessHourClick'");
    target.rlBusinessHour = finder.castView(view,
        R.id.establishment_rl_business_hour, "field 'rlBusinessHour'");
    viewBinding.businessHourView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBusinessHourClick(clickedView);
      }
    });
    target.rvCategoriesHighlight = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rv_categories_highlight, "field 'rvCategoriesHighlight'"),
        R.id.establishment_detail_rv_categories_highlight, "field 'rvCategoriesHighlight'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_address, "field 'tvAddress'"),
        R.id.establishment_detail_tv_address, "field 'tvAddress'");
    target.rlPhone = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rl_phone, "field 'rlPhone'"),
        R.id.establishment_detail_rl_phone, "field 'rlPhone'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_tv_phone_value, "field 'tvPhone'"),
        R.id.establishment_detail_tv_phone_value, "field 'tvPhone'");
    target.rvCategories = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rv_categories, "field 'rvCategories'"),
        R.id.establishment_detail_rv_categories, "field 'rvCategories'");
    target.rvPayments = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rv_payments, "field 'rvPayments'"),
        R.id.establishment_detail_rv_payments, "field 'rvPayments'");
    target.rlPayments = finder.castView(finder.findRequiredView(source, R.id.establishment_detail_rl_payment, "field 'rlPayments'"),
        R.id.establishment_detail_rl_payment, "field 'rlPayments'");
    // The phone icon and the reserve button have no field on the activity. The holder is the only
    // thing that keeps them, and only so unbind can clear their listeners. The chained assignment
    // stores the view in the holder and in view in one step.
    viewBinding.phoneIconView = view = finder.findRequiredView(source, R.id.establishment_detail_phone_iv_icon, "method 'onPhoneClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPhoneClick(clickedView);
      }
    });
    viewBinding.reserveButton = view = finder.findRequiredView(source, R.id.establishment_detail_btn_reserve, "method 'onReserveClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReserveClick(clickedView);
      }
    });
    // The returned holder is the caller's only handle for releasing these bindings.
    return viewBinding;
  }

  /**
   * Protected so a subclass of this binder can supply a holder subclass that tracks extra views.
   */
  protected ViewBindings<T> createHolder(T target) {
    return new ViewBindings<>(target);
  }

  /**
   * Holds the target and the five views that carry listeners. It is package-visible so bind can
   * fill in those view fields directly.
   */
  protected static class ViewBindings<T extends br.com.callaria.ui.EstablishmentDetailActivity> implements Unbinder {
    View qualificationView;
    View siteView;
    View businessHourView;
    View phoneIconView;
    View reserveButton;
    /**
     * A non-null target marks the bindings as live, and unbind nulls it as its last step.
     */
    private T target;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second call to unbind fails here, because the first call ends by setting target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.llParent = null;
      target.collapsingToolbarLayout = null;
      target.appBar = null;
      target.toolbar = null;
      target.carouselView = null;
      target.pbContent = null;
      target.llContent = null;
      target.tvOpened = null;
      target.rlAbout = null;
      target.tvAbout = null;
      target.rlPromotion = null;
      target.tvPromotion = null;
      target.rlComments = null;
      target.tvComments = null;
      target.tvAverageQualification = null;
      target.rlSite = null;
      target.tvSite = null;
      target.rlPrice = null;
      target.tvPrice = null;
      target.rlBusinessHour = null;
      target.rvCategoriesHighlight = null;
      target.tvAddress = null;
      target.rlPhone = null;
      target.tvPhone = null;
      target.rvCategories = null;
      target.rvPayments = null;
      target.rlPayments = null;
      // Every listener set in bind is removed here. The holder's references to the views are then
      // dropped so the views are no longer reachable from it.
      qualificationView.setOnClickListener(null);
      qualificationView = null;
      siteView.setOnClickListener(null);
      siteView = null;
      businessHourView.setOnClickListener(null);
      businessHourView = null;
      phoneIconView.setOnClickListener(null);
      phoneIconView = null;
      reserveButton.setOnClickListener(null);
      reserveButton = null;
      // Clearing the target last arms the guard above for any further call.
      target = null;
    }
  }
}
