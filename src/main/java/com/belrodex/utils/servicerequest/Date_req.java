package com.belrodex.utils.servicerequest;

/**
 * Show dates query: the show time query without a date (Date stays null and is not sent).
 */
public class Date_req extends ShowTime_req {
}
