/*
 * Serializable record of one scheduled session: the cinema, film and session it belongs to, its
 * date and time, screen, format and experience labels, and seat availability. Every value is held
 * as a String, including the screen number and seat count, so callers must parse them before any
 * arithmetic or numeric comparison. Being Serializable lets a whole instance be passed as an
 * Intent or Bundle extra. All fields are package-private, so code in the same package can also
 * reach them without the accessors.
 */
package com.belrodex.models;

import java.io.Serializable;

public class ShowTimeList implements Serializable {
    String Showdate;

    public String getMovieFormatAlt() {
        return MovieFormatAlt;
    }

    public void setMovieFormatAlt(String movieFormatAlt) {
        MovieFormatAlt = movieFormatAlt;
    }

    public String getMovieFormat() {
        return MovieFormat;
    }

    public void setMovieFormat(String movieFormat) {
        MovieFormat = movieFormat;
    }

    /**
     * Two format labels kept side by side; nothing here chooses between them, so each is stored
     * and returned unchanged.
     */
    String MovieFormatAlt;
    String MovieFormat;

    public String getShowdate() {
        return Showdate;
    }

    public void setShowdate(String showdate) {
        Showdate = showdate;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getScheduledFilmId() {
        return ScheduledFilmId;
    }

    public void setScheduledFilmId(String scheduledFilmId) {
        ScheduledFilmId = scheduledFilmId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getCinemaOperatorCode() {
        return CinemaOperatorCode;
    }

    public void setCinemaOperatorCode(String cinemaOperatorCode) {
        CinemaOperatorCode = cinemaOperatorCode;
    }

    public String getExperienceName() {
        return ExperienceName;
    }

    public void setExperienceName(String experienceName) {
        ExperienceName = experienceName;
    }

    public String getFormatCode() {
        return FormatCode;
    }

    public void setFormatCode(String formatCode) {
        FormatCode = formatCode;
    }

    public String getScreenNumber() {
        return ScreenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        ScreenNumber = screenNumber;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getShowtime() {
        return Showtime;
    }

    public void setShowtime(String showtime) {
        Showtime = showtime;
    }

    public String getSeatsAvailable() {
        return SeatsAvailable;
    }

    public void setSeatsAvailable(String seatsAvailable) {
        SeatsAvailable = seatsAvailable;
    }

    public String getSeatFlag() {
        return SeatFlag;
    }

    public void setSeatFlag(String seatFlag) {
        SeatFlag = seatFlag;
    }

    String CinemaId;
    String ScheduledFilmId;
    String SessionId;
    String CinemaOperatorCode;
    String ExperienceName;
    String FormatCode;
    String ScreenNumber;
    String ScreenName;
    String Showtime;
    /**
     * Held as text: to compare it with a number, a caller must first parse it, for example with
     * Integer.parseInt, and a blank or non-numeric value then throws NumberFormatException.
     */
    String SeatsAvailable;
    String SeatFlag;
}
