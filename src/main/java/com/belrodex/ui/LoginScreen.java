/*
 * Signs a user in with username and password and offers side paths to password reset, sign-up and
 * card activation. onCreate first starts the Firebase token fetch and reads the device id, and
 * both are sent later with the sign-in request. A status id of "1" stores the user and card in
 * LocalStorage and leaves through nextScreens. A status of "2" keeps the returned user in fields
 * and opens a code-verification dialog; when that verification succeeds, those same fields are
 * stored. Sign-in, reset and verification each run behind Utility's progress dialog, which every
 * callback dismisses first.
 */
package com.belrodex.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.servicerequest.Forget_req;
import com.belrodex.utils.servicerequest.SigninReq;
import com.belrodex.utils.servicerequest.Verify_req;
import com.belrodex.utils.serviceresponse.SignInResp;
import com.belrodex.utils.serviceresponse.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginScreen extends AppCompatActivity implements
        View.OnClickListener
{
	private TextView mSignInBtn,mSignUp,tvAct;
	private ImageButton mFbBtn, mGoogleBtn;
	private EditText mUsernameEt;
	private EditText mPasswordEt;
	private Cinescapeservices mWebservice;
	private TextView mForgetpassword;
	private Dialog verifydialog;
	/**
	 * Hold the user from a status "2" sign-in until verification succeeds; USR_BAL starts at "0"
	 * but is overwritten together with the rest.
	 */
	private String USER_ID,USR_NAME,USR_MOBILE,USR_EMAIL,USR_CARD,USR_BAL="0",USR_GUEST,USR_CNTRYCODE;
	private static final String 	TAG = "LoginScreen";
	/**
	 * Stays null when no network was reported at start-up, since onStartedMethod then skips
	 * reading it.
	 */
	private String  strDeviceId;
	/**
	 * Empty until the asynchronous token fetch succeeds, so a sign-in sent before that carries an
	 * empty token.
	 */
	private String strDeviceToken = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);

		// Runs before the views are bound, so the token request is already in flight while the
		// user types.
		onStartedMethod();
		mSignInBtn = findViewById(R.id.btnSignIn);
		mSignInBtn.setOnClickListener(this);

		mSignUp=findViewById(R.id.tvSignUp);
		tvAct=findViewById(R.id.tvAct);
		mSignUp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAct.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAct.setOnClickListener(this);
		mSignUp.setOnClickListener(this);


		mForgetpassword = findViewById(R.id.tvForgetLabel);
		mForgetpassword.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		mForgetpassword.setOnClickListener(this);

		mUsernameEt = findViewById(R.id.etUsername);
		mPasswordEt = findViewById(R.id.etPassword);
		mWebservice=BelrodexApplication.getsCineService();
	}

	@Override
	public void onClick(View v) {
		// Sign-up and card activation finish this screen, so going back from them does not return
		// here.
		switch (v.getId()) {

			case R.id.btnSignIn:
				signinUserWithCredentials();
				break;

			case R.id.tvForgetLabel:
				forgetPasswordPopup();
				break;

			case R.id.tvSignUp:
				startActivity(new Intent(LoginScreen.this,SignupScreen.class));
				finish();
				break;

			case R.id.tvAct:
				startActivity(new Intent(LoginScreen.this, CardActivate.class));
				finish();
				break;

			default:
				Log.d(TAG, "onClick: this is default case onclick");
				break;
		}
	}


	/**
	 * Builds the password-reset popup from the shared custom_dialog layout and sends the typed
	 * value to the reset service.
	 */
	private void forgetPasswordPopup()
	{

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		dialog.setContentView(R.layout.custom_dialog);
		window.setGravity(Gravity.CENTER);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Neither back nor an outside touch closes it; only tvclose or an OK with a non-empty
		// value does.
		dialog.setCancelable(false);

		TextView closeBtn = dialog.findViewById(R.id.tvclose);
		TextView tvContent = dialog.findViewById(R.id.tvDialog);
		LinearLayout buttonView = dialog.findViewById(R.id.buttonView);
		// The layout is switched into input mode: the button row and edit field are shown and the
		// message text is hidden.
		buttonView.setVisibility(View.VISIBLE);
		final EditText edtUser = dialog.findViewById(R.id.edDialog);

		final Button btOk = dialog.findViewById(R.id.btok);
		btOk.setVisibility(View.VISIBLE);
		tvContent.setVisibility(View.GONE);
		edtUser.setVisibility(View.VISIBLE);
		dialog.setCanceledOnTouchOutside(false);
		btOk.setText(getString(R.string.ok));

		dialog.show();

		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});



		btOk.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				String forgetPswd = "";

				forgetPswd = edtUser.getText().toString();
				// Only a fully empty field is rejected, with a field error and the popup kept
				// open; spaces pass and are sent as typed.
				if (forgetPswd.equalsIgnoreCase(""))
				{


					edtUser.setError(getResources().getString(R.string.val_username));
				}
				else
				{
					// The popup closes before the request, so a failed reset needs the popup
					// opened again.
					dialog.dismiss();
					resetPasswordForEmailid(forgetPswd);

				}
			}

		});

	}

	/**
	 * Sends the typed value and the saved language to the reset service; a server answer of any
	 * kind is shown as an alert with its description.
	 */
	private void resetPasswordForEmailid(String youEditTextValue) {

		Utility.showDialog(LoginScreen.this,"");
		Forget_req forget_req=new Forget_req(youEditTextValue,LocalStorage.getPassingLang(LoginScreen.this));
		Call<Status> call=mWebservice.getForgetResp(forget_req);

		call.enqueue(new Callback<Status>() {
			@Override
			public void onResponse(Call<Status> call, Response<Status> response)
			{
				 Utility.dismissDialog();
				// Any exception from reading the body, such as a null body, is caught and printed,
				// and then neither the analytics event nor the alert happens.
				try {
					Status response_data=response.body();
					Bundle bundle = new Bundle();
					bundle.putString("RESULT",response_data.getDescription());
					// The event records the server's description as RESULT before the same text is
					// shown to the user.
					FirebaseEvent.hitEvent(LoginScreen.this.getApplicationContext(), "FORGOT_PASSWORD_SUBMIT".toUpperCase(),bundle);

					Utility.alerts(LoginScreen.this, response_data.getDescription(), "2");
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Call<Status> call, Throwable t)
			{
                Utility.dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
			}
		});



	}

	private void signinUserWithCredentials() {
		boolean isValidUsername = false;
		boolean isValidPassword = false;
		String userName = "";
		String password = "";

		if(mUsernameEt.getText().toString().equalsIgnoreCase("")){
			isValidUsername = false;
			mUsernameEt.setError(getResources().getString(R.string.val_username));
		}
		else{
			isValidUsername = true;
			userName = mUsernameEt.getText().toString();
			// The password is checked only after the username is non-empty, so at most one field
			// error shows per tap; spaces count as input.
			if(mPasswordEt.getText().toString().equalsIgnoreCase("")){
				isValidPassword = false;
				mPasswordEt.setError(getResources().getString(R.string.val_pass));
			}
			else{
				isValidPassword = true;
				password = mPasswordEt.getText().toString();
			}
		}

		if(isValidUsername && isValidPassword) {
			// The keyboard is hidden from whichever view has focus so the progress dialog and any
			// alert are not covered.
			View view = LoginScreen.this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(LoginScreen.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			if( Utility.isNetworkStatusAvialable(LoginScreen.this,"other") )
				webserviceLogin( userName,password);
		}
	}

	/**
	 * Builds the sign-in request from the typed credentials, the platform constant and the device
	 * id and token gathered at start-up.
	 */
	private void webserviceLogin(final String userName, String password)
	{

		Utility.showDialog(LoginScreen.this,"");
		SigninReq signinReq=new SigninReq();
		signinReq.setUserName(userName);
		signinReq.setPassword(password);
		signinReq.setDataFrom(App_constants.PLATFORM);
		signinReq.setDeviceId(strDeviceId);
		signinReq.setDeviceToken(strDeviceToken);

		System.out.println("Reponse12-->"+strDeviceId);
			Call<SignInResp> call=  mWebservice.checkUserLogin(signinReq);
			call.enqueue(new Callback<SignInResp>() {
				@Override
				public void onResponse(Call<SignInResp> call, Response<SignInResp> response) {
					Utility.dismissDialog();
					// An HTTP error has no body; it is told as in onFailure. The analytics event is
					// sent before the status is checked, so every answer logs it, with the name typed
					// when a failed sign-in carries no user.
					SignInResp loginResp=response.body();
					if (loginResp == null) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
						return;
					}
					System.out.println("Reponse123-->"+loginResp.toString());
					Bundle bundle = new Bundle();
					bundle.putString("USER_NAME", loginResp.getSignInUser() == null ? userName : loginResp.getSignInUser().getUserName());
					bundle.putString("RESULT",loginResp.getStatus().getDescription());
					FirebaseEvent.hitEvent(LoginScreen.this.getApplicationContext(), "SIGN_IN".toUpperCase(),bundle);

					// Status "1" stores the login and card details, then leaves the screen.
					if (loginResp.getStatus().getId().equalsIgnoreCase("1"))
					{
						LocalStorage.saveLoginPref(LoginScreen.this,true,
								loginResp.getSignInUser().getUserId(),
								loginResp.getSignInUser().getUserName(),
								loginResp.getSignInUser().getMobileNumber(),
								loginResp.getSignInUser().getEmailId(),
								loginResp.getSignInUser().getGuest(),
								loginResp.getSignInUser().getCountryCode(),"");
						LocalStorage.setCardDetail(LoginScreen.this, loginResp.getSignInUser().getCardNumber(), loginResp.getSignInUser().getCardBalance());
						logUser(loginResp.getSignInUser().getUserId(),loginResp.getSignInUser().getUserName(),loginResp.getSignInUser().getEmailId());
						nextScreens();

					}
					else if (loginResp.getStatus().getId().equalsIgnoreCase("2")){
						// Status "2" means the account needs verifying: the user is kept in fields
						// and is only stored after callservice_verficode succeeds.
						USR_NAME = loginResp.getSignInUser().getUserName();
						USER_ID = loginResp.getSignInUser().getUserId();
						USR_MOBILE = loginResp.getSignInUser().getMobileNumber();
						USR_EMAIL = loginResp.getSignInUser().getEmailId();
						USR_CARD = loginResp.getSignInUser().getCardNumber();
						USR_BAL =loginResp.getSignInUser().getCardBalance();
						USR_GUEST=loginResp.getSignInUser().getGuest();
						USR_CNTRYCODE=loginResp.getSignInUser().getCountryCode();

						VerifyPopup();
					}
					else {
						// Any other status shows the server's description and leaves the form as
						// it is for another try.
						Utility.alerts(LoginScreen.this, loginResp.getStatus().getDescription(), "2");
					}


				}

				@Override
				public void onFailure(Call<SignInResp> call, Throwable t) {
					Utility.dismissDialog();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
				}
			});

	}


	/**
	 * Shows the success toast before leaving; both branches finish this screen.
	 */
	private void nextScreens() {
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.successlogin),Toast.LENGTH_SHORT).show();

		// When BOOL_LOGIN is set the user goes on to SeatLayout; otherwise finishing returns to
		// the screen below in the back stack.
		if (App_constants.BOOL_LOGIN)
		{
			startActivity(new Intent(LoginScreen.this,SeatLayout.class));
			finish();
		}
		else
		{

			finish();
		}

	}

	/**
	 * verifydialog is kept in a field so the verification callback can dismiss it on success.
	 */
	private void VerifyPopup() {

		verifydialog = new Dialog(this);
		verifydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = verifydialog.getWindow();
		verifydialog.setContentView(R.layout.verify_code);
		window.setGravity(Gravity.CENTER);

		verifydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		verifydialog.setCancelable(false);

		final EditText edtEmail = verifydialog.findViewById(R.id.edemailcode);
		final EditText edtMobile = verifydialog.findViewById(R.id.edmobilecode);
		TextView tvOk = verifydialog.findViewById(R.id.btok);

		verifydialog.setCanceledOnTouchOutside(false);
		verifydialog.show();


		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strEmail = edtEmail.getText().toString();
				String strMobile =edtMobile.getText().toString();

				// The email code is checked before the mobile code, so only one field error shows
				// at a time.
				if (strEmail.equalsIgnoreCase("")){
					edtEmail.setError(getResources().getString(R.string.val_emailverify));

				}else if (strMobile.equalsIgnoreCase("")){
					edtMobile.setError(getResources().getString(R.string.val_mobverify));
				}
				else
				{

					if( Utility.isNetworkStatusAvialable(LoginScreen.this,"other") )
						callservice_verficode(strEmail,strMobile);

				}
			}
		});
	}


	/**
	 * Sends both codes with the USER_ID saved from the status "2" sign-in.
	 */
	private void callservice_verficode(String strEmail, String strMobile) {
		Utility.showDialog(LoginScreen.this,"");
		Verify_req verify_req=new Verify_req(USER_ID,strEmail,strMobile,App_constants.PLATFORM);
		Call<Status> call=mWebservice.getVerifyResp(verify_req);
		call.enqueue(new Callback<Status>() {
			@Override
			public void onResponse(Call<Status> call, Response<Status> response)
			{
				 Utility.dismissDialog();
				Status response_data=response.body();
				if (response_data == null) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
					return;
				}
				// On success the held fields are saved just as a status "1" sign-in would save
				// them; any other status leaves the verify dialog open for another try.
				if (response_data.getId().equalsIgnoreCase("1"))
				{
					LocalStorage.saveLoginPref(LoginScreen.this,true,USER_ID,USR_NAME,USR_MOBILE,USR_EMAIL,USR_GUEST,USR_CNTRYCODE,"");
					LocalStorage.setCardDetail(LoginScreen.this, USR_CARD, USR_BAL);
					verifydialog.dismiss();
					nextScreens();

				}
				else {
					Utility.alerts(LoginScreen.this, response_data.getDescription(), "2");
					return;
				}
			}

			@Override
			public void onFailure(Call<Status> call, Throwable t)
			{
                // A transport failure only closes the progress dialog; the verify dialog stays
                // open and no message is shown.
                Utility.dismissDialog();
			}
		});

	}

	private void logUser(String strUserId,String strUserName, String strEmail) {
	}

	/**
	 * Gathers the push token and device id needed by webserviceLogin, but only when Utility
	 * reports a network.
	 */
	private void onStartedMethod()
	{

		if (Utility.isNetworkStatusAvialable(LoginScreen.this, "other"))
		{
			try {

				FirebaseMessaging.getInstance().getToken()
						.addOnSuccessListener(new OnSuccessListener<String>() {
							@Override
							public void onSuccess(String token) {
								// A null token leaves strDeviceToken as the empty string.
								if (token != null)
								{
								   strDeviceToken = token;
								}
							}
						});
				// device identifier sent with the login request
				strDeviceId = android.provider.Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				Log.d("Firebase", "Device ID " + strDeviceId );

			}
			catch (Exception e)
			{
				// Any exception while starting the token fetch or reading the device id is only
				// printed, and login can still go ahead without them.
				e.printStackTrace();
			}

		}


	}

}
