/*
 * Collects an establishment suggestion of name, phone, city and observation and sends it to the
 * service. A click on send runs validateFields, and only if every check passes does it run
 * sendSuggestion. sendSuggestion checks connectivity and the observation length, shows progress
 * and enqueues the call. On success it tracks the suggestion, shows a toast and clears all four
 * fields; on error it shows an alert with the server message, or a generic one if there is none.
 * Input typed into the phone field passes through a PhoneMaskWatcher attached in onCreate.
 */
package br.com.callaria.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.FieldValidator;
import br.com.callaria.util.PhoneMaskWatcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;

import retrofit2.Call;

public class SuggestEstablishmentActivity extends BaseActivity {

  @BindView(R.id.suggest_toolbar) Toolbar toolbar;
  @BindView(R.id.suggest_til_name) TextInputLayout tilName;
  @BindView(R.id.suggest_til_phone) TextInputLayout tilPhone;
  @BindView(R.id.suggest_til_city) TextInputLayout tilCity;
  @BindView(R.id.suggest_til_observation) TextInputLayout tilObservation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_suggest_establishment);
    // Binding must come after setContentView and before the toolbar and phone field are used
    // below.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    tilPhone.getEditText().addTextChangedListener(new PhoneMaskWatcher(tilPhone.getEditText()));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean result;
    // The toolbar's up arrow simply closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }

    return result;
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
    // Every field is checked even after one fails, so all errors show together. A field that
    // passes has its error cleared, so a corrected field drops its old message.
    boolean isValid = true;

    if (FieldValidator.isEmpty(tilName)) {
      isValid = false;
      // The message comes from one shared template, with the field's hint label inserted by
      // String.format.
      tilName.setError(String.format(getString(R.string.error_generic_field_empty),
          getString(R.string.hint_establishment_name)));
    } else {
      tilName.setError(null);
    }

    // Phone is optional. An empty phone passes, and only a non-empty value that fails isValidPhone
    // is rejected.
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
      // Observations of up to 254 characters are sent. At 255 or more, only a toast appears and
      // nothing is sent.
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
            // Progress is hidden first in both outcomes, before any message appears.
            hideProgress();
            Analytics.trackSuggestion(name, city);
            Toast.makeText(SuggestEstablishmentActivity.this, R.string.msg_send_suggestion_success, Toast.LENGTH_SHORT)
                .show();
            // Fields are cleared only on success, so after an error the user's input stays for a
            // retry.
            clearFields();
          }

          @Override
          public void onError(Call<ApiResponse<JsonElement>> call, Throwable t, String msg) {
            hideProgress();
            if (!TextUtils.isEmpty(msg)) {
              showAlertWithMessage(R.string.title_alert_attention, msg);
            } else {
              showAlert(R.string.title_alert_attention, R.string.error_generic);
            }
          }
        };

        // Assync invocation
        call.enqueue(callback);
      } else {
        Toast.makeText(this, R.string.msg_observation_length, Toast.LENGTH_SHORT).show();
      }
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, SuggestEstablishmentActivity.class);
    context.startActivity(intent);
  }
}
