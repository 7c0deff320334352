/*
 * Shows the result of a ticket-and-food booking. onCreate caches the views, then asks the booking
 * service to confirm the booking whose encrypted id is stored in TinyDB. When the status id is
 * "1", confirmViews fills the screen from the returned details and a purchase event is logged with
 * the total amount. confirmViews builds the whole screen from one ConfirtDetailResp: the success
 * or failure header, the QR code, collapsible ticket and food sections, seat labels and the
 * optional pickup time and number. Sharing first checks the storage-write permission and continues
 * in onRequestPermissionsResult, while tryAgain cancels the order and closes the screen.
 */
package com.belrodex.mybooking;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.belrodex.BelrodexApplication;
import com.belrodex.R;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.QrCode;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.CustomTypefaceSpan;
import com.belrodex.utils.common.FirebaseEvent;
import com.belrodex.utils.common.FlowLayout;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.belrodex.utils.common.Utility;
import com.belrodex.utils.servicerequest.CancelOrder_req;
import com.belrodex.utils.servicerequest.Confirm_req;
import com.belrodex.utils.serviceresponse.ConfirmResp;
import com.belrodex.utils.serviceresponse.ConfirtDetailResp;
import com.belrodex.utils.serviceresponse.FBModel;
import com.belrodex.utils.serviceresponse.Status;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * tinyDB is created in onCreate before any other step reads it. It supplies the encrypted booking
 * id, the large movie image URL and the booking id used for cancelling.
 */
