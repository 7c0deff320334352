/*
 * Holds process-wide mutable state that screens share: movie lists, filter selections, a login
 * flag, a stored Context and a TextView, plus string keys used to pass values between components.
 * Every field is public and static and nothing is synchronized, so any caller can reassign any of
 * them. clearTinyDb and clearTinyDComing read sContext, so setsContext must run first with a
 * Context that TinyDB can use. setLocale works on the Context it is given and also changes the
 * process-wide default Locale.
 */
package com.belrodex.utils.common;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

import com.belrodex.models.Movies;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class App_constants {
    public static ArrayList<Movies> movieArrNow = new ArrayList<>(), movieArrComing = new ArrayList<>();
    public static ArrayList<Movies> movieBanner = new ArrayList<>();
    public static String APPVERSION = "4.2.6";
    /**
     * The static block right after this line replaces BASE_URL with the belrodex.baseUrl system
     * property when that property is set; otherwise the literal value stays.
     */
    public static String BASE_URL = "https://ws.cinema-app.example/webservice/api/Service/",AMMOUNT = "0.0",COVID_TXT = "COVID_TXT",RATING_TXT = "RATING_TXT";
    static { BASE_URL = System.getProperty("belrodex.baseUrl", BASE_URL); }

    public static int ext_count;
    public static long EXTENDTIMER = 420000;//7 minutes

    public static String PLATFORM = "6";
    public static String  MOVIE_ID = "MOVIE_ID",MOVIE_NAME = "MOVIE_NAME",
            MOVIE_DATE = "MOVIE_DATE",MOVIE_RATE = "MOVIE_RATE",MOVIE_RATEURL = "MOVIE_RATEURL";
    public static String MOVIE_GENRE="MOVIE_GENRE",MOVIE_LAN="MOVIE_LAN",
            TITLEALT = "TITLEALT",MOVIE_LRGRATE = "MOVIE_LRGRATE",RATEALRT= "RATEALRT";
    public static String MOVIE_LRGRATEURL="MOVIE_LRGRATEURL",MOVIE_LANDISP ="MOVIE_LANDISP",MOV_FORMAT="MOV_FORMAT";
    public static String MOVIE_URL_LRG= "MOVIE_URL_LRG",MOVIE_GENDISP="MOVIE_GENDISP";
    public static String SHOW_CINEMA= "SHOW_CINEMA",SHOW_AREA="SHOW_AREA" , SHOW_EXP = "SHOW_EXP" , SHOWTIME = "SHOWTIME" , SHOW_SCREEN = "SHOW_SCREEN",SHOW_SESSION="SHOW_SESSION";
    public static String SEATTYPE= "SEATTYPE", SEATTYPE_DISP= "SEATTYPE_DISP", CINEMA_ID = "CINEMA_ID", BOOKING_ID = "BOOKING_ID",PAYTHROUGH= "PAYTHROUGH",PAY_MODE= "pay_mode";
    public static String SHOW_CINEMADISP= "SHOW_CINEMADISP";
    public static String BOOK_SESSION= "BOOK_SESSION";
    public static String BOOK_ENCRYPT_ID= "BOOK_ENCRYPT_ID";
    public static String MOVIE_TRAIL= "MOVIE_TRAIL";
    public static String SEAT_DATEPASS= "SEAT_DATEPASS";
    public static String MOVIE_URL= "MOVIE_URL",MOVIE_NAMEDISP="MOVIE_NAMEDISP";

    public static String SHOW_FILTEREXP="",SHOW_FILTERTIME="",FILTER_CINEMAID="";
    public static boolean CLEARFILTERBADGE=false;
    public static boolean CLEARFILTERBADGECOMING=false;
    public static boolean BOOL_LOGIN=false;

    public static Context sContext=null;
    public static String FACE_GOOGLE_SIGN="1-1";


    public static TextView TVLOYALAMT_MYACCOUNT;

    /**
     * The pattern always prints exactly three decimals and at least one integer digit, so 2.5
     * formats as 2.500 and 0.1234 as 0.123.
     */
    public static DecimalFormat DECIFORMAT = new DecimalFormat("0.000");

    public static void setsContext(Context sContext) {
        App_constants.sContext = sContext;
    }

    /**
     * Overwrites six list keys with empty lists rather than removing the keys, building a new
     * TinyDB on sContext for each call.
     */
    public static void clearTinyDb() {
        TinyDB tinyDB = new TinyDB(sContext);
        tinyDB.putListString("cineFil", new ArrayList<>());
        tinyDB.putListString("expFil", new ArrayList<>());
        tinyDB.putListString("timeFil", new ArrayList<>());
        tinyDB.putListString("rateFil", new ArrayList<>());
        tinyDB.putListString("genFil", new ArrayList<>());
        tinyDB.putListString("lngFil", new ArrayList<>());


    }
    /**
     * Writes one shared empty list instance under three keys; if sContext is still null, it is
     * passed to TinyDB as is.
     */
    public static void clearTinyDComing() {
        TinyDB tinyDB = new TinyDB(sContext);
        ArrayList<String> emptyList = new ArrayList<>();
        tinyDB.putListString("comeDate", emptyList);
        tinyDB.putListString("comeGen", emptyList);
        tinyDB.putListString("comeLang", emptyList);



    }
    public static void setLocale(Context activity,
                                 String languageCode) {

        Locale myLocale;
        // languageCode is dereferenced here, so a null code throws NullPointerException before any
        // locale changes.
        if (languageCode.equals("Eng")) {
            myLocale = new Locale(languageCode);
        } else {
            myLocale = new Locale(languageCode);
        }
        // The new default affects later Locale-sensitive calls across the process, but DECIFORMAT
        // was built at class load and keeps the symbols it had then.
        Locale.setDefault(myLocale);
        // A fresh Configuration is used, so only its locale field is set before
        // updateConfiguration applies it to the resources of activity.
        Configuration config = new Configuration();
        config.locale = myLocale;
        activity.
                getResources().
                updateConfiguration(config,
                        activity.getResources().getDisplayMetrics());
    }

    /**
     * The getter and setter share one static TextView reference, which stays held after the screen
     * that set it is gone, until it is replaced.
     */
    public static TextView getTvloyalamtMyaccount() {
        return TVLOYALAMT_MYACCOUNT;
    }

    public static void setTvloyalamtMyaccount(TextView tvloyalamtMyaccount) {
        TVLOYALAMT_MYACCOUNT = tvloyalamtMyaccount;
    }
}
