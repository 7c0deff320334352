package com.belrodex.utils.servicerequest;

/**
 * Body type of the unused Retrofit Signup call; the app posts sign-up JSON directly instead.
 */
public class Signup_req {
}