public class FoodConfirmation extends AppCompatActivity { TinyDB tinyDB;
	/**
	 * The same code is passed to requestPermissions and matched in onRequestPermissionsResult,
	 * which ties the answer back to the share request.
	 */
	private static final int PERMISSION_REQUEST_CODE_1 = 2;
	private TextView ivArrow;
	private TextView tvTickDtls;
	private RelativeLayout layTicketDtls;
	/**
	 * True while the ticket section is collapsed and shows only its amount. Each tap on tvTickDtls
	 * flips it.
	 */
	boolean arrowFlag = true;
	private TextView tvTickDtlsAmt;
	private ImageView ivQr;
	private LinearLayout layProgress;
	private TextView tvPayThrough;
	/**
	 * Same role as arrowFlag for the food section. It starts true, so the food details begin
	 * collapsed.
	 */
	private boolean arrowFoodFlag = true;
	private TextView tvFoodPayThrough;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_confirmation);
		
		// view_Id must run before the service call, because the callbacks use layProgress and the
		// cached text views. The call is made only when Utility reports a network. Otherwise
		// nothing hides layProgress, since only the callbacks do that.
		try{
			tinyDB = new TinyDB(this);
			view_Id();
			if(Utility.isNetworkStatusAvialable(this,"other")){
				confirm_webServiceCall();
			}
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	
	private void confirm_webServiceCall(){ try{
		
		Utility.showDialog(this,"Loading");
		// The request carries the encrypted booking id from TinyDB and the language from
		// LocalStorage. The answer arrives asynchronously in one of the two callbacks below.
		BelrodexApplication.getsCineService().getConfirmresp(new Confirm_req(tinyDB.getString(App_constants.BOOK_ENCRYPT_ID)
											,LocalStorage.getPassingLang(this)
											)).enqueue(new Callback<ConfirmResp>() {
			@Override
			public void onResponse(Call<ConfirmResp> call,Response<ConfirmResp> response){
				
				Utility.dismissDialog();
				// The progress layout is hidden before the body is checked, so it is cleared on
				// every response, with or without a body.
				layProgress.setVisibility(View.GONE);
				ConfirmResp resp = response.body();
				// An error response has no body; it is told to try again, as a failed call is.
				if(resp == null){
					Utility.alerts(FoodConfirmation.this,getResources().getString(R.string.tryagain),"2");
					return;
				}
				
				// Only a status id equal to "1", ignoring case, counts as confirmed. The null
				// check comes first so that equalsIgnoreCase is never called on a null id. Any
				// other id shows the server's description instead.
				if(resp.getStatus().getId() != null && !resp.getStatus().getId().equalsIgnoreCase("") && resp.getStatus().getId().equalsIgnoreCase("1")){
					// The screen is filled before the amount is parsed for analytics. For example,
					// a total of "KWD 3.500" reduces to "3.500" and is logged as 3.5 for both
					// value and price.
					confirmViews(resp.getTicketBookingConfirm());
					
					// strip everything but digits and the decimal point from the formatted amount
					Bundle bundle = new Bundle();
					bundle.putString("currency", "KWD");
					bundle.putString("virtual_currency_name", "KWD");
					bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(resp.getTicketBookingConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]","").trim()));
					bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(resp.getTicketBookingConfirm().getTotalAmount().replaceAll("[^\\\\.0123456789]","").trim()));
					
					FirebaseEvent.hitEvent(FoodConfirmation.this.getApplicationContext(), FirebaseAnalytics.Event.PURCHASE, bundle);
					
				}else{
					Utility.alerts(FoodConfirmation.this,resp.getStatus().getDescription(),"2");
				}
			}
			
			@Override
			public void onFailure(Call<ConfirmResp> call,Throwable t){
				// A network or conversion failure gets the same retry alert as an empty body.
				layProgress.setVisibility(View.GONE);
				Utility.dismissDialog();
				Utility.alerts(FoodConfirmation.this,getResources().getString(R.string.tryagain),"2");
			}
		});
	}catch(Exception e){e.printStackTrace();}}
	
	
	private void confirmViews(final ConfirtDetailResp confirmDetails){
		TextView tvBookid = findViewById(R.id.tvBookid);
		TextView tvLabSuc = findViewById(R.id.tvLabSuc);
		TextView tv_confirm = findViewById(R.id.tv_confirm);
		ImageView ivMovie = findViewById(R.id.ivMovie);
		try{
			// The poster comes from the URL stored in TinyDB, not from the confirmation response.
			Picasso.with(FoodConfirmation.this).load(tinyDB.getString(App_constants.MOVIE_URL_LRG)).into(ivMovie);
			// The comparison with "Success" is exact and case-sensitive. Any other value takes the
			// failure layout.
			if(confirmDetails.getBookingStatus().equals("Success")){
				tv_confirm.setText(getResources().getString(R.string.food_confirm));
				tvLabSuc.setText(getResources().getString(R.string.success_tv));
				tvBookid.setVisibility(View.VISIBLE);
				// The upper-cased label and the booking id are joined with no separator added.
				tvBookid.setText(getResources().getString(R.string.book_id).toUpperCase() + confirmDetails.getBookingId());
				
				// The QR block is shown only when a URL is present. The tap listeners below are
				// attached either way and pass the same URL and booking id to QrCode.
				if(!TextUtils.isEmpty(confirmDetails.getQrcodeurl())){
					findViewById(R.id.layQr).setVisibility(View.VISIBLE);
					Glide.with(FoodConfirmation.this).load(confirmDetails.getQrcodeurl()).into(ivQr);
				}
				
				findViewById(R.id.ivQrExpand).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view){
						Intent i = new Intent(FoodConfirmation.this,QrCode.class);
						i.putExtra("qrcode",confirmDetails.getQrcodeurl());
						i.putExtra("bookid",confirmDetails.getBookingId());
						startActivity(i);
					}
				});
				
				findViewById(R.id.ivQr).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view){
						Intent i = new Intent(FoodConfirmation.this,QrCode.class);
						i.putExtra("qrcode",confirmDetails.getQrcodeurl());
						i.putExtra("bookid",confirmDetails.getBookingId());
						startActivity(i);
					}
				});
				
			}else{
				// A failed booking hides the share icon, the QR block and the booking id, and
				// shows the bottom layout instead.
				tv_confirm.setText(getResources().getString(R.string.food_fail));
				findViewById(R.id.tvshare).setVisibility(View.GONE);
				tvBookid.setVisibility(View.GONE);
				tvLabSuc.setText(getResources().getString(R.string.fail_tv));
				tvLabSuc.setTextColor(Color.RED);
				findViewById(R.id.layQr).setVisibility(View.GONE);
				findViewById(R.id.bottm).setVisibility(View.VISIBLE);
			}
			
			
			// The food section stays hidden unless the list has at least one item.
			if(confirmDetails.getListofFNBData() != null && confirmDetails.getListofFNBData().size() > 0){
				
				final RelativeLayout layFood = findViewById(R.id.layFood);
				FlowLayout flowFood = findViewById(R.id.flowFood);
				layFood.setVisibility(View.VISIBLE);
				tvFoodPayThrough.setText(confirmDetails.getFnbpaymentMode());
				final TextView tvFoodDtls = findViewById(R.id.tvFoodDtls);
				final TextView ivFoodArrow = findViewById(R.id.ivFoodArrow);
				tvFoodDtls.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view){
						
						// Expanding hides the food amount and the payment mode and shows the
						// detail layout with an up arrow on a red background. Collapsing reverses
						// each of these.
						if(arrowFoodFlag == true){
							arrowFoodFlag = false;
							findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.GONE);
							findViewById(R.id.layFoodDtls).setVisibility(View.VISIBLE);
							tvFoodPayThrough.setVisibility(View.GONE);
							ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(FoodConfirmation.this,R.drawable.new_uparrow),null,null);
							tvFoodDtls.setBackgroundResource(R.color.red);
							tvFoodDtls.setTextColor(Color.WHITE);
							
						}else{
							
							arrowFoodFlag = true;
							findViewById(R.id.tvFoodDtlsAmt).setVisibility(View.VISIBLE);
							tvFoodPayThrough.setVisibility(View.VISIBLE);
							findViewById(R.id.layFoodDtls).setVisibility(View.GONE);
							
							ivFoodArrow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(FoodConfirmation.this,R.drawable.new_downarrow),null,null);
							tvFoodDtls.setBackgroundResource(R.color.white);
							tvFoodDtls.setTextColor(Color.BLACK);
						}
					}
				});
				
				// The same food amount fills both the collapsed amount and the total inside the
				// details.
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				((TextView)findViewById(R.id.tvFoodDtlsAmt)).setText(confirmDetails.getFoodAmount());
				((TextView)findViewById(R.id.tvFoodTotal)).setText(confirmDetails.getFoodAmount());
				
				
				// One food_dtls_review view is inflated per item, with no parent attached, then
				// added to the flow layout in list order.
				for(int j = 0;j < confirmDetails.getListofFNBData().size();j++){
					View view = layoutInflater.inflate(R.layout.food_dtls_review,flowFood,false);
					
					Picasso.with(FoodConfirmation.this).load(confirmDetails.getListofFNBData().get(j).getFoodImgURL()).into(((ImageView)view.findViewById(R.id.ivFoodImage)));
					((TextView)view.findViewById(R.id.tvFoodQty)).setText(confirmDetails.getListofFNBData().get(j).getQty());
					
					// An item without a description is titled with its tab name and uses the
					// parent description as its subtitle. Otherwise the parent description is the
					// title and the description is the subtitle. Modifiers take priority over
					// package items when joined with " + ". For example, parent "Popcorn",
					// description "Large" and modifiers "Caramel" give "Popcorn" over "Large +
					// Caramel".
					if(confirmDetails.getListofFNBData().get(j).getDescription().isEmpty()){
						((TextView)view.findViewById(R.id.tvFoodName)).setText(confirmDetails.getListofFNBData().get(j).getTabName());
						
						if(!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(j).getModifiers())){
							((TextView)view.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(j).getParentDescription() + " + " + confirmDetails.getListofFNBData().get(j).getModifiers());
						}else if(!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(j).getPackageItems())){
							((TextView)view.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(j).getParentDescription() + " + " + confirmDetails.getListofFNBData().get(j).getPackageItems());
						}else{
							((TextView)view.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(j).getParentDescription());
						}
						
					}else{
						((TextView)view.findViewById(R.id.tvFoodName)).setText(confirmDetails.getListofFNBData().get(j).getParentDescription());
						if(!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(j).getModifiers())){
							((TextView)view.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(j).getDescription() + " + " + confirmDetails.getListofFNBData().get(j).getModifiers());
						}else if(!TextUtils.isEmpty(confirmDetails.getListofFNBData().get(j).getPackageItems())){
							((TextView)view.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(j).getDescription() + " + " + confirmDetails.getListofFNBData().get(j).getPackageItems());
						}else{
							((TextView)view.findViewById(R.id.tvSubName)).setText(confirmDetails.getListofFNBData().get(j).getDescription());
						}
					}
					flowFood.addView(view);
				}
			}
			
			// The same payment mode fills both tvPayThrough and tvLabPay.
			tvPayThrough.setText(confirmDetails.getPaymentMode());
			((TextView)findViewById(R.id.tvLabPay)).setText(confirmDetails.getPaymentMode());
			
			TextView ivRate = findViewById(R.id.ivRate);
			ivRate.setText(confirmDetails.getRating());
			Utility.rateset(this,confirmDetails.getRating(),ivRate);
			((TextView)findViewById(R.id.tvDate)).setText(confirmDetails.getNewshowDate() + "       " + confirmDetails.getShowTime());
			((TextView)findViewById(R.id.tvSeatype)).setText(confirmDetails.getShowClass());
			// The cinema name is expected as "cinema-screen". The part before the first "-" fills
			// tvCinema and the next part fills tvScreen. For example, "Avenues - Screen 5" shows
			// "Avenues" and "Screen 5". A name without "-" leaves tvScreen empty.
			String[] cinema = confirmDetails.getCinemaName().split("-");
			((TextView)findViewById(R.id.tvCinema)).setText(cinema[0].trim());
			((TextView)findViewById(R.id.tvScreen)).setText(cinema.length > 1 ? cinema[1].trim() : "");
			((TextView)findViewById(R.id.tvTotal)).setText(confirmDetails.getFnbpaymentMode() + "   " + confirmDetails.getFnbtotalAmount());
			((TextView)findViewById(R.id.tvTicketNo)).setText(confirmDetails.getTicketDesc());
			((TextView)findViewById(R.id.tvLabTotal)).setText(confirmDetails.getTicketAmount());
			
			
			tvTickDtlsAmt.setText(confirmDetails.getTicketAmount());
			
			// This toggle mirrors the food toggle, but it uses arrowFlag and the ticket views.
			tvTickDtls.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					
					if(arrowFlag == true){
						arrowFlag = false;
						tvTickDtlsAmt.setVisibility(View.GONE);
						layTicketDtls.setVisibility(View.VISIBLE);
						ivArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(FoodConfirmation.this,R.drawable.new_uparrow),null,null,null);
						tvPayThrough.setVisibility(View.GONE);
						tvTickDtls.setBackgroundResource(R.color.red);
						tvTickDtls.setTextColor(Color.WHITE);
					}else{
						
						arrowFlag = true;
						tvTickDtlsAmt.setVisibility(View.VISIBLE);
						layTicketDtls.setVisibility(View.GONE);
						ivArrow.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(FoodConfirmation.this,R.drawable.new_downarrow),null,null);
						tvPayThrough.setVisibility(View.VISIBLE);
						tvTickDtls.setBackgroundResource(R.color.white);
						tvTickDtls.setTextColor(Color.BLACK);
					}
				}
			});
			// The "|" is escaped because split takes a regular expression. For example, "A1|A2|A3"
			// gives three seat labels.
			ArrayList<String> seatList = new ArrayList<>(Arrays.asList(confirmDetails.getSeatList().split("\\|")));
			FlowLayout laySeat = findViewById(R.id.layTick);
			
			for(int i = 0;i < seatList.size();i++){
				TextView label = buildLabel("" + seatList.get(i));
				label.setSingleLine(true);
				label.setGravity(Gravity.CENTER);
				label.setText("" + seatList.get(i));
				// Ids start at 1, so the labels get ids 1, 2, 3 and so on in seat order.
				label.setId(i + 1);
				laySeat.addView(label);
				
			}
			// A null or empty pickup time hides tvPickup. Otherwise the text after " : " is kept,
			// or the whole string when there is no " : ". For example, "Pickup : 7:30 PM" gives
			// "7:30 PM", while "7:30 PM" stays whole because its colon has no spaces around it.
			if(confirmDetails.getFoodPickupTiming() != null){
				if( !confirmDetails.getFoodPickupTiming().isEmpty()){

					findViewById(R.id.tvPickup).setVisibility(View.VISIBLE);
					String[] pickDate = confirmDetails.getFoodPickupTiming().trim().split(" : ");
					String str = "";
					if(pickDate.length > 1){
						str =  getResources().getString(R.string.pickupTime) + " : \u200E" + pickDate[1];
					}
					else{
						str =  getResources().getString(R.string.pickupTime) + " : \u200E" + pickDate[0];
					}
					SpannableString ss1 = new SpannableString(str);
					SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
					Typeface font = Typeface.createFromAsset(getResources().getAssets(), "tahoma_bold.ttf");
					// The span starts at the label length plus the three characters of " : ". That
					// makes the mark and the time bold. For example, an 11-character label puts
					// the span start at index 14.
					ss1.setSpan(new CustomTypefaceSpan("", font), getResources().getString(R.string.pickupTime).length()+3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssBuilder.append(ss1);
					((TextView)findViewById(R.id.tvPickup)).setText(ssBuilder,TextView.BufferType.SPANNABLE);
				}
				else{
					findViewById(R.id.tvPickup).setVisibility(View.GONE);
				}
			}
			else{
				findViewById(R.id.tvPickup).setVisibility(View.GONE);
			}
			if(confirmDetails.getPickupNumber() != null){
				if(!confirmDetails.getPickupNumber().isEmpty()){
					// The pickup number is appended directly after the foodpickup string. A null
					// or empty number hides the view.
					findViewById(R.id.tvPickupNumber).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tvPickupNumber)).setText(getResources().getString(R.string.foodpickup) + confirmDetails.getPickupNumber());
				}else{
					findViewById(R.id.tvPickupNumber).setVisibility(View.GONE);
				}
			}else{
				findViewById(R.id.tvPickupNumber).setVisibility(View.GONE);
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Each seat becomes a single-line, centred, white 12sp label. Its minimum width comes from the
	 * _29sdp dimension, and it has 5dp padding at the sides and 2dp at the top and bottom.
	 */
	private TextView buildLabel(final String Title){
		TextView labelTv = new TextView(this);
		int minWidthInPixel = (int)getResources().getDimension(R.dimen._29sdp);
		labelTv.setMinWidth(minWidthInPixel);
		labelTv.setText(Title);
		labelTv.setTextColor(Color.WHITE);
		labelTv.setSingleLine(true);
		labelTv.setGravity(Gravity.CENTER);
		labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		labelTv.setPadding((int)dpToPx(5),(int)dpToPx(2),(int)dpToPx(5),(int)dpToPx(2));
		labelTv.setBackgroundResource(R.drawable.text_border1);
		return labelTv;
	}
	
	
	/**
	 * Converts density-independent pixels for the current display. For example, 5dp is 10px at a
	 * density of 2.0, and the cast in buildLabel drops any fraction.
	 */
	private float dpToPx(float dp){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
	}
	
	/**
	 * These fields must be set after setContentView. The confirmation callbacks and confirmViews
	 * rely on them being non-null.
	 */
	private void view_Id(){
		ivQr = findViewById(R.id.ivQr);
		tvTickDtlsAmt = findViewById(R.id.tvTickDtlsAmt);
		layTicketDtls = findViewById(R.id.layTicketDtls);
		ivArrow = findViewById(R.id.ivArrow);
		tvTickDtls = findViewById(R.id.tvTickDtls);
		findViewById(R.id.tool).setBackgroundColor(Color.BLACK);
		layProgress = findViewById(R.id.progress);
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// The toolbar's home button follows the same path as the system back key.
				FoodConfirmation.this.onBackPressed();
			}
		});
		tvFoodPayThrough=findViewById(R.id.tvFoodPayThrough);
		tvPayThrough = findViewById(R.id.tvPayThrough);
	}
	
	@Override
	public void onBackPressed(){
		Intent i = new Intent(FoodConfirmation.this,Homescreen.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Sharing always passes through the permission check, whether or not the permission is already
	 * granted.
	 */
	public void share_click(View v){
		requestPermission1();
	}
	
	/**
	 * Nothing happens when Utility reports no network.
	 */
	public void tryAgain(View v){
		if(Utility.isNetworkStatusAvialable(this,"other")){
			webservice_cancelorder();
		}
	}
	
	private void webservice_cancelorder(){
		Utility.showDialog(this,"");
		// The cancel request uses the saved user id and the BOOKING_ID from TinyDB, not the
		// encrypted id used for confirming.
		BelrodexApplication.getsCineService().getCancelOrder(new CancelOrder_req(LocalStorage.getSavedUserId(this),
											tinyDB.getString(App_constants.BOOKING_ID)
											)).enqueue(new Callback<Status>() {
			@Override
			public void onResponse(Call<Status> call,Response<Status> response){
				Utility.dismissDialog();
				// A failed call closes the screen, but an HTTP error response only dismisses the
				// dialog and leaves the screen open.
				if(response.isSuccessful()){
					finish();
				}
			}
			
			@Override
			public void onFailure(Call<Status> call,Throwable t){
				Utility.dismissDialog();
				finish();
			}
		});
	}
	
	
	private void requestPermission1(){
		// If the permission is missing, sharing continues only after the user answers, in
		// onRequestPermissionsResult. If it is already granted, sharing starts at once.
		if(ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			//Ask the user for permission
			ActivityCompat.requestPermissions(this,new String[]{WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE_1);
		}else{
			shareOption();
		}
	}
	
	
	private void shareOption(){
		// The scroll to the bottom is requested first. The share step runs 200 ms later on the
		// main thread.
		try{
			((ScrollView)findViewById(R.id.scroll)).fullScroll(View.FOCUS_DOWN);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run(){
					// The share icon is hidden while Utility's share routine is called, then made
					// visible again 5000 ms later.
					final ImageView lay = findViewById(R.id.tvshare);
					lay.setVisibility(View.GONE);
					
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							lay.setVisibility(View.VISIBLE);
						}
					},5000);
					Utility util = new Utility();
					util.shard(FoodConfirmation.this,getResources().getString(R.string.share_desc));
				}
			},200);
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		switch(requestCode){
			case PERMISSION_REQUEST_CODE_1:
				// An empty grantResults array is treated as a denial. On denial, Retry asks again
				// and close finishes the activity.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					shareOption();
				}else{
					new AlertDialog.Builder(this).setTitle("Permission Alert").setMessage(getResources().getString(R.string.permitmsg)).setPositiveButton("Retry",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which){
							requestPermission1();
						}
					}).setNegativeButton("close",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
							finish();
						}
					}).setIcon(R.mipmap.ic_launcher).show();
				}
				break;
		}
	}
}
