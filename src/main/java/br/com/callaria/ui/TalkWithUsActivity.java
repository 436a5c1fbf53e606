/*
 * Shows the feedback form. onCreate binds the views and fills in name and email from the stored
 * user. A tap on send validates all three fields, and only a valid form reaches sendComment, which
 * checks connectivity, shows progress and posts name, email and comment. On success the user is
 * marked as having sent feedback, the event is tracked, and the form is cleared with the name
 * field focused again. On error an alert shows the server's message, or a generic error when the
 * server gives none.
 */
package br.com.callaria.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.callaria.R;
import br.com.callaria.model.User;
import br.com.callaria.network.ApiResponse;
import br.com.callaria.network.CallariaService;
import br.com.callaria.network.ResponseCallback;
import br.com.callaria.util.Analytics;
import br.com.callaria.util.FieldValidator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * Activity de solicitar o contato do usuário, para comentários, elogios, reclamaçãos etc.
 */
public class TalkWithUsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.talk_til_name)
    TextInputLayout tilName;
    @BindView(R.id.talk_til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.talk_comment)
    TextInputLayout tilComment;

    /**
     * Valida o formulário de comentários
     *
     * @return True, se o formulário estiver correto.
     */
    private boolean validateForm() {
        // Every field is checked even after one fails, so all errors appear at once.
        boolean isValid = true;

        // An empty email gets the empty-field message. Only a non-empty email is checked for
        // format.
        if (FieldValidator.isEmpty(tilEmail)) {
            // error_generic_field_empty is a format string whose placeholder receives the field's
            // label.
            tilEmail.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.field_email)));
            isValid = false;
        } else if (!FieldValidator.isValidEmail(tilEmail.getEditText().getText().toString())) {
            tilEmail.setError(getString(R.string.error_email_not_valid));
            isValid = false;
        } else {
            // Clearing the error removes a message left over from an earlier attempt.
            tilEmail.setError(null);
        }

        if (FieldValidator.isEmpty(tilName)) {
            tilName.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.field_name)));
            isValid = false;
        } else {
            tilName.setError(null);
        }

        if (FieldValidator.isEmpty(tilComment)) {
            tilComment.setError(String.format(getString(R.string.error_generic_field_empty), getString(R.string.field_comment)));
            isValid = false;
        } else {
            tilComment.setError(null);
        }

        return isValid;
    }

    /**
     * Clears only the text. The errors were already cleared by the validateForm run that allowed
     * this send.
     */
    private void clearForm() {
        tilName.getEditText().setText("");
        tilEmail.getEditText().setText("");
        tilComment.getEditText().setText("");
    }

    private void sendComment() {
        // When offline, ensureConnected shows the connection dialog and returns false, so nothing
        // is sent and no progress is shown.
        if (ensureConnected()) {
            showProgress();
            ResponseCallback<JsonObject> callback = new ResponseCallback<JsonObject>() {
                @Override
                public void onSuccess(Call<ApiResponse<JsonObject>> call, JsonObject response) {
                    // Progress is hidden only after the feedback flag and analytics are recorded,
                    // then the toast is shown and the form reset.
                    User.setSentFeedback(TalkWithUsActivity.this, true);
                    Analytics.trackFeedback();
                    hideProgress();
                    Toast.makeText(TalkWithUsActivity.this, R.string.msg_send_comment_success, Toast.LENGTH_SHORT).show();
                    clearForm();
                    tilName.getEditText().requestFocus();
                }

                @Override
                public void onError(Call<ApiResponse<JsonObject>> call, Throwable t, String message) {
                    hideProgress();
                    // A null or empty server message falls back to the generic error text.
                    if (!TextUtils.isEmpty(message)) {
                        showAlertWithMessage(R.string.title_alert_attention, message);
                    } else {
                        showAlert(R.string.title_alert_attention, R.string.error_generic);
                    }
                }
            };
            // The values are read when the tap happens, after validation, so edits made while the
            // request is running do not change what is sent.
            String name = tilName.getEditText().getText().toString();
            String email = tilEmail.getEditText().getText().toString();
            String comment = tilComment.getEditText().getText().toString();

            CallariaService.getInstance().sendFeedback(name, email, comment).enqueue(callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_talk_with_us);
        // Binding must follow setContentView so that the views exist.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // A null user, or a null name or email, leaves the matching field empty.
        User user = User.getUser(this);
        if (user != null) {
            if (user.getName() != null) {
                tilName.getEditText().setText(user.getName());
            }

            if (user.getEmail() != null) {
                tilEmail.getEditText().setText(user.getEmail());
            }
        }

        getSupportActionBar().setTitle(R.string.title_talk_with_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // The toolbar's up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @OnClick(R.id.talk_btn_send)
    void onSendFeedbackClick(View view) {
        // Nothing is sent unless every field passes validation.
        if (validateForm()) {
            sendComment();
        }
    }
}
