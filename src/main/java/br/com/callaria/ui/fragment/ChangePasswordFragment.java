/*
 * Lets a signed-in user change the password using three inputs: the old password, the new one and
 * a repeat of the new one. A click on the change button runs validateFields, and
 * submitPasswordChange goes to the network only when every field passes. That step first logs in
 * with the stored user's email and the old password, and only on success sends the new password
 * for the stored user's id. Both requests report into one shared callback, which either ends the
 * progress, clears the inputs and shows a message, or shows an alert. onCreateView must bind the
 * views before any click can arrive.
 */
package br.com.callaria.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import retrofit2.Call;

/**
 * Screen responsible for changing user password.
 */
public class ChangePasswordFragment extends BaseNetworkFragment {

    /* Input for the old password. */
    @BindView(R.id.change_password_til_old)
    TextInputLayout tilPasswordOld;
    /* Input for the new password. */
    @BindView(R.id.change_password_til_new)
    TextInputLayout tilPasswordNew;
    /* Input for the new password reapeat. */
    @BindView(R.id.change_password_til_new_repeat)
    TextInputLayout tilPasswordNewRepeat;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    /**
     * Validates the password input fields.
     *
     * @return - true if the input fields are valid, false otherwise.
     */
    private boolean validateFields() {
        // Every field is checked even after one fails, so all errors appear at once; result only
        // records whether any check failed.
        boolean result = true;

        if (FieldValidator.isEmpty(tilPasswordOld)) {
            tilPasswordOld.setError(String.format(getString(R.string.error_generic_field_empty),
                    getString(R.string.field_password)));
            result = false;
        } else if (FieldValidator.isValidPassword(tilPasswordOld.getEditText().getText().toString())) {
            tilPasswordOld.setError(null);
        } else {
            tilPasswordOld.setError(getString(R.string.error_password_lenght));
            result = false;
        }

        if (FieldValidator.isEmpty(tilPasswordNew)) {
            tilPasswordNew.setError(String.format(getString(R.string.error_generic_field_empty),
                    getString(R.string.field_password)));
            result = false;
        } else if (FieldValidator.isValidPassword(tilPasswordNew.getEditText().getText().toString())) {
            tilPasswordNew.setError(null);

            // The repeat is checked only when the new password is itself valid; otherwise its
            // error state is left as it was.
            if (FieldValidator.isEmpty(tilPasswordNewRepeat)) {
                tilPasswordNewRepeat.setError(String.format(getString(R.string.error_generic_field_empty),
                        getString(R.string.field_password)));
                result = false;
            } else if (tilPasswordNewRepeat.getEditText().getText().toString()
                    .equals(tilPasswordNew.getEditText().getText().toString())) {
                tilPasswordNewRepeat.setError(null);
            } else {
                tilPasswordNewRepeat.setError(getString(R.string.error_different_password_repeat));
                result = false;
            }
        } else {
            tilPasswordNew.setError(getString(R.string.error_password_lenght));
            result = false;
        }

        return result;
    }

    /**
     * Attempts to update the user password.
     */
    private void submitPasswordChange() {
        // Nothing is sent when ensureConnected returns false.
        if (ensureConnected()) {
            showProgress();

            final User user = User.getUser(getActivity());

            // Read at click time, so the update sends exactly what was typed, even if the field
            // changes while the login request runs.
            final String newPassword = tilPasswordNew.getEditText().getText().toString();

            final ResponseCallback<User> responseCallback = new ResponseCallback<User>() {
                @Override
                public void onSuccess(Call<ApiResponse<User>> call, User updatedUser) {
                    // Nothing is shown once the user has left the screen.
                    if (!isAdded()) return;
                    Analytics.trackPasswordChanged();
                    hideProgress();
                    clearFields();
                    showMessage(R.string.msg_password_changed_success);
                }

                @Override
                public void onError(Call<ApiResponse<User>> call, Throwable t, String message) {
                    // Same guard as in onSuccess: no UI work happens once the fragment is no
                    // longer added.
                    if (!isAdded()) return;
                    hideProgress();
                    // The server's message is preferred; a null or empty one falls back to the
                    // generic error text.
                    if (!TextUtils.isEmpty(message)) {
                        showAlertDialogWithMessage(R.string.title_alert_attention, message);
                    } else {
                        showAlertDialog(R.string.title_alert_attention, R.string.error_generic);
                    }
                }
            };

            // The old password is checked against the account before the new one is sent.
            CallariaService.getInstance()
                    .login(user.getEmail(), tilPasswordOld.getEditText().getText().toString())
                    .enqueue(new ResponseCallback<User>() {
                        @Override
                        public void onSuccess(Call<ApiResponse<User>> call, User authenticated) {
                            // The returned user is not used; a successful login only gates the
                            // update, which reports into the shared callback.
                            CallariaService.getInstance()
                                    .updateUser(user.getId(), newPassword)
                                    .enqueue(responseCallback);
                        }

                        @Override
                        public void onError(Call<ApiResponse<User>> call, Throwable t, String message) {
                            // A failed login goes through the same path as a failed update, so it
                            // produces the same alert handling.
                            responseCallback.onError(call, t, message);
                        }
                    });
        }
    }

    /**
     * Cleans all password inputs.
     */
    private void clearFields() {
        // Only the text is emptied; any errors already set on the layouts are left unchanged.
        tilPasswordOld.getEditText().setText("");
        tilPasswordNew.getEditText().setText("");
        tilPasswordNewRepeat.getEditText().setText("");
    }

    @OnClick(R.id.change_btn_change)
    void onChangeClick(View view) {
        if (validateFields()) {
            submitPasswordChange();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Binding fills the three input fields and attaches the button click; validateFields reads
        // those fields and would fail if they were not set.
        ButterKnife.bind(this, rootView);

        return rootView;
    }
}
