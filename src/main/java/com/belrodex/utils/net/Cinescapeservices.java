/*
 * Declares the app's backend calls for Retrofit. Each method is a POST to a path resolved against
 * the base URL given when Retrofit builds this interface, with the argument sent as the JSON body
 * and the reply converted to the declared response type. Calling a method only creates a Call;
 * nothing is sent until the caller runs execute or enqueue, and each Call can run once. Several
 * endpoints share request or response classes, so changing one of those classes changes the wire
 * format of every endpoint that uses it.
 */
package com.belrodex.utils.net;

import com.belrodex.foodbeverage.FbBlockReq;
import com.belrodex.foodbeverage.FbReq;
import com.belrodex.foodbeverage.FbResp;
import com.belrodex.myaccount.NewCardResp;
import com.belrodex.servicecall.ComingSoonFilterListRequest;
import com.belrodex.servicecall.ComingSoonFilterListResp;
import com.belrodex.servicecall.GetBookingHistoryRequest;
import com.belrodex.servicecall.GetBookingHistoryResp;
import com.belrodex.utils.servicerequest.AppLangReq;
import com.belrodex.utils.servicerequest.CancelOrder_req;
import com.belrodex.utils.servicerequest.CancelReservation;
import com.belrodex.utils.servicerequest.CardReq;
import com.belrodex.utils.servicerequest.CardinalAuthReq;
import com.belrodex.utils.servicerequest.ComingSoon_req;
import com.belrodex.utils.servicerequest.Confirm_req;
import com.belrodex.utils.servicerequest.CreditCardRequest;
import com.belrodex.utils.servicerequest.Date_req;
import com.belrodex.utils.servicerequest.Forget_req;
import com.belrodex.utils.servicerequest.GetLoyaltyCardRequest;
import com.belrodex.utils.servicerequest.GetNowShowingFilterRequest;
import com.belrodex.utils.servicerequest.GetResendSMSRequest;
import com.belrodex.utils.servicerequest.GuestReq;
import com.belrodex.utils.servicerequest.JWTReq;
import com.belrodex.utils.servicerequest.LoyaltyReq;
import com.belrodex.utils.servicerequest.MoreDtls_req;
import com.belrodex.utils.servicerequest.NewProfile_req;
import com.belrodex.utils.servicerequest.NowShowingFilterListRequest;
import com.belrodex.utils.servicerequest.Nowshowing_req;
import com.belrodex.utils.servicerequest.Profile_req;
import com.belrodex.utils.servicerequest.RechargePayment_req;
import com.belrodex.utils.servicerequest.SeatBlockRequest;
import com.belrodex.utils.servicerequest.Seat_req;
import com.belrodex.utils.servicerequest.ShowTime_req;
import com.belrodex.utils.servicerequest.SigninReq;
import com.belrodex.utils.servicerequest.Signout_req;
import com.belrodex.utils.servicerequest.Signup_req;
import com.belrodex.utils.servicerequest.TicketType_req;
import com.belrodex.utils.servicerequest.Update_req;
import com.belrodex.utils.servicerequest.ValidateJWTReq;
import com.belrodex.utils.servicerequest.Verify_req;
import com.belrodex.utils.servicerequest.Verisonreq;
import com.belrodex.utils.serviceresponse.CardDetailsResp;
import com.belrodex.utils.serviceresponse.CardinalRes;
import com.belrodex.utils.serviceresponse.ConfirmResp;
import com.belrodex.utils.serviceresponse.ContactResp;
import com.belrodex.utils.serviceresponse.CreditCardResp;
import com.belrodex.utils.serviceresponse.ExperienceResponse;
import com.belrodex.utils.serviceresponse.GetLoyaltyCardResp;
import com.belrodex.utils.serviceresponse.GetProfileResponse;
import com.belrodex.utils.serviceresponse.JWTRes;
import com.belrodex.utils.serviceresponse.LocationResp;
import com.belrodex.utils.serviceresponse.LoyalConfirResp;
import com.belrodex.utils.serviceresponse.MobileCodeResp;
import com.belrodex.utils.serviceresponse.MovieDetailsResponse;
import com.belrodex.utils.serviceresponse.MoviesResp;
import com.belrodex.utils.serviceresponse.NowShowingFilterListResponse;
import com.belrodex.utils.serviceresponse.PendingReservResp;
import com.belrodex.utils.serviceresponse.RoyalDetailResp;
import com.belrodex.utils.serviceresponse.SeatBlockResp;
import com.belrodex.utils.serviceresponse.SeatLayoutModel;
import com.belrodex.utils.serviceresponse.ShowDateResp;
import com.belrodex.utils.serviceresponse.ShowTimeResp;
import com.belrodex.utils.serviceresponse.SignInResp;
import com.belrodex.utils.serviceresponse.SignUpResp;
import com.belrodex.utils.serviceresponse.Status;
import com.belrodex.utils.serviceresponse.TicketTypeResp;
import com.belrodex.utils.serviceresponse.UpdateProfile_resp;
import com.belrodex.utils.serviceresponse.ValidateJWTRes;
import com.belrodex.utils.serviceresponse.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Cinescapeservices {

    /**
     * Every endpoint repeats this explicit JSON Content-Type header except
     * GetLoyaltyCardRechargePlanList.
     */
    @Headers("Content-Type: application/json")
    @POST("AppVersionCheck")
    Call<VersionResponse> checkversion(@Body Verisonreq vr);






    /**
     * Nowshowing_req is also the body for GetComingSoon. MoviesResp is also returned by
     * GetComingSoon, GetComingSoonFilter and GetNowShowingFilter, so a field changed in either
     * class affects all of these calls.
     */
    @Headers("Content-Type: application/json")
    @POST("GetNowShowing")
    Call<MoviesResp> getListOfProducts(@Body Nowshowing_req nsr);


    @Headers("Content-Type: application/json")
    @POST("UserLogin")
    Call<SignInResp> checkUserLogin(@Body SigninReq sr);

    /**
     * SignUpResp is also the reply type for GuestUserLogin, so registered sign-up and guest login
     * are parsed into the same class.
     */
    @Headers("Content-Type: application/json")
    @POST("Signup")
    Call<SignUpResp> registerNewUser(@Body Signup_req sr);


    /**
     * Status is the reply type for ForgotPassword, SignupVerificationcodes, SignOut,
     * CancelBooking, CancelOrder and ResendSMS.
     */
    @Headers("Content-Type: application/json")
    @POST("ForgotPassword")
    Call<Status> getForgetResp(@Body Forget_req fr);

    @Headers("Content-Type: application/json")
    @POST("GetMovieDetails")
    Call<MovieDetailsResponse> getMovieDetails(@Body MoreDtls_req mdr);


    @Headers("Content-Type: application/json")
    @POST("GetComingSoon")
    Call<MoviesResp> getComingsoon(@Body Nowshowing_req nsr);

    /**
     * AppLangReq is the body for ContactUsLocation, MobileCodeList and Webviewnew.
     */
    @Headers("Content-Type: application/json")
    @POST("ContactUsLocation")
    Call<ContactResp> getContact(@Body AppLangReq alr);


    @Headers("Content-Type: application/json")
    @POST("MobileCodeList")
    Call<MobileCodeResp> getMobilecodes(@Body AppLangReq alr);


    @Headers("Content-Type: application/json")
    @POST("SignupVerificationcodes")
    Call<Status> getVerifyResp(@Body Verify_req vr);



    @Headers("Content-Type: application/json")
    @POST("GetShowdates")
    Call<ShowDateResp> getShowDate(@Body Date_req datereq);

    /**
     * GetCinemas sends the same NowShowingFilterListRequest body as NowShowingFilterList but
     * parses the reply as LocationResp.
     */
    @Headers("Content-Type: application/json")
    @POST("GetCinemas")
    Call<LocationResp> getCinemas(@Body NowShowingFilterListRequest ncr);

    @Headers("Content-Type: application/json")
    @POST("Webviewnew")
    Call<ExperienceResponse> getexp_cinema(@Body AppLangReq appLangReq);

    /**
     * The reply is parsed as ShowTimeResp.
     */
    @Headers("Content-Type: application/json")
    @POST("GetShowTimes_Standard")
    Call<ShowTimeResp> getShowTime(@Body ShowTime_req stq);


    @Headers("Content-Type: application/json")
    @POST("GetSeatLayout")
    Call<SeatLayoutModel> getSeat(@Body Seat_req sr);



    @Headers("Content-Type: application/json")
    @POST("GetSeatTypes")
    Call<TicketTypeResp> getTicketType(@Body TicketType_req tt);



    @Headers("Content-Type: application/json")
    @POST("SignOut")
    Call<Status> getSignout(@Body Signout_req sir);


    @Headers("Content-Type: application/json")
    @POST("CancelBooking")
    Call<Status> getTicketCancel(@Body CancelReservation cr);


    @Headers("Content-Type: application/json")
    @POST("CancelOrder")
    Call<Status> getCancelOrder(@Body CancelOrder_req cor);


    @Headers("Content-Type: application/json")
    @POST("UpdateUserProfile")
    Call<UpdateProfile_resp> updateProfile(@Body Update_req updatereq);


    @Headers("Content-Type: application/json")
    @POST("GetUserProfileForUserId")
    Call<GetProfileResponse> getProfile(@Body NewProfile_req pr);



    /**
     * SeatBlockResp is the reply type for SelectedLoyaltyCardRechargePlan, BlockSeat and
     * AddConcession.
     */
    @Headers("Content-Type: application/json")
    @POST("SelectedLoyaltyCardRechargePlan")
    Call<SeatBlockResp> getPaymentDetails(@Body RechargePayment_req sr);


    @Headers("Content-Type: application/json")
    @POST("BlockSeat")
    Call<SeatBlockResp> getSeatBlockDetails(@Body SeatBlockRequest sr);


    @Headers("Content-Type: application/json")
    @POST("AddConcession")
    Call<SeatBlockResp> getFbBlockResp(@Body FbBlockReq fr);


    @Headers("Content-Type: application/json")
    @POST("GetFnBItems")
    Call<FbResp> getFbResp(@Body FbReq fr);


    /**
     * Confirm_req is also the body for LoyaltyRechargeConfirmation, whose reply is parsed as
     * LoyalConfirResp instead of ConfirmResp.
     */
    @Headers("Content-Type: application/json")
    @POST("BookingConfirmation")
    Call<ConfirmResp> getConfirmresp(@Body Confirm_req cr);

    @Headers("Content-Type: application/json")
    @POST("GetComingSoonFilter")
    Call<MoviesResp> getComingSoonFilterResp(@Body ComingSoon_req csr);

    @Headers("Content-Type: application/json")
    @POST("LoyaltyRechargeConfirmation")
    Call<LoyalConfirResp> getLoyalConfirResp(@Body Confirm_req cr);

    /**
     * Profile_req is also the body for GetLoyaltyCardPendingReservationForUserId.
     */
    @Headers("Content-Type: application/json")
    @POST("CheckCardNumberForUserId")
    Call<CardDetailsResp> getCardDetails(@Body Profile_req pr);

    @Headers("Content-Type: application/json")
    @POST("ResendSMS")
    Call<Status> getResendSmsRespCall(@Body GetResendSMSRequest grsr);

    @Headers("Content-Type: application/json")
    @POST("GetLoyaltyDataByUserId")
    Call<NewCardResp> getLoyalty(@Body CardReq lr);

    @POST("GetLoyaltyCardRechargePlanList")
    Call<RoyalDetailResp> getDetails(@Body LoyaltyReq lr);

    @Headers("Content-Type: application/json")
    @POST("GetLoyaltyCardPendingReservationForUserId ")
    Call<PendingReservResp> getPendingReservation(@Body Profile_req pr);


    @Headers("Content-Type: application/json")
    @POST("GetNowShowingFilter")
    Call<MoviesResp> getNowShowingFilterResponseCall(@Body GetNowShowingFilterRequest gnsfr);

    @Headers("Content-Type: application/json")
    @POST("NowShowingFilterList")
    Call<NowShowingFilterListResponse> getNowShowingFilterListResponseCall(@Body NowShowingFilterListRequest nsflr);

    @Headers("Content-Type: application/json")
    @POST("ComingSoonFilterList")
    Call<ComingSoonFilterListResp> getComingSoonFilterListRespCall(@Body ComingSoonFilterListRequest csflr);

    @Headers("Content-Type: application/json")
    @POST("GetLoyaltyCardStatementForUserId")
    Call<GetLoyaltyCardResp> getLoyaltyCardRespCall(@Body GetLoyaltyCardRequest glcr);

    @Headers("Content-Type: application/json")
    @POST("GetBookingHistoryForUserId ")
    Call<GetBookingHistoryResp> getBookingHistoryRespCall(@Body GetBookingHistoryRequest gbhr);

    @Headers("Content-Type: application/json")
    @POST("GuestUserLogin")
    Call<SignUpResp> getGuest(@Body GuestReq gr);

    /**
     * The four CyberSource methods are plain POSTs like the rest; this interface enforces no order
     * between them, so any sequence is left to the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("CyberSourceJWT")
    Call<JWTRes> CyberSourceJWT(@Body JWTReq crq);

    @Headers("Content-Type: application/json")
    @POST("CyberSourceJWTResponse")
    Call<ValidateJWTRes> CyberSourceJWTResponse(@Body ValidateJWTReq crq);

    @Headers("Content-Type: application/json")
    @POST("CyberSourcePayerAuth")
    Call<CardinalRes> CyberSourcePayerAuth(@Body CardinalAuthReq cerq);

    @Headers("Content-Type: application/json")
    @POST("CyberSourceRequest")
    Call<CreditCardResp> postCreditData(@Body CreditCardRequest cerq);

}
