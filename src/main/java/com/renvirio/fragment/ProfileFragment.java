/*
 * Shows and edits the signed-in user's profile. When its view is created it looks up the form
 * fields and buttons through the host activity, hides the soft keyboard and fetches the user's
 * details in the background. The name, phone and email come from the server, and the password
 * field comes from the stored session. The update button validates the name and posts the edited
 * profile, and the change-password button opens a dialog that checks the current password against
 * the session. Each successful save writes the new values into the session through SessionManager
 * and then calls getData again, so the form shows the server's state.
 */
package com.renvirio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renvirio.R;
import com.renvirio.activity.HomeActivity;
import com.renvirio.async.ChangePasswordApiCallAsync;
import com.renvirio.async.GetUserDetailApiCallAsync;
import com.renvirio.async.UpdateUserDetailApiCallAsync;
import com.renvirio.common.Constant;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.interfaces.FragmentSwitcher;
import com.renvirio.model.request_model.ChangePasswordRequest;
import com.renvirio.model.request_model.UpdateUserDetailRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetUserDetailResponse;
import com.renvirio.model.response_model.UpdateUserDetailResponse;
import com.honeycombsoftwares.user_session_manager.SessionDetails;
import com.honeycombsoftwares.user_session_manager.SessionManager;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    private final FragmentSwitcher fragmentSwitcher;
    /**
     * Host activity, cast and stored in onCreateView. initlizer, hideSoftKeyboard and the success
     * callbacks all dereference it, so onCreateView must have run before any of them.
     */
    private HomeActivity activity;
    private Button btnChangePassword, btnUpdate;
    private EditText etName, etEmail, etPhone, etPassword;
    /**
     * Change-password dialog currently on screen, kept so both its cancel button and a successful
     * password response can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Holds the stored session. It is assigned in initlizer and read for the current password and
     * the email.
     */
    private SessionManager sessionManager;

    /**
     * Used by the fragment manager when it recreates the fragment, e.g. after a rotation.
     */
    public ProfileFragment() {
        // Passes null, so an instance recreated this way has no switcher.
        this(null);
    }

    public ProfileFragment(FragmentSwitcher fragmentSwitcher) {
        this.fragmentSwitcher = fragmentSwitcher;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initlizer assigns the fields and sessionManager that setdata uses when
        // the fetch started by getData returns.
        initlizer();
        hideSoftKeyboard();
        getData();
    }

    private void getData() {
        new GetUserDetailApiCallAsync(getActivity()) {
            @Override
            protected void onPostExecute(GenericResponse<GetUserDetailResponse> genericResponse) {
                super.onPostExecute(genericResponse);
                // An answer that comes after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                // A null response shows a generic error and leaves the fields unchanged.
                if (genericResponse == null) {
                    CustomDialog.showErrorDialog(getActivity(), "Something went wrong");
                } else {
                    // Status 401 shows the server's message with an Ok button that sends the user
                    // to the login screen through UDF.openLogin. Any other non-200 status only
                    // shows the message.
                    if (genericResponse.getStatusCode() == 401) {
                        CustomDialog.getDialog(getActivity(), genericResponse.getErrorMessage(), "Ok",
                                view -> UDF.openLogin(getActivity())).show();
                    } else if (genericResponse.getStatusCode() != 200) {
                        CustomDialog.showErrorDialog(getActivity(), genericResponse.getErrorMessage());
                    } else {

                        SessionDetails sessionDetails = new SessionDetails();
                        sessionDetails.setEmail(genericResponse.getResult().getEmailId());
                        sessionDetails.setName(genericResponse.getResult().getUserName());
                        sessionDetails.setContactNum(genericResponse.getResult().getContactNo());

                        // Only a 200 response reaches this point and fills the form.
                        setdata(genericResponse.getResult());
                    }
                }
            }
        }.execute();
    }

    /**
     * Each text field is cleared and then given the server value by append. The password field is
     * filled from the session, not the response, so it shows whatever password was last stored
     * there.
     */
    private void setdata(GetUserDetailResponse result) {
        etName.setText("");
        etName.append(result.getUserName());
        etPhone.setText("");
        etPhone.append(result.getContactNo());
        etEmail.setText("");
        etEmail.append(result.getEmailId());
        etPassword.setText(sessionManager.getSessionDetails().getPassword());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_profile, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        activity = (HomeActivity) getActivity();
        return view;
    }

    /**
     * Views are looked up through the host activity rather than the view returned by onCreateView,
     * and both buttons route to this fragment's onClick.
     */
    private void initlizer() {
        etEmail = activity.findViewById(R.id.et_profile_email);
        etName = activity.findViewById(R.id.et_profile_name);
        etPassword = activity.findViewById(R.id.et_profile_password);
        etPhone = activity.findViewById(R.id.et_profile_phone);
        btnChangePassword = activity.findViewById(R.id.btn_change_password);
        btnChangePassword.setOnClickListener(this);
        btnUpdate = activity.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(this);
        sessionManager = SessionManager.getInstance(activity);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // The trimmed name must be non-empty and must then match the Constant.NAME
                // pattern. A name of only spaces fails the first test and shows the empty-name
                // message, and only a name passing both tests starts updateProfile.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    etName.requestFocus();
                    Toast.makeText(activity, "Please enter the name", Toast.LENGTH_SHORT).show();
                } else if (!Constant.NAME.matcher(etName.getText().toString().trim()).matches()) {
                    etName.requestFocus();
                    Toast.makeText(activity, "Please enter valid name", Toast.LENGTH_SHORT).show();
                } else {
                    updateProfile();
                }
                break;
            case R.id.btn_change_password:
                // The dialog layout is inflated again on each press, so no text is carried over
                // from an earlier dialog.
                View view = activity.getLayoutInflater().inflate(R.layout.alert_change_password, null);
                // The first listener validates and submits the new password, and the second only
                // dismisses the dialog.
                dialog = CustomDialog.showChangePassword(activity, view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText oldPassword = view.findViewById(R.id.et_alert_old_password);
                        EditText newPassword = view.findViewById(R.id.et_alert_password);
                        EditText confirmPassword = view.findViewById(R.id.et_alert_confirm_password);
                        // The typed current password must equal the stored one exactly, without
                        // trimming, so 'abc ' does not match a stored 'abc'. The new and confirm
                        // fields are trimmed only for the emptiness checks.
                        if (oldPassword.getText().toString().equals(sessionManager.getSessionDetails().
                                getPassword())) {
                            if (TextUtils.isEmpty(newPassword.getText().toString().trim()) && TextUtils.isEmpty(confirmPassword.getText().toString().trim())) {
                                Toast.makeText(getContext(), "Please enter new password", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(newPassword.getText().toString().trim())) {
                                Toast.makeText(getContext(), "Please enter new password", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(confirmPassword.getText().toString().trim())) {
                                Toast.makeText(getContext(), "Please enter confirm password", Toast.LENGTH_SHORT).show();
                            } else if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                                updatePassword(newPassword.getText().toString());
                            } else {
                                Toast.makeText(getContext(), "The new password and confirm password do not match", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Please enter correct current password", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                // After the dialog is shown, the window's soft input mode is set to hidden again.
                hideSoftKeyboard();
                break;
        }
    }

    /**
     * Sends the new password together with the current password read from the session, which the
     * dialog has already checked against the typed one. On a 200 response the dialog is closed and
     * the new password replaces the old one in the session. getData then reloads the form, which
     * copies the new password into the password field.
     */
    private void updatePassword(String newPassword) {
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        changePasswordRequest.setNewPassword(newPassword);
        changePasswordRequest.setPassword(sessionManager.getSessionDetails().getPassword());
        new ChangePasswordApiCallAsync(getActivity(), changePasswordRequest) {
            @Override
            protected void onPostExecute(GenericResponse<Boolean> booleanGenericResponse) {
                super.onPostExecute(booleanGenericResponse);
                if (booleanGenericResponse == null) {
                    CustomDialog.showErrorDialog(getActivity(), "Something went wrong");
                } else {
                    if (booleanGenericResponse.getStatusCode() != 200) {
                        CustomDialog.showErrorDialog(getActivity(), booleanGenericResponse.getErrorMessage());
                    } else {
                        ProfileFragment.this.dialog.dismiss();
                        CustomDialog.showDialog(ProfileFragment.this.activity, "Your password changed successfully");
                        SessionDetails sessionDetails = sessionManager.getSessionDetails();
                        sessionDetails.setPassword(newPassword);
                        sessionManager.setSessionDetails(sessionDetails);
                        getData();
                    }
                }
            }
        }.execute();

    }


    /**
     * Posts the edited name and phone and the password field's text, but takes the email from the
     * session rather than from the email field. On a 200 response the host activity's displayed
     * name is updated and the returned name and contact number are written to the session. The
     * form is then reloaded from the server.
     */
    void updateProfile() {
        UpdateUserDetailRequest updateUserDetailRequest = new UpdateUserDetailRequest();
        updateUserDetailRequest.setUserName(etName.getText().toString());
        updateUserDetailRequest.setEmailId(sessionManager.getSessionDetails().getEmail());
        updateUserDetailRequest.setContactNo(etPhone.getText().toString());
        updateUserDetailRequest.setPassword(etPassword.getText().toString());
        new UpdateUserDetailApiCallAsync(getActivity(), updateUserDetailRequest) {
            @Override
            protected void onPostExecute(GenericResponse<UpdateUserDetailResponse> updateUserDetailResponseGenericResponse) {
                super.onPostExecute(updateUserDetailResponseGenericResponse);
                if (updateUserDetailResponseGenericResponse == null) {
                    CustomDialog.showErrorDialog(getActivity(), "Something went wrong");
                } else {
                    if (updateUserDetailResponseGenericResponse.getStatusCode() != 200) {
                        CustomDialog.showErrorDialog(getActivity(), updateUserDetailResponseGenericResponse.getErrorMessage());
                    } else {
                        ProfileFragment.this.activity.updateUserName(updateUserDetailResponseGenericResponse.getResult().getUserName());
                        SessionDetails sessionDetails = sessionManager.getSessionDetails();
                        sessionDetails.setName(updateUserDetailResponseGenericResponse.getResult().getUserName());
                        sessionDetails.setContactNum(updateUserDetailResponseGenericResponse.getResult().getContactNo());
                        sessionManager.setSessionDetails(sessionDetails);
                        getData();
                        CustomDialog.showDialog(ProfileFragment.this.activity, "Profile update successfully");

                    }
                }
            }
        }.execute();
    }

    /**
     * Sets the host window's soft input mode to hidden, so the setting applies to the whole
     * activity window and not only to this fragment's views.
     */
    private void hideSoftKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
