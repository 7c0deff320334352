/*
 * Holds the six strings for a seat query (cinema, session, area code, screen number, dataFrom and
 * app language), assigned by position in the constructor.
 */
package com.belrodex.utils.servicerequest;

public class Seat_req {

    String CinemaId, SessionId, areacode, ScreenNumber, dataFrom, appLanguage;

    public Seat_req(String CinemaId, String SessionId, String areacode, String ScreenNumber, String dataFrom, String appLanguage) {
        this.CinemaId = CinemaId;
        this.SessionId = SessionId;
        this.areacode = areacode;
        this.ScreenNumber = ScreenNumber;
        this.dataFrom = dataFrom;
        this.appLanguage = appLanguage;
    }


}
