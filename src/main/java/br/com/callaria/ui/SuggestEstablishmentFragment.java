/*
 * Collects an establishment suggestion inside a fragment and sends it to the service. onSendClick
 * validates name, phone and city. Only if all pass does sendSuggestion check connectivity and the
 * observation length, show progress and enqueue the call. On success it tracks the suggestion,
 * shows a toast, clears the fields and asks the host, through PageLoadListener, to show the
 * establishment page. Both callbacks first check isAdded, because the reply can arrive after the
 * fragment has been detached.
 */
package br.com.callaria.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.ui.fragment.BaseNetworkFragment;
import br.com.callaria.ui.listener.PageLoadListener;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.FieldValidator;
import br.com.callaria.util.PhoneMaskWatcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;

import retrofit2.Call;

public class SuggestEstablishmentFragment extends BaseNetworkFragment {

  @BindView(R.id.suggest_til_name) TextInputLayout tilName;
  @BindView(R.id.suggest_til_phone) TextInputLayout tilPhone;
  @BindView(R.id.suggest_til_city) TextInputLayout tilCity;
  @BindView(R.id.suggest_til_observation) TextInputLayout tilObservation;

  /**
   * Set only in onAttach, and only when the context is both an Activity and a PageLoadListener.
   * Otherwise it stays null.
   */
  PageLoadListener navigator;

  public static SuggestEstablishmentFragment newInstance() {
    return new SuggestEstablishmentFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity && context instanceof PageLoadListener) {
      navigator = (PageLoadListener) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with attachToRoot false, since the fragment's container adds the returned view
    // itself.
    View view = inflater.inflate(R.layout.fragment_suggest_establishment, container, false);
    // Binds against the inflated view because the fragment's view is not yet attached when this
    // runs.
    ButterKnife.bind(this, view);

    // The phone mask is attached each time the view is created.
    tilPhone.getEditText().addTextChangedListener(new PhoneMaskWatcher(tilPhone.getEditText()));
    return view;
  }

  @OnClick(R.id.suggest_btn_send)
  void onSendClick() {
    // Validate
    boolean isValid = validateFields();
    // Send
    if (isValid)
      sendSuggestion();
  }

  /**
   * Validates the name, phone and city fields.
   *
   * @return The {@link Boolean} indicating if these fields are valid or not.
   */
  private boolean validateFields() {
    // All three checks always run so that every error shows at once. Fields that pass get their
    // error cleared.
    boolean isValid = true;

    if (FieldValidator.isEmpty(tilName)) {
      isValid = false;
      tilName.setError(String.format(getString(R.string.error_generic_field_empty),
          getString(R.string.hint_establishment_name)));
    } else {
      tilName.setError(null);
    }

    // An empty phone is accepted, and only a non-empty value that fails isValidPhone is rejected.
    if (!FieldValidator.isEmpty(tilPhone) && !FieldValidator.isValidPhone(tilPhone)) {
      isValid = false;
      tilPhone.setError(getString(R.string.error_generic_invalid_field));
    } else {
      tilPhone.setError(null);
    }

    if (FieldValidator.isEmpty(tilCity)) {
      isValid = false;
      tilCity.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.hint_city)));
    } else {
      tilCity.setError(null);
    }

    return isValid;
  }

  private void clearFields() {
    tilName.getEditText().setText("");
    tilPhone.getEditText().setText("");
    tilCity.getEditText().setText("");
    tilObservation.getEditText().setText("");
  }

  void sendSuggestion() {
    if (ensureConnected()) {
      String observation = tilObservation.getEditText().getText().toString();
      // Up to 254 characters are sent. At 255 or more, only a toast is shown and nothing is sent.
      if (observation.length() < 255) {
        showProgress();
        // Web service call
        final String name = tilName.getEditText().getText().toString();
        final String city = tilCity.getEditText().getText().toString();
        Call<ApiResponse<JsonElement>> call = CallariaService.getInstance().suggestEstablishment(
            name, tilPhone.getEditText().getText().toString(), city, observation);

        ResponseCallback<JsonElement> callback = new ResponseCallback<JsonElement>() {
          @Override
          public void onSuccess(Call<ApiResponse<JsonElement>> call, JsonElement response) {
            // If the fragment is no longer added, the reply is ignored entirely and the progress
            // is not hidden here.
            if (isAdded()) {
              hideProgress();
              Analytics.trackSuggestion(name, city);
              Toast.makeText(getActivity(), R.string.msg_send_suggestion_success, Toast.LENGTH_SHORT).show();
              clearFields();
              // Focus goes back to the name field for the next entry. The host is then asked to
              // switch to the establishment page through navigator.
              tilName.getEditText().requestFocus();
              // Go back to establishment
              navigator.onPageRequested(R.id.main_item_establishment);
            }
          }

          @Override
          public void onError(Call<ApiResponse<JsonElement>> call, Throwable t, String msg) {
            // The same isAdded guard applies to errors, so an alert is shown only while the
            // fragment is still attached.
            if (isAdded()) {
              hideProgress();
              if (!TextUtils.isEmpty(msg)) {
                showAlertDialogWithMessage(R.string.title_alert_attention, msg);
              } else {
                showAlertDialog(R.string.title_alert_attention, R.string.error_generic);
              }
            }
          }
        };

        // Assync invocation
        call.enqueue(callback);
      } else {
        // getActivity gives the context for the toast, since a fragment is not itself a Context.
        Toast.makeText(getActivity(), R.string.msg_observation_length, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
